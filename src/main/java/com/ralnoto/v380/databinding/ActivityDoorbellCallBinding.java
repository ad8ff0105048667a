/*
 * Gives typed access to the four views of R.layout.activity_doorbell_call, two TextViews and two
 * Buttons, under a LinearLayout root. inflate builds the tree and delegates to bind. bind looks
 * the four views up in order and either returns a binding holding all of them or throws, naming
 * the first id it could not find. The binding only stores references and sets no text, listeners
 * or visibility itself.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_doorbell_call.
 */
public final class ActivityDoorbellCallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDoorbellDeviceName;

    @NonNull
    public final TextView tvDoorbellCallTips;

    /**
     * Buttons from R.id.btn_doorbell_hangup and R.id.btn_doorbell_answer. Both are required by
     * bind, so click handlers can be set on them without null checks.
     */
    @NonNull
    public final Button btnDoorbellHangup;

    @NonNull
    public final Button btnDoorbellAnswer;

    /**
     * Private, so the only way to get an instance is through bind, after all four views have been
     * found.
     */
    private ActivityDoorbellCallBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDoorbellDeviceName, @NonNull TextView tvDoorbellCallTips, @NonNull Button btnDoorbellHangup, @NonNull Button btnDoorbellAnswer) {
        this.rootView = rootView;
        this.tvDoorbellDeviceName = tvDoorbellDeviceName;
        this.tvDoorbellCallTips = tvDoorbellCallTips;
        this.btnDoorbellHangup = btnDoorbellHangup;
        this.btnDoorbellAnswer = btnDoorbellAnswer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoorbellCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoorbellCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed only so it can generate layout params for the root. Attaching is done
        // by the addView below, and only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_doorbell_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoorbellCallBinding bind(@NonNull View rootView) {
        int id;
        // Each break from this labeled block skips the return and lands on the throw, with id
        // still set to the lookup that failed.
        missingId: {
            id = R.id.tv_doorbell_device_name;
            TextView tvDoorbellDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDoorbellDeviceName == null) {
                break missingId;
            }
            id = R.id.tv_doorbell_call_tips;
            TextView tvDoorbellCallTips = ViewBindings.findChildViewById(rootView, id);
            if (tvDoorbellCallTips == null) {
                break missingId;
            }
            id = R.id.btn_doorbell_hangup;
            Button btnDoorbellHangup = ViewBindings.findChildViewById(rootView, id);
            if (btnDoorbellHangup == null) {
                break missingId;
            }
            id = R.id.btn_doorbell_answer;
            Button btnDoorbellAnswer = ViewBindings.findChildViewById(rootView, id);
            if (btnDoorbellAnswer == null) {
                break missingId;
            }
            // Reached only after all four lookups returned non-null views; the cast needs the
            // layout root to be a LinearLayout.
            return new ActivityDoorbellCallBinding((LinearLayout) rootView, tvDoorbellDeviceName, tvDoorbellCallTips, btnDoorbellHangup, btnDoorbellAnswer);
        }
        // getResourceName gives the full name, for example
        // com.ralnoto.v380:id/btn_doorbell_answer, which the exception message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
