/*
 * Reads screen and status-bar sizes from resources, and builds texts where one part is coloured
 * and optionally clickable. setPortionClickText appends a part to a SpannableStringBuilder the
 * caller assembles piece by piece, while setPortionTextClick and setPortionTextColor find the part
 * inside a whole text and show it on a TextView themselves. Only setPortionTextClick installs
 * LinkMovementMethod; a builder filled by setPortionClickText needs that set on its TextView
 * before its spans respond to taps.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Screen sizes, and texts with one part coloured or clickable. */
public class CustomViewUtil {
    /**
     * Opaque ARGB colour (alpha FF), used when the caller gives no colour resource.
     */
    private static final int LINK_COLOR = 0xFF4C72FF;

    /**
     * In pixels, from the context's resources' display metrics.
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; when no id is found (0) the
        // height is taken as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Appends portion to the text, clickable and in the link colour. */
    public static void setPortionClickText(Context context, SpannableStringBuilder builder, String portion, ClickableSpan span) {
        appendClickable(builder, portion, span, LINK_COLOR);
    }

    /** Appends portion to the text, clickable and in colorId. */
    public static void setPortionClickText(Context context, SpannableStringBuilder builder, String portion, ClickableSpan span, int colorId) {
        // colorId is a colour resource id, resolved here through ContextCompat, not a colour
        // value.
        appendClickable(builder, portion, span, ContextCompat.getColor(context, colorId));
    }

    private static void appendClickable(SpannableStringBuilder builder, String portion, ClickableSpan span, int color) {
        // Example: a builder holding "Agree to " (length 9) plus "Terms" gets both spans over 9 to
        // 14; EXCLUSIVE_EXCLUSIVE keeps text appended later outside them.
        int start = builder.length();
        builder.append(portion);
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows text with its part portion in colorId and clickable. */
    public static void setPortionTextClick(Context context, TextView textView, String text, String portion, int colorId, ClickableSpan span) {
        SpannableString s = new SpannableString(text);
        // Only the first occurrence is marked; when portion isn't found the text is still shown,
        // plain.
        int start = text.indexOf(portion);
        if (start >= 0) {
            s.setSpan(span, start, start + portion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, start + portion.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
        // The movement method lets the span receive taps, and highlight colour 0 is transparent,
        // so a tap leaves no coloured flash.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
    }

    /** Shows text with its part portion in colorId. */
    public static void setPortionTextColor(Context context, TextView textView, String text, String portion, int colorId) {
        // Same lookup as above, colour only, with no click handling.
        SpannableString s = new SpannableString(text);
        int start = text.indexOf(portion);
        if (start >= 0) {
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, start + portion.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }
}
