/*
 * Exposes the text field and clear icon of the R.layout.layout_input_dev_id layout as typed
 * fields. Both inflate overloads end in bind, which finds et_input and then iv_clear. It builds
 * the binding only if both exist and otherwise throws with the name of the missing id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.layout_input_dev_id. */
public final class LayoutInputDevIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The binding does not connect etInput and ivClear; any behaviour between them is up to the
     * code that uses this binding.
     */
    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivClear;

    private LayoutInputDevIdBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput, @NonNull ImageView ivClear) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.ivClear = ivClear;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutInputDevIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputDevIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if non-null, only supplies layout params here; the view is attached by the
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_input_dev_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputDevIdBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so the thrown message names et_input when both views
        // are absent.
        missingId: {
            id = R.id.et_input;
            EditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LayoutInputDevIdBinding((LinearLayout) rootView, etInput, ivClear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
