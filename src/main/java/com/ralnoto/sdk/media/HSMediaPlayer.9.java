package com.ralnoto.sdk.media;
import android.util.Base64;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.AiTestReporter;
import com.ralnoto.sdk.obf.BooleanFormatter;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import java.nio.ByteBuffer;
import java.util.UUID;

public class HSMediaPlayer {
    private static final String TAG = "HSMediaPlayer";
    public int nWindowIndex = 0;   //播放窗口的序号
    public int nCameraMode = 0;
    public boolean bDevSpliceDoulChannel = true;
    public int nStreamVsChn = 0xff;
    public boolean isAudioEnable = false;
    public boolean isMRMode = false;
    public String    strMRDomain  = null;
    public String    strMRServer  = null;
    public int        nMRPort      = 8800;
    public LoginHandle loginHandle;
    public boolean aecEnabled;
    public int mCamType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public GLFisheyeView fisheyeView;
    /**
     * Reused as the live-session counter by nextSessionId(1, ...).
     */
    public int lastTimestamp;
    public String uuid = null;
    public int protocolType = 0;
    public int handle = 0;
    public String token = "";
    public byte[] sKeyByte = null;
    public byte[] pKeyByte = null;
    public int nP2pIdx = 0;    //播放窗口对应的P2P连接序号
    public boolean bIsP2PStart = false;
    public float playSpeed;
    public String playTag;
    public int playbackState = 0;
    public Boolean clearFaceFlag;
    public boolean audioEnabled = true;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    /**
     * Reused as the playback-session counter by nextSessionId(2, ...). Playback callbacks compare
     * against it to detect stale requests.
     */
    public int nAudioBitWidth;
    /**
     * Static, so one lock guards audio thread replacement for every player.
     */
    public static final Object audioThreadLock = new Object();
    public int channelNumber = 0;
    public boolean isPlaying = false;
    public AudioPlayerThread audioPlayerThread = null;
    public RecordVideoInfo recordVideoInfo;
    public MqErrorStartP2pCallback mqErrorStartP2pCallback;

    /**
     * -1 means no window assigned yet. PTZ and zoom commands refuse anything outside 0..3.
     */
    public int playWindow = -1;
    public VideoPlayParams videoPlayParams = null;
    public ByteBuffer decodeBuffer = null;
    public ByteBuffer byteBuffer2 = null;
    public ByteBuffer rgbBuffer = null;

    // Returns the session counter for type 1 (live) or 2 (playback), bumping it first when update is set.
    public final int nextSessionId(int mediaType, boolean update) {
        // Any mediaType other than 1 or 2 returns 0 and changes no counter.
        int sessionId = 0;
        if (mediaType == 1) {
            if (update) {
                lastTimestamp = (lastTimestamp + 1);
            }
            sessionId = lastTimestamp;
        } else if (mediaType == 2) {
            if (update) {
                nAudioBitWidth = (nAudioBitWidth + 1);
            }
            sessionId = nAudioBitWidth;
        }
        return sessionId;
    }

