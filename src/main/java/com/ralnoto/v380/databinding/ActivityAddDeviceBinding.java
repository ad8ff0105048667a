/*
 * Inflates or wraps activity_add_device and checks that it holds the required container
 * FrameLayout, exposing that container together with the root. Both inflate methods end in bind,
 * which throws if the container id is missing.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_add_device. */
public final class ActivityAddDeviceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flAddDeviceContainer;

    private ActivityAddDeviceBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAddDeviceContainer) {
        this.rootView = rootView;
        this.flAddDeviceContainer = flAddDeviceContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so bind receives the layout's
        // own root rather than the parent. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_add_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a missing lookup break out to one shared throw, while a complete
        // lookup returns from inside the block.
        missingId: {
            id = R.id.fl_add_device_container;
            FrameLayout flAddDeviceContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAddDeviceContainer == null) {
                break missingId;
            }

            // rootView is cast to FrameLayout, so bind works only on a view whose root is a
            // FrameLayout.
            return new ActivityAddDeviceBinding((FrameLayout) rootView, flAddDeviceContainer);
        }
        // The exception message carries the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
