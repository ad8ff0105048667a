package com.ralnoto.sdk.setting;

/**
 * A device's privacy mode: the action (0 off, 1 on) and the result of setting it.
 */
public class PrivateModeInfo {
    private int action;
    private int nResult;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }
}
