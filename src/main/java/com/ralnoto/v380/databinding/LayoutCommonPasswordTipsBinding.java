/*
 * Provides typed references to the password-hint panel inflated from
 * R.layout.layout_common_password_tips. It exposes six ImageView and TextView pairs that share a
 * suffix (character requirements, length, lowercase, number, symbol, uppercase), three
 * LinearLayout containers, a ProgressBar and a strength TextView. inflate builds the tree and
 * passes its root to bind. bind resolves all seventeen ids one after another and only then calls
 * the private constructor. A missing id stops the lookup and raises a NullPointerException that
 * names it. The class stores references only, and callers change the exposed views directly.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.layout_common_password_tips. */
public final class LayoutCommonPasswordTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each iv*Tips image has a tv*Tips label with the same suffix, but the binding does not link
     * them: updating one member of a pair leaves the other untouched.
     */
    @NonNull
    public final ImageView ivPasswordCharacterRequirementsTips;

    @NonNull
    public final ImageView ivPasswordLengthTips;

    @NonNull
    public final ImageView ivPasswordLowercaseCharacterTips;

    @NonNull
    public final ImageView ivPasswordNumberTips;

    @NonNull
    public final ImageView ivPasswordSymbolTips;

    @NonNull
    public final ImageView ivPasswordUppercaseCharacterTips;

    /**
     * The three LinearLayout fields are found by id among the root's descendants, so none of them
     * is the root object, which is reachable only through getRoot.
     */
    @NonNull
    public final LinearLayout llPasswordCharacterRequirementsLayout;

    @NonNull
    public final LinearLayout llPasswordTipsMainLayout;

    @NonNull
    public final LinearLayout llPwdStrengthLayout;

    /**
     * The binding sets neither the range nor the progress value of this ProgressBar; both come
     * from the layout and from callers.
     */
    @NonNull
    public final ProgressBar pbPwdStrength;

    @NonNull
    public final TextView tvPasswordCharacterRequirementsTips;

    @NonNull
    public final TextView tvPasswordLengthTips;

    @NonNull
    public final TextView tvPasswordLowercaseCharacterTips;

    @NonNull
    public final TextView tvPasswordNumberTips;

    @NonNull
    public final TextView tvPasswordSymbolTips;

    @NonNull
    public final TextView tvPasswordUppercaseCharacterTips;

    /**
     * tvPwdStrength is the seventeenth and last id bind checks, so it is reported missing only
     * when all sixteen earlier views exist.
     */
    @NonNull
    public final TextView tvPwdStrength;

    /**
     * Arguments arrive in the same order bind looks them up. Many parameters share a type, so
     * swapping two in the call inside bind would still compile but bind the wrong views; keep that
     * call aligned with this signature.
     */
    private LayoutCommonPasswordTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPasswordCharacterRequirementsTips, @NonNull ImageView ivPasswordLengthTips, @NonNull ImageView ivPasswordLowercaseCharacterTips, @NonNull ImageView ivPasswordNumberTips, @NonNull ImageView ivPasswordSymbolTips, @NonNull ImageView ivPasswordUppercaseCharacterTips, @NonNull LinearLayout llPasswordCharacterRequirementsLayout, @NonNull LinearLayout llPasswordTipsMainLayout, @NonNull LinearLayout llPwdStrengthLayout, @NonNull ProgressBar pbPwdStrength, @NonNull TextView tvPasswordCharacterRequirementsTips, @NonNull TextView tvPasswordLengthTips, @NonNull TextView tvPasswordLowercaseCharacterTips, @NonNull TextView tvPasswordNumberTips, @NonNull TextView tvPasswordSymbolTips, @NonNull TextView tvPasswordUppercaseCharacterTips, @NonNull TextView tvPwdStrength) {
        this.rootView = rootView;
        this.ivPasswordCharacterRequirementsTips = ivPasswordCharacterRequirementsTips;
        this.ivPasswordLengthTips = ivPasswordLengthTips;
        this.ivPasswordLowercaseCharacterTips = ivPasswordLowercaseCharacterTips;
        this.ivPasswordNumberTips = ivPasswordNumberTips;
        this.ivPasswordSymbolTips = ivPasswordSymbolTips;
        this.ivPasswordUppercaseCharacterTips = ivPasswordUppercaseCharacterTips;
        this.llPasswordCharacterRequirementsLayout = llPasswordCharacterRequirementsLayout;
        this.llPasswordTipsMainLayout = llPasswordTipsMainLayout;
        this.llPwdStrengthLayout = llPwdStrengthLayout;
        this.pbPwdStrength = pbPwdStrength;
        this.tvPasswordCharacterRequirementsTips = tvPasswordCharacterRequirementsTips;
        this.tvPasswordLengthTips = tvPasswordLengthTips;
        this.tvPasswordLowercaseCharacterTips = tvPasswordLowercaseCharacterTips;
        this.tvPasswordNumberTips = tvPasswordNumberTips;
        this.tvPasswordSymbolTips = tvPasswordSymbolTips;
        this.tvPasswordUppercaseCharacterTips = tvPasswordUppercaseCharacterTips;
        this.tvPwdStrength = tvPwdStrength;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonPasswordTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonPasswordTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind always receives the panel's own root; parent, if
        // given, only provides layout params until the addView below.
        View root = inflater.inflate(R.layout.layout_common_password_tips, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonPasswordTipsBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so when the block is left early it still holds the
        // id that failed. For example, if only iv_password_symbol_tips is absent, the first four
        // lookups succeed, the fifth breaks out, and the message names that id.
        missingId: {
            id = R.id.iv_password_character_requirements_tips;
            ImageView ivPasswordCharacterRequirementsTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordCharacterRequirementsTips == null) {
                break missingId;
            }

            id = R.id.iv_password_length_tips;
            ImageView ivPasswordLengthTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordLengthTips == null) {
                break missingId;
            }

            id = R.id.iv_password_lowercase_character_tips;
            ImageView ivPasswordLowercaseCharacterTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordLowercaseCharacterTips == null) {
                break missingId;
            }

            id = R.id.iv_password_number_tips;
            ImageView ivPasswordNumberTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordNumberTips == null) {
                break missingId;
            }

            id = R.id.iv_password_symbol_tips;
            ImageView ivPasswordSymbolTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordSymbolTips == null) {
                break missingId;
            }

            id = R.id.iv_password_uppercase_character_tips;
            ImageView ivPasswordUppercaseCharacterTips = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordUppercaseCharacterTips == null) {
                break missingId;
            }

            // The containers are fetched after all six icons, so a layout that lacks both an icon
            // and a container reports the icon.
            id = R.id.ll_password_character_requirements_layout;
            LinearLayout llPasswordCharacterRequirementsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPasswordCharacterRequirementsLayout == null) {
                break missingId;
            }

            id = R.id.ll_password_tips_main_layout;
            LinearLayout llPasswordTipsMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPasswordTipsMainLayout == null) {
                break missingId;
            }

            id = R.id.ll_pwd_strength_layout;
            LinearLayout llPwdStrengthLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPwdStrengthLayout == null) {
                break missingId;
            }

            id = R.id.pb_pwd_strength;
            ProgressBar pbPwdStrength = ViewBindings.findChildViewById(rootView, id);
            if (pbPwdStrength == null) {
                break missingId;
            }

            id = R.id.tv_password_character_requirements_tips;
            TextView tvPasswordCharacterRequirementsTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordCharacterRequirementsTips == null) {
                break missingId;
            }

            id = R.id.tv_password_length_tips;
            TextView tvPasswordLengthTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordLengthTips == null) {
                break missingId;
            }

            id = R.id.tv_password_lowercase_character_tips;
            TextView tvPasswordLowercaseCharacterTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordLowercaseCharacterTips == null) {
                break missingId;
            }

            id = R.id.tv_password_number_tips;
            TextView tvPasswordNumberTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordNumberTips == null) {
                break missingId;
            }

            id = R.id.tv_password_symbol_tips;
            TextView tvPasswordSymbolTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordSymbolTips == null) {
                break missingId;
            }

            id = R.id.tv_password_uppercase_character_tips;
            TextView tvPasswordUppercaseCharacterTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordUppercaseCharacterTips == null) {
                break missingId;
            }

            id = R.id.tv_pwd_strength;
            TextView tvPwdStrength = ViewBindings.findChildViewById(rootView, id);
            if (tvPwdStrength == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; throws ClassCastException if the
            // root is not a LinearLayout.
            return new LayoutCommonPasswordTipsBinding((LinearLayout) rootView, ivPasswordCharacterRequirementsTips, ivPasswordLengthTips, ivPasswordLowercaseCharacterTips, ivPasswordNumberTips, ivPasswordSymbolTips, ivPasswordUppercaseCharacterTips, llPasswordCharacterRequirementsLayout, llPasswordTipsMainLayout, llPwdStrengthLayout, pbPwdStrength, tvPasswordCharacterRequirementsTips, tvPasswordLengthTips, tvPasswordLowercaseCharacterTips, tvPasswordNumberTips, tvPasswordSymbolTips, tvPasswordUppercaseCharacterTips, tvPwdStrength);
        }
        // getResourceName gives the package:type/entry form of the failing id for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
