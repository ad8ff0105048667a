package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.databinding.DialogAddPromptSoundsBinding;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.RemoteConfigUtils;

import java.io.File;

/**
 * Adds a custom prompt sound to the camera: the user names it, records it (held in
 * RECORD_FILE_NAME in the cache folder), picks the camera's storage or its SD card and saves;
 * the recording is then sent to the camera. The stored name starts with the storage's value as
 * a mark character, which the lists leave out when they show it. Once the camera keeps the
 * sound the listener gets it, and whether it is to be applied at once.
 */
public class AddPromptSoundsDialog extends Dialog {
    private static final String TAG = "AddPromptSoundsDialog";
    public static final String RECORD_FILE_NAME = "prompt_sound_record.mp3";

    private final DeviceConfigSettingActivity mActivity;
    private final boolean mApplyByDefault;
    private final onPromptSoundSaveListener mListener;
    private DialogAddPromptSoundsBinding binding;
    private Object mAlarmObjectInfo;
    private MediaRecorder mMediaRecorder;
    private boolean mIsRecording;

    public interface onPromptSoundSaveListener {
        void onPromptSoundSave(PromptSoundFileInfo promptSoundFileInfo, boolean needApply);
    }

    public AddPromptSoundsDialog(@NonNull Context context, boolean applyByDefault, onPromptSoundSaveListener listener) {
        super(context);
        mActivity = (DeviceConfigSettingActivity) context;
        mApplyByDefault = applyByDefault;
        mListener = listener;
    }

    /** The alarm linkage setting (object, sensor or app trigger) the new sound is meant for. */
    public void setAlarmObjectInfo(Object alarmObjectInfo) {
        mAlarmObjectInfo = alarmObjectInfo;
    }

    public static File getRecordFile(Context context) {
        return new File(context.getCacheDir(), RECORD_FILE_NAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogAddPromptSoundsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.cbApplyNow.setChecked(mApplyByDefault);
        boolean hasSdcard = mActivity.mPromptSoundListPropertiesInfo != null
                && mActivity.mPromptSoundListPropertiesInfo.availableSdcardSpace >= 0;
        binding.rbtnStorageSdcard.setEnabled(hasSdcard);
        binding.radioGroupStorage.check(R.id.rbtn_storage_device);
        binding.btnRecordPromptSound.setOnClickListener(v -> {
            if (mIsRecording) {
                stopRecord();
            } else if (mActivity.checkPermissionForRecordCustomPromptSound()) {
                startRecord();
            }
        });
        binding.tvAddPromptSoundsCancel.setOnClickListener(v -> dismiss());
        binding.tvAddPromptSoundsSave.setOnClickListener(v -> save());
        setOnDismissListener(dialog -> {
            if (mIsRecording) {
                stopRecord();
            }
        });
    }

    private void startRecord() {
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(getRecordFile(getContext()).getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mIsRecording = true;
            binding.btnRecordPromptSound.setText(R.string.str_stop_record_prompt_sound);
        } catch (Exception e) {
            LogUtil.e(TAG, "startRecord e=" + e);
            releaseRecorder();
            mActivity.showToast(R.string.str_operation_failed);
        }
    }

    private void stopRecord() {
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
            LogUtil.e(TAG, "stopRecord e=" + e);
        }
        releaseRecorder();
        binding.btnRecordPromptSound.setText(R.string.str_record_prompt_sound);
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mIsRecording = false;
    }

    private void save() {
        String name = binding.etPromptSoundName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mActivity.showToast(R.string.str_prompt_sound_name_empty);
            return;
        }
        File file = getRecordFile(getContext());
        if (mIsRecording) {
            stopRecord();
        }
        if (!file.exists() || file.length() == 0) {
            mActivity.showToast(R.string.str_prompt_sound_not_recorded);
            return;
        }
        final Protocol.FileListStorage storage = binding.radioGroupStorage.getCheckedRadioButtonId() == R.id.rbtn_storage_sdcard
                ? Protocol.FileListStorage.EXTERNAL : Protocol.FileListStorage.INTERNAL;
        final String storedName = storage.getValue() + name;
        final boolean needApply = binding.cbApplyNow.isChecked();
        final long size = file.length();
        LogUtil.d(TAG, "save name=" + storedName + ", storage=" + storage + ", alarm=" + mAlarmObjectInfo);
        mActivity.showLoadingDialog(false, "", null);
        RemoteConfigUtils.StartSendCustomAlarmAudioNewPlatform(mActivity.mLoginHandle, storedName, storage, file.getAbsolutePath(),
                new RemoteConfigUtils.OnResponseCallBack() {
                    @Override
                    public void onResponse(int code, int error) {
                        mActivity.runOnUiThread(() -> {
                            mActivity.dismissLoadingDialog();
                            if (error == 0) {
                                PromptSoundFileInfo info = new PromptSoundFileInfo();
                                info.setId(code);
                                info.setName(storedName);
                                info.setSize((int) size);
                                info.setStoragePosition(storage.getValue());
                                mActivity.onlineMusicList = null;
                                dismiss();
                                mListener.onPromptSoundSave(info, needApply);
                            } else {
                                mActivity.showToast(R.string.upload_fail_pls_try_again);
                            }
                        });
                    }
                });
    }
}
