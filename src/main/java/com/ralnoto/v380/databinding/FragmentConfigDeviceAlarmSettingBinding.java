/*
 * Inflates one layout resource and turns its view tree into a holder of typed, final references,
 * so callers reach each child view through a field instead of searching by id. Control runs from
 * either inflate overload into bind, which looks up every required child by id and then passes the
 * results to the private constructor. No binding is built unless every lookup succeeds; if one
 * fails, bind throws and reports the resource name of the first absent id. Once built, the
 * binding's fields never change, and getRoot hands back the same root view that bind was given, so
 * the caller can show it.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.CustomSwitchCompat;
import com.ralnoto.v380.ui.RecordButton;
import com.ralnoto.v380.widgets.SlideRecyclerView;

/**
 * Holds one reference per required child view plus two nested bindings for included top bars.
 * Instances come only from bind, or from inflate, which calls bind, because the constructor is
 * private. None of the fields can be reassigned, so each reference lasts as long as the binding
 * does. This class sets no listeners, text or visibility; it only hands out views that other code
 * then drives.
 */
public final class FragmentConfigDeviceAlarmSettingBinding implements ViewBinding {
    /**
     * The exact View object that bind received, stored after the cast to ConstraintLayout; getRoot
     * returns it unchanged, and it is the only field not exposed directly.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the root by the btn_new_alarm_test_json id; this is the first lookup in bind, so
     * a layout lacking it is reported before any other view is checked.
     */
    @NonNull
    public final Button btnNewAlarmTestJson;

    /**
     * Found by the btn_new_alarm_test_ui id; checked second, straight after its json sibling, and
     * both buttons are equally required.
     */
    @NonNull
    public final Button btnNewAlarmTestUi;

    /**
     * Found by the btn_save id; the binding attaches no click handler, so whatever saving happens
     * is wired up by the code that holds this binding.
     */
    @NonNull
    public final Button btnSave;

    /**
     * Found by the cb_active_alarm_switch id; because the field is typed CheckBox, the view under
     * that id must be a CheckBox or a subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CheckBox cbActiveAlarmSwitch;

    /**
     * Found by the cb_alarm_motion_detection id; it is a different view from the V4 field below,
     * and bind requires both, so a layout keeping only one of them fails.
     */
    @NonNull
    public final CheckBox cbAlarmMotionDetection;

    /**
     * Found by the cb_alarm_motion_detection_v4 id; required alongside the plain variant, with the
     * same CheckBox type rule.
     */
    @NonNull
    public final CheckBox cbAlarmMotionDetectionV4;

    /**
     * Found by the cb_alarm_tip_voice id; its checked state is neither read nor set by this class.
     */
    @NonNull
    public final CheckBox cbAlarmTipVoice;

    /**
     * Found by the cb_alarm_tip_voice_v4 id; a separate required view from cbAlarmTipVoice, looked
     * up right after it.
     */
    @NonNull
    public final CheckBox cbAlarmTipVoiceV4;

    /**
     * Found by the cb_human_detection id; it has no V4 twin in this binding.
     */
    @NonNull
    public final CheckBox cbHumanDetection;

    /**
     * Found by the cb_motion_alarm_frame id; paired with the V4 field that follows, and bind
     * requires both.
     */
    @NonNull
    public final CheckBox cbMotionAlarmFrame;

    /**
     * Found by the cb_motion_alarm_frame_v4 id; the CheckBox type is enforced when bind assigns
     * the looked-up view.
     */
    @NonNull
    public final CheckBox cbMotionAlarmFrameV4;

    /**
     * Found by the cb_motion_light_detection_switch id; the layout wrapper
     * clMotionLightDetectionSwitch and the label tvMotionLightDetectionSwitch are separate fields.
     */
    @NonNull
    public final CheckBox cbMotionLightDetectionSwitch;

    /**
     * Found by the cb_open_alarm_switch id; a distinct view from cbActiveAlarmSwitch, even though
     * both ids end in switch.
     */
    @NonNull
    public final CheckBox cbOpenAlarmSwitch;

    /**
     * Found by the cb_smoke_switch id; required together with the V4 variant below.
     */
    @NonNull
    public final CheckBox cbSmokeSwitch;

    /**
     * Found by the cb_smoke_switch_v4 id; it is the last CheckBox lookup before bind moves on to
     * the ConstraintLayout children.
     */
    @NonNull
    public final CheckBox cbSmokeSwitchV4;

    /**
     * Found by the cl_active_alarm_contact id; typed ConstraintLayout, so a container of any other
     * class under this id makes bind throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout clActiveAlarmContact;

    /**
     * Found by the cl_active_call_setting id; held only as a container reference, with no click
     * behaviour added here.
     */
    @NonNull
    public final ConstraintLayout clActiveCallSetting;

    /**
     * Found by the cl_ai_human_detect_setting_skip id; its matching icon and two text views are
     * separate fields, each with its own required lookup.
     */
    @NonNull
    public final ConstraintLayout clAiHumanDetectSettingSkip;

    /**
     * Found by the cl_ai_human_detect_setting_skip_v4 id; the V4 group also has a plain View,
     * viewAiHumanDetectSettingSkipV4, that is required like the rest.
     */
    @NonNull
    public final ConstraintLayout clAiHumanDetectSettingSkipV4;

    /**
     * Found by the cl_alarm_area id; paired with clAlarmAreaV4, and bind needs both to be present.
     */
    @NonNull
    public final ConstraintLayout clAlarmArea;

    /**
     * Found by the cl_alarm_area_v4 id; looked up right after clAlarmArea.
     */
    @NonNull
    public final ConstraintLayout clAlarmAreaV4;

    /**
     * Found by the cl_alarm_motion_detection id; it is the container, while the CheckBox with the
     * matching name is cbAlarmMotionDetection.
     */
    @NonNull
    public final ConstraintLayout clAlarmMotionDetection;

    /**
     * Found by the cl_alarm_setting_new id; both this container and clAlarmSettingOld must exist
     * in the inflated tree, whichever one the caller shows.
     */
    @NonNull
    public final ConstraintLayout clAlarmSettingNew;

    /**
     * Found by the cl_alarm_setting_old id; required even though it shares the screen with the new
     * container.
     */
    @NonNull
    public final ConstraintLayout clAlarmSettingOld;

    /**
     * Found by the cl_alarm_tip_voice id; the container that goes with cbAlarmTipVoice.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoice;

    /**
     * Found by the cl_alarm_tip_voice_type id; the default, custom recording and not-support
     * entries below are each looked up separately.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceType;

    /**
     * Found by the cl_alarm_tip_voice_type_custom_recording id; its icon is
     * ivAlarmTipVoiceTypeCustomRecording.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceTypeCustomRecording;

    /**
     * Found by the cl_alarm_tip_voice_type_custom_recording_not_support id; required in the layout
     * like its supported sibling, so both exist at the same time.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceTypeCustomRecordingNotSupport;

    /**
     * Found by the cl_alarm_tip_voice_type_default id; its icon is ivAlarmTipVoiceTypeDefault.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceTypeDefault;

    /**
     * Found by the cl_alarm_tip_voice_type_v4 id; the V4 counterpart of clAlarmTipVoiceType.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceTypeV4;

    /**
     * Found by the cl_alarm_tip_voice_v4 id; the container that goes with cbAlarmTipVoiceV4.
     */
    @NonNull
    public final ConstraintLayout clAlarmTipVoiceV4;

    /**
     * Found by the cl_all_day_alarm id; its icon field is ivAllDayAlarm.
     */
    @NonNull
    public final ConstraintLayout clAllDayAlarm;

    /**
     * Found by the cl_aov_is_on_layout id; it sits beside the llAovIsOn LinearLayout and the
     * ivAovIsOn and tvAovIsOnTips fields, all of which are required.
     */
    @NonNull
    public final ConstraintLayout clAovIsOnLayout;

    /**
     * Found by the cl_car_detect_setting_skip_v4 id; its icon, two texts, status text and plain
     * View are separate fields.
     */
    @NonNull
    public final ConstraintLayout clCarDetectSettingSkipV4;

    /**
     * Found by the cl_custom_alarm id; its icon field is ivCustomAlarm.
     */
    @NonNull
    public final ConstraintLayout clCustomAlarm;

    /**
     * Found by the cl_daytime_alarm id; note that the matching icon's id is spelled
     * iv_day_time_alarm, with an extra underscore.
     */
    @NonNull
    public final ConstraintLayout clDaytimeAlarm;

    /**
     * Found by the cl_homepage id; held as a ConstraintLayout reference only.
     */
    @NonNull
    public final ConstraintLayout clHomepage;

    /**
     * Found by the cl_human_detection id; the container for cbHumanDetection.
     */
    @NonNull
    public final ConstraintLayout clHumanDetection;

    /**
     * Found by the cl_motion_alarm_frame id; its title text is tvMotionAlarmFrameTitle.
     */
    @NonNull
    public final ConstraintLayout clMotionAlarmFrame;

    /**
     * Found by the cl_motion_alarm_frame_v4 id; its title text is tvMotionAlarmFrameTitleV4.
     */
    @NonNull
    public final ConstraintLayout clMotionAlarmFrameV4;

    /**
     * Found by the cl_motion_detect_setting_skip_v4 id; a different view from the Aov-suffixed
     * container below, and both are required.
     */
    @NonNull
    public final ConstraintLayout clMotionDetectSettingSkipV4;

    /**
     * Found by the cl_motion_detect_setting_skip_v4_aov id; its icon is
     * ivMotionDetectSettingSkipAov, which has no v4 in its id.
     */
    @NonNull
    public final ConstraintLayout clMotionDetectSettingSkipV4Aov;

    /**
     * Found by the cl_motion_detection_setting_layout_v4 id; a ConstraintLayout, whereas
     * llMotionDetectionSettingLayoutV4 is a LinearLayout under a different id.
     */
    @NonNull
    public final ConstraintLayout clMotionDetectionSettingLayoutV4;

    /**
     * Found by the cl_motion_light_detection_switch id; it groups with
     * cbMotionLightDetectionSwitch and viewMotionLightDetection.
     */
    @NonNull
    public final ConstraintLayout clMotionLightDetectionSwitch;

    /**
     * Found by the cl_night_alarm id; its icon field is ivNightAlarm.
     */
    @NonNull
    public final ConstraintLayout clNightAlarm;

    /**
     * Found by the cl_notification id; the container for switchAlarmNotification.
     */
    @NonNull
    public final ConstraintLayout clNotification;

    /**
     * Found by the cl_pet_detect_setting_skip_v4 id; its texts, status text, icon and plain View
     * are looked up separately.
     */
    @NonNull
    public final ConstraintLayout clPetDetectSettingSkipV4;

    /**
     * Found by the cl_power_mode_setting_skip id; no other field in this binding shares its name
     * stem.
     */
    @NonNull
    public final ConstraintLayout clPowerModeSettingSkip;

    /**
     * Found by the cl_select_alarm_time id; paired with the V4 variant below, and both are
     * required.
     */
    @NonNull
    public final ConstraintLayout clSelectAlarmTime;

