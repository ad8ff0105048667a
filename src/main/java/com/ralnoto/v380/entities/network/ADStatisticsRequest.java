/*
 * Describes the phone and app as strings and identifies the app, ad version and user as ints. It
 * also carries show and click counters for splash and banner placements, plus counters of requests
 * to the service and to merchants. Only setters exist, so the values can be read back only by
 * reflection, for example by a JSON serializer. Every int left unset stays 0 and every string
 * stays null.
 */
package com.ralnoto.v380.entities.network;

/**
 * The request for the ad switch: the phone, the app and the ad counters.
 */
public class ADStatisticsRequest {
    private String kernelType;
    private String osType;
    private String mobileType;
    private String mobileKey;
    private String softwareVersion;
    private String language;
    private int appID;
    private int adVersion;
    private int userID;
    /**
     * splashShowType and bannerShowType are kinds rather than counts; no values are defined for
     * them here.
     */
    private int splashShowType;
    private int splashShowCount;
    private int splashClickCount;
    private int bannerShowType;
    private int bannerShowCount;
    private int bannerClickCount;
    private int requestServiceCount;
    private int requestMerchantCount;
    /**
     * requestMerchantSucceedCount is set separately from requestMerchantCount; nothing here checks
     * that it does not exceed that count.
     */
    private int requestMerchantSucceedCount;

    public void setKernelType(String kernelType) {
        this.kernelType = kernelType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setMobileKey(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAdVersion(int adVersion) {
        this.adVersion = adVersion;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setSplashShowType(int splashShowType) {
        this.splashShowType = splashShowType;
    }

    public void setSplashShowCount(int splashShowCount) {
        this.splashShowCount = splashShowCount;
    }

    public void setSplashClickCount(int splashClickCount) {
        this.splashClickCount = splashClickCount;
    }

    public void setBannerShowType(int bannerShowType) {
        this.bannerShowType = bannerShowType;
    }

    public void setBannerShowCount(int bannerShowCount) {
        this.bannerShowCount = bannerShowCount;
    }

    public void setBannerClickCount(int bannerClickCount) {
        this.bannerClickCount = bannerClickCount;
    }

    public void setRequestServiceCount(int requestServiceCount) {
        this.requestServiceCount = requestServiceCount;
    }

    public void setRequestMerchantCount(int requestMerchantCount) {
        this.requestMerchantCount = requestMerchantCount;
    }

    public void setRequestMerchantSucceedCount(int requestMerchantSucceedCount) {
        this.requestMerchantSucceedCount = requestMerchantSucceedCount;
    }
}
