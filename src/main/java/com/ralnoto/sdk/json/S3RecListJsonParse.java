/*
 * Mirrors the JSON answer that lists a day's recordings. Each Data entry names its bucket by index
 * and by name, gives the endpoint and paths, and lists its slices with start and end times. No
 * logic lives here: every getter returns its field as stored, so a key missing from the answer
 * shows up as null for objects and arrays and 0 for numbers.
 */
package com.ralnoto.sdk.json;

import java.util.List;

/**
 * A device's cloud recordings for a day: per recording its bucket, paths, zone and the slices
 * (ts files) it is made of.
 */
public class S3RecListJsonParse {
    private int result;
    /**
     * Null when the answer carries no data key, so callers must check it before iterating.
     */
    private List<Data> data;

    /** One recording. */
    public static class Data {
        private int bucket_index;
        private String bucket_name;
        private String endpoint;
        private String file_path;
        private String prefix_path;
        private String thumb_url;
        private int dst;
        private int zone;
        private int[][] pano;
        /**
         * Slices come as a plain array in the order of the JSON.
         */
        private SliceInf[] slice_inf;

        public int getBucket_index() {
            return bucket_index;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getPrefix_path() {
            return prefix_path;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public int getDst() {
            return dst;
        }

        public int getZone() {
            return zone;
        }

        public int[][] getPano() {
            return pano;
        }

        public SliceInf[] getSlice_inf() {
            return slice_inf;
        }
    }

    /** One slice file of a recording and its time span (epoch seconds). */
    public static class SliceInf {
        private String filename;
        private long start_time;
        private long end_time;
        private int r_type;

        public String getFilename() {
            return filename;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        /**
         * The getter is named getRType while the field, and so the JSON key it matches, is r_type.
         */
        public int getRType() {
            return r_type;
        }
    }

    public int getResult() {
        return result;
    }

    public List<Data> getData() {
        return data;
    }
}
