package com.ralnoto.sdk.defines;

import java.nio.ByteBuffer;

/**
 * SDK-wide constants (platform and save types, phone type) and the shared picture buffers: one
 * set of Y/U/V planes per play window and the RGB565 screenshot buffer.
 */
public final class Defines {

    private Defines() {
    }

    public static final int DEVICE_PLATFORM_TYPE_OLD = 1;
    public static final int DEVICE_PLATFORM_TYPE_NEW = 2;

    public static final int SERVER_SAVE_TYPE_ADD = 1;
    public static final int SERVER_SAVE_TYPE_SEARCH = 2;
    public static final int SERVER_SAVE_TYPE_SHARE = 3;
    public static final int SERVER_SAVE_TYPE_IOT_LAN_ADD = 4;
    public static final int SERVER_SAVE_TYPE_IOT_LAN_SEARCH = 5;

    /** Phone-type codes the servers know; SDKHelper sets them at start. */
    public static int PHONE_TYPE_ANDROID = 1;
    public static int OS_PHONE_TYPE = 1;

    /** Old-platform splicing codes of three-sensor cameras. */
    public static final int VIDEO_SPLICING_TRIPLE_EYE_BEGIN = 9;
    public static final int VIDEO_SPLICING_TRIPLE_EYE_END = 16;
    /** Old-platform splicing codes of three-sensor ball (PTZ) cameras. */
    public static final int VIDEO_SPLICING_THREE_BALL_BEGIN = 13;

    public static boolean IS_VIDEO_SPLICING_TRIPLE_EYE(int splicing) {
        return splicing >= VIDEO_SPLICING_TRIPLE_EYE_BEGIN && splicing <= VIDEO_SPLICING_TRIPLE_EYE_END;
    }

    public static boolean isThreeBallDevice(int splicing) {
        return splicing >= VIDEO_SPLICING_THREE_BALL_BEGIN && splicing <= VIDEO_SPLICING_TRIPLE_EYE_END;
    }

    /** Largest frame the plane buffers hold. */
    public static final int MAX_PLANE_WIDTH = 2560;
    public static final int MAX_PLANE_HEIGHT = 1440;
    private static final int Y_SIZE = MAX_PLANE_WIDTH * MAX_PLANE_HEIGHT;

    public static final byte[] y0Buf = new byte[Y_SIZE];
    public static final byte[] u0Buf = new byte[Y_SIZE / 4];
    public static final byte[] v0Buf = new byte[Y_SIZE / 4];
    public static final byte[] y1Buf = new byte[Y_SIZE];
    public static final byte[] u1Buf = new byte[Y_SIZE / 4];
    public static final byte[] v1Buf = new byte[Y_SIZE / 4];
    public static final byte[] y2Buf = new byte[Y_SIZE];
    public static final byte[] u2Buf = new byte[Y_SIZE / 4];
    public static final byte[] v2Buf = new byte[Y_SIZE / 4];
    public static final byte[] y3Buf = new byte[Y_SIZE];
    public static final byte[] u3Buf = new byte[Y_SIZE / 4];
    public static final byte[] v3Buf = new byte[Y_SIZE / 4];

    public static final ByteBuffer y0 = ByteBuffer.wrap(y0Buf);
    public static final ByteBuffer u0 = ByteBuffer.wrap(u0Buf);
    public static final ByteBuffer v0 = ByteBuffer.wrap(v0Buf);
    public static final ByteBuffer y1 = ByteBuffer.wrap(y1Buf);
    public static final ByteBuffer u1 = ByteBuffer.wrap(u1Buf);
    public static final ByteBuffer v1 = ByteBuffer.wrap(v1Buf);
    public static final ByteBuffer y2 = ByteBuffer.wrap(y2Buf);
    public static final ByteBuffer u2 = ByteBuffer.wrap(u2Buf);
    public static final ByteBuffer v2 = ByteBuffer.wrap(v2Buf);
    public static final ByteBuffer y3 = ByteBuffer.wrap(y3Buf);
    public static final ByteBuffer u3 = ByteBuffer.wrap(u3Buf);
    public static final ByteBuffer v3 = ByteBuffer.wrap(v3Buf);

    /** Screenshot size: in, the size asked for; out, the size taken. */
    public static int _capWidth = 1920;
    public static int _capHeight = 1080;
    /** RGB565 pixels of the last screenshot, and a buffer over them. */
    public static final byte[] _ImagePixel = new byte[Y_SIZE * 2];
    public static final ByteBuffer _capbuffer = ByteBuffer.wrap(_ImagePixel);
    /** ARGB pixels of the last thermal screenshot, and a buffer for its raw data. */
    public static final int[] _ImagePixelThermalData = new int[640 * 512];
    public static final ByteBuffer _capbufferThermalData = ByteBuffer.allocate(640 * 512 * 2);
}
