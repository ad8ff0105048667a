/*
 * Gives typed access to the image and label of one grid cell inflated from
 * R.layout.item_video_square_grid. Callers either use inflate, which creates the tree and passes
 * its root to bind, or call bind directly on a cell that is already inflated. bind fetches the
 * ImageView and then the TextView, and returns a binding only when both exist.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.item_video_square_grid: one cell of the course page's grid.
 */
public final class ItemVideoSquareGridBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivVideoSquareItem;

    @NonNull
    public final TextView tvVideoSquareItem;

    private ItemVideoSquareGridBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivVideoSquareItem,
            @NonNull TextView tvVideoSquareItem) {
        this.rootView = rootView;
        this.ivVideoSquareItem = ivVideoSquareItem;
        this.tvVideoSquareItem = tvVideoSquareItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoSquareGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoSquareGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the cell take layout params from the
        // container without being added to it; the addView below handles attaching, and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_video_square_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoSquareGridBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order matters only for the error: if both views are missing, id still holds
        // R.id.iv_video_square_item when the block is left, so that id is the one reported.
        missingId: {
            id = R.id.iv_video_square_item;
            ImageView ivVideoSquareItem = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoSquareItem == null) {
                break missingId;
            }

            id = R.id.tv_video_square_item;
            TextView tvVideoSquareItem = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSquareItem == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemVideoSquareGridBinding((LinearLayout) rootView, ivVideoSquareItem, tvVideoSquareItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
