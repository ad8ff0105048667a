/*
 * Drives one screen that switches between five layouts by toggling their visibility: the group
 * list, one group's settings, the group name/icon editor, a device picker for a group, and a
 * drag-to-sort device list. initData copies the home page's group list into mGroupList and keeps
 * the repeater group apart in mRepeaterGroupInfo. It then files each non-repeater device from
 * DeviceManager under the first entry and also under its own group. Every change (add, rename,
 * delete, move devices, reorder) is applied locally at once when GlobalDefines.sAPPMode is 0.
 * Otherwise it goes to the server first through OkHttp callbacks, which post back through
 * mBaseActivityHandler before the matching local updates run. Static flags on HomePageActivity are
 * raised so that screen knows its groups changed.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.GroupIconListAdapter;
import com.ralnoto.v380.adapters.GroupListAdapter;
import com.ralnoto.v380.adapters.NearbyDeviceAdapter;
import com.ralnoto.v380.adapters.SortDeviceListAdapter;
import com.ralnoto.v380.databinding.ActivityGroupManagementBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.DeviceSortInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonBottomOptionsDialog;
import com.ralnoto.v380.ui.SampleBottomBespreadDialog;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.GroupManager.GroupInfoManage;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating, renaming, deleting and filling device groups and for reordering devices;
 * every layout reads the same group data, and the show*Layout methods decide which layout is
 * visible.
 */
public class GroupManagementActivity extends BaseActivity<ActivityGroupManagementBinding> {

    public static final String TAG = "GroupManagementActivity";

    /**
     * Created once in initRecyclerView over mGroupList, so every change to mGroupList must be
     * followed by notifyDataSetChanged on this adapter.
     */
    private GroupListAdapter mGroupListAdapter = null;

    /**
     * Groups shown on this screen, without the repeater group. Entry 0 also acts as the pool of
     * all non-repeater devices, because initDeviceGroupItemDataList adds each such device to it;
     * the device pickers and the sort page read from that entry.
     */
    private ArrayList<DeviceGroupInfo> mGroupList = new ArrayList<>();
    /**
     * Name/id pairs for the devices of the group opened in showItemLayout, rebuilt by
     * initItemNameData; each entry reuses DeviceGroupInfo, with the device name as group name and
     * the device id as group id.
     */
    private ArrayList<DeviceGroupInfo> mItemNameList = new ArrayList<>();

    /**
     * Repeater group kept out of mGroupList; null when the home page list has no entry with
     * GROUP_ID_REPEATER_STATION. When it is set, indexes written back into HomePageActivity's list
     * are shifted by one.
     */
    private DeviceGroupInfo mRepeaterGroupInfo = null;
    /**
     * Index into mGroupList of the group being viewed; set by row taps and after a new group is
     * added, and read by edit, save, delete and back navigation.
     */
    private int mItemIndex = 0;

    /**
     * Local-mode cap on groups; addGroup refuses once mGroupList holds MAX_GROUP_AMOUNT + 1
     * entries, for example 51 with the default of 50, because entry 0 is counted as well.
     */
    private int MAX_GROUP_AMOUNT = 50;
    CommonBottomDialog commonBottomDialog;
    private SampleBottomBespreadDialog mSampleBottomDialog;
    NearbyDeviceAdapter groupAddDeviceAdapter;
    NearbyDeviceAdapter groupItemDeviceAdapter;
    /**
     * Rebuilt on every showSwitchGroupDialog call in the same order as mGroupList, so a picked
     * option position is also a valid mGroupList index.
     */
    private ArrayList<CommonBottomOptionsDialog.OptionsInfo> optionsGroupList = new ArrayList<>();
    private CommonBottomOptionsDialog switchGroupDialog;
    private SortDeviceListAdapter sortDeviceListAdapter;
    /**
     * Devices shown on the sort page; the sort adapter is built over this list, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<DeviceInfoWithAlarmMessage> sortDeviceList = new ArrayList<>();
    /**
     * Group id stamped into each DeviceSortInfo by updateDeviceSort; reset to 0 when the sort page
     * opens and changed by the switch-group dialog.
     */
    private int mSortGroupId = 0;

    /**
     * True when the screen was started with KEY_DEVICE_SORT; back navigation then finishes the
     * activity with RESULT_CANCELED instead of returning to the group list.
     */
    private boolean DEVICE_SORT_PAGE = false;
    private final int ACTION_TYPE_ADD = 1;
    private final int ACTION_TYPE_EDIT = 2;
    private final int ACTION_TYPE_SORT = 3;
    /**
     * Set by the add, edit and sort layouts. tv_next uses it to choose between addGroup and
     * modifyGroupNickname, and back from the name layout uses it to choose which layout to return
     * to.
     */
    private int actionType = 0;//1:add,2:edit,3:sort

    /**
     * Starts this screen for a result with request code 0; passing deviceSort true opens it
     * directly on the sort layout.
     */
    public static void actionStart(Activity activity, boolean deviceSort) {
        Intent intent = new Intent(activity, GroupManagementActivity.class);
        intent.putExtra("KEY_DEVICE_SORT", deviceSort);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * initData runs before initRecyclerView, so the group adapter is created over an already
     * filled mGroupList; only after that is the first layout chosen from the intent flag. With a
     * null intent, neither layout is made visible here.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent getIntent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        initData();
        initView();
        initRecyclerView();
        if (getIntent != null) {
            DEVICE_SORT_PAGE = getIntent.getBooleanExtra("KEY_DEVICE_SORT", false);
            if (DEVICE_SORT_PAGE) {
                showSortDeviceLayout();
            } else {
                showGroupLayout();
            }
        }
    }

