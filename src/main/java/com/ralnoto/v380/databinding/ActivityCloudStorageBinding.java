/*
 * Gives typed access to the views of layout activity_cloud_storage, so callers need no lookups of
 * their own. A caller gets an instance from inflate, which builds the view tree and hands its root
 * to bind, or from bind on a tree that already exists. bind looks up each required id under the
 * root in field order. It wraps the views at three ids in their own binding classes. It then
 * returns one object holding every reference, or throws a NullPointerException naming the first id
 * it could not find. An instance holds only these references and keeps no other state.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_cloud_storage. Every public field is non-null on a returned instance.
 */
public final class ActivityCloudStorageBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind gets it by casting the view it receives to LinearLayout, and
     * getRoot hands the same object back.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding over the view at R.id.rl_cloud_service_top_bar, built by
     * CommonTopBarNew2Binding.bind. That view's own children are reached through this wrapper,
     * because this class holds no fields for them.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCloudServiceTopBar;

    /**
     * Nested binding over the view at R.id.cl_loading_failure_layout, produced by
     * LayoutCommonLoadingFailureBinding.bind while this class's bind runs.
     */
    @NonNull
    public final LayoutCommonLoadingFailureBinding clLoadingFailureLayout;

    /**
     * Declared as LinearLayout, so the view at R.id.cl_without_cloud_storage_plan_layout must be a
     * LinearLayout. Any other class makes the assignment in bind fail with ClassCastException.
     */
    @NonNull
    public final LinearLayout clWithoutCloudStoragePlanLayout;

    @NonNull
    public final LinearLayout llSelectCloudStoragePlanLayout;

    /**
     * One of three RecyclerViews in this binding. This class attaches no adapter to any of them,
     * so their contents depend entirely on the caller.
     */
    @NonNull
    public final RecyclerView rvCloudStoragePlanNotBindList;

    @NonNull
    public final LinearLayout llSelectDeviceLayout;

    @NonNull
    public final TextView tvCloudStoragePlanName;

    @NonNull
    public final TextView tvCloudStoragePlanIntroduce;

    @NonNull
    public final TextView tvCloudStoragePlanEffectiveTime;

    @NonNull
    public final RecyclerView rvSelectDeviceList;

    /**
     * Holds the wrapper, not the raw view. bind finds R.id.without_device_layout as a plain View
     * and passes it straight to LayoutWithoutDeviceSelectBinding.bind.
     */
    @NonNull
    public final LayoutWithoutDeviceSelectBinding withoutDeviceLayout;

    @NonNull
    public final ScrollView svCloudStoragePlanInfoLayout;

    @NonNull
    public final TextView txtCloudServicePackageName;

    @NonNull
    public final TextView txtCloudServicePackageEffectiveStartTime;

    @NonNull
    public final TextView txtCloudServicePackageEffectiveEndTime;

    @NonNull
    public final TextView txtCloudServiceDayCount;

    @NonNull
    public final TextView txtCloudServicePackageFunction;

    /**
     * Both CheckBox fields are returned exactly as found. This class registers no listeners on
     * them and never reads their checked state.
     */
    @NonNull
    public final CheckBox cbCloudServiceBindSwitch;

    @NonNull
    public final RelativeLayout rlCloudServiceSmsServiceSetting;

    @NonNull
    public final CheckBox cbCloudServiceOpenSmsServiceSwitch;

    /**
     * Declared as plain View, so any view class at R.id.view_sms_service_line passes the lookup
     * without a cast failure.
     */
    @NonNull
    public final View viewSmsServiceLine;

    @NonNull
    public final LinearLayout llCloudServiceSearchRecLayout;

    @NonNull
    public final LinearLayout clSearchRecInfoLayout;

    @NonNull
    public final TextView tvCloudStorageSearchRecDeviceid;

    @NonNull
    public final TextView txtCloudServiceRecDate;

    @NonNull
    public final TextView txtCloudServiceRecStarttime;

    @NonNull
    public final TextView txtCloudServiceRecEndtime;

    @NonNull
    public final RecyclerView rvCloudStorageRecList;

    /**
     * Private, so instances come only from bind. bind calls this only after every lookup has
     * returned non-null. Arguments are stored as given, in the same order as the fields are
     * declared.
     */
    private ActivityCloudStorageBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding rlCloudServiceTopBar, @NonNull LayoutCommonLoadingFailureBinding clLoadingFailureLayout, @NonNull LinearLayout clWithoutCloudStoragePlanLayout, @NonNull LinearLayout llSelectCloudStoragePlanLayout, @NonNull RecyclerView rvCloudStoragePlanNotBindList, @NonNull LinearLayout llSelectDeviceLayout, @NonNull TextView tvCloudStoragePlanName, @NonNull TextView tvCloudStoragePlanIntroduce, @NonNull TextView tvCloudStoragePlanEffectiveTime, @NonNull RecyclerView rvSelectDeviceList, @NonNull LayoutWithoutDeviceSelectBinding withoutDeviceLayout, @NonNull ScrollView svCloudStoragePlanInfoLayout, @NonNull TextView txtCloudServicePackageName, @NonNull TextView txtCloudServicePackageEffectiveStartTime, @NonNull TextView txtCloudServicePackageEffectiveEndTime, @NonNull TextView txtCloudServiceDayCount, @NonNull TextView txtCloudServicePackageFunction, @NonNull CheckBox cbCloudServiceBindSwitch, @NonNull RelativeLayout rlCloudServiceSmsServiceSetting, @NonNull CheckBox cbCloudServiceOpenSmsServiceSwitch, @NonNull View viewSmsServiceLine, @NonNull LinearLayout llCloudServiceSearchRecLayout, @NonNull LinearLayout clSearchRecInfoLayout, @NonNull TextView tvCloudStorageSearchRecDeviceid, @NonNull TextView txtCloudServiceRecDate, @NonNull TextView txtCloudServiceRecStarttime, @NonNull TextView txtCloudServiceRecEndtime, @NonNull RecyclerView rvCloudStorageRecList) {
        this.rootView = rootView;
        this.rlCloudServiceTopBar = rlCloudServiceTopBar;
        this.clLoadingFailureLayout = clLoadingFailureLayout;
        this.clWithoutCloudStoragePlanLayout = clWithoutCloudStoragePlanLayout;
        this.llSelectCloudStoragePlanLayout = llSelectCloudStoragePlanLayout;
        this.rvCloudStoragePlanNotBindList = rvCloudStoragePlanNotBindList;
        this.llSelectDeviceLayout = llSelectDeviceLayout;
        this.tvCloudStoragePlanName = tvCloudStoragePlanName;
        this.tvCloudStoragePlanIntroduce = tvCloudStoragePlanIntroduce;
        this.tvCloudStoragePlanEffectiveTime = tvCloudStoragePlanEffectiveTime;
        this.rvSelectDeviceList = rvSelectDeviceList;
        this.withoutDeviceLayout = withoutDeviceLayout;
        this.svCloudStoragePlanInfoLayout = svCloudStoragePlanInfoLayout;
        this.txtCloudServicePackageName = txtCloudServicePackageName;
        this.txtCloudServicePackageEffectiveStartTime = txtCloudServicePackageEffectiveStartTime;
        this.txtCloudServicePackageEffectiveEndTime = txtCloudServicePackageEffectiveEndTime;
        this.txtCloudServiceDayCount = txtCloudServiceDayCount;
        this.txtCloudServicePackageFunction = txtCloudServicePackageFunction;
        this.cbCloudServiceBindSwitch = cbCloudServiceBindSwitch;
        this.rlCloudServiceSmsServiceSetting = rlCloudServiceSmsServiceSetting;
        this.cbCloudServiceOpenSmsServiceSwitch = cbCloudServiceOpenSmsServiceSwitch;
        this.viewSmsServiceLine = viewSmsServiceLine;
        this.llCloudServiceSearchRecLayout = llCloudServiceSearchRecLayout;
        this.clSearchRecInfoLayout = clSearchRecInfoLayout;
        this.tvCloudStorageSearchRecDeviceid = tvCloudStorageSearchRecDeviceid;
        this.txtCloudServiceRecDate = txtCloudServiceRecDate;
        this.txtCloudServiceRecStarttime = txtCloudServiceRecStarttime;
        this.txtCloudServiceRecEndtime = txtCloudServiceRecEndtime;
        this.rvCloudStorageRecList = rvCloudStorageRecList;
    }

    /**
     * Returns the LinearLayout that bind received, which is the top of the tree a caller can pass
     * to setContentView or add to a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach. With no parent the inflater cannot build layout
     * params, so the layout_* attributes on the XML root are not turned into params.
     */
    @NonNull
    public static ActivityCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the inflater returns the new root rather than
     * parent. It then adds the root by hand when attachToParent is true. Passing parent still lets
     * the inflater build layout params for the root. parent must be non-null whenever
     * attachToParent is true, because addView is called on it directly.
     */
    @NonNull
    public static ActivityCloudStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cloud_storage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing id throws while the root is already attached
        // to parent.
        return bind(root);
    }

    /**
     * Every step sets id before its lookup, so a break leaves id holding the view that was
     * missing. Lookups run in field order and stop at the first gap. For example, if both
     * tv_cloud_storage_plan_name and rv_cloud_storage_rec_list are absent, only
     * tv_cloud_storage_plan_name is reported. rootView must be the layout's LinearLayout root, as
     * the cast at the end requires.
     */
    @NonNull
    public static ActivityCloudStorageBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the throw
        // below. Finishing the block normally always returns from inside it.
        missingId: {
            id = R.id.rl_cloud_service_top_bar;
            // ViewBindings.findChildViewById searches only the descendants of rootView. A view
            // with the same id elsewhere in the window therefore does not satisfy this lookup.
            View rlCloudServiceTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCloudServiceTopBar == null) {
                break missingId;
            }
            // Each nested binding is built right after its view is found and before the next
            // lookup. Any failure inside CommonTopBarNew2Binding.bind therefore surfaces ahead of
            // a missing id later in this list.
            CommonTopBarNew2Binding binding_rlCloudServiceTopBar = CommonTopBarNew2Binding.bind(rlCloudServiceTopBar);

            id = R.id.cl_loading_failure_layout;
            View clLoadingFailureLayout = ViewBindings.findChildViewById(rootView, id);
            if (clLoadingFailureLayout == null) {
                break missingId;
            }
            LayoutCommonLoadingFailureBinding binding_clLoadingFailureLayout = LayoutCommonLoadingFailureBinding.bind(clLoadingFailureLayout);

            id = R.id.cl_without_cloud_storage_plan_layout;
            // The generic result is cast to the declared local type at this assignment. A view of
            // another class under this id throws ClassCastException here instead of the missing-id
            // NullPointerException.
            LinearLayout clWithoutCloudStoragePlanLayout = ViewBindings.findChildViewById(rootView, id);
            if (clWithoutCloudStoragePlanLayout == null) {
                break missingId;
            }

            id = R.id.ll_select_cloud_storage_plan_layout;
            LinearLayout llSelectCloudStoragePlanLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSelectCloudStoragePlanLayout == null) {
                break missingId;
            }

            id = R.id.rv_cloud_storage_plan_not_bind_list;
            RecyclerView rvCloudStoragePlanNotBindList = ViewBindings.findChildViewById(rootView, id);
            if (rvCloudStoragePlanNotBindList == null) {
                break missingId;
            }

            id = R.id.ll_select_device_layout;
            LinearLayout llSelectDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSelectDeviceLayout == null) {
                break missingId;
            }

            id = R.id.tv_cloud_storage_plan_name;
            TextView tvCloudStoragePlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudStoragePlanName == null) {
                break missingId;
            }

            id = R.id.tv_cloud_storage_plan_introduce;
            TextView tvCloudStoragePlanIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudStoragePlanIntroduce == null) {
                break missingId;
            }

            id = R.id.tv_cloud_storage_plan_effective_time;
            TextView tvCloudStoragePlanEffectiveTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudStoragePlanEffectiveTime == null) {
                break missingId;
            }

            id = R.id.rv_select_device_list;
            RecyclerView rvSelectDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectDeviceList == null) {
                break missingId;
            }

            id = R.id.without_device_layout;
            // Kept as a plain View because only the nested binding uses it directly.
            View withoutDeviceLayout = ViewBindings.findChildViewById(rootView, id);
            if (withoutDeviceLayout == null) {
                break missingId;
            }
            LayoutWithoutDeviceSelectBinding binding_withoutDeviceLayout = LayoutWithoutDeviceSelectBinding.bind(withoutDeviceLayout);

            id = R.id.sv_cloud_storage_plan_info_layout;
            ScrollView svCloudStoragePlanInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (svCloudStoragePlanInfoLayout == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_package_name;
            TextView txtCloudServicePackageName = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServicePackageName == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_package_effective_start_time;
            TextView txtCloudServicePackageEffectiveStartTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServicePackageEffectiveStartTime == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_package_effective_end_time;
            TextView txtCloudServicePackageEffectiveEndTime = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServicePackageEffectiveEndTime == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_day_count;
            TextView txtCloudServiceDayCount = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServiceDayCount == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_package_function;
            TextView txtCloudServicePackageFunction = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServicePackageFunction == null) {
                break missingId;
            }

            id = R.id.cb_cloud_service_bind_switch;
            CheckBox cbCloudServiceBindSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbCloudServiceBindSwitch == null) {
                break missingId;
            }

            id = R.id.rl_cloud_service_sms_service_setting;
            RelativeLayout rlCloudServiceSmsServiceSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlCloudServiceSmsServiceSetting == null) {
                break missingId;
            }

            id = R.id.cb_cloud_service_open_sms_service_switch;
            CheckBox cbCloudServiceOpenSmsServiceSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbCloudServiceOpenSmsServiceSwitch == null) {
                break missingId;
            }

            id = R.id.view_sms_service_line;
            View viewSmsServiceLine = ViewBindings.findChildViewById(rootView, id);
            if (viewSmsServiceLine == null) {
                break missingId;
            }

            id = R.id.ll_cloud_service_search_rec_layout;
            LinearLayout llCloudServiceSearchRecLayout = ViewBindings.findChildViewById(rootView, id);
            if (llCloudServiceSearchRecLayout == null) {
                break missingId;
            }

            id = R.id.cl_search_rec_info_layout;
            LinearLayout clSearchRecInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (clSearchRecInfoLayout == null) {
                break missingId;
            }

            id = R.id.tv_cloud_storage_search_rec_deviceid;
            TextView tvCloudStorageSearchRecDeviceid = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudStorageSearchRecDeviceid == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_rec_date;
            TextView txtCloudServiceRecDate = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServiceRecDate == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_rec_starttime;
            TextView txtCloudServiceRecStarttime = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServiceRecStarttime == null) {
                break missingId;
            }

            id = R.id.txt_cloud_service_rec_endtime;
            TextView txtCloudServiceRecEndtime = ViewBindings.findChildViewById(rootView, id);
            if (txtCloudServiceRecEndtime == null) {
                break missingId;
            }

            id = R.id.rv_cloud_storage_rec_list;
            RecyclerView rvCloudStorageRecList = ViewBindings.findChildViewById(rootView, id);
            if (rvCloudStorageRecList == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after every lookup has succeeded. A root of another
            // class therefore fails here with ClassCastException, not with the missing-id message.
            return new ActivityCloudStorageBinding((LinearLayout) rootView, binding_rlCloudServiceTopBar, binding_clLoadingFailureLayout, clWithoutCloudStoragePlanLayout, llSelectCloudStoragePlanLayout, rvCloudStoragePlanNotBindList, llSelectDeviceLayout, tvCloudStoragePlanName, tvCloudStoragePlanIntroduce, tvCloudStoragePlanEffectiveTime, rvSelectDeviceList, binding_withoutDeviceLayout, svCloudStoragePlanInfoLayout, txtCloudServicePackageName, txtCloudServicePackageEffectiveStartTime, txtCloudServicePackageEffectiveEndTime, txtCloudServiceDayCount, txtCloudServicePackageFunction, cbCloudServiceBindSwitch, rlCloudServiceSmsServiceSetting, cbCloudServiceOpenSmsServiceSwitch, viewSmsServiceLine, llCloudServiceSearchRecLayout, clSearchRecInfoLayout, tvCloudStorageSearchRecDeviceid, txtCloudServiceRecDate, txtCloudServiceRecStarttime, txtCloudServiceRecEndtime, rvCloudStorageRecList);
        }
        // getResourceName turns the stored id into a package:type/entry string. For example, the
        // string ends in id/rv_cloud_storage_rec_list when that list was the only view not found.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout mismatch surfaces as NullPointerException. Callers that catch exceptions by
        // type should expect it from bind and from both inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
