package com.ralnoto.v380.utils.playerState.realThreeEye;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.TextView;

import com.example.hyfisheyepano.RenderInfo;

/**
 * The layouts of a three-lens camera's picture and how the user moves between them. Portrait:
 * the "pin" (one screen above two), or one screen alone. Landscape: two screens merged, with or
 * without the third as picture-in-picture, one merged picture, or one screen alone. Each change
 * is reported with the sub view type and main window channel the player needs.
 */
public class RealThreeEyePlayContext {
    public enum RealThreeStateTag {
        TagUnknown(false),
        TagPortraitPinState(true),
        TagPortraitReversePinState(true),
        TagPortraitVerticalThreeState(true),
        TagPortraitVerticalThreeWithThumbState(true),
        TagPortraitSingle0State(true),
        TagPortraitSingle1State(true),
        TagPortraitSingle2State(true),
        TagLandscapeOneState(false),
        TagLandscapeTwoMergeState(false),
        TagLandscapeTwoMergeWithPicInPicState(false),
        TagLandscapeSingle0State(false),
        TagLandscapeSingle1State(false),
        TagLandscapeSingle2State(false);

        /** True for the layouts of the upright screen. */
        public final boolean tagIsPortrait;

        RealThreeStateTag(boolean tagIsPortrait) {
            this.tagIsPortrait = tagIsPortrait;
        }
    }

    public interface OnStateChange {
        void onStateChange(RealThreeStateTag oldTag, RealThreeStateTag newTag, RealThreeEyeContextInfo newInfo);
    }

    /** How the screen stands when the layout is applied. */
    public static class UIState {
        public final boolean isPortrait;

        public UIState(boolean isPortrait) {
            this.isPortrait = isPortrait;
        }
    }

    private static final RealThreeStateTag[] PORTRAIT_SINGLE = {RealThreeStateTag.TagPortraitSingle0State,
            RealThreeStateTag.TagPortraitSingle1State, RealThreeStateTag.TagPortraitSingle2State};
    private static final RealThreeStateTag[] LANDSCAPE_SINGLE = {RealThreeStateTag.TagLandscapeSingle0State,
            RealThreeStateTag.TagLandscapeSingle1State, RealThreeStateTag.TagLandscapeSingle2State};

    private final boolean mIsLive;
    private final boolean mIsSdCardReplay;
    private boolean mIsApply;
    private int mVideoSplicing;
    private int mVsPos;
    private int mDeviceId;
    private boolean mIsNoSplice;
    private int mHdVsNum;
    private boolean mIsPortrait = true;
    private int mMainWindowChn;
    private RealThreeStateTag mCurStateTag = RealThreeStateTag.TagUnknown;
    private OnStateChange mOnStateChange;

    public RealThreeEyePlayContext(boolean isLive) {
        this(isLive, false);
    }

    public RealThreeEyePlayContext(boolean isLive, boolean isSdCardReplay) {
        mIsLive = isLive;
        mIsSdCardReplay = isSdCardReplay;
    }

    /** Applies the layouts to a device, or, for the same device, shows the current layout again. */
    public void applyOrResume(Activity activity, int videoSplicing, int vsPos, int deviceId, boolean isNoSplice, int hdVsNum,
                              UIState uiState, OnStateChange onStateChange) {
        mOnStateChange = onStateChange;
        mIsPortrait = uiState == null || uiState.isPortrait;
        if (mIsApply && !isContextNotSame(videoSplicing, deviceId, isNoSplice)) {
            if (mCurStateTag.tagIsPortrait != mIsPortrait) {
                setPortrait(mIsPortrait, true, mMainWindowChn);
                return;
            }
            resumeCurState();
            return;
        }
        mVideoSplicing = videoSplicing;
        mVsPos = vsPos;
        mDeviceId = deviceId;
        mIsNoSplice = isNoSplice;
        mHdVsNum = hdVsNum;
        mIsApply = true;
        changeTo(mIsPortrait ? RealThreeStateTag.TagPortraitPinState : RealThreeStateTag.TagLandscapeTwoMergeState);
    }

    public void exitContext() {
        mIsApply = false;
        changeTo(RealThreeStateTag.TagUnknown);
    }

    public boolean isContextNotSame(int videoSplicing, int deviceId, boolean isNoSplice) {
        return mVideoSplicing != videoSplicing || mDeviceId != deviceId || mIsNoSplice != isNoSplice;
    }

    public boolean isApply() {
        return mIsApply;
    }

