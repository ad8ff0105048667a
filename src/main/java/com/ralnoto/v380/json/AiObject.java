/*
 * Mutable holder for one AI offer, read as aiObj of DeviceBindingStatus2Parse; penny and renew are
 * ints while price and originalPrice are text, so any sum or comparison of prices needs parsing
 * first.
 */
package com.ralnoto.v380.json;

/**
 * The AI service offer of a device: discount flags and prices.
 */
public class AiObject {
    private int penny;
    private int renew;
    private String price;
    private String originalPrice;

    public int getPenny() {
        return penny;
    }

    public void setPenny(int penny) {
        this.penny = penny;
    }

    public int getRenew() {
        return renew;
    }

    public void setRenew(int renew) {
        this.renew = renew;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
