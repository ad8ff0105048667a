/*
 * Binds the fragment_add_device_set_pwd layout, exposing a title TextView, two EditText fields and
 * a confirm TextView under the root LinearLayout. The inflate overloads create the tree and
 * delegate to bind, which looks up the four ids in order. bind either builds the binding or throws
 * with the first missing id's resource name. The class holds only view references and does not
 * read the entered text.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.fragment_add_device_set_pwd. */
public final class FragmentAddDeviceSetPwdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final EditText etConfirmPwd;

    @NonNull
    public final TextView tvConfirm;

    private FragmentAddDeviceSetPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull EditText etPwd, @NonNull EditText etConfirmPwd, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etPwd = etPwd;
        this.etConfirmPwd = etConfirmPwd;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDeviceSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDeviceSetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. addView below attaches it only when attachToParent is
        // true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_add_device_set_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDeviceSetPwdBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup so the failure path can name it. With et_pwd present
        // and et_confirm_pwd missing, the break leaves id equal to R.id.et_confirm_pwd.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.et_confirm_pwd;
            EditText etConfirmPwd = ViewBindings.findChildViewById(rootView, id);
            if (etConfirmPwd == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // Reaching here means all four lookups returned non-null, matching the @NonNull
            // fields. Only the cast of rootView can still fail.
            return new FragmentAddDeviceSetPwdBinding((LinearLayout) rootView, tvTitle, etPwd, etConfirmPwd, tvConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
