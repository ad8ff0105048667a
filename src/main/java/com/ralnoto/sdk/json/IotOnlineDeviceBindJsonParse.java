package com.ralnoto.sdk.json;

/**
 * The IoT platform's answer about a device's internet binding channel: the code (7406 on line,
 * 7403 off line, others errors) and its message.
 */
public class IotOnlineDeviceBindJsonParse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
