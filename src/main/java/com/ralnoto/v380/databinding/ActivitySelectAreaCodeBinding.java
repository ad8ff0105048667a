/*
 * Binds the inflated tree of R.layout.activity_select_area_code to typed fields. inflate builds
 * the tree and passes its root to bind, which looks up each required child in a fixed order. The
 * constructor runs only after every lookup has succeeded; the first absent view ends with a
 * NullPointerException naming its id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_select_area_code. */
public final class ActivitySelectAreaCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etSearch;

    /**
     * Only the list widget is held here. The binding sets no adapter or layout manager, so the
     * caller must attach both before any items appear.
     */
    @NonNull
    public final RecyclerView rvAreaCode;

    /**
     * The list and this empty-state text both exist at once after bind. The binding sets no
     * visibility, so choosing which one to show is up to the caller.
     */
    @NonNull
    public final TextView tvEmpty;

    private ActivitySelectAreaCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText etSearch, @NonNull RecyclerView rvAreaCode, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.etSearch = etSearch;
        this.rvAreaCode = rvAreaCode;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectAreaCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the call returns the inflated root. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_select_area_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectAreaCodeBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding that view's id. For
        // example, if et_search is absent, the later lookups never run and the message names
        // et_search.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.rv_area_code;
            RecyclerView rvAreaCode = ViewBindings.findChildViewById(rootView, id);
            if (rvAreaCode == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            return new ActivitySelectAreaCodeBinding((LinearLayout) rootView, ivBack, tvTitle, etSearch, rvAreaCode, tvEmpty);
        }
        // Reached only on a break. Converts the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
