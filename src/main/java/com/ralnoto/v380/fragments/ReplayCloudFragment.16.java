package com.ralnoto.v380.fragments;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 云存回放
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private HSMediaPlayer mHSMediaPlayer;

    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private SimpleDateFormat mDateFormatPlayer;
    private Date mDate;

    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private ReplayCloudAdapter mReplayCloudAdapter;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;  // 非正常播放状态下的参数信息

    private boolean mIsTimeRulerMode;  // 时间轴：true; 事件分组：false
    private boolean mIsEditMode;
    private boolean mIsReplaying;
    private boolean mIsRecording;
    private boolean mIsPlayCompleted;
    private boolean mIsLockFileSelected;
    private boolean mIsPlaySound;  // 播放镜头声音
    private boolean mIsPlayVoice;  // 播放语音
    private boolean mIsSearchTodayRec;
    private boolean mIsDevSpliceDoubleChannel;

    private float mPlaySpeed;
    private int mCurrentReplayPositionTime;
    private int mStartPeriod;
    private int mEndPeriod;
    private int mRecListPosition;
    private int mAction;
    private int mAiTagRecListPosition;
    private int mMiniPlanStatus;
    private int mVideoSplicing;
    private int mAiStatus;  // AI标签SwitchStatusEnum, AI记录ENUM
    private int mAiFilterTag;  // AI过滤的标签
    private int mCurPlayType;
    private int mEcsPort;
    private long lLastSaveAxisTime;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private String mCurrentSelectedDate;
    private String mEcsIP;

    /**
     * A null date is ignored, and all selection state stays unchanged.
     */
    private void setSearchRecFileDate(Date date, int start, int end) {
        if ((date != null)) {

            mDate = date;
            long mRecDate = mDate.getTime();
            long currentTime = System.currentTimeMillis();
            mCurrentSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", mRecDate);
            mStartPeriod = start;
            mEndPeriod = end;
            String todayDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", currentTime);
            LogUtil.d("ReplayCloudFragment", "setSearchRecFileDate mCurrentSelectedDate: " + mCurrentSelectedDate
                    + "\ntodayDate: " + todayDate + "\nmStartPeriod = " + mStartPeriod + "\nmEndPeriod = " + mEndPeriod);

            // "Today" is decided by comparing yyyy-MM-dd strings in the same zone as the formatted
            // selection.
            if (mCurrentSelectedDate.equals(todayDate)) {  // 是否搜索当天录像
                mIsSearchTodayRec = true;
                binding.ivNextDayRec.setEnabled(false);
                binding.tvCurrentSelectedDate.setText(mActivity.getResources().getString(R.string.replay_today_rec));
            } else {
                mIsSearchTodayRec = false;
                // The next-day button is enabled only when the selected timestamp lies before now.
                binding.ivNextDayRec.setEnabled(!(mRecDate >= currentTime));

                String dateStr = DatetimeUtils.timestampToDateZone("MM-dd", mDate.getTime());
                binding.tvCurrentSelectedDate.setText(dateStr);
                // The refresh countdown is cancelled only for past days. Today's search leaves it
                // running.
                cancelRefreshCountDownTimer();
            }
        }
    }

    private void getLatestRecFile(boolean isPlayNow) {
        LogUtil.d("ReplayCloudFragment_AiTag", "getLatestRecFile isPlayNow = " + isPlayNow
                + ", mMiniPlanStatus = " + mMiniPlanStatus);
        int position = 0;
        boolean isBindMiniPlan = false;
        if (!mPeriodRecInfoList.isEmpty()) {
            showWithRecFileLayout();
            // Action data is reset after use, so each action applies to one load only. Action 2
            // plays the last file at 4x. Actions 4 and 10 play the record from mActionInfo at 1x.
            switch (mAction) {
                case 2:
                    mPlaySpeed = 4f;
                    updatePlaySpeedUI();
                    position = mPeriodRecInfoList.size() - 1;
                    resetActionData();
                    break;
                case 4:
                case 10:
                    if (mActionInfo != null) {
                        mPlaySpeed = 1f;
                        updatePlaySpeedUI();
                        position = getRecFilePositionByID(mActionInfo.getId());
                        // 绑定Mini计划
                        isBindMiniPlan = GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && position > 2;
                    }
                    resetActionData();
                    break;
            }
            // Prevent out-of-bounds exception in position
            if (position >= mPeriodRecInfoList.size() || position < 0) {
                position = 0;
            }

            // Every record is reset before exactly one is given a non-zero status below.
            for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置为正常
            }

            UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(position);
            if (recFileInfo != null) {
                // && binds tighter than ||, so the lock applies when the action lookup already
                // asked for it, or when a Mini plan is bound and the record's own getPosition()
                // exceeds 2. The list index is not what is tested here.
                if (isBindMiniPlan || GlobalDefines.isBindMiniPlan(mMiniPlanStatus)
                        && recFileInfo.getPosition() > 2) {
                    setCurrentReplayLockInfo(position, 4, recFileInfo);
                    switchToEventGroupMode();
                    binding.tvUnlockTips.setText(mIsTimeRulerMode ? R.string.str_unlock_the_official_plan_tips1 :
                            R.string.str_unlock_the_official_plan_tips3);
                    binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                } else {
                    // The record starts at once only when it was requested and replay is not
                    // restricted on 4G. Otherwise it is shown paused with status 2.
                    if (isPlayNow && !isReplayRestrict4G()) {  // 立即播放
                        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        LogUtil.d("ReplayCloudFragment", "startReplay 04");
                        startReplay(position, recFileInfo, 0);
                    } else {
                        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        recFileInfo.setPlayStatus(2);  // 显示暂停状态
                        setCurrentRePlayInfo(position, recFileInfo);
                    }
                }
            }

            if (mIsEditMode) {  // 编辑状态
                editMode();
            }
        } else {
            LogUtil.e("ReplayCloudFragment", "getLatestRecFile no rec file");
            // An empty list still reaches the view refresh below, so the rulers and adapters
            // reflect the empty state.
            showNoRecFileLayout(-2);
        }

        refreshTimerRulerAndEventGroupView();
    }

    /*
     * 刷新回放数据
     * @param action 操作状态
     */
    private void refreshRecData(int action) {
        LogUtil.d("ReplayCloudFragment", "refreshRecData");
        // A null or empty list shows the no-record layout.
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            showWithRecFileLayout();
            // With no prior selection, the first record is selected in the paused state.
            if (mUCloudRecFileInfo == null) {
                // 默认选中第一个录像
                for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                    recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置为正常
                }

                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                recFileInfo.setPlayStatus(2);
                int position = 0;
                setCurrentRePlayInfo(position, recFileInfo);
            } else {
                boolean isExist = false;
                int recID = mUCloudRecFileInfo.getDataBean().getId();
                int playStatus = mUCloudRecFileInfo.getPlayStatus();
                int position = mRecListPosition;

                // This keeps the current selection by record id and carries its play status over
                // to the refreshed list. The fallback position from mRecListPosition is only used
                // when isExist is true.
                for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                    UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(i);
                    if (recFileInfo != null) {
                        if (recID == recFileInfo.getDataBean().getId()) {
                            position = i;
                            isExist = true;
                            recFileInfo.setPlayStatus(playStatus);
                        } else {
                            recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置
                        }
                    }
                }

                // Status 20 keeps the AI tag list's play status in step with the period list by
                // record id.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                        if (recID == aiTagInfo.getRecID()) {
                            aiTagInfo.setPlayStatus(playStatus);
                        } else {
                            aiTagInfo.setPlayStatus(0);  // 所有录像文件播放状态重置
                        }
                    }
                }

                if (isExist) {  // 当前录像仍在列表中
                    // Action 4 keeps the selection locked, with status 4, instead of making it a
                    // normal selection.
                    if (action == 4) {
                        setCurrentReplayLockInfo(position, 4, mPeriodRecInfoList.get(position));
                    } else {
                        setCurrentRePlayInfo(position, mPeriodRecInfoList.get(position));
                    }
                } else {
                    if (action == 3) {
                        long startTime = mUCloudRecFileInfo.getStartTime();
                        UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                        if (recFileInfo.getStartTime() > startTime) {
                            // When the previous record is gone, this scans from the end for the
                            // last entry that starts later than it. For start times 300, 200 and
                            // 100 and a lost record at 150, index 1 (200) is selected.
                            for (int i = mPeriodRecInfoList.size() - 1; i >= 0; i--) {
                                recFileInfo = mPeriodRecInfoList.get(i);
                                if (recFileInfo != null) {
                                    if (recFileInfo.getStartTime() > startTime) {
                                        recFileInfo.setPlayStatus(2);
                                        setCurrentRePlayInfo(i, recFileInfo);
                                        break;
                                    }
                                }
                            }
                        } else {
                            recFileInfo.setPlayStatus(2);
                            setCurrentRePlayInfo(0, recFileInfo);
                        }
                    } else {
                        // 选中第一个录像文件
                        UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                        recFileInfo.setPlayStatus(2);
                        setCurrentRePlayInfo(0, recFileInfo);
                    }
                }
            }

            if (action == 3) {
                if (mIsEditMode) {  // 编辑状态
                    editMode();
                }
            }
        } else {
            showNoRecFileLayout(-2);
        }

        refreshTimerRulerAndEventGroupView();
    }

    /**
     * 刷新事件列表和事件轴
     */
    private void refreshTimerRulerAndEventGroupView() {
        LogUtil.i("ReplayCloudFragment", "refreshTimerRulerAndEventGroupView notify");
        initRecTimeRulersView();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 06");
        notifyAdapter();
    }

    /**
     * This returns 0 both when the id is missing or the list is null and when the match is at
     * index 0. Callers cannot tell these cases apart.
     */
    private int getRecFilePositionByID(int recID) {
        int position = 0;
        if (mPeriodRecInfoList != null) {
            for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(i);
                if (recFileInfo != null && recFileInfo.getDataBean().getId() == recID) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private void notifyAdapter() {
        if (mReplayCloudAdapter != null) {
            LogUtil.d("ReplayCloudFragment", "notifyAdapter");
            // Notifying is enabled before each full refresh. The AI tag adapter is only refreshed
            // when the AI alert service is supported.
            mReplayCloudAdapter.setNotifyEnable(true);
            mReplayCloudAdapter.notifyDataSetChanged();
        }
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
    }

    private void notifyAdapterInEventGroup() {
        if (!mIsTimeRulerMode && mReplayCloudAdapter != null) {
            LogUtil.d("ReplayCloudFragment", "notifyAdapterInEventGroup");
            mReplayCloudAdapter.setNotifyEnable(true);
            // The download-status-only flag is on for this one notify call and is cleared right
            // after.
            mReplayCloudAdapter.setOnlyRefreshDownloadStatus(true);
            mReplayCloudAdapter.notifyDataSetChanged();
            mReplayCloudAdapter.setOnlyRefreshDownloadStatus(false);
        }
    }

    private void resetSeekbarProgress() {
        mCurrentReplayPositionTime = 0;
        binding.seekbarPlayer.setProgress(mCurrentReplayPositionTime);
        String startTime = "00:00";
        binding.tvSeekbarStartTime.setText(startTime);
    }

    private void setCurrentRePlayInfo(int position, UCloudRecFileInfo recFileInfo) {
        // Changing the selection resets the axis save time and stops any recording that is in
        // progress.
        lLastSaveAxisTime = 0;
        mRecListPosition = position;
        mUCloudRecFileInfo = recFileInfo;
        refreshDownloadBtn();
        if (mIsTimeRulerMode) {
            // In time-ruler mode the status mirrors playback: 1 while replaying, 2 when paused.
            refreshRecPlayStatus(mIsReplaying ? 1 : 2);
        }
        if (mIsRecording) {
            stopRecord(false);
        }
    }

    private void setCurrentReplayLockInfo(int position, int status, UCloudRecFileInfo recFileInfo) {
        // The lock status is applied in both modes, unlike a normal selection.
        mIsLockFileSelected = true;
        lLastSaveAxisTime = 0;
        mRecListPosition = position;
        mUCloudRecFileInfo = recFileInfo;
        refreshDownloadBtn();
        refreshRecPlayStatus(status);
        if (mIsRecording) {
            stopRecord(false);
        }
    }

    /**
     * The first argument is a period-list index. It is recorded as the selection even when no
     * player exists.
     */
    private void startReplay(int aiTagRecListPosition, UCloudRecFileInfo recInfo, int seekTime) {
        LogUtil.d("ReplayCloudFragment_AiTag", "startReplay position = " + aiTagRecListPosition);
        setCurrentRePlayInfo(aiTagRecListPosition, recInfo);
        if (mHSMediaPlayer != null && mUCloudRecFileInfo != null) {
            LogUtil.d("ReplayCloudFragment", "startReplay seekTime = " + seekTime + "\nrecInfo: " + mUCloudRecFileInfo.toString());
            // Any running replay is stopped before the new one starts.
            stopReplay();
            startLoadingUI();
            UCloudRecFileJsonParse.DataBean recBean = mUCloudRecFileInfo.getDataBean();
            if (recBean != null) {
                long startTime = mUCloudRecFileInfo.getStartTime();
                LogUtil.i("ReplayCloudFragment", "startReplay rec file date: " + DatetimeUtils.timestampToDate(startTime));
                long recTimeLength = recBean.getRec_time_length();
                // rec_time_length is in seconds and is scaled to milliseconds for Date. For
                // example, 90 becomes 90000.
                String endTime = mDateFormatPlayer.format(new Date(recTimeLength * 1000L));
                binding.tvSeekbarEndTime.setText(endTime);

                // A non-zero seek keeps the current seekbar progress.
                if (seekTime == 0) {
                    resetSeekbarProgress();
                }

                // Without slice info, the host is resolved from the bucket index, and a separate
                // host pair is used for miniature records.
                if (recInfo.getSliceInfoList() == null) {
                    int bucketIndex = recBean.getBucket_index();
                    if (isPlayMiniature()) {
                        mEcsIP = GlobalDefines.getMiniaturePlayBackIP(bucketIndex);
                        mEcsPort = GlobalDefines.getMiniaturePlayBackPort(bucketIndex);
                        LogUtil.d("ReplayCloudFragment", "startReplay 缩影录像 mEcsIP: " + mEcsIP + ", mEcsPort: " + mEcsPort);
                    } else {
                        mEcsIP = GlobalDefines.getTargetPlayBackIP(bucketIndex);
                        mEcsPort = GlobalDefines.getTargetPlayBackPort(bucketIndex);
                        LogUtil.d("ReplayCloudFragment", "startReplay 普通录像 mEcsIP: " + mEcsIP + ", mEcsPort: " + mEcsPort);
                    }

                    if (TextUtils.isEmpty(mEcsIP) || mEcsPort == 0) {
                        LogUtil.e("ReplayCloudFragment", "startReplay 获取不到bucket index对应的Host，重新请求获取");
                        // Playback is not started here. The host request receives the same
                        // recBean, bucketIndex and seekTime.
                        getTargetBucketIndexHostList(0, recBean, bucketIndex, seekTime, 0);
                        return;
                    }
                }

                lLastSaveAxisTime = 0;
                mIsPlayCompleted = false;

                // The capture size is cleared and the player is marked playing before each new
                // stream starts.
                Defines._capWidth = 0;
                Defines._capHeight = 0;
                Player.setPlaying(Player.CurrentSelPlayer(), true);

                mHSMediaPlayer.EnableRender();

                UCloudPlayInfo ucloudPlayInfo = new UCloudPlayInfo();
                ucloudPlayInfo.setPlayWnd(0);
                ucloudPlayInfo.setAccountId(recBean.getUser_id());
                ucloudPlayInfo.setAccessToken(GlobalDefines.sAccessToken);
                ucloudPlayInfo.setDeviceId(recBean.getDevice_id());
                ucloudPlayInfo.setChannel(recBean.getChannel());
                ucloudPlayInfo.setIp(mEcsIP);
                ucloudPlayInfo.setPort(mEcsPort);
                ucloudPlayInfo.setFileId(recBean.getId());
                // The seek offset is added to the record's server time. For example, server_time
                // 1000 and seekTime 30 give 1030, so both must use the same unit.
                ucloudPlayInfo.setPlayTimestamp(recBean.getServer_time() + seekTime);
                ucloudPlayInfo.setAudio(mIsPlaySound);  // 播放镜头声音
                ucloudPlayInfo.setCamType(recBean.getCam_type());
                ucloudPlayInfo.setPanoX(recBean.getPano_center_x());
                ucloudPlayInfo.setPanoY(recBean.getPano_center_y());
                ucloudPlayInfo.setPanoR(recBean.getPano_radius());
                ucloudPlayInfo.setSpeed(mPlaySpeed);
                ucloudPlayInfo.setVsSpec(0XFF);
                ucloudPlayInfo.setVideoSplicing(mVideoSplicing);
                // Splicing is disabled whenever the device does not splice the two channels
                // itself.
                ucloudPlayInfo.setNoSplice(!mIsDevSpliceDoubleChannel);

                if (isMiniaturePlay(recBean)) {
                    ucloudPlayInfo.setPlayType(3);
                } else {
                    ucloudPlayInfo.setPlayType(1);
                }

                // The share key is only set when it is non-empty. Base64.decode throws
                // IllegalArgumentException on malformed input.
                if (recBean.getShare_key() != null && recBean.getShare_key().length() > 0) {
                    ucloudPlayInfo.setsKey(android.util.Base64.decode(recBean.getShare_key(), android.util.Base64.NO_WRAP));
                    LogUtil.d("ReplayCloudFragment", "startReplay sKey set");
                }

                ucloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
                ucloudPlayInfo.setBucketConfig(recInfo.getBucketConfig());
                ucloudPlayInfo.setTimeZoneOffset(recInfo.getTimeZoneOffset());
                ucloudPlayInfo.setDst(recInfo.getDst());
                ucloudPlayInfo.setKeyPrefix(recInfo.getKeyPrefix());
                ucloudPlayInfo.setSliceInfoList(recInfo.getSliceInfoList());
                // The local cache directory is only set when a bucket config exists.
                if (recInfo.getBucketConfig() != null) {
                    String host = recInfo.getBucketConfig().getHost();
                    String name = recInfo.getBucketConfig().getName();
                    ucloudPlayInfo.setLocalDir(CloudStorageCacheManager.getCacheDir(mActivity, host, name));
                }

                // The same play type, 3 for miniature and 1 otherwise, is given to the display and
                // kept in mCurPlayType.
                int playType = isMiniaturePlay(recBean) ? 3 : 1;
                mCurPlayType = playType;
                mHSMediaPlayer.setDisplayType(playType);

                mHSMediaPlayer.startPlayUCloudRecFile(ucloudPlayInfo);

                // 设置播放时有无声音
                mHSMediaPlayer.enableAudio(mIsPlayVoice);
                if (mIsPlayVoice) {  // 播放spk的语音
                    mHSMediaPlayer.playAudio();
                }

                // stopReplay does nothing unless this flag is set, so it is raised only after a
                // start.
                mIsReplaying = true;

                //播放时中间的按钮样式
                binding.ivPlayCenter.setSelected(false);
                binding.ivPlay.setSelected(false);
            }
        }

        // For filter tag 0, the period-list index is mapped to its AI tag row. If no row matches,
        // mAiTagRecListPosition keeps its old value. With any other filter, the position is used
        // directly as the tag row.
        if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
            LogUtil.i("ReplayCloudFragment_AiTag", "startReplay find position: " + aiTagRecListPosition);
            if (mAiFilterTag == 0) {
                for (int i = 0; i < mAiDetectionRecInfoList.size(); i++) {
                    if (mAiDetectionRecInfoList.get(i).getPeriodListIndex() == aiTagRecListPosition) {
                        mAiTagRecListPosition = i;
                        LogUtil.i("ReplayCloudFragment_AiTag", "find mAiTagRecListPosition = " + mAiTagRecListPosition);
                        break;
                    }
                }
            } else {
                mAiTagRecListPosition = aiTagRecListPosition;
            }

            scrollToAiTagRecListCurrentPosition();
        }

    }

    private void stopReplay() {
        // This does nothing without a player or an active replay. Recording and timers are stopped
        // before the stream and audio cache are released.
        if (mHSMediaPlayer != null && mIsReplaying) {
            if (mIsRecording) {  // 若在录像则先停止录像
                stopRecord(false);
            }

            stopDelayPlayTimer();

            stopDisTimestampTimer();

            mHSMediaPlayer.stopPlayUCloudRecFile();
            clearAudioCache();

            mIsReplaying = false;

            //播放暂停时中间的按钮样式
            binding.ivPlay.setSelected(true);
            binding.ivPlayCenter.setSelected(true);
            binding.ivPlayCenter.setVisibility(View.VISIBLE);

            stopLoadingUI();

            refreshRecPlayStatus(2);
            changeViewEnable(false);
        }
    }

}
