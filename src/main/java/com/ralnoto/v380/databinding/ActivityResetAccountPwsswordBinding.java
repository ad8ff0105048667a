/*
 * Wraps the inflated tree of R.layout.activity_reset_account_pwssword in one object whose public
 * fields point at its child views, so callers reach them without repeated findViewById calls.
 * Either inflate overload inflates the layout and passes its root to bind. bind looks up each
 * required child in a fixed order and stops at the first absent one. One field,
 * layoutCommonPasswordTips, is itself a binding for an included layout, so its views sit one level
 * deeper. All fields are final and set once in the private constructor, so an instance keeps
 * pointing at the tree it was bound to.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.CustomerPasswordView;

/** Binding for R.layout.activity_reset_account_pwssword. */
public final class ActivityResetAccountPwsswordBinding implements ViewBinding {
    /**
     * Root of the bound tree, exposed only through getRoot. bind casts the given root to
     * LinearLayout, so a layout whose root is another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Containers for the three steps of the reset screen. The binding only holds them and changes
     * no visibility, so showing one step at a time is left to the code that uses this object.
     */
    @NonNull
    public final ConstraintLayout clResetPwdStep1Layout;

    @NonNull
    public final ConstraintLayout clResetPwdStep2Layout;

    @NonNull
    public final ConstraintLayout clResetPwdStep3Layout;

    @NonNull
    public final EditText etConfirmPwd;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final EditText etResetPwdAccount;

    /**
     * Declared as the project's CustomerPasswordView rather than an EditText. bind assigns the
     * found view to this type, so a layout that puts a different widget under et_verification_code
     * fails with ClassCastException during bind.
     */
    @NonNull
    public final CustomerPasswordView etVerificationCode;

    @NonNull
    public final ImageView ivCleanAccount;

    @NonNull
    public final ImageView ivCleanConfirmPwd;

    @NonNull
    public final ImageView ivCleanPwd;

    @NonNull
    public final ImageView ivConfirmPwdVisibility;

    @NonNull
    public final ImageView ivPwdVisibility;

    /**
     * Holds the nested binding built from the included view, not the View itself. Reach the
     * included layout's children through this object's fields.
     */
    @NonNull
    public final LayoutCommonPasswordTipsBinding layoutCommonPasswordTips;

    @NonNull
    public final TextView tvOnlyWhatsapp;

    @NonNull
    public final TextView tvResend;

    @NonNull
    public final TextView tvResendSms;

    @NonNull
    public final TextView tvResendWhatsapp;

    @NonNull
    public final TextView tvSelectAreaCode;

    @NonNull
    public final TextView tvStep1Next;

    @NonNull
    public final TextView tvStep2Next;

    @NonNull
    public final TextView tvStep3Confirm;

    @NonNull
    public final TextView tvVerifyCodeSendTo;

    @NonNull
    public final View viewLine;

