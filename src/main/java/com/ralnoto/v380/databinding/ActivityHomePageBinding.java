/*
 * Wraps the view tree of the activity_home_page layout so callers reach its children through typed
 * final fields instead of repeated id lookups. Either inflate overload builds the tree with a
 * LayoutInflater, may add it to a parent, and hands the root to bind; bind can also be called
 * directly on a tree that is already inflated. bind looks up every required child by id in a fixed
 * order and casts each to its field type. Only when all are found does it call the private
 * constructor, which stores them and keeps the root for getRoot. The first missing child stops the
 * sequence and ends in an exception naming that id, so a returned binding never has a null View
 * field.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.widgets.CustomRoundAngleImageView;
import com.brilano.sdk.nativead.api.ATNativeAdView;

import org.libpag.PAGView;

/**
 * Instances hold references only: every field is final and set once by the private constructor,
 * which bind alone calls, so the references show the tree as bind found it. If a view is later
 * removed from or replaced in the hierarchy, the matching field keeps pointing at the old object.
 */
public final class ActivityHomePageBinding implements ViewBinding {
    /**
     * Bound to bottom_tab_bar, the first id bind looks up. The layout must declare a TabLayout or
     * a subclass under that id. If bottom_tab_bar is absent, the error names it no matter what
     * else is missing.
     */
    public final TabLayout bottomTabBar;
    /**
     * Bound to cl_ad_logo, second in the lookup order; the cast in bind passes only for a
     * ConstraintLayout or a subclass at that id.
     */
    public final ConstraintLayout clAdLogo;
    /**
     * Bound to cl_content_layout, third in the lookup order. If both this id and tv_experience are
     * absent, bind stops here, and only cl_content_layout appears in the error.
     */
    public final ConstraintLayout clContentLayout;
    /**
     * Bound to cl_guide_layout_1; a missing view here means cl_guide_layout_2 and every later id
     * are never looked up.
     */
    public final ConstraintLayout clGuideLayout1;
    /**
     * Bound to cl_guide_layout_profile; a view of another class under that id fails the cast in
     * bind rather than being skipped.
     */
    public final ConstraintLayout clGuideLayout2;
    /**
     * Bound to cl_integral_entrance, looked up seventh. Renaming this id in the layout without
     * changing bind makes every later lookup unreachable, since bind stops at the first null.
     */
    public final ConstraintLayout clGuideLayoutProfile;
    /**
     * Bound to cl_integral_guide, which bind looks up directly after cl_integral_entrance.
     */
    public final ConstraintLayout clIntegralEntrance;
    /**
     * Bound to cl_me, ninth in the order, and a separate lookup from cl_me_account_info, which
     * follows it.
     */
    public final ConstraintLayout clIntegralGuide;
    /**
     * Bound to cl_me_account_info. bind requires it like every other id, so a layout variant that
     * leaves it out cannot produce a binding at all.
     */
    public final ConstraintLayout clMe;
    /**
     * Bound to cl_menu_add, looked up eleventh; the matching view must be a ConstraintLayout or a
     * subclass.
     */
    public final ConstraintLayout clMeAccountInfo;
    /**
     * Bound to cl_menu_add_guide. It shares a type with clMenuAdd, so only its position in the
     * constructor call keeps the two apart.
     */
    public final ConstraintLayout clMenuAdd;
    /**
     * Bound to cl_menu_msg; like the other ConstraintLayout fields, it passes the cast only if the
     * layout declares a ConstraintLayout or a subclass there.
     */
    public final ConstraintLayout clMenuAddGuide;
    /**
     * Bound to cl_menu_msg_guide, the lookup that follows cl_menu_msg.
     */
    public final ConstraintLayout clMenuMsg;
    /**
     * Bound to cl_menu_search, fifteenth in the lookup order.
     */
    public final ConstraintLayout clMenuMsgGuide;
    /**
     * Bound to cl_menu_search_guide, the last ConstraintLayout lookup before the LinearLayout at
     * cl_more_menu_guide.
     */
    public final ConstraintLayout clMenuSearch;
    public final ConstraintLayout clMenuSearchGuide;
    /**
     * Bound to cl_more_menu_guide but typed LinearLayout. The layout must declare a LinearLayout
     * or a subclass under that id; a ConstraintLayout there would fail the cast.
     */
    public final LinearLayout clMoreMenuGuide;
    /**
     * Bound to cl_more_menu_layout, looked up right after cl_more_menu_guide.
     */
    public final ConstraintLayout clMoreMenuLayout;
    /**
     * Bound to cl_third_ad_layout, the last ConstraintLayout in the lookup order.
     */
    public final ConstraintLayout clThirdAdLayout;
    /**
     * Bound to cv_integral_bg. The cast targets CustomRoundAngleImageView from the widgets
     * package, so a plain ImageView instance under that id would not pass.
     */
    public final CustomRoundAngleImageView cvIntegralBg;
    /**
     * Bound to fl_ad_container; any FrameLayout subclass at that id passes the cast.
     */
    public final FrameLayout flAdContainer;
    /**
     * Bound to fl_container, looked up right after fl_ad_container.
     */
    public final FrameLayout flContainer;
    /**
     * Bound to gl_1, the first of four Guideline lookups, all required in the same way as views
     * that draw.
     */
    public final Guideline gl1;
    /**
     * Bound to gl_2, looked up after gl_1.
     */
    public final Guideline gl2;
    /**
     * Bound to gl_ad_logo.
     */
    public final Guideline glAdLogo;
    /**
     * Bound to gl_me, the last Guideline lookup before the ImageView ones begin.
     */
    public final Guideline glMe;
    /**
     * Bound to iv_integral_bg_2, the first ImageView lookup. Any ImageView subclass passes, so an
     * ImageButton declared at this id would also be accepted.
     */
    public final ImageView ivIntegralBg2;
    /**
     * Bound to iv_launch_background.
     */
    public final ImageView ivLaunchBackground;
    /**
     * Bound to iv_me_avatar, looked up after iv_launch_background.
     */
    public final ImageView ivMeAvatar;
    /**
     * Bound to iv_menu_add.
     */
    public final ImageView ivMenuAdd;
    /**
     * Bound to iv_menu_add_guide; it has the same type as its neighbours, so a swapped constructor
     * argument would compile without complaint.
     */
    public final ImageView ivMenuAddGuide;
    /**
     * Bound to iv_menu_msg.
     */
    public final ImageView ivMenuMsg;
    /**
     * Bound to iv_menu_msg_guide.
     */
    public final ImageView ivMenuMsgGuide;
    /**
     * Bound to iv_menu_msg_red_dot, looked up between iv_menu_msg_guide and
     * iv_menu_msg_red_dot_guide.
     */
    public final ImageView ivMenuMsgRedDot;
    /**
     * Bound to iv_menu_msg_red_dot_guide.
     */
    public final ImageView ivMenuMsgRedDotGuide;
    /**
     * Bound to iv_menu_search.
     */
    public final ImageView ivMenuSearch;
    /**
     * Bound to iv_menu_search_guide.
     */
    public final ImageView ivMenuSearchGuide;
    /**
     * Bound to iv_top_next, the last ImageView lookup.
     */
    public final ImageView ivTopNext;
    /**
     * Bound to ll_guide_layout, the first of the LinearLayout lookups that follow the ImageView
     * ones.
     */
    public final LinearLayout llGuideLayout;
    /**
     * Bound to ll_homepage_layout, a descendant found by id, held apart from the LinearLayout root
     * that getRoot returns.
     */
    public final LinearLayout llHomepageLayout;
    /**
     * Bound to ll_integral_more.
     */
    public final LinearLayout llIntegralMore;
    /**
     * Bound to ll_more_menu, the lookup just before ll_oversea_ad_tips_layout.
     */
    public final LinearLayout llMoreMenu;
    /**
     * Bound to ll_oversea_ad_tips_layout, the only field typed LinearLayoutCompat.
     */
    public final LinearLayoutCompat llOverseaAdTipsLayout;
    /**
     * Bound to ll_tips_layout; this field and the next three are looked up consecutively in
     * numeric order.
     */
    public final LinearLayout llTipsLayout;
    /**
     * Bound to ll_tips_layout_2.
     */
    public final LinearLayout llTipsLayout2;
    /**
     * Bound to ll_tips_layout_3.
     */
    public final LinearLayout llTipsLayout3;
    /**
     * Bound to ll_tips_layout_4, the last LinearLayout lookup.
     */
    public final LinearLayout llTipsLayout4;
    /**
     * Bound to native_ad_view and typed ATNativeAdView from the imported SDK package.
     */
    public final ATNativeAdView nativeAdView;
    /**
     * Holds the result of LayoutNativeSelf2Binding.bind for the view at native_selfrender_view,
     * not that view itself.
     */
    public final LayoutNativeSelf2Binding nativeSelfrenderView;
    /**
     * Bound to piv_integral_entrance and typed PAGView from org.libpag.
     */
    public final PAGView pivIntegralEntrance;
    /**
     * The root handed to bind, kept private and exposed only through getRoot. Its LinearLayout
     * type is checked by the cast at construction, not by a lookup.
     */
    private final LinearLayout rootView;
    /**
     * Bound to tv_experience, the first TextView lookup. Any TextView subclass passes the cast, so
     * a Button at this id would also be accepted.
     */
    public final TextView tvExperience;
    /**
     * Bound to tv_i_know.
     */
    public final TextView tvIKnow;
    /**
     * Bound to tv_i_know_profile, looked up right after tv_i_know.
     */
    public final TextView tvIKnowProfile;
    /**
     * Bound to tv_integral.
     */
    public final TextView tvIntegral;
    /**
     * Bound to tv_integral_tips.
     */
    public final TextView tvIntegralTips;
    /**
     * Bound to tv_me_account.
     */
    public final TextView tvMeAccount;
    /**
     * Bound to tv_me_device_count_desc.
     */
    public final TextView tvMeDeviceCountDesc;
    /**
     * Bound to tv_my_home_guide_1.
     */
    public final TextView tvMyHomeGuide1;
    /**
     * Bound to tv_my_home_guide_2.
     */
    public final TextView tvMyHomeGuide2;
    /**
     * Bound to tv_my_home_more.
     */
    public final TextView tvMyHomeMore;
    /**
     * Bound to tv_native_skip.
     */
    public final TextView tvNativeSkip;
    /**
     * Bound to tv_personalized_ad_tag, the last TextView lookup.
     */
    public final TextView tvPersonalizedAdTag;
    /**
     * Bound to view_line_buttom_bar, the final lookup. Typed plain View, so presence is its only
     * requirement.
     */
    public final View viewLineButtomBar;

