package com.ralnoto.v380.json;

/**
 * Reply of the plan's SMS-notice query: data.status is 20 when the notice is on, 10 when off.
 */
public class CloudServiceSMSJsonParse {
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
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
