/*
 * Holds the fields of one ad request, each set through its own setter. There are no getters, so
 * the values can be read back only by reflection, such as by a JSON serializer, and any field left
 * unset stays 0 or null.
 */
package com.ralnoto.v380.entities.network;

/**
 * The request for the app's own ads.
 */
public class AdRequestParams {
    private int adAppID;
    private String mode;
    private int adVer;
    private int verID;
    /**
     * type and size have no defined values in this class.
     */
    private int type;
    private String language;
    private int size;
    private int userID;
    private String kernelType;

    public void setAdAppID(int adAppID) {
        this.adAppID = adAppID;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAdVer(int adVer) {
        this.adVer = adVer;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setKernelType(String kernelType) {
        this.kernelType = kernelType;
    }
}
