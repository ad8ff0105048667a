package com.ralnoto.sdk.media;

import android.graphics.Bitmap;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.push.AlarmShortVideoManager;
import com.ralnoto.sdk.setting.PtzPresetInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.NVBitmap;

/**
 * One playback window's device session, decode settings and callback sinks. The native layer reads
 * its public fields through HSMediaLibrary.
 */
public class HSMediaPlayer
{
    public int nCameraMode = 0;
    public boolean bDevSpliceDoulChannel = true;
    public int nVideoSplicing = 0;

    public int nChannel = 0;
    public long lLoginHandle = 0;
    public long lTokenSession = 0;
    public int nDeviceId = 0;
    public int nDevType = 0;
    public String strDomain = "";
    public String strIP = null;
    public String strLanIP = null;
    public int nPort = 8800;
    public String strUsername = "admin";
    public String strPassword = "";
    public byte[] byEncryptedPassword = null;
    public boolean isInLan = false;
    public boolean bAudioPri = false;
    public boolean bSpeakPri = false;
    public boolean bPTZPri = false;
    public boolean isMRMode = false;
    public String strMRServer = null;
    public int nMRPort = 8800;
    public boolean isH264HWDecodeEnable = false;
    public boolean isH265HWDecodeEnable = false;

    public int mProtocolVersion = 0;
    public int mCamType = 0;
    public int mFixType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public int pVer = 0;
    public int sid = 0;
    public byte sKey[] = null;
    public int handle = 0;
    public String token = "";
    public long permission = 0;
    public boolean bIsLanPassMode = false;
    public int nP2pIdx = 0;

    public LoginHandle loginHandle;

    public boolean bIsGetStatusSuccess = false;
    public RecordVideoInfo recordVideoInfo;
    public int playbackState = 0;
    public boolean audioEnabled = true;
    public boolean isPlaying = false;
    public boolean bIsAudioPlaying = false;
    public boolean audioDisabled = false;
    public int playWindow = -1;
    public boolean aecEnabled2;
    public int mode;
    public GLFisheyeView fisheyeView;
    public boolean bIsMute;

    // 用于测温
    public Bitmap screenBitmap = null;
    public boolean bIsSeeking;
    public float playSpeed;
    public String thermalTimeText;
    public String deviceName;
    public ITimeTextCallback timeTextCallback = null;
    public IPlaybackCallback playbackCallback = null;
    public IPlayFailCallback playFailCallback = null;

    /**
     * Copied once from VideoDecoder's static flags when the player is created. Later changes to
     * those statics are not seen.
     */
    public boolean h264HwDecode = VideoDecoder.sH264HWDecodeEnable;
    public boolean h265HwDecode = VideoDecoder.sH265HWDecodeEnable;

    public DeviceAbilityCallback deviceAbilityCallback;
    public KeyExchangeResCallback keyExchangeResCallback;
    public DeviceStatusCallback deviceStatusCallback;
    public UpdateWifiSignalInfoListener wifiSignalInfoListener;
    public UpdateIsJpegListener isJpegListener;
    public ICamZoomListener camZoomListener;
    public IBatteryListener batteryListener;
    public IGetPanoListener panoListener;
    public ResponseCallback responseCallback;
    public IPTZCruiseListener ptzCruiseListener;
    public IRunningStateListener runningStateListener;
    public IPrivateModeListener privateModeListener;
    public IMediaInfoListener mediaInfoListener;
    public VideoSplicingListener videoSplicingListener;
    public IPlayStatusCallback playStatusCallback;

    public MqRefreshKeyExchangeCallback mqRefreshKeyExchangeCallback;
    public MqErrorStartP2pCallback mqErrorStartP2pCallback;
    public Boolean clearFaceFlag;
    public boolean bIsDecoding = false;

    public IThermalPlayCallback thermalPlayCallback;

    public void setHWDecodeStatus(boolean h264HW, boolean h265HW) {
        h264HwDecode = h264HW;
        h265HwDecode = h265HW;
    }

    public void setIsResume(boolean isResume) {
        bIsDecoding = isResume;
    }

