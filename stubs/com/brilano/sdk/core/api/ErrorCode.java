/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): the SDK's error codes and their
 * descriptions.
 */
package com.brilano.sdk.core.api;

/**
 * Wraps a code in an AdError; any code other than the four declared here gets an empty
 * description.
 */
public class ErrorCode {
    public static final String noADError = "4001";
    public static final String adShowError = "4006";
    public static final String placementIdError = "3001";
    public static final String notInitError = "3002";

    public static AdError getErrorCode(String code, String platformCode, String platformMSG) {
        return new AdError(code, describe(code), platformCode, platformMSG);
    }

    private static String describe(String code) {
        switch (code) {
            case noADError:
                return "Return Ad is empty.";
            case adShowError:
                return "Ad show failed.";
            case placementIdError:
                return "PlacementId is empty.";
            case notInitError:
                return "SDK is not initialized.";
            default:
                return "";
        }
    }
}
