/*
 * Binds a three-view row inflated from R.layout.layout_feedback_item, made up of the TextViews
 * tvTitle and tvValue and the ImageView ivArrow. inflate creates the row and defers to bind, which
 * looks up tv_title, tv_value and iv_arrow in that order and returns the binding only when all
 * three are present.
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
 * Binding for R.layout.layout_feedback_item: a row with a title, a value and an arrow.
 */
public final class LayoutFeedbackItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValue;

    @NonNull
    public final ImageView ivArrow;

    private LayoutFeedbackItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull TextView tvValue,
            @NonNull ImageView ivArrow) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
        this.ivArrow = ivArrow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned root equal to the row itself; parent only
        // contributes layout params until the explicit addView.
        View root = inflater.inflate(R.layout.layout_feedback_item, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFeedbackItemBinding bind(@NonNull View rootView) {
        int id;
        // For example, if tv_value is missing, tvTitle is found, the second check breaks out, and
        // id is still R.id.tv_value when the message is built.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ConstraintLayout.
            return new LayoutFeedbackItemBinding((ConstraintLayout) rootView, tvTitle, tvValue, ivArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
