/*
 * Binds the two child views of the item_alarm_custom_time layout, a TextView and an ImageView,
 * under a ConstraintLayout root. Both inflate overloads end in bind, which looks the children up
 * by id and throws naming the first missing one, so a built instance always holds both.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.item_alarm_custom_time: one alarm time period.
 */
public final class ItemAlarmCustomTimeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to ConstraintLayout, so the layout's root
     * must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAlarmCustomTime;

    @NonNull
    public final ImageView ivAlarmCustomTimeDelete;

    /**
     * Private, so instances come only from bind once both children were found.
     */
    private ItemAlarmCustomTimeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvAlarmCustomTime,
            @NonNull ImageView ivAlarmCustomTimeDelete) {
        this.rootView = rootView;
        this.tvAlarmCustomTime = tvAlarmCustomTime;
        this.ivAlarmCustomTimeDelete = ivAlarmCustomTimeDelete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAlarmCustomTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAlarmCustomTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, so the inflater returns the layout root itself;
        // a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_alarm_custom_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAlarmCustomTimeBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this labelled block, leaving id set to that view's id for
        // the message; tv_alarm_custom_time is checked first, so it is the one reported when both
        // are missing.
        missingId: {
            id = R.id.tv_alarm_custom_time;
            TextView tvAlarmCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmCustomTime == null) {
                break missingId;
            }

            id = R.id.iv_alarm_custom_time_delete;
            ImageView ivAlarmCustomTimeDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmCustomTimeDelete == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded.
            return new ItemAlarmCustomTimeBinding((ConstraintLayout) rootView, tvAlarmCustomTime, ivAlarmCustomTimeDelete);
        }
        // Looks up the full resource name of the missing id so the exception names the view rather
        // than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
