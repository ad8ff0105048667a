/*
 * Exposes two CheckBoxes and one EditText from a layout rooted at a LinearLayout, resolved once by
 * bind. inflate reads the layout, optionally attaches it, then calls bind. bind checks
 * cbShowAdChannelToastSwitch, then cbAssignTopOnAdParamsSwitch, then etTopOnAdAppId, and throws a
 * NullPointerException for the first one absent. The binding only holds references: it reads no
 * checked state or text and installs no listeners.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_developer_ad_debugging_option.
 */
public final class FragmentDeveloperAdDebuggingOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both CheckBox fields share a type, so the constructor keeps them apart only by argument
     * position.
     */
    @NonNull
    public final CheckBox cbShowAdChannelToastSwitch;

    @NonNull
    public final CheckBox cbAssignTopOnAdParamsSwitch;

    @NonNull
    public final EditText etTopOnAdAppId;

    private FragmentDeveloperAdDebuggingOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbShowAdChannelToastSwitch,
            @NonNull CheckBox cbAssignTopOnAdParamsSwitch,
            @NonNull EditText etTopOnAdAppId) {
        this.rootView = rootView;
        this.cbShowAdChannelToastSwitch = cbShowAdChannelToastSwitch;
        this.cbAssignTopOnAdParamsSwitch = cbAssignTopOnAdParamsSwitch;
        this.etTopOnAdAppId = etTopOnAdAppId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperAdDebuggingOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperAdDebuggingOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; parent only supplies layout params, and the
        // addView below needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_developer_ad_debugging_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperAdDebuggingOptionBinding bind(@NonNull View rootView) {
        int id;
        // A break from any lookup skips the return and reaches the throw, with id left at the
        // failed id.
        missingId: {
            id = R.id.cb_show_ad_channel_toast_switch;
            CheckBox cbShowAdChannelToastSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowAdChannelToastSwitch == null) {
                break missingId;
            }

            id = R.id.cb_assign_top_on_ad_params_switch;
            CheckBox cbAssignTopOnAdParamsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbAssignTopOnAdParamsSwitch == null) {
                break missingId;
            }

            // The EditText is looked up last. If it alone is absent, both CheckBox lookups have
            // already succeeded, and their results are dropped when the exception is thrown.
            id = R.id.et_top_on_ad_app_id;
            EditText etTopOnAdAppId = ViewBindings.findChildViewById(rootView, id);
            if (etTopOnAdAppId == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all three children were found; any
            // other root class throws ClassCastException.
            return new FragmentDeveloperAdDebuggingOptionBinding((LinearLayout) rootView, cbShowAdChannelToastSwitch, cbAssignTopOnAdParamsSwitch, etTopOnAdAppId);
        }
        // Lookup order decides the message: if cb_show_ad_channel_toast_switch is absent, it is
        // the id named, even when the other two are absent as well.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
