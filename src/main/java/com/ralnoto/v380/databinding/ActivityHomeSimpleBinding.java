/*
 * Binds the activity_home_simple view tree to typed fields for an image view, two text views, a
 * nested linear layout and a web view. inflate builds the tree from a LayoutInflater and hands it
 * to bind. bind can also wrap a tree that is already inflated. bind resolves the five ids in order
 * and stops at the first miss, reporting that id's resource name in a NullPointerException. The
 * returned instance holds only references to views the caller's tree already owns.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_home_simple. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ActivityHomeSimpleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnLeftCommonTopBar;

    @NonNull
    public final TextView tvPageTitle;

    @NonNull
    public final TextView tvPageContent;

    @NonNull
    public final LinearLayout llPageItems;

    @NonNull
    public final WebView webView;

    private ActivityHomeSimpleBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnLeftCommonTopBar, @NonNull TextView tvPageTitle, @NonNull TextView tvPageContent, @NonNull LinearLayout llPageItems, @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnLeftCommonTopBar = btnLeftCommonTopBar;
        this.tvPageTitle = tvPageTitle;
        this.tvPageContent = tvPageContent;
        this.llPageItems = llPageItems;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens here rather than through the inflater, so the same root is bound in
        // both cases; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_home_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeSimpleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order only affects error reporting: if the image view and the title are both
            // absent, the exception names btn_left_common_top_bar.
            id = R.id.btn_left_common_top_bar;
            ImageView btnLeftCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (btnLeftCommonTopBar == null) {
                break missingId;
            }

            id = R.id.tv_page_title;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            id = R.id.tv_page_content;
            TextView tvPageContent = ViewBindings.findChildViewById(rootView, id);
            if (tvPageContent == null) {
                break missingId;
            }

            id = R.id.ll_page_items;
            // The lookup searches beneath the root, so this LinearLayout is a descendant of the
            // view held in rootView, not the root itself.
            LinearLayout llPageItems = ViewBindings.findChildViewById(rootView, id);
            if (llPageItems == null) {
                break missingId;
            }

            id = R.id.web_view;
            // If the id resolves to a view that is not a WebView, the assignment's implied cast
            // throws ClassCastException instead of the missing-view error.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityHomeSimpleBinding((LinearLayout) rootView, btnLeftCommonTopBar, tvPageTitle, tvPageContent, llPageItems, webView);
        }
        // getResourceName gives the package:type/entry form, so a missing web view yields a
        // message ending in id/web_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
