package com.ralnoto.sdk.media.audio;

import java.util.LinkedList;

/**
 * A bounded first-in first-out queue of audio chunks between a decoder and a player thread. When
 * it is full the oldest chunk is dropped.
 */
public class AudioDataCache {
    private static final int MAX_CHUNKS = 100;

    private final LinkedList<AudioDataObject> queue = new LinkedList<>();

    /** Queues size bytes of data starting at offset, tagged with index. */
    public synchronized void PutData(byte[] data, int offset, int size, int index) {
        if (data == null || size <= 0 || offset < 0 || offset + size > data.length) {
            return;
        }
        byte[] copy = new byte[size];
        System.arraycopy(data, offset, copy, 0, size);
        queue.add(new AudioDataObject(copy, index));
        if (queue.size() > MAX_CHUNKS) {
            queue.removeFirst();
        }
    }

    /** Queues length bytes of data starting at offset, tagged with the audio type. */
    public synchronized void PutDataEx(byte[] data, int length, int offset, int type) {
        PutData(data, offset, length, type);
    }

    public synchronized boolean hasData() {
        return !queue.isEmpty();
    }

    public synchronized AudioDataObject getData() {
        return queue.poll();
    }

    public synchronized void clearCache() {
        queue.clear();
    }
}
