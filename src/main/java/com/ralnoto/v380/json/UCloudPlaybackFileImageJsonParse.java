/*
 * Holds thumbnail links after decryption: a result, a count and a list of DataBean entries, each
 * pairing an int id with a url string. It is the readable form of the data string carried by
 * UCloudPlaybackFileImageListJsonParse.
 */
package com.ralnoto.v380.json;

import java.util.List;

/**
 * The decrypted thumbnail links of cloud recordings.
 */
public class UCloudPlaybackFileImageJsonParse {
    private int result;
    /**
     * count is stored apart from data and is not kept in step with data.size() here, so the two
     * can differ.
     */
    private int count;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
