package com.ralnoto.v380.utils.playerState.realThreeEye;

/**
 * What a three-eye state asks of the player: the sub view type and the channel of the main window.
 */
public class RealThreeEyeContextInfo {
    private int doubleChannelModeType;
    private int doubleChannelMainWindowChn;

    public RealThreeEyeContextInfo(int doubleChannelModeType, int doubleChannelMainWindowChn) {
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