    public boolean setPTZAction(int actionCode, boolean bUp, boolean bDown, boolean bLeft, boolean bRight, int ptzSpeed) {
        // Only windows 0 to 3 are accepted; outside that range nothing is sent.
        if (playWindow < 0 || playWindow > 3)
            return false;
        // Only the action code, the direction flags and the speed vary here; the other four
        // arguments are always false and 0.
        return HSMediaLibrary.setPTZParam(this, actionCode, false, 0, false, 0, bUp, bDown, bLeft, bRight, ptzSpeed);
    }
    public boolean changeStream(int nStreamType, int vsChn) {
        LogUtils.d(TAG, "changeStream() called with: stream = [" + nStreamType + "], vsChn = [" + vsChn + "]");
        // The cached stream type is updated before the library call and is not rolled back if the
        // switch fails.
        if (videoPlayParams != null && videoPlayParams.nStreamType != nStreamType) {
            videoPlayParams.nStreamType = nStreamType;
        }
        return HSMediaLibrary.changeStream(playWindow, nStreamType, vsChn);
    }
    public final void selectPlaneBuffers() {
        // An out-of-range window is forced to window 0, and channelNumber and nWindowIndex are
        // reset with it, so later calls also see window 0.
        switch (playWindow) {
            case 0:
                decodeBuffer = Defines.y0;
                byteBuffer2 = Defines.u0;
                rgbBuffer = Defines.v0;
                break;
            case 1:
                decodeBuffer = Defines.y1;
                byteBuffer2 = Defines.u1;
                rgbBuffer = Defines.v1;
                break;
            case 2:
                decodeBuffer = Defines.y2;
                byteBuffer2 = Defines.u2;
                rgbBuffer = Defines.v2;
                break;
            case 3:
                decodeBuffer = Defines.y3;
                byteBuffer2 = Defines.u3;
                rgbBuffer = Defines.v3;
                break;
            default:
                channelNumber = 0;
                playWindow = 0;
                nWindowIndex = 0;
                decodeBuffer = Defines.y0;
                byteBuffer2 = Defines.u0;
                rgbBuffer = Defines.v0;
                break;
        }
    }

