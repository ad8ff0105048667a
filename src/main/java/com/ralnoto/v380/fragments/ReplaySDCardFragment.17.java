package com.ralnoto.v380.fragments;
import android.view.View;

import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import java.util.List;
import java.util.TimeZone;

/**
 * SD卡回放界面Fragment，用于播放摄像头SD卡中的视频文件。
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private static final String TAG = "ReplaySDCardFragment";

    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private long lLastSaveAxisTime;
    private long lRulerChangeTime;
    private boolean mIsOnlySupportSDCardReplay;
    private boolean mIsNewDevice;
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;
    private int mRecListPosition;
    private int mBindStatus;
    private int mAiStatus;
    private int mAiFilterTag;
    private int mNormalPlanStatus;
    private boolean mIsPortrait;
    private boolean mIsReplaying = false;
    private HSMediaPlayer mHSMediaPlayer;
    private SDCardRecFileInfo mSdCardRecFileInfo;

    private int mCameraMode;

    private float mPlaySpeed;

    private boolean mIsRecording = false;
    private boolean mIsPlayVoice = false;

    private boolean mIsDevSpliceDoubleChannel;
    private int mFourEyeViewerWnd;                    //双通道四画面回放窗口
    private int mThreeEyeScreenPos;

    private boolean mIsTimeRulerMode;

    private MediaPlayerActivity mActivity;

    private boolean mIsTimeBarMoving = false;

    /**
     * 时间轴当前选中的时间戳
     */
    private long lSelectedAiTagTimestamp = 0;
    private int mAiTagRecListPosition;
    private boolean mIsRulerLock = false;

    private long mCurrentReplayPositionTime;

    private void onTimeRulerMoveFinish(boolean isLeftMoving, long currentTime) {
        LogUtil.d(TAG, "onTimeRulerMoveFinish isLeftMoving = " + isLeftMoving + ", currentTime = " + currentTime);
        if (mActivity.isFinishing()) {
            return;
        }
        // A manual ruler move drops any AI tag selection, so later logic does not jump back to
        // that tag.
        lSelectedAiTagTimestamp = 0;
        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }
        // mIsTimeBarMoving stays true for one more second after the drag ends, then clears on the
        // handler thread.
        mBaseFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsTimeBarMoving = false;
            }
        }, 1000);
        if (mSdCardRecFileInfo != null) {
            long currentRecFileStartTime = mSdCardRecFileInfo.getStartTime();
            long currentRecFileEndTime = mSdCardRecFileInfo.getEndTime();
            LogUtil.d(TAG, "onTimeRulerMoveFinish 1 currentTime = " + currentTime + ", " + DatetimeUtils.timestampToDate(currentTime)
                    + "\ncurrentRecFileStartTime = " + currentRecFileStartTime + ", " + DatetimeUtils.timestampToDate(currentRecFileStartTime)
                    + "\ncurrentRecFileEndTime = " + currentRecFileEndTime + ", " + DatetimeUtils.timestampToDate(currentRecFileEndTime));
            // A file covers a half-open range: its start time counts, its end time does not.
            if (currentTime >= currentRecFileStartTime && currentTime < currentRecFileEndTime) {
                NVTime nvTime;
                if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    // New-platform devices take the ruler time shifted by the local zone offset at
                    // the current moment. In UTC+8 that offset is 28,800,000 ms, which is
                    // subtracted before the NVTime is built.
                    long localTimeZoneTime = currentTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                    nvTime = new NVTime(localTimeZoneTime, true);
                } else {
                    nvTime = new NVTime(currentTime, false);
                }
                // If the selected point lies within the last 2000 ms of the file, skip to the next
                // file rather than start a stub of at most two seconds. A difference of 0 or less
                // falls through to a normal start.
                long difference = currentRecFileEndTime - nvTime.getlTime();
                if (difference > 0 && difference <= 2000) {
                    LogUtil.d(TAG, "onTimeRulerMoveFinish playNextRecFile 00");
                    playNextRecFile(true);
                } else {
                    LogUtil.d(TAG, "startReplay 05");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                }
                return;
            }
        }
        // 判断选中时间是否在录像覆盖区
        boolean isRecordArea = false;
        // 如果不在录像区找到选中时间最相近的
        int position = 0;
        SDCardRecFileInfo sdCardRecFileInfo = null;
        int i = mPeriodRecInfoList.size() - 1;
        for (; i >= 0; i--) {
            position = i;
            sdCardRecFileInfo = mPeriodRecInfoList.get(i);
            long startTime = sdCardRecFileInfo.getStartTime();
            long endTime = sdCardRecFileInfo.getEndTime();
            LogUtil.d(TAG, "onTimeRulerMoveFinish 2 currentTime = " + currentTime + ", " + DatetimeUtils.timestampToDate(currentTime)
                    + "\nfileType = " + (sdCardRecFileInfo.getRecordVideoInfo() != null && sdCardRecFileInfo.getRecordVideoInfo().getRecSegment() != null ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() : null)
                    + "\nrecFileStartTime = " + startTime + ", " + DatetimeUtils.timestampToDate(startTime)
                    + "\nrecFileEndTime = " + endTime + ", " + DatetimeUtils.timestampToDate(endTime));
            if (currentTime >= startTime && currentTime < endTime) {
                isRecordArea = true;
                break;
            } else if (currentTime < startTime) {
                break;
            }
        }
        LogUtil.d(TAG, "onTimeRulerMoveFinish \nisRecordArea = " + isRecordArea + "\nisLeftMoving = " + isLeftMoving + "\ni = " + i);
        if (!isRecordArea) {
            // Outside any file, a left move steps back to the entry scanned just before the stop
            // point, unless the stop was already at the last index. Otherwise i is clamped to 0,
            // which also covers the -1 left by a full scan.
            if (isLeftMoving) {
                if (i < mPeriodRecInfoList.size() - 1) {
                    i++;
                }
            } else if (i <= 0) {
                i = 0;
            }
            LogUtil.d(TAG, "i = " + i + ", mPeriodRecInfoList.size() = " + mPeriodRecInfoList.size());
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                position = i;
            }
        }

        if (sdCardRecFileInfo == null) {
            return;
        }
        // 这里如果小于3秒钟改为播放相邻的文件
        long startTime = sdCardRecFileInfo.getStartTime();
        long endTime = sdCardRecFileInfo.getEndTime();
        long timeDifference = endTime - startTime;

        // Files shorter than 3000 ms are swapped for a neighbour. The step goes down when moving
        // left from the last index or moving right with i above 0, and up otherwise. The bounds
        // check keeps the short file if the step leaves the list.
        if (timeDifference < 3000) {
            if (isLeftMoving ? i >= mPeriodRecInfoList.size() - 1 : i > 0) {
                i--;
            } else {
                i++;
            }
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                position = i;
            }
        }

        if (sdCardRecFileInfo == null) {
            return;
        }
        long curTimestamp = currentTime;
        NVTime nvTime;
        // Inside a file, playback starts at the chosen time. Outside, it starts at the picked
        // file's own start, and the ruler is moved there too.
        if (isRecordArea) {
            if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                long localTimeZoneTime = currentTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                nvTime = new NVTime(localTimeZoneTime, false);
            } else {
                nvTime = new NVTime(currentTime, false);
            }
        } else {
            // This path relies on the picked file having a record video info with a segment.
            nvTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime();
            curTimestamp = sdCardRecFileInfo.getStartTime();
        }
        LogUtil.d(TAG, "onTimeRulerMoveFinish position = " + position + ", curTimestamp = " + curTimestamp);

        long difference = sdCardRecFileInfo.getEndTime() - nvTime.getlTime();
        if (difference > 0 && difference <= 2000) {
            LogUtil.d(TAG, "onTimeRulerMoveFinish playNextRecFile 01");
            playNextRecFile(true);
        } else {
            // The seekbar restarts at 0 only when a new replay starts, not when skipping to the
            // next file.
            resetSeekbarProgress();
            LogUtil.d(TAG, "startReplay 06");
            startReplay(position, sdCardRecFileInfo, nvTime);
        }
        // The ruler is set on both branches, including after playNextRecFile.
        setTimeRulerViewCurrentTime(curTimestamp);
    }

    private void resetSeekbarProgress() {
        mCurrentReplayPositionTime = 0;
        binding.seekbarPlayer.setProgress(0);
        binding.tvSeekbarStartTime.setText("00:00");
    }

    private void setCurrentRePlayInfo(int recordListPosition, SDCardRecFileInfo sdCardRecFileInfo) {
        // Zeroed so axis-save timing counts from the new file.
        lLastSaveAxisTime = 0;
        mRecListPosition = recordListPosition;
        mSdCardRecFileInfo = sdCardRecFileInfo;
        refreshDownloadBtn(getRefreshDownloadBtnPosition());
        if (mIsTimeRulerMode) {
            refreshRecPlayStatus(mIsReplaying ? 1 : 2);
        }
        boolean isMiniatureRec = isMiniatureRec();
        //开始回放之后可能会带着录制状态，在此强制修改录制状态，并修复UI
        if (mIsRecording) {
            stopRecord(false);
        }
        binding.llRecording.setVisibility(isMiniatureRec ? View.GONE : View.VISIBLE);
        if (!mIsPortrait) {
            binding.pagRecordingFull.setVisibility(isMiniatureRec ? View.GONE : View.VISIBLE);
        }
        if (binding.llPlayerOperationBarRight.getVisibility() == View.VISIBLE) {
            int videoSplice = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
            if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplice)) {
                if (isMiniatureRec()) {
                    // INVISIBLE rather than GONE keeps the icon's space while the speed panel is
                    // open.
                    binding.ivPlaySpeed.setVisibility(binding.llSpeedCtrl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                } else {
                    binding.ivPlaySpeed.setVisibility(View.GONE);
                    binding.llSpeedCtrl.setVisibility(View.GONE);
                }
            } else if (!mIsOnlySupportSDCardReplay && (mBindStatus == 10 || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait || isMiniatureRec()) {
                binding.ivPlaySpeed.setVisibility(binding.llSpeedCtrl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            } else {
                binding.ivPlaySpeed.setVisibility(View.GONE);
                binding.llSpeedCtrl.setVisibility(View.GONE);
            }
        }
        if (mSdCardRecFileInfo != null) {
            long duration = mSdCardRecFileInfo.getDuration();
            // Duration is in milliseconds and is shown in seconds, e.g. 65,000 ms becomes 65.
            String durationDate = getRecPositionDuration(duration / 1000);
            LogUtil.d(TAG, "setCurrentRePlayInfo duration = " + duration + "\ndurationDate: " + durationDate);
            binding.tvSeekbarEndTime.setText(durationDate);
        }
    }

    private float getReplaySpeed() {
        float replaySpeed = 1;
        // Only miniature records use the chosen speed; every other file always plays at 1.
        if (isMiniatureRec()) {
            replaySpeed = mPlaySpeed;
        }
        LogUtil.d(TAG, "getReplaySpeed replaySpeed = " + replaySpeed);
        return replaySpeed;
    }

    private void startReplay(int recListPosition, SDCardRecFileInfo sdCardRecFileInfo, NVTime nvTime) {
        startReplay(recListPosition, sdCardRecFileInfo, nvTime, false);
    }

    private void startReplay(int recListPosition, SDCardRecFileInfo sdCardRecFileInfo, NVTime nvTime, boolean isNeedStartReplay) {
        LogUtil.d(TAG, "startReplay isNewDevice = " + mIsNewDevice + ", position = " + recListPosition);
        // A start timestamp is stored only when the beta, developer option and playback timing
        // switches are all on.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
            GlobalDefines.sStartFilePlaybackTimestamp = System.currentTimeMillis();
        }

        boolean isStartActiveP2P = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID());
        // The flag is replaced by the MQ offline check only when active P2P is on or the caller
        // asked for it. Otherwise it stays false and is passed to StartPlayBackSegment as such.
        if (isStartActiveP2P || isNeedStartReplay) {
            isNeedStartReplay = MqttHelper.getInstance().isMQOffLine(mActivity.mDeviceInfo.getDeviceMQStatus(), mActivity.mDeviceInfo.getnDevID(), mActivity.mDeviceInfo.getDeviceModel());
        }
        ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isNeedStartReplay ? "当前为P2P" : "当前为MQ"));
        setCurrentRePlayInfo(recListPosition, sdCardRecFileInfo);
        if (mHSMediaPlayer != null && mLoginHandle != null && mSdCardRecFileInfo != null) {
            binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
            float replaySpeed = getReplaySpeed();
            updatePlaySpeedUI(replaySpeed);
            boolean result = false;
            if (mIsNewDevice) {
                if (nvTime != null) {
                    LogUtil.d(TAG, "startReplay new");
                    // 停止回放
                    stopReplay(mLoginHandle == null || mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW);
                    startLoadingUI();
                    lLastSaveAxisTime = 0;
                    binding.ivPlayCenter.setVisibility(View.GONE);
                    // Capture size is cleared before the new stream so it is taken from the new
                    // video.
                    Defines._capWidth = 0;
                    Defines._capHeight = 0;
                    Player.setPlaying(Player.CurrentSelPlayer(), true);
                    mHSMediaPlayer.EnableRender();
                    // The ruler is locked and the lock time recorded when a replay starts.
                    lRulerChangeTime = System.currentTimeMillis();
                    mIsRulerLock = true;
                    RecSegment recSegment = mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment();
                    if (recSegment != null) {
                        int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
                        int hdVsNum = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getHDVsNum() : 0;
                        int vsChannelTriplePano = 0;
                        if (isRealFourCam(mLoginHandle.getVideoSplicing())) {
                            int vsChn = HSDisplayUtils.getVsChn(mLoginHandle.getVideoSplicing(), mFourEyeViewerWnd);
                            // The selected view channel is sent as a one-bit mask, e.g. channel 2
                            // gives 4. A value of 0 means no single channel is picked.
                            vsChannelTriplePano = 1 << vsChn;
                        } else if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos) && !mIsDevSpliceDoubleChannel && hdVsNum == 1) {
                            int vsChn = ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos);
                            vsChannelTriplePano = 1 << vsChn;
                        }
                        //正在回放且为新平台时直接seek，失败再重新开始回放
                        if (mIsReplaying && mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            result = mHSMediaPlayer.Seek2TimeSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, replaySpeed);
                            if (!result) {
                                result = mHSMediaPlayer.StartPlayBackSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, mCameraMode, mIsDevSpliceDoubleChannel, replaySpeed, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, vsChannelTriplePano, isNeedStartReplay);
                            }
                        } else {
                            result = mHSMediaPlayer.StartPlayBackSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, mCameraMode, mIsDevSpliceDoubleChannel, replaySpeed, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, vsChannelTriplePano, isNeedStartReplay);
                        }
                    }
                    LogUtil.i(TAG, "startReplay result = " + result);
                    mHSMediaPlayer.enableAudio(mIsPlayVoice);
                    if (mIsPlayVoice) {
                        mHSMediaPlayer.playAudio();
                    }
                    // Replaying is marked true even when result is false, and even when the
                    // segment is null and nothing was started.
                    mIsReplaying = true;
                    long duration = sdCardRecFileInfo.getDuration();
                    String durationDate = getRecPositionDuration(duration / 1000);
                    LogUtil.d(TAG, "duration = " + duration + "\ndurationDate: " + durationDate);
                    binding.tvSeekbarEndTime.setText(durationDate);
                    binding.ivPlayCenter.setSelected(false);
                    binding.ivPlay.setSelected(false);
                } else {
                    LogUtil.e(TAG, "startReplay new nvTime is null");
                }
            } else {
                LogUtil.d(TAG, "startReplay old");
                // 停止回放
                stopReplay();
                startLoadingUI();
                binding.ivPlayCenter.setVisibility(View.GONE);
                Defines._capWidth = 0;
                Defines._capHeight = 0;
                Player.setPlaying(Player.CurrentSelPlayer(), true);
                mHSMediaPlayer.EnableRender();
                mHSMediaPlayer.StartPlayBack(Player.CurrentSelPlayer(), mLoginHandle, sdCardRecFileInfo.getRecordVideoInfo(), mIsPlayVoice, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0);
                // Old devices resume from the seekbar progress, which the ruler path has just
                // reset to 0.
                int seekbarProgress = binding.seekbarPlayer.getProgress();
                LogUtil.i(TAG, "startReplay old seekbar progress " + seekbarProgress);
                mHSMediaPlayer.setPlayBackProgress(seekbarProgress);
                mHSMediaPlayer.enableAudio(mIsPlayVoice);
                if (mIsPlayVoice) {
                    mHSMediaPlayer.playAudio();
                }
                mIsReplaying = true;
                binding.ivPlayCenter.setSelected(false);
                binding.ivPlay.setSelected(false);
            }
        } else {
            LogUtil.e(TAG, "startReplay failure");
        }
        // For a new device whose AI status is 20, the AI tag list is kept in step with the file
        // now playing.
        if (mIsNewDevice && mAiStatus == 20 &&
                !mAiDetectionRecInfoList.isEmpty()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "startReplay find position: " + recListPosition);
            // With no filter, the first AI entry whose period index matches is used, and the
            // position is unchanged if none matches. With a filter, recListPosition is used
            // directly as the AI list index.
            if (mAiFilterTag == 0) {
                for (int i = 0; i < mAiDetectionRecInfoList.size(); i++) {
                    if (mAiDetectionRecInfoList.get(i).getPeriodListIndex() == recListPosition) {
                        mAiTagRecListPosition = i;
                        LogUtil.i("ReplaySDCardFragment_AiTag", "find mAiTagRecListPosition = " + mAiTagRecListPosition);
                        break;
                    }
                }
            } else {
                mAiTagRecListPosition = recListPosition;
            }
            scrollToAiTagRecListCurrentPosition();
        }
    }

}
