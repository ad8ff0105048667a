/*
 * Binds R.layout.activity_group_management, one layout holding containers named for several views
 * of group data. These are the group list with a gateway row, a single group's item list, an
 * add-group form, an add-device list and a sort-device panel. inflate builds the tree and
 * delegates to bind, which looks up twenty-nine ids in a fixed order and passes them, with the
 * root, to the private constructor. The first id that is not found stops bind, which throws a
 * NullPointerException carrying that id's resource name. The binding shows or hides none of the
 * containers; it only holds the references.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Binding for R.layout.activity_group_management. bind throws when a bound view is missing, so every field is non-null.
 */
public final class ActivityGroupManagementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the view with R.id.common_top_bar, so the top bar's child views
     * are reached through it.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * ll_group_layout, ll_item_layout, ll_add_group_layout, ll_add_device_list and
     * cl_sort_device_layout are all bound together. Every one of them must therefore exist in the
     * layout, even while hidden.
     */
    @NonNull
    public final LinearLayout llGroupLayout;

    @NonNull
    public final TextView tvGatewayTitle;

    /**
     * The gateway fields are each looked up from the root, not from llGateway, so bind does not
     * depend on where they sit in the tree.
     */
    @NonNull
    public final LinearLayout llGateway;

    @NonNull
    public final ImageView ivGatewayGroupIcon;

    @NonNull
    public final TextView tvGatewayGroupName;

    @NonNull
    public final TextView tvGatewayDeviceAmount;

    @NonNull
    public final ImageView ivGatewayNext;

    /**
     * This binding sets nothing on its four RecyclerView fields. Adapters and any other setup come
     * from the code that uses it.
     */
    @NonNull
    public final RecyclerView rvGroupList;

    /**
     * Button from R.id.bt_sort_device; btSortConfirm below is a separate required Button, so both
     * must be present for bind to succeed.
     */
    @NonNull
    public final Button btSortDevice;

    @NonNull
    public final LinearLayout llItemLayout;

    @NonNull
    public final ImageView ivGroupIcon2;

    @NonNull
    public final TextView tvGroupName;

    @NonNull
    public final TextView tvGroupAmount;

    /**
     * rvItemList and llItemListNoDevice are both required. The binding does not choose which of
     * them is shown.
     */
    @NonNull
    public final RecyclerView rvItemList;

    @NonNull
    public final LinearLayout llItemListNoDevice;

    @NonNull
    public final LinearLayout llAddGroupLayout;

    /**
     * etGroupName and ivDeleteGroupName are independent references; clearing the text when the
     * image is tapped, if done, is set up outside this binding.
     */
    @NonNull
    public final EditText etGroupName;

    @NonNull
    public final ImageView ivDeleteGroupName;

    @NonNull
    public final RecyclerView rvGroupIconList;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final LinearLayout llAddDeviceList;

    /**
     * The have-device and no-device containers of the add-device list are bound together, so both
     * must exist whichever one the caller shows.
     */
    @NonNull
    public final LinearLayout llAddDeviceListHaveDevice;

    @NonNull
    public final RecyclerView rvAddDeviceList;

    @NonNull
    public final LinearLayout llAddDeviceListNoDevice;

    @NonNull
    public final ConstraintLayout clSortDeviceLayout;

    /**
     * TextView from R.id.tv_switch_group_name, looked up like the rest from the root rather than
     * from clSortDeviceLayout.
     */
    @NonNull
    public final TextView tvSwitchGroupName;

    @NonNull
    public final RecyclerView rvSortDeviceList;

    @NonNull
    public final Button btSortConfirm;

    /**
     * Private, and only called by bind with thirty non-null views: the root plus twenty-nine
     * looked-up ids, in the same order as the fields.
     */
    private ActivityGroupManagementBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull LinearLayout llGroupLayout, @NonNull TextView tvGatewayTitle, @NonNull LinearLayout llGateway, @NonNull ImageView ivGatewayGroupIcon, @NonNull TextView tvGatewayGroupName, @NonNull TextView tvGatewayDeviceAmount, @NonNull ImageView ivGatewayNext, @NonNull RecyclerView rvGroupList, @NonNull Button btSortDevice, @NonNull LinearLayout llItemLayout, @NonNull ImageView ivGroupIcon2, @NonNull TextView tvGroupName, @NonNull TextView tvGroupAmount, @NonNull RecyclerView rvItemList, @NonNull LinearLayout llItemListNoDevice, @NonNull LinearLayout llAddGroupLayout, @NonNull EditText etGroupName, @NonNull ImageView ivDeleteGroupName, @NonNull RecyclerView rvGroupIconList, @NonNull TextView tvNext, @NonNull LinearLayout llAddDeviceList, @NonNull LinearLayout llAddDeviceListHaveDevice, @NonNull RecyclerView rvAddDeviceList, @NonNull LinearLayout llAddDeviceListNoDevice, @NonNull ConstraintLayout clSortDeviceLayout, @NonNull TextView tvSwitchGroupName, @NonNull RecyclerView rvSortDeviceList, @NonNull Button btSortConfirm) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.llGroupLayout = llGroupLayout;
        this.tvGatewayTitle = tvGatewayTitle;
        this.llGateway = llGateway;
        this.ivGatewayGroupIcon = ivGatewayGroupIcon;
        this.tvGatewayGroupName = tvGatewayGroupName;
        this.tvGatewayDeviceAmount = tvGatewayDeviceAmount;
        this.ivGatewayNext = ivGatewayNext;
        this.rvGroupList = rvGroupList;
        this.btSortDevice = btSortDevice;
        this.llItemLayout = llItemLayout;
        this.ivGroupIcon2 = ivGroupIcon2;
        this.tvGroupName = tvGroupName;
        this.tvGroupAmount = tvGroupAmount;
        this.rvItemList = rvItemList;
        this.llItemListNoDevice = llItemListNoDevice;
        this.llAddGroupLayout = llAddGroupLayout;
        this.etGroupName = etGroupName;
        this.ivDeleteGroupName = ivDeleteGroupName;
        this.rvGroupIconList = rvGroupIconList;
        this.tvNext = tvNext;
        this.llAddDeviceList = llAddDeviceList;
        this.llAddDeviceListHaveDevice = llAddDeviceListHaveDevice;
        this.rvAddDeviceList = rvAddDeviceList;
        this.llAddDeviceListNoDevice = llAddDeviceListNoDevice;
        this.clSortDeviceLayout = clSortDeviceLayout;
        this.tvSwitchGroupName = tvSwitchGroupName;
        this.rvSortDeviceList = rvSortDeviceList;
        this.btSortConfirm = btSortConfirm;
    }

    /**
     * Returns the LinearLayout that bind received, unchanged, on every call.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no parent-generated layout
     * params.
     */
    @NonNull
    public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate is always told not to attach; the root is added to parent here only when
     * attachToParent is true, which then needs a non-null parent to avoid a NullPointerException
     * at addView.
     */
    @NonNull
    public static ActivityGroupManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all twenty-nine ids under rootView and a LinearLayout root. Any missing id leaves
     * the labeled block through a break before anything is built.
     */
    @NonNull
    public static ActivityGroupManagementBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still names the id that was not found.
        int id;
        missingId: {
            id = R.id.common_top_bar;
            // Named commonTopBarView so the binding built from it can take the name commonTopBar.
            View commonTopBarView = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBarView == null) {
                break missingId;
            }
            // Whatever CommonTopBarNew2Binding.bind requires of this view is checked here, before
            // any of the later lookups run.
            CommonTopBarNew2Binding commonTopBar = CommonTopBarNew2Binding.bind(commonTopBarView);

            id = R.id.ll_group_layout;
            LinearLayout llGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (llGroupLayout == null) {
                break missingId;
            }

            id = R.id.tv_gateway_title;
            TextView tvGatewayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGatewayTitle == null) {
                break missingId;
            }

            id = R.id.ll_gateway;
            LinearLayout llGateway = ViewBindings.findChildViewById(rootView, id);
            if (llGateway == null) {
                break missingId;
            }

            id = R.id.iv_gateway_group_icon;
            ImageView ivGatewayGroupIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGatewayGroupIcon == null) {
                break missingId;
            }

            id = R.id.tv_gateway_group_name;
            TextView tvGatewayGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGatewayGroupName == null) {
                break missingId;
            }

            id = R.id.tv_gateway_device_amount;
            TextView tvGatewayDeviceAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvGatewayDeviceAmount == null) {
                break missingId;
            }

            id = R.id.iv_gateway_next;
            ImageView ivGatewayNext = ViewBindings.findChildViewById(rootView, id);
            if (ivGatewayNext == null) {
                break missingId;
            }

            id = R.id.rv_group_list;
            RecyclerView rvGroupList = ViewBindings.findChildViewById(rootView, id);
            if (rvGroupList == null) {
                break missingId;
            }

            id = R.id.bt_sort_device;
            Button btSortDevice = ViewBindings.findChildViewById(rootView, id);
            if (btSortDevice == null) {
                break missingId;
            }

            id = R.id.ll_item_layout;
            LinearLayout llItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (llItemLayout == null) {
                break missingId;
            }

            id = R.id.iv_group_icon_2;
            ImageView ivGroupIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivGroupIcon2 == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.tv_group_amount;
            TextView tvGroupAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupAmount == null) {
                break missingId;
            }

            id = R.id.rv_item_list;
            RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
            if (rvItemList == null) {
                break missingId;
            }

            id = R.id.ll_item_list_no_device;
            LinearLayout llItemListNoDevice = ViewBindings.findChildViewById(rootView, id);
            if (llItemListNoDevice == null) {
                break missingId;
            }

            id = R.id.ll_add_group_layout;
            LinearLayout llAddGroupLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAddGroupLayout == null) {
                break missingId;
            }

            id = R.id.et_group_name;
            EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
            if (etGroupName == null) {
                break missingId;
            }

            id = R.id.iv_delete_group_name;
            ImageView ivDeleteGroupName = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteGroupName == null) {
                break missingId;
            }

            id = R.id.rv_group_icon_list;
            RecyclerView rvGroupIconList = ViewBindings.findChildViewById(rootView, id);
            if (rvGroupIconList == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.ll_add_device_list;
            LinearLayout llAddDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (llAddDeviceList == null) {
                break missingId;
            }

            id = R.id.ll_add_device_list_have_device;
            LinearLayout llAddDeviceListHaveDevice = ViewBindings.findChildViewById(rootView, id);
            if (llAddDeviceListHaveDevice == null) {
                break missingId;
            }

            id = R.id.rv_add_device_list;
            RecyclerView rvAddDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvAddDeviceList == null) {
                break missingId;
            }

            id = R.id.ll_add_device_list_no_device;
            LinearLayout llAddDeviceListNoDevice = ViewBindings.findChildViewById(rootView, id);
            if (llAddDeviceListNoDevice == null) {
                break missingId;
            }

            id = R.id.cl_sort_device_layout;
            ConstraintLayout clSortDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (clSortDeviceLayout == null) {
                break missingId;
            }

            id = R.id.tv_switch_group_name;
            TextView tvSwitchGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchGroupName == null) {
                break missingId;
            }

            id = R.id.rv_sort_device_list;
            RecyclerView rvSortDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvSortDeviceList == null) {
                break missingId;
            }

            id = R.id.bt_sort_confirm;
            Button btSortConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btSortConfirm == null) {
                break missingId;
            }

            // Reached only after all twenty-nine lookups succeeded. The arguments follow the
            // constructor's order, so adding a view means changing the field, the constructor and
            // this call together.
            return new ActivityGroupManagementBinding((LinearLayout) rootView, commonTopBar, llGroupLayout, tvGatewayTitle, llGateway, ivGatewayGroupIcon, tvGatewayGroupName, tvGatewayDeviceAmount, ivGatewayNext, rvGroupList, btSortDevice, llItemLayout, ivGroupIcon2, tvGroupName, tvGroupAmount, rvItemList, llItemListNoDevice, llAddGroupLayout, etGroupName, ivDeleteGroupName, rvGroupIconList, tvNext, llAddDeviceList, llAddDeviceListHaveDevice, rvAddDeviceList, llAddDeviceListNoDevice, clSortDeviceLayout, tvSwitchGroupName, rvSortDeviceList, btSortConfirm);
        }
        // For example, a missing R.id.rv_sort_device_list is reported as
        // com.ralnoto.v380:id/rv_sort_device_list.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported, so when several are absent the order of the
        // lookups above decides which one the message names.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
