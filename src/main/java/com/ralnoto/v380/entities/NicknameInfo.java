package com.ralnoto.v380.entities;

/** A preset camera name offered when naming a new camera, and whether it is the picked one. */
public class NicknameInfo {
    private String nickname;
    private boolean selected;

    public NicknameInfo(String nickname, boolean selected) {
        this.nickname = nickname;
        this.selected = selected;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