    public void   setRGBImage(int playWindowIndex, byte[] rgb, int width,   int height, int  data2, int draw, int drawp1, int drawp2, int draw1){
        // With no fisheyeView the call is ignored entirely, including the window index update.
        if (fisheyeView!=null) {
            playWindow = playWindowIndex;
            nWindowIndex = playWindowIndex;
            fisheyeView.setMode(draw);
            // Mode 13 skips image parameters. Otherwise data2 of 1 passes 1, data2 of 2 passes 0,
            // and any other data2 sends nothing.
            if (draw!=13) {
                if (data2 == 1)
                    fisheyeView.setImageParam(playWindow,1,drawp1,drawp2,draw1);
                else if (data2==2)
                    fisheyeView.setImageParam(playWindow,0,drawp1,drawp2,draw1);
            }
            LogUtils.w("HSMediaPlayer", "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(playWindow, rgb, width, height,0, mCamType);
            // clearFaceFlag becomes true only after a frame has been handed to the view.
            clearFaceFlag = true;
            LogUtils.w("HSMediaPlayer", "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    public boolean SendZoomAction(boolean bIsDisplay, boolean bIsSend, int  control) {
        int nAction = 0;
        if (playWindow < 0 || playWindow > 3) {
            LogUtils.i("ZoomTest", "return false，mPlayWindowIndex:" + playWindow);
            return false;
        }
        // bIsDisplay wins when both flags are set; with neither, action 0 is sent.
        if (bIsDisplay) {
            nAction = 1000;
        } else if (bIsSend) {
            nAction = 1001;
        }
        LogUtils.i("ZoomTest", "mPlayWindowIndex:" + playWindow );
        return HSMediaLibrary.setZoomParam(this,nAction, control,bIsDisplay,bIsSend);

    }

    @Deprecated
    public    boolean StartPlayBackSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime, boolean playback, int cameraMode, boolean dvsCloth, float speed, int p2pIndex, int streamVSChn, boolean isP2PStart){
        // A missing handle, segment or time fails before any state is touched.
        if ((loginHandle==null)||(recSegment==null)||(nvTime==null))
        {
            return false;
        }
        // A restart on the same player stops the running playback and waits 200 ms before reusing
        // its state; an interrupt during the wait is ignored.
        if ( isPlaying) {
            stopPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        boolean bResult = false;
        int realP2pIdx = p2pIndex;
        // With auto-link off every playback uses P2P connection 0, whatever p2pIndex says.
        if (!GlobalConfiguration.sIsOpenAutoLink) {
            realP2pIdx = 0;
        }
        playbackState = 1;
        nCameraMode = cameraMode;
        bDevSpliceDoulChannel = dvsCloth;
        playSpeed = speed;
        audioEnabled = playback;
        isAudioEnable = playback;
        playWindow = playWindowIndex;
        // isPlaying is set before any request goes out, so the asynchronous callbacks below find
        // it true.
        isPlaying = true;
        nP2pIdx = realP2pIdx;
        this.loginHandle = loginHandle;
        mCamType = loginHandle.getCamType();
        mPanoX = loginHandle.getPanoX();
        mPanoY = loginHandle.getPanoY();
        mPanoRad = loginHandle.getPanoRad();
        // The RecordVideoInfo is reused across calls; only its segment and file source are
        // replaced.
        if (recordVideoInfo == null) {
            recordVideoInfo = new RecordVideoInfo();
        }
        recordVideoInfo.setRecSegment(recSegment);
        nWindowIndex = playWindowIndex;
        HSRecFileInfo hsRecFileInfo;
        HSRecFileInfo hsRecFileInfo2;
        setDeviceInfo(loginHandle);
        nStreamVsChn = streamVSChn;
        bIsP2PStart = isP2PStart;
        // Bumping the playback counter here makes every callback still pending from an earlier
        // call see a mismatch with nAudioBitWidth and do nothing, so only the latest request can
        // start playback or retry.
        final int sessionId = nextSessionId(2, true);
        playTag = "";
        final int winIndex = playWindowIndex;
        // New-platform devices use file source 6 and protocol 2 and take lPlayTime from nvTime.
        // Older devices use source 2 and never set lPlayTime.
        if (loginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            protocolType = 2;
            recordVideoInfo.nFileSource = 6;
            hsRecFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
            if (hsRecFileInfo != null) {
                hsRecFileInfo.uYear = nvTime.getuYear();
                hsRecFileInfo.uMonth = nvTime.getuMonth();
                hsRecFileInfo.uDay = nvTime.getuDay();
                hsRecFileInfo.uStartHour = nvTime.getuHour();
                hsRecFileInfo.uStartMin = nvTime.getuMin();
                hsRecFileInfo.uStartSec = nvTime.getuSec();
                hsRecFileInfo.lPlayTime = nvTime.getlTime();
                hsRecFileInfo.speed = speed;
            }
            // Devices at pver 5 or above go through MQ unless a P2P start was requested. MR mode
            // then chooses between the HTTPS-to-MQ route and a direct MQ publish.
            if (loginHandle.getPver() >= 5 && !isP2PStart) {//MR-MQ
                if (loginHandle.isMRMode()) {
                    jniCallPassMessage(playWindowIndex, -1, 1);

                    final int[] retryCount = {0};
                    int threadId = MqttHelper.getInstance().incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("playback", threadId, loginHandle.getnDeviceID());
                    ICallSignalCallback callback = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int result, CallSignalHttpsResult callSignalHttpsResult) {
                            if (result == 256 && callSignalHttpsResult != null) {
                                if (callSignalHttpsResult.getResult() == 256) {
                                    // Both checks are needed: isPlaying drops results that arrive
                                    // after playback was stopped, and the session compare drops
                                    // results of a superseded request.
                                    if (isPlaying && sessionId == nAudioBitWidth) {
                                        strMRDomain = callSignalHttpsResult.getDomain();
                                        strMRServer = callSignalHttpsResult.getTRSIP();
                                        nMRPort = callSignalHttpsResult.getTRSPort();
                                        handle = callSignalHttpsResult.getChannelHandle();
                                        token = callSignalHttpsResult.getChannelToken();
                                        int res = HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo);
                                        LogUtils.d(TAG, ErrorMessageFormatter.format(res, "StartPlayBackSegment-onCallSignal: startPlayback MR res="));
                                    }
                                } else if (callSignalHttpsResult.getResult() != -277 && callSignalHttpsResult.getResult() != 1007) {
                                    doWhenFail(callSignalHttpsResult.getResult());
                                }
                            } else {
                                doWhenFail(result);
                            }
                        }

                        private void doWhenFail(int errCode) {
                            LogUtils.d(TAG, MessageBuilder.begin("StartPlayBackSegment-doWhenFail() called. errCode=", errCode, ", tid=")
                                    .append(sessionId)
                                    .append(", ")
                                    .append(nAudioBitWidth)
                                    .append(", playing=")
                                    .append(isPlaying)
                                    .toString());
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Retries stop after 20 attempts, about 100 ms apart, or as soon as
                            // playback stops or a newer session begins. The sleep blocks whichever
                            // thread delivered the callback.
                            if (isPlaying && sessionId == nAudioBitWidth && retryCount[0] < 20) {
                                retryCount[0] = retryCount[0]+1;
                                boolean ret = LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), this);
                                if (!ret) {
                                    LogUtils.e(TAG, "StartPlayBackSegment-doWhenFail: call signal fail!");
                                }
                            }
                        }
                    };
                    // bResult only says whether the first signal request was dispatched. The
                    // stream starts later in the callback, so true does not mean playback has
                    // begun.
                    bResult = LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), callback);
                } else {
                    uuid = UUID.randomUUID().toString();
                    // Flag 2 of android.util.Base64 is NO_WRAP, so the SHA-256 digest of the
                    // public key becomes a single-line string before conversion to bytes.
                    pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), 2).getBytes();
                    sKeyByte = ED25519Utils.getSeedByte();
                    int threadId = MqttHelper.getInstance().incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("playback", threadId, loginHandle.getnDeviceID());
                    MqttCallInterface mqttCallDelegate = new MqttCallInterface() {
                        @Override
                        public void CallComplete(int ret) {
                            if (sessionId == nAudioBitWidth && isPlaying) {
                                if (ret == 0) {
                                    AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " 发布成功", "AI_TEST_MQ_REQ_END");
                                    int res = HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo);
                                    jniCallPassMessage(nWindowIndex, -1, 272);
                                    LogUtils.d(TAG, "StartPlayBackSegment-LAN-onCallSignal: startPlay ret=" + res);
                                } else {
                                    LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_FAIL", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 发布失败:" + ret);
                                    // A failed publish is reported with the window index and type
                                    // 2, and playback is not started.
                                    mqErrorStartP2pCallback.onMqErrorStartP2p(winIndex, 2, loginHandle.getnDeviceID());
                                    LogUtils.e(TAG, "StartPlayBackSegment-LAN-MQ-CallComplete: ret=" + ret);
                                }

                            }
                        }
                    };
                    MqttHelper.getInstance().putMqttCallInterfaceMap(mqttCallDelegate, threadId);
                    MqttHelper.getInstance().mqExchangePublish(loginHandle.getnDeviceID(), uuid, null, threadId, "playback").start();
                    // True only means the publish thread was launched; success or failure arrives
                    // later in CallComplete.
                    bResult = true;
                }
            } else if (loginHandle.isMRMode()) {//MR-HTTP
                jniCallPassMessage(playWindowIndex, -1, 1);

                final int[] retryCount = {0};
                ICallSignalCallback callback = new ICallSignalCallback() {
                    @Override
                    public void onCallSignal(int result, CallSignalHttpsResult callSignalHttpsResult) {
                        if (result == 256 && callSignalHttpsResult != null) {
                            if (callSignalHttpsResult.getResult() == 256) {
                                if (isPlaying && sessionId == nAudioBitWidth) {
                                    strMRDomain = callSignalHttpsResult.getDomain();
                                    strMRServer = callSignalHttpsResult.getTRSIP();
                                    nMRPort = callSignalHttpsResult.getTRSPort();
                                    handle = callSignalHttpsResult.getChannelHandle();
                                    token = callSignalHttpsResult.getChannelToken();
                                    LogUtils.d(TAG, ErrorMessageFormatter.format(HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo), "StartPlayBackSegment-onCallSignal: startPlayback MR res="));
                                }
                            } else if (callSignalHttpsResult.getResult() != -277 && callSignalHttpsResult.getResult() != 1007) {
                                doWhenFail(callSignalHttpsResult.getResult());
                            }
                        } else {
                            doWhenFail(result);
                        }
                    }

                    public final void doWhenFail(int errCode) {
                        LogUtils.d(TAG, MessageBuilder.begin("StartPlayBackSegment-doWhenFail() called. errCode=", errCode, ", tid=").append(sessionId).append(", ").append(nAudioBitWidth).append(", playing=").append(isPlaying).toString());
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        if (isPlaying && sessionId == nAudioBitWidth && retryCount[0] < 20) {
                            retryCount[0] = retryCount[0]+1;
                            boolean ret = LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), loginHandle.getModel(), (byte) 4, this);
                            if (!ret) {
                                LogUtils.e(TAG, "StartPlayBackSegment-doWhenFail: call signal fail!");
                            }
                        }
                    }
                };
                bResult = LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), loginHandle.getModel(), (byte) 4, callback);
            } else {
                int res = HSMediaLibrary.startPlayback(this, hsRecFileInfo);
                LogUtils.d(TAG, ErrorMessageFormatter.format(res, "StartPlayBackSegment: startPlayback res="));
                if (res == 1) {
                    bResult = true;
                }
            }
        } else {
            // protocolType and the saved MR address are reset only when a window is assigned. A
            // negative window keeps the values left by the last session.
            if (playWindow >= 0) {
                strMRServer = Functions.getSaveMRServerForID(loginHandle.getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(loginHandle.getnDeviceID());
                protocolType = 0;
            }
            recordVideoInfo.nFileSource = 2;
            hsRecFileInfo2 = HSRecFileInfo.createFrom(recordVideoInfo);
            if (hsRecFileInfo2 != null) {
                hsRecFileInfo2.uYear = nvTime.getuYear();
                hsRecFileInfo2.uMonth = nvTime.getuMonth();
                hsRecFileInfo2.uDay = nvTime.getuDay();
                hsRecFileInfo2.uStartHour = nvTime.getuHour();
                hsRecFileInfo2.uStartMin = nvTime.getuMin();
                hsRecFileInfo2.uStartSec = nvTime.getuSec();
                hsRecFileInfo2.speed = speed;
                int res = HSMediaLibrary.startPlayback(this, hsRecFileInfo2);
                if (res == 1) {
                    bResult = true;
                }
            }
        }
        // The lock is static, so audio thread swaps are serialized across all player instances.
        // The old thread is always stopped, and a new one starts only when bResult is true. An
        // exception while starting it is swallowed and does not change the returned result.
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (bResult) {
                try {
                    LogUtils.i(TAG, "StartPlayBackSegment: AudioPlayerThread");
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception e4) {
                }
            }
        }
        LogUtils.i(TAG, BooleanFormatter.format("StartPlayBackSegment: bResult = ", bResult));
        return bResult;


    }

    public boolean ContinueNextSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime) {
        // Plays the next segment at normal speed 1.0.
        return ContinueNextSegment(playWindowIndex, loginHandle, recSegment, nvTime, 1.0f);
    }
    /**
     * Does not restart audio, bump the session counter or check isPlaying. It only hands the next
     * segment to the library, always as file source 6 with lPlayTime set.
     */
    public boolean ContinueNextSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime, float speed) {
        if (recSegment == null || nvTime == null) {
            return false;
        }
        if (recordVideoInfo == null) {
            recordVideoInfo = new RecordVideoInfo();
        }
        recordVideoInfo.setRecSegment(recSegment);
        playSpeed = speed;
        recordVideoInfo.nFileSource = 6;
        HSRecFileInfo hsRecFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
        if (hsRecFileInfo != null) {
            hsRecFileInfo.uYear = nvTime.getuYear();
            hsRecFileInfo.uMonth = nvTime.getuMonth();
            hsRecFileInfo.uDay = nvTime.getuDay();
            hsRecFileInfo.uStartHour = nvTime.getuHour();
            hsRecFileInfo.uStartMin = nvTime.getuMin();
            hsRecFileInfo.uStartSec = nvTime.getuSec();
            hsRecFileInfo.lPlayTime = nvTime.getlTime();
            hsRecFileInfo.speed = speed;
        }
        return HSMediaLibrary.continueNextSegmentIndex(this, hsRecFileInfo);
    }

}
