/*
 * Handles the signalling reply for starting playback of a recorded segment. A successful reply
 * copies relay domain, address, port, handle, token, uuid and derived key bytes into the player.
 * It then registers HSMediaPlayer$4$1 with a fresh result holder under mqttCallId and publishes
 * with kind "playback"; that handler starts native playback of recFileInfo. Failed replies retry
 * through doWhenMqFail up to 20 times via the shared retryCount. Each step requires the player to
 * be playing with taskId equal to playbackTaskId, so a newer playback request or a stop ends the
 * chain.
 */
package com.ralnoto.sdk.media;

import android.util.Base64;

import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

class HSMediaPlayer$4 implements ICallMqSignalCallback {
    public final HSMediaPlayer player;
    public final int taskId;
    /**
     * Passed unchanged to HSMediaLibrary.startPlayback by the completion handler.
     */
    public final HSRecFileInfo recFileInfo;
    public final int playerIndex;
    public final LoginHandle loginHandle;
    public final int mqttCallId;
    public final int[] retryCount;

    public HSMediaPlayer$4(HSMediaPlayer hSMediaPlayer, int i, HSRecFileInfo hSRecFileInfo, int i2, LoginHandle loginHandle, int i3, int[] iArr) {
        this.player = hSMediaPlayer;
        this.taskId = i;
        this.recFileInfo = hSRecFileInfo;
        this.playerIndex = i2;
        this.loginHandle = loginHandle;
        this.mqttCallId = i3;
        this.retryCount = iArr;
    }

    @Override
    public void onCallSignal(int result, CallMqServiceHttpsResult callMqServiceHttpsResult) {
        LogUtils.d("HSMediaPlayer", "onCallSignal() called with: result = [" + result + "], callMqServiceHttpsResult = [" + callMqServiceHttpsResult + "]");
        // A null body or a non-256 outer result is retried with the outer code.
        if (result != 256 || callMqServiceHttpsResult == null) {
            doWhenMqFail(result);
        } else if (callMqServiceHttpsResult.getResult() == 256) {
            if (this.player.playing && this.taskId == this.player.playbackTaskId) {
                this.player.strMRDomain = callMqServiceHttpsResult.getDomain();
                this.player.strMRServer = callMqServiceHttpsResult.getTrs_ip();
                this.player.nMRPort = callMqServiceHttpsResult.getTrs_port();
                this.player.handle = callMqServiceHttpsResult.getChannel_handle();
                this.player.token = callMqServiceHttpsResult.getChannel_token();
                this.player.uuid = callMqServiceHttpsResult.getUuid();
                // SHA-256 of the public-key bytes, Base64 with NO_WRAP, stored as ASCII bytes, the
                // same as on the live path.
                this.player.pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), 2).getBytes();
                this.player.sKeyByte = ED25519Utils.getSeedByte();
                // Allocated per successful reply, so completions of different replies never write
                // the same slot.
                int[] ret = new int[1];
                MqttHelper.getInstance().putMqttCallInterfaceMap(new HSMediaPlayer$4$1(this, ret), this.mqttCallId);
                MqttHelper.getInstance().mqExchangePublish(this.loginHandle.getnDeviceID(), callMqServiceHttpsResult.getUuid(), callMqServiceHttpsResult, this.mqttCallId, "playback").start();
            }
        } else if (callMqServiceHttpsResult.getResult() != -277 && callMqServiceHttpsResult.getResult() != 1007) {
            doWhenMqFail(callMqServiceHttpsResult.getResult());
        }
    }

    /**
     * Logs, sleeps 100 ms, then resends the request with this same callback while the request is
     * still current and retryCount[0] < 20. When retries run out, nothing else happens: no failure
     * callback is called on this path.
     */
    public final void doWhenMqFail(int i) {
        LogUtils.d("HSMediaPlayer", MessageBuilder.begin("StartPlayBackSegment-doWhenMqFail() called. errCode=", i, ", tid=").append(this.taskId).append(", ").append(this.player.playbackTaskId).append(", playing=").append(this.player.playing).toString());
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.player.playing && this.taskId == this.player.playbackTaskId && this.retryCount[0] < 20) {
            int[] iArr = this.retryCount;
            iArr[0] = iArr[0] + 1;
            if (!LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, this.loginHandle.getnDeviceID(), this)) {
                LogUtils.e("HSMediaPlayer", "StartPlayBackSegment-doWhenMqFail: call signal fail!");
            }
        }
    }
}
