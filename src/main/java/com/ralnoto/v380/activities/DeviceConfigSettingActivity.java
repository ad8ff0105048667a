/*
 * doInOnCreateMethod reads the device info, login handle, setting type and login type from the
 * bundle, then branches once. Type 21 asks the server for a firmware upgrade and closes. Types 1
 * and 13 replace the list with an alarm page built from GlobalDefines.sDeviceConfigure, and type
 * 22 shows the share QR code. Type 4 hides everything but the password row. Otherwise, when a
 * device and login handle are present, the alarm linkage settings are read. Camera calls run on
 * new threads and return through runOnUiThread. Their results land in the public lists that pages
 * in the fragment container read. The sound-setting call counts code 1000 per entry as success;
 * the other calls that check a result count 256 (0x100).
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.sdk.objects.PromptSoundListPropertiesInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigAppTrigInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigAppTrigSetting;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigObjectInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigObjectSetting;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorInfo;
import com.ralnoto.sdk.setting.AlarmActionLinkageConfigSensorSetting;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.AlarmV3ConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceAlarmV3NewPlatformSetting;
import com.ralnoto.sdk.setting.DeviceFileSetting;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeviceConfigSettingBinding;
import com.ralnoto.v380.databinding.FragmentConfigDeviceAlarmSettingBinding;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.fragments.DeviceConfigSettingPirAbnormalFragment;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.QRCodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The camera's settings screen, by setting type: the alarm page (1, 13), the firmware upgrade
 * (21), the share QR code (22), the camera's password (4); the other types list the settings the
 * app holds for the camera (name, PIR alarm, firmware, password). It reads the camera's alarm
 * linkage settings and its custom prompt sounds and hosts the PIR pages in its container; the
 * pages change the settings through the members below, which talk to the camera.
 */
public class DeviceConfigSettingActivity extends BaseActivity<ActivityDeviceConfigSettingBinding> {
    private static final String TAG = "DeviceConfigSettingActivity";

    /**
     * Extra keys shared by the actionStart variants and doInOnCreateMethod; a key that was not
     * written reads back as 0 or null.
     */
    public static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    public static final String KEY_LOGIN_HANDLE = "KEY_LOGIN_HANDLE";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_ACTIVE_LOGIN = "KEY_ACTIVE_LOGIN";
    public static final String KEY_SETTING_TYPE = "KEY_SETTING_TYPE";
    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";

    /** Setting types besides the alarm, network and record ones the callers pass. */
    public static final int SETTING_TYPE_ALARM = 1;
    public static final int SETTING_TYPE_LAN_PASS = 4;
    public static final int SETTING_TYPE_ALARM_V3 = 13;
    /**
     * Type 20 has no branch of its own in doInOnCreateMethod, so it gets the settings list and the
     * linkage read.
     */
    public static final int SETTING_TYPE_LAN = 20;
    public static final int SETTING_TYPE_IOT_OTA = 21;
    public static final int SETTING_TYPE_SHARE_QR = 22;

    /** The firmware upgrade is given this long, in seconds, before the tips page gives up. */
    private static final int OTA_UPDATE_TIMEOUT = 300;

    /** The alarm whose prompt sound the prompt-sound page sets. */
    public enum PromptSoundTarget {
        AlARM_HUMAN, ALARM_CAR, ALARM_PET, AlARM_MOTION, AlARM_TEMPERATURE, AlARM_HUMIDITY, AlARM_PIR, ALARM_ACTIVE
    }

    /**
     * Callbacks the pages pass in. Each is called on the UI thread with the outcome of one camera
     * call.
     */
    public interface onPromptSoundApplyListener {
        void onPromptSoundApply(boolean applied);
    }

    public interface onPromptSoundPlayListener {
        void onPromptSoundPlay(boolean played);
    }

    public interface onPromptSoundStopListener {
        void onPromptSoundStop(boolean stopped);
    }

