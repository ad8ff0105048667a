/*
 * Binds a layout whose root is a SwipeToLoadLayoutRecyclerEmptyViewSupport and exposes only that
 * root. inflate creates the view, and bind wraps it after a null check and a cast, with no child
 * lookups.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralnoto.v380.R;
import com.ralnoto.v380.widgets.SwipeToLoadLayoutRecyclerEmptyViewSupport;

/**
 * Binding for R.layout.swipe_to_load_layout_alarm_message_horizontal: the alarm-message list's
 * frame, included in the alarm-message screen; it binds no child views.
 */
public final class SwipeToLoadLayoutAlarmMessageHorizontalBinding implements ViewBinding {
    /**
     * This is the only state. The typed getRoot lets callers use the widget's own methods without
     * casting.
     */
    @NonNull
    private final SwipeToLoadLayoutRecyclerEmptyViewSupport rootView;

    private SwipeToLoadLayoutAlarmMessageHorizontalBinding(@NonNull SwipeToLoadLayoutRecyclerEmptyViewSupport rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SwipeToLoadLayoutRecyclerEmptyViewSupport getRoot() {
        return rootView;
    }

    @NonNull
    public static SwipeToLoadLayoutAlarmMessageHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwipeToLoadLayoutAlarmMessageHorizontalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the widget itself rather than parent, which the
        // cast in bind depends on; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.swipe_to_load_layout_alarm_message_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwipeToLoadLayoutAlarmMessageHorizontalBinding bind(@NonNull View rootView) {
        // Casting null would succeed and leave a null root, so this check turns a null argument
        // into NullPointerException("rootView"). A non-null view of another type throws
        // ClassCastException at the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new SwipeToLoadLayoutAlarmMessageHorizontalBinding((SwipeToLoadLayoutRecyclerEmptyViewSupport) rootView);
    }
}
