/*
 * Binds the activity_launch view tree, a FrameLayout root, to typed fields for twelve views found
 * beneath it. The views include a button, layout containers, a GuidePageIndicator, an image view,
 * text views and a ViewPager. One further field is a NativeSelfrenderViewBinding built from an
 * included view. inflate creates the tree and delegates to bind, which can also wrap an existing
 * tree. bind checks each id in a fixed order and builds the instance only when all twelve are
 * found. The first miss ends the search with a NullPointerException carrying that id's resource
 * name. Instances are immutable after construction.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.ralnoto.v380.R;
import com.ralnoto.v380.widgets.GuidePageIndicator;

/**
 * Binding for R.layout.activity_launch.
 */
public final class ActivityLaunchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnImmediateExperience;

    /**
     * Despite the cl prefix, the field is declared as a LinearLayout, and the lookup for
     * cl_ad_logo must yield one or the implied cast fails.
     */
    @NonNull
    public final LinearLayout clAdLogo;

    @NonNull
    public final FrameLayout clThirdAdLayout;

    @NonNull
    public final FrameLayout flAdContainer;

    /**
     * GuidePageIndicator comes from the app's own widgets package, so the view with this id must
     * be that class or a subclass.
     */
    @NonNull
    public final GuidePageIndicator indicatorGuidePage;

    @NonNull
    public final ImageView ivLaunchBackground;

    @NonNull
    public final LinearLayout llOverseaAdTipsLayout;

    /**
     * A nested binding rather than a view: callers reach the included layout's children through
     * this object.
     */
    @NonNull
    public final NativeSelfrenderViewBinding nativeSelfrenderView;

    @NonNull
    public final TextView tvLaunchAdSkip;

    @NonNull
    public final TextView tvNativeSkip;

    @NonNull
    public final TextView tvPersonalizedAdTag;

    @NonNull
    public final ViewPager vpGuidePager;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument can be null here.
     */
    private ActivityLaunchBinding(@NonNull FrameLayout rootView, @NonNull Button btnImmediateExperience, @NonNull LinearLayout clAdLogo, @NonNull FrameLayout clThirdAdLayout, @NonNull FrameLayout flAdContainer, @NonNull GuidePageIndicator indicatorGuidePage, @NonNull ImageView ivLaunchBackground, @NonNull LinearLayout llOverseaAdTipsLayout, @NonNull NativeSelfrenderViewBinding nativeSelfrenderView, @NonNull TextView tvLaunchAdSkip, @NonNull TextView tvNativeSkip, @NonNull TextView tvPersonalizedAdTag, @NonNull ViewPager vpGuidePager) {
        this.rootView = rootView;
        this.btnImmediateExperience = btnImmediateExperience;
        this.clAdLogo = clAdLogo;
        this.clThirdAdLayout = clThirdAdLayout;
        this.flAdContainer = flAdContainer;
        this.indicatorGuidePage = indicatorGuidePage;
        this.ivLaunchBackground = ivLaunchBackground;
        this.llOverseaAdTipsLayout = llOverseaAdTipsLayout;
        this.nativeSelfrenderView = nativeSelfrenderView;
        this.tvLaunchAdSkip = tvLaunchAdSkip;
        this.tvNativeSkip = tvNativeSkip;
        this.tvPersonalizedAdTag = tvPersonalizedAdTag;
        this.vpGuidePager = vpGuidePager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated with no container layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent supplies layout params while false defers attaching; if attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after a break it still holds the id that failed,
        // for example native_selfrender_view if that include is absent.
        missingId: {
            id = R.id.btn_immediate_experience;
            Button btnImmediateExperience = ViewBindings.findChildViewById(rootView, id);
            if (btnImmediateExperience == null) {
                break missingId;
            }
            id = R.id.cl_ad_logo;
            LinearLayout clAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (clAdLogo == null) {
                break missingId;
            }
            id = R.id.cl_third_ad_layout;
            FrameLayout clThirdAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (clThirdAdLayout == null) {
                break missingId;
            }
            id = R.id.fl_ad_container;
            FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAdContainer == null) {
                break missingId;
            }
            id = R.id.indicator_guide_page;
            GuidePageIndicator indicatorGuidePage = ViewBindings.findChildViewById(rootView, id);
            if (indicatorGuidePage == null) {
                break missingId;
            }
            id = R.id.iv_launch_background;
            ImageView ivLaunchBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivLaunchBackground == null) {
                break missingId;
            }
            id = R.id.ll_oversea_ad_tips_layout;
            LinearLayout llOverseaAdTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llOverseaAdTipsLayout == null) {
                break missingId;
            }
            id = R.id.native_selfrender_view;
            // Looked up as a plain View because only the binding built from it is stored, not the
            // view itself.
            View nativeSelfrenderViewView = ViewBindings.findChildViewById(rootView, id);
            if (nativeSelfrenderViewView == null) {
                break missingId;
            }
            // The nested bind runs before tv_launch_ad_skip is searched for, so its result is
            // ready when the constructor is called below.
            NativeSelfrenderViewBinding nativeSelfrenderView = NativeSelfrenderViewBinding.bind(nativeSelfrenderViewView);
            id = R.id.tv_launch_ad_skip;
            TextView tvLaunchAdSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvLaunchAdSkip == null) {
                break missingId;
            }
            id = R.id.tv_native_skip;
            TextView tvNativeSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvNativeSkip == null) {
                break missingId;
            }
            id = R.id.tv_personalized_ad_tag;
            TextView tvPersonalizedAdTag = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonalizedAdTag == null) {
                break missingId;
            }
            id = R.id.vp_guide_pager;
            // ViewPager here is the androidx widget; a view of another pager class under this id
            // would fail the implied cast.
            ViewPager vpGuidePager = ViewBindings.findChildViewById(rootView, id);
            if (vpGuidePager == null) {
                break missingId;
            }
            return new ActivityLaunchBinding((FrameLayout) rootView, btnImmediateExperience, clAdLogo, clThirdAdLayout, flAdContainer, indicatorGuidePage, ivLaunchBackground, llOverseaAdTipsLayout, nativeSelfrenderView, tvLaunchAdSkip, tvNativeSkip, tvPersonalizedAdTag, vpGuidePager);
        }
        // Reached only through a break, so id is always one of the twelve looked up above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
