/*
 * Binds a dialog layout holding three ImageViews, two TextViews and an included sub-layout that
 * gets its own LayoutInputNicknameBinding. inflate produces the view tree and bind resolves each
 * child by id in a fixed order. The included part is found as a plain View and handed to the
 * nested binding's bind before the remaining lookups continue. Any missing id ends the sequence
 * with a NullPointerException naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_screen_nickname_setting. bind throws when a bound view is missing, so every field is non-null.
 */
public final class DialogScreenNicknameSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivScreen;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    /**
     * A binding object for an included sub-layout rather than a view. It is built from the view
     * found under layout_input_nickname.
     */
    @NonNull
    public final LayoutInputNicknameBinding layoutInputNickname;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private DialogScreenNicknameSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivScreen, @NonNull ImageView ivLeft, @NonNull ImageView ivRight, @NonNull LayoutInputNicknameBinding layoutInputNickname, @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.ivScreen = ivScreen;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.layoutInputNickname = layoutInputNickname;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScreenNicknameSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is left detached with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenNicknameSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so bind receives the layout root. Attaching, when
        // requested, needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_screen_nickname_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenNicknameSettingBinding bind(@NonNull View rootView) {
        // Set before each lookup so that the error path names the failing view. For example, a
        // missing iv_left is reported even if tv_confirm is missing too.
        int id;
        missingId: {
            id = R.id.iv_screen;
            ImageView ivScreen = ViewBindings.findChildViewById(rootView, id);
            if (ivScreen == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.layout_input_nickname;
            // Looked up as a plain View, because the typed field comes from passing it to
            // LayoutInputNicknameBinding.bind.
            View layoutInputNicknameView = ViewBindings.findChildViewById(rootView, id);
            if (layoutInputNicknameView == null) {
                break missingId;
            }
            // This nested bind runs as soon as the included view is found, before tv_cancel and
            // tv_confirm are checked. So it is called even when a later lookup then fails.
            LayoutInputNicknameBinding layoutInputNickname = LayoutInputNicknameBinding.bind(layoutInputNicknameView);

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new DialogScreenNicknameSettingBinding((LinearLayout) rootView, ivScreen, ivLeft, ivRight, layoutInputNickname, tvCancel, tvConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
