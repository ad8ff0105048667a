/*
 * Runs a single, process-wide ad SDK start-up and reports the outcome to any number of callers.
 * Callers pass listeners to initialize, and a state machine guarded by the instance lock decides
 * whether to answer at once, queue the listener, or start an attempt. An attempt arms a 10-second
 * timer, reads the language and app mode, may show a GDPR consent dialog, and then configures and
 * starts ATSDK. Completion, failure and timeout each check for INITIALIZING under the lock, so
 * only the first of them to run sets the final state and drains the listener queue. Every callback
 * is posted to the main looper, and reset returns the manager to IDLE.
 */
package com.ralnoto.v380.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATDebuggerConfig;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton whose state survives across callers, so a successful start is reported,
 * not repeated.
 */
public class AdSdkManager {
    private static final String TAG = "AdSdkManager";
    /**
     * Bound to the main looper, so listener callbacks, the timeout runnable and the posted failure
     * for null arguments all run on the UI thread.
     */
    private final Handler mHandler;
    /**
     * Listeners waiting for the current attempt; notifyAllListeners empties it, so each queued
     * listener is told once per attempt.
     */
    private final CopyOnWriteArrayList<AdSdkInitListener> mListeners = new CopyOnWriteArrayList<>();

    private Runnable mTimeoutRunnable;
    private String mCurrentLanguage;
    /**
     * Volatile so isSdkInitialized can read it without the lock; all writes happen inside
     * synchronized (this).
     */
    private volatile InitState mCurrentState = InitState.IDLE;
    /**
     * Kept so callers arriving after a failure get the same message; cleared by reset.
     */
    private String mLastErrorMessage = "";
    private Context mContext;
    private Activity mActivity;

    /**
     * Both callbacks are delivered on the main thread.
     */
    public interface AdSdkInitListener {
        void onInitSuccess();

        void onInitFailed(String errorMsg);
    }

    private enum InitState {
        IDLE,
        INITIALIZING,
        SUCCESS,
        FAILED,
        TIMEOUT
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdSdkManager instance;

    private AdSdkManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context or activity fails fast through a posted callback and changes no state.
     */
    public void initialize(Context context, Activity activity, AdSdkInitListener listener) {
        if (context == null || activity == null) {
            if (listener != null) {
                mHandler.post(() -> listener.onInitFailed("Context or Activity is null"));
            }
            return;
        }
        // Only the application context is kept, because the singleton outlives the caller's
        // screen.
        this.mContext = context.getApplicationContext();

        if (listener != null) {
            // Registered before the state check, so in the INITIALIZING case the running attempt
            // notifies this listener when it ends.
            registerListener(listener);
        }

        synchronized (this) {
            switch (mCurrentState) {
                case SUCCESS:
                    LogUtil.i(TAG, "SDK already initialized successfully, notifying listener directly.");
                    // The listener was just queued, so it is removed again after the direct reply;
                    // otherwise it would linger for a later drain.
                    notifySingleListener(listener, true, null);
                    unregisterListener(listener);
                    return;
                case FAILED:
                    LogUtil.i(TAG, "SDK already initialized but failed, notifying listener directly.");
                    notifySingleListener(listener, false, mLastErrorMessage);
                    unregisterListener(listener);
                    return;
                case TIMEOUT:
                    LogUtil.i(TAG, "SDK previous initialization timed out, notifying listener.");
                    notifySingleListener(listener, false, "SDK initialization timeout");
                    // The caller is told the earlier attempt timed out, then a new attempt starts
                    // below; because the listener stays queued, it also receives that attempt's
                    // result.
                    mCurrentState = InitState.IDLE; // reset to allow re-initialization attempt
                    break;
                case INITIALIZING:
                    LogUtil.i(TAG, "SDK is already initializing, listener queued.");
                    // Nothing more is needed; the queued listener is served by the attempt already
                    // running.
                    return;

                default:
                    break;
            }
            // The state, the activity and the timer are set under the lock before any work starts,
            // so a concurrent initialize sees INITIALIZING and only queues.
            mCurrentState = InitState.INITIALIZING;
            this.mActivity = activity;
            startSdkInitTimer();
        }
        // Runs outside the lock on the caller's thread; when no dialog is shown, the whole start
        // completes synchronously inside this call.
        performInitialization();
    }

