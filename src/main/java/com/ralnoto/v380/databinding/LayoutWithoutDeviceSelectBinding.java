/*
 * Wraps the inflated layout and exposes only its root view. bind does no id lookup and stores the
 * same ConstraintLayout as both the private root and the public clWithoutDeviceSelect field.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.layout_without_device_select. Every public field is non-null on a returned instance.
 */
public final class LayoutWithoutDeviceSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clWithoutDeviceSelect;

    private LayoutWithoutDeviceSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clWithoutDeviceSelect) {
        this.rootView = rootView;
        this.clWithoutDeviceSelect = clWithoutDeviceSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWithoutDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWithoutDeviceSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; it is added to parent by
        // hand below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_without_device_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWithoutDeviceSelectBinding bind(@NonNull View rootView) {
        // Both casts act on the one view, so getRoot() and clWithoutDeviceSelect are the same
        // object. A root of any other type throws ClassCastException.
        return new LayoutWithoutDeviceSelectBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView);
    }
}
