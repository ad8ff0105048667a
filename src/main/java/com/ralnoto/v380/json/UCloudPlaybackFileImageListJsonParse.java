package com.ralnoto.v380.json;

/**
 * The reply with the thumbnail links of cloud recordings, encrypted in data.
 */
public class UCloudPlaybackFileImageListJsonParse {
    private int result;
    private String data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
