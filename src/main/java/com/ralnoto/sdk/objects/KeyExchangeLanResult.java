package com.ralnoto.sdk.objects;

/**
 * A session key exchange result from a device on the LAN.
 */
public class KeyExchangeLanResult {
    private int result;
    private int sid;
    private byte[] sKey;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public byte[] getsKey() {
        return sKey;
    }

    public void setsKey(byte[] sKey) {
        this.sKey = sKey;
    }
}
