/*
 * Completion handler for the state-change publish from HSMediaPlayer$13. It acts only while the
 * player is playing and the channel's session id still equals the outer taskId. A zero code pushes
 * the result's relay address, handle, token and uuid plus the player's key bytes into the native
 * library. A non-zero code is only logged; there is no retry or error callback from here.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$13$1 implements MqttCallInterface {
    public final HSMediaPlayer$13 outer;
    public final CallMqServiceHttpsResult result;

    public HSMediaPlayer$13$1(HSMediaPlayer$13 hSMediaPlayer$13, CallMqServiceHttpsResult callMqServiceHttpsResult) {
        this.outer = hSMediaPlayer$13;
        this.result = callMqServiceHttpsResult;
    }

    @Override
    public void CallComplete(int errCode) {
        LogUtils.d("HSMediaPlayer", "jniCallOnSataChange-CallComplete() called with: success = [" + errCode + "]");
        // A completion that arrives after a stop, or after the channel has moved to another
        // session, is dropped before even the error log.
        if (this.outer.player.playing && this.outer.taskId == this.outer.player.nextSessionId(this.outer.channelIndex, false)) {
            if (errCode == 0) {
                // The uuid is this result's own, as published; another channel may have changed the
                // player's since. pKeyByte and sKeyByte are read from the player at completion time.
                HSMediaLibrary.refreshIpPortHandleTokenUuid(this.outer.playerId, this.outer.channelIndex, this.result.getDomain(), this.result.getTrs_ip(), this.result.getTrs_port(), this.result.getChannel_handle(), this.result.getChannel_token(), this.result.getUuid(), this.outer.player.pKeyByte, this.outer.player.sKeyByte);
                return;
            }
            LogUtils.e("HSMediaPlayer", ErrorMessageFormatter.format(errCode, "jniCallOnSataChange-CallComplete: ret="));
        }
    }
}
