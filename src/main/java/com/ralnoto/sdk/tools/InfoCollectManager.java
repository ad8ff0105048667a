/*
 * Static, class-locked fields record one cloud-service request at a time: createCloudServiceInfo
 * starts the record and clears earlier steps, and saveCloudServiceInfo appends steps in order. The
 * singleton's instance fields, guarded by its own lock, hold the device and start time of the
 * current log-in and the network type.
 */
package com.ralnoto.sdk.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects diagnostic steps for the log report: the steps of a cloud-service request and of a
 * log-in up to the first picture, and the network type of the last log-in.
 */
public class InfoCollectManager {
    private static final InfoCollectManager INSTANCE = new InfoCollectManager();

    /** One cloud-service step: stage, command, result and value. */
    public static class CloudServiceStep {
        public final int stage;
        public final int cmd;
        public final int result;
        public final int value;

        CloudServiceStep(int stage, int cmd, int result, int value) {
            this.stage = stage;
            this.cmd = cmd;
            this.result = result;
            this.value = value;
        }
    }

    private static int sCloudServiceType;
    private static int sCloudServiceDeviceId;
    private static final List<CloudServiceStep> CLOUD_STEPS = new ArrayList<>();

    private int loginDrawingDeviceId;
    private long loginDrawingStart;
    private int netType;

    public static InfoCollectManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void createCloudServiceInfo(int type, int deviceId) {
        sCloudServiceType = type;
        sCloudServiceDeviceId = deviceId;
        // Earlier steps are discarded, so steps saved before this call do not appear in the new
        // record.
        CLOUD_STEPS.clear();
    }

    public static synchronized void saveCloudServiceInfo(int stage, int cmd, int result, int value) {
        CLOUD_STEPS.add(new CloudServiceStep(stage, cmd, result, value));
    }

    public static synchronized List<CloudServiceStep> getCloudServiceSteps() {
        // Returns a copy, so callers can iterate while new steps are added.
        return new ArrayList<>(CLOUD_STEPS);
    }

    public static synchronized int getCloudServiceDeviceId() {
        return sCloudServiceDeviceId;
    }

    public static synchronized int getCloudServiceType() {
        return sCloudServiceType;
    }

    public static synchronized void clearLoginConditionsInfo() {
        // The method holds the class lock, but the fields belong to INSTANCE and the instance
        // methods lock INSTANCE. The method therefore takes that lock too, so its reset cannot
        // interleave with them.
        synchronized (INSTANCE) {
            INSTANCE.netType = 0;
            INSTANCE.loginDrawingDeviceId = 0;
            INSTANCE.loginDrawingStart = 0;
        }
    }

    public synchronized void createLoginDrawingInfo(int deviceId) {
        loginDrawingDeviceId = deviceId;
        // The start is wall-clock milliseconds. clearLoginDrawingInfo sets it back to 0.
        loginDrawingStart = System.currentTimeMillis();
    }

    public synchronized void clearLoginDrawingInfo() {
        loginDrawingDeviceId = 0;
        loginDrawingStart = 0;
    }

    public synchronized void saveNetTypeInfo(int netType) {
        this.netType = netType;
    }

    public synchronized int getNetType() {
        return netType;
    }

    public synchronized long getLoginDrawingStart() {
        return loginDrawingStart;
    }

    public synchronized int getLoginDrawingDeviceId() {
        return loginDrawingDeviceId;
    }
}
