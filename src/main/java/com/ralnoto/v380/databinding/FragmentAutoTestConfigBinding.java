/*
 * Wraps one inflated layout in an object holding its LinearLayout root, four EditText fields and
 * one Button, each looked up once so callers can reach them without searching the tree again. Both
 * inflate overloads end in bind. bind resolves each child by id in a fixed order and either builds
 * the instance through the private constructor or throws a NullPointerException naming the first
 * id it could not find. Every field is final and set only by that constructor, so a binding stays
 * tied to the single view tree it was built from.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_auto_test_config: the settings form shared by the auto-test pages.
 */
public final class FragmentAutoTestConfigBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts
     * the inflated root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etAutoTestDeviceId;

    @NonNull
    public final EditText etAutoTestTimes;

    @NonNull
    public final EditText etAutoTestInterval;

    @NonNull
    public final EditText etAutoTestDuration;

    @NonNull
    public final Button btnAutoTestStart;

    private FragmentAutoTestConfigBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etAutoTestDeviceId,
            @NonNull EditText etAutoTestTimes,
            @NonNull EditText etAutoTestInterval,
            @NonNull EditText etAutoTestDuration,
            @NonNull Button btnAutoTestStart) {
        this.rootView = rootView;
        this.etAutoTestDeviceId = etAutoTestDeviceId;
        this.etAutoTestTimes = etAutoTestTimes;
        this.etAutoTestInterval = etAutoTestInterval;
        this.etAutoTestDuration = etAutoTestDuration;
        this.btnAutoTestStart = btnAutoTestStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoTestConfigBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root gets no layout params from a container
        // and is added nowhere, so the caller must place getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoTestConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, even when a parent is given, so parent only
        // supplies layout params for the root. Attaching is done by the explicit addView below,
        // which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_auto_test_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failed lookup can throw while the root is already added
        // to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentAutoTestConfigBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to one shared error path; when control
        // leaves by break, id still holds the id whose lookup returned null.
        missingId: {
            id = R.id.et_auto_test_device_id;
            EditText etAutoTestDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (etAutoTestDeviceId == null) {
                break missingId;
            }

            id = R.id.et_auto_test_times;
            EditText etAutoTestTimes = ViewBindings.findChildViewById(rootView, id);
            if (etAutoTestTimes == null) {
                break missingId;
            }

            id = R.id.et_auto_test_interval;
            EditText etAutoTestInterval = ViewBindings.findChildViewById(rootView, id);
            if (etAutoTestInterval == null) {
                break missingId;
            }

            id = R.id.et_auto_test_duration;
            EditText etAutoTestDuration = ViewBindings.findChildViewById(rootView, id);
            if (etAutoTestDuration == null) {
                break missingId;
            }

            id = R.id.btn_auto_test_start;
            Button btnAutoTestStart = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoTestStart == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentAutoTestConfigBinding((LinearLayout) rootView, etAutoTestDeviceId, etAutoTestTimes, etAutoTestInterval, etAutoTestDuration, btnAutoTestStart);
        }
        // Lookups stop at the first null, so if both the times and duration fields are absent the
        // message names et_auto_test_times, which is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
