package com.ralnoto.sdk.objects;

/**
 * A prompt sound file on a device: id, name, size in bytes and where it is kept (Protocol.FileListStorage).
 */
public class PromptSoundFileInfo {
    private int id;
    private String name;
    private int size;
    private int storagePosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStoragePosition() {
        return storagePosition;
    }

    public void setStoragePosition(int storagePosition) {
        this.storagePosition = storagePosition;
    }
}
