/*
 * Lets the user pick the alarm prompt sound for one alarm target. The choice is the default sound
 * or a custom one stored on the device or its SD card, and custom sounds can be previewed,
 * applied, added and deleted. The sound lists, storage figures and linkage config lists come from
 * the attached DeviceConfigSettingActivity, and the one linkage entry that matches the target is
 * edited in place. Two PromptSoundsAdapter instances, one per storage, share state through this
 * fragment, so applying or previewing in one list clears the other. Device calls go through
 * activity callbacks or new threads, and their results come back on the UI thread.
 */
package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.sdk.objects.PromptSoundListPropertiesInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigAppTrigInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigAppTrigSetting;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigObjectInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigObjectSetting;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorSetting;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity.PromptSoundTarget;
import com.ralnoto.v380.adapters.PromptSoundsAdapter;
import com.ralnoto.v380.databinding.FragmentSetPromptSoundsBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.AddPromptSoundsDialog;
import com.ralnoto.v380.ui.DeletePromptSoundDialog;
import com.ralnoto.v380.utils.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reads the fields below rather than parameters, so initLayout must run before any
 * click, adapter callback or delete handler can do useful work.
 */
public class SetPromptSoundsFragment extends BaseFragment<FragmentSetPromptSoundsBinding> {
    private static final String TAG = "SetPromptSoundsFragment";
    /**
     * These are the activity's own list objects, assigned by reference. Adding here with add(0, …)
     * or removing with an iterator changes the lists the activity holds, and the adapters wrap the
     * same objects too.
     */
    private List<PromptSoundFileInfo> devicePromptSoundsList = null, sdcardPromptSoundsList = null;
    /**
     * Supplies availableDeviceSpace, availableSdcardSpace and maxFileNum. A negative space value
     * hides that storage's adapter. The fragment lowers a space value in place when a sound is
     * added, and raises the SD value when SD sounds are deleted.
     */
    private PromptSoundListPropertiesInfo promptSoundListPropertiesInfo = null;
    /**
     * Each adapter stays null when its storage's space value is negative, which is why nearly
     * every use below is null-checked. Each adapter also tracks an applied position (-1 for none),
     * a play view holder for the running preview, and the ids selected for delete.
     */
    private PromptSoundsAdapter promptSoundsAdapterDeviceStorage, promptSoundsAdapterSdcard;
    /**
     * At most one of these is assigned, by initActionInfo, depending on the target. Most code
     * tests them in the order object, sensor, app-trigger and uses the first non-null one.
     * updateAfterDelete checks the sensor entry first.
     */
    private AlarmActionLinkageConfigSensorInfo alarmActionLinkageConfigSensorInfo = null;
    private AlarmActionLinkageConfigObjectInfo alarmActionLinkageConfigObjectInfo = null;
    private AlarmActionLinkageConfigAppTrigInfo alarmActionLinkageConfigAppTrigInfo = null;

    /**
     * The target kept in the fragment's arguments, so a fragment the system recreates has it too.
     */
    private PromptSoundTarget mPromptSoundTarget;

