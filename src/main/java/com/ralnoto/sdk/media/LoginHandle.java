/*
 * Carries what a device log-in produced: the media-library handle and result code, the account and
 * addresses used, the device's model, protocol and abilities, and a session id and key.
 * LoginHelper.login fills it, and the cloud and download helpers check nResult against 256 before
 * passing lHandle to the media library. The whole object crosses Android parcels as one Gson JSON
 * string. It is a mutable bean with no checks, so any field can be set on its own.
 */
package com.ralnoto.sdk.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A device log-in result: the connection handles, the device's abilities and session keys.
 */
public class LoginHandle implements Parcelable {
    private int camType;
    private int channelHandle;
    /**
     * Set to 1 on every successful log-in.
     */
    private int channelNum;
    private String channelToken;
    private int deviceType;
    private int lightStatus;
    private String loginIP;
    private String model;
    private int netType;
    private int newDeviceType;
    private int panoRad;
    private int panoX;
    private int panoY;
    /**
     * Permission bits copied from the device info at log-in; a value such as 0x05 given to
     * IoTDevPermission reports live view and talk.
     */
    private long permission;
    private int platformType;
    private int privateMode;
    /**
     * First copied from the device info, then replaced by the protocol version the library reports
     * when the log-in succeeds.
     */
    private int pver;
    private int realRet;
    private int sid;
    private String strDomain;
    private String strIP;
    /**
     * LoginHelper.login stores the same address here as in strIP.
     */
    private String strLanIP;
    private String strMRServer;
    /**
     * The password as the device info gave it; it is part of the JSON that writeToParcel produces.
     */
    private String strPassword;
    private String strUsername;
    private int touchAlarm;
    private int userId;
    /**
     * Device setting version read from the library after a successful log-in.
     */
    private int version;
    private int videoSplicing;
    /**
     * Media-library log-in handle, set only when nResult is 256 and otherwise left at 0; download
     * and cloud calls hand this value to the library.
     */
    private long lHandle;
    /**
     * LoginHelper.login sets this to the same value as lHandle.
     */
    private long lTokenSession;
    private int nDeviceID;
    private int nMRPort;
    private int nPort;
    /**
     * 256 means logged in and -257 means there was no device info; any other value is the
     * library's code. The shown callers refuse every handle whose value is not 256.
     */
    private int nResult;
    /**
     * Session key bytes; Gson writes a byte array as a JSON array of numbers, so {1, 2} becomes
     * [1,2] in the parcel.
     */
    private byte[] sKey;
    /**
     * Becomes true only through a successful log-in.
     */
    private boolean getStatusSuccess;
    private boolean lanPassMode;
    private boolean MRMode;
    private boolean setMRServer;
    /**
     * The audio, talk and PTZ flags are all set true on a successful log-in, whatever the device
     * is.
     */
    private boolean bAudio;
    /**
     * True when the device info's on-line state was 101 at log-in.
     */
    private boolean bInLan;
    private boolean bPTZ;
    private boolean bSpeak;

    public int getCamType() {
        return camType;
    }

    public void setCamType(int camType) {
        this.camType = camType;
    }

    public int getChannelHandle() {
        return channelHandle;
    }

