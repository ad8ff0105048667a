package com.ralnoto.sdk.json;

import com.ralnoto.sdk.objects.OtaInfo;

import java.util.List;

/**
 * The OTA server's answer for a list of devices (code 200, or -1002 with nothing to update): the
 * devices that have an update.
 */
public class BatchCheckOtaResponse {
    private int code;
    private DataBean data;

    /** The answer's data. */
    public static class DataBean {
        private List<OtaInfo> update_list;

        public List<OtaInfo> getUpdate_list() {
            return update_list;
        }
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }
}
