package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private MediaPlayerActivity mActivity;
    private SharedPreferences mSP;
    private DeviceInfo mDeviceInfo;
    private HSMediaPlayer mHSMediaPlayer;
    private Controller mGuideController;

    private boolean mIsTimeBarMoving;
    private boolean mIsReplaying;   // 是否正在回放
    private boolean mIsSearchingRecData;
    private boolean mIsFirstEnter;
    private boolean mIsFirstReplay;
    private boolean mIsShowReplayGuide;
    private boolean mIsEnterOperation;
    private boolean mIsNeedChangeToEventGroup; // 是否切换到事件回放
    private boolean mIsPortrait;    // 是否竖屏
    private boolean mIsLockFileSelected;
    private boolean mIsShowAppRatingByDeveloper;
    private boolean mIsPanoDevice;

    private int mBindStatus;
    private int mAction;
    private int mDeviceID;
    private int mMode;
    private int mDoubleChannelPicInPicPos;
    private int mDoubleChannelDisplayMode;

    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;

    /**
     * Hides the bar only when it is visible and toShow is false; every other case, including
     * toShow false on a hidden bar, takes the show path. So a false argument acts as a toggle.
     */
    private void showOrHidePlayerOperationBar(boolean toShow) {
        LogUtil.d("ReplayCloudFragment", "showOrHidePlayerOperationBar isPortrait = " + mIsPortrait);
        // Pending messages are cleared first so an earlier auto-hide cannot fire halfway through
        // this change; 10315 is re-armed below only when the bar ends up shown.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.removeMessages(10801);
        boolean shouldBeVisibility = true;
        if ((((FragmentReplayCloudBinding) binding).clPlayerOperationBar.getVisibility() == View.VISIBLE && !toShow)) {
            // While the time bar is being dragged in landscape, the bar stays up. This return also
            // skips the visibility-state sync below and leaves the auto-hide timer cancelled, so
            // nothing hides the bar until the next call.
            if (mIsTimeBarMoving && !mIsPortrait) {
                return;
            }
            shouldBeVisibility = false;
            ((FragmentReplayCloudBinding) binding).clPlayerOperationBar.setAnimation(
                    AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            ((FragmentReplayCloudBinding) binding).clPlayerOperationBar.setVisibility(View.GONE);
            ((FragmentReplayCloudBinding) binding).llPlayerOperationBarRight.setAnimation(
                    AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out));
            ((FragmentReplayCloudBinding) binding).llPlayerOperationBarRight.setVisibility(View.GONE);
            ((FragmentReplayCloudBinding) binding).llSpeedCtrl.setVisibility(View.GONE);
            // The center play icon is hidden with the bar only during playback, so a stopped
            // replay keeps its play button.
            if (mIsReplaying) {
                ((FragmentReplayCloudBinding) binding).ivPlayCenter.setVisibility(View.GONE);
            }

            if (((FragmentReplayCloudBinding) binding).llPlaySpeedTips.getVisibility() == View.VISIBLE) {
                ((FragmentReplayCloudBinding) binding).llPlaySpeedTips.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                ((FragmentReplayCloudBinding) binding).llPlaySpeedTips.setVisibility(View.GONE);
            }

            // The play mode popup is closed with the bar so it never outlives it.
            dismissPlayModeSetting();
            refreshBottomOperationBarLayout(false);
        } else {
            if (mIsPortrait) {
                ((FragmentReplayCloudBinding) binding).llPanoDeviceDisplayModeSettingLayout.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
            } else {
                ((FragmentReplayCloudBinding) binding).llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(mIsPanoDevice && mMode == 1 ? View.VISIBLE : View.GONE);
                // In landscape, an applied four- or three-lens context re-applies its current
                // state. Other devices fall back to the gun-ball buttons check.
                if (isFourMode()) {
                    if (mRealFourEyePlayContext.isApply()) {
                        mRealFourEyePlayContext.setAgainCurState();
                    }
                } else if (isTrebleMode()) {
                    if (mRealThreeEyePlayContext.isApply()) {
                        mRealThreeEyePlayContext.setAgainCurState();
                    }
                } else {
                    checkShouldShowGunBallButtons();
                }
            }
            initPlaySpeedView();
            // The slide-in animation is attached only when the visibility actually changes, so
            // showing an already visible bar does not replay it.
            if (((FragmentReplayCloudBinding) binding).clPlayerOperationBar.getVisibility() != View.VISIBLE) {
                ((FragmentReplayCloudBinding) binding).clPlayerOperationBar.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            }
            ((FragmentReplayCloudBinding) binding).clPlayerOperationBar.setVisibility(View.VISIBLE);
            if (((FragmentReplayCloudBinding) binding).llPlayerOperationBarRight.getVisibility() != View.VISIBLE) {
                ((FragmentReplayCloudBinding) binding).llPlayerOperationBarRight.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in));
            }
            ((FragmentReplayCloudBinding) binding).llPlayerOperationBarRight.setVisibility(View.VISIBLE);
            // The center play icon stays hidden while a loading indicator is up. In cloud replay
            // mode 0 that indicator is connectingDialogLayout; in any other mode it is
            // lavRecPlayerProgressbar.
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                if (((FragmentReplayCloudBinding) binding).connectingDialogLayout.getVisibility() != View.VISIBLE) {
                    ((FragmentReplayCloudBinding) binding).ivPlayCenter.setVisibility(View.VISIBLE);
                }
            } else if (((FragmentReplayCloudBinding) binding).lavRecPlayerProgressbar.getVisibility() != View.VISIBLE) {
                ((FragmentReplayCloudBinding) binding).ivPlayCenter.setVisibility(View.VISIBLE);
            }
            refreshBottomOperationBarLayout(true);
        }

        // Both landscape and portrait flags get the same value after either branch, so the
        // multi-lens states always match the current toolbar.
        mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mThreeCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());

        if (shouldBeVisibility) {
            // 3秒后自动隐藏操作栏
            mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);
        }
    }

    /**
     * Restarts the 3-second auto-hide countdown without changing what is visible.
     */
    private void extendedShowPlayerOperationBar() {
        LogUtil.d("ReplayCloudFragment", "extendedShowPlayerOperationBar");
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);
    }

    /**
     * Runs on every entry to cloud replay. The first call also shows the guide and builds the
     * view; later calls compare the new request with the stored one.
     */
    public void startAction(int bindStatus, int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        LogUtil.d("ReplayCloudFragment_AiTag", "startAction " +
                " isFirstEnter = " + mIsFirstEnter +
                ", bindStatus = " + bindStatus +
                ", action = " + action);
        // This only ever sets the rating flag to true; nothing in this method clears it.
        if (GlobalConfiguration.sIsBetaMode) {
            if (GlobalConfiguration.sIsShowDeveloperOption) {
                if (GlobalConfiguration.sIsAppRatingAlwaysOn) {
                    mIsShowAppRatingByDeveloper = true;
                }
            }
        }
        mActivity.initRewardAdShowLimit();

        // Reset on every call, so each entry is treated as a fresh replay session.
        mIsFirstReplay = true;
        mIsEnterOperation = true;
        initDeviceInfo();
        refreshGLFisheyeView(false);
        initAiDetectionLayout();
        if (mIsFirstEnter) {
            mIsFirstEnter = false;
            // 新手引导
            showReplayGuidePage();

            setBindStatus(bindStatus);
            setAction(action);
            setActionInfo(itemInfo);
            showCloudReplayView();
            initShareRecFunction();
        } else {
            LogUtil.d("ReplayCloudFragment_AiTag", "startAction " +
                    "\nmDeviceID = " + mDeviceID +
                    "\nmDeviceInfo.getnDevID() = " + mDeviceInfo.getnDevID() +
                    "\naction = " + action +
                    "\nmAction = " + mAction +
                    "\nmIsLockFileSelected = " + mIsLockFileSelected);
            // A zero mDeviceID counts as the same device as mDeviceInfo.
            if (mDeviceID == 0 || mDeviceID == mDeviceInfo.getnDevID()) {
                // A repeat call for the same device, bind status and action just refreshes data.
                // Actions 2, 3, 4 and 10 always rebuild the record view even when unchanged.
                if (mBindStatus == bindStatus
                        && mAction == action
                        && action != 2
                        && action != 3
                        && action != 4
                        && action != 10) {
                    refreshAiAlertServiceStatus();
                    startRefreshRecDataByTimer(1);
                } else {
                    // Action 9 opens the cloud service without storing the new bind status, action
                    // or item info.
                    if (action == 9) {
                        openCloudService();
                    } else {
                        if (action == 10) {
                            mIsNeedChangeToEventGroup = true;
                        }
                        setBindStatus(bindStatus);
                        setAction(action);
                        setActionInfo(itemInfo);
                        initCloudRecordView();
                    }
                }
            } else {
                // Switching to another device stores the new action and resets all replay data
                // instead of rebuilding the view.
                setBindStatus(bindStatus);
                setAction(action);
                setActionInfo(itemInfo);
                resetData();
                initShareRecFunction();
            }
        }
        // 查询4G设备的流量数据
        if (mDeviceInfo != null && GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
            // Runs on every call, first entry or not. Devices whose model is "HsXMPlCD" are
            // skipped even when reported as 4G.
            LogUtil.d("ReplayCloudFragment", "doInOnResume query4GFlow");
            mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
        }
    }

    private void showReplayGuidePage() {
        // The guide shows at most once. The preference is cleared before display, so leaving
        // without tapping still counts as shown.
        mIsShowReplayGuide = SPUtil.isShowReplayGuide(mActivity);
        LogUtil.d("ReplayCloudFragment", "showReplayGuidePage mIsShowReplayGuide = " + mIsShowReplayGuide);
        if (mIsShowReplayGuide) {
            SPUtil.setShowReplayGuide(mActivity, false);
            // The navigation bar is hidden only when the activity reports none visible, keeping
            // the overlay full screen.
            if (!mActivity.hasVisibleNavigationBar) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mGuideController = NewbieGuide.with(this)
                    .setLabel("replay_guide_page")
                    .addGuidePage(GuidePage.newInstance()
                            .setBackgroundColor(getResources().getColor(R.color.color_invariant_80000000))
                            .setLayoutRes(R.layout.layout_replay_guide)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    ImageView ivGuide = view.findViewById(R.id.iv_guide_picture);
                                    // Only the "cn" language type gets the Chinese timeline image;
                                    // every other language gets the English one.
                                    if (GlobalDefines.getLanguageType(mActivity).equals("cn")) {
                                        ivGuide.setImageResource(R.drawable.preview_img_guide_timeline);
                                    } else {
                                        ivGuide.setImageResource(R.drawable.preview_img_guide_timeline_en);
                                    }
                                    // Tapping anywhere on the overlay closes it, the same as the
                                    // "known" button.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeReplayGuidePage();
                                        }
                                    });
                                    view.findViewById(R.id.tv_guide_known).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeReplayGuidePage();
                                        }
                                    });
                                }
                            }))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        // The status bar color is matched to the dimmed overlay in both themes,
                        // then reset to the foreground color on removal.
                        @Override
                        public void onShowed(Controller controller) {
                            LogUtil.d("ReplayCloudFragment", "onShowed");
                            if (BaseActivity.getDarkModeStatus(mActivity)) {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF0D0D0D);
                            } else {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF818181);
                            }
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            LogUtil.d("ReplayCloudFragment", "onRemoved");
                            mActivity.setStatusBarColor(R.color.ColorForeground);
                        }
                    })
                    .show();
        }
    }

    /**
     * Expects the guide to be showing, since mGuideController is used and then cleared. If a
     * recording search started while the guide covered the screen, its loading dialog appears only
     * now, and cancelling it stops the search.
     */
    private void closeReplayGuidePage() {
        mIsShowReplayGuide = false;
        mGuideController.remove();
        mGuideController = null;
        // Restores dark status and navigation bar icons in light mode, replacing the flags set
        // when the guide opened.
        if (!BaseActivity.getDarkModeStatus(mActivity)) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        LogUtil.d("ReplayCloudFragment", "closeReplayGuidePage mIsSearchingRecData = " + mIsSearchingRecData);
        if (mIsSearchingRecData) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            } else {
                mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            }
        }

    }

    /**
     * Binds the first player only while resumed; a call at any other time is logged and dropped.
     */
    public void doOnInitMultiPlayer() {
        LogUtil.d("ReplayCloudFragment", "doOnInitMultiPlayer");
        if (isResumed()) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(0));
        } else {
            LogUtil.d("ReplayCloudFragment", "doOnInitMultiPlayer else");
        }
    }

    /**
     * Drops this fragment's reference only; the player itself is owned by the activity's
     * multi-player.
     */
    public void doOnReleaseMultiPlayer() {

        if (mHSMediaPlayer != null) {
            mHSMediaPlayer = null;
        }
    }

    /**
     * Does nothing when the multi-player or its first player is null, though the display
     * preferences are still reloaded.
     */
    public void refreshPlayer() {
        // Defaults are 6 for the picture-in-picture position and 1 for the display mode when
        // nothing is stored.
        mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
        mDoubleChannelDisplayMode = mSP.getInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", 1);
        HSMediaPlayer hsMediaPlayer = null;
        if (mActivity.mMultiPlayer != null) {
            hsMediaPlayer = mActivity.mMultiPlayer.getPlayer(0);
        }
        if (hsMediaPlayer != null) {
            // Every callback is cleared so none set earlier stays attached to the shared player
            // before initPlayer takes it over.
            hsMediaPlayer.resetPlayer();
            hsMediaPlayer.setBatteryListener(null);
            hsMediaPlayer.setCamZoomListener(null);
            hsMediaPlayer.setmGetPanoListener(null);
            hsMediaPlayer.setmIThermalCallback(null);
            hsMediaPlayer.setPlayStatusCallback(null);
            hsMediaPlayer.setPrivateModeListener(null);
            hsMediaPlayer.setPTZCruiseListener(null);
            hsMediaPlayer.setTimeCallback(null);
            hsMediaPlayer.setTvTimeOSD(null);
            hsMediaPlayer.setUpdateIsJpegListener(null);
            hsMediaPlayer.setUpdateWifiSignalInfoListener(null);
            hsMediaPlayer.setVideoSplicingListener(null);
            hsMediaPlayer.setMediaInfoListener(null);
            initPlayer(hsMediaPlayer);
        }
    }
}
