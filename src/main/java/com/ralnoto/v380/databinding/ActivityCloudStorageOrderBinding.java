/*
 * Gives typed access to the views of layout activity_cloud_storage_order. Two of these are wrapped
 * in their own binding classes; the rest are a ScrollView, a LinearLayout, TextViews, a
 * RelativeLayout and a Button. Callers get an instance from inflate, which creates the tree and
 * hands its root to bind, or from bind on an existing tree. bind resolves twenty child ids under
 * the root in field order, then builds the object or throws a NullPointerException for the first
 * id that is absent. The instance afterwards only holds the references.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_cloud_storage_order. Every public field is non-null on a returned instance.
 */
public final class ActivityCloudStorageOrderBinding implements ViewBinding {
    /**
     * Root of the tree, obtained by casting bind's argument to LinearLayout. getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over R.id.common_top_bar, produced by CommonTopBarNew2Binding.bind. It is the
     * same wrapper type the other two bindings here use for their first field.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * Nested binding over R.id.loading_failure_layout, built through
     * LayoutCommonLoadingFailureBinding.bind before any later lookup runs.
     */
    @NonNull
    public final LayoutCommonLoadingFailureBinding loadingFailureLayout;

    /**
     * Declared as ScrollView, so a different view class at R.id.sv_plan_info_layout fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final ScrollView svPlanInfoLayout;

    @NonNull
    public final LinearLayout llPlanInfoLayout;

    @NonNull
    public final TextView txtServiceOrderTopInfo;

    @NonNull
    public final TextView txtServiceOrderName;

    @NonNull
    public final TextView tvPlanEffectDate;

    @NonNull
    public final TextView tvPlanExplain1;

    @NonNull
    public final TextView tvPlanExplain2;

    @NonNull
    public final TextView tvPlanExplain3;

    @NonNull
    public final TextView tvPlanExplain4;

    @NonNull
    public final TextView tvPlanOrderForDeviceId;

    /**
     * These TextViews are plain references. This class formats and fills none of them, so their
     * text comes from the caller or the layout.
     */
    @NonNull
    public final TextView tvInfoCurrencyType;

    @NonNull
    public final TextView txtServiceOrderYuan;

    @NonNull
    public final TextView tvCurrencyType2;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView txtServiceOrderCount;

    @NonNull
    public final TextView tvCloudOrderClause;

    @NonNull
    public final RelativeLayout rlPlanOrderLayout;

    /**
     * Declared as Button. This class sets no click listener on it.
     */
    @NonNull
    public final Button btnServiceOrderCommitOrder;

