/*
 * Reply wrapper whose only payload is service_id under data; getData() is null when no data was
 * filled, so check it before calling getService_id.
 */
package com.ralnoto.v380.json;

/**
 * Reply of getPlanServiceID: the service that a paid order created.
 */
public class CloudServiceGetServiceIDJsonParse {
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
        private int service_id;

        public int getService_id() {
            return service_id;
        }
    }
}
