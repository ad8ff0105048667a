/*
 * Binds R.layout.layout_native_self2, a FrameLayout root holding one ImageView under
 * native_self_adlogo. inflate creates the tree and calls bind, which does a single lookup and
 * either returns the binding or throws with that id's name.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.layout_native_self2. bind throws when a bound view is missing, so every field is non-null.
 */
public final class LayoutNativeSelf2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child reference; bind throws rather than return an instance without it.
     */
    @NonNull
    public final ImageView nativeSelfAdlogo;

    private LayoutNativeSelf2Binding(@NonNull FrameLayout rootView, @NonNull ImageView nativeSelfAdlogo) {
        this.rootView = rootView;
        this.nativeSelfAdlogo = nativeSelfAdlogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeSelf2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeSelf2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only lends layout params because attachToRoot is false; the view is
        // attached in the addView below.
        View root = inflater.inflate(R.layout.layout_native_self2, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeSelf2Binding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id can only be R.id.native_self_adlogo when the throw below is
        // reached.
        missingId: {
            id = R.id.native_self_adlogo;
            ImageView nativeSelfAdlogo = ViewBindings.findChildViewById(rootView, id);
            if (nativeSelfAdlogo == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LayoutNativeSelf2Binding((FrameLayout) rootView, nativeSelfAdlogo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
