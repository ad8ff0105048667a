package com.ralnoto.sdk.json;

import com.ralnoto.sdk.objects.OtaInfo;

/**
 * The OTA server's answer for one device (code 200 on success).
 */
public class CheckDevOTAJsonParse {
    private int code;
    private OtaInfo data;

    public int getCode() {
        return code;
    }

    public OtaInfo getData() {
        return data;
    }
}
