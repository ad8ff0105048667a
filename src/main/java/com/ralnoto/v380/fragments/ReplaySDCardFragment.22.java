package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext.RealThreeStateTag;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.util.List;
import java.util.TimeZone;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private MediaPlayerActivity mActivity;
    private HSMediaPlayer mHSMediaPlayer;
    private LoginHandle mLoginHandle;
    private DeviceInfo mDeviceInfo;
    private List<TextView> mTvMultiCamLabelList;
    /**
     * 回放时当前正在播放文件在录像列表中的位置
     */
    private int mRecListPosition;
    /**
     * 可回放的录像片段列表
     */
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    /**
     * 是否正处于回放过程
     */
    private boolean mIsReplaying;
    private boolean mIsPortrait;
    private int mCurrentDownloadPosition;
    private boolean mIsNewDevice;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private boolean mIsTimeRulerMode;
    private boolean mIsContainsMiniatureRec;
    private boolean mIsOnPause;
    private int mCameraMode;
    /** 双通道模式下 主窗口通道 */
    private int mDoubleChannelMainWindowChn;
    /** 双通道模式下 画中画位置 */
    private int mDoubleChannelPicInPicPos;
    /** 双通道模式下 画面显示方式 */
    private int mDoubleChannelDisplayMode;
    /** 多通道拼接模式 */
    private int mDoubleChannelModeType;
    /** 是否处于画中画状态 */
    private boolean mIsOpenPicInPic;
    /** 记录三目当前画面 */
    private int mThreeEyeScreenPos;
    /** 三目状态保持 */
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    /** 三目窗口设置控制 */
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;

    /**
     * This normally returns the playing position. It returns the download-list position only in
     * time-ruler mode on a new device with miniature recordings, and only when the ruler time
     * falls inside both the playing type-4 segment and the selected type-3 segment.
     */
    private int getRefreshDownloadBtnPosition() {
        int refreshPos = mRecListPosition;
        // Both indexes are bounds-checked before use, so an out-of-range or negative position
        // falls back to the playing position.
        if (mIsTimeRulerMode
                && mIsNewDevice
                && mIsContainsMiniatureRec
                && mCurrentDownloadPosition != refreshPos
                && refreshPos >= 0 && refreshPos < mPeriodRecInfoList.size()) {
            SDCardRecFileInfo curRecFileInfo = mPeriodRecInfoList.get(mRecListPosition);
            if (curRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4) {
                // 当前时间落在当前录像片段内
                long curSeekBarPositionTime = mIsPortrait
                        ? binding.timeRulerViewVertical.getCurrentTimeMillis()
                        : binding.timeRulerViewHorizontal.getCurrentTimeMillis();
                if (curSeekBarPositionTime >= curRecFileInfo.getStartTime()
                        && curSeekBarPositionTime <= curRecFileInfo.getEndTime()
                        && mCurrentDownloadPosition >= 0
                        && mCurrentDownloadPosition < mPeriodRecInfoList.size()) {
                    SDCardRecFileInfo recFileInfo = mPeriodRecInfoList.get(mCurrentDownloadPosition);
                    // 当前时间同时落在下载列表所选录像上
                    if (curSeekBarPositionTime >= recFileInfo.getStartTime()
                            && curSeekBarPositionTime <= recFileInfo.getEndTime()) {
                        if (recFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                            refreshPos = mCurrentDownloadPosition;
                        }
                    }
                }
            }
        }
        return refreshPos;
    }
    /**
     * 是否显示双通道模式下的枪球按钮
     */
    private void checkShouldShowGunBallButtons() {
        boolean isInGunBallDoubleChannelMode = isDoubleMode() && !mIsPortrait;
        // Outside landscape double-channel mode, the buttons are removed from the layout (GONE).
        // Inside that mode, hidden buttons keep their space (INVISIBLE).
        if (!isInGunBallDoubleChannelMode) {
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
        } else {
            // With no login handle, splicing 0 is used.
            int videoSplitting = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            boolean isRealThree = isRealThreeCam(videoSplitting);
            boolean isThreeCam = isThreeCam(videoSplitting);
            if (mDoubleChannelDisplayMode == 1) {
                binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            } else {
                binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            }
            // The display-mode button never shows for three-camera splicing.
            binding.ivGunBallDisplayModeFull.setVisibility(isThreeCam || isRealThree ? View.GONE : View.VISIBLE);
            // Camera mode 1 shows the buttons only in display mode 2. Modes 3 and 4 always show
            // them. Any other mode hides them.
            boolean shouldShowGunBallButtons = (mCameraMode == 1) ? (mDoubleChannelDisplayMode == 2)
                    : ((mCameraMode == 3) || (mCameraMode == 4));
            LogUtil.d("ReplaySDCardFragment", "checkShouldShowGunBallButtons mDoubleChannelDisplayMode:" + mDoubleChannelDisplayMode
                    + " mIsOpenPicInPic:" + mIsOpenPicInPic + " videoSplicing:" + videoSplitting + " mCameraMode:" + mCameraMode
                    + " shouldShowGunBallButtons:" + shouldShowGunBallButtons);
            if (shouldShowGunBallButtons) {
                binding.ivSwitchFull.setVisibility(View.VISIBLE);
                binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            } else {
                binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            }
        }
    }

    private RealThreeEyePlayContext.OnStateChange getOnRealThreeEyeStateChange() {
        return new RealThreeEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(RealThreeStateTag oldStateTag, RealThreeStateTag newStateTag, RealThreeEyeContextInfo newInfo) {
                int modeType = newInfo.getDoubleChannelModeType();
                int mainChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplaySDCardFragment", "getOnRealThreeEyeStateChange onStateChange [" + oldStateTag + "] -> [" + newStateTag + "]  newInfo:" + newInfo
                        + " mIsOnPause:" + mIsOnPause);
                if (mIsOnPause) {
                    // 暂停时不做处理
                    return;
                }
                // The unknown state turns off the three-eye context and borders, and skips every
                // later step.
                if (newStateTag == RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(false);
                    updateThreeEyePlayerBorderVisible(-1);
                    return;
                }
                // When leaving the unknown state, the context is re-enabled and the stored
                // picture-in-picture position is applied before anything else.
                if (oldStateTag == RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(true);
                    setPicInPicOriginPos();
                }
                changeReqScreen(oldStateTag, newStateTag);
                updatePlayerMainWinChn(newStateTag, mainChn);
                // This runs after the main channel update, so it reads the new channel.
                updateThreeEyePlayerBorderVisible(mDoubleChannelMainWindowChn);
                updatePlayerSubViewType(modeType);
                handlePlayerPortraitDoubleClick(newStateTag);
                // This must be set before updateRelateUI, which reads it to decide the switch
                // button.
                mIsOpenPicInPic = RealThreeEyePlayContext.isPicInPicState(newStateTag);
                updateRelateUI(newStateTag);
            }

            private void updatePlayerMainWinChn(RealThreeStateTag newStateTag, int mainChn) {
                int oldMainChn = mDoubleChannelMainWindowChn;
                // A negative channel means no channel was given. The two-merge landscape state
                // needs main channel 1 or 2, so it falls back to 1 unless the old channel was
                // already 1 or 2. Every other state keeps the old channel.
                if (mainChn < 0) {
                    if (newStateTag == RealThreeStateTag.TagLandscapeTwoMergeState) {
                        if (oldMainChn != 1 && oldMainChn != 2) {
                            mainChn = 1;
                        } else {
                            mainChn = oldMainChn;
                        }
                    } else {
                        mainChn = oldMainChn;
                    }
                }
                int newMainWndChn = mainChn;
                // The screen position and player are updated only on a real change, so re-sending
                // the same channel leaves zoom untouched.
                if (newMainWndChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = newMainWndChn;

                    int vsPos = mDeviceInfo == null || mDeviceInfo.getDevAbility() == null ? 0 : mDeviceInfo.getDevAbility().getVsPos();
                    int realChannelNum = HSDisplayUtils.getVsChn(vsPos, newMainWndChn);
                    int newScreem = ScreenNicknameUtils.getScreenPos(vsPos, realChannelNum);
                    mThreeEyeScreenPos = newScreem;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        resetZoomView();
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }
            }

            private void updatePlayerSubViewType(int modeType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(modeType);
                    // The mode is compared before it is overwritten below. The field is updated
                    // even when there is no player view.
                    if (modeType != mDoubleChannelModeType) {
                        // 画面拼接模式发生变化时，重置缩放
                        resetZoomView();
                    }
                }
                mDoubleChannelModeType = modeType;
            }

            private void handlePlayerPortraitDoubleClick(RealThreeStateTag newStateTag) {
                switch (newStateTag) {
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
                        // Every state other than the three portrait singles clears full screen.
                        HSDisplayViewContext.setFullScreen(false, 0);
                }
            }

            private void updateRelateUI(RealThreeStateTag newStateTag) {
                // Buttons change only in landscape. The camera labels and the selected viewer
                // window below update in both orientations.
                if (!newStateTag.tagIsPortrait) {
                    // 横屏时才能进行状态设置
                    // 设备能力上报 HDVsNum 为 1
                    final boolean isDeviceVsThreeEye = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().getHDVsNum() == 1;

                    // 切换按钮处理
                    boolean shouldHideSwitchWindow = isDeviceVsThreeEye;
                    binding.ivPictureCtrlFull.setVisibility(shouldHideSwitchWindow ? View.GONE : View.VISIBLE);
                    // 画中画或横屏合并/单画面状态时显示切换按钮
                    boolean shouldShowSwitchBtn = mIsOpenPicInPic
                            || (newStateTag == RealThreeStateTag.TagLandscapeTwoMergeState)
                            || (newStateTag == RealThreeStateTag.TagLandscapeOneState);
                    binding.ivSwitchFull.setVisibility(shouldShowSwitchBtn && !shouldHideSwitchWindow
                            ? View.VISIBLE : View.INVISIBLE);
                    // 隐藏枪球按钮
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                updateThreeCamLabel(newStateTag);
                int vsPos = mDeviceInfo == null || mDeviceInfo.getDevAbility() == null ? 0 : mDeviceInfo.getDevAbility().getVsPos();
                int realChannelNum = ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos);
                int viewPos = HSDisplayUtils.getViewerWnd(vsPos, realChannelNum);
                binding.screenNameView.setSelectedViewerWnd(viewPos);
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateThreeCamLabel(RealThreeStateTag newStateTag) {
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean shouldVisible = RealThreeEyePlayContext.getThreeCamTextViewVisible(newStateTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(shouldVisible ? View.VISIBLE : View.INVISIBLE);
                    // The layout is refreshed for each label so the visibility change is drawn
                    // right away.
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mActivity);
                // The position is stored per device id. It falls back to 6 when nothing is saved.
                // If there are no preferences, nothing is changed.
                final String keyDoubleChannelPicInPicPos = "key_double_channel_pic_in_pic_pos_" + mRealThreeEyePlayContext.getDeviceId();
                if (appSharePreferences != null) {
                    int picInPicPos = appSharePreferences.getInt(keyDoubleChannelPicInPicPos, 6);
                    mDoubleChannelPicInPicPos = picInPicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(picInPicPos);
                    }
                }
            }

            // 三目单画面之间切换时，重新请求回放通道
            private void changeReqScreen(RealThreeStateTag oldStateTag, RealThreeStateTag newStateTag) {
                // Only devices reporting an HDVsNum of 1 re-request the channel. If the device
                // info or ability is null, this check does not return early.
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().getHDVsNum() != 1) {
                    // HDVsNum 不为 1 的设备，不进行设置
                    return;
                }

                if (newStateTag == oldStateTag) {
                    return;
                }
                RealThreeStateTag[] checkList = {
                        RealThreeStateTag.TagPortraitSingle0State,
                        RealThreeStateTag.TagPortraitSingle1State,
                        RealThreeStateTag.TagPortraitSingle2State,
                };
                // A new channel request is made only for a change between two portrait single
                // states or between two landscape single states. Any other transition leaves
                // checkList null and returns.
                if (!RealThreeEyePlayContext.isTargetTagInTags(oldStateTag, checkList)
                        || !RealThreeEyePlayContext.isTargetTagInTags(newStateTag, checkList)) {
                    RealThreeStateTag[] checkList1 = {
                            RealThreeStateTag.TagLandscapeSingle0State,
                            RealThreeStateTag.TagLandscapeSingle1State,
                            RealThreeStateTag.TagLandscapeSingle2State,
                    };
                    if (RealThreeEyePlayContext.isTargetTagInTags(oldStateTag, checkList1)
                            && RealThreeEyePlayContext.isTargetTagInTags(newStateTag, checkList1)) {
                        // 同屏之间的改变
                        checkList = checkList1;
                    } else {
                        // 其他切换不重新请求通道
                        checkList = null;
                    }
                }
                if (checkList == null || mHSMediaPlayer == null) {
                    return;
                }
                // The requested screen is the index of the new tag within the matched list
                // (Single0 is 0, Single1 is 1, Single2 is 2).
                int tmpReqScreen = 0;
                for (int i = 0; i < checkList.length; i++) {
                    if (newStateTag == checkList[i]) {
                        tmpReqScreen = i;
                        break;
                    }
                }
                // The channel change and its loading UI start only while replay is active.
                if (mDeviceInfo != null
                        && mDeviceInfo.getDevAbility() != null
                        && mIsReplaying) {
                    startLoadingUI();
                    changeViewEnable(false);
                    int realChannelNum = HSDisplayUtils.getVsChn(mDeviceInfo.getDevAbility().getVsPos(), tmpReqScreen);
                    long seekToTime = 0;
                    if (mSdCardRecFileInfo != null) {
                        long curSeekBarPositionTime = getCurSeekBarPositionTime();
                        long recStartTime = mSdCardRecFileInfo.getStartTime();
                        // The seek target is the seek bar position plus the clip start, minus the
                        // default zone's raw offset (in milliseconds, ignoring daylight saving).
                        // For example, 30,000 + 100,000,000 − 28,800,000 = 71,230,000.
                        seekToTime = curSeekBarPositionTime + recStartTime - TimeZone.getDefault().getRawOffset();
                    }
                    // The channel is sent as a one-bit mask, so channel 2 becomes 4. Only this
                    // single channel is requested.
                    mHSMediaPlayer.changePlaybackVsSpec(1 << realChannelNum, seekToTime);
                }
            }
        };
    }

}
