/*
 * Binds the device-adding screen of activity_qr_code_new: a LinearLayout root plus thirty-five
 * required descendants. These include eight ConstraintLayout sections, an EditText, a GridView, a
 * TextSwitcher, a ControllableScrollView, two plain View fields and a nested
 * CommonTopBarNew2Binding. inflate builds the tree and calls bind, and bind can also be used on an
 * existing tree. bind checks the ids in the same order the fields are declared, so the first
 * absent id in that order is the one reported. The object is constructed only after all
 * thirty-five ids are found.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.ControllableScrollView;

/** Binding for R.layout.activity_qr_code_new. */
public final class ActivityQrCodeNewBinding implements ViewBinding {
    /**
     * The view that bind received, returned by getRoot. It is distinct from clRootLayout, which is
     * a descendant found by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clAddDevice4g;

    @NonNull
    public final ConstraintLayout clFold;

    @NonNull
    public final ConstraintLayout clHomepage;

    @NonNull
    public final ConstraintLayout clHomepageNew;

    @NonNull
    public final ConstraintLayout clInstruction;

    /**
     * Despite its name, this is a child looked up by id under the root, not the root itself,
     * because findChildViewById never matches the root view.
     */
    @NonNull
    public final ConstraintLayout clRootLayout;

    @NonNull
    public final ConstraintLayout clScannerNew;

    @NonNull
    public final ConstraintLayout clWifiConnectTips;

    /**
     * Nested binding for the top bar: its view is found by common_top_bar and handed to
     * CommonTopBarNew2Binding.bind before the lookups that follow it.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * An EditText, so the cast in bind accepts only EditText or a subclass for et_series_number; a
     * plain TextView with that id would throw ClassCastException.
     */
    @NonNull
    public final EditText etSeriesNumber;

    @NonNull
    public final FrameLayout flRemoteViewContainer;

    /**
     * The binding only holds this GridView reference; no adapter or contents are set here.
     */
    @NonNull
    public final GridView gvDiscoveredDevices;

    @NonNull
    public final ImageView ivAddDevice4gLight;

    /**
     * ivFlashlight and ivFlashlight2 map to the separate ids iv_flashlight and iv_flashlight_2,
     * which are checked in that order.
     */
    @NonNull
    public final ImageView ivFlashlight;

    @NonNull
    public final ImageView ivFlashlight2;

    @NonNull
    public final ImageView ivInstructionLight;

    @NonNull
    public final ImageView ivLight;

    @NonNull
    public final ImageView ivSeriesNumber;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llManualEnterCodeLayout;

    @NonNull
    public final LinearLayout llQrCodeCommonTopBar;

    @NonNull
    public final LinearLayout llUcloud;

    @NonNull
    public final LinearLayout llWifiConnect;

    @NonNull
    public final RelativeLayout rlScanHome;

    /**
     * Typed with the app's own ControllableScrollView class, so the view with id sv_add_ways must
     * be that class or a subclass. A stock ScrollView there would fail the cast in bind.
     */
    @NonNull
    public final ControllableScrollView svAddWays;

    /**
     * bind only resolves this TextSwitcher; it does not set up the switcher's factory or its child
     * views.
     */
    @NonNull
    public final TextSwitcher tsDiscoveryTips;

    @NonNull
    public final TextView tvErCodeContent;

    @NonNull
    public final TextView tvInputDid;

    @NonNull
    public final TextView tvManualInput;

    @NonNull
    public final TextView tvMoreAddWays;

    @NonNull
    public final TextView tvMoreDevices;

    @NonNull
    public final TextView tvNoUcloudCardTips;

    /**
     * Declared as plain View, so any view class carrying view_scanner satisfies bind; only its
     * presence is checked. The same holds for viewScannerNew.
     */
    @NonNull
    public final View viewScanner;

    @NonNull
    public final View viewScannerNew;

