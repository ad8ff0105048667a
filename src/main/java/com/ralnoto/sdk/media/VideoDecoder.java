package com.ralnoto.sdk.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.ralnoto.sdk.tools.LogUtils;

import java.nio.ByteBuffer;

/**
 * Hardware H.264/H.265 decoding with MediaCodec into a YUV buffer. Decode type 1001 is H.264,
 * 1002 H.265. Hardware decoding is off until the app turns it on through the static flags; the
 * colour format of the last decoder (21: NV12) tells the renderer how to read the output.
 */
public class VideoDecoder {
    private static final String TAG = "VideoDecoder";

    public static boolean sH264HWDecodeEnable = false;
    public static boolean sH265HWDecodeEnable = false;
    public static int sColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

    /** The result of decoding one access unit. */
    public enum DecodeResultEnum {
        SUCCEED,
        NO_OUTPUT,
        FAILED
    }

    private MediaCodec codec;
    private int width;
    private int height;
    private int yuvDataSize;

    /** Starts a decoder for the size and type; false when there is none or hardware decoding is off. */
    public boolean init(int width, int height, Surface surface, int decodeType) {
        boolean h265 = decodeType == 1002;
        if (h265 ? !sH265HWDecodeEnable : !sH264HWDecodeEnable) {
            return false;
        }
        this.width = width;
        this.height = height;
        this.yuvDataSize = width * height * 3 / 2;
        try {
            String mime = h265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(MediaFormat.createVideoFormat(mime, width, height), surface, null, 0);
            codec.start();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "init: " + e);
            release();
            return false;
        }
    }

    /** Decodes length bytes of data; a decoded picture is copied into out, or rendered to the surface if one was given. */
    public DecodeResultEnum decode(byte[] data, int length, byte[] out) {
        if (codec == null) {
            return DecodeResultEnum.FAILED;
        }
        try {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer input = codec.getInputBuffer(in);
                input.clear();
                input.put(data, 0, length);
                codec.queueInputBuffer(in, 0, length, System.nanoTime() / 1000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                sColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                return DecodeResultEnum.NO_OUTPUT;
            }
            if (index < 0) {
                return DecodeResultEnum.NO_OUTPUT;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            if (output == null) {
                codec.releaseOutputBuffer(index, true);
                return DecodeResultEnum.NO_OUTPUT;
            }
            int n = Math.min(info.size, out.length);
            output.position(info.offset);
            output.get(out, 0, n);
            yuvDataSize = info.size;
            codec.releaseOutputBuffer(index, false);
            return DecodeResultEnum.SUCCEED;
        } catch (Exception e) {
            LogUtils.e(TAG, "decode: " + e);
            return DecodeResultEnum.FAILED;
        }
    }

    public int getYuvDataSize() {
        return yuvDataSize;
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
                // not started
            }
            codec.release();
            codec = null;
        }
    }
}
