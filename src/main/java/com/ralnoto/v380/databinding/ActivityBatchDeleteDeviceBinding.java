/*
 * Maps the batch device-deletion layout, a LinearLayout root holding a top bar, a device list,
 * select-all and delete controls, a bottom bar and an empty-state container, to typed final
 * fields. inflate builds R.layout.activity_batch_delete_device and passes the root to bind. bind
 * looks up all six views in declaration order and throws a NullPointerException naming the first
 * one missing. The top bar is stored as a nested CommonTopBarNew2Binding.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

public final class ActivityBatchDeleteDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding over the common_top_bar view; the top bar's own views are reached through
     * it.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RecyclerView rvBatchDeleteDeviceList;

    @NonNull
    public final TextView tvAllSelect;

    @NonNull
    public final TextView tvDelete;

    /**
     * Declared as a LinearLayout, and bind looks it up as one, so the view with id tv_no_device
     * must be a LinearLayout or a subclass.
     */
    @NonNull
    public final LinearLayout tvNoDevice;

    /**
     * Private, so an instance exists only after bind has found every view.
     */
    private ActivityBatchDeleteDeviceBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull LinearLayout llBottom,
            @NonNull RecyclerView rvBatchDeleteDeviceList, @NonNull TextView tvAllSelect, @NonNull TextView tvDelete,
            @NonNull LinearLayout tvNoDevice) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.llBottom = llBottom;
        this.rvBatchDeleteDeviceList = rvBatchDeleteDeviceList;
        this.tvAllSelect = tvAllSelect;
        this.tvDelete = tvDelete;
        this.tvNoDevice = tvNoDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBatchDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, which leaves the root unattached and without a
        // parent's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBatchDeleteDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind always receives the layout's own root;
        // attaching, if asked, happens just below.
        View root = inflater.inflate(R.layout.activity_batch_delete_device, parent, false);
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBatchDeleteDeviceBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in declaration order; any break skips the return and lands on the throw
        // after the block.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Wrapping happens right after the lookup, before ll_bottom is searched for.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.rv_batch_delete_device_list;
            // The assignment fixes the expected type, so a view with this id that is not a
            // RecyclerView throws ClassCastException instead of a missing-view error.
            RecyclerView rvBatchDeleteDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvBatchDeleteDeviceList == null) {
                break missingId;
            }

            id = R.id.tv_all_select;
            TextView tvAllSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvAllSelect == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_no_device;
            // Last lookup; on success every constructor argument is non-null.
            LinearLayout tvNoDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDevice == null) {
                break missingId;
            }

            // rootView must be a LinearLayout or this cast throws ClassCastException; arguments
            // follow the constructor's parameter order.
            return new ActivityBatchDeleteDeviceBinding((LinearLayout) rootView, binding_commonTopBar, llBottom,
                    rvBatchDeleteDeviceList, tvAllSelect, tvDelete, tvNoDevice);
        }
        // For example, if tv_delete is absent, the earlier lookups pass, id holds R.id.tv_delete,
        // and the message ends with "<package>:id/tv_delete".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
