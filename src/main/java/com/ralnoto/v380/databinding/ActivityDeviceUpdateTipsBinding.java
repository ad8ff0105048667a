/*
 * Binds R.layout.activity_device_update_tips to typed fields. The inflate overloads create the
 * view tree and pass its root to bind. bind requires the included top bar and one text view, and
 * throws with the missing id's resource name if either is absent.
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
 * Binding for R.layout.activity_device_update_tips.
 */
public final class ActivityDeviceUpdateTipsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * TextView from R.id.tv_device_update_tips_ikonw. It is required, so bind fails if the layout
     * drops it.
     */
    @NonNull
    public final TextView tvDeviceUpdateTipsIkonw;

    private ActivityDeviceUpdateTipsBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding commonTopBar,
            @NonNull TextView tvDeviceUpdateTipsIkonw) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.tvDeviceUpdateTipsIkonw = tvDeviceUpdateTipsIkonw;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceUpdateTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceUpdateTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate never attaches the root; the addView below does that when asked, so the root is
        // added to parent at most once.
        View root = inflater.inflate(R.layout.activity_device_update_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceUpdateTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            // id is updated first so that, if this lookup fails, the throw after the block names
            // this view rather than the top bar.
            id = R.id.tv_device_update_tips_ikonw;
            TextView tvDeviceUpdateTipsIkonw = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceUpdateTipsIkonw == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityDeviceUpdateTipsBinding((LinearLayout) rootView, binding_commonTopBar, tvDeviceUpdateTipsIkonw);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
