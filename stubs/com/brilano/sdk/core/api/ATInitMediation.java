/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): reads an adapter's settings out of the SDK's maps. */
package com.brilano.sdk.core.api;

import java.util.Map;

public abstract class ATInitMediation {
    public static String getStringFromMap(Map<String, Object> map, String key) {
        return getStringFromMap(map, key, "");
    }

    public static String getStringFromMap(Map<String, Object> map, String key, String defaultValue) {
        if (map == null || map.get(key) == null) {
            return defaultValue;
        }
        return map.get(key).toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        if (map == null || map.get(key) == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(map.get(key).toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