    /**
     * Private. bind calls it only once all twenty lookups have returned non-null views, and each
     * argument is stored in the field of the same name.
     */
    private ActivityCloudStorageOrderBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull LayoutCommonLoadingFailureBinding loadingFailureLayout, @NonNull ScrollView svPlanInfoLayout, @NonNull LinearLayout llPlanInfoLayout, @NonNull TextView txtServiceOrderTopInfo, @NonNull TextView txtServiceOrderName, @NonNull TextView tvPlanEffectDate, @NonNull TextView tvPlanExplain1, @NonNull TextView tvPlanExplain2, @NonNull TextView tvPlanExplain3, @NonNull TextView tvPlanExplain4, @NonNull TextView tvPlanOrderForDeviceId, @NonNull TextView tvInfoCurrencyType, @NonNull TextView txtServiceOrderYuan, @NonNull TextView tvCurrencyType2, @NonNull TextView tvOriginalPrice, @NonNull TextView txtServiceOrderCount, @NonNull TextView tvCloudOrderClause, @NonNull RelativeLayout rlPlanOrderLayout, @NonNull Button btnServiceOrderCommitOrder) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.loadingFailureLayout = loadingFailureLayout;
        this.svPlanInfoLayout = svPlanInfoLayout;
        this.llPlanInfoLayout = llPlanInfoLayout;
        this.txtServiceOrderTopInfo = txtServiceOrderTopInfo;
        this.txtServiceOrderName = txtServiceOrderName;
        this.tvPlanEffectDate = tvPlanEffectDate;
        this.tvPlanExplain1 = tvPlanExplain1;
        this.tvPlanExplain2 = tvPlanExplain2;
        this.tvPlanExplain3 = tvPlanExplain3;
        this.tvPlanExplain4 = tvPlanExplain4;
        this.tvPlanOrderForDeviceId = tvPlanOrderForDeviceId;
        this.tvInfoCurrencyType = tvInfoCurrencyType;
        this.txtServiceOrderYuan = txtServiceOrderYuan;
        this.tvCurrencyType2 = tvCurrencyType2;
        this.tvOriginalPrice = tvOriginalPrice;
        this.txtServiceOrderCount = txtServiceOrderCount;
        this.tvCloudOrderClause = tvCloudOrderClause;
        this.rlPlanOrderLayout = rlPlanOrderLayout;
        this.btnServiceOrderCommitOrder = btnServiceOrderCommitOrder;
    }

    /**
     * Returns the LinearLayout that bind received, which is the view a caller places on screen.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach. The root's XML layout_* attributes are then not
     * turned into layout params.
     */
    @NonNull
    public static ActivityCloudStorageOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Keeps attachToRoot false, so the inflater returns the new root while still building params
     * from parent. It then calls addView itself when attachToParent is true, which requires parent
     * to be non-null.
     */
    @NonNull
    public static ActivityCloudStorageOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cloud_storage_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so a missing id throws with the root already inside parent.
        return bind(root);
    }

    /**
     * Each step sets id before its lookup, so a break leaves id holding the missing entry for the
     * throw below. For example, if common_top_bar exists but loading_failure_layout does not, the
     * top bar binding has already been built. The break then fires with id set to
     * loading_failure_layout, and no later id such as btn_service_order_commit_order is checked.
     */
    @NonNull
    public static ActivityCloudStorageOrderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            // findChildViewById searches only below rootView, so the same id in another part of
            // the window is not used.
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // The nested bind runs before the next lookup, so its own failures come ahead of any
            // missing id further down.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.loading_failure_layout;
            View loadingFailureLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingFailureLayout == null) {
                break missingId;
            }
            LayoutCommonLoadingFailureBinding binding_loadingFailureLayout = LayoutCommonLoadingFailureBinding.bind(loadingFailureLayout);

            id = R.id.sv_plan_info_layout;
            ScrollView svPlanInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (svPlanInfoLayout == null) {
                break missingId;
            }

            id = R.id.ll_plan_info_layout;
            LinearLayout llPlanInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPlanInfoLayout == null) {
                break missingId;
            }

            id = R.id.txt_service_order_top_info;
            TextView txtServiceOrderTopInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderTopInfo == null) {
                break missingId;
            }

            id = R.id.txt_service_order_name;
            TextView txtServiceOrderName = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderName == null) {
                break missingId;
            }

            id = R.id.tv_plan_effect_date;
            TextView tvPlanEffectDate = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanEffectDate == null) {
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

            id = R.id.tv_plan_order_for_device_id;
            TextView tvPlanOrderForDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanOrderForDeviceId == null) {
                break missingId;
            }

            id = R.id.tv_info_currency_type;
            TextView tvInfoCurrencyType = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoCurrencyType == null) {
                break missingId;
            }

            id = R.id.txt_service_order_yuan;
            TextView txtServiceOrderYuan = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderYuan == null) {
                break missingId;
            }

            id = R.id.tv_currency_type_2;
            TextView tvCurrencyType2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyType2 == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.txt_service_order_count;
            TextView txtServiceOrderCount = ViewBindings.findChildViewById(rootView, id);
            if (txtServiceOrderCount == null) {
                break missingId;
            }

            id = R.id.tv_cloud_order_clause;
            TextView tvCloudOrderClause = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudOrderClause == null) {
                break missingId;
            }

            id = R.id.rl_plan_order_layout;
            RelativeLayout rlPlanOrderLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlPlanOrderLayout == null) {
                break missingId;
            }

            id = R.id.btn_service_order_commit_order;
            Button btnServiceOrderCommitOrder = ViewBindings.findChildViewById(rootView, id);
            if (btnServiceOrderCommitOrder == null) {
                break missingId;
            }

            // The root cast runs after all twenty lookups. A root that is not a LinearLayout fails
            // with ClassCastException, not with the missing-id message.
            return new ActivityCloudStorageOrderBinding((LinearLayout) rootView, binding_commonTopBar, binding_loadingFailureLayout, svPlanInfoLayout, llPlanInfoLayout, txtServiceOrderTopInfo, txtServiceOrderName, tvPlanEffectDate, tvPlanExplain1, tvPlanExplain2, tvPlanExplain3, tvPlanExplain4, tvPlanOrderForDeviceId, tvInfoCurrencyType, txtServiceOrderYuan, tvCurrencyType2, tvOriginalPrice, txtServiceOrderCount, tvCloudOrderClause, rlPlanOrderLayout, btnServiceOrderCommitOrder);
        }
        // getResourceName gives a package:type/entry string. For example, it ends in
        // id/btn_service_order_commit_order when only that last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException from bind and from both inflate methods,
        // so callers must catch that type to handle a layout mismatch.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
