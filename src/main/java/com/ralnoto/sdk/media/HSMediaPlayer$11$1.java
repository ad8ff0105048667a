/*
 * Completion handler for the session-refresh publish from HSMediaPlayer$11. It acts only on a zero
 * code while the player is playing and nextSessionId for the channel still equals the outer
 * taskId. It then pushes the result's relay address, handle and token, together with the outer
 * session id and key, into the native library. Every other code is ignored.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;

class HSMediaPlayer$11$1 implements MqttCallInterface {
    public final HSMediaPlayer$11 outer;
    public final CallMqServiceHttpsResult result;

    public HSMediaPlayer$11$1(HSMediaPlayer$11 hSMediaPlayer$11, CallMqServiceHttpsResult callMqServiceHttpsResult) {
        this.outer = hSMediaPlayer$11;
        this.result = callMqServiceHttpsResult;
    }

    @Override
    public void CallComplete(int errCode) {
        if (errCode == 0 && this.outer.player.playing && this.outer.taskId == this.outer.player.nextSessionId(this.outer.channelIndex, false)) {
            HSMediaLibrary.refreshIpPortHandleTokenSession(this.outer.playerId, this.outer.channelIndex, this.result.getDomain(), this.result.getTrs_ip(), this.result.getTrs_port(), this.result.getChannel_handle(), this.result.getChannel_token(), this.outer.sessionId, this.outer.sessionKey);
        }
    }
}
