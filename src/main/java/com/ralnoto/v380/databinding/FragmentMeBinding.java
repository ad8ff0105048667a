/*
 * Gives typed, non-null access to the views of the fragment_me layout, which are TextViews,
 * ImageViews and ConstraintLayout rows under a LinearLayout root. inflate creates the tree and
 * passes its root to bind. bind finds each child by id in declaration order and constructs the
 * binding only if all of them were found. The first missing view ends the search and raises
 * NullPointerException naming its id, so no partly filled instance is ever returned. Fields are
 * final and set once, so a binding always refers to the one tree it was built from.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_me. bind throws when a bound view is missing, so every field is non-null.
 */
public final class FragmentMeBinding implements ViewBinding {
    /**
     * Layout root, kept private behind getRoot. bind obtains it by casting the view it was given,
     * which is why that view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMeAccount;

    @NonNull
    public final TextView tvMeDeviceCountDesc;

    @NonNull
    public final ImageView ivMeMyMessageNotice;

    @NonNull
    public final TextView tvImDot;

    /**
     * The ConstraintLayout fields refer to whole rows rather than single widgets. This class only
     * stores them and attaches no listeners, so any click handling is set up by whoever holds the
     * binding.
     */
    @NonNull
    public final ConstraintLayout clMeBindAccount;

    @NonNull
    public final ConstraintLayout clMeBindWechat;

    @NonNull
    public final TextView tvWechatBinddingState;

    @NonNull
    public final ImageView ivUcloudAd;

    @NonNull
    public final ConstraintLayout clNormalPlayerSubscribeCloudServiceLayout;

    @NonNull
    public final ConstraintLayout clTheInternetCard;

    @NonNull
    public final TextView tvTheInternetCard;

    @NonNull
    public final ConstraintLayout clIntegralEntrance;

    @NonNull
    public final ConstraintLayout clMeQuestion;

    @NonNull
    public final ConstraintLayout clFeedback;

    @NonNull
    public final TextView tvFeedback;

    @NonNull
    public final ImageView ivHaveUpdata;

    @NonNull
    public final ConstraintLayout clIntroduction;

    @NonNull
    public final ConstraintLayout clOrderManager;