    /**
     * Found by the cl_select_alarm_time_v4 id; looked up directly after the plain variant.
     */
    @NonNull
    public final ConstraintLayout clSelectAlarmTimeV4;

    /**
     * Found by the cl_smoke_detect_setting_skip_v4 id; its icon and its two text fields are
     * separate required views.
     */
    @NonNull
    public final ConstraintLayout clSmokeDetectSettingSkipV4;

    /**
     * Found by the cl_smoke_detection id; the smoke group also includes llSmokeDetectionLayout and
     * the V4 setting layout.
     */
    @NonNull
    public final ConstraintLayout clSmokeDetection;

    /**
     * Found by the cl_smoke_detection_contact id; its icon, title and value text are separate
     * fields.
     */
    @NonNull
    public final ConstraintLayout clSmokeDetectionContact;

    /**
     * Found by the cl_smoke_detection_contact_v4 id; this is the last ConstraintLayout lookup
     * before the ImageViews.
     */
    @NonNull
    public final ConstraintLayout clSmokeDetectionContactV4;

    /**
     * Found by the iv_active_alarm_contact id; typed ImageView, so the view under this id must be
     * an ImageView or a subclass.
     */
    @NonNull
    public final ImageView ivActiveAlarmContact;

    /**
     * Found by the iv_active_alarm_setting_skip id; its texts are tvActiveAlarmSettingSkip and
     * tvActiveAlarmSettingSkipSub.
     */
    @NonNull
    public final ImageView ivActiveAlarmSettingSkip;

    /**
     * Found by the iv_add_custom_time id; sits with rlAddCustomTime and txtAddTime.
     */
    @NonNull
    public final ImageView ivAddCustomTime;

    /**
     * Found by the iv_ai_human_detect_setting_skip id; it belongs with clAiHumanDetectSettingSkip.
     */
    @NonNull
    public final ImageView ivAiHumanDetectSettingSkip;

    /**
     * Found by the iv_ai_human_detect_setting_skip_v4 id; required in the same layout as the plain
     * variant.
     */
    @NonNull
    public final ImageView ivAiHumanDetectSettingSkipV4;

    /**
     * Found by the iv_alarm_area id; there is no V4 icon field, though both area containers exist.
     */
    @NonNull
    public final ImageView ivAlarmArea;

    /**
     * Found by the iv_alarm_time id; held as a reference only, with no drawable set here.
     */
    @NonNull
    public final ImageView ivAlarmTime;

    /**
     * Found by the iv_alarm_tip_voice_type_custom_recording id; the icon of the custom recording
     * entry.
     */
    @NonNull
    public final ImageView ivAlarmTipVoiceTypeCustomRecording;

    /**
     * Found by the iv_alarm_tip_voice_type_default id; the icon of the default entry.
     */
    @NonNull
    public final ImageView ivAlarmTipVoiceTypeDefault;

    /**
     * Found by the iv_alarm_voice_tip_type id; the word order here is voice_tip, whereas the
     * containers use tip_voice.
     */
    @NonNull
    public final ImageView ivAlarmVoiceTipType;

    /**
     * Found by the iv_alarm_voice_tip_type_v4 id; the V4 counterpart of the previous icon.
     */
    @NonNull
    public final ImageView ivAlarmVoiceTipTypeV4;

    /**
     * Found by the iv_all_day_alarm id; the icon inside clAllDayAlarm.
     */
    @NonNull
    public final ImageView ivAllDayAlarm;

    /**
     * Found by the iv_aov_is_on id; required along with the rest of the AovIsOn group.
     */
    @NonNull
    public final ImageView ivAovIsOn;

    /**
     * Found by the iv_car_detect_setting_skip_v4 id; the icon for clCarDetectSettingSkipV4.
     */
    @NonNull
    public final ImageView ivCarDetectSettingSkipV4;

    /**
     * Found by the iv_custom_alarm id; the icon inside clCustomAlarm.
     */
    @NonNull
    public final ImageView ivCustomAlarm;

    /**
     * Found by the iv_day_time_alarm id; the field name keeps the split spelling DayTime to match
     * the id.
     */
    @NonNull
    public final ImageView ivDayTimeAlarm;

    /**
     * Found by the iv_motion_detect_setting_skip id; the plain container field under this name is
     * not present, only the v4 ones are.
     */
    @NonNull
    public final ImageView ivMotionDetectSettingSkip;

    /**
     * Found by the iv_motion_detect_setting_skip_aov id; used with the Aov motion container and
     * its texts.
     */
    @NonNull
    public final ImageView ivMotionDetectSettingSkipAov;

    /**
     * Found by the iv_night_alarm id; the icon inside clNightAlarm.
     */
    @NonNull
    public final ImageView ivNightAlarm;

    /**
     * Found by the iv_pet_detect_setting_skip_v4 id; the icon for clPetDetectSettingSkipV4.
     */
    @NonNull
    public final ImageView ivPetDetectSettingSkipV4;

    /**
     * Found by the iv_smoke_detect_setting_skip_v4 id; the icon for clSmokeDetectSettingSkipV4.
     */
    @NonNull
    public final ImageView ivSmokeDetectSettingSkipV4;

    /**
     * Found by the iv_smoke_detection_contact id; paired with the V4 icon below.
     */
    @NonNull
    public final ImageView ivSmokeDetectionContact;

    /**
     * Found by the iv_smoke_detection_contact_v4 id; this is the last ImageView lookup.
     */
    @NonNull
    public final ImageView ivSmokeDetectionContactV4;

    /**
     * Found by the ll_active_alarm_contact_layout id; typed LinearLayout, so a different container
     * class under this id fails the cast in bind.
     */
    @NonNull
    public final LinearLayout llActiveAlarmContactLayout;

    /**
     * Found by the ll_active_alarm_setting_layout id; held for the caller to show, hide or fill.
     */
    @NonNull
    public final LinearLayout llActiveAlarmSettingLayout;

    /**
     * Found by the ll_alarm_model_setting_layout id; a LinearLayout reference with no children
     * added by this class.
     */
    @NonNull
    public final LinearLayout llAlarmModelSettingLayout;

    /**
     * Found by the ll_alarm_time_setting id; sits near llUserAlarmTime and recyclerCustomTimeList.
     */
    @NonNull
    public final LinearLayout llAlarmTimeSetting;

    /**
     * Found by the ll_alarm_tip_voice_no_data id; it and rvAlarmTipVoiceList are both required, so
     * code can switch between them without a null check.
     */
    @NonNull
    public final LinearLayout llAlarmTipVoiceNoData;

    /**
     * Found by the ll_alarm_tip_voice_type_layout id; a LinearLayout distinct from the
     * ConstraintLayout clAlarmTipVoiceType.
     */
    @NonNull
    public final LinearLayout llAlarmTipVoiceTypeLayout;

    /**
     * Found by the ll_alarm_tips_setting_layout id; held as a reference only.
     */
    @NonNull
    public final LinearLayout llAlarmTipsSettingLayout;

    /**
     * Found by the ll_aov_is_on id; a LinearLayout, not to be confused with the ConstraintLayout
     * clAovIsOnLayout.
     */
    @NonNull
    public final LinearLayout llAovIsOn;

    /**
     * Found by the ll_light_warning id; held as a reference only.
     */
    @NonNull
    public final LinearLayout llLightWarning;

    /**
     * Found by the ll_motion_detection_setting_layout_v4 id; a separate view from the
     * ConstraintLayout with the cl prefix and the same stem.
     */
    @NonNull
    public final LinearLayout llMotionDetectionSettingLayoutV4;

    /**
     * Found by the ll_other_alarm_setting_operation_layout id; held as a reference only.
     */
    @NonNull
    public final LinearLayout llOtherAlarmSettingOperationLayout;

    /**
     * Found by the ll_prompt_tone id; held as a reference only.
     */
    @NonNull
    public final LinearLayout llPromptTone;

    /**
     * Found by the ll_setting_item_layout_new_platform id; required together with
     * llSettingItemLayoutV4.
     */
    @NonNull
    public final LinearLayout llSettingItemLayoutNewPlatform;

    /**
     * Found by the ll_setting_item_layout_v4 id; both setting item layouts are in the tree at
     * once.
     */
    @NonNull
    public final LinearLayout llSettingItemLayoutV4;

    /**
     * Found by the ll_smoke_detection_contact_layout_v4 id; it groups the V4 smoke contact views.
     */
    @NonNull
    public final LinearLayout llSmokeDetectionContactLayoutV4;

    /**
     * Found by the ll_smoke_detection_layout id; the LinearLayout part of the smoke group.
     */
    @NonNull
    public final LinearLayout llSmokeDetectionLayout;

    /**
     * Found by the ll_smoke_detection_setting_layout_v4 id; held as a reference only.
     */
    @NonNull
    public final LinearLayout llSmokeDetectionSettingLayoutV4;

    /**
     * Found by the ll_user_alarm_time id; this is the last LinearLayout lookup.
     */
    @NonNull
    public final LinearLayout llUserAlarmTime;

    /**
     * Found by the record_button id; typed as the app's RecordButton, so the view under that id
     * must be that class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final RecordButton recordButton;

    /**
     * Found by the recycler_custom_time_list id; the binding sets no adapter or layout manager, so
     * those must be supplied before the list shows rows.
     */
    @NonNull
    public final RecyclerView recyclerCustomTimeList;

    /**
     * Found by the rl_add_custom_time id; typed RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rlAddCustomTime;

    /**
     * Holds the binding built from the view with the rl_common_top_bar id, not the view itself;
     * bind creates it through CommonTopBarNewBinding.bind as soon as that view is found.
     */
    @NonNull
    public final CommonTopBarNewBinding rlCommonTopBar;

    /**
     * Holds the binding built from the rl_common_top_bar_new id through
     * CommonTopBarForegroundBinding.bind; it is a different binding type from rlCommonTopBar, even
     * though both wrap a top bar.
     */
    @NonNull
    public final CommonTopBarForegroundBinding rlCommonTopBarNew;

    /**
     * Found by the rl_record id; it sits with recordButton, tvRecordTips and tvCountDown.
     */
    @NonNull
    public final RelativeLayout rlRecord;

    /**
     * Found by the rv_alarm_tip_voice_list id; typed as the app's SlideRecyclerView, with the same
     * cast rule as the other custom views.
     */
    @NonNull
    public final SlideRecyclerView rvAlarmTipVoiceList;

    /**
     * Found by the sv_alarm_setting_main_layout id; a child ScrollView, not the root, since the
     * root must be a ConstraintLayout.
     */
    @NonNull
    public final ScrollView svAlarmSettingMainLayout;

    /**
     * Found by the switch_alarm_notification id; typed as the app's CustomSwitchCompat, and it
     * lives in clNotification.
     */
    @NonNull
    public final CustomSwitchCompat switchAlarmNotification;

    /**
     * Found by the textView4 id; this id is camel case rather than snake case, so the field name
     * matches it exactly.
     */
    @NonNull
    public final TextView textView4;

