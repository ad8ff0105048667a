/*
 * Connects the views of a LinearLayout-rooted screen to typed fields: a nested top-bar binding,
 * two check boxes, a text field, and a radio group with two buttons. Both inflate overloads end in
 * bind, which resolves each id below the root in declaration order and builds the holder only once
 * all seven resolve. The fields are final and public, so callers read views directly and cannot
 * swap them later.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_blue_tooth.
 */
public final class ActivityBlueToothBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding for the included top bar, built from the view found at rl_common_top_bar,
     * rather than that view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final CheckBox cbActiveSeparateBle;

    @NonNull
    public final EditText etSeparatePacketSize;

    @NonNull
    public final CheckBox cbVerifyWay;

    @NonNull
    public final RadioGroup radioGroupPreferVerifyWay;

    @NonNull
    public final RadioButton rbtnPinCode;

    @NonNull
    public final RadioButton rbtnWps;

    /**
     * Private, so instances come only from bind and every parameter is known to be non-null.
     */
    private ActivityBlueToothBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull CheckBox cbActiveSeparateBle,
            @NonNull EditText etSeparatePacketSize,
            @NonNull CheckBox cbVerifyWay,
            @NonNull RadioGroup radioGroupPreferVerifyWay,
            @NonNull RadioButton rbtnPinCode,
            @NonNull RadioButton rbtnWps) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.cbActiveSeparateBle = cbActiveSeparateBle;
        this.etSeparatePacketSize = etSeparatePacketSize;
        this.cbVerifyWay = cbVerifyWay;
        this.radioGroupPreferVerifyWay = radioGroupPreferVerifyWay;
        this.rbtnPinCode = rbtnPinCode;
        this.rbtnWps = rbtnWps;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBlueToothBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_blue_tooth, parent, false);
        // Requires a non-null parent when true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBlueToothBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the error message after the block names the first view
        // not found.
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Converted to the nested binding immediately, before the check boxes are looked up,
            // so an exception from this call comes before any report of a later missing id.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.cb_active_separate_ble;
            CheckBox cbActiveSeparateBle = ViewBindings.findChildViewById(rootView, id);
            if (cbActiveSeparateBle == null) {
                break missingId;
            }

            id = R.id.et_separate_packet_size;
            EditText etSeparatePacketSize = ViewBindings.findChildViewById(rootView, id);
            if (etSeparatePacketSize == null) {
                break missingId;
            }

            id = R.id.cb_verify_way;
            CheckBox cbVerifyWay = ViewBindings.findChildViewById(rootView, id);
            if (cbVerifyWay == null) {
                break missingId;
            }

            id = R.id.radio_group_prefer_verify_way;
            // The RadioGroup and both RadioButtons are each searched from the root, so they
            // resolve wherever they sit in the subtree.
            RadioGroup radioGroupPreferVerifyWay = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupPreferVerifyWay == null) {
                break missingId;
            }

            id = R.id.rbtn_pinCode;
            RadioButton rbtnPinCode = ViewBindings.findChildViewById(rootView, id);
            if (rbtnPinCode == null) {
                break missingId;
            }

            id = R.id.rbtn_wps;
            RadioButton rbtnWps = ViewBindings.findChildViewById(rootView, id);
            if (rbtnWps == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException, even
            // though every lookup succeeded.
            return new ActivityBlueToothBinding((LinearLayout) rootView, binding_rlCommonTopBar, cbActiveSeparateBle, etSeparatePacketSize, cbVerifyWay, radioGroupPreferVerifyWay, rbtnPinCode, rbtnWps);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For instance, if only rbtn_wps is absent, six lookups succeed and the message ends in
        // the resource name for id/rbtn_wps.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
