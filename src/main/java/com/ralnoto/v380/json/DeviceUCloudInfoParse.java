/*
 * Holds a device's cloud-service reply as plain fields with get/set pairs and no logic of its own.
 * The nested BucketData carries list, video, download and miniature endpoints with a bucket_index,
 * in the same shape as the data of UCloudRecHostListJsonParse. Recordings are described in two
 * places: several buckets in buck_list and a single one in bucket, with s3_url alongside both.
 */
package com.ralnoto.v380.json;

import java.util.List;

/**
 * The reply to the cloud service query of a device: plan status, offer and where its recordings are.
 */
public class DeviceUCloudInfoParse {
    /**
     * result and error_code are the reply's status pair. Nothing here checks them, so the other
     * fields carry whatever the reply held, whether or not it succeeded.
     */
    private int result;
    private int error_code;
    private int bind_status;
    private int leisure;
    /**
     * free is the only long field, so it can hold values past the int range that leisure, mini or
     * norm could not.
     */
    private long free;
    private int passivity;
    private int mini;
    private int norm;
    private AiObject aiObj;
    private String s3_url;
    /**
     * buck_list and bucket are separate fields; each stays null unless set, so check both before
     * use.
     */
    private List<BuckListJsonParse> buck_list;
    private BucketData bucket;

    /**
     * Prints result, error_code, bind_status, leisure, free, mini, norm and s3_url only.
     * passivity, aiObj, buck_list and bucket do not appear in a logged instance.
     */
    @Override
    public String toString() {
        return "DeviceUCloudInfoParse{result=" + result + ", error_code=" + error_code + ", bind_status=" + bind_status
                + ", leisure=" + leisure + ", free=" + free + ", mini=" + mini + ", norm=" + norm + ", s3_url=" + s3_url + "}";
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getLeisure() {
        return leisure;
    }

    public void setLeisure(int leisure) {
        this.leisure = leisure;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    public int getPassivity() {
        return passivity;
    }

    public void setPassivity(int passivity) {
        this.passivity = passivity;
    }

    public int getMini() {
        return mini;
    }

    public void setMini(int mini) {
        this.mini = mini;
    }

    public int getNorm() {
        return norm;
    }

    public void setNorm(int norm) {
        this.norm = norm;
    }

    public AiObject getAiObj() {
        return aiObj;
    }

    public void setAiObj(AiObject aiObj) {
        this.aiObj = aiObj;
    }

    public String getS3_url() {
        return s3_url;
    }

    public void setS3_url(String s3_url) {
        this.s3_url = s3_url;
    }

    public List<BuckListJsonParse> getBuck_list() {
        return buck_list;
    }

    public void setBuck_list(List<BuckListJsonParse> buck_list) {
        this.buck_list = buck_list;
    }

    public BucketData getBucket() {
        return bucket;
    }

    public void setBucket(BucketData bucket) {
        this.bucket = bucket;
    }

    /**
     * Hosts and ports are held as separate strings (video with video_port, miniature with
     * miniature_port), and download has no port field of its own. No numeric range is enforced on
     * a port here.
     */
    public static class BucketData {
        private String list;
        /**
         * bucket_index is the only numeric field in BucketData; the same field name appears on
         * each recording in UCloudRecFileJsonParse.DataBean.
         */
        private int bucket_index;
        private String video;
        private String video_port;
        private String download;
        private String miniature;
        private String miniature_port;

        public String getList() {
            return list;
        }

        public void setList(String list) {
            this.list = list;
        }

        public int getBucket_index() {
            return bucket_index;
        }

        public void setBucket_index(int bucket_index) {
            this.bucket_index = bucket_index;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_port() {
            return video_port;
        }

        public void setVideo_port(String video_port) {
            this.video_port = video_port;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public String getMiniature() {
            return miniature;
        }

        public void setMiniature(String miniature) {
            this.miniature = miniature;
        }

        public String getMiniature_port() {
            return miniature_port;
        }

        public void setMiniature_port(String miniature_port) {
            this.miniature_port = miniature_port;
        }
    }
}
