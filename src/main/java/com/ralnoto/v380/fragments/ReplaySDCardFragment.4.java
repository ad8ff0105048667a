package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SeekBar;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;

    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;
    private ReplaySDCardAdapter mReplaySDCardAdapter;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private LoginHandle mLoginHandle;
    private DeviceInfo mDeviceInfo; // 设备信息
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private List<SDCardRecDownloadInfo> mRecDownloadList; // 正下载的列表
    private List<Integer> mRecDownloadUpdateList;  // 正下载列表中需要更新的列表
    private List<SDCardRecFileInfo> mAllRecInfoList; // 某天所有的新版录像事件
    private List<SDCardRecFileInfo> mLatestRecInfoList; // 最新的新版录像数据
    private List<SDCardRecFileInfo> mPeriodRecInfoList; // 当前时间段的录像数据
    private List<AiTagInfo> mAiDetectionRecInfoList; // AI智能分析录像数据
    private List<AITagPointInfo.AITagPointData> mAiTagData; // AI智能分析数据
    private List<AIDetectionTagInfo> mAiTagInfoList; // AI智能分析数据

    private int mBindStatus;
    private int mCamType = 0;
    private int mCameraMode = 0;
    private int mDeviceID;
    private int mAiStatus;
    private int mAiFilterTag;
    private int mCurrentBottomExpandLayoutHeight;
    private int mOverlayTimeRulerBottomLayoutHeight;
    private int mOverlayTimeRulerTopLayoutHeight;
    private int mOverlayEventGroupFirstRowLayoutHeight;
    private int mCurrentScrollState;
    private int mRecListPosition;

    private long lSelectedAiTagTimestamp;

    private Date mDate;// 搜索录像所在的那天
    private SDCardRecFileInfo mSdCardRecFileInfo; // 当前选中播放的录像信息
    private boolean mIsNewDevice;
    private boolean mIsPanoDevice;
    private boolean mIsShareDevice;
    private boolean mIsPrivateModeNew;
    private boolean mIsReplaying;
    private boolean mIsContainsMiniatureRec;
    private boolean mIsDevSpliceDoubleChannel;
    private boolean mIsNeedRefreshEventList;
    private boolean mIsOnlySupportSDCardReplay;// 是否仅支持SD卡回放，true-仅支持SD卡回放，false-同时支持SD卡回放和云存储

    private void getDeviceInfo() {
        if (mLoginHandle != null) {

            mCamType = mLoginHandle.getCamType();
            // Any non-zero cam type counts as panoramic. That gives a 1:1 player and shows the OSD
            // text.
            mIsPanoDevice = mCamType != 0;
            // Version 3 and above counts as new. Only new devices fill the time rulers, show the
            // seekbar times and start replay with an NVT start time.
            mIsNewDevice = mLoginHandle.getVersion() >= 3 ? true : false;

            // mCameraMode becomes 1 or 3 for double channel, 4 for triple channel and 5 for
            // four-channel without splicing. It is 0 when no device ability is known. In the other
            // branches it keeps whatever value it had.
            if (GlobalDefines.isDoubleChannelDevice(mLoginHandle.getNewDeviceType())) {
                if (isThreeCam(mLoginHandle.getVideoSplicing())) {
                    mCameraMode = 3;
                } else {
                    mCameraMode = 1;
                }
            } else if (GlobalDefines.isTripleChannelDevice(mLoginHandle.getNewDeviceType())) {
                // 独立的三目设备
                if (isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                    mCameraMode = 4;
                }

            } else {
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    if (mDeviceInfo.getDevAbility().isTripleChannelDevice()) {
                        mCameraMode = 4;
                    } else {
                        if (mDeviceInfo.getDevAbility().isFourChannelDevice() && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                            mCameraMode = 5;
                        }
                    }
                } else {
                    mCameraMode = 0;
                }
            }

            mIsPrivateModeNew = GlobalDefines.isSupportPrivateMode(mLoginHandle) && GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode());

            mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(mLoginHandle.getNewDeviceType(),
                    mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null);

            LogUtil.d("123456789", "refreshDeviceInfo deviceID = " + mLoginHandle.getnDeviceID() +
                    "\nisPanoDevice = " + mIsPanoDevice +
                    "\nmCameraMode = " + mCameraMode +
                    "\nmIsDevSpliceDoubleChannel = " + mIsDevSpliceDoubleChannel +
                    "\nmDeviceID = " + mDeviceID +
                    "\nprivate Mode = " + mLoginHandle.getPrivateMode() +
                    "\nmIsPrivateModeNew = " + mIsPrivateModeNew);
        }

        // The share flag is set even when there is no login handle, as long as device info exists.
        if (mDeviceInfo != null) {
            mIsShareDevice = mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE;
        }
    }

    // 设置分屏宽高比
    // 初始化播放器布局
    private void initPlayerLayout() {
        binding.tvPlayerOsd.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
        // Default ratios are 1:1 for panoramic, 16:18 for double mode and 4:3 otherwise. Four mode
        // then forces 16:9, and treble mode is applied last, so it wins over both.
        int realPlayerContainerWidthFactor = mIsPanoDevice ? 1 : (isDoubleMode() ? 16 : 4);
        int realPlayerContainerHeightFactor = mIsPanoDevice ? 1 : (isDoubleMode() ? 18 : 3);

        if (isFourMode()) {
            realPlayerContainerWidthFactor = 16;
            realPlayerContainerHeightFactor = 9;
        }

        if (isTrebleMode()) {
            Pair<Double, Double> playerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
            // intValue drops any fraction, so the ratio uses the whole parts of the computed pin
            // size.
            realPlayerContainerWidthFactor = playerSize.first.intValue();
            realPlayerContainerHeightFactor = playerSize.second.intValue();
        }

        setPlayerContainerDimensionRatio(true, realPlayerContainerWidthFactor, realPlayerContainerHeightFactor);
    }

    // 获取参数，并在此判断是否进行刷新操作
    // 获取Arguments参数
    private void getArgumentsData() {
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            int bindStatus = mArguments.getInt("BIND_STATUS");
            int action = mArguments.getInt("ACTION");

            // refreshPlayer runs before startAction and gets true only for ACTION 5. Missing keys
            // read as 0 from the Bundle.
            refreshPlayer(action == 5);
            startAction(bindStatus, action);
        }
    }

    private void initNewCloudStorageView() {
        if (GlobalDefines.isSupportNewCloudStorage()) {
            binding.tvTabTitle.setText(getResources().getString(R.string.str_cloud_storage));
            binding.tvServiceType.setText(getResources().getString(R.string.str_cloud_storage));
            binding.tvCloudRecordAdvantage.setText(getResources().getString(R.string.replay_new_cloud_storage_advantage));
            binding.tvActiveCloudServiceTips.setText(getResources().getString(R.string.replay_activate_new_cloud_storage_tips));
        } else {
            binding.tvTabTitle.setText(getResources().getString(R.string.str_fragment_ucloud));
            binding.tvServiceType.setText(getResources().getString(R.string.str_fragment_ucloud));
            binding.tvCloudRecordAdvantage.setText(getResources().getString(R.string.replay_cloud_record_advantage));
            binding.tvActiveCloudServiceTips.setText(getResources().getString(R.string.replay_activate_cloud_record_tips));
        }
    }

    // 初始化浮层高度
    private void initOverlayHeight() {
        // Fixed overlay heights are converted from dp: 270 for the ruler bottom, 210 for the ruler
        // top and 255 for the first event row.
        mOverlayTimeRulerBottomLayoutHeight = GlobalDefines.dp2px(mActivity, 270);
        mOverlayTimeRulerTopLayoutHeight = GlobalDefines.dp2px(mActivity, 210);
        mOverlayEventGroupFirstRowLayoutHeight = GlobalDefines.dp2px(mActivity, 255);

        LogUtil.d("ReplaySDCardFragment", "mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight +
                "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight +
                "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight +
                "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
    }

    private void initList() {
        // Each list is cleared in place rather than replaced when it already exists. The adapter
        // built in initEventGroup keeps the mPeriodRecInfoList instance, so a new list there would
        // leave the adapter showing stale data.
        if (mLatestRecInfoList == null) {
            mLatestRecInfoList = new ArrayList<>();
        } else {
            mLatestRecInfoList.clear();
        }

        if (mAllRecInfoList == null) {
            mAllRecInfoList = new ArrayList<>();
        } else {
            mAllRecInfoList.clear();
        }

        if (mPeriodRecInfoList == null) {
            mPeriodRecInfoList = new ArrayList<>();
        } else {
            mPeriodRecInfoList.clear();
        }

        if (mAiDetectionRecInfoList == null) {
            mAiDetectionRecInfoList = new ArrayList<>();
        } else {
            mAiDetectionRecInfoList.clear();
        }

        if (mAiTagData == null) {
            mAiTagData = new ArrayList<>();
        } else {
            mAiTagData.clear();
        }

        // This list is only created here and never cleared, so its entries outlive a call to
        // initList.
        if (mAiTagInfoList == null) {
            mAiTagInfoList = new ArrayList<>();
        }

        if (mRecDownloadList == null) {
            mRecDownloadList = new ArrayList<>();
        } else {
            mRecDownloadList.clear();
        }

        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        } else {
            mRecDownloadUpdateList.clear();
        }
    }

    /**
     * 设置SharePreference相关
     */
    private void initSharePreferences() {
        mSP = SPUtil.getAppSharePreferences(mActivity);
        // One editor is kept for later preference writes.
        mEditor = mSP.edit();
    }

    /**
     * 初始化云录像提示view
     */
    public void initCloudRecordTipsLayout() {
        LogUtil.d("ReplaySDCardFragment", "initCloudRecordTipsLayout mBindStatus = " + mBindStatus);
        // Devices that only support SD card replay never show the cloud tips.
        if (mIsOnlySupportSDCardReplay) {
            binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
            return;
        }

        int videoSplicing = 0;
        if (mLoginHandle != null) {
            videoSplicing = mLoginHandle.getVideoSplicing();
        }
        int vsPos = 0;
        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
            vsPos = mDeviceInfo.getDevAbility().getVsPos();
        }

        // 四目设备
        if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
            binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
            return;
        }

        long closeReplayPromotionTime = SPUtil.getReplayClosePromotionTime(mActivity, mDeviceID);

        // The tip shows again once more than 604800000 ms (7 × 24 × 3600 × 1000) have passed since
        // it was closed. It also needs mBindStatus to be exactly 10.
        long currentTimeMillis = System.currentTimeMillis();

        // 关闭提示七天后再次显示
        boolean execFlag = currentTimeMillis - closeReplayPromotionTime > 604800000L && mBindStatus == 10;

        binding.clCloudRecordTipsLayout.setVisibility(execFlag ? View.VISIBLE : View.GONE);
    }

    // 刷新底部时间刻度尺
    private void initRecTimeRulersView() {

        if (mIsNewDevice) {
            List<TimeSlot> timeSlots = new ArrayList<>();
            List<TimeSlot> aiTimeSlots = new ArrayList<>();


            if (mPeriodRecInfoList != null && GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                // The record count shows only when beta mode, developer options and playback-time
                // search are all on.
                binding.tvFileNum.setText("录像数量:" + mPeriodRecInfoList.size());
                binding.tvFileNum.setVisibility(View.VISIBLE);
            } else {
                binding.tvFileNum.setVisibility(View.GONE);
            }


            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {

                for (SDCardRecFileInfo sdCardRecFileInfo : mPeriodRecInfoList) {
                    long startTimestamp = sdCardRecFileInfo.getStartTime();
                    long endTimeStamp = sdCardRecFileInfo.getEndTime();
                    // The day start comes from the record's own start, so a record running past
                    // midnight stays on the day it began.
                    long currentDayStartTimeMillis = DateUtils.getTodayStart(startTimestamp);

                    // Every record is expected to carry a record video info with a segment; a
                    // missing one throws here.
                    int type = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();

                    LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView "
                            + "\nstartTime = " + startTimestamp
                            + "\nendTime = " + endTimeStamp
                            + "\ncurrentDayStartTimeMillis = " + currentDayStartTimeMillis
                            + "\ntype = " + type);

                    // When AI status is 20 and a filter tag is set, any record with a non-empty AI
                    // tag is drawn as type 5. Its segment type is ignored, so even a type 3 record
                    // lands in the normal slots and not the AI slots.
                    if (mAiStatus == 20 && mAiFilterTag != 0
                            && sdCardRecFileInfo.getAiTag() != null && !sdCardRecFileInfo.getAiTag().isEmpty()) {
                        type = 5;
                    }

                    // 微缩录像
                    if (type == 4) {
                        mIsContainsMiniatureRec = true;
                        timeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    } else if (type == 3) {
                        aiTimeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    } else {
                        timeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    }

                }

                // The ruler moves to the selected record's start only while the saved position is
                // inside the current list.
                if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
                    setTimeRulerViewCurrentTime(mPeriodRecInfoList.get(mRecListPosition).getStartTime());
                }

            } else {
                // Only an empty period list or an old device resets the miniature flag. A
                // non-empty list with no type 4 record leaves it as it was.
                mIsContainsMiniatureRec = false;
            }
            LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView setVideoTimeSlot times size = " + timeSlots.size());
            // Both rulers get the same normal and AI slot lists.
            binding.timeRulerViewVertical.setVideoTimeSlot(timeSlots, aiTimeSlots);
            binding.timeRulerViewHorizontal.setVedioTimeSlot(timeSlots, aiTimeSlots);


            if (GlobalConfiguration.sIsSupportAiAlertService && mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }

            // The listener is attached after the slots are set.
            setTimeRulerListener();


        } else {
            mIsContainsMiniatureRec = false;
        }

        LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView mIsShareDevice = " + mIsShareDevice + "\nmIsContainsMiniatureRec = " + mIsContainsMiniatureRec);
        // Share devices never see the recording setting, but the download setting still depends
        // only on miniature records.
        binding.tvRecordingSetting.setVisibility(mIsContainsMiniatureRec && !mIsShareDevice ? View.VISIBLE : View.GONE);
        binding.tvDownloadSetting.setVisibility(mIsContainsMiniatureRec ? View.VISIBLE : View.GONE);
    }

    // 刷新底部录像列表
    private void initEventGroup() {
        if (mReplaySDCardAdapter == null) {
            // The adapter is built once around mPeriodRecInfoList and reused after that. Later
            // refreshes have to change that same list instance for the grid to follow.
            mReplaySDCardAdapter = new ReplaySDCardAdapter(mActivity, mPeriodRecInfoList, new ReplaySDCardAdapter.RecFileClickListener() {
                @Override
                public void onRecFileClicked(boolean isEditMode, int position) {
                    LogUtil.d("ReplaySDCardFragment", "onRecFileClicked isEditMode = " + isEditMode + ", position = " + position);

                    // Clicks are ignored while the SD card tab is not the selected tab.
                    if (mActivity != null && !mActivity.isReplaySDCardTabSelected()) {
                        LogUtil.w("ReplaySDCardFragment", "onRecFileClicked: not is SDCard page.");
                        return;
                    }
                    {
                        if (position >= 0 && position < mPeriodRecInfoList.size()) {

                            // 当前选中录像位置不改变或正在切换录像
                            if (mRecListPosition == position && mIsReplaying) {
                                return;
                            }

                            SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(position);
                            if (sdCardRecFileInfo != null) {

                                // 重置智能搜索
                                lSelectedAiTagTimestamp = 0;
                                resetSeekbarProgress();
                                LogUtil.d("ReplaySDCardFragment_AiTag", "startReplay 00, lSelectedAiTagTimestamp = " + lSelectedAiTagTimestamp);
                                // Old devices pass null in place of the segment's NVT start time.
                                startReplay(position, sdCardRecFileInfo, mIsNewDevice ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime() : null);

                                // 小屏状态必须显示 开始暂停等操作按钮
                                if (!isDoubleMode()) {
                                    showOrHidePlayerOperationBar(true);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onRecFileLongClicked(int position) {
                    LogUtil.d("ReplaySDCardFragment", "onRecFileLongClicked position = " + position);
                }
            });
        }
        binding.tgvRec.setAdapter(mReplaySDCardAdapter);
        binding.tgvRec.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.d("ReplaySDCardFragment", "onScrollStateChanged scrollState = " + scrollState);
                mCurrentScrollState = scrollState;
                // Download progress redraws are held while the list scrolls. They run once it goes
                // idle if a refresh was flagged.
                if (mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsNeedRefreshEventList) {
                    updateRecFileDownloadProgress(0, null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.d("ReplaySDCardFragment", "onScroll firstVisibleItem = " + firstVisibleItem + "\nvisibleItemCount = " + visibleItemCount + "\ntotalItemCount = " + totalItemCount);

                // The bottom operation bar follows the first visible grid item on every scroll
                // callback.
                showOrHideBottomOperationBar(firstVisibleItem);
            }
        });
    }

    // 初始化播放器回放底部进度条
    private void initPlayerBackSeekBar() {
        binding.seekbarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d("ReplaySDCardFragment", "onProgressChanged");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d("ReplaySDCardFragment", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released, not on every progress change.
                seekToReplay(mSdCardRecFileInfo, seekBar.getProgress());
            }
        });

        // With a max of 100, progress is a percentage of the current record.
        binding.seekbarPlayer.setMax(100);
        binding.seekbarPlayer.setProgress(0);
    }

    /**
     * 初始化播放器左下角和右下角的时间布局
     */
    private void initSeekBarTimeLayout() {
        // 新版设备显示，否则不显示
        if (mIsNewDevice) {
            binding.tvSeekbarStartTime.setVisibility(View.VISIBLE);
            binding.tvSeekbarEndTime.setVisibility(View.VISIBLE);
        } else {
            binding.tvSeekbarStartTime.setVisibility(View.GONE);
            binding.tvSeekbarEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化日历弹窗
     */
    private void initCalendarWithPeriodDialog() {
        mDate = new Date();
        // The calendar starts on today with the full 0–24 hour period searched.
        setSearchRecFileDate(mDate, 0, 24);
        mCalendarWithPeriodDialog = new CommonCalendarWithPeriodDialog(mActivity, mDate, new CommonCalendarWithPeriodDialog.OnDateChangeListener() {
            @Override
            public void onDateChange(Date date, int startPeriod, int endPeriod) {
                changeDate(date, startPeriod, endPeriod);
            }
        });
    }

}
