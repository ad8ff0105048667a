package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Plays cloud recordings from mPeriodRecInfoList. It tracks the current file and its list
 * position, and moves between files in time ruler mode.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private UCloudRecFileInfo mUCloudRecFileInfo;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private int mRecListPosition;
    private boolean mIsReplaying;
    private HSMediaPlayer mHSMediaPlayer;
    private boolean mIsOnPause;
    private int mCurPlayType;
    private String mEcsIP;
    private int mEcsPort;
    private boolean mIsTimeBarMoving;
    private boolean mIsSeekTime;
    private boolean mIsPlayCompleted;
    private boolean mIsDelayPlay;
    private float mPlaySpeed;
    private boolean mIsPlaySound;
    private boolean mIsPortrait;
    private boolean mIsExpandBottomLayout;
    private long lSelectedAiTagTimestamp;

    private MediaPlayerActivity mActivity;
    private Timer disTimestampTimer;
    private Timer delayPlayTimer;

    private SimpleDateFormat mDownloadTitleDateFormat;
    private SimpleDateFormat mDateFormatPlayer;

    private boolean mIsTimeRulerMode;


    private int mCurrentFistPosition = 0; //时间段seekbar的进度条中的第一个开始位置

    //当前时间段seekbar的进度条中的最后一个结束位置
    private int mCurrentLastPosition = 0;

    private int mVideoSplicing;

    private void getTargetBucketIndexHostList(int type, final UCloudRecFileJsonParse.DataBean mDataBean, final int bucketIndex, final int seekTime, final int downloadPosition) {
        LogUtil.d("ReplayCloudFragment", "getTargetBucketIndexHostList type = " + type + "\n" +
                "seekTime = " + seekTime + "\n" +
                "downloadPosition = " + downloadPosition);

        // Types 0 and 1 need the record data. Other types may pass null and still fetch the host
        // list.
        if ((type == 0 || type == 1) && mDataBean == null) {
            return;
        }

        if (mDataBean != null) {
            LogUtil.d("ReplayCloudFragment", "getTargetBucketIndexHostList rec id = " + mDataBean.getId());
        }

        OkHttpUtil.accordingBucketIndexGetHostList(bucketIndex, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e("ReplayCloudFragment", "accordingBucketIndexGetHostList onFailure exception: " + e.toString());
                // A cancelled call is dropped silently. Other failures report -1.
                if (call.isCanceled()) {
                    return;
                }

                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse");
                if (response.isSuccessful()) {
                    LogUtil.d("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse isSuccessful");

                    String responseData = response.body() != null ? response.body().string() : null;
                    // A cancelled call reports nothing, even when a body arrived. An empty body
                    // counts as failure -1.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }

                        sendFailureMsg(-1);
                        return;
                    }

                    LogUtil.i("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse responseData: " +
                            responseData);

                    try {
                        UCloudRecHostListJsonParse jsonParse =
                                new Gson().fromJson(responseData, UCloudRecHostListJsonParse.class);
                        if (jsonParse != null) {
                            int result = jsonParse.getResult();
                            int errorCode = jsonParse.getError_code();
                            if (result == 0 && errorCode == 0) {
                                if (jsonParse.getData() != null) {
                                    // The host list is global and created on first use. Each
                                    // success appends to it, so repeated requests for the same
                                    // bucket add repeated entries.
                                    if (GlobalDefines.sUCloudRecHostList == null) {
                                        GlobalDefines.sUCloudRecHostList = new ArrayList<>();
                                    }

                                    GlobalDefines.sUCloudRecHostList.add(jsonParse.getData());

                                    Bundle mData = new Bundle();
                                    mData.putInt("TYPE", type);
                                    mData.putParcelable("REC_DATA", mDataBean);
                                    mData.putInt("SEEK_TIME", seekTime);
                                    mData.putInt("DOWNLOAD_POSITION", downloadPosition);
                                    // On success the request context travels in a bundle, so the
                                    // handler can continue the same operation. Failures send only
                                    // the code and the type.
                                    sendMsgWithBundle(10306, 10000, errorCode, mData);
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } else {
                            sendFailureMsg(-1);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse catch exception: " +
                                e.toString());
                        sendFailureMsg(-1);
                    }
                } else {
                    if (call.isCanceled()) {
                        return;
                    }

                    sendFailureMsg(-1);
                }
            }

            // Failures use the same what value as success, with 10001 in place of 10000. The code
            // is the server error_code, or -1 for network errors and for empty, malformed or
            // data-less replies.
            private void sendFailureMsg(int requestCode) {
                sendMsg(10306, 10001, requestCode, type);
            }
        });
    }

    /**
     * 终止时间戳定时器,恢复进度条可用
     */
    private void stopDisTimestampTimer() {

        // The seekbar is enabled before the timer is cancelled, so calling this always leaves the
        // seekbar usable, even when no timer is pending.
        binding.seekbarPlayer.setEnabled(true);

        if (disTimestampTimer != null) {
            disTimestampTimer.cancel();
            disTimestampTimer = null;
        }
    }

    /**
     * 暂时禁用进度条,1秒后恢复
     */

    private void startDisTimestampTimer() {
        // Any pending timer is cancelled first so that only one re-enable is scheduled. Repeated
        // calls push the 1 second window forward.
        stopDisTimestampTimer();
        binding.seekbarPlayer.setEnabled(false);

        disTimestampTimer = new Timer();
        disTimestampTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disTimestampTimer = null;
                        if (binding.seekbarPlayer != null) {
                            binding.seekbarPlayer.setEnabled(true);
                        }

                    }
                });
            }
        }, 1000l);
    }

    private void stopDelayPlayTimer() {
        // The flag is cleared here as well as when the timer fires, so it is false whenever no
        // delayed play is pending.
        mIsDelayPlay = false;

        if (delayPlayTimer != null) {
            delayPlayTimer.cancel();
            delayPlayTimer = null;
        }
    }


    //执行延迟播放UCloudRec
    private void startDelayPlayTimer(final int position, final UCloudRecFileInfo item, final int seekTime) {
        // A new request cancels the previous one, so within 500 ms only the last requested file is
        // played.
        stopDelayPlayTimer();
        mIsDelayPlay = true;
        startLoadingUI();

        delayPlayTimer = new Timer();
        delayPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsDelayPlay = false;
                        if (mActivity == null || binding == null) {
                            return;
                        }

                        // If the page was paused or another tab was selected during the delay,
                        // only the play button is shown and nothing starts.
                        if (mIsOnPause || !mActivity.isReplayCloudTabSelected()) {
                            binding.ivPlayCenter.setVisibility(View.VISIBLE);
                            stopLoadingUI();
                            return;
                        }

                        LogUtil.d("ReplayCloudFragment", "startReplay 07");
                        startReplay(position, item, seekTime);
                    }
                });
            }
        }, 500);
    }

    private void setSeekTimePlay(int playType, int serverSeekTimeStamp) {
        // Seeking only applies to a running replay that has both a player and a current file.
        if (mHSMediaPlayer == null || mUCloudRecFileInfo == null || !mIsReplaying) {
            return;
        }

        int duration = mUCloudRecFileInfo.getDataBean().getRec_time_length();
        LogUtil.i("ReplayCloudFragment", "setSeekTimePlay seekTime = " + serverSeekTimeStamp + ", duration = " +
                duration);
        // A zero length gives nothing to compare the seek against, so the seek is ignored.
        if (duration == 0) {
            return;
        }

        // A seek within the last 3 seconds counts as reaching the end. With a duration of 60, a
        // seek to 57 gives 60 >= 60, so the completion branch runs instead of a seek.
        int currentPlayState = (serverSeekTimeStamp + 3) >= duration ? 0 : 1;
        mIsSeekTime = true;
        mIsPlayCompleted = false;
        startLoadingUI();
        clearAudioCache();
        // The seek offset is in seconds and is added to the server time as it is. Further down it
        // is multiplied by 1000 to match the millisecond start time.
        long mServerTimeStamp = mUCloudRecFileInfo.getDataBean().getServer_time() + serverSeekTimeStamp;

        if (currentPlayState != 0) {
            // Miniature files are not seeked in place. Playback restarts at the seek offset
            // instead.
            if (isMiniaturePlay(mUCloudRecFileInfo.getDataBean())) {
                LogUtil.d("ReplayCloudFragment", "startReplay 08");
                startReplay(mRecListPosition, mUCloudRecFileInfo, serverSeekTimeStamp);
            } else {
                UCloudRecFileJsonParse.DataBean mDataBean = mUCloudRecFileInfo.getDataBean();

                UCloudPlayInfo mUCloudPlayInfo = new UCloudPlayInfo();
                mUCloudPlayInfo.setPlayWnd(0);
                mUCloudPlayInfo.setAccountId(mDataBean.getUser_id());
                mUCloudPlayInfo.setAccessToken(GlobalDefines.sAccessToken);
                mUCloudPlayInfo.setDeviceId(mDataBean.getDevice_id());
                mUCloudPlayInfo.setChannel(mDataBean.getChannel());
                mUCloudPlayInfo.setIp(mEcsIP);
                mUCloudPlayInfo.setPort(mEcsPort);
                mUCloudPlayInfo.setFileId(mDataBean.getId());
                mUCloudPlayInfo.setPlayTimestamp(mDataBean.getServer_time() + serverSeekTimeStamp);
                mUCloudPlayInfo.setAudio(mIsPlaySound);

                //全景参数
                mUCloudPlayInfo.setCamType(mDataBean.getCam_type());
                mUCloudPlayInfo.setPanoX(mDataBean.getPano_center_x());
                mUCloudPlayInfo.setPanoY(mDataBean.getPano_center_y());
                mUCloudPlayInfo.setPanoR(mDataBean.getPano_radius());

                mUCloudPlayInfo.setSpeed(mPlaySpeed);

                mUCloudPlayInfo.setVsSpec(0xFF);
                mUCloudPlayInfo.setVideoSplicing(mVideoSplicing);
                if (isMiniaturePlay(mDataBean)) {
                    mUCloudPlayInfo.setPlayType(3);
                } else {
                    mUCloudPlayInfo.setPlayType(1);
                }

                // sKey stays unset when the share key is null or empty.
                if (mDataBean.getShare_key() != null && mDataBean.getShare_key().length() > 0) {
                    mUCloudPlayInfo.setsKey(Base64.decode(mDataBean.getShare_key(), Base64.NO_WRAP));
                    LogUtil.d("ReplayCloudFragment", "setSeekTimePlay sKey set");
                }

                mUCloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
                mUCloudPlayInfo.setBucketConfig(mUCloudRecFileInfo.getBucketConfig());
                mUCloudPlayInfo.setTimeZoneOffset(mUCloudRecFileInfo.getTimeZoneOffset());
                mUCloudPlayInfo.setDst(mUCloudRecFileInfo.getDst());
                mUCloudPlayInfo.setKeyPrefix(mUCloudRecFileInfo.getKeyPrefix());
                mUCloudPlayInfo.setSliceInfoList(mUCloudRecFileInfo.getSliceInfoList());

                if (mUCloudRecFileInfo.getBucketConfig() != null) {
                    String localDir = CloudStorageCacheManager.getCacheDir(mActivity,
                            mUCloudRecFileInfo.getBucketConfig().getHost(),
                            mUCloudRecFileInfo.getBucketConfig().getName());
                    mUCloudPlayInfo.setLocalDir(localDir);
                }

                // The cast comes before the multiply so that a large offset cannot overflow int.
                // Example: a start of 5,000,000 ms and a seek of 90 s give 5,090,000.
                long localOffsetSeek = mUCloudRecFileInfo.getStartTime()
                        + ((long) serverSeekTimeStamp) * 1000;
                mHSMediaPlayer.setSeekPlayUCloudRecFile(mUCloudPlayInfo, playType,
                        mServerTimeStamp, localOffsetSeek);
            }
        } else {
            resetSeekbarProgress();
            mIsPlayCompleted = true;
            stopLoadingUI();

            // In time ruler mode playback runs on into the next file. Otherwise it stops at the
            // end.
            if (mIsTimeRulerMode) {
                playNextRecFile();
            } else if (mIsReplaying) {
                LogUtil.i("ReplayCloudFragment", "stopPlayUCloudRec: 3");
                stopReplay();
            }
        }
    }

    //播放第一个或者最后一个录像文件
    private void playFirstOrLastVideo(boolean isLast) {
        mIsTimeBarMoving = false;

        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }

        // An empty or absent list leaves playback untouched.
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {

            int recFileIndex = 0;
            if (isLast) {
                recFileIndex = mPeriodRecInfoList.size() - 1;
            }

            LogUtil.d("ReplayCloudFragment", "playFirstOrLastVideo recFileIndex = " + recFileIndex);

            UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(recFileIndex);
            if (recFileInfo != null) {
                // Clears the selected AI tag and the seekbar, starts the file from offset 0, then
                // moves the ruler to the file's start.
                lSelectedAiTagTimestamp = 0;
                resetSeekbarProgress();
                LogUtil.d("ReplayCloudFragment", "startReplay 09");
                startReplay(recFileIndex, recFileInfo, 0);

                setTimeRulerViewCurrentTime(recFileInfo.getStartTime());
            }
        }
    }


    /**
     * 到下一个录像文件开始播放
     */
    private void playNextRecFile() {
        //播发下一个有效的UCloudRec
        if (mRecListPosition <= 0 || mHSMediaPlayer == null
                || mUCloudRecFileInfo == null || mPeriodRecInfoList == null
                || mPeriodRecInfoList.size() <= 0) {
            LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
            stopReplay();
            return;
        }

        lSelectedAiTagTimestamp = 0;
        long currentRecFileStartTime = mUCloudRecFileInfo.getStartTime();
        long currentRecFileEndTime = mUCloudRecFileInfo.getEndTime();
        LogUtil.d("ReplayCloudFragment", "playNextRecFile \n" +
                "currentRecFileStartTime = " + currentRecFileStartTime + "\n" +
                "currentRecFileEndTime = " + currentRecFileEndTime);

        UCloudRecFileInfo item = null;
        int nextRecPosition = mRecListPosition;
        if (nextRecPosition > 0 && nextRecPosition < mPeriodRecInfoList.size()) {
            // Walks toward index 0, so the file that plays after the current one sits at the next
            // lower index. Position 0 has no successor, which is why a position of 0 or less stops
            // replay above.
            while (--nextRecPosition >= 0) {
                item = mPeriodRecInfoList.get(nextRecPosition);
                long nextRecFileStartTime = item.getStartTime();
                long nextRecFileEndTime = item.getEndTime();

                LogUtil.d("ReplayCloudFragment", "playNextRecFile \n" +
                        "currentRecFileEndTime = " + currentRecFileEndTime + "\n" +
                        "nextRecFileStartTime = " + nextRecFileStartTime);

                //下个录像文件的开始时间与当前录像文件的结束时间相差小于1分钟,且不完全落在当前录像文件的时间范围内
                if (currentRecFileEndTime - nextRecFileStartTime < 60 * 1000
                        && (nextRecFileStartTime < currentRecFileStartTime
                        || nextRecFileEndTime > currentRecFileEndTime)) {
                    break;
                }
            }
        } else {
            item = null;
        }

        if (item == null || item.getDataBean() == null) {
            LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
            stopReplay();
            return;
        }

        int bucketIndex = item.getDataBean().getBucket_index();
        final String targetIp = GlobalDefines.getTargetPlayBackIP(bucketIndex);
        final int targetPort = GlobalDefines.getTargetPlayBackPort(bucketIndex);

        int playType = isMiniaturePlay(item.getDataBean()) ? 3 : 1;

        // This parses as (no slice list and no usable address for the bucket) or a changed play
        // type. Any of these needs a full startReplay. Otherwise the running player is handed the
        // next file without restarting.
        if (item.getSliceInfoList() == null
                && (TextUtils.isEmpty(targetIp) || targetPort == 0)
                || playType != mCurPlayType) {
            LogUtil.d("ReplayCloudFragment", "playNextRecFile startReplay 10");
            startReplay(nextRecPosition, item, 0);
            return;
        }

        // The play info below is read from mUCloudRecFileInfo, not from item, so this call has to
        // stay before it.
        setCurrentRePlayInfo(nextRecPosition, item);

        byte[] sKey = null;
        UCloudRecFileJsonParse.DataBean mDataBean = mUCloudRecFileInfo.getDataBean();
        if (mDataBean != null) {
            if (mDataBean.getShare_key() != null && mDataBean.getShare_key().length() > 0) {
                sKey = Base64.decode(mDataBean.getShare_key(), Base64.NO_WRAP);
            }

            LogUtil.d("ReplayCloudFragment", "playNextRecFile continuePlayNextUCloudRec");
            UCloudPlayInfo mUCloudPlayInfo = new UCloudPlayInfo();
            mUCloudPlayInfo.setFileId(mDataBean.getId());
            mUCloudPlayInfo.setPlayTimestamp(mDataBean.getServer_time());
            mUCloudPlayInfo.setIp(targetIp);
            mUCloudPlayInfo.setPort(targetPort);
            mUCloudPlayInfo.setPlayType(playType);
            mUCloudPlayInfo.setSpeed(mPlaySpeed);
            mUCloudPlayInfo.setsKey(sKey);
            mUCloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
            mUCloudPlayInfo.setBucketConfig(mUCloudRecFileInfo.getBucketConfig());
            mUCloudPlayInfo.setTimeZoneOffset(mUCloudRecFileInfo.getTimeZoneOffset());
            mUCloudPlayInfo.setDst(mUCloudRecFileInfo.getDst());
            mUCloudPlayInfo.setKeyPrefix(mUCloudRecFileInfo.getKeyPrefix());
            mUCloudPlayInfo.setSliceInfoList(mUCloudRecFileInfo.getSliceInfoList());

            if (mUCloudRecFileInfo.getBucketConfig() != null) {
                String localDir = CloudStorageCacheManager.getCacheDir(mActivity,
                        mUCloudRecFileInfo.getBucketConfig().getHost(),
                        mUCloudRecFileInfo.getBucketConfig().getName());
                mUCloudPlayInfo.setLocalDir(localDir);
            }

            mHSMediaPlayer.continuePlayNextUCloudRec(mUCloudPlayInfo);
            //更新progressBar总进度向量
            long time = mDataBean.getRec_time_length();
            String startTime = mDateFormatPlayer.format(new Date(time * 1000));
            binding.tvSeekbarEndTime.setText(startTime);
            return;
        }

        LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
        stopReplay();
    }


    public int getCurrentFistPosition() {
        return mCurrentFistPosition;
    }

    public void setCurrentFistPosition(int currentFistPosition) {
        mCurrentFistPosition = currentFistPosition;
    }

    public int getCurrentLastPosition() {
        return mCurrentLastPosition;
    }

    public void setCurrentLastPosition(int currentLastPosition) {
        mCurrentLastPosition = currentLastPosition;
    }

    /**
     * time holds a time of day as HHMMSS digits without leading zeros, so the hour is read from
     * the digit count. 93015 gives 9 and 143000 gives 14. Anything below 10000 gives 0, and more
     * than six digits gives 23.
     */
    private int getRecFilePeriod(int time) {
        String recTime = String.valueOf(time);
        int recPeriod = 0;
        if (recTime.length() <= 4) {
            recPeriod = 0;
        } else if (recTime.length() == 5) {
            recPeriod = Integer.parseInt(recTime.substring(0, 1));
        } else if (recTime.length() == 6) {
            recPeriod = Integer.parseInt(recTime.substring(0, 2));
        } else {
            recPeriod = 23;
        }

        LogUtil.d("ReplayCloudFragment", "getRecFilePeriod recPeriod = " + recPeriod);
        return recPeriod;
    }


    /**
     * Converts seconds to minutes′seconds″ with two-digit padding. Minutes are not capped at 60.
     * Example: 125 gives 02′05″ and 3725 gives 62′05″.
     */
    private String getRecFileDurationTitle(int timeLength) {
        LogUtil.i("ReplayCloudFragment", "timeLength = " + timeLength);
        String recFileDurationTitle;
        int second = timeLength % 60;
        if (second < 10) {
            int minute = timeLength / 60;
            if (minute < 10) {
                recFileDurationTitle = "0" + minute + "′0" + second + "″";
            } else {
                recFileDurationTitle = minute + "′0" + second + "″";
            }

        } else {
            int minute = timeLength / 60;
            if (minute < 10) {
                recFileDurationTitle = "0" + minute + "′" + second + "″";
            } else {
                recFileDurationTitle = minute + "′" + second + "″";
            }
        }

        return recFileDurationTitle;
    }

    /**
     * Builds the hour slot around the same HHMMSS value. 93015 gives 09:00-10:00 and 235959 gives
     * 23:00-24:00.
     */
    private String getRecFilePeriodTitle(int time) {
        String recTime = String.valueOf(time);
        String periodStartTitle = "00";
        if (recTime.length() <= 4) {
            periodStartTitle = "00";
        } else if (recTime.length() == 5) {
            periodStartTitle = "0" + recTime.substring(0, 1);
        } else if (recTime.length() == 6) {
            periodStartTitle = recTime.substring(0, 2);
        } else {
            periodStartTitle = "23";
        }

        int period = Integer.valueOf(periodStartTitle);
        String periodEndTitle = String.valueOf(period + 1);
        if (periodEndTitle.length() < 2) {
            periodEndTitle = "0" + periodEndTitle;
        }

        return periodStartTitle + ":00-" + periodEndTitle + ":00";
    }

    /**
     * Reads hours and minutes from the HHMMSS value. 93015 gives 09:30, 1530 gives 00:15 and 45
     * gives 00:00. More than six digits matches no branch and gives 00:00.
     */
    private String getRecFileTimeTitle(int time) {
        String recTime = String.valueOf(time);
        String hourTitle = "00";
        String minuteTitle = "00";
        if (recTime.length() <= 2) {
            //00:00
        } else if (recTime.length() <= 3) {
            minuteTitle = "0" + recTime.substring(0, 1);
        } else if (recTime.length() <= 4) {
            minuteTitle = recTime.substring(0, 2);
        } else if (recTime.length() == 5) {
            hourTitle = "0" + recTime.substring(0, 1);
            minuteTitle = recTime.substring(1, 3);
        } else if (recTime.length() == 6) {
            hourTitle = recTime.substring(0, 2);
            minuteTitle = recTime.substring(2, 4);
        }

        return hourTitle + ":" + minuteTitle;
    }

    /**
     * Takes millisecond timestamps and formats them in Etc/GMT, so the device time zone does not
     * shift the shown times. The formatter is created once and then reused.
     */
    private String getRecDownloadTitle(long startTime, long endTime) {
        if (mDownloadTitleDateFormat == null) {
            mDownloadTitleDateFormat = new SimpleDateFormat("HH:mm");
            mDownloadTitleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
        }

        return mDownloadTitleDateFormat.format(new Date(startTime)) + "-"
                + mDownloadTitleDateFormat.format(new Date(endTime));
    }

    /**
     * Same hour extraction as getRecFilePeriod, but returned as a two-digit string, so 93015 gives
     * 09.
     */
    private String getRecFileTimeBucket(int time) {
        String recTime = String.valueOf(time);
        String timeBucket = "00";
        if (recTime.length() <= 4) {
            timeBucket = "00";
        } else if (recTime.length() == 5) {
            timeBucket = "0" + recTime.substring(0, 1);
        } else if (recTime.length() == 6) {
            timeBucket = recTime.substring(0, 2);
        } else {
            timeBucket = "23";
        }

        LogUtil.d("ReplayCloudFragment", "getRecFileTimeBucket timeBucket: " + timeBucket);
        return timeBucket;
    }

    private void clearAudioCache() {
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.clearAudioCache();
        }
    }

    /**
     * While the bottom layout is expanded, a tap goes to expandBottomLayout instead of toggling
     * the operation bar.
     */
    private void handlePlayerSingleTap() {
        if (mIsExpandBottomLayout) {
            expandBottomLayout();
        } else {
            showOrHidePlayerOperationBar();
        }
    }

    private boolean isToolBarVisible() {
        return binding.clPlayerOperationBar.getVisibility() == View.VISIBLE;
    }

    private void showOrHidePlayerOperationBar() {
        showOrHidePlayerOperationBar(false);
    }
}