    /**
     * Private so that instances come only from bind, which has found every argument before
     * construction.
     */
    private ActivityResetAccountPwsswordBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clResetPwdStep1Layout, @NonNull ConstraintLayout clResetPwdStep2Layout, @NonNull ConstraintLayout clResetPwdStep3Layout, @NonNull EditText etConfirmPwd, @NonNull EditText etPwd, @NonNull EditText etResetPwdAccount, @NonNull CustomerPasswordView etVerificationCode, @NonNull ImageView ivCleanAccount, @NonNull ImageView ivCleanConfirmPwd, @NonNull ImageView ivCleanPwd, @NonNull ImageView ivConfirmPwdVisibility, @NonNull ImageView ivPwdVisibility, @NonNull LayoutCommonPasswordTipsBinding layoutCommonPasswordTips, @NonNull TextView tvOnlyWhatsapp, @NonNull TextView tvResend, @NonNull TextView tvResendSms, @NonNull TextView tvResendWhatsapp, @NonNull TextView tvSelectAreaCode, @NonNull TextView tvStep1Next, @NonNull TextView tvStep2Next, @NonNull TextView tvStep3Confirm, @NonNull TextView tvVerifyCodeSendTo, @NonNull View viewLine) {
        this.rootView = rootView;
        this.clResetPwdStep1Layout = clResetPwdStep1Layout;
        this.clResetPwdStep2Layout = clResetPwdStep2Layout;
        this.clResetPwdStep3Layout = clResetPwdStep3Layout;
        this.etConfirmPwd = etConfirmPwd;
        this.etPwd = etPwd;
        this.etResetPwdAccount = etResetPwdAccount;
        this.etVerificationCode = etVerificationCode;
        this.ivCleanAccount = ivCleanAccount;
        this.ivCleanConfirmPwd = ivCleanConfirmPwd;
        this.ivCleanPwd = ivCleanPwd;
        this.ivConfirmPwdVisibility = ivConfirmPwdVisibility;
        this.ivPwdVisibility = ivPwdVisibility;
        this.layoutCommonPasswordTips = layoutCommonPasswordTips;
        this.tvOnlyWhatsapp = tvOnlyWhatsapp;
        this.tvResend = tvResend;
        this.tvResendSms = tvResendSms;
        this.tvResendWhatsapp = tvResendWhatsapp;
        this.tvSelectAreaCode = tvSelectAreaCode;
        this.tvStep1Next = tvStep1Next;
        this.tvStep2Next = tvStep2Next;
        this.tvStep3Confirm = tvStep3Confirm;
        this.tvVerifyCodeSendTo = tvVerifyCodeSendTo;
        this.viewLine = viewLine;
    }

    /**
     * Returns the same LinearLayout on each call. This is the view to show or attach.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no parent-derived layout
     * parameters. The caller must then add getRoot to a container itself.
     */
    @NonNull
    public static ActivityResetAccountPwsswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true needs a non-null parent, because parent.addView is called on
     * it directly.
     */
    @NonNull
    public static ActivityResetAccountPwsswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses attachToRoot false even when attaching, because LayoutInflater would otherwise
        // return the parent instead of the new root. The parent still supplies layout parameters,
        // and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_reset_account_pwssword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout that holds every view looked up below. Otherwise a
     * NullPointerException names the first missing id.
     */
    @NonNull
    public static ActivityResetAccountPwsswordBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a break the code below the block
        // knows which view was absent.
        int id;
        // Each lookup that finds nothing breaks out of this labeled block and skips the
        // constructor call; reaching the end of the block is the only path that returns. Lookups
        // run in the order written, so if both et_pwd and tv_resend are absent, the exception
        // reports et_pwd.
        missingId: {
            id = R.id.cl_reset_pwd_step_1_layout;
            // findChildViewById searches the views beneath rootView, not rootView itself.
            ConstraintLayout clResetPwdStep1Layout = ViewBindings.findChildViewById(rootView, id);
            if (clResetPwdStep1Layout == null) {
                break missingId;
            }

            id = R.id.cl_reset_pwd_step_2_layout;
            ConstraintLayout clResetPwdStep2Layout = ViewBindings.findChildViewById(rootView, id);
            if (clResetPwdStep2Layout == null) {
                break missingId;
            }

            id = R.id.cl_reset_pwd_step_3_layout;
            ConstraintLayout clResetPwdStep3Layout = ViewBindings.findChildViewById(rootView, id);
            if (clResetPwdStep3Layout == null) {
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

            id = R.id.et_reset_pwd_account;
            EditText etResetPwdAccount = ViewBindings.findChildViewById(rootView, id);
            if (etResetPwdAccount == null) {
                break missingId;
            }

            id = R.id.et_verification_code;
            CustomerPasswordView etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.iv_clean_account;
            ImageView ivCleanAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanAccount == null) {
                break missingId;
            }

            id = R.id.iv_clean_confirm_pwd;
            ImageView ivCleanConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanConfirmPwd == null) {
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

            // Looked up as a plain View because it is the root of an included layout. It is turned
            // into a binding only once it is known to be present.
            id = R.id.layout_common_password_tips;
            View layoutCommonPasswordTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommonPasswordTips == null) {
                break missingId;
            }
            LayoutCommonPasswordTipsBinding binding_layoutCommonPasswordTips = LayoutCommonPasswordTipsBinding.bind(layoutCommonPasswordTips);

            id = R.id.tv_only_whatsapp;
            TextView tvOnlyWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlyWhatsapp == null) {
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

            id = R.id.tv_select_area_code;
            TextView tvSelectAreaCode = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAreaCode == null) {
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

            id = R.id.tv_verify_code_send_to;
            TextView tvVerifyCodeSendTo = ViewBindings.findChildViewById(rootView, id);
            if (tvVerifyCodeSendTo == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Passes the nested tips binding, not the raw included View, in the
            // layoutCommonPasswordTips slot.
            return new ActivityResetAccountPwsswordBinding((LinearLayout) rootView, clResetPwdStep1Layout, clResetPwdStep2Layout, clResetPwdStep3Layout, etConfirmPwd, etPwd, etResetPwdAccount, etVerificationCode, ivCleanAccount, ivCleanConfirmPwd, ivCleanPwd, ivConfirmPwdVisibility, ivPwdVisibility, binding_layoutCommonPasswordTips, tvOnlyWhatsapp, tvResend, tvResendSms, tvResendWhatsapp, tvSelectAreaCode, tvStep1Next, tvStep2Next, tvStep3Confirm, tvVerifyCodeSendTo, viewLine);
        }
        // Reached only after a break. getResourceName turns the numeric id into its full resource
        // name, so a missing tv_resend is reported by that name rather than as an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
