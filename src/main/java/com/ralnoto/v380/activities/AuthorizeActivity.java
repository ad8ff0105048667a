/*
 * Screen that helps the user get access to a device by switching among three panels in one layout:
 * an authorize menu, a web guide and a forgot-password page, chosen by toggling their visibility.
 * The entry type in the launching intent picks the first panel and decides how Back and the
 * password button behave. Confirming credentials in a dialog starts a LoginThread, which posts at
 * most one result message back to handleMessage. On success, handleMessage returns the device id,
 * username and password to the caller as RESULT_OK. A failed-attempt count for each device id is
 * kept in DeviceManager's shared map; it is read and incremented here. The web guide page can call
 * back into the activity through a JavaScript bridge to jump to the home screen.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAuthorizeBinding;
import com.ralnoto.v380.fragments.dialogfragments.SettingFailToLoginDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.util.Map;

public class AuthorizeActivity extends BaseActivity<ActivityAuthorizeBinding> {

    private static final String TAG = "AuthorizeActivity";
    private static final String KEY_ENTRY_TYPE = "KEY_ENTRY_TYPE";
    public static final int ENTRY_TYPE_AUTHORIZE = 1;
    public static final int ENTRY_TYPE_FORGOT = 2;
    public static final int ENTRY_TYPE_AUTHORIZE_AP_LAN = 3;

    /**
     * Request code passed to startActivityForResult by actionStartForResult, so the caller can
     * recognise this screen's result.
     */
    public static int REQUEST_CODE_AUTHORIZE = 10086;

    /**
     * Boolean extras that openShareQR and openAcceptSharing set to true on the HomePageActivity
     * intent.
     */
    public static final String KEY_OPEN_SCAN = "KEY_OPEN_SCAN";
    public static final String KEY_OPEN_MSG = "KEY_OPEN_MSG";

    /**
     * Guide kinds for showWvPage; the kind selects which guide URL OkHttpUtil builds and which
     * title is shown.
     */
    private final int WV_TYPE_SHARE = 1;

    private final int WV_TYPE_CONTROL = 2;

    /**
     * Set from the intent. When the extra is absent it is 0, which matches no case, so no panel is
     * switched on create and Back falls to the default.
     */
    private int entryType = 0;

    /**
     * Device id from the intent, 0 if absent; it keys the shared fail-count map and goes into the
     * login DeviceInfo and the RESULT_OK intent.
     */
    private int did = 0;

    /**
     * Guide kind currently loaded in the web view. It starts at 0, which matches neither kind, so
     * the first showWvPage call always loads a URL.
     */
    private int wvType = 0;

    /**
     * Generation counter incremented by every start and stop. A LoginThread keeps running and
     * posts its result only while its own id still equals this value, so a superseded thread's
     * result is dropped.
     */
    private int mLoginThreadID = 0; // 线程ID
    private LoginThread mLoginThread = null; // 登录线程

    /**
     * Entry types 1 and 3 both open the authorize panel and type 2 opens the forgot page; the web
     * view is set up afterwards whatever the type.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent mIntent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        if (mIntent != null) {
            entryType = mIntent.getIntExtra(KEY_ENTRY_TYPE, 0);
            did = mIntent.getIntExtra("KEY_DEVICE_ID", 0);
            switch (entryType) {
                case ENTRY_TYPE_AUTHORIZE -> showAuthorizePage();
                case ENTRY_TYPE_FORGOT -> showForgotPage();
                case ENTRY_TYPE_AUTHORIZE_AP_LAN -> showAuthorizePage();
            }
        }
        LogUtil.d(TAG, "AuthorizeActivity doInOnCreateMethod() called"
                + " did = " + did + ", entryType = " + entryType);
        initWv();
    }

    @Override
    protected void onDestroy() {
        // Stopping first bumps the thread id, so a login still in flight skips posting its result;
        // the web view is torn down after that.
        stopLoginThread();
        releaseWv();
        super.onDestroy();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.cl_share, R.id.cl_control,
                R.id.tv_pwd, R.id.tv_reload, R.id.tv_authorize_1, R.id.tv_authorize_2, R.id.tv_reset};
    }

    @Override
    protected void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.cl_share) {
            showWvPage(WV_TYPE_SHARE);
        } else if (id == R.id.cl_control) {
            showWvPage(WV_TYPE_CONTROL);
        } else if (id == R.id.tv_pwd) {
            // In the two authorize modes the password button opens the credential dialog; in the
            // forgot flow it ends the screen with RESULT_CANCELED.
            switch (entryType) {
                case ENTRY_TYPE_AUTHORIZE, ENTRY_TYPE_AUTHORIZE_AP_LAN ->
                        showPwdDialog();
                case ENTRY_TYPE_FORGOT -> {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } else if (id == R.id.tv_reload) {
            // Passing the current kind means showWvPage loads the URL again only while the error
            // layout is visible.
            showWvPage(wvType);
        } else if (id == R.id.tv_authorize_1 || id == R.id.tv_authorize_2) {
            showAuthorizePage();
        } else if (id == R.id.tv_reset) {
            // Goes through the same path that the page triggers through the openShareQR bridge
            // call.
            openShareQR();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.feedback().i(TAG, "AuthorizeActivity onBackPressed"
                + " entryType = " + entryType);
        switch (entryType) {
            case ENTRY_TYPE_AUTHORIZE -> {
                // The default Back runs only from the authorize panel. From the web guide or the
                // forgot page Back returns to that panel, and coming from the forgot page also
                // reopens the password dialog over it.
                if (binding.clAuthorize.getVisibility() == View.VISIBLE) {
                    super.onBackPressed();
                } else {
                    if (binding.llForgot.getVisibility() == View.VISIBLE) {
                        showPwdDialog();
                    }
                    showAuthorizePage();
                }
            }
            case ENTRY_TYPE_FORGOT -> {
                // The forgot flow steps back web guide → authorize panel → forgot page → close.
                if (binding.clWv.getVisibility() == View.VISIBLE) {
                    showAuthorizePage();
                } else if (binding.clAuthorize.getVisibility() == View.VISIBLE) {
                    showForgotPage();
                } else if (binding.llForgot.getVisibility() == View.VISIBLE) {
                    super.onBackPressed();
                }
            }
            case ENTRY_TYPE_AUTHORIZE_AP_LAN -> {
                // Back only acts here when the authorize panel is showing, finishing with
                // RESULT_CANCELED; on the other panels it does nothing.
                if (binding.clAuthorize.getVisibility() == View.VISIBLE) {
                    setResult(RESULT_CANCELED);
                    LogUtil.d(TAG, "onBackPressed: RESULT_CANCELED");
                    finish();
                }
            }
            default -> super.onBackPressed();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.feedback().i(TAG, "AuthorizeActivity handleMessage msg.what = " + msg.what);
        switch (msg.what) {
            // 10407 is the message code LoginThread sends; arg1 of 10000 marks success, and
            // otherwise arg2 carries the login result.
            case 10407 -> {
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {// 登录成功
                    Bundle mBundle = msg.getData();
                    if (mBundle != null) {
                        // The DeviceInfo in the bundle is the one built from the typed
                        // credentials, so the result returns exactly what the user entered.
                        DeviceInfo deviceInfo = mBundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                        if (deviceInfo != null) {
                            Intent intent = new Intent();
                            intent.putExtra("KEY_DEVICE_ID", did);
                            intent.putExtra("KEY_LOGIN_USERNAME", deviceInfo.getStrUsername());
                            intent.putExtra("KEY_LOGIN_PASSWORD", deviceInfo.getStrPassword());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    // 登录错误
                    int nResult = msg.arg2;
                    // Results -260 and -261 reopen the credential dialog for another try. Any
                    // other code shows a generic toast, including the thread's default -257 after
                    // exhausted retries or an exception.
                    if (nResult == -260 || nResult == -261) {
                        showPwdDialog();
                    } else {
                        showToast(R.string.str_config_manual_add_device_failed);
                    }
                }
            }
        }
    }

    /**
     * Callers get RESULT_OK with device id, username and password extras on success, and
     * RESULT_CANCELED from the back or password paths that cancel.
     */
    public static void actionStartForResult(Activity activity, int entryType, int deviceId) {
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra(KEY_ENTRY_TYPE, entryType);
        intent.putExtra("KEY_DEVICE_ID", deviceId);
        activity.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
    }

    private void initWv() {
        binding.wv.setVisibility(View.VISIBLE);
        WebSettings s = binding.wv.getSettings();
        // JavaScript is required because the guide page calls the @JavascriptInterface methods
        // through the bridge registered below under the name "android". LOAD_NO_CACHE makes each
        // load fetch the page again.
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setSupportZoom(true);
        s.setUseWideViewPort(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);
        s.setAllowFileAccess(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        binding.wv.addJavascriptInterface(AuthorizeActivity.this, "android");
        binding.wv.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared when the next page starts, so onPageFinished
            // hides the error layout only after a load that had no error.
            private boolean loadFailed = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                binding.pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    binding.clNetworkErrorLayout.setVisibility(View.GONE);
                }
                binding.pb.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                binding.clNetworkErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        binding.wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.pb.setProgress(newProgress);
            }
        });
    }

    private void releaseWv() {
        LogUtil.d(TAG, "releaseWv: ");
        // Stops loading, disables scripts and detaches both clients before clearing data; destroy
        // comes last because the WebView must not be used after it.
        binding.wv.stopLoading();
        binding.wv.getSettings().setJavaScriptEnabled(false);
        binding.wv.setWebChromeClient(null);
        binding.wv.setWebViewClient(null);
        binding.wv.clearHistory();
        binding.wv.clearCache(true);
        binding.wv.clearFormData();
        binding.wv.removeAllViews();
        binding.wv.destroy();
    }

    private void showAuthorizePage() {
        LogUtil.d(TAG, "showAuthorizePage: ");
        // Hides the other two panels so only one of the three is visible at a time.
        binding.clWv.setVisibility(View.GONE);
        binding.llForgot.setVisibility(View.GONE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_usage_instructions);
        binding.clAuthorize.setVisibility(View.VISIBLE);
    }

    private void showWvPage(int wvType) {
        LogUtil.d(TAG, "showWvPage: wvType=" + wvType);
        // Loads a URL when the guide type changes or the last load failed. Switching back to the
        // same type otherwise keeps the page already loaded.
        if (wvType != this.wvType || binding.clNetworkErrorLayout.getVisibility() == View.VISIBLE) {
            // Blanks the old guide so it does not stay visible while the new URL loads.
            binding.wv.clearView();
            this.wvType = wvType;
            // true requests the share guide URL and false the control guide URL.
            binding.wv.loadUrl(OkHttpUtil.getAuthorizeGuideUrl(this, wvType == WV_TYPE_SHARE));
        }
        binding.commonTopBar.tvTextCommonTopBar.setText(wvType == WV_TYPE_SHARE
                ? R.string.str_authorize_by_view_only : R.string.str_authorize_by_allow_control);
        binding.clAuthorize.setVisibility(View.GONE);
        binding.llForgot.setVisibility(View.GONE);
        binding.clWv.setVisibility(View.VISIBLE);
    }

    private void showForgotPage() {
        LogUtil.d(TAG, "showForgotPage: ");
        binding.clAuthorize.setVisibility(View.GONE);
        binding.clWv.setVisibility(View.GONE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_forgot_device_pwd);
        binding.llForgot.setVisibility(View.VISIBLE);
    }

    private void showPwdDialog() {
        LogUtil.d(TAG, "showPwdDialog: ");
        // The stored count is read here only to show it; the count is incremented in
        // onConfirmClick.
        int failAmount = 0;
        Map<Integer, Integer> map = DeviceManager.getInstance().getDevicePwdFailAmountMap();
        if (map.containsKey(did)) {
            failAmount = map.get(did);
        }
        SettingFailToLoginDialog pwdDialog = SettingFailToLoginDialog.newInstance();
        // From five failures on, a failure within the last 180 seconds adds one to the count
        // passed to the dialog. With 5 stored failures, a last error 60 s ago gives 6 and one 200
        // s ago gives 5. The elapsed time is truncated to whole seconds by the division.
        if (failAmount >= 5) {
            long timeInterval = (System.currentTimeMillis() - DeviceManager.getInstance().getLastPwdErrTimeByDeviceId(did)) / 1000;
            pwdDialog.setPwdFailAmount(did, (timeInterval < 180) ? failAmount + 1 : failAmount);
        } else {
            pwdDialog.setPwdFailAmount(did, failAmount);
        }
        pwdDialog.show(getSupportFragmentManager(), "SettingFailToLoginDialog");
        pwdDialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirmClick(String loginUserName, String loginUserPwd) {
                LogUtil.i("LoadingTAG", "run: showLoading 04");
                // 获取错误次数
                int failAmount = 0;
                Map<Integer, Integer> map = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                if (map.containsKey(did)) {
                    failAmount = map.get(did);
                }
                // The attempt is counted before the login runs, so every confirm increments the
                // shared count whatever the outcome.
                map.put(did, ++failAmount);

                // Login target built from the typed credentials and did; the remaining arguments
                // are fixed values as written.
                DeviceInfo deviceInfo = new DeviceInfo(-1, did, "", "192.168.1.1",
                        8800, loginUserName, loginUserPwd, "", did + ".device-host.example" ,
                        Defines.SERVER_SAVE_TYPE_ADD);
                // Cancelling the loading dialog stops the thread, and the bumped id makes any late
                // result be discarded.
                showLoadingDialog(false, "", () -> {
                    stopLoginThread();
                });
                startLoginThread(mBaseActivityHandler, deviceInfo);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onForgotClick() {
                pwdDialog.dismiss();
                showForgotPage();
            }
        });
    }

    private void startLoginThread(Handler mHandler, DeviceInfo deviceInfo) {
        LogUtil.feedback().d(TAG, "startLoginThread deviceInfo=" + deviceInfo.toString());
        // Incrementing before creating the thread gives the new thread the current id and leaves
        // any earlier thread stale, so it will not post.
        mLoginThreadID++;
        mLoginThread = new LoginThread(mHandler, deviceInfo, mLoginThreadID);
        mLoginThread.start();
    }

    private void stopLoginThread() {
        LogUtil.feedback().d(TAG, "stopLoginThread");
        // The id is bumped even when no thread exists. interrupt only sets the flag that the
        // thread checks between attempts.
        ++mLoginThreadID;
        if (mLoginThread != null) {
            mLoginThread.interrupt();
            mLoginThread = null;
        }
    }

    @JavascriptInterface
    public void openAcceptSharing() {
        LogUtil.feedback().d(TAG, "openAcceptSharing: ");
        GlobalDefines.isChangeFragment = true;
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("show_index", 3);
        intent.putExtra(KEY_OPEN_MSG, true);
        startActivity(intent);
        finish();
    }

    @JavascriptInterface
    public void openShareQR() {
        LogUtil.feedback().d(TAG, "openShareQR: ");
        GlobalDefines.isChangeFragment = true;
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("show_index", 0);
        intent.putExtra(KEY_OPEN_SCAN, true);
        startActivity(intent);
        finish();
    }

    /**
     * Runs up to three login attempts off the main thread and posts one message with code 10407 to
     * the given handler, unless it has been stopped or superseded.
     */
    private class LoginThread extends Thread {

        private final Handler mHandler;

        private final int mThreadID;

        private LoginHandle loginHandle;

        private final DeviceInfo deviceInfo;

        private static final int runCount = 3;


        public LoginThread(Handler mHandler, DeviceInfo deviceInfo, int mThreadID) {
            this.mHandler = mHandler;
            this.mThreadID = mThreadID;
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void run() {
            // The message starts as a failure with arg2 -257. That is what gets sent if every
            // attempt returns null or -257, or if an exception ends the loop.
            Message message = mHandler.obtainMessage();
            message.what = 10407;
            message.arg1 = 10001;
            message.arg2 = -257;
            int i = 0;
            while ((i < runCount) && (mThreadID == mLoginThreadID) && (!interrupted())) {
                try {
                    loginHandle = Functions.SettingLogin(this.deviceInfo, AuthorizeActivity.this);
                    if (loginHandle != null) {
                        LogUtil.feedback().d(TAG, "LoginThread loginHandle=" + loginHandle.toString());
                    } else {
                        LogUtil.feedback().e(TAG, "LoginThread loginHandle is null");
                    }

                    // Checked again after the blocking login call, so a thread that was stopped or
                    // superseded meanwhile returns without posting.
                    if ((mThreadID != mLoginThreadID) || interrupted()) {
                        return;
                    }

                    // 256 means success; any other non-null result except -257 is a final failure.
                    // A null handle or -257 is retried and uses up one of the three tries.
                    if (loginHandle != null && loginHandle.getnResult() == 256) {
                        // 登录成功
                        message.arg2 = 10000;
                        message.arg1 = 10000;
                        break;
                    } else if (loginHandle != null && loginHandle.getnResult() != -257) {
                        // 登录失败
                        message.arg1 = 10001;
                        message.arg2 = loginHandle.getnResult();
                        break;
                    }
                    i++;
                } catch (Exception e) {
                    LogUtil.feedback().e(TAG, "LoginThread catch exception: " + e);
                    break;
                }
            }

            // Posts only if the thread is still current. The bundle carries the entered
            // DeviceInfo, which is read back for the credentials on success, and the last handle,
            // which may be null.
            if ((mThreadID == mLoginThreadID) && !interrupted() && mHandler != null) {
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
                mBundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);

                message.setData(mBundle);
                mHandler.sendMessage(message);
            }
        }

    }
}
