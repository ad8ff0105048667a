/*
 * A Glide bitmap transformation that crops a decoded thumbnail to one region. It keeps the top
 * half when the picture is taller than it is wide, and the left half when it is at least twice as
 * wide as it is tall; any other picture comes back unchanged. The two constructor values play no
 * part in the crop, but they go into equals, hashCode and the disk-cache key, so Glide keeps a
 * separate cached result for each pair of values.
 */
package com.ralnoto.v380.utils.glideTransformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A thumbnail of a multi-lens camera holds its screens side by side; this keeps the main screen
 * (the leftmost, or the top half of a stacked picture) so the thumbnail shows one picture.
 */
public class ThreeCamBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.ralnoto.v380.utils.glideTransformation.ThreeCamBitmapTransformation";
    private final int mPlatformType;
    private final int mVsPos;

    public ThreeCamBitmapTransformation(int platformType, int vsPos) {
        mPlatformType = platformType;
        mVsPos = vsPos;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Rect source;
        // For example, 640x720 keeps its top 640x360 and 1280x360 keeps its left 640x360. 1280x720
        // is neither taller than wide nor at least 1440 wide, so it is returned as it is.
        if (height > width) {
            source = new Rect(0, 0, width, height / 2);
        } else if (width >= height * 2) {
            source = new Rect(0, 0, width / 2, height);
        } else {
            return toTransform;
        }
        // The bitmap comes from Glide's pool at the crop size; when the source has no config,
        // ARGB_8888 is used.
        Bitmap result = pool.get(source.width(), source.height(), toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        // The source and destination rectangles are the same size, so this is a 1:1 copy of the
        // cropped region.
        new Canvas(result).drawBitmap(toTransform, source, new Rect(0, 0, source.width(), source.height()), null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThreeCamBitmapTransformation && ((ThreeCamBitmapTransformation) o).mPlatformType == mPlatformType
                && ((ThreeCamBitmapTransformation) o).mVsPos == mVsPos;
    }

    @Override
    public int hashCode() {
        // It is built from the same two fields as equals, so transformations that are equal also
        // hash alike.
        return ID.hashCode() * 31 * 31 + mPlatformType * 31 + mVsPos;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mPlatformType + "_" + mVsPos).getBytes(StandardCharsets.UTF_8));
    }
}
