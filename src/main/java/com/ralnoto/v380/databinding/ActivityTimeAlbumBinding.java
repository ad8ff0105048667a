/*
 * Binds the time-album screen. R.layout.activity_time_album is inflated and its root passed to
 * bind, which finds an included top bar, a list and an empty-state text in order and returns them
 * together. A missing required view ends binding with a NullPointerException naming it.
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
 * Binding for R.layout.activity_time_album. Every public field is non-null on a returned instance.
 */
public final class ActivityTimeAlbumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * The list and the empty-state text below are held at the same time. The binding sets no
     * visibility or adapter and leaves both to the caller.
     */
    @NonNull
    public final RecyclerView rvTimeScene;

    @NonNull
    public final TextView tvTimeSceneEmpty;

    private ActivityTimeAlbumBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull RecyclerView rvTimeScene, @NonNull TextView tvTimeSceneEmpty) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.rvTimeScene = rvTimeScene;
        this.tvTimeSceneEmpty = tvTimeSceneEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false, so the inflated root is what bind receives. The
        // parent, if given, still supplies layout parameters, and attachToParent true requires it
        // to be non-null.
        View root = inflater.inflate(R.layout.activity_time_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeAlbumBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Wrapped in the nested binding only after the null check, so the field stores a
            // CommonTopBarNew2Binding rather than the raw View.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.rv_time_scene;
            RecyclerView rvTimeScene = ViewBindings.findChildViewById(rootView, id);
            if (rvTimeScene == null) {
                break missingId;
            }

            id = R.id.tv_time_scene_empty;
            TextView tvTimeSceneEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeSceneEmpty == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityTimeAlbumBinding((LinearLayout) rootView, binding_commonTopBar, rvTimeScene, tvTimeSceneEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
