/*
 * Logs in to a just-added online camera through the host activity's login thread and routes on the
 * result message. A 10407 success with an empty password either starts the activity's activation
 * thread, when the SDK's auto-password flag is on, or opens the set-password page; a non-empty
 * password adds the device directly. A failure with arg2 of -260 or -261 opens authorization, and
 * any other failure shows retry. A 10172 success waits on a background thread for the activity's
 * bind and cloud-plan query flags, then opens the pre-recorded-plan page or the naming page on the
 * handler. An authorization result rebuilds the device with the returned credentials and adds it.
 */
package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceOnlineBinding;
import com.ralnoto.v380.utils.LogUtil;

/**
 * A new-platform camera that is online, with its bind token: logs in to it, activates it when it
 * has no password (or has the user set one), then goes on to naming it (through the page of a
 * pre-recorded cloud plan it comes with). A camera that refuses the
 * default log-in goes to the authorization screen.
 */
public class AddDeviceOnlineFragment extends BaseFragment<FragmentAddDeviceOnlineBinding> {
    private static final String TAG = "AddDeviceOnlineFragment";
    private AddDeviceActivity mActivity;
    /**
     * These fields are held directly rather than in fragment arguments, so they are set only when
     * the fragment is built through newInstance.
     */
    private int mDeviceID;
    private int mPlatform;
    private int mSelected;
    private int mShowType;
    private String mBindToken;
    private String mFastPin;
    private String qrModel;
    private int mSupportConfig;

    /**
     * Public no-argument constructor, which the framework needs to create fragments.
     */
    public AddDeviceOnlineFragment() {
    }

