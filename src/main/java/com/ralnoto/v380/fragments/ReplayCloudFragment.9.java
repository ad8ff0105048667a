package com.ralnoto.v380.fragments;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    private boolean mIsEditMode;

    private boolean mIsPlayCompleted;

    // 点击了停止按钮
    private boolean mIsClickStop;

    private boolean mIsLockFileSelected;

    private boolean mIsOpenPicInPic;

    // 是否支持云录像分享
    private boolean mIsSupportShareUCloudRec;

    // 是否竖屏
    private boolean mIsPortrait;

    // 录像回看播放时间轴模式
    private boolean mIsTimeRulerMode;

    private boolean mIsRecording;

    private int mPlayerContainerWidth;

    private int mPlayerContainerHeight;

    // 设备是否绑定小型化官方套餐
    private int mMiniPlanStatus;

    // 视频拼接模式
    private int mVideoSplicing;

    // 设备的绑定狀態
    private int mBindStatus;

    private int mAction;

    // 全景模式
    private int mPlayMode;

    // 播放模式
    private int mMode;

    // 双目画面显示模式
    private int mDoubleChannelDisplayMode;

    // 双目 画中画|左右拼接 模式操作，主画面通道
    private int mDoubleChannelModeType;
    private int mDoubleChannelPicInPicPos;
    private int mDoubleChannelMainWindowChn;

    private boolean mIsPanoDevice;

    private CommonBottomDialog mStopPlayBottomDialog;

    private CommonBottomDialog mStopDownloadBottomDialog;

    private int mDeviceID;

    private MediaPlayerActivity mActivity;

    private int mRecListPosition;

    private boolean mIsOnPause;

    private HSMediaPlayer mHSMediaPlayer;

    private boolean mIsReplaying;

    /**
     * Auto start is refused after playback has completed, after the user pressed stop, or while a
     * lock file is selected. It is also refused for a device bound to the mini plan while in
     * time-ruler mode.
     */
    private boolean shouldAutoStartReplay() {
        LogUtil.d("ReplayCloudFragment", "shouldAutoStartReplay \n"
                + "mIsPlayCompleted = " + mIsPlayCompleted + "\n"
                + "mIsClickStop = " + mIsClickStop + "\n"
                + "mIsLockFileSelected = " + mIsLockFileSelected + "\n"
                + "mMiniPlanStatus = " + mMiniPlanStatus + "\n"
                + "mIsTimeRulerMode = " + mIsTimeRulerMode);
        if (mIsPlayCompleted || mIsClickStop || mIsLockFileSelected) {
            return false;
        }

        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsTimeRulerMode) {
            return false;
        }
        return true;
    }

    /**
     * Runs only while the cloud replay tab is selected, and only once. mIsOnPause is set before
     * the teardown, so a repeated call returns early.
     */
    private void doInOnPause() {
        // 如果云录像回看不是当前选中的 tab，就不走下面的逻辑
        if (!mActivity.isReplayCloudTabSelected()) {
            return;
        }

        if (mIsOnPause) {
            return;
        }
        mIsOnPause = true;

        // Lets the screen turn off again while the replay is paused.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogUtil.d("ReplayCloudFragment_AiTag", "doInOnPause mRecListPosition = " + mRecListPosition);
        // Replay is stopped before the GL view is paused.
        stopReplay();
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
        }
        updateThreeEyePlayerBorderVisible(-1);
        binding.screenNameView.collapse(false);
    }

    /**
     * Speed is reset to 1.0 and the time callback cleared before release. The field is then nulled
     * so later null checks skip the released player.
     */
    private void doInOnDestroy() {
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.setPlayBackSpeed(1.0f);
            mHSMediaPlayer.setTimeCallback(null);
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
        // 销毁海外奖励广告资源
        destroyRewardVideoAdOversea();
    }

    /**
     * Applies portrait or landscape visibility to every control and reconfigures the player view.
     * The flag is pushed to both tv-visible states first, so they match mIsPortrait.
     */
    private void showOrientationView(boolean isShowPortrait) {
        LogUtil.d("ReplayCloudFragment", "showOrientationView isShowPortrait = " + isShowPortrait);
        mIsPortrait = isShowPortrait;
        mThreeCamTvVisibleState.setPortrait(isShowPortrait);
        mFourCamTvVisibleState.setPortrait(isShowPortrait);

        if (mIsPortrait) {
            mActivity.showTopBar(true);
            binding.ivChangeOrientation.setSelected(false);
            binding.llFunctionSwitchLayout.setVisibility(mActivity.mIsOnlyShowCloudReplayFunction ? View.GONE : View.VISIBLE);
            binding.clBottomExpandLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            binding.ivShareRecHorizontal.setVisibility(View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.GONE);
            binding.llDownloadHorizontal.setVisibility(View.GONE);
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.GONE);
            binding.pagRecordingFull.setVisibility(View.GONE);
            // In portrait time-ruler mode the progress row is INVISIBLE rather than GONE, and
            // download progress appears only while a download is running.
            if (mIsTimeRulerMode) {
                binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
                if (HttpDownloader.getInstance().isDownloading()) {
                    showTimeRulerDownloadProgressLayout();
                }
            } else {
                binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            }

            // 横屏收起，还原底部按钮（竖屏）
            if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }

            final boolean isThreeCameraDevice = isThreeCam();
            final boolean isThreeEyeDevice = isRealThreeCam();
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                if (isRealFourCam()) {
                    // The posted lambda reads mDoubleChannelMainWindowChn when the handler runs
                    // it, not when it is posted. A change to the field in between is what the play
                    // context will receive.
                    mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(true, false, mDoubleChannelMainWindowChn));
                } else if (isThreeEyeDevice) {
                    mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(true));
                } else {
                    if (isThreeCameraDevice) {
                        // In portrait, a three-camera device gets mode type 19 when splicing is 7
                        // and 10 otherwise, and its main channel is reset to 0.
                        mDoubleChannelModeType = mVideoSplicing == 7 ? 19 : 10;
                    } else {
                        mDoubleChannelModeType = 0;
                    }
                    mDoubleChannelMainWindowChn = 0;

                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    if (isThreeCameraDevice) {
                        mHSMediaPlayer.getGLFisheyeView().setStretch(true);
                    }
                }
            }

            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();

            if (mIsPanoDevice) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.VISIBLE);
                if (mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                }
            } else {
                if (binding.llPanoDeviceDisplayModeSettingLayout.getVisibility() == View.VISIBLE) {
                    binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.GONE);
                }
            }

            // A stored non-zero container size is reused as the aspect ratio. If either side is 0,
            // the layout is built from scratch.
            if (mPlayerContainerWidth != 0 && mPlayerContainerHeight != 0) {
                setPlayerContainerDimensionRatio(true, mPlayerContainerWidth, mPlayerContainerHeight);
            } else {
                initPlayerLayout();
            }
        } else {
            mActivity.showTopBar(false);
            binding.ivChangeOrientation.setSelected(true);
            binding.llFunctionSwitchLayout.setVisibility(View.GONE);
            binding.clBottomExpandLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);

            binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            // Landscape always hides the time-ruler download progress. The horizontal ruler
            // replaces the seek bar only in time-ruler mode.
            hideTimeRulerRecDownloadProgressLayout();
            if (mIsTimeRulerMode) {
                binding.seekbarPlayer.setVisibility(View.GONE);
                binding.timeRulerViewHorizontal.setVisibility(View.VISIBLE);
            } else {
                binding.seekbarPlayer.setVisibility(View.VISIBLE);
                binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            }
            binding.ivShareRecHorizontal.setVisibility(mIsSupportShareUCloudRec ? View.VISIBLE : View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.VISIBLE);
            binding.llDownloadHorizontal.setVisibility(View.VISIBLE);
            // The full-screen recording indicator follows the visibility of the portrait recording
            // indicator.
            if (binding.llRecording.getVisibility() == View.VISIBLE) {
                binding.pagRecordingFull.setVisibility(View.VISIBLE);
            } else {
                binding.pagRecordingFull.setVisibility(View.GONE);
            }
            // mIsOpenPicInPic is set to true here, before the mode types below are picked. So for
            // three-camera devices the mode type is 12, and for display mode 2 it is 2.
            mIsOpenPicInPic = true;
            final boolean isThreeCameraDevice = isThreeCam();
            final boolean isThreeEyeDevice = isRealThreeCam();
            if (isRealFourCam()) {
                mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(false, false, mDoubleChannelMainWindowChn));
            } else if (isThreeEyeDevice) {
                // Real three-eye and four-eye devices hand the layout change to their play
                // context. Only the other devices have their sub-view type and main channel set
                // directly below.
                mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(false));
            } else {
                if (isThreeCameraDevice) {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 12 : 16;
                    mDoubleChannelMainWindowChn = 0;
                } else {
                    if (mDoubleChannelDisplayMode == 2) {
                        mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                    } else {
                        mDoubleChannelModeType = 1;
                    }
                    // In landscape, splicing mode 3 makes channel 1 the main window. Every other
                    // value uses channel 0.
                    mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                }

                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);

                    if (isThreeCameraDevice) {
                        HSDisplayViewContext.setFullScreen(false, 0);
                        mHSMediaPlayer.getGLFisheyeView().setStretch(false);
                    }
                }
            }

            if (isDoubleMode()) {
                checkShouldShowGunBallButtons();
            }

            if (binding.llPanoDeviceDisplayModeSettingLayout.getVisibility() == View.VISIBLE) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.GONE);
            }
            dismissPlayModeSetting();

            // For a panorama device in landscape, mode 0 switches the view to mode 12. Mode 1
            // shows the horizontal display mode settings instead.
            if (mIsPanoDevice) {
                if (mMode == 0) {
                    if (mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setMode(12);
                    }
                } else if (mMode == 1) {
                    binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.VISIBLE);
                }
            }
            setPlayerContainerDimensionRatio(false, 0, 0);
        }
    }

    /**
     * Switching is blocked in edit mode. An active download or replay must be confirmed away
     * first.
     */
    private void switchToCardReplay() {
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            if (HttpDownloader.getInstance().isDownloading()) {
                // The dialog is stored in a field so the confirm callback can dismiss it. Each
                // call builds a new one and replaces the previous reference.
                mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                        .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                        .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                        .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                HttpDownloader.getInstance().cancelAll();
                                mStopDownloadBottomDialog.dismiss();
                                // After confirming, the method calls itself, so edit mode,
                                // download, recording and replaying are checked again. The switch
                                // to card replay happens only on a pass where none of them
                                // applies.
                                switchToCardReplay();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                mStopDownloadBottomDialog.show();
            } else if (mIsReplaying) {
                // While recording, the user is first asked to stop the recording. Stopping
                // playback is asked on the next pass.
                if (mIsRecording) {
                    mActivity.showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_stop_record_content), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            stopRecord(false);
                            switchToCardReplay();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }, dialog -> {

                    });
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                            .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                            .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                            .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                            .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    stopReplay();
                                    mStopPlayBottomDialog.dismiss();
                                    switchToCardReplay();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mStopPlayBottomDialog.show();
                }
            } else {
                // Timers and download progress updates are stopped before control passes to the
                // card replay function.
                cancelRefreshCountDownTimer();
                stopUpdateDownloadProgress();
                if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.GONE) {
                    binding.llPlaySpeedTips.setVisibility(View.GONE);
                }
                mActivity.switchReplayFunction(2, mBindStatus, mAction);
            }
        }
    }

    private void goToUnlockOfficialPlan() {
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            if (HttpDownloader.getInstance().isDownloading()) {
                mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                        .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                        .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                        .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                HttpDownloader.getInstance().cancelAll();
                                mStopDownloadBottomDialog.dismiss();
                                // Same confirm-and-retry sequence as switchToCardReplay. The last
                                // step opens the cloud service instead of switching replay type.
                                goToUnlockOfficialPlan();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                mStopDownloadBottomDialog.show();
            } else if (mIsReplaying) {
                if (mIsRecording) {
                    mActivity.showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_stop_record_content), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            stopRecord(false);
                            goToUnlockOfficialPlan();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }, dialog -> {

                    });
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                            .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                            .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                            .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                            .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    stopReplay();
                                    mStopPlayBottomDialog.dismiss();
                                    goToUnlockOfficialPlan();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mStopPlayBottomDialog.show();
                }
            } else {
                cancelRefreshCountDownTimer();
                stopUpdateDownloadProgress();
                openCloudService();
            }
        }
    }

    /**
     * The close time is stored per device ID.
     */
    private void closeUnlockOfficialPlanPromotion() {
        binding.llUnlockOfficialPlanTipsLayout.setVisibility(View.GONE);
        // 此时隐藏，并记录此时时间
        SPUtil.setReplayCloseUnlockOfficialPlanPromotionTime(mActivity, mDeviceID, System.currentTimeMillis());
    }

    /**
     * Returns at once if time-ruler mode is already on, so the list is not scrolled again and the
     * saved mode is not rewritten.
     */
    private void switchToTimeRulerViewMode() {
        LogUtil.d("ReplayCloudFragment", "switchToTimeRulerViewMode isTimeRulerMode = " + mIsTimeRulerMode + ", isEdit = " + mIsEditMode);
        if (mIsTimeRulerMode) {
            return;
        }

        // Edit mode blocks the switch with a toast. In that case neither the mode nor the saved
        // preference changes.
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            showTimeRulerMode();
            scrollToAiTagRecListCurrentPosition();

            // The download progress layout is shown only when a download is running at the moment
            // of switching.
            if (HttpDownloader.getInstance().isDownloading()) {
                showTimeRulerDownloadProgressLayout();
            }

            // 保存此次打开的回看类型为时间轴
            SPUtil.setLastCloudReplayMode(mActivity, mDeviceID, 0);
        }
    }
}
