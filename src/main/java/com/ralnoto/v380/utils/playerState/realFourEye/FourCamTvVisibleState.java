/*
 * Combines five flags into one visibility value and calls the listener only when that value
 * changes. Each setter stores its flag and then recomputes the value through update. There is no
 * value before the first update, so the first setter call always reports, even when the result is
 * false.
 */
package com.ralnoto.v380.utils.playerState.realFourEye;

/**
 * Whether the screen-name labels of a four-lens camera show: only while its four-eye layout is
 * applied, pictures have come, and the tool bar of the current orientation shows. A change is
 * reported once.
 */
public class FourCamTvVisibleState {
    public interface OnVisibleChangeListener {
        void onVisibleChange(boolean show);
    }

    private final OnVisibleChangeListener mListener;
    private boolean mIsApplyFourEyeContext;
    private boolean mHasNewData;
    private boolean mIsPortrait = true;
    private boolean mIsPortraitToolsBarVisible = true;
    private boolean mIsLandscapeToolsBarVisible = true;
    /**
     * Boxed so that null can mean nothing has been reported yet, which is different from false.
     */
    private Boolean mVisible;

    public FourCamTvVisibleState(OnVisibleChangeListener listener) {
        mListener = listener;
    }

    public void setApplyFourEyeContext(boolean applyFourEyeContext) {
        mIsApplyFourEyeContext = applyFourEyeContext;
        update();
    }

    public void setHasNewData(boolean hasNewData) {
        mHasNewData = hasNewData;
        update();
    }

    public void setPortrait(boolean portrait) {
        mIsPortrait = portrait;
        update();
    }

    public void setPortraitToolsBarVisible(boolean visible) {
        mIsPortraitToolsBarVisible = visible;
        update();
    }

    public void setLandscapeToolsBarVisible(boolean visible) {
        mIsLandscapeToolsBarVisible = visible;
        update();
    }

    private void update() {
        boolean visible = mIsApplyFourEyeContext && mHasNewData
                && (mIsPortrait ? mIsPortraitToolsBarVisible : mIsLandscapeToolsBarVisible);
        // The null test comes first, so the unboxing comparison only runs once a value exists.
        if (mVisible == null || mVisible != visible) {
            mVisible = visible;
            if (mListener != null) {
                mListener.onVisibleChange(visible);
            }
        }
    }
}