    /**
     * Found by the tv_active_alarm_contact_title id; typed TextView, like every tv-prefixed field
     * and txtAddTime.
     */
    @NonNull
    public final TextView tvActiveAlarmContactTitle;

    /**
     * Found by the tv_active_alarm_content id; no text is set here.
     */
    @NonNull
    public final TextView tvActiveAlarmContent;

    /**
     * Found by the tv_active_alarm_setting_skip id; paired with the Sub text below.
     */
    @NonNull
    public final TextView tvActiveAlarmSettingSkip;

    /**
     * Found by the tv_active_alarm_setting_skip_sub id; it is required just like the main label.
     */
    @NonNull
    public final TextView tvActiveAlarmSettingSkipSub;

    /**
     * Found by the tv_active_alarm_status id; held for the caller to fill.
     */
    @NonNull
    public final TextView tvActiveAlarmStatus;

    /**
     * Found by the tv_ai_detection_status id; paired with the V4 status text.
     */
    @NonNull
    public final TextView tvAiDetectionStatus;

    /**
     * Found by the tv_ai_detection_status_v4 id; required alongside the plain status text.
     */
    @NonNull
    public final TextView tvAiDetectionStatusV4;

    /**
     * Found by the tv_ai_human_detect_setting_skip id; the label inside
     * clAiHumanDetectSettingSkip.
     */
    @NonNull
    public final TextView tvAiHumanDetectSettingSkip;

    /**
     * Found by the tv_ai_human_detect_setting_skip_sub id; the secondary line of the same entry.
     */
    @NonNull
    public final TextView tvAiHumanDetectSettingSkipSub;

    /**
     * Found by the tv_ai_human_detect_setting_skip_sub_v4 id; in bind it is looked up before the
     * main V4 label, following the id's alphabetical order.
     */
    @NonNull
    public final TextView tvAiHumanDetectSettingSkipSubV4;

    /**
     * Found by the tv_ai_human_detect_setting_skip_v4 id; the main V4 label.
     */
    @NonNull
    public final TextView tvAiHumanDetectSettingSkipV4;

    /**
     * Found by the tv_alarm_voice_tip_type id; its value text is tvAlarmVoiceTipTypeContent.
     */
    @NonNull
    public final TextView tvAlarmVoiceTipType;

    /**
     * Found by the tv_alarm_voice_tip_type_content id; held for the caller to fill.
     */
    @NonNull
    public final TextView tvAlarmVoiceTipTypeContent;

    /**
     * Found by the tv_alarm_voice_tip_type_content_v4 id; the V4 value text.
     */
    @NonNull
    public final TextView tvAlarmVoiceTipTypeContentV4;

    /**
     * Found by the tv_alarm_voice_tip_type_v4 id; the V4 label.
     */
    @NonNull
    public final TextView tvAlarmVoiceTipTypeV4;

    /**
     * Found by the tv_aov_is_on_tips id; part of the AovIsOn group.
     */
    @NonNull
    public final TextView tvAovIsOnTips;

    /**
     * Found by the tv_car_detect_setting_skip_sub_v4 id; the secondary text of the car entry.
     */
    @NonNull
    public final TextView tvCarDetectSettingSkipSubV4;

    /**
     * Found by the tv_car_detect_setting_skip_v4 id; the main text of the car entry.
     */
    @NonNull
    public final TextView tvCarDetectSettingSkipV4;

    /**
     * Found by the tv_car_detection_status_v4 id; the status text of the car entry.
     */
    @NonNull
    public final TextView tvCarDetectionStatusV4;

    /**
     * Found by the tv_count_down id; the binding never starts a timer or writes to this text.
     */
    @NonNull
    public final TextView tvCountDown;

    /**
     * Found by the tv_motion_alarm_frame_title id; the title inside clMotionAlarmFrame.
     */
    @NonNull
    public final TextView tvMotionAlarmFrameTitle;

    /**
     * Found by the tv_motion_alarm_frame_title_v4 id; the title inside the V4 frame container.
     */
    @NonNull
    public final TextView tvMotionAlarmFrameTitleV4;

    /**
     * Found by the tv_motion_detect_setting_skip_sub_v4 id; paired with the Aov-suffixed text
     * below, and both are required.
     */
    @NonNull
    public final TextView tvMotionDetectSettingSkipSubV4;

    /**
     * Found by the tv_motion_detect_setting_skip_sub_v4_aov id; held for the caller to fill.
     */
    @NonNull
    public final TextView tvMotionDetectSettingSkipSubV4Aov;

    /**
     * Found by the tv_motion_detect_setting_skip_v4 id; the main label of the V4 motion entry.
     */
    @NonNull
    public final TextView tvMotionDetectSettingSkipV4;

    /**
     * Found by the tv_motion_detect_setting_skip_v4_aov id; the main label of the Aov motion
     * entry.
     */
    @NonNull
    public final TextView tvMotionDetectSettingSkipV4Aov;

    /**
     * Found by the tv_motion_detection_status_v4 id; the status text of the V4 motion entry.
     */
    @NonNull
    public final TextView tvMotionDetectionStatusV4;

    /**
     * Found by the tv_motion_detection_status_v4_aov id; the status text of the Aov motion entry.
     */
    @NonNull
    public final TextView tvMotionDetectionStatusV4Aov;

    /**
     * Found by the tv_motion_light_detection_switch id; the label that goes with
     * cbMotionLightDetectionSwitch.
     */
    @NonNull
    public final TextView tvMotionLightDetectionSwitch;

    /**
     * Found by the tv_pet_detect_setting_skip_sub_v4 id; the secondary text of the pet entry.
     */
    @NonNull
    public final TextView tvPetDetectSettingSkipSubV4;

    /**
     * Found by the tv_pet_detect_setting_skip_v4 id; the main text of the pet entry.
     */
    @NonNull
    public final TextView tvPetDetectSettingSkipV4;

    /**
     * Found by the tv_pet_detection_status_v4 id; the status text of the pet entry.
     */
    @NonNull
    public final TextView tvPetDetectionStatusV4;

    /**
     * Found by the tv_record_tips id; part of the rlRecord group.
     */
    @NonNull
    public final TextView tvRecordTips;

    /**
     * Found by the tv_smoke_detect_setting_skip_sub_v4 id; the secondary text of the smoke entry.
     */
    @NonNull
    public final TextView tvSmokeDetectSettingSkipSubV4;

    /**
     * Found by the tv_smoke_detect_setting_skip_v4 id; the main text of the smoke entry.
     */
    @NonNull
    public final TextView tvSmokeDetectSettingSkipV4;

    /**
     * Found by the tv_smoke_detection_contact id; the value text of the non-V4 smoke contact.
     */
    @NonNull
    public final TextView tvSmokeDetectionContact;

    /**
     * Found by the tv_smoke_detection_contact_title id; the title of the non-V4 smoke contact.
     */
    @NonNull
    public final TextView tvSmokeDetectionContactTitle;

    /**
     * Found by the tv_smoke_detection_contact_title_v4 id; the title of the V4 smoke contact.
     */
    @NonNull
    public final TextView tvSmokeDetectionContactTitleV4;

    /**
     * Found by the tv_smoke_detection_contact_v4 id; the value text of the V4 smoke contact.
     */
    @NonNull
    public final TextView tvSmokeDetectionContactV4;

    /**
     * Found by the tv_smoke_detection_status_v4 id; the status text of the V4 smoke entry.
     */
    @NonNull
    public final TextView tvSmokeDetectionStatusV4;

    /**
     * Found by the tv_start_alarm id; held for the caller to fill.
     */
    @NonNull
    public final TextView tvStartAlarm;

    /**
     * Found by the txt_add_time id; it uses a txt prefix instead of tv but is still a TextView
     * lookup.
     */
    @NonNull
    public final TextView txtAddTime;

    /**
     * Found by the view_ai_human_detect_setting_skip_v4 id; typed as plain View, so any view class
     * under this id passes bind without a cast failure.
     */
    @NonNull
    public final View viewAiHumanDetectSettingSkipV4;

    /**
     * Found by the view_car_detect_setting_skip_v4 id; a plain View with the same loose type rule.
     */
    @NonNull
    public final View viewCarDetectSettingSkipV4;

    /**
     * Found by the view_motion_light_detection id; a plain View in the motion light group.
     */
    @NonNull
    public final View viewMotionLightDetection;

    /**
     * Found by the view_pet_detect_setting_skip_v4 id; this is the last lookup in bind, so it is
     * reported only when every earlier view is present.
     */
    @NonNull
    public final View viewPetDetectSettingSkipV4;

