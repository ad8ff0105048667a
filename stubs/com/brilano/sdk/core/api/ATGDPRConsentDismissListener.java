/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): told when the GDPR consent dialog is closed. */
package com.brilano.sdk.core.api;

public interface ATGDPRConsentDismissListener {
    void onDismiss(ConsentDismissInfo consentDismissInfo);

    class ConsentDismissInfo {
    }
}
