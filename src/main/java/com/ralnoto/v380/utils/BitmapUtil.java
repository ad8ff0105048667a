/*
 * Decodes a content URI into a Bitmap in two passes, first only the image size and then the pixels
 * at a power-of-two sample size; any failure is logged and gives null.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Loads a picture (e.g. one picked from the gallery) scaled down to about the size asked for. */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles while halving again keeps both sides at least the requested size: a
            // 4000x3000 image asked for at 1000x750 gives 2, then 4 (1000x750), and stops before
            // 8.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Reopened because the first pass consumed the stream.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "decodeUri: " + e);
            return null;
        }
    }
}
