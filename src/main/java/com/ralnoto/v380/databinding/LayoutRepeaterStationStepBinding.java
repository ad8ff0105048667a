/*
 * Wraps an inflated step layout so callers can reach its root LinearLayout and eight child views
 * through typed final fields. Control runs from inflate through LayoutInflater.inflate to bind.
 * bind looks up each child by id in a fixed order, then either builds the binding or throws,
 * naming the first id it could not find. bind can also be called directly on a view inflated
 * elsewhere. The binding keeps references to views and holds no other state.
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

/** Binding for R.layout.layout_repeater_station_step. */
public final class LayoutRepeaterStationStepBinding implements ViewBinding {
    /**
     * Private, and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStepIcon1;

    @NonNull
    public final TextView tvStepIcon2;

    @NonNull
    public final TextView tvStepIcon3;

    @NonNull
    public final TextView tvStepTitle1;

    @NonNull
    public final TextView tvStepTitle2;

    @NonNull
    public final TextView tvStepTitle3;

    @NonNull
    public final View viewStepLine1;

    @NonNull
    public final View viewStepLine2;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private LayoutRepeaterStationStepBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStepIcon1, @NonNull TextView tvStepIcon2, @NonNull TextView tvStepIcon3, @NonNull TextView tvStepTitle1, @NonNull TextView tvStepTitle2, @NonNull TextView tvStepTitle3, @NonNull View viewStepLine1, @NonNull View viewStepLine2) {
        this.rootView = rootView;
        this.tvStepIcon1 = tvStepIcon1;
        this.tvStepIcon2 = tvStepIcon2;
        this.tvStepIcon3 = tvStepIcon3;
        this.tvStepTitle1 = tvStepTitle1;
        this.tvStepTitle2 = tvStepTitle2;
        this.tvStepTitle3 = tvStepTitle3;
        this.viewStepLine1 = viewStepLine1;
        this.viewStepLine2 = viewStepLine2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRepeaterStationStepBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes get no parent to resolve against and
        // the view is attached nowhere, so the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRepeaterStationStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than parent,
        // which is what bind needs; parent still supplies the layout params for the root.
        View root = inflater.inflate(R.layout.layout_repeater_station_step, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRepeaterStationStepBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below, and the success path
        // returns from inside the block, so the code after it runs only on failure.
        missingId: {
            id = R.id.tv_step_icon_1;
            TextView tvStepIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepIcon1 == null) {
                break missingId;
            }

            id = R.id.tv_step_icon_2;
            TextView tvStepIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepIcon2 == null) {
                break missingId;
            }

            id = R.id.tv_step_icon_3;
            TextView tvStepIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepIcon3 == null) {
                break missingId;
            }

            id = R.id.tv_step_title_1;
            TextView tvStepTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_step_title_2;
            TextView tvStepTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_step_title_3;
            TextView tvStepTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (tvStepTitle3 == null) {
                break missingId;
            }

            id = R.id.view_step_line_1;
            View viewStepLine1 = ViewBindings.findChildViewById(rootView, id);
            if (viewStepLine1 == null) {
                break missingId;
            }

            id = R.id.view_step_line_2;
            View viewStepLine2 = ViewBindings.findChildViewById(rootView, id);
            if (viewStepLine2 == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root that is not a LinearLayout throws
            // ClassCastException even when every child was found.
            return new LayoutRepeaterStationStepBinding((LinearLayout) rootView, tvStepIcon1, tvStepIcon2, tvStepIcon3, tvStepTitle1, tvStepTitle2, tvStepTitle3, viewStepLine1, viewStepLine2);
        }
        // Example: if tv_step_icon_1 and tv_step_icon_2 are found but tv_step_icon_3 is not, id
        // still holds R.id.tv_step_icon_3, and the message ends with that id's full resource name
        // from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
