/*
 * Receives the result of the HTTPS signalling request made when live playback starts. On success
 * it copies the relay address, channel handle, token, uuid and freshly derived key bytes into the
 * player. It then registers HSMediaPlayer$1$1 under mqttCallId and starts an MQTT exchange publish
 * of kind "live". Failures go through doWhenMqFail, which sleeps 100 ms and sends the same request
 * again with this object as callback, up to 20 retries counted in the shared retryCount array.
 * Every step is skipped once taskId no longer matches liveTaskId or playing is false, so a newer
 * start or a stop ends the chain.
 */
package com.ralnoto.sdk.media;

import android.util.Base64;

import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$1 implements ICallMqSignalCallback {
    public final HSMediaPlayer player;
    public final int taskId;
    public final LoginHandle loginHandle;
    public final int playerIndex;
    public final int mqttCallId;
    /**
     * A one-element array, so the count carries over between the repeated callbacks of one chain;
     * doWhenMqFail compares it against 20.
     */
    public final int[] retryCount;

    public HSMediaPlayer$1(HSMediaPlayer hSMediaPlayer, int i, LoginHandle loginHandle, int i2, int i3, int[] iArr) {
        this.player = hSMediaPlayer;
        this.taskId = i;
        this.loginHandle = loginHandle;
        this.playerIndex = i2;
        this.mqttCallId = i3;
        this.retryCount = iArr;
    }

    @Override
    public void onCallSignal(int result, CallMqServiceHttpsResult callMqServiceHttpsResult) {
        LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal() called with: result = [" + result + "], callMqServiceHttpsResult = [" + callMqServiceHttpsResult + "] " + this.player.playing + " " + this.taskId + " " + this.player.liveTaskId);
        // A non-256 outer result and a null body are both treated as failure and retried with the
        // outer code.
        if (result != 256 || callMqServiceHttpsResult == null) {
            doWhenMqFail(result);
        } else if (callMqServiceHttpsResult.getResult() == 256) {
            if (this.taskId == this.player.liveTaskId && this.player.playing) {
                this.player.strMRDomain = callMqServiceHttpsResult.getDomain();
                this.player.strMRServer = callMqServiceHttpsResult.getTrs_ip();
                this.player.nMRPort = callMqServiceHttpsResult.getTrs_port();
                this.player.handle = callMqServiceHttpsResult.getChannel_handle();
                this.player.token = callMqServiceHttpsResult.getChannel_token();
                this.player.uuid = callMqServiceHttpsResult.getUuid();
                // The public-key bytes are hashed with SHA-256 and Base64-encoded with flag 2
                // (NO_WRAP, no line breaks), and the ASCII bytes of that text are stored; the seed
                // bytes are stored as returned.
                this.player.pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), 2).getBytes();
                this.player.sKeyByte = ED25519Utils.getSeedByte();
                LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_BEGIN", new StringBuilder(String.valueOf(this.loginHandle.getnDeviceID())).append("_").append(System.currentTimeMillis()).append(" 开始发布_").append(callMqServiceHttpsResult.toString()).toString());
                // The handler is put in the map under mqttCallId before the publish thread for
                // that same id is started.
                MqttHelper.getInstance().putMqttCallInterfaceMap(new HSMediaPlayer$1$1(this), this.mqttCallId);
                MqttHelper.getInstance().mqExchangePublish(this.loginHandle.getnDeviceID(), callMqServiceHttpsResult.getUuid(), callMqServiceHttpsResult, this.mqttCallId, "live").start();
            }
        } else if (callMqServiceHttpsResult.getResult() == -277) {
            // Only logged: this result neither retries nor calls any failure callback.
            LogUtils.e("HSMediaPlayer", "startPlay-onMqCallSignal: dev offline.");
        } else if (callMqServiceHttpsResult.getResult() == 1007) {
        } else {
            // Result 1007 falls through the empty branch above and ends the chain with nothing
            // done; every other body result except 256 and -277 is retried with its own code.
            doWhenMqFail(callMqServiceHttpsResult.getResult());
        }
    }

    /**
     * Blocks the calling thread for 100 ms before deciding. Example: with retryCount[0] at 19 it
     * becomes 20 and one more request goes out; if that one fails, 20 < 20 is false and the else
     * branch runs.
     */
    public final void doWhenMqFail(int i) {
        LogUtils.d("HSMediaPlayer", MessageBuilder.begin("startPlay-doWhenMqFail() called. errCode=", i, ", tid=").append(this.taskId).append(", ").append(this.player.liveTaskId).append(", playing=").append(this.player.playing).toString());
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt is printed and the retry decision still runs.
            e.printStackTrace();
        }
        if (this.taskId == this.player.liveTaskId && this.player.playing && this.retryCount[0] < 20) {
            int[] iArr = this.retryCount;
            iArr[0] = iArr[0] + 1;
            // The same callback object is passed again, so the reply re-enters onCallSignal with
            // the same taskId and counter. The dispatch return value is not checked on this path.
            LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, this.loginHandle.getnDeviceID(), this);
        } else if (this.taskId == this.player.liveTaskId && this.player.playing) {
            // onPlayFail fires only once the last retry has itself failed, when a callback is set.
            LogUtils.e("HSMediaPlayer", "startPlay-mqcCallSignal-doWhenFail: success=false");
            if (this.player.playFailCallback != null) {
                this.player.playFailCallback.onPlayFail();
            }
        }
    }
}
