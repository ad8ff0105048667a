package com.ralnoto.sdk.setting;

/**
 * A device's answer to a file upload: the result (256 on success) and what it added (for a prompt
 * sound, a map with the new file's "id"), as Gson read it.
 */
public class IoTFileUploadRes {
    private int result;
    private Object exTi;

    public IoTFileUploadRes(int result, Object exTi) {
        this.result = result;
        this.exTi = exTi;
    }

    public int getResult() {
        return result;
    }

    public Object getExTi() {
        return exTi;
    }
}
