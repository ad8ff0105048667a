/*
 * Holds direct references to the views of the album screen's layout so callers can reach them
 * without repeated lookups. Callers get an instance in one of two ways: inflate builds
 * R.layout.activity_album and passes the new root to bind, or bind is called on a view tree that
 * already exists. bind looks up every required view in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names it. Because of that check, no field
 * of a returned instance is null. The top bar is exposed as a nested binding rather than as a raw
 * view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceViewPage;

/**
 * Every field is final and set once by the private constructor, so an instance is a fixed snapshot
 * of one view tree; inflating again gives a new instance over new views.
 */
public final class ActivityAlbumBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it typed as the layout's
     * LinearLayout root.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Stores the binding built from the album_top_bar view, not the view itself, so that view's
     * children are reached through this nested object.
     */
    @NonNull
    public final LayoutAlbumTopBarBinding albumTopBar;

    @NonNull
    public final ConstraintLayout clAlbumShareDelete;

    @NonNull
    public final ImageView ivAlbumDelete;

    @NonNull
    public final ImageView ivAlbumShare;

    @NonNull
    public final TabLayout tlGalleryTitle;

    @NonNull
    public final TextView tvAlbumDelete;

    @NonNull
    public final TextView tvAlbumShare;

    @NonNull
    public final View viewTb;

    @NonNull
    public final NearbyDeviceViewPage vpAlbum;

    /**
     * Private, so bind is the only path to an instance and every argument has already passed its
     * null check.
     */
    private ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull LayoutAlbumTopBarBinding albumTopBar,
            @NonNull ConstraintLayout clAlbumShareDelete, @NonNull ImageView ivAlbumDelete,
            @NonNull ImageView ivAlbumShare, @NonNull TabLayout tlGalleryTitle, @NonNull TextView tvAlbumDelete,
            @NonNull TextView tvAlbumShare, @NonNull View viewTb, @NonNull NearbyDeviceViewPage vpAlbum) {
        this.rootView = rootView;
        this.albumTopBar = albumTopBar;
        this.clAlbumShareDelete = clAlbumShareDelete;
        this.ivAlbumDelete = ivAlbumDelete;
        this.ivAlbumShare = ivAlbumShare;
        this.tlGalleryTitle = tlGalleryTitle;
        this.tvAlbumDelete = tvAlbumDelete;
        this.tvAlbumShare = tvAlbumShare;
        this.viewTb = viewTb;
        this.vpAlbum = vpAlbum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to take layout params from, and the root
        // is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params; attaching
        // is done by the separate addView step, and bind sees the same root either way.
        View root = inflater.inflate(R.layout.activity_album, parent, false);
        // attachToParent true requires a non-null parent, because parent.addView on null throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break jumps past the return straight to the throw below, so only a walk in which
        // every lookup succeeds builds an instance.
        missingId: {
            id = R.id.album_top_bar;
            // findChildViewById searches the views below rootView, not rootView itself, so a
            // rootView with no children finds nothing and fails on album_top_bar.
            View albumTopBar = ViewBindings.findChildViewById(rootView, id);
            if (albumTopBar == null) {
                break missingId;
            }
            // The top-bar view is wrapped by LayoutAlbumTopBarBinding.bind before the remaining
            // lookups run.
            LayoutAlbumTopBarBinding binding_albumTopBar = LayoutAlbumTopBarBinding.bind(albumTopBar);

            id = R.id.cl_album_share_delete;
            // The result type is inferred from the assignment, so a view with this id that is not
            // a ConstraintLayout fails with ClassCastException, not with the missing-view message.
            ConstraintLayout clAlbumShareDelete = ViewBindings.findChildViewById(rootView, id);
            if (clAlbumShareDelete == null) {
                break missingId;
            }

            id = R.id.iv_album_delete;
            ImageView ivAlbumDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumDelete == null) {
                break missingId;
            }

            id = R.id.iv_album_share;
            ImageView ivAlbumShare = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumShare == null) {
                break missingId;
            }

            id = R.id.tl_gallery_title;
            TabLayout tlGalleryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tlGalleryTitle == null) {
                break missingId;
            }

            id = R.id.tv_album_delete;
            TextView tvAlbumDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumDelete == null) {
                break missingId;
            }

            id = R.id.tv_album_share;
            TextView tvAlbumShare = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumShare == null) {
                break missingId;
            }

            id = R.id.view_tb;
            View viewTb = ViewBindings.findChildViewById(rootView, id);
            if (viewTb == null) {
                break missingId;
            }

            id = R.id.vp_album;
            NearbyDeviceViewPage vpAlbum = ViewBindings.findChildViewById(rootView, id);
            if (vpAlbum == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, otherwise this cast throws
            // ClassCastException after all lookups have succeeded.
            return new ActivityAlbumBinding((LinearLayout) rootView, binding_albumTopBar, clAlbumShareDelete,
                    ivAlbumDelete, ivAlbumShare, tlGalleryTitle, tvAlbumDelete, tvAlbumShare, viewTb, vpAlbum);
        }
        // id still holds the last id tried. For example, if album_top_bar exists but
        // cl_album_share_delete does not, the message ends with
        // "<package>:id/cl_album_share_delete".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
