/*
 * Holds the ad settings reply as plain fields with getters only: there are no constructor
 * arguments, setters or logic, so nothing in the class assigns a value and every field starts at
 * 0, false or null. Whatever fills it must write the private fields directly, and the getters
 * return them unchanged. The values are independent of one another, and the class never checks
 * that, for example, a count is zero when its switch is false.
 */
package com.ralnoto.v380.json;

/**
 * The ad switch reply: which ads show (type, banner, splash, interstitial, native, rewarded), how often, and the free-ad and warm-start settings.
 */
public class ADControlJsonParse {
    /**
     * Stays 0 if not filled, like every int here, so a real 0 cannot be told apart from an absent
     * value.
     */
    private int result;
    private int type;
    private int banner_type;
    private int overtime;
    private int warm_start_time;
    private int demo_type;
    private int ad_free_day;
    private int commerce_ad_switch;
    /**
     * With service_entrance, one of only two String fields; both stay null when not filled, so
     * callers must check them before use.
     */
    private String cross_bottom_url;
    /**
     * Boolean fields default to false, so an absent switch reads as off.
     */
    private boolean easy_login_switch;
    private int ad_frequency;
    private int show_interval;
    private int show_max_times_per_day;
    private boolean ad_free_switch;
    private int ad_free_time;
    private int rest_time;
    private int duration;
    private int frequency;
    private int interval;
    private int plaza;
    private int preview4gInterval;
    private int warmStartCount;
    private boolean warmStartOff;
    private int splashType;
    private boolean integralSwitch;
    private boolean manual_switch;
    private boolean infoInventorySwitch;
    private int overrun;
    /**
     * Each of the interstitial, screen, information-flow and incentive groups pairs a switch with
     * a count or frequency and an interval, kept as separate raw numbers with no conversion here.
     */
    private boolean interstitialAdSwitch;
    private int interstitialAdCount;
    private int interstitialAdInterval;
    private boolean screenAdSwitch;
    private int screenAdCount;
    private int screenAdInterval;
    private int informationFlowFrequency;
    private int informationFlowInterval;
    private boolean informationFlowSwitchON;
    private String service_entrance;
    private boolean orderSwitch;
    private boolean incentiveAdSwitch;
    private int incentiveAdCount;
    private int incentiveAdInterval;
    private int incentive_reward_duration;
    private int tbTgeDuration;

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Getter names copy the field spelling, snake_case or camelCase, so similar settings use both
     * styles, as with getAd_frequency beside getInformationFlowFrequency.
     */
    public int getBanner_type() {
        return banner_type;
    }

    public int getOvertime() {
        return overtime;
    }

    public int getWarm_start_time() {
        return warm_start_time;
    }

    public int getDemo_type() {
        return demo_type;
    }

    public int getAd_free_day() {
        return ad_free_day;
    }

    /**
     * commerce_ad_switch is an int despite its switch name, so callers compare it as a number
     * rather than read it as a boolean like the is-prefixed getters.
     */
    public int getCommerce_ad_switch() {
        return commerce_ad_switch;
    }

    public String getCross_bottom_url() {
        return cross_bottom_url;
    }

    public boolean isEasy_login_switch() {
        return easy_login_switch;
    }

    public int getAd_frequency() {
        return ad_frequency;
    }

    public int getShow_interval() {
        return show_interval;
    }

    public int getShow_max_times_per_day() {
        return show_max_times_per_day;
    }

    public boolean isAd_free_switch() {
        return ad_free_switch;
    }

    public int getAd_free_time() {
        return ad_free_time;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getDuration() {
        return duration;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getInterval() {
        return interval;
    }

    public int getPlaza() {
        return plaza;
    }

    public int getPreview4gInterval() {
        return preview4gInterval;
    }

    public int getWarmStartCount() {
        return warmStartCount;
    }

    public boolean isWarmStartOff() {
        return warmStartOff;
    }

    public int getSplashType() {
        return splashType;
    }

    public boolean isIntegralSwitch() {
        return integralSwitch;
    }

    public boolean isManual_switch() {
        return manual_switch;
    }

    public boolean isInfoInventorySwitch() {
        return infoInventorySwitch;
    }

    public int getOverrun() {
        return overrun;
    }

    public boolean isInterstitialAdSwitch() {
        return interstitialAdSwitch;
    }

    public int getInterstitialAdCount() {
        return interstitialAdCount;
    }

    public int getInterstitialAdInterval() {
        return interstitialAdInterval;
    }

    public boolean isScreenAdSwitch() {
        return screenAdSwitch;
    }

    public int getScreenAdCount() {
        return screenAdCount;
    }

    public int getScreenAdInterval() {
        return screenAdInterval;
    }

    public int getInformationFlowFrequency() {
        return informationFlowFrequency;
    }

    public int getInformationFlowInterval() {
        return informationFlowInterval;
    }

    public boolean isInformationFlowSwitchON() {
        return informationFlowSwitchON;
    }

    public String getService_entrance() {
        return service_entrance;
    }

    public boolean isOrderSwitch() {
        return orderSwitch;
    }

    public boolean isIncentiveAdSwitch() {
        return incentiveAdSwitch;
    }

    public int getIncentiveAdCount() {
        return incentiveAdCount;
    }

    public int getIncentiveAdInterval() {
        return incentiveAdInterval;
    }

    public int getIncentive_reward_duration() {
        return incentive_reward_duration;
    }

    public int getTbTgeDuration() {
        return tbTgeDuration;
    }
}
