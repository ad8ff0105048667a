/*
 * Maps a large layout onto public final fields: thirty-four views found by id under a LinearLayout
 * root, each kept as its exact widget type. The types include library classes such as
 * AppBarLayout, TabLayout, CardView and PAGView, and app classes such as RefreshLayout,
 * LoopViewPager and CustomViewPager. inflate builds the tree and passes it to bind. bind resolves
 * the ids one by one, in the same order as the fields are declared. It either constructs the
 * binding with all of them or throws, naming the first id it could not find.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.widgets.CustomViewPager;
import com.ralnoto.v380.widgets.LoopViewPager;
import com.ralnoto.v380.widgets.RefreshLayout;
import org.libpag.PAGView;

/**
 * Binding for R.layout.fragment_device_list. bind throws when a bound view is missing, so every field is non-null.
 */
public final class FragmentDeviceListBinding implements ViewBinding {
    /**
     * The same object bind received, kept as LinearLayout because bind casts it to that type;
     * getRoot exposes it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id anywhere below the root, so this view and the ones after it may sit at any depth
     * in the tree rather than being direct children.
     */
    @NonNull
    public final ConstraintLayout clTopNoticeFloatView;

    @NonNull
    public final FrameLayout swipeTopNoticeFloatView;

    /**
     * Bound from R.id.tv_title. FragmentDialogCountrySelectBinding binds the same id in its own
     * layout, but each bind searches only its own root, so the two fields refer to views in
     * different trees.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    /**
     * The local variable in bind has this declared type, so if the view carrying this id were of
     * another class, the assignment there would throw ClassCastException.
     */
    @NonNull
    public final RefreshLayout refreshLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final ImageView ivLeftIcon;

    @NonNull
    public final TextView tvMyHomeTips;

    @NonNull
    public final ImageView ivRightTopRedDot;

    @NonNull
    public final ImageView ivSearchEntrance;

    @NonNull
    public final ConstraintLayout clWeatherLayout;

    @NonNull
    public final LinearLayout llWeatherLoadingLayout;

    @NonNull
    public final LinearLayout llShowWeatherInfoLayout;

    @NonNull
    public final ImageView ivWeatherIcon;

    @NonNull
    public final TextView tvWeatherInfo;

    @NonNull
    public final LinearLayout llGetWeatherFailureLayout;

    /**
     * This PAGView and the one below are both required: bind fails if either id is absent, so the
     * layout must contain both.
     */
    @NonNull
    public final PAGView pivIntegralEntrance;

    @NonNull
    public final PAGView pivIntegralEntranceOversea;

    @NonNull
    public final CardView cvSearchLayout;

    @NonNull
    public final ConstraintLayout clPushTips;

    @NonNull
    public final LinearLayout llPushTips;

    @NonNull
    public final TextView tvAddDevicePermissionTips;

    @NonNull
    public final LoopViewPager viewpagerLayout;

    /**
     * The indicators are three fixed fields rather than a collection, so callers get exactly three
     * indicator views from this binding.
     */
    @NonNull
    public final ImageView ivViewpageIndicator1;

    @NonNull
    public final ImageView ivViewpageIndicator2;

    @NonNull
    public final ImageView ivViewpageIndicator3;

    @NonNull
    public final LinearLayout llGroupListLayout;

    @NonNull
    public final TabLayout tlGroup;

    @NonNull
    public final ConstraintLayout clGroupManagement;

    @NonNull
    public final FrameLayout flDeviceListAdContainer;

    @NonNull
    public final LinearLayout llDeviceListNoDeviceLayout;

    /**
     * CustomViewPager here and LoopViewPager for viewpagerLayout are distinct app types. Each
     * field keeps its declared type, so callers reach each class's own methods without casting.
     */
    @NonNull
    public final CustomViewPager vpDeviceList;

    @NonNull
    public final ConstraintLayout clBottomUcloudAd;

