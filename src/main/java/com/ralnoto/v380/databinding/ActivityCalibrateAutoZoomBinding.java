/*
 * Gives typed access to eighteen child views and one nested top-bar binding inside a layout rooted
 * in a ConstraintLayout. inflate builds the tree and calls bind, which walks nineteen ids in a
 * fixed order. bind breaks to a shared error path on the first absent id; otherwise it passes
 * everything to the private constructor. The labeled block and the single id variable let one
 * throw statement report whichever lookup failed. Callers keep the instance and read its final
 * fields; nothing is resolved again later.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Binding for R.layout.activity_calibrate_auto_zoom. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class ActivityCalibrateAutoZoomBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, which returns it typed as ConstraintLayout rather
     * than as a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnBottom;

    @NonNull
    public final FrameLayout flVideo;

    /**
     * ivStep1 and ivStepOne, like ivStep2 and ivStepTow, come from different ids (iv_step_1 versus
     * iv_step_one), so they are separate views, not aliases.
     */
    @NonNull
    public final ImageView ivStep1;

    @NonNull
    public final ImageView ivStep2;

    @NonNull
    public final ImageView ivStepOne;

    @NonNull
    public final ImageView ivStepThree;

    @NonNull
    public final ImageView ivStepTow;

    /**
     * Holds the binding object for the included top bar rather than the bar's view; bind builds it
     * from the view at layout_comment_top_bar.
     */
    @NonNull
    public final CommonTopBarNewBinding layoutCommentTopBar;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llCalibrateAutoZoomDesc;

    @NonNull
    public final LinearLayout llCalibrateAutoZoomStepProgress;

    /**
     * This progress bar and pbPlay are bound from separate ids, so they are distinct views that
     * can be driven independently.
     */
    @NonNull
    public final ProgressBar pbCalibrateAutoZoomProgress;

    @NonNull
    public final ProgressBar pbPlay;

    @NonNull
    public final TextView tvAdjustYt;

    @NonNull
    public final TextView tvBottomTips;

    @NonNull
    public final TextView tvCalibrateAutoZoomProgress;

    @NonNull
    public final TextView tvStepOne;

    @NonNull
    public final TextView tvStepThree;

    @NonNull
    public final TextView tvStepTow;

    /**
     * Parameters are positional and many share a type (five ImageViews, six TextViews, three
     * LinearLayouts), so a swapped argument in bind still compiles. When adding a view, keep this
     * list, the assignments and the call in bind in the same order.
     */
    private ActivityCalibrateAutoZoomBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBottom, @NonNull FrameLayout flVideo, @NonNull ImageView ivStep1, @NonNull ImageView ivStep2, @NonNull ImageView ivStepOne, @NonNull ImageView ivStepThree, @NonNull ImageView ivStepTow, @NonNull CommonTopBarNewBinding layoutCommentTopBar, @NonNull LinearLayout llBottom, @NonNull LinearLayout llCalibrateAutoZoomDesc, @NonNull LinearLayout llCalibrateAutoZoomStepProgress, @NonNull ProgressBar pbCalibrateAutoZoomProgress, @NonNull ProgressBar pbPlay, @NonNull TextView tvAdjustYt, @NonNull TextView tvBottomTips, @NonNull TextView tvCalibrateAutoZoomProgress, @NonNull TextView tvStepOne, @NonNull TextView tvStepThree, @NonNull TextView tvStepTow) {
        this.rootView = rootView;
        this.btnBottom = btnBottom;
        this.flVideo = flVideo;
        this.ivStep1 = ivStep1;
        this.ivStep2 = ivStep2;
        this.ivStepOne = ivStepOne;
        this.ivStepThree = ivStepThree;
        this.ivStepTow = ivStepTow;
        this.layoutCommentTopBar = layoutCommentTopBar;
        this.llBottom = llBottom;
        this.llCalibrateAutoZoomDesc = llCalibrateAutoZoomDesc;
        this.llCalibrateAutoZoomStepProgress = llCalibrateAutoZoomStepProgress;
        this.pbCalibrateAutoZoomProgress = pbCalibrateAutoZoomProgress;
        this.pbPlay = pbPlay;
        this.tvAdjustYt = tvAdjustYt;
        this.tvBottomTips = tvBottomTips;
        this.tvCalibrateAutoZoomProgress = tvCalibrateAutoZoomProgress;
        this.tvStepOne = tvStepOne;
        this.tvStepThree = tvStepThree;
        this.tvStepTow = tvStepTow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCalibrateAutoZoomBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the root gets no parent-derived
        // layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalibrateAutoZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false here means the inflater itself never attaches; the optional attach below happens
        // exactly once.
        View root = inflater.inflate(R.layout.activity_calibrate_auto_zoom, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCalibrateAutoZoomBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so that, on any break, it still holds the id that came
        // back null.
        int id;
        // On success the return inside this block leaves first, so the throw after the block is
        // reached only through a break.
        missingId: {
            id = R.id.btn_bottom;
            Button btnBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnBottom == null) {
                break missingId;
            }

            id = R.id.fl_video;
            FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
            if (flVideo == null) {
                break missingId;
            }

            id = R.id.iv_step_1;
            ImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
            if (ivStep1 == null) {
                break missingId;
            }

            id = R.id.iv_step_2;
            ImageView ivStep2 = ViewBindings.findChildViewById(rootView, id);
            if (ivStep2 == null) {
                break missingId;
            }

            id = R.id.iv_step_one;
            ImageView ivStepOne = ViewBindings.findChildViewById(rootView, id);
            if (ivStepOne == null) {
                break missingId;
            }

            id = R.id.iv_step_three;
            ImageView ivStepThree = ViewBindings.findChildViewById(rootView, id);
            if (ivStepThree == null) {
                break missingId;
            }

            id = R.id.iv_step_tow;
            ImageView ivStepTow = ViewBindings.findChildViewById(rootView, id);
            if (ivStepTow == null) {
                break missingId;
            }

            // The top bar is found as a plain View and converted on the next line, because the
            // field stores a binding, not the view.
            id = R.id.layout_comment_top_bar;
            View layoutCommentTopBarView = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommentTopBarView == null) {
                break missingId;
            }
            // This nested bind runs before ll_bottom and the later ids are checked, so anything it
            // throws is seen before any later missing view.
            CommonTopBarNewBinding layoutCommentTopBar = CommonTopBarNewBinding.bind(layoutCommentTopBarView);

            // Each lookup searches the whole subtree below the root, so a view resolves wherever
            // it is nested; if an id appears twice, the match in the earliest child subtree is the
            // one bound.
            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_calibrate_auto_zoom_desc;
            LinearLayout llCalibrateAutoZoomDesc = ViewBindings.findChildViewById(rootView, id);
            if (llCalibrateAutoZoomDesc == null) {
                break missingId;
            }

            id = R.id.ll_calibrate_auto_zoom_step_progress;
            LinearLayout llCalibrateAutoZoomStepProgress = ViewBindings.findChildViewById(rootView, id);
            if (llCalibrateAutoZoomStepProgress == null) {
                break missingId;
            }

            id = R.id.pb_calibrate_auto_zoom_progress;
            ProgressBar pbCalibrateAutoZoomProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbCalibrateAutoZoomProgress == null) {
                break missingId;
            }

            id = R.id.pb_play;
            ProgressBar pbPlay = ViewBindings.findChildViewById(rootView, id);
            if (pbPlay == null) {
                break missingId;
            }

            id = R.id.tv_adjust_yt;
            TextView tvAdjustYt = ViewBindings.findChildViewById(rootView, id);
            if (tvAdjustYt == null) {
                break missingId;
            }

            id = R.id.tv_bottom_tips;
            TextView tvBottomTips = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomTips == null) {
                break missingId;
            }

            id = R.id.tv_calibrate_auto_zoom_progress;
            TextView tvCalibrateAutoZoomProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvCalibrateAutoZoomProgress == null) {
                break missingId;
            }

            id = R.id.tv_step_one;
            TextView tvStepOne = ViewBindings.findChildViewById(rootView, id);
            if (tvStepOne == null) {
                break missingId;
            }

            id = R.id.tv_step_three;
            TextView tvStepThree = ViewBindings.findChildViewById(rootView, id);
            if (tvStepThree == null) {
                break missingId;
            }

            id = R.id.tv_step_tow;
            TextView tvStepTow = ViewBindings.findChildViewById(rootView, id);
            if (tvStepTow == null) {
                break missingId;
            }

            // Casting to ConstraintLayout throws ClassCastException if bind was handed a root of
            // another type, even after all nineteen lookups passed.
            return new ActivityCalibrateAutoZoomBinding((ConstraintLayout) rootView, btnBottom, flVideo, ivStep1, ivStep2, ivStepOne, ivStepThree, ivStepTow, layoutCommentTopBar, llBottom, llCalibrateAutoZoomDesc, llCalibrateAutoZoomStepProgress, pbCalibrateAutoZoomProgress, pbPlay, tvAdjustYt, tvBottomTips, tvCalibrateAutoZoomProgress, tvStepOne, tvStepThree, tvStepTow);
        }
        // Turns the failing id into its full resource name; for example, a missing tv_step_tow
        // gives a name ending in id/tv_step_tow after eighteen successful lookups.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, an unchecked exception, so callers of inflate and bind
        // see it without any throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
