/*
 * Binds the activity_developer_option layout to a top bar, kept as a nested binding, and a
 * FrameLayout. The name flFragmentContainer suggests the FrameLayout holds fragments. Both inflate
 * overloads lead to bind, which makes two lookups in order and throws for the first id that is
 * missing.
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
 * Binding for R.layout.activity_developer_option.
 */
public final class ActivityDeveloperOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    /**
     * Bound from fl_fragment_container; this class does nothing with it beyond the lookup.
     */
    @NonNull
    public final FrameLayout flFragmentContainer;

    /**
     * Private, so every instance comes from bind after both lookups have passed.
     */
    private ActivityDeveloperOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull FrameLayout flFragmentContainer) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.flFragmentContainer = flFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for layout parameters; the optional attach afterwards needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_developer_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeveloperOptionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The top bar is checked first, so if both views are missing the error names
            // rl_common_top_bar.
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Converts the found view into its own binding, which the constructor receives in
            // place of the view.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.fl_fragment_container;
            FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (flFragmentContainer == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ActivityDeveloperOptionBinding((LinearLayout) rootView, binding_rlCommonTopBar, flFragmentContainer);
        }
        // Turns the id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
