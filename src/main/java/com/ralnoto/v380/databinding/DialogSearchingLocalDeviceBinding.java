/*
 * Binds a dialog layout whose single child of interest is an ImageView under a LinearLayout root.
 * inflate builds the view tree and hands its root to bind. bind resolves iv_cancel and either
 * returns the binding or throws a NullPointerException naming that id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.dialog_searching_local_device. */
public final class DialogSearchingLocalDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCancel;

    private DialogSearchingLocalDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchingLocalDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchingLocalDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is always the layout root given to
        // bind. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_searching_local_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchingLocalDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Being the only lookup, a failure can only ever report iv_cancel.
            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            // A ClassCastException is thrown here if the root view is not a LinearLayout.
            return new DialogSearchingLocalDeviceBinding((LinearLayout) rootView, ivCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
