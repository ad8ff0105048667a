package com.ralnoto.sdk.media;

import android.content.Context;
import android.text.TextUtils;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.CloudCredential;
import com.ralnoto.sdk.cloudStorage.CloudStorageClient;
import com.ralnoto.sdk.cloudStorage.CloudStorageFactory;
import com.ralnoto.sdk.cloudStorage.CredentialsCallback;
import com.ralnoto.sdk.cloudStorage.DownloadParams;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.ExceptionFormatter;
import com.ralnoto.sdk.obf.LogSuffixAppender;
import com.ralnoto.sdk.obf.PairFormatter;
import com.ralnoto.sdk.obf.PrefixAppender;
import com.ralnoto.sdk.objects.HSAlarmCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import java.io.File;
import java.util.Collections;
import java.util.List;

public class HSMediaPlayer {
    /**
     * Static, so one lock is shared by every player instance; it serializes swapping and starting
     * the audio playback thread across windows.
     */
    public static final Object audioThreadLock = new Object();
    public RecordVideoInfo recordVideoInfo;
    public GLFisheyeView fisheyeView;
    public int nWindowIndex = 0;
    public int nCameraMode = 0;
    public boolean bDevSpliceDoulChannel = true;
    public int nDeviceId = 0;
    public boolean isAudioEnable = false;
    public String strMRServer = null;
    public int nMRPort = 8800;
    public int mCamType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public boolean bIsMultiMode = false;
    public int mNPlaybackState = 0;
    public boolean mIsAudioEnable = true;
    public final AudioDataCache mAudioDataCache = new AudioDataCache();
    public int nChannelNumber = 0;
    public boolean mBIsPlaying = false;
    public AudioPlayerThread mAudioPlayerThread = null;
    public int mNPlayWindow = -1;
    public boolean h264HwDecoderSupport = VideoDecoder.sH264HWDecodeEnable;
    public VideoPlayParams videoPlayParams = null;
    public boolean mIsAecEnabled;
    public boolean mIsThermalRenderOn;
    public float mPlaySpeed;
    public String tag;
    public IThermalPlayCallback mIThermalPlayCallback;
    public String mDeviceName;
    public String timedetail;
    public boolean mBIsSeeking;
    public Context mContext;

    public interface IThermalPlayCallback {
        void onThermalDataTemperatureValue(String str, String str2);

        void onThrearlDateTemperatureShow(boolean z);
    }

    public void updateLoginHandle(LoginHandle param) {
        if (param != null) {
            LogUtils.i("HSMediaPlayer", "updateLoginHandle: " + this.nChannelNumber + " " + param.getlHandle() + " " + param.getlTokenSession());
            HSMediaLibrary.updateLoginHandle(this.mNPlayWindow, param.getlHandle(), param.getlTokenSession());
            return;
        }
        LogUtils.i("HSMediaPlayer", LogSuffixAppender.append(new StringBuilder("updateLoginHandle: "), this.nChannelNumber, " deviceParam = null"));
    }

    /**
     * The flag is stored even when the library is skipped; with autoConfirmTimeout set, this
     * reports success without calling HSMediaLibrary.
     */
    public boolean updateMultiMode(boolean state, boolean autoConfirmTimeout) {
        this.bIsMultiMode = state;
        if (autoConfirmTimeout) {
            return true;
        }
        return HSMediaLibrary.updateMultiMode(this, state, false);
    }

