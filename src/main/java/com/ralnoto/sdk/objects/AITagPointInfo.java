package com.ralnoto.sdk.objects;

import java.util.List;

/**
 * The times of a day at which a device's AI detected something, per detection tag.
 */
public class AITagPointInfo {
    private int code;
    private List<AITagPointData> data;

    /** One tag (person, car, ...) and its time points in epoch milliseconds. */
    public static class AITagPointData {
        private String tag;
        private List<Long> pts;

        public String getTag() {
            return tag;
        }

        public List<Long> getPts() {
            return pts;
        }

        @Override
        public String toString() {
            return "AITagPointData{tag=" + tag + ", pts=" + pts + "}";
        }
    }

    public int getCode() {
        return code;
    }

    public List<AITagPointData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AITagPointInfo{code=" + code + ", data=" + data + "}";
    }
}
