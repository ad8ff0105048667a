/*
 * Binds R.layout.activity_feedback, whose ids come in ad and app pairs: cl_ad and cl_app,
 * ll_ad_feedback and ll_app_feedback, tv_ad_submit and tv_app_submit. The inflate overloads
 * inflate the layout and call bind. bind looks up seventeen ids in a fixed order and wraps the
 * included top bar and four included feedback items in their own bindings. It then passes
 * everything to the private constructor. The first id that cannot be found ends the lookups and is
 * reported by resource name in a NullPointerException.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_feedback.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding from R.id.rl_common_top_bar. The id differs from the common_top_bar used by
     * the other layouts, but the same CommonTopBarNew2Binding type wraps it.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final LinearLayout llMainLayout;

    @NonNull
    public final ConstraintLayout clAd;

    @NonNull
    public final ConstraintLayout clApp;

    @NonNull
    public final CheckBox cbExperienceOptimization;

    @NonNull
    public final TextView tvClearLogTitle;

    @NonNull
    public final LinearLayout llClearLog;

    @NonNull
    public final LinearLayout llAdFeedback;

    /**
     * The four LayoutFeedbackItemBinding fields each wrap a separate use of the same item layout,
     * told apart only by their outer ids. Their inner views therefore share ids and have to be
     * reached through the matching binding, not by a lookup on the root.
     */
    @NonNull
    public final LayoutFeedbackItemBinding layoutFeedbackType;

    @NonNull
    public final LayoutFeedbackItemBinding layoutAppearScene;

    @NonNull
    public final LayoutFeedbackItemBinding layoutFeedbackDesc;

    @NonNull
    public final LayoutFeedbackItemBinding layoutScreenshotUpload;

    @NonNull
    public final LinearLayout llAppFeedback;

    /**
     * The binding only holds references. Nothing here ties tvLimitNum's text to the length of
     * etFeedbackDesc, so any such update is done by the code that uses the binding.
     */
    @NonNull
    public final EditText etFeedbackDesc;

    @NonNull
    public final TextView tvLimitNum;

    /**
     * tvAdSubmit and tvAppSubmit are both required even though they belong to different sections;
     * a layout lacking either makes bind throw.
     */
    @NonNull
    public final TextView tvAdSubmit;

    @NonNull
    public final TextView tvAppSubmit;

    /**
     * Private, and only called by bind with all seventeen looked-up views plus the root, in the
     * same order as the fields.
     */
    private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull LinearLayout llMainLayout,
            @NonNull ConstraintLayout clAd,
            @NonNull ConstraintLayout clApp,
            @NonNull CheckBox cbExperienceOptimization,
            @NonNull TextView tvClearLogTitle,
            @NonNull LinearLayout llClearLog,
            @NonNull LinearLayout llAdFeedback,
            @NonNull LayoutFeedbackItemBinding layoutFeedbackType,
            @NonNull LayoutFeedbackItemBinding layoutAppearScene,
            @NonNull LayoutFeedbackItemBinding layoutFeedbackDesc,
            @NonNull LayoutFeedbackItemBinding layoutScreenshotUpload,
            @NonNull LinearLayout llAppFeedback,
            @NonNull EditText etFeedbackDesc,
            @NonNull TextView tvLimitNum,
            @NonNull TextView tvAdSubmit,
            @NonNull TextView tvAppSubmit) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.llMainLayout = llMainLayout;
        this.clAd = clAd;
        this.clApp = clApp;
        this.cbExperienceOptimization = cbExperienceOptimization;
        this.tvClearLogTitle = tvClearLogTitle;
        this.llClearLog = llClearLog;
        this.llAdFeedback = llAdFeedback;
        this.layoutFeedbackType = layoutFeedbackType;
        this.layoutAppearScene = layoutAppearScene;
        this.layoutFeedbackDesc = layoutFeedbackDesc;
        this.layoutScreenshotUpload = layoutScreenshotUpload;
        this.llAppFeedback = llAppFeedback;
        this.etFeedbackDesc = etFeedbackDesc;
        this.tvLimitNum = tvLimitNum;
        this.tvAdSubmit = tvAdSubmit;
        this.tvAppSubmit = tvAppSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root by hand when attachToParent is
     * true. A null parent then fails at addView with a NullPointerException.
     */
    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all seventeen ids under rootView and a LinearLayout root. The first missing id
     * causes a break out of the labeled block, and nothing partly built is returned.
     */
    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        // id holds the id of the current lookup, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Keeps the top bar as a nested binding. Whatever CommonTopBarNew2Binding.bind checks
            // on that view happens inside this call.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.ll_main_layout;
            LinearLayout llMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (llMainLayout == null) {
                break missingId;
            }

            id = R.id.cl_ad;
            ConstraintLayout clAd = ViewBindings.findChildViewById(rootView, id);
            if (clAd == null) {
                break missingId;
            }

            id = R.id.cl_app;
            ConstraintLayout clApp = ViewBindings.findChildViewById(rootView, id);
            if (clApp == null) {
                break missingId;
            }

            id = R.id.cb_experience_optimization;
            CheckBox cbExperienceOptimization = ViewBindings.findChildViewById(rootView, id);
            if (cbExperienceOptimization == null) {
                break missingId;
            }

            id = R.id.tv_clear_log_title;
            TextView tvClearLogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvClearLogTitle == null) {
                break missingId;
            }

            id = R.id.ll_clear_log;
            LinearLayout llClearLog = ViewBindings.findChildViewById(rootView, id);
            if (llClearLog == null) {
                break missingId;
            }

            id = R.id.ll_ad_feedback;
            LinearLayout llAdFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llAdFeedback == null) {
                break missingId;
            }

            id = R.id.layout_feedback_type;
            // Looked up as a plain View because only the binding built from it is stored. The same
            // pattern repeats for the other three feedback items.
            View layoutFeedbackType = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedbackType == null) {
                break missingId;
            }
            // Each bind call gets the view for its own id, so the four bindings never share child
            // views even though they use the same item layout.
            LayoutFeedbackItemBinding binding_layoutFeedbackType = LayoutFeedbackItemBinding.bind(layoutFeedbackType);

            id = R.id.layout_appear_scene;
            View layoutAppearScene = ViewBindings.findChildViewById(rootView, id);
            if (layoutAppearScene == null) {
                break missingId;
            }
            LayoutFeedbackItemBinding binding_layoutAppearScene = LayoutFeedbackItemBinding.bind(layoutAppearScene);

            id = R.id.layout_feedback_desc;
            View layoutFeedbackDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeedbackDesc == null) {
                break missingId;
            }
            LayoutFeedbackItemBinding binding_layoutFeedbackDesc = LayoutFeedbackItemBinding.bind(layoutFeedbackDesc);

            id = R.id.layout_screenshot_upload;
            View layoutScreenshotUpload = ViewBindings.findChildViewById(rootView, id);
            if (layoutScreenshotUpload == null) {
                break missingId;
            }
            LayoutFeedbackItemBinding binding_layoutScreenshotUpload = LayoutFeedbackItemBinding.bind(layoutScreenshotUpload);

            id = R.id.ll_app_feedback;
            LinearLayout llAppFeedback = ViewBindings.findChildViewById(rootView, id);
            if (llAppFeedback == null) {
                break missingId;
            }

            id = R.id.et_feedback_desc;
            EditText etFeedbackDesc = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackDesc == null) {
                break missingId;
            }

            id = R.id.tv_limit_num;
            TextView tvLimitNum = ViewBindings.findChildViewById(rootView, id);
            if (tvLimitNum == null) {
                break missingId;
            }

            id = R.id.tv_ad_submit;
            TextView tvAdSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvAdSubmit == null) {
                break missingId;
            }

            id = R.id.tv_app_submit;
            TextView tvAppSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvAppSubmit == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded. Adding a view means changing the
            // field, the constructor and this argument list together, keeping the same order.
            return new ActivityFeedbackBinding((LinearLayout) rootView, binding_rlCommonTopBar, llMainLayout, clAd, clApp, cbExperienceOptimization, tvClearLogTitle, llClearLog, llAdFeedback, binding_layoutFeedbackType, binding_layoutAppearScene, binding_layoutFeedbackDesc, binding_layoutScreenshotUpload, llAppFeedback, etFeedbackDesc, tvLimitNum, tvAdSubmit, tvAppSubmit);
        }
        // For example, a missing R.id.tv_limit_num is reported as com.ralnoto.v380:id/tv_limit_num
        // in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
