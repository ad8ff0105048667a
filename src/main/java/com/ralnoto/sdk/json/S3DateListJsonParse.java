package com.ralnoto.sdk.json;

import java.util.List;

/**
 * A device's days with cloud recordings (result 200 on success): per day the date folder name
 * and the buckets that hold its recordings.
 */
public class S3DateListJsonParse {
    private int result;
    private DataBean data;

    /** The answer's data. */
    public static class DataBean {
        private List<Dates> dates;

        public List<Dates> getDates() {
            return dates;
        }
    }

    /** One day: its folder name (yyyyMMdd) and buckets. */
    public static class Dates {
        private String filename;
        private List<FirmList> firm_list;

        public String getFilename() {
            return filename;
        }

        public List<FirmList> getFirm_list() {
            return firm_list;
        }
    }

    /** A bucket that holds recordings of the day. */
    public static class FirmList {
        private int bucket_index;

        public int getBucket_index() {
            return bucket_index;
        }
    }

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }
}