    /**
     * Views whose taps are routed to onClicked below.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.btn_left_common_top_bar, R.id.btn_right_common_top_bar,
                R.id.bt_add_group, R.id.tv_next, R.id.tv_skip,
                R.id.bt_sort_device, R.id.cl_switch_group, R.id.bt_sort_confirm, R.id.tv_confirm, R.id.tv_delete_group, R.id.tv_save_group,
                R.id.iv_edit_group
        };
    }

    @Override
    protected void onClicked(View view) {
        // A tap is dropped whenever CanClickUtil.isCanClick(500) returns false, so every handler
        // below sits behind this gate.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (viewId == R.id.bt_sort_device) {
            showSortDeviceLayout();
        } else if (viewId == R.id.cl_switch_group) {
            showSwitchGroupDialog();
        } else if (viewId == R.id.bt_sort_confirm) {
            updateDeviceSort();
        } else if (viewId == R.id.bt_add_group) {
            showAddGroupLayout();
        } else if (viewId == R.id.tv_next) {
            // In add mode a blank trimmed name is refused before anything is created. The icon is
            // read from the adapter attached by showAddGroupLayout, so that layout must already be
            // showing.
            if (actionType == ACTION_TYPE_ADD) {
                String trim = binding.etGroupName.getText().toString().trim();
                if (trim.equals("")) {
                    showToast(getString(R.string.the_input_cannot_be_empty), Toast.LENGTH_SHORT);
                    return;
                }
                GroupIconListAdapter iconListAdapter = (GroupIconListAdapter) binding.rvGroupIconList.getAdapter();
                int icons = iconListAdapter.getIcon();
                addGroup(trim, icons);
            } else if (actionType == ACTION_TYPE_EDIT) {
                GroupIconListAdapter iconListAdapter = (GroupIconListAdapter) binding.rvGroupIconList.getAdapter();
                int icon = iconListAdapter.getIcon();
                modifyGroupNickname(mGroupList.get(mItemIndex).getGroupId(), icon, binding.etGroupName.getText().toString().trim());
            }
        } else if (viewId == R.id.tv_confirm) {
            // Confirm on the device picker after a group is created: the selected ids go to the
            // group at mItemIndex, which addGroup pointed at the new entry. isReturn true makes a
            // successful save leave this layout.
            NearbyDeviceAdapter groupAddDeviceAdapter = (NearbyDeviceAdapter) binding.rvAddDeviceList.getAdapter();
            LogUtil.i("xdt_test_20210909", "deviceIdList = " + groupAddDeviceAdapter.getDeviceIdListString(true));
            addDeviceToGroup(mGroupList.get(mItemIndex).getGroupId(), groupAddDeviceAdapter.getDeviceIdListString(true), true);
        } else if (viewId == R.id.tv_delete_group) {
            showCommonDialog(mItemIndex);
        } else if (viewId == R.id.tv_save_group) {
            // Saving from the group settings layout does nothing while entry 0 holds no devices.
            if (mGroupList != null && mGroupList.size() > 0) {
                if (mGroupList.get(0).getDeviceList().size() == 0) {
                    return;
                }
            }
            // With isReturn false, once the selected devices are in this group, a second call
            // sends the group's unselected devices to group 0.
            addDeviceToGroup(mGroupList.get(mItemIndex).getGroupId(), groupItemDeviceAdapter.getDeviceIdListString(true), false);
        } else if (viewId == R.id.iv_edit_group) {
            // Opens the name/icon editor, prefilled from the group currently shown.
            showEditGroupLayout(mGroupList.get(mItemIndex));
        } else if (viewId == R.id.tv_skip) {
            // Skip on the device picker goes back to the list; the new group is kept, with no
            // devices.
            showGroupLayout();
        }
    }

    /**
     * Builds one option per mGroupList entry and checks the one whose id equals mSortGroupId. On a
     * pick, it reloads the sort list from that group and records its id for the next
     * updateDeviceSort.
     */
    public void showSwitchGroupDialog() {
        optionsGroupList.clear();
        for (DeviceGroupInfo groupInfo : mGroupList) {
            optionsGroupList.add(new CommonBottomOptionsDialog.OptionsInfo(groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupId() == mSortGroupId));
        }

        switchGroupDialog = new CommonBottomOptionsDialog(this, getString(R.string.str_group_list), optionsGroupList, position -> {
            try {
                for (CommonBottomOptionsDialog.OptionsInfo optionsInfo : optionsGroupList) {
                    LogUtil.i("test_20230808", new Gson().toJson(optionsInfo));
                }
                DeviceGroupInfo deviceGroupInfo = mGroupList.get(position);
                binding.tvSwitchGroupName.setText(deviceGroupInfo.getGroupName());
                mSortGroupId = deviceGroupInfo.getGroupId();
                sortDeviceList.clear();
                for (DeviceInfoWithAlarmMessage messageInfo : deviceGroupInfo.getDeviceList()) {
                    // Both LAN save types are left out, as in showSortDeviceLayout, so such
                    // devices are never sent in updateDeviceSort.
                    if (messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) { //过滤掉局域网设备
                        sortDeviceList.add(messageInfo);
                    }
                }
                // Ascending by getAllSort: stored values 3, 1, 2 are listed as 1, 2, 3, so the
                // page opens in the saved order before any dragging.
                Collections.sort(sortDeviceList, (o1, o2) -> o1.getAllSort() - o2.getAllSort()); //按sort排序
                sortDeviceListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the dialog closes even if reading the picked group throws.
                switchGroupDialog.dismiss();
            }
        });
        switchGroupDialog.show();
    }

    //将手机中属于设备组的设备按其所属的设备组id归档
    private void initDeviceGroupItemDataList() {
        // Places each device in up to two lists. A repeater device (matched by model or by group
        // id) goes to mRepeaterGroupInfo when that exists; any other device goes to entry 0. Every
        // device is then also added to the first group from index 1 on whose id equals its group
        // id. It returns early with no device list or no groups, so initData must fill mGroupList
        // first. Example: a plain device with group id -10 lands in entry 0 and in the group with
        // id -10.
        List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
        if (deviceList == null || mGroupList.size() == 0) {
            return;
        }
        for (int j = 0; j < deviceList.size(); j++) {
            if (GlobalDefines.isRepeaterStationDevice(deviceList.get(j).getModel()) || deviceList.get(j).getnGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                if (mRepeaterGroupInfo != null) {
                    mRepeaterGroupInfo.getDeviceList().add(deviceList.get(j));
                }
            } else {
                mGroupList.get(0).getDeviceList().add(deviceList.get(j));
            }

            // The search starts at 1, so entry 0 never receives the same device twice.
            for (int i = 1; i < mGroupList.size(); i++) {
                if (deviceList.get(j).getnGroupId() == mGroupList.get(i).getGroupId()) {
                    mGroupList.get(i).getDeviceList().add(deviceList.get(j));
                    break;
                }
            }
        }
    }

    //获取设备组列表
    private void initData() {
        // Rebuilds mGroupList from HomePageActivity's list as new DeviceGroupInfo objects that
        // carry only name, id, user id and icon. Their device lists start empty and
        // initDeviceGroupItemDataList refills them, so this method can run again after every
        // change without duplicating devices. A null home list leaves mGroupList empty and skips
        // the gateway row update.
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        } else {
            mGroupList.clear();
        }

