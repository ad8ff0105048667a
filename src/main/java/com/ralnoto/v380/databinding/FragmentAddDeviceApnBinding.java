/*
 * Binds the fragment_add_device_apn layout, giving typed access to its root LinearLayout, three
 * EditText fields, an ImageView and three TextViews. The inflate overloads build the view tree and
 * delegate to bind. bind looks up the seven children in declaration order and either returns a
 * binding holding all of them or throws naming the first id it could not find. Instances keep only
 * these references and add no behaviour of their own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.fragment_add_device_apn. */
public final class FragmentAddDeviceApnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etApn;

    @NonNull
    public final EditText etApnUser;

    @NonNull
    public final EditText etApnPwd;

    @NonNull
    public final TextView tvGenerate;

    @NonNull
    public final ImageView ivApnQr;

    @NonNull
    public final TextView tvDone;

    private FragmentAddDeviceApnBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull EditText etApn, @NonNull EditText etApnUser, @NonNull EditText etApnPwd, @NonNull TextView tvGenerate, @NonNull ImageView ivApnQr, @NonNull TextView tvDone) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.etApn = etApn;
        this.etApnUser = etApnUser;
        this.etApnPwd = etApnPwd;
        this.tvGenerate = tvGenerate;
        this.ivApnQr = ivApnQr;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDeviceApnBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDeviceApnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_device_apn, parent, false);
        // When attachToParent is true, parent must be non-null: a null parent passes the inflate
        // call above but throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDeviceApnBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order tv_title, et_apn, et_apn_user, et_apn_pwd, tv_generate,
        // iv_apn_qr, tv_done. If both et_apn_user and iv_apn_qr were absent, only et_apn_user
        // would be reported, because the block is left at the first null.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.et_apn;
            EditText etApn = ViewBindings.findChildViewById(rootView, id);
            if (etApn == null) {
                break missingId;
            }

            id = R.id.et_apn_user;
            EditText etApnUser = ViewBindings.findChildViewById(rootView, id);
            if (etApnUser == null) {
                break missingId;
            }

            id = R.id.et_apn_pwd;
            EditText etApnPwd = ViewBindings.findChildViewById(rootView, id);
            if (etApnPwd == null) {
                break missingId;
            }

            id = R.id.tv_generate;
            TextView tvGenerate = ViewBindings.findChildViewById(rootView, id);
            if (tvGenerate == null) {
                break missingId;
            }

            id = R.id.iv_apn_qr;
            ImageView ivApnQr = ViewBindings.findChildViewById(rootView, id);
            if (ivApnQr == null) {
                break missingId;
            }

            id = R.id.tv_done;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }

            return new FragmentAddDeviceApnBinding((LinearLayout) rootView, tvTitle, etApn, etApnUser, etApnPwd, tvGenerate, ivApnQr, tvDone);
        }
        // id still holds the last value assigned, so the resource name resolved here is that of
        // the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
