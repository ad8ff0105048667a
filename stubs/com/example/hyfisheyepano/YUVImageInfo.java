package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer (not to be had here): one picture for
 * one sub-window, I420 (type 1) or RGB (type 0).
 */
public class YUVImageInfo {
    public final int index;
    public final byte[] data;
    public final int width;
    public final int height;
    public final int type;
    public final int camType;

    public YUVImageInfo(int index, byte[] data, int width, int height, int type, int camType) {
        this.index = index;
        this.data = data;
        this.width = width;
        this.height = height;
        this.type = type;
        this.camType = camType;
    }
}