        ArrayList<DeviceGroupInfo> deviceGroupInfoArrayList = HomePageActivity.getmDeviceGroupList();
        if (deviceGroupInfoArrayList == null) {
            return;
        }
        for (int i = 0; i < deviceGroupInfoArrayList.size(); i++) {
            // The repeater group is kept aside instead of listed; this is why other code shifts
            // home page indexes by one when it exists.
            if (deviceGroupInfoArrayList.get(i).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                deviceGroupInfo.setGroupName(deviceGroupInfoArrayList.get(i).getGroupName());
                deviceGroupInfo.setGroupId(deviceGroupInfoArrayList.get(i).getGroupId());
                deviceGroupInfo.setUserId(deviceGroupInfoArrayList.get(i).getUserId());
                deviceGroupInfo.setIconType(deviceGroupInfoArrayList.get(i).getIconType());
                mRepeaterGroupInfo = deviceGroupInfo;
            } else {
                DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                deviceGroupInfo.setGroupName(deviceGroupInfoArrayList.get(i).getGroupName());
                deviceGroupInfo.setGroupId(deviceGroupInfoArrayList.get(i).getGroupId());
                deviceGroupInfo.setUserId(deviceGroupInfoArrayList.get(i).getUserId());
                deviceGroupInfo.setIconType(deviceGroupInfoArrayList.get(i).getIconType());
                mGroupList.add(deviceGroupInfo);
            }
        }

        // Must run after the loop, because it indexes mGroupList and appends devices to the newly
        // built objects.
        initDeviceGroupItemDataList();

        // Still null on the first call from doInOnCreateMethod, since initRecyclerView runs
        // afterwards.
        if (mGroupListAdapter != null) {
            mGroupListAdapter.notifyDataSetChanged();
        }

