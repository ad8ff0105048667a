package com.ralnoto.sdk.setting;

/**
 * A PTZ preset a device reports: its index and whether it is set.
 */
public class PtzPresetInfo {
    public int index;
    public boolean set;

    @Override
    public String toString() {
        return "PtzPresetInfo{index=" + index + ", set=" + set + "}";
    }
}
