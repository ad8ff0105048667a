/*
 * Holds the signalling server's reply to a call-signal request as six mutable fields, camel-cased
 * unlike the snake-case MQ reply, with a getter and setter each. With no toString of its own,
 * printing one shows only the class name and hash code.
 */
package com.ralnoto.sdk.objects;

/**
 * The signalling server's answer to a call-signal request.
 */
public class CallSignalHttpsResult {
    private int channelHandle;
    private String channelToken;
    private String domain;
    private int result;
    /**
     * The accessors are getTRSIP and setTRSIP, following the field's upper-case spelling.
     */
    private String TRSIP;
    private int TRSPort;

    public int getChannelHandle() {
        return channelHandle;
    }

    public void setChannelHandle(int channelHandle) {
        this.channelHandle = channelHandle;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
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

    public String getTRSIP() {
        return TRSIP;
    }

    public void setTRSIP(String TRSIP) {
        this.TRSIP = TRSIP;
    }

    public int getTRSPort() {
        return TRSPort;
    }

    public void setTRSPort(int TRSPort) {
        this.TRSPort = TRSPort;
    }
}
