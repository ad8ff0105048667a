/*
 * Binds the fragment_add_device_repeater_station_offline layout: the root LinearLayout and four
 * TextViews. inflate builds the tree and hands it to bind, which finds tv_title, tv_tips, tv_retry
 * and tv_scan_fast_pin in that order. bind constructs the binding only if all four exist;
 * otherwise it throws an exception naming the first missing id. The fields are final and never
 * reassigned after construction.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.fragment_add_device_repeater_station_offline. */
public final class FragmentAddDeviceRepeaterStationOfflineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvRetry;

    @NonNull
    public final TextView tvScanFastPin;

    /**
     * Private, so the only way to obtain an instance is through bind, which checks each argument
     * for null first.
     */
    private FragmentAddDeviceRepeaterStationOfflineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvTips, @NonNull TextView tvRetry, @NonNull TextView tvScanFastPin) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvTips = tvTips;
        this.tvRetry = tvRetry;
        this.tvScanFastPin = tvScanFastPin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDeviceRepeaterStationOfflineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDeviceRepeaterStationOfflineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here regardless of attachToParent, so the returned view is always
        // the layout root, and bind receives that root rather than parent.
        View root = inflater.inflate(R.layout.fragment_add_device_repeater_station_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDeviceRepeaterStationOfflineBinding bind(@NonNull View rootView) {
        int id;
        // Lookups stop at the first null. If tv_retry and tv_scan_fast_pin were both missing, only
        // tv_retry would be named, because the block is left before the fourth lookup.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_retry;
            TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
            if (tvRetry == null) {
                break missingId;
            }

            id = R.id.tv_scan_fast_pin;
            TextView tvScanFastPin = ViewBindings.findChildViewById(rootView, id);
            if (tvScanFastPin == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Calling bind on a view of
            // another type that happens to contain these ids throws ClassCastException here.
            return new FragmentAddDeviceRepeaterStationOfflineBinding((LinearLayout) rootView, tvTitle, tvTips, tvRetry, tvScanFastPin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
