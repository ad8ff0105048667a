package com.ralnoto.sdk.tools;

/**
 * YUV layout conversions.
 */
public final class YUVTools {

    private YUVTools() {
    }

    /** NV12 (Y plane, then interleaved U/V) to I420 (Y, U, V planes). */
    public static byte[] yuv420spTo420p(byte[] sp) {
        int size = sp.length;
        int ySize = size * 2 / 3;
        int cSize = (size - ySize) / 2;
        byte[] p = new byte[size];
        System.arraycopy(sp, 0, p, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            p[ySize + i] = sp[ySize + 2 * i];
            p[ySize + cSize + i] = sp[ySize + 2 * i + 1];
        }
        return p;
    }
}
