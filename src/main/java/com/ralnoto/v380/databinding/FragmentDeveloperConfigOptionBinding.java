/*
 * Holds thirty views from one layout whose root is a ScrollView: twenty-one CheckBoxes, three
 * EditTexts, two LinearLayouts, a RadioGroup with two RadioButtons, and one TextView. Either
 * inflate overload reads the layout and passes the root to bind. bind looks up all thirty ids in
 * one fixed sequence and returns a binding only if every lookup succeeds; the first null ends the
 * sequence with a NullPointerException naming that id. The private constructor only stores
 * references, so the binding reads no checked states or text and sets no listeners. Any logic
 * tying these views together lives with its callers.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_developer_config_option.
 */
public final class FragmentDeveloperConfigOptionBinding implements ViewBinding {
    /**
     * Typed ScrollView because bind casts the layout's top element to that class. Changing the
     * layout's root element means changing this field, the constructor, getRoot and the cast
     * together.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * A descendant found by its own id, distinct from the ScrollView root, and required by bind
     * like every other field.
     */
    @NonNull
    public final LinearLayout llDeveloperConfigOption;

    @NonNull
    public final CheckBox cbDeviceLoginProtocolSwitch;

    /**
     * The RadioGroup and its two buttons are held as separate fields. bind finds each button by
     * its own id through the root rather than through the group, so each needs an id in the
     * layout.
     */
    @NonNull
    public final RadioGroup radioGroupDeviceProtocol;

    @NonNull
    public final RadioButton rbtnV380;

    @NonNull
    public final RadioButton rbtnXiaovv;

    @NonNull
    public final CheckBox cbLiveFunctionSwitch;

    @NonNull
    public final CheckBox cbLiveLimitSwitch;

    @NonNull
    public final CheckBox cbShowPreviewCodeStreamSwitch;

    @NonNull
    public final CheckBox cbAutoStreamSwitch;

    @NonNull
    public final CheckBox cbShowDeviceLoginTimeSwitch;

    @NonNull
    public final CheckBox cbShowDeviceSearchPlaybackTimeSwitch;

    @NonNull
    public final CheckBox cbShowOtaResultSwitch;

    @NonNull
    public final CheckBox cbShowImageResolvingPowerSwitch;

    /**
     * The three CheckBox/EditText pairs (app version, app id, update version) are stored as
     * independent fields. Nothing here enables, disables or reads an EditText according to its
     * CheckBox.
     */
    @NonNull
    public final CheckBox cbModifyAppVersionSwitch;

    @NonNull
    public final EditText etModifyAppVersion;

    @NonNull
    public final CheckBox cbModifyAppIdSwitch;

    @NonNull
    public final EditText etModifyAppId;

    @NonNull
    public final CheckBox cbModifyAppUpdateVersionSwitch;

    @NonNull
    public final EditText etModifyAppUpdateVersion;

    @NonNull
    public final CheckBox cbDeleteUpdateFileSwitch;

    @NonNull
    public final CheckBox cbSkipDeviceList4gQuery;

    @NonNull
    public final CheckBox cbOnlyP2pSwitch;

    @NonNull
    public final CheckBox cbP2pBackupSwitch;

    @NonNull
    public final CheckBox cbShowEventReportInfoToastSwitch;

    @NonNull
    public final CheckBox cbShowShowGuidePageSwitch;

    @NonNull
    public final CheckBox cbUseSavedDataSwitch;

    @NonNull
    public final CheckBox cbDeviceAuthorizeGuideSwitch;

    /**
     * These last three fields (a LinearLayout, a CheckBox and a TextView) are looked up at the end
     * of bind, so any earlier missing view is reported before them.
     */
    @NonNull
    public final LinearLayout llShowGoogleOrderTips;

    @NonNull
    public final CheckBox cbShowGoogleOrderTipsSwitch;

    @NonNull
    public final TextView tvShowGoogleOrderTips;

