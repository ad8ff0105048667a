package com.ralnoto.v380.entities;

import java.util.ArrayList;

/**
 * A device group of the home screen: the server's groups, plus the fixed "all", share and
 * repeater-station groups that the app adds itself. deviceList is filled only where a screen
 * gathers a group's devices (group management).
 */
public class DeviceGroupInfo {
    /** All devices; also the tab index of the first group tab. */
    public static final int GROUP_ID_DEFAULT = 0;
    /** Devices shared to this account. */
    public static final int GROUP_ID_SHARE = -2;
    /** Repeater stations. */
    public static final int GROUP_ID_REPEATER_STATION = -3;

    private int groupId;
    private String groupName = "";
    private int userId;
    private int iconType;
    private boolean select;
    private boolean modify;
    private final ArrayList<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public ArrayList<DeviceInfoWithAlarmMessage> getDeviceList() {
        return deviceList;
    }
}
