package com.ralnoto.v380.fragments;

import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.RenderInfo;
import com.example.hyfisheyepano.onRenderInfoChangeListener;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.IPlaybackCallback;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.lang.ref.WeakReference;
import java.util.List;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private HSMediaPlayer mHSMediaPlayer;
    private int mVsPos;
    private boolean mIsInitPlayMode;
    private boolean mIsDevSpliceDoubleChannel;
    private int mVideoSplicing;
    private MediaPlayerActivity mActivity;
    private LoginHandle mLoginHandle;
    private List<TextView> mTvMultiCamLabelList;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;
    /**
     * Holds the fragment weakly so the detector does not keep it alive. A tap after the fragment
     * is collected does nothing.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<ReplayCloudFragment> mWeakReference;

        GestureListener(ReplayCloudFragment replayCloudFragment) {
            mWeakReference = new WeakReference<>(replayCloudFragment);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplayCloudFragment replayCloudFragment = mWeakReference.get();
            if (replayCloudFragment != null) {
                replayCloudFragment.handlePlayerSingleTap();
            }
            // Returning false leaves the tap unconsumed.
            return false;
        }

    }

    private GestureDetector mGestureDetector;

    private boolean mIsPanoDevice, mIsOpenPicInPic, mIsPortrait;
    private int mDoubleChannelDisplayMode;

    private int mDoubleChannelModeType;

    private int mDoubleChannelMainWindowChn;

    private int mPlayMode;

    private ReplayCloudAdapter mReplayCloudAdapter;
    // 设备ID
    private int mDeviceID;
    private DeviceInfo mDeviceInfo;
    private int mCameraMode;

    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;


    /**
     * Binds every player callback to this fragment. The gesture detector is created once and
     * reused on later calls.
     */
    private void initPlayer(HSMediaPlayer mediaPlayer) {
        LogUtil.d("ReplayCloudFragment", "initPlayer");
        mHSMediaPlayer = mediaPlayer;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity, new GestureListener(this));
        }

        mHSMediaPlayer.GetHandler(mBaseFragmentHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);

        Player.SelectWindow(0);

        mHSMediaPlayer.setTimeCallback(new IPlaybackCallback() {
            @Override
            public void setTime(long lTimestamp) {
                updateReplayProgress(lTimestamp);
            }

            @Override
            public void onReceiveFinishMSG(int nVideoFlag) {
                LogUtil.i("ReplayCloudFragment", "onReceiveFinishMSG");
                updateReplayFinish(nVideoFlag);
            }
        });

        mHSMediaPlayer.setVideoSplicingListener(new HSMediaPlayer.VideoSplicingListener() {
            @Override
            public void onRecvVideoSplicingInfo(short videoSplicing, boolean isNoSplice) {
                LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo() called with: videoSplicing = [" + videoSplicing + "], isNoSplice = [" + isNoSplice + "]");
                // Only a repeat of the same raw splicing value after the first accepted callback
                // is dropped. The first callback always passes because mIsInitPlayMode starts
                // false, and a changed value re-runs the whole layout.
                if (mVsPos == videoSplicing && mIsInitPlayMode) {
                    // 避免同一个播放流程SDK重复回调视频流信息影响视频显示
                    return;
                }
                // Recorded before any layout work, so a repeat that arrives while the posted tasks
                // are still pending is already dropped.
                mIsInitPlayMode = true;
                mVsPos = videoSplicing;

                mIsDevSpliceDoubleChannel = !isNoSplice;

                // Only platform types at or above DEVICE_PLATFORM_TYPE_NEW convert the value
                // through the device ability. With a null mDeviceInfo or an older platform the raw
                // value is kept.
                if (mDeviceInfo != null && mDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    mVideoSplicing = LoginHelper.coverVideoSplicing(mDeviceInfo.getDevAbility(), videoSplicing);
                } else if (videoSplicing >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B) {
                    mVideoSplicing = videoSplicing;
                } else {
                    mVideoSplicing = videoSplicing;
                }
                LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo: videoSplicing=" + mVideoSplicing);
                // Both contexts are compared against the converted value. Three-eye also compares
                // the splice flag, so a change in splice alone is enough to exit it.
                if (mRealThreeEyePlayContext.isContextNotSame(mVideoSplicing, mDeviceID, !mIsDevSpliceDoubleChannel)) {
                    // Exiting is posted rather than run inline, so it runs on the handler's thread
                    // ahead of the apply tasks posted below.
                    mBaseFragmentHandler.post(mRealThreeEyePlayContext::exitContext);
                }
                if (mRealFourEyePlayContext.isContextNotSame(mVideoSplicing, mDeviceID)) {
                    mBaseFragmentHandler.post(mRealFourEyePlayContext::exitContext);
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initPlaySpeedView();
                        }
                    });
                }
                // This test reads the raw videoSplicing, while later branches read the converted
                // mVideoSplicing. A value outside this list changes no display mode and only
                // refreshes the speed view.
                if ((videoSplicing == 1) || (videoSplicing == 3) ||
                        (videoSplicing == 7) || (videoSplicing == 8) || (videoSplicing == 5) ||
                        Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing) ||
                        videoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B ||
                        videoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T ||
                        Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing) ||
                        Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
                    if ((videoSplicing != 7) && (videoSplicing != 8)) {
                        // Triple-eye is tested before four-eye. Triple: camera mode 4, display 3,
                        // play 17, positions 1 and 2. Four: camera mode 5, display 6, play 18,
                        // positions 1 to 3. Any other listed value: camera mode 1, display 2, play
                        // 14, position 1.
                        if (Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing)) {
                            mCameraMode = 4;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(3);
                            mPlayMode = 17;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        } else if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
                            mCameraMode = 5;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(6);
                            mPlayMode = 18;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(3, true);
                        } else {
                            mCameraMode = 1;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(2);
                            mPlayMode = 14;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                        }
                    } else {
                        // Splicing 7 and 8 share camera mode 3, display mode 3 and play mode 17,
                        // and both enable positions 1 and 2.
                        mCameraMode = 3;
                        mHSMediaPlayer.getGLFisheyeView().setDisplayMode(3);
                        mPlayMode = 17;
                        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                        if (videoSplicing == 7) {
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        } else if (videoSplicing == 8) {
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        }
                    }
                    // Evaluated only after the mode fields above are set for this callback.
                    boolean isThreeCam = isThreeCam();
                    boolean isRealThreeCam = isRealThreeCam();
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        // Branch order matters: real four-eye, then real three-eye, then
                        // three-cam, then dual. Only the first match applies its layout.
                        if (isRealFourCam()) {
                            mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.applyOrResume(mActivity
                                    , mVideoSplicing, mVsPos, mDeviceID
                                    , new RealFourEyePlayContext.UIState(mIsPortrait), getOnRealFourEyeStateChange()));
                        } else if (isRealThreeCam) {
                            // The adapter update runs in the same task as the apply, after it.
                            mBaseFragmentHandler.post(() -> {
                                mRealThreeEyePlayContext.applyOrResume(mActivity
                                        , mVideoSplicing, mVsPos, mDeviceID, !mIsDevSpliceDoubleChannel, 0
                                        , new RealThreeEyePlayContext.UIState(mIsPortrait), getOnRealThreeEyeStateChange());
                                // The adapter is switched to device type 6 only when it is not
                                // already a triple-channel type. The platform type comes from
                                // mDeviceInfo, else mLoginHandle, else 0.
                                if (mReplayCloudAdapter != null && !GlobalDefines.isTripleChannelDevice(mReplayCloudAdapter.getNewDeviceType())) {
                                    mReplayCloudAdapter.setNewDeviceType(6);
                                    mReplayCloudAdapter.setPlatformType(mDeviceInfo != null ? mDeviceInfo.getPlatformType() : mLoginHandle != null ? mLoginHandle.getPlatformType() : 0);
                                    mReplayCloudAdapter.setVsPos(mVsPos);
                                    notifyAdapter();
                                }
                            });
                        } else if (isThreeCam) {
                            // Portrait uses mode 19 for splicing 7 and 10 otherwise. Landscape
                            // picture-in-picture keeps 12 or 13 and resets anything else to 12.
                            // Landscape without it keeps 16 or 18 and resets anything else to 16.
                            // Mode 16 always forces main window 0, while mode 18 keeps its
                            // channel.
                            if (mIsPortrait) {
                                if (mVideoSplicing == 7) {
                                    mDoubleChannelModeType = 19;
                                } else {
                                    mDoubleChannelModeType = 10;
                                }

                            } else {
                                if (mIsOpenPicInPic) {
                                    if ((mDoubleChannelModeType != 12)
                                            && (mDoubleChannelModeType != 13)) {
                                        mDoubleChannelModeType = 12;
                                    }
                                } else {
                                    if ((mDoubleChannelModeType != 16)
                                            && (mDoubleChannelModeType != 18)) {
                                        mDoubleChannelModeType = 16;
                                        mDoubleChannelMainWindowChn = 0;
                                    } else {
                                        if ((mDoubleChannelModeType == 16)
                                                && (mDoubleChannelMainWindowChn != 0)) {
                                            mDoubleChannelMainWindowChn = 0;
                                        }
                                    }
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            // 仅在竖屏且非全屏时拉伸
                            boolean isStretch = false;
                            if (mIsPortrait) {
                                if (!HSOpenGLESDisplayLibrary.isFullScreen()) {
                                    isStretch = true;
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setStretch(isStretch);
                        } else {
                            // Dual view: portrait uses mode 0 on channel 0. In landscape, display
                            // mode 2 gives 2 with picture-in-picture or 3 without, and every other
                            // display mode gives 1. The main window is channel 1 only for
                            // converted splicing 3.
                            if (mIsPortrait) {
                                mDoubleChannelModeType = 0;
                                mDoubleChannelMainWindowChn = 0;
                            } else {
                                if (mDoubleChannelDisplayMode == 2) {
                                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                                } else {
                                    mDoubleChannelModeType = 1;
                                }
                                // Uses the converted value, so a converted splicing of 3 selects
                                // channel 1 even when the raw value differed.
                                mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            mHSMediaPlayer.getGLFisheyeView().setStretch(false);
                        }
                        if (mBaseFragmentHandler != null) {
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateMultiCamLabelTxt();
                                    // Portrait ratio defaults to 4:3. A pano device gets 1:1 and
                                    // double mode 16:18 unless treble or four mode applies. Treble
                                    // mode takes the pin player size, and four mode stays at 4:3.
                                    if (mIsPortrait) {
                                        int width = 4;
                                        int height = 3;
                                        int defaultWidth = mIsPanoDevice ? 1 :
                                                (isDoubleMode() ? 16 : 4);
                                        int defaultHeight = mIsPanoDevice ? 1 :
                                                (isDoubleMode() ? 18 : 3);
                                        if (isTrebleMode()) {
                                            Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                            width = portraitPinPlayerSize.first.intValue();
                                            height = portraitPinPlayerSize.second.intValue();
                                            LogUtil.i("ReplayCloudFragment", "onRecvVideoSplicingInfo 真三目显示区域高度调整 [" + width + "," + height + "]");
                                        } else if (!isFourMode()) {
                                            width = defaultWidth;
                                            height = defaultHeight;
                                        }
                                        setPlayerContainerDimensionRatio(true, width, height);
                                    }
                                }
                            });
                        }
                    }
                    LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo final mDoubleChannelModeType=" + mDoubleChannelModeType);
                }
            }
        });

        mHSMediaPlayer.setMediaInfoListener(new HSMediaPlayer.IMediaInfoListener() {
            @Override
            public void onRecvMediaInfo(int playWnd, int width, int height, int mediaSourceType, int picTotalNum, int fps, int intervalTimeMS) {
                LogUtil.d("ReplayCloudFragment", "onRecvMediaInfo playWnd = " + playWnd + ", width = " + width + ", height = " + height + "\nmPlayerContainerWidth = " + mPlayerContainerWidth + ", mPlayerContainerHeight = " + mPlayerContainerHeight);
                // Only play windows 0 to 3 with a positive size resize the container; other
                // reports are ignored. The stream size is passed as a ratio, so 1920x1080 gives
                // 16:9. Real three-eye uses the pin player size instead, and real four-eye uses
                // 4:3.
                if (playWnd >= 0 && playWnd < 4 && width > 0 && height > 0) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int containerWidth = width, containerHeight = height;
                            if (isRealThreeCam()) {
                                // 三目，当真三目时调整画面比例
                                Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                containerWidth = portraitPinPlayerSize.first.intValue();
                                containerHeight = portraitPinPlayerSize.second.intValue();
                                LogUtil.i("ReplayCloudFragment", "真三目显示区域高度调整 [" + width + "," + height + "] -> [" + containerWidth + "," + containerHeight + "]");
                            } else if (isRealFourCam()) {
                                containerWidth = 4;
                                containerHeight = 3;
                            }
                            // This runs in either orientation, with the current orientation passed
                            // through.
                            setPlayerContainerDimensionRatio(mIsPortrait, containerWidth, containerHeight);
                        }
                    });
                }
            }
        });

        mHSMediaPlayer.setTvTimeOSD(new ITimeTextCallback() {
            @Override
            public void setTimeText(String s) {
                // The OSD text may arrive off the UI thread, so the view is updated on it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.tvPlayerOsd != null) {
                            binding.tvPlayerOsd.setText(s);
                        }
                    }
                });
            }
        });

        mHSMediaPlayer.getGLFisheyeView().setViewerChangedListener(new onRenderInfoChangeListener() {

            @Override
            public void onRenderInfoChange(RenderInfo renderInfo) {
                LogUtil.d("ReplayCloudFragment", "OnViewerChangedListener " + renderInfo);
                // Label updates run on the fragment handler. While the matching context is not
                // applied, labels are not moved, and the new-data flag is only cleared when the
                // render info has none.
                mBaseFragmentHandler.post(() -> {
                    boolean isFourMode = isFourMode();
                    if (isFourMode) {
                        if (!mRealFourEyePlayContext.isApply()) {
                            if (!renderInfo.hasNewData) {
                                mFourCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    } else {
                        if (!mRealThreeEyePlayContext.isApply()) {
                            if (!renderInfo.hasNewData) {
                                mThreeCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    }
                    updateChannelLabelPos(renderInfo, isFourMode);
                });
            }

            private void updateChannelLabelPos(RenderInfo renderInfo, boolean isFourMode) {
                MediaPlayerActivity activity = mActivity;
                if (activity == null) {
                    return;
                }
                RealThreeEyePlayContext.RealThreeStateTag realThreeStateTag = null;
                RealFourEyePlayContext.RealFourStateTag realFourStateTag = null;
                if (isFourMode) {
                    realFourStateTag = mRealFourEyePlayContext.getCurStateTag();
                } else {
                    realThreeStateTag = mRealThreeEyePlayContext.getCurStateTag();
                }
                // Labels at or past the used camera count are hidden, and the loop ends at the
                // first such label.
                for (int chn = 0; chn < mTvMultiCamLabelList.size(); ++chn) {
                    if (chn >= renderInfo.getUsedCamNum()) {
                        mTvMultiCamLabelList.get(chn).setVisibility(View.INVISIBLE);
                        mTvMultiCamLabelList.get(chn).requestLayout();
                        mTvMultiCamLabelList.get(chn).invalidate();
                        break;
                    }
                    TextView textView = mTvMultiCamLabelList.get(chn);
                    Pair<Integer, Integer> margin;
                    if (isFourMode) {
                        margin = RealFourEyePlayContext.getFourCamTextViewMargin(activity, realFourStateTag,  renderInfo, textView);
                    } else {
                        margin = RealThreeEyePlayContext.getThreeCamTextViewMargin(activity, realThreeStateTag, renderInfo, textView);
                    }
                    boolean isVisible = isFourMode ? RealFourEyePlayContext.getFourCamTextViewVisible(realFourStateTag, chn) : RealThreeEyePlayContext.getThreeCamTextViewVisible(realThreeStateTag, chn);
                    // A label sits at its viewer origin plus the margin. A viewer at (100, 40)
                    // with margin (12, 8) places the label at (112, 48).
                    int xOffset = margin.first, yOffset = margin.second, left, top;
                    Pair<Integer, Integer> viewerXY = renderInfo.getViewerXY(chn);
                    left = viewerXY.first;
                    top = viewerXY.second;
                    // Visible labels are only repositioned here; their visibility is not set.
                    // Hidden labels keep their old position.
                    if (isVisible) {
                        textView.setX(left + xOffset);
                        textView.setY(top + yOffset);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                    textView.requestLayout();
                    textView.invalidate();
                }
                // Both the three-cam and four-cam states receive the flag, whichever mode was
                // drawn.
                mThreeCamTvVisibleState.setHasNewData(renderInfo.hasNewData);
                mFourCamTvVisibleState.setHasNewData(renderInfo.hasNewData);
            }
        });


    }


}
