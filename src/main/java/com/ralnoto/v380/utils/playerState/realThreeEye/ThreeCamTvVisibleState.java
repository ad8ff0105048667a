package com.ralnoto.v380.utils.playerState.realThreeEye;

/**
 * Whether the screen-name labels of a three-lens camera show: only while its three-eye layout is
 * applied, pictures have come, and the tool bar of the current orientation shows. A change is
 * reported once.
 */
public class ThreeCamTvVisibleState {
    public interface OnVisibleChangeListener {
        void onVisibleChange(boolean show);
    }

    private final OnVisibleChangeListener mListener;
    private boolean mIsApplyThreeEyeContext;
    private boolean mHasNewData;
    private boolean mIsPortrait = true;
    private boolean mIsPortraitToolsBarVisible = true;
    private boolean mIsLandscapeToolsBarVisible = true;
    private Boolean mVisible;

    public ThreeCamTvVisibleState(OnVisibleChangeListener listener) {
        mListener = listener;
    }

    public void setApplyThreeEyeContext(boolean applyThreeEyeContext) {
        mIsApplyThreeEyeContext = applyThreeEyeContext;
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
        boolean visible = mIsApplyThreeEyeContext && mHasNewData
                && (mIsPortrait ? mIsPortraitToolsBarVisible : mIsLandscapeToolsBarVisible);
        if (mVisible == null || mVisible != visible) {
            mVisible = visible;
            if (mListener != null) {
                mListener.onVisibleChange(visible);
            }
        }
    }
}
