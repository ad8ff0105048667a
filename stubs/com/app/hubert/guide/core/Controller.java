/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, not served): shows the guide's first page (its layout over a coloured background,
 * on top of the activity's content) unless the label has been shown as often as allowed, and
 * removes it.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences sp;
    private FrameLayout guideLayout;

    Controller(Builder builder) {
        this.builder = builder;
        this.sp = builder.activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public void show() {
        int shown = sp.getInt(builder.label, 0);
        if (guideLayout != null || builder.guidePages.isEmpty() || shown >= builder.showCounts) {
            return;
        }
        GuidePage page = builder.guidePages.get(0);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        guideLayout = new FrameLayout(builder.activity);
        guideLayout.setClickable(true);
        guideLayout.setBackgroundColor(page.getBackgroundColor());
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), guideLayout, false);
            guideLayout.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        content.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sp.edit().putInt(builder.label, shown + 1).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void remove() {
        if (guideLayout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) guideLayout.getParent();
        if (parent != null) {
            parent.removeView(guideLayout);
        }
        guideLayout = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