    private void registerListener(AdSdkInitListener listener) {
        if (listener == null) return;
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                LogUtil.i(TAG, "registerListener add listener");
                mListeners.add(listener);
            }
        }
    }

    /**
     * Reads the language code from resources; app_mode defaults to 0 when it was never saved, and
     * both values shape the later steps.
     */
    private void performInitialization() {
        mCurrentLanguage = mContext.getResources().getString(R.string.common_language_code);
        GlobalDefines.sAPPMode = SPUtil.getAppSharePreferences(mContext).getInt("app_mode", 0);
        LogUtil.i(TAG,"performInitialization called: mCurrentLanguage = " + mCurrentLanguage + ", sAPPMode = " +  GlobalDefines.sAPPMode);

        // When sIsOversea is false nothing here ends the attempt, so the state stays INITIALIZING
        // until the timer moves it to TIMEOUT.
        if (GlobalConfiguration.sIsOversea) {
            showGDPRConsentDialogToInitTopOnSDK();
        }
    }

    private void showGDPRConsentDialogToInitTopOnSDK() {
        LogUtil.d(TAG,"showGDPRConsentDialogToInitTopOnSDK");
        boolean isNeedShowGDPRConsentDialog;
        // In beta mode with the skip flag set, the dialog is always wanted. Otherwise "ru" never
        // shows it and ATSDK.isEUTraffic decides for every other language; for example, "de" with
        // EU traffic shows it.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsGDPRSkipRegionAndLanguageJudgment) {
            isNeedShowGDPRConsentDialog = true;
            LogUtil.d(TAG,"showGDPRConsentDialogToInitTopOnSDK（跳过地区语言判断） \nmCurrentLanguage = " + mCurrentLanguage + "\nisNeedShowGDPRConsentDialog = "+isNeedShowGDPRConsentDialog);
        } else {
            // 不需要弹出 GDPR 提示窗 来获取用户隐私协议授权的地区
            if (mCurrentLanguage.equals("ru")) {
                isNeedShowGDPRConsentDialog = false;
            } else {
                isNeedShowGDPRConsentDialog = ATSDK.isEUTraffic(mContext);
            }
            LogUtil.d(TAG,"showGDPRConsentDialogToInitTopOnSDK \nmCurrentLanguage = " + mCurrentLanguage + "\nisNeedShowGDPRConsentDialog = "+isNeedShowGDPRConsentDialog);
        }
        // A null activity skips the dialog and starts the SDK directly.
        if (isNeedShowGDPRConsentDialog && mActivity != null) {
            LogUtil.d(TAG,"showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
            ATSDK.showGDPRConsentDialog(mActivity, new ATGDPRConsentDismissListener() {
                @Override
                public void onDismiss(ConsentDismissInfo consentDismissInfo) {
                    LogUtil.i(TAG,"showGDPRConsentDialog onDismiss");
                    // Start-up waits for the dialog to close. If that takes longer than the
                    // timeout, the state is already TIMEOUT, so the SDK still starts but no
                    // listener hears of it.
                    initTopOnSDKAndNotify();
                }
            });
        } else {
            LogUtil.d(TAG,"showGDPRConsentDialog not Eu Traffic or LAN_RU");
            // 广告平台初始化: 直接初始化 TopOn
            initTopOnSDKAndNotify();
        }
    }

    private void initTopOnSDKAndNotify() {
        try {
            // The activity is needed only for the dialog, so the reference is dropped once
            // start-up proceeds.
            mActivity = null;
            LogUtil.i(TAG,"initTopOnSDKAndNotify（初始化TopOn广告SDK） sAPPMode = " + GlobalDefines.sAPPMode);
            SPUtil.AdSdkInitEvent(mContext, 0);
            
            AdMobInitManager.getInstance().setAdmobAppMuted(true);

            // ===== 发送用户注册天数信息给 TopOn =====
            if (GlobalDefines.sAPPMode == 1) {
                // Filled only in app mode 1. reg_day is added only for a positive day count (0
                // omits it), factory_id only when non-empty, and lang and userid always.
                Map<String, Object> customMap = new HashMap<>();

                // 获取账户注册天数并上传
                long registTime = SPUtil.getAccountRegisterTimestamp(mContext);
                int registerDay = GlobalDefines.getRegistrationDays(registTime);
                if (registerDay > 0) {
                    customMap.put("reg_day", registerDay);
                }

                String factoryId = SPUtil.getFactoryId(mContext);
                if (!TextUtils.isEmpty(factoryId)) {
                    customMap.put("factory_id", factoryId);
                }
                customMap.put("lang",mCurrentLanguage);
                customMap.put("userid", GlobalDefines.sLoginUserId);
                LogUtil.d(TAG,"initCustomMap registerDay = " + registerDay + ", factoryId: " +factoryId + ", currentLanguage: " + mCurrentLanguage  + ", userId: " + GlobalDefines.sLoginUserId);

                ATSDK.initCustomMap(customMap);
            }

            LogUtil.i(TAG,"initTopOnSDKAndNotify（初始化TopOn广告SDK）" + "APP ID: " + AdConstants.TOPON_APP_ID);
            // Any exception thrown in this try block, before or after this call, lands in the
            // catch and ends the attempt as FAILED.
            ATSDK.init(mContext, AdConstants.TOPON_APP_ID, AdConstants.TOPON_APP_KEY);

            // Debug-only setup; release builds go straight to the state update below.
            if (GlobalConfiguration.sIsBetaMode) {
                ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
                GlobalDefines.sPhoneInfo = "";
                // The callback saves the device info. The value read back below is whatever was
                // last stored, which can come from an earlier launch if this callback has not yet
                // run.
                ATSDK.testModeDeviceInfo(mContext.getApplicationContext(), new DeviceInfoCallback() {
                    @Override
                    public void deviceInfo(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            LogUtil.i(TAG,"initTopOnSDKAndNotify deviceInfo: "+s);
                            GlobalDefines.sPhoneInfo = s;
                            SPUtil.setTopOnDebugModeInfo(mContext, GlobalDefines.sPhoneInfo);
                        }
                    }
                });

                // Type 0 turns the debugger config off; 1 to 5 each pick a builder below, and any
                // other value configures nothing.
                int debugConfigType = SPUtil.getTopOnDebugConfigType(mContext);
                LogUtil.i(TAG,"initTopOnSDKAndNotify debugConfigType = " + debugConfigType);
                if (debugConfigType != 0) {
                    String deviceInfo = SPUtil.getTopOnDebugModeInfo(mContext);
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        LogUtil.d(TAG,"initTopOnSDKAndNotify info: "+deviceInfo);
                        // androidId is always empty, so if the JSON is malformed or lacks GAID,
                        // gaid stays empty and no debugger config is set.
                        String gaid, androidId = "";
                        try {
                            JSONObject deviceInfoObj = new JSONObject(deviceInfo);
                            gaid = deviceInfoObj.getString("GAID");
                        } catch (JSONException e) {
                            LogUtil.e(TAG,"catch exception: "+e.toString());
                            gaid = "";
                        }
                        LogUtil.d(TAG,"debugConfigType: " + debugConfigType  + "\ngaid: " +gaid + "\nandroidID: " +androidId);
                        if (TextUtils.isEmpty(gaid)) {
                            gaid = androidId;
                        }
                        if (!TextUtils.isEmpty(gaid)) {
                            // the debug config type selects the ad network firm id passed to the debugger
                            switch (debugConfigType) {
                                case 1:
                                    ATSDK.setDebuggerConfig(mContext.getApplicationContext(), gaid, new ATDebuggerConfig.Builder(2).build());
                                    break;
                                case 2:
                                    ATSDK.setDebuggerConfig(mContext.getApplicationContext(), gaid, new ATDebuggerConfig.Builder(50).build());
                                    break;
                                case 3:
                                    ATSDK.setDebuggerConfig(mContext.getApplicationContext(), gaid, new ATDebuggerConfig.Builder(59).build());
                                    break;
                                case 4:
                                    ATSDK.setDebuggerConfig(mContext.getApplicationContext(), gaid, new ATDebuggerConfig.Builder(13).build());
                                    break;
                                case 5:
                                    ATSDK.setDebuggerConfig(mContext.getApplicationContext(), gaid, new ATDebuggerConfig.Builder(6).setNativeType(1).build());
                                    break;
                            }
                        }
                    }
                }
            }

            // Takes the lock only to move INITIALIZING to SUCCESS; if a timeout or reset got there
            // first, completion notifies no one.
            synchronized (AdSdkManager.this) {
                if (mCurrentState == InitState.INITIALIZING) {
                    LogUtil.i(TAG,"TopOn SDK init success");
                    mCurrentState = InitState.SUCCESS;
                    notifyAllListeners(true, null);
                }
            }
        } catch (Exception e) {
            // getMessage can be null, in which case the text ends in "null"; the message is saved
            // for later callers through mLastErrorMessage.
            String errorMsg = "TopOn SDK init failed: " + e.getMessage();
            LogUtil.e(TAG,errorMsg);
            synchronized (AdSdkManager.this) {
                if (mCurrentState == InitState.INITIALIZING) {
                    mCurrentState = InitState.FAILED;
                    mLastErrorMessage = errorMsg;
                    notifyAllListeners(false, errorMsg);
                }
            }
        }
    }

    /**
     * Reached from the timer; TIMEOUT makes the next initialize report the timeout and then try
     * again.
     */
    private void handleInitTimeout() {
        synchronized (AdSdkManager.this) {
            if (mCurrentState == InitState.INITIALIZING) {
                LogUtil.e(TAG,"SDK initialization timed out.");
                mActivity = null;
                mCurrentState = InitState.TIMEOUT;
                notifyAllListeners(false, "SDK initialization timeout");
            }
        }
    }

    /**
     * Copies and clears the queue under its lock, so listeners added afterwards wait for the next
     * attempt. It then delivers on the main thread, logging any exception from one listener so the
     * rest are still called; a null message becomes "Unknown error".
     */
    private void notifyAllListeners(boolean success, String errorMsg) {
        List<AdSdkInitListener> listenersSnapshot;
        synchronized (mListeners) {
            listenersSnapshot = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        LogUtil.i(TAG,"notifyAllListeners snapshot size = " + listenersSnapshot.size());
        mHandler.post(() -> {
            for (AdSdkInitListener listener : listenersSnapshot) {
                if (listener != null) {
                    try {
                        if (success) {
                            listener.onInitSuccess();
                        } else {
                            listener.onInitFailed(errorMsg != null ? errorMsg : "Unknown error");
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG,"Error notifying initialization listener: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Same delivery rules as notifyAllListeners, for one listener, without touching the queue.
     */
    private void notifySingleListener(AdSdkInitListener listener, boolean success, String errorMsg) {
        if (listener == null) return;
        mHandler.post(() -> {
            try {
                if (success) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFailed(errorMsg != null ? errorMsg : "Unknown error");
                }
            } catch (Exception e) {
                LogUtil.e(TAG,"Error notifying single listener: " + e.getMessage());
            }
        });
    }

    /**
     * Reads the volatile state without locking; a state other than SUCCESS, including TIMEOUT,
     * returns false.
     */
    public boolean isSdkInitialized() {
        return mCurrentState == InitState.SUCCESS;
    }

    /**
     * Cancels any earlier runnable first, so at most one timeout is pending; after 10000 ms it
     * calls handleInitTimeout, which rechecks the state.
     */
    private void startSdkInitTimer() {
        cancelSdkInitTimer();
        mTimeoutRunnable = () -> {
            synchronized (AdSdkManager.this) {
                if (mCurrentState == InitState.INITIALIZING) {
                    handleInitTimeout();
                }
            }
        };
        LogUtil.d(TAG,"startSdkInitTimer");
        mHandler.postDelayed(mTimeoutRunnable, 10000); // 10秒超时
    }

    private void cancelSdkInitTimer() {
        if (mTimeoutRunnable != null) {
            LogUtil.d(TAG,"cancelSdkInitTimer");
            mHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutRunnable = null;
        }
    }

    /**
     * Returns to IDLE and drops queued listeners and the timer. It leaves mActivity and the SDK's
     * own state as they are.
     */
    public void reset() {
        synchronized (AdSdkManager.this) {
            mCurrentState = InitState.IDLE;
            mLastErrorMessage = "";
            synchronized (mListeners) {
                mListeners.clear();
            }
            cancelSdkInitTimer();
            // Removes every pending post on this handler, including listener callbacks queued but
            // not yet delivered.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The parameter hides the field of the same name; the call only saves the preference through
     * SPUtil.
     */
    public void setAdPersonalRecommend(Context mContext,boolean isSupportPersonalized) {
        SPUtil.setSupportPersonalized(mContext, isSupportPersonalized);
    }

    /**
     * Nulls are ignored, and removing a listener that is not queued has no effect.
     */
    public void unregisterListener(AdSdkInitListener listener) {
        if (listener != null) {
            LogUtil.d(TAG,"unregisterListener");
            synchronized (mListeners) {
                mListeners.remove(listener);
            }
        }
    }
}
