/*
 * Binds the privacy-policy screen: a LinearLayout root holding a nested top-bar binding, a
 * ProgressBar and a WebView. bind resolves them in that order and creates the binding only when
 * all three are present.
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
 * Binding for R.layout.activity_privacy_policy.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * Typed ProgressBar, so a view of another class with id pb_privacy_policy makes bind fail with
     * ClassCastException.
     */
    @NonNull
    public final ProgressBar pbPrivacyPolicy;

    /**
     * The WebView is looked up last, so its id is reported only when the top bar and the progress
     * bar were both present.
     */
    @NonNull
    public final WebView webPrivacyPolicy;

    private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ProgressBar pbPrivacyPolicy, @NonNull WebView webPrivacyPolicy) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.pbPrivacyPolicy = pbPrivacyPolicy;
        this.webPrivacyPolicy = webPrivacyPolicy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the layout's own root comes back rather than the parent.
        // Attaching, when requested, happens on the next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBarView = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBarView == null) {
                break missingId;
            }
            // The top bar's view is wrapped in its own binding before the remaining lookups run.
            CommonTopBarNew2Binding commonTopBar = CommonTopBarNew2Binding.bind(commonTopBarView);
            id = R.id.pb_privacy_policy;
            ProgressBar pbPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (pbPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.web_privacy_policy;
            WebView webPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (webPrivacyPolicy == null) {
                break missingId;
            }
            // The root must be a LinearLayout; a root of any other class throws ClassCastException
            // at this cast.
            return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, commonTopBar, pbPrivacyPolicy, webPrivacyPolicy);
        }
        // Example: with common_top_bar and pb_privacy_policy present but web_privacy_policy
        // absent, id still holds R.id.web_privacy_policy, and its resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
