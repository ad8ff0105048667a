package com.ralnoto.sdk.media;

import android.content.Context;
import android.util.Base64;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.AiTestReporter;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.ConnectNetworkInfo;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import java.util.UUID;

public class HSMediaPlayer {

    public static final Object audioThreadLock = new Object();
    public static final Object recorderLock = new Object();
    public Context context;
    public int nWindowIndex = 0;
    public int nCameraMode = 0;
    public boolean bDevSpliceDoulChannel = true;
    public int nChannel = 0;
    public int mNetworkType = 0;
    public int nIPVersion = 0;
    public int nStreamType = 0;
    public int nStreamVsChn = 0xff;
    public boolean isAudioEnable = false;
    public boolean isMRMode = false;
    public String strMRDomain = null;
    public String strMRServer = null;
    public int nMRPort = 8800;
    public int mCamType = 0;
    public int mFixType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public int protocolType = 0;
    public boolean isP2PStart = false;
    public int handle = 0;
    public String token = "";
    public String uuid = null;
    public byte[] sKeyByte = null;
    public byte[] pKeyByte = null;
    public int nEctx = 0;
    public int nP2pIdx = 0;
    public boolean bIsGetAbilitySuccess = false; // 是否获取能力成功
    public boolean bIsMultiMode = false;
    public boolean bIsOrderSplicing = false; // 是否顺序拼接方式
    public int playbackState = 0;
    public AudioProcess audioProcess;
    public boolean audioEnabled = true;
    public boolean aecEnabled;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public int audioSampleRate;
    public int channelNumber = 0;
    public boolean isPlaying = false;
    public AudioPlayerThread audioPlayerThread = null;
    public MicrophoneRecorder microphoneRecorder = null;
    public int playWindow = -1;
    public IPlayFailCallback playFailCallback = null;
    public VideoPlayParams videoPlayParams = null;
    public int lastTimestamp;
    public MqErrorStartP2pCallback mqErrorStartP2pCallback;
    public String playTag;
    public boolean bIsSeeking;

    public boolean startPlayEX2(final int window, final int nChannelId, int nVideoStreamNo, int nStreamVsChn, final boolean isAudioEnable,
                                int nCameraMode, boolean bDevSpliceDoulChannel, final LoginHandle loginHandle, int nEctx,
                                int nP2pIndex, boolean bIsGetAbilitySuccess, boolean bIsMultiMode, boolean bIsOrderSplicing,
                                boolean isOpenMRWhenInlan) {
        LogUtils.d("HSMediaPlayer", "startPlay: " + window + " " + isAudioEnable);
        AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " UI加载结束", "AI_TEST_UI_END");
        // Only windows 0 to 3 are accepted. loginHandle is already used above this check, so it
        // must not be null even when the window is rejected.
        if (window < 0 || window > 3) {
            return false;
        }

        // A running session is stopped first, and the 200 ms pause gives it time to wind down
        // before its fields are overwritten below.
        if (isPlaying) {
            stopPlay();
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }

        // Without auto-link only the first P2P index is used, whatever the caller passed.
        if (!GlobalConfiguration.sIsOpenAutoLink) nP2pIndex = 0;
        this.nEctx = nEctx;
        this.bIsMultiMode = bIsMultiMode;
        this.bIsOrderSplicing = bIsOrderSplicing;
        this.nCameraMode = nCameraMode;
        this.bDevSpliceDoulChannel = bDevSpliceDoulChannel;
        this.isAudioEnable = this.audioEnabled = isAudioEnable;
        this.playWindow = window;
        this.isPlaying = true;
        loginHandle.isMRMode();
        nStreamType = nVideoStreamNo;
        this.nStreamVsChn = nStreamVsChn;
        this.isP2PStart = isOpenMRWhenInlan;
        videoPlayParams = new VideoPlayParams(window, nChannelId, nVideoStreamNo, isAudioEnable, loginHandle);