    /**
     * Returns null unless bIsMute is true. Each call recycles the bitmap returned by the previous
     * call, so callers must not keep using an earlier result. The result is null when the native
     * call yields no data or a non-positive size. The watermark step may return a different bitmap
     * from the one created.
     */
    public Bitmap screenShotThermalData() {
        if (!bIsMute) {
            return null;
        }

        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }

        // Filled by the native call with width then height.
        int pResolution[] = new int[]{0, 0};
        int length = HSMediaLibrary.screenShotThermal(this, Defines._ImagePixelThermalData, pResolution);
        if (length > 0) {
            int nWidth = pResolution[0];
            int nHeight = pResolution[1];

            if (nWidth > 0 && nHeight > 0) {
                screenBitmap = NVBitmap.createBitmap(Defines._ImagePixelThermalData, nWidth, nHeight);

                if (screenBitmap != null) {
                    screenBitmap = NVBitmap.AddTimeAndThermalWatermark(screenBitmap, thermalTimeText, deviceName);
                }
            }
        }
        return screenBitmap;
    }

    public void sendSpeakVideoData(byte[] byteArray, int arraySize, int iTotalNumFrame, int iCurFrameIndex, int iBlockSize, int iFrameSize, int iTimeStampSec, int iTimeStampUSec, long llTimeStamp) {
        // Data is forwarded only while audioDisabled is true.
        if (!audioDisabled) {
            return;
        }
        LogUtils.d("HSMediaPlayer", "sendSpeakVideoData() size=" + arraySize + ",id=" + iTotalNumFrame + ",type=" + iCurFrameIndex + ",width=" + iBlockSize
                + ",height=" + iFrameSize + ",videoRate=" + iTimeStampSec + ",dataRate=" + iTimeStampUSec + ",timestamp=" + llTimeStamp);
        HSMediaLibrary.sendSpeakVideoData(this, byteArray, arraySize, iTotalNumFrame, iCurFrameIndex, iBlockSize, iFrameSize, iTimeStampSec, iTimeStampUSec, llTimeStamp);
    }

    /**
     * Buffered audio is dropped before the AEC flag changes.
     */
    public void setAecEnable(boolean aecEnabled) {
        LogUtils.i("HSMediaPlayer", "setAecEnable: " + aecEnabled);
        clearAudioCache();
        aecEnabled2 = aecEnabled;
    }

    public void setBatteryListener(IBatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public boolean setCamImageOrientation(int direction) {
        // Only play windows 0 to 3 are accepted. The initial value -1 means no window is assigned.
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setCamImageOrientation(this, direction);
    }

    public void setCamZoomListener(ICamZoomListener camZoomListener) {
        this.camZoomListener = camZoomListener;
    }

    public void setDeviceAbilityCallback(DeviceAbilityCallback callback) {
        deviceAbilityCallback = callback;
    }

    /**
     * Copies the login and session state into public fields. Returns false and changes nothing
     * when loginHandle is null.
     */
    public boolean setDeviceInfo(LoginHandle loginHandle) {
        if (loginHandle == null) {
            return false;
        }
        this.loginHandle = loginHandle;
        nDeviceId = loginHandle.getnDeviceID();
        nDevType = loginHandle.getNewDeviceType();
        lLoginHandle = loginHandle.getlHandle();
        lTokenSession = loginHandle.getlTokenSession();
        nChannel = loginHandle.getChannelNum();
        strDomain = loginHandle.getStrDomain();
        strIP = loginHandle.getStrIP();
        strLanIP = loginHandle.getStrLanIP();
        nPort = loginHandle.getnPort();
        strUsername = loginHandle.getStrUsername();
        strPassword = loginHandle.getStrPassword();
        isInLan = loginHandle.isbInLan();
        bAudioPri = loginHandle.isbAudio();
        bSpeakPri = loginHandle.isbSpeak();
        bPTZPri = loginHandle.isbPTZ();
        isMRMode = loginHandle.isMRMode();
        strMRServer = loginHandle.getStrMRServer();
        nMRPort = loginHandle.getnMRPort();
        mProtocolVersion = loginHandle.getVersion();
        mCamType = loginHandle.getCamType();
        mPanoX = loginHandle.getPanoX();
        mPanoY = loginHandle.getPanoY();
        mPanoRad = loginHandle.getPanoRad();
        nVideoSplicing = loginHandle.getVideoSplicing();

        pVer = loginHandle.getPver();
        sid = loginHandle.getSid();
        sKey = loginHandle.getsKey();
        handle = loginHandle.getChannelHandle();
        token = loginHandle.getChannelToken();
        permission = loginHandle.getPermission();
        bIsLanPassMode = loginHandle.isLanPassMode();
        bIsGetStatusSuccess = loginHandle.isGetStatusSuccess();
        // These flags are reset on every device change. The h264HwDecode/h265HwDecode fields set
        // through setHWDecodeStatus are separate and left untouched.
        isH264HWDecodeEnable = false;
        isH265HWDecodeEnable = false;
        strPassword = GlobalDefines.changeDevPwd(strPassword);
        // The per-call key goes in the first 16 bytes of a 128-byte buffer and the ciphertext
        // starts at offset 16. That assumes the 16-character key string encodes to exactly 16
        // bytes. The ciphertext can use at most 112 bytes. A longer result makes arraycopy throw,
        // and the catch then sets byEncryptedPassword to null. If changeDevPwd returns null, this
        // block is skipped and byEncryptedPassword keeps its previous value.
        if (strPassword != null) {
            // 16-byte random key followed by the password encrypted twice
            byte[] byTemp = null;
            byte[] byRandomKey = new byte[128];
            String strRandomKey = Functions.getCharAndNumr(16);
            System.arraycopy(strRandomKey.getBytes(), 0, byRandomKey, 0,
                    strRandomKey.getBytes().length);
            try {
                byte[] byEncrypted = strPassword.getBytes();
                // The password is encrypted with the shared LoginHelper.sRandomKey first and the
                // per-call key second. Whoever decrypts must undo these steps in reverse order,
                // using the per-call key stored in clear at the front of the buffer.
                byEncrypted = Functions.encrypt(byEncrypted,
                        LoginHelper.sRandomKey.getBytes());

                byEncrypted = Functions.encrypt(byEncrypted,
                        strRandomKey.getBytes());
                System.arraycopy(byEncrypted, 0, byRandomKey, 16,
                        byEncrypted.length);

                byTemp = byRandomKey;
            } catch (Exception e) {
                byTemp = null;
            }
            byEncryptedPassword = byTemp;
        }
        return true;
    }

    public void setDeviceStatusCallback(DeviceStatusCallback callback) {
        deviceStatusCallback = callback;
    }

    public void setDisplayType(int displayType) {
        HSMediaLibrary.setDisplayType(playWindow, displayType);
    }

    public void setFisheyeOFF() {
        if (fisheyeView != null) {
            fisheyeView.setFisheyeOFF();
        }
    }

    public void setFisheyeON(int type) {
        if (fisheyeView != null) {
            fisheyeView.setFisheyeON(type);
        }
    }

    public void setFixType(int type) {
        mFixType = type;

        // Marks a seek even when no fisheye view is attached. The view is updated only when a
        // window is assigned.
        bIsSeeking = true;

        if (playWindow >= 0) {
            if (fisheyeView != null) {
                fisheyeView.setFixType(playWindow, type);
            }
        }
    }

    public void setGlFishView(GLFisheyeView view) {
        fisheyeView = view;
    }

    public void setKeyExchangeResCallback(KeyExchangeResCallback callback) {
        keyExchangeResCallback = callback;
    }

    public boolean setLightParam(int mode, int status, boolean isChanged) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setLightParam(this, mode, status, isChanged);
    }

    public void setLinkage(float x, float y) {
        // Scales the floats by 10000 and truncates toward zero before the native call. Example: x
        // = 0.2537 gives 2537.
        HSMediaLibrary.setLinkage(this, (int) (10000.0F * x), (int) (10000.0F * y));
    }

    public void setMediaInfoListener(IMediaInfoListener callback) {
        mediaInfoListener = callback;
    }

    /**
     * The mode is stored only when a fisheye view exists, so a false return leaves this.mode
     * unchanged.
     */
    public boolean setMode(int mode) {
        if (fisheyeView != null) {
            this.mode = mode;
            fisheyeView.setMode(mode);
            return true;
        }
        return false;
    }

    public boolean setMotionTrackParam(int x, int y, int status) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setMotionTrackParam(this, x, y, status);
    }

    public boolean setMotionTrackParamMulti(int points[], int trackMode, int status) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setMotionTrackParamMulti(this, points, points.length, trackMode, status);
    }

    public void setMqErrorStartP2pCallback(MqErrorStartP2pCallback callback) {
        mqErrorStartP2pCallback = callback;
    }

    public void setMqRefreshKeyExchangeCallback(MqRefreshKeyExchangeCallback callback) {
        mqRefreshKeyExchangeCallback = callback;
    }

    public boolean setPTZAction(boolean up, boolean down, boolean left, boolean right, int speed) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        // Only direction and speed are passed. The other PTZ arguments are fixed at zero or false.
        return HSMediaLibrary.setPTZParam(this, 0, false, 0, false, 0, up, down, left, right, speed);
    }

    public void setPTZCruiseListener(IPTZCruiseListener ptzCruiseListener) {
        this.ptzCruiseListener = ptzCruiseListener;
    }

    public int setPTZXLocation(int x, int y, LoginHandle loginHandle, int speed) {
        // Uses the handle passed in, not this player's loginHandle.
        return PTZXController.setPTZXPoint(loginHandle, x, y, 102, speed);
    }

    public boolean setPlayBackProgress(int selectIndex) {
        // Only a negative window is rejected here. There is no upper bound of 3 as in the other
        // setters.
        if (playWindow < 0) {
            return false;
        }
        if (playbackState != 1) {
            return HSMediaLibrary.setPlaybackIndex(this, selectIndex);
        } else if (loginHandle == null) {
            return false;
        } else if (recordVideoInfo == null) {
            return false;
        } else {
            // Cloud-style playback (playbackState 1) seeks by restarting the segment at a computed
            // time. selectIndex is a percentage of the segment length, added to the start time.
            // Example: a span of 600000 with selectIndex 25 gives an offset of 150000. Every other
            // state seeks by index in the native layer.
            float time = recordVideoInfo.getRecSegment().getNvtEndTime().getlTime() - recordVideoInfo.getRecSegment().getNvtStartTime().getlTime();
            float time1 = selectIndex * (time) / 100F;
            NVTime nvTime = recordVideoInfo.getRecSegment().getNvtStartTime();
            int year = nvTime.getuYear();
            int month = nvTime.getuMonth();
            int day = nvTime.getuDay();
            int hour = nvTime.getuHour();
            int min = nvTime.getuMin();
            int sec = nvTime.getuSec();
            // The start time is rebuilt from its string form, so the pattern here must match what
            // formatToString2 produces.
            long time2 = DatetimeUtils.date2Timestamp(nvTime.formatToString2(), "yyyy-MM-dd HH:mm:ss.SSS");
            long lTime = time2 + (long) time1;
            NVTime seekTime = new NVTime(lTime, true);
            return StartPlayBackSegment(playWindow, loginHandle, recordVideoInfo.getRecSegment(), seekTime, audioEnabled, nCameraMode, bDevSpliceDoulChannel, playSpeed, nP2pIdx);
        }
    }

    public void setPlayBackSpeed(float speed) {
        // Buffered audio is dropped before the speed changes.
        clearAudioCache();
        HSMediaLibrary.setPlayBackSpeed(playWindow, speed);
    }

    public void setPlayFailCallback(IPlayFailCallback callback) {
        playFailCallback = callback;
    }

    public void setPlayStatusCallback(IPlayStatusCallback playStatusCallback) {
        this.playStatusCallback = playStatusCallback;
    }

    public void setPrivateModeListener(IPrivateModeListener privateModeListener) {
        this.privateModeListener = privateModeListener;
    }

    public void setRGBImage(byte[] image, int arraySize, int iBlockSize, int imageType, int mode, int x, int y, int z) {
        if (fisheyeView != null) {
            fisheyeView.setMode(mode);
            // Mode 13 skips the image parameters. Image type 1 maps to 1 and type 2 maps to 0. Any
            // other type leaves the parameters as they were.
            if (mode != 13) {
                if (imageType == 1) {
                    fisheyeView.setImageParam(playWindow, 1, x, y, z);
                } else if (imageType == 2) {
                    fisheyeView.setImageParam(playWindow, 0, x, y, z);
                }
            }

            String tag = "HSMediaPlayer";

            LogUtils.w(tag, "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(playWindow, image, arraySize, iBlockSize, 0, mCamType);
            // Set after each frame is handed to the view.
            clearFaceFlag = true;
            LogUtils.w(tag, "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setReverse(boolean isReverse) {
        bIsAudioPlaying = isReverse;
    }

    public void setRunningStateListener(IRunningStateListener runningStateListener) {
        this.runningStateListener = runningStateListener;
    }

    public boolean setSeekPlayUCloudRecFile(int position, long offset) {
        return HSMediaLibrary.setSeekPlayUCloudRecFile(playWindow, position, offset, 0);
    }

    public boolean setSensitivityParam(int level) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setSensitivityParam(this, level);
    }

    public boolean setStarLightParam(int x, int y, boolean isChecked) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setStarLightParam(this, x, y, isChecked);
    }

    public boolean setThumbWinEnable(boolean enable) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setThumbWinEnable(this, enable);
    }

    public void setTimeCallback(IPlaybackCallback timeCallback) {
        playbackCallback = timeCallback;
    }

    public void setTvTimeOSD(ITimeTextCallback callback) {
        timeTextCallback = callback;
    }

    public void setUpdateIsJpegListener(UpdateIsJpegListener isJpegListener) {
        this.isJpegListener = isJpegListener;
    }

    public void setUpdateWifiSignalInfoListener(UpdateWifiSignalInfoListener wifiSignalInfoListener) {
        this.wifiSignalInfoListener = wifiSignalInfoListener;
    }

    public void setVideoSplicingListener(VideoSplicingListener videoSplicingListener) {
        this.videoSplicingListener = videoSplicingListener;
    }

    public void setmGetPanoListener(IGetPanoListener listener) {
        panoListener = listener;
    }

    public void setmIThermalCallback(IThermalPlayCallback thermalCallback) {
        thermalPlayCallback = thermalCallback;
    }

    /**
     * Starts playback with the extra arguments fixed at 0 and false.
     */
    public boolean startPlay(int iWindow, int channelIndex, int iSuccess, boolean bEnableAudio, LoginHandle loginHandle, int mode) {
        return startPlayEX(iWindow, channelIndex, iSuccess, bEnableAudio, 0, false, loginHandle, mode);
    }

    public boolean startPlayAlarmShortVideo(int windowIndex, ObjectAlarmMessage objectAlarmMessage, String token, String ftpServerIP, String fileName, int nCameraMode, boolean bDevSpliceDoulChannel,
            boolean audioEnabled) {
        if (objectAlarmMessage == null) {
            return false;
        }

        // A running alarm clip is stopped and given 200 ms before the new one starts. An interrupt
        // during the wait is swallowed.
        if (isPlaying) {
            stopPlayAlarmShortVideo();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e1) {
            }
        }

        isPlaying = true;
        nWindowIndex = windowIndex;
        playWindow = windowIndex;

        nDeviceId = objectAlarmMessage.getnDevID();
        mCamType = objectAlarmMessage.getnCamType();
        mPanoX = objectAlarmMessage.getnCx();
        mPanoY = objectAlarmMessage.getnCy();
        mPanoRad = objectAlarmMessage.getnCr();
        nVideoSplicing = objectAlarmMessage.getVideoSplice();
        bIsSeeking = true;
        this.nCameraMode = nCameraMode;
        this.bDevSpliceDoulChannel = bDevSpliceDoulChannel;
        this.audioEnabled = audioEnabled;
        isAudioEnable = audioEnabled;
        playTag = "";
        HSRecFileInfo recFileInfo = HSRecFileInfo.createFrom(objectAlarmMessage);
        int ret = 0;

        clearAudioCache();
        // The listener ignores the reported state and reports error -4 for this window on any
        // state change. A return of 0 from the manager means the data fetch started. Only then is
        // native playback started, and its result is folded into 1 (success) or 0.
        ret = AlarmShortVideoManager.getInstance().startGetAlarmShortVideoDataForPlay(windowIndex, objectAlarmMessage, token, ftpServerIP, fileName, new AlarmShortVideoManager.GetPlayDataStateListener() {
            @Override
            public void onStateChange(int state) {
                jniCallPlayRelativeVideoError(windowIndex, -4);
            }
        });

        if (ret == 0) {
            int result = HSMediaLibrary.startPlayback(this, recFileInfo);
            if (result == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            ret = 0;
        }

        // Under audioThreadLock, any previous audio thread is always told to stop and dropped,
        // even when the new playback failed. A new thread is created only on success. It uses 8000
        // Hz unless the message has audio with a positive rate. A failure while creating it is
        // only logged, and the method still returns true.
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (ret == 1) {
                try {
                    // AEC here is the inverse of the aecEnabled field, not of aecEnabled2, which
                    // setAecEnable writes.
                    boolean bAec = !aecEnabled;
                    int audioRate = 8000;
                    if (objectAlarmMessage.isHasAudio()) {
                        if (objectAlarmMessage.getAudioRate() > 0) {
                            audioRate = objectAlarmMessage.getAudioRate();
                        }
                    }
                    audioPlayerThread = new AudioPlayerThread(bAec, audioRate);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret == 1 ? true : false;
        }
    }

    public interface DeviceAbilityCallback {
        void onRecvDeviceAbility(int size, int uFlags, IoTDevAbility devAbilityInfo);

        /**
         * The default does nothing, so implementers need only handle device ability.
         */
        default void onRecvDeviceProp(int errCode, int uType, int type, String propInfo) {

        }
    }

    public interface DeviceStatusCallback {
        void onRecvDeviceStatus(int status, int eng, int time, int battery, int version, int nRssi, int hold, PtzPresetInfo[] infos, int size, int presetType, int infraredLevel);

        void onRecvPropertiesResponse(int operationType, int id, String response_json);
    }

    public interface KeyExchangeResCallback {
        void onKeyExchangeResRefresh(int windowIndex, int result, int sessionId, byte[] key, int version);
    }

    public interface IMediaInfoListener {
        void onRecvMediaInfo(int devId, int videoType, int audioType, int width, int height, int milliseconds, int isWatermark);
    }

    public interface IPTZCruiseListener {
        void onStateChange(int cruiseState, int cruiseIndex, int presetType, int hStep);
    }

    public interface MqErrorStartP2pCallback {
        void onMqErrorStartP2p(int windowIndex, int errorType, int errorCode);
    }

    public interface MqRefreshKeyExchangeCallback {
        void onMqRefreshKeyExchange(int windowIndex, int result);
    }

    public interface IBatteryListener {
        void onBatteryCapacityChange(int pre, int asleep, int recording);
    }

    public interface UpdateWifiSignalInfoListener {
        void onUpdateWifiSignalInfo(int wLevel, int update, int wifiName, int nwifiLevel);
    }

    public interface UpdateIsJpegListener {
        void onUpdateIsJpeg(int zoom, int isJpeg);
    }

    public interface ICamZoomListener {
        void onCamZoomChange(int zoom, int zoomHeight, int zoomWidth, int focus, int focusLength, int focusStep, int fNumberMin, int fNumberMax, int stop, int auxiliaryLamp, int autoLamp, int[] paramsZoom,
                int whiteBalance);
    }

    public interface IPrivateModeListener {
        void onPrivateModeChange(int type, int newState);
    }

    public interface ResponseCallback {
        void onResult(int result);
    }

    public interface IRunningStateListener {
        void onRunningStateChange(int status, int newState);
    }

    public interface VideoSplicingListener {
        void onRecvVideoSplicingInfo(short role, boolean nVideoSplicing);
    }
}
