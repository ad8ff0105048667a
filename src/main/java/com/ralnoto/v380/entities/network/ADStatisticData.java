/*
 * Holds one batch of ad counters plus the app ID and version string. Only setters exist and the
 * fields are private, so nothing outside the class can read them back except by reflection, as a
 * reflection-based JSON serializer does. Each setter replaces the value, so summing counts since
 * the last report is up to the caller.
 */
package com.ralnoto.v380.entities.network;

/**
 * Counts of ad events since the last report, sent to the ad statistics server.
 */
public class ADStatisticData {
    private String appId;
    private String ver;
    /**
     * startCool and startHot are counts like the rest; an int left unset stays 0.
     */
    private int startCool;
    private int startHot;
    private int adHubSdkInit;
    private int adHubRequest;
    private int adHubShow;
    private int adServerFailure;
    private int adSwitch;
    private int freeAd;
    private int adHubNotificationRequest;
    private int adHbNotificationShow;
    /**
     * adType is a single value rather than a count, with no values defined here.
     */
    private int adType;
    private int interstitialAdRequest;
    private int interstitialAdShow;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setStartCool(int startCool) {
        this.startCool = startCool;
    }

    public void setStartHot(int startHot) {
        this.startHot = startHot;
    }

    public void setAdHubSdkInit(int adHubSdkInit) {
        this.adHubSdkInit = adHubSdkInit;
    }

    public void setAdHubRequest(int adHubRequest) {
        this.adHubRequest = adHubRequest;
    }

    public void setAdHubShow(int adHubShow) {
        this.adHubShow = adHubShow;
    }

    public void setAdServerFailure(int adServerFailure) {
        this.adServerFailure = adServerFailure;
    }

    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    public void setFreeAd(int freeAd) {
        this.freeAd = freeAd;
    }

    public void setAdHubNotificationRequest(int adHubNotificationRequest) {
        this.adHubNotificationRequest = adHubNotificationRequest;
    }

    public void setAdHbNotificationShow(int adHbNotificationShow) {
        this.adHbNotificationShow = adHbNotificationShow;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setInterstitialAdRequest(int interstitialAdRequest) {
        this.interstitialAdRequest = interstitialAdRequest;
    }

    public void setInterstitialAdShow(int interstitialAdShow) {
        this.interstitialAdShow = interstitialAdShow;
    }
}
