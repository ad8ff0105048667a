/*
 * Binds a device-list page: its FrameLayout root plus a nested FrameLayout and a
 * RecyclerViewEmptySupport, each looked up by id in bind. inflate creates the views and passes the
 * root to bind. bind also works on a root inflated elsewhere, and it throws, naming the id, when a
 * lookup finds nothing.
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
import com.ralnoto.v380.widgets.RecyclerViewEmptySupport;

/**
 * Binding for R.layout.viewpage_item_device_list. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ViewpageItemDeviceListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout swipeToLoadLayoutDeviceList;

    @NonNull
    public final RecyclerViewEmptySupport recyclerEmptySupportRecyclerView;

    private ViewpageItemDeviceListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout swipeToLoadLayoutDeviceList, @NonNull RecyclerViewEmptySupport recyclerEmptySupportRecyclerView) {
        this.rootView = rootView;
        this.swipeToLoadLayoutDeviceList = swipeToLoadLayoutDeviceList;
        this.recyclerEmptySupportRecyclerView = recyclerEmptySupportRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewpageItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewpageItemDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the result the page's own root for bind; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.viewpage_item_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewpageItemDeviceListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order, and id tracks the current one. Example: if
        // swipe_to_load_layout_device_list is found but recycler_empty_support_recycler_view is
        // not, the exception names the latter.
        missingId: {
            id = R.id.swipe_to_load_layout_device_list;
            // findChildViewById is generic, so assigning its result to FrameLayout inserts a cast.
            // A view of another class under this id throws ClassCastException rather than reaching
            // the null check; the same holds for the lookup below.
            FrameLayout swipeToLoadLayoutDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (swipeToLoadLayoutDeviceList == null) {
                break missingId;
            }

            id = R.id.recycler_empty_support_recycler_view;
            RecyclerViewEmptySupport recyclerEmptySupportRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerEmptySupportRecyclerView == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after both children
            // were found.
            return new ViewpageItemDeviceListBinding((FrameLayout) rootView, swipeToLoadLayoutDeviceList, recyclerEmptySupportRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
