/*
 * Holds the phone's brand, model, system version and language as plain strings for a feedback log
 * line. Each one stays null until it is set, and toString prints null for it.
 */
package com.ralnoto.sdk.tools.phoneCommonInfo;

/**
 * The phone's make, model, system version and language, as feedback logs carry them.
 */
public class PhoneInfo {
    private String brand;
    private String model;
    private String osVersion;
    private String language;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        // The four fields are printed in declaration order without quotes, so a value that itself
        // contains ", " can't be told apart from the next field in the output.
        return "PhoneInfo{" + "brand=" + brand + ", " + "model=" + model + ", " + "osVersion=" + osVersion + ", " + "language=" + language + "}";
    }
}
