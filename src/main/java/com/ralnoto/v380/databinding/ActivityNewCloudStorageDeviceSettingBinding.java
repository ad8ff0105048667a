/*
 * Gives typed, non-null access to the views of one settings screen whose root is a LinearLayout:
 * fourteen descendant widgets plus a nested CommonTopBarNew2Binding for the top bar. Both inflate
 * overloads end in bind, and bind can also be called directly on a view tree the caller already
 * holds. bind looks up every id in a fixed order and constructs the binding only after all of them
 * are found. The first absent id ends the search and becomes a NullPointerException that names it.
 * An instance holds nothing but the view references and never changes after construction.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_new_cloud_storage_device_setting. Every public field is non-null on a returned instance.
 */
public final class ActivityNewCloudStorageDeviceSettingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view that was handed to bind, cast
     * to LinearLayout there.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is a nested binding, not a raw view: bind finds the view with id rl_top_bar and passes
     * it to CommonTopBarNew2Binding.bind before any of the other lookups run.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlTopBar;

    @NonNull
    public final LinearLayout llLowPowerDeviceTips;

    @NonNull
    public final TextView tvLowPowerDeviceTips;

    @NonNull
    public final LinearLayout llEventRecordingTipsLayout;

    @NonNull
    public final ScrollView svSettingLayout;

    @NonNull
    public final TextView tvEventTypeTitle;

    /**
     * Declared as CheckBox, and bind casts the generic result of findChildViewById to that type on
     * assignment. A view with this id of another type therefore makes bind throw
     * ClassCastException rather than the missing-view NullPointerException.
     */
    @NonNull
    public final CheckBox cbUploadRecordingSwitch;

    @NonNull
    public final TextView tvRecordingTips;

    /**
     * Typed LinearLayout in both the field and its lookup, so the layout must give
     * cl_record_setting a LinearLayout or a subclass for binding to succeed.
     */
    @NonNull
    public final LinearLayout clRecordSetting;

    @NonNull
    public final TextView tvGoToSetting;

    @NonNull
    public final LinearLayout llRecordingResolutionSettingLayout;

    @NonNull
    public final ImageView ivSd;

    @NonNull
    public final ImageView ivHd;

    @NonNull
    public final LinearLayout llAiSmsSettingLayout;

    @NonNull
    public final CheckBox cbAiSmsSwitch;

    /**
     * Private, so bind is the only way to get an instance, and bind reaches this call only after
     * all fifteen lookups returned non-null. The constructor just stores the references it
     * receives.
     */
    private ActivityNewCloudStorageDeviceSettingBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding rlTopBar, @NonNull LinearLayout llLowPowerDeviceTips, @NonNull TextView tvLowPowerDeviceTips, @NonNull LinearLayout llEventRecordingTipsLayout, @NonNull ScrollView svSettingLayout, @NonNull TextView tvEventTypeTitle, @NonNull CheckBox cbUploadRecordingSwitch, @NonNull TextView tvRecordingTips, @NonNull LinearLayout clRecordSetting, @NonNull TextView tvGoToSetting, @NonNull LinearLayout llRecordingResolutionSettingLayout, @NonNull ImageView ivSd, @NonNull ImageView ivHd, @NonNull LinearLayout llAiSmsSettingLayout, @NonNull CheckBox cbAiSmsSwitch) {
        this.rootView = rootView;
        this.rlTopBar = rlTopBar;
        this.llLowPowerDeviceTips = llLowPowerDeviceTips;
        this.tvLowPowerDeviceTips = tvLowPowerDeviceTips;
        this.llEventRecordingTipsLayout = llEventRecordingTipsLayout;
        this.svSettingLayout = svSettingLayout;
        this.tvEventTypeTitle = tvEventTypeTitle;
        this.cbUploadRecordingSwitch = cbUploadRecordingSwitch;
        this.tvRecordingTips = tvRecordingTips;
        this.clRecordSetting = clRecordSetting;
        this.tvGoToSetting = tvGoToSetting;
        this.llRecordingResolutionSettingLayout = llRecordingResolutionSettingLayout;
        this.ivSd = ivSd;
        this.ivHd = ivHd;
        this.llAiSmsSettingLayout = llAiSmsSettingLayout;
        this.cbAiSmsSwitch = cbAiSmsSwitch;
    }

    /**
     * Implements ViewBinding by returning the root that bind was given; every call returns the
     * same instance.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewCloudStorageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: nothing is attached, and the root gets no layout params
        // derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewCloudStorageDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so that LayoutInflater returns the layout's own root
        // instead of the parent, which bind needs. A non-null parent is still used to build the
        // root's layout params.
        View root = inflater.inflate(R.layout.activity_new_cloud_storage_device_setting, parent, false);
        // Attaching happens by hand after inflation; passing true with a null parent fails here
        // with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewCloudStorageDeviceSettingBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when a break leaves the block, id still holds the id
        // that was not found.
        int id;
        // A labelled block used as an early exit: each failed lookup breaks out, skips the return
        // and lands on the reporting code below. The label and the later String local share a
        // name, which Java allows because labels have their own namespace.
        missingId: {
            id = R.id.rl_top_bar;
            // findChildViewById searches the children of rootView and returns null when none
            // carries the id. rootView itself is never matched, and a root that is not a ViewGroup
            // yields null for every id.
            View rlTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_rlTopBar = CommonTopBarNew2Binding.bind(rlTopBar);

            id = R.id.ll_low_power_device_tips;
            LinearLayout llLowPowerDeviceTips = ViewBindings.findChildViewById(rootView, id);
            if (llLowPowerDeviceTips == null) {
                break missingId;
            }

            id = R.id.tv_low_power_device_tips;
            TextView tvLowPowerDeviceTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLowPowerDeviceTips == null) {
                break missingId;
            }

            id = R.id.ll_event_recording_tips_layout;
            LinearLayout llEventRecordingTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llEventRecordingTipsLayout == null) {
                break missingId;
            }

            id = R.id.sv_setting_layout;
            ScrollView svSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (svSettingLayout == null) {
                break missingId;
            }

            id = R.id.tv_event_type_title;
            TextView tvEventTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTypeTitle == null) {
                break missingId;
            }

            id = R.id.cb_upload_recording_switch;
            CheckBox cbUploadRecordingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbUploadRecordingSwitch == null) {
                break missingId;
            }

            id = R.id.tv_recording_tips;
            TextView tvRecordingTips = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordingTips == null) {
                break missingId;
            }

            id = R.id.cl_record_setting;
            LinearLayout clRecordSetting = ViewBindings.findChildViewById(rootView, id);
            if (clRecordSetting == null) {
                break missingId;
            }

            id = R.id.tv_go_to_setting;
            TextView tvGoToSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvGoToSetting == null) {
                break missingId;
            }

            id = R.id.ll_recording_resolution_setting_layout;
            LinearLayout llRecordingResolutionSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llRecordingResolutionSettingLayout == null) {
                break missingId;
            }

            id = R.id.iv_sd;
            ImageView ivSd = ViewBindings.findChildViewById(rootView, id);
            if (ivSd == null) {
                break missingId;
            }

            id = R.id.iv_hd;
            ImageView ivHd = ViewBindings.findChildViewById(rootView, id);
            if (ivHd == null) {
                break missingId;
            }

            id = R.id.ll_ai_sms_setting_layout;
            LinearLayout llAiSmsSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAiSmsSettingLayout == null) {
                break missingId;
            }

            id = R.id.cb_ai_sms_switch;
            CheckBox cbAiSmsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbAiSmsSwitch == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The cast requires the root passed to
            // bind to be a LinearLayout; any other root type throws ClassCastException here even
            // though all the children were found.
            return new ActivityNewCloudStorageDeviceSettingBinding((LinearLayout) rootView, binding_rlTopBar, llLowPowerDeviceTips, tvLowPowerDeviceTips, llEventRecordingTipsLayout, svSettingLayout, tvEventTypeTitle, cbUploadRecordingSwitch, tvRecordingTips, clRecordSetting, tvGoToSetting, llRecordingResolutionSettingLayout, ivSd, ivHd, llAiSmsSettingLayout, cbAiSmsSwitch);
        }
        // Converts the id left in id into its resource name in package:type/entry form. For
        // example, if the lookups succeed up to tv_low_power_device_tips and that one returns
        // null, id holds R.id.tv_low_power_device_tips and the name ends in
        // id/tv_low_power_device_tips.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name from the line above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
