/*
 * Binds the fragment_add_device_exist layout, exposing eighteen child views and one nested top-bar
 * binding alongside the root LinearLayout. The child views include two ConstraintLayout
 * containers, a PAGView, a RecyclerView and twelve TextViews. inflate creates the tree and hands
 * it to bind, which resolves every id in the order the fields are declared. bind builds the
 * binding only when all ids are present; otherwise it throws with the name of the first missing
 * id. All fields are final and set once in the private constructor.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;
import org.libpag.PAGView;

/** Binding for R.layout.fragment_add_device_exist. */
public final class FragmentAddDeviceExistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout cl4gWaitingLayout;

    @NonNull
    public final ConstraintLayout clAddDeviceExistLayout;

    @NonNull
    public final ImageView ivIconContent;

    /**
     * This LinearLayout is a child found by id and is separate from rootView, which is the
     * layout's own root.
     */
    @NonNull
    public final LinearLayout llTroubleshootingAssistant;

    @NonNull
    public final PAGView pag4gWaitingLoad;

    /**
     * Holds a CommonTopBarNew2Binding built by that class's bind from the view with id
     * rl_common_top_bar, not the view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final RecyclerView rv4gWaitingTips;

    @NonNull
    public final TextView tvBottomBtn1;

    @NonNull
    public final TextView tvBottomBtn2;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvTimer;

    /**
     * tvTopSubTips and tvTopSubTips1 through tvTopSubTips4 map to five distinct ids,
     * tv_top_sub_tips and tv_top_sub_tips_1 to _4, and each is checked separately in bind.
     */
    @NonNull
    public final TextView tvTopSubTips;

    @NonNull
    public final TextView tvTopSubTips1;

    @NonNull
    public final TextView tvTopSubTips2;

    @NonNull
    public final TextView tvTopSubTips3;

    @NonNull
    public final TextView tvTopSubTips4;

    @NonNull
    public final TextView tvTopTips;

    @NonNull
    public final TextView tvTopTitle;

    @NonNull
    public final TextView tvTroubleshootingAssistant;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentAddDeviceExistBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cl4gWaitingLayout, @NonNull ConstraintLayout clAddDeviceExistLayout, @NonNull ImageView ivIconContent, @NonNull LinearLayout llTroubleshootingAssistant, @NonNull PAGView pag4gWaitingLoad, @NonNull CommonTopBarNew2Binding rlCommonTopBar, @NonNull RecyclerView rv4gWaitingTips, @NonNull TextView tvBottomBtn1, @NonNull TextView tvBottomBtn2, @NonNull TextView tvDeviceName, @NonNull TextView tvTimer, @NonNull TextView tvTopSubTips, @NonNull TextView tvTopSubTips1, @NonNull TextView tvTopSubTips2, @NonNull TextView tvTopSubTips3, @NonNull TextView tvTopSubTips4, @NonNull TextView tvTopTips, @NonNull TextView tvTopTitle, @NonNull TextView tvTroubleshootingAssistant) {
        this.rootView = rootView;
        this.cl4gWaitingLayout = cl4gWaitingLayout;
        this.clAddDeviceExistLayout = clAddDeviceExistLayout;
        this.ivIconContent = ivIconContent;
        this.llTroubleshootingAssistant = llTroubleshootingAssistant;
        this.pag4gWaitingLoad = pag4gWaitingLoad;
        this.rlCommonTopBar = rlCommonTopBar;
        this.rv4gWaitingTips = rv4gWaitingTips;
        this.tvBottomBtn1 = tvBottomBtn1;
        this.tvBottomBtn2 = tvBottomBtn2;
        this.tvDeviceName = tvDeviceName;
        this.tvTimer = tvTimer;
        this.tvTopSubTips = tvTopSubTips;
        this.tvTopSubTips1 = tvTopSubTips1;
        this.tvTopSubTips2 = tvTopSubTips2;
        this.tvTopSubTips3 = tvTopSubTips3;
        this.tvTopSubTips4 = tvTopSubTips4;
        this.tvTopTips = tvTopTips;
        this.tvTopTitle = tvTopTitle;
        this.tvTroubleshootingAssistant = tvTroubleshootingAssistant;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddDeviceExistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddDeviceExistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater generate layout params for the root, while attachToRoot
        // false keeps the returned view the layout root. addView then attaches it only on request
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_add_device_exist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddDeviceExistBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for all nineteen lookups. Any null breaks out with id
        // still set to the failing lookup, and that is the only way to reach the code after the
        // block without returning.
        missingId: {
            id = R.id.cl_4g_waiting_layout;
            ConstraintLayout cl4gWaitingLayout = ViewBindings.findChildViewById(rootView, id);
            if (cl4gWaitingLayout == null) {
                break missingId;
            }

            id = R.id.cl_add_device_exist_layout;
            ConstraintLayout clAddDeviceExistLayout = ViewBindings.findChildViewById(rootView, id);
            if (clAddDeviceExistLayout == null) {
                break missingId;
            }

            id = R.id.iv_icon_content;
            ImageView ivIconContent = ViewBindings.findChildViewById(rootView, id);
            if (ivIconContent == null) {
                break missingId;
            }

            id = R.id.ll_troubleshooting_assistant;
            LinearLayout llTroubleshootingAssistant = ViewBindings.findChildViewById(rootView, id);
            if (llTroubleshootingAssistant == null) {
                break missingId;
            }

            id = R.id.pag_4g_waiting_load;
            // The generic lookup's result is cast on assignment, so a view of another class under
            // this id throws ClassCastException instead of taking the missing-id path. The same
            // holds for every typed lookup in this method.
            PAGView pag4gWaitingLoad = ViewBindings.findChildViewById(rootView, id);
            if (pag4gWaitingLoad == null) {
                break missingId;
            }

            id = R.id.rl_common_top_bar;
            // Found as a plain View and then handed to the nested binding's bind, which resolves
            // the top bar's own children. An exception from that call leaves this method before
            // rv_4g_waiting_tips and the later ids are checked.
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.rv_4g_waiting_tips;
            RecyclerView rv4gWaitingTips = ViewBindings.findChildViewById(rootView, id);
            if (rv4gWaitingTips == null) {
                break missingId;
            }

            id = R.id.tv_bottom_btn1;
            TextView tvBottomBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomBtn1 == null) {
                break missingId;
            }

            id = R.id.tv_bottom_btn2;
            TextView tvBottomBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBottomBtn2 == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            id = R.id.tv_top_sub_tips;
            TextView tvTopSubTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTopSubTips == null) {
                break missingId;
            }

            // Example: if tv_top_sub_tips is present but tv_top_sub_tips_1 is absent, id equals
            // R.id.tv_top_sub_tips_1 at the break, and the exception message ends with that id's
            // resource name.
            id = R.id.tv_top_sub_tips_1;
            TextView tvTopSubTips1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopSubTips1 == null) {
                break missingId;
            }

            id = R.id.tv_top_sub_tips_2;
            TextView tvTopSubTips2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopSubTips2 == null) {
                break missingId;
            }

            id = R.id.tv_top_sub_tips_3;
            TextView tvTopSubTips3 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopSubTips3 == null) {
                break missingId;
            }

            id = R.id.tv_top_sub_tips_4;
            TextView tvTopSubTips4 = ViewBindings.findChildViewById(rootView, id);
            if (tvTopSubTips4 == null) {
                break missingId;
            }

            id = R.id.tv_top_tips;
            TextView tvTopTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTips == null) {
                break missingId;
            }

            id = R.id.tv_top_title;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            id = R.id.tv_troubleshooting_assistant;
            TextView tvTroubleshootingAssistant = ViewBindings.findChildViewById(rootView, id);
            if (tvTroubleshootingAssistant == null) {
                break missingId;
            }

            // Arguments must follow the parameter order. Swapping two TextView arguments would
            // still compile but would bind the wrong views to the fields.
            return new FragmentAddDeviceExistBinding((LinearLayout) rootView, cl4gWaitingLayout, clAddDeviceExistLayout, ivIconContent, llTroubleshootingAssistant, pag4gWaitingLoad, binding_rlCommonTopBar, rv4gWaitingTips, tvBottomBtn1, tvBottomBtn2, tvDeviceName, tvTimer, tvTopSubTips, tvTopSubTips1, tvTopSubTips2, tvTopSubTips3, tvTopSubTips4, tvTopTips, tvTopTitle, tvTroubleshootingAssistant);
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // id even though only its integer value was kept.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
