package com.ralnoto.v380.fragments;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.SwitchScreenDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimeZone;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private LoginHandle mLoginHandle;
    private int mDeviceID;
    private DeviceInfo mDeviceInfo;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private int mViewType;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private boolean mIsPortrait;
    private boolean mIsTimeRulerMode;
    private long lSelectedAiTagTimestamp;


    private class DeviceConfigureManagerThread extends Thread {
        private final int mThreadID;
        private DeviceInfo info;
        private final int runCount = 2;

        public DeviceConfigureManagerThread(DeviceInfo info, int threadID) {
            super();
            this.mThreadID = threadID;
            this.info = info;
        }

        @Override
        public void run() {
            // Each new config fetch bumps mGetDeviceConfigureManagerThreadID, so an older thread
            // sees a mismatch here and at every later checkpoint, and stops without touching
            // shared state or the UI.
            if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
            // A result of 256 is treated as a usable login; any other result, or no handle, forces
            // a fresh login first.
            if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                mLoginHandle = LoginHelper.login(mActivity, info, 2);
            }
            if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                // -257 stands for the case where no handle was returned at all.
                doOnFail(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
                return;
            }
            // Handles below version 3 skip the fetch and open settings only if a configuration
            // from an earlier fetch is already in GlobalDefines.sDeviceConfigure.
            if (mLoginHandle != null && mLoginHandle.getVersion() < 3) {
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (mLoginHandle != null && mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(() -> {
                            mActivity.dismissLoadingDialog();
                            if (GlobalDefines.sDeviceConfigure != null) {
                                gotoDeviceSettingActivity(mDeviceInfo, mActivity.mDevicePosition, mLoginHandle);
                            }
                        });
                    }
                }
            } else {
                DeviceConfigInfo tmpDeviceConfigureInfo = null;
                if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
                if (GlobalDefines.sDeviceConfigure != null) {
                    // Clears the AI human-detect part of the old configuration before fetching, so
                    // settings never show it alongside a newer fetch.
                    GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                }
                if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    tmpDeviceConfigureInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle, mActivity);
                } else {
                    if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                        doOnFail(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
                        return;
                    }
                    // At most two attempts: a -276 result triggers one re-login and one retry. If
                    // the retry also returns -276, the check below reports it as a failure. An
                    // IOException from the re-login moves on to the second attempt with the old
                    // handle.
                    for (int i = 0; i < 2; i++) {
                        if (mThreadID != mGetDeviceConfigureManagerThreadID) break;
                        tmpDeviceConfigureInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                        if (tmpDeviceConfigureInfo != null && tmpDeviceConfigureInfo.getnResult() == -276 &&
                                mThreadID == mGetDeviceConfigureManagerThreadID) {
                            try {
                                mLoginHandle = Functions.SettingLogin(info, mActivity);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                        } else break;
                    }
                }
                if (tmpDeviceConfigureInfo == null || tmpDeviceConfigureInfo.getnResult() != 256) {
                    doOnFail(tmpDeviceConfigureInfo != null ? tmpDeviceConfigureInfo.getnResult() : -257);
                    return;
                }
                // The globals are written only after a successful fetch and only by the current
                // thread.
                if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
                GlobalDefines.sIsGetDeviceConfigureManager = false;
                GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                GlobalDefines.sDeviceConfigure = tmpDeviceConfigureInfo;
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(() -> {
                        // Checked again on the UI thread, because a newer fetch may have started
                        // after this runnable was posted.
                        if (mThreadID == mGetDeviceConfigureManagerThreadID) {
                            mActivity.dismissLoadingDialog();
                            if (GlobalDefines.sDeviceConfigure != null) {
                                gotoDeviceSettingActivity(mDeviceInfo, mActivity.mDevicePosition, mLoginHandle);
                            }
                        }
                    });
                }
            }
        }

        private void doOnFail(final int nResult) {
            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.str_operation_failed);
            }
        }
    }


    private boolean mIsReplaying;
    private int mRecListPosition;
    private int mAiTagRecListPosition;

    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private int mFourEyeViewerWnd; // 四眼当前视角
    private int mThreeEyeScreenPos;

    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private MediaPlayerActivity mActivity;
    private int mUpdateDownloadProgressThreadID;
    private int mGetDeviceConfigureManagerThreadID;
    private int mAiStatus;
    private int mNormalPlanStatus;

    private HSMediaPlayer mHSMediaPlayer;
    private SwitchScreenDialog mSwitchScreenDialog;


    public class UpdateDownloadProgressThread extends Thread {
        private WeakReference<ReplaySDCardFragment> mWeakReference;
        private int mThreadID;

        public UpdateDownloadProgressThread(int nThreadID, ReplaySDCardFragment context) {
            mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void run() {
            super.run();
            // The loop ends only when mUpdateDownloadProgressThreadID changes. An interrupt only
            // cuts the 1.2 s sleep short.
            while (mThreadID == mUpdateDownloadProgressThreadID) {
                // The weak reference keeps this thread from holding the fragment in memory.
                ReplaySDCardFragment fragment = mWeakReference.get();
                if (fragment != null) {
                    try {
                        sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplaySDCardFragment", "InterruptedException: " + e.toString());
                    }
                    // The ID is checked again after the sleep, so no progress update runs after
                    // the thread has been retired.
                    if (mThreadID == mUpdateDownloadProgressThreadID) {
                        fragment.updateRecFileDownloadProgress(0, null);
                    }
                }
            }
        }
    }

    private boolean mIsNewDevice;
    private boolean mIsRecording;


    /**
     * Null or empty lists add nothing. The passed list is sorted in place, so the detection index
     * follows time order. Entries are appended to mAiDetectionRecInfoList, which must already
     * exist.
     */
    private void addAiDetectionTagInfo(int periodIndex, List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            if (aiTagInfoList.size() > 1) {
                sortAiTagInfoListAscendingOrder(aiTagInfoList);
            }
            for (int i = 0; i < aiTagInfoList.size(); i++) {
                AiTagInfo aiTagInfo = aiTagInfoList.get(i);
                aiTagInfo.setDetectionTimeIndex(i);
                aiTagInfo.setPeriodListIndex(periodIndex);
                int tmpPeriodIndex = mActivity.getPeriodIndex(aiTagInfo.getAiTimestamp());
                aiTagInfo.setPeriodIndex(tmpPeriodIndex);
                aiTagInfo.setPeriodTitle(mActivity.getAITagPeriodTitle(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setAiTime(DatetimeUtils.formatTimestampToDate("HH:mm", aiTagInfo.getAiTimestamp()));
                mAiDetectionRecInfoList.add(aiTagInfo);
            }
        }
    }

    private void scrollToAiTagRecListCurrentPosition() {
        // Scrolls only when the AI status is 20 and the time ruler is shown.
        if (mAiStatus == 20
                && mIsTimeRulerMode && binding.tgvAiDetection != null) {
            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty()) {
                if (mAiTagRecListPosition < mAiDetectionRecInfoList.size()) {
                    int firstVisiblePos = binding.tgvAiDetection.getFirstVisiblePosition();
                    int lastVisiblePos = binding.tgvAiDetection.getLastVisiblePosition();
                    int realPos = binding.tgvAiDetection.getRealPosition(mAiTagRecListPosition);
                    // A real position of -1 falls back to the raw list index.
                    final int scrollPosition = (realPos == -1) ? mAiTagRecListPosition : realPos;
                    LogUtil.d("ReplaySDCardFragment_AiTag", "scrollToAiTagRecListCurrentPosition " +
                            "\nmAiTagRecListPosition = " + mAiTagRecListPosition +
                            "\nfirstVisiblePosition = " + firstVisiblePos +
                            "\nlastVisiblePosition = " + lastVisiblePos +
                            "\nrealPosition = " + realPos +
                            "\nscrollPosition = " + scrollPosition);
                    // Posted so the selection is applied after the list has laid out. Failures are
                    // only logged.
                    binding.tgvAiDetection.post(() -> {
                        try {
                            binding.tgvAiDetection.setSelection(scrollPosition);
                        } catch (Exception e) {
                            LogUtil.e("ReplaySDCardFragment_AiTag", "scrollToAiTagRecListCurrentPosition catch exception: " + e.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * nValue is a percentage of the file's duration. Any value of 99 or more replays from the
     * start of the segment.
     */
    private void seekToReplay(SDCardRecFileInfo recFileInfo, int nValue) {
        LogUtil.d("ReplaySDCardFragment", "seekToReplay");
        if (mIsNewDevice) {
            if (recFileInfo != null) {
                if (nValue >= 99) {
                    NVTime startNVtime = recFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime();
                    startReplay(mRecListPosition, recFileInfo, startNVtime);
                } else if (mLoginHandle != null) {
                    long duration = recFileInfo.getDuration();
                    // The multiplication comes before the division to keep precision. For example,
                    // start + (600000 * 25) / 100 = start + 150000.
                    long playTime = recFileInfo.getStartTime() + (duration * nValue)
                            / 100;
                    LogUtil.d("ReplaySDCardFragment", "seekToReplay playTime = " +playTime);
                    NVTime startNvtime;
                    if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        // The local zone offset is in milliseconds and is subtracted here, so a
                        // UTC+8 device time moves back by 28800000 ms before going to the new
                        // platform.
                        startNvtime = new NVTime(playTime - TimeZone.getDefault()
                                .getOffset(System.currentTimeMillis()), true);
                    } else {
                        // Older platforms need the current replay stopped before starting at an
                        // absolute local time.
                        stopReplay();
                        startNvtime = new NVTime(playTime, false);
                    }
                    LogUtil.d("ReplaySDCardFragment", "startReplay 01");
                    startReplay(mRecListPosition, recFileInfo, startNvtime);
                }
            }
        } else if (recFileInfo != null) {
            LogUtil.d("ReplaySDCardFragment", "seekToReplay nValue = " + nValue);
            if (nValue >= 99) {
                resetSeekbarProgress();
                LogUtil.d("ReplaySDCardFragment", "startReplay 02");
                startReplay(mRecListPosition, recFileInfo, null);
            } else if (mIsReplaying) {
                mHSMediaPlayer.setPlayBackProgress(nValue);
            } else {
                LogUtil.d("ReplaySDCardFragment", "startReplay 03");
                startReplay(mRecListPosition, recFileInfo, null);
            }
        }
    }

    private void startPlayAiTagVideo(SDCardRecFileInfo recFileInfo, AiTagInfo aiTagInfo) {
        if (recFileInfo != null && aiTagInfo != null) {
            // Stored before seeking, so the selected tag is known while the replay restarts.
            lSelectedAiTagTimestamp = aiTagInfo.getAiTimestamp();
            long duration = recFileInfo.getDuration();
            long startTime = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS",
                    recFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime().formatToString2());
            // The tag's offset from the segment start, e.g. a tag 30000 ms after the start, is
            // converted into the percentage that seekToReplay expects.
            long seekTime = aiTagInfo.getAiTimestamp() - startTime;
            int seekValue = mActivity.getSeekToReplayValues(seekTime, duration);
            LogUtil.i("ReplaySDCardFragment_AiTag", "startPlayAiTagVideo seek to replay AI tag timestamp = " + aiTagInfo.getAiTimestamp() +
                    "\nduration = " + duration +
                    "\nstartTime = " + startTime +
                    "\nseekTime = " + seekTime +
                    "\nseekValue = " + seekValue
            );
            seekToReplay(recFileInfo, seekValue);
        }
    }

    /**
     * 点击切换屏幕
     */
    private void switchFourEyeScreen() {
        // Screen switching is ignored while recording.
        if (mIsRecording) return;
        // Falls back to vsPos 0 when the device or its ability info is missing.
        int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
        final int viewerWnd;
        // Only one switch dialog is shown at a time; the old one is closed before a new one is
        // made.
        if (mSwitchScreenDialog != null && mSwitchScreenDialog.isShowing()) {
            mSwitchScreenDialog.dismiss();
        }
        // Triple-eye devices map the current screen position to a window. Other devices use the
        // stored four-eye window.
        if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
            viewerWnd = HSDisplayUtils.getViewerWnd(vsPos, ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos));
        } else {
            viewerWnd = mFourEyeViewerWnd;
        }
        mSwitchScreenDialog = new SwitchScreenDialog(mActivity, mDeviceID, vsPos, viewerWnd).setListener((viewerWnd1, vsChn) -> {
            LogUtil.d("ReplaySDCardFragment", "onScreenSelected() called with: viewerWnd = [" + viewerWnd1 + "], vsChn = [" + vsChn + "]");
            mSwitchScreenDialog.dismiss();
            if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
                if (mIsPortrait) {
                    mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd1);
                } else {
                    mRealThreeEyePlayContext.landscapeSwitchSingleScreen(viewerWnd1);
                }
            } else {
                mRealFourEyePlayContext.portraitSwitchScreen(viewerWnd1);
            }
        });
        mSwitchScreenDialog.show();
    }

    private boolean isReplayRestrict4G() {
        // mDeviceInfo must be non-null here.
        boolean replayRestrict4G = GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel());
        // Returns true only when 4G data info exists and getIsAllowPreview() is 0. Missing 4G info
        // never restricts replay.
        if (replayRestrict4G && (mDevice4GDataBean != null && mDevice4GDataBean.getIsAllowPreview() == 0)) {
            LogUtil.d("ReplaySDCardFragment", "replayRestrict4G return true");
            return true;
        }
        LogUtil.d("ReplaySDCardFragment", "replayRestrict4G return false");
        return false;
    }

    /**
     * @param viewType 7：4G设备流量套餐到期
     * @param isShow   是否显示
     */
    private void changeDeviceStatusView(int viewType, boolean isShow) {
        LogUtil.d("ReplaySDCardFragment", "changeDeviceStatusView viewType:" + viewType + ", isShow:" + isShow);
        mViewType = viewType;

        // The 4G restriction overlay is hidden for every other view type, even when isShow is
        // true.
        if (viewType != 7) {
            binding.viewRestrict4g.setVisibility(View.GONE);
        }

        if (isShow) {
            binding.clDeviceStatus.setVisibility(View.VISIBLE);
            switch (viewType) {
                case 7:
                    // Replay is stopped whenever the expired-plan view is shown.
                    stopReplay();
                    // An online status other than 100 selects the alternate expired-plan message.
                    if (mDeviceInfo != null && mDeviceInfo.getnOnLineStat() != 100) {
                        binding.tvTip.setText(R.string.str_4g_data_plan_expired_2);
                    } else {
                        binding.tvTip.setText(R.string.str_4g_data_plan_expired);
                    }
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.tvOperate.setText(R.string.str_to_recharge);
                    binding.tvOperate.setVisibility(View.VISIBLE);
                    binding.viewRestrict4g.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            binding.clDeviceStatus.setVisibility(View.GONE);
        }
    }

    private void clickOperate() {
        LogUtil.d("ReplaySDCardFragment", "clickOperate mViewType: " + mViewType);
        // Only view type 7 has an action; other types do nothing.
        switch (mViewType) {
            case 7:
                mActivity.goTo4GRecharge(mDevice4GDataBean);
                break;
        }
    }

    private void refreshAiAlertServiceStatus() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiAlertServiceStatus");
        // Skipped entirely unless the AI alert service is enabled, which leaves the tag layout as
        // it was.
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (deviceAiAlarmServiceInfo != null &&
                    deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
            }
        }
    }

    private void initCloudServiceInfo() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "initCloudServiceInfo mDeviceID = " + mDeviceID);
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
            mNormalPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getNorm();
            LogUtil.d("ReplaySDCardFragment_AiTag", "initCloudServiceInfo mNormalPlanStatus = " + mNormalPlanStatus);
        } else {
            LogUtil.e("ReplaySDCardFragment_AiTag", "initCloudServiceInfo deviceCloudServiceInfo is null");
        }
    }

    private boolean isThreeCam(int vsPos) {
        // Only vsPos values 7 and 8 count as three-camera layouts.
        return vsPos == 7 || vsPos == 8;
    }

    /**
     * Holds the fragment through a weak reference, so the gesture detector does not keep it alive.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private WeakReference<ReplaySDCardFragment> mWeakReference;

        GestureListener(ReplaySDCardFragment context) {
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplaySDCardFragment fragment = mWeakReference.get();
            if (fragment != null) {
                fragment.handlePlayerSingleTap();
            }
            // Returns false, so the tap is not reported as consumed.
            return false;
        }
    }
}
