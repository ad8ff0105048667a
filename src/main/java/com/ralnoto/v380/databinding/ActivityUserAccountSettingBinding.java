/*
 * Wraps an inflated account-setting layout, which has a LinearLayout root, in an object whose
 * final fields hold twelve of its views plus one nested binding. Both inflate overloads end in
 * bind. bind looks each view up by id in a fixed order. It then either builds the instance through
 * the private constructor or throws, naming the first id it could not find. The fields are final
 * and set only in the constructor, so a binding always refers to the one view tree it was built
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_user_account_setting. */
public final class ActivityUserAccountSettingBinding implements ViewBinding {
    /**
     * Refers to the same object bind received; it is kept so getRoot can return it with the
     * narrower LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAccountSettingConfirm;

    @NonNull
    public final Button btnGetVerificationCode;

    @NonNull
    public final Button btnQuit;

    @NonNull
    public final CheckBox cbEditInputPasswordVisible;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etTargetAccount;

    @NonNull
    public final EditText etVerificationCode;

    @NonNull
    public final ImageView ivCleanPwd;

    @NonNull
    public final ImageView ivTargetAccount;

    @NonNull
    public final ImageView ivVerificationCode;

    /**
     * Holds the object that LayoutCommonPasswordTipsBinding.bind returned for the child with id
     * layout_common_password_tips, not that child View itself.
     */
    @NonNull
    public final LayoutCommonPasswordTipsBinding layoutCommonPasswordTips;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView tvAccountSettingTips;

    /**
     * Private, so bind is the only way to get an instance. It only stores its arguments and checks
     * none of them, relying on bind to have rejected missing views first.
     */
    private ActivityUserAccountSettingBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccountSettingConfirm, @NonNull Button btnGetVerificationCode, @NonNull Button btnQuit, @NonNull CheckBox cbEditInputPasswordVisible, @NonNull EditText etPassword, @NonNull EditText etTargetAccount, @NonNull EditText etVerificationCode, @NonNull ImageView ivCleanPwd, @NonNull ImageView ivTargetAccount, @NonNull ImageView ivVerificationCode, @NonNull LayoutCommonPasswordTipsBinding layoutCommonPasswordTips, @NonNull RelativeLayout topBar, @NonNull TextView tvAccountSettingTips) {
        this.rootView = rootView;
        this.btnAccountSettingConfirm = btnAccountSettingConfirm;
        this.btnGetVerificationCode = btnGetVerificationCode;
        this.btnQuit = btnQuit;
        this.cbEditInputPasswordVisible = cbEditInputPasswordVisible;
        this.etPassword = etPassword;
        this.etTargetAccount = etTargetAccount;
        this.etVerificationCode = etVerificationCode;
        this.ivCleanPwd = ivCleanPwd;
        this.ivTargetAccount = ivTargetAccount;
        this.ivVerificationCode = ivVerificationCode;
        this.layoutCommonPasswordTips = layoutCommonPasswordTips;
        this.topBar = topBar;
        this.tvAccountSettingTips = tvAccountSettingTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Covariant override of ViewBinding.getRoot, so callers get the LinearLayout without
        // casting.
        return rootView;
    }

    @NonNull
    public static ActivityUserAccountSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent, so the inflated root gets no layout params from a
        // container and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserAccountSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because with true the inflater would return the
        // parent instead of the layout root that bind needs. When a parent is given, it only
        // supplies layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_user_account_setting, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; with a null parent this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserAccountSettingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the error path below; reaching
        // the return at its end means every lookup succeeded.
        missingId: {
            id = R.id.btn_account_setting_confirm;
            // findChildViewById searches only the root's descendants, not the root itself, so an
            // id placed on the root would not match.
            Button btnAccountSettingConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnAccountSettingConfirm == null) {
                break missingId;
            }

            id = R.id.btn_get_verification_code;
            Button btnGetVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (btnGetVerificationCode == null) {
                break missingId;
            }

            id = R.id.btn_quit;
            Button btnQuit = ViewBindings.findChildViewById(rootView, id);
            if (btnQuit == null) {
                break missingId;
            }

            id = R.id.cb_edit_input_password_visible;
            CheckBox cbEditInputPasswordVisible = ViewBindings.findChildViewById(rootView, id);
            if (cbEditInputPasswordVisible == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_target_account;
            EditText etTargetAccount = ViewBindings.findChildViewById(rootView, id);
            if (etTargetAccount == null) {
                break missingId;
            }

            id = R.id.et_verification_code;
            EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.iv_clean_pwd;
            ImageView ivCleanPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivCleanPwd == null) {
                break missingId;
            }

            id = R.id.iv_target_account;
            ImageView ivTargetAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivTargetAccount == null) {
                break missingId;
            }

            id = R.id.iv_verification_code;
            ImageView ivVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (ivVerificationCode == null) {
                break missingId;
            }

            id = R.id.layout_common_password_tips;
            View layoutCommonPasswordTips = ViewBindings.findChildViewById(rootView, id);
            if (layoutCommonPasswordTips == null) {
                break missingId;
            }
            // The nested bind runs as soon as the included child is found, before top_bar and
            // tv_account_setting_tips are checked, so any exception it raises comes first.
            LayoutCommonPasswordTipsBinding binding_layoutCommonPasswordTips = LayoutCommonPasswordTipsBinding.bind(layoutCommonPasswordTips);

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_account_setting_tips;
            TextView tvAccountSettingTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountSettingTips == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a LinearLayout, even
            // when every child was found.
            return new ActivityUserAccountSettingBinding((LinearLayout) rootView, btnAccountSettingConfirm, btnGetVerificationCode, btnQuit, cbEditInputPasswordVisible, etPassword, etTargetAccount, etVerificationCode, ivCleanPwd, ivTargetAccount, ivVerificationCode, binding_layoutCommonPasswordTips, topBar, tvAccountSettingTips);
        }
        // Example: if both et_password and top_bar are absent, the block exits at et_password, the
        // fifth lookup, so only that name appears in the message. getResourceName gives the full
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout that lacks any required view ends here with an unchecked exception instead of a
        // returned binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
