/*
 * Lets the user type a numeric device ID and carries it through adding a 4G or new-platform
 * device. Next validates the ID and then takes one of two routes. The first adds the device
 * directly through the host AddDeviceActivity. The second, when a new-platform flag is on, asks
 * the server for the device's platform info and caches a DeviceQR built from it. It then chains
 * OkHttp calls: an authorize token, then the bind channel's online status, and for one device type
 * a 4G grid timeout. OkHttp callbacks are handled off the UI, so every screen change is posted to
 * mBaseFragmentHandler, and two counters tag each bind check so that cancelled or late replies are
 * dropped. handleMessage reacts to numbered messages with bundles and can start the activity's 4G
 * flow and type queries with that same handler.
 */
package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.DeviceCloudInfoJsonParse;
import com.ralnoto.sdk.json.IotOnlineDeviceBindJsonParse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentAddDevice4gManualBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.EditTextUtilNew;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method after onAttach uses mActivity without a null check, so the fragment must be
 * attached to an AddDeviceActivity before views are created or clicks arrive.
 */
public class AddDevice4gManualFragment extends BaseFragment<FragmentAddDevice4gManualBinding> {
    private static final String TAG = "AddDevice4gManualFragment";

    /**
     * Set once in onAttach and used for dialogs, toasts, navigation and the shared country code
     * that the bind queries read.
     */
    private AddDeviceActivity mActivity;

    /**
     * Incremented when a bind check starts and again when its loading dialog is cancelled; a
     * posted result acts only if its captured copy still equals this field. Example: a check
     * starts and captures 1, the user cancels so the field becomes 2, and the late token reply
     * sees 1 != 2 and returns without touching the UI.
     */
    private int mQueryDeviceBindStateId;
    /**
     * Works like mQueryDeviceBindStateId, but the online-status callbacks check it, so one cancel
     * invalidates both stages of the same run.
     */
    private int mQueryDeviceOnlineId;

    /**
     * Cached platform-lookup result for the ID last queried; doWhenClickNext reuses it only when
     * its device id equals the typed ID and clears it otherwise, and the bind check reads its
     * first config and repeater flag.
     */
    private DeviceQR mDeviceQR;

