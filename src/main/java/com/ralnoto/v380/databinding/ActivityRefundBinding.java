/*
 * Binds the refund screen: a LinearLayout root plus forty-seven required descendants, the first a
 * nested CommonTopBarNew2Binding and the rest plain widgets. By name prefix they form an
 * after-sale form with a reason picker, a description-and-claim area, four sections that each
 * repeat package name, order number, pay type, time and price TextViews, and four trailing
 * refund-info TextViews. inflate creates the tree and delegates to bind. bind resolves each id in
 * declaration order, builds the binding only when every id is present, and otherwise throws naming
 * the first absent id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Binding for R.layout.activity_refund. Every public field is non-null on a returned instance.
 */
public final class ActivityRefundBinding implements ViewBinding {
    /**
     * The root passed to bind, stored after its cast to LinearLayout and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The first field and the first id checked; it holds a nested binding built from the
     * common_top_bar view, not the view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * One of four ScrollView fields, with svRefundDescription, svRefundFail and svRefundSuccess.
     * Each id must resolve to a ScrollView or a subclass, or the cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ScrollView svRefundAfterSale;

    @NonNull
    public final TextView tvRefundPackage;

    @NonNull
    public final TextView tvSelectRefundReasonTitle;

    /**
     * Typed RelativeLayout, so rl_select_refund_reason must be a RelativeLayout or a subclass in
     * the layout.
     */
    @NonNull
    public final RelativeLayout rlSelectRefundReason;

    @NonNull
    public final TextView tvRefundReason;

    @NonNull
    public final ImageView ivRefundReasonDropdown;

    /**
     * One of two EditText fields, with etContactInformation; the binding exposes them but attaches
     * no listeners or input filters.
     */
    @NonNull
    public final EditText etDescribeRefundReason;

    @NonNull
    public final TextView tvTextLength;

    @NonNull
    public final TextView tvContactInformationTitle;

    @NonNull
    public final EditText etContactInformation;

    @NonNull
    public final ScrollView svRefundDescription;

    /**
     * tvRefundDescriptionContent1 to 3 map to ids ending _1 to _3 and are checked in ascending
     * order, so the lowest absent number is the one reported.
     */
    @NonNull
    public final TextView tvRefundDescriptionContent1;

    @NonNull
    public final TextView tvRefundDescriptionContent2;

    @NonNull
    public final TextView tvRefundDescriptionContent3;

    /**
     * The claim fields map to tv_refund_claim_1 through tv_refund_claim_4, checked in ascending
     * order after the three description contents.
     */
    @NonNull
    public final TextView tvRefundClaim1;

    @NonNull
    public final TextView tvRefundClaim2;

    @NonNull
    public final TextView tvRefundClaim3;

    @NonNull
    public final TextView tvRefundClaim4;

    /**
     * A LinearLayout that opens the schedule group; its five TextViews follow it in both
     * declaration and lookup order.
     */
    @NonNull
    public final LinearLayout llRefundSchedule;

    /**
     * The schedule, fail, submit-success and success groups each hold five TextViews in the same
     * order (package name, order number, pay type, time, price) under different id prefixes. Code
     * that fills one group can mirror another, but each field points at its own view.
     */
    @NonNull
    public final TextView tvSchedulePackageName;

    @NonNull
    public final TextView tvScheduleOrderNumber;

    @NonNull
    public final TextView tvSchedulePayType;

    @NonNull
    public final TextView tvScheduleTime;

    @NonNull
    public final TextView tvSchedulePrice;

    /**
     * The fail and success groups open with a ScrollView, while the schedule and submit-success
     * groups open with a LinearLayout. The container types differ even though the child sets
     * match.
     */
    @NonNull
    public final ScrollView svRefundFail;

    @NonNull
    public final TextView tvFailPackageName;

    @NonNull
    public final TextView tvFailOrderNumber;

    @NonNull
    public final TextView tvFailPayType;

    @NonNull
    public final TextView tvFailTime;

    @NonNull
    public final TextView tvFailPrice;

    @NonNull
    public final LinearLayout llRefundSubmitSuccess;

    @NonNull
    public final TextView tvSubmitSuccessPackageName;

