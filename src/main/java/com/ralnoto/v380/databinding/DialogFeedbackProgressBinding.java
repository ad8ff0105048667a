/*
 * Connects the feedback-progress dialog layout to code. It inflates the layout, or takes an
 * existing root, and resolves a TextView, a ProgressBar and a cancel TextView by id. inflate
 * always delegates to bind, so both entry points share the same checks. Both also share the same
 * failure: a NullPointerException naming the first id that cannot be found under the root.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_feedback_progress.
 */
public final class DialogFeedbackProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvFeedbackProgress;

    @NonNull
    public final ProgressBar pbFeedbackProgress;

    @NonNull
    public final TextView tvFeedbackProgressCancel;

    private DialogFeedbackProgressBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvFeedbackProgress,
            @NonNull ProgressBar pbFeedbackProgress,
            @NonNull TextView tvFeedbackProgressCancel) {
        this.rootView = rootView;
        this.tvFeedbackProgress = tvFeedbackProgress;
        this.pbFeedbackProgress = pbFeedbackProgress;
        this.tvFeedbackProgressCancel = tvFeedbackProgressCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFeedbackProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFeedbackProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the layout root, which
        // bind expects. The optional addView afterwards attaches the root without changing what
        // bind receives.
        View root = inflater.inflate(R.layout.dialog_feedback_progress, parent, false);
        // parent must not be null in this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFeedbackProgressBinding bind(@NonNull View rootView) {
        // Updated before every lookup, and the break leaves it on the failing id. Lookups run in
        // the order tv_feedback_progress, pb_feedback_progress, tv_feedback_progress_cancel. So if
        // both the bar and the cancel text are missing, only pb_feedback_progress is reported.
        int id;
        missingId: {
            id = R.id.tv_feedback_progress;
            TextView tvFeedbackProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackProgress == null) {
                break missingId;
            }

            id = R.id.pb_feedback_progress;
            ProgressBar pbFeedbackProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbFeedbackProgress == null) {
                break missingId;
            }

            id = R.id.tv_feedback_progress_cancel;
            TextView tvFeedbackProgressCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackProgressCancel == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Otherwise a
            // ClassCastException is thrown here, even though all three lookups succeeded.
            return new DialogFeedbackProgressBinding((LinearLayout) rootView, tvFeedbackProgress, pbFeedbackProgress, tvFeedbackProgressCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
