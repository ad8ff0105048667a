/*
 * Serializable holder for a device id, the S3 token server address and two bucket lists. One list
 * comes from a bucket-list reply and the other from a token reply's bucket configuration. Every
 * field is set on its own through setters, so an instance can be only partly filled.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.v380.json.BuckListJsonParse;

import java.io.Serializable;
import java.util.List;

/**
 * Where a device keeps its cloud recordings on S3: the token server and the device's buckets.
 */
public class DeviceS3Info implements Serializable {
    private int did;
    private String s3Url;
    /**
     * Both lists are stored by reference as given, so later changes made by the caller show here
     * too. Lists that were never set stay null.
     */
    private List<BuckListJsonParse> buckList;
    private List<S3TokenJsonParse.BucketConfig> bucketConfigList;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getS3Url() {
        return s3Url;
    }

    public void setS3Url(String s3Url) {
        this.s3Url = s3Url;
    }

    public List<BuckListJsonParse> getBuckList() {
        return buckList;
    }

    public void setBuckList(List<BuckListJsonParse> buckList) {
        this.buckList = buckList;
    }

    public List<S3TokenJsonParse.BucketConfig> getBucketConfigList() {
        return bucketConfigList;
    }

    public void setBucketConfigList(List<S3TokenJsonParse.BucketConfig> bucketConfigList) {
        this.bucketConfigList = bucketConfigList;
    }
}
