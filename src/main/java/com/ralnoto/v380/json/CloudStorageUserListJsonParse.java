/*
 * Reply with result, error_code and a list of plans; the list is null when not filled, so check it
 * before iterating.
 */
package com.ralnoto.v380.json;

import java.util.List;

/**
 * Reply of getUserCloudStoragePlanList: the account's plans; bind_status 20 marks a plan that is
 * bound to a device.
 */
public class CloudStorageUserListJsonParse {
    private int result;
    private int error_code;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Has the same first five fields as CloudStoragePlanJsonParse plus bind_status and device_id,
     * but the two are unrelated types, so one cannot be passed where the other is expected.
     */
    public static class DataBean {
        private int service_id;
        private String introduction;
        private String begin_time;
        private String end_time;
        private int record_save_day;
        private int bind_status;
        private int device_id;

        public int getService_id() {
            return service_id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getRecord_save_day() {
            return record_save_day;
        }

        public int getBind_status() {
            return bind_status;
        }

        public int getDevice_id() {
            return device_id;
        }
    }
}
