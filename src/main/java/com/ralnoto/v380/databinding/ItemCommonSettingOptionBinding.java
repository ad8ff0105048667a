/*
 * Binds the item_common_setting_option layout, a LinearLayout root holding a TextView and an
 * ImageView. Both inflate overloads end in bind, which finds the two views by id and throws naming
 * the first one missing, so a built instance always holds both.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.item_common_setting_option: one row of the language or area list.
 */
public final class ItemCommonSettingOptionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's root must be
     * one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOptionName;

    @NonNull
    public final ImageView ivOptionSelected;

    /**
     * Private so that only bind, after finding both views, can create an instance.
     */
    private ItemCommonSettingOptionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvOptionName,
            @NonNull ImageView ivOptionSelected) {
        this.rootView = rootView;
        this.tvOptionName = tvOptionName;
        this.ivOptionSelected = ivOptionSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommonSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommonSettingOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root for bind; the parent
        // only gives layout params, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_common_setting_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommonSettingOptionBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this labelled block with id still holding its id; when both
        // are missing, tv_option_name is reported because it is checked first.
        missingId: {
            id = R.id.tv_option_name;
            TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
            if (tvOptionName == null) {
                break missingId;
            }

            id = R.id.iv_option_selected;
            ImageView ivOptionSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivOptionSelected == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast needs a LinearLayout root.
            return new ItemCommonSettingOptionBinding((LinearLayout) rootView, tvOptionName, ivOptionSelected);
        }
        // Gets the full resource name for the missing id so the exception names the view; no
        // instance is built on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
