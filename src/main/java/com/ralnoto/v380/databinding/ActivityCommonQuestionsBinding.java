/*
 * Gives typed access to the views of activity_common_questions: an included top bar, a progress
 * bar and a web view. Both inflate overloads inflate the layout and pass the root to bind. bind
 * finds the three children by id in that order and throws a NullPointerException naming the first
 * id it cannot find.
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
 * Binding for R.layout.activity_common_questions.
 */
public final class ActivityCommonQuestionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a plain view but the binding built from the view with id common_top_bar, so its own
     * fields reach into the included layout.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final ProgressBar pbCommonQuestions;

    @NonNull
    public final WebView webViewCommonQuestions;

    private ActivityCommonQuestionsBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull ProgressBar pbCommonQuestions, @NonNull WebView webViewCommonQuestions) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.pbCommonQuestions = pbCommonQuestions;
        this.webViewCommonQuestions = webViewCommonQuestions;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attachment happens manually below, and the
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_common_questions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonQuestionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBarView = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBarView == null) {
                break missingId;
            }
            // The included top bar is wrapped in its own binding right after its null check,
            // before the progress bar lookup.
            CommonTopBarNew2Binding commonTopBar = CommonTopBarNew2Binding.bind(commonTopBarView);
            id = R.id.pb_common_questions;
            ProgressBar pbCommonQuestions = ViewBindings.findChildViewById(rootView, id);
            if (pbCommonQuestions == null) {
                break missingId;
            }
            id = R.id.web_view_common_questions;
            WebView webViewCommonQuestions = ViewBindings.findChildViewById(rootView, id);
            if (webViewCommonQuestions == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ActivityCommonQuestionsBinding((LinearLayout) rootView, commonTopBar, pbCommonQuestions, webViewCommonQuestions);
        }
        // id holds the id whose lookup failed. For example, a layout lacking
        // web_view_common_questions passes the first two lookups and then reports that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