    /**
     * Takes the root plus the 34 views positionally, in field declaration order. Many share a
     * type: seven ImageViews, six LinearLayouts, five ConstraintLayouts and five TextViews. A swap
     * between two same-typed arguments would therefore compile and silently bind the wrong view,
     * so this list must stay in step with the call at the end of bind.
     */
    private FragmentDeviceListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTopNoticeFloatView, @NonNull FrameLayout swipeTopNoticeFloatView, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull RefreshLayout refreshLayout, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ImageView ivLeftIcon, @NonNull TextView tvMyHomeTips, @NonNull ImageView ivRightTopRedDot, @NonNull ImageView ivSearchEntrance, @NonNull ConstraintLayout clWeatherLayout, @NonNull LinearLayout llWeatherLoadingLayout, @NonNull LinearLayout llShowWeatherInfoLayout, @NonNull ImageView ivWeatherIcon, @NonNull TextView tvWeatherInfo, @NonNull LinearLayout llGetWeatherFailureLayout, @NonNull PAGView pivIntegralEntrance, @NonNull PAGView pivIntegralEntranceOversea, @NonNull CardView cvSearchLayout, @NonNull ConstraintLayout clPushTips, @NonNull LinearLayout llPushTips, @NonNull TextView tvAddDevicePermissionTips, @NonNull LoopViewPager viewpagerLayout, @NonNull ImageView ivViewpageIndicator1, @NonNull ImageView ivViewpageIndicator2, @NonNull ImageView ivViewpageIndicator3, @NonNull LinearLayout llGroupListLayout, @NonNull TabLayout tlGroup, @NonNull ConstraintLayout clGroupManagement, @NonNull FrameLayout flDeviceListAdContainer, @NonNull LinearLayout llDeviceListNoDeviceLayout, @NonNull CustomViewPager vpDeviceList, @NonNull ConstraintLayout clBottomUcloudAd) {
        this.rootView = rootView;
        this.clTopNoticeFloatView = clTopNoticeFloatView;
        this.swipeTopNoticeFloatView = swipeTopNoticeFloatView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.refreshLayout = refreshLayout;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.ivLeftIcon = ivLeftIcon;
        this.tvMyHomeTips = tvMyHomeTips;
        this.ivRightTopRedDot = ivRightTopRedDot;
        this.ivSearchEntrance = ivSearchEntrance;
        this.clWeatherLayout = clWeatherLayout;
        this.llWeatherLoadingLayout = llWeatherLoadingLayout;
        this.llShowWeatherInfoLayout = llShowWeatherInfoLayout;
        this.ivWeatherIcon = ivWeatherIcon;
        this.tvWeatherInfo = tvWeatherInfo;
        this.llGetWeatherFailureLayout = llGetWeatherFailureLayout;
        this.pivIntegralEntrance = pivIntegralEntrance;
        this.pivIntegralEntranceOversea = pivIntegralEntranceOversea;
        this.cvSearchLayout = cvSearchLayout;
        this.clPushTips = clPushTips;
        this.llPushTips = llPushTips;
        this.tvAddDevicePermissionTips = tvAddDevicePermissionTips;
        this.viewpagerLayout = viewpagerLayout;
        this.ivViewpageIndicator1 = ivViewpageIndicator1;
        this.ivViewpageIndicator2 = ivViewpageIndicator2;
        this.ivViewpageIndicator3 = ivViewpageIndicator3;
        this.llGroupListLayout = llGroupListLayout;
        this.tlGroup = tlGroup;
        this.clGroupManagement = clGroupManagement;
        this.flDeviceListAdContainer = flDeviceListAdContainer;
        this.llDeviceListNoDeviceLayout = llDeviceListNoDeviceLayout;
        this.vpDeviceList = vpDeviceList;
        this.clBottomUcloudAd = clBottomUcloudAd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Each call returns the single root instance captured at construction.
        return rootView;
    }

    @NonNull
    public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root without a parent or parent-derived layout parameters; the caller decides
        // where to add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the inflated root itself rather
        // than parent; that root is what bind needs to cast to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException, so
        // that combination needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceListBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block and reassigned before each lookup, so after a break it
        // names the view that failed.
        int id;
        missingId: {
            // First of the lookups. If this view is absent, none of the remaining thirty-three ids
            // is checked, and the exception names cl_top_notice_float_view.
            id = R.id.cl_top_notice_float_view;
            ConstraintLayout clTopNoticeFloatView = ViewBindings.findChildViewById(rootView, id);
            if (clTopNoticeFloatView == null) {
                break missingId;
            }

            id = R.id.swipe_top_notice_float_view;
            FrameLayout swipeTopNoticeFloatView = ViewBindings.findChildViewById(rootView, id);
            if (swipeTopNoticeFloatView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The generic lookup returns whatever view carries this id, and the
            // RefreshLayout-typed local adds the type check described for the field.
            id = R.id.refresh_layout;
            RefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.iv_left_icon;
            ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLeftIcon == null) {
                break missingId;
            }

            id = R.id.tv_my_home_tips;
            TextView tvMyHomeTips = ViewBindings.findChildViewById(rootView, id);
            if (tvMyHomeTips == null) {
                break missingId;
            }

            id = R.id.iv_right_top_red_dot;
            ImageView ivRightTopRedDot = ViewBindings.findChildViewById(rootView, id);
            if (ivRightTopRedDot == null) {
                break missingId;
            }

            id = R.id.iv_search_entrance;
            ImageView ivSearchEntrance = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchEntrance == null) {
                break missingId;
            }

            id = R.id.cl_weather_layout;
            ConstraintLayout clWeatherLayout = ViewBindings.findChildViewById(rootView, id);
            if (clWeatherLayout == null) {
                break missingId;
            }

            id = R.id.ll_weather_loading_layout;
            LinearLayout llWeatherLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llWeatherLoadingLayout == null) {
                break missingId;
            }

            id = R.id.ll_show_weather_info_layout;
            LinearLayout llShowWeatherInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (llShowWeatherInfoLayout == null) {
                break missingId;
            }

            id = R.id.iv_weather_icon;
            ImageView ivWeatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivWeatherIcon == null) {
                break missingId;
            }

            id = R.id.tv_weather_info;
            TextView tvWeatherInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvWeatherInfo == null) {
                break missingId;
            }

            id = R.id.ll_get_weather_failure_layout;
            LinearLayout llGetWeatherFailureLayout = ViewBindings.findChildViewById(rootView, id);
            if (llGetWeatherFailureLayout == null) {
                break missingId;
            }

            // Each lookup follows the same pattern: set id, find the view, leave the block on
            // null. A new view must follow this pattern and also be added to the fields, the
            // constructor and the final call in the same position.
            id = R.id.piv_integral_entrance;
            PAGView pivIntegralEntrance = ViewBindings.findChildViewById(rootView, id);
            if (pivIntegralEntrance == null) {
                break missingId;
            }

            id = R.id.piv_integral_entrance_oversea;
            PAGView pivIntegralEntranceOversea = ViewBindings.findChildViewById(rootView, id);
            if (pivIntegralEntranceOversea == null) {
                break missingId;
            }

            id = R.id.cv_search_layout;
            CardView cvSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (cvSearchLayout == null) {
                break missingId;
            }

            id = R.id.cl_push_tips;
            ConstraintLayout clPushTips = ViewBindings.findChildViewById(rootView, id);
            if (clPushTips == null) {
                break missingId;
            }

            id = R.id.ll_push_tips;
            LinearLayout llPushTips = ViewBindings.findChildViewById(rootView, id);
            if (llPushTips == null) {
                break missingId;
            }

            id = R.id.tv_add_device_permission_tips;
            TextView tvAddDevicePermissionTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAddDevicePermissionTips == null) {
                break missingId;
            }

            // The ViewPager-type views are located like any other; nothing here configures
            // adapters or pages, which is left to the code holding the binding.
            id = R.id.viewpager_layout;
            LoopViewPager viewpagerLayout = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerLayout == null) {
                break missingId;
            }

            id = R.id.iv_viewpage_indicator_1;
            ImageView ivViewpageIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (ivViewpageIndicator1 == null) {
                break missingId;
            }

            id = R.id.iv_viewpage_indicator_2;
            ImageView ivViewpageIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (ivViewpageIndicator2 == null) {
                break missingId;
            }

            id = R.id.iv_viewpage_indicator_3;
            ImageView ivViewpageIndicator3 = ViewBindings.findChildViewById(rootView, id);
            if (ivViewpageIndicator3 == null) {
                break missingId;
            }

            id = R.id.ll_group_list_layout;
            LinearLayout llGroupListLayout = ViewBindings.findChildViewById(rootView, id);
            if (llGroupListLayout == null) {
                break missingId;
            }

            id = R.id.tl_group;
            TabLayout tlGroup = ViewBindings.findChildViewById(rootView, id);
            if (tlGroup == null) {
                break missingId;
            }

            id = R.id.cl_group_management;
            ConstraintLayout clGroupManagement = ViewBindings.findChildViewById(rootView, id);
            if (clGroupManagement == null) {
                break missingId;
            }

            id = R.id.fl_device_list_ad_container;
            FrameLayout flDeviceListAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (flDeviceListAdContainer == null) {
                break missingId;
            }

            id = R.id.ll_device_list_no_device_layout;
            LinearLayout llDeviceListNoDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceListNoDeviceLayout == null) {
                break missingId;
            }

            id = R.id.vp_device_list;
            CustomViewPager vpDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (vpDeviceList == null) {
                break missingId;
            }

            // Last of the 34 lookups; only after it succeeds can the constructor call below run.
            id = R.id.cl_bottom_ucloud_ad;
            ConstraintLayout clBottomUcloudAd = ViewBindings.findChildViewById(rootView, id);
            if (clBottomUcloudAd == null) {
                break missingId;
            }

            // Every local is non-null at this point. The cast throws ClassCastException if the
            // inflated root is not a LinearLayout, which is checked only after all lookups.
            return new FragmentDeviceListBinding((LinearLayout) rootView, clTopNoticeFloatView, swipeTopNoticeFloatView, tvTitle, tvContent, refreshLayout, appBarLayout, collapsingToolbarLayout, ivLeftIcon, tvMyHomeTips, ivRightTopRedDot, ivSearchEntrance, clWeatherLayout, llWeatherLoadingLayout, llShowWeatherInfoLayout, ivWeatherIcon, tvWeatherInfo, llGetWeatherFailureLayout, pivIntegralEntrance, pivIntegralEntranceOversea, cvSearchLayout, clPushTips, llPushTips, tvAddDevicePermissionTips, viewpagerLayout, ivViewpageIndicator1, ivViewpageIndicator2, ivViewpageIndicator3, llGroupListLayout, tlGroup, clGroupManagement, flDeviceListAdContainer, llDeviceListNoDeviceLayout, vpDeviceList, clBottomUcloudAd);
        }
        // Example: if R.id.tl_group is absent but every earlier view is found, id equals
        // R.id.tl_group here, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need not declare it; it also escapes from inflate,
        // because inflate returns bind's result directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
