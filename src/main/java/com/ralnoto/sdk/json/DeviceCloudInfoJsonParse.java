package com.ralnoto.sdk.json;

import java.util.List;

/**
 * The IoT platform's answer about a device (code 1200 on success): its platform (1 the new one),
 * model and data points.
 */
public class DeviceCloudInfoJsonParse {
    private int code;
    private List<DataBean> data;

    /** One device. */
    public static class DataBean {
        private int did;
        private int platform;
        private String model;
        private List<Object> dps;

        public int getDid() {
            return did;
        }

        public int getPlatform() {
            return platform;
        }

        public String getModel() {
            return model;
        }

        public List<Object> getDps() {
            return dps;
        }
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }
}
