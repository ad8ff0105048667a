/*
 * A plain holder for one ad event. The scene, type and channel codes are stored as given, with no
 * check, and toString prints every field on one line.
 */
package com.ralnoto.sdk.tools.feedback.adInfo;

/**
 * One ad event for a feedback log: where it showed, its type, the ad network and when.
 */
public class FeedbackAdInfo {
    private int scene;
    private int type;
    private int channel;
    /**
     * The time is kept as text in whatever form the caller gives it; nothing here parses or checks
     * it.
     */
    private String time;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "FeedbackAdInfo{" + "scene=" + scene + ", " + "type=" + type + ", " + "channel=" + channel + ", " + "time=" + time + "}";
    }
}
