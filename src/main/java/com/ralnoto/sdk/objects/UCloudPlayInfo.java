/*
 * Collects in one mutable object everything a cloud-recording playback call is handed: account and
 * device identity, the player window, a start time and speed, the S3 bucket config, key prefix and
 * URL, and the list of recording slices. There is no constructor logic or validation, so every
 * field starts at 0, false or null and keeps whatever its setter is given. Two extra setters take
 * int values for passTime and speed and widen them into the same long and float fields.
 */
package com.ralnoto.sdk.objects;

import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import java.util.List;

/**
 * What the player needs to play a cloud recording: device, window, time, bucket and slices.
 */
public class UCloudPlayInfo {
    private String accessToken;
    private int accountId;
    /**
     * Parsed bucket settings from S3TokenJsonParse, stored by reference as given.
     */
    private S3TokenJsonParse.BucketConfig bucketConfig;
    private int camType;
    private int channel;
    private int deviceId;
    private int dst;
    private int fileId;
    private String ip;
    private String keyPrefix;
    private String localDir;
    private int panoR;
    private int panoX;
    private int panoY;
    private long passTime;
    private long playTimestamp;
    private int playType;
    private int playWnd;
    private int port;
    private int randNum;
    private String s3Url;
    /**
     * The list is stored and returned as the same reference, so adding or removing slices through
     * either side changes what this object holds.
     */
    private List<S3RecListJsonParse.SliceInf> sliceInfoList;
    /**
     * A float, so fractional values such as 0.5 fit; setSpeed(int) covers only whole numbers.
     */
    private float speed;
    private int timeZoneOffset;
    private int videoSplicing;
    private int vsSpec;
    /**
     * Stored and returned as the same array with no copy, so a caller that changes the bytes after
     * setsKey changes the key this object holds.
     */
    private byte[] sKey;
    private boolean audio;
    private boolean noSplice;
    private boolean playFromPause;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public S3TokenJsonParse.BucketConfig getBucketConfig() {
        return bucketConfig;
    }

    public void setBucketConfig(S3TokenJsonParse.BucketConfig bucketConfig) {
        this.bucketConfig = bucketConfig;
    }

    public int getCamType() {
        return camType;
    }

    public void setCamType(int camType) {
        this.camType = camType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public int getPanoR() {
        return panoR;
    }

    public void setPanoR(int panoR) {
        this.panoR = panoR;
    }

    public int getPanoX() {
        return panoX;
    }

    public void setPanoX(int panoX) {
        this.panoX = panoX;
    }

    public int getPanoY() {
        return panoY;
    }

    public void setPanoY(int panoY) {
        this.panoY = panoY;
    }

    public long getPassTime() {
        return passTime;
    }

    /**
     * Takes a long; a call with an int argument binds to the setPassTime(int) overload instead,
     * which writes the same field.
     */
    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }

    public long getPlayTimestamp() {
        return playTimestamp;
    }

    public void setPlayTimestamp(long playTimestamp) {
        this.playTimestamp = playTimestamp;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayWnd() {
        return playWnd;
    }

    public void setPlayWnd(int playWnd) {
        this.playWnd = playWnd;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getRandNum() {
        return randNum;
    }

    public void setRandNum(int randNum) {
        this.randNum = randNum;
    }

    public String getS3Url() {
        return s3Url;
    }

    public void setS3Url(String s3Url) {
        this.s3Url = s3Url;
    }

    public List<S3RecListJsonParse.SliceInf> getSliceInfoList() {
        return sliceInfoList;
    }

    /**
     * Passing null clears the slices, and getSliceInfoList then returns null.
     */
    public void setSliceInfoList(List<S3RecListJsonParse.SliceInf> sliceInfoList) {
        this.sliceInfoList = sliceInfoList;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * A float argument lands here; an int argument such as setSpeed(2) picks the int overload and
     * stores 2.0f, so getSpeed() gives the same result either way.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public int getVideoSplicing() {
        return videoSplicing;
    }

    public void setVideoSplicing(int videoSplicing) {
        this.videoSplicing = videoSplicing;
    }

    public int getVsSpec() {
        return vsSpec;
    }

    public void setVsSpec(int vsSpec) {
        this.vsSpec = vsSpec;
    }

    public byte[] getsKey() {
        return sKey;
    }

    public void setsKey(byte[] sKey) {
        this.sKey = sKey;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isNoSplice() {
        return noSplice;
    }

    public void setNoSplice(boolean noSplice) {
        this.noSplice = noSplice;
    }

    public boolean isPlayFromPause() {
        return playFromPause;
    }

    public void setPlayFromPause(boolean playFromPause) {
        this.playFromPause = playFromPause;
    }

    /**
     * Widens the int to long before storing, so setPassTime(30) and setPassTime(30L) both leave
     * getPassTime() returning 30.
     */
    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }

    /**
     * Converts the int to float on assignment; values beyond 2^24 in magnitude may round, for
     * example 16777217 is stored as 16777216.0f.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

}
