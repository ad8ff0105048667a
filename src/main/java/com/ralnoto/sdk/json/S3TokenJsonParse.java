package com.ralnoto.sdk.json;

import java.util.List;

/**
 * The cloud-storage token server's answer (code 7800 on success): the buckets a device's
 * recordings are in, with the credentials to read them, and the download settings.
 */
public class S3TokenJsonParse {
    private int code;
    private DataBean data;

    /** The answer's data. */
    public static class DataBean {
        private List<BucketConfig> bucket_list;
        private DownloadConfig download_config;

        public List<BucketConfig> getBucketList() {
            return bucket_list;
        }

        public DownloadConfig getDownloadConfig() {
            return download_config;
        }
    }

    /** One bucket and its temporary credentials. */
    public static class BucketConfig {
        private int bucket_id;
        private String name;
        private String type;
        private String ak;
        private String sk;
        private String token;
        private String region;
        private String host;
        private String scheme;
        private long exp;

        public int getBucketId() {
            return bucket_id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getAk() {
            return ak;
        }

        public String getSk() {
            return sk;
        }

        public String getToken() {
            return token;
        }

        public String getRegion() {
            return region;
        }

        public String getHost() {
            return host;
        }

        public String getScheme() {
            return scheme;
        }

        public long getExp() {
            return exp;
        }
    }

    /** Limits on downloads of recordings. */
    public static class DownloadConfig {
        private int daily_limit;
        private int keep_days;

        public int getDailyLimit() {
            return daily_limit;
        }

        public int getKeepDays() {
            return keep_days;
        }
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }
}
