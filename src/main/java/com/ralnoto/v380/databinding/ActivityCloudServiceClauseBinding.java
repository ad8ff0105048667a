/*
 * Exposes a LinearLayout-rooted layout with a nested top-bar binding, a progress bar and a WebView
 * as typed fields. Both inflate overloads route through bind, which resolves the three children in
 * order and throws naming the first one that is absent.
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
 * Binding for R.layout.activity_cloud_service_clause. Every public field is non-null on a returned instance.
 */
public final class ActivityCloudServiceClauseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding built from the view at common_top_bar, not the view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final ProgressBar pbCloudServiceClause;

    @NonNull
    public final WebView webCloudServiceClause;

    /**
     * Reached only from bind, after all three lookups have succeeded.
     */
    private ActivityCloudServiceClauseBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ProgressBar pbCloudServiceClause, @NonNull WebView webCloudServiceClause) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.pbCloudServiceClause = pbCloudServiceClause;
        this.webCloudServiceClause = webCloudServiceClause;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudServiceClauseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudServiceClauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attaching is done separately so it cannot happen
        // twice.
        View root = inflater.inflate(R.layout.activity_cloud_service_clause, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCloudServiceClauseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Built before the progress bar is looked up, so anything thrown inside this call
            // comes before a report of any later missing id.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.pb_cloud_service_clause;
            ProgressBar pbCloudServiceClause = ViewBindings.findChildViewById(rootView, id);
            if (pbCloudServiceClause == null) {
                break missingId;
            }

            id = R.id.web_cloud_service_clause;
            WebView webCloudServiceClause = ViewBindings.findChildViewById(rootView, id);
            if (webCloudServiceClause == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ActivityCloudServiceClauseBinding((LinearLayout) rootView, binding_commonTopBar, pbCloudServiceClause, webCloudServiceClause);
        }
        // id still holds the failed lookup; a missing web_cloud_service_clause, for example,
        // produces a name ending in id/web_cloud_service_clause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
