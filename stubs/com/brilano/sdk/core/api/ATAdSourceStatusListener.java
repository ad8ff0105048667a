/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): events of each ad source tried for a placement. */
package com.brilano.sdk.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceBiddingAttempt(ATAdInfo atAdInfo);

    void onAdSourceBiddingFilled(ATAdInfo atAdInfo);

    void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError);

    void onAdSourceAttempt(ATAdInfo atAdInfo);

    void onAdSourceLoadFilled(ATAdInfo atAdInfo);

    void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError);
}
