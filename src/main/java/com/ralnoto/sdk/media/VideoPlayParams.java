package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordFileInfo;

/**
 * What a player was last asked to play, so that restartPlayVideo() can ask again.
 */
public class VideoPlayParams {

    /** The kind of play. */
    public enum PlayBehaviorEnum {
        PLAY,
        PLAY_BACK,
        PANO_CLOUD_PLAY_BACK
    }

    public PlayBehaviorEnum mPlayBehavior;
    public int mnPlayWnd;
    public int mnChn;
    public int nStreamType;
    public boolean mIsAudioEnable;
    public LoginHandle mDeviceParam;
    public RecordFileInfo mRecFile;
    public int mnAccountID;
    public int mnDeviceID;
    public String mstrPrivateToken;
    public String mstrServerToken;
    public String mstrIP;
    public int mnPort;

    /** Live play of a channel and stream. */
    public VideoPlayParams(int playWnd, int channel, int streamType, boolean audioEnable, LoginHandle deviceParam) {
        mPlayBehavior = PlayBehaviorEnum.PLAY;
        mnPlayWnd = playWnd;
        mnChn = channel;
        nStreamType = streamType;
        mIsAudioEnable = audioEnable;
        mDeviceParam = deviceParam;
    }

    /** Playback of a recording on the device. */
    public VideoPlayParams(int playWnd, LoginHandle deviceParam, RecordFileInfo recFile, boolean audioEnable) {
        mPlayBehavior = PlayBehaviorEnum.PLAY_BACK;
        mnPlayWnd = playWnd;
        mDeviceParam = deviceParam;
        mRecFile = recFile;
        mIsAudioEnable = audioEnable;
    }

    /** Playback of a cloud recording of a panorama camera. */
    public VideoPlayParams(int playWnd, int accountId, int deviceId, String privateToken, String serverToken, String ip, int port,
            RecordFileInfo recFile, boolean audioEnable, LoginHandle deviceParam) {
        mPlayBehavior = PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK;
        mnPlayWnd = playWnd;
        mnAccountID = accountId;
        mnDeviceID = deviceId;
        mstrPrivateToken = privateToken;
        mstrServerToken = serverToken;
        mstrIP = ip;
        mnPort = port;
        mRecFile = recFile;
        mIsAudioEnable = audioEnable;
        mDeviceParam = deviceParam;
    }
}
