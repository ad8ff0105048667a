package com.ralnoto.sdk.setting;

/**
 * A device's answer to a settings request: the result code (256 on success) and the settings it
 * reported, as JSON.
 */
public class DeviceConfigInfo {
    private int nResult;
    private String configJson;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }
}
