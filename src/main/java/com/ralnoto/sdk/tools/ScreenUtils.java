/*
 * Reads width and height in pixels from the display metrics of the context's resources, afresh on
 * each call, so they follow the current configuration.
 */
package com.ralnoto.sdk.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
