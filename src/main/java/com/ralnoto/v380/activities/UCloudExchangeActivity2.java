/*
 * Shows a scanned cloud-plan code with one item that sends it to the server's exchange call, along
 * with its code type and the target device ID from the intent. The reply is reduced to one error
 * code on OkHttp's thread and sent as MSG_EXCHANGE to handleMessage. handleMessage closes the
 * dialog, then either finishes with a success toast or stays open with a toast naming the failure.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Exchanges a scanned cloud-plan code (its type, and the camera it is for) for a cloud plan.
 */
public class UCloudExchangeActivity2 extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    private static final int MSG_EXCHANGE = 10711;
    private String mCode;
    private String mCodeType;
    private int mDeviceId;

    public static void actionStart(Activity activity, String qrCode, String codeType, int exchangeDeviceId, int scannerType) {
        actionStart(activity, qrCode, codeType, exchangeDeviceId, scannerType, false);
    }

    public static void actionStart(Activity activity, String qrCode, String codeType, int exchangeDeviceId, int scannerType, boolean fromDeviceList) {
        Intent intent = new Intent(activity, UCloudExchangeActivity2.class);
        intent.putExtra("KEY_QR_CODE", qrCode);
        intent.putExtra("KEY_QR_CODE_TYPE", codeType);
        intent.putExtra("KEY_EXCHANGE_DEVICE_ID", exchangeDeviceId);
        intent.putExtra("KEY_SCANNER_TYPE", scannerType);
        intent.putExtra("KEY_FROM_DEVICE_LIST", fromDeviceList);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_ucloud_exchange));
        mCode = intent.getStringExtra("KEY_QR_CODE");
        // A missing device extra gives device ID 0.
        mDeviceId = intent.getIntExtra("KEY_EXCHANGE_DEVICE_ID", 0);
        mCodeType = intent.getStringExtra("KEY_QR_CODE_TYPE");
        setPageContent(mCode);
        addPageItem(getString(R.string.str_ucloud_exchange), v -> exchange());
    }

    private void exchange() {
        // OkHttpUtil::cancelExchangePlan is handed to the loading dialog as its cancel action.
        showLoadingDialog(false, "", OkHttpUtil::cancelExchangePlan);
        OkHttpUtil.exchangePlan(mCode, OkHttpUtil.getLanguage(this), mCodeType, 1, mDeviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported as a failure with error code -1, which picks the
                // generic exchange-failed toast.
                sendMsg(MSG_EXCHANGE, 10001, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int errorCode = -1;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject o = new JSONObject(response.body().string());
                        int ec = o.optInt("error_code", 0);
                        // With result 0, error_code decides (it counts as 0 when absent).
                        // Otherwise a nonzero error_code is kept and a zero one becomes -1, so
                        // result 1 with error_code 0 still fails. For example, result 1 with
                        // error_code 27007 gives 27007 and the unsupported-device toast.
                        errorCode = o.optInt("result", -1) == 0 ? ec : (ec == 0 ? -1 : ec);
                    } catch (Exception e) {
                        errorCode = -1;
                    }
                }
                if (response.body() != null) {
                    response.body().close();
                }
                // arg1 is 10000 for success and 10001 for failure. arg2 carries the error code
                // that picks the toast.
                sendMsg(MSG_EXCHANGE, errorCode == 0 ? 10000 : 10001, errorCode);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_EXCHANGE) {
            dismissLoadingDialog();
            if (msg.arg1 == 10000) {
                showToast(getString(R.string.operate_successfully), Toast.LENGTH_SHORT);
                finish();
            } else {
                // 27007: the code does not suit the picked camera; 23004: a running plan holds the camera
                showToast(getString(msg.arg2 == 27007 ? R.string.str_exchange_service_device_not_support
                        : msg.arg2 == 23004 ? R.string.str_device_had_bound_service : R.string.str_ucloud_exchange_failed), Toast.LENGTH_SHORT);
            }
        }
    }
}
