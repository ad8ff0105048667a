package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.lang.ref.WeakReference;
import java.util.List;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private boolean mIsShowRecDownloadList;
    private boolean mIsExpandBottomLayout;
    private boolean mIsNeedRefreshRecDataAfterDownload;
    private boolean mIsUpdateDownloadProgress;
    private int mCurrentBottomExpandLayoutHeight;
    private int mOverlayTimeRulerTopLayoutHeight;
    private int mOverlayTimeRulerBottomLayoutHeight;
    private int mOverlayEventGroupFirstRowLayoutHeight;
    private boolean mIsPortrait;
    private boolean mIsOpenPicInPic;
    private boolean mIsTimeRulerMode;
    private MediaPlayerActivity mActivity;
    private HSMediaPlayer mHSMediaPlayer;
    private boolean mIsOnPause;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<TextView> mTvMultiCamLabelList;
    private int mDoubleChannelModeType;
    private int mDoubleChannelMainWindowChn;
    private int mDoubleChannelPicInPicPos;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private boolean mIsDevSpliceDoubleChannel;
    private boolean mIsMultiCamLabelVisible;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private RefreshCountDownTimer mRefreshCountDownTimer;

    private void cancelRefreshCountDownTimer() {
        LogUtil.d("ReplayCloudFragment", "cancelRefreshCountDownTimer");
        if (mRefreshCountDownTimer != null) {
            mRefreshCountDownTimer.cancel();
            // Cleared after cancel so the field means "no pending timer", which makes a second
            // call a no-op.
            mRefreshCountDownTimer = null;
        }
    }

    private void autoRefreshRecData() {
        LogUtil.d("ReplayCloudFragment", "autoRefreshRecData mIsUpdateDownloadProgress = " + mIsUpdateDownloadProgress);
        // Refresh runs only while the cloud replay tab is selected. Otherwise it just logs, and
        // nothing is rescheduled, so automatic refresh stops here.
        if (mActivity.isReplayCloudTabSelected()) {
            if (mIsUpdateDownloadProgress) {
                // 正在下载，延后再刷新
                mIsNeedRefreshRecDataAfterDownload = true;
                // A refresh during a download is deferred by rearming the timer, not run. The flag
                // records that a refresh is still owed. The delay is 300000 ms (5 minutes) unless
                // beta mode and the custom-interval flag are both set.
                startRefreshCountDownTimer(GlobalConfiguration.sIsBetaMode
                        && GlobalConfiguration.sIsCustomizedRefreshRecDataInterval
                        ? GlobalConfiguration.sCustomizedRefreshRecDataInterval
                        : 300000L);
            } else {
                // 正常走刷新逻辑
                mIsNeedRefreshRecDataAfterDownload = false;
                startGetRecDataNew(2);
            }
        } else {
            LogUtil.e("ReplayCloudFragment", "autoRefreshRecData is not in cloud replay!!");
        }
    }

    /**
     * 自动刷新录像列表定时器
     */
    private static class RefreshCountDownTimer extends CountDownTimer {
        /**
         * Held weakly so a pending timer does not keep a destroyed fragment alive. onFinish skips
         * the refresh once the fragment is collected.
         */
        WeakReference<ReplayCloudFragment> mWeakReference;

        public RefreshCountDownTimer(ReplayCloudFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.d("ReplayCloudFragment", "onFinish");
            final ReplayCloudFragment replayCloudFragment = mWeakReference.get();
            if (replayCloudFragment != null) {
                replayCloudFragment.autoRefreshRecData();
            }
        }
    }

    private void hideOperationBar() {
        // Hides only in portrait, with the bottom layout collapsed, the bar visible and the
        // expanded height below the bottom threshold.
        if (mIsPortrait && !mIsExpandBottomLayout && ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.getVisibility() == View.VISIBLE && isCoverTimeRulerBottom()) {
            ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.setVisibility(View.GONE);
        }
    }

    private void showOperationBar() {
        if (mIsPortrait && mIsTimeRulerMode && !mIsShowRecDownloadList) {
            // Shows only if hidden and the expanded height has reached the top threshold.
            if (((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.getVisibility() != View.VISIBLE && !isCoverTimeRulerTop()) {
                ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isCoverTimeRulerBottom() {
        LogUtil.d("ReplayCloudFragment", "isCoverTimeRulerBottom mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight);
        // Strict less-than: a height equal to the threshold counts as not covering. For example,
        // 200 against 200 gives false.
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerBottomLayoutHeight;
    }

    private boolean isCoverTimeRulerTop() {
        LogUtil.d("ReplayCloudFragment", "isCoverTimeRulerTop mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerTopLayoutHeight;
    }

    private boolean isCoverEventGroupFirstRow() {
        LogUtil.d("ReplayCloudFragment", "isCoverEventGroupFirstRow mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight;
    }

    private RealThreeEyePlayContext.OnStateChange getOnRealThreeEyeStateChange() {
        return new RealThreeEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(RealThreeEyePlayContext.RealThreeStateTag originTag, RealThreeEyePlayContext.RealThreeStateTag currentTag, RealThreeEyeContextInfo newContextInfo) {
                int modeType = newContextInfo.getDoubleChannelModeType();
                int mainWndChn = newContextInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplayCloudFragment", "getOnRealThreeEyeStateChange onStateChange [" + originTag + "] -> [" + currentTag + "]" + "  newInfo:" + newContextInfo + " mIsOnPause:" + mIsOnPause);
                // While paused, every state change is dropped, including the Unknown handling
                // below. Nothing here applies it later.
                if (mIsOnPause) {
                    return;
                }
                // An Unknown target turns the three-eye context off and skips all player and UI
                // updates.
                if (currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(false);
                    return;
                }
                // Leaving Unknown re-enables the context and restores the saved picture-in-picture
                // position once per such transition.
                if (originTag == RealThreeEyePlayContext.RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(true);
                    /*每次状态第一次从Unknown变动，设置画中画初始位置*/
                    setPicInPicOriginPos();
                }

                // This must run before the border update, which reads the main window channel it
                // may change.
                updatePlayerMainWinChn(currentTag, mainWndChn);
                updateThreeEyePlayerBorderVisible(mDoubleChannelMainWindowChn);

                updatePlayerSubViewType(modeType);
                // 处理手动变换双通道竖屏全屏变单通道
                handlePlayerPortraitDoubleClick(currentTag);

                // Set before updateRelateUI, which reads this flag to pick the switch button's
                // visibility.
                mIsOpenPicInPic = RealThreeEyePlayContext.isPicInPicState(currentTag);
                updateRelateUI(currentTag);
            }

            private void updatePlayerMainWinChn(RealThreeEyePlayContext.RealThreeStateTag currentTag, int mainWndChnIfRecommendNotAll) {
                int chn = mDoubleChannelMainWindowChn;
                // A negative channel means no recommendation. Then only the landscape merge state
                // resets: channel 1, unless the current channel is already 1 or 2. For example, 0
                // becomes 1 and 2 stays 2. Other tags keep the current channel.
                if (mainWndChnIfRecommendNotAll >= 0) {
                    // 按照给定的窗口
                    chn = mainWndChnIfRecommendNotAll;
                } else if (currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeTwoMergeState) {
                    // 横屏重置成主通道在左
                    chn = 1;
                    if (mDoubleChannelMainWindowChn == 1 || mDoubleChannelMainWindowChn == 2) {
                        chn = mDoubleChannelMainWindowChn;
                    }
                }
                // The view is touched only on a real change. If the player or its view is null,
                // the field still changes but the view keeps its old channel.
                if (chn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = chn;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        // 重置放大状态
                        resetZoomView();
                        // 强制刷新视图
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }
            }

            private void updatePlayerSubViewType(int newDoubleChannelModeType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(newDoubleChannelModeType);
                    // Zoom is reset only when the mode actually changes. The comparison relies on
                    // the field still holding the previous mode.
                    if (newDoubleChannelModeType != mDoubleChannelModeType) {
                        resetZoomView();
                    }
                }
                // Stored even when there is no player, so a later call compares against this
                // value.
                mDoubleChannelModeType = newDoubleChannelModeType;
            }

            private void handlePlayerPortraitDoubleClick(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // The three portrait single states map to full screen on channels 0, 1 and 2.
                // Every other state leaves full screen, passing channel 0.
                switch (currentTag) {
                    case TagPortraitSingle0State:
                        HSDisplayViewContext.setFullScreen(true, 0);
                        resetZoomView();
                        break;
                    case TagPortraitSingle1State:
                        HSDisplayViewContext.setFullScreen(true, 1);
                        resetZoomView();
                        break;
                    case TagPortraitSingle2State:
                        HSDisplayViewContext.setFullScreen(true, 2);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            private void updateRelateUI(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // Only landscape states change these buttons. In portrait they keep whatever
                // visibility they had.
                if (!currentTag.tagIsPortrait) {
                    ((FragmentReplayCloudBinding) binding).ivPictureCtrlFull.setVisibility(View.VISIBLE);
                    // 非竖屏双通道，画中画/单通道任意显示切换按钮
                    ((FragmentReplayCloudBinding) binding).ivSwitchFull.setVisibility(mIsOpenPicInPic
                            || currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeTwoMergeState
                            || currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeOneState
                            ? View.VISIBLE : View.INVISIBLE);

                    ((FragmentReplayCloudBinding) binding).ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }

                updateThreeCamLabel(currentTag);
                ((FragmentReplayCloudBinding) binding).screenNameView.setSelectedViewerWnd(mDoubleChannelMainWindowChn);
                //如果是三目或者三目下子屏双通道，切换对应状态
                if (RealThreeEyePlayContext.isSingleTag2(currentTag) && !mIsDevSpliceDoubleChannel) {
                    mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                    ((FragmentReplayCloudBinding) binding).screenNameView.setVisibility(View.VISIBLE);
                } else {
                    ((FragmentReplayCloudBinding) binding).screenNameView.collapse(false);
                    ((FragmentReplayCloudBinding) binding).screenNameView.setVisibility(View.GONE);
                    mLayoutMultiCamLabelRoot.setVisibility(mIsMultiCamLabelVisible ? View.VISIBLE : View.GONE);
                }
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateThreeCamLabel(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // The list index is passed as the camera index, so label order must match channel
                // order.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean visible = RealThreeEyePlayContext.getThreeCamTextViewVisible(currentTag, i);
                    // hidden labels stay INVISIBLE so they keep their space
                    mTvMultiCamLabelList.get(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(mActivity);
                // The key includes the device id, so each device keeps its own picture-in-picture
                // position.
                final String REPLAY_CLOUD_NEED_SHOW_EVENT_TYPE = "key_double_channel_pic_in_pic_pos_" + mRealThreeEyePlayContext.getDeviceId();
                if (null != sharedPreferences) {
                    // 6 is used when nothing is saved for this device. If the preferences are
                    // null, the current position is left as is.
                    int picInPicPos = sharedPreferences.getInt(REPLAY_CLOUD_NEED_SHOW_EVENT_TYPE, 6);
                    mDoubleChannelPicInPicPos = picInPicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    }
                }
            }
        };
    }

}
