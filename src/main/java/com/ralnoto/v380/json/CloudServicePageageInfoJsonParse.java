/*
 * Wraps one plan under data, with result and error_code beside it; data is null if not filled, so
 * check it before reading its fields.
 */
package com.ralnoto.v380.json;

/**
 * Reply of getPlanInfo: one plan (service). brain and notice are 20 when the plan includes AI
 * detection or the SMS notice, 10 when not.
 */
public class CloudServicePageageInfoJsonParse {
    private int result;
    private int error_code;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int product_id;
        private String introduction;
        /**
         * Begin and end times are kept as strings, not numbers, so ordering plans or measuring a
         * span needs parsing by the caller; record_save_day is a plain int.
         */
        private String begin_time;
        private String end_time;
        private int record_save_day;
        private int brain;
        private int notice;

        public int getProduct_id() {
            return product_id;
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

        public int getBrain() {
            return brain;
        }

        public int getNotice() {
            return notice;
        }
    }
}