    /**
     * Public so the pages in the container can use the device and its login handle; each is null
     * when the bundle lacks it.
     */
    public DeviceInfo mDeviceInfo;
    public LoginHandle mLoginHandle;
    /**
     * mSettingType picks the branch in doInOnCreateMethod and, for type 13, the V3 save path;
     * mLoginType only reaches the password row on type 4.
     */
    private int mSettingType;
    private int mLoginType;
    /** The alarm page (types 1 and 13), and its alarm time: 0 all day, else the custom periods' count. */
    private FragmentConfigDeviceAlarmSettingBinding mAlarmBinding;
    /**
     * The selection the save button sends: 0 after tapping all-day, or the camera's count after
     * tapping custom.
     */
    private int mCustomAlarmTimeNumber;
    /** The custom periods the camera holds (its alarm time as the page read it). */
    private int mCameraAlarmTimeNumber;
    /**
     * Set by showShareQrPage; the save button reuses it, so the saved image is built from the same
     * text as the one shown.
     */
    private String mShareQrContent;

    /**
     * Filled on the UI thread by loadAlarmActionLinkageConfig. Each load clears them first, so a
     * reload never duplicates entries.
     */
    public List<AlarmActionLinkageConfigObjectInfo> mAlarmActionLinkageConfigObjectInfoList = new ArrayList<>();
    public List<AlarmActionLinkageConfigSensorInfo> mAlarmActionLinkageConfigSensorInfoList = new ArrayList<>();
    public List<AlarmActionLinkageConfigAppTrigInfo> mAlarmActionLinkageConfigAppTrigInfoList = new ArrayList<>();

    /** The custom prompt sounds kept in the camera's own storage and on its SD card. */
    public List<PromptSoundFileInfo> mDevicePromptSoundsList = new LinkedList<>();
    public List<PromptSoundFileInfo> mSdcardPromptSoundsList = new LinkedList<>();
    /**
     * Replaced each time startGetOnlineMusic finishes; null until the first read.
     */
    public PromptSoundListPropertiesInfo mPromptSoundListPropertiesInfo;
    /** Every custom prompt sound of the camera; null until they have been read. */
    public List<PromptSoundFileInfo> onlineMusicList;

    public static void actionStart(Context context, DeviceInfo deviceInfo, int position, int settingType, LoginHandle loginHandle) {
        // Without an active-login value the bundle gets 0 for it.
        actionStart(context, deviceInfo, position, 0, settingType, loginHandle);
    }