    /**
     * Called only from bind, after every lookup has succeeded. The parameters follow bind's lookup
     * order, with the root first. Many neighbours share a type, such as the ConstraintLayout,
     * ImageView and TextView runs, so swapping two arguments of the same type compiles and
     * silently puts a view in the wrong field. Adding a view means inserting a field, a parameter,
     * an assignment, a lookup and an argument at matching positions.
     */
    private ActivityHomePageBinding(LinearLayout rootView, TabLayout bottomTabBar, ConstraintLayout clAdLogo, ConstraintLayout clContentLayout, ConstraintLayout clGuideLayout1, ConstraintLayout clGuideLayout2, ConstraintLayout clGuideLayoutProfile, ConstraintLayout clIntegralEntrance, ConstraintLayout clIntegralGuide, ConstraintLayout clMe, ConstraintLayout clMeAccountInfo, ConstraintLayout clMenuAdd, ConstraintLayout clMenuAddGuide, ConstraintLayout clMenuMsg, ConstraintLayout clMenuMsgGuide, ConstraintLayout clMenuSearch, ConstraintLayout clMenuSearchGuide, LinearLayout clMoreMenuGuide, ConstraintLayout clMoreMenuLayout, ConstraintLayout clThirdAdLayout, CustomRoundAngleImageView cvIntegralBg, FrameLayout flAdContainer, FrameLayout flContainer, Guideline gl1, Guideline gl2, Guideline glAdLogo, Guideline glMe, ImageView ivIntegralBg2, ImageView ivLaunchBackground, ImageView ivMeAvatar, ImageView ivMenuAdd, ImageView ivMenuAddGuide, ImageView ivMenuMsg, ImageView ivMenuMsgGuide, ImageView ivMenuMsgRedDot, ImageView ivMenuMsgRedDotGuide, ImageView ivMenuSearch, ImageView ivMenuSearchGuide, ImageView ivTopNext, LinearLayout llGuideLayout, LinearLayout llHomepageLayout, LinearLayout llIntegralMore, LinearLayout llMoreMenu, LinearLayoutCompat llOverseaAdTipsLayout, LinearLayout llTipsLayout, LinearLayout llTipsLayout2, LinearLayout llTipsLayout3, LinearLayout llTipsLayout4, ATNativeAdView nativeAdView, LayoutNativeSelf2Binding nativeSelfrenderView, PAGView pivIntegralEntrance, TextView tvExperience, TextView tvIKnow, TextView tvIKnowProfile, TextView tvIntegral, TextView tvIntegralTips, TextView tvMeAccount, TextView tvMeDeviceCountDesc, TextView tvMyHomeGuide1, TextView tvMyHomeGuide2, TextView tvMyHomeMore, TextView tvNativeSkip, TextView tvPersonalizedAdTag, View viewLineButtomBar) {
        // Each assignment only stores a reference; no view is changed, measured or given a
        // listener during construction.
        this.rootView = rootView;
        this.bottomTabBar = bottomTabBar;
        this.clAdLogo = clAdLogo;
        this.clContentLayout = clContentLayout;
        this.clGuideLayout1 = clGuideLayout1;
        this.clGuideLayout2 = clGuideLayout2;
        this.clGuideLayoutProfile = clGuideLayoutProfile;
        this.clIntegralEntrance = clIntegralEntrance;
        this.clIntegralGuide = clIntegralGuide;
        this.clMe = clMe;
        this.clMeAccountInfo = clMeAccountInfo;
        this.clMenuAdd = clMenuAdd;
        this.clMenuAddGuide = clMenuAddGuide;
        this.clMenuMsg = clMenuMsg;
        this.clMenuMsgGuide = clMenuMsgGuide;
        this.clMenuSearch = clMenuSearch;
        this.clMenuSearchGuide = clMenuSearchGuide;
        this.clMoreMenuGuide = clMoreMenuGuide;
        this.clMoreMenuLayout = clMoreMenuLayout;
        this.clThirdAdLayout = clThirdAdLayout;
        this.cvIntegralBg = cvIntegralBg;
        this.flAdContainer = flAdContainer;
        this.flContainer = flContainer;
        this.gl1 = gl1;
        this.gl2 = gl2;
        this.glAdLogo = glAdLogo;
        this.glMe = glMe;
        this.ivIntegralBg2 = ivIntegralBg2;
        this.ivLaunchBackground = ivLaunchBackground;
        this.ivMeAvatar = ivMeAvatar;
        this.ivMenuAdd = ivMenuAdd;
        this.ivMenuAddGuide = ivMenuAddGuide;
        this.ivMenuMsg = ivMenuMsg;
        this.ivMenuMsgGuide = ivMenuMsgGuide;
        this.ivMenuMsgRedDot = ivMenuMsgRedDot;
        this.ivMenuMsgRedDotGuide = ivMenuMsgRedDotGuide;
        this.ivMenuSearch = ivMenuSearch;
        this.ivMenuSearchGuide = ivMenuSearchGuide;
        this.ivTopNext = ivTopNext;
        this.llGuideLayout = llGuideLayout;
        this.llHomepageLayout = llHomepageLayout;
        this.llIntegralMore = llIntegralMore;
        this.llMoreMenu = llMoreMenu;
        this.llOverseaAdTipsLayout = llOverseaAdTipsLayout;
        this.llTipsLayout = llTipsLayout;
        this.llTipsLayout2 = llTipsLayout2;
        this.llTipsLayout3 = llTipsLayout3;
        this.llTipsLayout4 = llTipsLayout4;
        this.nativeAdView = nativeAdView;
        this.nativeSelfrenderView = nativeSelfrenderView;
        this.pivIntegralEntrance = pivIntegralEntrance;
        this.tvExperience = tvExperience;
        this.tvIKnow = tvIKnow;
        this.tvIKnowProfile = tvIKnowProfile;
        this.tvIntegral = tvIntegral;
        this.tvIntegralTips = tvIntegralTips;
        this.tvMeAccount = tvMeAccount;
        this.tvMeDeviceCountDesc = tvMeDeviceCountDesc;
        this.tvMyHomeGuide1 = tvMyHomeGuide1;
        this.tvMyHomeGuide2 = tvMyHomeGuide2;
        this.tvMyHomeMore = tvMyHomeMore;
        this.tvNativeSkip = tvNativeSkip;
        this.tvPersonalizedAdTag = tvPersonalizedAdTag;
        this.viewLineButtomBar = viewLineButtomBar;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout. The value is the root bind received,
     * which was already cast when the binding was built.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Form for callers with no parent: it passes null and false. With no ViewGroup to build
     * LayoutParams from, the inflater does not turn the root element's layout attributes into
     * LayoutParams.
     */
    public static ActivityHomePageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the binding in three steps: inflate, optionally attach, then bind. parent may be null
     * only when attachToParent is false, because attaching calls addView on it.
     */
    public static ActivityHomePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted. When the inflater attaches, it
        // returns the parent instead of the inflated view, and bind needs the layout's own root. A
        // non-null parent still lets the inflater build LayoutParams of the parent's kind for the
        // root.
        View root = inflater.inflate(R.layout.activity_home_page, parent, false);
        if (attachToParent) {
            // The view is added before bind runs. If bind then throws for a missing child, the
            // inflated tree is already inside parent and nothing here removes it.
            parent.addView(root);
        }
        // Whether attached or not, the same inflated root goes to bind, which does all the
        // checking.
        return bind(root);
    }

