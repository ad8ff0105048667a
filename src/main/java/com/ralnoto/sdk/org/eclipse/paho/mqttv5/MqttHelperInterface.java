/*
 * Callbacks for a 401 case, a re-request signal, and subscription completion with the failed
 * subscriptions.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

import java.util.List;

public interface MqttHelperInterface {

    void onHandle401();

    void needReRequest();

    void subscribeCompleted(List<String> failedSubscriptions);
}
