/*
 * Holds a preview answer as an immutable value: the constructor copies its nine arguments into
 * public final fields without checks, and toString prints them all in declaration order.
 */
package com.ralnoto.sdk.objects;

/**
 * The answer to a live-preview request, as the media library reports it.
 */
public class EventPreviewRes {
    /**
     * Stands where EventPreviewReq has deviceId and channelNum, with eventType in the second
     * place; the other seven fields match the request's names and types one for one.
     */
    public final int deviceHandle;
    public final int eventType;
    public final boolean isTalking;
    public final boolean isStandby;
    public final boolean videoType;
    public final int p2pIdx;
    public final int majorId;
    public final String minorId;
    /**
     * Stored as passed with no conversion, like the request's eventTime.
     */
    public final long eventTime;

    public EventPreviewRes(int deviceHandle, int eventType, boolean isTalking, boolean isStandby, boolean videoType, int p2pIdx,
            int majorId, String minorId, long eventTime) {
        this.deviceHandle = deviceHandle;
        this.eventType = eventType;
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
        return "EventPreviewRes{deviceHandle=" + deviceHandle + ", eventType=" + eventType + ", isTalking=" + isTalking + ", isStandby=" + isStandby
                + ", videoType=" + videoType + ", p2pIdx=" + p2pIdx + ", majorId=" + majorId + ", minorId=" + minorId
                + ", eventTime=" + eventTime + "}";
    }
}
