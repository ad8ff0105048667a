/*
 * Gives typed access to the activity_device_config_setting layout. That means a top bar kept as
 * its own binding, a main settings LinearLayout, three label-and-row pairs for nickname, PIR
 * abnormal alarm and firmware upgrade, and a FrameLayout. Both inflate overloads lead to bind,
 * which makes eight lookups in field order. It builds the object through the private constructor
 * only when all eight succeed; otherwise it throws, naming the id that failed. The fields are
 * final and tied to the tree that was bound.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_device_config_setting.
 */
public final class ActivityDeviceConfigSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    /**
     * The main settings container, bound separately from the rows inside it.
     */
    @NonNull
    public final LinearLayout llSettingMain;

    /**
     * The nickname has only a TextView; the alarm and firmware rows each pair a LinearLayout with
     * a TextView.
     */
    @NonNull
    public final TextView tvDeviceNickname;

    @NonNull
    public final LinearLayout llPirAbnormalAlarm;

    @NonNull
    public final TextView tvPirAbnormalAlarm;

    @NonNull
    public final LinearLayout llFirmwareUpgrade;

    @NonNull
    public final TextView tvFirmwareUpgrade;

    /**
     * A separate container bound from fl_fragment_container.
     */
    @NonNull
    public final FrameLayout flFragmentContainer;

    /**
     * Only bind reaches this private constructor, and by then every argument has been checked
     * against null.
     */
    private ActivityDeviceConfigSettingBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull LinearLayout llSettingMain,
            @NonNull TextView tvDeviceNickname,
            @NonNull LinearLayout llPirAbnormalAlarm,
            @NonNull TextView tvPirAbnormalAlarm,
            @NonNull LinearLayout llFirmwareUpgrade,
            @NonNull TextView tvFirmwareUpgrade,
            @NonNull FrameLayout flFragmentContainer) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.llSettingMain = llSettingMain;
        this.tvDeviceNickname = tvDeviceNickname;
        this.llPirAbnormalAlarm = llPirAbnormalAlarm;
        this.tvPirAbnormalAlarm = tvPirAbnormalAlarm;
        this.llFirmwareUpgrade = llFirmwareUpgrade;
        this.tvFirmwareUpgrade = tvFirmwareUpgrade;
        this.flFragmentContainer = flFragmentContainer;
    }

    /**
     * Returns the same LinearLayout that bind cast from its argument.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceConfigSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceConfigSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so that the returned view is the layout's root. When
        // attachToParent is true, the root is added afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_device_config_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceConfigSettingBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id that came back null.
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Wraps the top bar view in its own binding before the other lookups run.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.ll_setting_main;
            LinearLayout llSettingMain = ViewBindings.findChildViewById(rootView, id);
            if (llSettingMain == null) {
                break missingId;
            }

            id = R.id.tv_device_nickname;
            TextView tvDeviceNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceNickname == null) {
                break missingId;
            }

            // Each row's LinearLayout is looked up before its TextView; if a whole row is missing,
            // the error names the ll_ id.
            id = R.id.ll_pir_abnormal_alarm;
            LinearLayout llPirAbnormalAlarm = ViewBindings.findChildViewById(rootView, id);
            if (llPirAbnormalAlarm == null) {
                break missingId;
            }

            id = R.id.tv_pir_abnormal_alarm;
            TextView tvPirAbnormalAlarm = ViewBindings.findChildViewById(rootView, id);
            if (tvPirAbnormalAlarm == null) {
                break missingId;
            }

            id = R.id.ll_firmware_upgrade;
            LinearLayout llFirmwareUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (llFirmwareUpgrade == null) {
                break missingId;
            }

            id = R.id.tv_firmware_upgrade;
            TextView tvFirmwareUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (tvFirmwareUpgrade == null) {
                break missingId;
            }

            // The container is looked up last; getting past its check means all eight lookups have
            // succeeded.
            id = R.id.fl_fragment_container;
            FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (flFragmentContainer == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so a different root element throws
            // ClassCastException even when all children are present.
            return new ActivityDeviceConfigSettingBinding((LinearLayout) rootView, binding_rlCommonTopBar, llSettingMain, tvDeviceNickname, llPirAbnormalAlarm, tvPirAbnormalAlarm, llFirmwareUpgrade, tvFirmwareUpgrade, flFragmentContainer);
        }
        // For example, if only tv_firmware_upgrade is missing, six lookups succeed and the message
        // names that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
