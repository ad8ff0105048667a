/*
 * Wraps the user-agreement layout's LinearLayout root together with its title text, web view and
 * done text, which bind finds in that order. The inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, then pass it to bind. bind either returns a fully
 * populated instance or throws, naming the first missing id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_user_agreement. */
public final class ActivityUserAgreementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WebView wv;

    @NonNull
    public final TextView tvDone;

    /**
     * Called only from bind, after all three lookups have succeeded.
     */
    private ActivityUserAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull WebView wv, @NonNull TextView tvDone) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.wv = wv;
        this.tvDone = tvDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_agreement, parent, false);
        // If attachToParent is true and parent is null, this addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserAgreementBinding bind(@NonNull View rootView) {
        // Keeps the last id tried, which is the one reported when a lookup fails.
        int id;
        missingId: {
            // Lookups are limited to this root's descendants, so an id such as tv_title that other
            // layouts also use does not interfere.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wv;
            WebView wv = ViewBindings.findChildViewById(rootView, id);
            if (wv == null) {
                break missingId;
            }

            id = R.id.tv_done;
            TextView tvDone = ViewBindings.findChildViewById(rootView, id);
            if (tvDone == null) {
                break missingId;
            }

            return new ActivityUserAgreementBinding((LinearLayout) rootView, tvTitle, wv, tvDone);
        }
        // Example: a layout with tv_title but no wv breaks at the second lookup, so the message
        // names wv and tv_done is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
