package com.ralnoto.v380.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.util.Date;
import java.util.List;

/**
 * Replay screen for recordings on the device's SD card, with a time-ruler view and an event-group
 * view. Most actions are refused or need confirmation while a recording download is in progress.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final FourCamTvVisibleState mFourCamTvVisibleState;

    private boolean mIsPortrait;
    private boolean mIsExpandBottomLayout;
    private boolean mIsTimeBarMoving;
    private boolean mIsTimeRulerMode;
    private int mAiStatus;
    private int mNormalPlanStatus;
    private int mBindStatus;
    private boolean mIsNewDevice;
    private boolean mIsPanoDevice;
    private boolean mIsOnlySupportSDCardReplay;

    private int mMode;
    private boolean mIsContainsMiniatureRec;
    private int mDeviceID;
    private Date mDate;
    private DeviceInfo mDeviceInfo;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private ReplayAiTagAdapter mReplayAiTagAdapter;

    private LoginHandle mLoginHandle;
    private HSMediaPlayer mHSMediaPlayer;
    private HSFileDownloader mRecFileDownloader;

    private CommonBottomDialog mStopPlayBottomDialog;
    private CommonBottomDialog mStopDownloadBottomDialog;
    private boolean mIsReplaying;
    private boolean mIsRecording;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;

    private int mRecListPosition;
    private int mDLFileListPosition;

    private MediaPlayerActivity mActivity;

    private void searchPreviousDayRecFile() {
        if (binding.ivPreviousDayRec.isEnabled()) {
            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    // One day is 24*60*60*1000 = 86,400,000 ms, which fits in an int before it is
                    // subtracted from the long time. This only moves the calendar dialog, and
                    // mDate must be set. Nothing happens while the button is disabled or a
                    // download is running.
                    Date date = new Date(mDate.getTime() - 24 * 60 * 60 * 1000);
                    mCalendarWithPeriodDialog.updateCalendar(date);
                }
            }
        }
    }

    private void searchNextDayRecFile() {
        if (binding.ivNextDayRec.isEnabled()) {
            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    // Same 86,400,000 ms step forward. It has the same guards as the previous-day
                    // search.
                    Date date = new Date(mDate.getTime() + 24 * 60 * 60 * 1000);
                    mCalendarWithPeriodDialog.updateCalendar(date);
                }
            }
        }
    }

    private void showCalendarDialog() {
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            showDownloadingTips();
        } else {
            // The dialog is created on first use and reused after that.
            if (mCalendarWithPeriodDialog == null) {
                initCalendarWithPeriodDialog();
            }
            mCalendarWithPeriodDialog.show();
        }
    }

    private void switchToTimeRulerViewMode() {
        LogUtil.d("ReplaySDCardFragment", "switchToTimeRulerViewMode isTimeRulerMode = " + mIsTimeRulerMode);
        // Does nothing if the time-ruler view is already shown.
        if (!mIsTimeRulerMode) {
            showTimeRulerMode();
            scrollToAiTagRecListCurrentPosition();

            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showTimeRulerDownloadProgressLayout();
            }
            // The stored mode is 0 for the time ruler and 1 for event groups.
            // showOrHidePlayerOperationBar reads it back.
            SPUtil.setLastCardReplayMode(mActivity, mDeviceID, 0);
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                refreshDownloadBtn(getRefreshDownloadBtnPosition());
            }
        }
    }

    private void showTimeRulerMode() {
        if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20 && mReplayAiTagAdapter != null) {
            mReplayAiTagAdapter.notifyDataSetChanged();
        }
        mIsTimeRulerMode = true;
        if (mIsPortrait) {
            binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
        }
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        // When the no-record layout is shown, the mode layout and the operation bar stay hidden.
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
        }
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
    }

    private void switchToEventGroupMode() {
        LogUtil.d("ReplaySDCardFragment", "switchToEventGroupMode isTimeRulerMode = " + mIsTimeRulerMode);
        // Does nothing if the event-group view is already shown.
        if (mIsTimeRulerMode) {
            showEventGroupMode();
            scrollToCurrentPosition();
            // The download progress layout is only kept in time-ruler mode.
            if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
                binding.clDownloadProgressLayout.setVisibility(View.GONE);
            }
            SPUtil.setLastCardReplayMode(mActivity, mDeviceID, 1);
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                refreshDownloadBtn(getRefreshDownloadBtnPosition());
            }
        }
    }

    private void scrollToCurrentPosition() {
        if (binding.tgvRec != null && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            int firstVisiblePosition = binding.tgvRec.getFirstVisiblePosition();
            int lastVisiblePosition = binding.tgvRec.getLastVisiblePosition();
            // The list's own index is mapped to the view's position. -1 means no mapping, so the
            // raw index is used.
            int realPosition = binding.tgvRec.getRealPosition(mRecListPosition);
            int totalCount = binding.tgvRec.getTotalCount();

            int scrollPosition;
            if (realPosition == -1) {
                scrollPosition = mRecListPosition;
            } else if (realPosition < totalCount || totalCount <= 0) {
                scrollPosition = realPosition;
            } else {
                scrollPosition = totalCount - 1;
            }

            LogUtil.d("ReplaySDCardFragment", "scrollToCurrentPosition \nmRecListPosition = " + mRecListPosition + "\nrealPosition = " + realPosition + "\ntotalCount = " + totalCount + "\nscrollPosition = " + scrollPosition + "\nfirstVisiblePosition = " + firstVisiblePosition + "\nlastVisiblePosition = " + lastVisiblePosition);

            // Scrolls only when the target is outside the visible range. The setSelection call is
            // posted, so it runs later on the UI thread.
            if (scrollPosition < firstVisiblePosition || scrollPosition > lastVisiblePosition) {
                binding.tgvRec.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.tgvRec.setSelection(scrollPosition);
                    }
                });
            }
        }
    }

    private void showEventGroupMode() {
        mIsTimeRulerMode = false;
        if (mIsPortrait) {
            binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
        }
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            LogUtil.d("ReplaySDCardFragment", "showEventGroupMode mIsPortrait = " + mIsPortrait);
        }
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
    }

    private void switchToCloudReplay(final int action) {
        LogUtil.d("ReplaySDCardFragment", "switchToCloudReplay action = " + action);
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            // This dialog cannot be closed by tapping outside it. Confirm stops the download, then
            // calls this method again so the replay and recording checks still run before
            // switching.
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    stopDownLoadRec(mDLFileListPosition);
                    mStopDownloadBottomDialog.dismiss();
                    // Re-entry ends here only once the download has stopped. Otherwise the dialog
                    // appears again.
                    switchToCloudReplay(action);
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
                        // Recording is stopped first. The method is then called again and reaches
                        // the replay check.
                        stopRecord(false);
                        switchToCloudReplay(action);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            } else {
                // Action 9 stops the replay without asking. Every other action asks first.
                if (action == 9) {
                    stopReplay();
                    switchToCloudReplay(action);
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            stopReplay();
                            mStopPlayBottomDialog.dismiss();
                            switchToCloudReplay(action);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                    mStopPlayBottomDialog.show();
                }
            }
        } else {
            // Reached only when nothing is downloading or replaying. Progress updates stop and the
            // speed tip is hidden before the activity switches to cloud replay (function 1).
            stopUpdateDownloadProgress();
            if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.GONE) {
                binding.llPlaySpeedTips.setVisibility(View.GONE);
            }
            mActivity.switchReplayFunction(1, mBindStatus, action);
        }
    }

    private void closeCloudRecordTips(){
        binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
        // The close time is stored per device ID.
        SPUtil.setReplayClosePromotionTime(mActivity, mDeviceID, System.currentTimeMillis());
    }

    private void handlePlayerSingleTap() {
        if (mIsExpandBottomLayout) {
            expandBottomLayout();
        } else {
            showOrHidePlayerOperationBar();
        }
    }

    private void handleLoginHandleExpired() {
        // Login blocks, so it runs off the UI thread. It tries up to 3 times and stops at the
        // first handle whose result is 256. That handle replaces the fragment's, the activity's
        // and the player's handles. If every try fails, or there is no device info, the old
        // handles remain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo != null) {
                    for (int i = 0; i < 3; i++) {
                        LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update handle start");
                        LoginHandle loginHandle = LoginHelper.login(mActivity, mDeviceInfo, 2);
                        LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update handle end");
                        if (loginHandle != null) {
                            LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update login handle result = " + loginHandle.getnResult());
                            if (loginHandle.getnResult() == 256) {
                                mLoginHandle = loginHandle;
                                mActivity.mLoginHandle = loginHandle;
                                if (mHSMediaPlayer != null) {
                                    mHSMediaPlayer.updateLoginHandle(loginHandle);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private boolean isToolBarVisible() {
        return binding.clPlayerOperationBar.getVisibility() == View.VISIBLE;
    }

    private void showOrHidePlayerOperationBar() {
        showOrHidePlayerOperationBar(false);
    }

    private void showOrHidePlayerOperationBar(boolean isShow) {
        LogUtil.d("ReplaySDCardFragment", "showOrHidePlayerOperationBar isPortrait = " + mIsPortrait);

        boolean showToolBar = false;
        // Pending auto-hide messages are cancelled so an earlier timer cannot hide the bar right
        // after this toggle.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.removeMessages(10801);
        // The bar is hidden only if it is visible and showing was not forced. isShow=true always
        // takes the show branch, which also restarts the auto-hide timer.
        if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE && !isShow) {
            // This return skips the state sync below and does not re-arm the auto-hide timer.
            if (mIsTimeBarMoving && !mIsPortrait) {
                // 时间轴移动中，不隐藏工具栏
                return;
            }
            binding.clPlayerOperationBar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clPlayerOperationBar.setVisibility(View.GONE);
            binding.llPlayerOperationBarRight.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out));
            binding.llPlayerOperationBarRight.setVisibility(View.GONE);
            binding.llSpeedCtrl.setVisibility(View.GONE);
            if (mIsReplaying) {
                binding.ivPlayCenter.setVisibility(View.GONE);
            }
            if (binding.llPlaySpeedTips.getVisibility() == View.VISIBLE) {
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
            }
            dismissPlayModeSetting();
            refreshBottomOperationBarLayout(false);
        } else {
            showToolBar = true;
            if (mIsPortrait) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
            } else {
                // The panorama mode switch appears in landscape only when mMode is 1.
                binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(mIsPanoDevice && mMode == 1 ? View.VISIBLE : View.GONE);
                if (isFourMode()) {
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                    binding.ivSwitchFull.setVisibility(View.GONE);
                    binding.ivPictureCtrlFull.setVisibility(View.GONE);
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                } else if (isTrebleMode()) {
                    if (mRealThreeEyePlayContext.isApply()) {
                        // 把当前三目的状态同步给显示层
                        mRealThreeEyePlayContext.setAgainCurState();
                    }
                } else {
                    checkShouldShowGunBallButtons();
                }
            }
            // With no login handle, 0 is used, so only the device ability can mark it as four-eye.
            int nVideoSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            // Either source, the device ability's vsPos or the handle's splicing value, is enough
            // to use the four-eye rule.
            if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(nVideoSplicing)) {
                binding.ivPlaySpeed.setVisibility(isMiniatureRec() ? View.VISIBLE : View.GONE);
            } else {
                // The speed button shows for miniature recordings. It also shows in portrait when
                // SD-only replay is off and the bind status is 10 or the plan is a 3-day
                // pre-record plan.
                binding.ivPlaySpeed.setVisibility(((!mIsOnlySupportSDCardReplay && (mBindStatus == 10 || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait) || isMiniatureRec()) ? View.VISIBLE : View.GONE);
            }
            binding.llSpeedCtrl.setVisibility(View.GONE);
            // The slide-in animation plays only when the bar was hidden, so re-showing a visible
            // bar does not animate.
            if (binding.clPlayerOperationBar.getVisibility() != View.VISIBLE) {
                binding.clPlayerOperationBar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            }
            binding.clPlayerOperationBar.setVisibility(View.VISIBLE);
            if (binding.llPlayerOperationBarRight.getVisibility() != View.VISIBLE) {
                binding.llPlayerOperationBarRight.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in));
            }
            binding.llPlayerOperationBarRight.setVisibility(View.VISIBLE);
            // In time-ruler mode (0) the centre play button stays hidden while connecting. In
            // event-group mode it stays hidden while the progress bar is shown.
            if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
                if (binding.connectingDialogLayout.getVisibility() != View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.VISIBLE);
                }
            } else {
                if (binding.lavRecPlayerProgressbar.getVisibility() != View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.VISIBLE);
                }
            }
            refreshBottomOperationBarLayout(true);
        }

        // Portrait and landscape states get the same value, taken after the change above.
        mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mThreeCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());

        // Only a shown bar is scheduled to hide itself after 3000 ms.
        if (showToolBar) {
            mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000);
        }
    }

    /**
     * Restarts the 3000 ms auto-hide countdown without changing visibility.
     */
    private void extendedShowPlayerOperationBar() {
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000);
    }

}
