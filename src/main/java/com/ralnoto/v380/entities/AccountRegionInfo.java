package com.ralnoto.v380.entities;

/** A region an account can belong to: its shown name and its code ("eu", "as", "cn", ...). */
public class AccountRegionInfo {
    private String name;
    private String position;

    public AccountRegionInfo(String name, String position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getUserPosition() {
        return position;
    }
}
