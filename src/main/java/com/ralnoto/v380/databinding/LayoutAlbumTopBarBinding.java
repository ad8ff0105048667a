/*
 * Binds the top bar inflated from R.layout.layout_album_top_bar to five typed fields: two Buttons
 * and three TextViews. inflate produces the tree and funnels it through bind. bind resolves the
 * ids in the order the fields are declared and builds the binding only after every one is found;
 * otherwise it throws with the name of the first absent id. getRoot exposes the RelativeLayout so
 * it can be placed on a screen.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.layout_album_top_bar. Every public field is non-null on a returned instance.
 */
public final class LayoutAlbumTopBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The left and right controls are typed as Button, so the layout must use Button or a subclass
     * under these ids, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final Button btnLeftCommonTopBar;

    @NonNull
    public final TextView tvTextLeftCommonTopBar;

    @NonNull
    public final TextView tvTextCommonTopBar;

    @NonNull
    public final Button btnRightCommonTopBar;

    @NonNull
    public final TextView tvTextRightCommonTopBar;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, which is what
     * keeps the fields non-null.
     */
    private LayoutAlbumTopBarBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLeftCommonTopBar, @NonNull TextView tvTextLeftCommonTopBar, @NonNull TextView tvTextCommonTopBar, @NonNull Button btnRightCommonTopBar, @NonNull TextView tvTextRightCommonTopBar) {
        this.rootView = rootView;
        this.btnLeftCommonTopBar = btnLeftCommonTopBar;
        this.tvTextLeftCommonTopBar = tvTextLeftCommonTopBar;
        this.tvTextCommonTopBar = tvTextCommonTopBar;
        this.btnRightCommonTopBar = btnRightCommonTopBar;
        this.tvTextRightCommonTopBar = tvTextRightCommonTopBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAlbumTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlbumTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when given, only supplies layout params because attachToRoot is false; attaching
        // happens in the explicit addView that follows.
        View root = inflater.inflate(R.layout.layout_album_top_bar, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlbumTopBarBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so leaving the block early keeps the id that
        // failed.
        missingId: {
            id = R.id.btn_left_common_top_bar;
            Button btnLeftCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (btnLeftCommonTopBar == null) {
                break missingId;
            }

            id = R.id.tv_text_left_common_top_bar;
            TextView tvTextLeftCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (tvTextLeftCommonTopBar == null) {
                break missingId;
            }

            id = R.id.tv_text_common_top_bar;
            TextView tvTextCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCommonTopBar == null) {
                break missingId;
            }

            id = R.id.btn_right_common_top_bar;
            Button btnRightCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (btnRightCommonTopBar == null) {
                break missingId;
            }

            id = R.id.tv_text_right_common_top_bar;
            TextView tvTextRightCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (tvTextRightCommonTopBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new LayoutAlbumTopBarBinding((RelativeLayout) rootView, btnLeftCommonTopBar, tvTextLeftCommonTopBar, tvTextCommonTopBar, btnRightCommonTopBar, tvTextRightCommonTopBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name; for example, if only the
        // right button is absent, the first three lookups pass and the text ends with the
        // btn_right_common_top_bar entry.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
