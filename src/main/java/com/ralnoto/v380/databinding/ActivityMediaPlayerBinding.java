/*
 * Binds the activity_media_player view tree, rooted in a ConstraintLayout, to typed fields for
 * eighteen views found beneath it. The fields cover four ConstraintLayout containers, a
 * FrameLayout, a Lottie animation view, a linear layout, five text views and six plain views.
 * inflate creates the tree from a LayoutInflater and passes it to bind. bind can also be called
 * directly on a tree inflated elsewhere. bind resolves the eighteen ids in a fixed order and
 * returns a new instance only when all are present. The first missing id ends the search with a
 * NullPointerException naming that id. The instance holds references only and does not change
 * after construction.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_media_player. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class ActivityMediaPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like the other ConstraintLayout fields below, this is a descendant of the root, since
     * lookups search only beneath rootView.
     */
    @NonNull
    public final ConstraintLayout clPlayerLayout;

    @NonNull
    public final ConstraintLayout clSkeletonLayout;

    @NonNull
    public final ConstraintLayout clTabSwitchLayout;

    @NonNull
    public final ConstraintLayout clTopBar;

    @NonNull
    public final FrameLayout flContainer;

    /**
     * LottieAnimationView comes from the Lottie library, so the view with id lav_connecting must
     * be of that class or a subclass.
     */
    @NonNull
    public final LottieAnimationView lavConnecting;

    @NonNull
    public final LinearLayout llTabSwitch;

    @NonNull
    public final TextView tvBatterySignal;

    @NonNull
    public final TextView tvTabLive;

    @NonNull
    public final TextView tvTabReplay;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWifiSignal;

    /**
     * The six View-typed fields from here on accept any view class, so their lookups can fail only
     * when the id is absent, never on type.
     */
    @NonNull
    public final View view4gCountDownMask;

    @NonNull
    public final View viewBottom11;

    @NonNull
    public final View viewBottom1618;

    @NonNull
    public final View viewBottom169;

    @NonNull
    public final View viewBottom43;

    @NonNull
    public final View viewTabSkeleton;

    /**
     * Called only from bind once all eighteen lookups have returned non-null views.
     */
    private ActivityMediaPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clPlayerLayout, @NonNull ConstraintLayout clSkeletonLayout, @NonNull ConstraintLayout clTabSwitchLayout, @NonNull ConstraintLayout clTopBar, @NonNull FrameLayout flContainer, @NonNull LottieAnimationView lavConnecting, @NonNull LinearLayout llTabSwitch, @NonNull TextView tvBatterySignal, @NonNull TextView tvTabLive, @NonNull TextView tvTabReplay, @NonNull TextView tvTitle, @NonNull TextView tvWifiSignal, @NonNull View view4gCountDownMask, @NonNull View viewBottom11, @NonNull View viewBottom1618, @NonNull View viewBottom169, @NonNull View viewBottom43, @NonNull View viewTabSkeleton) {
        this.rootView = rootView;
        this.clPlayerLayout = clPlayerLayout;
        this.clSkeletonLayout = clSkeletonLayout;
        this.clTabSwitchLayout = clTabSwitchLayout;
        this.clTopBar = clTopBar;
        this.flContainer = flContainer;
        this.lavConnecting = lavConnecting;
        this.llTabSwitch = llTabSwitch;
        this.tvBatterySignal = tvBatterySignal;
        this.tvTabLive = tvTabLive;
        this.tvTabReplay = tvTabReplay;
        this.tvTitle = tvTitle;
        this.tvWifiSignal = tvWifiSignal;
        this.view4gCountDownMask = view4gCountDownMask;
        this.viewBottom11 = viewBottom11;
        this.viewBottom1618 = viewBottom1618;
        this.viewBottom169 = viewBottom169;
        this.viewBottom43 = viewBottom43;
        this.viewTabSkeleton = viewTabSkeleton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive the root's layout params, while false defers
        // attaching to the next step; with attachToParent true, parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.activity_media_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached, so both inflate paths return the same
        // kind of binding.
        return bind(root);
    }

    @NonNull
    public static ActivityMediaPlayerBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so when a lookup breaks out, id still holds the
        // one that failed.
        missingId: {
            // Lookup order decides which id is reported: with cl_player_layout and tv_title both
            // absent, the message names cl_player_layout.
            id = R.id.cl_player_layout;
            ConstraintLayout clPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_skeleton_layout;
            ConstraintLayout clSkeletonLayout = ViewBindings.findChildViewById(rootView, id);
            if (clSkeletonLayout == null) {
                break missingId;
            }

            id = R.id.cl_tab_switch_layout;
            ConstraintLayout clTabSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (clTabSwitchLayout == null) {
                break missingId;
            }

            id = R.id.cl_top_bar;
            ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
            if (clTopBar == null) {
                break missingId;
            }

            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.lav_connecting;
            // The lookup's result is cast to LottieAnimationView on assignment, so an id pointing
            // at another view class throws ClassCastException, not the missing-view error.
            LottieAnimationView lavConnecting = ViewBindings.findChildViewById(rootView, id);
            if (lavConnecting == null) {
                break missingId;
            }

            id = R.id.ll_tab_switch;
            LinearLayout llTabSwitch = ViewBindings.findChildViewById(rootView, id);
            if (llTabSwitch == null) {
                break missingId;
            }

            id = R.id.tv_battery_signal;
            TextView tvBatterySignal = ViewBindings.findChildViewById(rootView, id);
            if (tvBatterySignal == null) {
                break missingId;
            }

            id = R.id.tv_tab_live;
            TextView tvTabLive = ViewBindings.findChildViewById(rootView, id);
            if (tvTabLive == null) {
                break missingId;
            }

            id = R.id.tv_tab_replay;
            TextView tvTabReplay = ViewBindings.findChildViewById(rootView, id);
            if (tvTabReplay == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_wifi_signal;
            TextView tvWifiSignal = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiSignal == null) {
                break missingId;
            }

            id = R.id.view_4g_count_down_mask;
            // Typed as View, so this lookup, like the five that follow, checks presence only.
            View view4gCountDownMask = ViewBindings.findChildViewById(rootView, id);
            if (view4gCountDownMask == null) {
                break missingId;
            }

            id = R.id.view_bottom_11;
            View viewBottom11 = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom11 == null) {
                break missingId;
            }

            id = R.id.view_bottom_1618;
            View viewBottom1618 = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom1618 == null) {
                break missingId;
            }

            id = R.id.view_bottom_169;
            View viewBottom169 = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom169 == null) {
                break missingId;
            }

            id = R.id.view_bottom_43;
            View viewBottom43 = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom43 == null) {
                break missingId;
            }

            id = R.id.view_tab_skeleton;
            View viewTabSkeleton = ViewBindings.findChildViewById(rootView, id);
            if (viewTabSkeleton == null) {
                break missingId;
            }

            // The cast is applied here, after every lookup, so a wrong root type is found only
            // once all children have been found.
            return new ActivityMediaPlayerBinding((ConstraintLayout) rootView, clPlayerLayout, clSkeletonLayout, clTabSwitchLayout, clTopBar, flContainer, lavConnecting, llTabSwitch, tvBatterySignal, tvTabLive, tvTabReplay, tvTitle, tvWifiSignal, view4gCountDownMask, viewBottom11, viewBottom1618, viewBottom169, viewBottom43, viewTabSkeleton);
        }
        // getResourceName gives the package:type/entry form, so a missing view_tab_skeleton yields
        // a message ending in id/view_tab_skeleton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
