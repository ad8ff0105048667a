/*
 * Collects typed references to the views of the fragment_pir_abmormal_device_config layout under a
 * LinearLayout root. Its children include three check boxes, a SeekBar, two ScrollViews, a
 * RecyclerView, rows of ConstraintLayouts, TextViews and ImageViews, and an included top bar that
 * is held as its own CommonTopBarNew2Binding. inflate builds the tree and hands the root to bind.
 * bind first finds and binds the included bar, then looks up every remaining child by id in field
 * order, and calls the private constructor only when all are present. A missing view stops the
 * lookups and raises NullPointerException naming the first absent id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_pir_abmormal_device_config.
 */
public final class FragmentPirAbmormalDeviceConfigBinding implements ViewBinding {
    /**
     * Layout root, private and reachable only through getRoot. bind fills it by casting the view
     * it received, so that view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Unlike the other fields, this holds a nested binding rather than a View. Views inside the
     * included bar are reached through this object's own fields, and the bar's top view through
     * its getRoot.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final ScrollView svAlarmSettingMainLayout;

    @NonNull
    public final LinearLayout llSettingItemLayout;

    @NonNull
    public final CheckBox cbOpenAlarmSwitch;

    @NonNull
    public final LinearLayout llAlarmSound;

    @NonNull
    public final ConstraintLayout clDetectAlarmSound;

    @NonNull
    public final CheckBox cbDetectAlarmSound;

    @NonNull
    public final ConstraintLayout clSetPromptSounds;

    @NonNull
    public final TextView tvPromptSoundName;

    @NonNull
    public final ConstraintLayout clDetectAlarmLight;

    @NonNull
    public final CheckBox cbDetectAlarmLight;

    @NonNull
    public final LinearLayout llSettingSensitivityLayout;

    @NonNull
    public final TextView tvObjectDetectSettingSensitivityStatus;

    @NonNull
    public final ConstraintLayout clObjectDetectSettingTime;

    @NonNull
    public final TextView tvCustomTime;

    @NonNull
    public final ConstraintLayout clObjectDetectSettingDiv;

    /**
     * Declared as TextView despite its prefix. bind casts the view found under
     * iv_object_detect_setting_div to TextView, so the layout element must be a TextView or a
     * subclass of it, or binding fails with ClassCastException.
     */
    @NonNull
    public final TextView ivObjectDetectSettingDiv;

    @NonNull
    public final LinearLayout llSensitivitySetting;

    /**
     * bind only looks this SeekBar up and does not set its range, progress or listener. Anything
     * the fragment needs from it is configured by the holder of the binding.
     */
    @NonNull
    public final SeekBar sbSensitivityDegree;

    /**
     * tv1, tv2 and tv3 are plain TextViews found under tv_1, tv_2 and tv_3. Their field order
     * matches their lookup order in bind.
     */
    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final LinearLayout llSetCustomTime;

    @NonNull
    public final ConstraintLayout clAllDay;

    @NonNull
    public final TextView tvAllDay;

    @NonNull
    public final ImageView ivAllDay;

    @NonNull
    public final ConstraintLayout clDay;

    @NonNull
    public final TextView tvDay;

    @NonNull
    public final TextView tvDayDescription;

    @NonNull
    public final ImageView ivDay;

    @NonNull
    public final ConstraintLayout clNight;

    @NonNull
    public final TextView tvNight;

    @NonNull
    public final TextView tvNightDescription;

    @NonNull
    public final ImageView ivNight;

    @NonNull
    public final ConstraintLayout clCustomTime;

    @NonNull
    public final TextView tvCustonTime;

    @NonNull
    public final ImageView ivCustonTime;

    @NonNull
    public final LinearLayout llCustomTime;

    @NonNull
    public final ConstraintLayout clCustomTimeTitle;

    @NonNull
    public final TextView tvCustomTimeDelete;

    @NonNull
    public final ImageView ivCustomTimeDelete;

    @NonNull
    public final ScrollView svCustomTime;

    /**
     * Only looked up here. No adapter or layout manager is assigned by this class.
     */
    @NonNull
    public final RecyclerView rvCustomAlarmTime;

    @NonNull
    public final ConstraintLayout clAddCustomTime;

    @NonNull
    public final ImageView ivAddCustomTime;

    private FragmentPirAbmormalDeviceConfigBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull ScrollView svAlarmSettingMainLayout,
            @NonNull LinearLayout llSettingItemLayout,
            @NonNull CheckBox cbOpenAlarmSwitch,
            @NonNull LinearLayout llAlarmSound,
            @NonNull ConstraintLayout clDetectAlarmSound,
            @NonNull CheckBox cbDetectAlarmSound,
            @NonNull ConstraintLayout clSetPromptSounds,
            @NonNull TextView tvPromptSoundName,
            @NonNull ConstraintLayout clDetectAlarmLight,
            @NonNull CheckBox cbDetectAlarmLight,
            @NonNull LinearLayout llSettingSensitivityLayout,
            @NonNull TextView tvObjectDetectSettingSensitivityStatus,
            @NonNull ConstraintLayout clObjectDetectSettingTime,
            @NonNull TextView tvCustomTime,
            @NonNull ConstraintLayout clObjectDetectSettingDiv,
            @NonNull TextView ivObjectDetectSettingDiv,
            @NonNull LinearLayout llSensitivitySetting,
            @NonNull SeekBar sbSensitivityDegree,
            @NonNull TextView tv1,
            @NonNull TextView tv2,
            @NonNull TextView tv3,
            @NonNull LinearLayout llSetCustomTime,
            @NonNull ConstraintLayout clAllDay,
            @NonNull TextView tvAllDay,
            @NonNull ImageView ivAllDay,
            @NonNull ConstraintLayout clDay,
            @NonNull TextView tvDay,
            @NonNull TextView tvDayDescription,
            @NonNull ImageView ivDay,
            @NonNull ConstraintLayout clNight,
            @NonNull TextView tvNight,
            @NonNull TextView tvNightDescription,
            @NonNull ImageView ivNight,
            @NonNull ConstraintLayout clCustomTime,
            @NonNull TextView tvCustonTime,
            @NonNull ImageView ivCustonTime,
            @NonNull LinearLayout llCustomTime,
            @NonNull ConstraintLayout clCustomTimeTitle,
            @NonNull TextView tvCustomTimeDelete,
            @NonNull ImageView ivCustomTimeDelete,
            @NonNull ScrollView svCustomTime,
            @NonNull RecyclerView rvCustomAlarmTime,
            @NonNull ConstraintLayout clAddCustomTime,
            @NonNull ImageView ivAddCustomTime) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.svAlarmSettingMainLayout = svAlarmSettingMainLayout;
        this.llSettingItemLayout = llSettingItemLayout;
        this.cbOpenAlarmSwitch = cbOpenAlarmSwitch;
        this.llAlarmSound = llAlarmSound;
        this.clDetectAlarmSound = clDetectAlarmSound;
        this.cbDetectAlarmSound = cbDetectAlarmSound;
        this.clSetPromptSounds = clSetPromptSounds;
        this.tvPromptSoundName = tvPromptSoundName;
        this.clDetectAlarmLight = clDetectAlarmLight;
        this.cbDetectAlarmLight = cbDetectAlarmLight;
        this.llSettingSensitivityLayout = llSettingSensitivityLayout;
        this.tvObjectDetectSettingSensitivityStatus = tvObjectDetectSettingSensitivityStatus;
        this.clObjectDetectSettingTime = clObjectDetectSettingTime;
        this.tvCustomTime = tvCustomTime;
        this.clObjectDetectSettingDiv = clObjectDetectSettingDiv;
        this.ivObjectDetectSettingDiv = ivObjectDetectSettingDiv;
        this.llSensitivitySetting = llSensitivitySetting;
        this.sbSensitivityDegree = sbSensitivityDegree;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.llSetCustomTime = llSetCustomTime;
        this.clAllDay = clAllDay;
        this.tvAllDay = tvAllDay;
        this.ivAllDay = ivAllDay;
        this.clDay = clDay;
        this.tvDay = tvDay;
        this.tvDayDescription = tvDayDescription;
        this.ivDay = ivDay;
        this.clNight = clNight;
        this.tvNight = tvNight;
        this.tvNightDescription = tvNightDescription;
        this.ivNight = ivNight;
        this.clCustomTime = clCustomTime;
        this.tvCustonTime = tvCustonTime;
        this.ivCustonTime = ivCustonTime;
        this.llCustomTime = llCustomTime;
        this.clCustomTimeTitle = clCustomTimeTitle;
        this.tvCustomTimeDelete = tvCustomTimeDelete;
        this.ivCustomTimeDelete = ivCustomTimeDelete;
        this.svCustomTime = svCustomTime;
        this.rvCustomAlarmTime = rvCustomAlarmTime;
        this.clAddCustomTime = clAddCustomTime;
        this.ivAddCustomTime = ivAddCustomTime;
    }

    /**
     * Returns the same object passed to bind, not a copy, so edits through it reach the displayed
     * hierarchy.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent leaves the inflater without a container to build LayoutParams from. The root's
     * layout_ attributes then apply only once it is added somewhere.
     */
    @NonNull
    public static FragmentPirAbmormalDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPirAbmormalDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout's own root instead of the parent, and bind must
        // receive that root. The parent is passed anyway so the root's LayoutParams suit that
        // container.
        View root = inflater.inflate(R.layout.fragment_pir_abmormal_device_config, parent, false);
        if (attachToParent) {
            // Attaching after inflation yields the same hierarchy as attaching during it, and root
            // is still the layout's top view.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPirAbmormalDeviceConfigBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so on an early break it holds the id of the first
        // view that was not found, which the code after the block reports.
        missingId: {
            id = R.id.rl_common_top_bar;
            // Kept as a plain View with no cast, so any view class under rl_common_top_bar passes
            // this step. Its contents are checked by the nested bind call that follows.
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Runs before any other lookup, once the included view has been found. Anything thrown
            // from this call propagates directly and does not pass through the missing-id message
            // below.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.sv_alarm_setting_main_layout;
            // From here on, each assignment casts the found view to the declared type. A view of
            // an unrelated class with the matching id raises ClassCastException instead of
            // counting as missing.
            ScrollView svAlarmSettingMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (svAlarmSettingMainLayout == null) {
                break missingId;
            }

            id = R.id.ll_setting_item_layout;
            LinearLayout llSettingItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSettingItemLayout == null) {
                break missingId;
            }

            id = R.id.cb_open_alarm_switch;
            CheckBox cbOpenAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbOpenAlarmSwitch == null) {
                break missingId;
            }

            id = R.id.ll_alarm_sound;
            LinearLayout llAlarmSound = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmSound == null) {
                break missingId;
            }

            id = R.id.cl_detect_alarm_sound;
            ConstraintLayout clDetectAlarmSound = ViewBindings.findChildViewById(rootView, id);
            if (clDetectAlarmSound == null) {
                break missingId;
            }

            id = R.id.cb_detect_alarm_sound;
            CheckBox cbDetectAlarmSound = ViewBindings.findChildViewById(rootView, id);
            if (cbDetectAlarmSound == null) {
                break missingId;
            }

            id = R.id.cl_set_prompt_sounds;
            ConstraintLayout clSetPromptSounds = ViewBindings.findChildViewById(rootView, id);
            if (clSetPromptSounds == null) {
                break missingId;
            }

            id = R.id.tv_prompt_sound_name;
            TextView tvPromptSoundName = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptSoundName == null) {
                break missingId;
            }

            id = R.id.cl_detect_alarm_light;
            ConstraintLayout clDetectAlarmLight = ViewBindings.findChildViewById(rootView, id);
            if (clDetectAlarmLight == null) {
                break missingId;
            }

            id = R.id.cb_detect_alarm_light;
            CheckBox cbDetectAlarmLight = ViewBindings.findChildViewById(rootView, id);
            if (cbDetectAlarmLight == null) {
                break missingId;
            }

            id = R.id.ll_setting_sensitivity_layout;
            LinearLayout llSettingSensitivityLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSettingSensitivityLayout == null) {
                break missingId;
            }

            id = R.id.tv_object_detect_setting_sensitivity_status;
            TextView tvObjectDetectSettingSensitivityStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvObjectDetectSettingSensitivityStatus == null) {
                break missingId;
            }

            id = R.id.cl_object_detect_setting_time;
            ConstraintLayout clObjectDetectSettingTime = ViewBindings.findChildViewById(rootView, id);
            if (clObjectDetectSettingTime == null) {
                break missingId;
            }

            id = R.id.tv_custom_time;
            TextView tvCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomTime == null) {
                break missingId;
            }

            id = R.id.cl_object_detect_setting_div;
            ConstraintLayout clObjectDetectSettingDiv = ViewBindings.findChildViewById(rootView, id);
            if (clObjectDetectSettingDiv == null) {
                break missingId;
            }

            id = R.id.iv_object_detect_setting_div;
            // The found view is cast to TextView here, matching the field's declared type rather
            // than its iv prefix.
            TextView ivObjectDetectSettingDiv = ViewBindings.findChildViewById(rootView, id);
            if (ivObjectDetectSettingDiv == null) {
                break missingId;
            }

            id = R.id.ll_sensitivity_setting;
            LinearLayout llSensitivitySetting = ViewBindings.findChildViewById(rootView, id);
            if (llSensitivitySetting == null) {
                break missingId;
            }

            id = R.id.sb_sensitivity_degree;
            // Lookups continue in field order, which decides the reported id when several views
            // are absent. For example, if sb_sensitivity_degree and iv_add_custom_time are both
            // missing, only sb_sensitivity_degree is named.
            SeekBar sbSensitivityDegree = ViewBindings.findChildViewById(rootView, id);
            if (sbSensitivityDegree == null) {
                break missingId;
            }

            id = R.id.tv_1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv_2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv_3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.ll_set_custom_time;
            LinearLayout llSetCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (llSetCustomTime == null) {
                break missingId;
            }

            id = R.id.cl_all_day;
            ConstraintLayout clAllDay = ViewBindings.findChildViewById(rootView, id);
            if (clAllDay == null) {
                break missingId;
            }

            id = R.id.tv_all_day;
            TextView tvAllDay = ViewBindings.findChildViewById(rootView, id);
            if (tvAllDay == null) {
                break missingId;
            }

            id = R.id.iv_all_day;
            ImageView ivAllDay = ViewBindings.findChildViewById(rootView, id);
            if (ivAllDay == null) {
                break missingId;
            }

            id = R.id.cl_day;
            ConstraintLayout clDay = ViewBindings.findChildViewById(rootView, id);
            if (clDay == null) {
                break missingId;
            }

            id = R.id.tv_day;
            TextView tvDay = ViewBindings.findChildViewById(rootView, id);
            if (tvDay == null) {
                break missingId;
            }

            id = R.id.tv_day_description;
            TextView tvDayDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDayDescription == null) {
                break missingId;
            }

            id = R.id.iv_day;
            ImageView ivDay = ViewBindings.findChildViewById(rootView, id);
            if (ivDay == null) {
                break missingId;
            }

            id = R.id.cl_night;
            ConstraintLayout clNight = ViewBindings.findChildViewById(rootView, id);
            if (clNight == null) {
                break missingId;
            }

            id = R.id.tv_night;
            TextView tvNight = ViewBindings.findChildViewById(rootView, id);
            if (tvNight == null) {
                break missingId;
            }

            id = R.id.tv_night_description;
            TextView tvNightDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvNightDescription == null) {
                break missingId;
            }

            id = R.id.iv_night;
            ImageView ivNight = ViewBindings.findChildViewById(rootView, id);
            if (ivNight == null) {
                break missingId;
            }

            id = R.id.cl_custom_time;
            ConstraintLayout clCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (clCustomTime == null) {
                break missingId;
            }

            id = R.id.tv_custon_time;
            TextView tvCustonTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCustonTime == null) {
                break missingId;
            }

            id = R.id.iv_custon_time;
            ImageView ivCustonTime = ViewBindings.findChildViewById(rootView, id);
            if (ivCustonTime == null) {
                break missingId;
            }

            id = R.id.ll_custom_time;
            LinearLayout llCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (llCustomTime == null) {
                break missingId;
            }

            id = R.id.cl_custom_time_title;
            ConstraintLayout clCustomTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (clCustomTimeTitle == null) {
                break missingId;
            }

            id = R.id.tv_custom_time_delete;
            TextView tvCustomTimeDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomTimeDelete == null) {
                break missingId;
            }

            id = R.id.iv_custom_time_delete;
            ImageView ivCustomTimeDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomTimeDelete == null) {
                break missingId;
            }

            id = R.id.sv_custom_time;
            ScrollView svCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (svCustomTime == null) {
                break missingId;
            }

            id = R.id.rv_custom_alarm_time;
            // Found by id like every other child. Whether it sits inside either ScrollView plays
            // no part in the search, because the search covers all descendants of rootView.
            RecyclerView rvCustomAlarmTime = ViewBindings.findChildViewById(rootView, id);
            if (rvCustomAlarmTime == null) {
                break missingId;
            }

            id = R.id.cl_add_custom_time;
            ConstraintLayout clAddCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (clAddCustomTime == null) {
                break missingId;
            }

            id = R.id.iv_add_custom_time;
            ImageView ivAddCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (ivAddCustomTime == null) {
                break missingId;
            }

            // Reached only when the included bar was bound and every other lookup succeeded. The
            // cast requires rootView itself to be a LinearLayout, and any other type throws
            // ClassCastException here.
            return new FragmentPirAbmormalDeviceConfigBinding((LinearLayout) rootView, binding_rlCommonTopBar, svAlarmSettingMainLayout, llSettingItemLayout, cbOpenAlarmSwitch, llAlarmSound, clDetectAlarmSound, cbDetectAlarmSound, clSetPromptSounds, tvPromptSoundName, clDetectAlarmLight, cbDetectAlarmLight, llSettingSensitivityLayout, tvObjectDetectSettingSensitivityStatus, clObjectDetectSettingTime, tvCustomTime, clObjectDetectSettingDiv, ivObjectDetectSettingDiv, llSensitivitySetting, sbSensitivityDegree, tv1, tv2, tv3, llSetCustomTime, clAllDay, tvAllDay, ivAllDay, clDay, tvDay, tvDayDescription, ivDay, clNight, tvNight, tvNightDescription, ivNight, clCustomTime, tvCustonTime, ivCustonTime, llCustomTime, clCustomTimeTitle, tvCustomTimeDelete, ivCustomTimeDelete, svCustomTime, rvCustomAlarmTime, clAddCustomTime, ivAddCustomTime);
        }
        // Example: if every view up to cl_night is found but tv_night is absent, id still holds
        // R.id.tv_night, and getResourceName gives its package:id/tv_night name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so bind and both inflate overloads declare nothing. A layout
        // that lacks a view fails when it is bound, not at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
