/*
 * Collects what belongs to one connection URL: the URL, a list of device id strings, and a map
 * from cid to DeviceMqInfo (pver, randKey, masterId). Lookups by cid fall back to -1, 0 or "" when
 * no entry exists. The add methods merge into the existing list or map instead of replacing it.
 * Getters hand out the live collections, so callers that modify them change this object.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MqttUrlInfo {

    /**
     * Not final, so any code can reassign it; getDeviceMasterId also returns 0 for an unknown cid,
     * which equals this default value.
     */
    public static int ACCOUNT_IS_MASTER = 0;

    private List<String> deviceIdList = new ArrayList<String>();
    private String url;
    private Map<Integer,DeviceMqInfo> deviceMqInfoMap = new HashMap<>();

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the given list itself, so later add calls append to that same list.
     */
    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addAllDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList.addAll(deviceIdList);
    }

    /**
     * Builds the id by prefixing "CID", so scid 42 becomes "CID42".
     */
    public void addDeviceIdList(int scid) {
        this.deviceIdList.add("CID"+scid);
    }

    @Override
    public String toString() {
        return "MqttUrlInfo{" +
                "deviceIdList=" + deviceIdList +
                ", url='" + url + '\'' +
                ", deviceMqInfoMap=" + deviceMqInfoMap +
                '}';
    }

    public static class DeviceMqInfo{
        public int masterId;
        public int pver;
        public String randKey;

        /**
         * Parameters come in the order pver, randKey, masterId, unlike the cid, pver, randKey,
         * masterId order of setDeviceMqInfoMap.
         */
        public DeviceMqInfo(int Pver,String RandKey,int MasterId) {
            this.pver = Pver;
            this.randKey = RandKey;
            this.masterId = MasterId;
        }

        public int getMasterId() {
            return masterId;
        }

        public int getPver() {
            return pver;
        }

        public String getRandKey() {
            return randKey;
        }

        public void setMasterId(int masterId) {
            this.masterId = masterId;
        }

        public void setPver(int pver) {
            this.pver = pver;
        }

        public void setRandKey(String randKey) {
            this.randKey = randKey;
        }

        @Override
        public String toString() {
            return "DeviceMqInfo{" +
                    "masterId=" + masterId +
                    ", pver=" + pver +
                    ", randKey='" + randKey + '\'' +
                    '}';
        }
    }

    /**
     * Adds the entry for cid, or replaces an existing one.
     */
    public void setDeviceMqInfoMap(int cid,int pver,String randKey,int masterId) {
        deviceMqInfoMap.put(cid,new DeviceMqInfo(pver,randKey,masterId));
    }

    /**
     * Entries from buffList overwrite existing ones with the same cid.
     */
    public void addDeviceMqInfoMap(Map<Integer,DeviceMqInfo> buffList) {
        deviceMqInfoMap.putAll(buffList);
    }

    /**
     * Returns -1 when cid has no entry.
     */
    public int getDevicePver(int cid) {
        return deviceMqInfoMap.get(cid) == null?-1:deviceMqInfoMap.get(cid).getPver();
    }

    public int getDeviceMasterId(int cid) {
        return deviceMqInfoMap.get(cid) == null?0:deviceMqInfoMap.get(cid).getMasterId();
    }

    public String getDeviceRandKey(int cid) {
        return deviceMqInfoMap.get(cid) == null?"":deviceMqInfoMap.get(cid).getRandKey();
    }

    public Map<Integer, DeviceMqInfo> getDeviceMqInfoMap() {
        return deviceMqInfoMap;
    }

    /**
     * Replaces the whole map, discarding earlier entries.
     */
    public void setDeviceMqInfoMap(Map<Integer, DeviceMqInfo> deviceMqInfoMap) {
        this.deviceMqInfoMap = deviceMqInfoMap;
    }

    /**
     * Same effect as addAllDeviceIdList.
     */
    public void addDeviceIdListItem(List<String> deviceIdItem) {
        this.deviceIdList.addAll(deviceIdItem);
    }
}
