package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttUrlInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.UserAccountSettingActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.ServiceDeviceInfo;
import com.ralnoto.v380.json.UserDeivceListJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.utils.Aes;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.aiAlarmNoticeFloatViewManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import com.ralnoto.v380.widgets.RefreshLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment that shows the user's device list. It pulls the list from the server and turns each
 * entry into a ServiceDeviceInfo before handing the list to HomePageActivity.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    private SharedPreferences.Editor mEditor = null;
    private HomePageActivity mHomePageActivity;
    private aiAlarmNoticeFloatViewManager aiAlarmNoticeFloatViewManager = null;
    /**
     * Records whether the current fetch was started with a loading dialog. It is cleared as soon
     * as any response or failure arrives.
     */
    private boolean mIsGetUserDeviceListShowLoading = false;

    private boolean isGetUserDeviceListFinish = false;

    /**
     * Requests the device list with the given token. Every result reaches the UI through
     * mBaseFragmentHandler, because the OkHttp callbacks run off the main thread. When
     * isShowDialog is true, each outcome below dismisses the loading dialog.
     */
    public void startGetUserDeviceList(String accessToken, boolean isShowDialog) {
        LogUtil.i("DeviceListFragment", "startGetUserDeviceList " + isShowDialog);
        mIsGetUserDeviceListShowLoading = isShowDialog;
        OkHttpUtil.updateUserDeviceList(mHomePageActivity, accessToken, GlobalConfiguration.sIsOpenInternationalConnect, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                // This runs before the cancel check, so a cancelled request still triggers the MQ
                // check.
                mHomePageActivity.checkIsNeedMQ();

                LogUtil.e("DeviceListFragment", "startGetUserDeviceList onFailure exception: " + e.toString());
                mIsGetUserDeviceListShowLoading = false;

                // A cancelled call is treated as intentional, so no error toast is shown for it.
                if (!call.isCanceled()) {
                    handleGetDataFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("DeviceListFragment", "startGetUserDeviceList onResponse");
                mIsGetUserDeviceListShowLoading = false;

                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null){
                         responseData = response.body().string();
                    }
                    LogUtil.i("DeviceListFragment", "startGetUserDeviceList responseData received: " + (responseData != null));
                    // A null body on a live call counts as a failure. On a cancelled call nothing
                    // further happens here, and isGetUserDeviceListFinish stays unchanged.
                    if (responseData == null || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            isGetUserDeviceListFinish = true;
                            stopCheckGetUserDeviceListTimer();

                            handleGetDataFailure();
                        }
                    } else {
                        isGetUserDeviceListFinish = true;
                        stopCheckGetUserDeviceListTimer();

                        handleGetDataSuccessful(accessToken, responseData);
                    }
                } else {
                    // For a non-2xx status, only the toast path runs. isGetUserDeviceListFinish is
                    // not set and the check timer is not stopped.
                    if (!call.isCanceled()) {
                        handleGetDataFailure();
                    }
                }

                //去掉正在刷新的状态
                try {
                    // This sleep runs on the OkHttp callback thread, not the main thread. It keeps
                    // the refresh indicator visible for 2 seconds after every response, successful
                    // or not, before the completion is posted.
                    Thread.sleep(2000);  //延时2秒去掉提示
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // binding can be null once the fragment's view is gone, so the refresh
                        // layout is only touched while it still exists.
                        if (binding  != null && binding.refreshLayout != null){
                            // refreshComplete is only called when the layout is not already back
                            // in RESET, so a layout that has already settled is not completed
                            // twice.
                            if (binding.refreshLayout.getState() != RefreshLayout.State.RESET) {
                                binding.refreshLayout.refreshComplete();
                            }
                        }

                        //界面未结束时需要释放loading
                        if (mHomePageActivity != null && !mHomePageActivity.isFinishing()) {
                            mHomePageActivity.dismissLoadingDialog();
                        }
                    }
                });
            }

            //对获取设备列表failure的处理
            private void handleGetDataFailure() {
                LogUtil.e("DeviceListFragment", "handleGetDataFailure");
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "handleGetDataFailure dismiss " + isShowDialog);
                            // The first load shows the AI daily report float view even when the
                            // list fails. The flag is then cleared so later failures do not show
                            // it again.
                            if (GlobalDefines.sIsFirstLoad) {
                                aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                GlobalDefines.sIsFirstLoad = false;
                            }

                            if (mHomePageActivity != null) {
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }

            //对获取设备列表成功的处理
            private void handleGetDataSuccessful(String accessToken, String responseData) {
                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful");

                // This runs before the null guard below, so the service-list thread is stopped
                // even if the handler or activity is gone.
                stopGetUserServiceListThread();

                // If either is null, the body is dropped entirely. That includes leaving
                // GlobalDefines.sIsFirstLoad set.
                if (mBaseFragmentHandler != null && mHomePageActivity != null) {
                    // The first-load state is captured before the global is cleared. This lets the
                    // runnables posted later still show the float view exactly once.
                    boolean isFirstLoad = GlobalDefines.sIsFirstLoad;
                    if (GlobalDefines.sIsFirstLoad) {
                        GlobalDefines.sIsFirstLoad = false;
                    }

                    UserDeivceListJsonParse userDeivceListJsonParse;
                    try {
                        userDeivceListJsonParse = new Gson().fromJson(responseData, UserDeivceListJsonParse.class);
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported as -1, which shows the network-error toast. A
                        // log entry is also submitted with an empty id list and result -1.
                        doOnDealWithDataFail(-1);

                        //异常情况下的埋点信息
                        LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(4, new ArrayList<Integer>(), -1));
                        if (isFirstLoad) {
                            aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                        }
                        return;
                    }
                    // Gson returns null for an empty body. That case is reported as -2, which only
                    // dismisses the dialog and shows no toast.
                    if (userDeivceListJsonParse == null) {
                        doOnDealWithDataFail(-2);

                        if (isFirstLoad) {
                            aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                        }
                        return;
                    }

                    boolean renewToken;
                    boolean setUsername;
                    int wxMark;

                    renewToken = userDeivceListJsonParse.isRenew_token();
                    setUsername = userDeivceListJsonParse.isSet_username();
                    wxMark = userDeivceListJsonParse.getWx_mark();
                    GlobalDefines.sOpinionSwitch = userDeivceListJsonParse.getOpinion_switch();
                    GlobalDefines.s4GDeviceIsSupportCloud = userDeivceListJsonParse.getServe();
                    GlobalDefines.sUserCloudVersion = userDeivceListJsonParse.getCloud();

                    // The editor is created lazily and reused across responses. Each put below is
                    // applied separately.
                    if (mEditor == null) {
                        SharedPreferences sp = SPUtil.getAppSharePreferences(mHomePageActivity);
                        mEditor = sp.edit();
                    }
                    mEditor.putInt("KEY_4G_IS_SUPPORT_CLOUD", GlobalDefines.s4GDeviceIsSupportCloud).apply();
                    mEditor.putInt("KEY_CLOUD_SERVICE_VERSION", GlobalDefines.sUserCloudVersion).apply();
                    int mqttSwitch = userDeivceListJsonParse.getMqtt();
                    // Only 1 and 2 are stored. Any other mqtt value leaves the previously saved
                    // setting untouched.
                    if (mqttSwitch == 2 || mqttSwitch == 1) {
                        mEditor.putInt("KEY_MQTT", mqttSwitch).apply();
                    }
                    LogUtil.i("DeviceListFragment", "handleGetDataSuccessful device/list result = " + userDeivceListJsonParse.getResult() + " setUsername = " + setUsername + ", renewToken = " + renewToken + ", wx_mark = " + wxMark + ", GlobalDefines.sOpinionSwitch = " + GlobalDefines.sOpinionSwitch + ", GlobalDefines.s4GDeviceIsSupportCloud = " + GlobalDefines.s4GDeviceIsSupportCloud + ", mqtt = " + mqttSwitch);

                    // The token renewal uses the global sAccessToken, not the token this request
                    // was made with.
                    if (renewToken) {
                        mHomePageActivity.startRenewUserToken(GlobalDefines.sAccessToken);
                    }

                    // The account-setting screen is opened on top of the normal list handling. The
                    // list is still processed below.
                    if (setUsername) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-1");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }
                                UserAccountSettingActivity.actionStart(mHomePageActivity, false);
                            }
                        });
                    }
                    GlobalDefines.sWeChatMark = wxMark;

                    List<ServiceDeviceInfo> serviceDeviceInfoList = new ArrayList<>();

                    List<Integer> deviceIds = new ArrayList<>();
                    // Both 0 and 10005 build the full list. Only 0 also updates the user id and
                    // the dispatch and regid flags.
                    if (userDeivceListJsonParse.getResult() == 0 || userDeivceListJsonParse.getResult() == 10005) {
                        if (userDeivceListJsonParse.getResult() == 0) {
                            if (GlobalConfiguration.sIsOpenInternationalConnect) {
                                GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = true;
                            }

                            int userId = userDeivceListJsonParse.getUser_id();
                            LogUtil.i("DeviceListFragment", "device/list result successful\n" +
                                    "userId = " + userId + "\n" +
                                    "sLoginUserId = " + GlobalDefines.sLoginUserId);
                            // A user id of 0 is ignored. Only a different non-zero id replaces the
                            // stored login id.
                            if (userId != 0 && userId != GlobalDefines.sLoginUserId) {
                                SharedPreferences sp = SPUtil.getAppSharePreferences(mHomePageActivity);
                                sp.edit().putInt("login_user_id", userId).apply();
                                GlobalDefines.sLoginUserId = userId;
                            }
                            SharedPreferences sp  = SPUtil.getAppSharePreferences(mHomePageActivity);
                            sp.edit().putBoolean("KEY_COMMIT_REGID", false).apply();
                        }
                        GlobalDefines.sIsGetDeviceListFromService = false;

                        List<UserDeivceListJsonParse.DataBean> dataBeans = userDeivceListJsonParse.getData();
                        if (dataBeans != null) {
                            // Own devices are added first. Shared devices are appended after them
                            // at 308.
                            for (int i = 0; i < dataBeans.size(); i++) {
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful 自己的设备：" + dataBeans.get(i).getDevice_id());
                                ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                deviceIds.add(dataBeans.get(i).getDevice_id());

                                serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                serviceDeviceInfo.setDid(dataBeans.get(i).getDevice_id());
                                serviceDeviceInfo.setAccount(dataBeans.get(i).getDevice_account());
                                serviceDeviceInfo.setServiceId(dataBeans.get(i).getService_id());
                                serviceDeviceInfo.setGroupId(dataBeans.get(i).getGroup_id());
                                serviceDeviceInfo.setModelId(dataBeans.get(i).getDevice_model());
                                serviceDeviceInfo.setTlv(dataBeans.get(i).getTlv_type());
                                serviceDeviceInfo.setPlatformType(dataBeans.get(i).getType());
                                serviceDeviceInfo.setModel(dataBeans.get(i).getModel());
                                serviceDeviceInfo.setpKey(dataBeans.get(i).getPublic_key());

                                int permission = dataBeans.get(i).getPermission();
                                serviceDeviceInfo.setPermission(permission);

                                serviceDeviceInfo.setNickname(dataBeans.get(i).getNickname());

                                serviceDeviceInfo.setAllSort(dataBeans.get(i).getSort());

                                // The MQ fields are only set when mqsl is non-empty. Otherwise
                                // they keep their ServiceDeviceInfo defaults.
                                if (dataBeans.get(i).getMqsl() != null && !dataBeans.get(i).getMqsl().isEmpty()) {
                                    serviceDeviceInfo.setMqsl(dataBeans.get(i).getMqsl());
                                    serviceDeviceInfo.setPver(dataBeans.get(i).getPver());
                                    // Devices in data are the user's own, so the owner is always
                                    // marked as master here.
                                    serviceDeviceInfo.setFrom_user_id(MqttUrlInfo.ACCOUNT_IS_MASTER);
                                    serviceDeviceInfo.setRk(dataBeans.get(i).getRk());
                                }

                                String password = "";
                                // Only devices on older platform types carry account credentials.
                                // For newer platform types, the account is blanked and the
                                // password stays empty.
                                if (dataBeans.get(i).getType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                    // For ver 2, the password is AES-decoded with a key made of
                                    // rand_key followed by a fixed suffix. Any other ver is plain
                                    // Base64.
                                    if (dataBeans.get(i).getVer() == 2) {
                                        String serverPass = Aes.decode2(dataBeans.get(i).getDevice_password(), dataBeans.get(i).getRand_key() + "<AES_KEY_SUFFIX>");
                                        password = serverPass;
                                    } else {
                                        // A null password leaves it as the empty string instead of
                                        // failing the decode.
                                        if (dataBeans.get(i).getDevice_password() != null) {
                                            password = new String(Base64.decode(dataBeans.get(i).getDevice_password().getBytes(), Base64.NO_WRAP));
                                        }
                                    }
                                } else {
                                    serviceDeviceInfo.setAccount("");
                                }
                                serviceDeviceInfo.setPwd(password);
                                serviceDeviceInfo.setSubDispatch(dataBeans.get(i).getSub_server());
                                serviceDeviceInfo.setP2pIdx(dataBeans.get(i).getP_id());
                                serviceDeviceInfo.setFactoryId(dataBeans.get(i).getF_id());
                                serviceDeviceInfo.setImSwitch(dataBeans.get(i).getIm_off());

                                boolean isExistBindDevice = false;
                                // This is a linear search of data_bind for each device. A device
                                // is given the cloud replay entrance only if its id appears there.
                                if (userDeivceListJsonParse.getDataBind() != null && !userDeivceListJsonParse.getDataBind().isEmpty()) {
                                    List<Integer> bindDeviceIDs = userDeivceListJsonParse.getDataBind();
                                    for (int deviceID : bindDeviceIDs) {
                                        LogUtil.d("DeviceListFragment", "handleGetDataSuccessful bindDeviceID = " + deviceID);
                                        if (deviceID == serviceDeviceInfo.getDid()) {
                                            isExistBindDevice = true;
                                            break;
                                        }
                                    }

                                }
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful isExistBindDevice = " + isExistBindDevice);
                                serviceDeviceInfo.setCloudReplayEntrance(isExistBindDevice ? 1 : 0);

                                serviceDeviceInfoList.add(serviceDeviceInfo);
                            }
                            //埋点信息
                            LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(4, deviceIds, userDeivceListJsonParse.getResult()));
                        }
                        if (userDeivceListJsonParse.getData_share() != null) {
                            for (int i = 0; i < userDeivceListJsonParse.getData_share().size(); i++) {
                                // Entries that parseShareDevice cannot turn into a DeviceInfo are
                                // skipped.
                                DeviceInfo deviceInfo = DeviceManager.getInstance().parseShareDevice(userDeivceListJsonParse.getData_share().get(i));
                                if (deviceInfo != null) {
                                    LogUtil.d("DeviceListFragment", "handleGetDataSuccessful 分享的设备：" + deviceInfo.getnDevID());
                                    ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                    serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_SHARE);
                                    serviceDeviceInfo.setDid(deviceInfo.getnDevID());
                                    serviceDeviceInfo.setPlatformType(deviceInfo.getPlatformType());
                                    serviceDeviceInfo.setAccount(deviceInfo.getStrUsername());
                                    serviceDeviceInfo.setPwd(deviceInfo.getStrPassword());
                                    serviceDeviceInfo.setNickname(deviceInfo.getStrName());
                                    serviceDeviceInfo.setGroupId(deviceInfo.getnGroupId());
                                    serviceDeviceInfo.setModelId(deviceInfo.getDeviceModel());
                                    serviceDeviceInfo.setpKey(deviceInfo.getpKey());

                                    int permission = deviceInfo.getPermission();
                                    serviceDeviceInfo.setPermission(permission);

                                    serviceDeviceInfo.setModel(deviceInfo.getModel());
                                    serviceDeviceInfo.setShareId(deviceInfo.getShareId());
                                    serviceDeviceInfo.setFormUser(deviceInfo.getFromUsername());

                                    serviceDeviceInfo.setSubDispatch(deviceInfo.getSubDispatch());
                                    serviceDeviceInfo.setP2pIdx(deviceInfo.getP2pIdx());
                                    serviceDeviceInfo.setAllSort(deviceInfo.getAllSort());

                                    if (deviceInfo.getMqsl() != null && !deviceInfo.getMqsl().isEmpty()) {
                                        serviceDeviceInfo.setMqsl(deviceInfo.getMqsl());
                                        serviceDeviceInfo.setPver(deviceInfo.getPver());
                                        serviceDeviceInfo.setFrom_user_id(deviceInfo.getFrom_user_id());
                                        serviceDeviceInfo.setRk(deviceInfo.getRK());
                                    }
                                    serviceDeviceInfoList.add(serviceDeviceInfo);
                                }
                            }
                        }

                        // The list is handed over on the callback thread. The false flag marks a
                        // full list, as opposed to the shared-only refresh at 423.
                        mHomePageActivity.refreshUserDeviceFormService(false, serviceDeviceInfoList);
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-2");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                LogUtil.i("PushTest", "handleMessage 服务器拉数据后handle updateListDataAndUI");
                                // This forces the list UI to update right away on the redraw that
                                // follows.
                                GlobalDefines.sUpdateImmediately = true;


                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }
                                updateListDataAndUI(false);
                                LogUtil.i("LYQ_TEST", "updateListDataAndUI_3");
                            }
                        });
                        // The IM switches come from the response's n_off and o_off values. They
                        // are applied only for results 0 and 10005.
                        int imNoDevSwitch = userDeivceListJsonParse.getN_off();
                        int imOldPlatformDevSwitch = userDeivceListJsonParse.getO_off();
                        LogUtil.i("DeviceListFragment", "handleGetDataSuccessful imNoDevSwitch=" + imNoDevSwitch + (",imOldPlatformDevSwitch=") + imOldPlatformDevSwitch);
                        ImManager.getInstance(mAttachActivity).setImSwitch(imNoDevSwitch, imOldPlatformDevSwitch);
                    } else if (userDeivceListJsonParse.getResult() == 10007) {
                        if (userDeivceListJsonParse.getData_share() != null) {
                            for (int i = 0; i < userDeivceListJsonParse.getData_share().size(); i++) {
                                DeviceInfo deviceInfo = DeviceManager.getInstance().parseShareDevice(userDeivceListJsonParse.getData_share().get(i));
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful: share deviceInfo=" + deviceInfo);
                                if (deviceInfo != null) {
                                    ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                    serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_SHARE);
                                    serviceDeviceInfo.setDid(deviceInfo.getnDevID());
                                    serviceDeviceInfo.setPlatformType(deviceInfo.getPlatformType());
                                    serviceDeviceInfo.setAccount(deviceInfo.getStrUsername());
                                    serviceDeviceInfo.setPwd(deviceInfo.getStrPassword());
                                    serviceDeviceInfo.setNickname(deviceInfo.getStrName());
                                    serviceDeviceInfo.setGroupId(deviceInfo.getnGroupId());
                                    serviceDeviceInfo.setModelId(deviceInfo.getDeviceModel());
                                    serviceDeviceInfo.setpKey(deviceInfo.getpKey());
                                    serviceDeviceInfo.setPermission(deviceInfo.getPermission());
                                    serviceDeviceInfo.setModel(deviceInfo.getModel());
                                    serviceDeviceInfo.setShareId(deviceInfo.getShareId());
                                    serviceDeviceInfo.setFormUser(deviceInfo.getFromUsername());
                                    serviceDeviceInfo.setSubDispatch(deviceInfo.getSubDispatch());
                                    serviceDeviceInfo.setP2pIdx(deviceInfo.getP2pIdx());
                                    serviceDeviceInfo.setAllSort(deviceInfo.getAllSort());

                                    if (deviceInfo.getMqsl() != null && !deviceInfo.getMqsl().isEmpty()) {
                                        serviceDeviceInfo.setMqsl(deviceInfo.getMqsl());
                                        serviceDeviceInfo.setPver(deviceInfo.getPver());
                                        serviceDeviceInfo.setFrom_user_id(deviceInfo.getFrom_user_id());
                                        serviceDeviceInfo.setRk(deviceInfo.getRK());
                                    }
                                    serviceDeviceInfoList.add(serviceDeviceInfo);
                                }
                            }
                        }

                        //更新设备的云回放入口
                        if (userDeivceListJsonParse.getDataBind() != null) {
                            for (Integer bindDeviceID : userDeivceListJsonParse.getDataBind()) {
                                int deviceID = bindDeviceID;
                                DeviceManager.getInstance().updateDeviceCloudReplayEntrance(deviceID, 1);
                            }
                        } else if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                            for (DeviceInfoWithAlarmMessage deviceInfo : DeviceManager.getInstance().getDeviceList()) {
                                if (deviceInfo != null && deviceInfo.getCloudReplayEntrance() == 1) {
                                    int deviceID = deviceInfo.getnID();
                                    LogUtil.i("DeviceListFragment", "update cloud replay entrance deviceID = " + deviceID);
                                    DeviceManager.getInstance().updateDeviceCloudReplayEntrance(deviceID, 1);
                                }
                            }
                        }

                        // The true flag marks a shared-only refresh, as opposed to the full list
                        // at 347.
                        mHomePageActivity.refreshUserDeviceFormService(true, serviceDeviceInfoList);
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-4");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }
                                updateListDataAndUI(false);
                                GlobalDefines.sIsGetDeviceListFromService = false;
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_lastest_list), Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-3");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }

                                // 401 renews the token that this request used. 500 and unknown
                                // codes only show a toast.
                                switch (userDeivceListJsonParse.getResult()) {
                                    case 500:
                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                                        break;
                                    case 401:
                                        LogUtil.i("REFRESH_TOKEN", "DeviceListFragment device/list 401 isOnRenewToken = " + mHomePageActivity.isOnRenewToken);

                                        mHomePageActivity.startRenewUserToken(accessToken);
                                        break;
                                    case 10007:
                                        GlobalDefines.sIsGetDeviceListFromService = false;

                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_lastest_list), Toast.LENGTH_SHORT);
                                        reStartOnlineStateCheck();
                                        break;
                                    case 10005:
                                        GlobalDefines.sIsGetDeviceListFromService = false;
                                        break;
                                    default:
                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_get_device_list_error), Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
                    }
                    // This runs for every parsed result, but not after the parse failures above,
                    // which return early.
                    mHomePageActivity.checkIsNeedMQ();

                    // A batch OTA check is skipped while one is already being requested.
                    if (!mHomePageActivity.isRequestingOta) {
                        mHomePageActivity.batchCheckDeviceOTA();
                    }
                    mHomePageActivity.refreshIm();
                }
            }

            // Dismisses the dialog on the main thread. Only -1 shows a toast. Any other code, such
            // as -2, ends silently.
            private void doOnDealWithDataFail(int errorCode) {
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("LoadingTAG", "doOnDealWithDataFail dismiss");
                        if (isShowDialog) {
                            mHomePageActivity.dismissLoadingDialog();
                        }
                        switch (errorCode) {
                            case -1:
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
            }
        });
    }
}
