package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import androidx.fragment.app.FragmentManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonSelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.aiAlarmNoticeFloatViewManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    public static int mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
    /**
     * This is replaced as a whole reference by setCurrentGroupDeviceListData. Volatile makes other
     * threads see the newest reference.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private GroupViewPagerAdapter mGroupViewPagerAdapter = null;
    public boolean mIsLanSearching = false;
    private HomePageActivity mHomePageActivity;
    private boolean isCurrentOnTop = true;//记录tab是否在最顶上
    private boolean isVisible = true;
    private boolean isLeaveDeviceList = false;
    private CommonSelectDeviceDialog mSelectDeviceDialog;
    private IPUpdateThread mIPUpdateThread; //定时更新ip
    public int mIpUpdateId; //ip定时更新

    /**
     * 在线状态检测线程
     **/
    public OnLineStateCheckHelper mOnLineStateCheckHelper;
    public int mOnlineStateCheckId;//在线状态检测任务标识

    private LowPowerDeviceStateCheckHelper mLowPowerDeviceStateCheckHelper;//低功耗电量设备EQ检测

    /**
     * Re-selects or validates the current group, rebuilds its device list, then updates the
     * visible view. isReset forces the default group and its tab.
     */
    public void refreshDeviceListData(boolean isReset) {
        LogUtil.d("DeviceListFragment", "refreshDeviceListData isReset = " + isReset
                + ", mSelectedGroupID = " + mSelectedGroupID);
        if (isReset) {
            setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
            // The group ID is used directly as the tab index, so the default group's ID must equal
            // its tab position.
            binding.tlGroup.getTabAt(mSelectedGroupID).select();
        }
        if (mSelectedGroupID != DeviceGroupInfo.GROUP_ID_DEFAULT) {
            boolean isHaveThisGroup = false;
            // The global group list is copied first, and only the copy is iterated.
            ArrayList<DeviceGroupInfo> list = new ArrayList<>();
            list.addAll(HomePageActivity.getmDeviceGroupList());
            for (int i = 0; i < list.size(); i++) {
                if (mSelectedGroupID == list.get(i).getGroupId()) {
                    isHaveThisGroup = true;
                    break;
                }
            }
            LogUtil.i("DeviceListFragment", "refreshDeviceListData isHaveThisGroup = " + isHaveThisGroup);
            // If the selected group no longer exists, the default group is shown instead.
            if (!isHaveThisGroup) {
                setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
            }
        }
        //更新当前Group的数据
        refreshCurrentGroupData();
        showAppropriateView();
    }

    /**
     * Rebuilds the current group's devices from the global list and publishes them to
     * DeviceManager. An empty global list publishes an empty group.
     */
    private void refreshCurrentGroupData() {
        if (mCurrentGroupDeviceListData == null) {
            mCurrentGroupDeviceListData = new ArrayList<>();
        } else {
            // This clears the same list object that getCurrentGroupDeviceListData handed out
            // earlier, so anyone holding that reference sees it emptied and then refilled.
            mCurrentGroupDeviceListData.clear();
        }

        if (!DeviceManager.getInstance().isDeviceListEmpty()) {
            List<DeviceInfoWithAlarmMessage> infoList = DeviceManager.getInstance().getDeviceList();
            if (infoList == null) {
                // A null list returns with the group list left empty and without passing it to
                // DeviceManager.
                return;
            }
            try {
            for (DeviceInfoWithAlarmMessage dev : infoList) {
                String factoryId = dev.getFactoryId();
                LogUtil.i("DeviceListFragment", "refreshDeviceListData deviceId = " + dev.getnDevID() +
                        ", groupId = " + dev.getnGroupId() +
                        ", deviceModel = " + dev.getDeviceModel() + ", " +
                        dev.getListLowPowerDeviceState()+ "\nfactoryId = " + factoryId);
                if (!TextUtils.isEmpty(factoryId) && mHomePageActivity != null) {
                    SPUtil.setFactoryId(mHomePageActivity,factoryId);
                }
                // This check runs before the group filter. Repeater-station devices are dropped
                // even for group -1 or 0, and appear only when the repeater-station group is
                // selected.
                if (GlobalDefines.isRepeaterStationDevice(dev.getModel()) && (mSelectedGroupID != DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
                    continue;
                }
                // Group IDs -1 and 0 keep every remaining device. Any other ID keeps only devices
                // whose own group ID matches it.
                if (!(mSelectedGroupID == -1 || mSelectedGroupID == 0 || dev.getnGroupId() == mSelectedGroupID)) {
                    continue;
                }
                mCurrentGroupDeviceListData.add(dev);
            }

            } catch (ConcurrentModificationException e) {
                LogUtil.e("DeviceListFragment", "refreshCurrentGroupData 使用infoList过程中，全局设备列表被修改，延迟500ms重新执行  \ne="+e);
                // The list was already cleared and partly refilled here. The retry rebuilds it
                // from scratch in 500 ms. Until then DeviceManager keeps its previous group list,
                // because this return skips setGroupDeviceInfo.
                mBaseFragmentHandler.postDelayed(this::refreshCurrentGroupData, 500);
                return;
            }
        }

        DeviceManager.getInstance().setGroupDeviceInfo(mCurrentGroupDeviceListData);
    }

    public List<DeviceInfoWithAlarmMessage> getCurrentGroupDeviceListData() {
        return mCurrentGroupDeviceListData;
    }

    public void setCurrentGroupDeviceListData(List<DeviceInfoWithAlarmMessage> tempList, int selectedGroupID) {
        LogUtil.d("DeviceListFragment", "setCurrentGroupDeviceListData size: " +  tempList.size());
        // Results built for a group that is no longer selected are dropped, so a slow producer
        // cannot overwrite the current group's data. A null tempList fails at the size log above.
        if (mSelectedGroupID == selectedGroupID) {
            mCurrentGroupDeviceListData = tempList;
            DeviceManager.getInstance().setGroupDeviceInfo(mCurrentGroupDeviceListData);
        }
    }

    public List<DeviceListItemFragment> getGroupItemFragmentList() {
        return mGroupItemFragmentList;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("DeviceListFragment", "deviceListFragment onStart");
    }

    private aiAlarmNoticeFloatViewManager aiAlarmNoticeFloatViewManager = null;

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.i("DeviceListFragment", "deviceListFragment onResume isVisible = " + isVisible);
        if (isVisible) {
            HomePageActivity.isShowFullScreenCall = true;
            doInOnResume();
        }
    }

    private void doInOnResume() {
        LogUtil.i("SytemSwitchTest", "deviceListFragment doInOnResume isXiaoMi = " + mHomePageActivity.isXiaoMi +
                "\nisSystemSwitch = " + mHomePageActivity.isSystemSwitch);
        // 小米机型系统切换时跳过处理
        if (mHomePageActivity.isXiaoMi && mHomePageActivity.isSystemSwitch) {
            LogUtil.i("SytemSwitchTest", "deviceListFragment 忽略处理");
        } else {

            LogUtil.d("SytemSwitchTest", "deviceListFragment onResume 正常执行");

            LogUtil.i("DeviceListFragment", "GlobalDefines.sIsFirstLoadUserDeviceList = " + GlobalDefines.sIsFirstLoadUserDeviceList + "\n " +
                    "GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode + "\n" +
                    "GlobalDefines.sIsGetDeviceListFromService = " + GlobalDefines.sIsGetDeviceListFromService + "\n" +
                    "GlobalDefines.sIsDealWithShareDeviceFormMyMessage = " + GlobalDefines.sIsDealWithShareDeviceFormMyMessage + "\n" +
                    "GlobalDefines.sIsDeleteRepeaterDeviceList = " + GlobalDefines.sIsDeleteRepeaterDeviceList);

            /**删除中继器后*/
            if (GlobalDefines.sIsDeleteRepeaterDeviceList) {
                // The flag is reset first, so this branch runs once per deletion.
                GlobalDefines.sIsDeleteRepeaterDeviceList = false;
                if (GlobalDefines.sAPPMode == 0)
                    updateListDataAndUI(false);
                else
                    startRefreshDeviceListData(isVisible());
                if (DeviceManager.getInstance().isDeviceListEmpty()) {
                    LogUtil.d("DeviceListFragment", "doInOnResume: isCurrentOnTop=" + isCurrentOnTop);
                    if (!isCurrentOnTop)
                        refreshTab(true);
                    if (null != binding)
                        binding.appBarLayout.setExpanded(true, false);
                }
            }

            // On the first load in a non-zero app mode, the DB load is skipped, and so are the IP
            // update, online check and list refresh.
            if ((GlobalDefines.sIsFirstLoadUserDeviceList) && (GlobalDefines.sAPPMode != 0)) {
                LogUtil.e("DeviceListFragment", "onResume sIsFirstLoadUserDeviceList = " + GlobalDefines.sIsFirstLoadUserDeviceList + ", GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
            } else {
                DeviceManager.getInstance().loadAllDevicesFromDB();
                if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                    startIpUpdate();
                    startOnlineStateCheck();
                    refreshCurrentGroupData();
                    if (null != binding) {
                        int pos = binding.tlGroup.getSelectedTabPosition();
                        LogUtil.i("DeviceListFragment", "onResume pos = " + pos);
                        // With a binding, the selected tab position is passed. Without one, zeros
                        // are passed.
                        notifyDeviceListData(1, pos, null);
                    } else {
                        notifyDeviceListData(0, 0, null);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "onResume 设备列表没设备 ");
                }
            }

            if (!GlobalDefines.sIsFirstLoadUserDeviceList) {
                /** 是否弹出AI消息建议设置 */
                if (null != aiAlarmNoticeFloatViewManager) {
                    if (null != aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView) {
                        // The pending notice runs at most once and is then cleared.
                        aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView.run();
                        aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView = null;
                    }
                }
            }

            if ((GlobalDefines.sAPPMode == 1) && (GlobalDefines.sIsGetDeviceListFromService)) {
                LogUtil.e("DeviceListFragment", "onResume startGetUserDeviceListThread 00");
                startGetUserDeviceListThread(!mHomePageActivity.isShowUserPositionDialog);
            } else {
                // Only the first set flag is handled on each resume. Any other flag stays set
                // until a later resume.
                if (GlobalDefines.sIsDealWithShareDeviceFormMyMessage) {
                    GlobalDefines.sIsDealWithShareDeviceFormMyMessage = false;
                    startRefreshDeviceListData(isVisible());
                } else if (GlobalDefines.sIsChangeInternationalConnectFormMeSetting) {
                    GlobalDefines.sIsChangeInternationalConnectFormMeSetting = false;
                    startRefreshDeviceListData(isVisible());
                } else if (GlobalDefines.sIsNeedRefreshDeviceList) {
                    GlobalDefines.sIsNeedRefreshDeviceList = false;
                    startRefreshDeviceListData(isVisible());
                }
            }
            showMessageAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HomePageActivity.isShowFullScreenCall = false;
        LogUtil.i("SytemSwitchTest", "DeviceListFragment onPause isXiaoMi = " + mHomePageActivity.isXiaoMi);
        if ((null != mSelectDeviceDialog) && (mSelectDeviceDialog.isShowing())) {
            mSelectDeviceDialog.dismiss();
        }
        if (null != aiAlarmNoticeFloatViewManager) {
            aiAlarmNoticeFloatViewManager.isDeviceListVisible = false;
        }
    }

    @Override
    public void onStop() {
        LogUtil.d("SytemSwitchTest", "DeviceListFragment onStop");
        // Discovery polling is stopped only when a LAN search was running.
        if (mIsLanSearching)
            mHomePageActivity.stopPollingDiscoverDevice();
        stopIpUpdate();
        stopOnlineStateCheck();

        stopRefreshDeviceListData();
        stopGetUserServiceListThread();
        stopCheckNetWorkAvailableThread();
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
        isLeaveDeviceList = true;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mGroupItemFragmentList != null) {
            for (DeviceListItemFragment fragment : mGroupItemFragmentList
                    ) {
                if (fragment != null && fragment.isAdded()) {
                    // commitNowAllowingStateLoss runs the removal at once and does not throw
                    // although state may have been saved by onStop. The children are gone before
                    // the parent view is destroyed.
                    FragmentManager fragmentManager = getChildFragmentManager();
                    if (null != fragmentManager)
                        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
            mGroupItemFragmentList.clear();
            mGroupItemFragmentList = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (null != binding && null != binding.vpDeviceList) {
            // The adapter is detached from the pager before its fragments are cleared.
            binding.vpDeviceList.setAdapter(null);
        }
        if (null != mGroupViewPagerAdapter) {
            mGroupViewPagerAdapter.clearFragments();
            mGroupViewPagerAdapter = null;
        }
        // After this, later callbacks see a null binding. doInOnResume checks for that before
        // using it.
        binding = null;
        super.onDestroy();
    }

    public void gotoActivity(Class<? extends Activity> activity) {
        // AddDeviceActivity is matched by its simple name and launched through its own
        // actionStart. Every other class gets a plain Intent.
        if (activity.getSimpleName().equals("AddDeviceActivity")) {
            AddDeviceActivity.actionStart(getContext());
        } else {
            Intent i = new Intent(mHomePageActivity, activity);
            this.startActivity(i);
        }
    }

    private void startIpUpdate() {
        /*启动ip更新任务*/
        mIpUpdateId++;
        // Multicast is closed and reopened on every start, including restarts from
        // reStartOnlineStateCheck.
        mHomePageActivity.closeMulticast();
        mHomePageActivity.openMulticast();
        mIPUpdateThread = new IPUpdateThread(mIpUpdateId, this);
        mIPUpdateThread.start();
    }

    private void stopIpUpdate() {
        mIpUpdateId++;
        if (mIPUpdateThread != null)
            mIPUpdateThread.interrupt();
    }

    /**
     * 开启在线状态检测任务
     */
    public void startOnlineStateCheck() {
        LogUtil.d("DeviceListFragment", "startOnlineStateCheck() called");
        mOnlineStateCheckId++;
        mOnLineStateCheckHelper = new OnLineStateCheckHelper(mOnlineStateCheckId, this);
        mOnLineStateCheckHelper.start();

        // The low-power helper is created once and reused. Only its timer is restarted on each
        // start.
        if (null == mLowPowerDeviceStateCheckHelper) {
            mLowPowerDeviceStateCheckHelper = new LowPowerDeviceStateCheckHelper();
        }
        mLowPowerDeviceStateCheckHelper.startTimer();
    }

    /**
     * 关闭在线状态检测任务
     */
    public void stopOnlineStateCheck() {
        LogUtil.d("DeviceListFragment", "stopOnlineStateCheck() called");
        // Unlike stopIpUpdate, this only bumps the ID and stops the low-power timer. The check
        // helper itself is not interrupted.
        mOnlineStateCheckId++;
        if (null != mLowPowerDeviceStateCheckHelper) {

            mLowPowerDeviceStateCheckHelper.stopTimer();
        }
    }

    public void reStartOnlineStateCheck(){
        if(!DeviceManager.getInstance().isDeviceListEmpty()) {
            // Both tasks are stopped before they are started, so their IDs advance past those of
            // the running tasks.
            stopIpUpdate();
            stopOnlineStateCheck();
            startIpUpdate();
            startOnlineStateCheck();
        }
    }

    private void checkLowPowerDeviceEqTable() {
        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable: quest");
        // OkHttp runs this callback on a background thread, so device objects and
        // SharedPreferences are updated off the main thread.
        OkHttpUtil.checkLowPowerDeviceEqTable(DeviceManager.getInstance().getDeviceList(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = null;
                    if (null != response.body()) {
                        // The body can be read only once, so its string is kept in data.
                        data = response.body().string();
                    }
                    if (!TextUtils.isEmpty(data)) {
                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: data " + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.optInt("code");
                            // Only code 2400 is handled. Any other code is just logged.
                            if (code == 2400) {
                                JSONObject dataObj = obj.optJSONObject("data");
                                if (null == dataObj) {
                                    return;
                                }
                                JSONArray arr = dataObj.optJSONArray("dids");
                                for (int i = 0; (null != arr) && (i < arr.length()); i++) {
                                    JSONObject obj2 = arr.optJSONObject(i);
                                    int did = obj2.optInt("did");
                                    String res = obj2.optString("res");
                                    // The global list is copied for each returned entry, so
                                    // iteration does not run on the shared list. The loop breaks
                                    // at the first device with that ID.
                                    List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                                    for (DeviceInfoWithAlarmMessage info : deviceList) {
                                        if (null != info) {
                                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable update " + info.toString());
                                            if (did == info.getnDevID()) {
                                                LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: did " + did + " " + res);
                                                info.setLowPowerDeviceEq(res);
                                                SPUtil.putLowPowerDeviceElectricQuantityEQ(mHomePageActivity, info.getnDevID(), res);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                LogUtil.e("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: code " + code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: exception " + e.toString());
                        }
                    } else {
                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: body empty");
                    }

                } else {
                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: failed");
                }
            }
        });
    }

    private void syncLowPowerDeviceEqBySP() {
        // Every device's EQ value is overwritten with the one stored in SharedPreferences.
        List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
        for (DeviceInfoWithAlarmMessage info : deviceList) {
            if (null != info) {
                String res = SPUtil.getLowPowerDeviceElectricQuantityEQ(mHomePageActivity, info.getnDevID());
                LogUtil.i("DeviceListFragment", "syncLowPowerDeviceEqBySP " + res + " " + info.getnDevID());
                info.setLowPowerDeviceEq(res);
            }
        }
    }
}
