/*
 * Drives one step of the add-device flow inside AddDeviceActivity: from a device id, platform and
 * numeric show type it draws a status page and maps the two bottom buttons to the next action.
 * Most actions are asynchronous. HTTP callbacks post to mBaseFragmentHandler, and the activity's
 * worker calls are given that handler, while handleMessage dispatches incoming messages by
 * what-code. The online-status and bind-token requests each carry a generation id and are ignored
 * on return once that id is no longer current. For 4G devices a waiting page runs a countdown that
 * polls online state at a slowing rate, plus a rotating tips list, until the device appears or
 * time runs out. Adding ends in DeviceManager and then the password, nickname, pre-record or home
 * page.
 */
package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.IotOnlineDeviceBindJsonParse;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.adapters.DeviceKnowledgeAdapter;
import com.ralnoto.v380.databinding.FragmentAddDeviceExistBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.ConfigNetResetDevTipDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.CustomViewUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * The same instance redraws in place: callbacks overwrite mShowType and call initPage instead of
 * pushing a new fragment.
 */
public class AddDeviceStateFragment extends BaseFragment<FragmentAddDeviceExistBinding> {
    private static final String TAG = "AddDeviceStateFragment";
    /**
     * Device id used as the DeviceManager key, in generated host names, and as a string for the
     * activity's 4G and state queries. An id of 0 leaves the device-name row untouched, and
     * click4gRecharge does nothing for 0 or less.
     */
    private int mDeviceID;
    /**
     * Compared with Defines.DEVICE_PLATFORM_TYPE_NEW throughout; most branches treat the device as
     * new-platform only when it is at or above that value and
     * GlobalConfiguration.sIsSupportNewPlatform is also set.
     */
    public int mPlatform;
    /**
     * Preferred config mode from the caller. It is handed to configAgain after the reset dialog, a
     * value above 0 picks that dialog over the mode chooser, and 8 has its own branches (waiting
     * page, grid-timeout lookup, add-other-device).
     */
    private int mSelected;
    /**
     * Selects both the layout drawn by showAddDeviceStateLayout and what each bottom button does
     * in onClicked; callbacks set it to 10 when the device is found and to 11 after some failed
     * checks, then call initPage.
     */
    public int mShowType;
    private AddDeviceActivity mActivity;
    private String mBindToken;
    /**
     * Comes from the caller and is replaced by a fresh token in getBindToken; passed on to the
     * online, APN, troubleshooting and repeater-offline pages.
     */
    private String mFastPin;
    /**
     * Model from the scanned code; when non-null it is written to the stored record in addDevice,
     * set on the activated DeviceInfo, and passed to the next page as KEY_NEW_DEVICE_MODEL.
     */
    private String qrModel;
    /**
     * Bit mask of supported config modes; only bit value 8 is tested. When it is clear, a
     * new-platform device in show type 11 or 41 gets the offline page with an add-other-device
     * button instead of the 4G not-ready page.
     */
    public int mSupportConfig;
    /**
     * Generation counter for online-status queries. Each query captures the value it started with,
     * and its main-thread handler does nothing unless that still matches, so bumping it (onStop,
     * cancelling the dialog, or a newer query) turns older replies into no-ops.
     */
    private int mQueryDeviceOnlineId;
    /**
     * Same scheme for bind-token requests: callers pre-increment it before getBindToken, and
     * cancelling the loading dialog increments it so the pending reply is ignored.
     */
    private int mGetBindTokenId;

    /**
     * Public no-argument constructor as Fragment recreation requires; an instance made this way
     * keeps every field at its default.
     */
    public AddDeviceStateFragment() {
    }

    /**
     * Reached only through newInstance; copies each argument into the matching field without
     * validation.
     */
    private AddDeviceStateFragment(int deviceID, int platform, int selected, int showType, String bindToken, String fastPin, String qrModel, int mSupportConfig, boolean mIsRepeaterStation) {
        this.mDeviceID = deviceID;
        this.mPlatform = platform;
        this.mSelected = selected;
        this.mShowType = showType;
        this.mBindToken = bindToken;
        this.mFastPin = fastPin;
        this.qrModel = qrModel;
        this.mSupportConfig = mSupportConfig;
        this.mIsRepeaterStation = mIsRepeaterStation;
    }

    /**
     * Caches the host as AddDeviceActivity; attaching to any other activity throws
     * ClassCastException here, and nearly every other method relies on mActivity being set.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mActivity = (AddDeviceActivity) context;
    }

    /**
     * Draws the first layout once the view binding exists.
     */
    @Override
    public void initViews(View view) {
        initPage();
    }

    /**
     * Factory used by the add-device flow; forwards its arguments unchanged, in the same order, to
     * the private constructor.
     */
    public static AddDeviceStateFragment newInstance(int deviceID, int platform, int selected, int showType, String bindToken, String fastPin, String qrModel, int mSupportConfig, boolean mIsRepeaterStation) {
        return new AddDeviceStateFragment(deviceID, platform, selected, showType, bindToken, fastPin, qrModel, mSupportConfig, mIsRepeaterStation);
    }