    /**
     * Private, so bind is the only caller, and it calls this only after every lookup has returned
     * non-null; the constructor itself does no checks and just stores each argument in the field
     * of the same name, in declaration order.
     */
    private FragmentConfigDeviceAlarmSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnNewAlarmTestJson, @NonNull Button btnNewAlarmTestUi,
            @NonNull Button btnSave, @NonNull CheckBox cbActiveAlarmSwitch,
            @NonNull CheckBox cbAlarmMotionDetection, @NonNull CheckBox cbAlarmMotionDetectionV4,
            @NonNull CheckBox cbAlarmTipVoice, @NonNull CheckBox cbAlarmTipVoiceV4,
            @NonNull CheckBox cbHumanDetection, @NonNull CheckBox cbMotionAlarmFrame,
            @NonNull CheckBox cbMotionAlarmFrameV4, @NonNull CheckBox cbMotionLightDetectionSwitch,
            @NonNull CheckBox cbOpenAlarmSwitch, @NonNull CheckBox cbSmokeSwitch,
            @NonNull CheckBox cbSmokeSwitchV4, @NonNull ConstraintLayout clActiveAlarmContact,
            @NonNull ConstraintLayout clActiveCallSetting,
            @NonNull ConstraintLayout clAiHumanDetectSettingSkip,
            @NonNull ConstraintLayout clAiHumanDetectSettingSkipV4,
            @NonNull ConstraintLayout clAlarmArea, @NonNull ConstraintLayout clAlarmAreaV4,
            @NonNull ConstraintLayout clAlarmMotionDetection,
            @NonNull ConstraintLayout clAlarmSettingNew,
            @NonNull ConstraintLayout clAlarmSettingOld,
            @NonNull ConstraintLayout clAlarmTipVoice, @NonNull ConstraintLayout clAlarmTipVoiceType,
            @NonNull ConstraintLayout clAlarmTipVoiceTypeCustomRecording,
            @NonNull ConstraintLayout clAlarmTipVoiceTypeCustomRecordingNotSupport,
            @NonNull ConstraintLayout clAlarmTipVoiceTypeDefault,
            @NonNull ConstraintLayout clAlarmTipVoiceTypeV4,
            @NonNull ConstraintLayout clAlarmTipVoiceV4, @NonNull ConstraintLayout clAllDayAlarm,
            @NonNull ConstraintLayout clAovIsOnLayout,
            @NonNull ConstraintLayout clCarDetectSettingSkipV4,
            @NonNull ConstraintLayout clCustomAlarm, @NonNull ConstraintLayout clDaytimeAlarm,
            @NonNull ConstraintLayout clHomepage, @NonNull ConstraintLayout clHumanDetection,
            @NonNull ConstraintLayout clMotionAlarmFrame,
            @NonNull ConstraintLayout clMotionAlarmFrameV4,
            @NonNull ConstraintLayout clMotionDetectSettingSkipV4,
            @NonNull ConstraintLayout clMotionDetectSettingSkipV4Aov,
            @NonNull ConstraintLayout clMotionDetectionSettingLayoutV4,
            @NonNull ConstraintLayout clMotionLightDetectionSwitch,
            @NonNull ConstraintLayout clNightAlarm, @NonNull ConstraintLayout clNotification,
            @NonNull ConstraintLayout clPetDetectSettingSkipV4,
            @NonNull ConstraintLayout clPowerModeSettingSkip,
            @NonNull ConstraintLayout clSelectAlarmTime,
            @NonNull ConstraintLayout clSelectAlarmTimeV4,
            @NonNull ConstraintLayout clSmokeDetectSettingSkipV4,
            @NonNull ConstraintLayout clSmokeDetection,
            @NonNull ConstraintLayout clSmokeDetectionContact,
            @NonNull ConstraintLayout clSmokeDetectionContactV4,
            @NonNull ImageView ivActiveAlarmContact, @NonNull ImageView ivActiveAlarmSettingSkip,
            @NonNull ImageView ivAddCustomTime, @NonNull ImageView ivAiHumanDetectSettingSkip,
            @NonNull ImageView ivAiHumanDetectSettingSkipV4, @NonNull ImageView ivAlarmArea,
            @NonNull ImageView ivAlarmTime, @NonNull ImageView ivAlarmTipVoiceTypeCustomRecording,
            @NonNull ImageView ivAlarmTipVoiceTypeDefault, @NonNull ImageView ivAlarmVoiceTipType,
            @NonNull ImageView ivAlarmVoiceTipTypeV4, @NonNull ImageView ivAllDayAlarm,
            @NonNull ImageView ivAovIsOn, @NonNull ImageView ivCarDetectSettingSkipV4,
            @NonNull ImageView ivCustomAlarm, @NonNull ImageView ivDayTimeAlarm,
            @NonNull ImageView ivMotionDetectSettingSkip,
            @NonNull ImageView ivMotionDetectSettingSkipAov, @NonNull ImageView ivNightAlarm,
            @NonNull ImageView ivPetDetectSettingSkipV4,
            @NonNull ImageView ivSmokeDetectSettingSkipV4,
            @NonNull ImageView ivSmokeDetectionContact,
            @NonNull ImageView ivSmokeDetectionContactV4,
            @NonNull LinearLayout llActiveAlarmContactLayout,
            @NonNull LinearLayout llActiveAlarmSettingLayout,
            @NonNull LinearLayout llAlarmModelSettingLayout,
            @NonNull LinearLayout llAlarmTimeSetting,
            @NonNull LinearLayout llAlarmTipVoiceNoData,
            @NonNull LinearLayout llAlarmTipVoiceTypeLayout,
            @NonNull LinearLayout llAlarmTipsSettingLayout, @NonNull LinearLayout llAovIsOn,
            @NonNull LinearLayout llLightWarning,
            @NonNull LinearLayout llMotionDetectionSettingLayoutV4,
            @NonNull LinearLayout llOtherAlarmSettingOperationLayout,
            @NonNull LinearLayout llPromptTone,
            @NonNull LinearLayout llSettingItemLayoutNewPlatform,
            @NonNull LinearLayout llSettingItemLayoutV4,
            @NonNull LinearLayout llSmokeDetectionContactLayoutV4,
            @NonNull LinearLayout llSmokeDetectionLayout,
            @NonNull LinearLayout llSmokeDetectionSettingLayoutV4,
            @NonNull LinearLayout llUserAlarmTime, @NonNull RecordButton recordButton,
            @NonNull RecyclerView recyclerCustomTimeList,
            @NonNull RelativeLayout rlAddCustomTime, @NonNull CommonTopBarNewBinding rlCommonTopBar,
            @NonNull CommonTopBarForegroundBinding rlCommonTopBarNew,
            @NonNull RelativeLayout rlRecord, @NonNull SlideRecyclerView rvAlarmTipVoiceList,
            @NonNull ScrollView svAlarmSettingMainLayout,
            @NonNull CustomSwitchCompat switchAlarmNotification, @NonNull TextView textView4,
            @NonNull TextView tvActiveAlarmContactTitle, @NonNull TextView tvActiveAlarmContent,
            @NonNull TextView tvActiveAlarmSettingSkip,
            @NonNull TextView tvActiveAlarmSettingSkipSub, @NonNull TextView tvActiveAlarmStatus,
            @NonNull TextView tvAiDetectionStatus, @NonNull TextView tvAiDetectionStatusV4,
            @NonNull TextView tvAiHumanDetectSettingSkip,
            @NonNull TextView tvAiHumanDetectSettingSkipSub,
            @NonNull TextView tvAiHumanDetectSettingSkipSubV4,
            @NonNull TextView tvAiHumanDetectSettingSkipV4, @NonNull TextView tvAlarmVoiceTipType,
            @NonNull TextView tvAlarmVoiceTipTypeContent,
            @NonNull TextView tvAlarmVoiceTipTypeContentV4,
            @NonNull TextView tvAlarmVoiceTipTypeV4, @NonNull TextView tvAovIsOnTips,
            @NonNull TextView tvCarDetectSettingSkipSubV4,
            @NonNull TextView tvCarDetectSettingSkipV4,
            @NonNull TextView tvCarDetectionStatusV4, @NonNull TextView tvCountDown,
            @NonNull TextView tvMotionAlarmFrameTitle,
            @NonNull TextView tvMotionAlarmFrameTitleV4,
            @NonNull TextView tvMotionDetectSettingSkipSubV4,
            @NonNull TextView tvMotionDetectSettingSkipSubV4Aov,
            @NonNull TextView tvMotionDetectSettingSkipV4,
            @NonNull TextView tvMotionDetectSettingSkipV4Aov,
            @NonNull TextView tvMotionDetectionStatusV4,
            @NonNull TextView tvMotionDetectionStatusV4Aov,
            @NonNull TextView tvMotionLightDetectionSwitch,
            @NonNull TextView tvPetDetectSettingSkipSubV4,
            @NonNull TextView tvPetDetectSettingSkipV4,
            @NonNull TextView tvPetDetectionStatusV4, @NonNull TextView tvRecordTips,
            @NonNull TextView tvSmokeDetectSettingSkipSubV4,
            @NonNull TextView tvSmokeDetectSettingSkipV4, @NonNull TextView tvSmokeDetectionContact,
            @NonNull TextView tvSmokeDetectionContactTitle,
            @NonNull TextView tvSmokeDetectionContactTitleV4,
            @NonNull TextView tvSmokeDetectionContactV4,
            @NonNull TextView tvSmokeDetectionStatusV4, @NonNull TextView tvStartAlarm,
            @NonNull TextView txtAddTime, @NonNull View viewAiHumanDetectSettingSkipV4,
            @NonNull View viewCarDetectSettingSkipV4, @NonNull View viewMotionLightDetection,
            @NonNull View viewPetDetectSettingSkipV4) {
        // Stored before any child reference; getRoot returns this same object.
        this.rootView = rootView;
        this.btnNewAlarmTestJson = btnNewAlarmTestJson;
        this.btnNewAlarmTestUi = btnNewAlarmTestUi;
        this.btnSave = btnSave;
        this.cbActiveAlarmSwitch = cbActiveAlarmSwitch;
        this.cbAlarmMotionDetection = cbAlarmMotionDetection;
        this.cbAlarmMotionDetectionV4 = cbAlarmMotionDetectionV4;
        this.cbAlarmTipVoice = cbAlarmTipVoice;
        this.cbAlarmTipVoiceV4 = cbAlarmTipVoiceV4;
        this.cbHumanDetection = cbHumanDetection;
        this.cbMotionAlarmFrame = cbMotionAlarmFrame;
        this.cbMotionAlarmFrameV4 = cbMotionAlarmFrameV4;
        this.cbMotionLightDetectionSwitch = cbMotionLightDetectionSwitch;
        this.cbOpenAlarmSwitch = cbOpenAlarmSwitch;
        this.cbSmokeSwitch = cbSmokeSwitch;
        this.cbSmokeSwitchV4 = cbSmokeSwitchV4;
        this.clActiveAlarmContact = clActiveAlarmContact;
        this.clActiveCallSetting = clActiveCallSetting;
        this.clAiHumanDetectSettingSkip = clAiHumanDetectSettingSkip;
        this.clAiHumanDetectSettingSkipV4 = clAiHumanDetectSettingSkipV4;
        this.clAlarmArea = clAlarmArea;
        this.clAlarmAreaV4 = clAlarmAreaV4;
        this.clAlarmMotionDetection = clAlarmMotionDetection;
        this.clAlarmSettingNew = clAlarmSettingNew;
        this.clAlarmSettingOld = clAlarmSettingOld;
        this.clAlarmTipVoice = clAlarmTipVoice;
        this.clAlarmTipVoiceType = clAlarmTipVoiceType;
        this.clAlarmTipVoiceTypeCustomRecording = clAlarmTipVoiceTypeCustomRecording;
        this.clAlarmTipVoiceTypeCustomRecordingNotSupport = clAlarmTipVoiceTypeCustomRecordingNotSupport;
        this.clAlarmTipVoiceTypeDefault = clAlarmTipVoiceTypeDefault;
        this.clAlarmTipVoiceTypeV4 = clAlarmTipVoiceTypeV4;
        this.clAlarmTipVoiceV4 = clAlarmTipVoiceV4;
        this.clAllDayAlarm = clAllDayAlarm;
        this.clAovIsOnLayout = clAovIsOnLayout;
        this.clCarDetectSettingSkipV4 = clCarDetectSettingSkipV4;
        this.clCustomAlarm = clCustomAlarm;
        this.clDaytimeAlarm = clDaytimeAlarm;
        this.clHomepage = clHomepage;
        this.clHumanDetection = clHumanDetection;
        this.clMotionAlarmFrame = clMotionAlarmFrame;
        this.clMotionAlarmFrameV4 = clMotionAlarmFrameV4;
        this.clMotionDetectSettingSkipV4 = clMotionDetectSettingSkipV4;
        this.clMotionDetectSettingSkipV4Aov = clMotionDetectSettingSkipV4Aov;
        this.clMotionDetectionSettingLayoutV4 = clMotionDetectionSettingLayoutV4;
        this.clMotionLightDetectionSwitch = clMotionLightDetectionSwitch;
        this.clNightAlarm = clNightAlarm;
        this.clNotification = clNotification;
        this.clPetDetectSettingSkipV4 = clPetDetectSettingSkipV4;
        this.clPowerModeSettingSkip = clPowerModeSettingSkip;
        this.clSelectAlarmTime = clSelectAlarmTime;
        this.clSelectAlarmTimeV4 = clSelectAlarmTimeV4;
        this.clSmokeDetectSettingSkipV4 = clSmokeDetectSettingSkipV4;
        this.clSmokeDetection = clSmokeDetection;
        this.clSmokeDetectionContact = clSmokeDetectionContact;
        this.clSmokeDetectionContactV4 = clSmokeDetectionContactV4;
        this.ivActiveAlarmContact = ivActiveAlarmContact;
        this.ivActiveAlarmSettingSkip = ivActiveAlarmSettingSkip;
        this.ivAddCustomTime = ivAddCustomTime;
        this.ivAiHumanDetectSettingSkip = ivAiHumanDetectSettingSkip;
        this.ivAiHumanDetectSettingSkipV4 = ivAiHumanDetectSettingSkipV4;
        this.ivAlarmArea = ivAlarmArea;
        this.ivAlarmTime = ivAlarmTime;
        this.ivAlarmTipVoiceTypeCustomRecording = ivAlarmTipVoiceTypeCustomRecording;
        this.ivAlarmTipVoiceTypeDefault = ivAlarmTipVoiceTypeDefault;
        this.ivAlarmVoiceTipType = ivAlarmVoiceTipType;
        this.ivAlarmVoiceTipTypeV4 = ivAlarmVoiceTipTypeV4;
        this.ivAllDayAlarm = ivAllDayAlarm;
        this.ivAovIsOn = ivAovIsOn;
        this.ivCarDetectSettingSkipV4 = ivCarDetectSettingSkipV4;
        this.ivCustomAlarm = ivCustomAlarm;
        this.ivDayTimeAlarm = ivDayTimeAlarm;
        this.ivMotionDetectSettingSkip = ivMotionDetectSettingSkip;
        this.ivMotionDetectSettingSkipAov = ivMotionDetectSettingSkipAov;
        this.ivNightAlarm = ivNightAlarm;
        this.ivPetDetectSettingSkipV4 = ivPetDetectSettingSkipV4;
        this.ivSmokeDetectSettingSkipV4 = ivSmokeDetectSettingSkipV4;
        this.ivSmokeDetectionContact = ivSmokeDetectionContact;
        this.ivSmokeDetectionContactV4 = ivSmokeDetectionContactV4;
        this.llActiveAlarmContactLayout = llActiveAlarmContactLayout;
        this.llActiveAlarmSettingLayout = llActiveAlarmSettingLayout;
        this.llAlarmModelSettingLayout = llAlarmModelSettingLayout;
        this.llAlarmTimeSetting = llAlarmTimeSetting;
        this.llAlarmTipVoiceNoData = llAlarmTipVoiceNoData;
        this.llAlarmTipVoiceTypeLayout = llAlarmTipVoiceTypeLayout;
        this.llAlarmTipsSettingLayout = llAlarmTipsSettingLayout;
        this.llAovIsOn = llAovIsOn;
        this.llLightWarning = llLightWarning;
        this.llMotionDetectionSettingLayoutV4 = llMotionDetectionSettingLayoutV4;
        this.llOtherAlarmSettingOperationLayout = llOtherAlarmSettingOperationLayout;
        this.llPromptTone = llPromptTone;
        this.llSettingItemLayoutNewPlatform = llSettingItemLayoutNewPlatform;
        this.llSettingItemLayoutV4 = llSettingItemLayoutV4;
        this.llSmokeDetectionContactLayoutV4 = llSmokeDetectionContactLayoutV4;
        this.llSmokeDetectionLayout = llSmokeDetectionLayout;
        this.llSmokeDetectionSettingLayoutV4 = llSmokeDetectionSettingLayoutV4;
        this.llUserAlarmTime = llUserAlarmTime;
        this.recordButton = recordButton;
        this.recyclerCustomTimeList = recyclerCustomTimeList;
        this.rlAddCustomTime = rlAddCustomTime;
        // Stores the nested binding object built in bind, not the raw top bar view.
        this.rlCommonTopBar = rlCommonTopBar;
        // Also a nested binding; keep its type in step with the one bind passes in, because they
        // are different classes.
        this.rlCommonTopBarNew = rlCommonTopBarNew;
        this.rlRecord = rlRecord;
        this.rvAlarmTipVoiceList = rvAlarmTipVoiceList;
        this.svAlarmSettingMainLayout = svAlarmSettingMainLayout;
        this.switchAlarmNotification = switchAlarmNotification;
        this.textView4 = textView4;
        this.tvActiveAlarmContactTitle = tvActiveAlarmContactTitle;
        this.tvActiveAlarmContent = tvActiveAlarmContent;
        this.tvActiveAlarmSettingSkip = tvActiveAlarmSettingSkip;
        this.tvActiveAlarmSettingSkipSub = tvActiveAlarmSettingSkipSub;
        this.tvActiveAlarmStatus = tvActiveAlarmStatus;
        this.tvAiDetectionStatus = tvAiDetectionStatus;
        this.tvAiDetectionStatusV4 = tvAiDetectionStatusV4;
        this.tvAiHumanDetectSettingSkip = tvAiHumanDetectSettingSkip;
        this.tvAiHumanDetectSettingSkipSub = tvAiHumanDetectSettingSkipSub;
        this.tvAiHumanDetectSettingSkipSubV4 = tvAiHumanDetectSettingSkipSubV4;
        this.tvAiHumanDetectSettingSkipV4 = tvAiHumanDetectSettingSkipV4;
        this.tvAlarmVoiceTipType = tvAlarmVoiceTipType;
        this.tvAlarmVoiceTipTypeContent = tvAlarmVoiceTipTypeContent;
        this.tvAlarmVoiceTipTypeContentV4 = tvAlarmVoiceTipTypeContentV4;
        this.tvAlarmVoiceTipTypeV4 = tvAlarmVoiceTipTypeV4;
        this.tvAovIsOnTips = tvAovIsOnTips;
        this.tvCarDetectSettingSkipSubV4 = tvCarDetectSettingSkipSubV4;
        this.tvCarDetectSettingSkipV4 = tvCarDetectSettingSkipV4;
        this.tvCarDetectionStatusV4 = tvCarDetectionStatusV4;
        this.tvCountDown = tvCountDown;
        this.tvMotionAlarmFrameTitle = tvMotionAlarmFrameTitle;
        this.tvMotionAlarmFrameTitleV4 = tvMotionAlarmFrameTitleV4;
        this.tvMotionDetectSettingSkipSubV4 = tvMotionDetectSettingSkipSubV4;
        this.tvMotionDetectSettingSkipSubV4Aov = tvMotionDetectSettingSkipSubV4Aov;
        this.tvMotionDetectSettingSkipV4 = tvMotionDetectSettingSkipV4;
        this.tvMotionDetectSettingSkipV4Aov = tvMotionDetectSettingSkipV4Aov;
        this.tvMotionDetectionStatusV4 = tvMotionDetectionStatusV4;
        this.tvMotionDetectionStatusV4Aov = tvMotionDetectionStatusV4Aov;
        this.tvMotionLightDetectionSwitch = tvMotionLightDetectionSwitch;
        this.tvPetDetectSettingSkipSubV4 = tvPetDetectSettingSkipSubV4;
        this.tvPetDetectSettingSkipV4 = tvPetDetectSettingSkipV4;
        this.tvPetDetectionStatusV4 = tvPetDetectionStatusV4;
        this.tvRecordTips = tvRecordTips;
        this.tvSmokeDetectSettingSkipSubV4 = tvSmokeDetectSettingSkipSubV4;
        this.tvSmokeDetectSettingSkipV4 = tvSmokeDetectSettingSkipV4;
        this.tvSmokeDetectionContact = tvSmokeDetectionContact;
        this.tvSmokeDetectionContactTitle = tvSmokeDetectionContactTitle;
        this.tvSmokeDetectionContactTitleV4 = tvSmokeDetectionContactTitleV4;
        this.tvSmokeDetectionContactV4 = tvSmokeDetectionContactV4;
        this.tvSmokeDetectionStatusV4 = tvSmokeDetectionStatusV4;
        this.tvStartAlarm = tvStartAlarm;
        this.txtAddTime = txtAddTime;
        this.viewAiHumanDetectSettingSkipV4 = viewAiHumanDetectSettingSkipV4;
        this.viewCarDetectSettingSkipV4 = viewCarDetectSettingSkipV4;
        this.viewMotionLightDetection = viewMotionLightDetection;
        this.viewPetDetectSettingSkipV4 = viewPetDetectSettingSkipV4;
    }

    /**
     * Satisfies the ViewBinding contract with a ConstraintLayout return type, so callers receive
     * the concrete root type without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root: the view that inflate produced or that a caller passed to bind,
        // and never a new one.
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; with a null parent, the inflated root gets no
     * layout params built from a parent, so its layout_ attributes only matter once it is added
     * somewhere.
     */
    @NonNull
    public static FragmentConfigDeviceAlarmSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, so the addView branch in the other
        // overload is skipped.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it; when attachToParent is true, the parent must be non-null,
     * because it is the receiver of addView.
     */
    @NonNull
    public static FragmentConfigDeviceAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot fixed at false even when a parent is given, so the parent is
        // used only to build layout params and the call returns the layout's own root rather than
        // the parent.
        View root = inflater.inflate(R.layout.fragment_config_device_alarm_setting, parent, false);
        // Adding is done by hand rather than by the inflater, so root stays the layout's own top
        // view, and that is what bind expects.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root, so a missing child throws here as NullPointerException
        // instead of returning a binding with null fields.
        return bind(root);
    }

    /**
     * Checks that every required child is present under rootView and builds the binding; rootView
     * must be the layout's top view and a ConstraintLayout, because it is cast to that type only
     * after all lookups pass.
     */
    @NonNull
    public static FragmentConfigDeviceAlarmSettingBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one ends the lookup and is reported.
        int id;
        // The label lets any failed lookup jump past the return straight to the error code below;
        // the local variable missingId declared later does not clash with it, because labels have
        // their own namespace in Java.
        missingId: {
            // id is set before each lookup so that, when a lookup comes back null and breaks, id
            // still holds the id that was missing and the error names that view.
            id = R.id.btn_new_alarm_test_json;
            // findChildViewById is generic in its return type, so the assignment to Button inserts
            // a cast; a view of another class under this id throws ClassCastException here instead
            // of returning null.
            Button btnNewAlarmTestJson = ViewBindings.findChildViewById(rootView, id);
            if (btnNewAlarmTestJson == null) {
                // Leaves the labeled block at the first null, so later views are never looked up;
                // only one missing id is ever reported, even if several are absent.
                break missingId;
            }

            id = R.id.btn_new_alarm_test_ui;
            Button btnNewAlarmTestUi = ViewBindings.findChildViewById(rootView, id);
            if (btnNewAlarmTestUi == null) {
                break missingId;
            }

            // For example, if btn_save is absent, the two test button lookups succeed, this lookup
            // returns null, and the method throws with a message ending in id/btn_save.
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.cb_active_alarm_switch;
            CheckBox cbActiveAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbActiveAlarmSwitch == null) {
                break missingId;
            }

            id = R.id.cb_alarm_motion_detection;
            CheckBox cbAlarmMotionDetection = ViewBindings.findChildViewById(rootView, id);
            if (cbAlarmMotionDetection == null) {
                break missingId;
            }

            id = R.id.cb_alarm_motion_detection_v4;
            CheckBox cbAlarmMotionDetectionV4 = ViewBindings.findChildViewById(rootView, id);
            if (cbAlarmMotionDetectionV4 == null) {
                break missingId;
            }

            id = R.id.cb_alarm_tip_voice;
            CheckBox cbAlarmTipVoice = ViewBindings.findChildViewById(rootView, id);
            if (cbAlarmTipVoice == null) {
                break missingId;
            }

            id = R.id.cb_alarm_tip_voice_v4;
            CheckBox cbAlarmTipVoiceV4 = ViewBindings.findChildViewById(rootView, id);
            if (cbAlarmTipVoiceV4 == null) {
                break missingId;
            }

            id = R.id.cb_human_detection;
            CheckBox cbHumanDetection = ViewBindings.findChildViewById(rootView, id);
            if (cbHumanDetection == null) {
                break missingId;
            }

            id = R.id.cb_motion_alarm_frame;
            CheckBox cbMotionAlarmFrame = ViewBindings.findChildViewById(rootView, id);
            if (cbMotionAlarmFrame == null) {
                break missingId;
            }

            id = R.id.cb_motion_alarm_frame_v4;
            CheckBox cbMotionAlarmFrameV4 = ViewBindings.findChildViewById(rootView, id);
            if (cbMotionAlarmFrameV4 == null) {
                break missingId;
            }

            id = R.id.cb_motion_light_detection_switch;
            CheckBox cbMotionLightDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbMotionLightDetectionSwitch == null) {
                break missingId;
            }

            id = R.id.cb_open_alarm_switch;
            CheckBox cbOpenAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbOpenAlarmSwitch == null) {
                break missingId;
            }

            id = R.id.cb_smoke_switch;
            CheckBox cbSmokeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (cbSmokeSwitch == null) {
                break missingId;
            }

            id = R.id.cb_smoke_switch_v4;
            CheckBox cbSmokeSwitchV4 = ViewBindings.findChildViewById(rootView, id);
            if (cbSmokeSwitchV4 == null) {
                break missingId;
            }

            // The ConstraintLayout lookups begin here; each one follows the same three steps of
            // setting id, looking up the view and breaking on null.
            id = R.id.cl_active_alarm_contact;
            ConstraintLayout clActiveAlarmContact = ViewBindings.findChildViewById(rootView, id);
            if (clActiveAlarmContact == null) {
                break missingId;
            }

            id = R.id.cl_active_call_setting;
            ConstraintLayout clActiveCallSetting = ViewBindings.findChildViewById(rootView, id);
            if (clActiveCallSetting == null) {
                break missingId;
            }

            id = R.id.cl_ai_human_detect_setting_skip;
            ConstraintLayout clAiHumanDetectSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (clAiHumanDetectSettingSkip == null) {
                break missingId;
            }

            id = R.id.cl_ai_human_detect_setting_skip_v4;
            ConstraintLayout clAiHumanDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (clAiHumanDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.cl_alarm_area;
            ConstraintLayout clAlarmArea = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmArea == null) {
                break missingId;
            }

            id = R.id.cl_alarm_area_v4;
            ConstraintLayout clAlarmAreaV4 = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmAreaV4 == null) {
                break missingId;
            }

            id = R.id.cl_alarm_motion_detection;
            ConstraintLayout clAlarmMotionDetection = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmMotionDetection == null) {
                break missingId;
            }

            id = R.id.cl_alarm_setting_new;
            ConstraintLayout clAlarmSettingNew = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmSettingNew == null) {
                break missingId;
            }

            id = R.id.cl_alarm_setting_old;
            ConstraintLayout clAlarmSettingOld = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmSettingOld == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice;
            ConstraintLayout clAlarmTipVoice = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoice == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_type;
            ConstraintLayout clAlarmTipVoiceType = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceType == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_type_custom_recording;
            ConstraintLayout clAlarmTipVoiceTypeCustomRecording = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceTypeCustomRecording == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_type_custom_recording_not_support;
            ConstraintLayout clAlarmTipVoiceTypeCustomRecordingNotSupport = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceTypeCustomRecordingNotSupport == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_type_default;
            ConstraintLayout clAlarmTipVoiceTypeDefault = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceTypeDefault == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_type_v4;
            ConstraintLayout clAlarmTipVoiceTypeV4 = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceTypeV4 == null) {
                break missingId;
            }

            id = R.id.cl_alarm_tip_voice_v4;
            ConstraintLayout clAlarmTipVoiceV4 = ViewBindings.findChildViewById(rootView, id);
            if (clAlarmTipVoiceV4 == null) {
                break missingId;
            }

            id = R.id.cl_all_day_alarm;
            ConstraintLayout clAllDayAlarm = ViewBindings.findChildViewById(rootView, id);
            if (clAllDayAlarm == null) {
                break missingId;
            }

            id = R.id.cl_aov_is_on_layout;
            ConstraintLayout clAovIsOnLayout = ViewBindings.findChildViewById(rootView, id);
            if (clAovIsOnLayout == null) {
                break missingId;
            }

            id = R.id.cl_car_detect_setting_skip_v4;
            ConstraintLayout clCarDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (clCarDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.cl_custom_alarm;
            ConstraintLayout clCustomAlarm = ViewBindings.findChildViewById(rootView, id);
            if (clCustomAlarm == null) {
                break missingId;
            }

            id = R.id.cl_daytime_alarm;
            ConstraintLayout clDaytimeAlarm = ViewBindings.findChildViewById(rootView, id);
            if (clDaytimeAlarm == null) {
                break missingId;
            }

            id = R.id.cl_homepage;
            ConstraintLayout clHomepage = ViewBindings.findChildViewById(rootView, id);
            if (clHomepage == null) {
                break missingId;
            }

            id = R.id.cl_human_detection;
            ConstraintLayout clHumanDetection = ViewBindings.findChildViewById(rootView, id);
            if (clHumanDetection == null) {
                break missingId;
            }

            id = R.id.cl_motion_alarm_frame;
            ConstraintLayout clMotionAlarmFrame = ViewBindings.findChildViewById(rootView, id);
            if (clMotionAlarmFrame == null) {
                break missingId;
            }

            id = R.id.cl_motion_alarm_frame_v4;
            ConstraintLayout clMotionAlarmFrameV4 = ViewBindings.findChildViewById(rootView, id);
            if (clMotionAlarmFrameV4 == null) {
                break missingId;
            }

            id = R.id.cl_motion_detect_setting_skip_v4;
            ConstraintLayout clMotionDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (clMotionDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.cl_motion_detect_setting_skip_v4_aov;
            ConstraintLayout clMotionDetectSettingSkipV4Aov = ViewBindings.findChildViewById(rootView, id);
            if (clMotionDetectSettingSkipV4Aov == null) {
                break missingId;
            }

            id = R.id.cl_motion_detection_setting_layout_v4;
            ConstraintLayout clMotionDetectionSettingLayoutV4 = ViewBindings.findChildViewById(rootView, id);
            if (clMotionDetectionSettingLayoutV4 == null) {
                break missingId;
            }

            id = R.id.cl_motion_light_detection_switch;
            ConstraintLayout clMotionLightDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (clMotionLightDetectionSwitch == null) {
                break missingId;
            }

            id = R.id.cl_night_alarm;
            ConstraintLayout clNightAlarm = ViewBindings.findChildViewById(rootView, id);
            if (clNightAlarm == null) {
                break missingId;
            }

            id = R.id.cl_notification;
            ConstraintLayout clNotification = ViewBindings.findChildViewById(rootView, id);
            if (clNotification == null) {
                break missingId;
            }

            id = R.id.cl_pet_detect_setting_skip_v4;
            ConstraintLayout clPetDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (clPetDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.cl_power_mode_setting_skip;
            ConstraintLayout clPowerModeSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (clPowerModeSettingSkip == null) {
                break missingId;
            }

            id = R.id.cl_select_alarm_time;
            ConstraintLayout clSelectAlarmTime = ViewBindings.findChildViewById(rootView, id);
            if (clSelectAlarmTime == null) {
                break missingId;
            }

            id = R.id.cl_select_alarm_time_v4;
            ConstraintLayout clSelectAlarmTimeV4 = ViewBindings.findChildViewById(rootView, id);
            if (clSelectAlarmTimeV4 == null) {
                break missingId;
            }

            id = R.id.cl_smoke_detect_setting_skip_v4;
            ConstraintLayout clSmokeDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (clSmokeDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.cl_smoke_detection;
            ConstraintLayout clSmokeDetection = ViewBindings.findChildViewById(rootView, id);
            if (clSmokeDetection == null) {
                break missingId;
            }

            id = R.id.cl_smoke_detection_contact;
            ConstraintLayout clSmokeDetectionContact = ViewBindings.findChildViewById(rootView, id);
            if (clSmokeDetectionContact == null) {
                break missingId;
            }

            id = R.id.cl_smoke_detection_contact_v4;
            ConstraintLayout clSmokeDetectionContactV4 = ViewBindings.findChildViewById(rootView, id);
            if (clSmokeDetectionContactV4 == null) {
                break missingId;
            }

            // The ImageView lookups begin here; the order follows the sorted id names, and that
            // order decides which id is reported when several are missing.
            id = R.id.iv_active_alarm_contact;
            ImageView ivActiveAlarmContact = ViewBindings.findChildViewById(rootView, id);
            if (ivActiveAlarmContact == null) {
                break missingId;
            }

            id = R.id.iv_active_alarm_setting_skip;
            ImageView ivActiveAlarmSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (ivActiveAlarmSettingSkip == null) {
                break missingId;
            }

            id = R.id.iv_add_custom_time;
            ImageView ivAddCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (ivAddCustomTime == null) {
                break missingId;
            }

            id = R.id.iv_ai_human_detect_setting_skip;
            ImageView ivAiHumanDetectSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (ivAiHumanDetectSettingSkip == null) {
                break missingId;
            }

            id = R.id.iv_ai_human_detect_setting_skip_v4;
            ImageView ivAiHumanDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivAiHumanDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.iv_alarm_area;
            ImageView ivAlarmArea = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmArea == null) {
                break missingId;
            }

            id = R.id.iv_alarm_time;
            ImageView ivAlarmTime = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmTime == null) {
                break missingId;
            }

            id = R.id.iv_alarm_tip_voice_type_custom_recording;
            ImageView ivAlarmTipVoiceTypeCustomRecording = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmTipVoiceTypeCustomRecording == null) {
                break missingId;
            }

            id = R.id.iv_alarm_tip_voice_type_default;
            ImageView ivAlarmTipVoiceTypeDefault = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmTipVoiceTypeDefault == null) {
                break missingId;
            }

            id = R.id.iv_alarm_voice_tip_type;
            ImageView ivAlarmVoiceTipType = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmVoiceTipType == null) {
                break missingId;
            }

            id = R.id.iv_alarm_voice_tip_type_v4;
            ImageView ivAlarmVoiceTipTypeV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivAlarmVoiceTipTypeV4 == null) {
                break missingId;
            }

            id = R.id.iv_all_day_alarm;
            ImageView ivAllDayAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivAllDayAlarm == null) {
                break missingId;
            }

            id = R.id.iv_aov_is_on;
            ImageView ivAovIsOn = ViewBindings.findChildViewById(rootView, id);
            if (ivAovIsOn == null) {
                break missingId;
            }

            id = R.id.iv_car_detect_setting_skip_v4;
            ImageView ivCarDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivCarDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.iv_custom_alarm;
            ImageView ivCustomAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomAlarm == null) {
                break missingId;
            }

            id = R.id.iv_day_time_alarm;
            ImageView ivDayTimeAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivDayTimeAlarm == null) {
                break missingId;
            }

            id = R.id.iv_motion_detect_setting_skip;
            ImageView ivMotionDetectSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (ivMotionDetectSettingSkip == null) {
                break missingId;
            }

            id = R.id.iv_motion_detect_setting_skip_aov;
            ImageView ivMotionDetectSettingSkipAov = ViewBindings.findChildViewById(rootView, id);
            if (ivMotionDetectSettingSkipAov == null) {
                break missingId;
            }

            id = R.id.iv_night_alarm;
            ImageView ivNightAlarm = ViewBindings.findChildViewById(rootView, id);
            if (ivNightAlarm == null) {
                break missingId;
            }

            id = R.id.iv_pet_detect_setting_skip_v4;
            ImageView ivPetDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivPetDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.iv_smoke_detect_setting_skip_v4;
            ImageView ivSmokeDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivSmokeDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.iv_smoke_detection_contact;
            ImageView ivSmokeDetectionContact = ViewBindings.findChildViewById(rootView, id);
            if (ivSmokeDetectionContact == null) {
                break missingId;
            }

            id = R.id.iv_smoke_detection_contact_v4;
            ImageView ivSmokeDetectionContactV4 = ViewBindings.findChildViewById(rootView, id);
            if (ivSmokeDetectionContactV4 == null) {
                break missingId;
            }

            // The LinearLayout lookups begin here; each result's type is still checked by the cast
            // in the assignment.
            id = R.id.ll_active_alarm_contact_layout;
            LinearLayout llActiveAlarmContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (llActiveAlarmContactLayout == null) {
                break missingId;
            }

            id = R.id.ll_active_alarm_setting_layout;
            LinearLayout llActiveAlarmSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llActiveAlarmSettingLayout == null) {
                break missingId;
            }

            id = R.id.ll_alarm_model_setting_layout;
            LinearLayout llAlarmModelSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmModelSettingLayout == null) {
                break missingId;
            }

            id = R.id.ll_alarm_time_setting;
            LinearLayout llAlarmTimeSetting = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmTimeSetting == null) {
                break missingId;
            }

            id = R.id.ll_alarm_tip_voice_no_data;
            LinearLayout llAlarmTipVoiceNoData = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmTipVoiceNoData == null) {
                break missingId;
            }

            id = R.id.ll_alarm_tip_voice_type_layout;
            LinearLayout llAlarmTipVoiceTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmTipVoiceTypeLayout == null) {
                break missingId;
            }

            id = R.id.ll_alarm_tips_setting_layout;
            LinearLayout llAlarmTipsSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llAlarmTipsSettingLayout == null) {
                break missingId;
            }

            id = R.id.ll_aov_is_on;
            LinearLayout llAovIsOn = ViewBindings.findChildViewById(rootView, id);
            if (llAovIsOn == null) {
                break missingId;
            }

            id = R.id.ll_light_warning;
            LinearLayout llLightWarning = ViewBindings.findChildViewById(rootView, id);
            if (llLightWarning == null) {
                break missingId;
            }

            id = R.id.ll_motion_detection_setting_layout_v4;
            LinearLayout llMotionDetectionSettingLayoutV4 = ViewBindings.findChildViewById(rootView, id);
            if (llMotionDetectionSettingLayoutV4 == null) {
                break missingId;
            }

            id = R.id.ll_other_alarm_setting_operation_layout;
            LinearLayout llOtherAlarmSettingOperationLayout = ViewBindings.findChildViewById(rootView, id);
            if (llOtherAlarmSettingOperationLayout == null) {
                break missingId;
            }

            id = R.id.ll_prompt_tone;
            LinearLayout llPromptTone = ViewBindings.findChildViewById(rootView, id);
            if (llPromptTone == null) {
                break missingId;
            }

            id = R.id.ll_setting_item_layout_new_platform;
            LinearLayout llSettingItemLayoutNewPlatform = ViewBindings.findChildViewById(rootView, id);
            if (llSettingItemLayoutNewPlatform == null) {
                break missingId;
            }

            id = R.id.ll_setting_item_layout_v4;
            LinearLayout llSettingItemLayoutV4 = ViewBindings.findChildViewById(rootView, id);
            if (llSettingItemLayoutV4 == null) {
                break missingId;
            }

            id = R.id.ll_smoke_detection_contact_layout_v4;
            LinearLayout llSmokeDetectionContactLayoutV4 = ViewBindings.findChildViewById(rootView, id);
            if (llSmokeDetectionContactLayoutV4 == null) {
                break missingId;
            }

            id = R.id.ll_smoke_detection_layout;
            LinearLayout llSmokeDetectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSmokeDetectionLayout == null) {
                break missingId;
            }

            id = R.id.ll_smoke_detection_setting_layout_v4;
            LinearLayout llSmokeDetectionSettingLayoutV4 = ViewBindings.findChildViewById(rootView, id);
            if (llSmokeDetectionSettingLayoutV4 == null) {
                break missingId;
            }

            id = R.id.ll_user_alarm_time;
            LinearLayout llUserAlarmTime = ViewBindings.findChildViewById(rootView, id);
            if (llUserAlarmTime == null) {
                break missingId;
            }

            // A custom view class is cast the same way as a framework view; an inflated view of
            // the wrong class fails at this assignment.
            id = R.id.record_button;
            RecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.recycler_custom_time_list;
            RecyclerView recyclerCustomTimeList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerCustomTimeList == null) {
                break missingId;
            }

            id = R.id.rl_add_custom_time;
            RelativeLayout rlAddCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (rlAddCustomTime == null) {
                break missingId;
            }

            // The top bar is first fetched as a plain View, because the field stores a binding
            // built from it rather than the view.
            id = R.id.rl_common_top_bar;
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // Built right after the null check, so the nested bind runs only on a found view;
            // anything it throws propagates out of this method before the later lookups run.
            CommonTopBarNewBinding binding_rlCommonTopBar = CommonTopBarNewBinding.bind(rlCommonTopBar);

            // Same pattern as the first top bar, but with a different id and binding class.
            id = R.id.rl_common_top_bar_new;
            View rlCommonTopBarNew = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBarNew == null) {
                break missingId;
            }
            // The second nested binding, made from its own view; its type must match the
            // constructor's CommonTopBarForegroundBinding parameter.
            CommonTopBarForegroundBinding binding_rlCommonTopBarNew = CommonTopBarForegroundBinding.bind(rlCommonTopBarNew);

            id = R.id.rl_record;
            RelativeLayout rlRecord = ViewBindings.findChildViewById(rootView, id);
            if (rlRecord == null) {
                break missingId;
            }

            // SlideRecyclerView is an app class, so the inserted cast requires the inflated view
            // under this id to be that class or a subclass.
            id = R.id.rv_alarm_tip_voice_list;
            SlideRecyclerView rvAlarmTipVoiceList = ViewBindings.findChildViewById(rootView, id);
            if (rvAlarmTipVoiceList == null) {
                break missingId;
            }

            id = R.id.sv_alarm_setting_main_layout;
            ScrollView svAlarmSettingMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (svAlarmSettingMainLayout == null) {
                break missingId;
            }

            // CustomSwitchCompat is another app class, so the same cast rule applies to
            // switch_alarm_notification.
            id = R.id.switch_alarm_notification;
            CustomSwitchCompat switchAlarmNotification = ViewBindings.findChildViewById(rootView, id);
            if (switchAlarmNotification == null) {
                break missingId;
            }

            // The only camel case id here; it is looked up like the rest, and a missing one is
            // reported under that exact name.
            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.tv_active_alarm_contact_title;
            TextView tvActiveAlarmContactTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveAlarmContactTitle == null) {
                break missingId;
            }

            id = R.id.tv_active_alarm_content;
            TextView tvActiveAlarmContent = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveAlarmContent == null) {
                break missingId;
            }

            id = R.id.tv_active_alarm_setting_skip;
            TextView tvActiveAlarmSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveAlarmSettingSkip == null) {
                break missingId;
            }

            id = R.id.tv_active_alarm_setting_skip_sub;
            TextView tvActiveAlarmSettingSkipSub = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveAlarmSettingSkipSub == null) {
                break missingId;
            }

            id = R.id.tv_active_alarm_status;
            TextView tvActiveAlarmStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveAlarmStatus == null) {
                break missingId;
            }

            id = R.id.tv_ai_detection_status;
            TextView tvAiDetectionStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvAiDetectionStatus == null) {
                break missingId;
            }

            id = R.id.tv_ai_detection_status_v4;
            TextView tvAiDetectionStatusV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAiDetectionStatusV4 == null) {
                break missingId;
            }

            id = R.id.tv_ai_human_detect_setting_skip;
            TextView tvAiHumanDetectSettingSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHumanDetectSettingSkip == null) {
                break missingId;
            }

            id = R.id.tv_ai_human_detect_setting_skip_sub;
            TextView tvAiHumanDetectSettingSkipSub = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHumanDetectSettingSkipSub == null) {
                break missingId;
            }

            id = R.id.tv_ai_human_detect_setting_skip_sub_v4;
            TextView tvAiHumanDetectSettingSkipSubV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHumanDetectSettingSkipSubV4 == null) {
                break missingId;
            }

            id = R.id.tv_ai_human_detect_setting_skip_v4;
            TextView tvAiHumanDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAiHumanDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.tv_alarm_voice_tip_type;
            TextView tvAlarmVoiceTipType = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmVoiceTipType == null) {
                break missingId;
            }

            id = R.id.tv_alarm_voice_tip_type_content;
            TextView tvAlarmVoiceTipTypeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmVoiceTipTypeContent == null) {
                break missingId;
            }

            id = R.id.tv_alarm_voice_tip_type_content_v4;
            TextView tvAlarmVoiceTipTypeContentV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmVoiceTipTypeContentV4 == null) {
                break missingId;
            }

            id = R.id.tv_alarm_voice_tip_type_v4;
            TextView tvAlarmVoiceTipTypeV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmVoiceTipTypeV4 == null) {
                break missingId;
            }

            id = R.id.tv_aov_is_on_tips;
            TextView tvAovIsOnTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAovIsOnTips == null) {
                break missingId;
            }

            id = R.id.tv_car_detect_setting_skip_sub_v4;
            TextView tvCarDetectSettingSkipSubV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvCarDetectSettingSkipSubV4 == null) {
                break missingId;
            }

            id = R.id.tv_car_detect_setting_skip_v4;
            TextView tvCarDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvCarDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.tv_car_detection_status_v4;
            TextView tvCarDetectionStatusV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvCarDetectionStatusV4 == null) {
                break missingId;
            }

            id = R.id.tv_count_down;
            TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }

            id = R.id.tv_motion_alarm_frame_title;
            TextView tvMotionAlarmFrameTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionAlarmFrameTitle == null) {
                break missingId;
            }

            id = R.id.tv_motion_alarm_frame_title_v4;
            TextView tvMotionAlarmFrameTitleV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionAlarmFrameTitleV4 == null) {
                break missingId;
            }

            id = R.id.tv_motion_detect_setting_skip_sub_v4;
            TextView tvMotionDetectSettingSkipSubV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectSettingSkipSubV4 == null) {
                break missingId;
            }

            id = R.id.tv_motion_detect_setting_skip_sub_v4_aov;
            TextView tvMotionDetectSettingSkipSubV4Aov = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectSettingSkipSubV4Aov == null) {
                break missingId;
            }

            id = R.id.tv_motion_detect_setting_skip_v4;
            TextView tvMotionDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.tv_motion_detect_setting_skip_v4_aov;
            TextView tvMotionDetectSettingSkipV4Aov = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectSettingSkipV4Aov == null) {
                break missingId;
            }

            id = R.id.tv_motion_detection_status_v4;
            TextView tvMotionDetectionStatusV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectionStatusV4 == null) {
                break missingId;
            }

            id = R.id.tv_motion_detection_status_v4_aov;
            TextView tvMotionDetectionStatusV4Aov = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionDetectionStatusV4Aov == null) {
                break missingId;
            }

            id = R.id.tv_motion_light_detection_switch;
            TextView tvMotionLightDetectionSwitch = ViewBindings.findChildViewById(rootView, id);
            if (tvMotionLightDetectionSwitch == null) {
                break missingId;
            }

            id = R.id.tv_pet_detect_setting_skip_sub_v4;
            TextView tvPetDetectSettingSkipSubV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPetDetectSettingSkipSubV4 == null) {
                break missingId;
            }

            id = R.id.tv_pet_detect_setting_skip_v4;
            TextView tvPetDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPetDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.tv_pet_detection_status_v4;
            TextView tvPetDetectionStatusV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvPetDetectionStatusV4 == null) {
                break missingId;
            }

            id = R.id.tv_record_tips;
            TextView tvRecordTips = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTips == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detect_setting_skip_sub_v4;
            TextView tvSmokeDetectSettingSkipSubV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectSettingSkipSubV4 == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detect_setting_skip_v4;
            TextView tvSmokeDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detection_contact;
            TextView tvSmokeDetectionContact = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectionContact == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detection_contact_title;
            TextView tvSmokeDetectionContactTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectionContactTitle == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detection_contact_title_v4;
            TextView tvSmokeDetectionContactTitleV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectionContactTitleV4 == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detection_contact_v4;
            TextView tvSmokeDetectionContactV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectionContactV4 == null) {
                break missingId;
            }

            id = R.id.tv_smoke_detection_status_v4;
            TextView tvSmokeDetectionStatusV4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSmokeDetectionStatusV4 == null) {
                break missingId;
            }

            id = R.id.tv_start_alarm;
            TextView tvStartAlarm = ViewBindings.findChildViewById(rootView, id);
            if (tvStartAlarm == null) {
                break missingId;
            }

            id = R.id.txt_add_time;
            TextView txtAddTime = ViewBindings.findChildViewById(rootView, id);
            if (txtAddTime == null) {
                break missingId;
            }

            // The plain View lookups at the end need no narrowing cast, so for these ids only
            // presence is checked.
            id = R.id.view_ai_human_detect_setting_skip_v4;
            View viewAiHumanDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (viewAiHumanDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.view_car_detect_setting_skip_v4;
            View viewCarDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (viewCarDetectSettingSkipV4 == null) {
                break missingId;
            }

            id = R.id.view_motion_light_detection;
            View viewMotionLightDetection = ViewBindings.findChildViewById(rootView, id);
            if (viewMotionLightDetection == null) {
                break missingId;
            }

            // Final lookup; when this passes, every required view is known to be non-null, and the
            // code falls through to building the binding.
            id = R.id.view_pet_detect_setting_skip_v4;
            View viewPetDetectSettingSkipV4 = ViewBindings.findChildViewById(rootView, id);
            if (viewPetDetectSettingSkipV4 == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only here, after all lookups, so a root of
            // another type throws ClassCastException even when every child exists; the two nested
            // binding locals go in where the top bar fields expect them.
            return new FragmentConfigDeviceAlarmSettingBinding((ConstraintLayout) rootView,
                    btnNewAlarmTestJson, btnNewAlarmTestUi, btnSave, cbActiveAlarmSwitch,
                    cbAlarmMotionDetection, cbAlarmMotionDetectionV4, cbAlarmTipVoice,
                    cbAlarmTipVoiceV4, cbHumanDetection, cbMotionAlarmFrame, cbMotionAlarmFrameV4,
                    cbMotionLightDetectionSwitch, cbOpenAlarmSwitch, cbSmokeSwitch, cbSmokeSwitchV4,
                    clActiveAlarmContact, clActiveCallSetting, clAiHumanDetectSettingSkip,
                    clAiHumanDetectSettingSkipV4, clAlarmArea, clAlarmAreaV4, clAlarmMotionDetection,
                    clAlarmSettingNew, clAlarmSettingOld, clAlarmTipVoice, clAlarmTipVoiceType,
                    clAlarmTipVoiceTypeCustomRecording, clAlarmTipVoiceTypeCustomRecordingNotSupport,
                    clAlarmTipVoiceTypeDefault, clAlarmTipVoiceTypeV4, clAlarmTipVoiceV4, clAllDayAlarm,
                    clAovIsOnLayout, clCarDetectSettingSkipV4, clCustomAlarm, clDaytimeAlarm,
                    clHomepage, clHumanDetection, clMotionAlarmFrame, clMotionAlarmFrameV4,
                    clMotionDetectSettingSkipV4, clMotionDetectSettingSkipV4Aov,
                    clMotionDetectionSettingLayoutV4, clMotionLightDetectionSwitch, clNightAlarm,
                    clNotification, clPetDetectSettingSkipV4, clPowerModeSettingSkip,
                    clSelectAlarmTime, clSelectAlarmTimeV4, clSmokeDetectSettingSkipV4, clSmokeDetection,
                    clSmokeDetectionContact, clSmokeDetectionContactV4, ivActiveAlarmContact,
                    ivActiveAlarmSettingSkip, ivAddCustomTime, ivAiHumanDetectSettingSkip,
                    ivAiHumanDetectSettingSkipV4, ivAlarmArea, ivAlarmTime,
                    ivAlarmTipVoiceTypeCustomRecording, ivAlarmTipVoiceTypeDefault, ivAlarmVoiceTipType,
                    ivAlarmVoiceTipTypeV4, ivAllDayAlarm, ivAovIsOn, ivCarDetectSettingSkipV4,
                    ivCustomAlarm, ivDayTimeAlarm, ivMotionDetectSettingSkip, ivMotionDetectSettingSkipAov,
                    ivNightAlarm, ivPetDetectSettingSkipV4, ivSmokeDetectSettingSkipV4,
                    ivSmokeDetectionContact, ivSmokeDetectionContactV4, llActiveAlarmContactLayout,
                    llActiveAlarmSettingLayout, llAlarmModelSettingLayout, llAlarmTimeSetting,
                    llAlarmTipVoiceNoData, llAlarmTipVoiceTypeLayout, llAlarmTipsSettingLayout,
                    llAovIsOn, llLightWarning, llMotionDetectionSettingLayoutV4,
                    llOtherAlarmSettingOperationLayout, llPromptTone, llSettingItemLayoutNewPlatform,
                    llSettingItemLayoutV4, llSmokeDetectionContactLayoutV4, llSmokeDetectionLayout,
                    llSmokeDetectionSettingLayoutV4, llUserAlarmTime, recordButton,
                    recyclerCustomTimeList, rlAddCustomTime, binding_rlCommonTopBar,
                    binding_rlCommonTopBarNew, rlRecord, rvAlarmTipVoiceList, svAlarmSettingMainLayout,
                    switchAlarmNotification, textView4, tvActiveAlarmContactTitle, tvActiveAlarmContent,
                    tvActiveAlarmSettingSkip, tvActiveAlarmSettingSkipSub, tvActiveAlarmStatus,
                    tvAiDetectionStatus, tvAiDetectionStatusV4, tvAiHumanDetectSettingSkip,
                    tvAiHumanDetectSettingSkipSub, tvAiHumanDetectSettingSkipSubV4,
                    tvAiHumanDetectSettingSkipV4, tvAlarmVoiceTipType, tvAlarmVoiceTipTypeContent,
                    tvAlarmVoiceTipTypeContentV4, tvAlarmVoiceTipTypeV4, tvAovIsOnTips,
                    tvCarDetectSettingSkipSubV4, tvCarDetectSettingSkipV4, tvCarDetectionStatusV4,
                    tvCountDown, tvMotionAlarmFrameTitle, tvMotionAlarmFrameTitleV4,
                    tvMotionDetectSettingSkipSubV4, tvMotionDetectSettingSkipSubV4Aov,
                    tvMotionDetectSettingSkipV4, tvMotionDetectSettingSkipV4Aov, tvMotionDetectionStatusV4,
                    tvMotionDetectionStatusV4Aov, tvMotionLightDetectionSwitch, tvPetDetectSettingSkipSubV4,
                    tvPetDetectSettingSkipV4, tvPetDetectionStatusV4, tvRecordTips,
                    tvSmokeDetectSettingSkipSubV4, tvSmokeDetectSettingSkipV4, tvSmokeDetectionContact,
                    tvSmokeDetectionContactTitle, tvSmokeDetectionContactTitleV4, tvSmokeDetectionContactV4,
                    tvSmokeDetectionStatusV4, tvStartAlarm, txtAddTime, viewAiHumanDetectSettingSkipV4,
                    viewCarDetectSettingSkipV4, viewMotionLightDetection, viewPetDetectSettingSkipV4);
        }
        // Reached only by a break, with id holding the first missing id; getResourceName gives the
        // full package:type/entry form, so the message names the view, for example ending in
        // id/tv_count_down.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never get a partly filled binding; the
        // exception type is NullPointerException even though nothing was dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
