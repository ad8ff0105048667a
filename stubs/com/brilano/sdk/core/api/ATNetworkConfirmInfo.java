/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): what an ad network asks to confirm before a download. */
package com.brilano.sdk.core.api;

public class ATNetworkConfirmInfo {
}
