/*
 * Wraps one inflated layout in a binding that holds its LinearLayout root and a single TextView,
 * created only through inflate or bind.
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
 * Binding for R.layout.fragment_developer_get_info.
 */
public final class FragmentDeveloperGetInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Non-null once constructed, because bind never calls the constructor with a missing view, so
     * callers can use it without checks.
     */
    @NonNull
    public final TextView tvDeveloperInfo;

    private FragmentDeveloperGetInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDeveloperInfo) {
        this.rootView = rootView;
        this.tvDeveloperInfo = tvDeveloperInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperGetInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperGetInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_developer_get_info, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException; the single-argument inflate avoids this by passing false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperGetInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_developer_info;
            TextView tvDeveloperInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDeveloperInfo == null) {
                break missingId;
            }

            return new FragmentDeveloperGetInfoBinding((LinearLayout) rootView, tvDeveloperInfo);
        }
        // getResourceName turns the numeric id into its resource name, so the message shows a
        // readable name rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
