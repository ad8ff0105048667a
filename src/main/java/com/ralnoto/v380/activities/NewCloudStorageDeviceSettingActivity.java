/*
 * Shows and edits one device's cloud recording options: all-day upload on or off, recording
 * resolution and AI SMS, starting from the bind info passed in the launch intent. initView chooses
 * which sections to show from the bind info's device type and the event type.
 * refreshDeviceSettingStatus then copies the bind info into three working fields and into the
 * widgets. Each user change updates a working field and calls startModifyDeviceSetting, which
 * posts all three values over OkHttp and reports back as message 11002 to handleMessage. On
 * success the working values are written into the bind info, which holds the last confirmed state;
 * on failure, cancel or no network the widgets are reset from it.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityNewCloudStorageDeviceSettingBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.NewCloudStoragePlanInfoJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.CustomViewUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCloudStorageDeviceSettingActivity extends BaseActivity<ActivityNewCloudStorageDeviceSettingBinding> {

    private static final String TAG = "NewCloudStorageDeviceSettingActivity";
    /**
     * Minimum gap handed to CanClickUtil.isCanClick by both the click handler and the low-power
     * tips link, so repeated taps inside it are dropped.
     */
    private static final int CLICK_TIME_INTERVAL = 500;
    /**
     * Intent extra keys: actionStart writes them and doInOnCreateMethod reads them back, so each
     * key must be written and read with the same type.
     */
    private static final String KEY_LOGIN_HANDLE = "KEY_LOGIN_HANDLE";
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_EVENT_TYPE = "KEY_EVENT_TYPE";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_BIND_INFO = "KEY_BIND_INFO";

    /**
     * 设备信息
     */
    public DeviceInfo mDeviceInfo;
    /**
     * 登录句柄
     */
    public LoginHandle mLoginHandle;

    private int mEventType; // 事件类型 1:事件录影, 2:全天录影
    /**
     * Id used to look the device up through DeviceManager and sent as the target of the setting
     * request; it is 0 when the extra is absent.
     */
    private int mDeviceID;
    private NewCloudStoragePlanInfoJsonParse.Data.BindInfo mBindInfo; // 设备当前绑定信息
    private int mCurrentLongOff; // 当前录影状态 20：关闭  40：全天录影
    private int mCurrentRecordResolution; // 当前录影分辨率 10：标清 20：高清
    private int mCurrentBrain; // 当前 AI 短信 10：关闭 20：打开 30：不支持 AI 短信
    /**
     * Set only from the device ability at creation; when true the record-setting row follows the
     * all-day switch, otherwise that row stays hidden.
     */
    private boolean mIsLongPowerAovDevice = false;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // mBindInfo stays null when the extra is missing, and initView then hides the whole
        // settings area.
        if (intent != null) {
            mDeviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
            mLoginHandle = intent.getParcelableExtra(KEY_LOGIN_HANDLE);
            // A missing event type falls back to 1, the event recording layout.
            mEventType = intent.getIntExtra(KEY_EVENT_TYPE, 1);
            mDeviceID = intent.getIntExtra(KEY_DEVICE_ID, 0);
            mBindInfo = (NewCloudStoragePlanInfoJsonParse.Data.BindInfo) intent.getSerializableExtra(KEY_BIND_INFO);
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                mIsLongPowerAovDevice = mDeviceInfo.getDevAbility().isLongPowerAOVRecDevice();
            }
        }
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        initView();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.tv_go_to_setting,
                R.id.ll_sd_setting_layout,
                R.id.ll_hd_setting_layout,
                R.id.cl_record_setting
        };
    }

    @Override
    protected void onClicked(View v) {
        // Throttles every click, including back, before it is dispatched by view id.
        if (!CanClickUtil.isCanClick(CLICK_TIME_INTERVAL)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (viewId == R.id.tv_go_to_setting) {
            // The device is reloaded from the database by id instead of using mDeviceInfo; nothing
            // happens if it is not found.
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
            if (deviceInfo != null) {
                startGoToDeviceSettingPage(deviceInfo, 1, this);
            }
        } else if (viewId == R.id.ll_sd_setting_layout) {
            // 选择 sd 录影
            if (mCurrentRecordResolution != 10) {
                // Acts only when the choice changes: with the current value 20, tapping SD sets
                // 10, swaps the check marks and sends a request carrying 10 plus the unchanged
                // long-off and brain values; tapping SD again does nothing.
                mCurrentRecordResolution = 10;
                binding.ivSd.setVisibility(View.VISIBLE);
                binding.ivHd.setVisibility(View.INVISIBLE);
                startModifyDeviceSetting();
            }
        } else if (viewId == R.id.ll_hd_setting_layout) {
            // 选择 hd 录影
            if (mCurrentRecordResolution != 20) {
                mCurrentRecordResolution = 20;
                binding.ivSd.setVisibility(View.INVISIBLE);
                binding.ivHd.setVisibility(View.VISIBLE);
                startModifyDeviceSetting();
            }
        } else if (viewId == R.id.cl_record_setting) {
            LogUtil.d(TAG, "gotoDeviceSettingActivity() called with: mDeviceInfo = [" + mDeviceInfo + "], mLoginHandle = [" + mLoginHandle + "]");
            DeviceConfigSettingActivity.actionStart(this, mDeviceInfo, -1, 1, 6, mLoginHandle);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        LogUtil.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
        int what = msg.what;
        switch (what) {
            // Carries a setting type, device info and login handle in its bundle, with arg1 10000
            // as success; setting type 1 stops here, and any other type opens
            // DeviceConfigSettingActivity only when GlobalDefines.sDeviceConfigure is set.
            case 10179 -> {
                binding.llEventRecordingTipsLayout.setVisibility(View.GONE);
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundleInfo = msg.getData();
                    if (null != bundleInfo) {
                        int nSettingType = bundleInfo.getInt("KEY_LOGIN_SETTING_TYPE");
                        DeviceInfo deviceInfo = bundleInfo.getParcelable("KEY_LOGIN_DEVICE_INFO");
                        LoginHandle loginHandle = bundleInfo.getParcelable("KEY_LOGIN_HANDLE");
                        if (nSettingType == 1) {
                            return;
                        } else {
                            if (GlobalDefines.sDeviceConfigure != null) {
                                DeviceConfigSettingActivity.actionStart(this, deviceInfo, 0, nSettingType, loginHandle);
                            }
                        }

                    }
                } else {
                    showToast(R.string.str_no_network, 0);
                }
            }
            // Result of startModifyDeviceSetting: arg1 10000 is success, and 10001 is failure with
            // the server error code or -1 in arg2.
            case 11002 -> {
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    // Writing the working values into mBindInfo makes them the state that later
                    // refreshes, cancels and failures fall back to; it also raises
                    // GlobalDefines.sIsNeedRefreshNewCloudStorageData.
                    GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                    mBindInfo.setLongOff(mCurrentLongOff);
                    mBindInfo.setRecordResolution(mCurrentRecordResolution);
                    mBindInfo.setBrain(mCurrentBrain);
                } else {
                    // Error code 401 goes to handleToken401 without resetting the widgets; other
                    // failures show a toast and roll the widgets back to mBindInfo.
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getResources().getString(R.string.str_no_network), Toast.LENGTH_SHORT);
                        refreshDeviceSettingStatus();
                    }
                }

            }
        }
    }

    /**
     * Returns without starting anything when context is null.
     */
    public static void actionStart(Context context, LoginHandle loginHandle, DeviceInfo deviceInfo, int deviceId, int eventType, NewCloudStoragePlanInfoJsonParse.Data.BindInfo bindInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewCloudStorageDeviceSettingActivity.class);
        // The cast selects the Parcelable overload of putExtra; bindInfo is read back with
        // getSerializableExtra, so it travels as a Serializable.
        intent.putExtra(KEY_LOGIN_HANDLE, (Parcelable) loginHandle);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        intent.putExtra(KEY_EVENT_TYPE, eventType);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_BIND_INFO, bindInfo);
        context.startActivity(intent);
    }

    private void initView() {
        binding.rlTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.str_cloud_storage_setting)); // 云录影配置

        if (mBindInfo != null) {
            binding.svSettingLayout.setVisibility(View.VISIBLE);
            int deviceType = mBindInfo.getDeviceType();
            // Device type 20 gets the low-power tips with a tappable working-mode span and the
            // resolution row; 30 hides both; any other type shows only the resolution row.
            if (deviceType == 20) {
                // 低功耗设备
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getResources().getString(R.string.str_new_cloud_storage_low_power_device_tips));
                // The span handler throttles on its own and passes 0 as the page argument, where
                // the top-level go-to-setting click passes 1.
                CustomViewUtil.setPortionClickText(this, builder, getResources().getString(R.string.str_new_cloud_storage_low_power_device_tips_working_mode), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (!CanClickUtil.isCanClick(CLICK_TIME_INTERVAL)) {
                            return;
                        }
                        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
                        if (deviceInfo != null) {
                            startGoToDeviceSettingPage(deviceInfo, 0, NewCloudStorageDeviceSettingActivity.this);
                        }
                    }
                });
                // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
                // highlight color hides the press highlight on the text.
                binding.tvLowPowerDeviceTips.setMovementMethod(LinkMovementMethod.getInstance());
                binding.tvLowPowerDeviceTips.setText(builder);
                binding.tvLowPowerDeviceTips.setHighlightColor(getResources().getColor(R.color.color_invariant_00000000));
                binding.llLowPowerDeviceTips.setVisibility(View.VISIBLE);
                binding.llRecordingResolutionSettingLayout.setVisibility(View.VISIBLE);
            } else {
                if (deviceType == 30) {
                    // 不显示录影分辨率设置
                    binding.llLowPowerDeviceTips.setVisibility(View.GONE);
                    binding.llRecordingResolutionSettingLayout.setVisibility(View.GONE);
                } else {
                    // 常电设备
                    binding.llLowPowerDeviceTips.setVisibility(View.GONE);
                    binding.llRecordingResolutionSettingLayout.setVisibility(View.VISIBLE);
                }
            }
            if (mEventType == 1) {
                // 事件录影
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
                // When not oversea, an older-platform pano bulb hides the tips layout; otherwise
                // event type 1 shows the event recording title, tips and go-to-setting link.
                if (!GlobalConfiguration.sIsOversea && deviceInfo != null && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isPanoBulb()) {
                    // 国内旧平台的全景灵球不显示事件录影提示
                    binding.llEventRecordingTipsLayout.setVisibility(View.GONE);
                } else {
                    binding.tvEventTypeTitle.setText(getResources().getString(R.string.str_event_recording_setting)); // 事件录影设置
                    binding.tvRecordingTips.setText(getResources().getString(R.string.str_event_recording_tips_low_power));
                    binding.tvGoToSetting.setVisibility(View.VISIBLE);
                }
            } else if (mEventType == 2) {
                // 全天录影
                binding.tvEventTypeTitle.setText(getResources().getString(R.string.str_all_day_recording_setting)); // 全天录影设置
                binding.tvRecordingTips.setText(getResources().getString(R.string.str_all_day_recording_tips));
                binding.tvGoToSetting.setVisibility(View.GONE);
            }

            // Fills the widgets from mBindInfo before the listeners below are attached, so the
            // initial state sends no request.
            refreshDeviceSettingStatus();

            LogUtil.d(TAG, "initView deviceType = " + deviceType
                            + "\nmEventType = " + mEventType
                            + "\nmCurrentLongOff = " + mCurrentLongOff
                            + "\nmCurrentRecordResolution = " + mCurrentRecordResolution

            );
            // The isEnabled check works because refreshDeviceSettingStatus disables the switch
            // while setting it. Only user toggles therefore set mCurrentLongOff (40 on, 20 off)
            // and send a request, while the record-setting row visibility is updated on every
            // change.
            binding.cbUploadRecordingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtil.d(TAG, "upload recording onCheckedChanged isChecked = " + isChecked + "\nmCurrentLongOff = " + mCurrentLongOff);
                    if (binding.cbUploadRecordingSwitch.isEnabled()) {
                        mCurrentLongOff = isChecked ? 40 : 20;
                        startModifyDeviceSetting();
                    }
                    if (mIsLongPowerAovDevice) {
                        binding.clRecordSetting.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    } else {
                        binding.clRecordSetting.setVisibility(View.GONE);
                    }
                }
            });
            // Same guard as the upload switch: a user toggle maps to brain 20 when on or 10 when
            // off and sends a request.
            binding.cbAiSmsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtil.d(TAG, "AI sms onCheckedChanged isChecked = " + isChecked + "\nmCurrentBrain = " + mCurrentBrain);
                    if (binding.cbAiSmsSwitch.isEnabled()) {
                        mCurrentBrain = isChecked ? 20 : 10;
                        startModifyDeviceSetting();
                    }

                }
            });
        } else {
            // 没有绑定信息
            binding.llLowPowerDeviceTips.setVisibility(View.GONE);
            binding.svSettingLayout.setVisibility(View.GONE);
        }
    }

    private void refreshDeviceSettingStatus() {
        // Overwrites any unconfirmed edits with the last confirmed values from mBindInfo; it runs
        // at startup, on cancel, on a non-401 failure and when there is no network.
        mCurrentLongOff = mBindInfo.getLongOff();
        mCurrentRecordResolution = mBindInfo.getRecordResolution();
        mCurrentBrain = mBindInfo.getBrain();
        LogUtil.d(TAG, "refreshDeviceSettingStatus "
                + "\nmCurrentLongOff = " + mCurrentLongOff
                + "\nmCurrentRecordResolution = " + mCurrentRecordResolution
                + "\nmCurrentBrain = " + mCurrentBrain
        );

        // 全天录影
        binding.cbUploadRecordingSwitch.setEnabled(false);
        binding.cbUploadRecordingSwitch.setChecked(mCurrentLongOff == 40);
        binding.cbUploadRecordingSwitch.setEnabled(true);
        if (mIsLongPowerAovDevice) {
            binding.clRecordSetting.setVisibility(mCurrentLongOff == 40 ? View.VISIBLE : View.GONE);
        } else {
            binding.clRecordSetting.setVisibility(View.GONE);
        }

        // 录影分辨率
        binding.ivSd.setVisibility(mCurrentRecordResolution == 10 ? View.VISIBLE : View.GONE);
        binding.ivHd.setVisibility(mCurrentRecordResolution == 20 ? View.VISIBLE : View.GONE);

        // AI 短信
        if (mCurrentBrain == 30) {
            binding.llAiSmsSettingLayout.setVisibility(View.GONE);
        } else {
            binding.llAiSmsSettingLayout.setVisibility(View.VISIBLE);
            binding.cbAiSmsSwitch.setEnabled(false);
            binding.cbAiSmsSwitch.setChecked(mCurrentBrain == 20);
            binding.cbAiSmsSwitch.setEnabled(true);
        }
    }

    private void startModifyDeviceSetting() {
        LogUtil.d(TAG, "startModifyDeviceSetting "
                + "\nmCurrentLongOff = " + mCurrentLongOff
                + "\nmCurrentRecordResolution = " + mCurrentRecordResolution
        );
        // Without network the request is skipped and the widgets are reset, so they never keep
        // showing an unsaved choice.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog cancels the pending request and rolls the widgets
            // back; the callbacks then stay quiet on the paths that check isCanceled.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelSetNewCloudStorageDeviceStatus();
                    refreshDeviceSettingStatus();
                }
            });
            // All three working values are always sent together, so changing one setting resends
            // the other two unchanged.
            OkHttpUtil.setNewCloudStorageDeviceStatus(mDeviceID, mCurrentLongOff, mCurrentRecordResolution, mCurrentBrain, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.e(TAG, "setNewCloudStorageDeviceStatus onFailure exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    LogUtil.d(TAG, "setNewCloudStorageDeviceStatus onResponse");
                    if (response.isSuccessful()) {
                        // The body is read once into a string; a missing or empty body, or a
                        // cancelled call, skips parsing.
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.d(TAG, "setNewCloudStorageDeviceStatus onResponse responseData: " + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                // Success needs both result and error_code to be 0; otherwise
                                // error_code goes into arg2 so handleMessage can spot 401. A
                                // missing key throws JSONException and is reported as -1.
                                if ((result == 0) && (errorCode == 0)) {
                                    sendMsg(11002, 10000, errorCode);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                LogUtil.e(TAG, "setNewCloudStorageDeviceStatus onResponse catch exception: " + e.toString());
                                sendFailureMsg(-1);
                            }

                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "setNewCloudStorageDeviceStatus onResponse failure");
                        // Closes the unsuccessful response, whose body is not read on this path.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Every failure from this callback is sent as message 11002 with arg1 10001, the
                // value handleMessage treats as not successful.
                private void sendFailureMsg(int msgArg2) {
                    sendMsg(11002, 10001, msgArg2);
                }
            });
        } else {
            refreshDeviceSettingStatus();
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }
}
