/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): what the SDK tells about the ad
 * source of a shown ad.
 */
package com.brilano.sdk.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId;
    private final String networkName;
    private final String networkPlacementId;

    public ATAdInfo(String placementId, int networkFirmId, String networkName, String networkPlacementId) {
        this.placementId = placementId;
        this.networkFirmId = networkFirmId;
        this.networkName = networkName;
        this.networkPlacementId = networkPlacementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String toString() {
        return "{\"topon_placement\":\"" + placementId + "\",\"network_firm_id\":" + networkFirmId
                + ",\"network_name\":\"" + networkName + "\",\"network_placement_id\":\"" + networkPlacementId + "\"}";
    }
}
