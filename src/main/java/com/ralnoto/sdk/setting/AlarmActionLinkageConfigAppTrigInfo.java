package com.ralnoto.sdk.setting;

/**
 * What a device does on an alarm the app triggers: the trigger id and the prompt sound.
 */
public class AlarmActionLinkageConfigAppTrigInfo {
    private int id;
    private int soundId;
    private int soundType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }
}
