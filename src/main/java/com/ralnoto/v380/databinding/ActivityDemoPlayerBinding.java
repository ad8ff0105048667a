/*
 * Holds typed references to the activity_demo_player layout: a top bar kept as its own binding, a
 * VideoView, a name label and two buttons. inflate always leads to bind, which looks up the five
 * parts in field order and either builds the object or throws for the first id it cannot find.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_demo_player.
 */
public final class ActivityDemoPlayerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding created from the view with id rl_common_top_bar, not the raw view.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final VideoView videoDemoPlayer;

    @NonNull
    public final TextView tvDemoVideoName;

    @NonNull
    public final Button btnDemoPrevious;

    @NonNull
    public final Button btnDemoNext;

    /**
     * Only bind calls this private constructor, and only after all five lookups have succeeded.
     */
    private ActivityDemoPlayerBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull VideoView videoDemoPlayer,
            @NonNull TextView tvDemoVideoName,
            @NonNull Button btnDemoPrevious,
            @NonNull Button btnDemoNext) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.videoDemoPlayer = videoDemoPlayer;
        this.tvDemoVideoName = tvDemoVideoName;
        this.btnDemoPrevious = btnDemoPrevious;
        this.btnDemoNext = btnDemoNext;
    }

    /**
     * The return type is narrowed to LinearLayout, which matches the cast that bind applies to the
     * root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDemoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDemoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout's root, not the parent, is what bind
        // receives; passing attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_demo_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDemoPlayerBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so that when a break is taken the message names the
        // view that failed.
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // The found top bar view is wrapped right away, before the remaining lookups run.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            // The VideoView, the name label and the two buttons are each checked in turn; the
            // first null ends the lookups.
            id = R.id.video_demo_player;
            VideoView videoDemoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoDemoPlayer == null) {
                break missingId;
            }

            id = R.id.tv_demo_video_name;
            TextView tvDemoVideoName = ViewBindings.findChildViewById(rootView, id);
            if (tvDemoVideoName == null) {
                break missingId;
            }

            id = R.id.btn_demo_previous;
            Button btnDemoPrevious = ViewBindings.findChildViewById(rootView, id);
            if (btnDemoPrevious == null) {
                break missingId;
            }

            id = R.id.btn_demo_next;
            Button btnDemoNext = ViewBindings.findChildViewById(rootView, id);
            if (btnDemoNext == null) {
                break missingId;
            }

            // Casts rootView to LinearLayout, so a layout with any other kind of root element
            // fails here with ClassCastException.
            return new ActivityDemoPlayerBinding((LinearLayout) rootView, binding_rlCommonTopBar, videoDemoPlayer, tvDemoVideoName, btnDemoPrevious, btnDemoNext);
        }
        // For example, if btn_demo_next is absent, id still holds R.id.btn_demo_next, and its full
        // resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
