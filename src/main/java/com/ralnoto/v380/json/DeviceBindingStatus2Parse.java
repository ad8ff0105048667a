/*
 * Mutable holder for a device's AI status with plain getters and setters, and the offer details in
 * a nested AiObject. Its error field is named errorCode, not error_code as in BaseJsonParse.
 */
package com.ralnoto.v380.json;

import java.util.List;

/**
 * The reply to the AI service status query of a device.
 */
public class DeviceBindingStatus2Parse {
    private int result;
    private int errorCode;
    private int ai;
    private int freeAiDevice;
    private AiObject aiObj;
    private String aiType;
    private List<String> aiLabel;

    @Override
    public String toString() {
        // Leaves out aiObj; a fresh instance prints "DeviceBindingStatus2Parse{result=0,
        // errorCode=0, ai=0, freeAiDevice=0, aiType=null, aiLabel=null}".
        return "DeviceBindingStatus2Parse{result=" + result + ", errorCode=" + errorCode + ", ai=" + ai
                + ", freeAiDevice=" + freeAiDevice + ", aiType=" + aiType + ", aiLabel=" + aiLabel + "}";
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public int getFreeAiDevice() {
        return freeAiDevice;
    }

    public void setFreeAiDevice(int freeAiDevice) {
        this.freeAiDevice = freeAiDevice;
    }

    public AiObject getAiObj() {
        return aiObj;
    }

    public void setAiObj(AiObject aiObj) {
        this.aiObj = aiObj;
    }

    public String getAiType() {
        return aiType;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    /**
     * Returns the stored list object itself, so changes a caller makes show up in this holder; it
     * is null when never set.
     */
    public List<String> getAiLabel() {
        return aiLabel;
    }

    public void setAiLabel(List<String> aiLabel) {
        this.aiLabel = aiLabel;
    }
}
