package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: what changed in the view (a new
 * picture arrived).
 */
public class RenderInfo {
    public boolean hasNewData;

    public RenderInfo(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }
}
