/*
 * Binds the dialog_common_bottom_new layout, whose LinearLayout root holds four TextViews. inflate
 * creates the tree and delegates to bind. bind looks up the four ids in a fixed order and builds
 * the binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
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
 * Binding for R.layout.dialog_common_bottom_new.
 */
public final class DialogCommonBottomNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDialogTitle;

    @NonNull
    public final TextView tvDialogTip;

    @NonNull
    public final TextView tvDialogConfirm;

    @NonNull
    public final TextView tvDialogCancel;

    /**
     * Private, so only bind can construct it. The four TextView parameters share a type, so
     * swapped arguments would compile and silently mislabel the views.
     */
    private DialogCommonBottomNewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDialogTitle,
            @NonNull TextView tvDialogTip,
            @NonNull TextView tvDialogConfirm,
            @NonNull TextView tvDialogCancel) {
        this.rootView = rootView;
        this.tvDialogTitle = tvDialogTitle;
        this.tvDialogTip = tvDialogTip;
        this.tvDialogConfirm = tvDialogConfirm;
        this.tvDialogCancel = tvDialogCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBottomNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBottomNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only to derive LayoutParams, then attaches manually when asked, which
        // requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.dialog_common_bottom_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBottomNewBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it identifies the view that was not
        // found. For example, a layout lacking tv_dialog_confirm leaves id at
        // R.id.tv_dialog_confirm.
        int id;
        missingId: {
            id = R.id.tv_dialog_title;
            TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            id = R.id.tv_dialog_tip;
            TextView tvDialogTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTip == null) {
                break missingId;
            }

            id = R.id.tv_dialog_confirm;
            TextView tvDialogConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogConfirm == null) {
                break missingId;
            }

            id = R.id.tv_dialog_cancel;
            TextView tvDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogCancel == null) {
                break missingId;
            }

            // The root cast to LinearLayout runs only after the four lookups succeed.
            return new DialogCommonBottomNewBinding((LinearLayout) rootView, tvDialogTitle, tvDialogTip, tvDialogConfirm, tvDialogCancel);
        }
        // The missing id is converted to its resource name, so the error message reads as the XML
        // id instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
