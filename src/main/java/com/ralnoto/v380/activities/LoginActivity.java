/*
 * Handles account log-in and the local, no-account mode. login reads the fields, shows a
 * cancellable loading dialog and starts the server call; the OkHttp callback turns every outcome
 * into a MSG_LOGIN message through sendMsg. handleMessage then stores the returned user data in
 * shared preferences and GlobalDefines and opens HomePageActivity. actionStartAndAutoLogin sets
 * the static auto flag together with GlobalDefines.sResetAccount and sResetPwd, which makes the
 * next onResume fill the fields and log in without a tap.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityLoginBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Log-in: with an account (user name and password, checked by the server) or without one (local
 * mode, app_mode 0). A successful log-in stores the user and opens the home screen. After a
 * registration or a password reset or change (auto set), it logs in with that account.
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Links the log-in callback to handleMessage: arg1 is 10000 for success and 10001 for failure,
     * and arg2 holds the server's error code, or -1 for a network or parse failure.
     */
    private static final int MSG_LOGIN = 10701;
    /** Set after a registration or password reset or change: log in with sResetAccount and sResetPwd on resume. */
    public static boolean auto = false;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since Android refuses startActivity
        // from it otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens log-in and logs the current user in again with password (after a password change or reset). */
    public static void actionStartAndAutoLogin(Context context, String password) {
        // The account is the current user name; these statics must be set before the screen
        // resumes, because onResume reads them.
        GlobalDefines.sResetAccount = GlobalDefines.sUsername;
        GlobalDefines.sResetPwd = password;
        auto = true;
        actionStart(context);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Pre-fills the last stored user name, or empty text on first use.
        binding.etUsername.setText(SPUtil.getAppSharePreferences(this).getString("login_user_name", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (auto) {
            // The flag clears first, so a later resume does not log in again; if either stored
            // value is empty, nothing else happens.
            auto = false;
            if (!TextUtils.isEmpty(GlobalDefines.sResetAccount) && !TextUtils.isEmpty(GlobalDefines.sResetPwd)) {
                binding.etUsername.setText(GlobalDefines.sResetAccount);
                binding.etPassword.setText(GlobalDefines.sResetPwd);
                login();
            }
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_login, R.id.tv_register, R.id.tv_forget_password, R.id.tv_local_mode};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            RegisterAccountActivity.actionStart(this);
        } else if (id == R.id.tv_forget_password) {
            ResetAccountPasswordActivity.actionStart(this, false);
        } else if (id == R.id.tv_local_mode) {
            // Local mode stores app_mode 0 both in preferences and in memory, then goes home with
            // no server call.
            SPUtil.getAppSharePreferences(this).edit().putInt("app_mode", 0).apply();
            GlobalDefines.sAPPMode = 0;
            openHome();
        }
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces in a password count.
        String username = binding.etUsername.getText().toString().trim();
        String password = binding.etPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            showToast(getString(R.string.str_login_input_empty), Toast.LENGTH_SHORT);
            return;
        }
        // Cancelling the dialog cancels the call; both callbacks then check isCanceled and send
        // nothing, so handleMessage never runs for that attempt.
        showLoadingDialog(false, "", OkHttpUtil::cancelLoginAccount);
        OkHttpUtil.loginAccount(username, password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("LoginActivity", "login onFailure: " + e);
                if (!call.isCanceled()) {
                    sendMsg(MSG_LOGIN, 10001, -1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only for a 2xx reply, and it is closed in every case before the
                // cancel check.
                String body = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                if (response.body() != null) {
                    response.body().close();
                }
                if (call.isCanceled()) {
                    return;
                }
                // A non-2xx reply or a missing body counts as a network failure (arg2 -1).
                if (body == null) {
                    sendMsg(MSG_LOGIN, 10001, -1);
                    return;
                }
                try {
                    JSONObject o = new JSONObject(body);
                    // Both keys must be 0, and a missing key counts as -1. For example, result 0
                    // with error_code 1002 fails with arg2 1002, which shows the password-error
                    // message.
                    if (o.optInt("result", -1) == 0 && o.optInt("error_code", -1) == 0) {
                        sendMsg(MSG_LOGIN, 10000, 0, o);
                    } else {
                        sendMsg(MSG_LOGIN, 10001, o.optInt("error_code", -1));
                    }
                } catch (JSONException e) {
                    sendMsg(MSG_LOGIN, 10001, -1);
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what != MSG_LOGIN) {
            return;
        }
        // The dialog closes for both success and failure.
        dismissLoadingDialog();
        if (msg.arg1 != 10000) {
            // arg2 -1 shows the network-error message; any server error code shows the
            // password-error message.
            showToast(getString(msg.arg2 == -1 ? R.string.str_network_error : R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
            return;
        }
        JSONObject o = (JSONObject) msg.obj;
        SharedPreferences.Editor editor = SPUtil.getAppSharePreferences(this).edit();
        // app_mode 1 marks account mode; fields missing from the JSON are stored as 0 or empty
        // strings, because optInt and optString are used.
        editor.putInt("app_mode", 1);
        editor.putInt("login_user_id", o.optInt("user_id"));
        editor.putString("login_user_name", o.optString("username"));
        editor.putString("login_user_accesstoken", o.optString("access_token"));
        editor.putString("login_user_area", o.optString("area"));
        editor.apply();
        GlobalDefines.sAPPMode = 1;
        // These flags are set before refreshUserData and openHome, so they are already in place
        // when the home screen starts.
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sArea = o.optString("area");
        GlobalDefines.refreshUserData(this);
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(this, HomePageActivity.class));
        // Finishing takes log-in off the back stack, so back from the home screen does not return
        // here.
        finish();
    }
}
