package com.ralnoto.sdk.setting;

/**
 * A device's answer to an account change: the result code (256 on success).
 */
public class AccountConfigInfo {
    private int nResult;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }
}
