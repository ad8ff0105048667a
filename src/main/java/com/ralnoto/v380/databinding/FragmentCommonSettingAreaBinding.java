/*
 * Binds a layout whose LinearLayout root contains a single RecyclerView, found by id once and held
 * as a public final field. inflate reads the layout and hands its root to bind. bind either
 * returns the binding or throws a NullPointerException naming the list's id when that view is
 * absent.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_common_setting_area.
 */
public final class FragmentCommonSettingAreaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvAreaList;

    private FragmentCommonSettingAreaBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvAreaList) {
        this.rootView = rootView;
        this.rvAreaList = rvAreaList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonSettingAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommonSettingAreaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, parent, if given, only supplies layout params. The
        // explicit addView runs only when attachToParent is true, and then parent must be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_common_setting_area, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommonSettingAreaBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the break path can only ever report rv_area_list.
        missingId: {
            id = R.id.rv_area_list;
            RecyclerView rvAreaList = ViewBindings.findChildViewById(rootView, id);
            if (rvAreaList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the list was found; a different root
            // class throws ClassCastException here.
            return new FragmentCommonSettingAreaBinding((LinearLayout) rootView, rvAreaList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
