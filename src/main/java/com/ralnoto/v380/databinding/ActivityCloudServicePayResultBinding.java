/*
 * Holds typed references to eleven views of a LinearLayout-rooted layout: a relative layout, an
 * image, eight text views and a nested linear layout. Both inflate overloads end in bind, which
 * checks each id beneath the root in declaration order. bind jumps to one shared throw on the
 * first absent view and otherwise constructs the holder. The instance holds no state beyond these
 * final references.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_cloud_service_pay_result. Every public field is non-null on a returned instance.
 */
public final class ActivityCloudServicePayResultBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it with its LinearLayout type, so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlServiceOrderPayResultLayout;

    @NonNull
    public final ImageView ivServiceOrderPayResultIcon;

    @NonNull
    public final TextView txtServiceOrderPayResult;

    /**
     * Looked up from the root like its siblings; whether the package text views sit inside it
     * makes no difference to how they are found.
     */
    @NonNull
    public final LinearLayout llServiceOrderPackageInfoLayout;

    @NonNull
    public final TextView txtServiceOrderPackageName;

    @NonNull
    public final TextView txtServiceOrderPackageEffectiveTime;

    @NonNull
    public final TextView txtServiceOrderPackagePrice;

    /**
     * tvPlanExplain1 through tvPlanExplain4 are four separate ids, each checked on its own, so a
     * layout missing any one of them fails bind.
     */
    @NonNull
    public final TextView tvPlanExplain1;

    @NonNull
    public final TextView tvPlanExplain2;

    @NonNull
    public final TextView tvPlanExplain3;

    @NonNull
    public final TextView tvPlanExplain4;

    /**
     * Eight of the parameters are TextViews, so a reordered argument in bind compiles without
     * complaint; keep the parameter order, the assignments and the constructor call in bind
     * aligned when editing.
     */
    private ActivityCloudServicePayResultBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlServiceOrderPayResultLayout, @NonNull ImageView ivServiceOrderPayResultIcon, @NonNull TextView txtServiceOrderPayResult, @NonNull LinearLayout llServiceOrderPackageInfoLayout, @NonNull TextView txtServiceOrderPackageName, @NonNull TextView txtServiceOrderPackageEffectiveTime, @NonNull TextView txtServiceOrderPackagePrice, @NonNull TextView tvPlanExplain1, @NonNull TextView tvPlanExplain2, @NonNull TextView tvPlanExplain3, @NonNull TextView tvPlanExplain4) {
        this.rootView = rootView;
        this.rlServiceOrderPayResultLayout = rlServiceOrderPayResultLayout;
        this.ivServiceOrderPayResultIcon = ivServiceOrderPayResultIcon;
        this.txtServiceOrderPayResult = txtServiceOrderPayResult;
        this.llServiceOrderPackageInfoLayout = llServiceOrderPackageInfoLayout;
        this.txtServiceOrderPackageName = txtServiceOrderPackageName;
        this.txtServiceOrderPackageEffectiveTime = txtServiceOrderPackageEffectiveTime;
        this.txtServiceOrderPackagePrice = txtServiceOrderPackagePrice;
        this.tvPlanExplain1 = tvPlanExplain1;
        this.tvPlanExplain2 = tvPlanExplain2;
        this.tvPlanExplain3 = tvPlanExplain3;
        this.tvPlanExplain4 = tvPlanExplain4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudServicePayResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is returned detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudServicePayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; it is honoured below by a single
        // addView.
        View root = inflater.inflate(R.layout.activity_cloud_service_pay_result, parent, false);
        // Requires a non-null parent when true, since addView is called on it with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudServicePayResultBinding bind(@NonNull View rootView) {
        // Carries the id of the current lookup, so the shared throw after the block knows which
        // view was absent.
        int id;
        missingId: {
            // Lookups follow this order, and since each breaks on null, a layout missing several
            // views reports only the earliest of them.
            id = R.id.rl_service_order_pay_result_layout;
            RelativeLayout rlServiceOrderPayResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlServiceOrderPayResultLayout == null) {
                break missingId;
            }

            id = R.id.iv_service_order_pay_result_icon;
            ImageView ivServiceOrderPayResultIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivServiceOrderPayResultIcon == null) {
                break missingId;
            }

            id = R.id.txt_service_order_pay_result;
            TextView txtServiceOrderPayResult = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderPayResult == null) {
                break missingId;
            }

            // findChildViewById searches every descendant of the root, so if an id is duplicated,
            // the match in the earliest child subtree is the one bound.
            id = R.id.ll_service_order_package_info_layout;
            LinearLayout llServiceOrderPackageInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (llServiceOrderPackageInfoLayout == null) {
                break missingId;
            }

            id = R.id.txt_service_order_package_name;
            TextView txtServiceOrderPackageName = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderPackageName == null) {
                break missingId;
            }

            id = R.id.txt_service_order_package_effective_time;
            TextView txtServiceOrderPackageEffectiveTime = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderPackageEffectiveTime == null) {
                break missingId;
            }

            id = R.id.txt_service_order_package_price;
            TextView txtServiceOrderPackagePrice = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderPackagePrice == null) {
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

            // The cast is the last check: a root of another type throws ClassCastException even
            // after all eleven lookups have passed.
            return new ActivityCloudServicePayResultBinding((LinearLayout) rootView, rlServiceOrderPayResultLayout, ivServiceOrderPayResultIcon, txtServiceOrderPayResult, llServiceOrderPackageInfoLayout, txtServiceOrderPackageName, txtServiceOrderPackageEffectiveTime, txtServiceOrderPackagePrice, tvPlanExplain1, tvPlanExplain2, tvPlanExplain3, tvPlanExplain4);
        }
        // Worked case: with only tv_plan_explain_4 missing, ten lookups succeed, the eleventh
        // breaks, and the resolved name ends in id/tv_plan_explain_4.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so nothing in inflate or bind declares or catches it;
        // callers that want a fallback must catch it themselves.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
