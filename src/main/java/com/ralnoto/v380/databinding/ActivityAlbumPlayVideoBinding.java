/*
 * Gives typed access to the one required child of the album video-playback layout, exposed as a
 * nested DialogAlbumPlayVideoBinding. inflate builds R.layout.activity_album_play_video and hands
 * the root to bind. bind fails with a NullPointerException naming all_layout if that view is
 * absent below the root.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

public final class ActivityAlbumPlayVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DialogAlbumPlayVideoBinding allLayout;

    /**
     * Private, so instances only come from bind after all_layout has been found.
     */
    private ActivityAlbumPlayVideoBinding(@NonNull LinearLayout rootView,
            @NonNull DialogAlbumPlayVideoBinding allLayout) {
        this.rootView = rootView;
        this.allLayout = allLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlbumPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumPlayVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout params here; attaching happens below. A true attachToParent
        // with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_album_play_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumPlayVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.all_layout;
            // This is the only lookup, so a failure here always reports all_layout.
            View allLayout = ViewBindings.findChildViewById(rootView, id);
            if (allLayout == null) {
                break missingId;
            }
            // The found view is wrapped in its own binding, which becomes the single public field.
            DialogAlbumPlayVideoBinding binding_allLayout = DialogAlbumPlayVideoBinding.bind(allLayout);

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ActivityAlbumPlayVideoBinding((LinearLayout) rootView, binding_allLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
