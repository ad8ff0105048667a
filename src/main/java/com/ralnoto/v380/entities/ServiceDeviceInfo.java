/*
 * Holds one device entry as plain mutable fields, each with a getter and setter that store and
 * return the value unchanged. No method derives, checks or defaults anything, so an int never set
 * reads 0 and a String never set reads null. Callers merging an entry into the local list must
 * treat those values as absent themselves.
 */
package com.ralnoto.v380.entities;

/**
 * One device of the account's device-list reply (own or shared), as the home screen merges it into
 * the local device list.
 */
public class ServiceDeviceInfo {
    /**
     * saveType has no constants in this class; its meaning rests on whoever sets it.
     */
    private int saveType;
    /**
     * did is an int here, while SearchDeviceInfo.getDeviceStrId gives device IDs as text, so
     * matching the two needs a conversion.
     */
    private int did;
    private String account;
    /**
     * Kept as the plain string given to setPwd; nothing here encodes or masks it.
     */
    private String pwd;
    private int serviceId;
    private int groupId;
    private int modelId;
    private int tlv;
    private int platformType;
    private String model;
    private String pKey;
    /**
     * permission is an int without defined values here, and 0 can't be told apart from a reply
     * that lacked it.
     */
    private int permission;
    private String nickname;
    private int allSort;
    private String mqsl;
    private int pver;
    /**
     * from_user_id, shareId and formUser are independent fields; nothing here keeps them
     * consistent with one another.
     */
    private int from_user_id;
    private String rk;
    private String subDispatch;
    private int p2pIdx;
    private String factoryId;
    private int imSwitch;
    private int cloudReplayEntrance;
    private int shareId;
    private String formUser;
    /**
     * Like every int field, subProductId reads 0 until set.
     */
    private int subProductId;

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getTlv() {
        return tlv;
    }

    public void setTlv(int tlv) {
        this.tlv = tlv;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAllSort() {
        return allSort;
    }

    public void setAllSort(int allSort) {
        this.allSort = allSort;
    }

    public String getMqsl() {
        return mqsl;
    }

    public void setMqsl(String mqsl) {
        this.mqsl = mqsl;
    }

    public int getPver() {
        return pver;
    }

    public void setPver(int pver) {
        this.pver = pver;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getRk() {
        return rk;
    }

    public void setRk(String rk) {
        this.rk = rk;
    }

    public String getSubDispatch() {
        return subDispatch;
    }

    public void setSubDispatch(String subDispatch) {
        this.subDispatch = subDispatch;
    }

    public int getP2pIdx() {
        return p2pIdx;
    }

    public void setP2pIdx(int p2pIdx) {
        this.p2pIdx = p2pIdx;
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

    public int getCloudReplayEntrance() {
        return cloudReplayEntrance;
    }

    public void setCloudReplayEntrance(int cloudReplayEntrance) {
        this.cloudReplayEntrance = cloudReplayEntrance;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getFormUser() {
        return formUser;
    }

    public void setFormUser(String formUser) {
        this.formUser = formUser;
    }

    public int getSubProductId() {
        return subProductId;
    }

    public void setSubProductId(int subProductId) {
        this.subProductId = subProductId;
    }
}
