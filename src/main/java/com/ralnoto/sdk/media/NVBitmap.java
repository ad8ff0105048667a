/*
 * Turns raw ARGB pixel arrays into bitmaps, and stamps a time line at the top left and a
 * temperature line at the bottom left of a copy.
 */
package com.ralnoto.sdk.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Bitmaps of thermal pictures: made from ARGB pixels, with the time and the temperature written on.
 */
public final class NVBitmap {

    private NVBitmap() {
    }

    public static Bitmap createBitmap(int[] argb, int width, int height) {
        // Returns null rather than throwing when the array is short, for example 99 pixels for a
        // 10 by 10 picture.
        if (argb == null || width <= 0 || height <= 0 || argb.length < width * height) {
            return null;
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap AddTimeAndThermalWatermark(Bitmap src, String time, String temperature) {
        if (src == null) {
            return null;
        }
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size scales with width: a picture 600 pixels wide gets 20, and anything under 360
        // wide gets the floor of 12.
        paint.setTextSize(Math.max(12, out.getWidth() / 30f));
        float margin = paint.getTextSize() / 2;
        if (time != null) {
            canvas.drawText(time, margin, paint.getTextSize() + margin, paint);
        }
        if (temperature != null) {
            canvas.drawText(temperature, margin, out.getHeight() - margin, paint);
        }
        return out;
    }
}
