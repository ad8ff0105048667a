/*
 * Runs scripted tests against one device inside the app: preview-login (type 1), low-power wake-up
 * login (type 2), call answer and hang-up (type 3) and SD-card search and replay (type 4).
 * startAutoTest checks input and permissions, adds a full-screen overlay, opens the home page and
 * starts a worker thread for the chosen type. Workers drive the UI by posting to the current
 * activity, then block on a LockObj until an app callback such as setLoginResult stores a result
 * in a shared field and releases that lock. Rounds go to a log file and an Excel report;
 * stopAutoTest clears the run flags and releases every lock.
 */
package com.ralnoto.v380.utils.autoTest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.PingNetwork;
import com.ralnoto.sdk.tools.SaveLogToDisk;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.activities.VideoCallActivity;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.DeviceListItemFragment;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 自动测试管理类
 */
public class AutoTestManager {

    private static final String TAG = "AutoTestManager";

    //配置参数错误
    public static final int AUTO_TEST_RESULT_PARAM_ERROR = -1;
    //默认未执行任何操作
    public static final int AUTO_TEST_RESULT_DEFAULT = 0;
    //可以正常执行测试操作
    public static final int AUTO_TEST_RESULT_OK = 1;
    //无悬浮窗权限
    public static final int AUTO_TEST_RESULT_FLOAT_WINDOW_PERMISSION_ERROR = -2;
    //无本地存储权限
    public static final int AUTO_TEST_RESULT_STORAGE_PERMISSION_ERROR = -3;

    //预览出图成功的超时时间 单位秒
    private final int PREVIEW_RENDER_SUCCESS_TIMEOUT = 60;
    //预览等待设备呼叫视频时超时时间
    private final int PREVIEW_CALL_VIDEO_CALL_TIMEOUT = 10;

    /**
     * Legend written into summary row 7 of the preview-login report. It spells out what the
     * non-256 login return values 10001 to 10008 mean, so the raw codes in the detail rows can be
     * read. The low-power summary writes the same text as an inline literal instead of using this
     * constant.
     */
    private final String LOGIN_RET_DEFIES_TIPS = "登录返回值定义：10001：连接服务器失败；10002：socket未连接；" +
            "10003：socket I/O异常；10004：请求发送失败；10005：接收响应失败；10006：响应CMD错误；" +
            "10007：响应数据长度错误；10008：响应数据解析失败";

