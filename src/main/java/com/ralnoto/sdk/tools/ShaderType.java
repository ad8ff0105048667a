package com.ralnoto.sdk.tools;

/**
 * Cuts one I420 frame from a multi-sensor camera into the frames of its sensors.
 */
public final class ShaderType {

    private ShaderType() {
    }

    /** Copies rows [row0, row0 + rows) of a w x h I420 frame into dst as a w x rows I420 frame. */
    private static void copyRows(byte[] src, byte[] dst, int w, int h, int row0, int rows) {
        System.arraycopy(src, row0 * w, dst, 0, rows * w);
        int cw = w / 2;
        int uSrc = w * h;
        int vSrc = uSrc + cw * (h / 2);
        int uDst = w * rows;
        int vDst = uDst + cw * (rows / 2);
        System.arraycopy(src, uSrc + (row0 / 2) * cw, dst, uDst, (rows / 2) * cw);
        System.arraycopy(src, vSrc + (row0 / 2) * cw, dst, vDst, (rows / 2) * cw);
    }

    private static boolean fits(byte[] src, byte[] dst, int size) {
        return src != null && dst != null && src.length >= size && dst.length >= size / 2;
    }

    /** Top half into top, bottom half into bottom; 0 on success, -1 if a buffer is too small. */
    public static int splitData1In2Vertical(byte[] src, byte[] top, byte[] bottom, int w, int h) {
        int size = w * h * 3 / 2;
        if (!fits(src, top, size) || !fits(src, bottom, size)) {
            return -1;
        }
        copyRows(src, top, w, h, 0, h / 2);
        copyRows(src, bottom, w, h, h / 2, h / 2);
        return 0;
    }

    /** The three thirds of the height into first, second and third; 0 on success. */
    public static int splitData1In3Vertical(byte[] src, byte[] first, byte[] second, byte[] third, int w, int h) {
        int size = w * h * 3 / 2;
        int rows = (h / 3) & ~1;
        if (!fits(src, first, size) || !fits(src, second, size) || !fits(src, third, size)) {
            return -1;
        }
        copyRows(src, first, w, h, 0, rows);
        copyRows(src, second, w, h, rows, rows);
        copyRows(src, third, w, h, 2 * rows, rows);
        return 0;
    }

    /** Columns [x0, x1) of a w x h I420 frame into dst as an (x1 - x0) x h frame; 0 on success. */
    public static int splitDataHorizontal(byte[] src, byte[] dst, int w, int h, int x0, int x1) {
        int cw = x1 - x0;
        if (src == null || dst == null || cw <= 0 || x1 > w || dst.length < cw * h * 3 / 2 || src.length < w * h * 3 / 2) {
            return -1;
        }
        for (int row = 0; row < h; row++) {
            System.arraycopy(src, row * w + x0, dst, row * cw, cw);
        }
        int uSrc = w * h;
        int vSrc = uSrc + (w / 2) * (h / 2);
        int uDst = cw * h;
        int vDst = uDst + (cw / 2) * (h / 2);
        for (int row = 0; row < h / 2; row++) {
            System.arraycopy(src, uSrc + row * (w / 2) + x0 / 2, dst, uDst + row * (cw / 2), cw / 2);
            System.arraycopy(src, vSrc + row * (w / 2) + x0 / 2, dst, vDst + row * (cw / 2), cw / 2);
        }
        return 0;
    }
}
