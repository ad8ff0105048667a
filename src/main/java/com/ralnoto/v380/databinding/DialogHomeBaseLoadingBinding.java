/*
 * Wraps a loading dialog layout whose only bound child is a PAGView from libpag, under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind checks for that
 * single child and either builds the binding or throws a NullPointerException naming piv_loading.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;
import org.libpag.PAGView;

/**
 * Binding for R.layout.dialog_home_base_loading. bind throws when a bound view is missing, so every field is non-null.
 */
public final class DialogHomeBaseLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PAGView pivLoading;

    private DialogHomeBaseLoadingBinding(@NonNull LinearLayout rootView, @NonNull PAGView pivLoading) {
        this.rootView = rootView;
        this.pivLoading = pivLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHomeBaseLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHomeBaseLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that the inflated root, not the parent, reaches bind. When
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.dialog_home_base_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHomeBaseLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With only one lookup, a failure here always reports piv_loading.
            id = R.id.piv_loading;
            PAGView pivLoading = ViewBindings.findChildViewById(rootView, id);
            if (pivLoading == null) {
                break missingId;
            }

            // Throws a ClassCastException if the layout root is not a LinearLayout.
            return new DialogHomeBaseLoadingBinding((LinearLayout) rootView, pivLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
