/*
 * Binds the activity_login view tree, a LinearLayout root, to typed fields for two edit texts, a
 * button and three text views. inflate creates the tree from a LayoutInflater and passes it to
 * bind. bind can also wrap a tree inflated elsewhere. bind resolves the six ids in order and
 * builds the instance only when all are present. The first missing id ends the search with a
 * NullPointerException naming it.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_login. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etUsername;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvForgetPassword;

    @NonNull
    public final TextView tvLocalMode;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etUsername, @NonNull EditText etPassword, @NonNull Button btnLogin, @NonNull TextView tvRegister, @NonNull TextView tvForgetPassword, @NonNull TextView tvLocalMode) {
        this.rootView = rootView;
        this.etUsername = etUsername;
        this.etPassword = etPassword;
        this.btnLogin = btnLogin;
        this.tvRegister = tvRegister;
        this.tvForgetPassword = tvForgetPassword;
        this.tvLocalMode = tvLocalMode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no container layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent supplies layout params while false defers attaching; attachToParent true
        // with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names the view that failed, for
        // example et_password when only the username field is present.
        missingId: {
            id = R.id.et_username;
            // EditText is a TextView subclass; if this id resolved to a plain TextView, the
            // implied cast on assignment would throw ClassCastException rather than report a
            // missing view.
            EditText etUsername = ViewBindings.findChildViewById(rootView, id);
            if (etUsername == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.btn_login;
            // Button also extends TextView, so the lookup must yield a Button or subclass for this
            // assignment to succeed.
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.tv_register;
            TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvRegister == null) {
                break missingId;
            }

            id = R.id.tv_forget_password;
            TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvForgetPassword == null) {
                break missingId;
            }

            id = R.id.tv_local_mode;
            TextView tvLocalMode = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalMode == null) {
                break missingId;
            }

            // Reached only when all six lookups returned views, so every constructor argument is
            // non-null.
            return new ActivityLoginBinding((LinearLayout) rootView, etUsername, etPassword, btnLogin, tvRegister, tvForgetPassword, tvLocalMode);
        }
        // getResourceName gives the package:type/entry form, so an absent tv_local_mode yields a
        // message ending in id/tv_local_mode.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
