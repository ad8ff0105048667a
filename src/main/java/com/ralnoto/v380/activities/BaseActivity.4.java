package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.v380.R;
import com.ralnoto.v380.fragments.dialogfragments.CheckDeviceUpgradeDialog;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.FormatSDCardComfirmDialog;
import com.ralnoto.v380.fragments.dialogfragments.InstallFailureDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.NewVersionUpdateDialog;
import com.ralnoto.v380.fragments.dialogfragments.OrderTypeSelectionDialog;
import com.ralnoto.v380.fragments.dialogfragments.PayLoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.PaymentMethodDialog;
import com.ralnoto.v380.fragments.dialogfragments.UpdateProgressDialog;
import com.ralnoto.v380.fragments.dialogfragments.UserProtrcolDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.updata.DownloadIntentService;
import com.ralnoto.v380.widgets.UCloudBindDeviceDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for the app's activities, where T is the view binding type. It shows and tracks the shared
 * dialogs and drives the app-update flow: prompt, download progress, install and reinstall. It
 * also receives EasyPermissions results.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    protected String    TAG                      = getClass().getSimpleName();
    public static boolean isUpdate               = false;



    private DownloadIntentService downloadIntentService;
    private NewVersionUpdateDialog newVersionUpdateDialog  = null;
    private InstallFailureDialog   installFailureDialog    = null;

    /**
     * Held weakly, so the activity does not keep the dialog alive. Every use checks get() for
     * null.
     */
    public WeakReference<LoadingDialog> loadingDialog;

    //登录失败的弹窗
    private LoginFailDialog loginFailDialog = null;



    public void showConfirmAndCancelDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           ConfirmAndCancelDialog.OnDialogButtonClickListener listener, DialogInterface.OnDismissListener dismissListener) {



        ConfirmAndCancelDialog confirmAndCancelDialog = ConfirmAndCancelDialog.newInstance(
                isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText, isCheck);
        confirmAndCancelDialog.setOnDialogButtonClickListener(listener);
        confirmAndCancelDialog.setOnDismissListener(dismissListener);
        // Skips showing on a finishing activity. The listeners are still attached to the unshown
        // instance.
        if (!isFinishing()) {
            confirmAndCancelDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }
    }

    public void showConfirmAndCancelDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           String confirmButtonText, String cancelButtonText,
                                           ConfirmAndCancelDialog.OnDialogButtonClickListener listener) {
        ConfirmAndCancelDialog confirmAndCancelDialog = ConfirmAndCancelDialog.newInstance(
                isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText,
                isCheck, confirmButtonText, cancelButtonText);
        confirmAndCancelDialog.setOnDialogButtonClickListener(listener);
        if (!isFinishing()) {
            confirmAndCancelDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }

    }

    public void dismissConfirmAndCancelDialog() {
        // Finds the dialog by the tag used when showing it. dismissAllowingStateLoss avoids the
        // exception thrown after the state is saved.
        ConfirmAndCancelDialog confirmAndCancelDialog = (ConfirmAndCancelDialog) getSupportFragmentManager().findFragmentByTag("ConfirmAndCancelDialog");
        LogUtil.d(getClass().getSimpleName(), "dismissLoadingDialog");
        if (confirmAndCancelDialog != null) {
            confirmAndCancelDialog.dismissAllowingStateLoss();
            LogUtil.d(getClass().getSimpleName(), "dismissLoadingDialog dismiss");
        }
    }

    public void showNewVersionUpdateDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           String confirmButtonText, String cancelButtonText, boolean isForceUpdate,
                                           NewVersionUpdateDialog.OnDialogButtonClickListener listener) {
        // Only one new-version dialog is created while the reference is set. Later calls are
        // ignored until setNewVersionUpdateDialog() clears it. isUpdate is static, so the flag is
        // seen by every activity.
        if (newVersionUpdateDialog == null) {
            newVersionUpdateDialog = NewVersionUpdateDialog.newInstance(
                    isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText,
                    isCheck, confirmButtonText, cancelButtonText, isForceUpdate);
            newVersionUpdateDialog.setOnDialogButtonClickListener(listener);
            newVersionUpdateDialog.show(getSupportFragmentManager(), "NewVersionUpdateDialog");
            isUpdate = true;
            // When the home page is in front, its other dialogs are hidden so the update dialog is
            // not covered.
            if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity)
                ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).hideOtherDialog();
        }
    }

    public void setNewVersionUpdateDialog() {
        newVersionUpdateDialog = null;
    }

    public void showNewVersionUpdateDialog() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null)
            if (!newVersionUpdateDialog.getDialog().isShowing())
                newVersionUpdateDialog.getDialog().show();
    }

    /**
     * hide() keeps the fragment and its reference, so showNewVersionUpdateDialog() can bring the
     * same dialog back. dismiss() would not allow that.
     */
    public void hideNewVersionUpdateDialog() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null && newVersionUpdateDialog.getDialog().isShowing())
            newVersionUpdateDialog.getDialog().hide();
    }

    private UpdateProgressDialog updateProgressDialog;

    public void showUpdateProgressDialog(float size, boolean focus, String version, boolean isError, UpdateProgressDialog.OnDialogButtonClickListener listener) {
        // Clears the new-version dialog reference so a later showNewVersionUpdateDialog call with
        // arguments can create a fresh one.
        setNewVersionUpdateDialog();
        updateProgressDialog = UpdateProgressDialog.newInstance(size, focus, version, isError);
        updateProgressDialog.setOnDialogButtonClickListener(listener);
        updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");


    }

    public void setUpdateProgressDialog(int progress) {
        if (updateProgressDialog != null)
            updateProgressDialog.setProgress(progress);
    }

    public void errorUpdateProgressDialog()
    {
        // With no progress dialog yet, this goes through startDownloadAppService with isError
        // true. That builds the dialog in its error state without starting a download.
        if (updateProgressDialog!=null)
            updateProgressDialog.errorShow();
        else
            startDownloadAppService(GlobalDefines.isFocus, true);
    }

    public void showUpdateProgressDialog() {
        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null && !updateProgressDialog.getDialog().isShowing())
            updateProgressDialog.getDialog().show();

    }

    public void hideUpdateProgressDialog() {

        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null && updateProgressDialog.getDialog().isShowing())
            updateProgressDialog.getDialog().hide();
    }

    public void setUpdateProgressDialog() {

        updateProgressDialog = null;

    }

    public void refreshUpdateProgressDialog() {
        updateProgressDialog.refreshView();
    }

    public void startDownloadAppService(boolean focus, boolean isError) {
        // The current activity is read before posting to the UI thread. The service intents and
        // start/stop calls go through it, while bindService and the dialog use this activity.
        Activity nowActivity = ActivityManager.getActivityManager().currentActivity();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Without the download permission nothing happens: no dialog, no service, no change to
            // preferences.
            if (!checkPermissionForDownloadUpdateVersion()) {
                return;
            }
            if (newVersionUpdateDialog != null) {
                newVersionUpdateDialog.dismiss();
            }

            SharedPreferences sharedPreferences = getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Marks an update as under way in the same "v380.updata" file that startInstall reads.
            editor.putInt("app_update_count", 1);
            editor.apply();

            Intent intent = new Intent(nowActivity, DownloadIntentService.class);
            bindService(intent, conn, BIND_AUTO_CREATE);

            // The stored "size" is a byte count turned into megabytes and rounded half-up to two
            // decimals. For example, 1,500,000 bytes becomes 1.4305 MB and is shown as 1.43. A
            // missing key gives 0.00.
            double size = sharedPreferences.getInt("size", 0) * 1.0 / (1024 * 1024);//MB
            BigDecimal b = new BigDecimal(size);
            double finalSize = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
            String version = sharedPreferences.getString("ver_Name", "");
            showUpdateProgressDialog((float) finalSize, focus, version,isError, new UpdateProgressDialog.OnDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    View layout = LayoutInflater.from(nowActivity).inflate(R.layout.toast_normal, null);
                    TextView toast_tv = layout.findViewById(R.id.tv_toast_message);
                    toast_tv.setText(R.string.str_update_progress_toast_tip2);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public void onCancelClick() {
                    // Stops the running download before stopping the service.
                    downloadIntentService.stopDownload();
                    View layout = LayoutInflater.from(nowActivity).inflate(R.layout.toast_normal, null);
                    TextView toast_tv = layout.findViewById(R.id.tv_toast_message);
                    toast_tv.setText(R.string.str_update_progress_toast_tip1);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    nowActivity.stopService(intent);
                }

                @Override
                public void onExitClick() {
                    downloadIntentService.stopDownload();
                    nowActivity.stopService(intent);
                    // Exit also closes every activity after stopping the download.
                    ActivityManager.getActivityManager().finishAllActivity();
                }

                @Override
                public void onReDownloadClick() {
                    // Rebinds, resets the dialog view and starts the service again for a new
                    // download.
                    Intent intent = new Intent(nowActivity, DownloadIntentService.class);
                    bindService(intent, conn, BIND_AUTO_CREATE);
                    refreshUpdateProgressDialog();
                    nowActivity.startService(intent);
                }
            });
            // In the error case the dialog is shown in its error state and the service is bound
            // but not started. The download only starts again through onReDownloadClick.
            if(!isError) {
                nowActivity.startService(intent);
            }
            }
        });
    }

    public void showInstallFailureDialog(InstallFailureDialog.OnDialogButtonClickListener listener) {
        // At most one install-failure dialog exists until setInstallFailureDialog() clears the
        // reference.
        if (installFailureDialog == null) {
            installFailureDialog = InstallFailureDialog.newInstance();
            installFailureDialog.setOnDialogButtonClickListener(listener);
            installFailureDialog.show(getSupportFragmentManager(), "InstallFailureDialog");
            isUpdate = true;
            if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity)
                ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).hideOtherDialog();
        }
    }

    public void setInstallFailureDialog() {
        installFailureDialog = null;
    }

    public void showInstallFailureDialog() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            if (!installFailureDialog.getDialog().isShowing())
                installFailureDialog.getDialog().show();
    }

    public void hideInstallFailureDialog() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            if (installFailureDialog.getDialog().isShowing())
                installFailureDialog.getDialog().hide();
    }

    private void ReInstall() {
        showInstallFailureDialog(new InstallFailureDialog.OnDialogButtonClickListener() {
            @Override
            public void onExitClick() {
                ActivityManager.getActivityManager().finishAllActivity();
            }

            @Override
            public void onReInstallClick() {
                // Starts the installer again, then hides the failure dialog. Hiding keeps it so it
                // can be shown again if the install fails once more.
                startInstall();
                hideInstallFailureDialog();
            }
        });
    }

    private void startInstall() {
        LogUtil.d("startInstall", "start");
        // 获取保存安装包的地址
        String path = GlobalDefines.getUpdatePath(this);
        SharedPreferences sharedPreferences = getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("pack_hash", null);

        // 构建安装包
        File file = new File(path + name + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //通过FileProvider创建一个content类型的Uri
        Uri uri = FileProvider.getUriForFile(this, "com.ralnoto.v380.fileprovider", file);
        LogUtil.d("startInstall", uri);
        // setFlags replaces all flags, so the read grant is set again here. Only addFlags should
        // follow, as with NEW_TASK below, or the grant is lost.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        startInstallTimer();
    }

    Timer mInstallTimer = null;

    /**
     * Each call makes a new Timer and replaces the held reference. The task posts what = 1 to
     * mHandler every second, starting after one second, but only while the app is in the
     * foreground.
     */
    private void startInstallTimer() {
        mInstallTimer = new Timer();
        TimerTask mInstallTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (GlobalDefines.isAppBackGround == false) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        //启动任务,1秒钟后开始,任务将每1000毫秒(1秒)重复运行一次
        mInstallTimer.schedule(mInstallTimerTask, 1000, 1000);
    }

    /**
     * Each of these returns false when the dialog or its window does not exist yet.
     */
    public boolean isNewVersionUpdateDialogShowing() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null)
            return newVersionUpdateDialog.getDialog().isShowing();
        else return false;
    }

    public boolean isUpdateProgressDialogShowing() {
        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null)
            return updateProgressDialog.getDialog().isShowing();
        else return false;
    }

    public boolean isInstallFailureDialogShowing() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            return installFailureDialog.getDialog().isShowing();
        else return false;
    }



    public void showUserProtrcolDialog(UserProtrcolDialog.OnUserProtrcolClickListener listener) {
        UserProtrcolDialog userProtrcolDialog = UserProtrcolDialog.newInstance();
        userProtrcolDialog.setOnUserProtrcolListener(listener);
        userProtrcolDialog.show(getSupportFragmentManager(), "UserProtrcolDialog");
    }


    public void showFormatSDCardDialog(FormatSDCardComfirmDialog.FormatSDCardListner listner) {
        FormatSDCardComfirmDialog formatSDCardComfirmDialog = FormatSDCardComfirmDialog.newInstance();
        formatSDCardComfirmDialog.setFomatSDCardListner(listner);
        formatSDCardComfirmDialog.show(getSupportFragmentManager(), "FormatSDCardComfirmDialog");
    }

    public void showCheckDeviceUpgradeDialog(String dev_id,boolean more ,CheckDeviceUpgradeDialog.CheckDeviceUpgradeListner listner) {
        SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(this);
        // Nothing is checked unless the caller passes more as true.
        if (!more) return;
        // Checking is on unless the user setting is stored as false.
        boolean ischeck = sharedPreferences.getBoolean("KEY_IS_CHECK_DEVICE_UPGRADE", true);
        if (!ischeck) return;
        // The last check time is kept per device id, so each device has its own 12-hour window.
        long check_time = sharedPreferences.getLong("KEY_LAST_CHECK_DEVICE_UPGRADE_TIME_" + dev_id, 0);

        // Shows the dialog at most once per 12 hours per device: 12 * 3600 * 1000 = 43,200,000 ms,
        // which fits in an int. With no stored time the default 0 makes the first check always
        // pass.
        if ((System.currentTimeMillis() - check_time) > 12 * 3600 * 1000) {
            CheckDeviceUpgradeDialog checkDeviceUpgradeDialog = CheckDeviceUpgradeDialog.newInstance();
            checkDeviceUpgradeDialog.setCheckDeviceUpgradeListner(listner);
            checkDeviceUpgradeDialog.show(getSupportFragmentManager(), "CheckDeviceUpgradeDialog");
        }
    }

    public void showPayLoadingDialog() {
        PayLoadingDialog payLoadingDialog = PayLoadingDialog.newInstance();
        payLoadingDialog.show(getSupportFragmentManager(), "PayLoadingDialog");
    }

    public void showOrderTypeSelectionDialog(OrderTypeSelectionDialog.PayTypeSelectionListner listner) {
        OrderTypeSelectionDialog orderTypeSelectionDialog = OrderTypeSelectionDialog.newInstance();
        orderTypeSelectionDialog.setPayTypeSelectionListner(listner);
        orderTypeSelectionDialog.show(getSupportFragmentManager(), "OrderTypeSelectionDialog");
    }

    public void showLoginFailDialog(int login_fail,int config_netWay)
    {
        loginFailDialog = new LoginFailDialog(this);
        loginFailDialog.setFailType(login_fail);
        loginFailDialog.setConfigNetWayList(config_netWay);
        loginFailDialog.show();
        // The login-fail dialog replaces any loading dialog that is showing.
        dismissLoadingDialog();
    }

    public void showLoginFailDialog(int login_fail,int config_netWay,LoginFailDialog.OnBtnClickListener listener)
    {
        loginFailDialog = new LoginFailDialog(this,listener);
        loginFailDialog.setFailType(login_fail);
        loginFailDialog.setConfigNetWayList(config_netWay);
        loginFailDialog.show();
        dismissLoadingDialog();
    }

    public void dismissLoginFailDialog() {
        if(loginFailDialog != null && loginFailDialog.isShowing()){
            loginFailDialog.dismiss();
        }
    }


    /**
     * Dismisses only when the referenced dialog is still alive and showing. Both branches log the
     * call stack to trace who asked.
     */
    public void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()){
            loadingDialog.get().dismiss();
            LogUtil.e("LoadingTAG-" + TAG, "run: dismissLoadingDialog -> dismiss dialog=" + loadingDialog.get()+", callForm="+ LogUtil.getCallStackTraceInfo());
        } else {
            LogUtil.e("LoadingTAG-" + TAG, "run: dismissLoadingDialog -> not dismiss dialog=" + loadingDialog+", callForm="+ LogUtil.getCallStackTraceInfo());
        }
    }

    public void dismissPayLoadingDialog() {
        PayLoadingDialog payLoadingDialog = (PayLoadingDialog) getSupportFragmentManager().findFragmentByTag("PayLoadingDialog");
        if (payLoadingDialog != null) {
            payLoadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showPaymentMethodDialog(String payment,boolean isAccountOrder,PaymentMethodDialog.OnDialogButtonClickListener listener)
    {

            PaymentMethodDialog paymentMethodDialog = PaymentMethodDialog.newInstance(payment,isAccountOrder);
            paymentMethodDialog.setOnDialogButtonClickListener(listener);
            paymentMethodDialog.show(getSupportFragmentManager(), "PaymentMethodDialog");

    }

    /**
     * U云绑定设备弹窗
     */

    public void showUCloudBindDeviceDialog(){
        UCloudBindDeviceDialog bindDeviceDialog = new UCloudBindDeviceDialog(this, com.ralnoto.v380.R.style.LoginDlg);
        bindDeviceDialog.setCanceledOnTouchOutside(false);

        bindDeviceDialog.show();
    }

    public synchronized void showLoadingDialogDark(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        try {
            // A loading dialog that is already showing is kept, so the text and listener of this
            // call are ignored. The method is synchronized on the activity, like the other show
            // methods.
            if (loadingDialog != null && loadingDialog.get() != null  && loadingDialog.get().isShowing()){

            } else{
                loadingDialog = new WeakReference<>(LoadingDialog.newInstance(isCancel,_txt,true));
                loadingDialog.get().setLoadingDialogOnCancelListener(cancelListener);
                // Showing a fragment on a finishing activity is skipped. The weak reference still
                // points at the unshown instance.
                if (!isFinishing()) {
                    loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> show dialog=" + loadingDialog.get());
                } else {
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> not show dialog=" + loadingDialog);
                }
            }
        } catch(Exception e){
            LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> exception: "+e.toString());
            e.printStackTrace();
        }

    }

    public synchronized void showLoadingDialog(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        showLoadingDialog(isCancel,_txt,"vid_loading_nor_48.pag", cancelListener);
    }

    public synchronized void showLoadingDialog(boolean isCancel, String _txt,String layoutName, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null  && loadingDialog.get().isShowing()){

            }else {
                loadingDialog = new WeakReference<>(LoadingDialog.newInstance(isCancel,_txt,layoutName));
                loadingDialog.get().setLoadingDialogOnCancelListener(cancelListener);
                if (!isFinishing()) {
                    loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
                } else {
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> not show dialog=" + loadingDialog);
                }
            }
        }catch(Exception e){
            LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> exception: "+e.toString());
            e.printStackTrace();
        }
    }
    public synchronized void showLoadingDialog(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        showLoadingDialog(isCancel,_txt,"vid_loading_nor_48.pag",cancelListener,dismissListener);
    }
}
