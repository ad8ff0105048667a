/*
 * Drives the signalling request triggered by a channel state change while playing. On a successful
 * reply it stores the new uuid and freshly derived key bytes on the player. It then registers
 * HSMediaPlayer$13$1 under mqttCallId and publishes to deviceId with publishType; that handler
 * reads the key bytes back from the player. Failures go to doWhenMqFail, which retries at most 20
 * times through the shared retryCount. Every step checks that the player is playing and that the
 * channel's session id is still taskId.
 */
package com.ralnoto.sdk.media;

import android.util.Base64;

import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$13 implements ICallMqSignalCallback {
    public final HSMediaPlayer player;
    public final int taskId;
    public final int channelIndex;
    public final int playerId;
    public final int mqttCallId;
    public final int deviceId;
    public final String publishType;
    public final int[] retryCount;

    public HSMediaPlayer$13(HSMediaPlayer hSMediaPlayer, int i, int i2, int i3, int i4, int i5, String str, int[] iArr) {
        this.player = hSMediaPlayer;
        this.taskId = i;
        this.channelIndex = i2;
        this.playerId = i3;
        this.mqttCallId = i4;
        this.deviceId = i5;
        this.publishType = str;
        this.retryCount = iArr;
    }

    @Override
    public void onCallSignal(int result, CallMqServiceHttpsResult callSignalResult) {
        LogUtils.d("HSMediaPlayer", "jniCallOnSataChange-onMqCallSignal() called with: result = [" + result + "], callSignalResult = [" + callSignalResult + "]");
        if (result != 256 || callSignalResult == null) {
            doWhenMqFail();
        } else if (callSignalResult.getResult() == 256) {
            if (this.player.playing && this.taskId == this.player.nextSessionId(this.channelIndex, false)) {
                // Only uuid and keys are written to the player here. The relay address, handle and
                // token stay in the result object and reach native code through the completion
                // handler.
                this.player.uuid = callSignalResult.getUuid();
                // Same derivation as the live path: SHA-256 of the public-key bytes, Base64 with
                // NO_WRAP, stored as ASCII bytes; the seed is stored as returned.
                this.player.pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), 2).getBytes();
                this.player.sKeyByte = ED25519Utils.getSeedByte();
                MqttHelper.getInstance().putMqttCallInterfaceMap(new HSMediaPlayer$13$1(this, callSignalResult), this.mqttCallId);
                MqttHelper.getInstance().mqExchangePublish(this.deviceId, callSignalResult.getUuid(), callSignalResult, this.mqttCallId, this.publishType).start();
            }
        } else if (callSignalResult.getResult() != -277 && callSignalResult.getResult() != 1007) {
            doWhenMqFail();
        }
    }

    /**
     * Sleeps 100 ms, then retries. Example: a counter starting at 0 allows retries 1 through 20; a
     * failure after the twentieth falls through with no log and no callback.
     */
    public final void doWhenMqFail() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.player.playing && this.taskId == this.player.nextSessionId(this.channelIndex, false) && this.retryCount[0] < 20) {
            int[] iArr = this.retryCount;
            iArr[0] = iArr[0] + 1;
            // A null loginHandle still uses up one retry and sends nothing, which ends the chain.
            if (this.player.loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, this.deviceId, this)) {
                LogUtils.e("HSMediaPlayer", "jniCallOnSataChange-doWhenMqFail: call signal fail!");
            }
        }
    }
}
