package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

/**
 * Told when a video-call message has been published.
 */
public interface MqttVideoCallFinish {
    void publishSuccess();
}
