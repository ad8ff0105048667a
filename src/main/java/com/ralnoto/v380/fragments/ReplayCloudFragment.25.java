package com.ralnoto.v380.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.OnCustomClickListener;
import com.example.hyfisheyepano.OnPicInPicClickListener;
import com.example.hyfisheyepano.OnSwipeListener;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.lang.ref.WeakReference;
import java.util.List;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private List<UCloudRecFileInfo> mAllRecInfoList;
    private boolean mIsPanoDevice;
    private int mVideoSplicing;
    private int mVsPos;
    private int mCamType;
    private int mPlayMode;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;
    private MediaPlayerActivity mActivity;
    private DeviceInfo mDeviceInfo;
    private int mDeviceID;
    private LoginHandle mLoginHandle;
    private HSMediaPlayer mHSMediaPlayer;
    private int mBindStatus;
    private int mAction;
    private boolean mIsSearchTodayRec;
    private int mDoubleChannelDisplayMode;
    private int mDoubleChannelMainWindowChn;
    private boolean mIsPortrait;
    private int mDoubleChannelPicInPicPos;
    private boolean mIsOpenPicInPic;
    private int mMiniPlanStatus;
    private long lLastRefreshRecDataTime;
    private RefreshCountDownTimer mRefreshCountDownTimer;
    private boolean mIsEnterOperation;
    private int mDoubleChannelModeType;
    private int mCameraMode;
    private GestureDetector mGestureDetector;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    /**
     * Holds the fragment weakly so a pending countdown does not keep it alive. If the fragment has
     * been collected, onFinish does nothing.
     */
    private static class RefreshCountDownTimer extends CountDownTimer {
        WeakReference<ReplayCloudFragment> mWeakReference;

        public RefreshCountDownTimer(ReplayCloudFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
        }

        /**
         * Only onFinish matters. The 1000 ms ticks are ignored.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            LogUtil.d("ReplayCloudFragment", "onFinish");
            ReplayCloudFragment fragment = mWeakReference.get();
            if (null != fragment) {
                fragment.autoRefreshRecData();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void refreshGLFisheyeView(boolean isResume) {
        if (null != mHSMediaPlayer) {
            GLFisheyeView glFisheyeView = mHSMediaPlayer.getGLFisheyeView();
            glFisheyeView.clearSurface();
            glFisheyeView.removeAllListener();
            glFisheyeView.resetZoomView();
            glFisheyeView.setFisheyeON(0);
            glFisheyeView.setPositionON(0, true);
            LogUtil.d("ReplayCloudFragment", "refreshGLFisheyeView mCameraMode = " + mCameraMode + ", mCamType = " + mCamType);
            // The view mode is set up first, because it can change mDoubleChannelModeType and
            // mPlayMode that the later calls rely on.
            initFisheyeViewMode(glFisheyeView, isResume);
            glFisheyeView.setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            glFisheyeView.setKeepScreenOn(true);
            glFisheyeView.setCanDoubleClick(true);
            glFisheyeView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are forwarded only for the player's current view. Returning false
                    // lets the view still handle the event itself, for swipes and clicks.
                    if (mHSMediaPlayer != null && v == mHSMediaPlayer.getGLFisheyeView()) {
                        mGestureDetector.onTouchEvent(event);
                    }
                    return false;
                }
            });

            glFisheyeView.setSwipeListener(new OnSwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    boolean left = direction == Direction.Left;
                    boolean right = direction == Direction.Right;
                    LogUtil.d("ReplayCloudFragment", "onSwipe " + direction);
                    // Four-eye is checked before three-eye, so a device matching both is treated
                    // as four-eye.
                    if (isRealFourCam()) {
                        mRealFourEyePlayContext.swipeEvent(left, right);
                    } else if (isRealThreeCam()) {
                        mRealThreeEyePlayContext.swipeEvent(left, right);
                    }
                }
            });

            glFisheyeView.setPicInPicClickListener(new OnPicInPicClickListener() {
                @Override
                public void onPicInPicClick(int oldMainWindowType) {
                    if (null == mHSMediaPlayer || null == mHSMediaPlayer.getGLFisheyeView()) {
                        return;
                    }
                    if (isFourMode()) {
                        mRealFourEyePlayContext.landscapeClickPicInPic(oldMainWindowType);
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam()) {
                            mRealThreeEyePlayContext.landscapeClickPicInPic(oldMainWindowType);
                        }
                    } else if (isDoubleMode()) {
                        // Three-lens binocular layouts toggle 12/13 with picture-in-picture open
                        // and 16/18 without. Any other current value falls to 12 or 16.
                        if (isThreeCam()) {
                            // 三目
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
                            //双目
                            if (mDoubleChannelMainWindowChn == 0) {
                                mDoubleChannelMainWindowChn = 1;
                            } else {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            // The chosen main channel is kept in app preferences under
                            // key_double_channel_main_window_chn.
                            SharedPreferences preferences = SPUtil.getAppSharePreferences(mActivity);
                            if (null != preferences) {
                                preferences.edit().putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                            }
                        }
                    }
                }
            });

            glFisheyeView.setClickListener(new OnCustomClickListener() {
                @Override
                public void onTouch(int touchIndex, int locationIndex) {
                    if (null == mHSMediaPlayer || null == mHSMediaPlayer.getGLFisheyeView()) {
                        return;
                    }
                    if (isRealThreeCam()) {
                        // The location index is stored even when negative, but the border is
                        // updated only for non-negative indexes.
                        mDoubleChannelMainWindowChn = locationIndex;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (locationIndex >= 0) {
                            updateThreeEyePlayerBorderVisible(locationIndex);
                        }
                        // Return here so a device that is also four-eye is not handled twice.
                        return;
                    }
                    if (isRealFourCam()) {
                        mDoubleChannelMainWindowChn = locationIndex;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (locationIndex >= 0) {
                            updateFourEyePlayerBorderVisible(locationIndex);
                        }
                    }
                }

                @Override
                public void onClick(int touchIndex, int locationIndex) {
                    LogUtil.d("ReplayCloudFragment", "initPlayer -> onClick: " + touchIndex);
                }

                @Override
                public void onDoubleClick(int touchIndex, int locationIndex) {
                    LogUtil.d("ReplayCloudFragment", "initPlayer -> onDoubleClick: " + touchIndex);
                    if (isFourMode()) {
                        if (mIsPortrait) {
                            //四目垂直方向状态
                            boolean fullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                            int fullScreenIndex = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                            mRealFourEyePlayContext.parsePortraitState(fullScreen, fullScreenIndex);
                        } else {
                            //四目横向方向状态
                            mRealFourEyePlayContext.landscapeDoubleClick(locationIndex);
                        }
                        return;
                    }
                    // A treble-mode device that is not real three-eye falls through. isDoubleMode
                    // is false for camera mode 4, so nothing happens.
                    if (isTrebleMode()) {
                        if (isRealThreeCam()) {
                            //三目垂直方向状态
                            if (mIsPortrait) {
                                boolean fullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int fullScreenIndex = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealThreeEyePlayContext.parsePortraitState(fullScreen, fullScreenIndex);
                            } else {
                                //三目横向方向状态
                                mRealThreeEyePlayContext.landscapeDoubleClick(locationIndex);
                            }
                            return;
                        }
                    }
                    if (isDoubleMode()) {
                        if (isThreeCam()) {
                            // For three-lens double mode only portrait double taps act, flipping
                            // stretch. Landscape double taps are ignored.
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                HSOpenGLESDisplayLibrary.GLYUVSetStretch(!isFullScreen);
                            }
                            return;
                        }

                        if (mIsPortrait) {
                            // Portrait toggles between types 0 and 3. The tapped pane becomes the
                            // main channel when entering 3, and channel 0 is restored when
                            // leaving. Other types are left as they are.
                            if (mDoubleChannelModeType == 0) {
                                mDoubleChannelModeType = 3;
                                if (touchIndex == 0) {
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
                            return;
                        }

                        // Landscape double taps act only in display mode 1, toggling types 1 and
                        // 3.
                        switch (mDoubleChannelDisplayMode) {
                            case 0:
                                break;
                            case 1: {
                                if (mDoubleChannelModeType == 1) {
                                    mDoubleChannelModeType = 3;
                                    if (touchIndex == 0) {
                                        // With video splicing 3 the channel mapping is inverted:
                                        // pane 0 shows channel 1.
                                        mDoubleChannelMainWindowChn = (mVideoSplicing == 3) ? 1 : 0;
                                    } else {
                                        mDoubleChannelMainWindowChn = (mVideoSplicing == 3) ? 0 : 1;
                                    }
                                } else if (mDoubleChannelModeType == 3) {
                                    mDoubleChannelModeType = 1;
                                    mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                                }
                                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            });
            //显示在UI上
            binding.flPlayerContainer.addView(glFisheyeView);
            // The view is resumed only after it is attached to the container.
            glFisheyeView.onResume();
        }
    }

    /**
     * Each camera mode picks its display mode, play mode and enabled positions. With isResume
     * true, the user's existing sub view type is kept for modes 1 and 3.
     */
    private void initFisheyeViewMode(GLFisheyeView glFisheyeView, boolean isResume) {
        if (null != glFisheyeView) {
            if (mCameraMode == 1) {
                glFisheyeView.setDisplayMode(2);
                if (!isResume) {
                    mDoubleChannelModeType = 0;
                }
                mPlayMode = 14;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setStretch(false);
            } else if (mCameraMode == 3) {
                // In mode 3 the display mode and sub view type are reset only on a fresh start.
                // Splicing 7 uses type 19, others 10.
                if (!isResume) {
                    glFisheyeView.setDisplayMode(3);
                    if (mVideoSplicing == 7) {
                        mDoubleChannelModeType = 19;
                    } else {
                        mDoubleChannelModeType = 10;
                    }
                }
                mPlayMode = 17;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(true);
            } else if (mCameraMode == 4) {
                glFisheyeView.setDisplayMode(3);
                // The three-eye state is replayed only on a fresh start. The four-eye state below
                // is replayed on every call.
                if (mRealThreeEyePlayContext.isApply() && !isResume) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
                mPlayMode = 17;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(false);
            } else if (mCameraMode == 5) {
                glFisheyeView.setDisplayMode(6);
                if (mRealFourEyePlayContext.isApply()) {
                    mRealFourEyePlayContext.resumeCurState();
                }
                mPlayMode = 18;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setPositionON(3, true);
                glFisheyeView.setStretch(false);
            } else {
                if (mCamType != 0) {
                    glFisheyeView.setDisplayMode(5);
                    initModeStatus();
                } else {
                    // 单目
                    glFisheyeView.setDisplayMode(1);
                    mPlayMode = 13;
                }
                glFisheyeView.setStretch(false);
            }

            // Picture-in-picture position is restored only on resume.
            if (isResume) {
                glFisheyeView.setPicInPicPosition(mDoubleChannelPicInPicPos);
            }
            // Applied last, after the branches above have updated the sub view type and play mode.
            glFisheyeView.setSubViewType(mDoubleChannelModeType);
            glFisheyeView.setMode(mPlayMode);
        }
    }

    /**
     * Uses the first record's camera type only. A null or empty list, or an unchanged type, leaves
     * the view untouched.
     */
    private void refreshFisheyeViewMode() {
        if (null == mAllRecInfoList || mAllRecInfoList.size() <= 0) {
            return;
        }
        int camType = mAllRecInfoList.get(0).getDataBean().getCam_type();
        LogUtil.d("ReplayCloudFragment", "refreshFisheyeViewMode mCamType = " + mCamType + ", camType = " + camType);
        if (camType == mCamType) {
            return;
        }
        mCamType = camType;
        mIsPanoDevice = (mCamType != 0);
        initPlayerLayout();
        if (null != mHSMediaPlayer) {
            // Passing false resets the sub view type to the new camera type's defaults.
            initFisheyeViewMode(mHSMediaPlayer.getGLFisheyeView(), false);
        }
    }

    public void removeGLFisheyeView() {
        LogUtil.d("ReplayCloudFragment", "removeGLFisheyeView");
        // The view is paused before it is detached from the container.
        if (null != mHSMediaPlayer && null != mHSMediaPlayer.getGLFisheyeView() && null != binding.flPlayerContainer) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
            binding.flPlayerContainer.removeView(mHSMediaPlayer.getGLFisheyeView());
        }
    }


    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }


    public void setLoginHandle(LoginHandle loginHandle) {
        mLoginHandle = loginHandle;
    }


    public void setHSMediaPlayer(HSMediaPlayer HSMediaPlayer) {
        mHSMediaPlayer = HSMediaPlayer;
    }

    public void setDeviceID(int deviceID) {
        mDeviceID = deviceID;
    }

    public int getBindStatus() {
        return mBindStatus;
    }

    public void setBindStatus(int bindStatus) {
        mBindStatus = bindStatus;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setActionInfo(PreviewRecentRecordingsAdapter.ItemInfo actionInfo) {
        mActionInfo = actionInfo;
    }

    private boolean isDoubleMode() {
        // Camera modes 1 and 3 both count as double mode.
        return (mCameraMode == 1
                || mCameraMode == 3);
    }

    private boolean isTrebleMode() {
        return mCameraMode == 4;
    }

    private boolean isFourMode() {
        return mCameraMode == 5;
    }

    private boolean isThreeCam() {
        // Matches only splicing 7 or 8. This differs from isRealThreeCam, which uses the library
        // checks and the position value.
        return mVideoSplicing == 7
                || mVideoSplicing == 8;
    }

    private boolean isRealThreeCam() {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(mVideoSplicing) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVsPos);
    }

    private boolean isRealFourCam() {
        // The four-eye IoT check is applied to both mVsPos and mVideoSplicing.
        return Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVideoSplicing);
    }

    private boolean isThreeBallDevice() {
        return Defines.isThreeBallDevice(mVideoSplicing);
    }

    /**
     * Any pending timer is always cancelled first, so at most one refresh countdown is live.
     * Nothing is rescheduled unless the cloud replay tab is selected, the bind status is 20 and
     * today's records are being searched.
     */
    private void startRefreshRecDataByTimer(int eventTrigger) {
        cancelRefreshCountDownTimer();
        LogUtil.d("ReplayCloudFragment", "startRefreshRecDataByTimer refreshType = " + eventTrigger + ", mBindStatus = " + mBindStatus + ", mIsSearchTodayRec = " + mIsSearchTodayRec);
        if (!mActivity.isReplayCloudTabSelected() || mBindStatus != 20 || !mIsSearchTodayRec) {
            LogUtil.e("ReplayCloudFragment", "startRefreshRecDataByTimer 不符合条件");
            return;
        }
        // Elapsed time since the last refresh decides between fetching now and waiting out the
        // remainder. For example, 120000 ms elapsed with a 300000 ms interval schedules a 180000
        // ms countdown.
        long currentTimeInterval = System.currentTimeMillis() - lLastRefreshRecDataTime;
        long millisInFuture;
        // The custom interval applies only when both the beta mode flag and the customized
        // interval flag are set.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedRefreshRecDataInterval) {
            millisInFuture = GlobalConfiguration.sCustomizedRefreshRecDataInterval;
        } else {
            // 5 minutes
            millisInFuture = 300000L;
        }
        LogUtil.d("ReplayCloudFragment", "startRefreshRecDataByTimer currentRefreshInterval = " + currentTimeInterval + ", refreshType = " + eventTrigger + ", millisInFuture = " + millisInFuture);
        // The comparison is strict. Exactly one interval elapsed takes the timer branch with a 0
        // ms countdown.
        if (currentTimeInterval > millisInFuture) {
            startGetRecDataNew(eventTrigger);
        } else {
            // The service dialog appears only for trigger 1 during an entered operation, and never
            // when the fetch runs immediately.
            if (mIsEnterOperation && eventTrigger == 1) {
                showServiceDialog();
            }
            startRefreshCountDownTimer(millisInFuture - currentTimeInterval);
        }
    }

    private void startRefreshCountDownTimer(long countDownMillisInFuture) {
        LogUtil.d("ReplayCloudFragment", "startRefreshCountDownTimer countDownMillisInFuture = " + countDownMillisInFuture);
        // Devices bound to a mini plan get no countdown. The field keeps the previously cancelled
        // timer.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
            return;
        }
        mRefreshCountDownTimer = new RefreshCountDownTimer(this, countDownMillisInFuture, 1000L);
        mRefreshCountDownTimer.start();
    }

}
