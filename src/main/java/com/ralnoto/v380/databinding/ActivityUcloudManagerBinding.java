/*
 * Binds R.layout.activity_ucloud_manager. inflate builds the tree, and bind finds the included top
 * bar, a plan list, its empty-state text and a bind button in order. It returns them in one object
 * or throws a NullPointerException that names the first missing id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_ucloud_manager. Every public field is non-null on a returned instance.
 */
public final class ActivityUcloudManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * The list and the empty-state text are bound at the same time; the binding sets no adapter or
     * visibility.
     */
    @NonNull
    public final RecyclerView rvUcloudPlanList;

    @NonNull
    public final TextView tvUcloudPlanEmpty;

    /**
     * bind assigns the view at btn_ucloud_bind_plan to this Button type, so another widget type
     * there throws ClassCastException.
     */
    @NonNull
    public final Button btnUcloudBindPlan;

    private ActivityUcloudManagerBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull RecyclerView rvUcloudPlanList, @NonNull TextView tvUcloudPlanEmpty, @NonNull Button btnUcloudBindPlan) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.rvUcloudPlanList = rvUcloudPlanList;
        this.tvUcloudPlanEmpty = tvUcloudPlanEmpty;
        this.btnUcloudBindPlan = btnUcloudBindPlan;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUcloudManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUcloudManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the new root as the return value. addView below does any
        // attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_ucloud_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUcloudManagerBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id holding that view's id, so the code after the block
        // can name it.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.rv_ucloud_plan_list;
            RecyclerView rvUcloudPlanList = ViewBindings.findChildViewById(rootView, id);
            if (rvUcloudPlanList == null) {
                break missingId;
            }

            id = R.id.tv_ucloud_plan_empty;
            TextView tvUcloudPlanEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvUcloudPlanEmpty == null) {
                break missingId;
            }

            id = R.id.btn_ucloud_bind_plan;
            Button btnUcloudBindPlan = ViewBindings.findChildViewById(rootView, id);
            if (btnUcloudBindPlan == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast requires a LinearLayout root.
            return new ActivityUcloudManagerBinding((LinearLayout) rootView, binding_commonTopBar, rvUcloudPlanList, tvUcloudPlanEmpty, btnUcloudBindPlan);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