    public static void actionStart(Context context, DeviceInfo deviceInfo, int position, int activeLogin, int settingType, LoginHandle loginHandle) {
        Intent intent = new Intent(context, DeviceConfigSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEVICE_INFO, deviceInfo);
        bundle.putParcelable(KEY_LOGIN_HANDLE, loginHandle);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_ACTIVE_LOGIN, activeLogin);
        bundle.putInt(KEY_SETTING_TYPE, settingType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Unlike actionStart this writes the login type, which the password row passes on for type 4;
     * the active login is left unset.
     */
    public static void actionStartForSetLanPass(Context context, DeviceInfo deviceInfo, int position, int settingType, LoginHandle loginHandle, int loginType) {
        Intent intent = new Intent(context, DeviceConfigSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEVICE_INFO, deviceInfo);
        bundle.putParcelable(KEY_LOGIN_HANDLE, loginHandle);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SETTING_TYPE, settingType);
        bundle.putInt(KEY_LOGIN_TYPE, loginType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void actionStartForLan(Context context, int activeLogin, DeviceInfo deviceInfo, LoginHandle loginHandle, int position) {
        actionStart(context, deviceInfo, position, activeLogin, SETTING_TYPE_LAN, loginHandle);
    }

    public static void actionStartForIotOta(Context context, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        // Position 0 and type 21: the page asks for the upgrade at once and closes as soon as the
        // server answers.
        actionStart(context, deviceInfo, 0, SETTING_TYPE_IOT_OTA, loginHandle);
    }

    public static void actionStartForShareDeviceQr(Context context, DeviceInfo deviceInfo) {
        // No login handle is passed: the QR page needs only the device info.
        actionStart(context, deviceInfo, 0, SETTING_TYPE_SHARE_QR, null);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mDeviceInfo = bundle.getParcelable(KEY_DEVICE_INFO);
            mLoginHandle = bundle.getParcelable(KEY_LOGIN_HANDLE);
            // Missing values read as 0, which matches none of the setting types, so the last
            // branch runs.
            mSettingType = bundle.getInt(KEY_SETTING_TYPE, 0);
            mLoginType = bundle.getInt(KEY_LOGIN_TYPE, 0);
        }
        LogUtil.d(TAG, "doInOnCreateMethod settingType=" + mSettingType + ", deviceInfo=" + mDeviceInfo);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_device_setting);
        binding.llPirAbnormalAlarm.setVisibility(View.GONE);
        // While a page is on the back stack the top bar and settings list are hidden; popping the
        // last page shows them again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean pageShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
            binding.rlCommonTopBar.getRoot().setVisibility(pageShown ? View.GONE : View.VISIBLE);
            binding.llSettingMain.setVisibility(pageShown ? View.GONE : View.VISIBLE);
        });
        // The firmware row needs a device, because requestFirmwareUpgrade reads its id.
        binding.llFirmwareUpgrade.setVisibility(mDeviceInfo != null ? View.VISIBLE : View.GONE);
        String name = mDeviceInfo != null ? mDeviceInfo.getStrName() : "";
        // A device with a null or empty name shows its numeric id instead; with no device the
        // empty string is shown.
        binding.tvDeviceNickname.setText(mDeviceInfo != null && (name == null || name.isEmpty()) ? String.valueOf(mDeviceInfo.getnDevID()) : name);
        // Each matching branch returns. A type whose condition fails, such as the alarm types
        // without a fetched configuration, falls through to the linkage read.
        if (mSettingType == SETTING_TYPE_IOT_OTA && mDeviceInfo != null) {
            requestFirmwareUpgrade(true);
            return;
        }
        if ((mSettingType == SETTING_TYPE_ALARM || mSettingType == SETTING_TYPE_ALARM_V3) && GlobalDefines.sDeviceConfigure != null) {
            // Type 13 uses the V3 configuration; type 1 uses the older alarm configuration.
            showAlarmPage(mSettingType == SETTING_TYPE_ALARM_V3);
            return;
        }
        if (mSettingType == SETTING_TYPE_SHARE_QR && mDeviceInfo != null) {
            showShareQrPage();
            return;
        }
        if (mSettingType == SETTING_TYPE_LAN_PASS) {
            // the LAN password page: only the camera's password
            findViewById(R.id.ll_device_nickname).setVisibility(View.GONE);
            binding.llFirmwareUpgrade.setVisibility(View.GONE);
            return;
        }
        // The linkage read needs both the device and its login handle, since every setting call
        // below takes them.
        if (mDeviceInfo != null && mLoginHandle != null) {
            loadAlarmActionLinkageConfig();
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.ll_pir_abnormal_alarm, R.id.ll_firmware_upgrade, R.id.ll_device_nickname, R.id.tv_device_password,
                R.id.btn_save_share_qr_code};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.cl_all_day_alarm || id == R.id.cl_custom_alarm) {
            // Choosing custom restores the count the camera held and choosing all-day selects 0;
            // neither is sent until save.
            showAlarmTime(id == R.id.cl_all_day_alarm ? 0 : mCameraAlarmTimeNumber);
        } else if (id == R.id.btn_save) {
            saveAlarmSetting(mSettingType == SETTING_TYPE_ALARM_V3);
        } else if (id == R.id.btn_save_share_qr_code) {
            if (checkPermissionForSaveQRCode()) {
                // mShareQrContent is set only by showShareQrPage, so this save is meant for the
                // type 22 page.
                saveQrCode(2, String.valueOf(mDeviceInfo.getnDevID()), mShareQrContent);
            }
        } else if (id == R.id.ll_pir_abnormal_alarm) {
            // The PIR page replaces the container content and goes on the back stack. The listener
            // set in doInOnCreateMethod then hides the settings list.
            addFragmentToBackStack(DeviceConfigSettingPirAbnormalFragment.newInstance());
        } else if (id == R.id.ll_device_nickname && mDeviceInfo != null) {
            EditText input = new EditText(this);
            input.setText(binding.tvDeviceNickname.getText());
            // The typed name is trimmed before rename, which ignores an empty one.
            new AlertDialog.Builder(this).setTitle(R.string.str_device_nickname).setView(input)
                    .setNegativeButton(R.string.str_cancel, null)
                    .setPositiveButton(R.string.str_confirm, (dialog, which) -> rename(input.getText().toString().trim()))
                    .show();
        } else if (id == R.id.ll_firmware_upgrade) {
            requestFirmwareUpgrade(false);
        } else if (id == R.id.tv_device_password) {
            // Type 4 passes the login type it was started with; every other type passes 1.
            CommonModifyPwdActivity.actionStartByDevice(this, mDeviceInfo, false, mSettingType == SETTING_TYPE_LAN_PASS ? mLoginType : 1);
        }
    }

    /**
     * The alarm page, in the container in place of the settings list: alarm on/off, motion
     * detection, voice tip and alarm time from the fetched configuration (the V3 one holds the
     * alarm and motion event switches only).
     */
    private void showAlarmPage(boolean v3) {
        // The activity's own bar and list are hidden because the alarm page brings its own top
        // bar.
        binding.rlCommonTopBar.getRoot().setVisibility(View.GONE);
        binding.llSettingMain.setVisibility(View.GONE);
        mAlarmBinding = FragmentConfigDeviceAlarmSettingBinding.inflate(getLayoutInflater(), binding.flFragmentContainer, true);
        mAlarmBinding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_alarm_setting);
        // The alarm page's controls report to this activity's onClicked, which is why it handles
        // their ids even though bindClickId does not list them.
        mAlarmBinding.rlCommonTopBar.btnLeftCommonTopBar.setOnClickListener(this);
        mAlarmBinding.clAllDayAlarm.setOnClickListener(this);
        mAlarmBinding.clCustomAlarm.setOnClickListener(this);
        mAlarmBinding.btnSave.setOnClickListener(this);
        if (v3) {
            AlarmV3ConfigInfo info = GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo();
            mAlarmBinding.cbOpenAlarmSwitch.setChecked(info.getAlarmEventSwitch() == 1);
            mAlarmBinding.cbAlarmMotionDetection.setChecked(info.getAlarmEventAnymousObjectSwitch() == 1);
            // Motion detection is shown only when the camera supports that event; its checked
            // state is set either way.
            mAlarmBinding.cbAlarmMotionDetection.setVisibility(info.isSupportAnymousObject() ? View.VISIBLE : View.GONE);
            mAlarmBinding.cbAlarmTipVoice.setVisibility(View.GONE);
            mAlarmBinding.llAlarmTimeSetting.setVisibility(View.GONE);
        } else {
            AlarmConfigInfo info = GlobalDefines.sDeviceConfigure.getAlarmInfo();
            mAlarmBinding.cbOpenAlarmSwitch.setChecked(info.isbMainAlarmSwitch());
            mAlarmBinding.cbAlarmMotionDetection.setChecked(info.isbMotionAlarmSwitch());
            mAlarmBinding.cbAlarmTipVoice.setChecked(info.isbAlarmVoiceSwitch());
            mCameraAlarmTimeNumber = info.getCustomAlarmTimeNumber();
            // The custom option is shown only when the camera already holds custom periods; at 0
            // the page offers all day only.
            mAlarmBinding.clCustomAlarm.setVisibility(mCameraAlarmTimeNumber != 0 ? View.VISIBLE : View.GONE);
            showAlarmTime(mCameraAlarmTimeNumber);
        }
    }

    /**
     * 0 marks all day and any other count marks custom. INVISIBLE keeps each mark's space so the
     * rows do not shift.
     */
    private void showAlarmTime(int customAlarmTimeNumber) {
        mCustomAlarmTimeNumber = customAlarmTimeNumber;
        mAlarmBinding.ivAllDayAlarm.setVisibility(customAlarmTimeNumber == 0 ? View.VISIBLE : View.INVISIBLE);
        mAlarmBinding.ivCustomAlarm.setVisibility(customAlarmTimeNumber != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Sends the page's alarm settings to the camera; the kept configuration takes them once the camera did. */
    private void saveAlarmSetting(boolean v3) {
        // The switches and the selection are read on the UI thread before the worker starts, so
        // the worker never touches views.
        boolean on = mAlarmBinding.cbOpenAlarmSwitch.isChecked();
        boolean motion = mAlarmBinding.cbAlarmMotionDetection.isChecked();
        boolean voice = mAlarmBinding.cbAlarmTipVoice.isChecked();
        int customAlarmTimeNumber = mCustomAlarmTimeNumber;
        // The loading dialog is dismissed on the UI thread once the camera has answered.
        showLoadingDialog(false, "", null);
        new Thread(() -> {
            int result;
            if (v3) {
                // Works on a copy, so the kept V3 configuration changes only after the camera
                // accepted the switches.
                AlarmV3ConfigInfo info = new AlarmV3ConfigInfo(GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo());
                info.setAlarmEventSwitch(on ? 1 : 0);
                info.setAlarmEventAnymousObjectSwitch(motion ? 1 : 0);
                // 256 counts as success for both V3 calls and for the older setting call below.
                result = DeviceAlarmV3NewPlatformSetting.SetAlarmEventSwitch(info, mDeviceInfo, mLoginHandle);
                // The motion switch is sent only when the main switch succeeded and the camera
                // supports that event; its result then decides the outcome.
                if (result == 256 && info.isSupportAnymousObject()) {
                    result = DeviceAlarmV3NewPlatformSetting.setObjectAlarmEventSwitch(info, mDeviceInfo, mLoginHandle);
                }
                if (result == 256) {
                    GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo().update(info);
                }
            } else {
                AlarmConfigInfo kept = GlobalDefines.sDeviceConfigure.getAlarmInfo();
                // A fresh configuration takes the page's values plus the kept alarm area list, so
                // the camera gets its areas back together with the new switches.
                AlarmConfigInfo info = new AlarmConfigInfo();
                info.setbMainAlarmSwitch(on);
                info.setbMotionAlarmSwitch(motion);
                info.setbAlarmVoiceSwitch(voice);
                info.setCustomAlarmTimeNumber(customAlarmTimeNumber);
                info.setAlarmAreaList(kept.getAlarmAreaList());
                result = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, info, mLoginHandle).getnResult();
                // Only the four page values are written into the kept configuration, and only when
                // the camera returned 256.
                if (result == 256) {
                    kept.setbMainAlarmSwitch(on);
                    kept.setbMotionAlarmSwitch(motion);
                    kept.setbAlarmVoiceSwitch(voice);
                    kept.setCustomAlarmTimeNumber(customAlarmTimeNumber);
                }
            }
            LogUtil.d(TAG, "saveAlarmSetting v3=" + v3 + ", result=" + result);
            boolean saved = result == 256;
            runOnUiThread(() -> {
                dismissLoadingDialog();
                showToast(saved ? R.string.str_setting_success : R.string.apply_fail_please_check_network);
            });
        }).start();
    }

    /** The camera's share code (the one home's "Save QR code" saves) as a QR code, with its save. */
    private void showShareQrPage() {
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_share_by_qrcode);
        binding.llSettingMain.setVisibility(View.GONE);
        // The QR text combines the logged-in user id with the camera's id, user name and password.
        mShareQrContent = new ShareDeviceQrInfo(String.valueOf(GlobalDefines.sLoginUserId), mDeviceInfo.getnDevID(),
                mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword()).generateQrStr();
        ImageView qrCode = findViewById(R.id.iv_share_qr_code);
        qrCode.setImageBitmap(QRCodeUtils.generateShareQrCodeBitmap(this, String.valueOf(mDeviceInfo.getnDevID()), mShareQrContent));
        findViewById(R.id.ll_share_qr_code).setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server for the camera's firmware upgrade, then shows the upgrade page for that
     * request; with finishAfter this page closes once the request is answered.
     */
    private void requestFirmwareUpgrade(boolean finishAfter) {
        int deviceId = mDeviceInfo.getnDevID();
        // The request time is kept for the tips page, which receives it together with the camera
        // id and OTA_UPDATE_TIMEOUT.
        long requestTime = System.currentTimeMillis();
        showLoadingDialog(false, "", null);
        OkHttpUtil.requestFirmwareUpdate(deviceId, requestTime, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                LogUtil.e(TAG, "requestFirmwareUpdate onFailure e=" + e);
                runOnUiThread(() -> onFirmwareUpgradeRequested(false, deviceId, requestTime, finishAfter));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                boolean accepted = false;
                try {
                    // Counts as accepted only when the body parses as JSON with code 200. A
                    // missing body, another code or a parse error counts as refused, as does a
                    // network failure.
                    accepted = response.body() != null && new JSONObject(response.body().string()).optInt("code") == 200;
                } catch (JSONException | IOException e) {
                    LogUtil.e(TAG, "requestFirmwareUpdate e=" + e);
                }
                // Copied into a final local so the UI-thread lambda can capture it.
                boolean ok = accepted;
                runOnUiThread(() -> onFirmwareUpgradeRequested(ok, deviceId, requestTime, finishAfter));
            }
        });
    }

    private void onFirmwareUpgradeRequested(boolean accepted, int deviceId, long requestTime, boolean finishAfter) {
        // The answer can arrive after the page has closed; it is then dropped, with no dialog
        // change and no new screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        if (accepted) {
            DeviceUpdateTipsActivity2.actionStart(this, deviceId, true, requestTime, OTA_UPDATE_TIMEOUT);
        } else {
            showToast(R.string.str_operation_failed);
        }
        // For type 21 nothing else was shown, so the page closes whether the request was accepted
        // or not.
        if (finishAfter) {
            finish();
        }
    }

    /** Keeps the camera's new name and has the home screen save it on the server and show it. */
    private void rename(String nickname) {
        DeviceInfo renamed = mDeviceInfo.copyDeviceInfoWithoutImage();
        renamed.setStrName(nickname);
        // An empty name or a nonzero result from modifyDeviceFromManually stops here, with no
        // message and the page left open.
        if (nickname.isEmpty() || DeviceManager.getInstance().modifyDeviceFromManually(renamed) != 0) {
            return;
        }
        // The home screen is started with refresh extras for this single device, including its new
        // name, and this page then finishes.
        startActivity(new Intent(this, HomePageActivity.class)
                .putExtra("KEY_REFRESH_LIST", true)
                .putExtra("KEY_REFRESH_LIST_AFTER_MODIFY_DEVICE", true)
                .putExtra("KEY_PLATFORM_TYPE", mDeviceInfo.getPlatformType())
                .putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceInfo.getnDevID())
                .putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", mDeviceInfo.getStrUsername())
                .putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", mDeviceInfo.getStrPassword())
                .putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", nickname)
                .putExtra("KEY_REFRESH_LIST_DEVICE_MODEL", mDeviceInfo.getDeviceModel())
                .putExtra("KEY_REFRESH_LIST_GROUP_ID", mDeviceInfo.getnGroupId()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The PIR page handles back itself through backMethod; otherwise back pops a page, or
        // leaves when none is stacked.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (shown instanceof DeviceConfigSettingPirAbnormalFragment) {
            ((DeviceConfigSettingPirAbnormalFragment) shown).backMethod();
        } else {
            popFragment();
        }
    }

    /** Reads the camera's alarm linkage settings on a worker thread and shows the pages they allow. */
    private void loadAlarmActionLinkageConfig() {
        showLoadingDialog(true, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three reads run one after another on this thread; any of them may return
                // null, which is treated as empty.
                List<AlarmActionLinkageConfigObjectInfo> objectInfos = AlarmActionLinkageConfigObjectSetting.getAlarmActionLinkageConfigObjectInfo(mDeviceInfo, mLoginHandle);
                List<AlarmActionLinkageConfigSensorInfo> sensorInfos = AlarmActionLinkageConfigSensorSetting.getAlarmActionLinkageConfigSensorInfo(mDeviceInfo, mLoginHandle);
                List<AlarmActionLinkageConfigAppTrigInfo> appTrigInfos = AlarmActionLinkageConfigAppTrigSetting.getAlarmActionLinkageConfigAppTrigInfo(mDeviceInfo, mLoginHandle);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The results are dropped if the activity is finishing or destroyed by the
                        // time they arrive.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoadingDialog();
                        mAlarmActionLinkageConfigObjectInfoList.clear();
                        mAlarmActionLinkageConfigSensorInfoList.clear();
                        mAlarmActionLinkageConfigAppTrigInfoList.clear();
                        if (objectInfos != null) {
                            mAlarmActionLinkageConfigObjectInfoList.addAll(objectInfos);
                        }
                        if (sensorInfos != null) {
                            mAlarmActionLinkageConfigSensorInfoList.addAll(sensorInfos);
                        }
                        if (appTrigInfos != null) {
                            mAlarmActionLinkageConfigAppTrigInfoList.addAll(appTrigInfos);
                        }
                        boolean hasPir = false;
                        // The PIR row appears only when one of the read sensors has the PIR id.
                        for (AlarmActionLinkageConfigSensorInfo info : mAlarmActionLinkageConfigSensorInfoList) {
                            if (info.getId() == IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR) {
                                hasPir = true;
                            }
                        }
                        binding.llPirAbnormalAlarm.setVisibility(hasPir ? View.VISIBLE : View.GONE);
                        // Prompt sounds are read only for a camera with a PIR sensor that is not
                        // in LAN password mode.
                        if (hasPir && !mDeviceInfo.isLanPassMode()) {
                            startGetOnlineMusic(null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the custom prompt sounds from the camera's storage and SD card on a worker thread,
     * then runs onLoaded, if given, on the UI thread.
     */
    public void startGetOnlineMusic(Runnable onLoaded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The properties and both file lists are read in order on this thread before
                // anything reaches the UI.
                PromptSoundListPropertiesInfo propertiesInfo = DeviceFileSetting.getPromptSoundListProperties(mLoginHandle);
                List<PromptSoundFileInfo> deviceList = DeviceFileSetting.getPromptSoundFileList(mLoginHandle, Protocol.FileListStorage.INTERNAL);
                List<PromptSoundFileInfo> sdcardList = DeviceFileSetting.getPromptSoundFileList(mLoginHandle, Protocol.FileListStorage.EXTERNAL);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Old results are replaced only on the UI thread, where the pages read
                        // them.
                        mPromptSoundListPropertiesInfo = propertiesInfo;
                        mDevicePromptSoundsList.clear();
                        mSdcardPromptSoundsList.clear();
                        if (deviceList != null) {
                            mDevicePromptSoundsList.addAll(deviceList);
                        }
                        if (sdcardList != null) {
                            mSdcardPromptSoundsList.addAll(sdcardList);
                        }
                        // The combined list holds the internal sounds first, then the SD card
                        // ones, and is a new list each time.
                        List<PromptSoundFileInfo> all = new ArrayList<>(mDevicePromptSoundsList);
                        all.addAll(mSdcardPromptSoundsList);
                        onlineMusicList = all;
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    }
                });
            }
        }).start();
    }

    public void addFragmentToBackStack(Fragment fragment) {
        // Each page replaces the container content and is pushed on the back stack, so back
        // returns to the previous page. commitAllowingStateLoss lets the change go through even
        // after the activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void popFragment() {
        // With no page stacked, back leaves the activity. This calls super so it does not re-enter
        // this class's onBackPressed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /** True when the overall alarm switch must change to match the event switches of info. */
    public boolean checkAlarmEventSwitch(AlarmV3ConfigInfo info) {
        // The overall switch should be 1 when the PIR or any other event is on; e.g. all events
        // off with the overall switch at 1 gives 0 != 1, so true.
        int eventSwitch = (checkOtherAlarmEventSwitch(info) || info.getAlarmEventPirSwitch() == 1) ? 1 : 0;
        return eventSwitch != info.getAlarmEventSwitch();
    }

    /** True when any alarm event other than the PIR one is switched on. */
    public boolean checkOtherAlarmEventSwitch(AlarmV3ConfigInfo info) {
        // Five event switches count here; the PIR one is added only by checkAlarmEventSwitch.
        return info.getAlarmEventHumanObjectSwitch() == 1 || info.getAlarmEventAnymousObjectSwitch() == 1
                || info.getAlarmEventTemperatureSwitch() == 1 || info.getAlarmEventHumidSwitch() == 1
                || info.getAlarmEventCrySoundSwitch() == 1;
    }

    /**
     * Sends the sound set in configInfo (an object, sensor or app-trigger linkage setting) to the
     * camera on a worker thread; the listener hears on the UI thread whether it took it (code
     * 1000).
     */
    public void doApplyPromptSound(Object configInfo, onPromptSoundApplyListener listener) {
        // The loading dialog stays up until the camera answers and is dismissed on the UI thread
        // before the listener runs.
        showLoadingDialog(false, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean applied = false;
                try {
                    // Each linkage type is sent as a one-entry list with its own id. applied is
                    // true only when the reply has entries and every entry has code 1000.
                    if (configInfo instanceof AlarmActionLinkageConfigObjectInfo) {
                        AlarmActionLinkageConfigObjectInfo info = (AlarmActionLinkageConfigObjectInfo) configInfo;
                        List<AlarmActionLinkageConfigObjectInfo> list = new LinkedList<>();
                        list.add(info);
                        List<Integer> ids = new LinkedList<>();
                        ids.add(info.getId());
                        AlarmActionLinkageConfigObjectSetting.ObjectReslut result = AlarmActionLinkageConfigObjectSetting.setSound(list, mDeviceInfo, mLoginHandle, ids);
                        if (result != null && result.getObj() != null) {
                            // An empty reply counts as failure: applied starts false and the loop
                            // has nothing to combine.
                            applied = !result.getObj().isEmpty();
                            for (AlarmActionLinkageConfigObjectSetting.ObjectReslut.Objs objs : result.getObj()) {
                                applied &= objs.getCode() == 1000;
                            }
                        }
                    } else if (configInfo instanceof AlarmActionLinkageConfigSensorInfo) {
                        AlarmActionLinkageConfigSensorInfo info = (AlarmActionLinkageConfigSensorInfo) configInfo;
                        List<AlarmActionLinkageConfigSensorInfo> list = new LinkedList<>();
                        list.add(info);
                        List<Integer> ids = new LinkedList<>();
                        ids.add(info.getId());
                        Object result = AlarmActionLinkageConfigSensorSetting.setSound(list, mDeviceInfo, mLoginHandle, ids);
                        if (result != null) {
                            // The sensor reply is parsed from its string form as JSON. A missing
                            // sens array or code throws, and the catch counts that as failure.
                            JSONArray sens = new JSONObject(result.toString()).getJSONArray("sens");
                            applied = sens.length() > 0;
                            for (int i = 0; i < sens.length(); i++) {
                                applied &= sens.getJSONObject(i).getInt("code") == 1000;
                            }
                        }
                    } else if (configInfo instanceof AlarmActionLinkageConfigAppTrigInfo) {
                        AlarmActionLinkageConfigAppTrigInfo info = (AlarmActionLinkageConfigAppTrigInfo) configInfo;
                        List<AlarmActionLinkageConfigAppTrigInfo> list = new LinkedList<>();
                        list.add(info);
                        List<Integer> ids = new LinkedList<>();
                        ids.add(info.getId());
                        AlarmActionLinkageConfigAppTrigSetting.AppResult result = AlarmActionLinkageConfigAppTrigSetting.setSound(list, mDeviceInfo, mLoginHandle, ids);
                        if (result != null && result.getApps() != null) {
                            applied = !result.getApps().isEmpty();
                            for (AlarmActionLinkageConfigAppTrigSetting.AppResult.Objs objs : result.getApps()) {
                                applied &= objs.getCode() == 1000;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including JSON errors, reports failure instead of ending the
                    // thread.
                    LogUtil.e(TAG, "doApplyPromptSound e=" + e);
                    applied = false;
                }
                final boolean finalApplied = applied;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Failure shows the network message here; the listener is called with the
                        // result either way.
                        if (!finalApplied) {
                            showToast(getString(R.string.apply_fail_please_check_network), 0);
                        }
                        listener.onPromptSoundApply(finalApplied);
                    }
                });
            }
        }).start();
    }

    /** Asks the camera to play the sound with this id (of soundType) once, as a preview. */
    public void doDevicePlayPromptSound(int soundId, int soundType, onPromptSoundPlayListener listener) {
        // Unlike apply, play and stop show no dialog and no message; only the listener hears the
        // outcome, as true for 256.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = DeviceFileSetting.playPromptSound(mLoginHandle, soundType, soundId);
                LogUtil.d(TAG, "doDevicePlayPromptSound soundId=" + soundId + ", result=" + result);
                runOnUiThread(() -> listener.onPromptSoundPlay(result == 256));
            }
        }).start();
    }

    /** Asks the camera to stop the preview it is playing. */
    public void doDeviceStopPromptSound(onPromptSoundStopListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = DeviceFileSetting.stopPromptSound(mLoginHandle);
                LogUtil.d(TAG, "doDeviceStopPromptSound result=" + result);
                runOnUiThread(() -> listener.onPromptSoundStop(result == 256));
            }
        }).start();
    }

    /**
     * Deletes the sounds named in idList (entries of "id" and "stor") from the camera; blocks, so
     * it is called off the UI thread. Returns 0x100 when the camera deleted them.
     */
    public int doDeletePromptSounds(JSONArray idList) {
        int result = DeviceFileSetting.deletePromptSoundFiles(mLoginHandle, idList);
        // A successful delete clears onlineMusicList, so it reads as null until
        // startGetOnlineMusic loads the sounds again.
        if (result == 0x100) {
            onlineMusicList = null;
        }
        return result;
    }
}
