/*
 * Exposes the auto-test home layout's fragment container and common top bar as typed fields on a
 * LinearLayout root. inflate builds R.layout.activity_auto_test_home and calls bind. bind looks up
 * fl_fragment_container and then rl_common_top_bar. It throws a NullPointerException naming
 * whichever of them it fails to find first.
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

public final class ActivityAutoTestHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flFragmentContainer;

    /**
     * Holds a CommonTopBarNew2Binding wrapping the rl_common_top_bar view, not the view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    /**
     * Private, so only bind creates instances, and only after both lookups succeed.
     */
    private ActivityAutoTestHomeBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flFragmentContainer, @NonNull CommonTopBarNew2Binding rlCommonTopBar) {
        this.rootView = rootView;
        this.flFragmentContainer = flFragmentContainer;
        this.rlCommonTopBar = rlCommonTopBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutoTestHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoTestHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; a true attachToParent with a null parent fails
        // at addView with NullPointerException.
        View root = inflater.inflate(R.layout.activity_auto_test_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoTestHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break from either lookup skips the return and falls through to the throw.
        missingId: {
            id = R.id.fl_fragment_container;
            FrameLayout flFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (flFragmentContainer == null) {
                break missingId;
            }

            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // The top-bar view is wrapped in its nested binding before the instance is built.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityAutoTestHomeBinding((LinearLayout) rootView, flFragmentContainer,
                    binding_rlCommonTopBar);
        }
        // If the fragment container is missing, id still holds R.id.fl_fragment_container and its
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