    public static AddDeviceOnlineFragment newInstance(int deviceID, int platform, int selected, int showType, String bindToken, String fastPin,
                                                      String qrModel, int supportConfig) {
        AddDeviceOnlineFragment fragment = new AddDeviceOnlineFragment();
        fragment.mDeviceID = deviceID;
        fragment.mPlatform = platform;
        fragment.mSelected = selected;
        fragment.mShowType = showType;
        fragment.mBindToken = bindToken;
        fragment.mFastPin = fastPin;
        fragment.qrModel = qrModel;
        fragment.mSupportConfig = supportConfig;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_retry};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_retry) {
            login();
        }
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(getString(R.string.str_save_qrcode_device_id, String.valueOf(mDeviceID)));
        LogUtil.feedback().i(TAG, "initViews did=" + mDeviceID + " platform=" + mPlatform + " selected=" + mSelected + " showType=" + mShowType
                + " model=" + qrModel + " supportConfig=" + mSupportConfig + " hasToken=" + (mBindToken != null));
        // Only a non-null token is passed on, so a token the activity already holds is not cleared
        // when this page has none.
        if (mBindToken != null) {
            mActivity.mBindToken = mBindToken;
        }
        // The first attempt starts as soon as the views are set up; the retry button calls login
        // again.
        login();
    }

    private void login() {
        // Resets the tips and hides retry on every attempt, undoing what showFailure set after an
        // earlier failure.
        binding.tvTips.setText(R.string.device_is_online);
        binding.tvRetry.setVisibility(View.GONE);
        // Each attempt builds a fresh DeviceInfo with user admin, an empty password and a domain
        // derived from the id; for example, id 12345 gives 12345.nvdvr.net.
        DeviceInfo deviceInfo = new DeviceInfo(-1, mDeviceID, "", "192.168.1.1", 8800, "admin", "", "", mDeviceID + ".nvdvr.net",
                Defines.SERVER_SAVE_TYPE_ADD);
        deviceInfo.setPlatformType(mPlatform);
        // The callback handed to the dialog stops the login thread.
        mActivity.showLoadingDialog(false, "", () -> mActivity.stopLoginThread());
        // Results arrive as messages on mBaseFragmentHandler and are routed in handleMessage.
        mActivity.startLoginThread(mBaseFragmentHandler, deviceInfo);
    }

    @Override
    protected void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // Either value may be null. The branches below check deviceInfo before using it but pass
        // loginHandle on unchecked.
        DeviceInfo deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
        LoginHandle loginHandle = data.getParcelable("KEY_LOGIN_HANDLE");
        // 10407 carries the login result, and arg1 10000 together with a device counts as success.
        if (msg.what == 10407) {
            if (msg.arg1 == 10000 && deviceInfo != null) {
                // An empty password after a successful login marks a camera with no password set
                // yet.
                if ("".equals(deviceInfo.getStrPassword())) {
                    // With auto-password support the loading dialog stays up, and the activation
                    // result comes back later as message 10172.
                    if (GlobalConfiguration.sIsSupportAutoPwd) {
                        mActivity.startActivateDeviceThread(mBaseFragmentHandler, deviceInfo, loginHandle);
                        return;
                    }
                    mActivity.dismissLoadingDialog();
                    mActivity.nextPage(AddDeviceSetPwdFragment.newInstance(), deviceInfo, loginHandle);
                } else {
                    mActivity.dismissLoadingDialog();
                    mActivity.addDeviceDirect(deviceInfo);
                }
            } else {
                mActivity.dismissLoadingDialog();
                // Codes -260 and -261 open the authorization screen with request type 1 and the
                // device id instead of showing retry.
                if (msg.arg2 == -260 || msg.arg2 == -261) {
                    AuthorizeActivity.actionStartForResult(mActivity, 1, mDeviceID);
                } else {
                    showFailure();
                }
            }
        } else if (msg.what == 10172) {
            // 10172 carries the activation result.
            if (msg.arg1 == 10000 && deviceInfo != null) {
                // Stored on the activity so that later pages can read the logged-in device and its
                // handle.
                mActivity.mDeviceInfo = deviceInfo;
                mActivity.mLoginHandle = loginHandle;
                // as on the result page: once the camera is bound, a pre-recorded cloud plan it comes
                // with is told before it is named
                new Thread(() -> {
                    // The bind must finish before the cloud-plan query starts, and the query must
                    // finish before preRecordService is read.
                    waitFor(() -> mActivity.mIsBindDeviceToServerFinished);
                    mActivity.queryIsSupportPreRecordService(deviceInfo.getnDevID());
                    waitFor(() -> mActivity.mIsQueryCloudServiceInfoFinished);
                    // Page changes are posted back to the handler rather than made from the
                    // waiting thread.
                    mBaseFragmentHandler.post(() -> {
                        mActivity.stopActivateDeviceThread(mBaseFragmentHandler, true);
                        // A preRecordService above 0 picks the pre-recorded-plan page; 0 or less
                        // goes straight to naming.
                        mActivity.nextPage(mActivity.preRecordService > 0 ? new ReceiveUcloudPreRecordFragment()
                                : NewDeviceSetNicknameFragment.newInstance(), deviceInfo, loginHandle);
                    });
                }).start();
            } else {
                // On failure the activation thread is stopped, and the activity handles the error
                // code in arg2.
                mActivity.stopActivateDeviceThread(mBaseFragmentHandler, true);
                mActivity.autoPwdFail(msg.arg2, deviceInfo);
            }
        }
    }

    /**
     * Polls the condition every 200 ms with no time limit. An interrupt logs and returns early, so
     * the caller carries on as if the condition were met.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        while (!done.getAsBoolean()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "waitFor: " + e);
                return;
            }
        }
    }

    /**
     * Shows the retry button so the user can run login again.
     */
    private void showFailure() {
        Toast.makeText(mActivity, R.string.str_config_manual_add_device_failed, Toast.LENGTH_SHORT).show();
        binding.tvTips.setText(R.string.str_config_manual_add_device_failed);
        binding.tvRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses only a successful authorization that returned data; a cancel or any other request
        // is ignored.
        if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE && resultCode == Activity.RESULT_OK && data != null) {
            // Built the same way as in login, but with the user name and password that the
            // authorization returned.
            DeviceInfo deviceInfo = new DeviceInfo(-1, mDeviceID, "", "192.168.1.1", 8800, data.getStringExtra("KEY_LOGIN_USERNAME"),
                    data.getStringExtra("KEY_LOGIN_PASSWORD"), "", mDeviceID + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
            deviceInfo.setPlatformType(mPlatform);
            mActivity.addDeviceDirect(deviceInfo);
        }
    }
}
