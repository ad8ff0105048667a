/*
 * Gives typed access to seven TextViews of one layout plus its LinearLayout root. inflate creates
 * the views and defers to bind, which fetches the seven views by id in a fixed order. bind stops
 * at the first one not found and throws with its name; otherwise it builds the binding through the
 * private constructor. The fields are final, so a binding describes one view tree for its whole
 * life, and inflating again yields a new binding.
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

/**
 * Binding for R.layout.fragment_developer_option_home_page.
 */
public final class FragmentDeveloperOptionHomePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDeveloperConfigOption;

    @NonNull
    public final TextView tvDeveloperAssignServerOption;

    @NonNull
    public final TextView tvDeveloperDataSimulationOption;

    @NonNull
    public final TextView tvDeveloperInfoOption;

    @NonNull
    public final TextView tvDeveloperAdDebuggingOption;

    @NonNull
    public final TextView tvDeveloperBleOption;

    @NonNull
    public final TextView tvDeveloperAutoTest;

    /**
     * Arguments are positional and all of type TextView, so swapping two in the call at the end of
     * bind would still compile yet wire fields to the wrong views. The order here must match that
     * call.
     */
    private FragmentDeveloperOptionHomePageBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDeveloperConfigOption,
            @NonNull TextView tvDeveloperAssignServerOption,
            @NonNull TextView tvDeveloperDataSimulationOption,
            @NonNull TextView tvDeveloperInfoOption,
            @NonNull TextView tvDeveloperAdDebuggingOption,
            @NonNull TextView tvDeveloperBleOption,
            @NonNull TextView tvDeveloperAutoTest) {
        this.rootView = rootView;
        this.tvDeveloperConfigOption = tvDeveloperConfigOption;
        this.tvDeveloperAssignServerOption = tvDeveloperAssignServerOption;
        this.tvDeveloperDataSimulationOption = tvDeveloperDataSimulationOption;
        this.tvDeveloperInfoOption = tvDeveloperInfoOption;
        this.tvDeveloperAdDebuggingOption = tvDeveloperAdDebuggingOption;
        this.tvDeveloperBleOption = tvDeveloperBleOption;
        this.tvDeveloperAutoTest = tvDeveloperAutoTest;
    }

    /**
     * Returns the root passed to bind, so every call on one binding yields the same LinearLayout
     * instance.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperOptionHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean the root gets no layout parameters from a parent and stays
        // detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperOptionHomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_developer_option_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperOptionHomePageBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it stays in scope for the error path after the
        // block, holding the id of the lookup that failed.
        int id;
        missingId: {
            id = R.id.tv_developer_config_option;
            TextView tvDeveloperConfigOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperConfigOption == null) {
                break missingId;
            }

            id = R.id.tv_developer_assign_server_option;
            TextView tvDeveloperAssignServerOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperAssignServerOption == null) {
                break missingId;
            }

            id = R.id.tv_developer_data_simulation_option;
            TextView tvDeveloperDataSimulationOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperDataSimulationOption == null) {
                break missingId;
            }

            // Lookup order only decides which id the exception names when several views are
            // absent, since no view after the first missing one is checked. Example: if both the
            // info-option and auto-test views were absent, the message would name
            // tv_developer_info_option.
            id = R.id.tv_developer_info_option;
            TextView tvDeveloperInfoOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperInfoOption == null) {
                break missingId;
            }

            id = R.id.tv_developer_ad_debugging_option;
            TextView tvDeveloperAdDebuggingOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperAdDebuggingOption == null) {
                break missingId;
            }

            id = R.id.tv_developer_ble_option;
            TextView tvDeveloperBleOption = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperBleOption == null) {
                break missingId;
            }

            id = R.id.tv_developer_auto_test;
            TextView tvDeveloperAutoTest = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperAutoTest == null) {
                break missingId;
            }

            // All seven locals are non-null here, because each null check above leaves the block
            // before this line.
            return new FragmentDeveloperOptionHomePageBinding((LinearLayout) rootView, tvDeveloperConfigOption, tvDeveloperAssignServerOption, tvDeveloperDataSimulationOption, tvDeveloperInfoOption, tvDeveloperAdDebuggingOption, tvDeveloperBleOption, tvDeveloperAutoTest);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