    public RealThreeStateTag getCurStateTag() {
        return mCurStateTag;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public int getVideoSplicing() {
        return mVideoSplicing;
    }

    public void setPortrait(boolean isPortrait) {
        setPortrait(isPortrait, false, mMainWindowChn);
    }

    /** The screen turned; a single screen stays single, anything else takes the orientation's first layout. */
    public void setPortrait(boolean isPortrait, boolean isForce, int mainWindowChn) {
        if (!mIsApply || (mIsPortrait == isPortrait && !isForce)) {
            mIsPortrait = isPortrait;
            return;
        }
        mIsPortrait = isPortrait;
        mMainWindowChn = mainWindowChn;
        RealThreeStateTag oldTag = mCurStateTag;
        int single = singleIndex(mCurStateTag);
        if (single >= 0) {
            changeTo(isPortrait ? PORTRAIT_SINGLE[single] : LANDSCAPE_SINGLE[single]);
        } else {
            changeTo(isPortrait ? RealThreeStateTag.TagPortraitPinState : RealThreeStateTag.TagLandscapeTwoMergeState);
        }
        if (isForce && oldTag == mCurStateTag) {
            notifyChange(mCurStateTag, mCurStateTag);
        }
    }

    public void portraitSwitchSingleScreen(int viewerWnd) {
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

    /** A double tap in portrait: full screen shows that screen alone, otherwise the pin. */
    public void parsePortraitState(boolean isFullScreen, int index) {
        if (!mIsApply) {
            return;
        }
        if (isFullScreen && index >= 0 && index < PORTRAIT_SINGLE.length) {
            mMainWindowChn = index;
            changeTo(PORTRAIT_SINGLE[index]);
        } else {
            changeTo(RealThreeStateTag.TagPortraitPinState);
        }
    }

    /** A double tap in landscape: a single screen goes back to the merged two, else that screen alone. */
    public void landscapeDoubleClick(int index) {
        if (!mIsApply) {
            return;
        }
        if (singleIndex(mCurStateTag) >= 0 || index < 0 || index >= LANDSCAPE_SINGLE.length) {
            changeTo(RealThreeStateTag.TagLandscapeTwoMergeState);
        } else {
            mMainWindowChn = index;
            changeTo(LANDSCAPE_SINGLE[index]);
        }
    }

    /** A tap on the picture-in-picture makes that channel the main one. */
    public void landscapeClickPicInPic(int channel) {
        if (mIsApply && isPicInPicState(mCurStateTag)) {
            mMainWindowChn = channel;
            notifyChange(mCurStateTag, mCurStateTag);
        }
    }

    /** The switch button: one merged picture or the two screens. */
    public void landscapeClickImageSwitchBtn(int mainWindowChn) {
        if (!mIsApply) {
            return;
        }
        mMainWindowChn = mainWindowChn;
        changeTo(mCurStateTag == RealThreeStateTag.TagLandscapeOneState ? RealThreeStateTag.TagLandscapeTwoMergeState
                : RealThreeStateTag.TagLandscapeOneState);
    }

    /** Turns the third screen's picture-in-picture on or off. */
    public void landscapePicInPicEnableSwitch() {
        if (!mIsApply) {
            return;
        }
        changeTo(mCurStateTag == RealThreeStateTag.TagLandscapeTwoMergeWithPicInPicState
                ? RealThreeStateTag.TagLandscapeTwoMergeState : RealThreeStateTag.TagLandscapeTwoMergeWithPicInPicState);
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

    /** Reports the current layout again (the player was rebuilt). */
    public void resumeCurState() {
        if (mIsApply) {
            notifyChange(mCurStateTag, mCurStateTag);
        }
    }

    /** Reports the current layout as new, so that everything it sets is set again. */
    public void setAgainCurState() {
        if (mIsApply) {
            notifyChange(RealThreeStateTag.TagUnknown, mCurStateTag);
        }
    }

    private void changeTo(RealThreeStateTag newTag) {
        RealThreeStateTag oldTag = mCurStateTag;
        mCurStateTag = newTag;
        if (oldTag != newTag) {
            notifyChange(oldTag, newTag);
        }
    }

    private void notifyChange(RealThreeStateTag oldTag, RealThreeStateTag newTag) {
        if (mOnStateChange != null) {
            mOnStateChange.onStateChange(oldTag, newTag, new RealThreeEyeContextInfo(modeTypeOf(newTag), mMainWindowChn));
        }
    }

    private static int modeTypeOf(RealThreeStateTag tag) {
        switch (tag) {
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                return 19;
            case TagLandscapeTwoMergeState:
                return 16;
            case TagLandscapeTwoMergeWithPicInPicState:
                return 12;
            default:
                return 0;
        }
    }

    private static int singleIndex(RealThreeStateTag tag) {
        for (int i = 0; i < PORTRAIT_SINGLE.length; i++) {
            if (PORTRAIT_SINGLE[i] == tag || LANDSCAPE_SINGLE[i] == tag) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isSingleTag2(RealThreeStateTag tag) {
        return singleIndex(tag) >= 0;
    }

    public static boolean isPicInPicState(RealThreeStateTag tag) {
        return tag == RealThreeStateTag.TagLandscapeTwoMergeWithPicInPicState;
    }

    public static boolean isTargetTagInTags(RealThreeStateTag tag, RealThreeStateTag[] tags) {
        if (tags == null) {
            return false;
        }
        for (RealThreeStateTag t : tags) {
            if (t == tag) {
                return true;
            }
        }
        return false;
    }

    /** A channel's label shows in the layouts that show that channel. */
    public static boolean getThreeCamTextViewVisible(RealThreeStateTag tag, int chn) {
        if (tag == null || tag == RealThreeStateTag.TagUnknown || tag == RealThreeStateTag.TagLandscapeOneState) {
            return false;
        }
        int single = singleIndex(tag);
        return single < 0 ? chn < 3 : single == chn;
    }

    /** Where a channel's label sits from the corner of its window: 8 dp in. */
    public static Pair<Integer, Integer> getThreeCamTextViewMargin(Activity activity, RealThreeStateTag tag, RenderInfo info,
                                                                   TextView textView) {
        int margin = (int) (8 * activity.getResources().getDisplayMetrics().density);
        return new Pair<>(margin, margin);
    }

    /** Width and height (px) of the portrait "pin": a 16:9 screen above two half-width ones. */
    public static Pair<Double, Double> getPortraitPinPlayerSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        double width = Math.min(metrics.widthPixels, metrics.heightPixels);
        double height = width * 9 / 16 + (width / 2) * 9 / 16;
        return new Pair<>(width, height);
    }
}
