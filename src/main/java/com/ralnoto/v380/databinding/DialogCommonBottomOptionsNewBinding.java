/*
 * Binds the dialog_common_bottom_options_new layout: a LinearLayout root with four TextViews and a
 * RecyclerView. Both inflate overloads end in bind. bind resolves the five ids in order and
 * constructs the binding only once all are non-null. A missing view produces a
 * NullPointerException with its resource name, and a view of the wrong type produces a
 * ClassCastException.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_common_bottom_options_new.
 */
public final class DialogCommonBottomOptionsNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDialogTitle;

    @NonNull
    public final TextView tvDialogSubTitle;

    /**
     * The view under R.id.rv_dialog_options must be a RecyclerView or a subclass. This binding
     * only finds it; setting its adapter or layout manager is left to the caller.
     */
    @NonNull
    public final RecyclerView rvDialogOptions;

    @NonNull
    public final TextView tvDialogConfirm;

    @NonNull
    public final TextView tvDialogCancel;

    private DialogCommonBottomOptionsNewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDialogTitle,
            @NonNull TextView tvDialogSubTitle,
            @NonNull RecyclerView rvDialogOptions,
            @NonNull TextView tvDialogConfirm,
            @NonNull TextView tvDialogCancel) {
        this.rootView = rootView;
        this.tvDialogTitle = tvDialogTitle;
        this.tvDialogSubTitle = tvDialogSubTitle;
        this.rvDialogOptions = rvDialogOptions;
        this.tvDialogConfirm = tvDialogConfirm;
        this.tvDialogCancel = tvDialogCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBottomOptionsNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBottomOptionsNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater apply the root's layout
        // attributes without adding it. addView below then attaches it only on request, and parent
        // must be non-null in that case.
        View root = inflater.inflate(R.layout.dialog_common_bottom_options_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBottomOptionsNewBinding bind(@NonNull View rootView) {
        // Shared by all five lookups and read once after the labelled block, so the thrown message
        // always reflects the lookup that broke out.
        int id;
        missingId: {
            id = R.id.tv_dialog_title;
            TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogTitle == null) {
                break missingId;
            }

            id = R.id.tv_dialog_sub_title;
            TextView tvDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogSubTitle == null) {
                break missingId;
            }

            // Third in the lookup order: if both this view and tv_dialog_confirm are absent, only
            // rv_dialog_options is reported, because the break skips the remaining lookups.
            id = R.id.rv_dialog_options;
            RecyclerView rvDialogOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvDialogOptions == null) {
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

            // All five children were found; the only remaining failure is the root cast, which
            // throws if the layout root is not a LinearLayout.
            return new DialogCommonBottomOptionsNewBinding((LinearLayout) rootView, tvDialogTitle, tvDialogSubTitle, rvDialogOptions, tvDialogConfirm, tvDialogCancel);
        }
        // Reached only through a break, with id holding the failed lookup's id, which is resolved
        // to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
