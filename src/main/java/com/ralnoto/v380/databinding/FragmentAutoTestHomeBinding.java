/*
 * Holds a LinearLayout root and two TextView children, found once by id, so callers can use them
 * directly. Either inflate overload reads the layout and passes the root to bind. bind checks
 * tvAutoTestPreviewLogin first and tvAutoTestLowPowerWakeUpAndDormancy second, returning a binding
 * only when both exist. Otherwise it throws a NullPointerException carrying the resource name of
 * whichever is missing first.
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
 * Binding for R.layout.fragment_auto_test_home.
 */
public final class FragmentAutoTestHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAutoTestPreviewLogin;

    @NonNull
    public final TextView tvAutoTestLowPowerWakeUpAndDormancy;

    private FragmentAutoTestHomeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvAutoTestPreviewLogin,
            @NonNull TextView tvAutoTestLowPowerWakeUpAndDormancy) {
        this.rootView = rootView;
        this.tvAutoTestPreviewLogin = tvAutoTestPreviewLogin;
        this.tvAutoTestLowPowerWakeUpAndDormancy = tvAutoTestLowPowerWakeUpAndDormancy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAutoTestHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAutoTestHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater; here parent only shapes the root's layout
        // params. The addView below requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_auto_test_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAutoTestHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out to the shared throw below, with id still set to the id that
        // failed.
        missingId: {
            id = R.id.tv_auto_test_preview_login;
            TextView tvAutoTestPreviewLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTestPreviewLogin == null) {
                break missingId;
            }

            id = R.id.tv_auto_test_low_power_wake_up_and_dormancy;
            TextView tvAutoTestLowPowerWakeUpAndDormancy = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTestLowPowerWakeUpAndDormancy == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after both views are found, so a wrong root
            // type surfaces as ClassCastException rather than as the missing-view error.
            return new FragmentAutoTestHomeBinding((LinearLayout) rootView, tvAutoTestPreviewLogin, tvAutoTestLowPowerWakeUpAndDormancy);
        }
        // With neither TextView present, the message names tv_auto_test_preview_login, since it is
        // checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
