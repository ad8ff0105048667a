/*
 * A single shared instance keeps, in arrival order, the preview requests and answers handed to
 * devPreviewReq and devPreviewRes, logging each one. getEvents returns a copy, so a reader is not
 * disturbed by events added later.
 */
package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.objects.EventPreviewReq;
import com.ralnoto.sdk.objects.EventPreviewRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the preview events the media library reports, for the event report.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();
    private static final int MAX_EVENTS = 50;

    private final List<Object> events = new ArrayList<>();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void devPreviewReq(EventPreviewReq req) {
        add(req);
    }

    public void devPreviewRes(EventPreviewRes res) {
        add(res);
    }

    private synchronized void add(Object event) {
        LogUtils.d("EventManager", "event: " + event);
        events.add(event);
        // At most 50 events are kept. Adding the 51st removes the oldest.
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }

    public synchronized List<Object> getEvents() {
        return new ArrayList<>(events);
    }
}
