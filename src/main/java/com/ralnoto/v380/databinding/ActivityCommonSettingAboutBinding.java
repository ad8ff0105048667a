/*
 * Wraps the activity_common_setting_about layout in an object with nineteen public final fields:
 * eighteen views found directly plus the binding of the included top bar. inflate builds the tree
 * and delegates to bind. bind performs the lookups in a fixed sequence and wraps the
 * common_top_bar view with CommonTopBarNew2Binding. Only if every lookup succeeds does it call the
 * private constructor. A missing view ends bind with a NullPointerException naming that view's id,
 * so a partly filled binding is never returned.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_common_setting_about.
 */
public final class ActivityCommonSettingAboutBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to LinearLayout; llMainLayout, by contrast, is a view found by
     * id under this root.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the nested binding for the included top bar rather than its root view; the bar's
     * children are reached through that object's fields.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final LinearLayout llMainLayout;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvAppVersion;

    @NonNull
    public final TextView tvDetail;

    @NonNull
    public final ConstraintLayout clCommonSettingAboutUpdate;

    @NonNull
    public final TextView tvCheckState;

    @NonNull
    public final ImageView ivCheckPoint;

    @NonNull
    public final ConstraintLayout clCommonSettingAboutVersionInfo;

    @NonNull
    public final ConstraintLayout clCommonSettingAboutSoftwareInfo;

    @NonNull
    public final ConstraintLayout clCommonSettingBatchDeleteDevice;

    @NonNull
    public final ImageView ivCommonSettingAboutQrcode;

    @NonNull
    public final TextView tvScanQrcodeTips;

    /**
     * svDetailLayout and llDetailContent are each looked up from the root, so bind does not check
     * how they are nested relative to each other.
     */
    @NonNull
    public final ScrollView svDetailLayout;

    @NonNull
    public final LinearLayout llDetailContent;

    @NonNull
    public final TextView tvConfigOption;

    @NonNull
    public final TextView tvAssignServer;

    @NonNull
    public final TextView tvDataSimulation;

    /**
     * Called only from bind, with every argument already null-checked. Many parameters share a
     * type (TextView, ImageView, ConstraintLayout), so a swapped argument in bind's positional
     * call would still compile; keep the two lists in step.
     */
    private ActivityCommonSettingAboutBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding commonTopBar,
            @NonNull LinearLayout llMainLayout,
            @NonNull ImageView ivLogo,
            @NonNull TextView tvAppName,
            @NonNull TextView tvAppVersion,
            @NonNull TextView tvDetail,
            @NonNull ConstraintLayout clCommonSettingAboutUpdate,
            @NonNull TextView tvCheckState,
            @NonNull ImageView ivCheckPoint,
            @NonNull ConstraintLayout clCommonSettingAboutVersionInfo,
            @NonNull ConstraintLayout clCommonSettingAboutSoftwareInfo,
            @NonNull ConstraintLayout clCommonSettingBatchDeleteDevice,
            @NonNull ImageView ivCommonSettingAboutQrcode,
            @NonNull TextView tvScanQrcodeTips,
            @NonNull ScrollView svDetailLayout,
            @NonNull LinearLayout llDetailContent,
            @NonNull TextView tvConfigOption,
            @NonNull TextView tvAssignServer,
            @NonNull TextView tvDataSimulation) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.llMainLayout = llMainLayout;
        this.ivLogo = ivLogo;
        this.tvAppName = tvAppName;
        this.tvAppVersion = tvAppVersion;
        this.tvDetail = tvDetail;
        this.clCommonSettingAboutUpdate = clCommonSettingAboutUpdate;
        this.tvCheckState = tvCheckState;
        this.ivCheckPoint = ivCheckPoint;
        this.clCommonSettingAboutVersionInfo = clCommonSettingAboutVersionInfo;
        this.clCommonSettingAboutSoftwareInfo = clCommonSettingAboutSoftwareInfo;
        this.clCommonSettingBatchDeleteDevice = clCommonSettingBatchDeleteDevice;
        this.ivCommonSettingAboutQrcode = ivCommonSettingAboutQrcode;
        this.tvScanQrcodeTips = tvScanQrcodeTips;
        this.svDetailLayout = svDetailLayout;
        this.llDetailContent = llDetailContent;
        this.tvConfigOption = tvConfigOption;
        this.tvAssignServer = tvAssignServer;
        this.tvDataSimulation = tvDataSimulation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonSettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonSettingAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params while attachment is done below, so a non-null
        // parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_common_setting_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonSettingAboutBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, leaving id at the value just tried for
        // the error code after it; later ids are then never searched.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // The include is wrapped as soon as it passes its null check, before any other view is
            // looked up.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            // Each lookup searches everything under rootView. If an id occurs more than once, the
            // first match in traversal order is the one bound.
            id = R.id.ll_main_layout;
            LinearLayout llMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (llMainLayout == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tv_app_version;
            TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tv_detail;
            TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvDetail == null) {
                break missingId;
            }

            // The androidx ConstraintLayout type is enforced by this assignment: a view of another
            // class under this id throws ClassCastException, not the NullPointerException below.
            id = R.id.cl_common_setting_about_update;
            ConstraintLayout clCommonSettingAboutUpdate = ViewBindings.findChildViewById(rootView, id);
            if (clCommonSettingAboutUpdate == null) {
                break missingId;
            }

            id = R.id.tv_check_state;
            TextView tvCheckState = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckState == null) {
                break missingId;
            }

            id = R.id.iv_check_point;
            ImageView ivCheckPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckPoint == null) {
                break missingId;
            }

            id = R.id.cl_common_setting_about_version_info;
            ConstraintLayout clCommonSettingAboutVersionInfo = ViewBindings.findChildViewById(rootView, id);
            if (clCommonSettingAboutVersionInfo == null) {
                break missingId;
            }

            id = R.id.cl_common_setting_about_software_info;
            ConstraintLayout clCommonSettingAboutSoftwareInfo = ViewBindings.findChildViewById(rootView, id);
            if (clCommonSettingAboutSoftwareInfo == null) {
                break missingId;
            }

            id = R.id.cl_common_setting_batch_delete_device;
            ConstraintLayout clCommonSettingBatchDeleteDevice = ViewBindings.findChildViewById(rootView, id);
            if (clCommonSettingBatchDeleteDevice == null) {
                break missingId;
            }

            id = R.id.iv_common_setting_about_qrcode;
            ImageView ivCommonSettingAboutQrcode = ViewBindings.findChildViewById(rootView, id);
            if (ivCommonSettingAboutQrcode == null) {
                break missingId;
            }

            id = R.id.tv_scan_qrcode_tips;
            TextView tvScanQrcodeTips = ViewBindings.findChildViewById(rootView, id);
            if (tvScanQrcodeTips == null) {
                break missingId;
            }

            id = R.id.sv_detail_layout;
            ScrollView svDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (svDetailLayout == null) {
                break missingId;
            }

            id = R.id.ll_detail_content;
            LinearLayout llDetailContent = ViewBindings.findChildViewById(rootView, id);
            if (llDetailContent == null) {
                break missingId;
            }

            id = R.id.tv_config_option;
            TextView tvConfigOption = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigOption == null) {
                break missingId;
            }

            id = R.id.tv_assign_server;
            TextView tvAssignServer = ViewBindings.findChildViewById(rootView, id);
            if (tvAssignServer == null) {
                break missingId;
            }

            id = R.id.tv_data_simulation;
            TextView tvDataSimulation = ViewBindings.findChildViewById(rootView, id);
            if (tvDataSimulation == null) {
                break missingId;
            }

            // Argument order follows the constructor's parameter list, and the root cast requires
            // a LinearLayout at the top of the layout.
            return new ActivityCommonSettingAboutBinding((LinearLayout) rootView, binding_commonTopBar, llMainLayout, ivLogo, tvAppName, tvAppVersion, tvDetail, clCommonSettingAboutUpdate, tvCheckState, ivCheckPoint, clCommonSettingAboutVersionInfo, clCommonSettingAboutSoftwareInfo, clCommonSettingBatchDeleteDevice, ivCommonSettingAboutQrcode, tvScanQrcodeTips, svDetailLayout, llDetailContent, tvConfigOption, tvAssignServer, tvDataSimulation);
        }
        // For example, with every view present except tv_assign_server, seventeen lookups succeed
        // and the eighteenth breaks out. The message names tv_assign_server, and
        // tv_data_simulation is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