    /**
     * Accepts any tree that is already inflated, does no inflation or attaching itself, and needs
     * a LinearLayout root whose descendants carry every required id. It either returns a fully
     * populated binding or throws; it never returns null.
     */
    public static ActivityHomePageBinding bind(View rootView) {
        // view and rootView are the same object; below, only view is used, for the lookups, the
        // final cast and the error message.
        View view = rootView;
        // id is reassigned just before each lookup and read again only after the nested ifs. When
        // a lookup fails, id still holds the id that was not found, so the error names the right
        // view without a separate variable per lookup.
        int id = R.id.bottom_tab_bar;
        // findChildViewById yields null when no child carries the id, and casting null never
        // throws, so a missing view reaches the null check below instead of failing at the cast.
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        // Each successful lookup opens the block holding the next one. A null anywhere drops
        // straight out through all the closing braces, so no later id is looked up once one is
        // missing.
        if (tabLayout != null) {
            id = R.id.cl_ad_logo;
            // Every later lookup repeats the same three steps: set id, find and cast, test for
            // null.
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.cl_content_layout;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout2 != null) {
                    id = R.id.cl_guide_layout_1;
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout3 != null) {
                        id = R.id.cl_guide_layout_2;
                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (constraintLayout4 != null) {
                            id = R.id.cl_guide_layout_profile;
                            ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (constraintLayout5 != null) {
                                id = R.id.cl_integral_entrance;
                                ConstraintLayout constraintLayout6 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (constraintLayout6 != null) {
                                    id = R.id.cl_integral_guide;
                                    ConstraintLayout constraintLayout7 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (constraintLayout7 != null) {
                                        id = R.id.cl_me;
                                        ConstraintLayout constraintLayout8 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout8 != null) {
                                            id = R.id.cl_me_account_info;
                                            ConstraintLayout constraintLayout9 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                            if (constraintLayout9 != null) {
                                                id = R.id.cl_menu_add;
                                                ConstraintLayout constraintLayout10 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                if (constraintLayout10 != null) {
                                                    id = R.id.cl_menu_add_guide;
                                                    ConstraintLayout constraintLayout11 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                    if (constraintLayout11 != null) {
                                                        id = R.id.cl_menu_msg;
                                                        ConstraintLayout constraintLayout12 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                        if (constraintLayout12 != null) {
                                                            id = R.id.cl_menu_msg_guide;
                                                            ConstraintLayout constraintLayout13 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                            if (constraintLayout13 != null) {
                                                                id = R.id.cl_menu_search;
                                                                ConstraintLayout constraintLayout14 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                if (constraintLayout14 != null) {
                                                                    id = R.id.cl_menu_search_guide;
                                                                    ConstraintLayout constraintLayout15 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (constraintLayout15 != null) {
                                                                        id = R.id.cl_more_menu_guide;
                                                                        // This cast is to LinearLayout, matching
                                                                        // clMoreMenuGuide's field type. Changing the view
                                                                        // class at cl_more_menu_guide in the layout means
                                                                        // changing this cast, the field and the constructor
                                                                        // parameter together.
                                                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                        if (linearLayout != null) {
                                                                            id = R.id.cl_more_menu_layout;
                                                                            ConstraintLayout constraintLayout16 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                            if (constraintLayout16 != null) {
                                                                                id = R.id.cl_third_ad_layout;
                                                                                ConstraintLayout constraintLayout17 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (constraintLayout17 != null) {
                                                                                    id = R.id.cv_integral_bg;
                                                                                    // The layout must use CustomRoundAngleImageView, or
                                                                                    // a subclass, at cv_integral_bg for this cast to
                                                                                    // pass.
                                                                                    CustomRoundAngleImageView customRoundAngleImageView = (CustomRoundAngleImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (customRoundAngleImageView != null) {
                                                                                        id = R.id.fl_ad_container;
                                                                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                                        if (frameLayout != null) {
                                                                                            id = R.id.fl_container;
                                                                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                                            if (frameLayout2 != null) {
                                                                                                id = R.id.gl_1;
                                                                                                // Guidelines get the same presence check as other
                                                                                                // views, so removing one from the layout makes bind
                                                                                                // throw, naming its id.
                                                                                                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                                                                                                if (guideline != null) {
                                                                                                    id = R.id.gl_2;
                                                                                                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, id);
                                                                                                    if (guideline2 != null) {
                                                                                                        id = R.id.gl_ad_logo;
                                                                                                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(view, id);
                                                                                                        if (guideline3 != null) {
                                                                                                            id = R.id.gl_me;
                                                                                                            Guideline guideline4 = (Guideline) ViewBindings.findChildViewById(view, id);
                                                                                                            if (guideline4 != null) {
                                                                                                                id = R.id.iv_integral_bg_2;
                                                                                                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (imageView != null) {
                                                                                                                    id = R.id.iv_launch_background;
                                                                                                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (imageView2 != null) {
                                                                                                                        id = R.id.iv_me_avatar;
                                                                                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (imageView3 != null) {
                                                                                                                            id = R.id.iv_menu_add;
                                                                                                                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (imageView4 != null) {
                                                                                                                                id = R.id.iv_menu_add_guide;
                                                                                                                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                if (imageView5 != null) {
                                                                                                                                    id = R.id.iv_menu_msg;
                                                                                                                                    ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (imageView6 != null) {
                                                                                                                                        id = R.id.iv_menu_msg_guide;
                                                                                                                                        ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (imageView7 != null) {
                                                                                                                                            id = R.id.iv_menu_msg_red_dot;
                                                                                                                                            ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (imageView8 != null) {
                                                                                                                                                id = R.id.iv_menu_msg_red_dot_guide;
                                                                                                                                                ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (imageView9 != null) {
                                                                                                                                                    id = R.id.iv_menu_search;
                                                                                                                                                    ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (imageView10 != null) {
                                                                                                                                                        id = R.id.iv_menu_search_guide;
                                                                                                                                                        ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (imageView11 != null) {
                                                                                                                                                            id = R.id.iv_top_next;
                                                                                                                                                            ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (imageView12 != null) {
                                                                                                                                                                id = R.id.ll_guide_layout;
                                                                                                                                                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (linearLayout2 != null) {
                                                                                                                                                                    id = R.id.ll_homepage_layout;
                                                                                                                                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (linearLayout3 != null) {
                                                                                                                                                                        id = R.id.ll_integral_more;
                                                                                                                                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (linearLayout4 != null) {
                                                                                                                                                                            id = R.id.ll_more_menu;
                                                                                                                                                                            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (linearLayout5 != null) {
                                                                                                                                                                                id = R.id.ll_oversea_ad_tips_layout;
                                                                                                                                                                                // LinearLayoutCompat does not extend LinearLayout,
                                                                                                                                                                                // so a plain LinearLayout at
                                                                                                                                                                                // ll_oversea_ad_tips_layout fails this cast. The
                                                                                                                                                                                // reverse also holds for the LinearLayout lookups
                                                                                                                                                                                // around it.
                                                                                                                                                                                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (linearLayoutCompat != null) {
                                                                                                                                                                                    id = R.id.ll_tips_layout;
                                                                                                                                                                                    LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (linearLayout6 != null) {
                                                                                                                                                                                        id = R.id.ll_tips_layout_2;
                                                                                                                                                                                        LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (linearLayout7 != null) {
                                                                                                                                                                                            id = R.id.ll_tips_layout_3;
                                                                                                                                                                                            LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (linearLayout8 != null) {
                                                                                                                                                                                                id = R.id.ll_tips_layout_4;
                                                                                                                                                                                                LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (linearLayout9 != null) {
                                                                                                                                                                                                    id = R.id.native_ad_view;
                                                                                                                                                                                                    // The layout must declare ATNativeAdView, or a
                                                                                                                                                                                                    // subclass, at native_ad_view for the cast to pass.
                                                                                                                                                                                                    ATNativeAdView aTNativeAdView = (ATNativeAdView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                    if (aTNativeAdView != null) {
                                                                                                                                                                                                        id = R.id.native_selfrender_view;
                                                                                                                                                                                                        // Left as an uncast View because it is only passed
                                                                                                                                                                                                        // on to LayoutNativeSelf2Binding.bind.
                                                                                                                                                                                                        View findChildViewById = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                        if (findChildViewById != null) {
                                                                                                                                                                                                            // The nested bind runs as soon as its view is found,
                                                                                                                                                                                                            // before the lookups that follow. Anything it throws
                                                                                                                                                                                                            // leaves this method at once, so a failure raised
                                                                                                                                                                                                            // inside that call never reaches the
                                                                                                                                                                                                            // NullPointerException at the end.
                                                                                                                                                                                                            LayoutNativeSelf2Binding bind = LayoutNativeSelf2Binding.bind(findChildViewById);
                                                                                                                                                                                                            id = R.id.piv_integral_entrance;
                                                                                                                                                                                                            // The layout must declare PAGView, or a subclass, at
                                                                                                                                                                                                            // piv_integral_entrance.
                                                                                                                                                                                                            PAGView pAGView = (PAGView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                            if (pAGView != null) {
                                                                                                                                                                                                                id = R.id.tv_experience;
                                                                                                                                                                                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                if (textView != null) {
                                                                                                                                                                                                                    id = R.id.tv_i_know;
                                                                                                                                                                                                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                    if (textView2 != null) {
                                                                                                                                                                                                                        id = R.id.tv_i_know_profile;
                                                                                                                                                                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                        if (textView3 != null) {
                                                                                                                                                                                                                            id = R.id.tv_integral;
                                                                                                                                                                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                            if (textView4 != null) {
                                                                                                                                                                                                                                id = R.id.tv_integral_tips;
                                                                                                                                                                                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                if (textView5 != null) {
                                                                                                                                                                                                                                    id = R.id.tv_me_account;
                                                                                                                                                                                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                    if (textView6 != null) {
                                                                                                                                                                                                                                        id = R.id.tv_me_device_count_desc;
                                                                                                                                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                        if (textView7 != null) {
                                                                                                                                                                                                                                            id = R.id.tv_my_home_guide_1;
                                                                                                                                                                                                                                            TextView textView8 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                            if (textView8 != null) {
                                                                                                                                                                                                                                                id = R.id.tv_my_home_guide_2;
                                                                                                                                                                                                                                                TextView textView9 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                if (textView9 != null) {
                                                                                                                                                                                                                                                    id = R.id.tv_my_home_more;
                                                                                                                                                                                                                                                    TextView textView10 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                    if (textView10 != null) {
                                                                                                                                                                                                                                                        id = R.id.tv_native_skip;
                                                                                                                                                                                                                                                        TextView textView11 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                        if (textView11 != null) {
                                                                                                                                                                                                                                                            id = R.id.tv_personalized_ad_tag;
                                                                                                                                                                                                                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                            if (textView12 != null) {
                                                                                                                                                                                                                                                                id = R.id.view_line_buttom_bar;
                                                                                                                                                                                                                                                                // There is no cast here, so any View class at
                                                                                                                                                                                                                                                                // view_line_buttom_bar is accepted; only its
                                                                                                                                                                                                                                                                // presence is checked.
                                                                                                                                                                                                                                                                View findChildViewById2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                                                                                if (findChildViewById2 != null) {
                                                                                                                                                                                                                                                                    // Reached only when every lookup has succeeded. The
                                                                                                                                                                                                                                                                    // root is cast to LinearLayout here, after all the
                                                                                                                                                                                                                                                                    // child checks, so a root of another class gets
                                                                                                                                                                                                                                                                    // through every lookup and fails only at this point.
                                                                                                                                                                                                                                                                    // The argument order must match the constructor's
                                                                                                                                                                                                                                                                    // parameter order.
                                                                                                                                                                                                                                                                    return new ActivityHomePageBinding((LinearLayout) view, tabLayout, constraintLayout, constraintLayout2, constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, constraintLayout7, constraintLayout8, constraintLayout9, constraintLayout10, constraintLayout11, constraintLayout12, constraintLayout13, constraintLayout14, constraintLayout15, linearLayout, constraintLayout16, constraintLayout17, customRoundAngleImageView, frameLayout, frameLayout2, guideline, guideline2, guideline3, guideline4, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayoutCompat, linearLayout6, linearLayout7, linearLayout8, linearLayout9, aTNativeAdView, bind, pAGView, textView, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, findChildViewById2);
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by dropping out of the nested ifs after a null lookup. If gl_2 is the first
        // missing id, id was last set to it, so the name resolved here through the root's
        // Resources is gl_2's, even when tv_experience and other later ids are missing too, since
        // those were never looked up.
        String resourceName = view.getResources().getResourceName(id);
        // getResourceName gives the full "package:type/entry" form, so a missing tv_i_know reads
        // "Missing required view with ID: com.ralnoto.v380:id/tv_i_know". A
        // NullPointerException is thrown here. A view that exists but has the wrong class fails
        // earlier, with a ClassCastException from the cast at its lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
