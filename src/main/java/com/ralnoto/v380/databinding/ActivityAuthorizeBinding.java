/*
 * Binds the authorization screen's layout, a ConstraintLayout root with sections for
 * authorization, control, sharing, a web view and a network-error panel, to typed final fields.
 * inflate builds R.layout.activity_authorize without attaching it, optionally adds it to a parent,
 * and passes it to bind. bind looks up twenty-six required views in a fixed order, beginning with
 * cl_authorize and ending with wv. If any lookup returns null, it throws a NullPointerException
 * naming that id. The common top bar is wrapped as a CommonTopBarNew2Binding, and all other fields
 * are the views themselves.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Instances never change after construction; every public field is final and non-null, so callers
 * may use them without null checks.
 */
public final class ActivityAuthorizeBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because the layout's root is cast to that type in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAuthorize;

    @NonNull
    public final ConstraintLayout clControl;

    @NonNull
    public final ConstraintLayout clNetworkErrorLayout;

    @NonNull
    public final ConstraintLayout clShare;

    @NonNull
    public final ConstraintLayout clWv;

    /**
     * A nested binding built from the common_top_bar view, so its inner views are reached through
     * this object.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView ivControl;

    @NonNull
    public final ImageView ivNetworkError;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final LinearLayout llForgot;

    /**
     * The layout's ProgressBar, looked up by id pb.
     */
    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final TextView tvAuthorize1;

    @NonNull
    public final TextView tvAuthorize2;

    @NonNull
    public final TextView tvControl;

    @NonNull
    public final TextView tvControlDesc;

    @NonNull
    public final TextView tvDesc1;

    @NonNull
    public final TextView tvDesc2;

    @NonNull
    public final TextView tvNetworkError;

    @NonNull
    public final TextView tvPwd;

    @NonNull
    public final TextView tvReload;

    @NonNull
    public final TextView tvReset;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final TextView tvShareDesc;

    @NonNull
    public final TextView tvTitle;

    /**
     * The layout's WebView, looked up last of all.
     */
    @NonNull
    public final WebView wv;

    /**
     * Private, and its parameter order matches both the field order and the argument order in
     * bind, so adding a view means changing all three together.
     */
    private ActivityAuthorizeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAuthorize,
            @NonNull ConstraintLayout clControl, @NonNull ConstraintLayout clNetworkErrorLayout,
            @NonNull ConstraintLayout clShare, @NonNull ConstraintLayout clWv,
            @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ImageView iv, @NonNull ImageView ivControl,
            @NonNull ImageView ivNetworkError, @NonNull ImageView ivShare, @NonNull LinearLayout llForgot,
            @NonNull ProgressBar pb, @NonNull TextView tvAuthorize1, @NonNull TextView tvAuthorize2,
            @NonNull TextView tvControl, @NonNull TextView tvControlDesc, @NonNull TextView tvDesc1,
            @NonNull TextView tvDesc2, @NonNull TextView tvNetworkError, @NonNull TextView tvPwd,
            @NonNull TextView tvReload, @NonNull TextView tvReset, @NonNull TextView tvShare,
            @NonNull TextView tvShareDesc, @NonNull TextView tvTitle, @NonNull WebView wv) {
        this.rootView = rootView;
        this.clAuthorize = clAuthorize;
        this.clControl = clControl;
        this.clNetworkErrorLayout = clNetworkErrorLayout;
        this.clShare = clShare;
        this.clWv = clWv;
        this.commonTopBar = commonTopBar;
        this.iv = iv;
        this.ivControl = ivControl;
        this.ivNetworkError = ivNetworkError;
        this.ivShare = ivShare;
        this.llForgot = llForgot;
        this.pb = pb;
        this.tvAuthorize1 = tvAuthorize1;
        this.tvAuthorize2 = tvAuthorize2;
        this.tvControl = tvControl;
        this.tvControlDesc = tvControlDesc;
        this.tvDesc1 = tvDesc1;
        this.tvDesc2 = tvDesc2;
        this.tvNetworkError = tvNetworkError;
        this.tvPwd = tvPwd;
        this.tvReload = tvReload;
        this.tvReset = tvReset;
        this.tvShare = tvShare;
        this.tvShareDesc = tvShareDesc;
        this.tvTitle = tvTitle;
        this.wv = wv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the root is neither given a parent's layout
        // params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed at false; the parent, if any, only supplies layout params for the
        // root.
        View root = inflater.inflate(R.layout.activity_authorize, parent, false);
        // Requires a non-null parent when true, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuthorizeBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each break leaves this block and skips the return, so the throw after the block runs
        // only when some view was not found.
        missingId: {
            id = R.id.cl_authorize;
            // The type comes from the assignment, so a view with this id of another class throws
            // ClassCastException here instead of reaching the missing-id message.
            ConstraintLayout clAuthorize = ViewBindings.findChildViewById(rootView, id);
            if (clAuthorize == null) {
                break missingId;
            }

            id = R.id.cl_control;
            ConstraintLayout clControl = ViewBindings.findChildViewById(rootView, id);
            if (clControl == null) {
                break missingId;
            }

            id = R.id.cl_network_error_layout;
            ConstraintLayout clNetworkErrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNetworkErrorLayout == null) {
                break missingId;
            }

            id = R.id.cl_share;
            ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
            if (clShare == null) {
                break missingId;
            }

            id = R.id.cl_wv;
            ConstraintLayout clWv = ViewBindings.findChildViewById(rootView, id);
            if (clWv == null) {
                break missingId;
            }

            id = R.id.common_top_bar;
            // Looked up as a plain View because only the nested binding is stored, not the view.
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Built before the following lookups, so an early failure in
            // CommonTopBarNew2Binding.bind stops the walk before iv.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            // Lookups stop at the first miss; if iv is absent, none of the later ids from
            // iv_control to wv are searched for.
            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_control;
            ImageView ivControl = ViewBindings.findChildViewById(rootView, id);
            if (ivControl == null) {
                break missingId;
            }

            id = R.id.iv_network_error;
            ImageView ivNetworkError = ViewBindings.findChildViewById(rootView, id);
            if (ivNetworkError == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.ll_forgot;
            // Looked up and stored as a LinearLayout, so the view with id ll_forgot must be one.
            LinearLayout llForgot = ViewBindings.findChildViewById(rootView, id);
            if (llForgot == null) {
                break missingId;
            }

            id = R.id.pb;
            // Must be a ProgressBar or a subclass of it for the assignment to succeed.
            ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
            if (pb == null) {
                break missingId;
            }

            id = R.id.tv_authorize_1;
            TextView tvAuthorize1 = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorize1 == null) {
                break missingId;
            }

            id = R.id.tv_authorize_2;
            TextView tvAuthorize2 = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthorize2 == null) {
                break missingId;
            }

            id = R.id.tv_control;
            TextView tvControl = ViewBindings.findChildViewById(rootView, id);
            if (tvControl == null) {
                break missingId;
            }

            id = R.id.tv_control_desc;
            TextView tvControlDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvControlDesc == null) {
                break missingId;
            }

            id = R.id.tv_desc_1;
            TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc1 == null) {
                break missingId;
            }

            id = R.id.tv_desc_2;
            TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc2 == null) {
                break missingId;
            }

            id = R.id.tv_network_error;
            TextView tvNetworkError = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkError == null) {
                break missingId;
            }

            id = R.id.tv_pwd;
            TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
            if (tvPwd == null) {
                break missingId;
            }

            id = R.id.tv_reload;
            TextView tvReload = ViewBindings.findChildViewById(rootView, id);
            if (tvReload == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = ViewBindings.findChildViewById(rootView, id);
            if (tvReset == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.tv_share_desc;
            TextView tvShareDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvShareDesc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wv;
            // The last check; reaching the return below means all twenty-six lookups found a view.
            WebView wv = ViewBindings.findChildViewById(rootView, id);
            if (wv == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameters. rootView must be a
            // ConstraintLayout, otherwise the cast throws ClassCastException.
            return new ActivityAuthorizeBinding((ConstraintLayout) rootView, clAuthorize, clControl,
                    clNetworkErrorLayout, clShare, clWv, binding_commonTopBar, iv, ivControl, ivNetworkError, ivShare,
                    llForgot, pb, tvAuthorize1, tvAuthorize2, tvControl, tvControlDesc, tvDesc1, tvDesc2,
                    tvNetworkError, tvPwd, tvReload, tvReset, tvShare, tvShareDesc, tvTitle, wv);
        }
        // For example, with every view present except tv_reload, id holds R.id.tv_reload and the
        // message ends with "<package>:id/tv_reload".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
