package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.OnCustomClickListener;
import com.example.hyfisheyepano.OnPicInPicClickListener;
import com.example.hyfisheyepano.OnSwipeListener;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;

/**
 * Hosts the player view for SD card replay and maps the device's camera mode to a display mode,
 * play mode and sub-view type. It also routes touches, swipes and clicks to the three-eye or
 * four-eye play contexts.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private DeviceInfo mDeviceInfo;
    private MediaPlayerActivity mActivity;
    private HSMediaPlayer mHSMediaPlayer;
    private GestureDetector mGestureDetector;
    private int mDeviceID;
    private int mCameraMode;
    private int mPlayMode;
    // 当前摄像头类型
    private int mCamType;
    // 当前设置的监控模式
    private int mDoubleChannelModeType;
    // 双目主窗口号
    private int mDoubleChannelMainWindowChn;
    // 画中画模式图形位置
    private int mDoubleChannelPicInPicPos;
    // 设备双目拼接模式
    private int mDoubleChannelDisplayMode;
    // SharedPreferences 编辑器
    private SharedPreferences.Editor mEditor;
    private boolean mIsOpenPicInPic;
    private boolean mIsPortrait;
    private boolean mIsDevSpliceDoubleChannel;
    private int mThreeEyeScreenPos;
    private int mFourEyeViewerWnd;
    private boolean mIsOnlySupportSDCardReplay;
    private boolean mIsReplaying;
    private boolean mIsRecording;
    private LoginHandle mLoginHandle;

    /**
     * 刷新播放器视图
     */
    public void refreshGLFisheyeView(boolean isOnlyUpdatePicInPicMode) {
        // With no media player set, this method does nothing. The view is wiped and reconfigured
        // on each call, and its listeners are registered again below.
        if (mHSMediaPlayer != null) {
            GLFisheyeView glFisheyeView = mHSMediaPlayer.getGLFisheyeView();
            glFisheyeView.clearSurface();
            glFisheyeView.removeAllListener();

            glFisheyeView.resetZoomView();
            glFisheyeView.setFisheyeON(0);
            glFisheyeView.setPositionON(0, true);
            // 默认为主窗口 0
            mDoubleChannelMainWindowChn = 0;
            LogUtil.d("123456789", "refreshGLFisheyeView mCameraMode = " + mCameraMode + ", mCamType = " + mCamType);
            if (mCameraMode == 3) {
                glFisheyeView.setDisplayMode(3);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                if (mIsPortrait) {
                    // In portrait, stretch is the inverse of the library's full-screen flag. In
                    // landscape it is always on.
                    glFisheyeView.setStretch(!HSOpenGLESDisplayLibrary.isFullScreen());
                } else {
                    glFisheyeView.setStretch(true);
                }
                // When only the pic-in-pic mode is refreshed, the current sub-view type is kept
                // rather than reset, so a type chosen by clicks survives. The saved pic-in-pic
                // position is then applied further down.
                if (!isOnlyUpdatePicInPicMode) {
                    // A device reporting video splicing 7 gets sub-view type 19; every other
                    // spliced device gets 10.
                    if (mLoginHandle != null && mLoginHandle.getVideoSplicing() == 7) {
                        mDoubleChannelModeType = 19;
                    } else {
                        mDoubleChannelModeType = 10;
                    }
                }
                mPlayMode = 17;

            } else if (mCameraMode == 4) {
                // vsPos and hdVsNum default to 0 when the device info or its ability data is
                // missing.
                int vsPos = 0;
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    vsPos = mDeviceInfo.getDevAbility().getVsPos();
                }
                int hdVsNum = 0;
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    hdVsNum = mDeviceInfo.getDevAbility().getHDVsNum();
                }
                glFisheyeView.setDisplayMode(3);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(false);
                // The three-eye play context is applied only on a full refresh with a login
                // handle. A pic-in-pic-only refresh leaves its state as it is.
                if (mLoginHandle != null && !isOnlyUpdatePicInPicMode) {
                    mRealThreeEyePlayContext.applyOrResume(mActivity, mLoginHandle.getVideoSplicing(), vsPos, mLoginHandle.getnDeviceID(),
                            !mIsDevSpliceDoubleChannel, hdVsNum, new RealThreeEyePlayContext.UIState(mIsPortrait), getOnRealThreeEyeStateChange());
                }
                mPlayMode = 17;
                // 处理双目接收的情况
                if (!mIsDevSpliceDoubleChannel && hdVsNum == 1) {
                    int viewerWnd = HSDisplayUtils.getViewerWnd(vsPos, ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos));

                    if (mIsPortrait) {
                        mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd);
                    } else {
                        mRealThreeEyePlayContext.landscapeSwitchSingleScreen(viewerWnd);
                    }
                    glFisheyeView.setCanDoubleClick(false);
                }
            } else if (mCameraMode == 5) {
                glFisheyeView.setDisplayMode(6);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setPositionON(3, true);
                glFisheyeView.setStretch(false);
                if (mLoginHandle != null && !isOnlyUpdatePicInPicMode) {
                    mRealFourEyePlayContext.applyOrResume(mActivity, mLoginHandle.getVideoSplicing(),
                            mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0,
                            mLoginHandle.getnDeviceID(),
                            new RealFourEyePlayContext.UIState(mIsPortrait), getOnRealFourEyeStateChange());
                }
                mPlayMode = 18;
                // Four-eye playback always opens full-screen on the last four-eye viewer window.
                HSDisplayViewContext.setFullScreen(true, mFourEyeViewerWnd);
                glFisheyeView.setCanDoubleClick(false);
            } else if (mCameraMode == 1) {
                glFisheyeView.setDisplayMode(2);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setStretch(false);
                if (!isOnlyUpdatePicInPicMode) {
                    mDoubleChannelModeType = 0;
                }
                mPlayMode = 14;
            } else {
                // A non-zero camera type is treated as panoramic. mPlayMode is not assigned on
                // this branch.
                if (mCamType != 0) {
                    LogUtil.d("123456789", "属于全景");
                    glFisheyeView.setDisplayMode(5);
                    initModeStatus();
                } else {
                    glFisheyeView.setDisplayMode(1);
                    mPlayMode = 13;
                }
                glFisheyeView.setStretch(false);
            }
            // These are applied for every camera mode. Modes 4 and 5, and a full refresh in
            // panoramic mode, do not assign mDoubleChannelModeType here, so they pass on whatever
            // value is left from before.
            glFisheyeView.setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            glFisheyeView.setSubViewType(mDoubleChannelModeType);
            if (isOnlyUpdatePicInPicMode) {
                glFisheyeView.setPicInPicPosition(mDoubleChannelPicInPicPos);
            }
            glFisheyeView.setMode(mPlayMode);
            glFisheyeView.setKeepScreenOn(true);
            glFisheyeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector only sees events from the player's current view.
                    // Returning false leaves the event to the view's own handling.
                    if (mHSMediaPlayer.getGLFisheyeView() != null && v == mHSMediaPlayer.getGLFisheyeView()) {
                        mGestureDetector.onTouchEvent(event);
                    }
                    return false;
                }
            });

            glFisheyeView.setSwipeListener(new OnSwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    boolean isLeft = direction == Direction.Left;
                    boolean isRight = direction == Direction.Right;
                    int videoSplicing = 0;
                    if (mLoginHandle != null) {
                        videoSplicing = mLoginHandle.getVideoSplicing();
                    }
                    LogUtil.d("ReplaySDCardFragment", "onSwipe " + direction + " videoSplicing:" + videoSplicing);
                    // 四目
                    if (isRealFourCam(videoSplicing)) {
                        if (!mIsReplaying) {
                            return;
                        }
                        if (mIsRecording) {
                            mActivity.showToast(mActivity.getResources().getString(R.string.not_support_op_when_recording), Toast.LENGTH_SHORT);
                            return;
                        }
                        mRealFourEyePlayContext.swipeEvent(isLeft, isRight);
                    } else if (isRealThreeCam(videoSplicing)) {
                        // Three-eye swipes are gated only for a single HD stream that the device
                        // does not splice. In every other three-eye case the swipe is passed on
                        // even when nothing is replaying.
                        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                                && !mIsDevSpliceDoubleChannel
                                && mDeviceInfo.getDevAbility().getHDVsNum() == 1) {
                            if (!mIsReplaying) {
                                return;
                            }
                            if (mIsRecording) {
                                mActivity.showToast(mActivity.getResources().getString(R.string.not_support_op_when_recording), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        mRealThreeEyePlayContext.swipeEvent(isLeft, isRight);
                    }
                }
            });

            glFisheyeView.setPicInPicClickListener(new OnPicInPicClickListener() {
                @Override
                public void onPicInPicClick(int position) {
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isFourMode()) {
                        if (isRealFourCam(type)) {
                            mRealFourEyePlayContext.landscapeClickPicInPic(position);
                        }
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam(type)) {
                            mRealThreeEyePlayContext.landscapeClickPicInPic(position);
                        }
                    } else if (isDoubleMode()) {
                        if (isThreeCam(type)) {
                            // The pic-in-pic click toggles 12 and 13 while pic-in-pic is open, and
                            // 16 and 18 otherwise. Any other starting type becomes 12 or 16 on the
                            // first click.
                            if (mIsOpenPicInPic) {
                                if (mDoubleChannelModeType == 12) {
                                    mDoubleChannelModeType = 13;
                                } else {
                                    mDoubleChannelModeType = 12;
                                }
                            } else {
                                if (mDoubleChannelModeType == 16) {
                                    mDoubleChannelModeType = 18;
                                } else {
                                    mDoubleChannelModeType = 16;
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                        } else {
                            // Other double-mode devices swap the main window between 0 and 1 and
                            // persist it. mEditor must already be set before such a click arrives.
                            if (mDoubleChannelMainWindowChn == 0) {
                                mDoubleChannelMainWindowChn = 1;
                            } else {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            mEditor.putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                        }
                    }
                }
            });


            glFisheyeView.setClickListener(new OnCustomClickListener() {
                @Override
                public void onTouch(int Channel, int Window) {
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isRealFourCam(type)) {
                        // The window is stored even when it is negative, but borders are only
                        // updated for a window of 0 or above.
                        mDoubleChannelMainWindowChn = Window;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (Window >= 0) {
                            updateFourEyePlayerBorderVisible(Window);
                        }
                    } else if (isRealThreeCam(type)) {
                        mDoubleChannelMainWindowChn = Window;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (Window >= 0) {
                            updateThreeEyePlayerBorderVisible(Window);
                        }
                    }
                }

                @Override
                public void onClick(int Channel, int Window) {
                    LogUtil.d("ReplaySDCardFragment", "initPlayer -> onClick: " + Channel);
                }

                @Override
                public void onDoubleClick(int Channel, int Window) {
                    LogUtil.d("ReplaySDCardFragment", "initPlayer -> onDoubleClick: " + Channel);
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isFourMode()) {
                        if (isRealFourCam(type)) {
                            // In portrait, the library's current full-screen flag and index drive
                            // the state. In landscape, the tapped window is passed instead.
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int Index = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealFourEyePlayContext.parsePortraitState(isFullScreen, Index);
                            } else {
                                mRealFourEyePlayContext.landscapeDoubleClick(Window);
                            }
                        }
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam(type)) {
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int Index = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealThreeEyePlayContext.parsePortraitState(isFullScreen, Index);
                            } else {
                                mRealThreeEyePlayContext.landscapeDoubleClick(Window);
                            }
                        }
                    } else if (isDoubleMode()) {
                        // A three-cam device in double mode only re-applies stretch in portrait,
                        // opposite to the full-screen flag. Landscape double-clicks do nothing.
                        if (isThreeCam(type)) {
                            if (mIsPortrait) {
                                HSOpenGLESDisplayLibrary.GLYUVSetStretch(!HSOpenGLESDisplayLibrary.isFullScreen());
                            }
                            return;
                        }
                        if (mIsPortrait) {
                            // The portrait double-click toggles sub-view types 0 and 3. On
                            // entering 3, the tapped channel becomes the main window, and leaving
                            // 3 resets it to 0. Any other type is left unchanged.
                            if (mDoubleChannelModeType == 0) {
                                mDoubleChannelModeType = 3;
                                if (Channel == 0) {
                                    mDoubleChannelMainWindowChn = 0;
                                } else {
                                    mDoubleChannelMainWindowChn = 1;
                                }
                            } else if (mDoubleChannelModeType == 3) {
                                mDoubleChannelModeType = 0;
                                mDoubleChannelMainWindowChn = 0;
                            }
                            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            }
                        } else {
                            // Landscape double-click only applies when the spliced display mode is
                            // 1, and toggles sub-view type 1 and 3. With video splicing 3 the
                            // channel-to-window mapping is inverted: tapping channel 0 makes
                            // window 1 the main one, and leaving type 3 returns to window 1, not
                            // 0.
                            if (mDoubleChannelDisplayMode == 1) {
                                if (mDoubleChannelModeType == 1) {
                                    mDoubleChannelModeType = 3;
                                    if (Channel == 0) {
                                        mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 1 : 0;
                                    } else {
                                        mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 0 : 1;
                                    }
                                } else if (mDoubleChannelModeType == 3) {
                                    mDoubleChannelModeType = 1;
                                    mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 1 : 0;
                                }
                                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                                }
                            }
                        }
                    }
                }
            });

            // The view is attached and resumed only after every mode and listener is set.
            // removeGLFisheyeView does the reverse, pausing before removing.
            binding.flPlayerContainer.addView(glFisheyeView);
            glFisheyeView.onResume();
        }
    }

    /**
     * 移除播放器视图
     */
    public void removeGLFisheyeView() {
        LogUtil.d("ReplaySDCardFragment", "removeGLFisheyeView");
        // Removal is skipped when there is no player, no view, or no container, so it can be
        // called more than once.
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null && binding.flPlayerContainer != null) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
            binding.flPlayerContainer.removeView(mHSMediaPlayer.getGLFisheyeView());
        }
    }

    public void setOnlySupportSDCardReplay(boolean onlySupportSDCardReplay) {
        mIsOnlySupportSDCardReplay = onlySupportSDCardReplay;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setLoginHandle(LoginHandle loginHandle) {
        this.mLoginHandle = loginHandle;
    }

    public void setHSMediaPlayer(HSMediaPlayer hsMediaPlayer) {
        this.mHSMediaPlayer = hsMediaPlayer;
    }

    public void setDeviceID(int deviceID) {
        this.mDeviceID = deviceID;
    }
}
