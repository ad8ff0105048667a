/*
 * Mutable holder for one filter button's state: tag type, playback status, price text and two
 * flags. The constructor sets all five, and setters change them one at a time.
 */
package com.ralnoto.v380.entities;

/**
 * One AI tag filter button of the replay screens (0 all, 1 person, 2 car, 3 crying, 4 human, 5 face, ...).
 */
public class AIDetectionTagInfo {
    private int tagType;
    private int playBackStatus;
    /**
     * The price is kept as text and is not parsed or checked here.
     */
    private String price;
    /**
     * aiOpened and selected are independent flags; nothing here keeps them consistent with each
     * other or with tagType.
     */
    private boolean aiOpened;
    private boolean selected;

    public AIDetectionTagInfo(int tagType, int playBackStatus, String price, boolean aiOpened, boolean selected) {
        this.tagType = tagType;
        this.playBackStatus = playBackStatus;
        this.price = price;
        this.aiOpened = aiOpened;
        this.selected = selected;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getPlayBackStatus() {
        return playBackStatus;
    }

    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isAiOpened() {
        return aiOpened;
    }

    public void setAiOpened(boolean aiOpened) {
        this.aiOpened = aiOpened;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
