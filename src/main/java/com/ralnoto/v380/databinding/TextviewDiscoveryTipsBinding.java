/*
 * Binds a layout that is a single TextView root, so the binding holds just that view and bind only
 * casts it.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.v380.R;

/** Binding for R.layout.textview_discovery_tips. */
public final class TextviewDiscoveryTipsBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private TextviewDiscoveryTipsBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextviewDiscoveryTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextviewDiscoveryTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the TextView itself, not parent. Attaching
        // happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.textview_discovery_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextviewDiscoveryTipsBinding bind(@NonNull View rootView) {
        // There is no lookup and no null check. A root that is not a TextView throws
        // ClassCastException, and a null root yields a binding whose getRoot returns null.
        return new TextviewDiscoveryTipsBinding((TextView) rootView);
    }
}
