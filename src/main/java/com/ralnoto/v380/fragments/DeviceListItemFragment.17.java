package com.ralnoto.v380.fragments;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.CommonNoticeVerticalDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private BaseActivity mBaseActivity;
    private int mCheck4GLockCardThreadID;
    private int mPosition;
    private int mLoginType;
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private Recharge4GDataPlanTipsDialog mRecharge4GDataPlanTipsDialog;

    /**
     * Worker that decides, before logging in to a device, whether a 4G data-plan or locked-SIM
     * check must run first. Each instance carries the ID it was started with, and any result
     * reaching it after the ID changes is dropped.
     */
    private class Check4GLockCardThread extends Thread {
        int mThreadID;
        DeviceInfo mDeviceInfo;
        int mPosition;
        int mLoginType;
        String mStrQRContent;
        int mEctx;
        boolean mIsLock = false;

        Check4GLockCardThread(int threadID, DeviceInfo deviceInfo, int position, int loginType, String
                strQRContent, int ectx) {
            mThreadID = threadID;
            mDeviceInfo = deviceInfo;
            mPosition = position;
            mLoginType = loginType;
            mStrQRContent = strQRContent;
            mEctx = ectx;
        }

        @Override
        public void run() {
            // mCheck4GLockCardThreadID always holds the ID of the newest check. A thread whose ID
            // no longer matches, or that was interrupted, exits before showing any UI.
            if (mThreadID != mCheck4GLockCardThreadID || isInterrupted() || mDeviceInfo == null) {
                return;
            }
            // Devices that are not 4G skip the data-plan query and log in directly, unless their
            // model equals the one string compared here.
            if (!GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
                mBaseFragmentHandler.post(() -> {
                    mBaseActivity.dismissLoadingDialog();
                    startLogin(mDeviceInfo, mPosition, mLoginType, mStrQRContent, mEctx);
                });

                return;
            }

            mBaseFragmentHandler.post(() -> {
                LogUtil.i("LoadingTAG", "run: check4GLockCard showLoading");
                // Cancelling the loading dialog stops this check, so a later callback finds the ID
                // changed and does not start a login.
                mBaseActivity.showLoadingDialog(false, "", () -> stopCheck4GLockCardThread());
            });

            Query4gFlowUtils.query4GFlow(mDeviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("LoadingTAG", "run: check4GLockCard query4GFlow onFailure dismissLoadingDialog");
                    mBaseFragmentHandler.post(() -> {
                        mBaseActivity.dismissLoadingDialog();
                        // The ID is re-checked on the handler thread because the user may have
                        // cancelled while the query was in flight. The dialog is dismissed either
                        // way.
                        if (mThreadID == mCheck4GLockCardThreadID) {
                            LogUtils.c("AI_TEST_QUERY_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（查询流量套餐失败，无需查询锁卡）");
                            LogUtil.feedback().e("DeviceListItemFragment", "4G流量套餐查询失败");
                            startNormalLogin(null);
                        }
                    });
                }

                @Override
                public void onResponse(Device4GCardInfo info) {
                    LogUtil.i("LoadingTAG", "run: check4GLockCard query4GFlow onResponse device4GCardInfo:" + info);
                    // With no card data, login goes ahead with a null bean, so startNormalLogin
                    // never shows the recharge prompt.
                    if (info == null || info.getFirstData() == null) {
                        mBaseFragmentHandler.post(() -> {
                            mBaseActivity.dismissLoadingDialog();
                            if (mThreadID == mCheck4GLockCardThreadID) {
                                LogUtils.c("AI_TEST_QUERY_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G流量套餐查询成功");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G流量套餐查询成功");
                                startNormalLogin(null);
                            }
                        });
                        return;
                    }
                    Device4GCardInfo.DataBean dataBean = info.getFirstData();
                    // A one-element array lets the nested anonymous classes assign the dialog,
                    // since a captured local must be effectively final.
                    final CommonNoticeVerticalDialog[] mLockCardDialog = {null};
                    if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
                        // The thread delivering the flow response blocks on this until the
                        // lock-card query calls notifyUnlock, or for at most 10000 ms.
                        final LockObj lockObj = new LockObj();
                        String iccId = dataBean.getIccid();
                        int deviceId = dataBean.getDev_id();
                        LogUtil.i("LoadingTAG", "run: check4GLockCard start queryOverseas4GType");
                        OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtils.c("AI_TEST_LOCK_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G锁卡查询失败");
                                LogUtil.feedback().e("DeviceListItemFragment", "4G锁卡查询失败");
                                LogUtil.d("DeviceListItemFragment", "check4GLockCard queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                mBaseFragmentHandler.post(() -> {
                                    LogUtil.i("LoadingTAG", "run: check4GLockCard dismissLoadingDialog");
                                    mBaseActivity.dismissLoadingDialog();
                                    if (mThreadID == mCheck4GLockCardThreadID) {
                                        startNormalLogin(dataBean);
                                    }
                                    // Here the unlock runs inside the posted runnable, so the
                                    // waiting thread is released only after the handler has run
                                    // it.
                                    lockObj.notifyUnlock();
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                LogUtils.c("AI_TEST_LOCK_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（查询锁卡）");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G锁卡查询成功");
                                String onResponse = null;
                                if (response.body() != null) {
                                    onResponse = response.body().string();
                                }
                                LogUtil.d("DeviceListItemFragment", "check4GLockCard queryOverseas4GType-onResponse: onResponse = " + onResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(onResponse);
                                    String tipsChar = jsonObject.optString("tips_char");
                                    int tipsSecond = jsonObject.optInt("tips_second");
                                    // The card counts as locked only when illegal_sim_tips is 20.
                                    // The lock dialog also needs code 1000, checked below.
                                    final boolean isLockCard = jsonObject.optInt("illegal_sim_tips") == 20;
                                    final String applyCardH5Url = jsonObject.optString("apply_card_h5");
                                    // The cache is updated before the ID check, so a superseded
                                    // check still records the result for this device.
                                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(),
                                            isLockCard, tipsChar, tipsSecond, applyCardH5Url);
                                    if (mThreadID == mCheck4GLockCardThreadID) {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.i("LoadingTAG", "run: check4GLockCard dismissLoadingDialog");
                                                mBaseActivity.dismissLoadingDialog();
                                                if (jsonObject.optInt("code") == 1000 && isLockCard) {
                                                    mIsLock = true;
                                                    mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity, getString(R.string.str_lock_sim_card_tip), getString(R.string.str_apply_for_unlocking_tip),
                                                            getString(R.string.str_apply_for_unlocking), getString(R.string.str_close), new CommonNoticeVerticalDialog.OnClickListener() {
                                                        @Override
                                                        public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
                                                            boolean is4GSwitch = ImManager
                                                                    .getInstance(mBaseActivity)
                                                                    .getImSwitch(7,
                                                                            String.valueOf(deviceId));
                                                            LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + is4GSwitch);
                                                            String applyUrl = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, is4GSwitch);
                                                            H5PayActivity.actionStart(mBaseActivity, applyUrl, 12, deviceId);
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    mLockCardDialog[0].show();
                                                } else {
                                                    mBaseActivity.dismissLoadingDialog();
                                                    startNormalLogin(dataBean);
                                                }
                                            }
                                        });
                                    }
                                    // The waiter is released whether or not the check is still
                                    // current, so it does not sit out the full timeout.
                                    lockObj.notifyUnlock();
                                } catch (JSONException e) {
                                    // The waiter is also released on malformed JSON, but no login
                                    // or dialog follows in that case.
                                    lockObj.notifyUnlock();
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
                                }
                            }
                        });
                        // Block until the lock-card query answers or the wait times out
                        lockObj.waitLock(10000L);
                    } else {
                        LogUtil.i("LoadingTAG", "run: check4GLockCard not Overseas");
                        mBaseFragmentHandler.post(() -> {
                            mBaseActivity.dismissLoadingDialog();
                            if (mThreadID == mCheck4GLockCardThreadID) {
                                LogUtils.c("AI_TEST_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（无需查询锁卡）");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G查询成功");
                                startNormalLogin(dataBean);
                            }
                        });
                    }
                }

                // Every caller reaches this through mBaseFragmentHandler.post, so the dialogs here
                // are created on the handler thread.
                private void startNormalLogin(Device4GCardInfo.DataBean dataBean) {
                    int isAllowPreview = 0;
                    int isRecharge = 0;
                    // A null bean leaves both flags at 0, which always leads to startLogin.
                    if (dataBean != null) {
                        if (dataBean.getIsAllowPreview() == 0) {
                            isRecharge = 1;
                        }
                        if (dataBean.isLockCard()) {
                            isAllowPreview = 1;
                        }
                    }
                    // Only login type 1 is gated on the plan. For example, with
                    // getIsAllowPreview() 0 and an unlocked card, the recharge dialog shows and no
                    // login starts. With the same plan on a locked card, neither the dialog nor
                    // the login happens. Any other login type logs in whatever the bean says.
                    if (mLoginType == 1 && isRecharge != 0) {
                        if (isAllowPreview == 0) {
                            mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                @Override
                                public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dlg) {
                                    goTo4GRecharge(dataBean);
                                    dlg.dismiss();
                                    // The field is cleared on either button so it only refers to a
                                    // dialog that is still open.
                                    mRecharge4GDataPlanTipsDialog = null;
                                }

                                @Override
                                public void onClickUnderstand(Recharge4GDataPlanTipsDialog dlg) {
                                    dlg.dismiss();
                                    mRecharge4GDataPlanTipsDialog = null;
                                }
                            });
                            mRecharge4GDataPlanTipsDialog.show();
                        }
                    } else {
                        startLogin(mDeviceInfo, mPosition, mLoginType, mStrQRContent, mEctx);
                    }
                    // The row is refreshed on every path, including when login was withheld.
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerAdapter.notifyItemChanged(mPosition);
                        }
                    });
                }
            });
        }
    }
}
