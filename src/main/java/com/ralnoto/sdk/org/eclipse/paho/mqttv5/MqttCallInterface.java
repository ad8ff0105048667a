/*
 * Callback that receives an integer code when a call completes.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

public interface MqttCallInterface {
    void CallComplete(int code);
}
