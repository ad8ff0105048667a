package com.ralnoto.v380.utils.playerState.realFourEye;

import android.app.Activity;
import android.util.Pair;
import android.widget.TextView;

import com.example.hyfisheyepano.RenderInfo;

/**
 * The layouts of a four-lens camera's picture and how the user moves between them. Portrait: the
 * grid of four, four stacked, or one screen alone. Landscape: the grid, one screen alone, or one
 * screen with the other three as pictures-in-picture. Each change is reported with the sub view
 * type and main window channel the player needs.
 */
public class RealFourEyePlayContext {
    public enum RealFourStateTag {
        TagUnknown(false),
        TagPortraitGridState(true),
        TagPortraitVerticalFourState(true),
        TagPortraitSingle0State(true),
        TagPortraitSingle1State(true),
        TagPortraitSingle2State(true),
        TagPortraitSingle3State(true),
        TagLandscapeGridState(false),
        TagLandscapeSingle0State(false),
        TagLandscapeSingle1State(false),
        TagLandscapeSingle2State(false),
        TagLandscapeSingle3State(false),
        TagLandscapeChn0WithThreePicInPicState(false),
        TagLandscapeChn1WithThreePicInPicState(false),
        TagLandscapeChn2WithThreePicInPicState(false),
        TagLandscapeChn3WithThreePicInPicState(false);

        /** True for the layouts of the upright screen. */
        public final boolean tagIsPortrait;

        RealFourStateTag(boolean tagIsPortrait) {
            this.tagIsPortrait = tagIsPortrait;
        }
    }

    public interface OnStateChange {
        void onStateChange(RealFourStateTag oldTag, RealFourStateTag newTag, RealFourEyeContextInfo newInfo);
    }

    /** How the screen stands when the layout is applied. */
    public static class UIState {
        public final boolean isPortrait;

        public UIState(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }
    }

    private static final RealFourStateTag[] PORTRAIT_SINGLE = {RealFourStateTag.TagPortraitSingle0State,
            RealFourStateTag.TagPortraitSingle1State, RealFourStateTag.TagPortraitSingle2State, RealFourStateTag.TagPortraitSingle3State};
    private static final RealFourStateTag[] LANDSCAPE_SINGLE = {RealFourStateTag.TagLandscapeSingle0State,
            RealFourStateTag.TagLandscapeSingle1State, RealFourStateTag.TagLandscapeSingle2State, RealFourStateTag.TagLandscapeSingle3State};
    private static final RealFourStateTag[] PIC_IN_PIC = {RealFourStateTag.TagLandscapeChn0WithThreePicInPicState,
            RealFourStateTag.TagLandscapeChn1WithThreePicInPicState, RealFourStateTag.TagLandscapeChn2WithThreePicInPicState,
            RealFourStateTag.TagLandscapeChn3WithThreePicInPicState};

    private final boolean mIsLive;
    private final boolean mIsSdCardReplay;
    private boolean mIsApply;
    private int mVideoSplicing;
    private int mVsPos;
    private int mDeviceId;
    private boolean mIsPortrait = true;
    private int mMainWindowChn;
    private RealFourStateTag mCurStateTag = RealFourStateTag.TagUnknown;
    private OnStateChange mOnStateChange;

    public RealFourEyePlayContext(boolean isLive, boolean isSdCardReplay) {
        mIsLive = isLive;
        mIsSdCardReplay = isSdCardReplay;
    }

    /** Applies the layouts to a device, or, for the same device, shows the current layout again. */
    public void applyOrResume(Activity activity, int videoSplicing, int vsPos, int deviceId, UIState uiState,
                              OnStateChange onStateChange) {
        mOnStateChange = onStateChange;
        mIsPortrait = uiState == null || uiState.isPortrait;
        if (mIsApply && !isContextNotSame(videoSplicing, deviceId)) {
            if (mCurStateTag.tagIsPortrait != mIsPortrait) {
                setPortrait(mIsPortrait, true, mMainWindowChn);
            } else {
                resumeCurState();
            }
            return;
        }
        mVideoSplicing = videoSplicing;
        mVsPos = vsPos;
        mDeviceId = deviceId;
        mIsApply = true;
        changeTo(mIsPortrait ? RealFourStateTag.TagPortraitGridState : RealFourStateTag.TagLandscapeGridState);
    }

