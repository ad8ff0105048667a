package com.ralnoto.v380.fragments;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.adapters.ReplayRecDownloadListAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.ui.rulerview.bean.OnBarMoveListener;
import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.widgets.ScreenNameView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * 描述 云回放
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private static final String TAG = "ReplayCloudFragment";

    private boolean mIsRecording;

    private boolean mIsTimeBarMoving;

    private boolean mIsPlayVoice;

    private int mAction;
    private ReplayCloudAdapter mReplayCloudAdapter;

    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private Date mDate;
    private int mMode;
    private int mPlayMode;
    private boolean mIsNeedChangeToEventGroup;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;
    private ReplayRecDownloadListAdapter mRecDownloadListAdapter;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private DeviceInfo mDeviceInfo;
    private HSMediaPlayer mHSMediaPlayer;
    private MediaPlayerActivity mActivity;
    private long lLastSaveAxisTime;
    private int mDeviceID;

    private int mStartPeriod;
    private int mEndPeriod;
    private int mCloudServiceStatusRetryCount;
    private LoginHandle mLoginHandle;

    private int mVideoSplicing;
    private boolean mIsDevSpliceDoubleChannel;
    private int mVsPos;
    private int mDoubleChannelMainWindowChn;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private boolean mIsPortrait;
    private List<TextView> mTvMultiCamLabelList;

    private void updateMultiCamLabelTxt() {
        int mSingleChannelCount = -1;
        // Labels are filled only in three- or four-channel modes; any other mode returns before
        // touching the views.
        if (isTrebleMode()) {
            mSingleChannelCount = 3;
        } else if (isFourMode()) {
            mSingleChannelCount = 4;
        }
        if (mSingleChannelCount <= 0) {
            return;
        }
        // A label list shorter than the channel count would be indexed out of range in the loop
        // below, so the method returns early.
        if (mTvMultiCamLabelList == null || mTvMultiCamLabelList.size() < mSingleChannelCount) {
            return;
        }
        // The device id comes from the device info first, then the login handle, then the stored
        // id.
        int deviceId = mDeviceInfo != null ? mDeviceInfo.getnDevID() : (mLoginHandle != null ? mLoginHandle.getnDeviceID() : mDeviceID);
        IoTDevAbility tmpDevAbility = mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null;
        int vsPos = tmpDevAbility != null ? tmpDevAbility.getVsPos() : mVsPos;
        // 获取视频拼接
        int videoSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : mVideoSplicing;
        final boolean isNoSplicingDlIpc = tmpDevAbility != null && tmpDevAbility.isNoSplicingMultiChannelDevice();
        // Channel names use the worded form when the device has no splicing, or when it is not a
        // spliced double-channel device.
        final boolean hasWordDlIpc = isNoSplicingDlIpc || !mIsDevSpliceDoubleChannel;
        for (int i = 0; i < mSingleChannelCount; i++) {
            // 获取虚拟通道
            int vsChn = HSDisplayUtils.getVsChn(vsPos, videoSplicing, i);
            String tmpName = ScreenNicknameUtils.getScreenNickname(mActivity, deviceId, tmpDevAbility, vsPos, videoSplicing, hasWordDlIpc, vsChn);
            mTvMultiCamLabelList.get(i).setText(tmpName);
        }
        // 初始化双镜头切换
        binding.screenNameView.initData(deviceId, vsPos, mDoubleChannelMainWindowChn);
        binding.screenNameView.collapse(false);
        binding.screenNameView.setItemClickListener(new ScreenNameView.ItemClickListener() {
            @Override
            public void onItemClicked(ScreenNameView.ItemInfo data) {
                // Triple-eye splicing goes to the three-eye context; every other case goes to the
                // four-eye context. Each context has its own portrait and landscape switch.
                if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
                    if (mIsPortrait) {
                        mRealThreeEyePlayContext.portraitSwitchSingleScreen(data.viewerWnd);
                    } else {
                        mRealThreeEyePlayContext.landscapeSwitchSingleScreen(data.viewerWnd);
                    }
                } else {
                    if (mIsPortrait) {
                        mRealFourEyePlayContext.portraitSwitchScreen(data.viewerWnd);
                    } else {
                        mRealFourEyePlayContext.landscapeSwitchSingleScreen(data.viewerWnd);
                    }
                }
            }
        });
    }

    private void initPlayModeLayout() {
        int lastReplayMode = SPUtil.getLastCloudReplayMode(mActivity, mDeviceID);
        LogUtil.d(TAG, "initPlayModeLayout lastReplayMode = " + lastReplayMode);
        // A stored mode of 0 opens the time ruler; any other value opens event group mode.
        if (lastReplayMode == 0) {
            showTimeRulerMode();
        } else {
            showEventGroupMode();
        }
        binding.ivVoiceSetting.setSelected(mIsPlayVoice);
    }

    private void initTimeRulerDownloadLayout() {
        hideTimeRulerRecDownloadProgressLayout();
        // The bars are display-only progress indicators with a maximum of 100, so progress is
        // given in percent and touches are ignored.
        binding.seekbarDownloadProgress.setMax(100);
        binding.seekbarDownloadProgress.setClickable(false);
        binding.seekbarDownloadProgress.setEnabled(false);
        binding.seekbarDownloadProgress.setFocusable(false);
        binding.seekbarDownloadProgressMulti.setClickable(false);
        binding.seekbarDownloadProgressMulti.setEnabled(false);
        binding.seekbarDownloadProgressMulti.setFocusable(false);
    }

    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private int mRecListPosition;
    private int mMiniPlanStatus;
    private int mNormalPlanStatus;

    public void initCloudRecordView() {
        LogUtil.d(TAG + "_AiTag", "initCloudRecordView mBindStatus = " + mBindStatus + ", mAction = " + mAction
                + ", mIsNeedChangeToEventGroup = " + mIsNeedChangeToEventGroup);
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo == null || deviceCloudServiceInfo.getDeviceUCloudInfo() == null) {
            LogUtil.e(TAG + "_AiTag", "initCloudRecordView deviceCloudServiceInfo is null 需查询云服务套餐状态 " + "\n" + " mCloudServiceStatusRetryCount = " + mCloudServiceStatusRetryCount);

            // Missing cloud service info is re-queried until the retry count reaches zero; after
            // that the no-file layout is shown with -1.
            if (mCloudServiceStatusRetryCount > 0) {
                mCloudServiceStatusRetryCount--;
                queryCloudServiceInfo(mAction);
            } else {
                showNoRecFileLayout(-1);
            }
            return;
        }
        mMiniPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getMini();
        mNormalPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getNorm();
        mAiObject = deviceCloudServiceInfo.getDeviceUCloudInfo().getAiObj();
        LogUtil.d(TAG + "_AiTag", "initCloudRecordView mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus + ", mAction = " + mAction);
        // Only bind status 20 leads to the recorded-file views; any other value shows a service
        // layout and the service dialog.
        if (mBindStatus == 20) {
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
                // 绑定mini套餐
                mReplayCloudAdapter.setFreeEndTime(DatabaseManager.getUnlockEndTime(
                        mDeviceID,
                        GlobalDefines.UnlockType.Replay_Cloud_Record));
                binding.llRecDaySelectLayout.setVisibility(View.INVISIBLE);

                initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
                // The flag is cleared before switching, so the switch to event group mode happens
                // once per request.
                if (mIsNeedChangeToEventGroup) {
                    mIsNeedChangeToEventGroup = false;
                    switchToEventGroupMode();
                }
            } else {
                // 没有绑定mini套餐
                mIsLockFileSelected = false;
                //显示录像日期选择
                binding.llRecDaySelectLayout.setVisibility(View.VISIBLE);
            }
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setBindMiniPlan(GlobalDefines.isBindMiniPlan(mMiniPlanStatus));
                notifyAdapter();
            }
            showWithRecFileLayout();

            // Only these actions carry a target time in mActionInfo; the calendar is moved to that
            // day before the day's files are fetched.
            if ((mAction == 2 || mAction == 3
                    || mAction == 4 || mAction == 10
            ) && mActionInfo != null
            ) {
                String recDate;
                // The item time is in seconds and is scaled to milliseconds; 1700000000 becomes
                // 1700000000000.
                long recTime = mActionInfo.getTime() * 1000L;
                recDate = DatetimeUtils.getRecDateFormat(recTime);
                LogUtil.d(TAG, "initCloudRecordView recTime = " + recTime + "\n" + "recDate : " + recDate);
                Date recDateTime = null;
                try {
                    recDateTime = new SimpleDateFormat("yyyy-MM-dd").parse(recDate);
                } catch (ParseException e) {
                    LogUtil.e(TAG, "initCloudRecordView", "exception: " + e.toString());
                }
                // If parsing fails, the calendar falls back to the current date instead of passing
                // null.
                if (recDateTime == null) {
                    LogUtil.e(TAG, "initCloudRecordView date is null!!!");
                    recDateTime = new Date();
                }
                initCalendarWithPeriodDialog(recDateTime);
            }
            startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
        } else {
            // Action 8 shows the leisure-service layout; every other action shows the
            // not-yet-opened layout.
            if (mAction == 8) {
                showWithLeisureCloudServiceLayout();
            } else {
                showNotYetOpenCloudServiceLayout();
            }
            showServiceDialog();
        }
        preLoadRewardVideoAd();
    }

    private void initRecDownloadList() {
        // The adapter is created only once and keeps its list; the layout manager and adapter are
        // reattached on every call.
        if (mRecDownloadListAdapter == null) {
            mRecDownloadListAdapter = new ReplayRecDownloadListAdapter(mActivity, mRecDownloadList, new ReplayRecDownloadListAdapter.ItemClickListener() {
                @Override
                public void onDownloadCancel(UCloudRecFileInfo recFileInfo) {
                    LogUtil.d(TAG, "onDownloadCancel");
                    cancelDownloadRecFile(recFileInfo);
                }

                @Override
                public void onReDownload(UCloudRecFileInfo recFileInfo) {
                    LogUtil.d(TAG, "onReDownload");
                    downloadRecFile(recFileInfo);
                }
            });
        }
        binding.rvDownloadList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        binding.rvDownloadList.setAdapter(mRecDownloadListAdapter);
    }

    private boolean mIsLockFileSelected;
    private AiObject mAiObject;

    private void initModeStatus() {
        LogUtil.d(TAG, "initModeStatus  mCamType= " + mCamType);
        // A global value of -1 means no override; otherwise it wins over the camera type.
        if (GlobalDefines.INSTALL_MODE_FOR_REPLAY != -1){
            mMode = GlobalDefines.INSTALL_MODE_FOR_REPLAY;
        } else {
            // Camera type 1 selects mode 1, shown with the wall-mount icon; any other type selects
            // mode 0, shown with the ceiling icon.
            mMode = mCamType == 1 ? 1 : 0;
        }
        mHSMediaPlayer.setFixType(mMode);
        binding.ivPanoDeviceMode.setImageResource(
                mMode == 1 ? R.drawable.selector_replay_btn_install_mode_wall_setting_portrait
                        : R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait
        );

        if (GlobalDefines.DISPLAY_MODE_FOR_REPLAY != -1){
            mPlayMode = GlobalDefines.DISPLAY_MODE_FOR_REPLAY;
        } else {
            mPlayMode = 0;
        }

        // Only modes 0 and 4 also refresh the horizontal buttons; a mode with no case here leaves
        // the icon unchanged.
        switch (mPlayMode) {
            case 0:
                updateHorizontalDisplayMode0Btn();
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                break;
            case 3:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_3);
                break;
            case 4:
                updateHorizontalDisplayMode4Btn();
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_4);
                break;
            case 6:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_6);
                break;
            case 7:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_7);
                break;
            case 11:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_11);
                break;
        }
    }

    /**
     * 初始化时间轴
     */
    private void initRecTimeRulersView() {
        List<TimeSlot> list = new ArrayList<>();
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                long startTime1 = recFileInfo.getStartTime();
                // The end is pushed 1000 ms past the file's end so the slot covers its last second
                // on the ruler; an end of 5000 becomes 6000.
                long endTime1 = recFileInfo.getEndTime() + 1000;
                long currentDayStartTimeMillis = DateUtils.getTodayStart(startTime1);
                int type = recFileInfo.getDataBean().getRec_type();
                LogUtil.d(TAG, "initRecTimeRulersView \n"
                        + "startTime = " + startTime1 + "\n"
                        + "endTime = " + endTime1 + "\n"
                        + "currentDayStartTimeMillis = " + currentDayStartTimeMillis + "\n"
                        + "type = " + type
                );
                // Files with AI tags are drawn as type 5 only while AI status is 20 and a non-zero
                // filter tag is set; otherwise the file's own record type is kept.
                if (
                        mAiStatus == 20
                                && mAiFilterTag != 0
                                && recFileInfo.getAiTagInfoList() != null
                                && !recFileInfo.getAiTagInfoList().isEmpty()
                ) {
                    type = 5;
                }

                list.add(new TimeSlot(currentDayStartTimeMillis, startTime1, endTime1, type));
            }
            //跳转定位文件
            int pos = mRecListPosition;
            // The saved position is applied only when it indexes this list; an out-of-range value
            // leaves the ruler's current time unchanged.
            if (pos >= 0 && pos < mPeriodRecInfoList.size()) {
                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(pos);
                if (recFileInfo != null) {
                    setTimeRulerViewCurrentTime(recFileInfo.getStartTime());
                }
            }
        }
        // Both rulers always get the same slot list; a null or empty record list clears them with
        // an empty list.
        binding.timeRulerViewVertical.setVideoTimeSlot(list);
        binding.timeRulerViewHorizontal.setVedioTimeSlot(list);
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
        setTimeRulerListener();
    }

    /**
     * Both rulers are set to the same time so vertical and horizontal views stay in step.
     */
    private void setTimeRulerViewCurrentTime(long time) {
        if (binding.timeRulerViewVertical != null) {
            binding.timeRulerViewVertical.setCurrentTimeMillis(time);
        }
        if (binding.timeRulerViewHorizontal != null) {
            binding.timeRulerViewHorizontal.setCurrentTimeMillis(time);
        }
    }

    /**
     * 设置时间轴拖动监听
     */
    private void setTimeRulerListener() {
        // One listener instance is shared by both rulers, so isLeftMoving is shared too: it is set
        // at drag start and read when the move finishes.
        OnBarMoveListener onBarMoveListener = new OnBarMoveListener() {
            boolean isLeftMoving = false;

            @Override
            public void onDragBar(boolean isLeftDrag, long currentTime) {
                LogUtil.d(TAG, "onDragBar isLeftDrag = " + isLeftDrag + ", currentTime = " + currentTime);
                isLeftMoving = isLeftDrag;
                stopDelayPlayTimer();
            }

            @Override
            public void onBarMoving(long currentTime) {
                LogUtil.d(TAG, "onBarMoving");
                // Clearing the saved axis time while dragging, and setting the moving flag, lets
                // other code tell a user drag from playback progress.
                lLastSaveAxisTime = 0L;
                mIsTimeBarMoving = true;
            }

            @Override
            public void onBarMoveFinish(long currentTime) {
                LogUtil.d(TAG, "onBarMoveFinish currentTime = " + currentTime);
                onTimeRulerMoveFinish(isLeftMoving, currentTime);
                // Recording is stopped after every finished seek, once the new position has been
                // handed on.
                if (mIsRecording) {
                    stopRecord(false);
                }
            }

            @Override
            public void onMoveExceedStartTime() {
                LogUtil.d(TAG, "onMoveExceedStartTime");
                // Dragging before the first slot plays the first file; dragging past the last slot
                // plays the last one.
                playFirstOrLastVideo(true);
            }

            @Override
            public void onMoveExceedEndTime() {
                LogUtil.d(TAG, "onMoveExceedEndTime");
                playFirstOrLastVideo(false);
            }

            @Override
            public void onMaxScale() {
            }

            @Override
            public void onMinScale() {
            }
        };
        binding.timeRulerViewVertical.setOnBarMoveListener(onBarMoveListener);
        binding.timeRulerViewHorizontal.setOnBarMoveListener(onBarMoveListener);
    }

    private int mAiFilterTag;
    private int mAiStatus;
    private int mBindStatus;

    private int mCamType;
}
