package com.ralnoto.v380.json;

/**
 * Reply of bindCloudServicePlan: result and error_code are both 0 when the plan was bound to the
 * device.
 */
public class CloudServiceBindForDeviceJsonParse {
    private int result;
    private int error_code;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }
}
