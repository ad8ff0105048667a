/*
 * Holds the host reply as result and error_code around one DataBean. Its fields (list,
 * bucket_index, video, video_port, download, miniature, miniature_port) match
 * DeviceUCloudInfoParse.BucketData one for one. The two classes share no type, so a value moves
 * between them only by copying each field through the getters and setters.
 */
package com.ralnoto.v380.json;

/**
 * The reply naming the hosts that serve the cloud recordings of a bucket.
 */
public class UCloudRecHostListJsonParse {
    private int result;
    private int error_code;
    /**
     * data stays null until set; result and error_code are only stored, never checked here.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String list;
        private int bucket_index;
        private String video;
        /**
         * Ports are held as strings, so no numeric range is enforced on them here.
         */
        private String video_port;
        private String download;
        private String miniature;
        private String miniature_port;

        /**
         * Prints list, bucket_index, video and download only, so ports and miniature hosts do not
         * appear when this object is logged.
         */
        @Override
        public String toString() {
            return "DataBean{list=" + list + ", bucket_index=" + bucket_index + ", video=" + video + ", download=" + download + "}";
        }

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
