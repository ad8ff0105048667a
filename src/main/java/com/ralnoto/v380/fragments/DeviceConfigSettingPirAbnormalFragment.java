/*
 * Runs the PIR alarm settings screen. It loads working copies of the device's alarm properties and
 * of the PIR linkage entry, and lets the user edit them on a main page and on two sub-pages, one
 * for alarm time periods and one for sensitivity. backMethod compares those copies with the global
 * configuration and the activity's sensor list to decide what must be written. Up to two
 * background threads then save the properties (DP) and the linkage entry (DA); each posts its
 * result through sendMsg to handleMessage. handleMessage tracks both saves with 0/1/2/3 flags and
 * pops the fragment once neither save is pending or failed.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorSetting;
import com.ralnoto.sdk.setting.AlarmV3ConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmV3NewPlatformSetting;
import com.ralnoto.sdk.setting.timePeriod;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.adapters.NewAlarmCustomTimeAdapter;
import com.ralnoto.v380.databinding.FragmentPirAbmormalDeviceConfigBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.SelectTimeDialog10;
import com.ralnoto.v380.ui.SelectTimeDialog11;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PIR报警设置界面
 */
public class DeviceConfigSettingPirAbnormalFragment extends BaseFragment<FragmentPirAbmormalDeviceConfigBinding> {
    private final String TAG = DeviceConfigSettingPirAbnormalFragment.class.getSimpleName();
    /**
     * Host activity, set in onAttach. The fragment reads the sensor list, prompt-sound lists,
     * device info and login handle from it, and writes back into the sensor list.
     */
    private DeviceConfigSettingActivity mActivity;
    /**
     * Working copy of the PIR linkage entry. The entry in the activity's list stays the baseline
     * for comparisons until a successful DA save replaces it in handleMessage.
     */
    private AlarmActionLinkageConfigSensorInfo pirAbnormalAlarmInfo = null;
    /**
     * Codes for the four alarm time choices, held in currentTimeType and deviceTimeType and
     * compared against them.
     */
    private final int ALL_DAY = 0;
    private final int DAY = 1;
    private final int NIGHT = 2;
    private final int CUSTOM = 3;
    private NewAlarmCustomTimeAdapter mAlarmCustomTimeAdapter;
    /**
     * -1 until initAlarmTime first classifies the periods; changeChooseTimeType changes it
     * afterwards.
     */
    private int currentTimeType = -1;
    /**
     * Time type recorded the first time the time page opens. backMethod compares it with
     * currentTimeType to detect a changed schedule. If the page is never opened, both stay -1 and
     * no change is seen.
     */
    private int deviceTimeType = -1;
    /**
     * True while the custom-period list is in delete mode. Toggled only by the delete buttons,
     * which selectTimeType and backMethod also trigger through performClick.
     */
    private boolean isShowDelete = false;
    private SelectTimeDialog10 selectTimeDialog;
    private SelectTimeDialog11 divTimeDialog;
    /**
     * Working copy of the device's alarm properties. The global configuration is updated from it
     * only after a DP save reports success.
     */
    private AlarmV3ConfigInfo mAlarmV3ConfigInfo;
    /**
     * Save states for the property write (Dp) and the linkage write (Da): 0 means nothing to send,
     * 1 pending, 2 saved, 3 failed. isNeedModifyDa starts at 0 because Java zero-initialises
     * fields.
     */
    private int isNeedModifyDp = 0, isNeedModifyDa;
    private boolean isNeedModifyPirSwitch = false;
    /**
     * Holds SensorType once the sensitivity has changed and 0 otherwise; SaveAlarmV3InfoThread
     * passes it on to setDetectProperties.
     */
    private int isNeedModifySensitivity = 0;
    /**
     * Flags passed to the linkage setter to choose which parts of the PIR entry are written.
     */
    private boolean isNeedModifySwitch, isNeedModifyObjectTime, isNeedModifyAlarmDiv, isNeedModifyObjectSw;
    /**
     * Message codes for the two save results; MSG_DP_SETTING also serves as the "pending" value of
     * isNeedModifyDp.
     */
    private final int MSG_DP_SETTING = 0x1;
    private final int MSG_DA_SETTING = 0x2;
    /**
     * Generation counters for the two save threads. A thread runs its save only if its id still
     * equals the counter, so raising a counter makes any thread that has not yet reached that
     * check skip its work.
     */
    private int mPirInfoSaveThreadId = 0, mAlarmV3InfoSaveThreadID = 0;
    /**
     * Count of save failures shown to the user; at 3 or more, backMethod leaves without trying to
     * save.
     */
    private int mErrorNum = 0;
    /**
     * Custom periods edited on the time page, committed to pirAbnormalAlarmInfo only when that
     * page is left with CUSTOM chosen.
     */
    private List<timePeriod> tempTimePeriods = new ArrayList<>();
    /**
     * Index of the PIR entry in the activity's sensor list, found in initViews and used for every
     * later lookup and replacement.
     */
    private int typePosition = 0;
    /**
     * Sensitivity level as stored by the device (1-based), while the seek bar works 0-based; -1
     * until a sensitivity entry is found.
     */
    private int mCurSensitivity = -1;
    /**
     * Upper limit on custom periods, 3 unless the PIR entry reports a non-zero maximum.
     */
    private int MAX_TIME_PERIOD = 3;
    /**
     * Key of the PIR sensor in the sensitivity map and the id sent with the linkage save.
     */
    private int SensorType = 3;

    public DeviceConfigSettingPirAbnormalFragment() {

    }

    public static DeviceConfigSettingPirAbnormalFragment newInstance() {
        return new DeviceConfigSettingPirAbnormalFragment();
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a DeviceConfigSettingActivity; any other host throws
        // ClassCastException here.
        mActivity = (DeviceConfigSettingActivity) context;
        super.onAttach(context);
    }