    /**
     * Ids routed to onClicked: the top-bar back button and the two bottom buttons.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.tv_bottom_btn1, R.id.tv_bottom_btn2};
    }

    @Override
    protected void onClicked(View view) {
        // Returns early when CanClickUtil.isCanClick(500) rejects the tap, which keeps a quick
        // double tap from starting two logins or queries.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        // Clicks count only while the fragment in fl_add_device_container is an
        // AddDeviceStateFragment; a tap reaching a view under another pushed page is logged and
        // ignored.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fl_add_device_container);
        if (!(fragment instanceof AddDeviceStateFragment)) {
            LogUtil.w(TAG, "不是AddDeviceStateFragment点的");
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            mActivity.popFragment();
        } else if (id == R.id.tv_bottom_btn1) {
            // Added pages (9 and 18) open the device list, asking for repeater management when
            // this is a repeater station.
            if (mShowType == 9 || mShowType == 18) {
                viewDevice(mIsRepeaterStation);
            } else if (mShowType == 13) {
                addDeviceAndOpenPlayer();
            } else if (mShowType == 15) {
                mActivity.configAgain(16);
            } else if (mShowType == 10 && mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW
                    && GlobalConfiguration.sIsSupportNewPlatform) {
                // Online new-platform device needs a bind token next. Overseas builds go through
                // the location permission check first, which requests the token once granted;
                // others request it at once with a fresh id.
                if (GlobalConfiguration.sIsOversea) {
                    checkPermissionLocation4G();
                } else {
                    getBindToken(++mGetBindTokenId);
                }
            } else if (mShowType == 11) {
                // Show types 11 and 41 re-query the 4G data plan and the result is handled in
                // handleMessage. The dialog's cancel stops the query. Type 11 skips the dialog
                // while the waiting page is up; type 41 always shows it and passes an extra
                // argument of 2.
                if (mCurrentLayout != LAYOUT_4G_WAITING) {
                    mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GFlow());
                }
                mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceID));
            } else if (mShowType == 41) {
                mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GFlow());
                mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceID), 2);
            } else if (mShowType == 17) {
                // Closes this activity and the scanner activity too, so back does not return to
                // scanning.
                mActivity.finish();
                // 关闭扫码界面
                ActivityManager.getActivityManager().finishActivity(CaptureActivity.class.getName());
            } else if (mShowType == 37) {
                showResetTipDialog();
            } else {
                // Default path: a DeviceInfo for the default account (admin, empty password) on
                // port 8800 with a host name built from the id. With the authorize guide on it
                // logs in first and the 10407 branch continues; otherwise the device is added
                // directly.
                DeviceInfo deviceInfo = new DeviceInfo(-1, mDeviceID, "", "192.168.1.1", 8800, "admin", "", "", mDeviceID + ".devices" +
                        ".example", Defines.SERVER_SAVE_TYPE_ADD);
                if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                    if (mCurrentLayout != LAYOUT_4G_WAITING) {
                        mActivity.showLoadingDialog(false, "", () -> mActivity.stopLoginThread());
                    }
                    mActivity.startLoginThread(mBaseFragmentHandler, deviceInfo);
                } else {
                    mActivity.addDeviceDirect(deviceInfo);
                }
            }
        } else if (id == R.id.tv_bottom_btn2) {
            LogUtil.d(TAG, "click tv_config_net_again  mShowType= " + mShowType);
            // On the added page, repeater stations open the repeater offline page with the scanned
            // QR and bind token; other devices get the reset dialog.
            if (mShowType == 9) {
                if (mIsRepeaterStation) {
                    AddDeviceRepeaterStationOfflineFragment.Param param = new AddDeviceRepeaterStationOfflineFragment.Param();
                    param.deviceQR = mActivity.mDeviceQR;
                    param.bindToken = mBindToken;
                    mActivity.addFragmentToBackStack(AddDeviceRepeaterStationOfflineFragment.newInstance(param));
                } else {
                    showResetTipDialog();
                }
            } else if (mShowType == 13 || mShowType == 15) {
                // Show types 13 and 15 repeat button 1's default-account login or direct add, but
                // always show the loading dialog.
                DeviceInfo deviceInfo = new DeviceInfo(-1, mDeviceID, "", "192.168.1.1", 8800, "admin", "", "", mDeviceID + ".devices" +
                        ".example", Defines.SERVER_SAVE_TYPE_ADD);
                if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                    mActivity.showLoadingDialog(false, "", () -> mActivity.stopLoginThread());
                    mActivity.startLoginThread(mBaseFragmentHandler, deviceInfo);
                } else {
                    mActivity.addDeviceDirect(deviceInfo);
                }
            } else if (mShowType == 17) {
                // Opens the feedback page in the H5 activity.
                LogUtil.feedback().d(TAG, "跳转联系客服");
                H5PayActivity.actionStart(mActivity, OkHttpUtil.getFeedbackUrl(mActivity, 2), 6);
            } else if (mShowType == 11 || mShowType == 41) {
                // 4G not-ready pages: a new-platform device without bit 8 in mSupportConfig goes
                // to add another device; otherwise the button is APN settings, and it does nothing
                // when APN config is unsupported.
                if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform
                        && (mSupportConfig & 8) != 8) {
                    addOtherDevice();
                } else if (GlobalConfiguration.sIsSupportAPNConfig) {
                    // APN设置
                    LogUtil.feedback().d(TAG, "4g设备-APN设置");
                    mActivity.addFragmentToBackStack(AddDeviceAPNFragment.newInstance(mDeviceID, mPlatform, mSelected, mBindToken, mFastPin,
                            qrModel, mSupportConfig));
                }
            } else if (mShowType == 10 && mPlatform < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                // Old-platform online device: mSelected 8 goes to add another device, any other
                // positive mode shows the reset dialog leading to configAgain, and no preferred
                // mode opens the mode chooser.
                LogUtil.feedback().d(TAG, "旧平台设备，状态在线\n" + "首选配网方式= " + mSelected + "\n" +
                        "支持配网方式= " + mSupportConfig + "\n" + "二维码信息= " + qrModel);
                if (mSelected == 8) {
                    LogUtil.d(TAG, "配网方式为4g设备");
                    addOtherDevice();
                } else {
                    if (mSelected > 0) {
                        // 显示复位dialog，确认后跳转对应方式
                        LogUtil.d(TAG, "有首选配网方式，显示复位dialog，确认后跳转对应方式");
                        showResetTipDialog();
                    } else {
                        // 跳转配网方式选择页面
                        LogUtil.d(TAG, "没有首选配网方式，跳转配网方式选择页面");
                        mActivity.addFragmentToBackStack(AddDeviceSingleDeviceFragment.newInstance(""));
                    }
                }
            } else {
                // Every other show type, including 10 on a new platform, treats button 2 as add
                // another device.
                addOtherDevice();
            }
        }
    }

    /**
     * Bumping the query id on stop makes any online-status reply still in flight a no-op, so a
     * hidden page does not redraw or dismiss dialogs; later queries start from the new value.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "AddDeviceStateFragment onStop");
        mQueryDeviceOnlineId++;
    }

    /**
     * 直接跳播放器的添加
     */
    private void addDeviceAndOpenPlayer() {
        // Adds the device with the default account and goes to the home page asking it to open the
        // player. addDeviceFromManually results: 0 success, 1 and 2 show the invalid-id and
        // invalid-username toasts, 3 opens the device list through viewDevice, anything else the
        // generic failure toast.
        LogUtil.d(TAG, "run: addDeviceAndOpenPlayer");
        int result = DeviceManager.getInstance().addDeviceFromManually(String.valueOf(mDeviceID), "admin", "");
        // The synchronized code is set to 2 unless it already reads 1, whatever the add result
        // was.
        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceID) != 1) {
            DeviceManager.getInstance().updateSynchronizedCode(mDeviceID, 2);
        }
        LogUtil.feedback().d(TAG, "addDeviceFromManually result=" + result);
        switch (result) {
            case 0:
                // Extras ask the home page for a single-device refresh with the default account
                // and to open the player for this id.
                Intent intent = new Intent(mActivity, HomePageActivity.class);
                intent.putExtra("KEY_REFRESH_LIST", true);
                intent.putExtra("KEY_NEW_ADD_DEVICE", true);
                intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceID);
                intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", "admin");
                intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", "");
                intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", "");
                intent.putExtra("KEY_IS_OPEN_PLAYER", true);
                // The raw QR content is forwarded only when a QR exists and was not created by
                // splicing.
                if (mActivity.mDeviceQR != null && !mActivity.mDeviceQR.isSplicingCreate()) {
                    LogUtil.i("dev_test_20211209", "mActivity.mDeviceQR.getContent() = " + mActivity.mDeviceQR.getContent());
                    intent.putExtra("KEY_DEVICE_QR_CONTENT", mActivity.mDeviceQR.getContent());
                } else {
                    LogUtil.i("dev_test_20211209", "mActivity.mDeviceQR.getContent() = null");
                }
                intent.putExtra("KEY_DEVICE_ID", mDeviceID);
                mActivity.startActivity(intent);
                mActivity.finish();
                break;
            case 1:
                mActivity.showToast(getString(R.string.str_device_id_invalid), Toast.LENGTH_SHORT);
                break;
            case 2:
                mActivity.showToast(getString(R.string.str_device_username_invalid), Toast.LENGTH_SHORT);
                break;
            case 3:
                viewDevice(false);
                break;
            default:
                mActivity.showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 正常添加
     *
     * @param deviceInfo 设备信息
     */
    private void addDevice(boolean isFirstAdd, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        // Adds a DeviceInfo from a login or the authorize page, then picks the next page.
        // isFirstAdd true goes through checkPwd for a possible password step; false goes straight
        // to the nickname page. The result codes are handled as in addDeviceAndOpenPlayer.
        LogUtil.i(TAG, "run: addDeviceAndFinish deviceInfo=" + deviceInfo + ",loginHandle=" + loginHandle);
        int result = DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
        // With a known QR model, the stored model is overwritten when it is null, empty, the text
        // "null" or any other string; e.g. stored "null" with qrModel "C1" becomes "C1", while
        // stored "C1" is left alone.
        if (qrModel != null) {
            DeviceInfo deviceInfo2 = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceInfo.getnDevID());
            if (deviceInfo2 != null) {
                if (deviceInfo2.getModel() == null || deviceInfo2.getModel().isEmpty() || "null".equals(deviceInfo2.getModel()) ||
                        !deviceInfo2.getModel().equals(qrModel)) {
                    DeviceManager.getInstance().updateDeviceStrModel(deviceInfo.getnDevID(), qrModel);
                }
            }
        }
        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceID) != 1) {
            DeviceManager.getInstance().updateSynchronizedCode(mDeviceID, 2);
        }
        LogUtil.feedback().d(TAG, "addDevice result=" + result);
        switch (result) {
            case 0:
                if (!isFirstAdd) {
                    nextPage(NewDeviceSetNicknameFragment.newInstance(), deviceInfo, loginHandle);
                } else {
                    checkPwd(deviceInfo, loginHandle);
                }
                break;
            case 1:
                mActivity.showToast(getString(R.string.str_device_id_invalid), Toast.LENGTH_SHORT);
                break;
            case 2:
                mActivity.showToast(getString(R.string.str_device_username_invalid), Toast.LENGTH_SHORT);
                break;
            case 3:
                viewDevice(false);
                break;
            default:
                mActivity.showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
                break;
        }
    }


    /**
     * Closes the whole host activity, not just this page.
     */
    public void backMethod() {
        mActivity.finish();
    }


    /**
     * Values for mCurrentLayout. While the waiting page is up, most requests skip the blocking
     * loading dialog so the counter and tips stay visible.
     */
    private static final int LAYOUT_ADD_DEVICE_STATE = 0;
    private static final int LAYOUT_4G_WAITING = 1;

    private int mCurrentLayout = LAYOUT_ADD_DEVICE_STATE;
    /**
     * Set the first time the waiting page appears; initPage never shows it again for this
     * instance, so after a timeout the status page stays even when show type 11 returns.
     */
    boolean mHaveShown4gWaitingLayout = false;
    /**
     * Changes icons and texts on the added and bound pages and sends button 2 on the added page to
     * the repeater offline page.
     */
    private boolean mIsRepeaterStation = false;
    // 4g添加设备在线状态：0-正常，1-异常
    private int mDeviceStatusResult = 0;
    // 添加开始时间
    private long mWaitingStartTime = 0;

    // 配网等待计时
    private NetworkConnectionTimer mNetworkConnectionTimer = null;
    /**
     * Keeps a second countdown from starting when the waiting page is shown again; cleared by
     * stopNetworkConnectionTimer and by onFinish.
     */
    private boolean isNetworkConnectionTimerRunning = false;
    // 4G配网等待页面：小知识轮播相关
    private DeviceKnowledgeAdapter mKnowledgeAdapter;
    /**
     * Keeps startKnowledgeCarousel from posting the rotating task twice.
     */
    private boolean isKnowledgeCarouselRunning = false;
    /**
     * The waiting animation is loaded and started only on the first show; later shows just make
     * the view visible.
     */
    private boolean isNeedLoad4gWaitingPag = true;
    /**
     * Self-reposting tip rotation task; set to null on stop so the next start builds a new one.
     */
    private Runnable mKnowledgeRunnable;
    /**
     * Index of the tip in view; moved by the carousel, by user scrolling and by taps on an item.
     */
    private int mCurrentKnowledgeIndex = 0;
    /**
     * Milliseconds between automatic tip switches, i.e. 12 seconds.
     */
    private static final int KNOWLEDGE_SWITCH_INTERVAL = 12000;

    /**
     * 初始化界面
     */
    private void initPage() {
        // Both layouts write straight into binding, so nothing is drawn before it exists.
        if (binding == null) {
            return;
        }
        LogUtil.feedback().d(TAG, "initPage() mSelected = " + mSelected + ", mHaveShown4gWaitingLayout = " + mHaveShown4gWaitingLayout + ", mCurrentLayout = " + mCurrentLayout + ", mShowType = " + mShowType);
        // The waiting page is chosen only for show type 11 with mSelected 8 and only once; every
        // other case redraws the status page for the current mShowType.
        if (mShowType == 11 && mSelected == 8 && !mHaveShown4gWaitingLayout) {
            // 显示4g配网页面
            show4GWaitingLayout();
        } else {
            showAddDeviceStateLayout();
        }
        LogUtil.feedback().i(TAG, "initPage mShowType=" + mShowType);
        // The activity's dismissIm runs on the added pages (9 and 18) and refreshIm for this
        // device on every other page.
        if (mShowType == 9 || mShowType == 18) {
            mActivity.dismissIm();
        } else {
            mActivity.refreshIm(String.valueOf(mDeviceID));
        }
    }

    /**
     * 跳转设备列表，查看设备
     */
    private void viewDevice(boolean isGoRepeaterManage) {
        // Opens the home page with a list refresh for this device and the repeater-management
        // flag, then closes the add-device activity.
        Intent intent = new Intent(mActivity, HomePageActivity.class);
        intent.putExtra("KEY_REFRESH_LIST", true);
        intent.putExtra("KEY_DEVICE_ID", mDeviceID);
        intent.putExtra("KEY_GO_REPEATER_MANAGE", isGoRepeaterManage);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 分享设备
     */
    private void shareDevice() {
        // Sharing needs a stored password: a device without one gets a toast, a missing record is
        // only logged, otherwise the share link is fetched.
        LogUtil.i(TAG, "run：shareDevice");
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
        if (deviceInfo != null) {
            if (TextUtils.isEmpty(deviceInfo.getStrPassword())) {
                mActivity.showToast(getString(R.string.str_not_set_password), Toast.LENGTH_SHORT);
            } else {
                getShareLink();
            }
        } else {
            LogUtil.i(TAG, "run：shareDevice -> deviceInfo == null");
        }
    }

    private void getShareLink() {
        // Fetches the share link and, on result 0 with error_code 0, opens it in the H5 activity
        // with the device id appended, then closes this activity. Failures post a network-error
        // toast to the main thread; the onFailure, empty-body and HTTP-error paths skip it when
        // the call was cancelled. The dialog's cancel hook does nothing.
        LogUtil.i(TAG, "run: getShareLink");
        LogUtil.d("WIFI_TAG", "95");
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                }
            });
            OkHttpUtil.getH5Link(mActivity, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "run: getShareLink -> onFailure -> exception: " + e.toString());
                    if (!call.isCanceled()) {
                        handleFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        LogUtil.i(TAG, "run: getH5Link -> onResponse -> responseData: " + responseData);
                        if (responseData != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int error_code = jsonObject.getInt("error_code");
                                if (result == 0 && error_code == 0) {
                                    final String link = jsonObject.getString("share_link");
                                    if (mBaseFragmentHandler != null) {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                H5PayActivity.actionStart(mActivity, link + "&device_id=" + mDeviceID, 0);
                                                mActivity.finish();
                                            }
                                        });
                                    }
                                } else {
                                    handleFailure();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "run: getH5Link -> exception: " + e.toString());
                                handleFailure();
                            }
                        } else {
                            if (!call.isCanceled()) {
                                handleFailure();
                            }
                        }
                    } else {
                        // The body of an unsuccessful response is never read, so the response is
                        // closed here.
                        response.close();
                        if (!call.isCanceled()) {
                            handleFailure();
                        }
                    }
                }

                private void handleFailure() {
                    if (mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            });
        } else {
            mActivity.showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs OkHttpUtils.queryIotDevWanBindChnOnlineStatus for the device. queryType marks the
     * caller: 1 after the 4G card check, 2 after the grid timeout lookup, 3 from the waiting-page
     * timer. Reply code 7406 moves to show type 10 for every caller; 7403 and failures move to
     * show type 11 only for type 2, while types 1 and 3 just record the status.
     */
    private void queryIotDevWanBindChnOnlineStatus(int queryType, final int queryDeviceOnlineId, int did) {
        LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus() called with: queryType = [" + queryType + "], queryDeviceOnlineId = [" + queryDeviceOnlineId + "], did = [" + did + "]");
        // Cancelling the loading dialog bumps the id, so the pending reply is dropped.
        if (mCurrentLayout != LAYOUT_4G_WAITING) {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    mQueryDeviceOnlineId++;
                }
            });
        }
        OkHttpUtils.queryIotDevWanBindChnOnlineStatus(did, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.feedback().e(TAG, "queryIotDevWanBindChnOnlineStatus-onFailure() called with: call = [" + call + "], e = [" +
                        e + "]");
                doSomeOnFail(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse() called with: call = [" + call + "], response =" +
                        " [" + response + "]");
                // Failure codes -1, -2 and -3 mark the network, HTTP-status and parse steps; they
                // only reach the log and are handled alike.
                if (!response.isSuccessful()) {
                    response.close();
                    doSomeOnFail(-2);
                    return;
                }
                // A cancelled call is dropped without touching the UI.
                if (call.isCanceled()) {
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: strBody=" + strBody);
                IotOnlineDeviceBindJsonParse jsonParse = null;
                try {
                    jsonParse = new Gson().fromJson(strBody, IotOnlineDeviceBindJsonParse.class);
                } catch (Exception e) {
                    LogUtil.feedback().e(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: exception: " + e.toString());
                }
                if (jsonParse == null) {
                    doSomeOnFail(-3);
                    return;
                }
                final IotOnlineDeviceBindJsonParse finalJsonParse = jsonParse;
                // Parsing happens on the callback thread; only the id check and the UI decision
                // are posted to the main thread.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                            mActivity.dismissLoadingDialog();
                            // Status is reset to 0 here; the fallback branch below sets it to 1
                            // again through doSomeOnFail.
                            mDeviceStatusResult = 0;
                            if (finalJsonParse.getCode() == 7406) {
                                LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: 设备互联网绑定通道在线，更改页面为已上线待绑定页面");
                                mShowType = 10;
                                // When this reply ends the 4G wait, the wait in whole seconds goes
                                // into the event report; e.g. a start 47 500 ms earlier reports
                                // 47.
                                if (mCurrentLayout == LAYOUT_4G_WAITING) {
                                    EventReportManager.getInstance().add4gDevConnectWaitPage(mActivity, mDeviceID, mActivity
                                            .mTwoLetterCountryCode, mDeviceStatusResult, (int) (System.currentTimeMillis() -
                                            mWaitingStartTime) / 1000, mShowType == 11 ? 1 : 0);
                                }
                                // initPage picks the status page for show type 10, and
                                // showAddDeviceStateLayout stops the countdown and carousel.
                                initPage();
                            } else if (finalJsonParse.getCode() == 7403) {
                                LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-onResponse: 设备互联网绑定通道离线");
                                if (queryType == 2) {
                                    mShowType = 11;
                                    initPage();
                                }
                            } else {
                                int code = finalJsonParse.getCode();
                                // Any other code is handled like a transport failure, with the
                                // server code passed to the log.
                                doSomeOnFail(code);
                            }
                        }
                    }
                });
            }

            // Shared failure path: posts to the main thread and, if the id is still current,
            // dismisses the dialog, marks the status as 1 and, for queryType 2 only, switches to
            // show type 11 and redraws.
            private void doSomeOnFail(int errorCode) {
                LogUtil.feedback().d(TAG, "queryIotDevWanBindChnOnlineStatus-doSomeOnFail() called with: errorCode = [" + errorCode + "]");
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                            mActivity.dismissLoadingDialog();
                            mDeviceStatusResult = 1;
                            if (queryType == 2) {
                                mShowType = 11;
                                initPage();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取绑定token，进行绑定倒计时
     *
     * @param getBindTokenId 标识
     */
    private void getBindToken(final int getBindTokenId) {
        // Requests a bind token for the country chosen in the activity's country dialog; the
        // request starts only when that dialog runs its callback. Every UI change is posted and
        // first checks getBindTokenId against mGetBindTokenId. A token opens
        // AddDeviceOnlineFragment; codes 37001, 37004 and 37005 pick their own toasts, anything
        // else the network-error toast.
        LogUtil.feedback().d(TAG, "getBindToken() called with: getBindTokenId = [" + getBindTokenId + "]");
        LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_START_", System.currentTimeMillis() + "");
        mActivity.showCountrySelectDialog(new Runnable() {
            @Override
            public void run() {
                if (mCurrentLayout != LAYOUT_4G_WAITING) {
                    mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            mGetBindTokenId++;
                        }
                    });
                }
                OkHttpUtil.getAuthorizeToken(0, mActivity.mIntCountryCode, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.feedback().e(TAG, "getAuthorizeToken-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getBindTokenId == mGetBindTokenId) {
                                    LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_FAIL_", System.currentTimeMillis() + " " + e.toString());
                                    mActivity.dismissLoadingDialog();
                                    mActivity.showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.feedback().d(TAG, "getAuthorizeToken-onResponse() called with: call = [" + call + "], response = [" +
                                response + "]");
                        // result and error_code start at -1 and the token at null, so an HTTP
                        // error, empty body or unparsable JSON all fall through to the final
                        // network-error branch; optInt and optString keep missing keys at those
                        // defaults.
                        int result = -1;
                        int error_code = -1;
                        String bind_token = null;
                        if (response.isSuccessful()) {
                            String respString = null;
                            if (response.body() != null) {
                                respString = response.body().string();
                            }
                            LogUtil.feedback().d(TAG, "getAuthorizeToken-onResponse: " + respString);
                            if (respString != null) {
                                try {
                                    JSONObject rebindTokenResponse = new JSONObject(respString);
                                    result = rebindTokenResponse.optInt("result", -1);
                                    error_code = rebindTokenResponse.optInt("error_code", -1);
                                    bind_token = rebindTokenResponse.optString("bind_token", null);
                                } catch (Exception e) {
                                    LogUtil.feedback().e(TAG, "getAuthorizeToken parse e=" + e);
                                }
                            }
                        } else {
                            response.close();
                        }
                        // Success needs result 0, error_code 0 and a non-null token; any other
                        // combination is judged by error_code alone in the branches below.
                        if (result == 0 && error_code == 0 && bind_token != null) {
                            // Stored on the main thread after the id check, so a stale reply
                            // leaves mBindToken alone.
                            final String finalBindToken = bind_token;
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBindTokenId == mGetBindTokenId) {
                                        mBindToken = finalBindToken;
                                        if (mActivity != null) {
                                            LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_END_", System.currentTimeMillis() + "");
                                            mActivity.addFragmentToBackStack(AddDeviceOnlineFragment.newInstance(mDeviceID, mPlatform, mSelected,
                                                    mShowType, mBindToken, mFastPin, qrModel, mSupportConfig));
                                        }
                                    }
                                }
                            });
                        } else if (error_code == 37001) {
                            LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_START_", System.currentTimeMillis() + " " + error_code);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBindTokenId == mGetBindTokenId) {
                                        mActivity.dismissLoadingDialog();
                                        mActivity.showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else if (error_code == 37004) {
                            LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_START_", System.currentTimeMillis() + " " + error_code);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBindTokenId == mGetBindTokenId) {
                                        mActivity.dismissLoadingDialog();
                                        mActivity.showToast(getString(R.string.device_bound), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else if (error_code == 37005) {
                            LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_START_", System.currentTimeMillis() + " " + error_code);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBindTokenId == mGetBindTokenId) {
                                        mActivity.dismissLoadingDialog();
                                        mActivity.showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else {
                            LogUtils.coutIfEnabled("AI_TEST_ADD_DEVICE_GET_TOKEN_START_", System.currentTimeMillis() + " " + error_code);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBindTokenId == mGetBindTokenId) {
                                        mActivity.dismissLoadingDialog();
                                        mActivity.showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示复位提示dialog
     */
    private void showResetTipDialog() {
        // On confirm, a new-platform device with mSelected 8 first fetches the 4G grid timeout,
        // whose completion starts an online query; every other device restarts configuration
        // through configAgain with mSelected.
        LogUtil.feedback().i(TAG, "showResetTipDialog");
        new ConfigNetResetDevTipDialog(mActivity).setOnClickListener(new ConfigNetResetDevTipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(DialogInterface dialog) {
                dialog.dismiss();
                // 根据类型跳转对应fragment
                if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform) {
                    // 新平台4g设备先获取配网超时时间
                    if (mSelected == 8) {
                        get4gGridTimeout();
                    } else {
                        mActivity.configAgain(mSelected);
                    }
                } else {
                    mActivity.configAgain(mSelected);
                }
            }
        }).show();
    }

    /**
     * Dispatches worker results by what-code: 10180 reads KEY_4G_FLOW, 10181 KEY_4G_TYPE, 10182
     * KEY_DEVICE_ID, and 10407 and 10172 read the login DeviceInfo and LoginHandle. Each branch
     * that checks arg1 treats 10000 as success.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.feedback().d(TAG, "handleMessage() called with: msg = [" + msg.toString() + "]");
        switch (msg.what) {
            case 10180:
                mActivity.dismissLoadingDialog();
                // Only a success with a flow bean goes on; arg2 1 leads straight to recharge,
                // other values re-query the card type through query4GType with arg2 forwarded.
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        if (dataBean != null) {
                            LogUtil.feedback().i(TAG, "handleMessage: 4GFlow dataBean=" + dataBean);
                            if (msg.arg2 == 1) {
                                // 跳转充值流程
                                LogUtil.feedback().d(TAG, "handleMessage: MSG_WHAT_GET_4G_FLOW goTo4GRecharge called");
                                mActivity.goTo4GRecharge(dataBean);
                            } else {
                                if (mCurrentLayout != LAYOUT_4G_WAITING) {
                                    mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GType());
                                }
                                LogUtil.feedback().d(TAG, "handleMessage: MSG_WHAT_GET_4G_FLOW query4GType called");
                                mActivity.query4GType(mBaseFragmentHandler, dataBean, msg.arg2);
                            }
                            // Returning skips the retry toast, which is reached only when arg1 is
                            // not 10000 or the bean is missing.
                            return;
                        }
                    }
                }
                showToast(R.string.str_query_fail_pls_retry);
                break;
            case 10181:
                this.mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle data2 = msg.getData();
                    if (data2 != null) {
                        final Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data2.getSerializable("KEY_4G_TYPE");
                        if (dataBean != null) {
                            LogUtil.feedback().i(TAG, "handleMessage: 4GType dataBean=" + dataBean);
                            // 流量用完或已过期
                            if (!dataBean.getProvider().equals("unsupport") && !dataBean.isLockCard() && dataBean.getFlow() !=
                                    null && (dataBean.getFlow().getRemainingFlow() <= 0 || dataBean.getFlow().getExpireTime() <= 0)) {
                                // Recharge is needed when the provider is not "unsupport", the
                                // card is not locked, a flow exists, and its remaining flow or
                                // expiry time is zero or less. Package type 1 or a total of 999999
                                // first shows the tip dialog, whose recharge button opens the same
                                // recharge page; other plans go straight there.
                                if (dataBean.getPackageType() == 1 ||
                                        dataBean.getFlow().getTotalFlow() == 999999f) {
                                    new Recharge4GDataPlanTipsDialog(mActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                        @Override
                                        public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                            mActivity.goTo4GRecharge(dataBean);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    this.mActivity.goTo4GRecharge(dataBean);
                                }
                            } else {
                                // The plan is usable, so check whether the device is online:
                                // new-platform devices use the HTTP query with type 1 and a fresh
                                // id, older ones start the activity's state thread with arg2
                                // forwarded.
                                if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform) {
                                    // 新平台设备,查询设备绑定
                                    queryIotDevWanBindChnOnlineStatus(1, ++mQueryDeviceOnlineId, mDeviceID);
                                } else {
                                    // 旧平台设备：查询设备状态
                                    if (mCurrentLayout != LAYOUT_4G_WAITING) {
                                        mActivity.showLoadingDialog(false, "", () -> mActivity.stopQueryOldDeviceStateThread());
                                    }
                                    mActivity.startQueryOldDeviceStateThread(mBaseFragmentHandler, String.valueOf(mDeviceID), msg.arg2);
                                }
                            }
                            return;
                        }
                        // A success without a bean is logged and falls through to the retry toast.
                        LogUtil.feedback().i(TAG, "handleMessage: 4GType dataBean=null");
                    }
                }
                showToast(R.string.str_query_fail_pls_retry);
                break;
            case 10182:
                mActivity.dismissLoadingDialog();
                Bundle data = msg.getData();
                LogUtil.d(TAG, "handleMessage: bundle=" + data);
                if (data != null) {
                    String did = data.getString("KEY_DEVICE_ID");
                    LogUtil.d(TAG, "handleMessage: did=" + did);
                    // On the waiting page the result only updates mDeviceStatusResult; the switch
                    // to show type 10, with a wait report and redraw, happens only when arg1 is
                    // 10000 and arg2 is 1.
                    if (mCurrentLayout == LAYOUT_4G_WAITING) {
                        if (msg.arg1 == 10000) {
                            mDeviceStatusResult = 0;
                            if (msg.arg2 == 1) {
                                mShowType = 10;
                                EventReportManager.getInstance().add4gDevConnectWaitPage(mActivity, mDeviceID, mActivity
                                        .mTwoLetterCountryCode, mDeviceStatusResult, (int) (System.currentTimeMillis() - mWaitingStartTime)
                                        / 1000, mShowType == 11 ? 1 : 0);
                                initPage();
                            }
                        } else {
                            mDeviceStatusResult = 1;
                        }
                    } else if (did != null) {
                        // On the status page, online (arg2 1) either logs in with an extra
                        // argument of 2 when obj is 2 (the 10407 branch checks obj for 2 too) or
                        // goes straight to show type 10; offline shows a toast; a failure with
                        // arg2 -257 shows the network-error toast, other failures the retry toast.
                        if (msg.arg1 == 10000) {
                            if (msg.arg2 == 1) {
                                if (msg.obj instanceof Integer && ((int) msg.obj == 2)) {
                                    // 登录设备
                                    DeviceInfo deviceInfo = new DeviceInfo(-1, mDeviceID, "", "192.168.1.1", 8800, "admin", "", "",
                                            mDeviceID + ".devices.example", Defines.SERVER_SAVE_TYPE_ADD);
                                    mActivity.showLoadingDialog(false, "", () -> mActivity.stopLoginThread());
                                    mActivity.startLoginThread(mBaseFragmentHandler, deviceInfo, 2);
                                } else {
                                    mShowType = 10;
                                    initPage();
                                }
                            } else {
                                showToast(R.string.str_device_offline);
                            }
                        } else if (msg.arg2 == -257) {
                            showToast(R.string.str_network_error);
                        } else {
                            showToast(R.string.str_query_fail_pls_retry);
                        }
                    } else {
                        showToast(R.string.str_network_error);
                    }
                } else {
                    showToast(R.string.str_network_error);
                }
                break;
            case 10407:
                this.mActivity.dismissLoadingDialog();
                // obj 2 marks a login started from the state branch above: success only switches
                // to show type 10 and nothing is added. Other login results go through the adding
                // path.
                if (msg.obj instanceof Integer && ((int) msg.obj == 2)) {
                    if (msg.arg1 == 10000) {
                        mShowType = 10;
                        initPage();
                    }
                } else {
                    Bundle bundle2 = msg.getData();
                    DeviceInfo deviceInfo = bundle2 == null ? null : (DeviceInfo) bundle2.getParcelable("KEY_LOGIN_DEVICE_INFO");
                    LoginHandle loginHandle = bundle2 == null ? null : (LoginHandle) bundle2.getParcelable("KEY_LOGIN_HANDLE");
                    // A successful login with a device adds it, and checkPwd then picks the
                    // password or nickname step.
                    if (msg.arg1 == 10000 && deviceInfo != null) {
                        // 登录成功
                        addDevice(true, deviceInfo, loginHandle);
                    } else {
                        // For show type 10 with mSelected 8 a failed login still adds the device,
                        // with isFirstAdd false so the nickname page follows directly.
                        if (mShowType == 10 && mSelected == 8) {
                            addDevice(false, deviceInfo, loginHandle);
                        } else {
                            // Codes -260 and -261 open the authorize page for result; the
                            // credentials entered there come back through onActivityResult.
                            if (deviceInfo != null && (msg.arg2 == -260 || msg.arg2 == -261)) {
                                AuthorizeActivity.actionStartForResult(mActivity, 1, deviceInfo.getnDevID());
                            } else {
                                showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
                break;
            case 10172:
                Bundle bundle = msg.getData();
                final DeviceInfo deviceInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                final LoginHandle loginHandle2 = bundle.getParcelable("KEY_LOGIN_HANDLE");
                // The scanned model replaces the model in the activated DeviceInfo before it is
                // kept on the activity.
                if (qrModel != null) {
                    deviceInfo.setModel(qrModel);
                }
                // On failure the activation thread is stopped and the activity's autoPwdFail
                // handles the error code.
                if (msg.arg1 != 10000) {
                    this.mActivity.stopActivateDeviceThread(mBaseFragmentHandler, true);
                    this.mActivity.autoPwdFail(msg.arg2, deviceInfo);
                } else {
                    // Device and login handle are kept on the activity for later pages; only
                    // old-platform devices start the server bind from here.
                    mActivity.mDeviceInfo = deviceInfo;
                    mActivity.mLoginHandle = loginHandle2;
                    if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        mActivity.startBindDevice(deviceInfo);
                    }
                    // Waiting runs on its own thread that checks the activity's two finished flags
                    // every 200 ms, so the main thread is not blocked. The pre-record query starts
                    // only after binding finishes, and navigation is posted to the main handler
                    // once the cloud query also finishes.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!mActivity.mIsBindDeviceToServerFinished) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    LogUtil.e(TAG, "run: InterruptedException");
                                }
                            }
                            LogUtil.feedback().d(TAG, "MSG_WHAT_ACTIVATE_DEVICE queryIsSupportPreRecordService called");
                            mActivity.queryIsSupportPreRecordService(deviceInfo.getnDevID());
                            while (!mActivity.mIsQueryCloudServiceInfoFinished) {
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    LogUtil.e(TAG, "run: InterruptedException");
                                }
                            }
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.stopActivateDeviceThread(mBaseFragmentHandler, true);
                                    LogUtil.feedback().d(TAG, "MSG_WHAT_ACTIVATE_DEVICE mActivity.preRecordService = " + mActivity
                                            .preRecordService);
                                    // A positive preRecordService shows the pre-record offer page
                                    // before naming; otherwise the nickname page comes next.
                                    if (mActivity.preRecordService > 0) {
                                        mActivity.nextPage(new ReceiveUcloudPreRecordFragment(), mActivity.mDeviceInfo, null);
                                    } else {
                                        mActivity.nextPage(NewDeviceSetNicknameFragment.newInstance(), mActivity.mDeviceInfo, null);
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For the authorize request with RESULT_OK and data, builds a DeviceInfo from the returned id
     * (0 when the extra is absent) and credentials and adds it as a first add, so checkPwd picks
     * the next page. Other results only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.feedback().i(TAG, "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int deviceId = data.getIntExtra("KEY_DEVICE_ID", 0);
                String username = data.getStringExtra("KEY_LOGIN_USERNAME");
                String password = data.getStringExtra("KEY_LOGIN_PASSWORD");
                DeviceInfo deviceInfo = new DeviceInfo(-1, deviceId, "", "192.168.1.1", 8800, username, password, "", deviceId + ".devices" +
                        ".example", Defines.SERVER_SAVE_TYPE_ADD);
                addDevice(true, deviceInfo, null);
            }
        }
    }

    /**
     * Calls refreshIm for this device before pausing unless the activity is finishing.
     */
    @Override
    public void onPause() {
        if (!mActivity.isFinishing()) {
            mActivity.refreshIm(String.valueOf(mDeviceID));
        }
        super.onPause();
    }

    /**
     * Only the default account admin with an empty password needs a password step: without
     * auto-password support the set-password page is pushed, otherwise the activity activates the
     * device in the background and the 10172 branch continues. Any other credentials go to the
     * nickname page.
     */
    private void checkPwd(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        if (deviceInfo != null) {
            LogUtil.feedback().i(TAG, "checkPwd deviceInfo=" + deviceInfo.toString());
        }
        if (loginHandle != null) {
            LogUtil.feedback().i(TAG, "checkPwd loginHandle=" + loginHandle.toString());
        }
        // 用户名密码：admin 空
        if ("admin".equals(deviceInfo.getStrUsername()) && "".equals(deviceInfo.getStrPassword())) {
            if (!GlobalConfiguration.sIsSupportAutoPwd) {
                nextPage(AddDeviceSetPwdFragment.newInstance(), deviceInfo, loginHandle);
            } else {
                mActivity.startActivateDeviceThread(mBaseFragmentHandler, deviceInfo, loginHandle);
            }
        } else {
            nextPage(NewDeviceSetNicknameFragment.newInstance(), deviceInfo, loginHandle);
        }
    }

    /**
     * Packs flags and device details into the next fragment's arguments and pushes it on the back
     * stack. The device keys are added only for a non-null deviceInfo, while KEY_LOGIN_HANDLE is
     * always put, possibly as null.
     */
    private void nextPage(Fragment fragment, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtil.feedback().d(TAG, "nextPage fragment=" + fragment.getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_NEW_ADD_DEVICE", true);
        bundle.putBoolean("KEY_REFRESH_LIST", true);
        if (deviceInfo != null) {
            LogUtil.feedback().d(TAG, "nextPage deviceInfo=" + deviceInfo.toString());
            bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", deviceInfo.getnDevID());
            bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", deviceInfo.getStrUsername());
            bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", deviceInfo.getStrPassword());
            bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        }
        bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
        if (qrModel != null) {
            bundle.putString("KEY_NEW_DEVICE_MODEL", qrModel);
        }
        fragment.setArguments(bundle);
        mActivity.addFragmentToBackStack(fragment);
    }

    /**
     * 显示添加设备状态页面
     */
    private void showAddDeviceStateLayout() {
        // Switches to the status page and stops the countdown and carousel first, so no poll or
        // tip switch runs behind it. Title, troubleshooting link and sub-tips 1 to 3 are reset
        // before the per-type branch because the same binding is reused whenever mShowType
        // changes.
        LogUtil.feedback().d(TAG, "showAddDeviceStateLayout mShowType = " + mShowType);
        mCurrentLayout = LAYOUT_ADD_DEVICE_STATE;
        // 添加设备状态
        binding.cl4gWaitingLayout.setVisibility(View.GONE);
        stopNetworkConnectionTimer();
        stopKnowledgeCarousel();

        binding.rlCommonTopBar.tvTextCommonTopBar.setText("");
        binding.llTroubleshootingAssistant.setVisibility(View.GONE);
        binding.tvTopSubTips1.setVisibility(View.GONE);
        binding.tvTopSubTips2.setVisibility(View.GONE);
        binding.tvTopSubTips3.setVisibility(View.GONE);
        // 只显示设备id
        if (mDeviceID != 0) {
            // The device row is filled and shown only for a non-zero id; otherwise its visibility
            // is left as it was.
            binding.tvDeviceName.setText(getResources().getString(R.string.str_save_qrcode_device_id, String.valueOf(mDeviceID)));
            binding.clAddDeviceExistLayout.setVisibility(View.VISIBLE);
        }
        if (mShowType == 11 || mShowType == 41) {
            // New-platform devices without bit 8 get an offline page with refresh and
            // add-other-device buttons; all others get the 4G not-ready page with numbered tips.
            if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform
                    && (mSupportConfig & 8) != 8) {
                binding.tvTopTitle.setText(R.string.device_disconnected);
                binding.tvTopTips.setText(getString(R.string.device_online_can_add));
                binding.tvTopSubTips.setText(R.string.device_offline_tips_eth);
                binding.tvTopSubTips.setTextColor(getResources().getColor(R.color.ColorSecondary));
                binding.tvTopSubTips.setVisibility(View.VISIBLE);
                binding.ivIconContent.setImageResource(R.drawable.img_connected_failed_nor_96);
                binding.tvBottomBtn1.setText(R.string.refresh_device_status);
                binding.tvBottomBtn2.setText(R.string.add_other_device);
                binding.tvBottomBtn2.setVisibility(View.VISIBLE);
            } else {
                binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.add_device_4g_device);
                CustomViewUtil.setPortionTextClick(mAttachActivity, binding.tvTroubleshootingAssistant
                        , getString(R.string.device_not_ready_troubleshooting_assistant)
                        , getString(R.string.device_not_ready_troubleshooting_assistant_span)
                        , R.color.color_invariant_FFFF8A48
                        , new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                AddDeviceTroubleshootingAssistantFragment troubleshootingAssistantFragment = AddDeviceTroubleshootingAssistantFragment.newInstance(new AddDeviceTroubleshootingAssistantFragment.Param(mDeviceID,
                                        mPlatform, mSelected, mBindToken, mFastPin, qrModel, mSupportConfig, mIsRepeaterStation));
                                mActivity.addFragmentToBackStack(troubleshootingAssistantFragment);
                            }
                        });
                binding.llTroubleshootingAssistant.setVisibility(View.VISIBLE);
                binding.tvTopTitle.setText(R.string.device_not_ready);
                binding.tvTopTips.setText(R.string.device_not_ready_desc);
                binding.tvTopSubTips.setVisibility(View.GONE);
                binding.tvTopSubTips1.setText(getString(R.string.device_not_ready_desc1_new, 1));
                binding.tvTopSubTips1.setVisibility(View.VISIBLE);
                CustomViewUtil.setPortionTextClick(mAttachActivity, binding.tvTopSubTips2
                        , getString(R.string.device_not_ready_desc2, 2)
                        , getString(R.string.device_not_ready_desc2_span)
                        , R.color.color_invariant_FFF94956
                        , new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                click4gRecharge();
                            }
                        });
                binding.tvTopSubTips2.setVisibility(View.VISIBLE);
                // Tip numbers are computed: tips 1 and 2 are fixed, the APN tip takes 3 when
                // enabled, and the last tip gets the next number, so it reads 4 with APN config
                // and 3 without.
                int index = 3;
                if (GlobalConfiguration.sIsSupportAPNConfig) {
                    CustomViewUtil.setPortionTextClick(mAttachActivity, binding.tvTopSubTips3
                            , getString(R.string.device_not_ready_desc3, 3)
                            , getString(R.string.device_not_ready_desc3_span)
                            , R.color.ColorBlue
                            , new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    mActivity.addFragmentToBackStack(AddDeviceAPNFragment.newInstance(mDeviceID, mPlatform, mSelected,
                                            mBindToken, mFastPin, qrModel, mSupportConfig));
                                }
                            });
                    binding.tvTopSubTips3.setVisibility(View.VISIBLE);
                    index++;
                } else {
                    binding.tvTopSubTips3.setVisibility(View.GONE);
                }
                // 非国内账号才显示最后一条提示
                if (!GlobalDefines.isDomesticAccount()) {
                    binding.tvTopSubTips4.setText(getString(R.string.device_not_ready_desc4, index));
                    binding.tvTopSubTips4.setVisibility(View.VISIBLE);
                }
                binding.ivIconContent.setImageResource(R.drawable.img_connected_failed_nor_96);
                binding.tvBottomBtn1.setText(R.string.refresh_device_status);
                // Button 2 becomes APN settings only with APN config support, the same flag
                // onClicked checks before opening the APN page.
                if (GlobalConfiguration.sIsSupportAPNConfig) {
                    binding.tvBottomBtn2.setText(R.string.str_apn_setting);
                    binding.tvBottomBtn2.setVisibility(View.VISIBLE);
                } else {
                    binding.tvBottomBtn2.setVisibility(View.GONE);
                }
            }
        } else if (mShowType == 9 || mShowType == 18) {
            // Repeater stations use their own icon on the added page.
            if (mIsRepeaterStation) {
                binding.ivIconContent.setImageResource(R.drawable.icon_repeatersadd_nor_83);
            } else {
                binding.ivIconContent.setImageResource(R.drawable.adddevice_icon_added);
            }
            binding.tvTopTips.setText(R.string.go_to_device_list_view_device);
            binding.tvTopTitle.setText(R.string.device_added);
            binding.tvBottomBtn1.setText(R.string.view_device);
            // Old-platform non-repeater devices offer config again, others reactivate; button 2 is
            // hidden for show type 18 and for old-platform devices with mSelected 8.
            if (mPlatform < Defines.DEVICE_PLATFORM_TYPE_NEW && !mIsRepeaterStation) {
                binding.tvBottomBtn2.setText(R.string.config_net_again);
            } else {
                binding.tvBottomBtn2.setText(R.string.reactivate);
            }
            if ((mSelected == 8 && mPlatform < Defines.DEVICE_PLATFORM_TYPE_NEW) || mShowType == 18) {
                binding.tvBottomBtn2.setVisibility(View.GONE);
            } else {
                binding.tvBottomBtn2.setVisibility(View.VISIBLE);
            }
        } else if (mShowType == 10) {
            // Show type 10 is the ready-to-add page; its title uses the same new-platform test
            // that onClicked uses for the bind-token path.
            if (mSelected == 8) {
                binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.add_device_4g_device);
            }
            if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform) {
                binding.tvTopTitle.setText(R.string.device_connected);
            } else {
                binding.tvTopTitle.setText(R.string.device_is_online);
            }
            binding.tvTopTips.setText(R.string.add_device_to_device_list);
            binding.tvTopSubTips.setVisibility(View.GONE);
            binding.ivIconContent.setImageResource(R.drawable.img_unbound_nor_96);
            binding.tvBottomBtn1.setText(R.string.str_Add_device);
            // Button 2 reads add other device on new platforms and for mSelected 8; other
            // old-platform devices read config again, matching onClicked's reset-dialog branch.
            if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                binding.tvBottomBtn2.setText(R.string.add_other_device);
            } else {
                binding.tvBottomBtn2.setText(mSelected == 8 ? R.string.add_other_device : R.string.config_net_again);
            }
        } else if (mShowType == 13) {
            // 已连设备AP：显示我已连接上设备wifi，正在添加的页面
            binding.ivIconContent.setImageResource(R.drawable.adddevice_icon_hotspot);
            binding.tvTopTips.setText(R.string.qr_code_scan_connect_device_ap_content);
            binding.tvTopTitle.setText(R.string.qr_code_scan_connect_device_ap_title);
            binding.tvBottomBtn1.setText(R.string.qr_code_scan_connect_device_ap_view_live_preview);
            binding.tvBottomBtn2.setText(R.string.qr_code_scan_connect_device_ap_add_device);
        } else if (mShowType == 15) {
            binding.ivIconContent.setImageResource(R.drawable.adddevice_icon_notconnected);
            binding.tvTopTips.setText(R.string.selece_connect_network_tips);
            binding.tvTopTitle.setText(R.string.device_not_connected);
            binding.tvBottomBtn1.setText(R.string.selece_connect_network_tips_1);
            binding.tvBottomBtn2.setText(R.string.selece_connect_network_tips_2);
        } else if (mShowType == 17) {
            // Bound repeater stations get a confirm button plus an online-service button; other
            // devices get a back-to-list button with button 2 hidden.
            if (mIsRepeaterStation) {
                binding.ivIconContent.setImageResource(R.drawable.icon_repeaterslock_nor_83);
                binding.tvTopTitle.setText(R.string.device_bound);
                binding.tvTopTips.setText(getString(R.string.device_bound_need_owner_unbind));
                CustomViewUtil.setPortionTextColor(mAttachActivity, binding.tvTopSubTips
                        , getString(R.string.str_contact_online_customer_service)
                        , getString(R.string.str_contact_online_customer_service_span)
                        , R.color.ColorBlue
                );
                binding.tvTopSubTips.setVisibility(View.VISIBLE);
                binding.tvBottomBtn1.setText(R.string.str_confirm);
                binding.tvBottomBtn2.setText(R.string.online_service);
                binding.tvBottomBtn2.setVisibility(View.VISIBLE);
            } else {
                binding.ivIconContent.setImageResource(R.drawable.adddevice_icon_bind);
                binding.tvTopTitle.setText(R.string.device_bound_by_other);
                binding.tvTopTips.setText(R.string.pls_contact_owner_or_share);
                binding.tvBottomBtn1.setText(R.string.back_device_list);
                binding.tvBottomBtn2.setText(R.string.online_service);
                binding.tvBottomBtn2.setVisibility(View.GONE);
            }
        } else if (mShowType == 37) {
            // In onClicked, button 1 on this page opens the reset dialog.
            binding.ivIconContent.setImageResource(R.drawable.adddevice_icon_bind);
            binding.tvTopTitle.setText(R.string.device_not_activation);
            binding.tvTopTips.setText(R.string.device_not_activation_desc);
            binding.tvBottomBtn1.setText(R.string.str_activate_device);
            binding.tvBottomBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * 点击前往4g充值界面
     */
    private void click4gRecharge() {
        // Called from the span in tip 2; ignores ids 0 or below and queries the data plan with an
        // extra argument of 1. In handleMessage an arg2 of 1 on the 10180 result leads straight to
        // recharge.
        LogUtil.feedback().d(TAG, "click4gRecharge mDeviceID = " + mDeviceID);
        if (mDeviceID <= 0) {
            return;
        }
        mActivity.showLoadingDialog(false, "", () -> mActivity.stopQuery4GFlow());
        mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceID), 1);
    }

    /**
     * 再次4g配网
     */
    private void add4gDeviceAgain() {
        // Shows the waiting page again; the countdown restarts only if none is running.
        show4GWaitingLayout();
    }

    /**
     * Sets the activity's add type to 0, starts its camera permission check for scanning another
     * code, then calls finishAllActivity with the AddDeviceActivity class name.
     */
    private void addOtherDevice() {
        LogUtil.feedback().d("addDevice", "addOtherDevice");
        // 检查相机权限
        mActivity.addDeviceType = 0;
        mActivity.checkPermissionCamera();
        // 销毁所有添加设备相关页面
        ActivityManager.getActivityManager().finishAllActivity(AddDeviceActivity.class.getName());
    }

    /**
     * Enters the waiting page: marks it shown, takes the country code from the system and starts
     * an IP location lookup when that is null or empty, starts the animation once, sets up and
     * starts the tips, and starts the countdown unless one is running.
     */
    private void show4GWaitingLayout() {
        // 4g配网等待中状态
        LogUtil.feedback().d("addDevice", "show4GWaitingLayout");
        mHaveShown4gWaitingLayout = true;
        mCurrentLayout = LAYOUT_4G_WAITING;

        binding.clAddDeviceExistLayout.setVisibility(View.GONE);
        binding.cl4gWaitingLayout.setVisibility(View.VISIBLE);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_ble_response_connecting);
        mActivity.mTwoLetterCountryCode = AddDeviceActivity.getTwoLetterCountryCodeFromSystem();
        if (mActivity.mTwoLetterCountryCode == null || mActivity.mTwoLetterCountryCode.isEmpty()) {
            mActivity.queryIpLocation();
        }

        // 加载等待动画
        binding.pag4gWaitingLoad.setVisibility(View.VISIBLE);
        if (isNeedLoad4gWaitingPag) {
            PAGFile waitingLoadPag = PAGFile.Load(mActivity.getAssets(), "vid_watiingload_nor_800.pag");
            binding.pag4gWaitingLoad.setComposition(waitingLoadPag);
            binding.pag4gWaitingLoad.setRepeatCount(-1);
            binding.pag4gWaitingLoad.play();
            isNeedLoad4gWaitingPag = false;
        }

        // 小知识模块初始化和启动
        initDeviceKnowledgeModule();
        startKnowledgeCarousel();

        // 配网计时
        if (!isNetworkConnectionTimerRunning) {
            // The timeout comes from get4gGridTimeout when it has run; 0 or less falls back to 180
            // s. E.g. a stored 90 gives 90 000 ms, a stored 0 gives 180 000 ms; ticks are one
            // second apart.
            long millisInFuture = mActivity.m4gGridNetworkTimeout <= 0 ? 180 * 1000L : mActivity.m4gGridNetworkTimeout * 1000L;
            long intervalInFuture = 1000L;
            startNetworkConnectionTimer(millisInFuture, intervalInFuture);
        }
    }

    /**
     * Creates and starts a new countdown and resets the counter text to 0s; the timer's
     * constructor also stamps mWaitingStartTime for the event reports.
     */
    private void startNetworkConnectionTimer(long millisInFuture, long countDownInterval) {
        LogUtil.feedback().d(TAG, "startNetworkConnectionTimer millisInFuture=" + millisInFuture + ", countDownInterval=" + countDownInterval);
        isNetworkConnectionTimerRunning = true;
        mNetworkConnectionTimer = new NetworkConnectionTimer(this, millisInFuture, countDownInterval);
        mNetworkConnectionTimer.start();
        if (binding.tvTimer != null) {
            binding.tvTimer.setText("0s");
        }
    }

    /**
     * Cancels and drops the countdown; with none present it only clears the flag.
     */
    private void stopNetworkConnectionTimer() {
        LogUtil.feedback().d(TAG, "stopNetworkConnectionTimer");
        isNetworkConnectionTimerRunning = false;
        if (mNetworkConnectionTimer != null) {
            mNetworkConnectionTimer.cancel();
            mNetworkConnectionTimer = null;
        }
    }

    /**
     * Countdown for the 4G wait. Elapsed seconds are taken from the wall clock since construction,
     * not from millisUntilFinished, so the displayed count and polling schedule follow real time.
     */
    private class NetworkConnectionTimer extends CountDownTimer {
        WeakReference<AddDeviceStateFragment> mWeakReference;
        private long mStartTime;
        private long mInterval;

        /**
         * Stamps the start time both locally and in mWaitingStartTime, which the wait reports from
         * other callbacks also subtract from.
         */
        public NetworkConnectionTimer(AddDeviceStateFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
            mStartTime = System.currentTimeMillis();
            mWaitingStartTime = mStartTime;
            mInterval = countDownInterval;
        }

        /**
         * When time runs out: clears the running flag, shows the final elapsed seconds, reports
         * the wait with the last recorded status, and returns to the status page for the current
         * show type.
         */
        @Override
        public void onFinish() {
            LogUtil.feedback().d(TAG, "onFinish");
            isNetworkConnectionTimerRunning = false;
            AddDeviceStateFragment fragment = mWeakReference.get();
            if (fragment != null) {
                long seconds = (System.currentTimeMillis() - mStartTime) / 1000;
                if (binding.tvTimer != null) {
                    binding.tvTimer.setText(seconds + "s");
                }
                EventReportManager.getInstance().add4gDevConnectWaitPage(mActivity, mDeviceID,
                        mActivity.mTwoLetterCountryCode, mDeviceStatusResult,
                        (int) (System.currentTimeMillis() - mWaitingStartTime) / 1000,
                        mShowType == 11 ? 1 : 0);
                showAddDeviceStateLayout();
            }
        }

        /**
         * Each tick updates the counter and may poll: every 2 s up to 60 s, every 5 s from 61 to
         * 120 s, then every 10 s. E.g. 58 polls, 63 does not, 65 does, 125 does not, 130 does.
         * Polls run only while the fragment is resumed, and a tick that misses a multiple skips
         * that poll.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            AddDeviceStateFragment fragment = mWeakReference.get();
            if (fragment != null && binding.tvTimer != null) {
                long seconds = (System.currentTimeMillis() - mStartTime) / 1000;
                binding.tvTimer.setText(seconds + "s");
                boolean shouldTriggerQuery = false;
                if (seconds <= 60) {
                    shouldTriggerQuery = (seconds % 2 == 0);
                } else if (seconds <= 120) {
                    shouldTriggerQuery = (seconds % 5 == 0);
                } else {
                    shouldTriggerQuery = (seconds % 10 == 0);
                }
                if (shouldTriggerQuery && isResumed()) {
                    // New-platform devices poll over HTTP with query type 3, which never switches
                    // to show type 11; older devices start the activity's state thread with the
                    // handler.
                    if (mPlatform >= Defines.DEVICE_PLATFORM_TYPE_NEW && GlobalConfiguration.sIsSupportNewPlatform) {
                        mQueryDeviceOnlineId++;
                        queryIotDevWanBindChnOnlineStatus(3, mQueryDeviceOnlineId, mDeviceID);
                    } else {
                        mActivity.startQueryOldDeviceStateThread(mBaseFragmentHandler, String.valueOf(mDeviceID));
                    }
                }
            }
        }
    }

    /**
     * ==========================小知识模块============================
     */
    private void initDeviceKnowledgeModule() {
        // Builds the horizontal tips list once; an attached layout manager means setup happened on
        // an earlier show, so listeners and adapter are not added twice. The snap helper and
        // scroll listeners keep mCurrentKnowledgeIndex on the tip the user settles on.
        RecyclerView.LayoutManager currentLayoutManager = binding.rv4gWaitingTips.getLayoutManager();
        if (currentLayoutManager != null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        binding.rv4gWaitingTips.setLayoutManager(layoutManager);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(binding.rv4gWaitingTips);
        binding.rv4gWaitingTips.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentKnowledgeIndex(layoutManager);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dx) > 0) {
                    updateCurrentKnowledgeIndex(layoutManager);
                }
            }
        });
        mKnowledgeAdapter = new DeviceKnowledgeAdapter(getKnowledgeList(), new DeviceKnowledgeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DeviceKnowledgeAdapter.KnowledgeItem item) {
                mCurrentKnowledgeIndex = position;
            }
        });
        binding.rv4gWaitingTips.setAdapter(mKnowledgeAdapter);
    }

    /**
     * 更新当前知识索引
     */
    private void updateCurrentKnowledgeIndex(LinearLayoutManager layoutManager) {
        // Takes the middle of the visible range as the current tip; e.g. positions 3 to 4 give
        // (3+4)/2 = 3, and 3 to 5 give 4. NO_POSITION or out-of-range results leave the index
        // unchanged.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
            // 找到当前居中的项
            int centerPosition = (firstVisiblePosition + lastVisiblePosition) / 2;
            if (centerPosition >= 0 && centerPosition < mKnowledgeAdapter.getItemCount()) {
                mCurrentKnowledgeIndex = centerPosition;
            }
        }
    }

    /**
     * Thirteen tips share the common title except the eighth, which has its own title and passes
     * true as the extra flag.
     */
    private List<DeviceKnowledgeAdapter.KnowledgeItem> getKnowledgeList() {
        List<DeviceKnowledgeAdapter.KnowledgeItem> knowledgeItems = new ArrayList<>();
        String title = getString(R.string.knowledge_content_title);
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_1)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_2)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_3)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_4)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_5)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_6)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_7)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(getString(R.string.knowledge_content_8_title),
                getString(R.string.knowledge_content_8_content), true));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_9)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_10)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_11)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_12)));
        knowledgeItems.add(new DeviceKnowledgeAdapter.KnowledgeItem(title, getString(R.string.knowledge_content_13)));
        return knowledgeItems;
    }

    /**
     * Posts the first switch 12 s after start; the task then reposts itself after each switch
     * while the adapter has items. E.g. with 13 tips the index goes 11, 12, then (12+1) % 13 = 0.
     */
    private void startKnowledgeCarousel() {
        if (isKnowledgeCarouselRunning) {
            return;
        }
        isKnowledgeCarouselRunning = true;
        LogUtil.d(TAG, "startKnowledgeCarousel");
        if (mKnowledgeRunnable == null) {
            mKnowledgeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mKnowledgeAdapter != null && mKnowledgeAdapter.getItemCount() > 0) {
                        mCurrentKnowledgeIndex = (mCurrentKnowledgeIndex + 1) % mKnowledgeAdapter.getItemCount();
                        LogUtil.d(TAG, "KnowledgeCarousel 小知识轮播 run: mCurrentKnowledgeIndex = " + mCurrentKnowledgeIndex);
                        binding.rv4gWaitingTips.smoothScrollToPosition(mCurrentKnowledgeIndex);
                        mBaseFragmentHandler.postDelayed(this, KNOWLEDGE_SWITCH_INTERVAL);
                    }
                }
            };
        }
        mBaseFragmentHandler.postDelayed(mKnowledgeRunnable, KNOWLEDGE_SWITCH_INTERVAL);
    }

    /**
     * Removes the pending switch and drops the task; the flag is cleared even when the handler is
     * null so a later start can run.
     */
    private void stopKnowledgeCarousel() {
        if (mBaseFragmentHandler != null && mKnowledgeRunnable != null) {
            mBaseFragmentHandler.removeCallbacks(mKnowledgeRunnable);
            mKnowledgeRunnable = null;
        }
        isKnowledgeCarouselRunning = false;
    }

    /**
     * Fetches the device's grid network timeout before the 4G online check. Cancelling the dialog
     * cancels the request and bumps the query id. Otherwise failure, empty body, error code, bad
     * JSON and success all end in get4gGridTimeoutFinish, so the type 2 online query runs even
     * when no timeout was read.
     */
    private void get4gGridTimeout() {
        LogUtil.feedback().d(TAG, "get4gGridTimeout");
        mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                LogUtil.feedback().d(TAG, "get4gGridTimeout onCancel");
                OkHttpUtil.cancelGet4gGridTimeout();
                mQueryDeviceOnlineId++;
            }
        });
        OkHttpUtil.get4gGridTimeout(mDeviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.feedback().e(TAG, "run: get4gGridTimeout onFailure -> exception: " + e.toString());
                if (call.isCanceled()) {
                    LogUtil.feedback().d(TAG, "get4gGridTimeout Request was canceled");
                } else {
                    get4gGridTimeoutFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.feedback().i(TAG, "get4gGridTimeout onResponse");
                if (call.isCanceled()) {
                    LogUtil.feedback().d(TAG, "get4gGridTimeout Request was canceled");
                } else {
                    String strResult = null;
                    if (response.body() != null) {
                        strResult = response.body().string();
                    }
                    // A null body keeps the activity's earlier timeout and LTE flag and still
                    // continues to the online query.
                    if (strResult == null) {
                        // 空
                        get4gGridTimeoutFinish();
                        LogUtil.feedback().e(TAG, "get4gGridTimeout onResponse: strResponse is null");
                        return;
                    }
                    LogUtil.feedback().d(TAG, "get4gGridTimeout onResponse: onResponse = " + strResult);
                    try {
                        JSONObject jsonObject = new JSONObject(strResult);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");

                        if (code == 0) {
                            // 正确返回
                            int timeout = 180;
                            // With data present, a missing grid_network_timeout gives 0 from
                            // optInt, which show4GWaitingLayout turns into 180 s; without data the
                            // 180 default is stored directly. is_lte 1 sets mIsLTE, any other
                            // value clears it.
                            int isLTE = 0;
                            if (data != null) {
                                timeout = data.optInt("grid_network_timeout");
                                isLTE = data.optInt("is_lte");
                            }
                            mActivity.m4gGridNetworkTimeout = timeout;
                            mActivity.mIsLTE = isLTE == 1;
                            get4gGridTimeoutFinish();
                        } else {
                            LogUtil.e(TAG, "get4gGridTimeout onResponse: code = " + code + " msg = " + msg);
                            get4gGridTimeoutFinish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.feedback().e(TAG, "get4gGridTimeout onResponse JSONException: " + e.toString());
                        get4gGridTimeoutFinish();
                    }
                }
            }

            // Posts to the main handler so the query starts on the UI thread with a fresh id; type
            // 2 means an offline or failed answer switches to show type 11, which shows the
            // waiting page for mSelected 8 if it has not been shown yet.
            private void get4gGridTimeoutFinish() {
                LogUtil.feedback().d(TAG, "get4gGridTimeout onResponse: get4gGridTimeoutFinish");
                // 请求完成
                // 查询绑定
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mQueryDeviceOnlineId++;
                            queryIotDevWanBindChnOnlineStatus(2, mQueryDeviceOnlineId, mDeviceID);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops the countdown and tip rotation so neither keeps running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopNetworkConnectionTimer();
        stopKnowledgeCarousel();
    }

    /**
     * 检查定位权限，已授权则获取绑定token
     */
    @AfterPermissionGranted(127)
    public void checkPermissionLocation4G() {
        // Annotated with request code 127, so EasyPermissions calls it again once that request is
        // granted; each call that finds the permission through checkPermissionForCountryCode
        // starts a new bind-token request with a fresh id.
        LogUtil.d(TAG, "checkPermissionLocation4G() called");
        if (checkPermissionForCountryCode(mActivity)) {
            LogUtil.d(TAG, "location permission granted");
            getBindToken(++mGetBindTokenId);
        }
    }
}
