/*
 * Holds a result code and a list of DataBean entries, each carrying one date string. The list
 * stays null until set, so check it before iterating.
 */
package com.ralnoto.v380.json;

import java.util.List;

/**
 * The reply listing the dates that have cloud recordings.
 */
public class UCloudRecCatalogJsonParse {
    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a string here, while recordings in UCloudRecFileJsonParse carry date as an int.
         */
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