        // The per-device saved MR server is a fallback only when the handle has no server and none
        // was set explicitly. The port stays at the current panorama default unless the handle set
        // one.
        String strMRServer = loginHandle.getStrMRServer();
        int nMRPort = Functions._nCurrentPanoMRPort;
        if (loginHandle.isSetMRServer()) {
            nMRPort = loginHandle.getnMRPort();
        } else if (strMRServer == null || strMRServer.length() == 0) {
            strMRServer = Functions.getSaveMRServerForID(loginHandle.getnDeviceID());
        }
        LogUtils.d("HSMediaPlayer", "startPlay: MR(" + strMRServer + ", " + nMRPort + "), ("
                + Functions.getSaveMRServerForID(loginHandle.getnDeviceID()) + ", " + Functions._nCurrentPanoMRPort + "), ("
                + loginHandle.getStrMRServer() + ", " + loginHandle.getnMRPort() + ")");
        // Inside the LAN the log records the device's LAN IP; otherwise it records the MR server
        // chosen above.
        createPreviewLogInfo(
                loginHandle.getnDeviceID(), loginHandle.isbInLan() ? loginHandle.getStrLanIP() : strMRServer);

        bIsSeeking = true;
        this.nWindowIndex = window;
        this.bIsGetAbilitySuccess = bIsGetAbilitySuccess;
        setDeviceInfo(loginHandle);
        nIPVersion = GlobalDefines.ISIPV6;
        nChannel = nChannelId;
        this.strMRServer = strMRServer;
        this.nMRPort = nMRPort;
        this.nP2pIdx = nP2pIndex;

        LogUtils.d("HSMediaPlayer", "startPlay:  " + loginHandle.getStrDomain() + " " + strMRServer + " " + nMRPort + " " + mCamType + " " + mFixType + " " + mPanoX + " "+ mPanoY+ " "+ mPanoRad);