    @NonNull
    public final TextView tvSubmitSuccessOrderNumber;

    @NonNull
    public final TextView tvSubmitSuccessPayType;

    @NonNull
    public final TextView tvSubmitSuccessTime;

    @NonNull
    public final TextView tvSubmitSuccessPrice;

    @NonNull
    public final ScrollView svRefundSuccess;

    @NonNull
    public final TextView tvSuccessPackageName;

    @NonNull
    public final TextView tvSuccessOrderNumber;

    @NonNull
    public final TextView tvSuccessPayType;

    @NonNull
    public final TextView tvSuccessTime;

    @NonNull
    public final TextView tvSuccessPrice;

    /**
     * The last four fields have no container field of their own and are looked up after the whole
     * success group.
     */
    @NonNull
    public final TextView tvRefundInfoOrderNumber;

    @NonNull
    public final TextView tvRefundInfoTime;

    @NonNull
    public final TextView tvRefundInfoWay;

    @NonNull
    public final TextView tvRefundInfoSerialNumber;

    /**
     * Receives the root and forty-seven children by position, in field order. With dozens of
     * same-typed TextView parameters, a reordering here or in bind's call would compile cleanly
     * but point fields at the wrong views.
     */
    private ActivityRefundBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ScrollView svRefundAfterSale, @NonNull TextView tvRefundPackage, @NonNull TextView tvSelectRefundReasonTitle, @NonNull RelativeLayout rlSelectRefundReason, @NonNull TextView tvRefundReason, @NonNull ImageView ivRefundReasonDropdown, @NonNull EditText etDescribeRefundReason, @NonNull TextView tvTextLength, @NonNull TextView tvContactInformationTitle, @NonNull EditText etContactInformation, @NonNull ScrollView svRefundDescription, @NonNull TextView tvRefundDescriptionContent1, @NonNull TextView tvRefundDescriptionContent2, @NonNull TextView tvRefundDescriptionContent3, @NonNull TextView tvRefundClaim1, @NonNull TextView tvRefundClaim2, @NonNull TextView tvRefundClaim3, @NonNull TextView tvRefundClaim4, @NonNull LinearLayout llRefundSchedule, @NonNull TextView tvSchedulePackageName, @NonNull TextView tvScheduleOrderNumber, @NonNull TextView tvSchedulePayType, @NonNull TextView tvScheduleTime, @NonNull TextView tvSchedulePrice, @NonNull ScrollView svRefundFail, @NonNull TextView tvFailPackageName, @NonNull TextView tvFailOrderNumber, @NonNull TextView tvFailPayType, @NonNull TextView tvFailTime, @NonNull TextView tvFailPrice, @NonNull LinearLayout llRefundSubmitSuccess, @NonNull TextView tvSubmitSuccessPackageName, @NonNull TextView tvSubmitSuccessOrderNumber, @NonNull TextView tvSubmitSuccessPayType, @NonNull TextView tvSubmitSuccessTime, @NonNull TextView tvSubmitSuccessPrice, @NonNull ScrollView svRefundSuccess, @NonNull TextView tvSuccessPackageName, @NonNull TextView tvSuccessOrderNumber, @NonNull TextView tvSuccessPayType, @NonNull TextView tvSuccessTime, @NonNull TextView tvSuccessPrice, @NonNull TextView tvRefundInfoOrderNumber, @NonNull TextView tvRefundInfoTime, @NonNull TextView tvRefundInfoWay, @NonNull TextView tvRefundInfoSerialNumber) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.svRefundAfterSale = svRefundAfterSale;
        this.tvRefundPackage = tvRefundPackage;
        this.tvSelectRefundReasonTitle = tvSelectRefundReasonTitle;
        this.rlSelectRefundReason = rlSelectRefundReason;
        this.tvRefundReason = tvRefundReason;
        this.ivRefundReasonDropdown = ivRefundReasonDropdown;
        this.etDescribeRefundReason = etDescribeRefundReason;
        this.tvTextLength = tvTextLength;
        this.tvContactInformationTitle = tvContactInformationTitle;
        this.etContactInformation = etContactInformation;
        this.svRefundDescription = svRefundDescription;
        this.tvRefundDescriptionContent1 = tvRefundDescriptionContent1;
        this.tvRefundDescriptionContent2 = tvRefundDescriptionContent2;
        this.tvRefundDescriptionContent3 = tvRefundDescriptionContent3;
        this.tvRefundClaim1 = tvRefundClaim1;
        this.tvRefundClaim2 = tvRefundClaim2;
        this.tvRefundClaim3 = tvRefundClaim3;
        this.tvRefundClaim4 = tvRefundClaim4;
        this.llRefundSchedule = llRefundSchedule;
        this.tvSchedulePackageName = tvSchedulePackageName;
        this.tvScheduleOrderNumber = tvScheduleOrderNumber;
        this.tvSchedulePayType = tvSchedulePayType;
        this.tvScheduleTime = tvScheduleTime;
        this.tvSchedulePrice = tvSchedulePrice;
        this.svRefundFail = svRefundFail;
        this.tvFailPackageName = tvFailPackageName;
        this.tvFailOrderNumber = tvFailOrderNumber;
        this.tvFailPayType = tvFailPayType;
        this.tvFailTime = tvFailTime;
        this.tvFailPrice = tvFailPrice;
        this.llRefundSubmitSuccess = llRefundSubmitSuccess;
        this.tvSubmitSuccessPackageName = tvSubmitSuccessPackageName;
        this.tvSubmitSuccessOrderNumber = tvSubmitSuccessOrderNumber;
        this.tvSubmitSuccessPayType = tvSubmitSuccessPayType;
        this.tvSubmitSuccessTime = tvSubmitSuccessTime;
        this.tvSubmitSuccessPrice = tvSubmitSuccessPrice;
        this.svRefundSuccess = svRefundSuccess;
        this.tvSuccessPackageName = tvSuccessPackageName;
        this.tvSuccessOrderNumber = tvSuccessOrderNumber;
        this.tvSuccessPayType = tvSuccessPayType;
        this.tvSuccessTime = tvSuccessTime;
        this.tvSuccessPrice = tvSuccessPrice;
        this.tvRefundInfoOrderNumber = tvRefundInfoOrderNumber;
        this.tvRefundInfoTime = tvRefundInfoTime;
        this.tvRefundInfoWay = tvRefundInfoWay;
        this.tvRefundInfoSerialNumber = tvRefundInfoSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored root; repeated calls return the same instance.
        return rootView;
    }

    @NonNull
    public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, delegating to the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root bind needs, while a
        // non-null parent still shapes its layout params.
        View root = inflater.inflate(R.layout.activity_refund, parent, false);
        // Attaching is explicit; true with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the new tree right away, so an absent required id surfaces during inflate.
        return bind(root);
    }

    @NonNull
    public static ActivityRefundBinding bind(@NonNull View rootView) {
        // Rewritten before every lookup; after a break it still holds the id that returned null.
        int id;
        // Any break out of this labelled block skips the constructor and reaches the exception
        // code.
        missingId: {
            id = R.id.common_top_bar;
            // The top bar is checked first, so if it is absent no other id is examined.
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // The nested binding is created here, before any of the forty-six remaining lookups.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.sv_refund_after_sale;
            // The after-sale ScrollView is the first plain widget checked, right after the top
            // bar.
            ScrollView svRefundAfterSale = ViewBindings.findChildViewById(rootView, id);
            if (svRefundAfterSale == null) {
                break missingId;
            }

            id = R.id.tv_refund_package;
            TextView tvRefundPackage = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundPackage == null) {
                break missingId;
            }

            id = R.id.tv_select_refund_reason_title;
            TextView tvSelectRefundReasonTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectRefundReasonTitle == null) {
                break missingId;
            }

            id = R.id.rl_select_refund_reason;
            // The assignment casts to RelativeLayout, so a view of another class with this id
            // fails here with ClassCastException.
            RelativeLayout rlSelectRefundReason = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectRefundReason == null) {
                break missingId;
            }

            id = R.id.tv_refund_reason;
            TextView tvRefundReason = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundReason == null) {
                break missingId;
            }

            id = R.id.iv_refund_reason_dropdown;
            ImageView ivRefundReasonDropdown = ViewBindings.findChildViewById(rootView, id);
            if (ivRefundReasonDropdown == null) {
                break missingId;
            }

            id = R.id.et_describe_refund_reason;
            // Must resolve to an EditText; a plain TextView with this id would fail the cast.
            EditText etDescribeRefundReason = ViewBindings.findChildViewById(rootView, id);
            if (etDescribeRefundReason == null) {
                break missingId;
            }

            id = R.id.tv_text_length;
            TextView tvTextLength = ViewBindings.findChildViewById(rootView, id);
            if (tvTextLength == null) {
                break missingId;
            }

            id = R.id.tv_contact_information_title;
            TextView tvContactInformationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContactInformationTitle == null) {
                break missingId;
            }

            id = R.id.et_contact_information;
            EditText etContactInformation = ViewBindings.findChildViewById(rootView, id);
            if (etContactInformation == null) {
                break missingId;
            }

            id = R.id.sv_refund_description;
            ScrollView svRefundDescription = ViewBindings.findChildViewById(rootView, id);
            if (svRefundDescription == null) {
                break missingId;
            }

            id = R.id.tv_refund_description_content_1;
            // Starts the three numbered description lookups, which run in the order _1, _2, _3.
            TextView tvRefundDescriptionContent1 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundDescriptionContent1 == null) {
                break missingId;
            }

            id = R.id.tv_refund_description_content_2;
            TextView tvRefundDescriptionContent2 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundDescriptionContent2 == null) {
                break missingId;
            }

            id = R.id.tv_refund_description_content_3;
            TextView tvRefundDescriptionContent3 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundDescriptionContent3 == null) {
                break missingId;
            }

            id = R.id.tv_refund_claim_1;
            // Starts the four numbered claim lookups; for example, with _1 and _2 present and _3
            // absent, the error names tv_refund_claim_3.
            TextView tvRefundClaim1 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundClaim1 == null) {
                break missingId;
            }

            id = R.id.tv_refund_claim_2;
            TextView tvRefundClaim2 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundClaim2 == null) {
                break missingId;
            }

            id = R.id.tv_refund_claim_3;
            TextView tvRefundClaim3 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundClaim3 == null) {
                break missingId;
            }

            id = R.id.tv_refund_claim_4;
            TextView tvRefundClaim4 = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundClaim4 == null) {
                break missingId;
            }

            id = R.id.ll_refund_schedule;
            // Opens the schedule group; its container is checked before its five TextViews.
            LinearLayout llRefundSchedule = ViewBindings.findChildViewById(rootView, id);
            if (llRefundSchedule == null) {
                break missingId;
            }

            id = R.id.tv_schedule_package_name;
            TextView tvSchedulePackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvSchedulePackageName == null) {
                break missingId;
            }

            id = R.id.tv_schedule_order_number;
            TextView tvScheduleOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduleOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_schedule_pay_type;
            TextView tvSchedulePayType = ViewBindings.findChildViewById(rootView, id);
            if (tvSchedulePayType == null) {
                break missingId;
            }

            id = R.id.tv_schedule_time;
            TextView tvScheduleTime = ViewBindings.findChildViewById(rootView, id);
            if (tvScheduleTime == null) {
                break missingId;
            }

            id = R.id.tv_schedule_price;
            TextView tvSchedulePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSchedulePrice == null) {
                break missingId;
            }

            id = R.id.sv_refund_fail;
            // The fail group's ScrollView is resolved before its five TextViews, mirroring the
            // schedule group.
            ScrollView svRefundFail = ViewBindings.findChildViewById(rootView, id);
            if (svRefundFail == null) {
                break missingId;
            }

            id = R.id.tv_fail_package_name;
            TextView tvFailPackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvFailPackageName == null) {
                break missingId;
            }

            id = R.id.tv_fail_order_number;
            TextView tvFailOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvFailOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_fail_pay_type;
            TextView tvFailPayType = ViewBindings.findChildViewById(rootView, id);
            if (tvFailPayType == null) {
                break missingId;
            }

            id = R.id.tv_fail_time;
            TextView tvFailTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFailTime == null) {
                break missingId;
            }

            id = R.id.tv_fail_price;
            TextView tvFailPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvFailPrice == null) {
                break missingId;
            }

            id = R.id.ll_refund_submit_success;
            // The submit-success container is resolved as a LinearLayout, unlike the ScrollViews
            // of the fail and success groups.
            LinearLayout llRefundSubmitSuccess = ViewBindings.findChildViewById(rootView, id);
            if (llRefundSubmitSuccess == null) {
                break missingId;
            }

            id = R.id.tv_submit_success_package_name;
            TextView tvSubmitSuccessPackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitSuccessPackageName == null) {
                break missingId;
            }

            id = R.id.tv_submit_success_order_number;
            TextView tvSubmitSuccessOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitSuccessOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_submit_success_pay_type;
            TextView tvSubmitSuccessPayType = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitSuccessPayType == null) {
                break missingId;
            }

            id = R.id.tv_submit_success_time;
            TextView tvSubmitSuccessTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitSuccessTime == null) {
                break missingId;
            }

            id = R.id.tv_submit_success_price;
            TextView tvSubmitSuccessPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitSuccessPrice == null) {
                break missingId;
            }

            id = R.id.sv_refund_success;
            // The success group's ScrollView is checked after all five submit-success TextViews.
            ScrollView svRefundSuccess = ViewBindings.findChildViewById(rootView, id);
            if (svRefundSuccess == null) {
                break missingId;
            }

            id = R.id.tv_success_package_name;
            TextView tvSuccessPackageName = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessPackageName == null) {
                break missingId;
            }

            id = R.id.tv_success_order_number;
            TextView tvSuccessOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_success_pay_type;
            TextView tvSuccessPayType = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessPayType == null) {
                break missingId;
            }

            id = R.id.tv_success_time;
            TextView tvSuccessTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessTime == null) {
                break missingId;
            }

            id = R.id.tv_success_price;
            TextView tvSuccessPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessPrice == null) {
                break missingId;
            }

            id = R.id.tv_refund_info_order_number;
            // Begins the four refund-info lookups, the last group in the order.
            TextView tvRefundInfoOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundInfoOrderNumber == null) {
                break missingId;
            }

            id = R.id.tv_refund_info_time;
            TextView tvRefundInfoTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundInfoTime == null) {
                break missingId;
            }

            id = R.id.tv_refund_info_way;
            TextView tvRefundInfoWay = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundInfoWay == null) {
                break missingId;
            }

            id = R.id.tv_refund_info_serial_number;
            // Last lookup: tv_refund_info_serial_number is reported only when all forty-six
            // earlier ids were found.
            TextView tvRefundInfoSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRefundInfoSerialNumber == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, and the cast requires rootView
            // to be a LinearLayout.
            return new ActivityRefundBinding((LinearLayout) rootView, binding_commonTopBar, svRefundAfterSale, tvRefundPackage, tvSelectRefundReasonTitle, rlSelectRefundReason, tvRefundReason, ivRefundReasonDropdown, etDescribeRefundReason, tvTextLength, tvContactInformationTitle, etContactInformation, svRefundDescription, tvRefundDescriptionContent1, tvRefundDescriptionContent2, tvRefundDescriptionContent3, tvRefundClaim1, tvRefundClaim2, tvRefundClaim3, tvRefundClaim4, llRefundSchedule, tvSchedulePackageName, tvScheduleOrderNumber, tvSchedulePayType, tvScheduleTime, tvSchedulePrice, svRefundFail, tvFailPackageName, tvFailOrderNumber, tvFailPayType, tvFailTime, tvFailPrice, llRefundSubmitSuccess, tvSubmitSuccessPackageName, tvSubmitSuccessOrderNumber, tvSubmitSuccessPayType, tvSubmitSuccessTime, tvSubmitSuccessPrice, svRefundSuccess, tvSuccessPackageName, tvSuccessOrderNumber, tvSuccessPayType, tvSuccessTime, tvSuccessPrice, tvRefundInfoOrderNumber, tvRefundInfoTime, tvRefundInfoWay, tvRefundInfoSerialNumber);
        }
        // Example: if sv_refund_fail is absent, the break leaves id at R.id.sv_refund_fail, and
        // getResourceName yields a name ending in id/sv_refund_fail.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the absent view as a NullPointerException whose message is the prefix followed
        // by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
