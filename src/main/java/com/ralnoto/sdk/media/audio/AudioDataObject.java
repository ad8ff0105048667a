package com.ralnoto.sdk.media.audio;

/**
 * One chunk of decoded audio with its type (or file index) tag.
 */
public class AudioDataObject {
    private final byte[] m_Data;
    private final int m_Type;

    public AudioDataObject(byte[] data, int type) {
        this.m_Data = data;
        this.m_Type = type;
    }

    public byte[] getM_Data() {
        return m_Data;
    }

    public int getM_Type() {
        return m_Type;
    }
}
