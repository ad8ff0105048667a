/*
 * Holds one key-exchange answer as plain fields, with exp added over the LAN result. The key array
 * is stored and returned as the same reference, so a change made through either side shows through
 * the other.
 */
package com.ralnoto.sdk.objects;

/**
 * A session key exchange result: session id, key and its lifetime in seconds.
 */
public class KeyExchangeHttpsResult {
    private int exp;
    private int result;
    private int sid;
    private byte[] sKey;

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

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
