/*
 * Wraps the activity_device_list_search layout, an EditText and an ImageView under a LinearLayout
 * root, in one typed object. Unlike the other bindings here, it has no top bar, so bind makes just
 * two lookups before building the object or throwing.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_device_list_search. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ActivityDeviceListSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClean;

    /**
     * Private; bind is the only caller.
     */
    private ActivityDeviceListSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch, @NonNull ImageView ivClean) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivClean = ivClean;
    }

    /**
     * Narrowed to LinearLayout, which matches the cast bind applies.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceListSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceListSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view returned is the layout's own root, and a true attach flag requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_device_list_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceListSearchBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the error after the block names the view that
        // was not found.
        int id;
        missingId: {
            // The EditText is checked first, so if both views are missing the message names
            // et_search.
            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; a layout with another kind of root throws
            // ClassCastException here.
            return new ActivityDeviceListSearchBinding((LinearLayout) rootView, etSearch, ivClean);
        }
        // Converts the saved id into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
