/*
 * Binds activity_common_setting_reset_password to fifteen public fields: thirteen views found
 * directly and two nested bindings for included layouts, the password tips block and the top bar.
 * inflate builds the tree and calls bind, which searches for each id in a fixed order. Each
 * included view is wrapped in its own binding class as soon as it is found. The object is built
 * only when nothing is missing; otherwise bind throws a NullPointerException naming the first id
 * that had no view.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_common_setting_reset_password. */
public final class ActivityCommonSettingResetPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCommonSettingConfirmPwd;

    @NonNull
    public final EditText etCommonSettingConfirmPwd;

    @NonNull
    public final EditText etCommonSettingNewPwd;

    @NonNull
    public final EditText etCommonSettingOldPwd;

    @NonNull
    public final ImageView ivCommonSettingCleanConfirmPwd;

    @NonNull
    public final ImageView ivCommonSettingCleanNewPwd;

    @NonNull
    public final ImageView ivCommonSettingCleanOldPwd;

    @NonNull
    public final ImageView ivCommonSettingConfirmPwdVisibility;

    @NonNull
    public final ImageView ivCommonSettingNewPwdVisibility;

    @NonNull
    public final ImageView ivCommonSettingOldPwdVisibility;

    /**
     * Nested binding built from the view with id layout_common_password_tips; its own fields
     * expose the included layout's children.
     */
    @NonNull
    public final LayoutCommonPasswordTipsBinding layoutCommonPasswordTips;

    @NonNull
    public final LinearLayout llCommonSettingInputPwdErr;

    /**
     * Nested binding of the top bar include found under rl_common_top_bar, not the include's view.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final ScrollView svLayout;

    @NonNull
    public final TextView txtCommonSettingInputPwdErr;

    /**
     * Sixteen parameters, with three EditText and six ImageView among them. bind passes them
     * positionally, so when adding or moving a view keep that call in step with this list, since a
     * swap of same-typed arguments still compiles.
     */
    private ActivityCommonSettingResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnCommonSettingConfirmPwd, @NonNull EditText etCommonSettingConfirmPwd, @NonNull EditText etCommonSettingNewPwd, @NonNull EditText etCommonSettingOldPwd, @NonNull ImageView ivCommonSettingCleanConfirmPwd, @NonNull ImageView ivCommonSettingCleanNewPwd, @NonNull ImageView ivCommonSettingCleanOldPwd, @NonNull ImageView ivCommonSettingConfirmPwdVisibility, @NonNull ImageView ivCommonSettingNewPwdVisibility, @NonNull ImageView ivCommonSettingOldPwdVisibility, @NonNull LayoutCommonPasswordTipsBinding layoutCommonPasswordTips, @NonNull LinearLayout llCommonSettingInputPwdErr, @NonNull CommonTopBarNew2Binding rlCommonTopBar, @NonNull ScrollView svLayout, @NonNull TextView txtCommonSettingInputPwdErr) {
        this.rootView = rootView;
        this.btnCommonSettingConfirmPwd = btnCommonSettingConfirmPwd;
        this.etCommonSettingConfirmPwd = etCommonSettingConfirmPwd;
        this.etCommonSettingNewPwd = etCommonSettingNewPwd;
        this.etCommonSettingOldPwd = etCommonSettingOldPwd;
        this.ivCommonSettingCleanConfirmPwd = ivCommonSettingCleanConfirmPwd;
        this.ivCommonSettingCleanNewPwd = ivCommonSettingCleanNewPwd;
        this.ivCommonSettingCleanOldPwd = ivCommonSettingCleanOldPwd;
        this.ivCommonSettingConfirmPwdVisibility = ivCommonSettingConfirmPwdVisibility;
        this.ivCommonSettingNewPwdVisibility = ivCommonSettingNewPwdVisibility;
        this.ivCommonSettingOldPwdVisibility = ivCommonSettingOldPwdVisibility;
        this.layoutCommonPasswordTips = layoutCommonPasswordTips;
        this.llCommonSettingInputPwdErr = llCommonSettingInputPwdErr;
        this.rlCommonTopBar = rlCommonTopBar;
        this.svLayout = svLayout;
        this.txtCommonSettingInputPwdErr = txtCommonSettingInputPwdErr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonSettingResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonSettingResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here; when attachToParent is true it
        // must be non-null for the addView below.
        View root = inflater.inflate(R.layout.activity_common_setting_reset_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonSettingResetPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks to the code after this block with id left at the failing value;
        // lookups after it are skipped.
        missingId: {
            id = R.id.btn_common_setting_confirm_pwd;
            Button btnCommonSettingConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (btnCommonSettingConfirmPwd == null) {
                break missingId;
            }

            // After the button, the three EditText fields are looked up in the order confirm, new,
            // old, which decides which id is reported when several are missing.
            id = R.id.et_common_setting_confirm_pwd;
            EditText etCommonSettingConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (etCommonSettingConfirmPwd == null) {
                break missingId;
            }

            id = R.id.et_common_setting_new_pwd;
            EditText etCommonSettingNewPwd = ViewBindings.findChildViewById(rootView, id);
            if (etCommonSettingNewPwd == null) {
                break missingId;
            }

            id = R.id.et_common_setting_old_pwd;
            EditText etCommonSettingOldPwd = ViewBindings.findChildViewById(rootView, id);
            if (etCommonSettingOldPwd == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_clean_confirm_pwd;
            ImageView ivCommonSettingCleanConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingCleanConfirmPwd == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_clean_new_pwd;
            ImageView ivCommonSettingCleanNewPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingCleanNewPwd == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_clean_old_pwd;
            ImageView ivCommonSettingCleanOldPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingCleanOldPwd == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_confirm_pwd_visibility;
            ImageView ivCommonSettingConfirmPwdVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingConfirmPwdVisibility == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_new_pwd_visibility;
            ImageView ivCommonSettingNewPwdVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingNewPwdVisibility == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_old_pwd_visibility;
            ImageView ivCommonSettingOldPwdVisibility = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingOldPwdVisibility == null) {
                break missingId;
            }

            // An included layout is found as a plain View, null-checked, then wrapped. The
            // wrapping happens before ll_common_setting_input_pwd_err is looked up.
            id = R.id.layout_common_password_tips;
            View layoutCommonPasswordTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommonPasswordTips == null) {
                break missingId;
            }
            LayoutCommonPasswordTipsBinding binding_layoutCommonPasswordTips = LayoutCommonPasswordTipsBinding.bind(layoutCommonPasswordTips);

            id = R.id.ll_common_setting_input_pwd_err;
            LinearLayout llCommonSettingInputPwdErr = ViewBindings.findChildViewById(rootView, id);
            if (llCommonSettingInputPwdErr == null) {
                break missingId;
            }

            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Same include handling as the tips block: wrap only after the null check.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.sv_layout;
            ScrollView svLayout = ViewBindings.findChildViewById(rootView, id);
            if (svLayout == null) {
                break missingId;
            }

            id = R.id.txt_common_setting_input_pwd_err;
            TextView txtCommonSettingInputPwdErr = ViewBindings.findChildViewById(rootView, id);
            if (txtCommonSettingInputPwdErr == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; arguments follow the
            // constructor's order exactly.
            return new ActivityCommonSettingResetPasswordBinding((LinearLayout) rootView, btnCommonSettingConfirmPwd, etCommonSettingConfirmPwd, etCommonSettingNewPwd, etCommonSettingOldPwd, ivCommonSettingCleanConfirmPwd, ivCommonSettingCleanNewPwd, ivCommonSettingCleanOldPwd, ivCommonSettingConfirmPwdVisibility, ivCommonSettingNewPwdVisibility, ivCommonSettingOldPwdVisibility, binding_layoutCommonPasswordTips, llCommonSettingInputPwdErr, binding_rlCommonTopBar, svLayout, txtCommonSettingInputPwdErr);
        }
        // For example, if only sv_layout is absent, thirteen lookups succeed and the fourteenth
        // breaks with id at R.id.sv_layout. txt_common_setting_input_pwd_err is then never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
