/*
 * Holds the fields of the signalling server's reply to an MQ call, filled by field name, with a
 * getter and setter for each. Keys absent from a reply leave their field at 0 or null.
 */
package com.ralnoto.sdk.objects;

/**
 * The signalling server's answer to an MQ call request (Gson names as the server sends them).
 */
public class CallMqServiceHttpsResult {
    /**
     * The snake-case names are the JSON keys, so renaming a field stops it from being filled.
     */
    private int channel_handle;
    private String channel_token;
    private String domain;
    private int result;
    private String trs_ip;
    private int trs_port;
    private String uuid;

    public int getChannel_handle() {
        return channel_handle;
    }

    public void setChannel_handle(int channel_handle) {
        this.channel_handle = channel_handle;
    }

    public String getChannel_token() {
        return channel_token;
    }

    public void setChannel_token(String channel_token) {
        this.channel_token = channel_token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTrs_ip() {
        return trs_ip;
    }

    public void setTrs_ip(String trs_ip) {
        this.trs_ip = trs_ip;
    }

    public int getTrs_port() {
        return trs_port;
    }

    public void setTrs_port(int trs_port) {
        this.trs_port = trs_port;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists result, domain, trs_ip, trs_port and uuid but not channel_handle or channel_token,
        // so log lines carrying it omit both.
        return "CallMqServiceHttpsResult{result=" + result + ", domain=" + domain + ", trs_ip=" + trs_ip + ", trs_port=" + trs_port + ", uuid=" + uuid + "}";
    }

}
