package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonNoticeVerticalDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表Fragment
 */
public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    private BaseActivity mBaseActivity;

    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private CommonBottomDialog m4gFlowDialog;
    private Recharge4GDataPlanTipsDialog mRecharge4GDataPlanTipsDialog;
    /**
     * Start and stop both bump this counter, and each new thread receives the value current at its
     * start, so once either happens a running thread's value no longer matches.
     */
    private int mUpdateDeviceThreadID = 0;

    /**
     * 登录失败 回调
     *
     * @param loginRet 登录错误码
     */
    private void handleLoginFailed(final int loginRet, Bundle bundle) {
        // Defaults apply when the bundle is null: position 0 and no device, which sends the flow
        // to the plain failure dialog with 0 as the net-way list.
        LoginHandle loginHandle = null;
        int loginPosition = 0;
        //设备信息实体类
        DeviceInfo deviceInfo = null;
        if (bundle != null) {
            deviceInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            loginHandle = bundle.getParcelable("KEY_LOGIN_HANDLE");
            loginPosition = bundle.getInt("KEY_INT_LOGIN_POSITION");
        }

        LoginFailDialog.OnBtnClickListener listener = null;

        //这些失败类型的弹窗提供4G加油包入口
        if (loginRet == 11 || loginRet == 13 || loginRet == 15) {
            final DeviceInfo finalDeviceInfo = deviceInfo;
            listener = new LoginFailDialog.OnBtnClickListener() {
                @Override
                public void onClickBlueButton() {
                    click4GAddOn(finalDeviceInfo);
                }

                @Override
                public void onClickGrayButton() {
                    mBaseActivity.dismissLoginFailDialog();
                }
            };
        }
        final LoginFailDialog.OnBtnClickListener finalListener = listener;

        // During an auto test the failure is shown and reported straight away, with no 4G query;
        // without a login handle it reports 0 and the text "null".
        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
            if (!mBaseActivity.isFinishing()) {
                if (finalListener != null) {
                    mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0, finalListener);
                } else {
                    mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0);
                }
            }
            AutoTestManager.getInstance().setLoginResult(loginHandle != null ? loginHandle.getRealRet() : 0, loginHandle != null ? loginHandle.getLoginIP() : "null");
            return;
        }

        //判断是否是4G设备
        if (deviceInfo != null && (GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel()))) {
            LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed -> 4G设备");
            // Loading is shown through the handler, like every later UI step here; cancelling it
            // aborts the flow query and, for oversea builds or non-domestic accounts, the
            // card-type query as well.
            mBaseFragmentHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("LoadingTAG", "run: showLoading 05");
                    mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            OkHttpUtil.cancelQuery4GFlow();
                            if (GlobalConfiguration.sIsOversea || !GlobalDefines.isDomesticAccount()) {
                                OkHttpUtil.cancelQuery4GType();
                            }
                        }
                    });
                }
            });
            final int finalLoginPosition = loginPosition;
            final DeviceInfo finalDeviceInfo = deviceInfo;
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d("DeviceListItemFragment", "run: handleLoginFailed query4GFlow onFailure");
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 22");
                            mBaseActivity.dismissLoadingDialog();
                            if (finalListener != null) {
                                mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList(), finalListener);
                            } else {
                                mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed query4GFlow onResponse device4GCardInfo->" + device4GCardInfo);
                    // Without card data there is nothing to prompt, so the flow stops here.
                    if (device4GCardInfo == null) {
                        return;
                    }

                    Device4GCardInfo.DataBean dataBean = device4GCardInfo.getFirstData();
                    if (dataBean == null) return;

                    // A one-element array lets the lambda assign the dialog, since captured locals
                    // must be effectively final.
                    final CommonNoticeVerticalDialog[] mLockCardDialog = {null};
                    // The type query is asynchronous, so this lock makes the flow handling below
                    // wait for its result before going on.
                    LockObj lockObj = new LockObj();
                    //需要查询卡类型（是否锁卡）时，等待结果返回后再继续
                    if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
                        String iccId = dataBean.getIccid();
                        int deviceId = dataBean.getDev_id();
                        OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtil.d("DeviceListItemFragment", "handleLoginFailed queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");

                                // Every path out of the type query must call notifyUnlock(), or
                                // the wait below runs until its bound.
                                lockObj.notifyUnlock();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String onResponse = null;
                                if (response.body() != null) {
                                    onResponse = response.body().string();
                                }
                                LogUtil.i("DeviceListItemFragment", "handleLoginFailed queryOverseas4GType-onResponse: onResponse = " + onResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(onResponse);
                                    String tipsChar = jsonObject.optString("tips_char");
                                    int tipsSecond = jsonObject.optInt("tips_second");
                                    boolean illegalSim = jsonObject.optInt("illegal_sim_tips") == 20;
                                    String applyCardH5Url = jsonObject.optString("apply_card_h5");
                                    // The cache is updated before the code check, so type info is
                                    // stored even when the response code is not 1000.
                                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), illegalSim, tipsChar, tipsSecond, applyCardH5Url);
                                    // The unlock dialog is shown only when the server code is 1000
                                    // and illegal_sim_tips is exactly 20.
                                    if (jsonObject.optInt("code") == 1000 && illegalSim) {
                                        mBaseFragmentHandler.post(() -> {
                                            mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity, mBaseActivity.getString(R.string.str_lock_sim_card_tip),
                                                    mBaseActivity.getString(R.string.str_apply_for_unlocking_tip), getString(R.string.str_apply_for_unlocking),
                                                    getString(R.string.str_close), new CommonNoticeVerticalDialog.OnClickListener() {
                                                @Override
                                                public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
                                                    boolean imSwitch = ImManager.getInstance(mBaseActivity).getImSwitch(7, String.valueOf(deviceId));
                                                    LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + imSwitch);
                                                    String url = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, imSwitch);
                                                    H5PayActivity.actionStart(mBaseActivity, url, 12, deviceId);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            mLockCardDialog[0].show();
                                        });
                                    }
                                    lockObj.notifyUnlock();
                                } catch (JSONException e) {
                                    lockObj.notifyUnlock();
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
                                }
                            }
                        });
                        // Blocks this callback until notifyUnlock() is called on any exit of the
                        // type query, with 10000 as the bound on the wait; after it returns, the
                        // flow handling below runs whatever the type query produced.
                        lockObj.waitLock(10000);
                    }

                    // Locked cards skip the recharge prompts and the login-fail dialog; only the
                    // loading dismissal and row refresh below still run for them.
                    if (!dataBean.isLockCard()) {//没有锁sim卡的才走平台的流量查询
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 23");
                                mBaseActivity.dismissLoadingDialog();
                                LogUtil.i("xdt_test_20200617", "device4GCardInfo = " + device4GCardInfo.toString());
                                Device4GCardInfo.DataBean.FlowInfo flow = dataBean.getFlow();
                                // Cards whose provider is "unsupport" never get a recharge prompt,
                                // only the login-fail dialog.
                                if (flow != null && !dataBean.getProvider().equals("unsupport")) {
                                    //剩余流量或过期时间不大于0时弹出充值弹窗
                                    if (flow.getRemainingFlow() <= 0 || flow.getExpireTime() <= 0) {
                                        // Package type 1, or a total flow of exactly 999999, takes
                                        // the tips dialog; any other expired or empty plan gets
                                        // the bottom flow dialog.
                                        if (dataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999f) {
                                            mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                                @Override
                                                public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                                    dialog.dismiss();
                                                    // Clearing the field keeps the open-dialog check in
                                                    // this flow from seeing a dismissed dialog as still
                                                    // showing.
                                                    mRecharge4GDataPlanTipsDialog = null;
                                                }

                                                @Override
                                                public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                                    dialog.dismiss();
                                                    mRecharge4GDataPlanTipsDialog = null;
                                                }
                                            });
                                            mRecharge4GDataPlanTipsDialog.show();
                                        } else {
                                            m4gFlowDialog = Query4gFlowUtils.show4gFlowDialog(mBaseActivity, device4GCardInfo, new CommonBottomDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm() {
                                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                                    m4gFlowDialog.dismiss();
                                                    m4gFlowDialog = null;
                                                }

                                                @Override
                                                public void onClickCancel() {
                                                    m4gFlowDialog = null;
                                                }
                                            });
                                        }
                                    }
                                }
                                // A recharge prompt replaces the login-fail dialog; the fail
                                // dialog appears only when neither prompt is open and the activity
                                // is not finishing.
                                if (m4gFlowDialog == null && mRecharge4GDataPlanTipsDialog == null && !mBaseActivity.isFinishing()) {
                                    if (finalListener != null) {
                                        mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList(), finalListener);
                                    } else {
                                        mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList());
                                    }
                                }
                            }
                        });
                    }

                    // Posted for every card, locked or not; the row at the login position is
                    // redrawn only when flow data exists.
                    Device4GCardInfo.DataBean.FlowInfo flowInfo = dataBean.getFlow();
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseActivity.dismissLoadingDialog();

                            if (flowInfo != null) {
                                mRecyclerAdapter.notifyItemChanged(finalLoginPosition);
                            }
                        }
                    });
                }
            });
        } else {
            // Non-4G devices, or a null device info, get the failure dialog at once, with 0 as the
            // net-way list when info is absent.
            mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0);
        }
    }

    /**
     * Picks the domestic or overseas recharge URL, then the opener: CPE devices always go to an
     * external viewer, whatever the auto-renew setting.
     */
    public void goTo4GRecharge(final Device4GCardInfo.DataBean dataBean) {
        int dev_id = dataBean.getDev_id();
        String iccId = dataBean.getIccid();
        String get4gRechargeUrl = "";
        if (!Query4gFlowUtils.is4GOverseas(dataBean)) {
            get4gRechargeUrl = OkHttpUtil.get4gRechargeUrl(mBaseActivity, dev_id, iccId);
        } else {
            get4gRechargeUrl = OkHttpUtil.getOverseas4gRechargeUrl(mBaseActivity, dev_id, iccId);
        }
        LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> link: " + get4gRechargeUrl);
        if (GlobalDefines.isCPEDevice(dev_id)) {
            Uri uri = Uri.parse(get4gRechargeUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return;
        }
        if (GlobalConfiguration.sIsSupport4GAutoRenew) {
            LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> 支持签约续费");
            // With auto-renew on, customized builds open the URL externally; every other case uses
            // the in-app H5 page with type 2.
            if (!GlobalConfiguration.sIsCustomized) {
                H5PayActivity.actionStart(mBaseActivity, get4gRechargeUrl, 2);
            } else {
                Uri uri = Uri.parse(get4gRechargeUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> 不支持签约续费");
            H5PayActivity.actionStart(mBaseActivity, get4gRechargeUrl, 2);
        }
    }

    /**
     * 升级设备线程
     */
    public void startUpdateDeviceThread(String pUpgradePath, int pDeviceID, int pChannel, String pUpgradeVersion, String pMd5, int standardUpgrade, int maximumFirmware) {
        // Incremented before the thread is built, so the new thread gets a value no earlier thread
        // holds.
        mUpdateDeviceThreadID++;
        new UpdateDeviceThread(pUpgradePath, pDeviceID, pChannel, pUpgradeVersion, pMd5, standardUpgrade, mUpdateDeviceThreadID, maximumFirmware, this).start();
    }

    /**
     * 停止升级设备线程
     */
    private void stopUpdateDeviceThread() {
        // Stopping only bumps the counter; no thread reference is kept here.
        mUpdateDeviceThreadID++;
    }

    /**
     * 处理删除共享设备
     *
     * @param deviceInfo 设备对象
     */
    public void handleDeleteShareDevice(final DeviceInfo deviceInfo) {
        LogUtil.i("LoadingTAG", "run: showLoading 08");
        // Ids are read before the request so the callback does not depend on later reads of
        // deviceInfo.
        final int nDevID = deviceInfo.getnDevID();
        final int nShareID = deviceInfo.getShareId();
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelHandleShareDevice();
            }
        });
        OkHttpUtil.handleShareDevice("del", nShareID, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls, from dismissing the loading dialog, send no message at all.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // A missing body or a cancelled call falls to the -1 failure, the latter only
                    // when not cancelled.
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListItemFragment", "run: handleDeleteShareDevice -> responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // getInt throws when a key is missing, which lands in the catch and
                            // reports -1.
                            int result = jsonObject.getInt("result");
                            int error_code = jsonObject.getInt("error_code");
                            // Success needs both result and error_code to be 0; the cloud service
                            // type is reset to -1 and a refresh is flagged before the success
                            // message goes out.
                            if (result == 0 && error_code == 0) {
                                GlobalDefines.sUserCloudServiceType = -1;
                                GlobalDefines.sIsNeedRefreshUCloudData = true; // 标记：“需要刷新云次数数据”
                                sendMsg(10135, 10000, nDevID, deviceInfo);
                            } else {
                                // On a server-side failure its error_code is passed on as is.
                                sendFailureMsg(error_code);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("DeviceListItemFragment", "run: handleDeleteShareDevice -> exception: " + e.toString());
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            // All failures share what 10135 with arg -1, carrying the error code.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10135, -1, errorCode);
            }
        });
    }
}