    private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMeAccount, @NonNull TextView tvMeDeviceCountDesc, @NonNull ImageView ivMeMyMessageNotice, @NonNull TextView tvImDot, @NonNull ConstraintLayout clMeBindAccount, @NonNull ConstraintLayout clMeBindWechat, @NonNull TextView tvWechatBinddingState, @NonNull ImageView ivUcloudAd, @NonNull ConstraintLayout clNormalPlayerSubscribeCloudServiceLayout, @NonNull ConstraintLayout clTheInternetCard, @NonNull TextView tvTheInternetCard, @NonNull ConstraintLayout clIntegralEntrance, @NonNull ConstraintLayout clMeQuestion, @NonNull ConstraintLayout clFeedback, @NonNull TextView tvFeedback, @NonNull ImageView ivHaveUpdata, @NonNull ConstraintLayout clIntroduction, @NonNull ConstraintLayout clOrderManager) {
        this.rootView = rootView;
        this.tvMeAccount = tvMeAccount;
        this.tvMeDeviceCountDesc = tvMeDeviceCountDesc;
        this.ivMeMyMessageNotice = ivMeMyMessageNotice;
        this.tvImDot = tvImDot;
        this.clMeBindAccount = clMeBindAccount;
        this.clMeBindWechat = clMeBindWechat;
        this.tvWechatBinddingState = tvWechatBinddingState;
        this.ivUcloudAd = ivUcloudAd;
        this.clNormalPlayerSubscribeCloudServiceLayout = clNormalPlayerSubscribeCloudServiceLayout;
        this.clTheInternetCard = clTheInternetCard;
        this.tvTheInternetCard = tvTheInternetCard;
        this.clIntegralEntrance = clIntegralEntrance;
        this.clMeQuestion = clMeQuestion;
        this.clFeedback = clFeedback;
        this.tvFeedback = tvFeedback;
        this.ivHaveUpdata = ivHaveUpdata;
        this.clIntroduction = clIntroduction;
        this.clOrderManager = clOrderManager;
    }

    /**
     * Returns the exact object passed to bind, so changes made through it act on the displayed
     * hierarchy.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the inflater cannot turn the root's layout_ attributes into LayoutParams,
     * so they apply only once the root is added to a container.
     */
    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the layout root rather than the parent, which bind
        // requires. The parent is still passed so the root's LayoutParams match that container
        // type.
        View root = inflater.inflate(R.layout.fragment_me, parent, false);
        if (attachToParent) {
            // Attaching manually after inflation gives the same hierarchy as attaching during it,
            // and root still names the layout's own top view.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeBinding bind(@NonNull View rootView) {
        // id is assigned immediately before each lookup. After an early break it therefore
        // identifies exactly the view that was missing.
        int id;
        missingId: {
            id = R.id.tv_me_account;
            // The generic result of findChildViewById is cast to TextView at this assignment. A
            // view of an unrelated class with this id raises ClassCastException rather than taking
            // the missing-view path.
            TextView tvMeAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvMeAccount == null) {
                break missingId;
            }

            // Lookups follow field order, and that order decides which id is reported when several
            // are absent. For example, if both tv_me_device_count_desc and cl_order_manager are
            // missing, only tv_me_device_count_desc appears in the message.
            id = R.id.tv_me_device_count_desc;
            TextView tvMeDeviceCountDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvMeDeviceCountDesc == null) {
                break missingId;
            }

            id = R.id.iv_me_my_message_notice;
            ImageView ivMeMyMessageNotice = ViewBindings.findChildViewById(rootView, id);
            if (ivMeMyMessageNotice == null) {
                break missingId;
            }

            id = R.id.tv_im_dot;
            TextView tvImDot = ViewBindings.findChildViewById(rootView, id);
            if (tvImDot == null) {
                break missingId;
            }

            id = R.id.cl_me_bind_account;
            ConstraintLayout clMeBindAccount = ViewBindings.findChildViewById(rootView, id);
            if (clMeBindAccount == null) {
                break missingId;
            }

            id = R.id.cl_me_bind_wechat;
            ConstraintLayout clMeBindWechat = ViewBindings.findChildViewById(rootView, id);
            if (clMeBindWechat == null) {
                break missingId;
            }

            id = R.id.tv_wechat_bindding_state;
            TextView tvWechatBinddingState = ViewBindings.findChildViewById(rootView, id);
            if (tvWechatBinddingState == null) {
                break missingId;
            }

            id = R.id.iv_ucloud_ad;
            ImageView ivUcloudAd = ViewBindings.findChildViewById(rootView, id);
            if (ivUcloudAd == null) {
                break missingId;
            }

            id = R.id.cl_normal_player_subscribe_cloud_service_layout;
            ConstraintLayout clNormalPlayerSubscribeCloudServiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNormalPlayerSubscribeCloudServiceLayout == null) {
                break missingId;
            }

            id = R.id.cl_the_internet_card;
            ConstraintLayout clTheInternetCard = ViewBindings.findChildViewById(rootView, id);
            if (clTheInternetCard == null) {
                break missingId;
            }

            id = R.id.tv_the_internet_card;
            TextView tvTheInternetCard = ViewBindings.findChildViewById(rootView, id);
            if (tvTheInternetCard == null) {
                break missingId;
            }

            id = R.id.cl_integral_entrance;
            ConstraintLayout clIntegralEntrance = ViewBindings.findChildViewById(rootView, id);
            if (clIntegralEntrance == null) {
                break missingId;
            }

            id = R.id.cl_me_question;
            ConstraintLayout clMeQuestion = ViewBindings.findChildViewById(rootView, id);
            if (clMeQuestion == null) {
                break missingId;
            }

            id = R.id.cl_feedback;
            ConstraintLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
            if (clFeedback == null) {
                break missingId;
            }

            id = R.id.tv_feedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }

            id = R.id.iv_have_updata;
            ImageView ivHaveUpdata = ViewBindings.findChildViewById(rootView, id);
            if (ivHaveUpdata == null) {
                break missingId;
            }

            id = R.id.cl_introduction;
            ConstraintLayout clIntroduction = ViewBindings.findChildViewById(rootView, id);
            if (clIntroduction == null) {
                break missingId;
            }

            id = R.id.cl_order_manager;
            ConstraintLayout clOrderManager = ViewBindings.findChildViewById(rootView, id);
            if (clOrderManager == null) {
                break missingId;
            }

            // Runs only after every lookup has succeeded. A root that is not a LinearLayout fails
            // this cast with ClassCastException, even though all children were found.
            return new FragmentMeBinding((LinearLayout) rootView, tvMeAccount, tvMeDeviceCountDesc, ivMeMyMessageNotice, tvImDot, clMeBindAccount, clMeBindWechat, tvWechatBinddingState, ivUcloudAd, clNormalPlayerSubscribeCloudServiceLayout, clTheInternetCard, tvTheInternetCard, clIntegralEntrance, clMeQuestion, clFeedback, tvFeedback, ivHaveUpdata, clIntroduction, clOrderManager);
        }
        // getResourceName turns the int id into its package:type/entry name, such as
        // package:id/tv_me_account, so the message names the view rather than showing a raw
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so neither bind nor inflate declares it. A bad layout fails
        // at binding time instead of at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