        // The gateway row shows the repeater group's name and device count and hides its arrow;
        // without a repeater group, both the row and its title are hidden.
        if (mRepeaterGroupInfo != null) {
            binding.ivGatewayGroupIcon.setImageResource(R.drawable.icon_gateway_nor_48);
            binding.ivGatewayNext.setVisibility(View.INVISIBLE);
            binding.tvGatewayGroupName.setText(mRepeaterGroupInfo.getGroupName());
            binding.tvGatewayDeviceAmount.setText(String.valueOf(mRepeaterGroupInfo.getDeviceList().size()));
            binding.tvGatewayTitle.setVisibility(View.VISIBLE);
            binding.llGateway.setVisibility(View.VISIBLE);
        } else {
            binding.tvGatewayTitle.setVisibility(View.GONE);
            binding.llGateway.setVisibility(View.GONE);
        }
    }

    /**
     * Fills mItemNameList with one entry per device of groupinfo[position]. When a device name is
     * null or empty its id is used as the text, so an unnamed device 1234 shows "1234". A position
     * outside the list is caught and leaves mItemNameList empty.
     */
    private void initItemNameData(ArrayList<DeviceGroupInfo> groupinfo, int position) {
        if (mItemNameList == null) {
            mItemNameList = new ArrayList<>();
        }
        mItemNameList.clear();

        try {
            for (int i = 0; i < groupinfo.get(position).getDeviceList().size(); i++) {
                DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                String deviceName = groupinfo.get(position).getDeviceList().get(i).getStrName(); //设备名称
                if (deviceName == null || deviceName.equals("")) {
                    deviceName = String.valueOf(groupinfo.get(position).getDeviceList().get(i).getnDevID());
                }

                deviceGroupInfo.setGroupName(deviceName);
                deviceGroupInfo.setGroupId(groupinfo.get(position).getDeviceList().get(i).getnDevID());

                mItemNameList.add(deviceGroupInfo);
            }
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
    }

    //页面初始化
    private void initView() {
        //新增小组
        new EditTextUtil(binding.etGroupName, binding.ivDeleteGroupName, null);
        //对edittext的输入进行过滤设置，例如：中文符号/特殊符号等
        setFilters(binding.etGroupName);
    }

    //设备组列表界面
    private void showGroupLayout() {
        // Shows only the group list. The sort button becomes visible only when sAPPMode is 1 and
        // entry 0 holds a device that is neither in LAN pass mode nor of either LAN save type; the
        // loop stops at the first such device. Nothing here hides the button again, and in mode 1
        // entry 0 must exist.
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.grou_management));
        binding.llGroupLayout.setVisibility(View.VISIBLE);
        binding.llItemLayout.setVisibility(View.GONE);
        binding.llAddGroupLayout.setVisibility(View.GONE);
        binding.llAddDeviceList.setVisibility(View.GONE);
        binding.clSortDeviceLayout.setVisibility(View.GONE);

        if (GlobalDefines.sAPPMode == 1) {
            for (DeviceInfoWithAlarmMessage messageInfo : mGroupList.get(0).getDeviceList()) {
                if (!messageInfo.isLanPassMode() && messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                    binding.btSortDevice.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    //设备组管理界面
    private void showItemLayout(int pos, DeviceGroupInfo deviceGroupInfo, int deviceListSize) {
        // Shows one group's settings: its name, device count, an icon chosen by icon type, and a
        // two-column grid of candidate devices with this group's own devices listed first and
        // pre-selected. The grid adapter is created on first use and is only given a new list
        // afterwards; an empty list swaps in the no-device view.
        initItemNameData(mGroupList, pos);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.group_setting);
        binding.llItemLayout.setVisibility(View.VISIBLE);
        binding.llGroupLayout.setVisibility(View.GONE);
        binding.llAddGroupLayout.setVisibility(View.GONE);
        binding.llAddDeviceList.setVisibility(View.GONE);
        binding.tvGroupName.setText(deviceGroupInfo.getGroupName());
        binding.tvGroupAmount.setText(getString(R.string.group_device_amount, deviceListSize));
        //icon
        binding.ivGroupIcon2.setSelected(true);
        int icon = deviceGroupInfo.getIconType();
        // Icon types 1 to 4 map to fixed drawables; any other value, including 0, gets the "other"
        // drawable.
        switch (icon) {
            case 1:
                binding.ivGroupIcon2.setImageResource(R.drawable.icon_home_nor_48);
                break;
            case 2:
                binding.ivGroupIcon2.setImageResource(R.drawable.icon_elderly_nor_48);
                break;
            case 3:
                binding.ivGroupIcon2.setImageResource(R.drawable.icon_baby_nor_48);
                break;
            case 4:
                binding.ivGroupIcon2.setImageResource(R.drawable.icon_store_nor_48);
                break;
            default:
                binding.ivGroupIcon2.setImageResource(R.drawable.icon_other_nor_48);
                break;
        }

        if (mGroupList != null && mGroupList.size() > 0) {
            ArrayList<NearbyDeviceInfo> allNearbyDeviceInfoArrayList = new ArrayList<>();
            // Entry 0 is used as the source because it holds every non-repeater device, so devices
            // from other groups are offered too and can be moved here.
            allNearbyDeviceInfoArrayList.addAll(getDevice(mGroupList.get(0).getDeviceList(), deviceGroupInfo.getGroupId()));
            if (groupItemDeviceAdapter == null) {
                binding.rvItemList.setLayoutManager(new GridLayoutManager(this, 2));
                groupItemDeviceAdapter = new NearbyDeviceAdapter(allNearbyDeviceInfoArrayList, 2, false);
                binding.rvItemList.setAdapter(groupItemDeviceAdapter);
            } else {
                groupItemDeviceAdapter.setmNearbyDeviceList(allNearbyDeviceInfoArrayList);
            }
            if (allNearbyDeviceInfoArrayList.size() == 0) {
                binding.llItemListNoDevice.setVisibility(View.VISIBLE);
                binding.rvItemList.setVisibility(View.GONE);
            } else {
                binding.llItemListNoDevice.setVisibility(View.GONE);
                binding.rvItemList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Orders the candidates so that devices already in groupId come first, followed by all the
     * others; both halves go through the same exclusions in the three-argument form.
     */
    private ArrayList<NearbyDeviceInfo> getDevice(ArrayList<DeviceInfoWithAlarmMessage> alarmMessage, int groupId) {
        ArrayList<NearbyDeviceInfo> nearbyDeviceInfoArrayList = new ArrayList<>();
        nearbyDeviceInfoArrayList.addAll(getDevice(alarmMessage, groupId, true)); //当前设备组设备
        nearbyDeviceInfoArrayList.addAll(getDevice(alarmMessage, groupId, false)); //其他设备组设备
        return nearbyDeviceInfoArrayList;
    }

    //将自己手机中的设备按是否属于当前按所编辑的设备组分类
    private ArrayList<NearbyDeviceInfo> getDevice(ArrayList<DeviceInfoWithAlarmMessage> alarmMessage, int groupId, boolean isCurrentGroup) {
        // Turns device records into NearbyDeviceInfo for the pickers. It skips shared, repeater,
        // LAN pass and LAN-save devices, then keeps only devices in groupId when isCurrentGroup is
        // true, or only those outside it when false. A device is pre-selected only when groupId is
        // non-zero and matches. The add-device picker passes 0, so it starts with nothing selected
        // even though its first half lists the devices whose group id is 0.
        ArrayList<NearbyDeviceInfo> nearbyDeviceInfoArrayList = new ArrayList<>();
        for (int j = 0; j < alarmMessage.size(); j++) {
            int deviceGroupId = alarmMessage.get(j).getnGroupId(); //设备所属设备组号
            //排除分享、中继站及局域网设备
            if (deviceGroupId == DeviceGroupInfo.GROUP_ID_SHARE
                    || deviceGroupId == DeviceGroupInfo.GROUP_ID_REPEATER_STATION
                    || GlobalDefines.isRepeaterStationDevice(alarmMessage.get(j).getModel())
                    || alarmMessage.get(j).isLanPassMode()
                    || alarmMessage.get(j).getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                    || alarmMessage.get(j).getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH
                    || (isCurrentGroup && groupId != deviceGroupId) || (!isCurrentGroup && groupId == deviceGroupId)) {
                continue;
            }
            NearbyDeviceInfo nearbyDeviceInfo = new NearbyDeviceInfo();
            nearbyDeviceInfo.setDeviceId(alarmMessage.get(j).getnDevID());
            String deviceName = alarmMessage.get(j).getStrName();
            if (deviceName == null || deviceName.isEmpty()) {
                deviceName = String.valueOf(alarmMessage.get(j).getnDevID());
            }
            nearbyDeviceInfo.setName(deviceName);
            nearbyDeviceInfo.setSelect(groupId != 0 && alarmMessage.get(j).getnGroupId() == groupId);
            nearbyDeviceInfo.setGroupId(deviceGroupId);
            // Both sort values are carried along for the adapter; this method itself does not
            // order by them.
            nearbyDeviceInfo.setAllSort(alarmMessage.get(j).getAllSort());
            nearbyDeviceInfo.setGroupSort(alarmMessage.get(j).getGroupSort());
            nearbyDeviceInfoArrayList.add(nearbyDeviceInfo);
        }
        return nearbyDeviceInfoArrayList;
    }

    //新增小组界面
    private void showAddGroupLayout() {
        // Switches to the name/icon layout in add mode and attaches a fresh GroupIconListAdapter
        // each time, which tv_next later reads the chosen icon from. The name field is not cleared
        // here; onBackPressed and a successful server-side add clear it.
        actionType = ACTION_TYPE_ADD;
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.add_group));
        binding.tvNext.setText(R.string.str_next_step);

        binding.llAddGroupLayout.setVisibility(View.VISIBLE);
        binding.llItemLayout.setVisibility(View.GONE);
        binding.llGroupLayout.setVisibility(View.GONE);
        binding.llAddDeviceList.setVisibility(View.GONE);
        binding.clSortDeviceLayout.setVisibility(View.GONE);

        binding.rvGroupIconList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvGroupIconList.setAdapter(new GroupIconListAdapter());
    }

    //开启设备排序
    private void showSortDeviceLayout() {
        // Opens the sort layout on entry 0 with mSortGroupId 0, listing that entry's devices
        // except the two LAN save types, ordered by getAllSort. The adapter is created once with
        // dragging enabled; later openings only notify it, because sortDeviceList was refilled in
        // place. With an empty mGroupList the list is left as it was.
        actionType = ACTION_TYPE_SORT;
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.str_sort_device));

        binding.llItemLayout.setVisibility(View.GONE);
        binding.llGroupLayout.setVisibility(View.GONE);
        binding.llAddDeviceList.setVisibility(View.GONE);
        binding.llAddGroupLayout.setVisibility(View.GONE);
        binding.clSortDeviceLayout.setVisibility(View.VISIBLE);

        if (mGroupList != null && mGroupList.size() > 0) {
            mSortGroupId = 0;
            DeviceGroupInfo deviceGroupInfo = mGroupList.get(0);
            binding.tvSwitchGroupName.setText(deviceGroupInfo.getGroupName());

            sortDeviceList.clear();
            for (DeviceInfoWithAlarmMessage messageInfo : deviceGroupInfo.getDeviceList()) {
                if (messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && messageInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) { //过滤掉局域网设备
                    sortDeviceList.add(messageInfo);
                }
            }
            Collections.sort(sortDeviceList, (o1, o2) -> o1.getAllSort() - o2.getAllSort()); //按sort排序

            if (sortDeviceListAdapter == null) {
                sortDeviceListAdapter = new SortDeviceListAdapter(sortDeviceList);
                sortDeviceListAdapter.getDraggableModule().setDragEnabled(true);
                sortDeviceListAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
                    @Override
                    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

                    }

                    @Override
                    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                    }

                    // Only the end of a drag does anything: it enables the confirm button, which
                    // back navigation disables again, so confirm becomes live only after a drag.
                    @Override
                    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                        binding.btSortConfirm.setEnabled(true);
                    }
                });
                binding.rvSortDeviceList.setLayoutManager(new LinearLayoutManager(this));
                binding.rvSortDeviceList.setAdapter(sortDeviceListAdapter);
            } else {
                sortDeviceListAdapter.notifyDataSetChanged();
            }
        }
    }

    //编辑设备组信息页面
    private void showEditGroupLayout(DeviceGroupInfo deviceGroupInfo) {
        // Reuses the add layout in edit mode: tv_next reads as confirm, and both the name field
        // and the icon adapter start from the group's current values.
        actionType = ACTION_TYPE_EDIT;
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.group_setting));
        binding.tvNext.setText(R.string.str_confirm);
        //编辑名称页面
        binding.llAddGroupLayout.setVisibility(View.VISIBLE);
        binding.llItemLayout.setVisibility(View.GONE);
        binding.llGroupLayout.setVisibility(View.GONE);
        binding.llAddDeviceList.setVisibility(View.GONE);
        binding.clSortDeviceLayout.setVisibility(View.GONE);
        //编辑原名称和icon
        binding.etGroupName.setText(deviceGroupInfo.getGroupName());
        binding.rvGroupIconList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvGroupIconList.setAdapter(new GroupIconListAdapter(deviceGroupInfo.getIconType()));
    }

    //设备组添加设备界面
    private void showAddDeviceLayout(int icon) {
        // Shows the picker for a newly added group. It lists entry 0's devices through getDevice
        // with group id 0, so none start selected, and devices already in other groups are listed
        // as well.
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.add_group));

        //添加设备页面
        binding.llAddDeviceList.setVisibility(View.VISIBLE);
        binding.llAddGroupLayout.setVisibility(View.GONE);
        binding.llItemLayout.setVisibility(View.GONE);
        binding.llGroupLayout.setVisibility(View.GONE);
        binding.clSortDeviceLayout.setVisibility(View.GONE);

        if (mGroupList != null && mGroupList.size() > 0) {
            ArrayList<NearbyDeviceInfo> allNearbyDeviceInfoArrayList = new ArrayList<>();
            allNearbyDeviceInfoArrayList.addAll(getDevice(mGroupList.get(0).getDeviceList(), 0));
            if (groupAddDeviceAdapter == null) {
                binding.rvAddDeviceList.setLayoutManager(new GridLayoutManager(this, 2));
                groupAddDeviceAdapter = new NearbyDeviceAdapter(allNearbyDeviceInfoArrayList, 2, false);
                binding.rvAddDeviceList.setAdapter(groupAddDeviceAdapter);
            } else {
                groupAddDeviceAdapter.setmNearbyDeviceList(allNearbyDeviceInfoArrayList);
            }
            if (allNearbyDeviceInfoArrayList.size() == 0) {
                binding.llAddDeviceListHaveDevice.setVisibility(View.GONE);
                binding.llAddDeviceListNoDevice.setVisibility(View.VISIBLE);
            } else {
                binding.llAddDeviceListHaveDevice.setVisibility(View.VISIBLE);
                binding.llAddDeviceListNoDevice.setVisibility(View.GONE);
            }
        }
    }

    //菜单列表
    private void initRecyclerView() {
        // Tapping row pos stores it in mItemIndex before opening that group's settings, so later
        // edit, save and delete all act on the same entry.
        binding.rvGroupList.setLayoutManager(new LinearLayoutManager(this));
        mGroupListAdapter = new GroupListAdapter(this, mGroupList, new GroupListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(int pos) {
                mItemIndex = pos;
                showItemLayout(pos, mGroupList.get(pos), mGroupList.get(pos).getDeviceList().size());
            }
        });
        binding.rvGroupList.setAdapter(mGroupListAdapter);
    }

    //更新设备排序
    private void updateDeviceSort() {
        // Turns the adapter's current row order, after any dragging, into DeviceSortInfo records
        // under mSortGroupId, each with its 1-based position as sort: rows A, B, C become sorts 1,
        // 2, 3. In mode 0 these are only written locally. Otherwise they are posted as JSON first
        // and written locally only after a reply with result 0 and error_code 0.
        List<DeviceSortInfo> deviceSortInfos = new ArrayList<>();
        List<DeviceInfoWithAlarmMessage> adapterData = sortDeviceListAdapter.getData();
        for (int i = 0; i < adapterData.size(); i++) {
            DeviceInfoWithAlarmMessage deviceInfo = adapterData.get(i);
            DeviceSortInfo deviceSortInfo = new DeviceSortInfo(String.valueOf(deviceInfo.getnDevID()), mSortGroupId, i + 1);
            deviceSortInfos.add(deviceSortInfo);
        }
        if (GlobalDefines.sAPPMode == 0) {
            updateLocalDeviceSort(deviceSortInfos);
            return;
        }

        // Cancelling the loading dialog also cancels the pending sort request.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtils.cancelUpdateSort();
            }
        });
        OkHttpUtils.updateSort(new Gson().toJson(deviceSortInfos), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks arrive off the main thread, so each UI step is posted to
                // mBaseActivityHandler; when that handler is null, nothing is shown at all.
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(() -> {
                    showToast(getString(R.string.save_fail), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseDatas = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // A cancelled call or a missing body falls through to the failure toast below
                    // instead of applying the order.
                    if (responseDatas != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.optInt("result");
                            int error_code = jsonObject.optInt("error_code");
                            if (result == 0 && error_code == 0) {
                                if (mBaseActivityHandler == null) {
                                    return;
                                }
                                mBaseActivityHandler.post(() -> {
                                    updateLocalDeviceSort(deviceSortInfos);
                                    dismissLoadingDialog();
                                });
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An unsuccessful response is closed here; a successful one was consumed by
                    // string(), which closes the body.
                    response.close();
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(() -> {
                    showToast(getString(R.string.save_fail), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                });
            }
        });
    }

    /**
     * Writes each sort through DeviceManager.updateSort and copies it onto the matching in-memory
     * device from getDeviceList, matching on the id parsed back from the DeviceSortInfo string.
     * The in-memory value is set even when a write fails. Only when every write succeeds are the
     * groups reloaded, a success toast shown and back navigation run; in sort-page mode that back
     * navigation finishes the activity.
     */
    private void updateLocalDeviceSort(List<DeviceSortInfo> deviceSortInfos) {
        List<DeviceInfoWithAlarmMessage> deviceInfoList = DeviceManager.getInstance().getDeviceList();
        boolean isUpdateSuccess = true;
        for (DeviceSortInfo deviceSortInfo : deviceSortInfos) {
            if (!DeviceManager.getInstance().updateSort(Integer.parseInt(deviceSortInfo.getDeviceid()), deviceSortInfo.getGroup_id(), deviceSortInfo.getSort())) {
                isUpdateSuccess = false;
            }
            for (DeviceInfoWithAlarmMessage messageInfo : deviceInfoList) {
                if (Integer.parseInt(deviceSortInfo.getDeviceid()) == messageInfo.getnDevID()) {
                    messageInfo.setAllSort(deviceSortInfo.getSort());
                    break;
                }
            }
        }
        if (isUpdateSuccess) {
            initData();
            runOnUiThread(() -> {
                showToast(R.string.save_success);
            });
            onBackPressed();
        }
    }

    //将选中的设备添加到设备组
    private void addDeviceToGroup(int groupId, String deviceIds, boolean isReturn) {
        // Moves the devices in deviceIds, a JSON array string, into groupId. In mode 0 it goes
        // straight to moveDevideToGroup; otherwise it calls the server first and runs
        // moveDevideToGroup only after a 0/0 reply. isReturn true ends with a success toast and
        // back navigation. isReturn false chains one more call that sends the group's unselected
        // devices to group 0 with isReturn true, so the chain is at most two steps long.
        LogUtil.i("xdt_test_20210408", "addDeviceToGroup.groupId = " + groupId + ",deviceIds = " + deviceIds + ",isReturn = " + isReturn);
        // With nothing to move, the server is skipped: the method either finishes now or goes on
        // to the unselected-device step, just as a successful move would.
        if (deviceIds.equals("")) {
            if (isReturn) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.save_success);
                    }
                });
                onBackPressed();
            } else {
                addDeviceToGroup(0, groupItemDeviceAdapter.getDeviceIdListString(false, groupId), true);
            }
            return;
        }
        LogUtil.i("xdt_test_20211019", "addDeviceToGroup.GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (GlobalDefines.sAPPMode == 0) {
            // Tells the home page to reload its groups.
            HomePageActivity.isResetGroup = true;
            moveDevideToGroup(groupId, deviceIds, isReturn);
        } else {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelAddDeviceListToGroups();
                }
            });
            OkHttpUtil.addDeviceListToGroups(groupId, deviceIds, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("xdt_test_20210408", "addDeviceToGroup.onFailure = " + e.toString());
                            showToast(getString(R.string.group_device_modification_failed), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseDatas = "";
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                        LogUtil.i("xdt_test_20210408", "addDeviceToGroup.responseDatas = " + responseDatas);
                        if (responseDatas != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.optInt("result");
                                int error_code = jsonObject.optInt("error_code");
                                if (result == 0 && error_code == 0) {
                                    if (mBaseActivityHandler == null) {
                                        return;
                                    }
                                    // The local move runs on the handler thread, after the loading
                                    // dialog has been closed.
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingDialog();

                                            moveDevideToGroup(groupId, deviceIds, isReturn);
                                        }
                                    });
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        response.close();
                    }
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.group_device_modification_failed), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Parses deviceIds as a JSON array of ints. For each id it updates DeviceManager's stored
     * group and the matching in-memory device, then rebuilds the screen data with initData, once
     * per id. A parse failure skips the remaining ids but still runs the isReturn step. Example:
     * "[12,34]" with groupId -10 moves both devices to group -10.
     */
    private void moveDevideToGroup(int groupId, String deviceIds, boolean isReturn) {
        LogUtil.i("xdt_test_20210408", "moveDevideToGroup.groupId = " + groupId + ",deviceIds = " + deviceIds + ",isReturn = " + isReturn);
        try {
            JSONArray jsonArray = new JSONArray(deviceIds);
            for (int index = 0; index < jsonArray.length(); index++) {
                int deviceId = jsonArray.getInt(index);
                DeviceManager.getInstance().updateGroupId(deviceId, groupId);
                List<DeviceInfoWithAlarmMessage> deviceInfoList = DeviceManager.getInstance().getDeviceList();
                for (int index1 = 0; index1 < deviceInfoList.size(); index1++) {
                    if (deviceId == deviceInfoList.get(index1).getnDevID()) {
                        deviceInfoList.get(index1).setnGroupId(groupId);
                    }
                }
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same ending as the empty-id branch of addDeviceToGroup: either finish, or move the
        // group's unselected devices to group 0.
        if (isReturn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.save_success);
                }
            });
            onBackPressed();
        } else {
            addDeviceToGroup(0, groupItemDeviceAdapter.getDeviceIdListString(false, groupId), true);
        }
    }

    //添加新的设备组
    private void addGroup(String groupName, int groupIcon) {
        // Refuses a name already used by a listed group or by the repeater group, using an exact,
        // case-sensitive match. In mode 0 the id is made up locally; otherwise the server supplies
        // it in group_id. In both cases the new group is appended to mGroupList, stored through
        // GroupInfoManage, appended to HomePageActivity's list and selected through mItemIndex,
        // and then the device picker is shown.
        for (int index = 0; index < mGroupList.size(); index++) {
            if (groupName.equals(mGroupList.get(index).getGroupName())) {
                showToast(getString(R.string.name_already_exists), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (mRepeaterGroupInfo != null && groupName.equals(mRepeaterGroupInfo.getGroupName())) {
            showToast(getString(R.string.name_already_exists), Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.i("xdt_test_20211019", "addGroup.GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (GlobalDefines.sAPPMode == 0) {
            int groupId = 0;
            // The limit counts entry 0 as well: with MAX_GROUP_AMOUNT 50, an add is refused once
            // mGroupList has 51 entries.
            if (mGroupList.size() == MAX_GROUP_AMOUNT + 1) {
                showToast(getString(R.string.max_add_group_amount, MAX_GROUP_AMOUNT), Toast.LENGTH_SHORT);
                return;
            }

            // Local ids count down from the last entry: if that entry's id is -12 the new one gets
            // -13; with only entry 0, or none, the new id is -10.
            if (mGroupList.size() > 1) {
                groupId = mGroupList.get(mGroupList.size() - 1).getGroupId() - 1;
            } else {
                groupId = -10;
            }
            DeviceGroupInfo groupInfo = new DeviceGroupInfo();
            groupInfo.setGroupId(groupId);
            groupInfo.setGroupName(groupName);
            groupInfo.setIconType(groupIcon);
            groupInfo.setUserId(GlobalDefines.sLoginUserId);
            mGroupList.add(groupInfo);
            mItemIndex = mGroupList.size() - 1;
            GroupInfoManage.getInstance(getApplicationContext()).insertDate(groupInfo);
            HomePageActivity.getmDeviceGroupList().add(groupInfo);
            mGroupListAdapter.notifyDataSetChanged();

            HomePageActivity.isResetGroup = true;
            HomePageActivity.isAddGroup = true;

            showAddDeviceLayout(groupIcon);
        } else {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelAddDeviceGroup();
                }

            });
            OkHttpUtil.addDeviceGroup(groupName, groupIcon, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showToast(getString(R.string.str_ucloud_exchange_failed_cause_5), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread, but the status, cancel state and
                    // JSON are checked inside the posted runnable, so every list change happens on
                    // the handler thread.
                    try {
                        String responseDatas = null;
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        final String responseDatas2 = responseDatas;
                        mBaseActivityHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (response.isSuccessful()) {
                                    if (responseDatas2 != null && !call.isCanceled()) {
                                        try {
                                            LogUtil.i("xdt_test_20210408", "addGroup.responseDatas = " + responseDatas2);
                                            JSONObject jsonObject = new JSONObject(responseDatas2);
                                            int result = jsonObject.optInt("result");
                                            int error_code = jsonObject.optInt("error_code");
                                            if (result == 0 && error_code == 0) {

                                                dismissLoadingDialog();

                                                HomePageActivity.isResetGroup = true;
                                                HomePageActivity.isAddGroup = true;

                                                // Clearing the name keeps the field empty if the add
                                                // layout is opened again.
                                                binding.etGroupName.setText("");

                                                DeviceGroupInfo groupInfo = new DeviceGroupInfo();
                                                // The server's group_id becomes the new group's id,
                                                // and mItemIndex then points at it so that the
                                                // picker's confirm fills this group.
                                                groupInfo.setGroupId(jsonObject.optInt("group_id"));
                                                groupInfo.setIconType(groupIcon);
                                                groupInfo.setGroupName(groupName);
                                                groupInfo.setUserId(GlobalDefines.sLoginUserId);
                                                mGroupList.add(groupInfo);
                                                mItemIndex = mGroupList.size() - 1;
                                                GroupInfoManage.getInstance(getApplicationContext()).insertDate(groupInfo);
                                                HomePageActivity.getmDeviceGroupList().add(groupInfo);
                                                mGroupListAdapter.notifyDataSetChanged();

                                                showAddDeviceLayout(groupIcon);
                                                return;
                                            } else if (result == 10025 && error_code == 33002) {
                                                int maxGroup = jsonObject.optInt("max_group");
                                                showToast(getString(R.string.max_add_group_amount, maxGroup), Toast.LENGTH_SHORT);
                                                dismissLoadingDialog();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Reached for an unsuccessful status, a cancelled call, a null
                                // body, JSON that does not parse, or any other result code.
                                showToast(getString(R.string.str_ucloud_exchange_failed_cause_5), Toast.LENGTH_SHORT);
                                dismissLoadingDialog();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mBaseActivityHandler != null) {
                            mBaseActivityHandler.post(() -> {
                                showToast(getString(R.string.str_ucloud_exchange_failed_cause_5), Toast.LENGTH_SHORT);
                                dismissLoadingDialog();
                            });
                        }
                    }
                }
            });
        }
    }

    // 删除设备组
    private void deleteGroup(final int index) {
        // Removes the group at index once the dialog is confirmed. Its devices are first reset to
        // group 0 both in DeviceManager and on the records in the group's list. The group is then
        // deleted through GroupInfoManage and removed from mGroupList and from HomePageActivity's
        // list, and the list layout is shown. The server path does the same, but only after a 0/0
        // reply to deleteDeviceGroup.
        LogUtil.i("xdt_test_20211019", "deleteGroup.GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (GlobalDefines.sAPPMode == 0) {
            for (int deviceIndex = 0; deviceIndex < mGroupList.get(index).getDeviceList().size(); deviceIndex++) {
                DeviceManager.getInstance().updateGroupId(mGroupList.get(index).getDeviceList().get(deviceIndex).getnDevID(), 0);
                mGroupList.get(index).getDeviceList().get(deviceIndex).setnGroupId(0);
            }

            int groupId = mGroupList.get(index).getGroupId();
            GroupInfoManage.getInstance(getApplicationContext()).deleteGroup(String.valueOf(groupId), false);
            mGroupList.remove(index);
            // HomePageActivity's list still holds the repeater group that mGroupList leaves out,
            // so the index moves up by one when that group exists: index 2 here becomes 3 there.
            HomePageActivity.getmDeviceGroupList().remove(mRepeaterGroupInfo != null ? index + 1 : index);
            mGroupListAdapter.notifyDataSetChanged();

            HomePageActivity.isResetGroup = true;
            HomePageActivity.isDeleteGroup = true;

            showGroupLayout();
        } else {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteDeviceGroup();
                }
            });

            OkHttpUtil.deleteDeviceGroup(mGroupList.get(index).getGroupId(), new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            showToast(getString(R.string.str_ucloud_exchange_failed_cause_5), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseDatas = null;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                        if (responseDatas != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.optInt("result");
                                int error_code = jsonObject.optInt("error_code");
                                if (result == 0 && error_code == 0) {
                                    if (mBaseActivityHandler == null) {
                                        return;
                                    }
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingDialog();

                                            HomePageActivity.isResetGroup = true;
                                            HomePageActivity.isDeleteGroup = true;

                                            // index was captured when the dialog was confirmed;
                                            // the same value is used here once the reply arrives.
                                            for (int deviceIndex = 0; deviceIndex < mGroupList.get(index).getDeviceList().size(); deviceIndex++) {
                                                DeviceManager.getInstance().updateGroupId(mGroupList.get(index).getDeviceList().get(deviceIndex).getnDevID(), 0);
                                                mGroupList.get(index).getDeviceList().get(deviceIndex).setnGroupId(0);
                                            }

                                            int groupId = mGroupList.get(index).getGroupId();
                                            GroupInfoManage.getInstance(getApplicationContext()).deleteGroup(String.valueOf(groupId), false);
                                            mGroupList.remove(index);
                                            HomePageActivity.getmDeviceGroupList().remove(mRepeaterGroupInfo != null ? index + 1 : index);
                                            mGroupListAdapter.notifyDataSetChanged();

                                            showGroupLayout();
                                        }
                                    });
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        response.close();
                    }
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.str_ucloud_exchange_failed_cause_5), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Renames a group and changes its icon. An empty name, or a name used by another group id or
     * by the repeater group, is refused; keeping a group's own name is allowed. Mode 0 updates the
     * entry at mItemIndex directly, while the server path updates the entry whose id equals
     * groupId after a 0/0 reply. Both then copy the change into HomePageActivity's list, mark it
     * modified, reload through initData and reopen the settings layout.
     */
    private void modifyGroupNickname(int groupId, int icon, String groupName) {
        LogUtil.i("xdt_test_20210408", "modifyGroupNickname.groupId = " + groupId + ",icon  = " + icon + ",groupName = " + groupName);
        if (groupName.isEmpty()) {
            showToast(getString(R.string.input_groups_name), Toast.LENGTH_SHORT);
            return;
        }

        for (int index = 0; index < mGroupList.size(); index++) {
            if (groupName.equals(mGroupList.get(index).getGroupName()) && groupId != mGroupList.get(index).getGroupId()) {
                showToast(getString(R.string.name_already_exists), Toast.LENGTH_SHORT);
                return;
            }
        }
        if (mRepeaterGroupInfo != null && groupName.equals(mRepeaterGroupInfo.getGroupName())) {
            showToast(getString(R.string.name_already_exists), Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.i("xdt_test_20211019", "modifyGroupNickname.GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (GlobalDefines.sAPPMode == 0) {
            mGroupList.get(mItemIndex).setGroupName(groupName);
            mGroupList.get(mItemIndex).setIconType(icon);
            GroupInfoManage.getInstance(getApplicationContext()).insertDate(mGroupList.get(mItemIndex));
            // Same one-step index shift as in deleteGroup, because the home page list also holds
            // the repeater group.
            HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? mItemIndex + 1 : mItemIndex).setGroupName(groupName);
            HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? mItemIndex + 1 : mItemIndex).setIconType(icon);
            HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? mItemIndex + 1 : mItemIndex).setModify(true);
            mGroupListAdapter.notifyDataSetChanged();

            HomePageActivity.isResetGroup = true;

            // initData replaces the group objects, so showItemLayout reads mGroupList again
            // afterwards instead of reusing an earlier reference.
            initData();
            showItemLayout(mItemIndex, mGroupList.get(mItemIndex), mGroupList.get(mItemIndex).getDeviceList().size());
        } else {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelModifyGroupNickname();
                }
            });

            OkHttpUtil.modifyGroupNickname(groupId, groupName, icon, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("xdt_test_20210408", "modifyGroupNickname.onFailure = " + e.toString());
                            showToast(getString(R.string.group_information_modification_failed), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseDatas = "";
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                        LogUtil.i("xdt_test_20210408", "modifyGroupNickname.responseDatas = " + responseDatas);
                        if (responseDatas != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.optInt("result");
                                int error_code = jsonObject.optInt("error_code");
                                if (result == 0 && error_code == 0) {
                                    if (mBaseActivityHandler == null) {
                                        return;
                                    }
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            dismissLoadingDialog();

                                            // Here the entry is found by groupId; the settings
                                            // layout reopened afterwards still uses mItemIndex.
                                            for (int index = 0; index < mGroupList.size(); index++) {
                                                if (groupId == mGroupList.get(index).getGroupId()) {
                                                    mGroupList.get(index).setGroupName(groupName);
                                                    mGroupList.get(index).setIconType(icon);

                                                    HomePageActivity.isResetGroup = true;

                                                    GroupInfoManage.getInstance(getApplicationContext()).insertDate(mGroupList.get(index));
                                                    HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? index + 1 : index).setGroupName(groupName);
                                                    HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? index + 1 : index).setIconType(icon);
                                                    HomePageActivity.getmDeviceGroupList().get(mRepeaterGroupInfo != null ? index + 1 : index).setModify(true);

                                                    initData();
                                                    showItemLayout(mItemIndex, mGroupList.get(mItemIndex), mGroupList.get(mItemIndex).getDeviceList().size());
                                                    mGroupListAdapter.notifyDataSetChanged();

                                                    break;
                                                }
                                            }
                                        }
                                    });
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        response.close();
                    }
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.group_information_modification_failed), Toast.LENGTH_SHORT);
                            dismissLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks for confirmation first; only onConfirm deletes, using the index captured when the
     * dialog was opened.
     */
    private void showCommonDialog(int index) {
        showSampleBottomDialog(getString(R.string.remove_the_group), getString(R.string.remove_the_group_tips), new SampleBottomBespreadDialog.Listener() {
            @Override
            public void onConfirm() {
                dismissSampleBottomDialog();
                deleteGroup(index);
            }

            @Override
            public void onCancel() {
                dismissSampleBottomDialog();
            }
        });
    }

    /**
     * Reuses a single dialog instance: any visible one is dismissed, then its title, tips and
     * listener are replaced before it is shown.
     */
    private void showSampleBottomDialog(String title, String tips, SampleBottomBespreadDialog.Listener listener) {
        LogUtil.d(TAG, "showCommonBottomDialog: title=" + title + ", tips=" + tips);
        dismissSampleBottomDialog();
        if (null == mSampleBottomDialog) {
            mSampleBottomDialog = new SampleBottomBespreadDialog(this);
        }
        mSampleBottomDialog.setTitle(title);
        mSampleBottomDialog.setTips(tips);
        mSampleBottomDialog.setListener(listener);
        mSampleBottomDialog.show();
    }

    private void dismissSampleBottomDialog() {
        if (mSampleBottomDialog != null && mSampleBottomDialog.isShowing()) {
            mSampleBottomDialog.dismiss();
        }
    }

    /**
     * 对edittext的输入进行过滤设置，例如：中文符号/特殊符号等
     */
    public void setFilters(EditText editText) {
        // Installs two filters. The first returns "" to reject the whole inserted chunk if any
        // character in it falls outside the allowed set: printable ASCII from space to tilde,
        // underscore, CJK ideographs U+4E00 to U+9FA5, and the full-width punctuation listed. It
        // returns null to keep the chunk otherwise. The second filter caps the length at 20.
        // Pasting "ab☺" therefore inserts nothing, not "ab".
        InputFilter[] commentInputFilter = new InputFilter[2];
        commentInputFilter[0] = new InputFilter() {
            Pattern pattern = Pattern.compile("[^：？、“”‘’！（）《》【】；￥。 -~\\u4E00-\\u9FA5_" + "]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                }
                return "";
            }
        };
        commentInputFilter[1] = new InputFilter.LengthFilter(20);
        editText.setFilters(commentInputFilter);
    }

    /**
     * Always clears the name field and reloads the data first. In sort-page mode it finishes with
     * RESULT_CANCELED. Otherwise it steps back one level: from settings, picker or sort to the
     * list; from the name layout to the list when adding, or to the group's settings when editing;
     * from the list it finishes. Save paths call it after success to leave the current layout.
     */
    @Override
    public void onBackPressed() {
        binding.etGroupName.setText("");
        initData();
        if (DEVICE_SORT_PAGE) {
            binding.btSortConfirm.setEnabled(false);
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
            return;
        }
        // Confirm is disabled again, so a later visit to the sort page needs a new drag before it
        // can be pressed.
        if (binding.llItemLayout.getVisibility() == View.VISIBLE || binding.llAddDeviceList.getVisibility() == View.VISIBLE || binding.clSortDeviceLayout.getVisibility() == View.VISIBLE) {
            binding.btSortConfirm.setEnabled(false);
            showGroupLayout();
        } else if (binding.llAddGroupLayout.getVisibility() == View.VISIBLE) {
            if (actionType == ACTION_TYPE_ADD) {
                showGroupLayout();
            } else {
                showItemLayout(mItemIndex, mGroupList.get(mItemIndex), mGroupList.get(mItemIndex).getDeviceList().size());
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
