package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.network.ShareNewsResponse;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.fragments.UCloudFragment;
import com.ralnoto.v380.fragments.dialogfragments.AreaSelectionDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    public static boolean sIsLoginActivityAccess = false;
    public static boolean sIsFirstLoadShareMsgOrAddShareDevice = true;
    private String mArea;
    private AreaSelectionDialog mAreaSelectionDialog;
    private int mShareDeviceId;
    private CommonBottomDialog mShareDeviceDialog;
    public boolean isOnRenewToken;
    private boolean isShowShareDialog;
    public boolean isShowUserPositionDialog;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private DeviceListFragment mDeviceListFragment;
    private int mShareId;
    private boolean isShowNewsRedPot;
    private ShareNewsResponse mShareNewsResponse;

    //跳转4G流量充值界面
    public void goTo4GRecharge(Context mContext, Device4GCardInfo.DataBean dataDTO) {
        String link;
        String iccid = dataDTO.getIccid();
        int devId = dataDTO.getDev_id();
        // Overseas cards get a different recharge URL for the same device ID and ICCID.
        boolean isS4GOverseas = Query4gFlowUtils.is4GOverseas(dataDTO);//是否为出海售卖的4G卡
        if (!isS4GOverseas) {
            link = OkHttpUtil.get4gRechargeUrl(mContext, devId, iccid);
        } else {
            link = OkHttpUtil.getOverseas4gRechargeUrl(mContext, devId, iccid);
        }
        LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> link: " + link);


        // CPE devices always open the recharge link in the system browser. Only IPC devices can
        // use H5PayActivity.
        if (GlobalDefines.isCPEDevice(devId)) {
            Uri uri = Uri.parse(link);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {

            //ipc跳转流程
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> 支持签约续费");
                // With auto renew supported, customized builds go to the external browser.
                // Everything else stays in the in-app page with type 2.
                if (!GlobalConfiguration.sIsCustomized)
                    H5PayActivity.actionStart(mContext, link, 2);
                else {
                    Uri uri = Uri.parse(link);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> 不支持签约续费");
                H5PayActivity.actionStart(mContext, link, 2);//app内置浏览器跳转支付流程
            }
        }
    }


    /**
     * Both objects are created lazily and only once. All writes share the one editor.
     */
    private void initSharePreferences() {
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }


    private void startBindWeChat(String outerId, String unionId) {

        LogUtil.e("WECHAT_TEST", "run: homepage -> openid = " + outerId + ", unionID = " + unionId);
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        OkHttpUtil.startBindWeChat(outerId, unionId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls post no result message.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        // The body can be read only once, and it is consumed here.
                        responseData = response.body().string();
                    }
                    LogUtil.e("WECHAT_TEST", "run: homepage -> startBindWeChat -> responseData = " + responseData);
                    if (responseData == null || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            // Success needs both result and error_code to be 0. If either key is
                            // missing, getInt throws and the case reports -1.
                            if (result == 0 && errorCode == 0) {
                                sendMsg(10123, 10000, errorCode);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    if (!call.isCanceled())
                        sendFailureMsg(-1);
                }
            }

            // arg2 carries -1 for transport, HTTP or parse failures and the server error_code
            // otherwise. handleMessage maps 36001, 36002 and 401 specially.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10123, 10001, errorCode);
            }
        });
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //云服务链接
            case 10115:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 0");
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String link = bundle.getString("link");
                        String type = bundle.getString("type");
                        if (!TextUtils.isEmpty(link)) {
                            // arg2 100 loads the link into the current cloud fragment's web view.
                            // If neither cloud fragment is in the container, the link is dropped.
                            if (msg.arg2 == 100) {
                                LogUtil.i("xdt_test_20210526", "MSG_ARG_OPEN_SERVICE = " + link);
                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                                if (fragment != null && fragment instanceof UCloudFragment) {
                                    ((UCloudFragment) fragment).initWebView(link);
                                } else if (fragment != null && fragment instanceof CloudServiceFragment) {
                                    ((CloudServiceFragment) fragment).initWebView(link);
                                }
                            } else {
                                if (!GlobalConfiguration.sIsV380Pro) {
                                    // These flags are set before the app leaves for the browser.
                                    GlobalDefines.sIgnoreSwitchBackground = true;
                                    GlobalDefines.refreshCloudServiceType = true;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link));
                                    startActivity(intent);
                                } else {
                                    if (type.equals("disk-vip")) {

                                        if (GlobalDefines.sUCloudPlanInfoListJsonParse != null) {
                                            // The AI page is included when brain_last_days is
                                            // negative or brain_type is 10. With no plan info, the
                                            // flag keeps its previous value.
                                            if (GlobalDefines.sUCloudPlanInfoListJsonParse.getBrain_last_days() < 0 || GlobalDefines.sUCloudPlanInfoListJsonParse.getBrain_type() == 10) {
                                                H5PayActivity.isAIServiceIncludingPage = true;
                                            } else {
                                                H5PayActivity.isAIServiceIncludingPage = false;
                                            }
                                        }
                                    } else {
                                        H5PayActivity.isAIServiceIncludingPage = false;
                                    }

                                    H5PayActivity.actionStart(this, link, 1);
                                }
                            }
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), 0);
                        }
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                } else if (msg.arg1 == 10001) {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                }
                break;
            //绑定微信结果
            case 10123:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 01");
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    GlobalDefines.sWeChatMark = 20;
                    showToast(getResources().getString(R.string.operate_successfully), 0);

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                    // Only a MeFragment currently in the container is told. Other screens see the
                    // new sWeChatMark when they next read it.
                    if (fragment instanceof MeFragment) {
                        ((MeFragment) fragment).updateWeChatBindingState();
                    }

                } else {
                    switch (msg.arg2) {
                        case 36001:
                            showToast(getResources().getString(R.string.wechat_had_bound), 0);
                            break;
                        case 36002:
                            showToast(getResources().getString(R.string.account_had_bound_wechat), 0);
                            break;
                        case 401:
                            handleToken401();
                            break;
                        default:
                            showToast(getResources().getString(R.string.str_ucloud_bind_failure), 0);
                    }
                }
                break;

            //处理分享设备结果
            case 10135:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 02");
                dismissLoadingDialog();
                // The share dialog closes whatever the outcome. The cancel button relies on this,
                // since it does not dismiss the dialog itself.
                if (mShareDeviceDialog != null) {
                    mShareDeviceDialog.dismiss();
                }
                if (msg.arg1 == 10000) {
                    // After a successful share, the next share load is treated as a first load
                    // again.
                    sIsFirstLoadShareMsgOrAddShareDevice = true;
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startRefreshDeviceListData(mDeviceListFragment.isVisible());
                    }
                } else {
                    handleShareOperationFailure(msg.arg2);
                }
                break;
            //用户区域修改结果
            case 10139:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    isShowUserPositionDialog = false;
                    if (mAreaSelectionDialog != null) {
                        mAreaSelectionDialog.dismiss();
                    }
                    mArea = (String) msg.obj;
                    LogUtil.i("HomePageActivity", "run: handlemessage -> userPosition = " + mArea);
                    // putString with null would remove the key. The read below would then fall
                    // back to the old sArea, so a null area is stored as "".
                    if (mArea == null) {
                        mEditor.putString("login_user_area", "");
                    } else {
                        mEditor.putString("login_user_area", mArea);
                    }
                    mEditor.commit();
                    // The value was just committed, so this yields mArea or "". The default
                    // applies only if the key is absent.
                    GlobalDefines.sArea = mSP.getString("login_user_area", GlobalDefines.sArea);
                    LogUtil.d("HomePageActivity", "run: loadShareNews 00");
                    loadShareNews();
                    if (binding.llGuideLayout.getVisibility() != View.VISIBLE) {
                        initIntegralGuide();
                    }
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.initIntegralEntrance();
                    }
                } else if (msg.arg2 == 401) {
                    handleToken401();
                } else {
                    showToast(getResources().getString(R.string.str_network_error), 0);
                }
                break;
            case 10418:
                sendMqDeviceOnlineStateMessage(msg.obj);
                break;
            case 10419:
                sendMqLowPowerStateMessage(msg.arg1, msg.arg2);
                break;
            case 10420:
                sendMqDeviceAlarmStateMessage(msg.obj);
                break;
            //分享消息加载结果
            case 10412:
                LogUtil.e("HomePageActivity", "run: load share/news handlemessage");
                doOnHandleShareNews(msg);
                break;
            //设备登录结果
            case 10179:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int loginType = bundle.getInt("KEY_LOGIN_SETTING_TYPE");
                        DeviceInfo devInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                        LoginHandle loginHandle = bundle.getParcelable("KEY_LOGIN_HANDLE");
                        // Login type 1 leaves the switch without opening settings. Settings open
                        // only when sDeviceConfigure is set.
                        if (loginType == 1) {
                            break;
                        }
                        if (GlobalDefines.sDeviceConfigure != null) {
                            DeviceConfigSettingActivity.actionStart(this, devInfo, 0, loginType, loginHandle);
                        }
                    }
                } else {
                    showToast(R.string.str_no_network, new int[]{0});
                }
                break;
            case 10401:
                if (msg.arg1 == 10000) {
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startRefreshDeviceListData(false);
                    }
                    loadShareNews();
                } else if (msg.arg2 == 401) {
                    handleToken401();
                }
                break;
            default:
                break;
        }
    }


    public void sendMqDeviceOnlineStateMessage(Object msgData) {
        if (mDeviceListFragment != null) {
            LogUtil.d("HomePageActivity", "checkMqttSInfo Homepage Send");
            mDeviceListFragment.sendMsg(10418, 0, 0, msgData);
        }
    }

    public void sendMqLowPowerStateMessage(int batteryLevel, int DevID) {
        if (mDeviceListFragment != null) {
            // arg1 carries the battery level and arg2 the device ID, as received.
            mDeviceListFragment.sendMsg(10419, batteryLevel, DevID);
        }
    }

    public void sendMqDeviceAlarmStateMessage(Object msgData) {
        if (mDeviceListFragment != null) {
            mDeviceListFragment.sendMsg(10420, 0, 0, msgData);
        }
    }

    //加载分享消息的入口集结地
    private void doOnHandleShareNews(Message msg1) {
        if (msg1.arg1 == 10000) {
            String strResponse = null;
            String token = "";
            Bundle bundle = msg1.getData();
            if (bundle != null) {
                strResponse = bundle.getString("msgData");
            }

            ShareNewsResponse mShareNewsResponse = null;
            // A missing "msgData" ends handling silently. Messages whose arg1 is not 10000 are
            // ignored entirely.
            if (strResponse == null) {
                return;
            }
            LogUtil.i("HomePageActivity", "run: share/news -> handlemessage -> strResponse: " + strResponse);
            ShareNewsResponse.NoticeBean notice = GlobalDefines.getsNoticeBean();
            // The notice type is reset before parsing. A failed parse or a response without a
            // notice then leaves "" instead of the previous type.
            notice.setType("");
            try {
                Gson gson = new Gson();
                mShareNewsResponse = gson.fromJson(strResponse, ShareNewsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("HomePageActivity", "run: share/new exception1: " + e.toString());
            }
            if (mShareNewsResponse == null) {
                return;
            }

            // Preview PM, discount, notice, tips and tab mark are applied before the result code
            // is checked. They update even for 401 or other failures.
            GlobalDefines.sPreviewPM = mShareNewsResponse.getPreview_pm();

            //判断折扣是否与上次 拉取数据时一致
            int newDiscount = mShareNewsResponse.getDiscount();
            boolean isNeedRefreshDeviceList = false;
            // A discount that differs from the last pull (for example 80 after 100) marks the
            // device list for refresh. A non-null share list sets the same flag below.
            if (GlobalDefines.sCloudStorageDiscount != newDiscount) {
                isNeedRefreshDeviceList = true;
            }
            LogUtil.d("HomePageActivity", "handle share news newDiscount = " + newDiscount + "\noldDiscount = " + GlobalDefines.sCloudStorageDiscount + "\nisNeedRefreshDeviceList = " + isNeedRefreshDeviceList);
            GlobalDefines.sCloudStorageDiscount = newDiscount;

            if (mShareNewsResponse.getNotice() != null) {
                GlobalDefines.getsNoticeBean().setType(mShareNewsResponse.getNotice().getType());
                GlobalDefines.getsNoticeBean().setExpire_time(mShareNewsResponse.getNotice().getExpire_time());
            }

            GlobalDefines.setShareTips(mShareNewsResponse.getTips());
            if (mDeviceListFragment != null) {
                mDeviceListFragment.setRightTopRedDot();
            }
            GlobalDefines.mark = mShareNewsResponse.getMark();
            TextView textViewMark = null;
            // Tab 1's custom view may not exist yet. In that case the mark is stored but not
            // drawn.
            if (binding != null && binding.bottomTabBar != null && binding.bottomTabBar.getTabAt(1) != null && binding.bottomTabBar.getTabAt(1).getCustomView() != null) {
                textViewMark = binding.bottomTabBar.getTabAt(1).getCustomView().findViewById(R.id.tv_mark);
            }
            if (textViewMark != null) {
                // An empty mark hides the badge on tab 1.
                if (!GlobalDefines.mark.equals("")) {
                    textViewMark.setVisibility(View.VISIBLE);
                    textViewMark.setText(GlobalDefines.mark);
                } else {
                    textViewMark.setVisibility(View.GONE);
                }
            }
            // The local variable shadows the field. The field is only replaced once a response has
            // parsed, so it keeps the last good one.
            HomePageActivity.this.mShareNewsResponse = mShareNewsResponse;
            switch (mShareNewsResponse.getResult()) {
                case 0://成功
                    List<ShareNewsResponse.ShareNewBean> results = mShareNewsResponse.getData();
                    //处理消息版本号
                    int msgVer = mShareNewsResponse.getMsg_ver();
                    // mSP may still be null here, and the next line reads it.
                    initSharePreferences();
                    // The red dot shows when the server msg_ver is above the stored one (default
                    // 0) and sAPPMode is 1. It also shows when push notifications are on and
                    // PushManager flags tips. For example, stored 3 and server 4 in mode 1 show
                    // the dot.
                    if ((msgVer > mSP.getInt("KEY_MY_MESSAGE_MSG_VER", 0) && GlobalDefines.sAPPMode == 1) || (SPUtil.isPushSwitchNotificationON(HomePageActivity.this) && PushManager.sIsShowPushMsgTips)) {
                        isShowNewsRedPot = true;
                    } else {
                        isShowNewsRedPot = false;
                    }
                    showNewsRedPot(isShowNewsRedPot);
                    if (results != null) {
                        isNeedRefreshDeviceList = true;//数据集合不为null时为true
                        LogUtil.i("xdt_test_20211012", "shareNewBeanList.size() = " + results.size());
                        if (results.size() > 0) {
                            for (int i = 0; i < results.size(); i++) {
                                ShareNewsResponse.ShareNewBean shareBean = results.get(i);
                                boolean b1 = false;
                                boolean b2 = false;
                                b1 = DeviceManager.getInstance().isValidDeviceID(String.valueOf(shareBean.getDevice_id()));
                                try {
                                    b2 = DeviceManager.getInstance().isDeviceExistInList(shareBean.getDevice_id());
                                } catch (ConcurrentModificationException e) {
                                    LogUtil.e("HomePageActivity", "doOnHandleShareNews 在判断设备列表是否已有此分享设备时,列表被修改，延迟1s重新调用");
                                    Message delayMsg = Message.obtain();
                                    // The Looper recycles msg1 once handleMessage returns, so the
                                    // retry needs its own copy with arg1 and the "msgData" bundle.
                                    // Otherwise it would read a reused Message.
                                    delayMsg.copyFrom(msg1);
                                    // The retry replays the whole message from the start, parsing
                                    // included, one second later. It reschedules itself every time
                                    // the device list is being modified during the check. Entries
                                    // after the failing one are not handled in this pass.
                                    mBaseActivityHandler.postDelayed(() -> doOnHandleShareNews(delayMsg), 1000);
                                    return;
                                }
                                LogUtil.i("xdt_test_20211012", "shareNewBean.getStatus() = " + shareBean.getStatus() + ",isLoginActivityAccess = " + sIsLoginActivityAccess + ",b1 = " + b1 + ",b2 = " + !b2);

                                // A share is offered only if its device ID is valid and the device
                                // is not already in the list, and never in the pass that follows a
                                // login.
                                if (!sIsLoginActivityAccess && b1 && !b2) {
                                    LogUtil.i("xdt_test_20211012", "shareDeviceDialog == null? = " + (mShareDeviceDialog == null));
                                    // The dialog is built once and reused. Its listener always
                                    // acts on the current mShareId and mShareDeviceId.
                                    if (mShareDeviceDialog == null) {
                                        mShareDeviceDialog = new CommonBottomDialog(HomePageActivity.this)
                                                .setTopIconId(R.drawable.share_icon_device)
                                                .setCancelTextColor(R.color.ColorRed)
                                                .setConfirmTextColor(R.color.ColorBlue)
                                                .setConfirmText(R.string.str_accept)
                                                .setCancelText(R.string.str_refuse)
                                                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                                    @Override
                                                    public void onClickConfirm() {
                                                        LogUtil.i("xdt_test_20201104", "shareId = " + mShareId + ",shareDeviceId = " + mShareDeviceId);
                                                        shareHander("add", mShareId, String.valueOf(mShareDeviceId));
                                                        // Confirm closes the dialog at once. Cancel waits
                                                        // for the 10135 result to close it.
                                                        mShareDeviceDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onClickCancel() {

                                                        shareHander("del", mShareId, String.valueOf(mShareDeviceId));
                                                    }
                                                });
                                    }
                                    LogUtil.i("xdt_test_20201028", "show = " + mShareDeviceDialog.isShowing());
                                    // The dialog is filled only when the device list is visible
                                    // and the dialog is not already up, or when isShowShareDialog
                                    // forces it. Because the loop keeps going, the first share
                                    // that gets shown stays on screen until it is closed.
                                    if (((mDeviceListFragment != null && mDeviceListFragment.isVisible()) && !mShareDeviceDialog.isShowing()) || isShowShareDialog) {
                                        isShowShareDialog = false;
                                        mShareDeviceDialog.setContentText(getString(R.string.share_device_content, shareBean.getFrom_username()));
                                        mShareDeviceDialog.setTitleText(getString(R.string.str_save_qrcode_device_id, "" + shareBean.getDevice_id()));
                                        // These fields must be set before show(). The dialog's
                                        // listener reads them at click time, not when it was
                                        // created.
                                        mShareDeviceId = shareBean.getDevice_id();
                                        mShareId = shareBean.getShare_id();
                                        LogUtil.i("xdt_test_20201104", "shareId = " + mShareId + ",shareDeviceId = " + mShareDeviceId);
                                        mShareDeviceDialog.show();
                                        // Under isUpdate the dialog is shown and at once hidden.
                                        // hide() keeps the window, so a later show() can bring it
                                        // back.
                                        if (isUpdate) {
                                            mShareDeviceDialog.hide();
                                        }
                                    }
                                }
                            }
                            // The login flag is cleared only after a non-empty share list has been
                            // handled, so it suppresses exactly one such pass.
                            if (sIsLoginActivityAccess) {
                                sIsLoginActivityAccess = false;
                            }
                        }
                    }

                    if (isNeedRefreshDeviceList) {
                        LogUtil.d("HomePageActivity", "handle share news updateListDataAndUI");
                    }
                    break;
                case 401:
                    // Renewal gets the token from "request_token", or "" when the bundle lacks it.
                    if (bundle != null) {
                        token = bundle.getString("request_token", "");
                    }
                    LogUtil.i("REFRESH_TOKEN", "run: HomepageActivity -> share/news -> 401 -> " + "isOnRenewToken = " + isOnRenewToken + ", requestToken: " + token);
                    startRenewUserToken(token);
                    break;
                default:
                    LogUtil.e("HomePageActivity", "run: load share/news failure");
                    break;
            }
        }
    }
}
