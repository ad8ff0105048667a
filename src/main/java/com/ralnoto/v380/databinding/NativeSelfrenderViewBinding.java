/*
 * Binds the inflated layout's FrameLayout root and the single child view found by
 * R.id.native_self_adlogo. inflate hands the new root to bind, which throws when that child is
 * absent and otherwise returns a binding holding both views.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/**
 * Binding for R.layout.native_selfrender_view.
 */
public final class NativeSelfrenderViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Typed as plain View, so callers must cast before using any widget-specific method.
     */
    @NonNull
    public final View nativeSelfAdlogo;

    private NativeSelfrenderViewBinding(@NonNull FrameLayout rootView, @NonNull View nativeSelfAdlogo) {
        this.rootView = rootView;
        this.nativeSelfAdlogo = nativeSelfAdlogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeSelfrenderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeSelfrenderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns this layout's root, which bind needs.
        // parent, when given, supplies layout params and must be non-null if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.native_selfrender_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeSelfrenderViewBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id always equals R.id.native_self_adlogo when control reaches the
        // throw.
        missingId: {
            id = R.id.native_self_adlogo;
            View nativeSelfAdlogo = ViewBindings.findChildViewById(rootView, id);
            if (nativeSelfAdlogo == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a FrameLayout.
            return new NativeSelfrenderViewBinding((FrameLayout) rootView, nativeSelfAdlogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
