package com.ralnoto.v380.interfaces;

/**
 * Receives the pay password that PayPasswordDialog took.
 */
public interface EnterPasswordInterface {
    void enterPayPassword(String payPassword);
}
