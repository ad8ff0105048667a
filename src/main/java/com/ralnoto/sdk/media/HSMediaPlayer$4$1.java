/*
 * Completion handler for the playback publish from HSMediaPlayer$4. It acts only while the player
 * is playing and the outer taskId still equals playbackTaskId. A zero code starts native playback
 * of the outer recFileInfo and stores the return value in playbackResult[0]. A non-zero code is
 * logged and reported through mqErrorCallback as an MQ start error of kind 2.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$4$1 implements MqttCallInterface {
    public final HSMediaPlayer$4 outer;
    /**
     * A result holder that HSMediaPlayer$4 allocates anew for each successful reply; this handler
     * writes the native start result into slot 0.
     */
    public final int[] playbackResult;

    public HSMediaPlayer$4$1(HSMediaPlayer$4 hSMediaPlayer$4, int[] iArr) {
        this.outer = hSMediaPlayer$4;
        this.playbackResult = iArr;
    }

    @Override
    public void CallComplete(int errCode) {
        LogUtils.d("HSMediaPlayer", "CallComplete() called with: success = [" + errCode + "]");
        if (this.outer.player.playing && this.outer.taskId == this.outer.player.playbackTaskId) {
            if (errCode == 0) {
                this.playbackResult[0] = HSMediaLibrary.startPlayback(this.outer.player, this.outer.recFileInfo);
                LogUtils.d("HSMediaPlayer", "StartPlayBackSegment-onMqCallSignal: startPlayback MR res=" + this.playbackResult[0]);
                return;
            }
            LogUtils.e("HSMediaPlayer", ErrorMessageFormatter.format(errCode, "StartPlayBackSegment-CallComplete: ret="));
            this.outer.player.mqErrorCallback.onMqErrorStartP2p(this.outer.playerIndex, 2, this.outer.loginHandle.getnDeviceID());
        }
    }
}
