/*
 * Describes one device as a large mutable record: identity, address and log-in account, state
 * flags, counts and times, and an IoTDevAbility object, each behind its own getter and setter.
 * Constructors of growing length all delegate to the ten-argument one, then fill extra fields.
 * Android parcels carry it as its runtime class name followed by a Gson JSON dump, which CREATOR
 * reads back in the same order, so subclasses such as DeviceAsSearch come back as their own class.
 * copyDeviceInfoWithoutImage gives a shallow copy with the face image dropped.
 */
package com.ralnoto.sdk.objects;

import android.graphics.Bitmap;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A device in the user's list: its id, address, log-in account, kind, platform, state and abilities.
 */
public class DeviceInfo implements Cloneable, Parcelable {
    /**
     * Each non-transient field is written by writeToParcel under its own name as a JSON key, so
     * adding, renaming or retyping a field changes the JSON that parcels carry.
     */
    private int allSort;
    private int cloudReplayEntrance;
    private int configNetWayList;
    /**
     * Copies made by copyDeviceInfoWithoutImage share this one IoTDevAbility object with the
     * original, so changing it through either shows in both.
     */
    private IoTDevAbility devAbility;
    private int deviceMQStatus;
    private int deviceModel;
    private int deviceTypeSync;
    /**
     * transient keeps Gson from writing it, so a DeviceInfo read back from a parcel always has a
     * null face image.
     */
    private transient Bitmap faceImage;
    private String fromUsername;
    private int from_user_id;
    private int ignoreOtaVersion;
    private int isAlarmOn;
    private int isSynchronized;
    private int listLowPowerDeviceState;
    private int lowPowerDeviceChargingTime;
    private int lowPowerElectricity;
    private String model;
    private String mqsl;
    private int p2pIdx;
    /**
     * Holds only the low 32 bits of what setPermission receives.
     */
    private int permission;
    private int platformType;
    private int productID;
    private int pver;
    private String RK;
    private int realDeviceModel;
    private int shareId;
    private String strIP;
    private String strMac;
    private String strName;
    /**
     * Written into the parcel JSON along with the other strings, though toString leaves it out.
     */
    private String strPassword;
    private String strUsername;
    private String subDispatch;
    private int subProductId;
    private long lLastMsgFreshTime;
    private long lLastMsgGetTime;
    private long lOnLineStatChaneTime;
    /**
     * nDevID and the other n-, l- and b-prefixed names give accessors such as getnDevID and
     * isbIsMRMode, so callers must use that spelling.
     */
    private int nDevID;
    private int nGroupId;
    private int nID;
    private int nNewMsgCount;
    private int nOnLineStat;
    private int nPort;
    private int nSaveType;
    private String pKey;
    private boolean canUpdateDevice;
    private boolean haveAlarmMessage;
    private boolean lanPassMode;
    private boolean mandatoryUpdate;
    private boolean panoBulb;
    private boolean updateDevAbility;
    private boolean bIsMRMode;
    private String factoryId;
    private int imSwitch;
    private int tlvType;
    private String strDomain;

    /**
     * Gson in CREATOR can build an instance through this constructor, and fields missing from the
     * JSON then keep 0, false or null.
     */
    public DeviceInfo() {
    }