    /**
     * Stores the target in the arguments under the same key that initViews reads back. A fragment
     * built with the plain constructor has no arguments, and requireArguments would then throw in
     * initViews.
     */
    public static SetPromptSoundsFragment newInstance(PromptSoundTarget promptSoundTarget) {
        SetPromptSoundsFragment fragment = new SetPromptSoundsFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_PROMPT_SOUND_TARGET", promptSoundTarget);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // Must be set before initLayout, which passes it to initActionInfo to find the matching
        // linkage entry.
        mPromptSoundTarget = (PromptSoundTarget) requireArguments().getSerializable("KEY_PROMPT_SOUND_TARGET");
        initLayout();
        // Restoring which option and row are selected is posted to a later handler turn. By then
        // initLayout has finished creating the adapters that initCurrentAppliedPromptSound marks.
        mBaseFragmentHandler.post(new Runnable() {
            @Override
            public void run() {
                initPromptSoundLayout();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Starting a preview in either list resets the other list's play holder, so at most one
        // holder is non-null. Stopping the first one found covers the running preview.
        if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getPlayItemViewHolder() != null){
            LogUtil.feedback().d(TAG, "设备存储的提示音停止试听");
            stopDevicePlayVideo(promptSoundsAdapterDeviceStorage);
        } else if(promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getPlayItemViewHolder() != null){
            LogUtil.feedback().d(TAG, "sd卡的提示音停止试听");
            stopDevicePlayVideo(promptSoundsAdapterSdcard);
        }
    }

    /**
     * Copies the shared data from the activity and resolves the linkage entry. It then builds each
     * storage section whose space value is not negative, and finally disables adding once the
     * sound count reaches the limit. Nothing here marks the applied row; initPromptSoundLayout
     * does that later.
     */
    private void initLayout() {
        // On any other host activity the lists and properties stay null. Both
        // promptSoundListPropertiesInfo checks below then skip, and no adapter is created.
        if (mAttachActivity instanceof DeviceConfigSettingActivity) {
            DeviceConfigSettingActivity mAttachActivity = (DeviceConfigSettingActivity) this.mAttachActivity;
            devicePromptSoundsList = mAttachActivity.mDevicePromptSoundsList;
            sdcardPromptSoundsList = mAttachActivity.mSdcardPromptSoundsList;
            promptSoundListPropertiesInfo = mAttachActivity.mPromptSoundListPropertiesInfo;

            LogUtil.d(TAG, "devicePromptSoundsList = " + this.devicePromptSoundsList);
            LogUtil.d(TAG, "sdcardPromptSoundsList = " + this.sdcardPromptSoundsList);
            LogUtil.d(TAG, "promptSoundListPropertiesInfo = " + this.promptSoundListPropertiesInfo);
            initActionInfo(mPromptSoundTarget);
        }
        if (promptSoundListPropertiesInfo != null) {
            // A space of exactly zero still counts as supported and shows the section. Only a
            // negative value hides it.
            if (promptSoundListPropertiesInfo.availableDeviceSpace >= 0) { // 显示设备存储里的提示音
                // 可用铃声数
                binding.promptSoundsLayout.tvDeviceStorage.setText(getString(R.string.available_device_sound_num, devicePromptSoundsList.size(), 3));
                binding.promptSoundsLayout.rvSoundsFromDevice.setLayoutManager(new LinearLayoutManager(mAttachActivity, RecyclerView.VERTICAL, false));
                // The adapter wraps devicePromptSoundsList itself. Every later change to that list
                // is therefore paired with a notifyItemInserted or notifyDataSetChanged on this
                // adapter.
                promptSoundsAdapterDeviceStorage = new PromptSoundsAdapter(mAttachActivity, devicePromptSoundsList, false);
                promptSoundsAdapterDeviceStorage.setItemDeleteSelectedListener(new PromptSoundsAdapter.onItemDeleteSelectedListener() {
                    // Keeps the select-all icon and the confirm button in step with both lists. A
                    // new selection may complete the full set and is rechecked with
                    // checkIsAllSelect. A deselection always breaks select-all, and confirm stays
                    // enabled only while something is still selected in either list.
                    @Override
                    public void onItemDeleteSelected(boolean isDelete) {
                        LogUtil.d(TAG, "设备内存中提示音有选中变动 onItemDeleteSelected isDelete= " + isDelete);
                        if (isDelete) {
                            binding.ivAllSelect.setSelected(checkIsAllSelect());
                            binding.promptSoundsLayout.tvConfirmDelete.setEnabled(true);
                        } else {
                            if (binding.ivAllSelect.isSelected()) {
                                binding.ivAllSelect.setSelected(false);
                            }
                            binding.promptSoundsLayout.tvConfirmDelete.setEnabled(!checkIsAllUnSelect());
                        }
                    }
                });
                promptSoundsAdapterDeviceStorage.setItemApplyListener(new PromptSoundsAdapter.onItemApplyListener() {
                    @Override
                    public void onItemApply(int position) {
                        // Writes the chosen row's id and the custom type into whichever linkage
                        // entry is set, then asks the activity to send that entry to the device.
                        // The row index comes from the adapter and must be valid for
                        // devicePromptSoundsList at the time of the tap.
                        LogUtil.d(TAG, "onItemApply position= " + position);
                        Object alarmActionLinkageConfigInfo = null;
                        if (alarmActionLinkageConfigObjectInfo != null){
                            alarmActionLinkageConfigObjectInfo.setSoundId(devicePromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigObjectInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigObjectInfo;
                        }else if(alarmActionLinkageConfigSensorInfo != null){
                            alarmActionLinkageConfigSensorInfo.setSoundId(devicePromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigSensorInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigSensorInfo;
                        }else if (alarmActionLinkageConfigAppTrigInfo != null){
                            alarmActionLinkageConfigAppTrigInfo.setSoundId(devicePromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigAppTrigInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigAppTrigInfo;
                        }
                        ((DeviceConfigSettingActivity) mAttachActivity).doApplyPromptSound(alarmActionLinkageConfigInfo, new DeviceConfigSettingActivity.onPromptSoundApplyListener() {
                            @Override
                            public void onPromptSoundApply(boolean applied) {
                                if (applied) {
                                    LogUtil.feedback().d(TAG, "设备存储的提示音应用结果，成功=" + applied);
                                    // Marks this row as applied. Any applied mark in the SD list
                                    // is cleared so that at most one row across both lists shows
                                    // as applied.
                                    promptSoundsAdapterDeviceStorage.updateAfterApplyCustomPromptSound(position);
                                    // For example, if SD row 2 was applied, lastApplied is 2, the
                                    // SD position becomes -1, and row 2 is redrawn without its
                                    // mark.
                                    if (promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getAppliedPosition() != -1){
                                        int lastApplied = promptSoundsAdapterSdcard.getAppliedPosition();
                                        promptSoundsAdapterSdcard.setAppliedPosition(-1);
                                        promptSoundsAdapterSdcard.notifyItemChanged(lastApplied);
                                    }
                                }

                            }
                        });
                    }
                });
                promptSoundsAdapterDeviceStorage.setItemPlayOrStopListener(new PromptSoundsAdapter.OnItemPlayOrStopListener() {
                    // The preview plays on the device, not the phone. The row switches to its
                    // animated stop icon only after the activity reports played. On failure the
                    // row keeps its play icon and a toast is shown.
                    @Override
                    public void onItemPlay(int posion, PromptSoundsAdapter.ItemViewHolder itemViewHolder) {
                        ((DeviceConfigSettingActivity) mAttachActivity).doDevicePlayPromptSound(posion, IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE, new DeviceConfigSettingActivity.onPromptSoundPlayListener() {
                            @Override
                            public void onPromptSoundPlay(boolean played) {
                                LogUtil.feedback().d(TAG, "设备存储的提示音试听播放结果，成功=" + played);
                                if (played) {
                                    itemViewHolder.iv_stop_prompt_sound.setVisibility(View.VISIBLE);
                                    itemViewHolder.iv_stop_prompt_sound.play();
                                    itemViewHolder.iv_play_prompt_sound.setVisibility(View.GONE);
                                    // Storing the holder is how stopDevicePlayVideo, onDestroyView
                                    // and the default-option click later find the row to reset.
                                    promptSoundsAdapterDeviceStorage.setPlayItemViewHolder(itemViewHolder);

                                    // A preview started from the SD list is shown as stopped here,
                                    // so only one row across both lists looks like it is playing.
                                    if (promptSoundsAdapterSdcard != null){
                                        PromptSoundsAdapter.ItemViewHolder playItemViewHolder = promptSoundsAdapterSdcard.getPlayItemViewHolder();
                                        if (playItemViewHolder != null) {
                                            playItemViewHolder.iv_stop_prompt_sound.setVisibility(View.GONE);
                                            playItemViewHolder.iv_stop_prompt_sound.pause();
                                            playItemViewHolder.iv_play_prompt_sound.setVisibility(View.VISIBLE);
                                            promptSoundsAdapterSdcard.setPlayItemViewHolder(null);
                                        }
                                    }
                                }else{
                                    ((DeviceConfigSettingActivity) mAttachActivity).showToast(R.string.str_operation_failed);
                                }
                            }
                        });
                    }

                    @Override
                    public void onItemStop(PromptSoundsAdapter.ItemViewHolder itemViewHolder) {
                        LogUtil.feedback().d(TAG, "设备存储的提示音停止试听");
                        stopDevicePlayVideo(promptSoundsAdapterDeviceStorage);
                    }
                });
                binding.promptSoundsLayout.rvSoundsFromDevice.setAdapter(promptSoundsAdapterDeviceStorage);
                // With no item animator, the notifyItemChanged calls used for applied marks redraw
                // rows without a change animation.
                binding.promptSoundsLayout.rvSoundsFromDevice.setItemAnimator(null);
            } else { // 设备不支持内存提示音
                // The section is hidden, and promptSoundsAdapterDeviceStorage stays null for the
                // rest of the fragment's life.
                binding.promptSoundsLayout.clDeviceStorage.setVisibility(View.GONE);
            }

            // 剩余空间
            if (promptSoundListPropertiesInfo.availableSdcardSpace >= 0) { // 设备有sd卡
                // The value is divided by 1024 twice for GB and once for MB, with 1048576 (1024 ×
                // 1024) as the switch point. For example, 2097152 shows as 2.0 GB and 512000 shows
                // as 500.0 MB.
                if (promptSoundListPropertiesInfo.availableSdcardSpace > 1048576.0) { // 大于1GB显示 GB
                    binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_GB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024 / 1024));
                } else {
                    binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_MB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024));
                }
                binding.promptSoundsLayout.rvSoundsFromSdcard.setLayoutManager(new LinearLayoutManager(mAttachActivity, RecyclerView.VERTICAL, false));
                promptSoundsAdapterSdcard = new PromptSoundsAdapter(mAttachActivity, sdcardPromptSoundsList, false);
                promptSoundsAdapterSdcard.setItemDeleteSelectedListener(new PromptSoundsAdapter.onItemDeleteSelectedListener() {
                    // Same selection handling as the device list. A change in either list rechecks
                    // both adapters through checkIsAllSelect and checkIsAllUnSelect.
                    @Override
                    public void onItemDeleteSelected(boolean isDelete) {
                        LogUtil.d(TAG, "sd卡中提示音有选中变动 onItemDeleteSelected isDelete= " + isDelete);
                        if (isDelete) {
                            binding.ivAllSelect.setSelected(checkIsAllSelect());
                            binding.promptSoundsLayout.tvConfirmDelete.setEnabled(true);
                        } else {
                            if (binding.ivAllSelect.isSelected()) {
                                binding.ivAllSelect.setSelected(false);
                            }
                            binding.promptSoundsLayout.tvConfirmDelete.setEnabled(!checkIsAllUnSelect());
                        }
                    }
                });
                promptSoundsAdapterSdcard.setItemApplyListener(new PromptSoundsAdapter.onItemApplyListener() {
                    // Mirrors the device list's apply path. It reads the id from
                    // sdcardPromptSoundsList and, on success, clears the device list's applied
                    // mark instead.
                    @Override
                    public void onItemApply(int position) {
                        LogUtil.d(TAG, "onItemApply position= " + position);
                        Object alarmActionLinkageConfigInfo = null;
                        if (alarmActionLinkageConfigObjectInfo != null){
                            alarmActionLinkageConfigObjectInfo.setSoundId(sdcardPromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigObjectInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigObjectInfo;
                        }else if(alarmActionLinkageConfigSensorInfo != null){
                            alarmActionLinkageConfigSensorInfo.setSoundId(sdcardPromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigSensorInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigSensorInfo;
                        }else if (alarmActionLinkageConfigAppTrigInfo != null){
                            alarmActionLinkageConfigAppTrigInfo.setSoundId(sdcardPromptSoundsList.get(position).getId());
                            alarmActionLinkageConfigAppTrigInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE);
                            alarmActionLinkageConfigInfo = alarmActionLinkageConfigAppTrigInfo;
                        }
                        ((DeviceConfigSettingActivity) mAttachActivity).doApplyPromptSound(alarmActionLinkageConfigInfo, new DeviceConfigSettingActivity.onPromptSoundApplyListener() {
                            @Override
                            public void onPromptSoundApply(boolean applied) {
                                LogUtil.feedback().d(TAG, "sd卡中的提示音应用结果，成功=" + applied);
                                if (applied) {
                                    promptSoundsAdapterSdcard.updateAfterApplyCustomPromptSound(position);
                                    if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getAppliedPosition() != -1){
                                        int lastApplied = promptSoundsAdapterDeviceStorage.getAppliedPosition();
                                        promptSoundsAdapterDeviceStorage.setAppliedPosition(-1);
                                        promptSoundsAdapterDeviceStorage.notifyItemChanged(lastApplied);
                                    }
                                }
                            }
                        });
                    }
                });
                promptSoundsAdapterSdcard.setItemPlayOrStopListener(new PromptSoundsAdapter.OnItemPlayOrStopListener() {
                    // Mirrors the device preview path with the two adapters swapped. The adapter
                    // position is passed to the activity exactly as the device list passes its
                    // own.
                    @Override
                    public void onItemPlay(int posion, PromptSoundsAdapter.ItemViewHolder itemViewHolder) {
                        ((DeviceConfigSettingActivity) mAttachActivity).doDevicePlayPromptSound(posion, IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE, new DeviceConfigSettingActivity.onPromptSoundPlayListener() {
                            @Override
                            public void onPromptSoundPlay(boolean played) {
                                LogUtil.feedback().d(TAG, "sd卡的提示音试听播放结果，成功=" + played);
                                if (played) {
                                    itemViewHolder.iv_stop_prompt_sound.setVisibility(View.VISIBLE);
                                    itemViewHolder.iv_stop_prompt_sound.play();
                                    itemViewHolder.iv_play_prompt_sound.setVisibility(View.GONE);
                                    promptSoundsAdapterSdcard.setPlayItemViewHolder(itemViewHolder);

                                    if (promptSoundsAdapterDeviceStorage != null){
                                        PromptSoundsAdapter.ItemViewHolder playItemViewHolder = promptSoundsAdapterDeviceStorage.getPlayItemViewHolder();
                                        if (playItemViewHolder != null) {
                                            playItemViewHolder.iv_stop_prompt_sound.setVisibility(View.GONE);
                                            playItemViewHolder.iv_stop_prompt_sound.pause();
                                            playItemViewHolder.iv_play_prompt_sound.setVisibility(View.VISIBLE);
                                            promptSoundsAdapterDeviceStorage.setPlayItemViewHolder(null);
                                        }
                                    }
                                }else{
                                    ((DeviceConfigSettingActivity) mAttachActivity).showToast(R.string.str_operation_failed);
                                }
                            }
                        });
                    }

                    @Override
                    public void onItemStop(PromptSoundsAdapter.ItemViewHolder itemViewHolder) {
                        LogUtil.feedback().d(TAG, "sd卡的提示音停止试听");
                        stopDevicePlayVideo(promptSoundsAdapterSdcard);
                    }
                });
                binding.promptSoundsLayout.rvSoundsFromSdcard.setAdapter(promptSoundsAdapterSdcard);
                binding.promptSoundsLayout.rvSoundsFromSdcard.setItemAnimator(null);
            } else { // 设备没有sd卡
                // No SD adapter is created, so promptSoundsAdapterSdcard stays null.
                // sdcardPromptSoundsList is still whatever the activity supplied.
                binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_no_sdcard));
            }
            // When both lists are empty, the empty-state view replaces the list area.
            // updateUIAfterListChanged applies the same test after later adds and deletes.
            if ((sdcardPromptSoundsList == null || sdcardPromptSoundsList.isEmpty()) && (devicePromptSoundsList == null || devicePromptSoundsList.isEmpty())) { // 没有自定义提示音
                binding.promptSoundsLayout.svList.setVisibility(View.GONE);
                binding.promptSoundsLayout.clNoPromptSounds.setVisibility(View.VISIBLE);
            }
        }
        // With no SD card the cap is 3 device sounds. With a card it is maxFileNum across both
        // lists; for example, 2 device and 3 SD sounds with maxFileNum 5 give 5 >= 5 and disable
        // adding. Both lists are read without null checks here.
        if (promptSoundListPropertiesInfo != null) {
            if (promptSoundListPropertiesInfo.availableSdcardSpace < 0) {
                if (devicePromptSoundsList.size() >= 3) {   // 没有sd卡时设备内存最多存3个提示音
                    binding.promptSoundsLayout.addPromptSounds.setEnabled(false);
                    binding.promptSoundsLayout.tvSoundNumArrivedLimit.setVisibility(View.VISIBLE);
                }
            } else {
                if (devicePromptSoundsList.size() + sdcardPromptSoundsList.size() >= promptSoundListPropertiesInfo.maxFileNum) {
                    binding.promptSoundsLayout.addPromptSounds.setEnabled(false);
                    binding.promptSoundsLayout.tvSoundNumArrivedLimit.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 根据alarmActionLinkageConfigObjectInfo的sound_id选中对应的提示音
     */
    private void initPromptSoundLayout() {
        // Uses the first non-null linkage entry. A sound type below the custom value selects the
        // default option. A type equal to it selects the custom option and marks the applied row.
        // Any larger type leaves both options as the layout shows them.
        LogUtil.d(TAG, "initPromptSoundLayout");
        if (alarmActionLinkageConfigObjectInfo != null) {
            LogUtil.d(TAG, " alarmActionLinkageConfigObjectInfo.getSoundType() " + alarmActionLinkageConfigObjectInfo.getSoundType());
            if (alarmActionLinkageConfigObjectInfo.getSoundType() < IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) {
                // 默认提示音
                choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
            } else if (alarmActionLinkageConfigObjectInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) { // 自定义提示音
                choosePromptSoundsType(R.id.cl_custom_prompt_sounds, false);
                // Passing true makes initCurrentAppliedPromptSound fall back to the default option
                // when the stored sound id is in neither list.
                initCurrentAppliedPromptSound(true);
                LogUtil.d(TAG, "alarmActionLinkageConfigObjectInfo.getSoundId()= " + alarmActionLinkageConfigObjectInfo.getSoundId());
            }
        } else if (alarmActionLinkageConfigSensorInfo != null) {
            if (alarmActionLinkageConfigSensorInfo.getSoundType() < IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) {
                // 默认提示音
                choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
            } else if (alarmActionLinkageConfigSensorInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) { // 自定义提示音
                choosePromptSoundsType(R.id.cl_custom_prompt_sounds, false);
                initCurrentAppliedPromptSound(true);
                LogUtil.d(TAG, "alarmActionLinkageConfigSensorInfo.getSoundId()= " + alarmActionLinkageConfigSensorInfo.getSoundId());
            }
        } else if (alarmActionLinkageConfigAppTrigInfo != null) {
            if (alarmActionLinkageConfigAppTrigInfo.getSoundType() < IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) {
                // 默认提示音
                choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
            } else if (alarmActionLinkageConfigAppTrigInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE) { // 自定义提示音
                choosePromptSoundsType(R.id.cl_custom_prompt_sounds, false);
                initCurrentAppliedPromptSound(true);
                LogUtil.d(TAG, "alarmActionLinkageConfigAppTrigInfo.getSoundId()= " + alarmActionLinkageConfigAppTrigInfo.getSoundId());
            }
        }
    }

    /**
     * Finds the single linkage entry this screen edits by matching the target against ids in the
     * activity's lists. When no entry matches, the three entry fields keep their null values, and
     * the apply, add and default paths then have no entry to work on.
     */
    private void initActionInfo(PromptSoundTarget target) {
        LogUtil.d(TAG, "initActionInfo target= " + target);
        // Called only from initLayout inside its instanceof check, so this cast matches the host
        // type.
        DeviceConfigSettingActivity mAttachActivity = ((DeviceConfigSettingActivity) this.mAttachActivity);
        switch (target){
            case AlARM_HUMAN:
            case ALARM_CAR:
            case ALARM_PET:
            case AlARM_MOTION:
                // The first entry with a matching id wins. The inner break leaves only the for
                // loop, and the break after the loop leaves the switch.
                for (AlarmActionLinkageConfigObjectInfo objectInfo : mAttachActivity.mAlarmActionLinkageConfigObjectInfoList){
                    if (target == PromptSoundTarget.AlARM_HUMAN && objectInfo.getId() == IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN){
                        alarmActionLinkageConfigObjectInfo = objectInfo;
                        break;
                    }
                    if (target == PromptSoundTarget.AlARM_MOTION && objectInfo.getId() == IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS){
                        alarmActionLinkageConfigObjectInfo = objectInfo;
                        break;
                    }
                }
                break;
            case AlARM_TEMPERATURE:
            case AlARM_HUMIDITY:
            case AlARM_PIR:
                for (AlarmActionLinkageConfigSensorInfo configSensorInfo : mAttachActivity.mAlarmActionLinkageConfigSensorInfoList){
                    if (target == PromptSoundTarget.AlARM_TEMPERATURE && configSensorInfo.getId() == IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_TEMPERATURE){
                        alarmActionLinkageConfigSensorInfo = configSensorInfo;
                        break;
                    }
                    if (target == PromptSoundTarget.AlARM_HUMIDITY && configSensorInfo.getId() == IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_HUMIDITY){
                        alarmActionLinkageConfigSensorInfo = configSensorInfo;
                        break;
                    }
                    if (target == PromptSoundTarget.AlARM_PIR && configSensorInfo.getId() == IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR){
                        alarmActionLinkageConfigSensorInfo = configSensorInfo;
                        break;
                    }
                }
                break;
            case ALARM_ACTIVE:
                // The condition is true for every element when the target is ALARM_ACTIVE, so the
                // first app-trigger entry is taken.
                for (AlarmActionLinkageConfigAppTrigInfo appTrigInfo : mAttachActivity.mAlarmActionLinkageConfigAppTrigInfoList){
                    if (target == PromptSoundTarget.ALARM_ACTIVE){
                        alarmActionLinkageConfigAppTrigInfo = appTrigInfo;
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the row whose id equals the stored sound id and marks it applied in that adapter. It
     * searches the device list before the SD list and returns at the first hit. If nothing
     * matches, or the entry is not custom, it switches to the default option when originalChose is
     * true or both lists are empty. Otherwise the custom option stays shown with no row marked.
     */
    public void initCurrentAppliedPromptSound(boolean originalChose) {

        // For example, a stored id of 7 marks device row 1 if that row's id is 7, and the SD list
        // is then not searched.
        if (alarmActionLinkageConfigObjectInfo != null && alarmActionLinkageConfigObjectInfo.getSoundType() == 2) {
            for (int i = 0; i < devicePromptSoundsList.size(); i++) {
                if (devicePromptSoundsList.get(i).getId() == alarmActionLinkageConfigObjectInfo.getSoundId()) {
                    // Needs promptSoundsAdapterDeviceStorage, which exists whenever device space
                    // was not negative in initLayout.
                    promptSoundsAdapterDeviceStorage.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
            // Reached only when no device row matched. The SD list is searched in the same way.
            for (int i = 0; i < sdcardPromptSoundsList.size(); i++) {
                if (sdcardPromptSoundsList.get(i).getId() == alarmActionLinkageConfigObjectInfo.getSoundId()) {
                    promptSoundsAdapterSdcard.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
        }else if(alarmActionLinkageConfigSensorInfo != null && alarmActionLinkageConfigSensorInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE){
            for (int i = 0; i < devicePromptSoundsList.size(); i++) {
                if (devicePromptSoundsList.get(i).getId() == alarmActionLinkageConfigSensorInfo.getSoundId()) {
                    promptSoundsAdapterDeviceStorage.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
            for (int i = 0; i < sdcardPromptSoundsList.size(); i++) {
                if (sdcardPromptSoundsList.get(i).getId() == alarmActionLinkageConfigSensorInfo.getSoundId()) {
                    promptSoundsAdapterSdcard.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
        } else if(alarmActionLinkageConfigAppTrigInfo != null && alarmActionLinkageConfigAppTrigInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE){
            for (int i = 0; i < devicePromptSoundsList.size(); i++) {
                if (devicePromptSoundsList.get(i).getId() == alarmActionLinkageConfigAppTrigInfo.getSoundId()) {
                    promptSoundsAdapterDeviceStorage.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
            for (int i = 0; i < sdcardPromptSoundsList.size(); i++) {
                if (sdcardPromptSoundsList.get(i).getId() == alarmActionLinkageConfigAppTrigInfo.getSoundId()) {
                    promptSoundsAdapterSdcard.updateAfterApplyCustomPromptSound(i);
                    return;
                }
            }
        }
        // When originalChose is false and some sounds remain, an unmatched id leaves the custom
        // option on screen with no applied row.
        if(originalChose || (sdcardPromptSoundsList.isEmpty() && devicePromptSoundsList.isEmpty())){ // 未找到已应用的提示音时切回默认提示音
            choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
        }
    }


    /**
     * 提示音列表变化后刷新界面
     */
    private void updateUIAfterListChanged() {
        // Rebuilds the list area from the current list contents. It shows the empty state when
        // both lists are empty. Otherwise it shows each non-empty section and the add button,
        // whose enabled state follows the same limit rule as initLayout.
        LogUtil.d(TAG, "updateUIAfterListChanged");
        if ((sdcardPromptSoundsList == null || sdcardPromptSoundsList.isEmpty())
                && (devicePromptSoundsList == null || devicePromptSoundsList.isEmpty())) {
            LogUtil.d(TAG, "updateUIAfterListChanged  设备提示音列表为空了");
            binding.promptSoundsLayout.svList.setVisibility(View.GONE);
            binding.promptSoundsLayout.clNoPromptSounds.setVisibility(View.VISIBLE);
            // With no sounds left the limit cannot have been reached, so adding is enabled
            // outright and the limit text is hidden.
            binding.promptSoundsLayout.addPromptSounds.setEnabled(true);
            binding.promptSoundsLayout.tvSoundNumArrivedLimit.setVisibility(View.GONE);
            binding.promptSoundsLayout.addPromptSounds.setVisibility(View.VISIBLE);
            binding.tvEdit.setVisibility(View.GONE);
        } else {
            LogUtil.d(TAG, "updateUIAfterListChanged  设备提示音列表还有数据");
            binding.promptSoundsLayout.svList.setVisibility(View.VISIBLE);
            // Sections are only made visible here, never hidden. A section whose list has just
            // become empty keeps its header.
            if (devicePromptSoundsList != null && !devicePromptSoundsList.isEmpty()) {
                binding.promptSoundsLayout.clDeviceStorage.setVisibility(View.VISIBLE);
                binding.promptSoundsLayout.rvSoundsFromDevice.setVisibility(View.VISIBLE);
            }
            if (sdcardPromptSoundsList != null && !sdcardPromptSoundsList.isEmpty()) {
                binding.promptSoundsLayout.clSdcardStorage.setVisibility(View.VISIBLE);
                binding.promptSoundsLayout.rvSoundsFromSdcard.setVisibility(View.VISIBLE);
            }
            binding.promptSoundsLayout.clNoPromptSounds.setVisibility(View.GONE);
            boolean  canAdd = true;
            // Reads promptSoundListPropertiesInfo and both lists without null checks. This branch
            // expects initLayout to have loaded them.
            if (promptSoundListPropertiesInfo.availableSdcardSpace < 0L){
                if (devicePromptSoundsList.size() >= 3){
                    canAdd = false;
                }
            }else{
                if (devicePromptSoundsList.size() + sdcardPromptSoundsList.size() >= promptSoundListPropertiesInfo.maxFileNum){
                    canAdd = false;
                }
            }
            binding.promptSoundsLayout.tvSoundNumArrivedLimit.setVisibility(canAdd ? View.GONE : View.VISIBLE);
            binding.promptSoundsLayout.addPromptSounds.setEnabled(canAdd);
            binding.promptSoundsLayout.addPromptSounds.setVisibility(View.VISIBLE);
            binding.tvEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int[] bindClickId() {
        // These are the view ids that onClicked branches on. A new clickable control needs its id
        // both here and in onClicked.
        return new int[]{R.id.btn_left_common_top_bar, R.id.cl_default_prompt_sounds, R.id.cl_custom_prompt_sounds,
                R.id.add_prompt_sounds, R.id.tv_edit, R.id.iv_all_select, R.id.tv_confirm_delete, R.id.tv_cancel_delete};
    }

    private void handleEditClick() {
        // Enters delete mode. Both adapters show selection, and the type chooser is dimmed and
        // disabled; the default-option click checks that disabled state. Confirm and cancel
        // replace the add button, and confirm starts disabled until the first row is selected.
        binding.tvEdit.setVisibility(View.GONE);
        binding.ivAllSelect.setVisibility(View.VISIBLE);
        binding.ivAllSelect.setSelected(false);
        if (promptSoundsAdapterDeviceStorage != null) {
            promptSoundsAdapterDeviceStorage.setDeleteMode(true);
        }
        if (promptSoundsAdapterSdcard != null) {
            promptSoundsAdapterSdcard.setDeleteMode(true);
        }
        binding.clPromptSoundType.setEnabled(false);
        binding.clPromptSoundType.setAlpha(0.5f);
        binding.promptSoundsLayout.tvSoundNumArrivedLimit.setVisibility(View.GONE);
        binding.promptSoundsLayout.addPromptSounds.setVisibility(View.GONE);
        binding.promptSoundsLayout.tvConfirmDelete.setVisibility(View.VISIBLE);
        binding.promptSoundsLayout.tvConfirmDelete.setEnabled(false);
        binding.promptSoundsLayout.tvCancelDelete.setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否全选
     */
    private boolean checkIsAllSelect() {
        // Returns true only when the SD adapter, if present, has as many selected ids as its list
        // has rows, and the device adapter has exactly as many as its list. For example, 2 of 2 SD
        // and 3 of 3 device gives true, while 1 of 2 SD returns false at once. With no device
        // adapter the result is always false.
        if (promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getSelectedIdListForDelete().size() < sdcardPromptSoundsList.size()) {
            return false;
        }
        if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getSelectedIdListForDelete().size() == devicePromptSoundsList.size()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否全不选
     */
    private boolean checkIsAllUnSelect() {
        // Returns false as soon as either adapter has a selected id. With no adapters at all it
        // returns true.
        if (promptSoundsAdapterSdcard != null && !promptSoundsAdapterSdcard.getSelectedIdListForDelete().isEmpty()) {
            return false;
        }
        if (promptSoundsAdapterDeviceStorage != null) {
            return promptSoundsAdapterDeviceStorage.getSelectedIdListForDelete().isEmpty();
        }
        return true;
    }

    private void handleCancelEdit(){
        // Leaves delete mode and clears every selection, so the next edit starts with nothing
        // chosen. It then calls updateUIAfterListChanged to restore the add button and limit text
        // that handleEditClick hid.
        binding.tvEdit.setVisibility(View.VISIBLE);
        binding.ivAllSelect.setVisibility(View.GONE);
        if (promptSoundsAdapterDeviceStorage != null) {
            promptSoundsAdapterDeviceStorage.setDeleteMode(false);
            promptSoundsAdapterDeviceStorage.setSelectAllPromptSounds(false);
        }
        if (promptSoundsAdapterSdcard != null) {
            promptSoundsAdapterSdcard.setDeleteMode(false);
            promptSoundsAdapterSdcard.setSelectAllPromptSounds(false);
        }
        binding.clPromptSoundType.setEnabled(true);
        binding.clPromptSoundType.setAlpha(1);
        binding.promptSoundsLayout.tvConfirmDelete.setVisibility(View.GONE);
        binding.promptSoundsLayout.tvCancelDelete.setVisibility(View.GONE);
        updateUIAfterListChanged();
    }

    /**
     * 获取待删除提示音id 列表
     */
    private JSONArray getDeleteIdJsonList() {
        // Builds one object per selected id, tagged with the storage value for where it lives,
        // with device ids first. For example, device id 4 and SD id 9 give two entries: id 4 with
        // the INTERNAL value and id 9 with the EXTERNAL value.
        JSONArray idList = new JSONArray();
        try {
            if (promptSoundsAdapterDeviceStorage != null) {
                for (int idForDelete : promptSoundsAdapterDeviceStorage.getSelectedIdListForDelete()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", idForDelete);
                    jsonObject.put("stor", Protocol.FileListStorage.INTERNAL.getValue()); // 存储位置
                    idList.put(jsonObject);
                }
            }
            if (promptSoundsAdapterSdcard != null) {
                for (int idForDelete : promptSoundsAdapterSdcard.getSelectedIdListForDelete()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", idForDelete);
                    jsonObject.put("stor", Protocol.FileListStorage.EXTERNAL.getValue()); // 存储位置
                    idList.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the array built up to that point is returned.
            LogUtil.e(TAG, "doOnDeletePromptSounds: e= " + e);
        }
        return idList;
    }

    @Override
    protected void onClicked(View v) {
        // The ids handled here are the ones returned by bindClickId.
        int viewId = v.getId();
        if (viewId == R.id.btn_left_common_top_bar) {
            ((DeviceConfigSettingActivity) mAttachActivity).popFragment();
        } else if (viewId == R.id.tv_edit) {
            handleEditClick();
        } else if (viewId == R.id.iv_all_select) {
            // Toggles select-all and passes the new state to both adapters. Confirm ends up
            // enabled exactly when select-all is now on.
            v.setSelected(!v.isSelected());
            if (promptSoundsAdapterDeviceStorage != null) {
                promptSoundsAdapterDeviceStorage.setSelectAllPromptSounds(v.isSelected());
                promptSoundsAdapterDeviceStorage.notifyDataSetChanged();
            }
            if (promptSoundsAdapterSdcard != null) {
                promptSoundsAdapterSdcard.setSelectAllPromptSounds(v.isSelected());
                promptSoundsAdapterSdcard.notifyDataSetChanged();
            }
            binding.promptSoundsLayout.tvConfirmDelete.setEnabled(v.isSelected());
        } else if (viewId == R.id.tv_confirm_delete) { // 确认删除提示音
            // Deletion starts only after the user confirms. A loading dialog is shown, and
            // doDeletePromptSounds runs on a new thread because it returns its int result
            // directly. The outcome is posted back through mBaseFragmentHandler before any view is
            // touched.
            new DeletePromptSoundDialog(mAttachActivity, new DeletePromptSoundDialog.onPromptSoundDeleteConfirmListener() {
                @Override
                public void onPromptSoundDeleteConfirm() {
                    ((DeviceConfigSettingActivity) mAttachActivity).showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            ((DeviceConfigSettingActivity) mAttachActivity).dismissLoadingDialog();
                        }
                    });
                    LogUtil.feedback().d(TAG, "确认删除提示音");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The ids are read from the adapters' current selections at this
                            // moment. updateAfterDelete clears those selections only after the
                            // result comes back.
                            int result = ((DeviceConfigSettingActivity) mAttachActivity).doDeletePromptSounds(getDeleteIdJsonList());
                            LogUtil.feedback().d(TAG, "删除提示音 result=" + result);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only 0x100 takes the success path. Local lists are pruned
                                    // only then, so on failure the rows, selections and delete
                                    // mode all stay as they were.
                                    if (result == 0x100) {
                                        ((DeviceConfigSettingActivity) mAttachActivity).showToast(R.string.str_device_list_delete_share_device_sussess, new int[]{0});
                                        updateAfterDelete();
                                    } else {
                                        ((DeviceConfigSettingActivity) mAttachActivity).showToast(R.string.str_device_list_delete_share_device_failed, new int[]{0});
                                    }
                                    ((DeviceConfigSettingActivity) mAttachActivity).dismissLoadingDialog();
                                }
                            });
                        }
                    }).start();
                }
            }).show();
        } else if (viewId == R.id.tv_cancel_delete) {
            handleCancelEdit();
        } else if (viewId == R.id.cl_default_prompt_sounds) {
            // Ignored while in delete mode, when the type chooser is disabled, or when the default
            // option is already marked.
            if(!binding.clPromptSoundType.isEnabled() || binding.ivDefaultSelect.getVisibility() == View.VISIBLE){
                return;
            }
            // The default-sound request and any preview stop are sent to the device independently.
            // The stop does not wait for the apply result.
            applyDefaultPromptSoundToDevice();
            if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getPlayItemViewHolder() != null){
                LogUtil.feedback().d(TAG, "设备存储的提示音停止试听");
                stopDevicePlayVideo(promptSoundsAdapterDeviceStorage);
            } else if(promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getPlayItemViewHolder() != null){
                LogUtil.feedback().d(TAG, "sd卡的提示音停止试听");
                stopDevicePlayVideo(promptSoundsAdapterSdcard);
            }

        } else if (viewId == R.id.cl_custom_prompt_sounds) {
            if(!binding.clCustomPromptSounds.isEnabled() || binding.ivCustomSelect.getVisibility() == View.VISIBLE){
                return;
            }
            // Passing true makes choosePromptSoundsType ask an adapter to select row 0, from the
            // device list first and from the SD list when the device list is empty.
            choosePromptSoundsType(R.id.cl_custom_prompt_sounds, true);
        } else if (viewId == R.id.add_prompt_sounds) {  // 弹出添加提示音对话框
            // A saved sound goes to the head of the list that matches its storage position, and
            // that storage's space figure drops by the sound's size. needApply then selects the
            // new row.
            AddPromptSoundsDialog addPromptSoundsDialog = new AddPromptSoundsDialog(mAttachActivity, false, new AddPromptSoundsDialog.onPromptSoundSaveListener() {
                @Override
                public void onPromptSoundSave(PromptSoundFileInfo promptSoundFileInfo, boolean needApply) {
                    LogUtil.feedback().d(TAG, "onPromptSoundSave 提示音添加成功 promptSoundFileInfo=" + promptSoundFileInfo + ", needApply=" + needApply);
                    if (promptSoundFileInfo.getStoragePosition() == Protocol.FileListStorage.INTERNAL.getValue()) { // 内存
                        // The new sound takes index 0, so the insert must be followed by
                        // notifyItemInserted(0) on the adapter that wraps this list.
                        devicePromptSoundsList.add(0, promptSoundFileInfo);
                        promptSoundListPropertiesInfo.availableDeviceSpace -= promptSoundFileInfo.getSize();
                        binding.promptSoundsLayout.tvDeviceStorage.setText(getString(R.string.available_device_sound_num, devicePromptSoundsList.size(), 3));
                        promptSoundsAdapterDeviceStorage.notifyItemInserted(0);
                        // Inserting at index 0 moves every row down by one. An applied position of
                        // 2 becomes 3, so it still points at the same sound.
                        if (promptSoundsAdapterDeviceStorage.getAppliedPosition() != -1){
                            promptSoundsAdapterDeviceStorage.setAppliedPosition(promptSoundsAdapterDeviceStorage.getAppliedPosition() + 1);
                        }
                        updateUIAfterListChanged();
                        // The new row is selected after updateUIAfterListChanged, so the list area
                        // is already visible when row 0 is chosen.
                        if (needApply) {
                            promptSoundsAdapterDeviceStorage.selectCustomPrompt(0);
                        }
                    } else if (promptSoundFileInfo.getStoragePosition() == Protocol.FileListStorage.EXTERNAL.getValue()) { //SD卡
                        sdcardPromptSoundsList.add(0, promptSoundFileInfo);
                        // SD space drops by the file size. The label is rebuilt with the same GB
                        // and MB switch point used in initLayout.
                        promptSoundListPropertiesInfo.availableSdcardSpace -= promptSoundFileInfo.getSize();
                        if (promptSoundListPropertiesInfo.availableSdcardSpace > 1048576.0) { // 大于1GB显示 GB
                            binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_GB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024 / 1024));
                        } else {
                            binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_MB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024));
                        }
                        promptSoundsAdapterSdcard.notifyItemInserted(0);
                        if (promptSoundsAdapterSdcard.getAppliedPosition() != -1){
                            promptSoundsAdapterSdcard.setAppliedPosition(promptSoundsAdapterSdcard.getAppliedPosition() + 1);
                        }
                        updateUIAfterListChanged();
                        if (needApply) {
                            promptSoundsAdapterSdcard.selectCustomPrompt(0);
                        }
                    }
                }
            });
            // The dialog receives the linkage entry this screen edits, chosen in the usual object,
            // sensor, app-trigger order. With no entry set, none is passed.
            if (alarmActionLinkageConfigObjectInfo != null){
                addPromptSoundsDialog.setAlarmObjectInfo(alarmActionLinkageConfigObjectInfo);
            }else if (alarmActionLinkageConfigSensorInfo != null){
                addPromptSoundsDialog.setAlarmObjectInfo(alarmActionLinkageConfigSensorInfo);
            } else if (alarmActionLinkageConfigAppTrigInfo != null){
                addPromptSoundsDialog.setAlarmObjectInfo(alarmActionLinkageConfigAppTrigInfo);
            }
            addPromptSoundsDialog.show();
        }
    }


    /**
     * 删除后更新
     */
    private void updateAfterDelete() {
        // Runs on the UI thread after a successful delete. It removes the selected rows from both
        // lists, returns freed SD space, leaves delete mode and marks the applied row again. The
        // applied id is taken from the first custom entry, with the sensor entry checked before
        // the object entry.
        int appliedId = -1;
        if (alarmActionLinkageConfigSensorInfo != null && alarmActionLinkageConfigSensorInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE){
            appliedId = alarmActionLinkageConfigSensorInfo.getSoundId();
        } else if (alarmActionLinkageConfigObjectInfo != null && alarmActionLinkageConfigObjectInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE){
            appliedId = alarmActionLinkageConfigObjectInfo.getSoundId();
        } else if (alarmActionLinkageConfigAppTrigInfo != null && alarmActionLinkageConfigAppTrigInfo.getSoundType() == IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE){
            appliedId = alarmActionLinkageConfigAppTrigInfo.getSoundId();
        }
        boolean needReset = false;
        // needReset becomes true when the applied sound is found in a list, whether or not it is
        // deleted. initCurrentAppliedPromptSound(true) then marks it again if it survived, or
        // switches to the default option if it was removed.
        if (promptSoundsAdapterDeviceStorage != null) {  //设备内存中提示音
            List<Integer> selectedIdList = promptSoundsAdapterDeviceStorage.getSelectedIdListForDelete();
            for (Iterator<PromptSoundFileInfo> it = devicePromptSoundsList.iterator(); it.hasNext(); ) {
                PromptSoundFileInfo currentFileInfo = it.next();
                if (appliedId == currentFileInfo.getId()){
                    // The old position is cleared because removals shift row indexes. The correct
                    // index is recomputed afterwards by initCurrentAppliedPromptSound.
                    promptSoundsAdapterDeviceStorage.setAppliedPosition(-1);
                    needReset = true;
                }
                if (selectedIdList.contains(currentFileInfo.getId())) {
                    // Iterator.remove lets the list shrink during the loop without a
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
            promptSoundsAdapterDeviceStorage.notifyDataSetChanged();
            binding.promptSoundsLayout.tvDeviceStorage.setText(getString(R.string.available_device_sound_num, devicePromptSoundsList.size(), 3));
        }
        if (promptSoundsAdapterSdcard != null) {  //ｓｄ卡中的提示音
            // Sizes of the deleted SD files are summed and added back to the SD space. For
            // example, deleting files of 300 and 200 raises availableSdcardSpace by 500.
            int deletedAddSize = 0;
            List<Integer> selectedIdList = promptSoundsAdapterSdcard.getSelectedIdListForDelete();
            for (Iterator<PromptSoundFileInfo> it = sdcardPromptSoundsList.iterator(); it.hasNext(); ) {
                PromptSoundFileInfo currentFile = it.next();
                if (appliedId == currentFile.getId()){
                    promptSoundsAdapterSdcard.setAppliedPosition(-1);
                    needReset = true;
                }
                if (selectedIdList.contains(currentFile.getId())) {
                    deletedAddSize += currentFile.getSize();
                    it.remove();
                }
            }
            // The label below uses the updated total and the same GB and MB switch point as
            // initLayout.
            promptSoundListPropertiesInfo.availableSdcardSpace += deletedAddSize;
            if (promptSoundListPropertiesInfo.availableSdcardSpace > 1048576.0) { // 大于1GB显示 GB
                binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_GB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024 / 1024));
            } else {
                binding.promptSoundsLayout.tvSdcardStorage.setText(getString(R.string.available_sdcard_storage_MB, promptSoundListPropertiesInfo.availableSdcardSpace * 1.0 / 1024));
            }
            promptSoundsAdapterSdcard.notifyDataSetChanged();
        }
        // handleCancelEdit runs first so that initCurrentAppliedPromptSound acts last. If it falls
        // back to the default option and hides the edit button, handleCancelEdit cannot show that
        // button again afterwards.
        handleCancelEdit();
        // With needReset false, the call falls back to the default option only if both lists are
        // now empty.
        initCurrentAppliedPromptSound(needReset);
    }


    /**
     * Changes only what is on screen: the option marks, the whole custom list area and the edit
     * button. Selecting the default option here sends nothing to the device;
     * applyDefaultPromptSoundToDevice does that.
     */
    private void choosePromptSoundsType(int checkedItem, boolean chooseFirst) {
        if (checkedItem == R.id.cl_default_prompt_sounds) {
            binding.ivDefaultSelect.setVisibility(View.VISIBLE);
            binding.ivCustomSelect.setVisibility(View.GONE);
            binding.promptSoundsLayout.getRoot().setVisibility(View.GONE);
            binding.tvEdit.setVisibility(View.GONE);
        } else if (checkedItem == R.id.cl_custom_prompt_sounds) {
            binding.ivDefaultSelect.setVisibility(View.GONE);
            binding.ivCustomSelect.setVisibility(View.VISIBLE);
            binding.promptSoundsLayout.getRoot().setVisibility(View.VISIBLE);
            if (!devicePromptSoundsList.isEmpty() || !sdcardPromptSoundsList.isEmpty()){
                binding.tvEdit.setVisibility(View.VISIBLE);
                // Row 0 is chosen from the device list when it has rows, otherwise from the SD
                // list.
                if (chooseFirst) {
                    if(!devicePromptSoundsList.isEmpty()){
                        promptSoundsAdapterDeviceStorage.selectCustomPrompt(0);
                    }else{
                        promptSoundsAdapterSdcard.selectCustomPrompt(0);
                    }
                }
            }
        }
    }

    private void applyDefaultPromptSoundToDevice() {
        // Sets the linkage entry's type to default in place, then sends it with the matching
        // detect id on a new thread, because each setSound call returns its result directly. If
        // none of the three entries is set, no branch runs.
        DeviceConfigSettingActivity mActivity = ((DeviceConfigSettingActivity) mAttachActivity);
        // No cancel listener is passed. Each outcome handled in the branches below ends with a
        // dismissLoadingDialog call, either per result item or through postApplyDefaultFailed.
        mActivity.showLoadingDialog(false, "", null);
        if(alarmActionLinkageConfigObjectInfo != null){
            alarmActionLinkageConfigObjectInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_DEFAULT);
            // setSound takes a list, which here holds only this entry. The id list names the
            // detect object the sound applies to.
            List<AlarmActionLinkageConfigObjectInfo> list = new LinkedList<>();
            list.add(alarmActionLinkageConfigObjectInfo);
            List<Integer> objectIdList = new LinkedList<>();
            // Only the AlARM_HUMAN and AlARM_MOTION targets add an id. For any other target the id
            // list is sent empty.
            if (mPromptSoundTarget == PromptSoundTarget.AlARM_HUMAN){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN);
            }else if(mPromptSoundTarget == PromptSoundTarget.AlARM_MOTION){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread. Views are touched only inside the runOnUiThread
                    // blocks below.
                    AlarmActionLinkageConfigObjectSetting.ObjectReslut objectReslut = AlarmActionLinkageConfigObjectSetting.setSound(list, mActivity.mDeviceInfo, mActivity.mLoginHandle, objectIdList);
                    LogUtil.feedback().d(TAG, "设置默认提示音到设备 objectReslut=" + new Gson().toJson(objectReslut));
                    boolean handled = false;
                    // handled records whether any result item arrived. Each item posts its own UI
                    // update, so several items mean several toasts or dismiss calls.
                    if (objectReslut != null && objectReslut.getObj() != null){
                        for (AlarmActionLinkageConfigObjectSetting.ObjectReslut.Objs objs : objectReslut.getObj()){
                            handled = true;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code 1000 switches to the default option and clears the
                                    // applied mark in both lists. Any other code shows a failure
                                    // toast and leaves the options unchanged.
                                    if(objs.getCode() == 1000){
                                        choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
                                        if (promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getAppliedPosition() != -1){
                                            int lastApplied = promptSoundsAdapterSdcard.getAppliedPosition();
                                            promptSoundsAdapterSdcard.setAppliedPosition(-1);
                                            promptSoundsAdapterSdcard.notifyItemChanged(lastApplied);
                                        }
                                        if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getAppliedPosition() != -1){
                                            int lastApplied = promptSoundsAdapterDeviceStorage.getAppliedPosition();
                                            promptSoundsAdapterDeviceStorage.setAppliedPosition(-1);
                                            promptSoundsAdapterDeviceStorage.notifyItemChanged(lastApplied);
                                        }
                                    }else{
                                        mActivity.showToast(getString(R.string.apply_fail_please_check_network), 0);
                                    }
                                    mActivity.dismissLoadingDialog();
                                }
                            });
                        }
                    }
                    if (!handled) {
                        postApplyDefaultFailed(mActivity);
                    }
                }
            }).start();
        }else if(alarmActionLinkageConfigSensorInfo != null){
            alarmActionLinkageConfigSensorInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_DEFAULT);
            List<AlarmActionLinkageConfigSensorInfo> list = new LinkedList<>();
            list.add(alarmActionLinkageConfigSensorInfo);
            List<Integer> objectIdList = new LinkedList<>();
            if (mPromptSoundTarget == PromptSoundTarget.AlARM_PIR){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR);
            }else if (mPromptSoundTarget == PromptSoundTarget.AlARM_TEMPERATURE){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_TEMPERATURE);
            }else if (mPromptSoundTarget == PromptSoundTarget.AlARM_HUMIDITY){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_HUMIDITY);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The sensor call returns a plain Object. Its toString() is parsed as JSON,
                    // and each element of the sens array is read for its code.
                    Object result = AlarmActionLinkageConfigSensorSetting.setSound(list, mActivity.mDeviceInfo, mActivity.mLoginHandle, objectIdList);
                    LogUtil.feedback().d(TAG, "设置默认提示音到设备 result=" + new Gson().toJson(result));
                    if (result != null){
                        JSONArray sens;
                        try {
                            // If parsing or the sens lookup fails, the outer catch reports
                            // failure, so the loading dialog is still dismissed.
                            JSONObject alarmActoinLinkConfig = new JSONObject(result.toString());
                            sens = alarmActoinLinkConfig.getJSONArray("sens");
                            for (int i = 0; i < sens.length(); i++){
                                final JSONObject jsonObject = sens.getJSONObject(i);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A missing code field throws into the inner catch,
                                            // which still shows the failure toast and dismisses
                                            // the dialog.
                                            if(jsonObject.getInt("code") == 1000){
                                                choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
                                                if (promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getAppliedPosition() != -1){
                                                    int lastApplied = promptSoundsAdapterSdcard.getAppliedPosition();
                                                    promptSoundsAdapterSdcard.setAppliedPosition(-1);
                                                    promptSoundsAdapterSdcard.notifyItemChanged(lastApplied);
                                                }
                                                if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getAppliedPosition() != -1){
                                                    int lastApplied = promptSoundsAdapterDeviceStorage.getAppliedPosition();
                                                    promptSoundsAdapterDeviceStorage.setAppliedPosition(-1);
                                                    promptSoundsAdapterDeviceStorage.notifyItemChanged(lastApplied);
                                                }
                                            }else{
                                                mActivity.showToast(getString(R.string.apply_fail_please_check_network), 0);
                                            }
                                            mActivity.dismissLoadingDialog();
                                        } catch (JSONException e) {
                                            LogUtil.e(TAG, "applyDefaultPromptSoundToDevice alarmActionLinkageConfigSensorInfo != null  JSONException: " + e);
                                            mActivity.showToast(getString(R.string.apply_fail_please_check_network), 0);
                                            mActivity.dismissLoadingDialog();
                                        }
                                    }
                                });
                            }
                            // An empty sens array posts nothing in the loop above, so failure is
                            // reported here instead.
                            if (sens.length() == 0) {
                                postApplyDefaultFailed(mActivity);
                            }
                        } catch (JSONException e) {
                            LogUtil.e(TAG, "applyDefaultPromptSoundToDevice alarmActionLinkageConfigSensorInfo != null  JSONException: " + e);
                            postApplyDefaultFailed(mActivity);
                        }
                    } else {
                        postApplyDefaultFailed(mActivity);
                    }
                }
            }).start();
        }else if (alarmActionLinkageConfigAppTrigInfo != null){
            alarmActionLinkageConfigAppTrigInfo.setSoundType(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_DEFAULT);
            List<AlarmActionLinkageConfigAppTrigInfo> list = new LinkedList<>();
            list.add(alarmActionLinkageConfigAppTrigInfo);
            List<Integer> objectIdList = new LinkedList<>();
            // Only the ALARM_ACTIVE target adds the manual-alarm trigger id. Otherwise the id list
            // is sent empty.
            if (mPromptSoundTarget == PromptSoundTarget.ALARM_ACTIVE){
                objectIdList.add(IoTDevAbilityDefines._abl_detect_app_trig_id.ABL_DETECT_APP_TRIG_MANUAL_ALARM);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same flow as the object branch: handled marks that items arrived, and each
                    // item's code is checked on the UI thread.
                    AlarmActionLinkageConfigAppTrigSetting.AppResult appResult = AlarmActionLinkageConfigAppTrigSetting.setSound(list, mActivity.mDeviceInfo, mActivity.mLoginHandle, objectIdList);
                    LogUtils.d(TAG, new Object[]{" appResult=" + new Gson().toJson(appResult)});
                    LogUtils.d(TAG, new Object[]{"设置默认提示音到设备 appResult=" + new Gson().toJson(appResult)});
                    boolean handled = false;
                    // A null result or null app list leaves handled false and ends in
                    // postApplyDefaultFailed.
                    if (appResult != null && appResult.getApps() != null){
                        for (AlarmActionLinkageConfigAppTrigSetting.AppResult.Objs objs : appResult.getApps()){
                            handled = true;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(objs.getCode() == 1000){
                                        choosePromptSoundsType(R.id.cl_default_prompt_sounds, false);
                                        if (promptSoundsAdapterSdcard != null && promptSoundsAdapterSdcard.getAppliedPosition() != -1){
                                            int lastApplied = promptSoundsAdapterSdcard.getAppliedPosition();
                                            promptSoundsAdapterSdcard.setAppliedPosition(-1);
                                            promptSoundsAdapterSdcard.notifyItemChanged(lastApplied);
                                        }
                                        if (promptSoundsAdapterDeviceStorage != null && promptSoundsAdapterDeviceStorage.getAppliedPosition() != -1){
                                            int lastApplied = promptSoundsAdapterDeviceStorage.getAppliedPosition();
                                            promptSoundsAdapterDeviceStorage.setAppliedPosition(-1);
                                            promptSoundsAdapterDeviceStorage.notifyItemChanged(lastApplied);
                                        }
                                    }else{
                                        mActivity.showToast(getString(R.string.apply_fail_please_check_network), 0);
                                    }
                                    mActivity.dismissLoadingDialog();
                                }
                            });
                        }
                    }
                    if (!handled) {
                        postApplyDefaultFailed(mActivity);
                    }
                }
            }).start();
        }
    }


    private void postApplyDefaultFailed(DeviceConfigSettingActivity mActivity) {
        // Every caller runs on a background thread, while the toast and the dialog dismissal must
        // run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showToast(getString(R.string.apply_fail_please_check_network), 0);
                mActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks the device to stop the preview. Once it confirms, the row stored as the adapter's play
     * holder is reset. That holder is read when the callback fires, so it must still be non-null
     * then.
     */
    private void stopDevicePlayVideo(PromptSoundsAdapter promptSoundsAdapter) {
        ((DeviceConfigSettingActivity) mAttachActivity).doDeviceStopPromptSound(new DeviceConfigSettingActivity.onPromptSoundStopListener() {
            @Override
            public void onPromptSoundStop(boolean stopped) {
                LogUtil.feedback().d(TAG, "stopDevicePlayVideo  停止试听，设备执行是否成功=" + stopped);
                // The callback can arrive after the view is gone; onDestroyView itself calls this
                // method. Views are touched only while the fragment is added, has a view, and its
                // activity is neither finishing nor destroyed.
                if (isAdded() && getView() != null && mAttachActivity != null && !mAttachActivity.isFinishing() && !mAttachActivity.isDestroyed()) {
                    if(stopped){
                        promptSoundsAdapter.getPlayItemViewHolder().iv_stop_prompt_sound.setVisibility(View.GONE);
                        promptSoundsAdapter.getPlayItemViewHolder().iv_stop_prompt_sound.pause();
                        promptSoundsAdapter.getPlayItemViewHolder().iv_play_prompt_sound.setVisibility(View.VISIBLE);
                        // A null holder means no preview is playing. onDestroyView and the
                        // default-option click check for this before calling stop.
                        promptSoundsAdapter.setPlayItemViewHolder(null);
                    }else{
                        ((DeviceConfigSettingActivity) mAttachActivity).showToast(R.string.str_operation_failed);
                    }
                }
            }
        });
    }



}
