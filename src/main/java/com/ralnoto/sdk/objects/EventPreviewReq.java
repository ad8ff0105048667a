/*
 * Holds a preview request as an immutable value: the constructor copies its nine arguments into
 * public final fields with no checks or derived values, and toString prints them all in
 * declaration order.
 */
package com.ralnoto.sdk.objects;

/**
 * A request to start a live preview, as the media library reports it.
 */
public class EventPreviewReq {
    public final int deviceId;
    public final int channelNum;
    public final boolean isTalking;
    public final boolean isStandby;
    /**
     * A boolean despite the name, so it can hold only two values; its meaning is not interpreted
     * here.
     */
    public final boolean videoType;
    public final int p2pIdx;
    public final int majorId;
    public final String minorId;
    /**
     * Stored as passed; nothing in this class fixes which clock or unit it uses.
     */
    public final long eventTime;

    public EventPreviewReq(int deviceId, int channelNum, boolean isTalking, boolean isStandby, boolean videoType, int p2pIdx,
            int majorId, String minorId, long eventTime) {
        this.deviceId = deviceId;
        this.channelNum = channelNum;
        this.isTalking = isTalking;
        this.isStandby = isStandby;
        this.videoType = videoType;
        this.p2pIdx = p2pIdx;
        this.majorId = majorId;
        this.minorId = minorId;
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "EventPreviewReq{deviceId=" + deviceId + ", channelNum=" + channelNum + ", isTalking=" + isTalking + ", isStandby=" + isStandby
                + ", videoType=" + videoType + ", p2pIdx=" + p2pIdx + ", majorId=" + majorId + ", minorId=" + minorId
                + ", eventTime=" + eventTime + "}";
    }
}
