/*
 * Immutable description of a chat's device. All seven fields are final and set once by the
 * constructor, but only did and name have getters. The other five can be read only through the
 * toString text.
 */
package com.ralnoto.v380.entities;

/** The device a customer-service chat is about. */
public class ImDeviceInfo {
    private final int platformType;
    /**
     * The device id is a String here, unlike the int device ids held by other entities in this
     * package.
     */
    private final String did;
    private final String name;
    private final String model;
    private final int subProductId;
    private final String entry;
    private final int productId;

    public ImDeviceInfo(int platformType, String did, String name, String model, int subProductId, String entry, int productId) {
        this.platformType = platformType;
        this.did = did;
        this.name = name;
        this.model = model;
        this.subProductId = subProductId;
        this.entry = entry;
        this.productId = productId;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ImDeviceInfo{did=" + did + ", name=" + name + ", model=" + model + ", platformType=" + platformType
                + ", subProductId=" + subProductId + ", entry=" + entry + ", productId=" + productId + "}";
    }
}
