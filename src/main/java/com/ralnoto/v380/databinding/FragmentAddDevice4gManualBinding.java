/*
 * Binds the fragment_add_device_4g_manual layout: a root LinearLayout, a ConstraintLayout, a
 * TextView and two included sub-layouts wrapped in their own binding classes. inflate creates the
 * view tree and hands it to bind, which finds each child in a fixed order. For the two included
 * layouts, bind passes the found view to the nested class's bind, so those fields expose nested
 * bindings rather than raw views. Any missing view aborts construction with an exception naming
 * it.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.fragment_add_device_4g_manual. */
public final class FragmentAddDevice4gManualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout cl4gDevScanQr;

    /**
     * A nested binding built from the view with id layout_input_dev_id, not a plain View.
     */
    @NonNull
    public final LayoutInputDevIdBinding layoutInputDevId;

    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final TextView tvNext;

    private FragmentAddDevice4gManualBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cl4gDevScanQr, @NonNull LayoutInputDevIdBinding layoutInputDevId, @NonNull CommonTopBarNew2Binding rlCommonTopBar, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.cl4gDevScanQr = cl4gDevScanQr;
        this.layoutInputDevId = layoutInputDevId;
        this.rlCommonTopBar = rlCommonTopBar;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDevice4gManualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDevice4gManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is the inflated layout itself rather than
        // parent. It is added to parent afterwards only when attachToParent is set.
        View root = inflater.inflate(R.layout.fragment_add_device_4g_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDevice4gManualBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_4g_dev_scan_qr;
            ConstraintLayout cl4gDevScanQr = ViewBindings.findChildViewById(rootView, id);
            if (cl4gDevScanQr == null) {
                break missingId;
            }

            id = R.id.layout_input_dev_id;
            // Looked up as a plain View because only its own binding class knows its inner views.
            // The nested bind below runs only after this null check passes.
            View layoutInputDevId = ViewBindings.findChildViewById(rootView, id);
            if (layoutInputDevId == null) {
                break missingId;
            }
            // The nested bind runs before rl_common_top_bar and tv_next are searched, so an
            // exception thrown here leaves this method before those checks.
            LayoutInputDevIdBinding binding_layoutInputDevId = LayoutInputDevIdBinding.bind(layoutInputDevId);

            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. Any other root type raises
            // ClassCastException here even though all children were found.
            return new FragmentAddDevice4gManualBinding((LinearLayout) rootView, cl4gDevScanQr, binding_layoutInputDevId, binding_rlCommonTopBar, tvNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