    @Override
    public void initViews(View rootView) {
        // Clears the failure count each time the views are built, so the three-failure exit in
        // backMethod counts only failures on this screen.
        mErrorNum = 0;
        // Copies the global properties so that edits stay local until a save succeeds.
        mAlarmV3ConfigInfo = new AlarmV3ConfigInfo(GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo());
        for (int i = 0; i < mActivity.mAlarmActionLinkageConfigSensorInfoList.size(); i++) {
            AlarmActionLinkageConfigSensorInfo ab = mActivity.mAlarmActionLinkageConfigSensorInfoList.get(i);
            // Only the first entry with id 3 is used; the break stops the search. If none matches,
            // the layout is not initialised and pirAbnormalAlarmInfo stays null.
            if (ab.getId() == 3) {
                typePosition = i;
                pirAbnormalAlarmInfo = new AlarmActionLinkageConfigSensorInfo(mActivity.mAlarmActionLinkageConfigSensorInfoList.get(i));
                // A maximum of 0 means the entry gives no limit, so the default of 3 is kept.
                if (pirAbnormalAlarmInfo.getMaxPeriod() != 0) {
                    MAX_TIME_PERIOD = pirAbnormalAlarmInfo.getMaxPeriod();
                }
                initPirLayout();
                initCurrentPromptSound();
                break;
            }
        }
    }

