/*
 * Runs the signalling request that refreshes a channel's session handle during playback. A
 * successful reply registers HSMediaPlayer$11$1 under mqttCallId and publishes to deviceId with
 * the caller's publishType. Unlike the live and playback paths, it writes nothing into the
 * player's fields; the native refresh is left to the completion handler. Failures retry through
 * doWhenFail up to 20 times using the shared retryCount. The chain stops once playing is false or
 * nextSessionId(channelIndex, false) no longer equals taskId.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$11 implements ICallMqSignalCallback {
    public final HSMediaPlayer player;
    public final int taskId;
    public final int channelIndex;
    public final int playerId;
    public final int sessionId;
    /**
     * Passed unchanged to the native refresh when the publish completes.
     */
    public final byte[] sessionKey;
    public final int mqttCallId;
    public final int deviceId;
    public final String publishType;
    public final int[] retryCount;

    public HSMediaPlayer$11(HSMediaPlayer hSMediaPlayer, int i, int i2, int i3, int i4, byte[] bArr, int i5, int i6, String str, int[] iArr) {
        this.player = hSMediaPlayer;
        this.taskId = i;
        this.channelIndex = i2;
        this.playerId = i3;
        this.sessionId = i4;
        this.sessionKey = bArr;
        this.mqttCallId = i5;
        this.deviceId = i6;
        this.publishType = str;
        this.retryCount = iArr;
    }

    @Override
    public void onCallSignal(int result, CallMqServiceHttpsResult callMqServiceHttpsResult) {
        // A null body or a non-256 outer result counts as failure.
        if (result != 256 || callMqServiceHttpsResult == null) {
            doWhenFail();
        } else if (callMqServiceHttpsResult.getResult() == 256) {
            if (this.player.playing && this.taskId == this.player.nextSessionId(this.channelIndex, false)) {
                MqttHelper.getInstance().putMqttCallInterfaceMap(new HSMediaPlayer$11$1(this, callMqServiceHttpsResult), this.mqttCallId);
                MqttHelper.getInstance().mqExchangePublish(this.deviceId, callMqServiceHttpsResult.getUuid(), callMqServiceHttpsResult, this.mqttCallId, this.publishType).start();
            }
        } else if (callMqServiceHttpsResult.getResult() != -277 && callMqServiceHttpsResult.getResult() != 1007) {
            doWhenFail();
        }
    }

    /**
     * Sleeps 100 ms on the caller's thread, then retries only while the request is still current
     * and fewer than 20 retries have run. No failure callback exists here: after the last retry
     * fails, the chain simply stops.
     */
    public final void doWhenFail() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.player.playing && this.taskId == this.player.nextSessionId(this.channelIndex, false) && this.retryCount[0] < 20) {
            int[] iArr = this.retryCount;
            iArr[0] = iArr[0] + 1;
            // The counter rises even when loginHandle is null and no request is sent, and the
            // chain then ends without a log. A false return from dispatch is logged but not
            // retried.
            if (this.player.loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, this.deviceId, this)) {
                LogUtils.e("HSMediaPlayer", "refreshSessionHandle-doWhenFail:mq call signal fail!");
            }
        }
    }
}
