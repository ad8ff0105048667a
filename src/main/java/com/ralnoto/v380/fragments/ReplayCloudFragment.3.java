package com.ralnoto.v380.fragments;
import android.content.res.Configuration;
import android.view.View;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private final RealThreeEyePlayContext mRealThreeEyePlayContext;

    private final RealFourEyePlayContext mRealFourEyePlayContext;

    private DeviceInfo mDeviceInfo;
    private DeviceS3Info mDeviceS3Info;

    private MediaPlayerActivity mActivity;
    private boolean mIsTimeRulerMode;

    private boolean mIsExpandBottomLayout = false;


    private int mDoubleChannelMainWindowChn;

    private UCloudRecFileInfo mUCloudRecFileInfo;

    /**
     * Both retry counters start at 0. The refresh button sets them to 2 when they are exhausted.
     */
    private int mAiStatusRetryCount = 0, mCloudServiceStatusRetryCount = 0;
    /**
     * When this and mDeviceS3Info are both null, a refresh first starts a host-list request.
     */
    private String mGetRecFileHost = null;//查询录像文件的host

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is applied only while the cloud replay tab is selected, so this fragment does
        // not change full screen for another tab. mActivity must already be set when a
        // configuration change arrives.
        if (mActivity.isReplayCloudTabSelected()) {
            final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            LogUtil.i("ReplayCloudFragment", "onConfigurationChanged orientation = " + newConfig.orientation);
            ScreenSwitchUtils.setFullScreen(mActivity, mActivity.originalOption, isLandscape);
            // The orientation views are shown in portrait and hidden in landscape.
            showOrientationView(!isLandscape);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("ReplayCloudFragment", "onResume");
        super.onResume();
        doInOnResume();
    }

    @Override
    public void onPause() {
        LogUtil.d("ReplayCloudFragment", "onPause");
        super.onPause();
        doInOnPause();
    }

    @Override
    public void onStop() {
        LogUtil.d("ReplayCloudFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("ReplayCloudFragment", "onDestroyView");

        // The countdown, download-progress updates and thumbnail fetching are stopped before
        // super.onDestroyView, while the views still exist.
        cancelRefreshCountDownTimer();

        stopUpdateDownloadProgress();
        stopGetS3RecThumbnail();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("ReplayCloudFragment", "onDestroy");
        // Fragment-owned work is torn down before super.onDestroy.
        doInOnDestroy();
        super.onDestroy();
    }

    @Override
    protected int[] bindClickId() {
        // These ids are the ones onClicked branches on. The container layouts are listed so that
        // taps on them reach the final branch and do nothing.
        return new int[]{
                R.id.iv_play_center,
                R.id.iv_play,
                R.id.iv_play_speed,
                R.id.iv_pano_device_mode,
                R.id.iv_pano_device_play_mode,
                R.id.iv_share_rec_horizontal,
                R.id.iv_screenshot_horizontal,
                R.id.iv_download_horizontal,
                R.id.iv_cancel_download_horizontal,
                R.id.iv_gun_ball_display_mode_full,
                R.id.iv_switch_full,
                R.id.iv_picture_ctrl_full,
                R.id.iv_play_mode_0,
                R.id.iv_play_mode_4,
                R.id.iv_fall_back,
                R.id.iv_voice_setting,
                R.id.iv_change_orientation,
                R.id.ll_sd_card_tab,
                R.id.iv_expand,
                R.id.cl_previous_day_rec,
                R.id.cl_next_day_rec,
                R.id.ll_date_selection,
                R.id.tv_time_ruler_view_mode,
                R.id.tv_event_group_mode,
                R.id.tv_screenshot,
                R.id.tv_download,
                R.id.tv_cancel_download,
                R.id.tv_share,
                R.id.tv_delete_edit,
                R.id.tv_cancel,
                R.id.tv_delete,
                R.id.tv_refresh_rec_file,
                R.id.tv_activate_now,
                R.id.tv_one_click_enable,
                R.id.tv_bind_now,
                R.id.tv_refresh,
                R.id.tv_go_to_download_list,
                R.id.iv_download_list_close,
                R.id.cl_bottom_expand_layout,
                R.id.cl_no_rec_file_player_layout,
                R.id.cl_no_rec_file_bottom_layout,
                R.id.cl_not_yet_opened_player_layout,
                R.id.cl_cloud_record_bottom_layout,
                R.id.cl_check_status_failure_bottom_layout,
                R.id.cv_rec_operation_bar_layout,
                R.id.cv_rec_operation_bar_layout_edit,
                R.id.ll_player_operation_bar_right,
                R.id.cl_player_operation_bar,
                R.id.cl_leisure_player_layout,
                R.id.cl_check_status_failure_player_layout,
                R.id.ll_recording,
                R.id.pag_recording_full,
                R.id.cl_device_status,
                R.id.tv_operate,
                R.id.cl_bind_mini_plan_player_layout,
                R.id.ll_time_ruler_view_mode_layout_mini,
                R.id.tv_unlock,
                R.id.ll_unlock_official_plan_tips_layout,
                R.id.iv_close_cloud_replay_promotion,
                R.id.ll_play_speed_tips,
                R.id.tv_speed_05,
                R.id.tv_speed_1,
                R.id.tv_speed_2,
                R.id.tv_speed_4
        };
    }

    @Override
    protected void onClicked(View v) {
        // A click that CanClickUtil rejects for the 300 interval is dropped, so a quick double tap
        // does not run an action twice.
        if (!CanClickUtil.isCanClick(300)) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.iv_play_center || viewId == R.id.iv_play) {
            // While the bottom layout is expanded, a play tap only calls expandBottomLayout and
            // returns. Playback is toggled only by a tap made when the layout is not expanded.
            if (mIsExpandBottomLayout) {
                expandBottomLayout();
                return;
            }
            playOrPauseVideo();
        } else if (viewId == R.id.iv_play_speed) {
            // Any pending 10315 message on the base handler is removed before the speed changes,
            // so it cannot fire afterwards.
            mBaseFragmentHandler.removeMessages(10315);
            // 倍速
            changePlaySpeed();
        } else if (viewId == R.id.tv_speed_05) {
            // Four fixed speeds are offered: 0.5, 1, 2 and 4.
            realChangePlaySpeed(0.5f);
        } else if (viewId == R.id.tv_speed_1) {
            realChangePlaySpeed(1);
        } else if (viewId == R.id.tv_speed_2) {
            realChangePlaySpeed(2.0f);
        } else if (viewId == R.id.tv_speed_4) {
            realChangePlaySpeed(4.0f);
        } else if (viewId == R.id.iv_pano_device_mode) {
            extendedShowPlayerOperationBar();

            showModeSetting();
        } else if (viewId == R.id.iv_pano_device_play_mode) {
            extendedShowPlayerOperationBar();

            showPlayModeSetting();
        } else if (viewId == R.id.iv_play_mode_0) {
            extendedShowPlayerOperationBar();

            setDisplayMode0();
        } else if (viewId == R.id.iv_play_mode_4) {
            extendedShowPlayerOperationBar();

            setDisplayMode4();
        } else if (viewId == R.id.iv_fall_back) {
            extendedShowPlayerOperationBar();

            recFilePlayFallBack();
        } else if (viewId == R.id.iv_voice_setting) {
            extendedShowPlayerOperationBar();

            voiceSwitch();
        } else if (viewId == R.id.iv_change_orientation) {
            // The screen is toggled before the operation bar is extended.
            mActivity.toggleScreen();

            extendedShowPlayerOperationBar();
        } else if (viewId == R.id.ll_sd_card_tab) {
            switchToCardReplay();
        } else if (viewId == R.id.iv_expand) {
            expandBottomLayout();
        } else if (viewId == R.id.cl_previous_day_rec) {
            searchPreviousDayRecFile();
        } else if (viewId == R.id.cl_next_day_rec) {
            searchNextDayRecFile();
        } else if (viewId == R.id.ll_date_selection) {
            showCalendarDialog();
        } else if (viewId == R.id.tv_time_ruler_view_mode) {
            switchToTimeRulerViewMode();
        } else if (viewId == R.id.tv_event_group_mode) {
            switchToEventGroupMode();
        } else if (viewId == R.id.tv_screenshot) {
            screenshot();
        } else if (viewId == R.id.iv_screenshot_horizontal) {
            extendedShowPlayerOperationBar();

            screenshot();
        } else if (viewId == R.id.ll_recording || viewId == R.id.pag_recording_full) {
            clickRecording();
        } else if (viewId == R.id.tv_download) {
            // The download, cancel and share actions act on the current mUCloudRecFileInfo, which
            // may still be null if no file is selected.
            downloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.tv_cancel_download) {
            cancelDownloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.iv_cancel_download_horizontal) {
            extendedShowPlayerOperationBar();

            cancelDownloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.iv_download_horizontal) {
            extendedShowPlayerOperationBar();

            downloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.tv_share) {
            shareRecFile();
        } else if (viewId == R.id.iv_share_rec_horizontal) {
            extendedShowPlayerOperationBar();

            shareRecFile();
        } else if (viewId == R.id.tv_delete_edit) {
            deleteEditMode();
        } else if (viewId == R.id.tv_cancel) {
            editMode();
        } else if (viewId == R.id.tv_delete) {
            showDeleteRecFileDialog();
        } else if (viewId == R.id.tv_refresh_rec_file) {
            LogUtil.d("ReplayCloudFragment_AiTag", "onClicked 刷新 mAiStatusRetryCount = " + mAiStatusRetryCount);
            // The retry budgets are reset to 2 only when they are used up (zero or below); a count
            // that is still positive is kept as it is, so repeated refresh taps never raise it
            // above 2.
            if (mAiStatusRetryCount<=0){
                mAiStatusRetryCount=2;
            }
            if (mCloudServiceStatusRetryCount<=0){
                mCloudServiceStatusRetryCount=2;
            }
            // 刷新按钮
            if (mDeviceS3Info == null && mGetRecFileHost==null) {
                //如果信息都没获取到，那么先去获取再去查
                startGetRecHostList();
            }
            // The query starts with 0 straight after the host-list request. It does not wait for
            // that request, so it may run while the host and S3 info are still null.
            startGetRecDataNew(0);
        } else if (viewId == R.id.iv_gun_ball_display_mode_full) {
            extendedShowPlayerOperationBar();

            gunBallDisplayModeSetting();
        } else if (viewId == R.id.iv_switch_full) {
            extendedShowPlayerOperationBar();

            // Four-eye is checked before three-eye. Any other device falls back to the single-view
            // imageSwitch.
            if (isRealFourCam()) {
                mRealFourEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else if (isRealThreeCam()) {
                mRealThreeEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else {
                imageSwitch();
            }
        } else if (viewId == R.id.iv_picture_ctrl_full) {
            extendedShowPlayerOperationBar();

            if (isRealFourCam()) {
                mRealFourEyePlayContext.landscapePicInPicEnableSwitch(mDoubleChannelMainWindowChn);
            } else if (isRealThreeCam()) {
                // The three-eye context takes no channel for picture-in-picture, unlike the
                // four-eye one.
                mRealThreeEyePlayContext.landscapePicInPicEnableSwitch();
            } else {
                picInPicSetting();
            }
        } else if (viewId == R.id.tv_activate_now || viewId == R.id.tv_one_click_enable) {
            openCloudService();
        } else if (viewId == R.id.tv_unlock) {
            // With the reward-video switch on, the guide dialog is shown instead of opening the
            // service directly. It gets true when not in time-ruler mode.
            if (GlobalDefines.sIsRewardVideoADSwitchON) {
                showGuideBuyUcloudDialog(!mIsTimeRulerMode);
            } else {
                openCloudService();
            }
        } else if (viewId == R.id.tv_bind_now) {
            // A null mDeviceInfo is sent as device id 0.
            mActivity.bindCloudService(mDeviceInfo != null ? mDeviceInfo.getnDevID() : 0);
        } else if (viewId == R.id.tv_refresh) {
            queryCloudServiceInfo(6);
        } else if (viewId == R.id.tv_go_to_download_list) {
            goToDownloadList();
        } else if (viewId == R.id.iv_download_list_close) {
            closeDownloadList();
        } else if (viewId == R.id.tv_operate) {
            clickOperate();
        } else if (viewId == R.id.ll_unlock_official_plan_tips_layout || viewId == R.id.ll_play_speed_tips) {
            goToUnlockOfficialPlan();
        } else if (viewId == R.id.iv_close_cloud_replay_promotion) {
            closeUnlockOfficialPlanPromotion();
        } else if (viewId == R.id.cl_bottom_expand_layout
                || viewId == R.id.cl_no_rec_file_player_layout
                || viewId == R.id.cl_no_rec_file_bottom_layout
                || viewId == R.id.cl_not_yet_opened_player_layout
                || viewId == R.id.cl_cloud_record_bottom_layout
                || viewId == R.id.cl_check_status_failure_bottom_layout
                || viewId == R.id.cv_rec_operation_bar_layout
                || viewId == R.id.cv_rec_operation_bar_layout_edit
                || viewId == R.id.ll_player_operation_bar_right
                || viewId == R.id.cl_player_operation_bar
                || viewId == R.id.cl_leisure_player_layout
                || viewId == R.id.cl_check_status_failure_player_layout
                || viewId == R.id.cl_bind_mini_plan_player_layout
                || viewId == R.id.ll_time_ruler_view_mode_layout_mini) {
            // do nothing
        }
    }


}
