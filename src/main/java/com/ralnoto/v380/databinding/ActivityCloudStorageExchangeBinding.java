/*
 * Gives typed access to the views of layout activity_cloud_storage_exchange. These are a view
 * wrapped in its own binding class, an EditText, an ImageView, LinearLayout groups and TextViews.
 * inflate builds the tree and passes its root to bind. bind looks up each id under that root in
 * field order, then returns one object with every reference or throws a NullPointerException
 * naming the first id not found.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_cloud_storage_exchange. Every public field is non-null on a returned instance.
 */
public final class ActivityCloudStorageExchangeBinding implements ViewBinding {
    /**
     * Root LinearLayout, obtained by casting bind's argument. getRoot returns it unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over R.id.rl_common_top_bar, built by CommonTopBarNew2Binding.bind. That
     * view's children are reached through this wrapper.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final LinearLayout clExchangeInputLayout;

    /**
     * Handed back exactly as found. This class adds no text watcher or input filter, so any
     * handling of typed text lies with the caller.
     */
    @NonNull
    public final EditText etExchange;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final LinearLayout clExchangeSuccessfulLayout;

    @NonNull
    public final TextView tvPlanName;

    @NonNull
    public final LinearLayout llPlanDetailLayout;

    @NonNull
    public final TextView tvPlanEffectiveTime;

    /**
     * The ids tv_plan_explain_1 to tv_plan_explain_4 are matched only under this root. Another
     * layout using the same ids does not affect what this binding finds.
     */
    @NonNull
    public final TextView tvPlanExplain1;

    @NonNull
    public final TextView tvPlanExplain2;

    @NonNull
    public final TextView tvPlanExplain3;

    @NonNull
    public final TextView tvPlanExplain4;

    @NonNull
    public final LinearLayout clExchangeFailureLayout;

    /**
     * Private. Only bind calls it, after all thirteen child lookups have succeeded.
     */
    private ActivityCloudStorageExchangeBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding rlCommonTopBar, @NonNull LinearLayout clExchangeInputLayout, @NonNull EditText etExchange, @NonNull ImageView ivDelete, @NonNull LinearLayout clExchangeSuccessfulLayout, @NonNull TextView tvPlanName, @NonNull LinearLayout llPlanDetailLayout, @NonNull TextView tvPlanEffectiveTime, @NonNull TextView tvPlanExplain1, @NonNull TextView tvPlanExplain2, @NonNull TextView tvPlanExplain3, @NonNull TextView tvPlanExplain4, @NonNull LinearLayout clExchangeFailureLayout) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.clExchangeInputLayout = clExchangeInputLayout;
        this.etExchange = etExchange;
        this.ivDelete = ivDelete;
        this.clExchangeSuccessfulLayout = clExchangeSuccessfulLayout;
        this.tvPlanName = tvPlanName;
        this.llPlanDetailLayout = llPlanDetailLayout;
        this.tvPlanEffectiveTime = tvPlanEffectiveTime;
        this.tvPlanExplain1 = tvPlanExplain1;
        this.tvPlanExplain2 = tvPlanExplain2;
        this.tvPlanExplain3 = tvPlanExplain3;
        this.tvPlanExplain4 = tvPlanExplain4;
        this.clExchangeFailureLayout = clExchangeFailureLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach. The caller must add the returned root to a
     * parent or set it as content.
     */
    @NonNull
    public static ActivityCloudStorageExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the inflater returns the new root, then
     * attaches it manually when asked. attachToParent true requires a non-null parent, since
     * addView is called on it.
     */
    @NonNull
    public static ActivityCloudStorageExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cloud_storage_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step sets id before its lookup, so when a view is missing the break leaves id at that
     * entry, and the code after the block turns it into the message. For example, if iv_delete is
     * absent, the wrapper, the input group and the EditText are found first. The break then fires,
     * and the message names iv_delete.
     */
    @NonNull
    public static ActivityCloudStorageExchangeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Wrapped immediately, before the remaining lookups run, so a failure inside this
            // nested bind is raised first.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.cl_exchange_input_layout;
            LinearLayout clExchangeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (clExchangeInputLayout == null) {
                break missingId;
            }

            id = R.id.et_exchange;
            EditText etExchange = ViewBindings.findChildViewById(rootView, id);
            if (etExchange == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.cl_exchange_successful_layout;
            LinearLayout clExchangeSuccessfulLayout = ViewBindings.findChildViewById(rootView, id);
            if (clExchangeSuccessfulLayout == null) {
                break missingId;
            }

            id = R.id.tv_plan_name;
            TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanName == null) {
                break missingId;
            }

            id = R.id.ll_plan_detail_layout;
            LinearLayout llPlanDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPlanDetailLayout == null) {
                break missingId;
            }

            id = R.id.tv_plan_effective_time;
            TextView tvPlanEffectiveTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanEffectiveTime == null) {
                break missingId;
            }

            id = R.id.tv_plan_explain_1;
            TextView tvPlanExplain1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanExplain1 == null) {
                break missingId;
            }

            id = R.id.tv_plan_explain_2;
            TextView tvPlanExplain2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanExplain2 == null) {
                break missingId;
            }

            id = R.id.tv_plan_explain_3;
            TextView tvPlanExplain3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanExplain3 == null) {
                break missingId;
            }

            id = R.id.tv_plan_explain_4;
            TextView tvPlanExplain4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanExplain4 == null) {
                break missingId;
            }

            id = R.id.cl_exchange_failure_layout;
            LinearLayout clExchangeFailureLayout = ViewBindings.findChildViewById(rootView, id);
            if (clExchangeFailureLayout == null) {
                break missingId;
            }

            // The root cast comes last. A root that is not a LinearLayout is reported only when
            // every child exists.
            return new ActivityCloudStorageExchangeBinding((LinearLayout) rootView, binding_rlCommonTopBar, clExchangeInputLayout, etExchange, ivDelete, clExchangeSuccessfulLayout, tvPlanName, llPlanDetailLayout, tvPlanEffectiveTime, tvPlanExplain1, tvPlanExplain2, tvPlanExplain3, tvPlanExplain4, clExchangeFailureLayout);
        }
        // Resource name in package:type/entry form. For example, it ends in
        // id/cl_exchange_failure_layout if only that last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
