package com.ralnoto.sdk.setting;

/**
 * The audio codec settings of a device: codec, sample rate and bit rate.
 */
public class AudioCodeInfo {
    public int codec;
    public int sampleRate;
    public int bitRate;

    @Override
    public String toString() {
        return "AudioCodeInfo{codec=" + codec + ", sampleRate=" + sampleRate + ", bitRate=" + bitRate + "}";
    }
}