    public void setChannelHandle(int channelHandle) {
        this.channelHandle = channelHandle;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getNewDeviceType() {
        return newDeviceType;
    }

    public void setNewDeviceType(int newDeviceType) {
        this.newDeviceType = newDeviceType;
    }

    public int getPanoRad() {
        return panoRad;
    }

    public void setPanoRad(int panoRad) {
        this.panoRad = panoRad;
    }

    public int getPanoX() {
        return panoX;
    }

    public void setPanoX(int panoX) {
        this.panoX = panoX;
    }

    public int getPanoY() {
        return panoY;
    }

    public void setPanoY(int panoY) {
        this.panoY = panoY;
    }

    public long getPermission() {
        return permission;
    }

    public void setPermission(long permission) {
        this.permission = permission;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(int privateMode) {
        this.privateMode = privateMode;
    }

    public int getPver() {
        return pver;
    }

    public void setPver(int pver) {
        this.pver = pver;
    }

    public int getRealRet() {
        return realRet;
    }

    public void setRealRet(int realRet) {
        this.realRet = realRet;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    public String getStrIP() {
        return strIP;
    }

    public void setStrIP(String strIP) {
        this.strIP = strIP;
    }

    public String getStrLanIP() {
        return strLanIP;
    }

    public void setStrLanIP(String strLanIP) {
        this.strLanIP = strLanIP;
    }

    public String getStrMRServer() {
        return strMRServer;
    }

    public void setStrMRServer(String strMRServer) {
        this.strMRServer = strMRServer;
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

    public int getTouchAlarm() {
        return touchAlarm;
    }

    public void setTouchAlarm(int touchAlarm) {
        this.touchAlarm = touchAlarm;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVideoSplicing() {
        return videoSplicing;
    }

    public void setVideoSplicing(int videoSplicing) {
        this.videoSplicing = videoSplicing;
    }

    /**
     * A failed log-in leaves this at 0, so read it only after nResult has been checked.
     */
    public long getlHandle() {
        return lHandle;
    }

    public void setlHandle(long lHandle) {
        this.lHandle = lHandle;
    }

    public long getlTokenSession() {
        return lTokenSession;
    }

    public void setlTokenSession(long lTokenSession) {
        this.lTokenSession = lTokenSession;
    }

    public int getnDeviceID() {
        return nDeviceID;
    }

    public void setnDeviceID(int nDeviceID) {
        this.nDeviceID = nDeviceID;
    }

    public int getnMRPort() {
        return nMRPort;
    }

    public void setnMRPort(int nMRPort) {
        this.nMRPort = nMRPort;
    }

    public int getnPort() {
        return nPort;
    }

    public void setnPort(int nPort) {
        this.nPort = nPort;
    }

    public int getnResult() {
        return nResult;
    }

    /**
     * CloudServiceHelper sets only this field to 256 on a new handle, which then passes the 256
     * checks even though lHandle is still 0.
     */
    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    /**
     * Returns the held array itself, so changes a caller makes show up in the handle.
     */
    public byte[] getsKey() {
        return sKey;
    }

    /**
     * Keeps the caller's array reference; no copy is made.
     */
    public void setsKey(byte[] sKey) {
        this.sKey = sKey;
    }

    public boolean isGetStatusSuccess() {
        return getStatusSuccess;
    }

    public void setGetStatusSuccess(boolean getStatusSuccess) {
        this.getStatusSuccess = getStatusSuccess;
    }

    public boolean isLanPassMode() {
        return lanPassMode;
    }

    public void setLanPassMode(boolean lanPassMode) {
        this.lanPassMode = lanPassMode;
    }

    public boolean isMRMode() {
        return MRMode;
    }

    public void setMRMode(boolean MRMode) {
        this.MRMode = MRMode;
    }

    public boolean isSetMRServer() {
        return setMRServer;
    }

    public void setSetMRServer(boolean setMRServer) {
        this.setMRServer = setMRServer;
    }

    public boolean isbAudio() {
        return bAudio;
    }

    public void setbAudio(boolean bAudio) {
        this.bAudio = bAudio;
    }

    public boolean isbInLan() {
        return bInLan;
    }

    public void setbInLan(boolean bInLan) {
        this.bInLan = bInLan;
    }

    public boolean isbPTZ() {
        return bPTZ;
    }

    public void setbPTZ(boolean bPTZ) {
        this.bPTZ = bPTZ;
    }

    public boolean isbSpeak() {
        return bSpeak;
    }

    public void setbSpeak(boolean bSpeak) {
        this.bSpeak = bSpeak;
    }

    /** Parcelled as its JSON. */
    public static final Creator<LoginHandle> CREATOR = new Creator<LoginHandle>() {
        // Reads back the single string that writeToParcel wrote, and Gson rebuilds the object
        // through its default constructor; fields missing from the JSON, such as null strings Gson
        // skipped, keep their defaults.
        @Override
        public LoginHandle createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), LoginHandle.class);
        }

        @Override
        public LoginHandle[] newArray(int size) {
            // An array of nulls for the parcel framework to fill.
            return new LoginHandle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes the instance fields, including private ones, but skips static ones such as
        // CREATOR and, by default, null ones; this string is the parcel's only entry.
        dest.writeString(new Gson().toJson(this));
    }
}
