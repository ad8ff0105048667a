package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.objects.MqExchangeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per device, the trace of its MQ key exchange: created when the exchange starts, updated
 * as the publish goes out, and noted when the connection drops.
 */
public final class MqExchangeMap {
    private static final Map<Integer, MqExchangeInfo> MAP = new HashMap<>();

    private MqExchangeMap() {
    }

    /** The device's trace, made on first use. */
    public static synchronized MqExchangeInfo getMqExchangeInfo(int deviceId) {
        MqExchangeInfo info = MAP.get(deviceId);
        if (info == null) {
            info = new MqExchangeInfo(deviceId);
            MAP.put(deviceId, info);
        }
        return info;
    }

    /** True when an exchange with the device is being traced. */
    public static synchronized boolean getMqDeviceOnce(int deviceId) {
        return MAP.containsKey(deviceId);
    }

    public static synchronized void setMqExchangeTimeInfo(int deviceId, long time, int stage) {
        getMqExchangeInfo(deviceId).setStageTime(stage, time);
    }

    /** Notes a connection-wide result on every trace. */
    public static synchronized void onMQResultCallBack(String result) {
        LogUtils.i("MqExchangeMap", "onMQResultCallBack: " + result);
        for (MqExchangeInfo info : MAP.values()) {
            info.setMqCode(result);
        }
    }
}