    /**
     * Sets the prompt-sound label from the PIR entry. Types below the custom type show the default
     * name. The custom type looks up its sound id in the device list followed by the SD card list.
     * Any other type leaves the label unchanged.
     */
    private void initCurrentPromptSound() {
        if (mActivity.mAlarmActionLinkageConfigSensorInfoList == null) {
            return;
        }
        for (AlarmActionLinkageConfigSensorInfo ablSensorConfigInfo : mActivity.mAlarmActionLinkageConfigSensorInfoList) {
            LogUtil.d(TAG, "AlarmActionLinkageConfigObjectInfo = " + ablSensorConfigInfo);
            if (ablSensorConfigInfo.getId() == IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR) {
                int soundType = ablSensorConfigInfo.getSoundType();
                int soundId = ablSensorConfigInfo.getSoundId();
                if (soundType < IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) {
                    binding.tvPromptSoundName.setText(getString(R.string.str_default));
                } else if (soundType == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) {
                    // Device sounds come first, so if both lists hold the same id, the device
                    // file's name is shown.
                    List<PromptSoundFileInfo> allFileInfoList = new LinkedList<>(mActivity.mDevicePromptSoundsList);
                    allFileInfoList.addAll(mActivity.mSdcardPromptSoundsList);
                    for (PromptSoundFileInfo fileInfo : allFileInfoList) {
                        LogUtil.d(TAG, "fileInfo= " + fileInfo);
                        if (fileInfo.getId() == soundId) {
                            // The stored name is shown without its first character.
                            binding.tvPromptSoundName.setText(fileInfo.getName().substring(1));
                            return;
                        }
                    }
                    // An unknown id falls back to the default label only when some sound files
                    // exist. With both lists empty the label is left as it was and the loop goes
                    // on to any later PIR entry.
                    if (!allFileInfoList.isEmpty()) {
                        binding.tvPromptSoundName.setText(getString(R.string.str_default));
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected int[] bindClickId() {
        // Views whose clicks are routed to onClicked; a view missing here gets no click handling
        // from that method.
        return new int[]{
                R.id.cl_object_detect_setting_time, R.id.tv_custom_time_delete, R.id.cl_add_custom_time, R.id.cl_all_day,
                R.id.cl_day, R.id.cl_night, R.id.cl_custom_time, R.id.cb_open_alarm_switch, R.id.btn_left_common_top_bar,
                R.id.cl_object_detect_setting_div, R.id.iv_custom_time_delete, R.id.ll_setting_sensitivity_layout, R.id.cl_set_prompt_sounds
        };
    }

    @Override
    protected void onClicked(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cl_object_detect_setting_time) {
            //报警时间段
            initAlarmTime();
        } else if (viewId == R.id.tv_custom_time_delete || viewId == R.id.iv_custom_time_delete) {
            if (mAlarmCustomTimeAdapter == null) {
                return;
            }
            // Entering delete mode disables adding, so the list cannot grow while items are being
            // removed. Leaving it re-enables adding and hides both delete controls when no periods
            // remain.
            isShowDelete = !isShowDelete;
            if (isShowDelete) {
                binding.ivCustomTimeDelete.setVisibility(View.GONE);
                binding.tvCustomTimeDelete.setVisibility(View.VISIBLE);
                binding.llCustomTime.setBackground(getResources().getDrawable(R.drawable.shape_fill_e7e7e7_333333_r16));
                binding.tvCustomTime.setTextColor(getResources().getColor(R.color.color_FF333333_FF555555));
                //禁用添加时间段功能
                binding.ivAddCustomTime.setEnabled(false);
                binding.clAddCustomTime.setEnabled(false);
            } else {
                binding.ivCustomTimeDelete.setVisibility(View.VISIBLE);
                binding.tvCustomTimeDelete.setVisibility(View.GONE);
                binding.llCustomTime.setBackground(getResources().getDrawable(R.drawable.shape_white_bg_radius_16dp));
                binding.tvCustomTime.setTextColor(getResources().getColor(R.color.color_333333));
                //启用添加时间段功能
                binding.ivAddCustomTime.setEnabled(true);
                binding.clAddCustomTime.setEnabled(true);
                if (tempTimePeriods.isEmpty()) {
                    binding.ivCustomTimeDelete.setVisibility(View.GONE);
                    binding.tvCustomTimeDelete.setVisibility(View.GONE);
                }

            }
            // The adapter is told the new mode so that each row shows or hides its own delete
            // button.
            mAlarmCustomTimeAdapter.showDeleteButton(isShowDelete);
        } else if (viewId == R.id.cl_add_custom_time) {
            showTimeSelectDialog();
        } else if (viewId == R.id.cl_all_day) {
            // Re-selecting the current type does nothing, which avoids a redundant selectTimeType
            // pass.
            if (currentTimeType != ALL_DAY) {
                changeChooseTimeType(ALL_DAY);
            }
        } else if (viewId == R.id.cl_day) {
            if (currentTimeType != DAY) {
                changeChooseTimeType(DAY);
            }
        } else if (viewId == R.id.cl_night) {
            if (currentTimeType != NIGHT) {
                changeChooseTimeType(NIGHT);
            }
        } else if (viewId == R.id.cl_custom_time) {
            if (currentTimeType != CUSTOM) {
                changeChooseTimeType(CUSTOM);
            }
        } else if (viewId == R.id.cb_open_alarm_switch) {
            boolean isOpen = binding.cbOpenAlarmSwitch.isChecked();
            binding.llSettingItemLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            // The light/sound group is shown only when the alarm is on and at least one of its two
            // rows is supported, matching the rule used in initPirLayout.
            binding.llAlarmSound.setVisibility(isOpen &&
                    (binding.clDetectAlarmLight.getVisibility() == View.VISIBLE || binding.clDetectAlarmSound.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            // The sensitivity row needs both an enabled alarm and a sensitivity entry for
            // SensorType on the device.
            binding.llSettingSensitivityLayout.setVisibility((mAlarmV3ConfigInfo.getTrigsensorSensMap(SensorType) != null && binding.cbOpenAlarmSwitch.isChecked() ? View.VISIBLE : View.GONE));
        } else if (viewId == R.id.btn_left_common_top_bar) {
            backMethod();
        } else if (viewId == R.id.cl_object_detect_setting_div) {
            showAlarmDivDialog();
        } else if (viewId == R.id.ll_setting_sensitivity_layout) {
            //灵敏度设置
            binding.svAlarmSettingMainLayout.setVisibility(View.GONE);
            binding.llSensitivitySetting.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.cl_set_prompt_sounds) {
            DeviceConfigSettingActivity.PromptSoundTarget target = DeviceConfigSettingActivity.PromptSoundTarget.AlARM_PIR;
            // The sound picker opens at once in LAN pass mode or when the online music list is
            // already loaded; otherwise the list is fetched first and the picker opens from the
            // callback.
            if (mActivity.mDeviceInfo.isLanPassMode() || mActivity.onlineMusicList != null) {
                mActivity.addFragmentToBackStack(SetPromptSoundsFragment.newInstance(target));
            } else {
                mActivity.startGetOnlineMusic(() -> {
                    mActivity.addFragmentToBackStack(SetPromptSoundsFragment.newInstance(target));
                });
            }
        }
    }

    /**
     * Fills the main page from the working copies, clamps the push interval, wires the sound
     * toggle to the custom-sound row, and sets up the sensitivity seek bar when the device reports
     * a PIR sensitivity entry.
     */
    private void initPirLayout() {
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getString(R.string.str_pir_alarm));
        binding.cbOpenAlarmSwitch.setChecked(mAlarmV3ConfigInfo.getAlarmEventPirSwitch() == 1);
        binding.llSettingItemLayout.setVisibility(binding.cbOpenAlarmSwitch.isChecked() ? View.VISIBLE : View.GONE);
        //检测间隔
        if (pirAbnormalAlarmInfo.getPushInterval() / 60 == 0 || pirAbnormalAlarmInfo.getPushInterval() / 60 > 30) {
            // The interval is kept in seconds and shown in whole minutes. Values of 0 minutes or
            // more than 30 minutes are replaced by 10 minutes: 45 s gives 0 and becomes 600 s,
            // 1900 s gives 31 and becomes 600 s, and 1800 s is kept as 30.
            pirAbnormalAlarmInfo.setPushInterval(10 * 60);
        }
        binding.ivObjectDetectSettingDiv.setText(pirAbnormalAlarmInfo.getPushInterval() / 60 + getResources().getString(R.string.str_minute));
        binding.clDetectAlarmLight.setVisibility(pirAbnormalAlarmInfo.isSupportSwAlarmLight() ? View.VISIBLE : View.GONE);
        binding.cbDetectAlarmLight.setChecked(pirAbnormalAlarmInfo.isSwAlarmLight());
        binding.clDetectAlarmSound.setVisibility(pirAbnormalAlarmInfo.isSupportSwSound() ? View.VISIBLE : View.GONE);
        // The listener is attached before setChecked so that a state change made by setChecked
        // already updates the custom-sound row.
        binding.cbDetectAlarmSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mActivity.mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && mActivity.mDeviceInfo.getDevAbility().isSupportCustomPromptSounds() && b) {
                    binding.clSetPromptSounds.setVisibility(View.VISIBLE);
                } else {
                    binding.clSetPromptSounds.setVisibility(View.GONE);
                }
            }
        });
        binding.cbDetectAlarmSound.setChecked(pirAbnormalAlarmInfo.isSwSound());
        // setChecked notifies the listener only when the state actually changes, so the same rule
        // is applied here for the case where the box was already in the stored state.
        if (mActivity.mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && mActivity.mDeviceInfo.getDevAbility().isSupportCustomPromptSounds() && pirAbnormalAlarmInfo.isSwSound()) {
            binding.clSetPromptSounds.setVisibility(View.VISIBLE);
        } else {
            binding.clSetPromptSounds.setVisibility(View.GONE);
        }
        binding.llAlarmSound.setVisibility((binding.cbOpenAlarmSwitch.isChecked() &&
                (binding.clDetectAlarmLight.getVisibility() == View.VISIBLE || binding.clDetectAlarmSound.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE));
        if (mAlarmV3ConfigInfo.getTrigsensorSensMap(SensorType) != null) {
            AlarmV3ConfigInfo.TrigsensorSens trigsensorSens = mAlarmV3ConfigInfo.getTrigsensorSensMap(SensorType);
            // Reduces the working map to the single PIR entry, so the copy written back to the
            // global configuration holds only SensorType's sensitivity.
            mAlarmV3ConfigInfo.getTrigsensorSensMap().clear();
            mAlarmV3ConfigInfo.addTrigsensorSensMap(SensorType, trigsensorSens);
            binding.llSettingSensitivityLayout.setVisibility((binding.cbOpenAlarmSwitch.isChecked() ? View.VISIBLE : View.GONE));
            int max = mAlarmV3ConfigInfo.getTrigsensorSensMap(SensorType).getMax();
            int set = mAlarmV3ConfigInfo.getTrigsensorSensMap(SensorType).getSet();
            mCurSensitivity = set;
            binding.tvObjectDetectSettingSensitivityStatus.setText(mCurSensitivity + "");
            // Maps the 1-based level onto the 0-based seek bar: with max 3 and set 2 the bar gets
            // max 2 and progress 1, and tv2 is highlighted.
            binding.sbSensitivityDegree.setMax(max - 1);
            binding.sbSensitivityDegree.setProgress(set - 1);
            binding.tv1.setTextColor(getResources().getColor(set == 0x1 ? R.color.ColorBlue : R.color.color_666666));
            binding.tv2.setTextColor(getResources().getColor(set == 0x2 ? R.color.ColorBlue : R.color.color_666666));
            binding.tv3.setTextColor(getResources().getColor(set == 0x3 ? R.color.ColorBlue : R.color.color_666666));
            binding.sbSensitivityDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only three labels exist, so every progress of 2 or more highlights tv3.
                    if (i == 0x0) {
                        binding.tv1.setTextColor(getResources().getColor(R.color.ColorBlue));
                        binding.tv2.setTextColor(getResources().getColor(R.color.color_666666));
                        binding.tv3.setTextColor(getResources().getColor(R.color.color_666666));
                    } else if (i == 0x1) {
                        binding.tv1.setTextColor(getResources().getColor(R.color.color_666666));
                        binding.tv2.setTextColor(getResources().getColor(R.color.ColorBlue));
                        binding.tv3.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        binding.tv1.setTextColor(getResources().getColor(R.color.color_666666));
                        binding.tv2.setTextColor(getResources().getColor(R.color.color_666666));
                        binding.tv3.setTextColor(getResources().getColor(R.color.ColorBlue));
                    }
                    // Converts progress back to a 1-based level; progress 0 stores 1. The status
                    // text shows it only when the sensitivity page is left.
                    mCurSensitivity = i + 0x1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Opens the time page and derives the current choice from the working entry's periods. A
     * single period matching a preset gives ALL_DAY, DAY or NIGHT; any other single period or
     * several periods give CUSTOM; no periods give ALL_DAY.
     */
    private void initAlarmTime() {
        // A new list and a null adapter make refreshCustomTimeAdapter build a fresh adapter, so
        // periods left over from an earlier visit are not shown.
        tempTimePeriods = new ArrayList<>();
        mAlarmCustomTimeAdapter = null;
        binding.rvCustomAlarmTime.setAdapter(null);
        binding.clAddCustomTime.setVisibility(View.VISIBLE);
        //子页面进入动画
        binding.svAlarmSettingMainLayout.setAnimation(AnimationUtils
                .loadAnimation(mActivity, R.anim.slide_left_out));
        binding.svAlarmSettingMainLayout.setVisibility(View.GONE);
        binding.llSetCustomTime.setAnimation(AnimationUtils
                .loadAnimation(mActivity, R.anim.slide_right_in));
        binding.llSetCustomTime.setVisibility(View.VISIBLE);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getText(R.string.config_setting_alarm_time));
        if (pirAbnormalAlarmInfo.getTimePeriods().size() == 1) {
            timePeriod timePeriod = pirAbnormalAlarmInfo.getTimePeriods().get(0);
            if (timePeriod.getStartTime().equals("00:00:00") && timePeriod.getEndTime().equals("24:00:00")) {
                currentTimeType = ALL_DAY;
            } else if (timePeriod.getStartTime().equals("08:00:00") && timePeriod.getEndTime().equals("20:00:00")) {
                currentTimeType = DAY;
            } else if (timePeriod.getStartTime().equals("20:00:00") && timePeriod.getEndTime().equals("08:00:00")) {
                currentTimeType = NIGHT;
            } else {
                currentTimeType = CUSTOM;
            }
        } else if (pirAbnormalAlarmInfo.getTimePeriods().size() > 1) {
            currentTimeType = CUSTOM;
            // When the stored periods already reach the limit, the add row is hidden from the
            // start.
            if (pirAbnormalAlarmInfo.getTimePeriods().size() == MAX_TIME_PERIOD) {
                binding.clAddCustomTime.setVisibility(View.GONE);
            }
        } else {
            currentTimeType = ALL_DAY;
        }
        // Set only on the first visit, so later visits, which read back the user's own edits, do
        // not move the baseline.
        if (deviceTimeType == -1) {
            deviceTimeType = currentTimeType;
        }
        // Only a custom schedule loads its periods into the editable list; the presets keep the
        // list empty.
        if (currentTimeType == CUSTOM) {
            tempTimePeriods.addAll(pirAbnormalAlarmInfo.getTimePeriods());
            refreshCustomTimeAdapter();
        }
        binding.tvCustomTime.setText(getString(R.string.device_setting_add_time_period_with_limit, tempTimePeriods.size(), MAX_TIME_PERIOD));
        selectTimeType();
    }

    private void selectTimeType() {
        // Leaving CUSTOM while delete mode is on clicks the delete control, which runs onClicked
        // and turns delete mode off.
        if (currentTimeType != CUSTOM && binding.tvCustomTimeDelete.getVisibility() == View.VISIBLE) {
            binding.tvCustomTimeDelete.performClick();
        }
        binding.tvAllDay.setTextColor(getResources().getColor(currentTimeType == ALL_DAY ? R.color.ColorBlue : R.color.color_333333));
        binding.tvDay.setTextColor(getResources().getColor(currentTimeType == DAY ? R.color.ColorBlue : R.color.color_333333));
        binding.tvDayDescription.setTextColor(getResources().getColor(currentTimeType == DAY ? R.color.ColorBlue : R.color.color_333333));
        binding.tvNight.setTextColor(getResources().getColor(currentTimeType == NIGHT ? R.color.ColorBlue : R.color.color_333333));
        binding.tvNightDescription.setTextColor(getResources().getColor(currentTimeType == NIGHT ? R.color.ColorBlue : R.color.color_333333));
        binding.tvCustonTime.setTextColor(getResources().getColor(currentTimeType == CUSTOM ? R.color.ColorBlue : R.color.color_333333));
        binding.ivAllDay.setVisibility(currentTimeType == ALL_DAY ? View.VISIBLE : View.GONE);
        binding.ivDay.setVisibility(currentTimeType == DAY ? View.VISIBLE : View.GONE);
        binding.ivNight.setVisibility(currentTimeType == NIGHT ? View.VISIBLE : View.GONE);
        binding.ivCustonTime.setVisibility(currentTimeType == CUSTOM ? View.VISIBLE : View.GONE);
        binding.clCustomTimeTitle.setVisibility(currentTimeType == CUSTOM ? View.VISIBLE : View.GONE);
        binding.svCustomTime.setVisibility(currentTimeType == CUSTOM ? View.VISIBLE : View.GONE);
        // The delete icon appears only for a custom schedule that has at least one period to
        // remove.
        binding.ivCustomTimeDelete.setVisibility(currentTimeType == CUSTOM && !tempTimePeriods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showTimeSelectDialog() {
        selectTimeDialog = new SelectTimeDialog10(mActivity, new SelectTimeDialog10.OnSelectTime() {
            @Override
            public void getTime(String startTime, String endTime) {
                // Equal start and end times are refused before the overlap check, with their own
                // message.
                if (startTime.equals(endTime)) {
                    mActivity.showToast(getString(R.string.str_setting_end_time_match_start_time), 0);
                    return;
                }
                if (checkRepeatTime(startTime, endTime)) {
                    mActivity.showToast(getString(R.string.power_timer_time_overlapping), 0);
                    return;
                }
                // Periods added here always apply to all seven weekdays.
                boolean[] weekDays = new boolean[7];
                for (int i = 0; i < weekDays.length; i++) {
                    weekDays[i] = true;
                }
                tempTimePeriods.add(new timePeriod(startTime, endTime, weekDays));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching the limit hides the add row; with a limit of 3, adding the
                        // third period hides it.
                        if (tempTimePeriods.size() >= MAX_TIME_PERIOD) {
                            binding.clAddCustomTime.setVisibility(View.GONE);
                        }
                        if (!tempTimePeriods.isEmpty()) {
                            binding.ivCustomTimeDelete.setVisibility(View.VISIBLE);
                        }
                        binding.tvCustomTime.setText(getString(R.string.device_setting_add_time_period_with_limit, tempTimePeriods.size(), MAX_TIME_PERIOD));
                    }
                });
                // The dialog is dismissed only after a period is accepted; a rejected period
                // leaves it open for another try.
                refreshCustomTimeAdapter();
                selectTimeDialog.dismiss();
            }
        });
        selectTimeDialog.show();
    }

    private void refreshCustomTimeAdapter() {
        // The adapter and its vertical layout manager are created once per time-page visit; later
        // calls only notify it of changes.
        if (mAlarmCustomTimeAdapter == null) {
            // 1: vertical orientation
            binding.rvCustomAlarmTime.setLayoutManager(new CustomLinearLayoutManager(mActivity, 1, false));
            mAlarmCustomTimeAdapter = new NewAlarmCustomTimeAdapter(mActivity, tempTimePeriods, new NewAlarmCustomTimeAdapter.IClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Removal at the clicked position updates the counter, and drops back below
                    // the limit to show the add row again.
                    tempTimePeriods.remove(position);
                    binding.tvCustomTime.setText(getString(R.string.device_setting_add_time_period_with_limit, tempTimePeriods.size(), MAX_TIME_PERIOD));
                    if (tempTimePeriods.size() < MAX_TIME_PERIOD) {
                        binding.clAddCustomTime.setVisibility(View.VISIBLE);
                    }
                    mAlarmCustomTimeAdapter.notifyDataSetChanged();
                }
            });
            binding.rvCustomAlarmTime.setAdapter(mAlarmCustomTimeAdapter);
        } else {
            mAlarmCustomTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the new period touches or overlaps any period in tempTimePeriods. Times
     * are read as HH:MM:SS seconds, and an end before its start is moved into the next day, so
     * each period becomes a range on a 48-hour line before the five range tests are run.
     */
    private boolean checkRepeatTime(String startTime, String endTime) {
        //结束时间等于开始时间判定为重复
        if (startTime.equals(endTime)) {
            return true;
        }
        //解析用户设定的时间段
        String[] startSplit = startTime.split(":");
        int userStartTimeToSeconds = Integer.parseInt(startSplit[0]) * 3600 + Integer.parseInt(startSplit[1]) * 60 + Integer.parseInt(startSplit[2]);
        String[] endSplit = endTime.split(":");
        int userEndTimeToSeconds = Integer.parseInt(endSplit[0]) * 3600 + Integer.parseInt(endSplit[1]) * 60 + Integer.parseInt(endSplit[2]);
        //当结束时间<开始时间时,结束时间增加一天(当天重复不做判定)
        if (userEndTimeToSeconds < userStartTimeToSeconds) {
            // For example, 22:00:00–02:00:00 becomes 79200 to 93600 seconds.
            userEndTimeToSeconds += (24 * 3600);
        }
        for (timePeriod timePeriod : tempTimePeriods) {
            //解析已设定的每一个时间段
            String[] itemStartSplit = timePeriod.getStartTime().split(":");
            int itemStartTimeToSeconds = Integer.parseInt(itemStartSplit[0]) * 3600 + Integer.parseInt(itemStartSplit[1]) * 60 + Integer.parseInt(itemStartSplit[2]);
            String[] itemEndSplit = timePeriod.getEndTime().split(":");
            int itemEndTimeToSeconds = Integer.parseInt(itemEndSplit[0]) * 3600 + Integer.parseInt(itemEndSplit[1]) * 60 + Integer.parseInt(itemEndSplit[2]);
            //当结束时间<开始时间时,结束时间增加一天(当天重复不做判定)
            if (itemEndTimeToSeconds < itemStartTimeToSeconds) {
                itemEndTimeToSeconds += (24 * 3600);
            }
            //判定用户开始时间和结束时间与已设定每一个时间段重合
            if (userStartTimeToSeconds >= itemStartTimeToSeconds && userStartTimeToSeconds < itemEndTimeToSeconds) {
                return true;
            }
            if (userStartTimeToSeconds <= itemStartTimeToSeconds && userEndTimeToSeconds >= itemEndTimeToSeconds) {
                return true;
            }
            if (userEndTimeToSeconds > itemStartTimeToSeconds && userEndTimeToSeconds <= itemEndTimeToSeconds) {
                return true;
            }
            // Catches a new period that wraps past midnight into an existing early one: new
            // 22:00–02:00 (79200 to 93600) against existing 01:00–03:00 (3600 to 10800) gives
            // 93600 − 86400 = 7200 ≥ 3600, so it overlaps.
            if ((userEndTimeToSeconds - 24 * 3600) >= itemStartTimeToSeconds) {
                return true;
            }
            // Catches an existing period that wraps into the new one: existing 20:00–08:00 ends at
            // 115200, and 115200 − 86400 = 28800 > 21600, so a new 06:00–07:00 period overlaps.
            if ((itemEndTimeToSeconds - 24 * 3600) > userStartTimeToSeconds) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the chosen type and redraws the selection; the stored periods are rebuilt from it
     * only in backMethod.
     */
    private void changeChooseTimeType(int currentTimeType) {
        this.currentTimeType = currentTimeType;
        selectTimeType();
    }

    /**
     * Handles back for whichever page is visible. The time page commits its choice to the working
     * entry and the sensitivity page shows its level; neither sends anything. Leaving the main
     * page works out what changed and starts the saves, or pops the fragment at once when nothing
     * changed.
     */
    public void backMethod() {
        //失败超过3次,直接退出
        if (mErrorNum >= 3) {
            mActivity.getSupportFragmentManager().popBackStack();
            return;
        }
        // Activity entry for the PIR sensor, used as the last-saved baseline for the linkage
        // fields.
        AlarmActionLinkageConfigSensorInfo alarmActionLinkageConfigSensorInfo = mActivity.mAlarmActionLinkageConfigSensorInfoList.get(typePosition);
        // Global properties, the baseline against which the sensitivity and PIR switch are
        // compared.
        AlarmV3ConfigInfo dp = GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo();
        if (binding.llSetCustomTime.getVisibility() == View.VISIBLE) {
            //从报警时间段界面退回
            if (currentTimeType == CUSTOM) {
                // A custom schedule needs at least one period; back is refused until one is added.
                if (tempTimePeriods.isEmpty()) {
                    showToast(getString(R.string.str_please_add_time_period), 0);
                    return;
                }
                pirAbnormalAlarmInfo.setTimePeriods(tempTimePeriods);
            } else {
                // Presets replace all periods: DAY and NIGHT store one all-week period, while
                // ALL_DAY leaves the list empty, which initAlarmTime reads back as ALL_DAY.
                pirAbnormalAlarmInfo.getTimePeriods().clear();
                boolean[] week = {true, true, true, true, true, true, true};
                switch (currentTimeType) {
                    case DAY:
                        pirAbnormalAlarmInfo.addTimePeriod("08:00:00", "20:00:00", week);
                        break;
                    case NIGHT:
                        pirAbnormalAlarmInfo.addTimePeriod("20:00:00", "08:00:00", week);
                    default:
                        break;
                }
            }
            //子页面退出动画
            binding.svAlarmSettingMainLayout.setAnimation(AnimationUtils
                    .loadAnimation(mActivity, R.anim.slide_left_in));
            binding.svAlarmSettingMainLayout.setVisibility(View.VISIBLE);
            binding.llSetCustomTime.setAnimation(AnimationUtils
                    .loadAnimation(mActivity, R.anim.slide_right_out));
            binding.llSetCustomTime.setVisibility(View.GONE);
            // Delete mode is switched off so that the next visit starts in normal mode.
            if (binding.tvCustomTimeDelete.getVisibility() == View.VISIBLE) {
                binding.tvCustomTimeDelete.performClick();
            }
            // Dropped so that the next visit builds a new adapter over the new list.
            mAlarmCustomTimeAdapter = null;
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getString(R.string.str_pir_alarm));
        } else if (binding.llSensitivitySetting.getVisibility() == View.VISIBLE) {
            //从灵敏度设置界面退回
            binding.llSensitivitySetting.setVisibility(View.GONE);
            binding.svAlarmSettingMainLayout.setVisibility(View.VISIBLE);
            // The chosen level is only displayed here; it is compared and saved when the main page
            // is left.
            binding.tvObjectDetectSettingSensitivityStatus.setText(mCurSensitivity + "");
        } else if (binding.svAlarmSettingMainLayout.getVisibility() == View.VISIBLE) {
            //从主界面退回
            //报警时间段是否修改
            if (currentTimeType != deviceTimeType || (currentTimeType == CUSTOM && compareTimePeriod())) {
                // A schedule counts as changed when its type differs from the first-seen type or,
                // for CUSTOM, when compareTimePeriod finds a difference from the stored periods.
                isNeedModifyDa = 1;
                isNeedModifyObjectTime = true;  //报警时间段改变
            }
            //声光报警是否修改
            if (binding.cbDetectAlarmLight.isChecked() != alarmActionLinkageConfigSensorInfo.isSwAlarmLight() ||
                    binding.cbDetectAlarmSound.isChecked() != alarmActionLinkageConfigSensorInfo.isSwSound()) {
                // Index 4 of the switch array holds the alarm light and index 2 the sound; both
                // are updated together whenever either box differs from the stored entry.
                boolean[] sws = alarmActionLinkageConfigSensorInfo.getSw();
                sws[4] = binding.cbDetectAlarmLight.isChecked();
                sws[2] = binding.cbDetectAlarmSound.isChecked();
                pirAbnormalAlarmInfo.setSw(sws);
                isNeedModifyObjectSw = true;
                isNeedModifyDa = 1;
            }
            //灵敏度是否修改
            if (dp.getTrigsensorSensMap(SensorType) != null && mCurSensitivity != dp.getTrigsensorSensMap(SensorType).getSet()) {
                // The new level goes into the working copy, and SensorType marks which sensitivity
                // to send.
                mAlarmV3ConfigInfo.updateTrigsensorSensMap(SensorType, mCurSensitivity);
                isNeedModifyDp = MSG_DP_SETTING;
                isNeedModifySensitivity = SensorType;
            }
            //修改总开关(开/关)
            mActivity.mAlarmActionLinkageConfigSensorInfoList.get(typePosition).setSwAll(binding.cbOpenAlarmSwitch.isChecked());
            //判断开关是否被修改
            if (binding.cbOpenAlarmSwitch.isChecked() != (dp.getAlarmEventPirSwitch() == 1)) {
                // Stored as 1 for on and 0 for off in the working properties.
                mAlarmV3ConfigInfo.setAlarmEventPirSwitch(binding.cbOpenAlarmSwitch.isChecked() ? 1 : 0);
                isNeedModifyPirSwitch = true;
                isNeedModifyDp = MSG_DP_SETTING;
            }
            // The activity decides from the working properties whether the overall alarm event
            // switch must be written.
            isNeedModifySwitch = mActivity.checkAlarmEventSwitch(mAlarmV3ConfigInfo);
            boolean otherAlarmSwitch = mActivity.checkOtherAlarmEventSwitch(mAlarmV3ConfigInfo);
            // The overall switch is on (1) when this alarm or any other alarm checked by the
            // activity is on.
            int alarmEventSwitch = (otherAlarmSwitch || binding.cbOpenAlarmSwitch.isChecked()) ? 1 : 0;

            if (isNeedModifySwitch) {
                mAlarmV3ConfigInfo.setAlarmEventSwitch(alarmEventSwitch);
                isNeedModifyDp = MSG_DP_SETTING;
            }
            if (isNeedModifyDp == MSG_DP_SETTING) {
                // Pre-incrementing gives the new thread the current generation, so that an earlier
                // thread still waiting is skipped.
                new SaveAlarmV3InfoThread(++mAlarmV3InfoSaveThreadID).start();
            }
            //修改了其他信息
            if (isNeedModifyDa == 1) {
                new SaveOnjectInfoThread(++mPirInfoSaveThreadId).start();
            }
            if (isNeedModifyDp == MSG_DP_SETTING || isNeedModifyDa == 1) {
                // The loading dialog stays up until handleMessage decides the outcome. Cancelling
                // it clears both pending flags and raises both counters, so a thread that has not
                // yet checked its id does no save.
                mActivity.showLoadDialogWithCancelControl(true, false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        isNeedModifyDa = 0;
                        isNeedModifyDp = 0;
                        mAlarmV3InfoSaveThreadID++;
                        mPirInfoSaveThreadId++;
                        mActivity.dismissLoadingDialog();
                    }
                });
            } else {
                // Nothing changed, so the fragment closes without any device call.
                mActivity.getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Returns true when the working periods differ from the activity's stored ones in count, or at
     * any index in start, end or weekday flags. Order matters: the same periods in another order
     * count as changed.
     */
    public boolean compareTimePeriod() {
        AlarmActionLinkageConfigSensorInfo alarmActionLinkageConfigSensorInfo = mActivity.mAlarmActionLinkageConfigSensorInfoList.get(typePosition);
        if (pirAbnormalAlarmInfo.getTimePeriods().size() != alarmActionLinkageConfigSensorInfo.getTimePeriods().size()) {
            return true;
        }
        for (int i = 0x0; i < pirAbnormalAlarmInfo.getTimePeriods().size(); i++) {
            timePeriod itemTime = pirAbnormalAlarmInfo.getTimePeriods().get(i);
            timePeriod itemTime2 = alarmActionLinkageConfigSensorInfo.getTimePeriods().get(i);
            if (!itemTime.getStartTime().equals(itemTime2.getStartTime()) || !itemTime.getEndTime().equals(itemTime2.getEndTime()) || !Arrays.equals(itemTime.getWeek(), itemTime2.getWeek())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the user pick a push interval in minutes. A change is flagged only when the new value
     * in seconds differs from the activity's stored entry, and the label is updated either way.
     */
    private void showAlarmDivDialog() {
        divTimeDialog = new SelectTimeDialog11(mActivity, new SelectTimeDialog11.OnSelectTime() {

            @Override
            public void getTime(int minutes) {
                pirAbnormalAlarmInfo.setPushInterval(minutes * 60);
                // Picking the stored value again does not clear an earlier change flag.
                if (pirAbnormalAlarmInfo.getPushInterval() != mActivity.mAlarmActionLinkageConfigSensorInfoList.get(typePosition).getPushInterval()) {
                    isNeedModifyAlarmDiv = true;
                    isNeedModifyDa = 1;
                }
                binding.ivObjectDetectSettingDiv.setText(pirAbnormalAlarmInfo.getPushInterval() / 60 + getResources().getString(R.string.str_minute));
                divTimeDialog.dismiss();
            }
        });
        // The dialog is preselected at minutes minus one, so a 10-minute interval passes 9.
        int i = (pirAbnormalAlarmInfo.getPushInterval() / 60) - 1;
        divTimeDialog.setDefaultData(i);
        divTimeDialog.show();
    }

    /**
     * Combines the two save results. Each success finishes the screen only when the other save is
     * neither pending (1) nor failed (3). A failure is reported only once the other save is no
     * longer pending, so one message covers both results and raises the failure count.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_DP_SETTING:
                // 256 is the only property-save result treated as success here; only then is the
                // global configuration updated from the working copy.
                if (msg.arg1 == 256) {
                    isNeedModifyDp = 0x2;
                    GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo().update(mAlarmV3ConfigInfo);
                    if (isNeedModifyDa != 0x1 && isNeedModifyDa != 0x3) {
                        mActivity.dismissLoadingDialog();
                        mActivity.getSupportFragmentManager().popBackStack();
                    } else if (isNeedModifyDa == 0x3) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(getResources().getString(R.string.net_connect_fail), Toast.LENGTH_SHORT);
                        mErrorNum += 0x1;
                    }

                } else {
                    // When the linkage save is still pending, the failure is recorded silently and
                    // reported when that save's result arrives.
                    isNeedModifyDp = 0x3;
                    if (isNeedModifyDa != 0x1) {
                        mActivity.dismissLoadingDialog();
                        // Known negative codes select the password, unknown-user or no-permission
                        // messages; every other code shows a general network error.
                        switch (msg.arg1) {
                            case -0x105:
                                mActivity.showToast(getResources().getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                                break;
                            case -0x104:
                                mActivity.showToast(getResources().getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                                break;
                            case -0x103:
                                mActivity.showToast(getResources().getString(R.string.str_notice_result_nopri), Toast.LENGTH_SHORT);
                                break;
                            default:
                                mActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                                break;
                        }
                        mErrorNum += 0x1;
                    }
                }
                break;
            case MSG_DA_SETTING:
                // 10000 is the success value SaveOnjectInfoThread sends; only then does the
                // working entry replace the activity's baseline.
                if (msg.arg1 == 10000) {
                    isNeedModifyDa = 0x2;
                    mActivity.mAlarmActionLinkageConfigSensorInfoList.set(typePosition, pirAbnormalAlarmInfo);
                    if (isNeedModifyDp != 0x1 && isNeedModifyDp != 0x3) {
                        mActivity.dismissLoadingDialog();
                        mActivity.getSupportFragmentManager().popBackStack();
                    } else if (isNeedModifyDp == 0x3) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                        mErrorNum += 0x1;
                    }
                } else {
                    // Mirrors the property branch: a failed linkage save is shown now only if the
                    // property save is not still pending.
                    isNeedModifyDa = 0x3;
                    if (isNeedModifyDp != 0x1) {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(getResources().getString(R.string.net_connect_fail), Toast.LENGTH_SHORT);
                        mErrorNum += 0x1;
                    }
                }
                break;
        }
    }

    /**
     * 保存PIR报警联动配置的线程
     */
    public class SaveOnjectInfoThread extends Thread {
        private int threadId;

        public SaveOnjectInfoThread(int id) {
            this.threadId = id;
        }

        @Override
        public void run() {
            // Runs the linkage save only if no newer save or cancel has raised the counter since
            // this thread was created.
            if (threadId == mPirInfoSaveThreadId) {
                List<AlarmActionLinkageConfigSensorInfo> mSetSensorInfoList = new ArrayList<>();
                mSetSensorInfoList.add(pirAbnormalAlarmInfo);
                List<Integer> idsList = new ArrayList<>();
                idsList.add(SensorType);
                // Sends the single PIR entry under SensorType; the flags limit the write to time
                // periods, push interval and switches as marked in backMethod.
                Object code = AlarmActionLinkageConfigSensorSetting.setAlarmActionLinkageConfigSensorInfo(mSetSensorInfoList, mActivity.mDeviceInfo, mActivity.mLoginHandle, idsList, isNeedModifyObjectTime, false, false, false,
                        isNeedModifyAlarmDiv, false, isNeedModifyObjectSw);
                try {
                    if (code == null) {
                        sendMsg(MSG_DA_SETTING, 10001, 10001);
                    } else {
                        // Success is read from the first element of the "sens" array. A null
                        // result counts as failure. If parsing throws, it also counts as failure.
                        JSONObject jsonObject = new JSONObject(code.toString());
                        JSONArray jsonArray1 = jsonObject.getJSONArray("sens");
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                        // A device code of 1000 is passed on as 10000, the value handleMessage
                        // treats as linkage success; any other code becomes 10001.
                        if (jsonObject1.getInt("code") == 1000) {
                            sendMsg(MSG_DA_SETTING, 10000, 10000);
                        } else {
                            sendMsg(MSG_DA_SETTING, 10001, 10001);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMsg(MSG_DA_SETTING, 10001, 10001);
                }
            }
        }

    }

    /***
     * 保存DP值
     */
    public class SaveAlarmV3InfoThread extends Thread {
        private int threadId;

        public SaveAlarmV3InfoThread(int id) {
            this.threadId = id;
        }

        public void run() {
            // Same generation check as the linkage thread, against the property-save counter.
            if (threadId == mAlarmV3InfoSaveThreadID) {
                boolean weekSwitch = false, rangeOfTime = false;
                // The weekday and time-range flags are always false; sensitivity, overall switch
                // and PIR switch are sent as marked in backMethod.
                int code = DeviceAlarmV3NewPlatformSetting.setDetectProperties(mAlarmV3ConfigInfo, mActivity.mDeviceInfo, mActivity.mLoginHandle, weekSwitch, false, false,
                        rangeOfTime, isNeedModifySensitivity, false, false, false, false, isNeedModifySwitch, false,
                        false, isNeedModifyPirSwitch);
                // The raw result code goes in both arguments; handleMessage reads only arg1 and
                // treats 256 as success.
                sendMsg(MSG_DP_SETTING, code, code);
            }
        }
    }

}
