/*
 * Checks the typed password: it must be 8 to 32 characters and typed the same way twice. A worker
 * thread then logs in again if the stored handle is missing or not 256, and writes the account
 * password to the camera. The outcome is posted to the handler: on success the device takes the
 * password, is bound on the server when its platform type is new or later, and is added; otherwise
 * a toast reports failure. mSetId tags each attempt so that a cancelled or outdated one is
 * dropped.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceSetPwdBinding;
import com.ralnoto.v380.utils.LogUtil;

import java.io.IOException;

/**
 * The new camera has no password: the user sets one (8 to 32 characters, typed twice); it is set
 * on the camera, a new-platform camera is bound to the account with its bind token, then it goes
 * into the list and is named.
 */
public class AddDeviceSetPwdFragment extends BaseFragment<FragmentAddDeviceSetPwdBinding> {
    private static final String TAG = "AddDeviceSetPwdFragment";
    /**
     * Both bounds are inclusive: 8 and 32 characters pass, while 7 and 33 fail.
     */
    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 32;
    private AddDeviceActivity mActivity;
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;
    /**
     * Counter tying a posted result to the attempt that started it; each confirm and each dialog
     * cancel increments it.
     */
    private int mSetId;

    public static AddDeviceSetPwdFragment newInstance() {
        return new AddDeviceSetPwdFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_confirm};
    }

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments mDeviceInfo stays null, and confirm then returns at once.
            mDeviceInfo = args.getParcelable("KEY_LOGIN_DEVICE_INFO");
            mLoginHandle = args.getParcelable("KEY_LOGIN_HANDLE");
        }
        binding.tvTitle.setText(R.string.str_not_set_password);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() != R.id.tv_confirm || mDeviceInfo == null) {
            return;
        }
        String pwd = binding.etPwd.getText().toString();
        // Length is counted on the raw text with no trimming, so leading and trailing spaces count
        // toward the 8 to 32 limit.
        if (pwd.length() < MIN_LENGTH || pwd.length() > MAX_LENGTH) {
            Toast.makeText(mActivity, R.string.str_password_format_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.equals(binding.etConfirmPwd.getText().toString())) {
            Toast.makeText(mActivity, R.string.str_password_do_not_match, Toast.LENGTH_SHORT).show();
            return;
        }
        // Worked example: confirm sets id to 1, and cancelling the dialog raises mSetId to 2, so
        // the later result tagged 1 is ignored.
        final int id = ++mSetId;
        mActivity.showLoadingDialog(false, "", () -> mSetId++);
        new Thread(() -> {
            LoginHandle handle = mLoginHandle;
            // 256 is the result code treated as success here; a handle with any other result is
            // replaced by a fresh setting login.
            if (handle == null || handle.getnResult() != 256) {
                try {
                    // On IOException the handle keeps its old value, which then fails the 256
                    // check below.
                    handle = Functions.SettingLogin(mDeviceInfo, mActivity);
                } catch (IOException e) {
                    LogUtil.e(TAG, "SettingLogin: " + e);
                }
            }
            // Keeps the device's existing user name with the new password. Without a good handle,
            // info stays null and ok is false.
            AccountConfigInfo info = handle != null && handle.getnResult() == 256
                    ? DeviceAccountSetting.setAccountConfig(mDeviceInfo, mDeviceInfo.getStrUsername(), pwd, 0, handle) : null;
            boolean ok = info != null && info.getnResult() == 256;
            mBaseFragmentHandler.post(() -> {
                // Drops results from outdated attempts and results arriving after the fragment has
                // left its activity, so mActivity is not touched then.
                if (id != mSetId || !isAdded()) {
                    return;
                }
                mActivity.dismissLoadingDialog();
                if (ok) {
                    mDeviceInfo.setStrPassword(pwd);
                    // The bind starts before addDeviceDirect; devices of an older platform type
                    // skip it.
                    if (mDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        mActivity.bindDeviceToServer(mDeviceInfo);
                    }
                    mActivity.addDeviceDirect(mDeviceInfo);
                } else {
                    Toast.makeText(mActivity, R.string.str_activation_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
