/*
 * Mirrors the token server's JSON answer: a list of BucketConfig entries, each holding one
 * bucket's id, name, keys, token, region, host, scheme and expiry, plus one DownloadConfig with a
 * daily limit and a number of days to keep. BucketConfig is Parcelable so it can be passed through
 * Bundles. It is parcelled as one JSON string written by Gson and read back by Gson, so
 * writeToParcel and createFromParcel must stay in step, and every field, the secret key included,
 * goes into the parcel.
 */
package com.ralnoto.sdk.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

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
    public static class BucketConfig implements Parcelable {
        /**
         * These field names are also the keys Gson writes into the parcel string, so renaming one
         * means a config parcelled under the old name no longer reads that field back.
         */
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

        /** Parcelled as its JSON. */
        public static final Creator<BucketConfig> CREATOR = new Creator<BucketConfig>() {
            @Override
            public BucketConfig createFromParcel(Parcel in) {
                // Reads the single string that writeToParcel wrote; a null string yields a null
                // config, because Gson returns null for null input.
                return new Gson().fromJson(in.readString(), BucketConfig.class);
            }

            @Override
            public BucketConfig[] newArray(int size) {
                return new BucketConfig[size];
            }
        };

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags are ignored; the whole object, strings and expiry alike, becomes one JSON
            // string.
            dest.writeString(new Gson().toJson(this));
        }
    }

    /** Limits on downloads of recordings. */
    public static class DownloadConfig {
        /**
         * A key missing from the JSON leaves 0 for the limit or for the days kept.
         */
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
