package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.util.List;
import java.util.TimeZone;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private LoginHandle mLoginHandle;
    private boolean mIsNewDevice;
    private HSMediaPlayer mHSMediaPlayer;
    private SharedPreferences mSP;
    private int mRecListPosition;
    private boolean mIsPortrait;
    private boolean mIsTimeRulerMode;
    private boolean mIsClickStop;
    private boolean mIsOnlySupportSDCardReplay;
    private DeviceInfo mDeviceInfo;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;
    private boolean mIsOpenPicInPic;
    private boolean mIsPlayCompleted;
    private int mDoubleChannelMainWindowChn;
    private int mDoubleChannelDisplayMode;
    private int mDoubleChannelPicInPicPos;
    private boolean mIsOnPause;
    private int mDoubleChannelModeType;
    private int mBindStatus;
    private int mNormalPlanStatus;
    private int mPlayMode;
    private int mMode;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;
    private MediaPlayerActivity mActivity;
    private boolean mIsPanoDevice;

    /**
     * Resume work runs only while the SD card replay tab is selected. The three-eye state is
     * resumed before the player is rebuilt, except on a return from the album or settings on a
     * no-splicing multichannel device with one HD stream. In that case it is resumed only after
     * the rebuild.
     */
    private void doInOnResume() {
        mIsOnPause = false;
        if (mActivity.isReplaySDCardTabSelected()) {
            LogUtil.d("ReplaySDCardFragment", "doInOnResume mActivity.mIsGoToAlbumPlayVideo = "
                    + mActivity.mIsGoToAlbumPlayVideo
                    + "\nsIsNeedRefreshCardReplayDataAfterFormatCard = "
                    + GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard);
            // The keep-screen-on flag is cleared again in doInOnPause.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            boolean isFromAlbumOrSettings = false;
            if (mActivity.mIsGoToAlbumPlayVideo || GlobalDefines.sIsGoToSetting) {
                isFromAlbumOrSettings = true;
            }
            boolean isNoSplicingMultiChannelDevice = false;
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                    && (mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice() &&
                    mDeviceInfo.getDevAbility().getHDVsNum() == 1)) {
                isNoSplicingMultiChannelDevice = true;
            }
            // This condition is the exact negation of the one further down, so the three-eye state
            // is resumed once, either before or after the player rebuild.
            if (!isFromAlbumOrSettings || !isNoSplicingMultiChannelDevice) {
                if (mRealThreeEyePlayContext.isApply()) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
            }
            if (mRealFourEyePlayContext.isApply()) {
                mRealFourEyePlayContext.resumeCurState();
            }
            if (mActivity.mIsGoToAlbumPlayVideo) {
                mActivity.mIsGoToAlbumPlayVideo = false;
                if (mSP == null) {
                    mSP = SPUtil.getAppSharePreferences(mActivity);
                }
                // Position 6 is used when no picture-in-picture position was stored.
                mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else if (GlobalDefines.sIsGoToSetting) {
                GlobalDefines.sIsGoToSetting = false;
                // Unlike the album path, the settings path removes the GL view and releases the
                // player before creating it again.
                removeGLFisheyeView();
                mActivity.releaseMultiPlayer();
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else {
                if (mHSMediaPlayer != null) {
                    mHSMediaPlayer.getGLFisheyeView().onResume();
                }
            }
            if (isFromAlbumOrSettings && isNoSplicingMultiChannelDevice) {
                if (mRealThreeEyePlayContext.isApply()) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
            }
            // The 4G flow query is skipped for the "HsXMPlCD" model even when the device model
            // counts as 4G.
            if (mDeviceInfo != null && GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel())
                    && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
                LogUtil.d("ReplaySDCardFragment", "doInOnResume query4GFlow");
                mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
            }
            // Returning here skips both the replay restart and the post-format refresh. The format
            // flag stays set, so the refresh happens on a later resume that is not restricted.
            if (isReplayRestrict4G()) {
                changeDeviceStatusView(7, true);
                return;
            }
            changeDeviceStatusView(-1, false);
            // Replay restarts only if it had not finished or been stopped by the user, no
            // post-format refresh is pending, and a current file and a non-empty period list
            // exist.
            if (!mIsPlayCompleted
                    && !mIsClickStop
                    && !GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard
                    && mSdCardRecFileInfo != null
                    && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                if (mIsNewDevice) {
                    long positionTime = getCurSeekBarPositionTime();
                    long playTime = mSdCardRecFileInfo.getStartTime() + positionTime;
                    NVTime nvTime;
                    if (mLoginHandle != null
                            && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        // New-platform devices take the time shifted by the local zone offset at
                        // the current moment. Example: start 50,000,000 plus position 120,000
                        // gives 50,120,000; a UTC+8 offset of 28,800,000 ms leaves 21,320,000.
                        long newTime = playTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                        nvTime = new NVTime(newTime, true);
                    } else {
                        nvTime = new NVTime(playTime, false);
                    }
                    LogUtil.i("ReplaySDCardFragment", "doInOnResume positionTime = " + positionTime
                            + "\nplayTime = " + playTime
                            + "\nnvTime.getlTime = " + nvTime.getlTime());
                    startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                } else {
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                }
            }
            // The flag is cleared before fetching, so the refresh runs once. Because the restart
            // above excludes this flag, a format never restarts the old file.
            if (GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard) {
                GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard = false;
                LogUtil.d("ReplaySDCardFragment", "doInOnResume refresh rec data after format card");
                startGetRecDataNew(0);
            }
        }
    }

    /**
     * mIsOnPause makes repeated pause calls no-ops until doInOnResume clears it, so replay is
     * stopped and the GL view paused only once.
     */
    private void doInOnPause() {
        if (mActivity.isReplaySDCardTabSelected()) {
            LogUtil.d("ReplaySDCardFragment", "doInOnPause");
            if (mIsOnPause) {
                return;
            }
            mIsOnPause = true;
            cancelConnectTimeOutTimer();
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopReplay();
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                mHSMediaPlayer.getGLFisheyeView().onPause();
            }
            updateThreeEyePlayerBorderVisible(-1);
            binding.screenNameView.collapse(false);
        }
    }

    /**
     * Speed is reset to 1.0 and the time callback dropped before release. Nulling the field makes
     * every later null check skip the player.
     */
    private void doInOnDestroy() {
        stopUpdateDownloadProgress();
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.setPlayBackSpeed(1.0f);
            mHSMediaPlayer.setTimeCallback(null);
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
    }

    /**
     * Switches the replay UI between portrait and landscape. It also sets the sub-view type and
     * main window channel, which depend on the video splicing value (0 without a login handle).
     */
    private void showOrientationView(boolean isShowPortrait) {
        final boolean isPortrait = isShowPortrait;
        LogUtil.d("ReplaySDCardFragment", "showOrientationView isShowPortrait = " + isShowPortrait);
        mIsPortrait = isPortrait;
        mThreeCamTvVisibleState.setPortrait(mIsPortrait);
        mFourCamTvVisibleState.setPortrait(mIsPortrait);
        if (mIsPortrait) {
            mActivity.showTopBar(true);
            binding.ivChangeOrientation.setSelected(false);
            binding.llFunctionSwitchLayout.setVisibility(View.VISIBLE);
            binding.clBottomExpandLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.GONE);
            binding.llDownloadHorizontal.setVisibility(View.GONE);
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.GONE);
            binding.pagRecordingFull.setVisibility(View.GONE);
            if (mIsTimeRulerMode) {
                binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            }
            if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            final boolean isThreeCam = isThreeCam(videoSplicing);
            final boolean isRealThreeCam = isRealThreeCam(videoSplicing);
            final boolean isRealFourCam = isRealFourCam(videoSplicing);
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                if (isRealFourCam) {
                    // The posted lambda reads mDoubleChannelMainWindowChn when it runs, not when
                    // it is posted, so it sees any later change made before the handler runs.
                    mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(true, false,
                            mDoubleChannelMainWindowChn));
                } else if (isRealThreeCam) {
                    mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(true, false,
                            mDoubleChannelMainWindowChn));
                } else {
                    // In portrait a three-cam uses type 19 for splicing 7 and 10 otherwise, with
                    // stretch on. Every other device uses type 0. The main window channel is
                    // always reset to 0.
                    if (isThreeCam) {
                        if (videoSplicing == 7) {
                            mDoubleChannelModeType = 19;
                        } else {
                            mDoubleChannelModeType = 10;
                        }
                        mHSMediaPlayer.getGLFisheyeView().setStretch(true);
                    } else {
                        mDoubleChannelModeType = 0;
                    }
                    mDoubleChannelMainWindowChn = 0;
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                }
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();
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
            // A stored container size is reused only when both sides are non-zero; otherwise the
            // layout is computed fresh.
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
            hideTimeRulerRecDownloadProgressLayout();
            if (mIsTimeRulerMode) {
                binding.seekbarPlayer.setVisibility(View.GONE);
                binding.timeRulerViewHorizontal.setVisibility(View.VISIBLE);
            } else {
                binding.seekbarPlayer.setVisibility(View.VISIBLE);
                binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            }
            binding.ivScreenshotHorizontal.setVisibility(View.VISIBLE);
            binding.llDownloadHorizontal.setVisibility(View.VISIBLE);
            if (binding.llRecording.getVisibility() == View.VISIBLE) {
                binding.pagRecordingFull.setVisibility(View.VISIBLE);
            } else {
                binding.pagRecordingFull.setVisibility(View.GONE);
            }
            // Landscape always turns picture-in-picture on, so below a three-cam gets type 12 and
            // display mode 2 gets type 2.
            mIsOpenPicInPic = true;
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            final boolean isThreeCam = isThreeCam(videoSplicing);
            final boolean isRealThreeCam = isRealThreeCam(videoSplicing);
            final boolean isRealFourCam = isRealFourCam(videoSplicing);
            if (isRealFourCam) {
                mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(false, false,
                        mDoubleChannelMainWindowChn));
            } else if (isRealThreeCam) {
                mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(false, false,
                        mDoubleChannelMainWindowChn));
            } else {
                if (isThreeCam) {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 12 : 16;
                    mDoubleChannelMainWindowChn = 0;
                } else {
                    if (mDoubleChannelDisplayMode == 2) {
                        mDoubleChannelModeType = !mIsOpenPicInPic ? 3 : 2;
                    } else {
                        mDoubleChannelModeType = 1;
                    }
                    // Splicing 3 puts channel 1 in the main window; every other value uses channel
                    // 0.
                    mDoubleChannelMainWindowChn = (mLoginHandle != null
                            && mLoginHandle.getVideoSplicing() == 3) ?
                            1 : 0;
                }
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    if (isThreeCam) {
                        // Landscape three-cam leaves full screen and turns stretch off, reversing
                        // the portrait setting.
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
            if (mIsPanoDevice) {
                // Pano devices in mode 0 force GL mode 12 in landscape. Mode 1 shows the
                // horizontal display-mode panel instead.
                if (mMode == 0) {
                    if (mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setMode(12);
                    }
                } else  if (mMode == 1) {
                    binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.VISIBLE);
                }
            }
            setPlayerContainerDimensionRatio(false, 0, 0);
        }

        // Speed button visibility is recomputed only while the right-side operation bar is
        // visible.
        if (binding.llPlayerOperationBarRight.getVisibility() == View.VISIBLE) {
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            int device2EyeType = 0;
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                device2EyeType = mDeviceInfo.getDevAbility().getVsPos();
            }
            // Four-eye splicing counts if either the device ability position or the current
            // splicing value reports it.
            boolean isDeviceSupport4EyeSplice = Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(device2EyeType);
            boolean isSelectedDeviceSupport4EyeSplice = Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing);
            // While the speed control panel is shown, the speed button only turns invisible
            if (isDeviceSupport4EyeSplice || isSelectedDeviceSupport4EyeSplice) {
                ImageView ivPlaySpeed = binding.ivPlaySpeed;
                // On four-eye devices the button exists only for miniature recordings and is gone
                // otherwise.
                ivPlaySpeed.setVisibility((isMiniatureRec()) ?
                        (binding.llSpeedCtrl.getVisibility() != View.VISIBLE) ?
                                View.VISIBLE : View.INVISIBLE : View.GONE);
            } else {
                ImageView ivPlaySpeed = binding.ivPlaySpeed;
                // By operator precedence the ternary tests (not SD-only and (bind status 10 or
                // 3-day pre-record plan) and portrait) or isMiniatureRec(). A miniature recording
                // shows the button in any orientation.
                ivPlaySpeed.setVisibility((!mIsOnlySupportSDCardReplay
                        && (mBindStatus == 10
                        || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait)
                        || (isMiniatureRec()) ? (binding.llSpeedCtrl.getVisibility() != View.VISIBLE) ?
                        View.VISIBLE : View.INVISIBLE : View.GONE);
            }
        }
    }
}
