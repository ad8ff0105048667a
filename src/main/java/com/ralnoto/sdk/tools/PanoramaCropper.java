package com.ralnoto.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Makes a screenshot of a fisheye camera: the picture's circle (centre x, y and radius) on a
 * black square, with the time written at the bottom.
 */
public final class PanoramaCropper {

    private PanoramaCropper() {
    }

    public static Bitmap cropToCircleAndAddTimeOSD(Bitmap src, int x, int y, int radius, String time) {
        if (src == null || radius <= 0) {
            return src;
        }
        int size = radius * 2;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Path circle = new Path();
        circle.addCircle(radius, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawBitmap(src, radius - x, radius - y, null);
        canvas.restore();
        if (time != null && !time.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12, size / 20f));
            float width = paint.measureText(time);
            canvas.drawText(time, (size - width) / 2, size - paint.getTextSize(), paint);
        }
        return out;
    }
}
