/*
 * Binds R.layout.activity_time_album_download_setting to typed fields. inflate builds the tree and
 * hands its root to bind. bind looks up an included top bar, a preview area with its image, play
 * button and play progress bar, a frames list, and a download progress bar with its label. Every
 * lookup must succeed before the constructor runs; the first absent one aborts with a
 * NullPointerException naming that id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_time_album_download_setting. Every public field is non-null on a returned instance.
 */
public final class ActivityTimeAlbumDownloadSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding layoutTopBar;

    /**
     * Container for the preview area. The image, play button and play progress bar below are
     * looked up from rootView rather than from this container, so they are found wherever they sit
     * in the tree.
     */
    @NonNull
    public final FrameLayout flDisplay;

    @NonNull
    public final ImageView ivDisplayBg;

    @NonNull
    public final ImageButton ibtPlayCenter;

    /**
     * There are two distinct ProgressBar fields: this one is bound to pb_play_progressbar, and
     * pbDownloadProgress is bound to pb_download_progress. Mixing them up still compiles but
     * drives the wrong bar.
     */
    @NonNull
    public final ProgressBar pbPlayProgressbar;

    @NonNull
    public final TextView tvPreviewEffect;

    /**
     * Only the widget is held; the adapter and layout manager are left to the caller.
     */
    @NonNull
    public final RecyclerView rvFrames;

    @NonNull
    public final ProgressBar pbDownloadProgress;

    @NonNull
    public final TextView tvDownload;

    private ActivityTimeAlbumDownloadSettingBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding layoutTopBar, @NonNull FrameLayout flDisplay, @NonNull ImageView ivDisplayBg, @NonNull ImageButton ibtPlayCenter, @NonNull ProgressBar pbPlayProgressbar, @NonNull TextView tvPreviewEffect, @NonNull RecyclerView rvFrames, @NonNull ProgressBar pbDownloadProgress, @NonNull TextView tvDownload) {
        this.rootView = rootView;
        this.layoutTopBar = layoutTopBar;
        this.flDisplay = flDisplay;
        this.ivDisplayBg = ivDisplayBg;
        this.ibtPlayCenter = ibtPlayCenter;
        this.pbPlayProgressbar = pbPlayProgressbar;
        this.tvPreviewEffect = tvPreviewEffect;
        this.rvFrames = rvFrames;
        this.pbDownloadProgress = pbDownloadProgress;
        this.tvDownload = tvDownload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTimeAlbumDownloadSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTimeAlbumDownloadSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes the inflater return the new root. Attaching is done by addView
        // below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_time_album_download_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTimeAlbumDownloadSettingBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out here with id set to that view's id. For example, if
        // rv_frames is absent, pb_download_progress and tv_download are never searched and the
        // message names rv_frames.
        missingId: {
            id = R.id.layout_top_bar;
            View layoutTopBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_layoutTopBar = CommonTopBarNew2Binding.bind(layoutTopBar);

            id = R.id.fl_display;
            FrameLayout flDisplay = ViewBindings.findChildViewById(rootView, id);
            if (flDisplay == null) {
                break missingId;
            }

            id = R.id.iv_display_bg;
            ImageView ivDisplayBg = ViewBindings.findChildViewById(rootView, id);
            if (ivDisplayBg == null) {
                break missingId;
            }

            id = R.id.ibt_play_center;
            ImageButton ibtPlayCenter = ViewBindings.findChildViewById(rootView, id);
            if (ibtPlayCenter == null) {
                break missingId;
            }

            id = R.id.pb_play_progressbar;
            ProgressBar pbPlayProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (pbPlayProgressbar == null) {
                break missingId;
            }

            id = R.id.tv_preview_effect;
            TextView tvPreviewEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewEffect == null) {
                break missingId;
            }

            id = R.id.rv_frames;
            RecyclerView rvFrames = ViewBindings.findChildViewById(rootView, id);
            if (rvFrames == null) {
                break missingId;
            }

            id = R.id.pb_download_progress;
            ProgressBar pbDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbDownloadProgress == null) {
                break missingId;
            }

            id = R.id.tv_download;
            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            // The root must be a LinearLayout, since the cast throws ClassCastException otherwise.
            return new ActivityTimeAlbumDownloadSettingBinding((LinearLayout) rootView, binding_layoutTopBar, flDisplay, ivDisplayBg, ibtPlayCenter, pbPlayProgressbar, tvPreviewEffect, rvFrames, pbDownloadProgress, tvDownload);
        }
        // Reached only after a break. getResourceName gives the readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
