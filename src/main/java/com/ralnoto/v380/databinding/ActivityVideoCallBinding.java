/*
 * Wraps the video-call screen's ConstraintLayout root and eighteen of its descendants: seven
 * ConstraintLayout sections, a FrameLayout, four image views and six text views. bind looks them
 * up by id in the order the fields are declared, stops at the first missing one, and only then
 * calls the private constructor. The two inflate overloads produce the view tree and hand its root
 * to bind. The fields are final, so the set of views a binding refers to is fixed once bind
 * returns.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_video_call. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class ActivityVideoCallBinding implements ViewBinding {
    /**
     * Refers to the same object as the view passed to bind, typed as ConstraintLayout so callers
     * of getRoot need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAnswer;

    @NonNull
    public final ConstraintLayout clAnswerEnable;

    @NonNull
    public final ConstraintLayout clCameraSwitch;

    @NonNull
    public final ConstraintLayout clDeviceInfo;

    @NonNull
    public final ConstraintLayout clIotOtaMandatoryUpdate;

    @NonNull
    public final ConstraintLayout clLoading;

    @NonNull
    public final ConstraintLayout clSwitchingCameras;

    /**
     * The generic lookup result is assigned to this type in bind, so a view with this id of
     * another class fails there with ClassCastException.
     */
    @NonNull
    public final FrameLayout flDisplayMulti;

    @NonNull
    public final ImageView ivAnswerDisable;

    @NonNull
    public final ImageView ivCameraSwitch;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final ImageView ivSwitchingCameras;

    @NonNull
    public final TextView tvCalling;

    @NonNull
    public final TextView tvCameraSwitch;

    @NonNull
    public final TextView tvDeviceId;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWifiSignal;

    /**
     * Stores its nineteen arguments in order. Parameter order must match the argument list in
     * bind, because many parameters share a type and a swap would still compile.
     */
    private ActivityVideoCallBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAnswer, @NonNull ConstraintLayout clAnswerEnable, @NonNull ConstraintLayout clCameraSwitch, @NonNull ConstraintLayout clDeviceInfo, @NonNull ConstraintLayout clIotOtaMandatoryUpdate, @NonNull ConstraintLayout clLoading, @NonNull ConstraintLayout clSwitchingCameras, @NonNull FrameLayout flDisplayMulti, @NonNull ImageView ivAnswerDisable, @NonNull ImageView ivCameraSwitch, @NonNull ImageView ivLoading, @NonNull ImageView ivSwitchingCameras, @NonNull TextView tvCalling, @NonNull TextView tvCameraSwitch, @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceName, @NonNull TextView tvTitle, @NonNull TextView tvWifiSignal) {
        this.rootView = rootView;
        this.clAnswer = clAnswer;
        this.clAnswerEnable = clAnswerEnable;
        this.clCameraSwitch = clCameraSwitch;
        this.clDeviceInfo = clDeviceInfo;
        this.clIotOtaMandatoryUpdate = clIotOtaMandatoryUpdate;
        this.clLoading = clLoading;
        this.clSwitchingCameras = clSwitchingCameras;
        this.flDisplayMulti = flDisplayMulti;
        this.ivAnswerDisable = ivAnswerDisable;
        this.ivCameraSwitch = ivCameraSwitch;
        this.ivLoading = ivLoading;
        this.ivSwitchingCameras = ivSwitchingCameras;
        this.tvCalling = tvCalling;
        this.tvCameraSwitch = tvCameraSwitch;
        this.tvDeviceId = tvDeviceId;
        this.tvDeviceName = tvDeviceName;
        this.tvTitle = tvTitle;
        this.tvWifiSignal = tvWifiSignal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither given container layout params nor
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false so the view handed to bind is this layout's root; when
        // attaching is requested, addView below does it.
        View root = inflater.inflate(R.layout.activity_video_call, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCallBinding bind(@NonNull View rootView) {
        // Always holds the id of the lookup under way, which the error path turns into a name.
        int id;
        // A break from anywhere inside skips the constructor call and lands on the error path
        // after the block.
        missingId: {
            id = R.id.cl_answer;
            // findChildViewById returns null rather than throwing when no descendant has the id,
            // which is what each null check relies on.
            ConstraintLayout clAnswer = ViewBindings.findChildViewById(rootView, id);
            if (clAnswer == null) {
                break missingId;
            }

            id = R.id.cl_answer_enable;
            ConstraintLayout clAnswerEnable = ViewBindings.findChildViewById(rootView, id);
            if (clAnswerEnable == null) {
                break missingId;
            }

            id = R.id.cl_camera_switch;
            ConstraintLayout clCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clCameraSwitch == null) {
                break missingId;
            }

            id = R.id.cl_device_info;
            ConstraintLayout clDeviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceInfo == null) {
                break missingId;
            }

            // Each view is required regardless of its visibility; a view that is present but gone
            // still passes the lookup.
            id = R.id.cl_iot_ota_mandatory_update;
            ConstraintLayout clIotOtaMandatoryUpdate = ViewBindings.findChildViewById(rootView, id);
            if (clIotOtaMandatoryUpdate == null) {
                break missingId;
            }

            id = R.id.cl_loading;
            ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
            if (clLoading == null) {
                break missingId;
            }

            id = R.id.cl_switching_cameras;
            ConstraintLayout clSwitchingCameras = ViewBindings.findChildViewById(rootView, id);
            if (clSwitchingCameras == null) {
                break missingId;
            }

            id = R.id.fl_display_multi;
            FrameLayout flDisplayMulti = ViewBindings.findChildViewById(rootView, id);
            if (flDisplayMulti == null) {
                break missingId;
            }

            id = R.id.iv_answer_disable;
            ImageView ivAnswerDisable = ViewBindings.findChildViewById(rootView, id);
            if (ivAnswerDisable == null) {
                break missingId;
            }

            id = R.id.iv_camera_switch;
            ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraSwitch == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.iv_switching_cameras;
            ImageView ivSwitchingCameras = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchingCameras == null) {
                break missingId;
            }

            id = R.id.tv_calling;
            TextView tvCalling = ViewBindings.findChildViewById(rootView, id);
            if (tvCalling == null) {
                break missingId;
            }

            id = R.id.tv_camera_switch;
            TextView tvCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvCameraSwitch == null) {
                break missingId;
            }

            id = R.id.tv_device_id;
            TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceId == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // tv_title is an id other layouts also use; lookups are scoped to this root's subtree,
            // so only a match under this root counts.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_wifi_signal;
            TextView tvWifiSignal = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiSignal == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if bind was handed a
            // view of another class, even after all eighteen lookups pass.
            return new ActivityVideoCallBinding((ConstraintLayout) rootView, clAnswer, clAnswerEnable, clCameraSwitch, clDeviceInfo, clIotOtaMandatoryUpdate, clLoading, clSwitchingCameras, flDisplayMulti, ivAnswerDisable, ivCameraSwitch, ivLoading, ivSwitchingCameras, tvCalling, tvCameraSwitch, tvDeviceId, tvDeviceName, tvTitle, tvWifiSignal);
        }
        // Example: a layout missing only tv_calling and tv_wifi_signal passes the first twelve
        // lookups and breaks at the thirteenth, tv_calling, so the message names that id alone.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so callers of inflate or bind get it without any declared
        // throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
