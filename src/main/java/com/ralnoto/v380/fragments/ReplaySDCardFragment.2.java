package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.SaveLogToDisk;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.List;

/**
 * This fragment shows SD card replay: it searches the card for files, plays them and handles
 * speed, screenshots, downloads and multi-lens display.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private boolean mIsReplaying;
    private boolean mIsTimeRulerMode;
    private boolean mIsExpandBottomLayout;
    private LoginHandle mLoginHandle;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private int mAction;
    private MediaPlayerActivity mActivity;
    private boolean mIsSearchingRecData;
    private List<SDCardRecFileInfo> mAllRecInfoList;
    private boolean mIsRecording;
    private int mDoubleChannelMainWindowChn;

    @Override
    protected int[] bindClickId() {
        // Every id listed here must match a branch in onClicked; the container ids are matched by
        // the empty branch at the end.
        return new int[]{R.id.tv_go_to_record_no_sd_card, R.id.iv_play_center, R.id.iv_play, R.id.tv_reconnect
            , R.id.iv_play_speed, R.id.iv_pano_device_mode, R.id.iv_pano_device_play_mode
            , R.id.iv_screenshot_horizontal, R.id.iv_download_horizontal, R.id.iv_cancel_download_horizontal
            , R.id.iv_gun_ball_display_mode_full, R.id.iv_switch_full, R.id.iv_picture_ctrl_full
            , R.id.iv_play_mode_0, R.id.iv_play_mode_4, R.id.iv_fall_back, R.id.iv_voice_setting
            , R.id.iv_change_orientation, R.id.ll_cloud_tab, R.id.iv_expand, R.id.cl_previous_day_rec
            , R.id.cl_next_day_rec, R.id.ll_date_selection, R.id.tv_time_ruler_view_mode, R.id.tv_event_group_mode
            , R.id.cl_cloud_record_tips_layout, R.id.iv_close_cloud_record_tips, R.id.tv_refresh_rec_file
            , R.id.tv_screenshot, R.id.tv_download, R.id.tv_cancel_download, R.id.tv_download_setting
            , R.id.tv_recording_setting, R.id.tv_switch_screen, R.id.ll_play_speed_tips
            , R.id.tv_exit_private_mode, R.id.tv_go_to_record_device_offline, R.id.cl_bottom_expand_layout
            , R.id.cl_no_sd_card_support_cloud_player_layout, R.id.cl_no_sd_card_only_card_replay_player_layout
            , R.id.cl_no_rec_file_player_layout, R.id.cl_device_offline_player_layout, R.id.cl_no_sd_card_bottom_layout
            , R.id.cl_device_offline_bottom_layout, R.id.cv_rec_operation_bar_layout, R.id.ll_player_operation_bar_right
            , R.id.cl_player_operation_bar, R.id.cl_private_mode_player_layout, R.id.cl_private_mode_bottom_layout
            , R.id.cl_connect_timeout_player_layout, R.id.ll_recording, R.id.pag_recording_full, R.id.cl_device_status
            , R.id.tv_operate, R.id.tv_speed_1, R.id.tv_speed_2, R.id.tv_speed_4, R.id.tv_speed_8, R.id.tv_speed_16};
    }

    @Override
    protected void onClicked(View v) {
        // Every registered view, including the containers that do nothing, goes through the 300 ms
        // click throttle.
        if (!CanClickUtil.isCanClick(300)) return;
        if (v.getId() == R.id.iv_play_center || v.getId() == R.id.iv_play || v.getId() == R.id.tv_reconnect) {
            // While the bottom layout is expanded, the play, center and reconnect buttons collapse
            // it and do not play or pause.
            if (mIsExpandBottomLayout) {
                expandBottomLayout();
            } else {
                playOrPauseVideo();
            }
        } else if (v.getId() == R.id.iv_play_speed) {
            // A pending operation bar toggle (10315) is cancelled so that the bar does not hide
            // while the speed choice is open.
            mBaseFragmentHandler.removeMessages(10315);
            changePlaySpeed();
        } else if (v.getId() == R.id.tv_speed_1){
            realChangePlaySpeed(1F);
        } else if (v.getId() == R.id.tv_speed_2){
            realChangePlaySpeed(2F);
        } else if (v.getId() == R.id.tv_speed_4){
            realChangePlaySpeed(4F);
        } else if (v.getId() == R.id.tv_speed_8){
            realChangePlaySpeed(8F);
        } else if (v.getId() == R.id.tv_speed_16){
            realChangePlaySpeed(16F);
        } else if (v.getId() == R.id.iv_pano_device_mode) {
            extendedShowPlayerOperationBar();
            showModeSetting();
        } else if (v.getId() == R.id.iv_pano_device_play_mode) {
            extendedShowPlayerOperationBar();
            showPlayModeSetting();
        } else if (v.getId() == R.id.iv_play_mode_0) {
            extendedShowPlayerOperationBar();
            setDisplayMode0();
        } else if (v.getId() == R.id.iv_play_mode_4) {
            extendedShowPlayerOperationBar();
            setDisplayMode4();
        } else if (v.getId() == R.id.iv_fall_back) {
            extendedShowPlayerOperationBar();
            recFilePlayFallBack();
        } else if (v.getId() == R.id.iv_voice_setting) {
            extendedShowPlayerOperationBar();
            voiceSwitch();
        } else if (v.getId() == R.id.iv_change_orientation) {
            extendedShowPlayerOperationBar();
            mActivity.toggleScreen();
        } else if (v.getId() == R.id.ll_cloud_tab) {
            switchToCloudReplay(mAction);
        } else if (v.getId() == R.id.tv_go_to_record_no_sd_card || v.getId() == R.id.ll_play_speed_tips || v.getId() == R.id.cl_cloud_record_tips_layout || v.getId() == R.id.tv_go_to_record_device_offline) {
            int actionId = mAction;
            // A tip or "go to record" tap opens cloud replay with action 9 in two cases: the bind
            // status is 10 and the current action is not 8, or a 3-day pre-record plan is bound.
            // Otherwise the current action is passed on unchanged.
            if ((mBindStatus == 10 && mAction != 8) || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) {
                actionId = 9;
            }
            switchToCloudReplay(actionId);
        } else if (v.getId() == R.id.tv_exit_private_mode) {
            exitPrivateMode();
        } else if (v.getId() == R.id.iv_expand) {
            expandBottomLayout();
        } else if (v.getId() == R.id.cl_previous_day_rec) {
            searchPreviousDayRecFile();
        } else if (v.getId() == R.id.cl_next_day_rec) {
            searchNextDayRecFile();
        } else if (v.getId() == R.id.ll_date_selection) {
            showCalendarDialog();
        } else if (v.getId() == R.id.tv_time_ruler_view_mode) {
            switchToTimeRulerViewMode();
        } else if (v.getId() == R.id.tv_event_group_mode) {
            switchToEventGroupMode();
        } else if (v.getId() == R.id.iv_close_cloud_record_tips) {
            closeCloudRecordTips();
        } else if (v.getId() == R.id.tv_screenshot) {
            screenshot();
        } else if (v.getId() == R.id.iv_screenshot_horizontal) {
            extendedShowPlayerOperationBar();
            screenshot();
        } else if (v.getId() == R.id.ll_recording || v.getId() == R.id.pag_recording_full) {
            clickRecording();
        } else if (v.getId() == R.id.tv_download) {
            downloadRecFile();
        } else if (v.getId() == R.id.tv_cancel_download) {
            cancelDownloadRecFile();
        } else if (v.getId() == R.id.iv_cancel_download_horizontal) {
            extendedShowPlayerOperationBar();
            cancelDownloadRecFile();
        } else if (v.getId() == R.id.iv_download_horizontal) {
            extendedShowPlayerOperationBar();
            downloadRecFile();
        } else if (v.getId() == R.id.tv_refresh_rec_file) {
            LogUtil.d("ReplaySDCardFragment_AiTag", "onClicked 刷新 mAiStatusRetryCount = " + mAiStatusRetryCount);
            // A manual refresh restores two AI status retries, but only once the count is used up.
            // A positive count is left as it is.
            if (mAiStatusRetryCount <= 0) {
                mAiStatusRetryCount = 2;
            }
            startGetRecDataNew(0);
        } else if (v.getId() == R.id.iv_gun_ball_display_mode_full) {
            extendedShowPlayerOperationBar();
            gunBallDisplayModeSetting();
        } else if (v.getId() == R.id.iv_switch_full) {
            extendedShowPlayerOperationBar();
            // The four-camera check runs before the three-camera check. Without a login handle the
            // plain image switch is used.
            if (null != mLoginHandle && isRealFourCam(mLoginHandle.getVideoSplicing())) {
                mRealFourEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else if (null != mLoginHandle && isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                mRealThreeEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else {
                imageSwitch();
            }
        } else if (v.getId() == R.id.iv_picture_ctrl_full) {
            extendedShowPlayerOperationBar();
            if (null != mLoginHandle && isRealFourCam(mLoginHandle.getVideoSplicing())) {
                mRealFourEyePlayContext.landscapePicInPicEnableSwitch(mDoubleChannelMainWindowChn);
            } else if (null != mLoginHandle && isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                // The three-camera picture-in-picture switch takes no channel, unlike the
                // four-camera one.
                mRealThreeEyePlayContext.landscapePicInPicEnableSwitch();
            } else {
                picInPicSetting();
            }
        } else if (v.getId() == R.id.tv_download_setting) {
            concentrateDownloadParamSetting(false, 0);
        } else if (v.getId() == R.id.tv_recording_setting) {
            concentrateRecordSetting();
        } else if (v.getId() == R.id.tv_switch_screen) {
            switchFourEyeScreen();
        } else if (v.getId() == R.id.tv_operate) {
            clickOperate();
        } else if (v.getId() == R.id.cl_bottom_expand_layout
                || v.getId() == R.id.cl_no_sd_card_support_cloud_player_layout
                || v.getId() == R.id.cl_no_sd_card_only_card_replay_player_layout
                || v.getId() == R.id.cl_no_rec_file_player_layout
                || v.getId() == R.id.cl_device_offline_player_layout
                || v.getId() == R.id.cl_no_sd_card_bottom_layout
                || v.getId() == R.id.cl_device_offline_bottom_layout
                || v.getId() == R.id.cv_rec_operation_bar_layout
                || v.getId() == R.id.ll_player_operation_bar_right
                || v.getId() == R.id.cl_player_operation_bar
                || v.getId() == R.id.cl_private_mode_player_layout
                || v.getId() == R.id.cl_private_mode_bottom_layout
                || v.getId() == R.id.cl_connect_timeout_player_layout
                || v.getId() == R.id.cl_device_status) {
            // Do nothing
        }
    }

    private int mBindStatus;
    private int mRecDataRefreshType;
    private int mAiStatusRetryCount;
    private int mDeviceID;
    private boolean mIsEnterOperation;
    private boolean mIsFirstReplay;
    private int mNormalPlanStatus;
    private DeviceInfo mDeviceInfo;
    private AiObject mAiObject;
    private long mCurrentReplayPositionTime;

    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("ReplaySDCardFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 1010:
                LogUtil.d("ReplaySDCardFragment", "handle message play status " + msg.arg1);
                // States 1 and 6 show loading. Any running recording is stopped first so that it
                // does not continue across the reload. Controls stay disabled until state 0
                // arrives.
                if (msg.arg1 == 1 || msg.arg1 == 6) {
                    if (mIsRecording) {
                        stopRecord(false);
                    }
                    startLoadingUI();
                    changeViewEnable(false);
                } else if (msg.arg1 == 2) {
                    int pos = msg.arg2;
                    ((FragmentReplaySdCardBinding) binding).seekbarPlayer.setProgress(pos);
                    if (mSdCardRecFileInfo != null) {
                        // The seek bar position is treated as a percentage of the file, so the
                        // time is duration × pos / 100. Multiplying before dividing keeps the
                        // precision: with a duration of 600 and pos 25 this gives 150, whereas
                        // dividing 25 by 100 first would give 0.
                        mCurrentReplayPositionTime = mSdCardRecFileInfo.getDuration() * pos / 100L;
                    }
                    LogUtil.d("ReplaySDCardFragment", "handleMessage mCurrentReplayPositionTime = " + mCurrentReplayPositionTime);
                    // The connect-timeout layout is hidden as soon as progress arrives during
                    // replay.
                    if (mIsReplaying && ((FragmentReplaySdCardBinding) binding).clConnectTimeoutPlayerLayout.getVisibility() == View.VISIBLE) {
                        ((FragmentReplaySdCardBinding) binding).clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
                    }
                } else if (msg.arg1 == 0) {
                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                        AutoTestManager.getInstance().onSDCardReplayFinish(256);
                    }
                    // The playback start time is shown and logged (type 6) only when beta mode,
                    // the developer option and the search time option are all on. The log file
                    // name falls back to unknownDid.txt when there is no login handle.
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                        long time = System.currentTimeMillis() - GlobalDefines.sStartFilePlaybackTimestamp;
                        ((FragmentReplaySdCardBinding) binding).tvFilePlaybackTime.setText("回放耗时:" + time + "ms");
                        ((FragmentReplaySdCardBinding) binding).tvFilePlaybackTime.setVisibility(View.VISIBLE);
                        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                        logInfo.type = 6;
                        logInfo.fileName = (null != mLoginHandle ? (mLoginHandle.getnDeviceID() + ".txt") : "unknownDid.txt");
                        logInfo.msg = "time=" + time;
                        SaveLogToDisk.getInstance().addLogInfo2(logInfo);
                    }
                    stopLoadingUI();
                    changeViewEnable(true);

                    if(mIsFirstReplay){
                        mIsFirstReplay = false;
                        showOrHidePlayerOperationBar();
                    }

                    // The P2P status is set to 1 only for a device whose P2P start has been
                    // recorded.
                    if (MqttHelper.getInstance().isP2PStart(mDeviceInfo.getnDevID())) {
                        MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                    }
                }
                break;
            case 10800:
                // The searching flag is cleared before any other check, so a failed or restricted
                // search never leaves it set.
                mIsSearchingRecData = false;
                // The search time is logged to disk (type 4) in any beta mode. The on-screen text
                // also needs the developer option and the search time option.
                if (GlobalConfiguration.sIsBetaMode) {
                    long time = System.currentTimeMillis() - GlobalDefines.sStartSearchTFRecTimestamp;
                    SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                    logInfo.type = 4;
                    logInfo.fileName = (null != mLoginHandle ? (mLoginHandle.getnDeviceID() + ".txt") : "unknownDid.txt");
                    logInfo.msg = "time=" + time;
                    SaveLogToDisk.getInstance().addLogInfo2(logInfo);
                }
                if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                    if (msg.arg1 == 10000) {
                        ((FragmentReplaySdCardBinding) binding).tvRecFileSearchTime.setText("搜索耗时:" + (System.currentTimeMillis() - GlobalDefines.sStartSearchTFRecTimestamp) + "ms");
                        ((FragmentReplaySdCardBinding) binding).tvRecFileSearchTime.setVisibility(View.VISIBLE);
                    } else {
                        ((FragmentReplaySdCardBinding) binding).tvRecFileSearchTime.setText("搜索未成功");
                        ((FragmentReplaySdCardBinding) binding).tvRecFileSearchTime.setVisibility(View.VISIBLE);
                    }
                }
                mActivity.dismissLoadingDialog();
                // A 4G replay restriction takes precedence over the search result. While it
                // applies, only status view 7 is shown: the file list is not screened, no file is
                // played, and the AI dialog check below is skipped.
                if (isReplayRestrict4G()) {
                    changeDeviceStatusView(7, true);
                } else {
                    changeDeviceStatusView(-1, false);
                    if (msg.arg1 == 10000) {
                        screenRecFileByPeriod();
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                            if (null != mAllRecInfoList && mAllRecInfoList.size() > 0) {
                                AutoTestManager.getInstance().onSDCardSearchFinish(256);
                                AutoTestManager.getInstance().onSDCardReplayStart();
                                getLatestRecFile(true);
                            } else {
                                AutoTestManager.getInstance().onSDCardSearchFinish(-1000);
                            }
                            // In auto-test mode the handler returns here. This skips both the
                            // refresh-type branch and the AI dialog check, and mIsEnterOperation
                            // keeps its value.
                            return;
                        }
                        LogUtil.d("ReplaySDCardFragment", "handleMessage mRecDataRefreshType = " + mRecDataRefreshType);
                        // Refresh type 0 starts the latest file. Any other type only refreshes the
                        // record data shown.
                        if (mRecDataRefreshType == 0) {
                            getLatestRecFile(true);
                        } else {
                            refreshRecData();
                        }
                    } else {
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                            AutoTestManager.getInstance().onSDCardSearchFinish(msg.arg2);
                        }
                        // An arg2 of -2 means the search found no SD card. Every other failure
                        // code goes to the no-record layout, which receives the code.
                        if (msg.arg2 == -2) {
                            showNoSDCardLayout();
                        } else {
                            showNoRecFileLayout(msg.arg2);
                        }
                    }
                    // The AI dialog appears only after entering through an operation, with AI
                    // alert support on, an AI object present and a device that is not shared.
                    // mIsEnterOperation is cleared on both paths, so the dialog appears at most
                    // once per entry.
                    if (GlobalConfiguration.sIsSupportAiAlertService && mIsEnterOperation) {
                        if (mAiObject != null) {
                            if (mDeviceInfo != null && mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                                mIsEnterOperation = false;
                                mActivity.showPennyDialog(mDeviceID, mAiObject, 28, true);
                                return;
                            }
                        }
                    }
                    LogUtil.e("ReplaySDCardFragment_AiTag", "不符合条件showPennyDialog");
                    mIsEnterOperation = false;
                }
                break;
            case 10180:
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        LogUtil.d("ReplaySDCardFragment", "handleMessage: get4GFlow dataBean=" + dataBean);
                        if (dataBean != null) {
                            mDevice4GDataBean = dataBean;
                            // A 4G card that disallows preview shows status view 7. Any other
                            // value clears the status view. The data bean is stored in either
                            // case.
                            if (dataBean.getIsAllowPreview() == 0) {
                                changeDeviceStatusView(7, true);
                            } else {
                                changeDeviceStatusView(-1, false);
                            }
                        }
                    }
                } else if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                    showToast("查询4G流量信息失败", 0);
                }
                break;
            case 10169:
                updateRecFileDownloadProgressView();
                break;
            // The fade-out animation is set before the tips are hidden so that they leave
            // gradually.
            case 10801:
                ((FragmentReplaySdCardBinding) binding).llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                ((FragmentReplaySdCardBinding) binding).llPlaySpeedTips.setVisibility(View.GONE);
                break;
            case 10603:
                if (mIsReplaying && mIsTimeRulerMode) {
                    if (mLoginHandle != null) {
                        int videoPlatform = mLoginHandle.getPlatformType();
                        // Only platforms older than DEVICE_PLATFORM_TYPE_NEW move to the next file
                        // here, and only while replaying in time ruler mode. A running recording
                        // is stopped first so that one recording never spans two files.
                        if (videoPlatform < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            if (mIsRecording) {
                                stopRecord(false);
                            }
                            readNextFile();
                        }
                    }
                }
                break;
            case 10315:
                showOrHidePlayerOperationBar();
                break;
            case 10602:
                handleLoginHandleExpired();
                break;
        }
    }

    public static ReplaySDCardFragment newInstance() {
        Bundle args = new Bundle();
        ReplaySDCardFragment fragment = new ReplaySDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bind status and the action are stored under the keys BIND_STATUS and ACTION. The
     * no-argument version sets neither key.
     */
    public static ReplaySDCardFragment newInstance(int bindStatus, int action) {
        Bundle args = new Bundle();
        args.putInt("BIND_STATUS", bindStatus);
        args.putInt("ACTION", action);
        ReplaySDCardFragment fragment = new ReplaySDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
