package com.ralnoto.stub.camera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in cameras that are "on line", by device id. The start and the tests add them; the
 * native-library stand-in finds them here. A camera also answers LAN searches while it is here.
 */
public final class CameraRegistry {
    private static final Map<Integer, FakeCamera> CAMERAS = new ConcurrentHashMap<>();

    private CameraRegistry() {
    }

    public static FakeCamera add(FakeCamera camera) {
        CAMERAS.put(camera.deviceId, camera);
        return camera;
    }

    public static FakeCamera get(int deviceId) {
        return CAMERAS.get(deviceId);
    }

    public static void remove(int deviceId) {
        CAMERAS.remove(deviceId);
    }

    public static Iterable<FakeCamera> all() {
        return CAMERAS.values();
    }

    public static void clear() {
        CAMERAS.clear();
    }
}