    public void exitContext() {
        mIsApply = false;
        changeTo(RealFourStateTag.TagUnknown);
    }

    public boolean isContextNotSame(int videoSplicing, int deviceId) {
        return mVideoSplicing != videoSplicing || mDeviceId != deviceId;
    }

    public boolean isApply() {
        return mIsApply;
    }

    public RealFourStateTag getCurStateTag() {
        return mCurStateTag;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    /** The screen turned; a single screen stays single, anything else takes the grid. */
    public void setPortrait(boolean isPortrait, boolean isForce, int mainWindowChn) {
        if (!mIsApply || (mIsPortrait == isPortrait && !isForce)) {
            mIsPortrait = isPortrait;
            return;
        }
        mIsPortrait = isPortrait;
        mMainWindowChn = mainWindowChn;
        int single = singleIndex(mCurStateTag);
        if (single >= 0) {
            changeTo(isPortrait ? PORTRAIT_SINGLE[single] : LANDSCAPE_SINGLE[single]);
        } else {
            changeTo(isPortrait ? RealFourStateTag.TagPortraitGridState : RealFourStateTag.TagLandscapeGridState);
        }
    }

    public void portraitSwitchScreen(int viewerWnd) {
        if (mIsApply && viewerWnd >= 0 && viewerWnd < PORTRAIT_SINGLE.length) {
            mMainWindowChn = viewerWnd;
            changeTo(PORTRAIT_SINGLE[viewerWnd]);
        }
    }

    public void landscapeSwitchSingleScreen(int viewerWnd) {
        if (mIsApply && viewerWnd >= 0 && viewerWnd < LANDSCAPE_SINGLE.length) {
            mMainWindowChn = viewerWnd;
            changeTo(LANDSCAPE_SINGLE[viewerWnd]);
        }
    }

    /** A double tap in portrait: full screen shows that screen alone, otherwise the grid. */
    public void parsePortraitState(boolean isFullScreen, int index) {
        if (!mIsApply) {
            return;
        }
        if (isFullScreen && index >= 0 && index < PORTRAIT_SINGLE.length) {
            mMainWindowChn = index;
            changeTo(PORTRAIT_SINGLE[index]);
        } else {
            changeTo(RealFourStateTag.TagPortraitGridState);
        }
    }

    /** A double tap in landscape: a single screen goes back to the grid, else that screen alone. */
    public void landscapeDoubleClick(int index) {
        if (!mIsApply) {
            return;
        }
        if (singleIndex(mCurStateTag) >= 0 || isPicInPicState(mCurStateTag) || index < 0 || index >= LANDSCAPE_SINGLE.length) {
            changeTo(RealFourStateTag.TagLandscapeGridState);
        } else {
            mMainWindowChn = index;
            changeTo(LANDSCAPE_SINGLE[index]);
        }
    }

    /** A tap on one of the pictures-in-picture makes that channel the main one. */
    public void landscapeClickPicInPic(int channel) {
        if (mIsApply && isPicInPicState(mCurStateTag) && channel >= 0 && channel < PIC_IN_PIC.length) {
            mMainWindowChn = channel;
            changeTo(PIC_IN_PIC[channel]);
        }
    }

    /** The switch button: the grid, or the main channel alone. */
    public void landscapeClickImageSwitchBtn(int mainWindowChn) {
        if (!mIsApply || mainWindowChn < 0 || mainWindowChn >= LANDSCAPE_SINGLE.length) {
            return;
        }
        mMainWindowChn = mainWindowChn;
        changeTo(mCurStateTag == RealFourStateTag.TagLandscapeGridState ? LANDSCAPE_SINGLE[mainWindowChn]
                : RealFourStateTag.TagLandscapeGridState);
    }

    /** Turns the pictures-in-picture around the main channel on or off. */
    public void landscapePicInPicEnableSwitch(int mainWindowChn) {
        if (!mIsApply || mainWindowChn < 0 || mainWindowChn >= PIC_IN_PIC.length) {
            return;
        }
        mMainWindowChn = mainWindowChn;
        changeTo(isPicInPicState(mCurStateTag) ? LANDSCAPE_SINGLE[mainWindowChn] : PIC_IN_PIC[mainWindowChn]);
    }

    /** A swipe moves a single screen to the next (left) or previous (right) one. */
    public void swipeEvent(boolean isLeft, boolean isRight) {
        int single = singleIndex(mCurStateTag);
        if (!mIsApply || single < 0 || isLeft == isRight) {
            return;
        }
        int next = (single + (isLeft ? 1 : PORTRAIT_SINGLE.length - 1)) % PORTRAIT_SINGLE.length;
        mMainWindowChn = next;
        changeTo(mIsPortrait ? PORTRAIT_SINGLE[next] : LANDSCAPE_SINGLE[next]);
    }

    public void resumeCurState() {
        if (mIsApply) {
            notifyChange(mCurStateTag, mCurStateTag);
        }
    }

    public void setAgainCurState() {
        if (mIsApply) {
            notifyChange(RealFourStateTag.TagUnknown, mCurStateTag);
        }
    }

    private void changeTo(RealFourStateTag newTag) {
        RealFourStateTag oldTag = mCurStateTag;
        mCurStateTag = newTag;
        if (oldTag != newTag) {
            notifyChange(oldTag, newTag);
        }
    }

    private void notifyChange(RealFourStateTag oldTag, RealFourStateTag newTag) {
        if (mOnStateChange != null) {
            mOnStateChange.onStateChange(oldTag, newTag, new RealFourEyeContextInfo(modeTypeOf(newTag), mMainWindowChn));
        }
    }

    private static int modeTypeOf(RealFourStateTag tag) {
        switch (tag) {
            case TagPortraitGridState:
            case TagLandscapeGridState:
                return 20;
            case TagPortraitVerticalFourState:
                return 21;
            default:
                return isPicInPicState(tag) ? 22 : 0;
        }
    }

    private static int singleIndex(RealFourStateTag tag) {
        for (int i = 0; i < PORTRAIT_SINGLE.length; i++) {
            if (PORTRAIT_SINGLE[i] == tag || LANDSCAPE_SINGLE[i] == tag) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isSingleTag(RealFourStateTag tag) {
        return singleIndex(tag) >= 0;
    }

    public static boolean isPicInPicState(RealFourStateTag tag) {
        return isTargetTagInTags(tag, PIC_IN_PIC);
    }

    public static boolean isTargetTagInTags(RealFourStateTag tag, RealFourStateTag[] tags) {
        if (tags == null) {
            return false;
        }
        for (RealFourStateTag t : tags) {
            if (t == tag) {
                return true;
            }
        }
        return false;
    }

    /** A channel's label shows in the layouts that show that channel on its own window. */
    public static boolean getFourCamTextViewVisible(RealFourStateTag tag, int chn) {
        if (tag == null || tag == RealFourStateTag.TagUnknown) {
            return false;
        }
        int single = singleIndex(tag);
        if (single >= 0) {
            return single == chn;
        }
        return chn < 4;
    }

    /** Where a channel's label sits from the corner of its window: 8 dp in. */
    public static Pair<Integer, Integer> getFourCamTextViewMargin(Activity activity, RealFourStateTag tag, RenderInfo info,
                                                                  TextView textView) {
        int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        return new Pair<>(margin, margin);
    }
}
