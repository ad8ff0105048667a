package com.ralnoto.sdk.objects;

/**
 * The stream server a connection is trying: its index in the dispatch list and the host used.
 */
public class DispatchTransInfo {
    private int index;
    private String host;
    private DispatchHttpResult.Dispatch baseInfo;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DispatchHttpResult.Dispatch getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(DispatchHttpResult.Dispatch baseInfo) {
        this.baseInfo = baseInfo;
    }

    @Override
    public String toString() {
        return "DispatchTransInfo{index=" + index + ", host=" + host + "}";
    }
}