    /**
     * Takes thirty-one arguments in the same order as the fields. With twenty-one CheckBox
     * parameters in a row, swapping two would still compile but would silently bind the wrong
     * views.
     */
    private FragmentDeveloperConfigOptionBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout llDeveloperConfigOption,
            @NonNull CheckBox cbDeviceLoginProtocolSwitch,
            @NonNull RadioGroup radioGroupDeviceProtocol,
            @NonNull RadioButton rbtnV380,
            @NonNull RadioButton rbtnXiaovv,
            @NonNull CheckBox cbLiveFunctionSwitch,
            @NonNull CheckBox cbLiveLimitSwitch,
            @NonNull CheckBox cbShowPreviewCodeStreamSwitch,
            @NonNull CheckBox cbAutoStreamSwitch,
            @NonNull CheckBox cbShowDeviceLoginTimeSwitch,
            @NonNull CheckBox cbShowDeviceSearchPlaybackTimeSwitch,
            @NonNull CheckBox cbShowOtaResultSwitch,
            @NonNull CheckBox cbShowImageResolvingPowerSwitch,
            @NonNull CheckBox cbModifyAppVersionSwitch,
            @NonNull EditText etModifyAppVersion,
            @NonNull CheckBox cbModifyAppIdSwitch,
            @NonNull EditText etModifyAppId,
            @NonNull CheckBox cbModifyAppUpdateVersionSwitch,
            @NonNull EditText etModifyAppUpdateVersion,
            @NonNull CheckBox cbDeleteUpdateFileSwitch,
            @NonNull CheckBox cbSkipDeviceList4gQuery,
            @NonNull CheckBox cbOnlyP2pSwitch,
            @NonNull CheckBox cbP2pBackupSwitch,
            @NonNull CheckBox cbShowEventReportInfoToastSwitch,
            @NonNull CheckBox cbShowShowGuidePageSwitch,
            @NonNull CheckBox cbUseSavedDataSwitch,
            @NonNull CheckBox cbDeviceAuthorizeGuideSwitch,
            @NonNull LinearLayout llShowGoogleOrderTips,
            @NonNull CheckBox cbShowGoogleOrderTipsSwitch,
            @NonNull TextView tvShowGoogleOrderTips) {
        this.rootView = rootView;
        this.llDeveloperConfigOption = llDeveloperConfigOption;
        this.cbDeviceLoginProtocolSwitch = cbDeviceLoginProtocolSwitch;
        this.radioGroupDeviceProtocol = radioGroupDeviceProtocol;
        this.rbtnV380 = rbtnV380;
        this.rbtnXiaovv = rbtnXiaovv;
        this.cbLiveFunctionSwitch = cbLiveFunctionSwitch;
        this.cbLiveLimitSwitch = cbLiveLimitSwitch;
        this.cbShowPreviewCodeStreamSwitch = cbShowPreviewCodeStreamSwitch;
        this.cbAutoStreamSwitch = cbAutoStreamSwitch;
        this.cbShowDeviceLoginTimeSwitch = cbShowDeviceLoginTimeSwitch;
        this.cbShowDeviceSearchPlaybackTimeSwitch = cbShowDeviceSearchPlaybackTimeSwitch;
        this.cbShowOtaResultSwitch = cbShowOtaResultSwitch;
        this.cbShowImageResolvingPowerSwitch = cbShowImageResolvingPowerSwitch;
        this.cbModifyAppVersionSwitch = cbModifyAppVersionSwitch;
        this.etModifyAppVersion = etModifyAppVersion;
        this.cbModifyAppIdSwitch = cbModifyAppIdSwitch;
        this.etModifyAppId = etModifyAppId;
        this.cbModifyAppUpdateVersionSwitch = cbModifyAppUpdateVersionSwitch;
        this.etModifyAppUpdateVersion = etModifyAppUpdateVersion;
        this.cbDeleteUpdateFileSwitch = cbDeleteUpdateFileSwitch;
        this.cbSkipDeviceList4gQuery = cbSkipDeviceList4gQuery;
        this.cbOnlyP2pSwitch = cbOnlyP2pSwitch;
        this.cbP2pBackupSwitch = cbP2pBackupSwitch;
        this.cbShowEventReportInfoToastSwitch = cbShowEventReportInfoToastSwitch;
        this.cbShowShowGuidePageSwitch = cbShowShowGuidePageSwitch;
        this.cbUseSavedDataSwitch = cbUseSavedDataSwitch;
        this.cbDeviceAuthorizeGuideSwitch = cbDeviceAuthorizeGuideSwitch;
        this.llShowGoogleOrderTips = llShowGoogleOrderTips;
        this.cbShowGoogleOrderTipsSwitch = cbShowGoogleOrderTipsSwitch;
        this.tvShowGoogleOrderTips = tvShowGoogleOrderTips;
    }

    /**
     * Returns the ScrollView type rather than View, so callers can use scrolling methods without a
     * cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeveloperConfigOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout params from the layout are not applied to any
        // container, and nothing is attached; the caller places getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeveloperConfigOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; parent, if given, only supplies layout
        // params. Attaching happens through addView below, which throws if attachToParent is true
        // while parent is null.
        View root = inflater.inflate(R.layout.fragment_developer_config_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a failed lookup can throw with the root already
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentDeveloperConfigOptionBinding bind(@NonNull View rootView) {
        int id;
        // Thirty lookups share one exit: each break leaves id set to the view that returned null,
        // and the code after this block turns it into the exception.
        missingId: {
            id = R.id.ll_developer_config_option;
            LinearLayout llDeveloperConfigOption = ViewBindings.findChildViewById(rootView, id);
            if (llDeveloperConfigOption == null) {
                break missingId;
            }

            id = R.id.cb_device_login_protocol_switch;
            CheckBox cbDeviceLoginProtocolSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbDeviceLoginProtocolSwitch == null) {
                break missingId;
            }

            // The group must be found before either RadioButton is even looked up. If the group
            // and a button are both absent, the group's id is reported.
            id = R.id.radio_group_device_protocol;
            RadioGroup radioGroupDeviceProtocol = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupDeviceProtocol == null) {
                break missingId;
            }

            id = R.id.rbtn_v380;
            RadioButton rbtnV380 = ViewBindings.findChildViewById(rootView, id);
            if (rbtnV380 == null) {
                break missingId;
            }

            // Example of ordering: if rbtn_v380 is present but rbtn_xiaovv is not, the first five
            // lookups pass and the fifth breaks, naming rbtn_xiaovv.
            id = R.id.rbtn_xiaovv;
            RadioButton rbtnXiaovv = ViewBindings.findChildViewById(rootView, id);
            if (rbtnXiaovv == null) {
                break missingId;
            }

            id = R.id.cb_live_function_switch;
            CheckBox cbLiveFunctionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbLiveFunctionSwitch == null) {
                break missingId;
            }

            id = R.id.cb_live_limit_switch;
            CheckBox cbLiveLimitSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbLiveLimitSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_preview_code_stream_switch;
            CheckBox cbShowPreviewCodeStreamSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowPreviewCodeStreamSwitch == null) {
                break missingId;
            }

            id = R.id.cb_auto_stream_switch;
            CheckBox cbAutoStreamSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbAutoStreamSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_device_login_time_switch;
            CheckBox cbShowDeviceLoginTimeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowDeviceLoginTimeSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_device_search_playback_time_switch;
            CheckBox cbShowDeviceSearchPlaybackTimeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowDeviceSearchPlaybackTimeSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_ota_result_switch;
            CheckBox cbShowOtaResultSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowOtaResultSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_image_resolving_power_switch;
            CheckBox cbShowImageResolvingPowerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowImageResolvingPowerSwitch == null) {
                break missingId;
            }

            // The app-version CheckBox is looked up before its EditText. etModifyAppVersion is the
            // fifteenth of thirty lookups, so it is reached only after fourteen earlier views were
            // found.
            id = R.id.cb_modify_app_version_switch;
            CheckBox cbModifyAppVersionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbModifyAppVersionSwitch == null) {
                break missingId;
            }

            id = R.id.et_modify_app_version;
            EditText etModifyAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (etModifyAppVersion == null) {
                break missingId;
            }

            // Same CheckBox-then-EditText order as the pair above. A layout missing both of these
            // reports cb_modify_app_id_switch.
            id = R.id.cb_modify_app_id_switch;
            CheckBox cbModifyAppIdSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbModifyAppIdSwitch == null) {
                break missingId;
            }

            id = R.id.et_modify_app_id;
            EditText etModifyAppId = ViewBindings.findChildViewById(rootView, id);
            if (etModifyAppId == null) {
                break missingId;
            }

            id = R.id.cb_modify_app_update_version_switch;
            CheckBox cbModifyAppUpdateVersionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbModifyAppUpdateVersionSwitch == null) {
                break missingId;
            }

            id = R.id.et_modify_app_update_version;
            EditText etModifyAppUpdateVersion = ViewBindings.findChildViewById(rootView, id);
            if (etModifyAppUpdateVersion == null) {
                break missingId;
            }

            // From here to the end the lookups run in field order. A view added to the layout but
            // left out of this sequence stays unbound without any error.
            id = R.id.cb_delete_update_file_switch;
            CheckBox cbDeleteUpdateFileSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbDeleteUpdateFileSwitch == null) {
                break missingId;
            }

            id = R.id.cb_skip_device_list_4g_query;
            CheckBox cbSkipDeviceList4gQuery = ViewBindings.findChildViewById(rootView, id);
            if (cbSkipDeviceList4gQuery == null) {
                break missingId;
            }

            id = R.id.cb_only_p2p_switch;
            CheckBox cbOnlyP2pSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbOnlyP2pSwitch == null) {
                break missingId;
            }

            id = R.id.cb_p2p_backup_switch;
            CheckBox cbP2pBackupSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbP2pBackupSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_event_report_info_toast_switch;
            CheckBox cbShowEventReportInfoToastSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowEventReportInfoToastSwitch == null) {
                break missingId;
            }

            id = R.id.cb_show_show_guide_page_switch;
            CheckBox cbShowShowGuidePageSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowShowGuidePageSwitch == null) {
                break missingId;
            }

            id = R.id.cb_use_saved_data_switch;
            CheckBox cbUseSavedDataSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbUseSavedDataSwitch == null) {
                break missingId;
            }

            id = R.id.cb_device_authorize_guide_switch;
            CheckBox cbDeviceAuthorizeGuideSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbDeviceAuthorizeGuideSwitch == null) {
                break missingId;
            }

            // The trailing LinearLayout, CheckBox and TextView are checked in that order and only
            // after all twenty-seven earlier lookups succeed.
            id = R.id.ll_show_google_order_tips;
            LinearLayout llShowGoogleOrderTips = ViewBindings.findChildViewById(rootView, id);
            if (llShowGoogleOrderTips == null) {
                break missingId;
            }

            id = R.id.cb_show_google_order_tips_switch;
            CheckBox cbShowGoogleOrderTipsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbShowGoogleOrderTipsSwitch == null) {
                break missingId;
            }

            // This TextView is the thirtieth and final lookup; passing it is the only way to reach
            // the return below.
            id = R.id.tv_show_google_order_tips;
            TextView tvShowGoogleOrderTips = ViewBindings.findChildViewById(rootView, id);
            if (tvShowGoogleOrderTips == null) {
                break missingId;
            }

            // The cast runs only after every child is found; a root that is not a ScrollView
            // throws ClassCastException here instead of the missing-view error. Arguments must
            // keep the constructor's order.
            return new FragmentDeveloperConfigOptionBinding((ScrollView) rootView, llDeveloperConfigOption, cbDeviceLoginProtocolSwitch, radioGroupDeviceProtocol, rbtnV380, rbtnXiaovv, cbLiveFunctionSwitch, cbLiveLimitSwitch, cbShowPreviewCodeStreamSwitch, cbAutoStreamSwitch, cbShowDeviceLoginTimeSwitch, cbShowDeviceSearchPlaybackTimeSwitch, cbShowOtaResultSwitch, cbShowImageResolvingPowerSwitch, cbModifyAppVersionSwitch, etModifyAppVersion, cbModifyAppIdSwitch, etModifyAppId, cbModifyAppUpdateVersionSwitch, etModifyAppUpdateVersion, cbDeleteUpdateFileSwitch, cbSkipDeviceList4gQuery, cbOnlyP2pSwitch, cbP2pBackupSwitch, cbShowEventReportInfoToastSwitch, cbShowShowGuidePageSwitch, cbUseSavedDataSwitch, cbDeviceAuthorizeGuideSwitch, llShowGoogleOrderTips, cbShowGoogleOrderTipsSwitch, tvShowGoogleOrderTips);
        }
        // Only the earliest failed id is reported. If cb_only_p2p_switch and
        // tv_show_google_order_tips are both absent, the message names cb_only_p2p_switch, which
        // comes first in the sequence.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
