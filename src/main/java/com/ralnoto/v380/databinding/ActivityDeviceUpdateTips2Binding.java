/*
 * Gives an activity typed references to every view it uses in
 * R.layout.activity_device_update_tips2, so no further id lookups are needed. Both inflate
 * overloads build the view tree from the layout and pass its root to bind. bind looks up each
 * required id under that root in a fixed order and passes the results to the private constructor.
 * It stops at the first id it cannot find and throws a NullPointerException naming that id, so a
 * binding exists only once every view has been found. The included top bar is kept as its own
 * CommonTopBarNew2Binding rather than as a raw view.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_device_update_tips2.
 */
public final class ActivityDeviceUpdateTips2Binding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to LinearLayout. getRoot returns it so callers can
     * place it in a window or parent.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the view with R.id.common_top_bar, so the top bar's own child
     * views are reached through this object instead of by id.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final ImageView ivTop;

    /**
     * lvTop and lvTop2 are separate LottieAnimationView instances from R.id.lv_top and
     * R.id.lv_top_2. Both are required, so a layout lacking either makes bind throw.
     */
    @NonNull
    public final LottieAnimationView lvTop;

    @NonNull
    public final LottieAnimationView lvTop2;

    @NonNull
    public final ImageView ivTemp;

    @NonNull
    public final ConstraintLayout clStepOne;

    @NonNull
    public final ImageView ivStepOne;

    @NonNull
    public final LottieAnimationView lvStepOne;

    @NonNull
    public final TextView tvStepOne;

    /**
     * Like every field here it is final and set once by the constructor, so callers update this
     * ProgressBar in place rather than replacing it.
     */
    @NonNull
    public final ProgressBar pbDownloadProgress;

    @NonNull
    public final ConstraintLayout clStepTow;

    @NonNull
    public final ImageView ivStepTow;

    @NonNull
    public final LottieAnimationView lvStepTow;

    @NonNull
    public final TextView tvStepTow;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvUpdateTimeTips;

    @NonNull
    public final ScrollView svOtaResultTest;

    @NonNull
    public final TextView tvOtaResultTest;

    @NonNull
    public final TextView tvBottomBtn;

    /**
     * The constructor is private, so instances only come from bind, which has already checked
     * every argument for null. It only stores the references and does no lookups of its own.
     */
    private ActivityDeviceUpdateTips2Binding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding commonTopBar,
            @NonNull ImageView ivTop,
            @NonNull LottieAnimationView lvTop,
            @NonNull LottieAnimationView lvTop2,
            @NonNull ImageView ivTemp,
            @NonNull ConstraintLayout clStepOne,
            @NonNull ImageView ivStepOne,
            @NonNull LottieAnimationView lvStepOne,
            @NonNull TextView tvStepOne,
            @NonNull ProgressBar pbDownloadProgress,
            @NonNull ConstraintLayout clStepTow,
            @NonNull ImageView ivStepTow,
            @NonNull LottieAnimationView lvStepTow,
            @NonNull TextView tvStepTow,
            @NonNull TextView tvTips,
            @NonNull TextView tvUpdateTimeTips,
            @NonNull ScrollView svOtaResultTest,
            @NonNull TextView tvOtaResultTest,
            @NonNull TextView tvBottomBtn) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.ivTop = ivTop;
        this.lvTop = lvTop;
        this.lvTop2 = lvTop2;
        this.ivTemp = ivTemp;
        this.clStepOne = clStepOne;
        this.ivStepOne = ivStepOne;
        this.lvStepOne = lvStepOne;
        this.tvStepOne = tvStepOne;
        this.pbDownloadProgress = pbDownloadProgress;
        this.clStepTow = clStepTow;
        this.ivStepTow = ivStepTow;
        this.lvStepTow = lvStepTow;
        this.tvStepTow = tvStepTow;
        this.tvTips = tvTips;
        this.tvUpdateTimeTips = tvUpdateTimeTips;
        this.svOtaResultTest = svOtaResultTest;
        this.tvOtaResultTest = tvOtaResultTest;
        this.tvBottomBtn = tvBottomBtn;
    }

    /**
     * Returns the same LinearLayout instance on every call: the one bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so no parent-generated layout params are
     * applied to the root.
     */
    @NonNull
    public static ActivityDeviceUpdateTips2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and then adds the root itself when attachToParent is
     * true. Passing parent to inflate still lets that parent generate the root's layout params.
     * attachToParent true needs a non-null parent, because addView is called on it directly and a
     * null parent throws a NullPointerException there.
     */
    @NonNull
    public static ActivityDeviceUpdateTips2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_device_update_tips2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires every listed id to be found under rootView. rootView must also be a LinearLayout,
     * because the final step casts it and would throw ClassCastException otherwise.
     */
    @NonNull
    public static ActivityDeviceUpdateTips2Binding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that, when a lookup fails and control leaves the
        // block, it still holds the id that was missing.
        int id;
        // The labeled block acts as a jump target: each break skips the return and falls through
        // to the throw after the block.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Wraps the found view in its own binding. Whatever CommonTopBarNew2Binding.bind
            // requires of that view is checked during this same call.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.iv_top;
            ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.lv_top;
            LottieAnimationView lvTop = ViewBindings.findChildViewById(rootView, id);
            if (lvTop == null) {
                break missingId;
            }

            id = R.id.lv_top_2;
            LottieAnimationView lvTop2 = ViewBindings.findChildViewById(rootView, id);
            if (lvTop2 == null) {
                break missingId;
            }

            id = R.id.iv_temp;
            ImageView ivTemp = ViewBindings.findChildViewById(rootView, id);
            if (ivTemp == null) {
                break missingId;
            }

            id = R.id.cl_step_one;
            ConstraintLayout clStepOne = ViewBindings.findChildViewById(rootView, id);
            if (clStepOne == null) {
                break missingId;
            }

            id = R.id.iv_step_one;
            ImageView ivStepOne = ViewBindings.findChildViewById(rootView, id);
            if (ivStepOne == null) {
                break missingId;
            }

            id = R.id.lv_step_one;
            LottieAnimationView lvStepOne = ViewBindings.findChildViewById(rootView, id);
            if (lvStepOne == null) {
                break missingId;
            }

            id = R.id.tv_step_one;
            TextView tvStepOne = ViewBindings.findChildViewById(rootView, id);
            if (tvStepOne == null) {
                break missingId;
            }

            id = R.id.pb_download_progress;
            ProgressBar pbDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbDownloadProgress == null) {
                break missingId;
            }

            id = R.id.cl_step_tow;
            ConstraintLayout clStepTow = ViewBindings.findChildViewById(rootView, id);
            if (clStepTow == null) {
                break missingId;
            }

            id = R.id.iv_step_tow;
            ImageView ivStepTow = ViewBindings.findChildViewById(rootView, id);
            if (ivStepTow == null) {
                break missingId;
            }

            id = R.id.lv_step_tow;
            LottieAnimationView lvStepTow = ViewBindings.findChildViewById(rootView, id);
            if (lvStepTow == null) {
                break missingId;
            }

            id = R.id.tv_step_tow;
            TextView tvStepTow = ViewBindings.findChildViewById(rootView, id);
            if (tvStepTow == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_update_time_tips;
            TextView tvUpdateTimeTips = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateTimeTips == null) {
                break missingId;
            }

            id = R.id.sv_ota_result_test;
            ScrollView svOtaResultTest = ViewBindings.findChildViewById(rootView, id);
            if (svOtaResultTest == null) {
                break missingId;
            }

            id = R.id.tv_ota_result_test;
            TextView tvOtaResultTest = ViewBindings.findChildViewById(rootView, id);
            if (tvOtaResultTest == null) {
                break missingId;
            }

            id = R.id.tv_bottom_btn;
            TextView tvBottomBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomBtn == null) {
                break missingId;
            }

            // Reached only when all nineteen lookups returned non-null views. The arguments follow
            // the constructor's parameter order.
            return new ActivityDeviceUpdateTips2Binding((LinearLayout) rootView, binding_commonTopBar, ivTop, lvTop, lvTop2, ivTemp, clStepOne, ivStepOne, lvStepOne, tvStepOne, pbDownloadProgress, clStepTow, ivStepTow, lvStepTow, tvStepTow, tvTips, tvUpdateTimeTips, svOtaResultTest, tvOtaResultTest, tvBottomBtn);
        }
        // Turns the numeric id into its full resource name, for example
        // com.ralnoto.v380:id/tv_tips, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first failure is ever seen, so when several views are missing, the lookup order
        // above decides which id is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
