/*
 * Gives typed access to the three child views of the item_batch_delete_device_list layout, a
 * ConstraintLayout, an ImageView and a TextView, under a LinearLayout root. The inflate overloads
 * inflate the layout and hand its root to bind, which can also take a root inflated elsewhere.
 * bind looks up cl_all, iv_select and tv_device_id in that order and throws with the name of the
 * first one not found.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.item_batch_delete_device_list. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ItemBatchDeleteDeviceListBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's root must be
     * one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clAll;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvDeviceId;

    /**
     * Private so that only bind, after all three lookups succeeded, can build an instance.
     */
    private ItemBatchDeleteDeviceListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clAll, @NonNull ImageView ivSelect, @NonNull TextView tvDeviceId) {
        this.rootView = rootView;
        this.clAll = clAll;
        this.ivSelect = ivSelect;
        this.tvDeviceId = tvDeviceId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBatchDeleteDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBatchDeleteDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so it returns the layout root; the parent only supplies
        // layout params, and attachToParent true needs it non-null.
        View root = inflater.inflate(R.layout.item_batch_delete_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBatchDeleteDeviceListBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labelled block with id still set to the missing
        // view's id; if, for example, iv_select and tv_device_id are both missing, only iv_select
        // is reported.
        missingId: {
            id = R.id.cl_all;
            ConstraintLayout clAll = ViewBindings.findChildViewById(rootView, id);
            if (clAll == null) {
                break missingId;
            }

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            // Last lookup, so a missing tv_device_id is reported only when cl_all and iv_select
            // were found.
            id = R.id.tv_device_id;
            TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceId == null) {
                break missingId;
            }

            // The cast needs the root to be a LinearLayout.
            return new ItemBatchDeleteDeviceListBinding((LinearLayout) rootView, clAll, ivSelect, tvDeviceId);
        }
        // Converts the id left by the failed lookup into its full resource name for the exception
        // message; no instance is built on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
