package com.ralnoto.sdk.obf;

/**
 * A ring buffer of bytes between an audio producer and a consumer. readIndex and writeIndex count
 * the bytes read and written, both lowered by the same multiple of size as they grow so that they
 * stay small; writeIndex - readIndex is what can be read, available is the free room.
 */
public class BufferPool {
    public final byte[] data;
    public final int size;
    public int readIndex;
    public int writeIndex;
    public int available;

    public BufferPool(int size) {
        this.size = size;
        this.data = new byte[size];
        this.available = size;
    }

    public synchronized int available() {
        return writeIndex - readIndex;
    }

    public synchronized void reset() {
        readIndex = 0;
        writeIndex = 0;
        available = size;
    }

    /** Writes len bytes; when the buffer is full the oldest bytes are dropped. */
    public synchronized int write(byte[] src, int len) {
        len = Math.min(len, src.length);
        for (int i = 0; i < len; i++) {
            data[writeIndex % size] = src[i];
            writeIndex++;
        }
        if (writeIndex - readIndex > size) {
            readIndex = writeIndex - size;
        }
        rebase();
        available = size - (writeIndex - readIndex);
        return len;
    }

    private void rebase() {
        int shift = readIndex - readIndex % size;
        readIndex -= shift;
        writeIndex -= shift;
    }

    public synchronized int writeShorts(short[] src, int len) {
        byte[] bytes = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            bytes[2 * i] = (byte) src[i];
            bytes[2 * i + 1] = (byte) (src[i] >> 8);
        }
        return write(bytes, bytes.length) / 2;
    }

    /** Reads up to len bytes into dst and returns how many were read. */
    public synchronized int read(byte[] dst, int len) {
        int n = Math.min(Math.min(len, dst.length), writeIndex - readIndex);
        for (int i = 0; i < n; i++) {
            dst[i] = data[readIndex % size];
            readIndex++;
        }
        rebase();
        available = size - (writeIndex - readIndex);
        return n;
    }
}
