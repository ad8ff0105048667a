/*
 * Holds one order as plain fields with a getter and setter each. Nothing is checked or derived, so
 * the caller supplies every value, including the already hashed pay password.
 */
package com.ralnoto.v380.entities.network;

/**
 * What OkHttpUtil.CloudServicePurchase sends to place an order for a plan (or its renewal).
 */
public class CloudServicePurchaseRequest {
    private boolean isRenewPackage;
    private String languageType;
    /**
     * Stored exactly as given; this class computes no digest.
     */
    private String md5PayPassword;
    /**
     * No bound is checked here; 0 or negative counts pass through unchanged.
     */
    private int packageCount;
    private String payWay;
    private int productID;
    private int serviceID;

    public boolean isRenewPackage() {
        return isRenewPackage;
    }

    public void setIsRenewPackage(boolean isRenewPackage) {
        this.isRenewPackage = isRenewPackage;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getMD5PayPassword() {
        return md5PayPassword;
    }

    public void setMD5PayPassword(String md5PayPassword) {
        this.md5PayPassword = md5PayPassword;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }
}