    public void updateThermalData(int frametype, int framesize, byte[] bytes, int outputsize, int outputlen, int previewtem, int width, int height, long ts) {
        LogUtils.i("MMMTTT", "run: updateThermalData 0");
        // Frames are dropped entirely while thermal rendering is off, so the callback and cached
        // temperature text are not updated either.
        if (!this.mIsThermalRenderOn) {
            LogUtils.i("MMMTTT", "run: updateThermalData mIsThermalRenderOn == false return");
            return;
        }
        LogUtils.w("FRAMETYPE_THERMAL:: sss", PairFormatter.format(frametype, framesize, "updateThermalData  : ", ", "));
        LogUtils.i("MMMTTT", "run: updateThermalData 1");
        if (bytes == null) {
            LogUtils.i("MMMTTT", "run: updateThermalData data == null return");
            return;
        }
        if (mIThermalPlayCallback != null) {
            // previewtem is in tenths of a degree, e.g. 365 becomes "36.5℃".
            mIThermalPlayCallback.onThermalDataTemperatureValue(previewtem / 10.0 + "℃", DatetimeUtils.timestampToDate(ts));
        }
        // Shared static buffer: clear, then put, then flip leaves position 0 and limit at
        // bytes.length for whoever reads it next. Skipping flip would leave the position at the
        // end of the written data.
        Defines._capbufferThermalData.clear();
        Defines._capbufferThermalData.put(bytes);
        Defines._capbufferThermalData.flip();
        fisheyeView.setYUVImage(mNPlayWindow, bytes, frametype, framesize, 0, mCamType);
        // mDeviceName and timedetail are overwritten with the latest temperature text and frame
        // time on every accepted frame.
        mDeviceName = previewtem / 10.0 + "℃";
        timedetail = DatetimeUtils.timestampToDate(ts);
    }

