/*
 * Holds one alarm's fields as plain properties whose getters and setters pass values through
 * unchanged, with no validation or derived values. The nested AiDetect has getters only.
 * HSRecFileInfo.createFrom reads lVideoID and lVideoTimestamp from here to build a playback
 * descriptor for the alarm's short video.
 */
package com.ralnoto.sdk.objects;

/**
 * An alarm message with its picture and short-video parameters (Gson names as the alarm server sends them).
 */
public class ObjectAlarmMessage {
    /** What the server's AI found in the alarm picture: its tags and a one-line summary. */
    public static class AiDetect {
        /**
         * Neither field has a setter, so they stay null unless written directly; getAi_tag returns
         * the array itself, not a copy, so changes to it show in this object.
         */
        private String[] ai_tag;
        private String ai_summary;

        public String[] getAi_tag() {
            return ai_tag;
        }

        public String getAi_summary() {
            return ai_summary;
        }
    }

    /**
     * Null until set, so anything reading the tags or summary has to check it first.
     */
    private AiDetect aiDetect;
    /**
     * The audio format fields are kept apart from hasAudio; nothing here clears or checks them
     * when hasAudio is false.
     */
    private int audioBits;
    private int audioChannel;
    private int audioRate;
    private int height;
    /**
     * Begins with a capital L, unlike lVideoID; its accessors keep that spelling as getLSaveTime
     * and setLSaveTime.
     */
    private long LSaveTime;
    private int platform;
    private String strAlarmImage;
    /**
     * A string kept apart from the numeric timestamps; nothing here parses it or checks that it
     * agrees with them.
     */
    private String strAlarmTime;
    private String strDomain;
    private String strImageIp;
    private int videoSplice;
    /**
     * Stored as given with height, with no range or aspect checks.
     */
    private int width;
    /**
     * Held as a long, but HSRecFileInfo.createFrom narrows it to int for nFileID.
     */
    private long lVideoID;
    /**
     * HSRecFileInfo.createFrom keeps it as lPlayTime and splits it through NVTime in local time,
     * so it is used as epoch milliseconds.
     */
    private long lVideoTimestamp;
    private int nAlarmType;
    private int nBucketIndex;
    private int nCamType;
    private int nChannel;
    private int nCr;
    private int nCx;
    private int nCy;
    private int nDevID;
    private int nOssId;
    private int nSaveID;
    /**
     * Set independently of the audio fields above; no getter derives it from them.
     */
    private boolean hasAudio;

    public AiDetect getAiDetect() {
        return aiDetect;
    }

    public void setAiDetect(AiDetect aiDetect) {
        this.aiDetect = aiDetect;
    }

    public int getAudioBits() {
        return audioBits;
    }

    public void setAudioBits(int audioBits) {
        this.audioBits = audioBits;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public int getAudioRate() {
        return audioRate;
    }

    public void setAudioRate(int audioRate) {
        this.audioRate = audioRate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getLSaveTime() {
        return LSaveTime;
    }

    public void setLSaveTime(long LSaveTime) {
        this.LSaveTime = LSaveTime;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getStrAlarmImage() {
        return strAlarmImage;
    }

    public void setStrAlarmImage(String strAlarmImage) {
        this.strAlarmImage = strAlarmImage;
    }

    public String getStrAlarmTime() {
        return strAlarmTime;
    }

    public void setStrAlarmTime(String strAlarmTime) {
        this.strAlarmTime = strAlarmTime;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    public String getStrImageIp() {
        return strImageIp;
    }

    public void setStrImageIp(String strImageIp) {
        this.strImageIp = strImageIp;
    }

    public int getVideoSplice() {
        return videoSplice;
    }

    public void setVideoSplice(int videoSplice) {
        this.videoSplice = videoSplice;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getlVideoID() {
        return lVideoID;
    }

    public void setlVideoID(long lVideoID) {
        this.lVideoID = lVideoID;
    }

    public long getlVideoTimestamp() {
        return lVideoTimestamp;
    }

    public void setlVideoTimestamp(long lVideoTimestamp) {
        this.lVideoTimestamp = lVideoTimestamp;
    }

    public int getnAlarmType() {
        return nAlarmType;
    }

    public void setnAlarmType(int nAlarmType) {
        this.nAlarmType = nAlarmType;
    }

    public int getnBucketIndex() {
        return nBucketIndex;
    }

    public void setnBucketIndex(int nBucketIndex) {
        this.nBucketIndex = nBucketIndex;
    }

    public int getnCamType() {
        return nCamType;
    }

    public void setnCamType(int nCamType) {
        this.nCamType = nCamType;
    }

    public int getnChannel() {
        return nChannel;
    }

    public void setnChannel(int nChannel) {
        this.nChannel = nChannel;
    }

    public int getnCr() {
        return nCr;
    }

    public void setnCr(int nCr) {
        this.nCr = nCr;
    }

    public int getnCx() {
        return nCx;
    }

    public void setnCx(int nCx) {
        this.nCx = nCx;
    }

    public int getnCy() {
        return nCy;
    }

    public void setnCy(int nCy) {
        this.nCy = nCy;
    }

    public int getnDevID() {
        return nDevID;
    }

    public void setnDevID(int nDevID) {
        this.nDevID = nDevID;
    }

    public int getnOssId() {
        return nOssId;
    }

    public void setnOssId(int nOssId) {
        this.nOssId = nOssId;
    }

    public int getnSaveID() {
        return nSaveID;
    }

    public void setnSaveID(int nSaveID) {
        this.nSaveID = nSaveID;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }
}