    /**
     * Passes an empty string for the MAC, so strMac ends up "" rather than null.
     */
    public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername, String strPassword,
            String strDomain, int nSaveType) {
        this(nID, nDevID, strName, strIP, nPort, strUsername, strPassword, "", strDomain, nSaveType);
    }

    /**
     * Every other argument-taking constructor lands here. This one sets only these ten fields, and
     * the rest keep their defaults unless the calling constructor sets them afterwards.
     */
    public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername, String strPassword,
            String strMac, String strDomain, int nSaveType) {
        this.nID = nID;
        this.nDevID = nDevID;
        this.strName = strName;
        this.strIP = strIP;
        this.nPort = nPort;
        this.strUsername = strUsername;
        this.strPassword = strPassword;
        this.strMac = strMac;
        this.strDomain = strDomain;
        this.nSaveType = nSaveType;
    }

    /**
     * The group id is assigned after delegation because the ten-argument constructor has no slot
     * for it.
     */
    public DeviceInfo(int nID, int nGroupId, int nDevID, String strName, String strIP, int nPort, String strUsername,
            String strPassword, String strMac, String strDomain, int nSaveType) {
        this(nID, nDevID, strName, strIP, nPort, strUsername, strPassword, strMac, strDomain, nSaveType);
        this.nGroupId = nGroupId;
    }

    public DeviceInfo(int nID, int nDevID, String strName, String strIP, int nPort, String strUsername, String strPassword,
            String strDomain, int isAlarmOn, int nSaveType, long lLastMsgFreshTime, long lLastMsgGetTime, int nNewMsgCount,
            int nOnLineStat, long lOnLineStatChaneTime, Bitmap faceImage, int productID, int nGroupId, int deviceModel) {
        // Delegates with an empty MAC, then sets the message, online-state, image, product, group
        // and model values. This constructor and setFaceImage are the only places the face image
        // gets set.
        this(nID, nDevID, strName, strIP, nPort, strUsername, strPassword, "", strDomain, nSaveType);
        this.isAlarmOn = isAlarmOn;
        this.lLastMsgFreshTime = lLastMsgFreshTime;
        this.lLastMsgGetTime = lLastMsgGetTime;
        this.nNewMsgCount = nNewMsgCount;
        this.nOnLineStat = nOnLineStat;
        this.lOnLineStatChaneTime = lOnLineStatChaneTime;
        this.faceImage = faceImage;
        this.productID = productID;
        this.nGroupId = nGroupId;
        this.deviceModel = deviceModel;
    }

    public int getAllSort() {
        return allSort;
    }

    public void setAllSort(int allSort) {
        this.allSort = allSort;
    }

    public int getCloudReplayEntrance() {
        return cloudReplayEntrance;
    }

    public void setCloudReplayEntrance(int cloudReplayEntrance) {
        this.cloudReplayEntrance = cloudReplayEntrance;
    }

    public int getConfigNetWayList() {
        return configNetWayList;
    }

    public void setConfigNetWayList(int configNetWayList) {
        this.configNetWayList = configNetWayList;
    }

    /**
     * Returns the shared object itself, so changes made through it affect this DeviceInfo and any
     * copy made from it.
     */
    public IoTDevAbility getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(IoTDevAbility devAbility) {
        this.devAbility = devAbility;
    }

    public int getDeviceMQStatus() {
        return deviceMQStatus;
    }

    public void setDeviceMQStatus(int deviceMQStatus) {
        this.deviceMQStatus = deviceMQStatus;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceTypeSync() {
        return deviceTypeSync;
    }

    public void setDeviceTypeSync(int deviceTypeSync) {
        this.deviceTypeSync = deviceTypeSync;
    }

    public Bitmap getFaceImage() {
        return faceImage;
    }

    /**
     * The image lives only in memory, because neither parcels nor Gson JSON carry it.
     */
    public void setFaceImage(Bitmap faceImage) {
        this.faceImage = faceImage;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public int getIgnoreOtaVersion() {
        return ignoreOtaVersion;
    }

    public void setIgnoreOtaVersion(int ignoreOtaVersion) {
        this.ignoreOtaVersion = ignoreOtaVersion;
    }

    public int getIsAlarmOn() {
        return isAlarmOn;
    }

    public void setIsAlarmOn(int isAlarmOn) {
        this.isAlarmOn = isAlarmOn;
    }

    public int getIsSynchronized() {
        return isSynchronized;
    }

    public void setIsSynchronized(int isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public int getListLowPowerDeviceState() {
        return listLowPowerDeviceState;
    }

    public void setListLowPowerDeviceState(int listLowPowerDeviceState) {
        this.listLowPowerDeviceState = listLowPowerDeviceState;
    }

    public int getLowPowerDeviceChargingTime() {
        return lowPowerDeviceChargingTime;
    }

    public void setLowPowerDeviceChargingTime(int lowPowerDeviceChargingTime) {
        this.lowPowerDeviceChargingTime = lowPowerDeviceChargingTime;
    }

    public int getLowPowerElectricity() {
        return lowPowerElectricity;
    }

    public void setLowPowerElectricity(int lowPowerElectricity) {
        this.lowPowerElectricity = lowPowerElectricity;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMqsl() {
        return mqsl;
    }

    public void setMqsl(String mqsl) {
        this.mqsl = mqsl;
    }

    public int getP2pIdx() {
        return p2pIdx;
    }

    public void setP2pIdx(int p2pIdx) {
        this.p2pIdx = p2pIdx;
    }

    public int getPermission() {
        return permission;
    }

    /** The permission bits (32 of them; a long with all 32 set means every permission). */
    public void setPermission(long permission) {
        // The cast keeps the low 32 bits: 0xFFFFFFFFL becomes -1 and 0x100000001L becomes 1, so
        // getPermission may return a negative int.
        this.permission = (int) permission;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getPver() {
        return pver;
    }

    public void setPver(int pver) {
        this.pver = pver;
    }

    public String getRK() {
        return RK;
    }

    public void setRK(String RK) {
        this.RK = RK;
    }

    public int getRealDeviceModel() {
        return realDeviceModel;
    }

    public void setRealDeviceModel(int realDeviceModel) {
        this.realDeviceModel = realDeviceModel;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getStrIP() {
        return strIP;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public String getStrMac() {
        return strMac;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrUsername() {
        return strUsername;
    }

    public void setStrUsername(String strUsername) {
        this.strUsername = strUsername;
    }

    public String getSubDispatch() {
        return subDispatch;
    }

    public void setSubDispatch(String subDispatch) {
        this.subDispatch = subDispatch;
    }

    public int getSubProductId() {
        return subProductId;
    }

    public void setSubProductId(int subProductId) {
        this.subProductId = subProductId;
    }

    public long getlLastMsgFreshTime() {
        return lLastMsgFreshTime;
    }

    public void setlLastMsgFreshTime(long lLastMsgFreshTime) {
        this.lLastMsgFreshTime = lLastMsgFreshTime;
    }

    public long getlLastMsgGetTime() {
        return lLastMsgGetTime;
    }

    public void setlLastMsgGetTime(long lLastMsgGetTime) {
        this.lLastMsgGetTime = lLastMsgGetTime;
    }

    public long getlOnLineStatChaneTime() {
        return lOnLineStatChaneTime;
    }

    public void setlOnLineStatChaneTime(long lOnLineStatChaneTime) {
        this.lOnLineStatChaneTime = lOnLineStatChaneTime;
    }

    public int getnDevID() {
        return nDevID;
    }

    public void setnDevID(int nDevID) {
        this.nDevID = nDevID;
    }

    public int getnGroupId() {
        return nGroupId;
    }

    public void setnGroupId(int nGroupId) {
        this.nGroupId = nGroupId;
    }

    public int getnID() {
        return nID;
    }

    public void setnID(int nID) {
        this.nID = nID;
    }

    public int getnNewMsgCount() {
        return nNewMsgCount;
    }

    public void setnNewMsgCount(int nNewMsgCount) {
        this.nNewMsgCount = nNewMsgCount;
    }

    public int getnOnLineStat() {
        return nOnLineStat;
    }

    public void setnOnLineStat(int nOnLineStat) {
        this.nOnLineStat = nOnLineStat;
    }

    public int getnPort() {
        return nPort;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }

    public int getnSaveType() {
        return nSaveType;
    }

    public void setnSaveType(int nSaveType) {
        this.nSaveType = nSaveType;
    }

    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public boolean isCanUpdateDevice() {
        return canUpdateDevice;
    }

    public void setCanUpdateDevice(boolean canUpdateDevice) {
        this.canUpdateDevice = canUpdateDevice;
    }

    public boolean isHaveAlarmMessage() {
        return haveAlarmMessage;
    }

    public void setHaveAlarmMessage(boolean haveAlarmMessage) {
        this.haveAlarmMessage = haveAlarmMessage;
    }

    public boolean isLanPassMode() {
        return lanPassMode;
    }

    public void setLanPassMode(boolean lanPassMode) {
        this.lanPassMode = lanPassMode;
    }

    public boolean isMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(boolean mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public boolean isPanoBulb() {
        return panoBulb;
    }

    public void setPanoBulb(boolean panoBulb) {
        this.panoBulb = panoBulb;
    }

    public boolean isUpdateDevAbility() {
        return updateDevAbility;
    }

    public void setUpdateDevAbility(boolean updateDevAbility) {
        this.updateDevAbility = updateDevAbility;
    }

    public boolean isbIsMRMode() {
        return bIsMRMode;
    }

    public void setbIsMRMode(boolean bIsMRMode) {
        this.bIsMRMode = bIsMRMode;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public int getImSwitch() {
        return imSwitch;
    }

    public void setImSwitch(int imSwitch) {
        this.imSwitch = imSwitch;
    }

    public int getTlvType() {
        return tlvType;
    }

    public void setTlvType(int tlvType) {
        this.tlvType = tlvType;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    /**
     * Reads the same isSynchronized field as getIsSynchronized. The two getter and setter pairs
     * are interchangeable, and a write through either shows in both.
     */
    public int getisSynchronized() {
        return isSynchronized;
    }

    public void setisSynchronized(int isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    /** A copy that shares everything but the face image, which it leaves out. */
    public DeviceInfo copyDeviceInfoWithoutImage() {
        // Object.clone makes a shallow field-by-field copy of the runtime class, so a
        // DeviceAsSearch stays a DeviceAsSearch, and strings and devAbility are shared rather than
        // duplicated.
        try {
            DeviceInfo copy = (DeviceInfo) super.clone();
            // Only the copy's reference is cleared, and the original keeps its bitmap.
            copy.faceImage = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // DeviceInfo implements Cloneable, so every subclass does too and super.clone does not
            // throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Shows only device id, name, address, port, platform, save type and online state, so
        // account names, the password and other fields stay out of log lines.
        return "DeviceInfo{nDevID=" + nDevID + ", strName=" + strName + ", strIP=" + strIP + ", nPort=" + nPort
                + ", platformType=" + platformType + ", nSaveType=" + nSaveType + ", nOnLineStat=" + nOnLineStat + "}";
    }


    /** Parcelled as its class name and JSON (the face image stays behind). */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            // Must read in the order writeToParcel writes: first the class name, then the JSON.
            String className = in.readString();
            try {
                // Passing false loads the class without running its static initialisers.
                // asSubclass throws ClassCastException if the name is not DeviceInfo or a subclass
                // of it, and that exception passes out unwrapped.
                Class<? extends DeviceInfo> type = Class.forName(className, false, DeviceInfo.class.getClassLoader())
                        .asSubclass(DeviceInfo.class);
                // Gson builds the named class from the JSON, so subclass fields come back too,
                // while the face image, never written, stays null.
                return new Gson().fromJson(in.readString(), type);
            } catch (ClassNotFoundException e) {
                // An unknown class name surfaces as BadParcelableException, the exception Android
                // uses for unreadable parcels.
                throw new BadParcelableException(e);
            }
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Android fills this array from the parcel, and its slots start null.
            return new DeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing getClass().getName() rather than a fixed name lets CREATOR rebuild the subclass.
        dest.writeString(getClass().getName());
        // toJson(this) serialises by runtime class, so a subclass's own fields go into the JSON as
        // well. Null fields are left out under Gson's defaults and come back null.
        dest.writeString(new Gson().toJson(this));
    }
}
