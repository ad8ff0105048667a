package com.ralnoto.v380.activities;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.facebook.login.LoginManager;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.DailyDownloadTracker;
import com.ralnoto.sdk.cloudStorage.DownloadConfigCache;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttUrlInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.TemperatureInputDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.SelectDeviceDialog;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.TipOpeningDialog;
import com.ralnoto.v380.utils.ToastUtils;
import com.ralnoto.v380.utils.UCloudInDevelopmentDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for screens bound through a ViewBinding of type T. It also receives EasyPermissions
 * results, rationale callbacks and click events.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {

    /**
     * Taken from the runtime subclass, so log tags name the concrete screen.
     */
    protected String TAG = getClass().getSimpleName();
    protected Handler mBaseActivityHandler;
    private Handler mADHandler;
    public WeakReference<LoadingDialog> loadingDialog;
    protected SelectDeviceDialog selectDeviceDialog = null;
    /**
     * Static, so the flag outlives any single activity. Both logout paths set it to false.
     */
    public static boolean isNeedConnectMQ;
    /**
     * Shared by all activities and threads. The wrapper locks single calls only, so iterating must
     * be done inside synchronized (mqttUrlInfos).
     */
    public static List<MqttUrlInfo> mqttUrlInfos = Collections.synchronizedList(new ArrayList<>());

    /**
     * 显示加载对话框
     */
    public synchronized void showLoadingDialog(boolean showCancelButton, String title, String content, LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener, DialogInterface.OnDismissListener listener) {
        try {
            // Only one loading dialog at a time. While one is showing, later calls return without
            // changing its title or listeners. All loading methods are synchronized on the
            // activity, so two callers cannot both pass this check.
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            // The field holds the dialog weakly, so it does not keep a dismissed dialog alive. A
            // collected dialog counts as not showing, and the next call builds a new one.
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showCancelButton, title, content));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            loadingDialog.get().setOnDismissListener(listener);
            // When the activity is finishing, the dialog is built but never shown.
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            // Any exception from building or showing is printed and swallowed, so the caller never
            // sees a failure.
            e.printStackTrace();
        }
    }

    public synchronized void  showLoadDialogWithCancelControl(boolean showContentLoading,boolean isShowCancel,String title,
                                                           LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        // Defaults the animation asset to vid_loading_nor_48.pag. The guard and show rules are the
        // same as in the overload below.
        showLoadDialogWithCancelControl(showContentLoading,isShowCancel,title,"vid_loading_nor_48.pag",loadingDialogOnCancelListener);
    }

    public synchronized void  showLoadDialogWithCancelControl(boolean showContentLoading,boolean isShowCancel,String title,String fileAssetName,
                                                              LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showContentLoading,isShowCancel,title,fileAssetName));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新弹窗样式自定义加载框
    public synchronized void  showLoadDialog(boolean showContentLoading,boolean isShowCancel,boolean isFullScreen,
                                              String title,boolean showCancel,LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        // Defaults the animation asset to vid_loading_nor_48.pag, as the shorter loading overload
        // does.
        showLoadDialog(showContentLoading,isShowCancel,isFullScreen,title,showCancel,"vid_loading_nor_48.pag",loadingDialogOnCancelListener);
    }

    public synchronized void  showLoadDialog(boolean showContentLoading,boolean isShowCancel,boolean isFullScreen,
                                              String title,boolean showCancel,String fileAssetName,
                                              LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showContentLoading,isShowCancel,
                    isFullScreen,title,showCancel,fileAssetName));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示警示条
     *
     * @param msg
     * @param duration
     */
    public void showToast(String msg, int duration) {
        // The application context keeps a pending toast from holding on to this activity.
        ToastUtils.getInstance().showToast(getApplicationContext(), msg, duration);
    }

    /**
     * 显示警示状
     *
     * @param msgId
     * @param agrs
     */
    public void showToast(int msgId, int... agrs) {
        ToastUtils.getInstance().showToast(getApplicationContext(), msgId, agrs);
    }

    public void showToastNew(int msgId, int... agrs) {
        ToastUtils.getInstance().showToastNew(getApplicationContext(), msgId, agrs);
    }

    public void showToastNew(String msg, int... agrs) {
        ToastUtils.getInstance().showToastNew(getApplicationContext(), msg, agrs);
    }

    public void showCustomToast(int msgId, int... agrs) {
        ToastUtils.getInstance().showCustomToast(getApplicationContext(), msgId, agrs);
    }

    public void showSelectDeviceDialog(Context mContext, boolean isCanceledOnTouchOutside, boolean isSelectAll, String title, List<DeviceInfoWithAlarmMessage> deviceInfoWithAlarmMessageList,
                                       SelectDeviceDialog.OnDeviceSelectListener onDeviceSelectListener) {
        // The dialog is built once and reused. On later calls the context, title, list and
        // listener passed in are ignored until dismissSelectDeviceDialog() clears the field.
        if (selectDeviceDialog == null) {
            selectDeviceDialog = new SelectDeviceDialog(mContext,isSelectAll,title, deviceInfoWithAlarmMessageList, onDeviceSelectListener);
            selectDeviceDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            selectDeviceDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        selectDeviceDialog.show();
    }

    public void dismissSelectDeviceDialog() {
        if (selectDeviceDialog != null) {
            selectDeviceDialog.dismiss();
            selectDeviceDialog = null;
        }
    }

    public void showTemperatureEditInputDialog(int dialogTitleMsgId, String dialogTitle, String dialogMessage, String dialogEditDefaultValue,
                                               TemperatureInputDialog.OnDialogButtonClickListener onDialogButtonClickListener, boolean isCelsius) {
        // A new dialog is created on every call, with no check for one already showing.
        TemperatureInputDialog temeperatureInputDialog = TemperatureInputDialog.newInstance(dialogTitleMsgId, dialogTitle, dialogMessage,
                dialogEditDefaultValue, isCelsius);
        temeperatureInputDialog.setTemeperatureOnClickListener(onDialogButtonClickListener);
        temeperatureInputDialog.show(getSupportFragmentManager(), "TemperatureInputDialog");
    }

    public void exitApp(boolean isShowDialog) {
        if (isShowDialog) {
            // Cancel does nothing. Only confirm runs exitOperation().
            showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_app_exit),
                    true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            exitOperation();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            exitOperation();
        }

    }




    private void exitOperation() {
        // These flags are reset to the same values that logout() sets.
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sIsCloud=false;
        stopChcekDoorBellMsg();
        stopConnectGooglePlay();
        // The host list may be null, so only an existing list is cleared.
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        ActivityManager.getActivityManager().finishAllActivity();
    }

    public void logout() {
        int oldMode=GlobalDefines.sAPPMode;
        ImManager.getInstance(this).release();
        // 登出
        GlobalDefines.sIgnoreSwitchBackground = true;
        isNeedConnectMQ = false;
        // Detach the listener before closing, so nothing raised while the connection shuts down is
        // delivered to the logged-out session's listener.
        MqttHelper.getInstance().setMqttHelperInterface(null);
        MqttHelper.getInstance().close(0, true);
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        DeviceManager.getInstance().clearServerInfo();
        DeviceManager.getInstance().getDevicePwdFailAmountMap().clear();
        PushManager.getInstance().updatePush(getApplicationContext());
        mqttUrlInfos.clear();
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadDeviceData = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        DeviceListFragment.setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
        GlobalDefines.sAPPMode = 0;
        GlobalDefines.sLoginUserId = 0;
        GlobalDefines.sAccessToken = "";
        GlobalDefines.sArea = "";
        // 登出重置token为空
        SDKHelper.initAppToken(GlobalDefines.sAPPMode,GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
        GlobalDefines.getServerList();

        editor.putString("login_user_accesstoken", "");
        editor.putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", 0);
        editor.putString("KEY_FACTORY_ID", "");
        editor.putInt("app_mode", 0);
        editor.putInt("login_user_id", 0);
        editor.putInt("login_user_is_open_service", 0);
        editor.putString("login_user_ecsip", "");
        editor.putInt("login_user_ecsport", 0);
        editor.putString("login_user_ecsip2", "");
        editor.putInt("login_user_ecsport2", 0);
        editor.putString("login_user_name", "");
        // The -1 here and the version 1 below match the in-memory resets of sUserCloudServiceType
        // and sUserCloudVersion further down. Keep them in step.
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE", -1);
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
        editor.putInt("LAST_CLICK_CLOSE_UPDATA_AI_UCLOUD_TIPS_TIME", 0);
        editor.putLong("KEY_LAST_CLOSE_TIPS", 0);
        editor.putString("login_user_area", "");
        editor.putBoolean("KEY_COMMIT_REGID", true);
        editor.putBoolean("KEY_AD_FREE_SWITCH", false);
        editor.putInt("KEY_CLOUD_SERVICE_VERSION",1);
        // commit() writes synchronously, so the cleared login values are on disk before the login
        // screen starts and the other activities finish.
        editor.commit();
        GlobalDefines.setOtaTips(false);
        GlobalDefines.sUserCloudServiceType=-1;
        GlobalDefines.sIsOpenUCloudImmediately=false;
        GlobalDefines.sIsCloud = false;
        GlobalDefines.sWeChatMark = 10;
        LogUtil.e("xdt_test_20220613_1", "sShowBindServiceDialog = true2");
        GlobalDefines.sShowBindServiceDialog = true;
        GlobalDefines.sForceShowBindServiceDialog = false;
        GlobalDefines.sOpinionSwitch = 0;
        GlobalDefines.sUserCloudVersion = 1;

        GlobalDefines.sTimeMiniaturePackageList = null;
        GlobalDefines.sIsJumpSmartMiniature = false;
        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        BucketConfigManager.getInstance().clearAllBucketConfigs();
            // 清理云存储相关缓存数据
        CloudStorageCacheManager.clearAllCache(this);
            // 清理下载相关的配置缓存
        DownloadConfigCache.getInstance().clearAllConfigs();
            // 清理下载记录
        new DailyDownloadTracker(this).cleanExpiredRecords(7);
        ObserverHelper.getDefault().clear();
        // Only logout() clears screen nicknames; logoutAndAutoLogin() keeps them.
        SPUtil.clearAllScreenNickname(this);
        LoginManager.getInstance().logOut();
        DatabaseManager.clearDeviceService();
        stopConnectGooglePlay();
        // 跳转登录页面
        LoginActivity.actionStart(this);
        ActivityManager.getActivityManager().finishAllActivityExceptForSpecificActivity(LoginActivity.class.getName());
    }

    /**
     * 注销并自动登录
     *
     * @param username 用户名
     */
    public void logoutAndAutoLogin(String username) {
        // Same reset as logout(), except that screen nicknames are kept, the OTA tip flag is left
        // as it is, and the login screen gets the username to sign in again. State added to one
        // logout path must be added to the other.
        int oldMode=GlobalDefines.sAPPMode;
        ImManager.getInstance(this).release();
        // 登出
        GlobalDefines.sIgnoreSwitchBackground = true;
        isNeedConnectMQ = false;
        MqttHelper.getInstance().setMqttHelperInterface(null);
        MqttHelper.getInstance().close(0, true);
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        DeviceManager.getInstance().clearServerInfo();
        DeviceManager.getInstance().getDevicePwdFailAmountMap().clear();
        PushManager.getInstance().updatePush(getApplicationContext());
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadDeviceData = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        DeviceListFragment.setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
        GlobalDefines.sAPPMode = 0;
        GlobalDefines.sLoginUserId = 0;
        GlobalDefines.sAccessToken = "";
        GlobalDefines.sArea = "";
        // 登出重置token为空
        SDKHelper.initAppToken(GlobalDefines.sAPPMode,GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
        GlobalDefines.getServerList();
        mqttUrlInfos.clear();

        editor.putString("login_user_accesstoken", "");
        editor.putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", 0);
        editor.putString("KEY_FACTORY_ID", "");
        editor.putInt("app_mode", 0);
        editor.putInt("login_user_id", 0);
        editor.putInt("login_user_is_open_service", 0);
        editor.putString("login_user_ecsip", "");
        editor.putInt("login_user_ecsport", 0);
        editor.putString("login_user_ecsip2", "");
        editor.putInt("login_user_ecsport2", 0);
        editor.putString("login_user_name", "");
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE", -1);
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
        editor.putInt("LAST_CLICK_CLOSE_UPDATA_AI_UCLOUD_TIPS_TIME", 0);
        editor.putLong("KEY_LAST_CLOSE_TIPS", 0);
        editor.putString("login_user_area", "");
        editor.putBoolean("KEY_COMMIT_REGID", true);
        editor.putBoolean("KEY_AD_FREE_SWITCH", false);
        editor.putInt("KEY_CLOUD_SERVICE_VERSION",1);
        editor.commit();
        GlobalDefines.sUserCloudServiceType=-1;
        GlobalDefines.sIsOpenUCloudImmediately=false;
        GlobalDefines.sIsCloud = false;
        GlobalDefines.sWeChatMark = 10;
        LogUtil.e("xdt_test_20220613_1", "sShowBindServiceDialog = true2");
        GlobalDefines.sShowBindServiceDialog = true;
        GlobalDefines.sForceShowBindServiceDialog = false;
        GlobalDefines.sOpinionSwitch = 0;
        GlobalDefines.sUserCloudVersion = 1;
        GlobalDefines.sTimeMiniaturePackageList = null;
        GlobalDefines.sIsJumpSmartMiniature = false;
        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        BucketConfigManager.getInstance().clearAllBucketConfigs();
        // 清理云存储相关缓存数据
        CloudStorageCacheManager.clearAllCache(this);
        // 清理下载相关的配置缓存
        DownloadConfigCache.getInstance().clearAllConfigs();
        // 清理下载记录
        new DailyDownloadTracker(this).cleanExpiredRecords(7);
        ObserverHelper.getDefault().clear();
        LoginManager.getInstance().logOut();
        DatabaseManager.clearDeviceService();
        stopConnectGooglePlay();
        // 跳转登录页面并自动登录
        LoginActivity.actionStartAndAutoLogin(this, username);
        ActivityManager.getActivityManager().finishAllActivityExceptForSpecificActivity(LoginActivity.class.getName());
    }

    /** Return 401 处理逻辑 */
    public void handleToken401() {
        // 如果是游客就不走这个方法
        if (GlobalDefines.sAPPMode != 1) {
            return;
        }

        // Stop the doorbell message check before the prompt, because logout() itself does not stop
        // it.
        stopChcekDoorBellMsg();
        // Both buttons log out, so the dialog only delays the logout until the user answers.
        showConfirmAndCancelDialog(false, true, false, null, getString(R.string.str_login_token_overdue),
                false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        logout();
                    }

                    @Override
                    public void onCancelClick() {
                        logout();
                    }

                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && shouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText qualifies. Any other focused view never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Both the view position and the event use window coordinates. The bounds are strict,
            // so a touch exactly on an edge counts as outside. For example, an EditText at (100,
            // 200) sized 300x50 keeps the keyboard only for 100 < x < 400 and 200 < y < 250.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED. A null
                // token or a missing service does nothing.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Any orientation other than portrait or landscape leaves the fullscreen flag as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当屏幕方向为竖屏时，退出全屏显示
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当屏幕方向为横屏时,全屏显示
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showUCloudServiceInDevelopmentDialog() {
        UCloudInDevelopmentDialog uCloudInDevelopmentDialog = new UCloudInDevelopmentDialog(this, R.style.LoginDlg);
        uCloudInDevelopmentDialog.setCanceledOnTouchOutside(false);
        uCloudInDevelopmentDialog.show();
    }

    public void showUCloudServiceOpenPromptDialog(TipOpeningDialog.IOnClickCallBack callBack) {
        TipOpeningDialog uCloudOpenPromptDialog = new TipOpeningDialog(this, R.style.LoginDlg);
        uCloudOpenPromptDialog.setCanceledOnTouchOutside(false);
        uCloudOpenPromptDialog.setListener(callBack);
        uCloudOpenPromptDialog.show();
    }

    public void sendMsg(int tag, int iMsgArg1, int iMsgArg2) {
        // mBaseActivityHandler is not assigned in this class, so a subclass must set it before any
        // sendMsg call. obtainMessage ties the message to that handler.
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendMsg(int tag, int iMsgArg1, int iMsgArg2, Object object) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.obj = object;
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendMsgDelayed(int tag, int iMsgArg1, int iMsgArg2,long delayMillis) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        // The delay counts from now on the handler's looper. A delay of 0 behaves like sendMsg.
        mBaseActivityHandler.sendMessageDelayed(msg,delayMillis);
    }

    public void sendMsgWithBundle(int tag, int iMsgArg1, int iMsgArg2, Bundle bundle) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.setData(bundle);
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendADMsg(int tag, int iMsgArg1, int iMsgArg2) {
        Message msg = mADHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        mADHandler.sendMessage(msg);
    }

    public void sendADMsg(int tag, int iMsgArg1, int iMsgArg2, Object object) {
        Message msg = mADHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.obj = object;
        mADHandler.sendMessage(msg);
    }

}