    public static AddDevice4gManualFragment newInstance() {
        return new AddDevice4gManualFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is any other activity, so this fragment
        // can live only inside AddDeviceActivity.
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    public void initViews(View view) {
        // Raised on every view creation so that onDestroy resets the country code, unless other
        // code lowers the flag before then.
        mActivity.needClearCountryCodeAfterFragmentDestroy = true;
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.add_device_4g_device);
        binding.layoutInputDevId.etInput.setHint(R.string.str_device_id);
        // Digits only and at most 9 of them, so any accepted value fits in an int: 999999999 is
        // below 2147483647.
        new EditTextUtilNew(binding.layoutInputDevId.etInput, binding.layoutInputDevId.ivClear, null)
                .setHint(R.string.str_device_id)
                .setInputType(EditorInfo.TYPE_CLASS_NUMBER)
                .setMaxLength(9)
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Next is enabled only for 8 or 9 digits; a 7-digit entry or an emptied
                        // field leaves it disabled.
                        binding.tvNext.setEnabled(s != null && s.length() >= 8);
                    }
                });
        // The scan-QR entry appears only when this stored flag is true; a missing key reads as
        // false, which hides it.
        if (SPUtil.getAppSharePreferences(mActivity).getBoolean("KEY_SHOW_4G_DEV_SCAN_QR_CODE", false)) {
            binding.cl4gDevScanQr.setVisibility(View.VISIBLE);
        } else {
            binding.cl4gDevScanQr.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Adds nothing to the base behaviour; back handling is left entirely to BaseFragment.
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writing -1 clears the country code that getAuthorizeToken and the actionStart overloads
        // read from the activity, so a later flow does not inherit this one's value.
        if (mActivity.needClearCountryCodeAfterFragmentDestroy) {
            mActivity.mIntCountryCode = -1;
        }
    }

    @Override
    protected int[] bindClickId() {
        // Each id returned here has a matching branch in onClicked; an id added here without a
        // branch there would be ignored.
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.cl_4g_dev_scan_qr,
                R.id.tv_next
        };
    }

    @Override
    protected void onClicked(View view) {
        LogUtil.feedback().i(TAG, "onClicked() called with: view = [" + view + "]");
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            mActivity.onBackPressed();
        } else if (id == R.id.cl_4g_dev_scan_qr) {
            mActivity.addFragmentToBackStack(AddDevice4gDevScanFragment.newInstance());
        } else if (id == R.id.tv_next) {
            doWhenClickNext();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        LogUtil.feedback().i(TAG, "handleMessage() called with: msg = [" + msg + "]");
        // Each case first dismisses the loading dialog shown before its query, then moves on to
        // the next step or ends with a toast.
        switch (msg.what) {
            // Success needs a bundle holding a DeviceInfo under KEY_LOGIN_DEVICE_INFO; the return
            // skips the failure toast, while a missing bundle or object falls through to it.
            case 10407: {
                mActivity.dismissLoadingDialog();
                Bundle data = msg.getData();
                if (data != null) {
                    DeviceInfo deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
                    if (deviceInfo != null) {
                        mActivity.addDeviceDirect(deviceInfo);
                        return;
                    }
                }
                showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
                break;
            }
            case 10180: {
                mActivity.dismissLoadingDialog();
                // Only arg1 10000 together with a KEY_4G_FLOW bean continues; every other outcome
                // reaches the retry toast after the nested checks.
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        if (dataBean != null) {
                            LogUtil.feedback().i(TAG, "handleMessage: 4GFlow dataBean=" + dataBean);
                            // The new dialog replaces the one just dismissed, and cancelling it
                            // calls stopQuery4GType; this fragment's handler is passed in so that
                            // the query can answer through handleMessage.
                            mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GType());
                            mActivity.query4GType(mBaseFragmentHandler, dataBean);
                            break;
                        }
                    }
                }
                showToast(R.string.str_query_fail_pls_retry);
                break;
            }
            case 10181: {
                mActivity.dismissLoadingDialog();
                // Same shape as the flow case: arg1 10000 with a KEY_4G_TYPE bean opens the
                // recharge step, and any other reply shows a network-error toast.
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_TYPE");
                        if (dataBean != null) {
                            mActivity.goTo4GRecharge(dataBean);
                            break;
                        }
                    }
                }
                showToast(R.string.str_network_error);
                break;
            }
            // Needs a KEY_DEVICE_ID string. With arg1 10000, arg2 1 leads to an add or a jump
            // home, and any other arg2 starts the 4G flow query. With any other arg1, the flow
            // query also starts unless arg2 is -257. So only arg2 -257 with a non-10000 arg1, a
            // missing bundle or a missing id reaches the network-error toast.
            case 10182: {
                mActivity.dismissLoadingDialog();
                Bundle data = msg.getData();
                if (data != null) {
                    String deviceId = data.getString("KEY_DEVICE_ID");
                    if (deviceId != null) {
                        if (msg.arg1 == 10000) {
                            if (msg.arg2 == 1) {
                                // The id arrives as a string and is parsed here; a non-numeric
                                // value would throw NumberFormatException from parseInt.
                                if (DeviceManager.getInstance().isDeviceExistInList(Integer.parseInt(deviceId))) {
                                    mBaseFragmentHandler.post(() -> {
                                        showToast(R.string.str_device_already_exist);
                                        //设备已经存在，跳转至home页面
                                        Intent intent = new Intent(mActivity, HomePageActivity.class);
                                        intent.putExtra("KEY_REFRESH_LIST", true);
                                        intent.putExtra("KEY_DEVICE_ID", deviceId);
                                        mActivity.startActivity(intent);
                                        mActivity.finish();
                                    });
                                    return;
                                }
                                // The same default entry is built in dealWhitAddCPEDevice: user
                                // admin with an empty password, port 8800 and a host name made
                                // from the id, saved as an add.
                                DeviceInfo deviceInfo = new DeviceInfo(-1, Integer.parseInt(deviceId),
                                        "", "192.168.1.1",
                                        (short) 8800, "admin", "",
                                        "", deviceId + ".nvdvr.net",
                                        Defines.SERVER_SAVE_TYPE_ADD);
                                mActivity.addDeviceDirect(deviceInfo);
                                break;
                            } else {
                                // Cancelling this dialog calls stopQuery4GFlow, and the query is
                                // given this fragment's handler so that its reply can come back
                                // into handleMessage.
                                mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GFlow());
                                mActivity.query4GFlow(mBaseFragmentHandler, deviceId);
                                break;
                            }
                        } else if (msg.arg2 != -257) {
                            mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GFlow());
                            mActivity.query4GFlow(mBaseFragmentHandler, deviceId);
                            break;
                        }
                    }
                }
                // Last statement of the last case, so no break is needed.
                showToast(R.string.str_network_error);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.feedback().d(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Only a RESULT_OK reply to the authorize request that carries data is used; cancelled or
        // other requests are ignored here.
        if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE && resultCode == Activity.RESULT_OK && data != null) {
            // did falls back to 0 when the extra is missing, and the user name and password come
            // from the authorize screen instead of the admin defaults used on the other add paths.
            int did = data.getIntExtra("KEY_DEVICE_ID", 0);
            String username = data.getStringExtra("KEY_LOGIN_USERNAME");
            String password = data.getStringExtra("KEY_LOGIN_PASSWORD");
            DeviceInfo deviceInfo = new DeviceInfo(-1, did,
                    "", "192.168.1.1",
                    (short) 8800, username, password,
                    "", did + ".nvdvr.net",
                    Defines.SERVER_SAVE_TYPE_ADD);
            mActivity.addDeviceDirect(deviceInfo);
        }
    }

    private void doWhenClickNext() {
        // Trimmed so that surrounding spaces cannot fail the number parse or the validity check.
        String strDeviceID = binding.layoutInputDevId.etInput.getText().toString().trim();
        LogUtil.feedback().d(TAG, "doWhenClickNext: strDeviceID = " + strDeviceID);
        // The click is reported before validation, so rejected IDs are reported as well.
        EventReportManager.getInstance().clickAddDeviceByID(mActivity, strDeviceID);
        // Stays 0 when parsing fails, for example on an empty string, and the check below rejects
        // 0 alongside any ID that isValidDeviceID refuses.
        int deviceID = 0;
        try {
            deviceID = Integer.parseInt(strDeviceID);
        } catch (Exception ignore) {
        }
        if (!DeviceManager.getInstance().isValidDeviceID(strDeviceID) || 0 == deviceID) {
            mActivity.showToast(getResources().getString(R.string.str_device_id_invalid), Toast.LENGTH_SHORT);
            return;
        }

        // CPE IDs always take the direct add path, before either new-platform flag is consulted.
        if (GlobalDefines.isCPEDevice(deviceID)) {
            dealWhitAddCPEDevice(deviceID);
        } else if (GlobalConfiguration.sIsSupportNewPlatform || GlobalConfiguration.sIsSupportNewPlatformRepeater) {
            // A missing cache, or a cache for another ID, is cleared before the lookup, so a
            // lookup that fails leaves mDeviceQR null and not pointing at the previous device.
            if (mDeviceQR == null || deviceID != mDeviceQR.getDeviceId()) {
                mDeviceQR = null;
                queryDevicePlatformInfo(deviceID);
            } else {
                // A cached QR (product type 1 or 4) skips the platform lookup and goes straight to
                // the bind checks.
                if (mDeviceQR.getProductType() == 1 || mDeviceQR.getProductType() == 4) {
                    queryIotDevWanBindChnOnlineStatus(deviceID);
                } else {
                    dealWhitAddCPEDevice(deviceID);
                }
            }
        } else {
            // With neither new-platform flag set, every non-CPE ID also takes the direct add path.
            dealWhitAddCPEDevice(deviceID);
        }
    }

    /**
     * Looks up the device's cloud platform. A code 1200 reply whose first entry echoes did with
     * platform 1 builds mDeviceQR and leads to the bind check or the generic new-platform add
     * screen. Any other 1200 reply that has a data list falls back to dealWhitAddCPEDevice, and
     * every other outcome ends in one failure toast.
     */
    private void queryDevicePlatformInfo(final int did) {
        LogUtil.feedback().d(TAG, "queryDevicePlatformInfo: did = " + did);
        // Cancelling the dialog cancels the HTTP request; onFailure and the response path check
        // isCanceled, so a cancelled lookup shows nothing further.
        mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtils.cancelQueryDevicePlatformInfo();
            }
        });
        // Codes passed to doSomeOnFail are -1 for a transport failure, -2 for a non-2xx status, -3
        // for an unparsable body, -4 for a missing data list, and otherwise the server code; all
        // lead to the same toast and differ only in the log.
        OkHttpUtils.queryDevicePlatformInfo(did, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.feedback().e(TAG, "queryDevicePlatformInfo-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                // A call cancelled from the dialog still arrives here as a failure, and this check
                // keeps it from showing the failure toast.
                if (!call.isCanceled()) {
                    doSomeOnFail(-1);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                LogUtil.feedback().d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    // The response is closed on every early return so that its connection is
                    // released; string() below consumes and closes the body on the normal path.
                    response.close();
                    doSomeOnFail(-2);
                    return;
                }
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                // A missing or empty body makes Gson return null, which becomes failure -3 below;
                // malformed JSON throws, and the catch also turns it into -3.
                final String strBody = response.body() != null ? response.body().string() : null;
                LogUtil.feedback().d(TAG, "queryDevicePlatformInfo-onResponse: strBody=" + strBody);
                // Debug toast of the raw body, shown only when all three beta flags are on; it is
                // posted because this callback does not run on the UI thread.
                if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsAssignIotDevModelServer && GlobalConfiguration.sIsShowDebugToast) {
                    mBaseFragmentHandler.post(() -> mActivity.showToast(TextUtils.isEmpty(strBody) ? "info empty" : strBody, Toast.LENGTH_LONG));
                }
                DeviceCloudInfoJsonParse jsonParse;
                try {
                    jsonParse = new Gson().fromJson(strBody, DeviceCloudInfoJsonParse.class);
                } catch (Exception e) {
                    jsonParse = null;
                    LogUtil.feedback().e(TAG, "queryDevicePlatformInfo-onResponse: jsonParse error exception: " + e.toString());
                }
                if (jsonParse == null) {
                    doSomeOnFail(-3);
                    return;
                }
                // Only code 1200 counts as success; any other code goes to doSomeOnFail unchanged
                // so that it appears in the log.
                if (jsonParse.getCode() == 1200) {
                    if (jsonParse.getData() != null) {
                        if (jsonParse.getData().size() > 0) {
                            // Only the first entry is examined, and it must echo the requested did
                            // and have platform 1; a mismatch on either skips to the fallback add
                            // below.
                            if (jsonParse.getData().get(0).getDid() == did) {
                                if (jsonParse.getData().get(0).getPlatform() == 1) {
                                    String model = jsonParse.getData().get(0).getModel();
                                    // A null model is turned into an empty string, so
                                    // getDevModelId always receives a non-null value.
                                    if (model == null) {
                                        model = "";
                                    }
                                    boolean isHasConfigList = false;
                                    boolean isHasSelected = false;
                                    // configList, firstConfig and subProductId keep their defaults
                                    // of 0, 0 and empty when no entry supplies them.
                                    List<Object> dps = jsonParse.getData().get(0).getDps();
                                    int configList = 0;
                                    int firstConfig = 0;
                                    String subProductId = "";
                                    // The QR is built only when dps exists; with null dps,
                                    // mDeviceQR stays null and both flags stay false, which leads
                                    // to the generic add screen.
                                    if (dps != null) {
                                        Gson gson = new Gson();
                                        // Each entry is re-serialized by Gson and parsed as a
                                        // JSONObject, then checked for key 30, then 10, then 20,
                                        // reading only the first key found. Example: an entry
                                        // {"10":3} sets configList to 3 and marks it present, and
                                        // a later {"20":8} sets firstConfig to 8. An entry that is
                                        // not a JSON object fails to parse and is skipped.
                                        for (Object objType : dps) {
                                            LogUtil.d(TAG, "queryDevicePlatformInfo-onResponse: objType=" + objType.getClass().getSimpleName());
                                            JSONObject jsonObject = null;
                                            try {
                                                jsonObject = new JSONObject(gson.toJson(objType));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (jsonObject != null) {
                                                if (jsonObject.has(String.valueOf(30))) {
                                                    try {
                                                        subProductId = jsonObject.getString(String.valueOf(30));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (jsonObject.has(String.valueOf(10))) {
                                                    // If the value is not an int, getInt throws and the
                                                    // matching flag stays false, which has the same
                                                    // effect as a missing key.
                                                    try {
                                                        configList = jsonObject.getInt(String.valueOf(10));
                                                        isHasConfigList = true;
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (jsonObject.has(String.valueOf(20))) {
                                                    try {
                                                        firstConfig = jsonObject.getInt(String.valueOf(20));
                                                        isHasSelected = true;
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        int devModelId = DeviceQR.getDevModelId(model);
                                        int productType;
                                        // A caret is appended to both sides of the comparison, so
                                        // this is true only when subProductId is exactly HSBS;
                                        // that gives product type 4, and anything else, including
                                        // an empty value, gives 1.
                                        if (("HSBS^").equals(subProductId + "^")) {
                                            productType = 4;
                                        } else {
                                            productType = 1;
                                        }
                                        // The sub product id is passed with a trailing caret along
                                        // with the model id and both config values; when there is
                                        // no sub product id, the two config values are also set
                                        // through setters just below.
                                        mDeviceQR = new DeviceQR(GlobalDefines.createDeviceQRInfoIoT(did, subProductId + "^", productType, 0, devModelId, configList, firstConfig, null, null));
                                        mDeviceQR.setDeviceId(did);
                                        if (subProductId.isEmpty()) {
                                            mDeviceQR.setConfigList(configList);
                                            mDeviceQR.setFirstConfig(firstConfig);
                                        }
                                        mDeviceQR.setSplicingCreate(true);
                                    }
                                    LogUtil.feedback().d(TAG, "queryDevicePlatformInfo-onResponse: isHasConfigList=" + isHasConfigList + ", isHasSelected = " + isHasSelected);
                                    // The bind check needs both key 10 and key 20. Otherwise the
                                    // generic new-platform add screen opens with show type 0 and
                                    // no QR or token, though mDeviceQR is still kept so that a
                                    // later Next with the same ID skips this lookup.
                                    if (isHasConfigList && isHasSelected) {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.dismissLoadingDialog();
                                                queryIotDevWanBindChnOnlineStatus(did);
                                            }
                                        });
                                    } else {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.dismissLoadingDialog();
                                                AddDeviceActivity.actionStart(mActivity, 0, Defines.DEVICE_PLATFORM_TYPE_NEW, null, null, mActivity.mIntCountryCode);
                                            }
                                        });
                                    }
                                    // checkIm runs immediately on the callback thread rather than
                                    // in the posted runnable, and runs for both branches above.
                                    mActivity.checkIm(did, Defines.DEVICE_PLATFORM_TYPE_NEW);
                                    // Returning here keeps the fallback add below from also
                                    // running.
                                    return;
                                }
                            }
                        }
                        //data为空或者返回的did和platform不是当前的did或者platform，直接添加
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.dismissLoadingDialog();
                                dealWhitAddCPEDevice(did);
                            }
                        });
                        // The fallback passes 1 as checkIm's platform argument where the branch
                        // above passes DEVICE_PLATFORM_TYPE_NEW.
                        mActivity.checkIm(did, 1);
                    } else {
                        // A 1200 reply with no data list at all is treated as failure -4 and not
                        // as a fallback add.
                        doSomeOnFail(-4);
                    }
                } else {
                    doSomeOnFail(jsonParse.getCode());
                }
            }

            // Posts the dismiss and the toast to mBaseFragmentHandler, like every other UI step in
            // these callbacks.
            private void doSomeOnFail(int errCode) {
                LogUtil.feedback().d(TAG, "queryDevicePlatformInfo-doSomeOnFail() called with: errCode = [" + errCode + "]");
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(R.string.query_device_platform_info_fail);
                    }
                });
            }
        });
    }

    /**
     * Checks the bind state of a new-platform device with up to three chained requests.
     * getAuthorizeToken decides first: a token with the device already listed opens an activation
     * screen, and a token without it queries the bind channel's online status. Error codes 37001,
     * 37004 and 37005 get their own toasts or screens, and anything else shows a network error.
     */
    private void queryIotDevWanBindChnOnlineStatus(final int did) {
        LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus() called with: did = [" + did + "], deviceQR = [" + mDeviceQR + "]");
        // Captured before any request so that a later change to mDeviceQR cannot affect this run;
        // with no cached QR the type is 0, which reaches the default mapping after a 7403 reply.
        int finalType = mDeviceQR != null ? mDeviceQR.getFirstConfig() : 0;
        final DeviceQR finalDeviceQR = mDeviceQR;
        // Both counters are bumped and their new values captured for the stale checks in the
        // callbacks below.
        final int queryDeviceBindStateId = ++mQueryDeviceBindStateId;
        final int queryDeviceOnlineId = ++mQueryDeviceOnlineId;
        mActivity.showLoadingDialog(false, getResources().getString(R.string.querying_device_bind_status),
                new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Bumping both counters makes every pending callback of this run fail its
                        // stale check; the requests themselves are not cancelled and still
                        // complete.
                        mQueryDeviceBindStateId++;
                        mQueryDeviceOnlineId++;
                    }
                });
        OkHttpUtil.getAuthorizeToken(did, mActivity.mIntCountryCode, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.feedback().e(TAG, "getAuthorizeToken onFailure exception: " + e.toString());
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stale check: a cancelled or superseded run returns here without
                        // dismissing anything or showing a toast.
                        if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                            return;
                        }
                        mActivity.dismissLoadingDialog();
                        mActivity.showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                LogUtil.feedback().d(TAG, "getAuthorizeToken onResponse");
                // These defaults of -1 make a non-2xx reply, a missing body or an unparsable body
                // fail the success test below and reach the final network-error branch.
                int result = -1;
                int errorCode = -1;
                String bindToken = null;
                if (response.isSuccessful()) {
                    String strBody = response.body() != null ? response.body().string() : null;
                    // the body carries the bind token, so only its length is logged
                    LogUtil.feedback().d(TAG, "getAuthorizeToken onResponse: " + (strBody != null ? "length=" + strBody.length() : null));
                    if (strBody != null) {
                        try {
                            JSONObject jsonRoot = new JSONObject(strBody);
                            result = jsonRoot.optInt("result", -1);
                            errorCode = jsonRoot.optInt("error_code", -1);
                            // optString with a null fallback leaves bindToken null when the key is
                            // absent.
                            bindToken = jsonRoot.optString("bind_token", null);
                        } catch (Exception e) {
                            LogUtil.feedback().e(TAG, "getAuthorizeToken parse e=" + e);
                        }
                    }
                } else {
                    response.close();
                }
                // Success needs result 0, error_code 0 and a token; the device list then decides
                // which path follows.
                if (result == 0 && errorCode == 0 && bindToken != null) {
                    DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = DeviceManager.getInstance().queryDeviceFromListByDeviceId(did);
                    if (deviceInfoWithAlarmMessage != null) {
                        // A listed device saved as a share gets show type 18 and any other listed
                        // device 37; both go to actionStart with 10, the captured type, the QR and
                        // the token, and this activity finishes.
                        int showType = deviceInfoWithAlarmMessage.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE
                                ? 18
                                : 37;
                        final String finalAuthorizeToken = bindToken;
                        LogUtil.feedback().i(TAG, "未绑定已添加 queryDeviceBindStateId = " + queryDeviceBindStateId);
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                LogUtil.feedback().i(TAG, "未绑定已添加 跳转激活设备 showType = " + showType);
                                AddDeviceActivity.actionStart(mActivity, showType, did, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType, finalDeviceQR, finalAuthorizeToken);
                                mActivity.finish();
                            }
                        });
                    } else {
                        final String finalAuthorizeToken = bindToken;
                        // For a device not yet listed, the online-status request is sent from
                        // inside the posted runnable, after the stale check, so a run cancelled by
                        // then never sends it.
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                LogUtil.feedback().i(TAG, "未添加 查询设备互联网绑定通道在线状态 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                OkHttpUtils.queryIotDevWanBindChnOnlineStatus(did, new Callback() {
                                    @Override
                                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                        LogUtil.feedback().e(TAG, "queryIotDevWanBindChnOnlineStatus onFailure exception: " + e.toString());
                                        // Transport failures use code -1; like -2 and -3 below, it
                                        // is only logged before the shared network-error toast.
                                        doSomeOnFail(-1);
                                    }

                                    @Override
                                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                        LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse");
                                        if (!response.isSuccessful()) {
                                            response.close();
                                            doSomeOnFail(-2);
                                            return;
                                        }
                                        // A call already cancelled returns without any UI step;
                                        // the non-2xx check before it still posts a failure.
                                        if (call.isCanceled()) {
                                            response.close();
                                            return;
                                        }
                                        final String strBody = response.body() != null ? response.body().string() : null;
                                        LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: strBody=" + strBody);
                                        IotOnlineDeviceBindJsonParse jsonParse = null;
                                        try {
                                            jsonParse = new Gson().fromJson(strBody, IotOnlineDeviceBindJsonParse.class);
                                        } catch (Exception e) {
                                            LogUtil.feedback().e(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: parse catch exception: " + e.toString());
                                        }
                                        if (jsonParse == null) {
                                            doSomeOnFail(-3);
                                            return;
                                        }
                                        final IotOnlineDeviceBindJsonParse finalJsonParse = jsonParse;
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This stage's stale check uses the online counter,
                                                // which the dialog cancel also bumps.
                                                if (queryDeviceOnlineId != mQueryDeviceOnlineId) {
                                                    return;
                                                }
                                                mActivity.dismissLoadingDialog();
                                                // Code 7406 opens show type 10 with 1 in place of
                                                // the 10 used by the token branch; 7403 branches on
                                                // the captured type, and any other code goes to
                                                // doSomeOnFail as a network error.
                                                if (finalJsonParse.getCode() == 7406) {
                                                    AddDeviceActivity.actionStart(mActivity, 10, did, Defines.DEVICE_PLATFORM_TYPE_NEW, 1, finalType, finalDeviceQR, finalAuthorizeToken);
                                                    mActivity.finish();
                                                } else if (finalJsonParse.getCode() == 7403) {
                                                    LogUtil.feedback().i(TAG, "设备互联网绑定通道离线 finalType = " + finalType);
                                                    // Type 8 first fetches the grid timeout; its
                                                    // callbacks open show type 11 with or without the
                                                    // timeout values, provided mBaseFragmentHandler is
                                                    // set.
                                                    if (finalType == 8) {
                                                        OkHttpUtil.get4gGridTimeout(did, new Callback() {
                                                            @Override
                                                            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                                                                LogUtil.e(TAG, "run: get4gGridTimeout onFailure -> exception: " + e.toString());
                                                                get4gGridTimeoutFail();
                                                            }

                                                            @Override
                                                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                                                LogUtil.feedback().d(TAG, "get4gGridTimeout-onResponse");
                                                                String strRespone = response.body() != null ? response.body().string() : null;
                                                                if (strRespone == null) {
                                                                    get4gGridTimeoutFail();
                                                                    LogUtil.feedback().e(TAG, "get4gGridTimeout-onResponse: strResponse is null return");
                                                                    return;
                                                                }
                                                                LogUtil.feedback().d(TAG, "get4gGridTimeout-onResponse: strResponse: " + strRespone);
                                                                try {
                                                                    JSONObject jsonRoot = new JSONObject(strRespone);
                                                                    int code = jsonRoot.optInt("code");
                                                                    String msg = jsonRoot.optString("msg");
                                                                    JSONObject jsonData = jsonRoot.optJSONObject("data");
                                                                    if (code == 0) {
                                                                        // 180 is used only when the reply has no data
                                                                        // object; when data exists but lacks a key, optInt
                                                                        // yields 0 for it, so {"data":{}} gives a timeout of
                                                                        // 0 and is_lte 0.
                                                                        int gridNetworkTimeout = 180;
                                                                        int isLTE = 0;
                                                                        if (jsonData != null) {
                                                                            gridNetworkTimeout = jsonData.optInt("grid_network_timeout");
                                                                            isLTE = jsonData.optInt("is_lte");
                                                                        }
                                                                        // With a null handler, this success path opens no
                                                                        // screen and only writes the log below.
                                                                        if (mBaseFragmentHandler != null) {
                                                                            final int grid_network_timeout = gridNetworkTimeout;
                                                                            final int is_lte = isLTE;
                                                                            mBaseFragmentHandler.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    AddDeviceActivity.actionStart(mActivity,
                                                                                            11,
                                                                                            did,
                                                                                            Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                                            0,
                                                                                            finalType,
                                                                                            grid_network_timeout,
                                                                                            is_lte,
                                                                                            finalDeviceQR,
                                                                                            finalAuthorizeToken);
                                                                                }
                                                                            });
                                                                        } else {
                                                                            LogUtil.feedback().e(TAG, "get4gGridTimeout onResponse: code = " + code + " msg = " + msg);
                                                                        }
                                                                    } else {
                                                                        LogUtil.feedback().e(TAG, "get4gGridTimeout onResponse: code = " + code + " msg = " + msg);
                                                                        get4gGridTimeoutFail();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    LogUtil.feedback().e(TAG, "get4gGridTimeout onResponse JSONException: " + e.toString());
                                                                    get4gGridTimeoutFail();
                                                                }
                                                            }

                                                            // Used for a transport failure, an empty body, a
                                                            // non-zero code and a parse error; it opens show
                                                            // type 11 without the timeout and is_lte arguments.
                                                            private void get4gGridTimeoutFail() {
                                                                LogUtil.feedback().d(TAG, "get4gGridTimeout onResponse: get4gGridTimeoutFail");
                                                                if (mBaseFragmentHandler != null) {
                                                                    mBaseFragmentHandler.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            AddDeviceActivity.actionStart(mActivity,
                                                                                    11,
                                                                                    did,
                                                                                    Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                                    0,
                                                                                    finalType,
                                                                                    finalDeviceQR,
                                                                                    finalAuthorizeToken);
                                                                        }
                                                                    });
                                                                } else {
                                                                    LogUtil.feedback().e(TAG, "get4gGridTimeout get4gGridTimeoutFail mBaseActivityHandler == null");
                                                                }
                                                            }
                                                        });
                                                    } else if (finalType == 38 || (finalDeviceQR != null && finalDeviceQR.isRepeaterStation())) {
                                                        LogUtil.feedback().d(TAG, "网口设备/中继器设备/其它无需配网类设备");
                                                        AddDeviceActivity.actionStart(mActivity,
                                                                11,
                                                                did,
                                                                Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                0,
                                                                finalType,
                                                                finalDeviceQR,
                                                                finalAuthorizeToken);
                                                    } else {
                                                        // Maps the captured type to a show type. Example: 32
                                                        // gives 1, 64 gives 20, 1024 gives 38, and an
                                                        // unlisted value such as 0 from a missing QR keeps
                                                        // 0.
                                                        int showType = 0;
                                                        switch (finalType) {
                                                            case 1:
                                                            case 32: {
                                                                showType = 1;
                                                                break;
                                                            }
                                                            case 2: {
                                                                showType = 2;
                                                                break;
                                                            }
                                                            case 4: {
                                                                showType = 4;
                                                                break;
                                                            }
                                                            case 64: {
                                                                showType = 20;
                                                                break;
                                                            }
                                                            case 1024: {
                                                                showType = 38;
                                                                break;
                                                            }
                                                        }
                                                        LogUtil.feedback().d(TAG, "非4G设备/其它需要配网设备 showType = " + showType);
                                                        // This overload takes no did, only the QR, the token
                                                        // and the activity's country code.
                                                        AddDeviceActivity.actionStart(mActivity, showType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, mActivity.mIntCountryCode);
                                                    }
                                                    // finish runs on every 7403 branch right after the
                                                    // next screen, or for type 8 the timeout request, is
                                                    // started; the type-8 callbacks still use the
                                                    // mActivity captured in this fragment.
                                                    mActivity.finish();
                                                } else {
                                                    //错误
                                                    final int code = finalJsonParse.getCode();
                                                    doSomeOnFail(code);
                                                }
                                            }
                                        });
                                    }

                                    // Shared by the transport failure (-1), the non-2xx reply
                                    // (-2), the parse failure (-3) and unknown codes; the code
                                    // only reaches the log.
                                    private void doSomeOnFail(final int errorCode) {
                                        LogUtil.feedback().d(TAG, "queryIotDeviceOnlineStatus-doSomeOnFail() called with: errorCode = [" + errorCode + "]");
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceOnlineId != mQueryDeviceOnlineId) {
                                                    return;
                                                }
                                                mActivity.dismissLoadingDialog();
                                                mActivity.showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // The error code picks the outcome: 37001 gives a server-error toast, 37004
                    // and 37005 open screens, and any other code gives a network-error toast.
                    if (errorCode == 37001) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                mActivity.dismissLoadingDialog();
                                mActivity.showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                            }
                        });
                    } else if (errorCode == 37004) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                mActivity.dismissLoadingDialog();
                                // 37004 with the device already listed opens show type 9 with the
                                // captured type and QR but no token.
                                if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(did) != null) {
                                    LogUtil.feedback().d(TAG, "设备已经被你自己绑定了 查看设备/重新配网");
                                    AddDeviceActivity.actionStart(mActivity, 9, did, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType, finalDeviceQR, null);
                                } else {
                                    LogUtil.feedback().d(TAG, "已绑定但设备列表不存在（可能已绑定设备到账号，但登录进来时未成功加载设备列表等特殊异常情况），跳转添加完成页面");
                                    // When the device is not listed, a minimal new-platform entry
                                    // is built locally: named after its id, with a permission mask
                                    // of all 32 low bits set and empty credentials. It is added to
                                    // DeviceManager, any LAN entry for the same id is removed, and
                                    // show type 36 opens.
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                                    deviceInfo.setnDevID(did);
                                    deviceInfo.setPermission(4294967295L);
                                    deviceInfo.setStrName(String.valueOf(did));
                                    deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                    deviceInfo.setisSynchronized(0);
                                    deviceInfo.setSubProductId(finalDeviceQR.getSubProductId());
                                    deviceInfo.setStrUsername("");
                                    deviceInfo.setStrPassword("");
                                    DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                                    DeviceManager.getInstance().deleteLanDevice(deviceInfo.getnDevID());
                                    AddDeviceActivity.actionStart(mActivity, 36, did, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType, finalDeviceQR, null);
                                }
                                mActivity.finish();
                            }
                        });
                    } else if (errorCode == 37005) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                mActivity.dismissLoadingDialog();
                                int showType;
                                DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = DeviceManager.getInstance().queryDeviceFromListByDeviceId(did);
                                // A listed copy saved as a share gets show type 18; any other
                                // case, including a device not in the list, gets 17.
                                if (deviceInfoWithAlarmMessage != null && deviceInfoWithAlarmMessage.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                    showType = 18;
                                    LogUtil.feedback().d(TAG, "设备已经被别人绑定了 查看分享设备");
                                } else {
                                    showType = 17;
                                    LogUtil.feedback().d(TAG, "设备已经被别人绑定了 提示联系机主或客服");
                                }
                                AddDeviceActivity.actionStart(mActivity, showType, did, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType, finalDeviceQR, null);
                                mActivity.finish();
                            }
                        });
                    } else {
                        // Catches every other error code, including the -1 defaults left when the
                        // token reply could not be read.
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (queryDeviceBindStateId != mQueryDeviceBindStateId) {
                                    return;
                                }
                                mActivity.dismissLoadingDialog();
                                mActivity.showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * @param deviceID 设备ID
     */
    private void dealWhitAddCPEDevice(int deviceID) {
        // Timing marker paired with the END marker below, which is reached only on the non-CPE
        // add, so the CPE branches log a start without an end.
        LogUtils.coutIfEnabled("AI_TEST_4G_OLD_START_", System.currentTimeMillis() + "");
        LogUtil.feedback().d(TAG, "dealWhitAddCPEDevice() called with: did = [" + deviceID + "]");
        // CPE IDs arrive here from doWhenClickNext either directly or after the platform lookup;
        // the non-CPE branch serves the fallback add and the new-platform flags being off.
        if (GlobalDefines.isCPEDevice(deviceID)) {
            LogUtil.feedback().d(TAG, "dealWhitAddCPEDevice CPE设备");
            // The CPE branch checks the local database, while the non-CPE branch checks the
            // in-memory list through isDeviceExistInList.
            if (DeviceManager.getInstance().getDeviceFromDBByDevID(deviceID) == null) {
                //设备不存在，查询设备状态
                mActivity.showLoadingDialog(false, getResources().getString(R.string.querying_device_status), () -> {
                    mActivity.stopQueryOldDeviceStateThread();
                });
                LogUtil.feedback().d(TAG, "CPE设备 设备不存在，开始查询设备状态");
                // The state query gets this fragment's handler and the id as a string, so its
                // replies can reach handleMessage.
                mActivity.startQueryOldDeviceStateThread(mBaseFragmentHandler, String.valueOf(deviceID));
            } else {
                // A CPE device already in the database is added at once with the admin defaults
                // and no status query.
                DeviceInfo deviceInfo = new DeviceInfo(-1, deviceID,
                        "", "192.168.1.1",
                        (short) 8800, "admin", "",
                        "", deviceID + ".nvdvr.net",
                        Defines.SERVER_SAVE_TYPE_ADD);
                LogUtil.feedback().d(TAG, "CPE设备 设备已存在");
                mActivity.addDeviceDirect(deviceInfo);
            }
        } else {
            LogUtil.feedback().d(TAG, "非CPE设备");
            // An already listed device is not added again; the user is sent home with the id and a
            // refresh flag, and the return skips the add below.
            if (DeviceManager.getInstance().isDeviceExistInList(deviceID)) {
                LogUtil.feedback().d(TAG, "非CPE设备，设备已存在");
                mBaseFragmentHandler.post(() -> {
                    showToast(R.string.str_device_already_exist);
                    //设备已经存在，跳转至home页面
                    Intent intent = new Intent(mActivity, HomePageActivity.class);
                    intent.putExtra("KEY_REFRESH_LIST", true);
                    intent.putExtra("KEY_DEVICE_ID", deviceID);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                });
                return;
            }
            DeviceInfo deviceInfo;
            // Same default entry as the other direct adds: user admin, empty password, port 8800
            // and a host name made from the id, saved as an add.
            deviceInfo = new DeviceInfo(-1, deviceID,
                    "", "192.168.1.1",
                    (short) 8800, "admin", "",
                    "", deviceID + ".nvdvr.net",
                    Defines.SERVER_SAVE_TYPE_ADD);
            LogUtils.coutIfEnabled("AI_TEST_4G_OLD_END_", System.currentTimeMillis() + "");
            mActivity.addDeviceDirect(deviceInfo);
        }
    }
}
