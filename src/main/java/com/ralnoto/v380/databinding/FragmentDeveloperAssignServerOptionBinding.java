/*
 * Binds a LinearLayout root holding one CheckBox and one EditText, looked up once and kept as
 * public final fields. inflate reads the layout and hands the root to bind. bind looks for the
 * checkbox first and the text field second, and throws a NullPointerException naming the first id
 * it misses. The binding does not link the two views, so tying the checkbox state to the text is
 * left to callers.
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
 * Binding for R.layout.fragment_developer_assign_server_option.
 */
public final class FragmentDeveloperAssignServerOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbAssignHttpRequestPrefixSwitch;

    @NonNull
    public final EditText etAssignHttpRequestPrefix;

    private FragmentDeveloperAssignServerOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbAssignHttpRequestPrefixSwitch,
            @NonNull EditText etAssignHttpRequestPrefix) {
        this.rootView = rootView;
        this.cbAssignHttpRequestPrefixSwitch = cbAssignHttpRequestPrefixSwitch;
        this.etAssignHttpRequestPrefix = etAssignHttpRequestPrefix;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperAssignServerOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperAssignServerOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent set only layout params; the explicit
        // addView runs just when attachToParent is true and then needs parent non-null.
        View root = inflater.inflate(R.layout.fragment_developer_assign_server_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperAssignServerOptionBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out of this block to the throw, with id still holding the failed
        // id.
        missingId: {
            id = R.id.cb_assign_http_request_prefix_switch;
            CheckBox cbAssignHttpRequestPrefixSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbAssignHttpRequestPrefixSwitch == null) {
                break missingId;
            }

            // Checked only after the checkbox exists, so a layout lacking both views reports
            // cb_assign_http_request_prefix_switch.
            id = R.id.et_assign_http_request_prefix;
            EditText etAssignHttpRequestPrefix = ViewBindings.findChildViewById(rootView, id);
            if (etAssignHttpRequestPrefix == null) {
                break missingId;
            }

            // Reached only with both views present; the root must be a LinearLayout or the cast
            // throws ClassCastException.
            return new FragmentDeveloperAssignServerOptionBinding((LinearLayout) rootView, cbAssignHttpRequestPrefixSwitch, etAssignHttpRequestPrefix);
        }
        // The message carries the resource name rather than the bare integer id, so the log shows
        // which entry was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
