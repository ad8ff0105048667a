package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DispatchUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.ServiceDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.NewVersionUpdateDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {

    /** 判断设备列表Fragment是否可见 */
    private boolean isDeviceFragmentVisible() {
        // True when the container holds a DeviceListFragment, whether or not it is shown.
        // Otherwise the first DeviceListFragment in the manager counts only if it is visible, and
        // the scan stops at it either way.
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.fl_container);
        if (!(fragment instanceof DeviceListFragment)) {
            for (Fragment fm : manager.getFragments()) {
                LogUtil.d("HomePageActivity", "isDeviceFragmentVisible: fragment=" + fragment);
                if (fm instanceof DeviceListFragment) {
                    if (fm.isVisible()) {
                        fragment = fm;
                    }
                    break;
                }
            }
        }
        boolean isVisible = fragment instanceof DeviceListFragment;
        LogUtil.d("HomePageActivity", "isDeviceFragmentVisible() returned: " + isVisible);
        return isVisible;
    }

    // region 处理所有级别的AP配网

    /** 通过强度排序WiFi名称列表 */
    private void sortWifiList(List<WifiScanInfo> modeList) {
        // Sorts the strongest signal first. Levels are negative dBm, so -40 comes before -70, and
        // subtracting values this small cannot overflow. A null list is left as it is.
        if (modeList != null) {
            Collections.sort(modeList, new Comparator<WifiScanInfo>() {
                @Override
                public int compare(WifiScanInfo wifiScanInfo, WifiScanInfo t1) {
                    return t1.getScanResult().level - wifiScanInfo.getScanResult().level;
                }
            });
        }
    }

    /** 连接设备AP时将进程绑定到该WiFi网络，否则解除绑定 */
    private void bindAPNetwork(Context context, ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "bindAPNetwork: " + context + " " + connectManager);
        // A null context or manager returns without touching the current binding.
        if (context == null || connectManager == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LogUtil.d("HomePageActivity", "bindAPNetwork: enabled = " + (wifiManager != null ? wifiManager.isWifiEnabled() : null));
        // Wi-Fi off, no connection info, or an SSID that fails LoginHelper.checkIsAP clears the
        // binding. Only a device AP connection binds the process.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            unBindNetwork(connectManager);
        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            LogUtil.d("HomePageActivity", "bindAPNetwork: ssid = " + (info != null ? info.getSSID() : null));
            if (info == null || !LoginHelper.checkIsAP(info.getSSID())) {
                unBindNetwork(connectManager);
            } else {
                bindNetwork(connectManager);
            }
        }
    }

    /**
     * Requests a Wi-Fi network, binds the whole process to the first one that becomes available,
     * then unregisters so later networks do not rebind it. Exceptions from the request are only
     * logged, and the binding stays as it was.
     */
    private void bindNetwork(ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "bindNetwork: ");
        try {
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    LogUtil.i("HomePageActivity", "bindNetwork onAvailable: " + network.toString());
                    if (connectManager != null) {
                        connectManager.bindProcessToNetwork(network);
                    }
                    if (connectManager != null) {
                        connectManager.unregisterNetworkCallback(this);
                    }
                }
            };
            if (connectManager != null) {
                connectManager.requestNetwork(request, networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unBindNetwork(ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "unBindNetwork: ");
        if (connectManager != null) {
            try {
                // Passing null clears the process binding, so sockets use the default network
                // again.
                connectManager.bindProcessToNetwork(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // endregion 处理所有级别的AP配网

    // region 版本更新流程

    /** 是否有新版本需要升级 */
    public boolean isShowAppUpdateDialog() {
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        // A missing key reads as false.
        boolean isUpdate = preference.getBoolean("isNew", false);
        LogUtil.i("HomePageActivity", "isShowAppUpdateDialog isUpdate = " + isUpdate);
        return isUpdate;
    }

    /** 是否可以升级 */
    public boolean isCanAppUpdate() {
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        int count = preference.getInt("app_update_count", 0);
        LogUtil.i("HomePageActivity", "isCanAppUpdate count = " + count);
        // A missing count reads as 0, so no update is possible.
        return count > 0;
    }

    /** 版本升级弹窗 */
    private void showAppUpdateDialog() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date(System.currentTimeMillis()));
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        String ignoreDate = preference.getString("ignore", "");
        // An update_type of 20 makes the update forced. The ignore date then has no effect, and
        // cancelling closes every activity.
        GlobalDefines.isFocus = preference.getInt("update_type", 0) == 20;
        // A missing url_type reads as 0 and is treated like 10, meaning the download runs inside
        // the app. Any other value opens the stored url instead.
        boolean isUrlDownload = preference.getInt("url_type", 0) == 10 || preference.getInt("url_type", 0) == 0;
        // Shown when forced or when the user has not ignored it today. ignoreDate is written by
        // resetAppUpdateInfo in the same yyyy-MM-dd form, in the device's default time zone.
        if (GlobalDefines.isFocus || !ignoreDate.equals(currentDate)) {
            String content = getAppDownloadInfo();
            showNewVersionUpdateDialog(true, true, GlobalDefines.isFocus, getString(R.string.str_new_update), content, !GlobalDefines.isFocus,
                    getString(R.string.str_common_setting_about_update_now),
                    getString(R.string.str_common_setting_about_update_later),
                    true, new NewVersionUpdateDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if (GlobalConfiguration.sIsOversea) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String googlePlayLink = preference.getString("url", "");
                                // With an empty url, confirming does nothing.
                                if (!TextUtils.isEmpty(googlePlayLink)) {
                                    LogUtil.i("HomePageActivity", "showAppUpdateDialog onConfirmClick googlePlayLink: " + googlePlayLink);
                                    boolean isAppInstall = Functions.isAppPackageInstall(activity(), "com.android.vending");
                                    // Prefers the store package when it is installed, and drops
                                    // the package again if it cannot handle the link so any viewer
                                    // may open it.
                                    if (isAppInstall) {
                                        intent.setData(Uri.parse(googlePlayLink));
                                        // 设置应用市场包名
                                        intent.setPackage("com.android.vending");
                                        // 应用市场无法处理时不限定包名
                                        if (intent.resolveActivity(activity().getPackageManager()) == null) {
                                            intent.setPackage(null);
                                        }
                                    } else {
                                        intent.setData(Uri.parse(googlePlayLink));
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                if (isUrlDownload) {
                                    startDownload();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(preference.getString("url", "")));
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onCancelClick(boolean isCheck) {
                            // Only a non-forced update can be postponed. For a forced one,
                            // cancelling closes the whole app.
                            if (!GlobalDefines.isFocus) {
                                resetAppUpdateInfo(isCheck);
                            } else {
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });
        }
    }

    /** 开始下载新版本App */
    @AfterPermissionGranted(110)
    private void startDownload() {
        // EasyPermissions calls this method again once the permissions requested with code 110 are
        // granted.
        startDownloadAppService(GlobalDefines.isFocus, false);
    }

    /** 获得最新app版本的下载信息和描述，显示在软件更新界面； */
    private String getAppDownloadInfo() {
        SharedPreferences preferences = getSharedPreferences("v380.updata", MODE_PRIVATE);
        String builder = "";
        // "cn" selects the Chinese description, and every other language gets the English one. A
        // missing text reads as "".
        if (GlobalDefines.getLanguage(this).equals("cn")) {
            builder = preferences.getString("key_description_cn", "");
        } else {
            builder = preferences.getString("key_description_en", "");
        }
        Log.d("HomePageActivity", builder);
        // Fields are joined with "/f/" in a fixed order: description, version name, date, size.
        builder = builder + "/f/" + preferences.getString("ver_Name", "");
        builder = builder + "/f/" + preferences.getString("date", "");
        if (GlobalConfiguration.sIsOversea) {
            builder += "/f/0";
        } else {//单位M
            // The size in bytes is converted to MB and rounded half up to two places: 1572864
            // gives 1.5 and 1000000 gives 0.95. Overseas builds always report 0.
            double size = preferences.getInt("size", 0) * 1.0 / 1048576;
            builder = builder + "/f/" + new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        StringTokenizer tokenizer = new StringTokenizer(builder, ";");
        String text = tokenizer.nextToken();
        while (tokenizer.hasMoreTokens()) {
            text = text + "\n" + tokenizer.nextToken();
        }
        return builder;
    }

    /** 重置App更新信息 */
    private void resetAppUpdateInfo(boolean isCheck) {
        SharedPreferences.Editor editor = getSharedPreferences("v380.updata", MODE_PRIVATE).edit();
        // Clearing both flags makes isShowAppUpdateDialog and isCanAppUpdate return false until
        // they are set again.
        editor.putBoolean("isNew", false);
        editor.putInt("app_update_count", 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Ticking the box stores today's date, so the dialog stays hidden until the date changes.
        // Otherwise " " is stored, which never equals a formatted date, so the dialog shows again
        // next time.
        editor.putString("ignore", isCheck ? dateFormat.format(curDate) : " ");
        editor.apply();
    }

    // endregion 版本更新流程

    // region 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息

    /**
     * 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息，并将所有设备（包括新添加的）重新写入本地数据库
     *
     * @param isOnlyUpdateShareDevice 是否只更新分享设备
     * @param serviceDeviceInfoList   web服务返回的用户下所有设备信息列表
     */
    public synchronized void refreshUserDeviceFormService(boolean isOnlyUpdateShareDevice, List<ServiceDeviceInfo> serviceDeviceInfoList) { // 对设备信息进行操作
        // Synchronized so two refreshes cannot interleave their clear and rewrite of the device
        // table. A null list leaves the table untouched.
        LogUtil.d("HomePageActivity", "refreshUserDeviceFormService() called with: isOnlyUpdateShareDevice = ["
                + isOnlyUpdateShareDevice + "], serviceDeviceInfoList = [" + serviceDeviceInfoList + "]");
        /*刷新数据库的结果 **/
        int iDBResult;
        if (serviceDeviceInfoList != null) {
            //处理多个相同设备ID只留一个
            List<ServiceDeviceInfo> distinctServiceDeviceInfoList = new ArrayList();
            List<ServiceDeviceInfo> shareServiceDevList = new ArrayList<>();
            for (ServiceDeviceInfo serviceDeviceInfo : serviceDeviceInfoList) {
                LogUtil.d("HomePageActivity", "refreshUserDeviceFormService serviceDeviceInfo: " + serviceDeviceInfo.getDid()
                        + "\nsaveType = " + serviceDeviceInfo.getSaveType() + ", sub_server=" + serviceDeviceInfo.getSubDispatch());
                if (serviceDeviceInfo.getSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                    shareServiceDevList.add(serviceDeviceInfo);
                } else {
                    distinctServiceDeviceInfoList.add(serviceDeviceInfo);
                }
            }
            // A share entry is kept only when no entry already in the list has the same device ID,
            // so an own device wins over its shared copy and repeated share entries collapse to
            // the first. When there are no own devices, all share entries are added without
            // checks.
            if (shareServiceDevList.size() > 0 && distinctServiceDeviceInfoList.size() > 0) {
                for (ServiceDeviceInfo shareDeviceInfo : shareServiceDevList) {
                    int shareDeviceID = shareDeviceInfo.getDid();
                    LogUtil.i("HomePageActivity", "distinctServiceDeviceInfoList size = " + distinctServiceDeviceInfoList.size());
                    boolean bIsHavaDevice = false;
                    for (ServiceDeviceInfo userDeviceInfo : distinctServiceDeviceInfoList) {
                        int userDeviceID = userDeviceInfo.getDid();
                        LogUtil.e("HomePageActivity", "refreshUserDeviceFormService shareDeviceID = " + shareDeviceID + ", userDeviceID = " + userDeviceID);
                        if (shareDeviceID == userDeviceID) {
                            LogUtil.e("HomePageActivity", "refreshUserDeviceFormService 已存在 ID：" + shareDeviceInfo.getDid());
                            bIsHavaDevice = true;
                            break;
                        }
                    }
                    if (!bIsHavaDevice) {
                        LogUtil.e("HomePageActivity", "refreshUserDeviceFormService 分享设备 ID: " + shareDeviceInfo.getDid());
                        distinctServiceDeviceInfoList.add(shareDeviceInfo);
                    }
                    LogUtil.i("HomePageActivity", "distinctServiceDeviceInfoList after size = " + distinctServiceDeviceInfoList.size());
                }
            } else if (shareServiceDevList.size() > 0) {
                distinctServiceDeviceInfoList.addAll(shareServiceDevList);
            }
            List<DeviceInfo> newDeviceList = new ArrayList();
            Map<Integer, String> subDispatchServerList = new HashMap<>();
            DeviceInfo[] deviceInfoTable = DatabaseManager.GetAllServerInfo();
            // With an empty local table every server device becomes a new row with ID -1 and the
            // server's save type.
            if (deviceInfoTable == null) {
                LogUtil.i("HomePageActivity", "本地数据库没有数据");
                for (int i = 0; i < distinctServiceDeviceInfoList.size(); i++) {
                    ServiceDeviceInfo serviceDeviceInfo = distinctServiceDeviceInfoList.get(i);
                    // if nickname is empty, use device's id as nickname
                    String nickname = serviceDeviceInfo.getNickname();
                    // An empty nickname falls back to the device ID, e.g. ID 12345 becomes
                    // "12345".
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "" + serviceDeviceInfo.getDid();
                    }
                    DeviceInfo di = new DeviceInfo(-1, serviceDeviceInfo.getGroupId(), serviceDeviceInfo.getDid(), nickname,
                            "192.168.1.1", 8800, serviceDeviceInfo.getAccount(), serviceDeviceInfo.getPwd(), "",
                            serviceDeviceInfo.getDid() + ".device-ddns.example", serviceDeviceInfo.getSaveType());
                    di.setProductID(serviceDeviceInfo.getServiceId());
                    di.setDeviceModel(serviceDeviceInfo.getModelId());
                    /*是否已经同步*/
                    di.setisSynchronized(0);
                    di.setTlvType(serviceDeviceInfo.getTlv());
                    di.setPlatformType(serviceDeviceInfo.getPlatformType());
                    di.setModel(serviceDeviceInfo.getModel());
                    di.setpKey(serviceDeviceInfo.getpKey());
                    di.setPermission(serviceDeviceInfo.getPermission());
                    /*设备的分享号*/
                    di.setShareId(serviceDeviceInfo.getShareId());
                    /*设备所属用户号*/
                    di.setFromUsername(serviceDeviceInfo.getFormUser());
                    di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                    di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                    di.setAllSort(serviceDeviceInfo.getAllSort());
                    di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                    di.setFactoryId(serviceDeviceInfo.getFactoryId());
                    di.setImSwitch(serviceDeviceInfo.getImSwitch());
                    newDeviceList.add(di);
                    subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                    di.setMqsl(serviceDeviceInfo.getMqsl());
                    di.setPver(serviceDeviceInfo.getPver());
                    di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                    di.setRK(serviceDeviceInfo.getRk());
                }
                DispatchUtils.setSubDispatchServer(subDispatchServerList);
                iDBResult = DatabaseManager.AddServerInfoList(newDeviceList);
                LogUtil.i("HomePageActivity", "refreshUserDeviceFormService 添加设备 add count = " + iDBResult
                        + ", newDeviceList size = " + newDeviceList.size());
            } else {
                LogUtil.i("HomePageActivity", "本地数据库有数据");
                List<DeviceInfo> resetDeviceData = new ArrayList(Arrays.asList(deviceInfoTable));
                if (isOnlyUpdateShareDevice) {
                    // In only-share mode every local non-share record is carried over unchanged,
                    // in reverse table order, and its dispatch server goes into the map.
                    for (int i = resetDeviceData.size() - 1; i >= 0; i--) {
                        if (resetDeviceData.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                            newDeviceList.add(resetDeviceData.get(i));
                            subDispatchServerList.put(resetDeviceData.get(i).getnDevID(),
                                    resetDeviceData.get(i).getSubDispatch());
                        }
                    }
                }

                for (int i = 0; i < distinctServiceDeviceInfoList.size(); i++) {
                    ServiceDeviceInfo serviceDeviceInfo = distinctServiceDeviceInfoList.get(i);
                    // if nickname is empty, use device's id as nickname
                    String nickname = serviceDeviceInfo.getNickname();
                    // Same fallback as for an empty table: an empty nickname becomes the device
                    // ID.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "" + serviceDeviceInfo.getDid();
                    }
                    boolean isFind = false;
                    for (int ii = 0; ii < resetDeviceData.size(); ii++) {
                        DeviceInfo deviceInfo = resetDeviceData.get(ii);
                        if (serviceDeviceInfo.getDid() == deviceInfo.getnDevID()) {
                            LogUtil.i("HomePageActivity", "设备ID相同: " + serviceDeviceInfo.getDid()
                                    + "\nservice type = " + serviceDeviceInfo.getSaveType()
                                    + "\ndb type = " + deviceInfo.getnSaveType());
                            // A server entry marked as share whose ID matches a local record of
                            // another save type is skipped. No merged record is written and the
                            // local record stays in resetDeviceData, so it survives only through
                            // the only-share pass above or the synchronized leftovers below.
                            if (serviceDeviceInfo.getSaveType() != deviceInfo.getnSaveType()) {
                                if (serviceDeviceInfo.getSaveType() == deviceInfo.getnSaveType() ||
                                        serviceDeviceInfo.getSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                    LogUtil.d("HomePageActivity", "存在ID相同，但不符合条件");
                                    isFind = true;
                                    break;
                                }
                            }
                            // The merged record keeps the local row ID, address, port, alarm flag,
                            // message counters, online state and face image, and takes
                            // credentials, product, group and model data from the server.
                            DeviceInfo di = new DeviceInfo(deviceInfo.getnID(), deviceInfo.getnDevID(), nickname,
                                    deviceInfo.getStrIP(), deviceInfo.getnPort(), serviceDeviceInfo.getAccount(),
                                    serviceDeviceInfo.getPwd(), serviceDeviceInfo.getDid() + ".device-ddns.example",
                                    deviceInfo.getIsAlarmOn(), deviceInfo.getnSaveType(), deviceInfo.getlLastMsgFreshTime(),
                                    deviceInfo.getlLastMsgGetTime(), deviceInfo.getnNewMsgCount(), deviceInfo.getnOnLineStat(),
                                    deviceInfo.getlOnLineStatChaneTime(), deviceInfo.getFaceImage(),
                                    serviceDeviceInfo.getServiceId(), serviceDeviceInfo.getGroupId(),
                                    mergeDeviceModel(serviceDeviceInfo, deviceInfo));
                            di.setisSynchronized(0);
                            di.setStrMac(deviceInfo.getStrMac());
                            di.setDeviceTypeSync(deviceInfo.getDeviceTypeSync());
                            di.setCanUpdateDevice(deviceInfo.isCanUpdateDevice());
                            di.setTlvType(serviceDeviceInfo.getTlv());
                            di.setPlatformType(serviceDeviceInfo.getPlatformType());
                            di.setModel(serviceDeviceInfo.getModel());
                            di.setpKey(serviceDeviceInfo.getpKey());
                            di.setPermission(serviceDeviceInfo.getPermission());
                            di.setnSaveType(serviceDeviceInfo.getSaveType());
                            di.setShareId(serviceDeviceInfo.getShareId());
                            di.setFromUsername(serviceDeviceInfo.getFormUser());
                            //开启国际连接时使用服务端返回的分发服务器
                            if (GlobalConfiguration.sIsOpenInternationalConnect) {
                                di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                            } else {//未开启国际连接时沿用本地记录的分发服务器
                                di.setSubDispatch(deviceInfo.getSubDispatch());
                            }
                            di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                            // A null model from the server keeps the stored one, and a zero sub
                            // product ID keeps the stored one.
                            if (serviceDeviceInfo.getModel() != null) {
                                di.setModel(serviceDeviceInfo.getModel());
                            } else {
                                di.setModel(deviceInfo.getModel());
                            }
                            if (serviceDeviceInfo.getSubProductId() != 0) {
                                di.setSubProductId(serviceDeviceInfo.getSubProductId());
                            } else {
                                di.setSubProductId(deviceInfo.getSubProductId());
                            }
                            //保存 AllSort
                            di.setAllSort(serviceDeviceInfo.getAllSort());
                            di.setConfigNetWayList(deviceInfo.getConfigNetWayList());
                            //强制升级状态
                            di.setMandatoryUpdate(deviceInfo.isMandatoryUpdate());
                            //忽略升级的版本
                            di.setIgnoreOtaVersion(deviceInfo.getIgnoreOtaVersion());
                            di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                            di.setPanoBulb(deviceInfo.isPanoBulb());
                            di.setFactoryId(serviceDeviceInfo.getFactoryId());
                            di.setImSwitch(serviceDeviceInfo.getImSwitch());
                            di.setMqsl(serviceDeviceInfo.getMqsl());
                            di.setPver(serviceDeviceInfo.getPver());
                            di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                            di.setRK(serviceDeviceInfo.getRk());
                            di.setUpdateDevAbility(deviceInfo.isUpdateDevAbility());
                            di.setDevAbility(deviceInfo.getDevAbility());
                            newDeviceList.add(di);
                            subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                            // Removing the match leaves resetDeviceData holding only local records
                            // the server did not return, which the leftover pass below relies on.
                            resetDeviceData.remove(deviceInfo);
                            isFind = true;
                            break;
                        }
                    }
                    // No local record has this ID, so a new row with ID -1 is built. The save type
                    // given to the constructor is replaced right after by the server's.
                    if (!isFind) {
                        DeviceInfo di = new DeviceInfo(-1, serviceDeviceInfo.getGroupId(), serviceDeviceInfo.getDid(), nickname,
                                "192.168.1.1", 8800, serviceDeviceInfo.getAccount(), serviceDeviceInfo.getPwd(), "",
                                serviceDeviceInfo.getDid() + ".device-ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
                        di.setProductID(serviceDeviceInfo.getServiceId());
                        di.setDeviceModel(serviceDeviceInfo.getModelId());
                        di.setisSynchronized(0);
                        di.setTlvType(serviceDeviceInfo.getTlv());
                        di.setPlatformType(serviceDeviceInfo.getPlatformType());
                        di.setModel(serviceDeviceInfo.getModel());
                        di.setpKey(serviceDeviceInfo.getpKey());
                        di.setPermission(serviceDeviceInfo.getPermission());
                        di.setnSaveType(serviceDeviceInfo.getSaveType());
                        di.setShareId(serviceDeviceInfo.getShareId());
                        di.setFromUsername(serviceDeviceInfo.getFormUser());
                        di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                        di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                        di.setAllSort(serviceDeviceInfo.getAllSort());
                        di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                        di.setMqsl(serviceDeviceInfo.getMqsl());
                        di.setPver(serviceDeviceInfo.getPver());
                        di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                        di.setRK(serviceDeviceInfo.getRk());
                        di.setFactoryId(serviceDeviceInfo.getFactoryId());
                        di.setImSwitch(serviceDeviceInfo.getImSwitch());
                        newDeviceList.add(di);
                        subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                    }
                }
                if (!isOnlyUpdateShareDevice) {
                    //保留本地已同步但服务端未返回的设备
                    for (DeviceInfo deviceToBeSynDevice : resetDeviceData) {
                        // Only leftovers already marked synchronized survive a full refresh. Every
                        // record built above is written with the flag at 0, so unsynchronized
                        // local devices the server did not return are dropped.
                        if (deviceToBeSynDevice.getisSynchronized() == 1) {
                            newDeviceList.add(deviceToBeSynDevice);
                        }
                    }
                }
                // The table is cleared and then rewritten in full from newDeviceList, so if the
                // insert fails the old rows are already gone.
                DatabaseManager.ClearServerInfo();
                LogUtil.d("HomePageActivity", "refreshUserDeviceFormService: newDeviceList=" + newDeviceList.toString());
                // Dispatch servers are registered before the rows are written. The map holds one
                // entry per device ID, so a later put for the same ID replaces the earlier one.
                DispatchUtils.setSubDispatchServer(subDispatchServerList);
                iDBResult = DatabaseManager.AddServerInfoList(newDeviceList);
                LogUtil.i("HomePageActivity", "refreshUserDeviceFormService 添加设备 add count = " + iDBResult
                        + ", newDeviceList size = " + newDeviceList.size());
            }
            ScreenNicknameUtils.getAllDeviceScreenNickname(this, newDeviceList);
        }
    }

    /**
     * Merges the server's model ID with the stored one. A zero from the server keeps the stored
     * value, and platforms below DEVICE_PLATFORM_TYPE_NEW take the server value as is. Otherwise
     * the ones digit and the tens part are split and merged separately.
     */
    private int mergeDeviceModel(ServiceDeviceInfo serviceDeviceInfo, DeviceInfo deviceInfo) {
        if (serviceDeviceInfo.getModelId() == 0) {
            return deviceInfo.getDeviceModel();
        } else {
            if (serviceDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                int serviceDeviceRunningState = serviceDeviceInfo.getModelId() % 10;
                int serviceDeviceChargeState = serviceDeviceInfo.getModelId() / 10;

                int dbDeviceRunningState = deviceInfo.getDeviceModel() % 10;
                int dbDeviceChargeState = deviceInfo.getDeviceModel() / 10;
                if (dbDeviceRunningState != 0) {
                    serviceDeviceRunningState = dbDeviceRunningState;
                }
                // The stored ones digit wins when it is nonzero, and the tens parts are combined
                // with bitwise AND. Example: server 31 and stored 10 give 1 + 10 * (3 & 1) = 11,
                // while server 21 and stored 13 give 3 + 10 * (2 & 1) = 3.
                return serviceDeviceRunningState + 10 * ((serviceDeviceChargeState & dbDeviceChargeState));
            } else {
                return serviceDeviceInfo.getModelId();
            }
        }
    }
    // endregion 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息


    public void queryDeviceType(List<Integer> deviceIDList, boolean isKMS) {
        LogUtil.d("HomePageActivity", "queryDeviceType: " + isKMS + " " +
                (deviceIDList != null ? (deviceIDList.size() + " " + Arrays.toString(deviceIDList.toArray())) : null));
    }
}
