/*
 * Holds typed references to the views of the activity_common_modify_pwssword layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up nine required child views
 * by id in a fixed order and hands them to the private constructor. If any lookup returns null,
 * bind throws a NullPointerException naming the first missing id, so a binding object exists only
 * when every field is filled. The root must be a LinearLayout, because bind casts it.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_common_modify_pwssword. */
public final class ActivityCommonModifyPwsswordBinding implements ViewBinding {
    /**
     * Root view given to bind, already cast to LinearLayout; getRoot hands back this same
     * instance.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etConfirmPwd;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final ImageView ivCleanConfirmPwd;

    @NonNull
    public final ImageView ivCleanPwd;

    @NonNull
    public final ImageView ivConfirmPwdVisibility;

    @NonNull
    public final ImageView ivPwdVisibility;

    @NonNull
    public final ProgressBar pbPwdStrength;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvPwdStrength;

    /**
     * Only bind calls this, and only after every lookup returned non-null, so each field really is
     * non-null as annotated.
     */
    private ActivityCommonModifyPwsswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etConfirmPwd, @NonNull EditText etPwd, @NonNull ImageView ivCleanConfirmPwd, @NonNull ImageView ivCleanPwd, @NonNull ImageView ivConfirmPwdVisibility, @NonNull ImageView ivPwdVisibility, @NonNull ProgressBar pbPwdStrength, @NonNull TextView tvConfirm, @NonNull TextView tvPwdStrength) {
        this.rootView = rootView;
        this.etConfirmPwd = etConfirmPwd;
        this.etPwd = etPwd;
        this.ivCleanConfirmPwd = ivCleanConfirmPwd;
        this.ivCleanPwd = ivCleanPwd;
        this.ivConfirmPwdVisibility = ivConfirmPwdVisibility;
        this.ivPwdVisibility = ivPwdVisibility;
        this.pbPwdStrength = pbPwdStrength;
        this.tvConfirm = tvConfirm;
        this.tvPwdStrength = tvPwdStrength;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonModifyPwsswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonModifyPwsswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater so the root gets layout params suited to it, but
        // attachment stays false here and is done below. This way the root is added at most once.
        // When attachToParent is true the parent must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_common_modify_pwssword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonModifyPwsswordBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // tried, and the code after the block turns that id into the error. Because lookups run in
        // this order, only the first missing view in the list is reported when several are absent.
        missingId: {
            id = R.id.et_confirm_pwd;
            // findChildViewById searches under the root and returns null when no view has the id.
            // The result takes its type from this assignment, so a view of another class under
            // this id fails with ClassCastException instead.
            EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPwd == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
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

            id = R.id.pb_pwd_strength;
            ProgressBar pbPwdStrength = ViewBindings.findChildViewById(rootView, id);
            if (pbPwdStrength == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_pwd_strength;
            TextView tvPwdStrength = ViewBindings.findChildViewById(rootView, id);
            if (tvPwdStrength == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast fails with ClassCastException
            // if the root given to bind is not a LinearLayout.
            return new ActivityCommonModifyPwsswordBinding((LinearLayout) rootView, etConfirmPwd, etPwd, ivCleanConfirmPwd, ivCleanPwd, ivConfirmPwdVisibility, ivPwdVisibility, pbPwdStrength, tvConfirm, tvPwdStrength);
        }
        // Example: if et_pwd is absent, id still equals R.id.et_pwd, getResourceName yields its
        // package:id/et_pwd form, and the message is the fixed prefix followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