    /**
     * Takes the root and the thirty-five children in field order, and bind passes its arguments by
     * position. This parameter list and that call must stay aligned: a swap among the many
     * same-typed ConstraintLayout, ImageView or TextView parameters would still compile but bind
     * the wrong views.
     */
    private ActivityQrCodeNewBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clAddDevice4g, @NonNull ConstraintLayout clFold, @NonNull ConstraintLayout clHomepage, @NonNull ConstraintLayout clHomepageNew, @NonNull ConstraintLayout clInstruction, @NonNull ConstraintLayout clRootLayout, @NonNull ConstraintLayout clScannerNew, @NonNull ConstraintLayout clWifiConnectTips, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull EditText etSeriesNumber, @NonNull FrameLayout flRemoteViewContainer, @NonNull GridView gvDiscoveredDevices, @NonNull ImageView ivAddDevice4gLight, @NonNull ImageView ivFlashlight, @NonNull ImageView ivFlashlight2, @NonNull ImageView ivInstructionLight, @NonNull ImageView ivLight, @NonNull ImageView ivSeriesNumber, @NonNull LinearLayout llBottom, @NonNull LinearLayout llManualEnterCodeLayout, @NonNull LinearLayout llQrCodeCommonTopBar, @NonNull LinearLayout llUcloud, @NonNull LinearLayout llWifiConnect, @NonNull RelativeLayout rlScanHome, @NonNull ControllableScrollView svAddWays, @NonNull TextSwitcher tsDiscoveryTips, @NonNull TextView tvErCodeContent, @NonNull TextView tvInputDid, @NonNull TextView tvManualInput, @NonNull TextView tvMoreAddWays, @NonNull TextView tvMoreDevices, @NonNull TextView tvNoUcloudCardTips, @NonNull View viewScanner, @NonNull View viewScannerNew) {
        this.rootView = rootView;
        this.clAddDevice4g = clAddDevice4g;
        this.clFold = clFold;
        this.clHomepage = clHomepage;
        this.clHomepageNew = clHomepageNew;
        this.clInstruction = clInstruction;
        this.clRootLayout = clRootLayout;
        this.clScannerNew = clScannerNew;
        this.clWifiConnectTips = clWifiConnectTips;
        this.commonTopBar = commonTopBar;
        this.etSeriesNumber = etSeriesNumber;
        this.flRemoteViewContainer = flRemoteViewContainer;
        this.gvDiscoveredDevices = gvDiscoveredDevices;
        this.ivAddDevice4gLight = ivAddDevice4gLight;
        this.ivFlashlight = ivFlashlight;
        this.ivFlashlight2 = ivFlashlight2;
        this.ivInstructionLight = ivInstructionLight;
        this.ivLight = ivLight;
        this.ivSeriesNumber = ivSeriesNumber;
        this.llBottom = llBottom;
        this.llManualEnterCodeLayout = llManualEnterCodeLayout;
        this.llQrCodeCommonTopBar = llQrCodeCommonTopBar;
        this.llUcloud = llUcloud;
        this.llWifiConnect = llWifiConnect;
        this.rlScanHome = rlScanHome;
        this.svAddWays = svAddWays;
        this.tsDiscoveryTips = tsDiscoveryTips;
        this.tvErCodeContent = tvErCodeContent;
        this.tvInputDid = tvInputDid;
        this.tvManualInput = tvManualInput;
        this.tvMoreAddWays = tvMoreAddWays;
        this.tvMoreDevices = tvMoreDevices;
        this.tvNoUcloudCardTips = tvNoUcloudCardTips;
        this.viewScanner = viewScanner;
        this.viewScannerNew = viewScannerNew;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root instance on every call, as the ViewBinding contract expects.
        return rootView;
    }

    @NonNull
    public static ActivityQrCodeNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless shortcut: the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrCodeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps LayoutInflater returning the layout root instead of the parent; the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_qr_code_new, parent, false);
        // Manual attach; with a null parent and true this throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The fresh tree is bound at once, so a layout lacking any required id fails during
        // inflate.
        return bind(root);
    }

    @NonNull
    public static ActivityQrCodeNewBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the id that failed.
        int id;
        // Every failed lookup below breaks out of this block, which skips the constructor call and
        // goes straight to the exception.
        missingId: {
            id = R.id.cl_add_device_4g;
            // First lookup: when cl_add_device_4g is absent, no other id is examined and this one
            // is reported.
            ConstraintLayout clAddDevice4g = ViewBindings.findChildViewById(rootView, id);
            if (clAddDevice4g == null) {
                break missingId;
            }

            id = R.id.cl_fold;
            ConstraintLayout clFold = ViewBindings.findChildViewById(rootView, id);
            if (clFold == null) {
                break missingId;
            }

            id = R.id.cl_homepage;
            ConstraintLayout clHomepage = ViewBindings.findChildViewById(rootView, id);
            if (clHomepage == null) {
                break missingId;
            }

            id = R.id.cl_homepage_new;
            ConstraintLayout clHomepageNew = ViewBindings.findChildViewById(rootView, id);
            if (clHomepageNew == null) {
                break missingId;
            }

            id = R.id.cl_instruction;
            ConstraintLayout clInstruction = ViewBindings.findChildViewById(rootView, id);
            if (clInstruction == null) {
                break missingId;
            }

            id = R.id.cl_root_layout;
            ConstraintLayout clRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (clRootLayout == null) {
                break missingId;
            }

            id = R.id.cl_scanner_new;
            ConstraintLayout clScannerNew = ViewBindings.findChildViewById(rootView, id);
            if (clScannerNew == null) {
                break missingId;
            }

            id = R.id.cl_wifi_connect_tips;
            ConstraintLayout clWifiConnectTips = ViewBindings.findChildViewById(rootView, id);
            if (clWifiConnectTips == null) {
                break missingId;
            }

            id = R.id.common_top_bar;
            // Looked up as a plain View because the field stores the nested binding built from it
            // on the next line.
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Created before the remaining lookups, so the top bar's own view resolution runs even
            // if a later id turns out to be absent.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.et_series_number;
            EditText etSeriesNumber = ViewBindings.findChildViewById(rootView, id);
            if (etSeriesNumber == null) {
                break missingId;
            }

            id = R.id.fl_remote_view_container;
            FrameLayout flRemoteViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (flRemoteViewContainer == null) {
                break missingId;
            }

            id = R.id.gv_discovered_devices;
            GridView gvDiscoveredDevices = ViewBindings.findChildViewById(rootView, id);
            if (gvDiscoveredDevices == null) {
                break missingId;
            }

            id = R.id.iv_add_device_4g_light;
            ImageView ivAddDevice4gLight = ViewBindings.findChildViewById(rootView, id);
            if (ivAddDevice4gLight == null) {
                break missingId;
            }

            id = R.id.iv_flashlight;
            ImageView ivFlashlight = ViewBindings.findChildViewById(rootView, id);
            if (ivFlashlight == null) {
                break missingId;
            }

            id = R.id.iv_flashlight_2;
            ImageView ivFlashlight2 = ViewBindings.findChildViewById(rootView, id);
            if (ivFlashlight2 == null) {
                break missingId;
            }

            id = R.id.iv_instruction_light;
            ImageView ivInstructionLight = ViewBindings.findChildViewById(rootView, id);
            if (ivInstructionLight == null) {
                break missingId;
            }

            id = R.id.iv_light;
            ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
            if (ivLight == null) {
                break missingId;
            }

            id = R.id.iv_series_number;
            ImageView ivSeriesNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivSeriesNumber == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_manual_enter_code_layout;
            LinearLayout llManualEnterCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llManualEnterCodeLayout == null) {
                break missingId;
            }

            id = R.id.ll_qr_code_common_top_bar;
            LinearLayout llQrCodeCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (llQrCodeCommonTopBar == null) {
                break missingId;
            }

            id = R.id.ll_ucloud;
            LinearLayout llUcloud = ViewBindings.findChildViewById(rootView, id);
            if (llUcloud == null) {
                break missingId;
            }

            id = R.id.ll_wifi_connect;
            LinearLayout llWifiConnect = ViewBindings.findChildViewById(rootView, id);
            if (llWifiConnect == null) {
                break missingId;
            }

            id = R.id.rl_scan_home;
            RelativeLayout rlScanHome = ViewBindings.findChildViewById(rootView, id);
            if (rlScanHome == null) {
                break missingId;
            }

            id = R.id.sv_add_ways;
            // Assigning the result casts it to ControllableScrollView, so a view of the wrong
            // class fails here rather than at first use.
            ControllableScrollView svAddWays = ViewBindings.findChildViewById(rootView, id);
            if (svAddWays == null) {
                break missingId;
            }

            id = R.id.ts_discovery_tips;
            TextSwitcher tsDiscoveryTips = ViewBindings.findChildViewById(rootView, id);
            if (tsDiscoveryTips == null) {
                break missingId;
            }

            id = R.id.tv_er_code_content;
            TextView tvErCodeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvErCodeContent == null) {
                break missingId;
            }

            id = R.id.tv_input_did;
            TextView tvInputDid = ViewBindings.findChildViewById(rootView, id);
            if (tvInputDid == null) {
                break missingId;
            }

            id = R.id.tv_manual_input;
            TextView tvManualInput = ViewBindings.findChildViewById(rootView, id);
            if (tvManualInput == null) {
                break missingId;
            }

            id = R.id.tv_more_add_ways;
            TextView tvMoreAddWays = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreAddWays == null) {
                break missingId;
            }

            id = R.id.tv_more_devices;
            TextView tvMoreDevices = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreDevices == null) {
                break missingId;
            }

            id = R.id.tv_no_ucloud_card_tips;
            TextView tvNoUcloudCardTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNoUcloudCardTips == null) {
                break missingId;
            }

            id = R.id.view_scanner;
            // No type constraint beyond View, so only absence can make this step fail.
            View viewScanner = ViewBindings.findChildViewById(rootView, id);
            if (viewScanner == null) {
                break missingId;
            }

            id = R.id.view_scanner_new;
            // Last lookup: view_scanner_new is reported only when all thirty-four earlier ids were
            // present.
            View viewScannerNew = ViewBindings.findChildViewById(rootView, id);
            if (viewScannerNew == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, and the root cast requires
            // rootView to be a LinearLayout.
            return new ActivityQrCodeNewBinding((LinearLayout) rootView, clAddDevice4g, clFold, clHomepage, clHomepageNew, clInstruction, clRootLayout, clScannerNew, clWifiConnectTips, binding_commonTopBar, etSeriesNumber, flRemoteViewContainer, gvDiscoveredDevices, ivAddDevice4gLight, ivFlashlight, ivFlashlight2, ivInstructionLight, ivLight, ivSeriesNumber, llBottom, llManualEnterCodeLayout, llQrCodeCommonTopBar, llUcloud, llWifiConnect, rlScanHome, svAddWays, tsDiscoveryTips, tvErCodeContent, tvInputDid, tvManualInput, tvMoreAddWays, tvMoreDevices, tvNoUcloudCardTips, viewScanner, viewScannerNew);
        }
        // Example: if cl_fold is absent, the break leaves id at R.id.cl_fold, and getResourceName
        // returns a name ending in id/cl_fold for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A required-view failure is reported as NullPointerException, the prefix followed by the
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
