/*
 * Lets the user type or scan a redemption code, submits it over the network to redeem a cloud
 * storage package, and then shows an entry, success or failure layout. A click on the exchange
 * button runs startUCloudExchange, which shows a loading dialog and calls exchangeUCloudPackage.
 * The HTTP callback never touches views: it posts a result message to mBaseActivityHandler, and
 * handleMessage closes the dialog and picks the layout. The isFailed flag is shared by the layout
 * methods and onBackPressed, so pressing back on the failure screen returns to entry instead of
 * closing the activity. Scanning goes through a camera permission check and CaptureActivity, and
 * the scanned code fills the input field.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityUcloudExchangeBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class UCloudExchangeActivity extends BaseActivity<ActivityUcloudExchangeBinding> {
    /**
     * Marks failures found on the client (network error, non-2xx status, missing body, bad JSON)
     * so they can be told apart from server error codes; it is the only case that also shows the
     * network-error toast.
     */
    private final int ERROR_CODE_FAILURE = -1;
    private final int REQUEST_CODE_PERMISSION_CAMERA = 1;
    /**
     * Request code passed to startActivityForResult for the scanner and checked again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_FOR_QRCODE = 2;
    // Handler.Message.arg1 on success
    private final int MSG_CODE_SUCCESS = 3;
    // Handler.Message.arg1 on failure, Handler.Message.arg2 = error_code
    private final int MSG_CODE_FAILURE = 4;
    /**
     * Value of msg.what for every exchange result; arg1 then tells success from failure.
     */
    private final int HANDLE_MSG_CODE_UCLOUD_EXCHANGE_RESULT = 5;

    /**
     * Code most recently submitted, read from the input field when the exchange starts.
     */
    private String mExchangeCode;
    /**
     * True only while the failure layout is shown; showFailLayout sets it and showExchangeLayout
     * and showSuccessfulLayout clear it.
     */
    private boolean isFailed = false;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        initView();
    }

    @Override
    protected int[] bindClickId() {
        // Each of these ids is routed to onClicked by the base class.
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.iv_scan,
                R.id.btn_ucloud_exchange_successful,
                R.id.btn_ucloud_exchange_fail_close,
                R.id.btn_ucloud_exchange,
                R.id.iv_clean,
                R.id.btn_updata_ai_ucloud
        };
    }

    @Override
    protected void onClicked(View v) {

        int viewId = v.getId();
        if (viewId == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (viewId == R.id.iv_clean) {
            binding.etCardNumber.setText("");
        } else if (viewId == R.id.iv_scan) {
            checkPermissionCamera();
        } else if (viewId == R.id.btn_ucloud_exchange_successful) {
            // Going through onBackPressed keeps one exit path; on the success layout isFailed is
            // false, so the activity finishes.
            onBackPressed();
        } else if (viewId == R.id.btn_ucloud_exchange_fail_close) {
            // isFailed is true here, so onBackPressed returns to the entry layout instead of
            // finishing.
            onBackPressed();
        } else if (viewId == R.id.btn_ucloud_exchange) {
            startUCloudExchange();
        } else if (viewId == R.id.btn_updata_ai_ucloud) {
            // Hands off to the H5 payment flow with a fixed product key, from the upgrade button
            // on the success layout.
            H5PayActivity.startGetH5PayLink("disk-vip", UCloudExchangeActivity.this);
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, UCloudExchangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The dialog is dismissed before any layout switch, so it closes on success and on every
        // failure path.
        dismissLoadingDialog();
        switch (msg.what) {
            case HANDLE_MSG_CODE_UCLOUD_EXCHANGE_RESULT:
                switch (msg.arg1) {
                    case MSG_CODE_SUCCESS:
                        showSuccessfulLayout();
                        break;
                    case MSG_CODE_FAILURE:
                        // arg2 carries the error code that failure() stored.
                        handleUCloudExchageErrorCode(msg.arg2);
                        break;
                }
                break;
        }
    }

    /**
     * Examples: -1 shows the failure layout plus a toast; 401 goes only to handleToken401 and
     * shows no failure layout; any other server code, such as 5, shows only the failure layout.
     */
    private void handleUCloudExchageErrorCode(int errorCode) {
        switch (errorCode) {
            case ERROR_CODE_FAILURE:
                showFailLayout();
                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
            case 401:
                handleToken401();
                break;
            default:
                showFailLayout();
                break;
        }
    }


    private void initView() {
        binding.commonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.str_ucloud_exchange_title));
        binding.etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The exchange button turns on at 8 characters: 7 characters keep it disabled, 8
                // enable it. The clean icon shows for any non-empty text.
                if (s.length() > 0) {
                    binding.ivClean.setVisibility(View.VISIBLE);
                    if (s.length() >= 8) {
                        binding.btnUcloudExchange.setEnabled(true);
                        binding.btnUcloudExchange.setBackground(getResources().getDrawable(R.drawable.new_btn_bg_selector3));
                    } else {
                        // The button is disabled only if it is currently enabled, so the
                        // background is not reset on every keystroke below 8 characters.
                        if (binding.btnUcloudExchange.isEnabled()) {
                            binding.btnUcloudExchange.setEnabled(false);
                            binding.btnUcloudExchange.setBackground(getResources().getDrawable(R.drawable.selector_btn_exchange));
                        }
                    }
                } else {
                    binding.ivClean.setVisibility(View.INVISIBLE);
                    if (binding.btnUcloudExchange.isEnabled()) {
                        binding.btnUcloudExchange.setEnabled(false);
                        binding.btnUcloudExchange.setBackground(getResources().getDrawable(R.drawable.selector_btn_exchange));
                    }
                }
            }
        });
    }

    private void showExchangeLayout() {
        isFailed = false;
        binding.btnUcloudExchange.setEnabled(false);
        binding.btnUcloudExchange.setBackground(getResources().getDrawable(R.drawable.selector_btn_exchange));
        // Clearing the text fires the watcher with empty input, which hides the clean icon; the
        // button was already disabled above, so the watcher leaves it alone.
        binding.etCardNumber.setText("");
        binding.clUcloudExchangeFailLayout.setVisibility(View.GONE);
        binding.clUcloudExchangeFailLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        binding.commonTopBar.rlCommonTopBar.setVisibility(View.VISIBLE);
        binding.commonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clUcloudExhcnageLayout.setVisibility(View.VISIBLE);
        binding.clUcloudExhcnageLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
    }

    private void showSuccessfulLayout() {
        isFailed = false;
        // Global flag so that other screens reload cloud data after a successful redemption.
        GlobalDefines.sIsNeedRefreshUCloudData = true;

        // Customized builds hide the upgrade button and its text on the success layout.
        if (GlobalConfiguration.sIsCustomized){
            binding.btnUpdataAiUcloud.setVisibility(View.GONE);
            binding.tvUpdataAiUcloud.setVisibility(View.GONE);
        }else {
            binding.btnUpdataAiUcloud.setVisibility(View.VISIBLE);
            binding.tvUpdataAiUcloud.setVisibility(View.VISIBLE);
        }

        binding.commonTopBar.rlCommonTopBar.setVisibility(View.GONE);
        binding.commonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clUcloudExhcnageLayout.setVisibility(View.GONE);
        binding.clUcloudExhcnageLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clUcloudExchangeSuccessfulLayout.setVisibility(View.VISIBLE);
        binding.clUcloudExchangeSuccessfulLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.clUcloudExchangeFailLayout.setVisibility(View.GONE);

        // After success, a broadcast with this action notifies any receiver registered for it.
        Intent intent = new Intent("RECEIVER_FINISH_ACTIVITY");
        sendBroadcast(intent);
    }

    private void showFailLayout() {
        // Setting the flag makes the next back press restore the entry layout.
        isFailed = true;
        binding.commonTopBar.rlCommonTopBar.setVisibility(View.GONE);
        binding.commonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clUcloudExhcnageLayout.setVisibility(View.GONE);
        binding.clUcloudExhcnageLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clUcloudExchangeFailLayout.setVisibility(View.VISIBLE);
        binding.clUcloudExchangeFailLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.clUcloudExchangeSuccessfulLayout.setVisibility(View.GONE);
    }

    private void startUCloudExchange() {
        LogUtil.d("WIFI_TAG", "74");
        // When the network is unavailable, only a toast is shown and no request is made.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            mExchangeCode = binding.etCardNumber.getText().toString();
            // Blank input sends nothing and shows no message; the watcher normally keeps the
            // button disabled below 8 characters anyway.
            if (mExchangeCode != null && !mExchangeCode.equals("")) {
                if (mExchangeCode.length() > 0) {
                    // Cancelling the dialog cancels the HTTP call; the callback checks isCanceled,
                    // so a cancelled call posts no result message.
                    showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            stopUCloudExchange();
                        }
                    });
                    // The package type is fixed at 2 for this screen.
                    exchangeUCloudPackage(mExchangeCode, 2);
                }
            }
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopUCloudExchange() {
        // Cancels the request started in exchangeUCloudPackage; the callback treats a cancelled
        // call as silent.
        OkHttpUtil.cancelExchangePlan();
    }

    private void exchangeUCloudPackage(String exchangeCode, final int packageType) {
        OkHttpUtil.exchangePlan(exchangeCode, OkHttpUtil.getLanguage(UCloudExchangeActivity.this), packageType, 1, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only failures that were not caused by cancelling are reported to the user.
                if (!call.isCanceled()) {
                    failure(ERROR_CODE_FAILURE);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body;
                    if (response.body() != null) {
                        // string() reads the body once and closes it, so the body cannot be read a
                        // second time.
                        body = response.body().string();
                    } else {
                        body = null;
                    }
                    // A call cancelled after the response arrived is still ignored, even when it
                    // has a body.
                    if (body == null || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            failure(ERROR_CODE_FAILURE);
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getInt throws JSONException when a key is missing or is not a
                            // number, which becomes -1. Example: {"result":0,"error_code":0} is a
                            // success; {"result":1,"error_code":401} becomes failure(401).
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result != 0) {
                                failure(errorCode);
                            } else if (errorCode == 0) {
                                Message message = mBaseActivityHandler.obtainMessage();
                                message.what = HANDLE_MSG_CODE_UCLOUD_EXCHANGE_RESULT;
                                message.arg1 = MSG_CODE_SUCCESS;
                                mBaseActivityHandler.sendMessage(message);
                            } else {
                                failure(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failure(ERROR_CODE_FAILURE);
                        }
                    }
                } else {
                    // The body is never read on this branch, so the response is closed explicitly
                    // to release it.
                    response.close();
                    if (!call.isCanceled()) {
                        failure(ERROR_CODE_FAILURE);
                    }
                }
            }

            // Posts a failure result through the handler so the UI work runs in handleMessage.
            private void failure(int error_code) {
                Message message = mBaseActivityHandler.obtainMessage();
                message.what = HANDLE_MSG_CODE_UCLOUD_EXCHANGE_RESULT;
                message.arg1 = MSG_CODE_FAILURE;
                message.arg2 = error_code;
                mBaseActivityHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the failure layout is showing, back resets to an empty entry form instead of
        // leaving the screen.
        if (isFailed) {
            showExchangeLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * EasyPermissions calls this method again once the permissions for request code 105 are
     * granted, so the scanner opens without a second tap.
     */
    @AfterPermissionGranted(105)
    private void checkPermissionCamera() {
        // The scanner opens only when this check returns true.
        if (checkPermissionForScanRedemptionCode()) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_FOR_QRCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent means the scanner returned no data; resultCode itself is not
        // checked.
        if (requestCode == REQUEST_CODE_FOR_QRCODE && data != null) {
            String code = data.getStringExtra("KEY_QR_CODE");
            // Scanned codes shorter than 8 characters are ignored, the same threshold that enables
            // the exchange button.
            if (code == null || code.length() < 8) {
                return;
            }
            binding.etCardNumber.setText(code);
            // Places the cursor after the pasted code; setText already ran the watcher, so the
            // button is enabled.
            binding.etCardNumber.setSelection(binding.etCardNumber.getText().length());
        }
    }
}
