/*
 * Maps the views of a layout rooted in a ConstraintLayout onto typed fields, one of which is
 * itself a binding object for an included sub-layout. Inflation always passes through bind, which
 * looks up each child under the root in a fixed order. For the included layout, bind hands the
 * found view to that layout's own bind before continuing. The result is returned only when all
 * nine children resolve; otherwise a NullPointerException names the first missing id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.ControllableScrollView;

/** Binding for R.layout.activity_add_device_repeater_station_capture. */
public final class ActivityAddDeviceRepeaterStationCaptureBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clFold;

    @NonNull
    public final FrameLayout flRemoteViewContainer;

    @NonNull
    public final ImageView ivFlashlight2;

    /**
     * Holds a nested binding rather than a view, so the included layout's children are reached
     * through this object.
     */
    @NonNull
    public final LayoutRepeaterStationStepBinding layoutStep;

    @NonNull
    public final LinearLayout llStep;

    @NonNull
    public final ControllableScrollView svAddWays;

    @NonNull
    public final TextView tvAddDeviceDesc;

    @NonNull
    public final View viewScanFrameRadius;

    @NonNull
    public final View viewScanner;

    /**
     * Every argument is already non-null when bind calls this, and the root is the same view bind
     * was given.
     */
    private ActivityAddDeviceRepeaterStationCaptureBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clFold, @NonNull FrameLayout flRemoteViewContainer, @NonNull ImageView ivFlashlight2, @NonNull LayoutRepeaterStationStepBinding layoutStep, @NonNull LinearLayout llStep, @NonNull ControllableScrollView svAddWays, @NonNull TextView tvAddDeviceDesc, @NonNull View viewScanFrameRadius, @NonNull View viewScanner) {
        this.rootView = rootView;
        this.clFold = clFold;
        this.flRemoteViewContainer = flRemoteViewContainer;
        this.ivFlashlight2 = ivFlashlight2;
        this.layoutStep = layoutStep;
        this.llStep = llStep;
        this.svAddWays = svAddWays;
        this.tvAddDeviceDesc = tvAddDeviceDesc;
        this.viewScanFrameRadius = viewScanFrameRadius;
        this.viewScanner = viewScanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddDeviceRepeaterStationCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive the root's layout params from, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddDeviceRepeaterStationCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; attaching is left to addView so that it happens once,
        // and only on request.
        View root = inflater.inflate(R.layout.activity_add_device_repeater_station_capture, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException, so callers
        // passing true must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddDeviceRepeaterStationCaptureBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the shared error path below,
        // skipping the constructor entirely.
        missingId: {
            id = R.id.cl_fold;
            ConstraintLayout clFold = ViewBindings.findChildViewById(rootView, id);
            if (clFold == null) {
                break missingId;
            }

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

            id = R.id.layout_step;
            // Typed as a plain View because it is only passed on to the nested binding's bind, not
            // stored.
            View layoutStep = ViewBindings.findChildViewById(rootView, id);
            if (layoutStep == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so anything this nested call throws surfaces
            // ahead of a missing ll_step or any later view.
            LayoutRepeaterStationStepBinding binding_layoutStep = LayoutRepeaterStationStepBinding.bind(layoutStep);

            id = R.id.ll_step;
            LinearLayout llStep = ViewBindings.findChildViewById(rootView, id);
            if (llStep == null) {
                break missingId;
            }

            id = R.id.sv_add_ways;
            ControllableScrollView svAddWays = ViewBindings.findChildViewById(rootView, id);
            if (svAddWays == null) {
                break missingId;
            }

            id = R.id.tv_add_device_desc;
            TextView tvAddDeviceDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAddDeviceDesc == null) {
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

            // The cast assumes the root is a ConstraintLayout; a different root type throws
            // ClassCastException here, after all lookups have passed.
            return new ActivityAddDeviceRepeaterStationCaptureBinding((ConstraintLayout) rootView, clFold, flRemoteViewContainer, ivFlashlight2, binding_layoutStep, llStep, svAddWays, tvAddDeviceDesc, viewScanFrameRadius, viewScanner);
        }
        // The id still holds the lookup that failed; for example, if cl_fold is absent, the first
        // check breaks out and the name resolved is the one for id/cl_fold.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
