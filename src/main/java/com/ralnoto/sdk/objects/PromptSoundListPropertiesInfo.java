package com.ralnoto.sdk.objects;

/**
 * How many prompt sounds a device takes and the room left for them (bytes; -1 when there is no
 * such storage).
 */
public class PromptSoundListPropertiesInfo {
    public int maxFileNum;
    public long availableDeviceSpace = -1;
    public long availableSdcardSpace = -1;
}
