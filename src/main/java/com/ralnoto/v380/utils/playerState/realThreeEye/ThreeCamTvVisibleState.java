package com.ralnoto.v380.utils.playerState.realThreeEye;

import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;

/**
 * Whether the screen-name labels of a three-lens camera show: the same rule as a four-lens camera's,
 * with the three-eye layout applied.
 */
public class ThreeCamTvVisibleState extends FourCamTvVisibleState {

    public ThreeCamTvVisibleState(OnVisibleChangeListener listener) {
        super(listener);
    }

    public void setApplyThreeEyeContext(boolean applyThreeEyeContext) {
        setApplyFourEyeContext(applyThreeEyeContext);
    }
}
