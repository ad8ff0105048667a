package com.ralnoto.v380.utils.playerState.realFourEye;

/**
 * What a four-eye state asks of the player: the sub view type and the channel of the main window.
 */
public class RealFourEyeContextInfo {
    private int doubleChannelModeType;
    private int doubleChannelMainWindowChn;

    public RealFourEyeContextInfo(int doubleChannelModeType, int doubleChannelMainWindowChn) {
        this.doubleChannelModeType = doubleChannelModeType;
        this.doubleChannelMainWindowChn = doubleChannelMainWindowChn;
    }

    public int getDoubleChannelModeType() {
        return doubleChannelModeType;
    }

    public void setDoubleChannelModeType(int doubleChannelModeType) {
        this.doubleChannelModeType = doubleChannelModeType;
    }

    public int getDoubleChannelMainWindowChn() {
        return doubleChannelMainWindowChn;
    }

    public void setDoubleChannelMainWindowChn(int doubleChannelMainWindowChn) {
        this.doubleChannelMainWindowChn = doubleChannelMainWindowChn;
    }
}
