package com.ralnoto.v380.fragments;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.EventLoginClick;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.activities.RepeaterStationManagementActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomCheckDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.MoveDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import java.util.ArrayList;
import java.util.List;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private BaseActivity mBaseActivity; // 该Fragment隶属的activity
    private int mFragmentGroupID; // 该Fragment的分组ID（默认组、其他自定义组）
    private DeviceListFragment mDeviceListFragment;
    /**
     * The adapter is given this same list instance when it is constructed at initAdapter.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private boolean isOnTop; // 是否在顶部
    private boolean isNativeAdViewLayoutVisible;
    private MoveDeviceDialog mMoveDeviceDialog = null;

    private void initAdapter() {
        LogUtil.i("DeviceListItemFragment", "run: initAdapter");
        mRecyclerAdapter = new DeviceListRecyclerAdapter(mBaseActivity, getFragmentGroupID(), mDeviceListData, new DeviceListRecyclerAdapter.DeviceOnClickListener() {
            @Override
            public void onDevicePlayClick(DeviceInfo deviceInfo, int position, int loginType) {
                // An IoT device found by LAN search but not yet added opens the add flow instead
                // of preview. It is marked as LAN-added both on the object and in DeviceManager
                // before the activity starts.
                if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH == deviceInfo.getnSaveType()) {
                    deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                    return;
                }
                clickPlay(deviceInfo, position, loginType, null);
            }

            @Override
            public void onDeviceCloudServiceClick(DeviceInfo deviceInfo) {
                // The entry source is recorded before opening cloud service; the log marks this
                // value as the device-list icon entry.
                GlobalDefines.sFromEnter = 5;
                LogUtil.i("CloudClicked", "run: 点击设备列表icon -> sFromEnter = " + GlobalDefines.sFromEnter);
                gotoCloudServiceActivity(deviceInfo);
            }

            @Override
            public void onDeviceProguardClick(int position) {
                startOneKeyAlarmSetting(position);
            }

            @Override
            public void onDeviceShareClick(DeviceInfo deviceInfo) {
                gotoDeviceShareActivity(deviceInfo);
            }

            @Override
            public void onDeviceDeleteClick(int position) {
                deleteDevice(position);
            }

            @Override
            public void onDeviceSettingClick(DeviceInfo deviceInfo, int position, int loginType) {
                // Same LAN-search check as for play, so settings cannot be opened on a device that
                // has not been added.
                if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH == deviceInfo.getnSaveType()) {
                    deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                    return;
                }
                // Low-power tips take priority; when they are shown, login is not attempted.
                if (showLowPowerDeviceTips(deviceInfo, position)) {
                    return;
                }

                // 4G devices go through the lock-card check unless the skip flag is set. The model
                // "HsXMPlCD" always goes through it, whatever the flag.
                if ((!GlobalConfiguration.sIsSkipDeviceList4GQuery && GlobalDefines.is4GDevice(deviceInfo.getDeviceModel())) || "HsXMPlCD".equals(deviceInfo.getModel())) {
                    startCheck4GLockCardThread(deviceInfo, position, loginType, null, 0);
                } else {
                    startLogin(deviceInfo, position, loginType);
                }
            }

            @Override
            public void onAlarmMsgClick(DeviceInfo deviceInfo, int position) {
                // A null device is ignored rather than opening the alarm message screen.
                if (deviceInfo != null) {
                    gotoDeviceAlarmMessageActivity(deviceInfo, position);
                }
            }

            @Override
            public void onMoreClick(DeviceInfo deviceInfo, int position) {
                showClassicMoreDialog(deviceInfo, position);
            }

            @Override
            public void onDeviceLongClick(DeviceInfoWithAlarmMessage deviceInfo, int position) {
                // Moving a device between groups is offered only when the host activity is the
                // home page.
                if (mBaseActivity instanceof HomePageActivity) {
                    showMoveDeviceDialog(deviceInfo, position);
                }
            }

            @Override
            public void on4GRechargeClick(DeviceInfo deviceInfo) {
                click4GReCharge(deviceInfo);
            }

            @Override
            public void on4GAddOnClick(DeviceInfo deviceInfo) {
                click4GAddOn(deviceInfo);
            }

            @Override
            public void onIoTDevLanModeSwitchClick(int position, DeviceInfo deviceInfo) {
                // With new-platform support and sAPPMode 0, switching requires a login. Confirming
                // finishes every activity before the login screen opens, so no earlier screen
                // stays on the back stack.
                if (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.sAPPMode == 0) {
                    CommonBottomDialog dialog = new CommonBottomDialog(mBaseActivity);
                    dialog.setTitleText(R.string.switch_wan_mode_need_login_first).setCancelText(R.string.str_cancel).setConfirmText(R.string.str_confirm).setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                        @Override
                        public void onClickConfirm(CommonBottomDialog commonBottomDialog) {
                            commonBottomDialog.dismiss();
                            ActivityManager.getActivityManager().finishAllActivity();
                            LoginActivity.actionStart(mBaseActivity);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    }).show();
                } else {
                    CommonBottomCheckDialog dialog = new CommonBottomCheckDialog(mBaseActivity);
                    dialog.setTitleText(getString(R.string.lan_mode_switch_title)).setContentText(getString(R.string.lan_mode_switch_content)).setCheckText(getString(R.string.lan_mode_switch_check_content)).setCancelText(getString(R.string.str_cancel)).setConfirmText(getString(R.string.str_confirm)).setListener(new CommonBottomCheckDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // The parent list fragment can be absent, in which case confirming
                            // only dismisses the dialog.
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.checkAccountLoginStatus();
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onIotOtaClick(DeviceInfo deviceInfo, int position) {
                checkOtaInfo(deviceInfo, null, position, null);
            }

            @Override
            public void onCloudReplayClick(DeviceInfo deviceInfo) {
                LogUtil.d("DeviceListItemFragment", "onCloudReplayClick");
                if (deviceInfo != null) {
                    MediaPlayerActivity.actionStartByClickedCloudReplay(mBaseActivity, deviceInfo, true, 3, null, true, null, null);
                } else {
                    LogUtil.e("DeviceListItemFragment", "onCloudReplayClick deviceInfo is null!!");
                }
            }

            @Override
            public void onImClick(DeviceInfo deviceInfo) {
                mBaseActivity.onImClick(6, String.valueOf(deviceInfo.getnDevID()), null);
            }

            @Override
            public void onADClick(int itemPosition) {
            }

            @Override
            public void onExireClick() {

            }

            @Override
            public void onRepeaterStationItemClick(DeviceInfo deviceInfo, int a, int b) {
                RepeaterStationManagementActivity.actionStart(mBaseActivity, deviceInfo);
                // The loading dialog is dismissed after the repeater management screen is started.
                mBaseActivity.dismissLoadingDialog();
            }

            @Override
            public void nativeAdLayoutVisibleDomestic(FrameLayout fl_nativeAd, LinearLayout ll_freeAdTag) {
                LogUtil.d("Native_AD_TAG", "nativeAdLayoutVisibleDomestic groupID = " + getFragmentGroupID());
            }

            @Override
            public void nativeAdLayoutVisibleOversea(View mSelfRenderView, ATNativeAdView mATNativeAdView, LinearLayout ll_freeAdTag) {
                LogUtil.d("Native_AD_TAG", "nativeAdLayoutVisibleOversea groupID = " + getFragmentGroupID());
                // The flag is set before loading, so the scroll handler sees the ad row as visible
                // even if loading fails.
                isNativeAdViewLayoutVisible = true;
                loadNativeAdOversea(mSelfRenderView, mATNativeAdView, ll_freeAdTag);
            }

            @Override
            public void onFreeAdTagClick() {
                LogUtil.d("Native_AD_TAG", "onFreeAdTagClick");
                clickFreeAd();
            }
        });
    }

    private void initRecyclerView() {
        // Item animations are turned off, so list updates apply without animation.
        binding.recyclerEmptySupportRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(mBaseActivity, RecyclerView.VERTICAL, false);
        binding.recyclerEmptySupportRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built only once, and the existing one is reused when the view is
        // recreated.
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "run: initRecyclerView adapter == null");
            initAdapter();
        }
        binding.recyclerEmptySupportRecyclerView.setAdapter(mRecyclerAdapter);
        binding.recyclerEmptySupportRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true while the move dialog is showing consumes touches, so the list
                // cannot scroll or take clicks under the dialog.
                return mMoveDeviceDialog != null && mMoveDeviceDialog.isShowing();
            }
        });

        binding.recyclerEmptySupportRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("DeviceListItemFragment", "onScrollStateChanged.newState = " + newState);
                // Any scroll state change clears the background-switch flag on the activity.
                if (mBaseActivity.isSwitchBackground) {
                    mBaseActivity.isSwitchBackground = false;
                }
                LogUtil.e("DoorBellMsgTAG", "DeviceListItemFragemnt onScrollStateChanged = " + mBaseActivity.isSwitchBackground);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 通过布局管理器获取可见条目的位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // The position is captured now but used 500 ms later, so the group, visibility
                    // and list size are checked again when the task runs. A hidden fragment, a
                    // switched group or a shrunken list skips the reset.
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mSelectedGroupID is shared across fragments, so only the fragment of
                            // the selected group moves the online-state query position.
                            if (isVisible() && !isHidden() && mDeviceListFragment != null && mFragmentGroupID == DeviceListFragment.mSelectedGroupID) {
                                if (firstVisibleItemPosition >= 0 && mDeviceListData != null && firstVisibleItemPosition < mDeviceListData.size()) {
                                    mDeviceListFragment.resetOnlineStateQueryPos(firstVisibleItemPosition);
                                }
                            }
                        }
                    }, 500);

                    // 判断是否allow展示自己广告
                    if (isAllowShowNativeAd(mBaseActivity, false) && !mDeviceListData.isEmpty() && getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT) {
                        int deviceListSize = mDeviceListData.size();
                        LogUtil.d("Native_AD_TAG", "onScrolled deviceList size = " + deviceListSize);
                        // With fewer than 2 devices the ad row is treated as visible without
                        // checking scroll positions.
                        if (deviceListSize < 2) {
                            isNativeAdViewLayoutVisible = true;
                        } else {
                            int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                            LogUtil.i("Native_AD_TAG", "lastVisibleItemPos = " + lastVisibleItemPos);
                            // The ad row is assumed to sit one past the last device, so with 5
                            // devices it counts as visible only when position 5 is the last
                            // visible item.
                            isNativeAdViewLayoutVisible = lastVisibleItemPos == deviceListSize;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the layout manager set in initRecyclerView, a
                // LinearLayoutManager subclass.
                int firstCompletelyPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                LogUtil.i("DeviceListItemFragment", "run: onScrolled.firstCompletelyPosition = " + firstCompletelyPosition);
                if (mDeviceListFragment != null) {
                    // Positions 0 and 1 both count as the top here. The scroll-to-top flag is
                    // cleared before expandTop, so the expand runs once per request.
                    if ((firstCompletelyPosition == 1 || firstCompletelyPosition == 0) && mDeviceListFragment.isScrollToTop()) {
                        mDeviceListFragment.setScrollToTop(false);
                        mDeviceListFragment.expandTop();
                    }

                    // -1 means no item is completely visible. The top state is only reported while
                    // the parent's scroll state is idle, and only position 0 counts as on top.
                    if (firstCompletelyPosition > -1) {
                        if (mDeviceListFragment.getmCurrentScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtil.e("DeviceListItemFragment", "run: onScrolled 静止");
                            isOnTop = firstCompletelyPosition < 1;
                            mDeviceListFragment.moveToTop(isOnTop);
                        }
                    }
                }
            }
        });
    }

    /**
     * 转跳到中继站管理界面
     *
     * @param devID 设备id
     */
    public void goRepeaterManage(int devID) {
        LogUtil.d("DeviceListItemFragment", "goRepeaterManage() called with: did = [" + devID + "]");
        DeviceInfo deviceInfo = null;
        // Linear search by device id; the first match wins. When nothing matches, no screen is
        // started and the loading dialog is not dismissed here.
        for (int i = 0; i < mDeviceListData.size(); i++) {
            LogUtil.d("DeviceListItemFragment", "goRepeaterManage: did=" + mDeviceListData.get(i).getnDevID());
            if (mDeviceListData.get(i).getnDevID() == devID) {
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo != null) {
            RepeaterStationManagementActivity.actionStart(mBaseActivity, deviceInfo);
            mBaseActivity.dismissLoadingDialog();
        }
    }

    public void clickPlay(int position, String strQRContent) {
        LogUtil.i("DeviceListItemFragment", "run: clickPlay -> position = " + position + ", mDeviceListData.size = " + (mDeviceListData == null ? "null" : mDeviceListData.size()) + ",strQRContent=" + strQRContent);
        // Out-of-range positions and a null list are ignored, so a stale position from a QR flow
        // cannot index past the list.
        if ((mDeviceListData == null) || (position < 0) || (position >= mDeviceListData.size())) {
            LogUtil.e("DeviceListItemFragment", "run: clickPlay -> return");
            return;
        }
        MediaPlayerActivity.actionStart(mBaseActivity, mDeviceListData.get(position), null, position, 100, strQRContent);
    }

    public void clickPlay3(DeviceInfo devInfo, ArrayList<DeviceInfo> devList) {
        LogUtil.i("DeviceListItemFragment", "run: clickPlay3");
        MediaPlayerActivity.actionStartRepeaterSets(mBaseActivity, 100, devInfo, devList);
    }

    /**
     * 点击预览
     */
    public void clickPlay(DeviceInfo deviceInfo, int position, int loginType, String strQRContent) {
        if (deviceInfo != null) {
            LogUtil.e("DeviceListItemFragment", "run: onDevicePlayClick -> deviceID: " + deviceInfo.getnDevID());
        }
        LogUtils.coutIfEnabled("AI_TEST_CLICK_PREVIEW", deviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 点击预览");
        LogUtil.feedback().d("DeviceListItemFragment", "点击预览");
        if (showLowPowerDeviceTips(deviceInfo, position)) { // 低电量tips显示
            return;
        }
        // Preview timing is recorded only in beta mode with developer options and preview time
        // both on. The timestamp is taken at the click, before login starts.
        if (GlobalConfiguration.sIsBetaMode) { // Beta模式下的调式
            if (GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenPreviewTime) {
                GlobalDefines.sIsShowPreviewTimeConsuming = true;
                GlobalDefines.sLoginClickTimestamp = System.currentTimeMillis();
                LogUtil.i("DeviceListItemFragment", "GlobalDefines.sLoginClickTimestamp = " + GlobalDefines.sLoginClickTimestamp);
            }
        }
        EventLoginClick eventLoginClick = new EventLoginClick();
        eventLoginClick.did = deviceInfo.getnDevID();
        eventLoginClick.is4g = GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel());
        eventLoginClick.isIoT = deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
        eventLoginClick.isLan = deviceInfo.getnOnLineStat() == 101;
        eventLoginClick.p2pId = deviceInfo.getP2pIdx();
        // The event id from the click report is passed to startLogin, so the login can be tied to
        // this click.
        int eventID = EventReportManager.getInstance().clickDevLogin(eventLoginClick);
        startLogin(deviceInfo, position, loginType, strQRContent, eventID);
    }
}
