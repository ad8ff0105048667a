/*
 * Pairs a row position with the memory-card recording at that row. Both values are mutable, and
 * nothing checks again that the position still points at that recording once the list changes.
 */
package com.ralnoto.v380.entities;

/**
 * A memory-card recording being downloaded, with its place in the list.
 */
public class SDCardRecDownloadInfo {
    private int position;
    /**
     * Held by reference, so status and progress set on the recording are seen by everyone who
     * shares that object.
     */
    private SDCardRecFileInfo sdCardRecFileInfo;

    public SDCardRecDownloadInfo(int position, SDCardRecFileInfo sdCardRecFileInfo) {
        this.position = position;
        this.sdCardRecFileInfo = sdCardRecFileInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SDCardRecFileInfo getSdCardRecFileInfo() {
        return sdCardRecFileInfo;
    }

    public void setSdCardRecFileInfo(SDCardRecFileInfo sdCardRecFileInfo) {
        this.sdCardRecFileInfo = sdCardRecFileInfo;
    }
}
