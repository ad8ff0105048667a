/*
 * Holds typed references to the views of the fragment_live_player layout: a FrameLayout, a
 * TextView, ten Buttons, two LinearLayouts and a RecyclerView under a LinearLayout root. inflate
 * builds the view tree and passes its root to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only after every lookup has succeeded, so a returned
 * instance has all fields set. Callers place the view from getRoot in a hierarchy and reach child
 * views through the public final fields, which are assigned once and never change.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_live_player. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class FragmentLivePlayerBinding implements ViewBinding {
    /**
     * Top view of the layout. It stays private and is reached only through getRoot, and bind fills
     * it by casting whatever view it was given to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnFullScreen;

    @NonNull
    public final Button btnPtzDown;

    @NonNull
    public final Button btnPtzLeft;

    @NonNull
    public final Button btnPtzRight;

    @NonNull
    public final Button btnPtzUp;

    @NonNull
    public final Button btnRecord;

    @NonNull
    public final Button btnReplay;

    @NonNull
    public final Button btnScreenshot;

    @NonNull
    public final Button btnStream;

    @NonNull
    public final Button btnTalk;

    @NonNull
    public final FrameLayout flPlayerContainer;

    @NonNull
    public final LinearLayout llLiveControls;

    @NonNull
    public final LinearLayout llRecentRecordings;

    @NonNull
    public final RecyclerView rvRecentRecordings;

    @NonNull
    public final TextView tvPlayStatus;

    /**
     * Private, so bind is the only path that creates an instance. It stores references without
     * checking them because bind has already turned every missing view into an exception.
     */
    private FragmentLivePlayerBinding(@NonNull LinearLayout rootView, @NonNull Button btnFullScreen, @NonNull Button btnPtzDown, @NonNull Button btnPtzLeft, @NonNull Button btnPtzRight, @NonNull Button btnPtzUp, @NonNull Button btnRecord, @NonNull Button btnReplay, @NonNull Button btnScreenshot, @NonNull Button btnStream, @NonNull Button btnTalk, @NonNull FrameLayout flPlayerContainer, @NonNull LinearLayout llLiveControls, @NonNull LinearLayout llRecentRecordings, @NonNull RecyclerView rvRecentRecordings, @NonNull TextView tvPlayStatus) {
        this.rootView = rootView;
        this.btnFullScreen = btnFullScreen;
        this.btnPtzDown = btnPtzDown;
        this.btnPtzLeft = btnPtzLeft;
        this.btnPtzRight = btnPtzRight;
        this.btnPtzUp = btnPtzUp;
        this.btnRecord = btnRecord;
        this.btnReplay = btnReplay;
        this.btnScreenshot = btnScreenshot;
        this.btnStream = btnStream;
        this.btnTalk = btnTalk;
        this.flPlayerContainer = flPlayerContainer;
        this.llLiveControls = llLiveControls;
        this.llRecentRecordings = llRecentRecordings;
        this.rvRecentRecordings = rvRecentRecordings;
        this.tvPlayStatus = tvPlayStatus;
    }

    /**
     * Returns the same view object that bind received, so edits made through it act on the live
     * hierarchy.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent. The inflater then has no parent to build LayoutParams from, so the
     * root's layout_ attributes take effect only when the view is later added to a container.
     */
    @NonNull
    public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLivePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, even when attaching. With true, inflate would return the parent
        // rather than the layout's own root, and bind needs the root. The parent is still supplied
        // so the root gets LayoutParams built from its layout_ attributes.
        View root = inflater.inflate(R.layout.fragment_live_player, parent, false);
        if (attachToParent) {
            // Adding the view here gives the same hierarchy as attaching during inflation, while
            // root keeps pointing at the layout's top view.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLivePlayerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break out of this block leaves id holding the
        // first id that could not be found.
        missingId: {
            id = R.id.btn_full_screen;
            // findChildViewById searches the descendants of rootView. The result is cast to the
            // declared type at this assignment, so a view of another class carrying this id raises
            // ClassCastException here instead of yielding null.
            Button btnFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (btnFullScreen == null) {
                break missingId;
            }

            id = R.id.btn_ptz_down;
            Button btnPtzDown = ViewBindings.findChildViewById(rootView, id);
            if (btnPtzDown == null) {
                break missingId;
            }

            id = R.id.btn_ptz_left;
            Button btnPtzLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnPtzLeft == null) {
                break missingId;
            }

            id = R.id.btn_ptz_right;
            Button btnPtzRight = ViewBindings.findChildViewById(rootView, id);
            if (btnPtzRight == null) {
                break missingId;
            }

            id = R.id.btn_ptz_up;
            Button btnPtzUp = ViewBindings.findChildViewById(rootView, id);
            if (btnPtzUp == null) {
                break missingId;
            }

            id = R.id.btn_record;
            Button btnRecord = ViewBindings.findChildViewById(rootView, id);
            if (btnRecord == null) {
                break missingId;
            }

            id = R.id.btn_replay;
            Button btnReplay = ViewBindings.findChildViewById(rootView, id);
            if (btnReplay == null) {
                break missingId;
            }

            id = R.id.btn_screenshot;
            Button btnScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (btnScreenshot == null) {
                break missingId;
            }

            id = R.id.btn_stream;
            Button btnStream = ViewBindings.findChildViewById(rootView, id);
            if (btnStream == null) {
                break missingId;
            }

            id = R.id.btn_talk;
            Button btnTalk = ViewBindings.findChildViewById(rootView, id);
            if (btnTalk == null) {
                break missingId;
            }

            id = R.id.fl_player_container;
            FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (flPlayerContainer == null) {
                break missingId;
            }

            id = R.id.ll_live_controls;
            LinearLayout llLiveControls = ViewBindings.findChildViewById(rootView, id);
            if (llLiveControls == null) {
                break missingId;
            }

            id = R.id.ll_recent_recordings;
            LinearLayout llRecentRecordings = ViewBindings.findChildViewById(rootView, id);
            if (llRecentRecordings == null) {
                break missingId;
            }

            id = R.id.rv_recent_recordings;
            RecyclerView rvRecentRecordings = ViewBindings.findChildViewById(rootView, id);
            if (rvRecentRecordings == null) {
                break missingId;
            }

            id = R.id.tv_play_status;
            TextView tvPlayStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayStatus == null) {
                break missingId;
            }

            // Reached only when every lookup found a view. The cast requires rootView itself to be
            // a LinearLayout, and any other root type throws ClassCastException at this point,
            // even though all child lookups passed.
            return new FragmentLivePlayerBinding((LinearLayout) rootView, btnFullScreen, btnPtzDown, btnPtzLeft, btnPtzRight, btnPtzUp, btnRecord, btnReplay, btnScreenshot, btnStream, btnTalk, flPlayerContainer, llLiveControls, llRecentRecordings, rvRecentRecordings, tvPlayStatus);
        }
        // Example: if btn_full_screen and btn_ptz_down are found but btn_ptz_left is not, id still
        // holds R.id.btn_ptz_left. The message then ends with that id's resource name in
        // package:id/btn_ptz_left form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
