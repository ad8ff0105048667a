package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: what changed in the view (a new
 * picture arrived) and where its sub-windows are.
 */
public class RenderInfo {
    public boolean hasNewData;
    private final int usedCamNum;
    private final android.util.Pair<Integer, Integer>[] viewerXY;

    public RenderInfo(boolean hasNewData) {
        this(hasNewData, 1, new android.util.Pair[]{new android.util.Pair<>(0, 0)});
    }

    /** The sub-windows in use and where each one's top-left corner is in the view (pixels). */
    public RenderInfo(boolean hasNewData, int usedCamNum, android.util.Pair<Integer, Integer>[] viewerXY) {
        this.hasNewData = hasNewData;
        this.usedCamNum = usedCamNum;
        this.viewerXY = viewerXY;
    }

    public int getUsedCamNum() {
        return usedCamNum;
    }

    public android.util.Pair<Integer, Integer> getViewerXY(int channel) {
        return channel >= 0 && channel < viewerXY.length ? viewerXY[channel] : new android.util.Pair<>(0, 0);
    }
}
