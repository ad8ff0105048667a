/*
 * Binds the activity_h5_pay view tree to typed fields: a nested binding for the included top bar,
 * a progress bar and a web view. The inflate overloads create the tree and pass it to bind.
 * Callers that already hold the tree can call bind directly. bind looks up each id in a fixed
 * order and constructs the instance only when every lookup succeeds. Otherwise it throws, naming
 * the first id it could not find.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_h5_pay. Every public field is non-null on a returned instance.
 */
public final class ActivityH5PayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final ProgressBar pbH5Pay;

    @NonNull
    public final WebView webH5Pay;

    private ActivityH5PayBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ProgressBar pbH5Pay, @NonNull WebView webH5Pay) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.pbH5Pay = pbH5Pay;
        this.webH5Pay = webH5Pay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityH5PayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityH5PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater derive the root's layout params from it, while false
        // defers attaching to the step below; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_h5_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityH5PayBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives every failed lookup one exit; id still holds the id last tried,
        // so the message names the first view found missing.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // The top bar view is bound before the later lookups run, so its binding exists before
            // the progress bar is searched for.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.pb_h5_pay;
            ProgressBar pbH5Pay = ViewBindings.findChildViewById(rootView, id);
            if (pbH5Pay == null) {
                break missingId;
            }

            id = R.id.web_h5_pay;
            WebView webH5Pay = ViewBindings.findChildViewById(rootView, id);
            if (webH5Pay == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, so bind
            // expects the root of this layout.
            return new ActivityH5PayBinding((LinearLayout) rootView, binding_commonTopBar, pbH5Pay, webH5Pay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
