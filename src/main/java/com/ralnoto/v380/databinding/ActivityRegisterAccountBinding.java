/*
 * Wraps the account-registration layout in typed fields so calling code can reach each child view
 * without repeated ID lookups. The two inflate methods build the view tree from the layout
 * resource and pass its root to bind. bind looks up every required child by ID, one after another,
 * and builds the binding only when all of them are found. If one is missing, it throws an
 * exception naming the first missing ID. The nested password-tips section is kept as its own
 * binding object, made by that class's bind from the child view found here. Every field is final
 * and set once in the private constructor, so a binding always refers to the one tree it was made
 * from.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.CustomerPasswordView;

/** Binding for R.layout.activity_register_account. */
public final class ActivityRegisterAccountBinding implements ViewBinding {
    /**
     * Root of the bound tree: the same object bind received, held as a LinearLayout after the cast
     * in bind, and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAccountRegionSelectConfirm;

    @NonNull
    public final CheckBox cbAgreementAndPrivacy;

    @NonNull
    public final ConstraintLayout clAreaRegionListLayout;

    @NonNull
    public final ConstraintLayout clEmailInputLayout;

    @NonNull
    public final ConstraintLayout clPhoneInputLayout;

    @NonNull
    public final ConstraintLayout clRegisterStep1Layout;

    @NonNull
    public final ConstraintLayout clRegisterStep2Layout;

    @NonNull
    public final ConstraintLayout clRegisterStep3Layout;

    @NonNull
    public final ConstraintLayout clSelectRegion;

    @NonNull
    public final EditText etConfirmPwd;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final EditText etRegisterAccountEmail;

    @NonNull
    public final EditText etRegisterAccountPhone;

    /**
     * Typed as the app's own CustomerPasswordView rather than a platform widget, so its API comes
     * from that class, not from EditText.
     */
    @NonNull
    public final CustomerPasswordView etVerificationCode;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCleanConfirmPwd;

    @NonNull
    public final ImageView ivCleanEmail;

    @NonNull
    public final ImageView ivCleanPhone;

    @NonNull
    public final ImageView ivCleanPwd;

    @NonNull
    public final ImageView ivConfirmPwdVisibility;

    @NonNull
    public final ImageView ivPwdVisibility;

    /**
     * Holds a nested binding object, not a view. Its own fields give access to the children of the
     * included section, whose root is the view found under R.id.layout_common_password_tips.
     */
    @NonNull
    public final LayoutCommonPasswordTipsBinding layoutCommonPasswordTips;

    @NonNull
    public final LinearLayout llAgreementAndPrivacyLayout;

    @NonNull
    public final RecyclerView rvAreaRegionList;

    @NonNull
    public final TextView tvAgreementAndPrivacy;

    @NonNull
    public final TextView tvChangeRegisterWay;

    @NonNull
    public final TextView tvNotReceiveVerifyCode;

    @NonNull
    public final TextView tvOnlyWhatsapp;

    @NonNull
    public final TextView tvPhoneRegion;

    @NonNull
    public final TextView tvRegisterRegion;

    @NonNull
    public final TextView tvRegisterTitle;

    @NonNull
    public final TextView tvResend;

    @NonNull
    public final TextView tvResendSms;

    @NonNull
    public final TextView tvResendWhatsapp;

    @NonNull
    public final TextView tvStep1Next;

    @NonNull
    public final TextView tvStep2Next;

    @NonNull
    public final TextView tvStep3Confirm;

    @NonNull
    public final TextView tvTopBar;

    @NonNull
    public final TextView tvVerifyCodeSendTo;

    /**
     * Kept as a plain View because bind looks it up with no narrower type, so only View methods
     * are available on it.
     */
    @NonNull
    public final View viewLine;

