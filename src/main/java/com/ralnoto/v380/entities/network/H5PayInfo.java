/*
 * Collects the parameters for one pay-page request as plain fields with a getter and setter each.
 * Setters store values unchanged and nothing is validated, so the caller must supply a valid type.
 * Unset booleans read false, unset ints 0 and unset strings null.
 */
package com.ralnoto.v380.entities.network;

/**
 * What OkHttpUtil.getH5PayLink asks for: the kind of pay page (type: "service", "new-disk",
 * "disk-vip", "summary" …), the plan or renewal it is for, the device and how the page should look.
 */
public class H5PayInfo {
    private String type;
    /**
     * renew and renewID are set separately; nothing here requires a renewID when renew is true.
     */
    private boolean renew;
    private int renewID;
    /**
     * proudctID keeps this spelling in both accessors, getProudctID and setProudctID.
     */
    private int proudctID;
    private int fromApp;
    private String language;
    private String prefers;
    private int did;
    private int iapVer;
    /**
     * isShareDevice is an int rather than a boolean, unlike renew and newCloudStorage.
     */
    private int isShareDevice;
    /**
     * jumpLevel has no defined values here and starts at 0.
     */
    private int jumpLevel;
    private boolean newCloudStorage;
    private String nickName;
    /**
     * reportToken is stored as given; this class neither creates nor checks it.
     */
    private String reportToken;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRenew() {
        return renew;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public int getRenewID() {
        return renewID;
    }

    public void setRenewID(int renewID) {
        this.renewID = renewID;
    }

    public int getProudctID() {
        return proudctID;
    }

    public void setProudctID(int proudctID) {
        this.proudctID = proudctID;
    }

    public int getFromApp() {
        return fromApp;
    }

    public void setFromApp(int fromApp) {
        this.fromApp = fromApp;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPrefers() {
        return prefers;
    }

    public void setPrefers(String prefers) {
        this.prefers = prefers;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getIapVer() {
        return iapVer;
    }

    public void setIapVer(int iapVer) {
        this.iapVer = iapVer;
    }

    public int getIsShareDevice() {
        return isShareDevice;
    }

    public void setIsShareDevice(int isShareDevice) {
        this.isShareDevice = isShareDevice;
    }

    public int getJumpLevel() {
        return jumpLevel;
    }

    public void setJumpLevel(int jumpLevel) {
        this.jumpLevel = jumpLevel;
    }

    public boolean isNewCloudStorage() {
        return newCloudStorage;
    }

    public void setNewCloudStorage(boolean newCloudStorage) {
        this.newCloudStorage = newCloudStorage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReportToken() {
        return reportToken;
    }

    public void setReportToken(String reportToken) {
        this.reportToken = reportToken;
    }
}