        // 每次启动递增，过期的异步回调据此被忽略
        final int tid = ++lastTimestamp;
        playTag = "";
        boolean started;
        // New-platform devices use protocolType 2; older devices always use 0.
        if (loginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            protocolType = 2;
            if (loginHandle.isMRMode()) {
                // This is a one-element array so the anonymous listener can bump a retry counter
                // shared across its own re-dispatches.
                final int[] times = {0};
                // The window is notified before any signalling starts; 272 is sent only after
                // HSMediaLibrary.startPlay has run.
                jniCallPassMessage(window, -1, 1);
                LogUtils.coutIfEnabled("AI_TEST_EXCHANGE_WAY", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 交换方式_" + (isOpenMRWhenInlan ? "P2P" : "MQ"));
                // Devices with pver 5 or higher go through the MQ service unless P2P exchange was
                // requested for the LAN.
                if (loginHandle.getPver() >= 5 && !isOpenMRWhenInlan) {
                    MqttHelper.getInstance();
                    final int mThreadId = MqttHelper.incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("live", mThreadId, loginHandle.getnDeviceID());
                    LogUtils.d("HSMediaPlayer", "startPlay: threadId = " + mThreadId);
                    ICallSignalCallback mqServiceListener = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int errorCode, CallSignalHttpsResult callSignalHttpsResult) {
                            // A callback from an earlier start or one arriving after stop is
                            // dropped, because each start takes a new tid.
                            if (tid != lastTimestamp || !isPlaying) {
                                return;
                            }
                            // Playback starts only when both the error code and the result are
                            // 256. This path has no retry, so any failure is only logged.
                            if (errorCode == 256 && callSignalHttpsResult != null && callSignalHttpsResult.getResult() == 256) {
                                strMRDomain = callSignalHttpsResult.getDomain();
                                HSMediaPlayer.this.strMRServer = callSignalHttpsResult.getTRSIP();
                                HSMediaPlayer.this.nMRPort = callSignalHttpsResult.getTRSPort();
                                handle = callSignalHttpsResult.getChannelHandle();
                                token = callSignalHttpsResult.getChannelToken();
                                int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                jniCallPassMessage(nWindowIndex, -1, 272);
                                LogUtils.d("HSMediaPlayer", "startPlay-callMqService: threadId=" + mThreadId + ", startPlay ret=" + resStartPlay);
                            } else {
                                LogUtils.e("HSMediaPlayer", "startPlay-callMqService: errCode=" + errorCode + ", window=" + window + ", times=" + times[0]);
                            }
                        }
                    };
                    started = LoginHelper.callMqServiceFromHttpsWithDispatch(
                            GlobalDefines.sAccessToken,
                            loginHandle.getnDeviceID(),
                            mqServiceListener);
                } else {
                    ICallSignalCallback mqListener = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int errorCode, CallSignalHttpsResult callSignalHttpsResult) {
                            // A result of 256 starts playback. -277 (device offline) is logged
                            // without retry, 1007 is ignored, and anything else goes to
                            // doWhenFail.
                            if (errorCode == 256 && callSignalHttpsResult != null) {
                                if (callSignalHttpsResult.getResult() == 256) {
                                    if (tid == lastTimestamp && isPlaying) {
                                        strMRDomain = callSignalHttpsResult.getDomain();
                                        HSMediaPlayer.this.strMRServer = callSignalHttpsResult.getTRSIP();
                                        HSMediaPlayer.this.nMRPort = callSignalHttpsResult.getTRSPort();
                                        handle = callSignalHttpsResult.getChannelHandle();
                                        token = callSignalHttpsResult.getChannelToken();
                                        LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: domain=" + strMRDomain + ", server=" + HSMediaPlayer.this.strMRServer + ", port=" + HSMediaPlayer.this.nMRPort + ", handle=" + handle);
                                        int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                        jniCallPassMessage(nWindowIndex, -1, 272);
                                        LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: startPlay ret=" + resStartPlay);
                                    }
                                } else if (callSignalHttpsResult.getResult() == -277) {
                                    LogUtils.e("HSMediaPlayer", "startPlay-onCallSignal: dev offline.");
                                } else if (callSignalHttpsResult.getResult() != 1007) {
                                    doWhenFail(callSignalHttpsResult.getResult());
                                }
                            } else {
                                doWhenFail(errorCode);
                            }
                        }

                        // This runs on the callback thread and sleeps 100 ms there before
                        // re-sending the signal. A stale tid or a stopped player ends the retry
                        // chain.
                        public final void doWhenFail(int errorCode) {
                            LogUtils.d("HSMediaPlayer", "startPlay-doWhenFail() called. errCode=" + errorCode + ", tid=" + tid + ", " + lastTimestamp + ", playing=" + isPlaying);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (tid == lastTimestamp && isPlaying) {
                                // There are at most 20 retries. When the counter reaches 20,
                                // onPlayFail fires, so playFailCallback must be set for this path.
                                if (times[0] < 20) {
                                    ++times[0];
                                    boolean result;
                                    // Passing this reuses the same listener, and with it the same
                                    // counter and tid, for the retried request.
                                    result = LoginHelper.callSignalFromHttpsAsyncWithDispatch(
                                            GlobalDefines.sAccessToken,
                                            loginHandle.getnDeviceID(),
                                            loginHandle.getModel(),
                                            (byte) 2, this);
                                    if (!result)
                                        LogUtils.e("HSMediaPlayer", "startPlay-callSignal-doWhenFail: success=false");
                                    if (times[0] >= 20) {
                                        LogUtils.e("HSMediaPlayer", "startPlay-mqcCallSignal-doWhenFail: success=false");
                                        playFailCallback.onPlayFail();
                                    }
                                }
                            }
                        }
                    };
                    started = LoginHelper.callSignalFromHttpsAsyncWithDispatch(
                            GlobalDefines.sAccessToken,
                            loginHandle.getnDeviceID(),
                            loginHandle.getModel(),
                            (byte) 2, mqListener);
                }
            } else if (loginHandle.getPver() >= 5 && !isOpenMRWhenInlan) {
                jniCallPassMessage(window, -1, 1);
                // Each start uses a fresh uuid for the MQ exchange.
                uuid = UUID.randomUUID().toString();
                byte[] bytes = ED25519Utils.getPKeyByte();
                // The public key goes out as Base64 of its SHA-256 digest. NO_WRAP keeps line
                // breaks out of the encoded bytes.
                pKeyByte = Base64.encodeToString(GlobalDefines.sha256(bytes), Base64.NO_WRAP).getBytes();
                sKeyByte = ED25519Utils.getSeedByte();
                MqttHelper.getInstance();
                int mThreadId = MqttHelper.incrementAndGetmThreadId();
                MqttHelper.getInstance().putControlThreadMap("live", mThreadId, loginHandle.getnDeviceID());
                // The completion listener is registered under mThreadId before the publish thread
                // starts, so a fast reply cannot arrive before the listener exists.
                MqttHelper.getInstance().putMqttCallInterfaceMap(new MqttCallInterface() {
                    @Override
                    public void CallComplete(int ret) {
                        LogUtils.d("HSMediaPlayer", "startPlay-LAN-MQ-CallComplete() called with: success = [" + ret + "] " + isPlaying + " " + tid + " " + lastTimestamp);
                        if (tid == lastTimestamp && isPlaying) {
                            if (ret == 0) {
                                AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " 发布成功", "AI_TEST_MQ_REQ_END");
                                int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                jniCallPassMessage(nWindowIndex, -1, 272);
                                LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: startPlay ret=" + resStartPlay);
                            } else {
                                LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_FAIL", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 发布失败:" + ret);
                                LogUtils.e("HSMediaPlayer", "startPlay-LAN-MQ-CallComplete: ret=" + ret);
                                // A failed publish is handed to mqErrorStartP2pCallback, which
                                // must not be null here, instead of playFailCallback.
                                mqErrorStartP2pCallback.onMqErrorStartP2p(window, 2, loginHandle.getnDeviceID());
                            }
                        }
                    }
                }, mThreadId);
                MqttHelper.getInstance().mqExchangePublish(loginHandle.getnDeviceID(), uuid, null, mThreadId, "live").start();
                // Here success only means the publish was dispatched. The real start happens later
                // in CallComplete.
                started = true;
            } else {
                // A return of 1 from HSMediaLibrary.startPlay counts as success.
                started = HSMediaLibrary.startPlay(this) == 1;
                jniCallPassMessage(nWindowIndex, -1, 272);
            }
        } else {
            // On version 2 or later the network type is recorded first. protocolType is 0 in both
            // branches.
            if (loginHandle.getVersion() >= 2) {
                ConnectNetworkInfo connectNetworkInfo = Functions.getConnectNetworkInfo(context);
                mNetworkType = connectNetworkInfo.getNetworkDetail(connectNetworkInfo);
                protocolType = 0;
            } else
                protocolType = 0;
            int resStartPlay = HSMediaLibrary.startPlay(this);
            jniCallPassMessage(nWindowIndex, -1, 272);
            // Cached audio is cleared only on the old-platform path, after the library start.
            clearAudioCache();
            LogUtils.d("HSMediaPlayer", "startPlay: res = " + resStartPlay);
            started = resStartPlay == 1;
        }
        // The previous audio thread and recorder are torn down whether or not this start
        // succeeded. Other code takes the same locks when using them.
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
        }
        synchronized (recorderLock) {
            if (microphoneRecorder != null) {
                microphoneRecorder.StopRecord();
                microphoneRecorder.release();
            }
        }

        // In the asynchronous paths, started reflects only that the request was dispatched, so
        // audio is set up before playback has actually begun.
        if (started) {
            if (audioProcess != null) {
                audioProcess.start();
            }

            try {
                synchronized (audioThreadLock) {
                    // 8000 matches the audioSampleRate and recorder rate set below. An audio
                    // failure is swallowed so it does not fail the start.
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.setNeedSpeed(false);
                    audioPlayerThread.start();
                }
            } catch (Exception ignored) {
            }

            try {
                audioSampleRate = 8000;
                synchronized (recorderLock) {
                    microphoneRecorder = new MicrophoneRecorder(8000);
                    microphoneRecorder.init();
                    microphoneRecorder.start();
                }
            } catch (Exception ignored) {
            }
        }

        return started;
    }

    /**
     * This overload passes false for the extra trailing argument of the full overload.
     */
    @Deprecated
    public boolean StartPlayBackSegment(int window, LoginHandle loginHandle, RecSegment recSegment, NVTime startTime,
                                        boolean isAudioEnable, int nChannelId, boolean isFastPlay, float playSpeed,
                                        int nStreamType, int nCameraMode) {
        return StartPlayBackSegment(window, loginHandle, recSegment, startTime, isAudioEnable, nChannelId, isFastPlay,
                playSpeed, nStreamType, nCameraMode, false);
    }
}
