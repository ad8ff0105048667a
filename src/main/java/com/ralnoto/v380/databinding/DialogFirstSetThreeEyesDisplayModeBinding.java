/*
 * Gives typed access to a dialog layout built from two ConstraintLayout areas and three TextViews
 * under a LinearLayout root. inflate creates the view tree and hands its root to bind. bind
 * resolves the five children in a fixed order before calling the private constructor, which only
 * stores them. A failed lookup stops the sequence at once, and the resource name of the missing id
 * becomes the exception message.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_first_set_three_eyes_display_mode. bind throws when a bound view is missing, so every field is non-null.
 */
public final class DialogFirstSetThreeEyesDisplayModeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clOriginalImage;

    @NonNull
    public final ConstraintLayout clThreeScreens;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private DialogFirstSetThreeEyesDisplayModeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clOriginalImage, @NonNull ConstraintLayout clThreeScreens, @NonNull TextView tvHint, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.clOriginalImage = clOriginalImage;
        this.clThreeScreens = clThreeScreens;
        this.tvHint = tvHint;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFirstSetThreeEyesDisplayModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment, so the returned root has no
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFirstSetThreeEyesDisplayModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so that the returned view is the inflated root. Attaching is
        // handled separately so bind never receives the parent instead.
        View root = inflater.inflate(R.layout.dialog_first_set_three_eyes_display_mode, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFirstSetThreeEyesDisplayModeBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out to the shared error path after this block. The return
        // inside it runs only when all five views were found, so the block never falls through
        // normally.
        missingId: {
            // Order matters for the message. If cl_three_screens and tv_confirm are both absent,
            // only cl_three_screens is reported, because the sequence stops at the first miss.
            id = R.id.cl_original_image;
            ConstraintLayout clOriginalImage = ViewBindings.findChildViewById(rootView, id);
            if (clOriginalImage == null) {
                break missingId;
            }

            id = R.id.cl_three_screens;
            ConstraintLayout clThreeScreens = ViewBindings.findChildViewById(rootView, id);
            if (clThreeScreens == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The root view is cast to LinearLayout, which must match the layout's root element or
            // a ClassCastException follows.
            return new DialogFirstSetThreeEyesDisplayModeBinding((LinearLayout) rootView, clOriginalImage, clThreeScreens, tvHint, tvCancel, tvConfirm);
        }
        // id still holds the last id tried, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
