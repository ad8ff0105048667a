/*
 * Binds activity_common_setting, a LinearLayout root holding an included top bar and a
 * FrameLayout, to typed fields. inflate creates the tree and calls bind, which checks the top bar
 * first and the frame second. The first one missing is named in a NullPointerException; otherwise
 * both go to the private constructor.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_common_setting.
 */
public final class ActivityCommonSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The nested binding of the include with id rl_common_top_bar, not the include's view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final FrameLayout flCommonSettingContainer;

    private ActivityCommonSettingBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull FrameLayout flCommonSettingContainer) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.flCommonSettingContainer = flCommonSettingContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent for layout params only; the optional addView below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_common_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonSettingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The top bar is checked first, so if both ids are missing the error names
            // rl_common_top_bar.
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.fl_common_setting_container;
            FrameLayout flCommonSettingContainer = ViewBindings.findChildViewById(rootView, id);
            if (flCommonSettingContainer == null) {
                break missingId;
            }

            // Needs a LinearLayout root, or the cast throws ClassCastException.
            return new ActivityCommonSettingBinding((LinearLayout) rootView, binding_rlCommonTopBar, flCommonSettingContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