    public boolean ContinueNextSegment(int playlabel, LoginHandle loginHandle, RecSegment recSegment, float playspeed) {
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: ");
        if (recSegment == null) {
            return false;
        }
        Object[] objArr = new Object[1];
        objArr[0] = ErrorMessageFormatter.format(recSegment.getNvtStartTime().getuYear(), "ContinueNextSegment: startYear = ");
        LogUtils.i("HSMediaPlayer", objArr);
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startMonth = " + ((int) recSegment.getNvtStartTime().getuMonth()));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startDay = " + ((int) recSegment.getNvtStartTime().getuDay()));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startHour = " + ((int) recSegment.getNvtStartTime().getuHour()));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startMin = " + ((int) recSegment.getNvtStartTime().getuMin()));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startSec = " + ((int) recSegment.getNvtStartTime().getuSec()));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: segmentID = " + recSegment.getnSegmentID());

        // The source and segment must be set on recordVideoInfo before createFrom, because the
        // snapshot is taken from it; recordVideoInfo must already be non-null.
        this.recordVideoInfo.nFileSource = 2;
        this.recordVideoInfo.setRecSegment(recSegment);
        mPlaySpeed = playspeed;

        HSRecFileInfo info = HSRecFileInfo.createFrom(recordVideoInfo);
        info.speed = playspeed;

        return HSMediaLibrary.continueNextSegmentIndex(this, info);
    }

    public boolean StartCloudPlayBack(int playlabel, int nAccountID, int nDeviceID, String strPrivateToken, String strServerToken, String strMRServer, int nMRPort, RecordFileInfo recordFileInfo, boolean haveAudio, LoginHandle loginHandle, int nCam, boolean isCam25) {
        String strServer = strMRServer;
        int nPort = nMRPort;
        // A globally assigned cloud storage server overrides the caller's server and port for this
        // whole session, including videoPlayParams.
        if (GlobalConfiguration.sIsAssignCloudStorageServer) {
            strServer = GlobalConfiguration.sAssignCloudStorageServerIp;
            nPort = GlobalConfiguration.sAssignCloudStorageServerPort;
        }
        boolean result = false;
        // An active session is stopped first; the 200 ms pause gives the stop time to settle
        // before the window is reused.
        if (this.mBIsPlaying) {
            StopCloudPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        this.mNPlaybackState = 0;
        this.nCameraMode = nCam;
        this.bDevSpliceDoulChannel = isCam25;
        this.mIsAudioEnable = haveAudio;
        this.isAudioEnable = haveAudio;
        this.mNPlayWindow = playlabel;
        this.nWindowIndex = playlabel;
        this.mBIsPlaying = true;
        this.mBIsSeeking = true;
        // loginHandle must be non-null; its pano geometry and camera type are copied here before
        // playback starts.
        this.mPanoX = loginHandle.getPanoX();
        this.mPanoY = loginHandle.getPanoY();
        this.mPanoRad = loginHandle.getPanoRad();
        this.mCamType = loginHandle.getCamType();
        this.nDeviceId = nDeviceID;
        this.strMRServer = strServer;
        this.nMRPort = nPort;
        this.videoPlayParams = new VideoPlayParams(playlabel, nAccountID, nDeviceID, strPrivateToken, strServerToken, strServer, nPort, recordFileInfo, haveAudio, loginHandle);
        this.tag = "";
        // A negative window index never starts playback, so the method returns false but the
        // fields above stay updated and mBIsPlaying stays true.
        if (this.mNPlayWindow >= 0) {
            HSCloudRecFileInfo cloudRecFileInfo = new HSCloudRecFileInfo();
            cloudRecFileInfo.nFileSource = 3;
            cloudRecFileInfo.nFileID = recordFileInfo.getnFileID();
            cloudRecFileInfo.strFileName = recordFileInfo.getStrFileName();
            cloudRecFileInfo.nFileTime = 0;
            cloudRecFileInfo.uStartHour = recordFileInfo.getuStartHour();
            cloudRecFileInfo.uStartMin = recordFileInfo.getuStartMin();
            cloudRecFileInfo.uStartSec = recordFileInfo.getuStartSec();
            cloudRecFileInfo.nAccountID = nAccountID;
            cloudRecFileInfo.strServerToken = strServerToken;
            cloudRecFileInfo.strPrivateToken = strPrivateToken;
            // Only a library return of exactly 1 counts as success.
            if (HSMediaLibrary.startPlayback(this, cloudRecFileInfo) == 1) {
                result = true;
            }
        }
        // Any previous audio thread is told to stop and dropped under the shared lock before a new
        // one may be created.
        synchronized (audioThreadLock) {
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            // A new audio thread starts only after playback succeeded. A failure creating it is
            // swallowed and does not change the returned result.
            if (result) {
                try {
                    this.mAudioPlayerThread = new AudioPlayerThread(!this.mIsAecEnabled, 8000);
                    this.mAudioPlayerThread.setStat(1);
                    this.mAudioPlayerThread.start();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    public boolean StartPlayBackSegment(int nWindowIndex2, LoginHandle loginHandle, RecSegment recSegment, NVTime time, boolean playflag, int nTimeZone, boolean usedevicetimezone, int nDPlayflag) {
        // This overload ignores nTimeZone and usedevicetimezone; it always passes zone 0, device
        // time zone off and speed 1.0.
        return StartPlayBackSegment(nWindowIndex2, loginHandle, recSegment, time, playflag, 0, false, 1.0f, nDPlayflag);
    }

    public boolean callPTZCalibrate(int channel, int param) {
        // Calibration is only sent for play windows 0 to 3; anything else returns false without a
        // library call.
        if (this.mNPlayWindow < 0 || this.mNPlayWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, channel, 104, param);
    }

    public boolean continuePlayNextUCloudRec(UCloudPlayInfo info) {
        LogUtils.d("HSMediaPlayer", "continuePlayNextUCloudRec() called with: info = [" + info + "]");
        // Server and port are updated even when there is no slice list to download.
        this.strMRServer = info.getIp();
        this.nMRPort = info.getPort();

        if (info.getSliceInfoList() != null) {
            // Slices download on a background thread while the library call below returns at once,
            // so reading can start before all files exist locally.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.ralnoto.sdk.json.S3TokenJsonParse.BucketConfig config = info.getBucketConfig();
                    try {
                        com.ralnoto.sdk.cloudStorage.CloudCredential cloudCredential =
                                new com.ralnoto.sdk.cloudStorage.CloudCredential(config.getType(), config.getAk(),
                                        config.getSk(), config.getToken(), config.getRegion(), config.getHost(),
                                        config.getScheme(), config.getExp());
                        CloudStorageClient cloudStorageClient = CloudStorageFactory.createClient(cloudCredential);
                        cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                            @Override
                            public CloudCredential getNewCredential() {
                                // Credential refresh requests a new token for the same bucket and
                                // uses only the first returned config. It is also stored in
                                // BucketConfigManager. An empty or unparsable response yields
                                // null.
                                String s3TokenSync = OkHttpUtils.getS3TokenSync(info.getS3Url(), GlobalDefines.sAccessToken, Collections.singletonList(config.getBucketId()), null);
                                List<S3TokenJsonParse.BucketConfig> bucketConfigList = OkHttpUtils.parseS3TokenResp(s3TokenSync);
                                if (bucketConfigList == null || bucketConfigList.isEmpty()) {
                                    return null;
                                }
                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigList.get(0);
                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);

                                return new com.ralnoto.sdk.cloudStorage.CloudCredential(bucketConfig.getType()
                                        , bucketConfig.getAk(), bucketConfig.getSk(), bucketConfig.getToken()
                                        , bucketConfig.getRegion(), bucketConfig.getHost(), bucketConfig.getScheme()
                                        , bucketConfig.getExp());
                            }
                        });
                        // Slices are fetched in list order and the loop ends as soon as
                        // mBIsPlaying turns false; files already present at the local path are not
                        // downloaded again.
                        for (int i = 0; i < info.getSliceInfoList().size() && mBIsPlaying; i++) {
                            S3RecListJsonParse.SliceInf sliceInf = info.getSliceInfoList().get(i);
                            String fileName = info.getKeyPrefix() + sliceInf.getFilename();
                            String localPath = info.getLocalDir() + File.separator + fileName;
                            if (!new File(localPath).exists()) {
                                boolean respBean = cloudStorageClient.downloadFile(
                                        new DownloadParams(config.getName(), fileName, localPath));
                                LogUtils.d("HSMediaPlayer", "continuePlayNextUCloudRec: download=" + respBean + " localPath=" + localPath);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("HSMediaPlayer", ExceptionFormatter.format("continuePlayNextUCloudRec: download ts file e=", e));
                    }
                }
            }).start();
        }

        return HSMediaLibrary.continueReadNextUCloudRecFile(this, HSRecFileInfo.createFrom(info));
    }

    public void release(boolean isDestory) {
        if(fisheyeView != null){
            // The view is only cleaned and destroyed when isDestory is true; in both cases the
            // reference is dropped.
            if(isDestory) {
                fisheyeView.clean();
                fisheyeView.onDestroy();
            }
            fisheyeView = null;
        }
        if(mContext != null) {
            mContext = null;
        }
        removeAllListener();
        releaseAEC();
    }

    public boolean setSeekPlayUCloudRecFile(UCloudPlayInfo info, int index, long timelength, long starttime) {
        // A null info or slice list skips downloading but the seek is still sent to the library.
        if (info != null && info.getSliceInfoList() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.ralnoto.sdk.json.S3TokenJsonParse.BucketConfig config = info.getBucketConfig();
                    try {
                        com.ralnoto.sdk.cloudStorage.CloudCredential cloudCredential =
                                new com.ralnoto.sdk.cloudStorage.CloudCredential(config.getType(), config.getAk(),
                                        config.getSk(), config.getToken(), config.getRegion(), config.getHost(),
                                        config.getScheme(), config.getExp());
                        CloudStorageClient cloudStorageClient = CloudStorageFactory.createClient(cloudCredential);
                        cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                            @Override
                            public CloudCredential getNewCredential() {
                                String s3TokenSync = OkHttpUtils.getS3TokenSync(info.getS3Url(), GlobalDefines.sAccessToken, Collections.singletonList(config.getBucketId()), null);
                                List<S3TokenJsonParse.BucketConfig> bucketConfigList = OkHttpUtils.parseS3TokenResp(s3TokenSync);
                                if (bucketConfigList == null || bucketConfigList.isEmpty()) {
                                    return null;
                                }
                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigList.get(0);
                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);

                                return new com.ralnoto.sdk.cloudStorage.CloudCredential(bucketConfig.getType()
                                        , bucketConfig.getAk(), bucketConfig.getSk(), bucketConfig.getToken()
                                        , bucketConfig.getRegion(), bucketConfig.getHost(), bucketConfig.getScheme()
                                        , bucketConfig.getExp());
                            }
                        });

                        // r is the recorded span in seconds from the first slice start to the last
                        // slice end, e.g. 1,000,000 ms to 1,600,000 ms gives 600. An empty slice
                        // list throws here and is caught and logged below.
                        int r = (int) ((info.getSliceInfoList().get(info.getSliceInfoList().size() - 1).getEnd_time() -
                                info.getSliceInfoList().get(0).getStart_time()) / 1000);
                        // The cast truncates the play timestamp to int before r is subtracted.
                        int sec8 = (int) info.getPlayTimestamp() - r;
                        int zone = info.getTimeZoneOffset();
                        // shift by UTC+8 (28800000 ms), then remove the zone offset and the DST hours
                        long playTimestamp = sec8 * 1000L + 28800000 - zone - info.getDst() * 3600 * 1000L;
                        LogUtils.d("HSMediaPlayer", "setSeekPlayUCloudRecFile-run: playTimestamp=" + playTimestamp + ", zone="
                                + zone + ", dst=" + info.getDst() + ", recLen=" + r + ", sec8=" + sec8);

                        for (int i = 0; i < info.getSliceInfoList().size() && mBIsPlaying; i++) {
                            S3RecListJsonParse.SliceInf sliceInf = info.getSliceInfoList().get(i);
                            // Slices ending before the computed position are skipped, so only the
                            // part from the seek point onward is downloaded.
                            if (playTimestamp <= sliceInf.getEnd_time()) {
                                String fileName = info.getKeyPrefix() + sliceInf.getFilename();
                                String localPath = info.getLocalDir() + File.separator + fileName;
                                if (!new File(localPath).exists()) {
                                    boolean downloadFile = cloudStorageClient.downloadFile(
                                            new DownloadParams(config.getName(), fileName, localPath));
                                    LogUtils.d("HSMediaPlayer", "setSeekPlayUCloudRecFile: download=" + downloadFile + " localPath=" + localPath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("HSMediaPlayer", ExceptionFormatter.format("setSeekPlayUCloudRecFile: download ts file e=", e));
                    }
                }
            }).start();
        }

        // The seek uses mNPlayWindow, not the window of info, and does not wait for the downloads
        // started above.
        return HSMediaLibrary.setSeekPlayUCloudRecFile(this.mNPlayWindow, index, timelength, starttime);
    }

    public boolean startPlayEX2(int nChannelNumber, int nBB, int nCamMode, boolean audioenable, int nFrame, boolean showWatermark, LoginHandle loginHandle, int nProfile, int nStreamBuffer, boolean isSub, boolean isLowDealy, boolean reOpenAudioLib) {
        // This overload fills in 255 and false for the extra parameters of the full startPlayEX2.
        return startPlayEX2(nChannelNumber, nBB, nCamMode, 255, audioenable, nFrame, showWatermark, loginHandle, nProfile, nStreamBuffer, isSub, isLowDealy, false, reOpenAudioLib);
    }

    public boolean startPlayImageRelatedVideo(int window, int nAccountId, int nDeviceID, String strPrivateToken, String strServerToken, String strMRServer, int nMRPort, Long j, Long j2, boolean haveAudio, boolean reOpenAudioLib, int nCam, boolean isCam25, int nCamType, int normalPanoX, int normalPanoY, int normalPanoRadius) {
        // When reOpenAudioLib is set, the running session is kept and the surface is not cleared;
        // only the fields and audio thread are refreshed.
        if (this.mBIsPlaying && !reOpenAudioLib) {
            stopPlayImageRelatedVideo();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        this.nCameraMode = nCam;
        this.bDevSpliceDoulChannel = isCam25;
        this.mCamType = nCamType;
        this.mPanoX = normalPanoX;
        this.mPanoY = normalPanoY;
        this.mPanoRad = normalPanoRadius;
        this.mIsAudioEnable = haveAudio;
        this.isAudioEnable = haveAudio;
        this.mNPlayWindow = window;
        this.mBIsPlaying = true;
        this.nWindowIndex = window;
        this.nDeviceId = nDeviceID;
        this.strMRServer = strMRServer;
        this.nMRPort = nMRPort;
        this.tag = "";
        if ( this.fisheyeView != null && !reOpenAudioLib) {
            this.fisheyeView.clearsurface();
        }
        boolean result = false;
        // Negative window indexes skip playback; result stays false and no audio thread is
        // started.
        if (this.mNPlayWindow >= 0) {
            HSAlarmCloudRecFileInfo alarmCloudRecFileInfo = new HSAlarmCloudRecFileInfo();
            alarmCloudRecFileInfo.lVideoID = j;
            alarmCloudRecFileInfo.lImageAlarmTime = j2;
            alarmCloudRecFileInfo.nAccountID = nAccountId;
            alarmCloudRecFileInfo.strPrivateToken = strPrivateToken;
            alarmCloudRecFileInfo.strServerToken = strServerToken;
            int startPlayback = HSMediaLibrary.startPlayback(this, alarmCloudRecFileInfo);
            Object[] objArr = new Object[1];
            objArr[0] = ErrorMessageFormatter.format(startPlayback, "startPlayImageRelatedVideo: startPlayback res = ");
            LogUtils.i("HSMediaPlayer", objArr);
            // Only a library return of exactly 1 counts as success.
            if (startPlayback == 1) {
                result = true;
            }
        }
        // The old audio thread is always stopped under the shared lock, even when the new playback
        // failed.
        synchronized (audioThreadLock) {
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            if (result) {
                try {
                    this.mAudioPlayerThread = new AudioPlayerThread(!this.mIsAecEnabled, 8000);
                    this.mAudioPlayerThread.setStat(1);
                    this.mAudioPlayerThread.start();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public boolean startRecord(String strFilePath, boolean isSave) {
        // Recording requires an active session and a non-empty path; otherwise it returns false
        // without touching the library.
        if (!this.mBIsPlaying) {
            return false;
        }
        if (TextUtils.isEmpty(strFilePath)) {
            return false;
        }
        LogUtils.d("HSMediaPlayer", PrefixAppender.append("startRecord: strFilePath=", strFilePath));
        return HSMediaLibrary.startRecord(this, strFilePath, isSave);
    }

    public boolean startRecord2(List<Integer> strWinId, List<String> strFilePath, boolean isSave) {
        if (!this.mBIsPlaying) {
            return false;
        }
        // Window ids and file paths are paired by index, so both lists must be non-empty and the
        // same size.
        if (strWinId == null || strWinId.isEmpty() || strFilePath == null || strFilePath.isEmpty() || strWinId.size() != strFilePath.size()) {
            return false;
        }
        int[] winIds = new int[strWinId.size()];
        for (int i = 0; i < strWinId.size(); i++) {
            winIds[i] = strWinId.get(i).intValue();
        }
        return HSMediaLibrary.startRecord2(this, winIds, strFilePath.toArray(new String[0]), isSave);
    }

    public boolean stopRecord(boolean isSave) {
        return HSMediaLibrary.stopRecord(this, isSave);
    }

    public boolean StartPlayBackSegment(int nWindowIndex2, LoginHandle loginHandle, RecSegment recSegment, NVTime time, boolean playflag, int nTimeZone, boolean usedevicetimezone, float nDoubletime, int nDPlayflag) {
        // Forwards with 0 for the extra trailing argument of the full overload.
        return StartPlayBackSegment(nWindowIndex2, loginHandle, recSegment, time, playflag, nTimeZone, usedevicetimezone, nDoubletime, nDPlayflag, 0);
    }
}
