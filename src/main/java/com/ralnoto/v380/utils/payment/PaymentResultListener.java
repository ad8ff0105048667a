package com.ralnoto.v380.utils.payment;

/**
 * How a payment ended, as PaymentListenerManager hands it to the screens waiting for it.
 */
public interface PaymentResultListener {
    void onPaySuccess();

    void onPayError();

    void onPayCancel();
}
