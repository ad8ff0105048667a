/*
 * Binds one inflated layout to typed view references: inflate builds the view tree and hands it to
 * bind. bind looks up a CheckBox and an EditText by id under the root and stores them, with the
 * root, in an object whose fields never change. The root must be a LinearLayout, and a missing id
 * ends binding with an exception naming that id.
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
 * Binding for R.layout.fragment_developer_data_simulation_option.
 */
public final class FragmentDeveloperDataSimulationOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbCustomizedInstructionEffectiveDurationSwitch;

    @NonNull
    public final EditText etInstructionEffectiveDuration;

    private FragmentDeveloperDataSimulationOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbCustomizedInstructionEffectiveDurationSwitch,
            @NonNull EditText etInstructionEffectiveDuration) {
        this.rootView = rootView;
        this.cbCustomizedInstructionEffectiveDurationSwitch = cbCustomizedInstructionEffectiveDurationSwitch;
        this.etInstructionEffectiveDuration = etInstructionEffectiveDuration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperDataSimulationOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperDataSimulationOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root layout parameters from it, while false
        // stops the inflater from attaching. Attaching is done just below instead, so bind always
        // receives the inflated root and not the parent.
        View root = inflater.inflate(R.layout.fragment_developer_data_simulation_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperDataSimulationOptionBinding bind(@NonNull View rootView) {
        int id;
        // The block is left by break at the first lookup that returns null. id still holds that
        // lookup's id, so the code after the block reports exactly which view was missing.
        missingId: {
            id = R.id.cb_customized_instruction_effective_duration_switch;
            CheckBox cbCustomizedInstructionEffectiveDurationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbCustomizedInstructionEffectiveDurationSwitch == null) {
                break missingId;
            }

            id = R.id.et_instruction_effective_duration;
            EditText etInstructionEffectiveDuration = ViewBindings.findChildViewById(rootView, id);
            if (etInstructionEffectiveDuration == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new FragmentDeveloperDataSimulationOptionBinding((LinearLayout) rootView, cbCustomizedInstructionEffectiveDurationSwitch, etInstructionEffectiveDuration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
