package com.ralnoto.v380.json;

import java.io.Serializable;

/**
 * A bucket a device stores cloud recordings in, and the time span it covers.
 */
public class BuckListJsonParse implements Serializable {
    private int id;
    private long begin_time;
    private long end_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
