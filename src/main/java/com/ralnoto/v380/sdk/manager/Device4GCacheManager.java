package com.ralnoto.v380.sdk.manager;

import com.ralnoto.v380.entities.Device4GCardInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The last 4G card record of each camera, with the card's type information merged in. */
public class Device4GCacheManager {
    private static final Device4GCacheManager sInstance = new Device4GCacheManager();
    private final Map<Integer, Device4GCardInfo.DataBean> mData = new ConcurrentHashMap<>();
    private final Map<Integer, Device4GCardInfo.DataBean> mTypeInfo = new ConcurrentHashMap<>();

    public static Device4GCacheManager getInstance() {
        return sInstance;
    }

    /** Keeps a flow query's record; type information merged before stays on it. */
    public void putDevice4GData(Device4GCardInfo.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        Device4GCardInfo.DataBean typeInfo = mTypeInfo.get(dataBean.getDev_id());
        if (typeInfo != null) {
            dataBean.set4GTypeInfo(typeInfo);
        }
        mData.put(dataBean.getDev_id(), dataBean);
    }

    public void mergeTypeInfo(int deviceId, boolean illegalSim, String tipsChar, int tipsSecond, String applyCardH5) {
        Device4GCardInfo.DataBean typeInfo = mTypeInfo.computeIfAbsent(deviceId, id -> new Device4GCardInfo.DataBean());
        typeInfo.setTypeInfo(illegalSim, tipsChar, tipsSecond, applyCardH5);
        Device4GCardInfo.DataBean bean = mData.get(deviceId);
        if (bean != null) {
            bean.set4GTypeInfo(typeInfo);
        }
    }

    public Device4GCardInfo.DataBean getDevice4GData(int deviceId) {
        return mData.get(deviceId);
    }
}
