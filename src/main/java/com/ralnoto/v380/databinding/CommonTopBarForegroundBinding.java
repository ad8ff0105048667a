/*
 * Wraps a small top bar whose RelativeLayout root holds a left image view and a text view. bind
 * looks both up by id, left image first, and either returns an instance or throws, naming the id
 * that was absent. The inflate overloads inflate the layout detached and delegate to bind.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/**
 * Binding for R.layout.common_top_bar_foreground.
 */
public final class CommonTopBarForegroundBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * An ImageView despite its name; bind assigns the lookup result to this type, so the view with
     * that id must be an ImageView or a subclass.
     */
    @NonNull
    public final ImageView btnLeftCommonTopBar;

    @NonNull
    public final TextView tvTextCommonTopBar;

    private CommonTopBarForegroundBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnLeftCommonTopBar, @NonNull TextView tvTextCommonTopBar) {
        this.rootView = rootView;
        this.btnLeftCommonTopBar = btnLeftCommonTopBar;
        this.tvTextCommonTopBar = tvTextCommonTopBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTopBarForegroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTopBarForegroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as the bar's own root, which bind casts to
        // RelativeLayout.
        View root = inflater.inflate(R.layout.common_top_bar_foreground, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTopBarForegroundBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_left_common_top_bar;
            ImageView btnLeftCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (btnLeftCommonTopBar == null) {
                break missingId;
            }
            id = R.id.tv_text_common_top_bar;
            TextView tvTextCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (tvTextCommonTopBar == null) {
                break missingId;
            }
            // Example: when both children exist but the root is some other ViewGroup, both lookups
            // pass and this cast throws ClassCastException.
            return new CommonTopBarForegroundBinding((RelativeLayout) rootView, btnLeftCommonTopBar, tvTextCommonTopBar);
        }
        // id still holds the value of the lookup that failed, because it is overwritten only just
        // before each lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
