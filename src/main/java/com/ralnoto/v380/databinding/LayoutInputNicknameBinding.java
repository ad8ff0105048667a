/*
 * Exposes the EditText and clear ImageView of R.layout.layout_input_nickname as typed fields.
 * inflate creates the tree and passes its root to bind, which resolves et_input and iv_clear in
 * turn and constructs the binding only when both are found.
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

/**
 * Binding for R.layout.layout_input_nickname. bind throws when a bound view is missing, so every field is non-null.
 */
public final class LayoutInputNicknameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The id names et_input and iv_clear are the same ones LayoutInputDevIdBinding uses, but each
     * binding searches only inside its own root, so the two never pick up each other's views.
     */
    @NonNull
    public final EditText etInput;

    @NonNull
    public final ImageView ivClear;

    private LayoutInputNicknameBinding(@NonNull LinearLayout rootView, @NonNull EditText etInput, @NonNull ImageView ivClear) {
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
    public static LayoutInputNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInputNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is this layout's LinearLayout and not the
        // parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_input_nickname, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutInputNicknameBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early skips the constructor and goes to the throw, with id holding
        // the lookup that failed.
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

            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutInputNicknameBinding((LinearLayout) rootView, etInput, ivClear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