    private ActivityRegisterAccountBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccountRegionSelectConfirm, @NonNull CheckBox cbAgreementAndPrivacy, @NonNull ConstraintLayout clAreaRegionListLayout, @NonNull ConstraintLayout clEmailInputLayout, @NonNull ConstraintLayout clPhoneInputLayout, @NonNull ConstraintLayout clRegisterStep1Layout, @NonNull ConstraintLayout clRegisterStep2Layout, @NonNull ConstraintLayout clRegisterStep3Layout, @NonNull ConstraintLayout clSelectRegion, @NonNull EditText etConfirmPwd, @NonNull EditText etPwd, @NonNull EditText etRegisterAccountEmail, @NonNull EditText etRegisterAccountPhone, @NonNull CustomerPasswordView etVerificationCode, @NonNull ImageView ivBack, @NonNull ImageView ivCleanConfirmPwd, @NonNull ImageView ivCleanEmail, @NonNull ImageView ivCleanPhone, @NonNull ImageView ivCleanPwd, @NonNull ImageView ivConfirmPwdVisibility, @NonNull ImageView ivPwdVisibility, @NonNull LayoutCommonPasswordTipsBinding layoutCommonPasswordTips, @NonNull LinearLayout llAgreementAndPrivacyLayout, @NonNull RecyclerView rvAreaRegionList, @NonNull TextView tvAgreementAndPrivacy, @NonNull TextView tvChangeRegisterWay, @NonNull TextView tvNotReceiveVerifyCode, @NonNull TextView tvOnlyWhatsapp, @NonNull TextView tvPhoneRegion, @NonNull TextView tvRegisterRegion, @NonNull TextView tvRegisterTitle, @NonNull TextView tvResend, @NonNull TextView tvResendSms, @NonNull TextView tvResendWhatsapp, @NonNull TextView tvStep1Next, @NonNull TextView tvStep2Next, @NonNull TextView tvStep3Confirm, @NonNull TextView tvTopBar, @NonNull TextView tvVerifyCodeSendTo, @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnAccountRegionSelectConfirm = btnAccountRegionSelectConfirm;
        this.cbAgreementAndPrivacy = cbAgreementAndPrivacy;
        this.clAreaRegionListLayout = clAreaRegionListLayout;
        this.clEmailInputLayout = clEmailInputLayout;
        this.clPhoneInputLayout = clPhoneInputLayout;
        this.clRegisterStep1Layout = clRegisterStep1Layout;
        this.clRegisterStep2Layout = clRegisterStep2Layout;
        this.clRegisterStep3Layout = clRegisterStep3Layout;
        this.clSelectRegion = clSelectRegion;
        this.etConfirmPwd = etConfirmPwd;
        this.etPwd = etPwd;
        this.etRegisterAccountEmail = etRegisterAccountEmail;
        this.etRegisterAccountPhone = etRegisterAccountPhone;
        this.etVerificationCode = etVerificationCode;
        this.ivBack = ivBack;
        this.ivCleanConfirmPwd = ivCleanConfirmPwd;
        this.ivCleanEmail = ivCleanEmail;
        this.ivCleanPhone = ivCleanPhone;
        this.ivCleanPwd = ivCleanPwd;
        this.ivConfirmPwdVisibility = ivConfirmPwdVisibility;
        this.ivPwdVisibility = ivPwdVisibility;
        this.layoutCommonPasswordTips = layoutCommonPasswordTips;
        this.llAgreementAndPrivacyLayout = llAgreementAndPrivacyLayout;
        this.rvAreaRegionList = rvAreaRegionList;
        this.tvAgreementAndPrivacy = tvAgreementAndPrivacy;
        this.tvChangeRegisterWay = tvChangeRegisterWay;
        this.tvNotReceiveVerifyCode = tvNotReceiveVerifyCode;
        this.tvOnlyWhatsapp = tvOnlyWhatsapp;
        this.tvPhoneRegion = tvPhoneRegion;
        this.tvRegisterRegion = tvRegisterRegion;
        this.tvRegisterTitle = tvRegisterTitle;
        this.tvResend = tvResend;
        this.tvResendSms = tvResendSms;
        this.tvResendWhatsapp = tvResendWhatsapp;
        this.tvStep1Next = tvStep1Next;
        this.tvStep2Next = tvStep2Next;
        this.tvStep3Confirm = tvStep3Confirm;
        this.tvTopBar = tvTopBar;
        this.tvVerifyCodeSendTo = tvVerifyCodeSendTo;
        this.viewLine = viewLine;
    }

    /**
     * Returns the same LinearLayout that bind received, so the binding can hand the whole tree to
     * whatever displays it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The returned tree is detached, and its root's
     * layout parameters are not generated from any container.
     */
    @NonNull
    public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and then adds the view by hand. When
        // LayoutInflater attaches, it returns the parent instead of the inflated root, so this
        // keeps the layout root as the value passed to bind. Passing the parent still lets the
        // root's layout parameters be built for that container.
        View root = inflater.inflate(R.layout.activity_register_account, parent, false);
        // When attachToParent is true, parent must be non-null, or the addView call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Can throw the missing-view exception from bind if the inflated layout lacks any required
        // ID, even though inflation itself succeeded.
        return bind(root);
    }

    /**
     * Requires rootView to be the layout's root LinearLayout. A root of any other class fails with
     * a ClassCastException at the final constructor call, after all lookups have passed. Each
     * lookup goes through ViewBindings.findChildViewById, which searches rootView's descendants
     * for the given ID.
     */
    @NonNull
    public static ActivityRegisterAccountBinding bind(@NonNull View rootView) {
        // Always holds the ID currently being looked up, so after a break it still names the view
        // that was not found, and the error message below can report it.
        int id;
        // Labeled block: any break skips the return at the end and falls through to the throw
        // after the block. Finishing every lookup ends in the return instead.
        missingId: {
            id = R.id.btn_account_region_select_confirm;
            // The generic lookup result is cast to Button on assignment. A view of some other
            // class under this ID throws a ClassCastException here instead of taking the
            // missing-ID path. The same holds for every typed lookup below.
            Button btnAccountRegionSelectConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnAccountRegionSelectConfirm == null) {
                break missingId;
            }

            // Lookups run strictly in this written order, so only the first absent ID is ever
            // reported. Those after it are not checked. For example, if tv_resend were absent,
            // every lookup up to tv_register_title would succeed, id would become R.id.tv_resend,
            // the null result would break out, and the error would name tv_resend alone.
            id = R.id.cb_agreement_and_privacy;
            CheckBox cbAgreementAndPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (cbAgreementAndPrivacy == null) {
                break missingId;
            }

            id = R.id.cl_area_region_list_layout;
            ConstraintLayout clAreaRegionListLayout = ViewBindings.findChildViewById(rootView, id);
            if (clAreaRegionListLayout == null) {
                break missingId;
            }

            id = R.id.cl_email_input_layout;
            ConstraintLayout clEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (clEmailInputLayout == null) {
                break missingId;
            }

            id = R.id.cl_phone_input_layout;
            ConstraintLayout clPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPhoneInputLayout == null) {
                break missingId;
            }

            id = R.id.cl_register_step_1_layout;
            ConstraintLayout clRegisterStep1Layout = ViewBindings.findChildViewById(rootView, id);
            if (clRegisterStep1Layout == null) {
                break missingId;
            }

            id = R.id.cl_register_step_2_layout;
            ConstraintLayout clRegisterStep2Layout = ViewBindings.findChildViewById(rootView, id);
            if (clRegisterStep2Layout == null) {
                break missingId;
            }

            id = R.id.cl_register_step_3_layout;
            ConstraintLayout clRegisterStep3Layout = ViewBindings.findChildViewById(rootView, id);
            if (clRegisterStep3Layout == null) {
                break missingId;
            }

            id = R.id.cl_select_region;
            ConstraintLayout clSelectRegion = ViewBindings.findChildViewById(rootView, id);
            if (clSelectRegion == null) {
                break missingId;
            }

            id = R.id.et_confirm_pwd;
            EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPwd == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.et_register_account_email;
            EditText etRegisterAccountEmail = ViewBindings.findChildViewById(rootView, id);
            if (etRegisterAccountEmail == null) {
                break missingId;
            }

            id = R.id.et_register_account_phone;
            EditText etRegisterAccountPhone = ViewBindings.findChildViewById(rootView, id);
            if (etRegisterAccountPhone == null) {
                break missingId;
            }

            id = R.id.et_verification_code;
            // Looked up directly as CustomerPasswordView, so the view under this ID must be that
            // class or a subclass of it.
            CustomerPasswordView etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_clean_confirm_pwd;
            ImageView ivCleanConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanConfirmPwd == null) {
                break missingId;
            }

            id = R.id.iv_clean_email;
            ImageView ivCleanEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanEmail == null) {
                break missingId;
            }

            id = R.id.iv_clean_phone;
            ImageView ivCleanPhone = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanPhone == null) {
                break missingId;
            }

            id = R.id.iv_clean_pwd;
            ImageView ivCleanPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanPwd == null) {
                break missingId;
            }

            id = R.id.iv_confirm_pwd_visibility;
            ImageView ivConfirmPwdVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivConfirmPwdVisibility == null) {
                break missingId;
            }

            id = R.id.iv_pwd_visibility;
            ImageView ivPwdVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivPwdVisibility == null) {
                break missingId;
            }

            id = R.id.layout_common_password_tips;
            // Found as a plain View because it is the root of an included section. It is wrapped
            // in its own binding just below rather than stored directly.
            View layoutCommonPasswordTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommonPasswordTips == null) {
                break missingId;
            }
            // Runs as soon as the section is found, before any later ID is checked. Any exception
            // thrown by the nested bind leaves this method at once, so the remaining lookups never
            // run and this method's own message is never built.
            LayoutCommonPasswordTipsBinding binding_layoutCommonPasswordTips = LayoutCommonPasswordTipsBinding.bind(layoutCommonPasswordTips);

            id = R.id.ll_agreement_and_privacy_layout;
            LinearLayout llAgreementAndPrivacyLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAgreementAndPrivacyLayout == null) {
                break missingId;
            }

            id = R.id.rv_area_region_list;
            RecyclerView rvAreaRegionList = ViewBindings.findChildViewById(rootView, id);
            if (rvAreaRegionList == null) {
                break missingId;
            }

            id = R.id.tv_agreement_and_privacy;
            TextView tvAgreementAndPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreementAndPrivacy == null) {
                break missingId;
            }

            id = R.id.tv_change_register_way;
            TextView tvChangeRegisterWay = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeRegisterWay == null) {
                break missingId;
            }

            id = R.id.tv_not_receive_verify_code;
            TextView tvNotReceiveVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (tvNotReceiveVerifyCode == null) {
                break missingId;
            }

            id = R.id.tv_only_whatsapp;
            TextView tvOnlyWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlyWhatsapp == null) {
                break missingId;
            }

            id = R.id.tv_phone_region;
            TextView tvPhoneRegion = ViewBindings.findChildViewById(rootView, id);
            if (tvPhoneRegion == null) {
                break missingId;
            }

            id = R.id.tv_register_region;
            TextView tvRegisterRegion = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterRegion == null) {
                break missingId;
            }

            id = R.id.tv_register_title;
            TextView tvRegisterTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterTitle == null) {
                break missingId;
            }

            id = R.id.tv_resend;
            TextView tvResend = ViewBindings.findChildViewById(rootView, id);
            if (tvResend == null) {
                break missingId;
            }

            id = R.id.tv_resend_sms;
            TextView tvResendSms = ViewBindings.findChildViewById(rootView, id);
            if (tvResendSms == null) {
                break missingId;
            }

            id = R.id.tv_resend_whatsapp;
            TextView tvResendWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (tvResendWhatsapp == null) {
                break missingId;
            }

            id = R.id.tv_step1_next;
            TextView tvStep1Next = ViewBindings.findChildViewById(rootView, id);
            if (tvStep1Next == null) {
                break missingId;
            }

            id = R.id.tv_step2_next;
            TextView tvStep2Next = ViewBindings.findChildViewById(rootView, id);
            if (tvStep2Next == null) {
                break missingId;
            }

            id = R.id.tv_step3_confirm;
            TextView tvStep3Confirm = ViewBindings.findChildViewById(rootView, id);
            if (tvStep3Confirm == null) {
                break missingId;
            }

            id = R.id.tv_top_bar;
            TextView tvTopBar = ViewBindings.findChildViewById(rootView, id);
            if (tvTopBar == null) {
                break missingId;
            }

            id = R.id.tv_verify_code_send_to;
            TextView tvVerifyCodeSendTo = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCodeSendTo == null) {
                break missingId;
            }

            id = R.id.view_line;
            // A plain View lookup, so any view class under this ID passes the null check.
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only after all lookups succeed, so no argument is null here. The cast of
            // rootView to LinearLayout is the one place where the root's class is checked.
            // Arguments must follow the constructor's parameter order, and the nested section goes
            // in as its binding object, not its view.
            return new ActivityRegisterAccountBinding((LinearLayout) rootView, btnAccountRegionSelectConfirm, cbAgreementAndPrivacy, clAreaRegionListLayout, clEmailInputLayout, clPhoneInputLayout, clRegisterStep1Layout, clRegisterStep2Layout, clRegisterStep3Layout, clSelectRegion, etConfirmPwd, etPwd, etRegisterAccountEmail, etRegisterAccountPhone, etVerificationCode, ivBack, ivCleanConfirmPwd, ivCleanEmail, ivCleanPhone, ivCleanPwd, ivConfirmPwdVisibility, ivPwdVisibility, binding_layoutCommonPasswordTips, llAgreementAndPrivacyLayout, rvAreaRegionList, tvAgreementAndPrivacy, tvChangeRegisterWay, tvNotReceiveVerifyCode, tvOnlyWhatsapp, tvPhoneRegion, tvRegisterRegion, tvRegisterTitle, tvResend, tvResendSms, tvResendWhatsapp, tvStep1Next, tvStep2Next, tvStep3Confirm, tvTopBar, tvVerifyCodeSendTo, viewLine);
        }
        // Reached only through a break, with id still set to the failed lookup's ID.
        // getResourceName turns the number into the full resource name in package:type/entry form,
        // so a missing tv_resend would be reported as com.ralnoto.v380:id/tv_resend.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails with a NullPointerException carrying the resource name, so a layout that lacks a
        // required view fails at bind time, not later when the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
