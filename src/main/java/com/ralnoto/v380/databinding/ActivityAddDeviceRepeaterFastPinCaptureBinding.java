/*
 * Gives typed access to four child views of a layout rooted in a LinearLayout, so callers do not
 * have to repeat id lookups. Both inflate overloads build the view tree and then delegate to bind,
 * which does every lookup; bind can also be called directly on a tree inflated elsewhere. A
 * successful bind returns a holder whose fields cannot be reassigned, and a failed bind throws
 * before any instance exists.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_add_device_repeater_fast_pin_capture. */
public final class ActivityAddDeviceRepeaterFastPinCaptureBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot; it is the same view object that bind
     * received, only cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flRemoteViewContainer;

    @NonNull
    public final ImageView ivFlashlight2;

    @NonNull
    public final View viewScanFrameRadius;

    @NonNull
    public final View viewScanner;

    /**
     * Only bind calls this, and only after every lookup returned a view, so no field is ever
     * assigned null.
     */
    private ActivityAddDeviceRepeaterFastPinCaptureBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flRemoteViewContainer, @NonNull ImageView ivFlashlight2, @NonNull View viewScanFrameRadius, @NonNull View viewScanner) {
        this.rootView = rootView;
        this.flRemoteViewContainer = flRemoteViewContainer;
        this.ivFlashlight2 = ivFlashlight2;
        this.viewScanFrameRadius = viewScanFrameRadius;
        this.viewScanner = viewScanner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddDeviceRepeaterFastPinCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddDeviceRepeaterFastPinCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params for that parent type,
        // while false keeps it from attaching, so the view is added at most once, below.
        View root = inflater.inflate(R.layout.activity_add_device_repeater_fast_pin_capture, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddDeviceRepeaterFastPinCaptureBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was absent.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first absent view, so only that one
            // is reported even if several are missing.
            id = R.id.fl_remote_view_container;
            FrameLayout flRemoteViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (flRemoteViewContainer == null) {
                break missingId;
            }

            id = R.id.iv_flashlight_2;
            ImageView ivFlashlight2 = ViewBindings.findChildViewById(rootView, id);
            if (ivFlashlight2 == null) {
                break missingId;
            }

            id = R.id.view_scan_frame_radius;
            View viewScanFrameRadius = ViewBindings.findChildViewById(rootView, id);
            if (viewScanFrameRadius == null) {
                break missingId;
            }

            id = R.id.view_scanner;
            View viewScanner = ViewBindings.findChildViewById(rootView, id);
            if (viewScanner == null) {
                break missingId;
            }

            return new ActivityAddDeviceRepeaterFastPinCaptureBinding((LinearLayout) rootView, flRemoteViewContainer, ivFlashlight2, viewScanFrameRadius, viewScanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if only view_scanner is absent, the first three lookups succeed, the fourth
        // breaks out, and the message ends in the resource name for id/view_scanner.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
