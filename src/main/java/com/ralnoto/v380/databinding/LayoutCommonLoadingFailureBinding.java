/*
 * Binds R.layout.layout_common_loading_failure, whose only exposed view is its own
 * ConstraintLayout root; inflate creates the layout and hands that root to bind, which performs no
 * id lookups.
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
 * Binding for R.layout.layout_common_loading_failure. Every public field is non-null on a returned instance.
 */
public final class LayoutCommonLoadingFailureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, not a child, so changes made through either reference
     * affect the one view.
     */
    @NonNull
    public final ConstraintLayout clCommonLoadingFailureLayout;

    private LayoutCommonLoadingFailureBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCommonLoadingFailureLayout) {
        this.rootView = rootView;
        this.clCommonLoadingFailureLayout = clCommonLoadingFailureLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonLoadingFailureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonLoadingFailureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_common_loading_failure, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonLoadingFailureBinding bind(@NonNull View rootView) {
        // Both constructor arguments are the root itself, so bind cannot fail with a missing-view
        // error; its only failure is a ClassCastException when rootView is not a ConstraintLayout.
        return new LayoutCommonLoadingFailureBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView);
    }
}
