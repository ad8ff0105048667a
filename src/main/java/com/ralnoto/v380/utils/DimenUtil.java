package com.ralnoto.v380.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.Nullable;

public class DimenUtil {

    /**
     * With a null context, the system resources are used. These do not reflect configuration
     * overrides on the app's own resources.
     */
    private static Resources getResources(@Nullable Context context) {
        if (context == null) {
            // 拿到系统资源
            return Resources.getSystem();
        }
        return context.getResources();
    }


    /**
     * px to dp (返回float类型)
     *
     * @param context
     * @param pxValue pixel
     * @return dp - 带小数
     */
    public static float px2dpFloat(@Nullable Context context, float pxValue) {
        Resources resources = getResources(context);
        final float scale = resources.getDisplayMetrics().density;
        // For example, 300 px at density 3.0 gives 100 dp.
        return pxValue / scale;
    }

    /**
     * px to dp (小数0.5f四舍五入, 向上靠拢, 返回的int)
     *
     * @param context
     * @param pxValue pixel
     * @return dp - 不带小数 (0.5f向上靠拢进位)
     */
    public static int px2dpInt(@Nullable Context context, float pxValue) {
        // Math.round rounds halves up. For example, 1.5 becomes 2 and -1.5 becomes -1.
        return Math.round(px2dpFloat(context, pxValue));
    }

    /**
     * dp to px (float类型, 转换后会出现精度问题. 视UI定)
     *
     * @param context
     * @param dpValue dp
     * @return pixel
     */
    public static float dp2pxFloat(@Nullable Context context, float dpValue) {
        Resources resources = getResources(context);
        // The result is dp multiplied by density. For example, 10 dp at density 2.75 gives 27.5
        // px, which dp2pxInt turns into 28.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    /**
     * dp to px (int类型)
     *
     * @param context
     * @param dpValue dp
     * @return pixel
     */
    public static int dp2pxInt(@Nullable Context context, float dpValue) {
        return Math.round(dp2pxFloat(context, dpValue));
    }

    /**
     * sp to px (float类型, 转换后会出现精度问题. 视UI定)
     *
     * @param context
     * @param spValue sp
     * @return pixel
     */
    public static float sp2pxFloat(@Nullable Context context, float spValue) {
        Resources resources = getResources(context);
        // Sp is also scaled by the user's font size setting, so the same input can give different
        // pixel values on one device.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, resources.getDisplayMetrics());
    }

    /**
     * sp to px (int类型)
     *
     * @param context
     * @param spValue sp
     * @return pixel
     */
    public static int sp2pxInt(@Nullable Context context, float spValue) {
        return Math.round(sp2pxFloat(context, spValue));
    }

}
