package com.ralnoto.sdk.setting;

/**
 * What a device does when it detects an object (a person, ...): the object's id and the prompt
 * sound it plays.
 */
public class AlarmActionLinkageConfigObjectInfo {
    private int id;
    private int soundType;
    private int soundId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }
}