    /**
     * Shared by the worker threads and by callbacks that arrive on other threads. SimpleDateFormat
     * keeps mutable state, and DateFormat.format(Date) funnels into this three-argument format, so
     * synchronizing the override serializes every format call made through this field. The pattern
     * has no spaces or colons, which lets the same text go into log and report file names as well
     * as into log lines.
     */
    private final SimpleDateFormat mLogTimeSDF = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }
    };

    /**
     * Run flag read by every worker loop and wait step. It is volatile so that a false written by
     * stopAutoTest on another thread is seen at the next check; in the timed loops that check
     * comes within about one second of sleep.
     */
    private volatile boolean mIsTesting = false;
    /**
     * Set only by the SD-card worker and cleared at its end or by stopAutoTest; other code can
     * query it through isTestingSDCardSearchReplay to tell that run apart from the other types.
     */
    private volatile boolean mIsTestingSDCardSearchReplay = false;

    /**
     * Name of the log file for the current run, set once at the start of each worker. Callbacks
     * such as setLoginResult log under whatever name is held here, so a callback that arrives
     * before a worker sets it writes under null or under the previous run's name.
     */
    private String mLogFileName = null;

    /**
     * Kept once startAutoTest stores it, even when the overlay then fails; getTestConfig,
     * isJustLogin and the type-3 branch of stopAutoTest read it.
     */
    private AutoTestBaseConfigInfo mConfigInfo;

    /**
     * Each worker wait has a releasing callback: accept by setAcceptSuccess, login by
     * setLoginResult and setHangupSuccess, video call by setVideoCallSuccess and setHangupSuccess,
     * hang-up by setHangupSuccess, search by onSDCardSearchFinish and replay by
     * onSDCardReplayFinish. stopAutoTest releases all six, so a worker already parked on any of
     * them moves on after a stop.
     */
    private final LockObj mAcceptLockObj = new LockObj();
    private final LockObj mLoginLockObj = new LockObj();
    private final LockObj mVideoCallLockObj = new LockObj();
    private final LockObj mHangupLockObj = new LockObj();
    private final LockObj mSDCardSearchLockObj = new LockObj();
    private final LockObj mSDCardReplayLockObj = new LockObj();

    /**
     * Result of the latest login. Workers set it to null before triggering a login, so a null
     * after the wait means the wait was released without a login result, for example by
     * stopAutoTest. A result equal to 256 is what every branch in this class counts as success.
     */
    private AutoTestLoginResultInfo mLoginResultInfo = null;

    /**
     * Set only by setPreviewSuccess, always with result 256. No lock guards it; the workers poll
     * it once per second and treat any non-null value as the end of the preview wait.
     */
    private AutoTestPreviewResultInfo mPreviewResultInfo = null;

    /**
     * Per-call state for the answer-and-hang-up test: setAcceptSuccess creates it,
     * setVideoCallSuccess, setVideoCallFail and setHangupSuccess fill in its fields, and the call
     * worker reads them after each of its waits.
     */
    private AutoTestVideoCallResultInfo mAutoTestVideoCallResultInfo = null;

    /**
     * Created by onSDCardSearchStart and onSDCardReplayStart with a start time, then completed by
     * the matching finish callback. The SD-card worker nulls both before each round, so a null
     * afterwards means that stage never started during the round.
     */
    private AutoTestSDCardSearchResultInfo mSDCardSearchResultInfo = null;
    private AutoTestSDCardReplayResultInfo mSDCardReplayResultInfo = null;

    /**
     * Overlay window and its views for types 1, 2 and 4. removeFloatView nulls these on the UI
     * thread, after which updateFloatView finds them null and returns, so UI posts from a worker
     * that land after teardown change nothing.
     */
    private WindowManager mWindowManager = null;
    private View mFloatView = null;
    private TextView mTvDeviceId = null;
    private TextView mTvTestName = null;
    private TextView mTvTestTimes = null;
    private TextView mTvTestSuccessTimes = null;
    private TextView mTvTestFailTimes = null;
    private TextView mTvNextTestTime = null;
    private TextView mTVTestProgressTime = null;

    /**
     * Views of the call-test section of the same overlay layout, bound only by
     * showVideoCallFloatView; updateVideoCallFloatView returns without posting while any of them
     * is null.
     */
    private TextView mTvTestExecuteStep;
    private TextView mTvTestExecuteTimes;
    private TextView mTvTestExecuteFailTimes;
    private TextView mTvTestWaitTimes;

    /**
     * Main-looper handler created by the answer-and-hang-up test to post its overall timeout. It
     * stays null for the other types, which is why stopAutoTest checks it before removing the
     * callback.
     */
    private Handler handler;

    /**
     * Device that stopAutoTest and isFinishCallTest pass to
     * DeviceConfigSetting.startVideoCallAutoTest when a call test ends; it is set from outside
     * through setDeviceInfo.
     */
    private DeviceInfo deviceInfo; //呼叫测试
    /**
     * Round number reported from outside through setCurrentTestNum. It starts at -1, so it differs
     * from testNum's initial 0 until a round is reported. isFinishCallTest compares it with
     * testNum, and each call-test report row stores it in the target column.
     */
    private int currentTestNum = -1; //当前的测试轮数
    /**
     * Copied from the call-test config when that test starts; isFinishCallTest compares against it
     * and the stop request sends it to the device.
     */
    private int testNum = 0; //总测试轮数
    /**
     * Timeout task for the call test, kept so stopAutoTest can remove it from handler before it
     * fires a second stop.
     */
    private Runnable videoTimeOutRunnable;


    /**
     * Lazy holder: the JVM initializes this nested class, and so creates the single instance, on
     * the first getInstance call, with class initialization supplying the synchronization.
     */
    private static final class InstanceHolder {
        static final AutoTestManager instance = new AutoTestManager();
    }

    /**
     * Private so that all callers share the one instance and with it the locks and result fields
     * that tie workers to callbacks.
     */
    private AutoTestManager() {
    }

    public static AutoTestManager getInstance() {
        return AutoTestManager.InstanceHolder.instance;
    }

    /**
     * Needed before a call test ends: stopAutoTest reads this device's pver, and both it and
     * isFinishCallTest pass the device to startVideoCallAutoTest.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCurrentTestNum(int currentTestNum) {
        this.currentTestNum = currentTestNum;
    }

    /**
     * 开始自动测试.
     *
     * @return see {@link #AUTO_TEST_RESULT_PARAM_ERROR }等
     */
    public int startAutoTest(final Activity activity, final AutoTestBaseConfigInfo configInfo) {
        // Checks run in order: null activity, null config, missing storage permission, then
        // overlay failure; every failure after the first shows a toast and returns its code. After
        // that the caller's activity is finished, the home page opened and the worker started. The
        // start helpers return 1, equal to AUTO_TEST_RESULT_OK, right after launching their
        // thread, so the return value reports setup only; test outcomes go to the log and report.
        LogUtil.d(TAG, "startAutoTest() called with: activity = [" + activity + "], configInfo = [" + configInfo + "]");
        // No toast here, because a Toast needs the activity as its context.
        if (activity == null) {
            return AUTO_TEST_RESULT_PARAM_ERROR;
        }
        if (configInfo == null) {
            Toast.makeText(activity, "入参非法", Toast.LENGTH_SHORT).show();
            return AUTO_TEST_RESULT_PARAM_ERROR;
        }
        //本地存储权限检测
        boolean hasStoragePermission = EasyPermissions.hasPermissions(activity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Android 13 (TIRAMISU) and later check the two media read permissions, older versions
        // WRITE_EXTERNAL_STORAGE; the workers write their logs and reports under
        // GlobalDefines.getAutoTestDir().
        if (!hasStoragePermission) {
            Toast.makeText(activity, "请先开启应用的存储权限", Toast.LENGTH_SHORT).show();
            return AUTO_TEST_RESULT_STORAGE_PERMISSION_ERROR;
        }
        // Stored before the overlay is shown, so it stays set even if this call then fails on the
        // overlay.
        this.mConfigInfo = configInfo;
        // Keeps the screen on while the test runs. This activity finishes below, and the workers
        // clear the flag on whichever activity is current when they end.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int showFloatResult;
        //接听&挂断测试
        if (configInfo.testType == 3) {
            // The call test uses the same layout with its call section shown; the other types get
            // the login section filled from their config.
            showFloatResult = showVideoCallFloatView(activity);
        } else {
            showFloatResult = showFloatView(activity, configInfo);
        }
        //判断是否有悬浮窗权限
        if (showFloatResult != AUTO_TEST_RESULT_OK) {
            // Both overlay helpers return the permission code when canDrawOverlays is false and
            // AUTO_TEST_RESULT_DEFAULT when inflation gives null; only the permission case has its
            // own message.
            if (showFloatResult == AUTO_TEST_RESULT_FLOAT_WINDOW_PERMISSION_ERROR) {
                Toast.makeText(activity, "请先开启应用的悬浮窗权限", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "悬浮窗初始化失败", Toast.LENGTH_SHORT).show();
            }
            return showFloatResult;
        }

        //跳转至首页
        Intent intent = new Intent(activity, HomePageActivity.class);
        // The workers look for a DeviceListFragment on the home page opened with show_index 0; the
        // global flags are set before startActivity so the new activity sees them.
        GlobalDefines.isChangeFragment = true;
        intent.putExtra("show_index", 0);
        GlobalDefines.sIsCloud = false;
        activity.startActivity(intent);
        // Finishing the launching activity leaves the home page on top, where currentActivity()
        // finds it for the first round.
        activity.finish();

        // Each branch casts the config to the subclass for its type, so a config whose class does
        // not match testType throws ClassCastException. A testType outside 1 to 4 starts no
        // worker, and the overlay result, OK at this point, is returned.
        if (configInfo.testType == 1) {
            showFloatResult = startAutoTestPreviewLogin((AutoTestPreviewLoginConfigInfo) configInfo);
        } else if (configInfo.testType == 2) {
            showFloatResult = startAutoTestLowPowerWakeUpAndDormancy((AutoTestLowPowerWakeUpAndDormancyConfigInfo) configInfo);
        } else if (configInfo.testType == 3) {
            showFloatResult = startAutoTestAnswerAndHangup((AutoTestAnswerAndHangupConfigInfo) configInfo);
        } else if (configInfo.testType == 4) {
            showFloatResult = startAutoTestSDCardSearchReplay((AutoTestSearchReplayConfigInfo) configInfo);
        }

        if (showFloatResult != AUTO_TEST_RESULT_OK) {
            Toast.makeText(activity, "自动测试初始化失败", Toast.LENGTH_SHORT).show();
        }
        return showFloatResult;
    }

    /**
     * 停止测试
     */
    public void stopAutoTest() {
        // Flags go false before the locks are released, so a worker woken by the release sees
        // mIsTesting false at its next check and leaves its loop to write the summary and remove
        // the overlay. Called from the overlay's stop button, the call-test timeout and
        // isFinishCallTest.
        LogUtil.d(TAG, "stopAutoTest() called");
        mIsTesting = false;
        mIsTestingSDCardSearchReplay = false;
        mAcceptLockObj.notifyAllUnlock();
        mLoginLockObj.notifyAllUnlock();
        mVideoCallLockObj.notifyAllUnlock();
        mSDCardSearchLockObj.notifyAllUnlock();
        mSDCardReplayLockObj.notifyAllUnlock();
        // The hang-up lock is released with notifyUnlock while the other five use notifyAllUnlock.
        mHangupLockObj.notifyUnlock();
        // Call test only: cancel the pending timeout so it does not call this method again later,
        // and, for devices with pver 5 or more, send the stop request on a new thread so the
        // caller, which may be the UI thread, does not wait on it.
        if (mConfigInfo != null && mConfigInfo.testType == 3) {
            if (handler != null) {
                handler.removeCallbacks(videoTimeOutRunnable);
            }
            if (deviceInfo.getPver() >= 5) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceConfigSetting.startVideoCallAutoTest(deviceInfo, testNum, 0
                                , 0, 0, 0);
                    }
                }).start();
            }
        }
        // Stops the ping timer that the preview-login test starts; this runs whatever the test
        // type.
        PingNetwork.initiated().stopPingTimer();
    }

    /**
     * Login callback. It logs one line with the IP and either success or the raw code, e.g. a
     * result of 10001 logs 登录失败，失败原因：10001, then stores the result and releases the login lock.
     */
    public void setLoginResult(int loginResult, String loginIP) {
        LogUtil.d(TAG, "setLoginResult() called with: result = [" + loginResult + "], ip = [" + loginIP + "]");
        String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
        String msg = "[" + time + "][" + loginIP + "] 登录" + (loginResult == 256 ? "成功" : "失败，失败原因：" + loginResult);
        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
        logInfo.type = 5;
        logInfo.fileName = mLogFileName;
        logInfo.msg = msg;
        SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

        mLoginResultInfo = new AutoTestLoginResultInfo();
        mLoginResultInfo.result = loginResult;
        mLoginResultInfo.ip = loginIP;
        // Released after the fields are set, because the woken worker reads mLoginResultInfo at
        // once; stopAutoTest and setHangupSuccess release the same lock without storing a result.
        mLoginLockObj.notifyAllUnlock();
    }

    public AutoTestBaseConfigInfo getTestConfig() {
        return mConfigInfo;
    }

    /**
     * Records only success, stamped with the render time that the preview-login and call workers
     * use as the preview end. Nothing is released here; those workers poll this field once per
     * second.
     */
    public void setPreviewSuccess() {
        LogUtil.d(TAG, "setPreviewSuccess() called");
        mPreviewResultInfo = new AutoTestPreviewResultInfo();
        mPreviewResultInfo.result = 256;
        mPreviewResultInfo.previewRenderTime = System.currentTimeMillis();
    }

    /**
     * Starts a fresh search record with its start time; onSDCardSearchFinish fills in the rest.
     */
    public void onSDCardSearchStart() {
        LogUtil.d(TAG, "onSDCardSearchStart() called");
        mSDCardSearchResultInfo = new AutoTestSDCardSearchResultInfo();
        mSDCardSearchResultInfo.searchStartTime = System.currentTimeMillis();
    }

    /**
     * Stamps the result and finish time only if a start record exists, logs the outcome the same
     * way as logins, and releases the search lock in both cases so the worker is not left waiting
     * when no start was reported.
     */
    public void onSDCardSearchFinish(int result) {
        LogUtil.d(TAG, "onSDCardSearchFinish() called with: result = [" + result + "]");
        if (mSDCardSearchResultInfo != null) {
            mSDCardSearchResultInfo.result = result;
            mSDCardSearchResultInfo.searchFinishTime = System.currentTimeMillis();
        }
        String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
        String msg = "[" + time + "][] 搜索" + (result == 256 ? "成功" : "失败，失败原因：" + result);
        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
        logInfo.type = 5;
        logInfo.fileName = mLogFileName;
        logInfo.msg = msg;
        SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

        mSDCardSearchLockObj.notifyAllUnlock();
    }

    /**
     * Starts a fresh replay record with its start time; onSDCardReplayFinish completes it.
     */
    public void onSDCardReplayStart() {
        LogUtil.d(TAG, "onSDCardReplayStart() called");
        mSDCardReplayResultInfo = new AutoTestSDCardReplayResultInfo();
        mSDCardReplayResultInfo.replayStartTime = System.currentTimeMillis();
    }

    /**
     * Same pattern as the search finish: fill the record if one exists, log, then release the
     * replay lock.
     */
    public void onSDCardReplayFinish(int result) {
        LogUtil.d(TAG, "onSDCardReplayFinish() called with: result = [" + result + "]");
        if (mSDCardReplayResultInfo != null) {
            mSDCardReplayResultInfo.result = result;
            mSDCardReplayResultInfo.replayFinishTime = System.currentTimeMillis();
        }
        String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
        String msg = "[" + time + "][] 回放" + (result == 256 ? "成功" : "失败，失败原因：" + result);
        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
        logInfo.type = 5;
        logInfo.fileName = mLogFileName;
        logInfo.msg = msg;
        SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

        mSDCardReplayLockObj.notifyAllUnlock();
    }

    public boolean isTesting() {
        return mIsTesting;
    }

    public boolean isTestingSDCardSearchReplay() {
        return mIsTestingSDCardSearchReplay;
    }

    /**
     * True only while a type 2 (low-power) run is active.
     */
    public boolean isJustLogin() {
        return mIsTesting && mConfigInfo != null && mConfigInfo.testType == 2;
    }

    /**
     * 预览登录测试
     */
    private int startAutoTestPreviewLogin(final AutoTestPreviewLoginConfigInfo configInfo) {
        //启动设备ping
        PingNetwork.initiated().startPingTimer();
        // Starts the ping timer, launches the worker and returns 1 at once. The worker counts down
        // five seconds, then runs up to loginTimes rounds: click play on the target device, wait
        // for the login result, poll up to 60 s for the first rendered frame, keep the preview for
        // wakeUpDuration seconds, back out and wait loginInterval seconds. Rounds are logged and
        // added to the report, and the summary header is written after the loop.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the thread, so isTesting() can still be false for a moment after
                // startAutoTest returns.
                mIsTesting = true;
                String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                // Log and report names share one timestamp, so the two files of a run pair up by
                // name; the report goes into the auto-test directory.
                mLogFileName = configInfo.did + "_" + "预览登录测试" + "_" + time + ".log";
                String reportFileName = "测试简报_" + configInfo.did + "_" + "预览登录测试" + "_" + time + ".xlsx";

                //Excel测试简报文件
                File reportFile = new File(GlobalDefines.getAutoTestDir() + File.separator + reportFileName);

                //倒计时5秒后开始测试
                for (int i = 0; i < 5; i++) {
                    // The overlay shows 5, 4, 3, 2, 1 and then 0. The current activity is fetched
                    // on each tick because the home page started by startAutoTest may not exist
                    // yet; a null activity skips only that tick's update, not its one-second
                    // sleep.
                    AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                    if (activity != null) {
                        final int finalI = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateFloatView(0, 0, 5 - finalI);
                            }
                        });
                    }
                    // An interrupt is only printed and the countdown goes on; the timed loops
                    // below handle interrupts the same way.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFloatView(0, 0, 0);
                        }
                    });
                }

                //开始时间
                long startTime = System.currentTimeMillis();
                // Run header for the log, carrying the configured round count.
                String startLog = "[" + mLogTimeSDF.format(new Date(System.currentTimeMillis())) + "][] 测试项：[" + "预览登录测试" + "]，待测设备：["
                        + configInfo.did + "]，预计测试总数：[" + configInfo.loginTimes + "]";
                SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                logInfo.type = 5;
                logInfo.fileName = mLogFileName;
                logInfo.msg = startLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

                // loopCount counts passes through the loop, testCount only rounds in which the
                // device was found and clicked. A pass in which the home page or a visible device
                // list is missing does no work and no sleep, so with loginTimes 3 and another
                // activity on top the loop ends within moments with testCount 0.
                int loopCount = 0;
                int testCount = 0;
                int testPassCount = 0;
                int testFailCount = 0;
                // Declared outside the loop so the finally blocks can close and reset them after
                // each report write.
                InputStream is = null;
                OutputStream os = null;
                WritableWorkbook wwb = null;
                // Label that lets the device-not-found branch end the whole run rather than only
                // the current round.
                testLoop:
                while (loopCount < configInfo.loginTimes && mIsTesting) {
                    loopCount++;
                    AppCompatActivity currentActivity = currentActivity();
                    LogUtil.d(TAG, "startAutoTestPreviewLogin-run: currentActivity=" + currentActivity);
                    if (currentActivity instanceof HomePageActivity) {
                        HomePageActivity homePageActivity = (HomePageActivity) currentActivity;
                        FragmentManager fragmentManager = homePageActivity.getSupportFragmentManager();
                        // First the fragment in fl_container; failing that, the first
                        // DeviceListFragment in the manager, taken only if visible. The break
                        // after the first match means a hidden first list yields no list for this
                        // pass even if a later one is visible.
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_container);
                        if (!(currentFragment instanceof DeviceListFragment)) {
                            for (Fragment f : fragmentManager.getFragments()) {
                                LogUtil.d(TAG, "startAutoTestPreviewLogin-run: fragment=" + f + ", isVisible=" + f.isVisible());
                                //只取第一个设备列表页，可见时才使用
                                if (f instanceof DeviceListFragment) {
                                    if (f.isVisible()) {
                                        currentFragment = f;
                                    }
                                    break;
                                }
                            }
                        }
                        LogUtil.d(TAG, "startAutoTestPreviewLogin-run: currentFragment=" + currentFragment);
                        if (currentFragment instanceof DeviceListFragment) {
                            DeviceListFragment deviceListFragment = (DeviceListFragment) currentFragment;
                            // Raw list; its element 0 is cast to DeviceListItemFragment for the
                            // click below.
                            List groupItemFragmentList = deviceListFragment.getGroupItemFragmentList();
                            List<DeviceInfoWithAlarmMessage> deviceList = deviceListFragment.getCurrentGroupDeviceListData();
                            DeviceInfo testDevice = null;
                            int testDevicePos = -1;
                            // Linear search of the current group for configInfo.did, skipping null
                            // entries; the first match and its index within this list are used.
                            for (int j = 0; j < deviceList.size(); j++) {
                                if (deviceList.get(j) != null && configInfo.did == deviceList.get(j).getnDevID()) {
                                    testDevice = deviceList.get(j);
                                    testDevicePos = j;
                                    break;
                                }
                            }

                            // Cleared before the click so that results left from an earlier round
                            // cannot be read as this round's.
                            mLoginResultInfo = null;
                            mPreviewResultInfo = null;
                            // A missing device ends the run; the summary and teardown after the
                            // loop still happen.
                            if (testDevice == null) {
                                //列表中没有待测设备，结束测试
                                break testLoop;
                            }
                            // Counted before the click; the time taken next is the base for the
                            // report's login cost (column 6) and total cost (column 9).
                            testCount++;
                            //本轮开始时间
                            long testStartTime = System.currentTimeMillis();
                            String currentTime = mLogTimeSDF.format(new Date(testStartTime));
                            String roundStartLog = "[" + currentTime + "][] 第" + (testCount) + "次测试开始，设备ID：[" + configInfo.did + "]";
                            SaveLogToDisk.LogInfo logInfo1 = new SaveLogToDisk.LogInfo();
                            logInfo1.type = 5;
                            logInfo1.fileName = mLogFileName;
                            logInfo1.msg = roundStartLog;
                            SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo1);
                            final DeviceInfo finalTestDevice = testDevice;
                            final int finalTestDevicePos = testDevicePos;
                            // The click is posted to the UI thread; the worker does not wait for
                            // it to run but parks on the login lock right after posting it.
                            homePageActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((DeviceListItemFragment) groupItemFragmentList.get(0)).clickPlay(finalTestDevice, finalTestDevicePos,
                                            1, null);
                                }
                            });

                            //wait login
                            mLoginLockObj.waitLock();
                            // Taken after the login wait returns, so the login cost also includes
                            // the time the worker took to wake.
                            long loginEndTime = System.currentTimeMillis();

                            boolean isLoginSuccess = false;
                            boolean isPreviewSuccess = false;
                            long previewStartTime = 0;
                            long previewEndTime = 0;

                            // 256 is the value this class treats as a successful login in every
                            // test.
                            if (mLoginResultInfo != null && mLoginResultInfo.result == 256) {
                                isLoginSuccess = true;
                            }
                            if (isLoginSuccess) {
                                //wait preview
                                previewStartTime = System.currentTimeMillis();
                                // Polls once per second for up to PREVIEW_RENDER_SUCCESS_TIMEOUT
                                // (60) ticks, checking after each sleep. The overlay counts down
                                // the rest of the round: with wakeUpDuration 10 and loginInterval
                                // 5 it shows 75 at j = 0 and 16 at j = 59.
                                for (int j = 0; j < PREVIEW_RENDER_SUCCESS_TIMEOUT; j++) {
                                    if (!mIsTesting) {
                                        break;
                                    }

                                    final int finalI = j;
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    homePageActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount,
                                                    PREVIEW_RENDER_SUCCESS_TIMEOUT + configInfo.wakeUpDuration
                                                            + configInfo.loginInterval - finalI);
                                        }
                                    });

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (mPreviewResultInfo != null) {
                                        break;
                                    }
                                }

                                // A success takes the end time from the render callback; a timeout
                                // or a stop takes the current time.
                                if (mPreviewResultInfo != null && mPreviewResultInfo.result == 256) {
                                    isPreviewSuccess = true;
                                    previewEndTime = mPreviewResultInfo.previewRenderTime;
                                } else {
                                    previewEndTime = System.currentTimeMillis();
                                }

                                String currentTime1 = mLogTimeSDF.format(new Date(previewEndTime));
                                // mLoginResultInfo is non-null here, since this branch needs
                                // isLoginSuccess.
                                String previewLog = "[" + currentTime1 + "][" + mLoginResultInfo.ip + "] 预览出图" + (isPreviewSuccess ? "成功" : "失败");
                                SaveLogToDisk.LogInfo logInfo2 = new SaveLogToDisk.LogInfo();
                                logInfo2.type = 5;
                                logInfo2.fileName = mLogFileName;
                                logInfo2.msg = previewLog;
                                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo2);

                                //执行唤醒时间
                                if (isPreviewSuccess) {
                                    // Keeps the preview running for wakeUpDuration seconds after a
                                    // good frame; the overlay continues the round countdown, e.g.
                                    // 15 down to 6 with wakeUpDuration 10 and loginInterval 5.
                                    for (int j = 0; j < configInfo.wakeUpDuration; j++) {
                                        if (!mIsTesting) {
                                            break;
                                        }

                                        final int finalI = j;
                                        final int finalTestPassCount = testPassCount;
                                        final int finalTestFailCount = testFailCount;
                                        homePageActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateFloatView(finalTestPassCount, finalTestFailCount,
                                                        configInfo.wakeUpDuration + configInfo.loginInterval - finalI);
                                            }
                                        });
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                //等待时间
                                {
                                    // Shows loginInterval before leaving the player; the actual
                                    // interval wait happens after the report write.
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    homePageActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount,
                                                    configInfo.loginInterval);
                                        }
                                    });
                                }

                                //返回列表
                                AppCompatActivity currentActivity1 = ActivityManager.getActivityManager().currentActivity();
                                // Backs out of the player only if it is the top activity; the back
                                // press is posted and not awaited.
                                if (currentActivity1 instanceof MediaPlayerActivity) {
                                    MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity1;
                                    mediaPlayerActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mediaPlayerActivity.onBackPressed();
                                        }
                                    });
                                }
                            } else {
                                // Failed login: preview start and end both equal the login end, so
                                // preview cost is 0 and total cost equals login cost.
                                previewEndTime = loginEndTime;
                                previewStartTime = loginEndTime;
                            }

                            //本轮结束
                            String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                            // A round passes only when the preview rendered, which in turn needs a
                            // successful login.
                            String endLog = "[" + currentTime1 + "][] 第" + (testCount) + "次测试完成，测试结果："
                                    + (isPreviewSuccess ? "通过" : "失败");
                            SaveLogToDisk.LogInfo logInfo3 = new SaveLogToDisk.LogInfo();
                            logInfo3.type = 5;
                            logInfo3.fileName = mLogFileName;
                            logInfo3.msg = endLog;
                            SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo3);

                            // Exactly one counter grows per counted round, so testPassCount plus
                            // testFailCount equals testCount; both feed the overlay and the pass
                            // rate.
                            if (isPreviewSuccess) {
                                testPassCount++;
                            } else {
                                testFailCount++;
                            }
                            //结果输出到xls中对应的sheet表格
                            try {
                                // The report is reopened for every row. An existing file is read
                                // with Workbook.getWorkbook and copied into a writable workbook
                                // bound to the same file; otherwise a new workbook is written
                                // through a FileOutputStream. Sheet 0 is used, or created as 测试简报
                                // if the workbook has no sheets.
                                WritableSheet sheet = null;
                                if (reportFile.exists()) {
                                    is = new FileInputStream(reportFile);
                                    wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                                    WritableSheet[] sheets = wwb.getSheets();
                                    if (sheets == null || sheets.length == 0) {
                                        //新建sheet
                                        sheet = wwb.createSheet("测试简报", 0);
                                    } else {
                                        sheet = sheets[0];
                                    }
                                } else {
                                    os = new FileOutputStream(reportFile);
                                    wwb = Workbook.createWorkbook(os);
                                    WritableSheet[] sheets = wwb.getSheets();
                                    if (sheets == null || sheets.length == 0) {
                                        //新建sheet
                                        sheet = wwb.createSheet("测试简报", 0);
                                    } else {
                                        sheet = sheets[0];
                                    }
                                }
                                //详情从第10行开始
                                int item_row = 9 + testCount;
                                // Detail rows start below header row 9, which is written at the
                                // end: round 1 goes to row 10, round 2 to row 11. Columns 0 to 9
                                // match the header labels written in the summary.
                                sheet.addCell(new Label(0, item_row, String.valueOf(testCount)));
                                sheet.addCell(new Label(1, item_row, currentTime));
                                sheet.addCell(new Label(2, item_row, isPreviewSuccess ? "成功" : "失败"));
                                sheet.addCell(new Label(3, item_row, mLoginResultInfo != null && mLoginResultInfo.result == 256 ? "成功" : "失败"));
                                sheet.addCell(new Label(4, item_row, mLoginResultInfo != null ? String.valueOf(mLoginResultInfo.ip) : "null"));
                                sheet.addCell(new Label(5, item_row, mLoginResultInfo != null ? String.valueOf(mLoginResultInfo.result) : "0"));
                                // Costs in ms: login from round start to login result, preview
                                // from poll start to frame, total from round start to frame or to
                                // the fallback end time.
                                sheet.addCell(new Label(6, item_row, String.valueOf(loginEndTime - testStartTime)));
                                sheet.addCell(new Label(7, item_row, mPreviewResultInfo != null && mPreviewResultInfo.result == 256 ? "成功" : "失败"));
                                sheet.addCell(new Label(8, item_row, String.valueOf(previewEndTime - previewStartTime)));
                                sheet.addCell(new Label(9, item_row, String.valueOf(previewEndTime - testStartTime)));
                                // Any exception, including one from the write, is printed and
                                // costs only this row; the run continues.
                                wwb.write();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Resources are closed and reset to null so that the next round's
                                // finally does not close them again.
                                try {
                                    if (wwb != null) {
                                        wwb.close();
                                        wwb = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (is != null) {
                                        is.close();
                                        is = null;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (os != null) {
                                        os.close();
                                        os = null;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The interval wait is skipped after the last round so the summary is
                            // written straight away; the overlay then shows 0.
                            if (loopCount < configInfo.loginTimes) {
                                //等待时间
                                for (int j = 0; j < configInfo.loginInterval; j++) {
                                    if (!mIsTesting) {
                                        break;
                                    }
                                    final int finalI = j;
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    homePageActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount, configInfo.loginInterval - finalI);
                                        }
                                    });
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                {
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    homePageActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount, 0);
                                        }
                                    });
                                }
                            } else {
                                final int finalTestPassCount = testPassCount;
                                final int finalTestFailCount = testFailCount;
                                homePageActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFloatView(finalTestPassCount, finalTestFailCount, 0);
                                    }
                                });
                            }

                            // After a failed or missing login, the home page's login-fail dialog
                            // is dismissed before the next round.
                            if (mLoginResultInfo == null || mLoginResultInfo.result != 256) {
                                homePageActivity.dismissLoginFailDialog();
                            }
                        }
                    }
                }

                //本次测试结束，在日志中更新结果
                String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                String endLog = "[" + currentTime1 + "][] 已完成本次测试：[" + testCount + "]次";
                SaveLogToDisk.LogInfo logInfo4 = new SaveLogToDisk.LogInfo();
                logInfo4.type = 5;
                logInfo4.fileName = mLogFileName;
                logInfo4.msg = endLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo4);

                //将汇总结果保存到excel
                long endTime = System.currentTimeMillis();
                // Whole seconds by integer division. passRate is a percentage, e.g. 7 passes in 9
                // rounds gives 77.77778; zero rounds gives 0 instead of dividing by zero.
                long duration = (endTime - startTime) / 1000;
                float passRate = testCount > 0 ? (testPassCount * 100 / (float) testCount) : 0;
                LogUtil.d(TAG, "startAutoTestPreviewLogin-run: " + startTime + ", " + endTime + ", " + duration + ", " + passRate);
                try {
                    // Summary rows 0 to 8 and header row 9 are written last into the same file,
                    // next to the detail rows; with no rounds the file is created here holding
                    // only these rows.
                    WritableSheet sheet = null;
                    if (reportFile.exists()) {
                        is = new FileInputStream(reportFile);
                        wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    } else {
                        os = new FileOutputStream(reportFile);
                        wwb = Workbook.createWorkbook(os);
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    }
                    // Row 3 shows the float rate unrounded, e.g. [77.77778], and row 7 holds the
                    // return-code legend.
                    sheet.addCell(new Label(0, 0, "测试项：[" + "预览登录测试" + "]"));
                    sheet.addCell(new Label(0, 1, "设备ID：[" + configInfo.did + "]"));
                    sheet.addCell(new Label(0, 2, "测试总数：[" + testCount + "]"));
                    sheet.addCell(new Label(0, 3, "测试通过率：[" + passRate + "]"));
                    sheet.addCell(new Label(0, 4, "开始时间：" + mLogTimeSDF.format(new Date(startTime))));
                    sheet.addCell(new Label(0, 5, "结束时间：" + mLogTimeSDF.format(new Date(endTime))));
                    sheet.addCell(new Label(0, 6, "运行时长：" + duration + " s"));
                    sheet.addCell(new Label(0, 7, LOGIN_RET_DEFIES_TIPS));
                    sheet.addCell(new Label(0, 8, "测试详情如下："));
                    sheet.addCell(new Label(0, 9, "序号"));
                    sheet.addCell(new Label(1, 9, "测试时间"));
                    sheet.addCell(new Label(2, 9, "测试结果"));
                    sheet.addCell(new Label(3, 9, "登录结果"));
                    sheet.addCell(new Label(4, 9, "登录IP"));
                    sheet.addCell(new Label(5, 9, "登录返回值"));
                    sheet.addCell(new Label(6, 9, "登录耗时(ms)"));
                    sheet.addCell(new Label(7, 9, "出图结果"));
                    sheet.addCell(new Label(8, 9, "出图耗时(ms)"));
                    sheet.addCell(new Label(9, 9, "测试总耗时(ms)"));
                    wwb.write();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (wwb != null) {
                            wwb.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //停止测试，重置标识符
                try {
                    // A two-second pause before teardown, after the summary has been written.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppCompatActivity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity != null) {
                    // Teardown on whichever activity is on top: finish the player if it is there,
                    // remove the overlay, and clear the keep-screen-on flag on the UI thread.
                    if (currentActivity instanceof MediaPlayerActivity) {
                        ((MediaPlayerActivity) currentActivity).finish();
                    }
                    removeFloatView(currentActivity);
                    final AppCompatActivity finalCurrentActivity = currentActivity;
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalCurrentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
                // Cleared last, so isTesting() stays true through the summary and teardown.
                mIsTesting = false;
            }
        }, "AutoTestPreviewLoginThread");
        t.start();
        return 1;
    }

    /**
     * 低功耗唤醒和休眠测试
     */
    private int startAutoTestLowPowerWakeUpAndDormancy(final AutoTestLowPowerWakeUpAndDormancyConfigInfo configInfo) {
        // Same shape as the preview-login worker without the ping timer and the preview stage:
        // each round clicks play, times the login and records it. A missing device skips the round
        // instead of ending the run, and the overlay also shows the previous round's duration in
        // milliseconds. Returns 1 as soon as the thread starts.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mIsTesting = true;
                String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                mLogFileName = configInfo.did + "_" + "低功耗唤醒&休眠测试" + "_" + time + ".log";
                String reportFileName = "测试简报_" + configInfo.did + "_" + "低功耗唤醒&休眠测试" + "_" + time + ".xlsx";

                //Excel测试简报文件
                File reportFile = new File(GlobalDefines.getAutoTestDir() + File.separator + reportFileName);

                //倒计时5秒后开始测试
                for (int i = 0; i < 5; i++) {
                    AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                    if (activity != null) {
                        final int finalI = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateFloatView(0, 0, 5 - finalI, 0);
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFloatView(0, 0, 0, 0);
                        }
                    });
                }

                //开始时间
                long startTime = System.currentTimeMillis();
                String startLog = "[" + mLogTimeSDF.format(new Date(System.currentTimeMillis())) + "][] 测试项：[" + "低功耗唤醒&休眠测试" + "]，待测设备：["
                        + configInfo.did + "]，预计测试总数：[" + configInfo.loginTimes + "]";
                SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                logInfo.type = 5;
                logInfo.fileName = mLogFileName;
                logInfo.msg = startLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

                int loopCount = 0;
                int testCount = 0;
                int testPassCount = 0;
                long testPassTime = 0;
                int testFailCount = 0;
                InputStream is = null;
                OutputStream os = null;
                WritableWorkbook wwb = null;
                while (loopCount < configInfo.loginTimes && mIsTesting) {
                    // One-element array so the UI-thread runnable can hand the click time back to
                    // this thread, since captured locals must be effectively final.
                    final long[] clickTime = new long[1];
                    loopCount++;
                    AppCompatActivity currentActivity = currentActivity();
                    LogUtil.d(TAG, "startAutoTestLowPowerWakeUpAndDormancy-run: currentActivity=" + currentActivity);
                    if (currentActivity instanceof HomePageActivity) {
                        HomePageActivity homePageActivity = (HomePageActivity) currentActivity;
                        FragmentManager fragmentManager = homePageActivity.getSupportFragmentManager();
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_container);
                        if (!(currentFragment instanceof DeviceListFragment)) {
                            for (Fragment f : fragmentManager.getFragments()) {
                                LogUtil.d(TAG, "startAutoTestLowPowerWakeUpAndDormancy-run: fragment=" + f + ", isVisible=" + f.isVisible());
                                //只取第一个设备列表页，可见时才使用
                                if (f instanceof DeviceListFragment) {
                                    if (f.isVisible()) {
                                        currentFragment = f;
                                    }
                                    break;
                                }
                            }
                        }
                        LogUtil.d(TAG, "startAutoTestLowPowerWakeUpAndDormancy-run: currentFragment=" + currentFragment);
                        if (currentFragment instanceof DeviceListFragment) {
                            DeviceListFragment deviceListFragment = (DeviceListFragment) currentFragment;
                            List groupItemFragmentList = deviceListFragment.getGroupItemFragmentList();
                            List<DeviceInfoWithAlarmMessage> deviceList = deviceListFragment.getCurrentGroupDeviceListData();
                            DeviceInfo testDevice = null;
                            int testDevicePos = -1;
                            for (int j = 0; j < deviceList.size(); j++) {
                                if (deviceList.get(j) != null && configInfo.did == deviceList.get(j).getnDevID()) {
                                    testDevice = deviceList.get(j);
                                    testDevicePos = j;
                                    break;
                                }
                            }

                            // Only the login result is reset; this test never reads preview
                            // results.
                            mLoginResultInfo = null;
                            long testTime = 0;
                            // Device not in the list: the round is not counted, but the loop still
                            // waits loginInterval seconds below and testTime stays 0.
                            if (testDevice != null) {
                                testCount++;
                                //本轮开始时间
                                long startTime1 = System.currentTimeMillis();
                                String currentTime = mLogTimeSDF.format(new Date(startTime1));
                                String roundStartLog = "[" + currentTime + "][] 第" + (testCount) + "次测试开始，设备ID：[" + configInfo.did + "]";
                                SaveLogToDisk.LogInfo logInfo1 = new SaveLogToDisk.LogInfo();
                                logInfo1.type = 5;
                                logInfo1.fileName = mLogFileName;
                                logInfo1.msg = roundStartLog;
                                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo1);

                                final DeviceInfo finalTestDevice = testDevice;
                                final int finalTestDevicePos = testDevicePos;
                                homePageActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stamped on the UI thread just before the click runs, so
                                        // the measured time leaves out the delay before the post
                                        // is handled.
                                        clickTime[0] = System.currentTimeMillis();
                                        ((DeviceListItemFragment) groupItemFragmentList.get(0)).clickPlay(finalTestDevice, finalTestDevicePos,
                                                1, null);
                                    }
                                });

                                //wait login
                                mLoginLockObj.waitLock();
                                // Click-to-result time, shown on the overlay and added to the
                                // success total when the login passed.
                                testTime = (System.currentTimeMillis() - clickTime[0]);
                                long loginEndTime = System.currentTimeMillis();
                                String currentTime1 = mLogTimeSDF.format(new Date(loginEndTime));
                                String endLog = "[" + currentTime1 + "][] 第" + (testCount) + "次测试完成，测试结果："
                                        + (mLoginResultInfo != null && mLoginResultInfo.result == 256 ? "通过" : "失败时长为=" + testTime);
                                SaveLogToDisk.LogInfo logInfo2 = new SaveLogToDisk.LogInfo();
                                logInfo2.type = 5;
                                logInfo2.fileName = mLogFileName;
                                logInfo2.msg = endLog;
                                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo2);

                                // Only passes add to testPassTime; e.g. passes of 1200 ms and 1800
                                // ms give a summary average of 1500.
                                if (mLoginResultInfo != null && mLoginResultInfo.result == 256) {
                                    testPassCount++;
                                    testPassTime += testTime;
                                } else {
                                    testFailCount++;
                                }

                                //结果输出到xls中对应的sheet表格
                                try {
                                    WritableSheet sheet = null;
                                    if (reportFile.exists()) {
                                        is = new FileInputStream(reportFile);
                                        wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                                        WritableSheet[] sheets = wwb.getSheets();
                                        if (sheets == null || sheets.length == 0) {
                                            //新建sheet
                                            sheet = wwb.createSheet("测试简报", 0);
                                        } else {
                                            sheet = sheets[0];
                                        }
                                    } else {
                                        os = new FileOutputStream(reportFile);
                                        wwb = Workbook.createWorkbook(os);
                                        WritableSheet[] sheets = wwb.getSheets();
                                        if (sheets == null || sheets.length == 0) {
                                            //新建sheet
                                            sheet = wwb.createSheet("测试简报", 0);
                                        } else {
                                            sheet = sheets[0];
                                        }
                                    }
                                    //详情从第10行开始
                                    int item_row = 9 + testCount;
                                    sheet.addCell(new Label(0, item_row, String.valueOf(testCount)));
                                    sheet.addCell(new Label(1, item_row, currentTime));
                                    sheet.addCell(new Label(2, item_row, mLoginResultInfo != null && mLoginResultInfo.result == 256 ? "成功" : "失败"));
                                    sheet.addCell(new Label(3, item_row, mLoginResultInfo != null ? String.valueOf(mLoginResultInfo.ip) : "null"));
                                    sheet.addCell(new Label(4, item_row, mLoginResultInfo != null ? String.valueOf(mLoginResultInfo.result) : "0"));
                                    // Column 5 uses the round start taken before the post, so it
                                    // can exceed testTime by the time the post waited for the UI
                                    // thread.
                                    sheet.addCell(new Label(5, item_row, String.valueOf(loginEndTime - startTime1)));
                                    wwb.write();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (wwb != null) {
                                            wwb.close();
                                            wwb = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (is != null) {
                                            is.close();
                                            is = null;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (os != null) {
                                            os.close();
                                            os = null;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Interval wait as in the preview test; the extra argument keeps the
                            // previous round's duration on the overlay.
                            if (loopCount < configInfo.loginTimes) {
                                //等待时间
                                for (int j = 0; j < configInfo.loginInterval; j++) {
                                    if (!mIsTesting) {
                                        break;
                                    }
                                    final int finalI = j;
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    final long finalTestTime = testTime;
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount, configInfo.loginInterval - finalI, finalTestTime);
                                        }
                                    });
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                {
                                    final int finalTestPassCount = testPassCount;
                                    final int finalTestFailCount = testFailCount;
                                    final long finalTestTime = testTime;
                                    currentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateFloatView(finalTestPassCount, finalTestFailCount, 0, finalTestTime);
                                        }
                                    });
                                }
                            } else {
                                final int finalTestPassCount = testPassCount;
                                final int finalTestFailCount = testFailCount;
                                final long finalTestTime = testTime;
                                homePageActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFloatView(finalTestPassCount, finalTestFailCount, 0, finalTestTime);
                                    }
                                });
                            }

                            if (mLoginResultInfo == null || mLoginResultInfo.result != 256) {
                                homePageActivity.dismissLoginFailDialog();
                            }
                        }
                    }
                }

                //本次测试结束，在日志中更新结果
                String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                String endLog = "[" + currentTime1 + "][] 已完成本次测试：[" + testCount + "]次";
                SaveLogToDisk.LogInfo logInfo4 = new SaveLogToDisk.LogInfo();
                logInfo4.type = 5;
                logInfo4.fileName = mLogFileName;
                logInfo4.msg = endLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo4);

                //将汇总结果保存到excel
                long endTime = System.currentTimeMillis();
                // As in the preview test: whole seconds, and a pass percentage that is 0 when no
                // round ran.
                long duration = (endTime - startTime) / 1000;
                float passRate = testCount > 0 ? (testPassCount * 100 / (float) testCount) : 0;
                LogUtil.d(TAG, "startAutoTestLowPowerWakeUpAndDormancy-run: " + startTime + ", " + endTime + ", " + duration + ", " + passRate);
                try {
                    WritableSheet sheet = null;
                    if (reportFile.exists()) {
                        is = new FileInputStream(reportFile);
                        wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    } else {
                        os = new FileOutputStream(reportFile);
                        wwb = Workbook.createWorkbook(os);
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    }
                    sheet.addCell(new Label(0, 0, "测试项：[" + "低功耗唤醒&休眠测试" + "]"));
                    sheet.addCell(new Label(0, 1, "设备ID：[" + configInfo.did + "]"));
                    sheet.addCell(new Label(0, 2, "测试总数：[" + testCount + "]"));
                    sheet.addCell(new Label(0, 3, "测试通过率：[" + passRate + "]"));
                    sheet.addCell(new Label(0, 4, "开始时间：" + mLogTimeSDF.format(new Date(startTime))));
                    sheet.addCell(new Label(0, 5, "结束时间：" + mLogTimeSDF.format(new Date(endTime))));
                    // Integer mean in ms over successful rounds only, 0 when none passed; this
                    // report has no run-time row.
                    sheet.addCell(new Label(0, 6, "成功平均时间：" + (testPassCount > 0 ? testPassTime / testPassCount : 0)));
                    // Same return-code legend text as LOGIN_RET_DEFIES_TIPS, written here as a
                    // literal.
                    sheet.addCell(new Label(0, 7, "登录返回值定义：10001：连接服务器失败；10002：socket未连接；" +
                            "10003：socket I/O异常；10004：请求发送失败；10005：接收响应失败；10006：响应CMD错误；" +
                            "10007：响应数据长度错误；10008：响应数据解析失败"));
                    sheet.addCell(new Label(0, 8, "测试详情如下："));
                    sheet.addCell(new Label(0, 9, "序号"));
                    sheet.addCell(new Label(1, 9, "测试时间"));
                    sheet.addCell(new Label(2, 9, "登录结果"));
                    sheet.addCell(new Label(3, 9, "登录IP"));
                    sheet.addCell(new Label(4, 9, "登录返回值"));
                    sheet.addCell(new Label(5, 9, "登录耗时(ms)"));
                    wwb.write();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (wwb != null) {
                            wwb.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //停止测试，重置标识符
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Unlike the preview-login teardown, the top activity is not finished here; only
                // the overlay and the screen flag are cleared.
                final AppCompatActivity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity != null) {
                    removeFloatView(currentActivity);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
                mIsTesting = false;
            }
        }, "AutoTestLowPowerWakeUpAndDormancyThread");
        t.start();
        return 1;
    }

    /**
     * 自动测试SDCard搜索回放
     */
    private int startAutoTestSDCardSearchReplay(AutoTestSearchReplayConfigInfo configInfo) {
        // Logs into the device, retrying up to 10 times, then runs testTimes rounds in the player:
        // switch to replay, wait for the search result, wait for the replay result if the search
        // passed, hold for wakeUpDuration seconds on a pass, switch back to live and wait
        // testInterval seconds. Returns 1 right after starting the thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mIsTesting = true;
                // Set together with mIsTesting and cleared together with it at the end.
                mIsTestingSDCardSearchReplay = true;
                String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                mLogFileName = configInfo.did + "_" + "TF卡录像搜索回放测试" + "_" + time + ".log";
                String reportFileName = "测试简报_" + configInfo.did + "_" + "TF卡录像搜索回放测试" + "_" + time + ".xlsx";

                //Excel测试简报文件
                File reportFile = new File(GlobalDefines.getAutoTestDir() + File.separator + reportFileName);

                //倒计时5秒后开始测试
                for (int i = 0; i < 5; i++) {
                    AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                    if (activity != null) {
                        final int finalI = i;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateFloatView(0, 0, 5 - finalI);
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFloatView(0, 0, 0);
                        }
                    });
                }

                //开始时间
                long startTime = System.currentTimeMillis();
                String startLog = "[" + mLogTimeSDF.format(new Date(System.currentTimeMillis())) + "][] 测试项：[" + "TF卡录像搜索回放测试" + "]，待测设备：["
                        + configInfo.did + "]，预计测试总数：[" + configInfo.testTimes + "]";
                SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                logInfo.type = 5;
                logInfo.fileName = mLogFileName;
                logInfo.msg = startLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);

                int testCount = 0;
                int testPassCount = 0;
                int testFailCount = 0;
                int searchSuccessCount = 0;
                int replaySuccessCount = 0;
                InputStream is = null;
                OutputStream os = null;
                WritableWorkbook wwb = null;

                //登录设备，最多尝试10次
                int loginTryTimes = 0;
                // Login retry loop. A try in which the home page, the list or the device is
                // missing does no waiting, so all 10 tries can pass within moments; a try with a
                // failed login is followed by a dialog dismiss before the next.
                while (loginTryTimes < 10 && mIsTesting) {
                    loginTryTimes++;
                    AppCompatActivity currentActivity = currentActivity();
                    LogUtil.d(TAG, "startAutoTestSDCardSearchReplay-run: currentActivity=" + currentActivity);
                    if (currentActivity instanceof HomePageActivity) {
                        HomePageActivity homePageActivity = (HomePageActivity) currentActivity;
                        FragmentManager fragmentManager = homePageActivity.getSupportFragmentManager();
                        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_container);
                        if (!(currentFragment instanceof DeviceListFragment)) {
                            for (Fragment f : fragmentManager.getFragments()) {
                                LogUtil.d(TAG, "startAutoTestSDCardSearchReplay-run: fragment=" + f + ", isVisible=" + f.isVisible());
                                //只取第一个设备列表页，可见时才使用
                                if (f instanceof DeviceListFragment) {
                                    if (f.isVisible()) {
                                        currentFragment = f;
                                    }
                                    break;
                                }
                            }
                        }
                        LogUtil.d(TAG, "startAutoTestSDCardSearchReplay-run: currentFragment=" + currentFragment);
                        if (currentFragment instanceof DeviceListFragment) {
                            DeviceListFragment deviceListFragment = (DeviceListFragment) currentFragment;
                            List groupItemFragmentList = deviceListFragment.getGroupItemFragmentList();
                            List<DeviceInfoWithAlarmMessage> deviceList = deviceListFragment.getCurrentGroupDeviceListData();
                            DeviceInfo testDevice = null;
                            int testDevicePos = -1;
                            for (int j = 0; j < deviceList.size(); j++) {
                                if (deviceList.get(j) != null && configInfo.did == deviceList.get(j).getnDevID()) {
                                    testDevice = deviceList.get(j);
                                    testDevicePos = j;
                                    break;
                                }
                            }

                            // Results cleared before startLogin, as in the preview test.
                            mLoginResultInfo = null;
                            mPreviewResultInfo = null;
                            if (testDevice != null) {
                                final DeviceInfo finalTestDevice = testDevice;
                                final int finalTestDevicePos = testDevicePos;
                                // Uses startLogin on the first group fragment; the rounds that
                                // follow check for MediaPlayerActivity on top after this login.
                                homePageActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((DeviceListItemFragment) groupItemFragmentList.get(0)).startLogin(finalTestDevice, finalTestDevicePos,
                                                1);
                                    }
                                });

                                //wait login
                                mLoginLockObj.waitLock();
                                // On success a second five-second countdown runs before the rounds
                                // start, and the break after the rounds then leaves the retry
                                // loop.
                                if (mLoginResultInfo != null && mLoginResultInfo.result == 256) {
                                    //倒计时5秒后开始测试
                                    for (int i = 0; i < 5; i++) {
                                        AppCompatActivity countdownActivity = ActivityManager.getActivityManager().currentActivity();
                                        if (countdownActivity != null) {
                                            final int finalI = i;
                                            countdownActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateFloatView(0, 0, 5 - finalI);
                                                }
                                            });
                                        }
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    AppCompatActivity activity1 = ActivityManager.getActivityManager().currentActivity();
                                    if (activity1 != null) {
                                        activity1.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateFloatView(0, 0, 0);
                                            }
                                        });
                                    }
                                    int testLoopCount = 0;
                                    // A pass in which the player is not on top is not counted and
                                    // does not wait, yet it still uses up one of testTimes.
                                    while (testLoopCount < configInfo.testTimes && mIsTesting) {
                                        testLoopCount++;
                                        AppCompatActivity playerActivity = currentActivity();
                                        LogUtil.d(TAG, "startAutoTestSDCardSearchReplay-run: currentActivity=" + playerActivity);
                                        if (playerActivity instanceof MediaPlayerActivity) {
                                            MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) playerActivity;
                                            testCount++;
                                            //本轮开始时间
                                            long startTime1 = System.currentTimeMillis();
                                            String currentTime = mLogTimeSDF.format(new Date(startTime1));
                                            String roundStartLog = "[" + currentTime + "][] 第" + (testCount) + "次测试开始，设备ID：[" + configInfo.did + "]";
                                            SaveLogToDisk.LogInfo logInfo1 = new SaveLogToDisk.LogInfo();
                                            logInfo1.type = 5;
                                            logInfo1.fileName = mLogFileName;
                                            logInfo1.msg = roundStartLog;
                                            SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo1);

                                            // Both records are cleared before switchToReplay, so
                                            // only callbacks from this round fill them.
                                            mSDCardSearchResultInfo = null;
                                            mSDCardReplayResultInfo = null;
                                            //启动回放
                                            mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mediaPlayerActivity.switchToReplay();
                                                }
                                            });
                                            // Released by onSDCardSearchFinish or by stopAutoTest.
                                            mSDCardSearchLockObj.waitLock();
                                            // searchStartTime defaults to the round start and is
                                            // replaced by the callback's time on success. The
                                            // replay lock is waited on only after a good search,
                                            // so a failed search leaves the replay record null and
                                            // the round fails.
                                            long searchStartTime = startTime1;
                                            long searchFinishTime;
                                            long replayStartTime;
                                            long replayFinishTime;
                                            if (mSDCardSearchResultInfo != null && mSDCardSearchResultInfo.result == 256) {
                                                searchSuccessCount++;
                                                searchStartTime = mSDCardSearchResultInfo.searchStartTime;
                                                searchFinishTime = mSDCardSearchResultInfo.searchFinishTime;
                                                replayStartTime = System.currentTimeMillis();
                                                //搜索成功后等待回放结果
                                                mSDCardReplayLockObj.waitLock();
                                            } else {
                                                searchFinishTime = System.currentTimeMillis();
                                                replayStartTime = System.currentTimeMillis();
                                            }
                                            // Replay times come from the callbacks on success;
                                            // otherwise the end time is now, giving replay cost
                                            // from the fallback start to now.
                                            if (mSDCardReplayResultInfo != null && mSDCardReplayResultInfo.result == 256) {
                                                replaySuccessCount++;
                                                replayStartTime = mSDCardReplayResultInfo.replayStartTime;
                                                replayFinishTime = mSDCardReplayResultInfo.replayFinishTime;
                                            } else {
                                                replayFinishTime = System.currentTimeMillis();
                                            }

                                            //最后刷新UI结果、写报告
                                            boolean testResult = false;
                                            // A pass needs both search and replay results equal to
                                            // 256.
                                            if (mSDCardSearchResultInfo != null && mSDCardSearchResultInfo.result == 256 &&
                                                    mSDCardReplayResultInfo != null && mSDCardReplayResultInfo.result == 256) {
                                                testResult = true;
                                                testPassCount++;
                                            } else {
                                                testResult = false;
                                                testFailCount++;
                                            }

                                            //执行唤醒时间
                                            if (testResult) {
                                                // Keeps replay going wakeUpDuration seconds after a
                                                // pass; the overlay counts wakeUpDuration +
                                                // testInterval - j.
                                                for (int j = 0; j < configInfo.wakeUpDuration; j++) {
                                                    if (!mIsTesting) {
                                                        break;
                                                    }

                                                    final int finalI = j;
                                                    final int finalTestPassCount = testPassCount;
                                                    final int finalTestFailCount = testFailCount;
                                                    mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateFloatView(finalTestPassCount, finalTestFailCount,
                                                                    configInfo.wakeUpDuration + configInfo.testInterval - finalI);
                                                        }
                                                    });
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            //等待时间
                                            {
                                                // Shows testInterval, then posts switchToLive so the
                                                // next round starts from the live view; the switch
                                                // is not awaited.
                                                final int finalTestPassCount = testPassCount;
                                                final int finalTestFailCount = testFailCount;
                                                mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFloatView(finalTestPassCount, finalTestFailCount, configInfo.testInterval);
                                                    }
                                                });
                                            }
                                            //返回直播
                                            mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mediaPlayerActivity.switchToLive();
                                                }
                                            });

                                            //本轮结束
                                            String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                                            String endLog = "[" + currentTime1 + "][] 第" + (testCount) + "次测试完成，测试结果："
                                                    + (testResult ? "通过" : "失败");
                                            SaveLogToDisk.LogInfo logInfo3 = new SaveLogToDisk.LogInfo();
                                            logInfo3.type = 5;
                                            logInfo3.fileName = mLogFileName;
                                            logInfo3.msg = endLog;
                                            SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo3);

                                            //结果输出到xls中对应的sheet表格
                                            try {
                                                WritableSheet sheet = null;
                                                if (reportFile.exists()) {
                                                    is = new FileInputStream(reportFile);
                                                    wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                                                    WritableSheet[] sheets = wwb.getSheets();
                                                    if (sheets == null || sheets.length == 0) {
                                                        //新建sheet
                                                        sheet = wwb.createSheet("测试简报", 0);
                                                    } else {
                                                        sheet = sheets[0];
                                                    }
                                                } else {
                                                    os = new FileOutputStream(reportFile);
                                                    wwb = Workbook.createWorkbook(os);
                                                    WritableSheet[] sheets = wwb.getSheets();
                                                    if (sheets == null || sheets.length == 0) {
                                                        //新建sheet
                                                        sheet = wwb.createSheet("测试简报", 0);
                                                    } else {
                                                        sheet = sheets[0];
                                                    }
                                                }
                                                //详情从第10行开始
                                                int item_row = 9 + testCount;
                                                // Row 9 + testCount as in the other reports. Column
                                                // 3 is search cost, column 5 replay cost, column 6
                                                // the total from search start to replay end, all in
                                                // ms.
                                                sheet.addCell(new Label(0, item_row, String.valueOf(testCount)));
                                                sheet.addCell(new Label(1, item_row, currentTime));
                                                sheet.addCell(new Label(2, item_row, mSDCardSearchResultInfo != null
                                                        && mSDCardSearchResultInfo.result == 256 ? "成功" : "失败"));
                                                sheet.addCell(new Label(3, item_row, String.valueOf(searchFinishTime - searchStartTime)));
                                                sheet.addCell(new Label(4, item_row, mSDCardReplayResultInfo != null
                                                        && mSDCardReplayResultInfo.result == 256 ? "成功" : "失败"));
                                                sheet.addCell(new Label(5, item_row, String.valueOf(replayFinishTime - replayStartTime)));
                                                sheet.addCell(new Label(6, item_row, String.valueOf(replayFinishTime - searchStartTime)));
                                                wwb.write();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            } finally {
                                                try {
                                                    if (wwb != null) {
                                                        wwb.close();
                                                        wwb = null;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (is != null) {
                                                        is.close();
                                                        is = null;
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (os != null) {
                                                        os.close();
                                                        os = null;
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Interval wait between rounds, skipped after the last
                                            // one.
                                            if (testLoopCount < configInfo.testTimes) {
                                                //等待时间
                                                for (int j = 0; j < configInfo.testInterval; j++) {
                                                    if (!mIsTesting) {
                                                        break;
                                                    }
                                                    final int finalI = j;
                                                    final int finalTestPassCount = testPassCount;
                                                    final int finalTestFailCount = testFailCount;
                                                    mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateFloatView(finalTestPassCount, finalTestFailCount, configInfo.testInterval - finalI);
                                                        }
                                                    });
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                {
                                                    final int finalTestPassCount = testPassCount;
                                                    final int finalTestFailCount = testFailCount;
                                                    mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateFloatView(finalTestPassCount, finalTestFailCount, 0);
                                                        }
                                                    });
                                                }
                                            } else {
                                                final int finalTestPassCount = testPassCount;
                                                final int finalTestFailCount = testFailCount;
                                                mediaPlayerActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFloatView(finalTestPassCount, finalTestFailCount, 0);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    // Reached after a successful login whatever happened in the
                                    // rounds, and ends the retry loop.
                                    break;
                                }
                                // Failed-login path: a 1 ms pause with any exception ignored, then
                                // the login-fail dialog is dismissed before the next try.
                                try {
                                    Thread.sleep(1);
                                } catch (Exception e) {
                                }
                                homePageActivity.dismissLoginFailDialog();
                            }
                        }
                    }
                }

                //本次测试结束，在日志中更新结果
                String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                String endLog = "[" + currentTime1 + "][] 已完成本次测试：[" + testCount + "]次";
                SaveLogToDisk.LogInfo logInfo4 = new SaveLogToDisk.LogInfo();
                logInfo4.type = 5;
                logInfo4.fileName = mLogFileName;
                logInfo4.msg = endLog;
                SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo4);

                //将汇总结果保存到excel
                long endTime = System.currentTimeMillis();
                long duration = (endTime - startTime) / 1000;
                // Separate percentages over counted rounds: 5 rounds with 4 good searches and 3
                // good replays give 80.0 and 60.0; no rounds gives 0 for both.
                float searchPassRate = testCount > 0 ? (searchSuccessCount * 100 / (float) testCount) : 0;
                float replayPassRate = testCount > 0 ? (replaySuccessCount * 100 / (float) testCount) : 0;
                LogUtil.d(TAG, "startAutoTestSDCardSearchReplay-run: " + startTime + ", " + endTime + ", " + duration + ", "
                        + searchPassRate + ", " + replayPassRate);

                try {
                    WritableSheet sheet = null;
                    if (reportFile.exists()) {
                        is = new FileInputStream(reportFile);
                        wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    } else {
                        os = new FileOutputStream(reportFile);
                        wwb = Workbook.createWorkbook(os);
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    }
                    // Summary rows 0 to 8 plus header row 9 for the detail columns written per
                    // round.
                    sheet.addCell(new Label(0, 0, "测试项：[" + "TF卡录像搜索回放测试" + "]"));
                    sheet.addCell(new Label(0, 1, "设备ID：[" + configInfo.did + "]"));
                    sheet.addCell(new Label(0, 2, "测试总数：[" + testCount + "]"));
                    sheet.addCell(new Label(0, 3, "搜索通过率：[" + searchPassRate + "]"));
                    sheet.addCell(new Label(0, 4, "回放通过率：[" + replayPassRate + "]"));
                    sheet.addCell(new Label(0, 5, "开始时间：" + mLogTimeSDF.format(new Date(startTime))));
                    sheet.addCell(new Label(0, 6, "结束时间：" + mLogTimeSDF.format(new Date(endTime))));
                    sheet.addCell(new Label(0, 7, "运行时长：" + duration + " s"));
                    sheet.addCell(new Label(0, 8, "测试详情如下："));
                    sheet.addCell(new Label(0, 9, "序号"));
                    sheet.addCell(new Label(1, 9, "测试时间"));
                    sheet.addCell(new Label(2, 9, "搜索结果"));
                    sheet.addCell(new Label(3, 9, "搜索耗时(ms)"));
                    sheet.addCell(new Label(4, 9, "回放结果"));
                    sheet.addCell(new Label(5, 9, "回放耗时(ms)"));
                    sheet.addCell(new Label(6, 9, "总耗时(ms)"));
                    wwb.write();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (wwb != null) {
                            wwb.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //停止测试，重置标识符
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same teardown as the preview test, including finishing the player if it is on
                // top.
                AppCompatActivity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity != null) {
                    if (currentActivity instanceof MediaPlayerActivity) {
                        ((MediaPlayerActivity) currentActivity).finish();
                    }
                    removeFloatView(currentActivity);
                    final AppCompatActivity finalCurrentActivity = currentActivity;
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finalCurrentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
                mIsTesting = false;
                mIsTestingSDCardSearchReplay = false;
            }
        }, "AutoTestSDCardSearchReplayThread");
        t.start();
        return 1;
    }

    /**
     * 展示悬浮窗.
     */
    private int showFloatView(Activity activity, AutoTestBaseConfigInfo configInfo) {
        //判断是否有悬浮窗权限
        if (!Settings.canDrawOverlays(activity)) {
            return AUTO_TEST_RESULT_FLOAT_WINDOW_PERMISSION_ERROR;
        }

        // Inflated with a null root, so the layout's own root params are ignored and the window
        // params below set its size.
        mFloatView = LayoutInflater.from(activity).inflate(R.layout.window_view_auto_test, null);
        if (mFloatView == null) {
            return AUTO_TEST_RESULT_DEFAULT;
        }

        //初始化控件
        mTvDeviceId = mFloatView.findViewById(R.id.tv_device_id);
        mTvTestName = mFloatView.findViewById(R.id.tv_test_name);
        mTvTestTimes = mFloatView.findViewById(R.id.tv_test_times);
        mTvTestSuccessTimes = mFloatView.findViewById(R.id.tv_test_success_times);
        mTvTestFailTimes = mFloatView.findViewById(R.id.tv_test_fail_times);
        mTvNextTestTime = mFloatView.findViewById(R.id.tv_next_test_time);
        mTVTestProgressTime = mFloatView.findViewById(R.id.tv_progress_time);

        // Per-type texts; type 2 also reveals the progress line that the four-argument
        // updateFloatView fills. Type 3 does not come here, and an unknown type leaves device 0,
        // count 0 and an empty name.
        int deviceId = 0;
        int testTimes = 0;
        String type = "";
        if (configInfo.testType == 1) {
            type = "预览登录测试";
            AutoTestPreviewLoginConfigInfo previewLoginConfigInfo = (AutoTestPreviewLoginConfigInfo) configInfo;
            deviceId = previewLoginConfigInfo.did;
            testTimes = previewLoginConfigInfo.loginTimes;
        } else if (configInfo.testType == 2) {
            type = "低功耗唤醒&休眠测试";
            AutoTestLowPowerWakeUpAndDormancyConfigInfo previewLoginConfigInfo = (AutoTestLowPowerWakeUpAndDormancyConfigInfo) configInfo;
            deviceId = previewLoginConfigInfo.did;
            testTimes = previewLoginConfigInfo.loginTimes;
            mTVTestProgressTime.setVisibility(View.VISIBLE);
        } else if (configInfo.testType == 4) {
            type = "TF卡录像搜索回放测试";
            AutoTestSearchReplayConfigInfo previewLoginConfigInfo = (AutoTestSearchReplayConfigInfo) configInfo;
            deviceId = previewLoginConfigInfo.did;
            testTimes = previewLoginConfigInfo.testTimes;
        }

        mTvDeviceId.setText("待测试设备ID：" + deviceId);
        mTvTestName.setText("测试项：" + type);
        mTvTestTimes.setText("预期总次数：" + testTimes);
        mTvTestSuccessTimes.setText("已测试次数：" + 0);
        mTvTestFailTimes.setText("测试失败次数：" + 0);
        // Starts at 5 to match the countdown the workers show before the first round.
        mTvNextTestTime.setText("下一轮测试等待时长：" + 5);
        mTVTestProgressTime.setText("未开始");

        //配置悬浮窗
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // App overlay windows use TYPE_APPLICATION_OVERLAY from Android O on and TYPE_SYSTEM_ALERT
        // before it; both rely on the permission checked above.
        WindowManager.LayoutParams layoutParamsType = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParamsType.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input and focus stay with the app window below; anchored top-left
        // and sized to fill the screen.
        layoutParamsType.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParamsType.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParamsType.x = 0;
        layoutParamsType.y = 0;
        layoutParamsType.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParamsType.height = WindowManager.LayoutParams.MATCH_PARENT;

        mWindowManager.addView(mFloatView, layoutParamsType);

        //结束测试
        View viewById = mFloatView.findViewById(R.id.btn_stop_test);
        // The stop button only stops the run; the worker then writes its summary and removes this
        // window.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAutoTest();
            }
        });
        return AUTO_TEST_RESULT_OK;
    }

    /**
     * 更新悬浮窗
     */
    private void updateFloatView(int successTimes, int failTimes, int nextWaitSec) {
        // Runs on the UI thread through the workers' posts. It returns once removeFloatView has
        // nulled the views, so posts that land after teardown change nothing.
        if (mTvTestSuccessTimes == null || mTvTestFailTimes == null || mTvNextTestTime == null) {
            return;
        }
        mTvTestSuccessTimes.setText("已测试次数：" + successTimes);
        mTvTestFailTimes.setText("测试失败次数：" + failTimes);
        mTvNextTestTime.setText("下一轮测试等待时长：" + nextWaitSec);
    }

    /**
     * 更新自动测试悬浮窗
     */
    private void updateFloatView(int successTimes, int failTimes, int nextWaitSec, long progress) {
        if (mTvTestSuccessTimes == null || mTvTestFailTimes == null || mTvNextTestTime == null) {
            return;
        }
        mTvTestSuccessTimes.setText("已测试次数：" + successTimes);
        mTvTestFailTimes.setText("测试失败次数：" + failTimes);
        mTvNextTestTime.setText("下一轮测试等待时长：" + nextWaitSec);
        // progress is the previous round's click-to-login time in ms.
        mTVTestProgressTime.setText("上一轮时长为：" + progress);
    }

    /**
     * 关闭悬浮窗.
     */
    private void removeFloatView(Activity activity) {
        // The attached check runs on the calling thread; the removal and the nulling of fields are
        // posted to the UI thread, where the views belong.
        if (mFloatView != null && mFloatView.getParent() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mWindowManager != null && mFloatView != null) {
                            mWindowManager.removeView(mFloatView);
                        }
                        mTvDeviceId = null;
                        mTvTestName = null;
                        mTvTestTimes = null;
                        mTvTestSuccessTimes = null;
                        mTvTestFailTimes = null;
                        mTvNextTestTime = null;
                        mFloatView = null;
                        mWindowManager = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void saveLog(String log) {
        // Writes to logcat and to the current run's log file; only the call test uses it, the
        // other workers build LogInfo inline.
        LogUtil.d(TAG, log);
        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
        logInfo.type = 5;
        logInfo.fileName = mLogFileName;
        logInfo.msg = log;
        SaveLogToDisk.getInstance().addAutoTestLogInfo(logInfo);
    }

    /**
     * 获取当前Activity
     */
    private AppCompatActivity currentActivity() {
        // Top activity as tracked by the app's ActivityManager; it can be null, which the workers'
        // instanceof checks treat as no match.
        return ActivityManager.getActivityManager().currentActivity();
    }

    public void setAcceptSuccess(int did, long deviceCallTime) {
        LogUtil.d(TAG, "setAcceptSuccess() called did:" + did);
        // A new record replaces the old one before the accept lock is released, so the woken call
        // worker reads this call's device id and call time.
        mAutoTestVideoCallResultInfo = new AutoTestVideoCallResultInfo();
        mAutoTestVideoCallResultInfo.deviceCallTime = deviceCallTime;
        mAutoTestVideoCallResultInfo.did = did;
        mAcceptLockObj.notifyAllUnlock();
    }

    public void isFinishCallTest() {
        // Stops the run once the reported round equals testNum, then sends the device the stop
        // request on a new thread.
        if (currentTestNum == testNum) {
            //执行完成,退出
            stopAutoTest();

            //告诉设备停止呼叫
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceConfigSetting.startVideoCallAutoTest(deviceInfo, testNum, 0
                            , 0, 0, 0);
                }
            }).start();
        }
    }

    public void setVideoCallSuccess() {
        LogUtil.d(TAG, "setVideoCallSuccess() called");
        // Fills the existing call record and releases the video-call lock; the worker skips that
        // wait when videoCallResult is already true.
        mAutoTestVideoCallResultInfo.videoCallResult = true;
        mAutoTestVideoCallResultInfo.videoCallTime = System.currentTimeMillis();
        mVideoCallLockObj.notifyAllUnlock();
    }

    public void setVideoCallFail(String errorMsg) {
        LogUtil.d(TAG, "setVideoCallFail() called errorMsg=" + errorMsg);
        // Stores the message only and releases nothing, so the worker's video-call wait still
        // needs a success, a hang-up or a stop.
        mAutoTestVideoCallResultInfo.errorMsg = errorMsg;
    }

    public void setHangupSuccess() {
        LogUtil.d(TAG, "setHangupSuccess() called");
        // Releases the login, video-call and hang-up locks so a call worker parked at any of those
        // stages moves on, then marks the hang-up with its time; the record is created if none
        // exists.
        mLoginLockObj.notifyAllUnlock();
        mVideoCallLockObj.notifyAllUnlock();
        mHangupLockObj.notifyAllUnlock();
        if (mAutoTestVideoCallResultInfo == null) {
            mAutoTestVideoCallResultInfo = new AutoTestVideoCallResultInfo();
        }
        LogUtil.d(TAG, "setHangupSuccess() mAutoTestVideoCallResultInfo ！= null");
        mAutoTestVideoCallResultInfo.hangupResult = true;
        mAutoTestVideoCallResultInfo.hangupTime = System.currentTimeMillis();
    }

    /**
     * 展示悬浮窗
     */
    private int showVideoCallFloatView(Activity activity) {
        //判断是否有悬浮窗权限
        if (!Settings.canDrawOverlays(activity)) {
            return AUTO_TEST_RESULT_FLOAT_WINDOW_PERMISSION_ERROR;
        }

        mFloatView = LayoutInflater.from(activity).inflate(R.layout.window_view_auto_test, null);
        if (mFloatView == null) {
            return AUTO_TEST_RESULT_DEFAULT;
        }

        // Same layout as showFloatView with the login section hidden and the call section shown;
        // the window setup below matches it.
        mFloatView.findViewById(R.id.ll_test_login).setVisibility(View.GONE);
        mFloatView.findViewById(R.id.ll_test_video_call).setVisibility(View.VISIBLE);
        //初始化控件
        mTvTestName = mFloatView.findViewById(R.id.tv_test_name);
        mTvTestExecuteStep = mFloatView.findViewById(R.id.tv_test_execute_step);
        mTvTestExecuteTimes = mFloatView.findViewById(R.id.tv_test_execute_times);
        mTvTestExecuteFailTimes = mFloatView.findViewById(R.id.tv_test_execute_fail_times);
        mTvTestWaitTimes = mFloatView.findViewById(R.id.tv_test_wait_time);


        String title = "测试项：接听&挂断测试";

        mTvTestName.setText(title);

        //配置悬浮窗
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParamsType = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParamsType.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParamsType.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParamsType.format = PixelFormat.TRANSLUCENT;
        layoutParamsType.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParamsType.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParamsType.x = 0;
        layoutParamsType.y = 0;
        layoutParamsType.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParamsType.height = WindowManager.LayoutParams.MATCH_PARENT;

        mWindowManager.addView(mFloatView, layoutParamsType);

        //结束测试
        View viewById = mFloatView.findViewById(R.id.btn_stop_test);
        // Same stop path as the other overlay's button.
        viewById.setOnClickListener(v -> stopAutoTest());
        return AUTO_TEST_RESULT_OK;
    }

    /**
     * 更新自动测试悬浮窗
     */
    private void updateVideoCallFloatView(Activity activity, String step, int executeTimes, int failTimes, int waitTime) {
        // Called from the worker thread: the null checks run there, and the text updates are
        // posted to the UI thread.
        if (mTvTestExecuteStep == null || mTvTestExecuteTimes == null ||
                mTvTestExecuteFailTimes == null || mTvTestWaitTimes == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            LogUtil.d(TAG, step, ",", executeTimes, ",", failTimes, ",", waitTime);
            mTvTestExecuteStep.setText("测试执行:" + step);
            mTvTestExecuteTimes.setText("已执行次数：" + executeTimes);
            mTvTestExecuteFailTimes.setText("执行失败次数：" + failTimes);
            mTvTestWaitTimes.setText("等待时长：" + waitTime);
        });
    }


    /**
     * 关闭悬浮窗.
     */
    private void removeVideoCallFloatView(Activity activity) {
        // Call-test counterpart of removeFloatView; once these views are cleared, later
        // updateVideoCallFloatView calls stop at their null check.
        if (mFloatView != null && mFloatView.getParent() != null) {
            activity.runOnUiThread(() -> {
                try {
                    if (mWindowManager != null && mFloatView != null) {
                        mWindowManager.removeView(mFloatView);
                    }
                    mTvTestName = null;
                    mTvTestExecuteStep = null;
                    mTvTestExecuteTimes = null;
                    mTvTestExecuteFailTimes = null;
                    mFloatView = null;
                    mWindowManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 自动测试 接听&挂断  测试
     */

    private int startAutoTestAnswerAndHangup(final AutoTestAnswerAndHangupConfigInfo configInfo) {
        // Sets up an overall timeout, then starts a worker that loops until stopped: wait for a
        // device call, wait for login, poll for a frame, optionally wait for the video-call
        // result, then hold, hang up or wait for the device's hang-up, and write a report row.
        // Returns 1 right after starting the thread.
        LogUtil.e(TAG, "configInfo:" + configInfo);
        // Timeout in seconds is testNum × (hangupTime + callTime + 10): testNum 20, hangupTime 5
        // and callTime 10 give 500 s, posted as 500000 ms. With testNum 0 no timeout is set and
        // the loop ends through a stopAutoTest call from elsewhere.
        if (configInfo.testNum != 0) {
            //超时后自动停止测试
            int time = configInfo.testNum * (configInfo.hangupTime + configInfo.callTime + 10);
            // Posted on the main looper, so the timed stop runs on the UI thread. stopAutoTest
            // removes this callback for test type 3.
            handler = new Handler(Looper.getMainLooper());
            videoTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    AutoTestManager.getInstance().stopAutoTest();
                }
            };
            handler.postDelayed(videoTimeOutRunnable, time * 1000);//单位毫秒

        }
        // Saved for isFinishCallTest and for the stop request to the device.
        this.testNum = configInfo.testNum;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                mIsTesting = true;

                String time = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                // No device id in the names, because the calling device is known only from each
                // accept callback.
                mLogFileName = "接听&挂断测试" + "_" + time + ".log";
                String reportFileName = "测试简报_" + "接听&挂断测试" + "_" + time + ".xlsx";

                //Excel测试简报文件
                File reportFile = new File(GlobalDefines.getAutoTestDir() + File.separator + reportFileName);

                // Called from this thread directly; updateVideoCallFloatView posts the text
                // changes itself.
                updateVideoCallFloatView(currentActivity(), "等待通话", 0, 0, 0);

                //开始时间
                long startTime = System.currentTimeMillis();
                String startLog = "[" + mLogTimeSDF.format(new Date(System.currentTimeMillis())) + "] 测试项：[" + "接听&挂断测试" + "]";
                saveLog(startLog);

                int testPassCount = 0;
                int testFailCount = 0;
                InputStream is = null;
                OutputStream os = null;
                WritableWorkbook wwb = null;
                // Runs until mIsTesting goes false through the stop button, the timeout or
                // isFinishCallTest.
                while (mIsTesting) {
                    // All three result fields end up null before the wait, so only records created
                    // by callbacks during this round are read.
                    mAutoTestVideoCallResultInfo = new AutoTestVideoCallResultInfo();
                    mLoginResultInfo = null;
                    mPreviewResultInfo = null;
                    mAutoTestVideoCallResultInfo = null;

                    updateVideoCallFloatView(currentActivity(), "等待", testPassCount, testFailCount, 0);

                    long mqCallRequestStartTime = System.currentTimeMillis();
                    // Action 0 answers only, 1 hangs up only, 2 answers then hangs up, as the log
                    // text spells out.
                    String msg = "[" + mLogTimeSDF.format(new Date(mqCallRequestStartTime)) + "]，等待MQ通话请求，执行动作：[" +
                            (configInfo.videoCallAction == 0 ? "仅接听" :
                                    configInfo.videoCallAction == 1 ? "仅挂断" : "接听后挂断") + "]";
                    saveLog(msg);
                    //等待设备呼叫
                    mAcceptLockObj.waitLock();
                    // testPassCount counts calls received while running, not passed rounds; it
                    // numbers the rows and log lines, and failures are counted apart in
                    // testFailCount.
                    if (mIsTesting) {
                        testPassCount++;
                    }
                    LogUtil.e(TAG, "mAutoTestVideoCallResultInfo:" + mAutoTestVideoCallResultInfo);

                    // Null when the accept wait was ended by a stop rather than by
                    // setAcceptSuccess; the round is then skipped.
                    if (mAutoTestVideoCallResultInfo != null) {
                        updateVideoCallFloatView(currentActivity(), "登录", testPassCount, testFailCount, 0);

                        long mqCallRequestEndTime = System.currentTimeMillis();
                        String msg2 = "[" + mLogTimeSDF.format(new Date(mqCallRequestEndTime)) + "]，第[" + testPassCount + "]次收到MQ通话请求，设备ID：[" + mAutoTestVideoCallResultInfo.did + "]";
                        saveLog(msg2);

                        //本轮测试结果
                        boolean isCallTestSuccess = configInfo.isNewCallDevice;

                        // The round result starts as the config's isNewCallDevice and keeps it
                        // unless the action branches below change it. This login wait is also
                        // released by setHangupSuccess.
                        mLoginLockObj.waitLock();
                        boolean isLoginSuccess = false;
                        boolean isOutImage = false;
                        long previewEndTime = 0;

                        long loginEndTime = System.currentTimeMillis();

                        if (mLoginResultInfo != null && mLoginResultInfo.result == 256) {
                            isLoginSuccess = true;
                        }
                        String loginLog = "[" + mLogTimeSDF.format(new Date(loginEndTime)) + "]，登录" + (isLoginSuccess ? "成功"
                                : "失败：[" + (mLoginResultInfo != null ? String.valueOf(mLoginResultInfo.result) : "null") + "]");
                        saveLog(loginLog);
                        boolean isVideoCallSuccess = false;
                        // Preview poll counts down 60 to 1 on the overlay and ends early on a
                        // frame or on a hang-up.
                        if (isLoginSuccess) {
                            //wait preview
                            for (int j = PREVIEW_RENDER_SUCCESS_TIMEOUT; j > 0; j--) {
                                if (!mIsTesting) {
                                    break;
                                }

                                final int finalI = j;
                                final int finalTestPassCount = testPassCount;
                                final int finalTestFailCount = testFailCount;
                                updateVideoCallFloatView(currentActivity(), "预览", finalTestPassCount, finalTestFailCount, finalI);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (mPreviewResultInfo != null || mAutoTestVideoCallResultInfo.hangupResult) {
                                    break;
                                }
                            }

                            // As in the preview test, a frame gives its render time and anything
                            // else gives now.
                            if (mPreviewResultInfo != null && mPreviewResultInfo.result == 256) {
                                isOutImage = true;
                                previewEndTime = mPreviewResultInfo.previewRenderTime;
                            } else {
                                previewEndTime = System.currentTimeMillis();
                            }
                            LogUtil.e(TAG, "mPreviewResultInfo:" + mPreviewResultInfo);

                            String currentTime1 = mLogTimeSDF.format(new Date(previewEndTime));
                            String previewLog = "[" + currentTime1 + "][" + mLoginResultInfo.ip + "] 预览出图" + (isOutImage ? "成功" : "失败");
                            saveLog(previewLog);
                        }
                        //非仅挂断时，出图成功后等待视频请求结果
                        if (isOutImage && configInfo.videoCallAction != 1) {
                            // For actions 0 and 2, once a frame appeared, wait for the video-call
                            // result unless it already arrived.
                            updateVideoCallFloatView(currentActivity(), "接听", testPassCount, testFailCount, 0);
                            if (!mAutoTestVideoCallResultInfo.videoCallResult) {
                                mVideoCallLockObj.waitLock();
                            }
                            isVideoCallSuccess = mAutoTestVideoCallResultInfo.videoCallResult;
                            LogUtil.e(TAG, "mAutoTestVideoCallResultInfo:" + mAutoTestVideoCallResultInfo);

                            String videoCallTimeLog = "[" + mLogTimeSDF.format(new Date(isVideoCallSuccess ? mAutoTestVideoCallResultInfo.videoCallTime : System.currentTimeMillis())) + "] 视频请求" + (isVideoCallSuccess ? "成功" : "失败：[" + mAutoTestVideoCallResultInfo.errorMsg + "]");
                            saveLog(videoCallTimeLog);
                        }

                        // Action 0 passes on a good video call. Action 1, or action 2 after a good
                        // call, waits up to videoCallDuration seconds: a device hang-up in that
                        // time fails the round, otherwise the app rejects the call and the round
                        // passes. E.g. action 2 with videoCallDuration 30 fails if the device
                        // hangs up after 12 s. Any other case keeps the starting value.
                        if (configInfo.videoCallAction == 0 && isVideoCallSuccess) {
                            //仅接听，接听成功
                            isCallTestSuccess = true;
                        } else if (configInfo.videoCallAction == 1
                                || (configInfo.videoCallAction == 2 && isVideoCallSuccess)) {
                            //通话时长内等待设备挂断，超时则主动挂断
                            for (int i = 0; i < configInfo.videoCallDuration; i++) {
                                if (!mIsTesting) {
                                    break;
                                }
                                updateVideoCallFloatView(currentActivity(), "挂断", testPassCount, testFailCount, configInfo.videoCallDuration - i);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Checked after each one-second sleep, so a device hang-up is
                                // noticed within about a second.
                                if (mAutoTestVideoCallResultInfo.hangupResult) {
                                    isCallTestSuccess = false;
                                    break;
                                }
                            }
                            if (!mAutoTestVideoCallResultInfo.hangupResult) {
                                // Casts the top activity to VideoCallActivity; a different
                                // activity on top throws ClassCastException here.
                                VideoCallActivity videoCallActivity = (VideoCallActivity) currentActivity();
                                videoCallActivity.reject();
                                isCallTestSuccess = true;
                            }
                        }

                        // Waits for the device's hang-up to be reported unless it already was;
                        // setHangupSuccess or a stop releases it.
                        if (!mAutoTestVideoCallResultInfo.hangupResult) {
                            mHangupLockObj.waitLock();
                        }
                        LogUtil.e(TAG, "mAutoTestVideoCallResultInfo:" + mAutoTestVideoCallResultInfo);
                        long hangupTime = mAutoTestVideoCallResultInfo.hangupTime;

                        long deviceCallTime = mAutoTestVideoCallResultInfo.deviceCallTime;

                        // Only failures are counted here; passes are the received count minus the
                        // failed count.
                        if (!isCallTestSuccess) {
                            testFailCount++;
                        }

                        WritableSheet sheet = null;
                        try {
                            // Same reopen-or-create logic as the other reports, with the sheet
                            // lookup shared by both branches.
                            if (reportFile.exists()) {
                                is = new FileInputStream(reportFile);
                                wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                            } else {
                                os = new FileOutputStream(reportFile);
                                wwb = Workbook.createWorkbook(os);
                            }
                            WritableSheet[] sheets = wwb.getSheets();
                            if (sheets == null || sheets.length == 0) {
                                //新建sheet
                                sheet = wwb.createSheet("测试简报", 0);
                            } else {
                                sheet = sheets[0];
                            }
                            // Row 9 + received count. Times are raw millisecond values; the total
                            // column subtracts the device-reported call time from the time the
                            // request was received here.
                            int item_row = 9 + testPassCount;
                            sheet.addCell(new Label(0, item_row, String.valueOf(testPassCount)));//序列号
                            sheet.addCell(new Label(1, item_row, String.valueOf(currentTestNum)));//目标序列号
                            sheet.addCell(new Label(2, item_row, isCallTestSuccess ? "成功" : "失败"));//状态
                            sheet.addCell(new Label(3, item_row, String.valueOf(deviceCallTime)));//设备发送时间
                            sheet.addCell(new Label(4, item_row, String.valueOf(mqCallRequestEndTime)));//通话界面呼出时间
                            sheet.addCell(new Label(5, item_row, String.valueOf(hangupTime)));//挂断时间
                            sheet.addCell(new Label(6, item_row, String.valueOf(mqCallRequestEndTime - deviceCallTime)));//总耗时
                            wwb.write();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (wwb != null) {
                                try {
                                    wwb.close();
                                    wwb = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (is != null) {
                                try {
                                    is.close();
                                    is = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (os != null) {
                                try {
                                    os.close();
                                    os = null;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                //本次测试结束，在日志中更新结果
                String currentTime1 = mLogTimeSDF.format(new Date(System.currentTimeMillis()));
                // The count reported is the number of calls received.
                String endLog = "[" + currentTime1 + "][] 已完成本次测试：[" + testPassCount + "]次";
                saveLog(endLog);

                //将汇总结果保存到excel
                long endTime = System.currentTimeMillis();
                long duration = (endTime - startTime) / 1000;
                // Both rates divide by the configured testNum, not by calls received: testNum 20,
                // 18 received and 3 failed give 75.0 and 90.0; testNum 0 gives 0 for both.
                float failPassRate = configInfo.testNum > 0 ? (testPassCount - testFailCount) * 100 / (float) configInfo.testNum : 0;
                float passRate = configInfo.testNum > 0 ? (testPassCount) * 100 / (float) configInfo.testNum : 0;
                LogUtil.d(TAG, "startAutoTestPreviewLogin-run: " + startTime + ", " + endTime + ", " + duration + ", " + passRate);

                WritableSheet sheet = null;
                try {
                    if (reportFile.exists()) {
                        is = new FileInputStream(reportFile);
                        wwb = Workbook.createWorkbook(reportFile, Workbook.getWorkbook(is));
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    } else {
                        os = new FileOutputStream(reportFile);
                        wwb = Workbook.createWorkbook(os);
                        WritableSheet[] sheets = wwb.getSheets();
                        if (sheets == null || sheets.length == 0) {
                            //新建sheet
                            sheet = wwb.createSheet("测试简报", 0);
                        } else {
                            sheet = sheets[0];
                        }
                    }
                    sheet.addCell(new Label(0, 0, "测试项：[" + "接听&挂断测试" + "]"));
                    sheet.addCell(new Label(0, 1, "测试总数：[" + configInfo.testNum + "]"));
                    sheet.addCell(new Label(0, 2, "测试通过率(包含出图失败)：[" + failPassRate + "]"));
                    sheet.addCell(new Label(0, 3, "测试通过率：[" + passRate + "]"));
                    sheet.addCell(new Label(0, 4, "开始时间：" + mLogTimeSDF.format(new Date(startTime))));
                    sheet.addCell(new Label(0, 5, "结束时间：" + mLogTimeSDF.format(new Date(endTime))));
                    sheet.addCell(new Label(0, 6, "运行时长：" + duration + " s"));
                    sheet.addCell(new Label(0, 7, "测试详情如下："));
                    // Row 8 records the configured device hang-up and call interval seconds, which
                    // also set the timeout above.
                    sheet.addCell(new Label(0, 8, "设备挂断时间为" + configInfo.hangupTime + "秒,设备拨打间隔时间为" + configInfo.callTime + "秒"));
                    sheet.addCell(new Label(0, 9, "序号"));
                    sheet.addCell(new Label(1, 9, "目标序号"));
                    sheet.addCell(new Label(2, 9, "结果"));
                    sheet.addCell(new Label(3, 9, "设备发送时间"));
                    sheet.addCell(new Label(4, 9, "通话界面呼出时间"));
                    sheet.addCell(new Label(5, 9, "挂断时间"));
                    sheet.addCell(new Label(6, 9, "总耗时"));
                    wwb.write();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (wwb != null) {
                            wwb.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //停止测试，重置标识符
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The overlay removal and the flag clearing use whichever activity is on top now.
                // The lambda below clears the flag on that same activity.
                final AppCompatActivity endActivity = currentActivity();
                if (endActivity != null) {
                    removeVideoCallFloatView(endActivity);

                    endActivity.runOnUiThread(() -> endActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                }

                // Cleared last, after the overlay removal has been posted.
                mIsTesting = false;
            }
        }, "AutoTestPreviewLoginThread");
        t.start();
        return 1;
    }
}
