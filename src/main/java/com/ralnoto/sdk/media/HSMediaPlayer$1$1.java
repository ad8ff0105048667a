/*
 * Handles completion of the MQTT publish started by the live-play signal callback in
 * HSMediaPlayer$1. It acts only while the outer callback's taskId still equals the player's
 * liveTaskId and the player is playing. A zero code starts native playback and posts a message to
 * the player's window. Any other code reports an MQ start error through mqErrorCallback.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.obf.AiTestReporter;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$1$1 implements MqttCallInterface {
    public final HSMediaPlayer$1 outer;

    public HSMediaPlayer$1$1(HSMediaPlayer$1 hSMediaPlayer$1) {
        this.outer = hSMediaPlayer$1;
    }

    @Override
    public void CallComplete(int errCode) {
        LogUtils.d("HSMediaPlayer", MessageBuilder.begin("startPlay-CallComplete() called with: success = [", errCode, "] ").append(this.outer.player.playing).append(" ").append(this.outer.taskId).append(" ").append(this.outer.player.liveTaskId).toString());
        // A completion left over from an earlier start request, or one that arrives after playback
        // stopped, is dropped here without any log beyond the line above.
        if (this.outer.taskId == this.outer.player.liveTaskId && this.outer.player.playing) {
            if (errCode == 0) {
                AiTestReporter.report(new StringBuilder().append(this.outer.loginHandle.getnDeviceID()).append("_"), " 发布成功", "AI_TEST_MQ_REQ_END");
                Object[] objArr = new Object[1];
                // The native start result is only logged. The window message is posted whatever
                // value it returns.
                int startPlay = HSMediaLibrary.startPlay(this.outer.player);
                this.outer.player.jniCallPassMessage(this.outer.player.nWindowIndex, -1, 272);
                objArr[0] = "startPlay-onMqCallSignal: startPlay ret=" + startPlay;
                LogUtils.d("HSMediaPlayer", objArr);
                return;
            }
            LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_FAIL", this.outer.loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 发布失败:" + errCode);
            LogUtils.e("HSMediaPlayer", "startPlay-CallComplete: ret=" + errCode);
            // Error kind 1 is passed here; the playback path passes 2 for the same callback.
            this.outer.player.mqErrorCallback.onMqErrorStartP2p(this.outer.playerIndex, 1, this.outer.loginHandle.getnDeviceID());
        }
    }
}
