package com.ralnoto.v380.json;

import java.util.List;

/**
 * Reply of getCloudStorageRenewPlanList: the products a plan can be renewed with.
 */
public class CloudServiceMallListJsonParse {
    private int result;
    private int error_code;
    private List<CloudServiceMallInfoJsonParse.DataBean> data;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public List<CloudServiceMallInfoJsonParse.DataBean> getData() {
        return data;
    }
}
