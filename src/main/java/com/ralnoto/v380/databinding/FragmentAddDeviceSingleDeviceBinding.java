/*
 * Binds the fragment_add_device_single_device layout to its root LinearLayout and three TextViews.
 * Both inflate overloads end in bind, which finds tv_title, tv_wired and tv_4g in that order. bind
 * returns a binding only when all three exist; otherwise it throws with the name of the first
 * missing id.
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

/** Binding for R.layout.fragment_add_device_single_device. */
public final class FragmentAddDeviceSingleDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWired;

    @NonNull
    public final TextView tv4g;

    private FragmentAddDeviceSingleDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvWired, @NonNull TextView tv4g) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvWired = tvWired;
        this.tv4g = tv4g;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDeviceSingleDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, the same as calling the three-argument form
        // with null and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDeviceSingleDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is consulted only for layout params here. Attaching happens through addView and
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_add_device_single_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDeviceSingleDeviceBinding bind(@NonNull View rootView) {
        int id;
        // Leaving the labeled block with break skips the return, so the code after it runs only
        // when a lookup failed. For example, a layout lacking tv_4g passes the first two checks
        // and then reports tv_4g.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_wired;
            TextView tvWired = ViewBindings.findChildViewById(rootView, id);
            if (tvWired == null) {
                break missingId;
            }

            id = R.id.tv_4g;
            TextView tv4g = ViewBindings.findChildViewById(rootView, id);
            if (tv4g == null) {
                break missingId;
            }

            return new FragmentAddDeviceSingleDeviceBinding((LinearLayout) rootView, tvTitle, tvWired, tv4g);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
