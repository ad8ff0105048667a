/*
 * Wraps the version-info layout: a LinearLayout root holding an included top bar and a text view.
 * bind first finds the included bar and builds a CommonTopBarNew2Binding for it, then finds the
 * text view. The inflate overloads only create the view tree and defer to bind for every lookup.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_version_info.
 */
public final class ActivityVersionInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding object for the included bar rather than the bar View; the bar itself is that
     * binding's root, since its bind passes the view it receives as the root.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final TextView tvVersionInfo;

    private ActivityVersionInfoBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull TextView tvVersionInfo) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.tvVersionInfo = tvVersionInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // expects, not the parent.
        View root = inflater.inflate(R.layout.activity_version_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVersionInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // CommonTopBarNew2Binding.bind requires its own four children and casts the bar to
            // RelativeLayout. If one of those children is missing, the exception names that inner
            // id, and tv_version_info is never checked.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.tv_version_info;
            TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvVersionInfo == null) {
                break missingId;
            }

            return new ActivityVersionInfoBinding((LinearLayout) rootView, binding_rlCommonTopBar, tvVersionInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports only the first failing id looked up in this method; failures inside the nested
        // bind throw from there instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
