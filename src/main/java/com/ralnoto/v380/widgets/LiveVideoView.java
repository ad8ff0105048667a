/*
 * A FrameLayout that hosts the GL fisheye surface of a multi-window player and drives live
 * playback of one device through that player. setParams must come first: it stores the device info
 * and login handle, creates the player once, adds its GL view once, chooses display modes and
 * installs listeners on the selected window's player. initDisplayMode turns the camera type,
 * device type and splicing value into camera, display and sub modes and pushes them to the GL
 * view, and startPlay and startP2PPlay then pass mCameraMode when starting the stream. Player
 * callbacks are forwarded to the outside callback on the UI thread with post, and an expired
 * session is renewed by a blocking key-exchange loop before it is forwarded. Detaching from the
 * window removes the child views and releases all players.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.HSMultiPlayer;
import com.ralnoto.sdk.media.IPlayStatusCallback;
import com.ralnoto.sdk.media.IoTDevPermission;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.KeyExchangeLanResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LiveVideoView extends FrameLayout {
    private static final String TAG = "LiveVideoView";

    /**
     * Camera mode passed to startPlayEX2 and read by getMaxCamChannel; every branch of
     * initDisplayMode rewrites it.
     */
    private int mCameraMode          = 0;

    /**
     * The defaults 1 and 13 equal the single-lens branch of initDisplayMode, so a view that has
     * not yet been initialised matches a plain camera.
     */
    private int  mDisplayMode        = 1;
    private int  mDisplaySubMode     = 13;
    private int  mDisplayFixMode     = 0;
    private int  mDisplayDoubleMode  = 0;
    /**
     * Sent to the GL view in the dual- and triple-lens branches; nothing in this class assigns it
     * again, so it stays 6.
     */
    private int  mDisplayDoublePicInPicPosition = 6;
    private int  mDisplayDoubleMainWindowChn = 0;

    /**
     * Read only while isFullScreen is true, where it chooses the sub view type in the triple- and
     * dual-lens branches.
     */
    private boolean isOpenPicInPic = false;

    /**
     * Window index used for every getPlayer call in this class; nothing here assigns it, so it
     * keeps the int default 0.
     */
    private int mSelectedWindowIndex;

    // 设备信息
    private LoginHandle mLoginHandle;
    private DeviceInfo  mDeviceInfo;

    /**
     * In full screen on a dual-lens device, 2 picks sub view type 2 or 3 depending on
     * picture-in-picture; any other value gives 1.
     */
    private int mGunBallDisplayMode = 1;

    /**
     * Stretch used for single-view modes in full screen; changeGLFisheyeViewStretch also writes
     * it, so it holds the last stretch applied.
     */
    private boolean isDisplayStretch = false;
    private boolean isDisplayStretchGunBall = false;

    private IPlayStatusCallback iPlayStatusCallback;

    /**
     * When true, initDisplayMode ignores the device type and uses the fisheye-off layout with
     * display mode 4.
     */
    private boolean isMultiMode;
    private boolean isFullScreen = false;

    /**
     * Cleared by stopPlay; both session-renewal loops in onSessionExpired end as soon as it turns
     * false.
     */
    private boolean isPlaying = false;
    /**
     * Stops setParams from adding the GL view twice; reset on detach, so a later setParams adds it
     * again.
     */
    private boolean isAddView = false;
    /**
     * 播放类型
     */
    private final int PLAY_TYPE_LIVE = 1;
    private final int PLAY_TYPE_REPLAY = 2;
    private final int PLAY_TYPE_DOWNLOAD = 3;

    /* 分配的播放id，在不重连的情况下，如果收到sessionExpired，只刷新session */
    private int mLivePlayID = 0;
    private int mReplayPlayID = 0;
    private int mDownloadPlayID = 0;

    /**
     * startPlayEX2 receives its negation in startP2PPlay, so a no-splicing device starts with that
     * flag false.
     */
    private boolean mIsNoSplice;

    /**
     * Taken from the player in initPlayer; it stays null until setParams runs, so the display
     * methods do nothing before then.
     */
    private GLFisheyeView mGLFisheyeView;

    /**
     * The three constructors only call init, which records the context and paints the background
     * black; no player exists until setParams.
     */
    public LiveVideoView( Context context ) {
        super( context );
        init( context );
    }

    public LiveVideoView( Context context , AttributeSet attrs) {
        super(context, attrs);
        init( context );
    }

    public LiveVideoView( Context context , AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init( context );
    }

    private Context mContext;

    /**
     * A single multi-window player per view, created on the first setParams.
     */
    private HSMultiPlayer mMultiPlayer;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset before removeAllViews so a later setParams adds the GL view back.
        isAddView = false;
        removeAllViews();
        releasePlayer();
    }

    private void init(Context context) {
        mContext = context;
        setBackgroundColor( Color.BLACK );
    }

    /**
     * Call this before any play method; a second call keeps the existing player and view but
     * recomputes the display modes and reinstalls the listeners.
     */
    public void setParams(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        mDeviceInfo = deviceInfo;
        mLoginHandle = loginHandle;
        // A missing device info or ability object yields false, which makes startP2PPlay pass the
        // splice flag as true.
        mIsNoSplice = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice();
        initPlayer();
        if (!isAddView && mMultiPlayer != null) {
            isAddView = true;
            addView(mMultiPlayer.getGLFisheyeView());
        }
        // Both flags false is the full pass: the surface is cleared and the zoom reset before the
        // modes are applied and the stretch is set.
        initDisplayMode(false, false);
        setPlayerListener();
    }

    /**
     * Returns without effect until setParams has run or when the selected window has no player;
     * isPlaying is set before the permission and private-mode checks, so it becomes true even when
     * no stream is started.
     */
    public void startPlay(boolean hasSubStream) {
        if (mMultiPlayer == null || mDeviceInfo == null || mLoginHandle == null)
            return;
        HSMediaPlayer player = mMultiPlayer.getPlayer(mSelectedWindowIndex);
        if (player == null) {
            return ;
        }
        isPlaying = true;
        // P2P is chosen only when the MQ helper reports active P2P for this device and the device
        // counts as MQ offline; the choice is posted on channel 1000 as a text line and passed as
        // the last argument.
        boolean isMQStartP2P = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID())
                && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel());
        String logMsg = mDeviceInfo.getnDevID() + "     " + (isMQStartP2P ? "当前为P2P" : "当前为MQ");
        ObserverHelper.getDefault().post(1000,logMsg);
        // Live starts for a platform type below the new one, a save type other than share, or a
        // shared device whose permission includes live; a supported and open private mode then
        // still blocks it.
        if(mLoginHandle.getPlatformType()<Defines.DEVICE_PLATFORM_TYPE_NEW||mDeviceInfo.getnSaveType()!= Defines.SERVER_SAVE_TYPE_SHARE||(new IoTDevPermission(mLoginHandle.getPermission())).isHasLive()){
            if (!GlobalDefines.isSupportPrivateMode(mLoginHandle) || !GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode())){
                // Arguments include the stream index (1 when hasSubStream, else 0), the camera
                // mode set by initDisplayMode and the device's P2P index.
                mMultiPlayer.startPlayEX2(mSelectedWindowIndex, 0, hasSubStream ? 1 : 0, 255, false, mCameraMode, true,
                        mLoginHandle, 0,
                        mDeviceInfo.getP2pIdx(),
                        false, false, true, isMQStartP2P);
            }
        }
    }

    /**
     * Same checks as startPlay, but the last flag is forced true and the splice flag comes from
     * mIsNoSplice; the MQ error fallback below calls it.
     */
    public void startP2PPlay(boolean hasSubStream) {
        if (mMultiPlayer == null || mDeviceInfo == null || mLoginHandle == null)
            return;
        HSMediaPlayer player = mMultiPlayer.getPlayer(mSelectedWindowIndex);
        if (player == null) {
            return ;
        }
        isPlaying = true;
        if(mLoginHandle.getPlatformType()<Defines.DEVICE_PLATFORM_TYPE_NEW||mDeviceInfo.getnSaveType()!= Defines.SERVER_SAVE_TYPE_SHARE||(new IoTDevPermission(mLoginHandle.getPermission())).isHasLive()){
            if (!GlobalDefines.isSupportPrivateMode(mLoginHandle) || !GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode())){
                mMultiPlayer.startPlayEX2(mSelectedWindowIndex, 0, hasSubStream ? 1 : 0, 255, false, mCameraMode, !mIsNoSplice,
                        mLoginHandle, 0,
                        mDeviceInfo.getP2pIdx(),
                        false, false, true, true);
            }
        }
    }

    public void stopPlay() {
        // Cleared before the null checks so a pending session-renewal loop ends even when no
        // player exists.
        isPlaying = false;
        if (mMultiPlayer == null || mDeviceInfo == null || mLoginHandle == null)
            return;
        HSMediaPlayer player = mMultiPlayer.getPlayer(mSelectedWindowIndex);
        if (player == null) {
            return ;
        }
        player.stopPlay();
    }

    public void setSingleChannelFullScreen(int channel) {
        // Only channels 0 to 3 are accepted; 4 or -1 is ignored.
        if (mGLFisheyeView != null && channel >= 0 && channel < 4) {
            mGLFisheyeView.setSingleChannelFullScreen(channel);
        }
    }

    /**
     * Camera modes 1, 2 and 3 give 2 channels, 4 gives 3, 5 gives 4 and any other value 1; for
     * example a real triple-lens device gets mode 4 in initDisplayMode and therefore 3.
     */
    public int getMaxCamChannel() {
        if (mCameraMode == 3
                || mCameraMode == 1
                || mCameraMode == 2) {
            return 2;
        } else if (mCameraMode == 4) {
            return 3;
        } else if (mCameraMode == 5) {
            return 4;
        } else {
            return 1;
        }
    }

    private void initPlayer() {
        // Runs once: later calls keep the existing player and its cached GL view.
        if (mMultiPlayer != null) {
            return;
        }
        mMultiPlayer = new HSMultiPlayer(getContext(), false);
        mGLFisheyeView = mMultiPlayer.getGLFisheyeView();
    }

    private void releasePlayer() {
        if (mMultiPlayer != null) {
            mMultiPlayer.releaseAll();
        }
    }

    /**
     * With isOnlyInitData true the mode fields are computed but fisheye, display mode and mode are
     * not sent, though the dual- and triple-lens branches still send main channel,
     * picture-in-picture position and sub view type; isRefreshView true skips the surface clear
     * and the stretch update, and nothing happens until device info, login handle and GL view all
     * exist.
     */
    public void initDisplayMode( boolean isOnlyInitData , boolean isRefreshView) {
        if(mDeviceInfo != null && mLoginHandle != null && mGLFisheyeView != null) {
            if (!isOnlyInitData && !isRefreshView) {
                mGLFisheyeView.clearSurface();
                mGLFisheyeView.resetZoomView();
            }

            if (isMultiMode) {
                mCameraMode = 0;
                mDisplayMode = 4;
                mDisplaySubMode = 16;
                if (!isOnlyInitData){
                    mGLFisheyeView.setFisheyeOFF();
                    mGLFisheyeView.setDisplayMode(mDisplayMode);
                    mGLFisheyeView.setMode(mDisplaySubMode);
                }
            } else {
                // A non-zero cam type takes the fisheye path; fix type is 1 when the cam type is 1
                // and 0 for any other value.
                if (mLoginHandle.getCamType() != 0) { // 全景、鱼眼
                    mCameraMode = 0;
                    mDisplayMode = 5;
                    mDisplayFixMode = (mLoginHandle.getCamType() == 1) ? 1 : 0;
                    mDisplaySubMode = 0;
                    if (!isOnlyInitData){
                        mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                        mGLFisheyeView.setDisplayMode(mDisplayMode);
                        mGLFisheyeView.setMode(mDisplaySubMode);
                        mGLFisheyeView.setFixType(mSelectedWindowIndex,mDisplayFixMode);
                    }
                } else if (GlobalDefines.isTripleChannelDevice(mLoginHandle.getNewDeviceType())) { // 三目
                    // A triple-lens device counts as real only when Defines or Protocol recognises
                    // its splicing value as triple-eye.
                    if (isRealThreeCam(mLoginHandle.getVideoSplicing())) { // 物理三目机
                        mCameraMode = 4;
                        mDisplayMode = 3;
                        mDisplaySubMode = 17;
                        // Full screen picks 13 with picture-in-picture and 16 without; otherwise
                        // splicing 9, 10, 13 or 14 gives 21 and every other value 20.
                        if (isFullScreen) {
                            mDisplayDoubleMode = isOpenPicInPic ? 13 : 16;
                        } else {
                            switch (mLoginHandle.getVideoSplicing()) {
                                case 9:
                                case 10:
                                case 13:
                                case 14:
                                    mDisplayDoubleMode = 21;
                                    break;
                                default:
                                    mDisplayDoubleMode = 20;
                                    break;
                            }
                        }
                        mDisplayDoubleMainWindowChn = 0;
                        if (!isOnlyInitData){
                            mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                            mGLFisheyeView.setDisplayMode(mDisplayMode);
                            mGLFisheyeView.setMode(mDisplaySubMode);
                        }
                        mGLFisheyeView.setDoubleChannelMainWindowChn( mDisplayDoubleMainWindowChn );
                        mGLFisheyeView.setPicInPicPosition(mDisplayDoublePicInPicPosition);
                        mGLFisheyeView.setSubViewType(mDisplayDoubleMode);
                    } else { // 伪三目 按单目显示
                        LogUtils.e(TAG, "not real three cam, videoSplicing=" + mLoginHandle.getVideoSplicing());
                        mCameraMode = 0;
                        mDisplayMode = 1;
                        mDisplaySubMode = 13;
                        if (!isOnlyInitData){
                            mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                            mGLFisheyeView.setDisplayMode(mDisplayMode);
                            mGLFisheyeView.setMode(mDisplaySubMode);
                        }

                    }
                } else if (GlobalDefines.isDoubleChannelDevice(mLoginHandle.getNewDeviceType())) { // 双目
                    int videoSplicing = mLoginHandle.getVideoSplicing();
                    mCameraMode = 1;
                    mDisplayMode = 2;
                    mDisplaySubMode = 14;
                    // For example, full screen with gun-ball mode 2 and picture-in-picture on
                    // gives sub view type 2, off gives 3; splicing value 3 moves the main window
                    // to channel 1.
                    if (isFullScreen) {
                        if (mGunBallDisplayMode == 2) {
                            mDisplayDoubleMode = isOpenPicInPic ? 2 : 3;
                        } else {
                            mDisplayDoubleMode = 1;
                        }
                        if (videoSplicing == 3) {
                            mDisplayDoubleMainWindowChn = 1;
                        } else {
                            mDisplayDoubleMainWindowChn = 0;
                        }
                    } else {
                        // Outside full screen the sub view type and main channel are both 0
                        // whatever the splicing value.
                        mDisplayDoubleMode = 0;
                        mDisplayDoubleMainWindowChn = 0;
                    }
                    if (!isOnlyInitData){
                        mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                        mGLFisheyeView.setDisplayMode(mDisplayMode);
                        mGLFisheyeView.setMode(mDisplaySubMode);
                    }
                    mGLFisheyeView.setDoubleChannelMainWindowChn( mDisplayDoubleMainWindowChn );
                    mGLFisheyeView.setPicInPicPosition(mDisplayDoublePicInPicPosition);
                    mGLFisheyeView.setSubViewType(mDisplayDoubleMode);
                } else if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().isFourChannelDevice()){
                    mCameraMode = 5;
                    mDisplayMode = 6;
                    mDisplaySubMode = 18;
                    if (!isOnlyInitData) {
                        mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                        mGLFisheyeView.setDisplayMode(mDisplayMode);
                        mGLFisheyeView.setMode(mDisplaySubMode);
                    }
                } else { // 单目
                    mCameraMode = 0;
                    mDisplayMode = 1;
                    mDisplaySubMode = 13;
                    if (!isOnlyInitData) {
                        mGLFisheyeView.setFisheyeON(mSelectedWindowIndex);
                        mGLFisheyeView.setDisplayMode(mDisplayMode);
                        mGLFisheyeView.setMode(mDisplaySubMode);
                    }
                }
            }
            // Full screen uses isDisplayStretchGunBall for camera modes 1, 3 and 4 and
            // isDisplayStretch otherwise; outside full screen the stretch follows
            // isThreeCamPlayMode.
            if (!isRefreshView) {
                if (isFullScreen) {
                    if (isMultiCamPlayMode(mCameraMode)) {
                        changeGLFisheyeViewStretch(isDisplayStretchGunBall);
                    } else {
                        changeGLFisheyeViewStretch(isDisplayStretch);
                    }
                } else {
                    changeGLFisheyeViewStretch(isThreeCamPlayMode(mCameraMode));
                }
            }
        }
    }

    public void setPlayStatusCallback(IPlayStatusCallback iPlayStatusCallback) {
        this.iPlayStatusCallback = iPlayStatusCallback;
    }

    /**
     * Passes the value to the GL view's setMode without updating any stored mode field, so the
     * next initDisplayMode replaces it.
     */
    public void setSubViewType(int type) {
        if (mGLFisheyeView != null) {
            mGLFisheyeView.setMode(type);
        }
    }

    /**
     * Stored only when the GL view exists; the dual- and triple-lens branches of initDisplayMode
     * overwrite it with 0 or 1.
     */
    public void setDoubleChannelMainWindowChn(int nDoubleChannelMainWindowChn) {
        if (mGLFisheyeView != null) {
            mDisplayDoubleMainWindowChn = nDoubleChannelMainWindowChn;
            mGLFisheyeView.setDoubleChannelMainWindowChn(nDoubleChannelMainWindowChn);
        }
    }

    /**
     * True when either the Defines or the Protocol check accepts the splicing value.
     */
    private boolean isRealThreeCam(int videoSplicing) {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing)
                || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing);
    }

    /**
     * Modes 2 and 5 are not counted, so their full-screen stretch comes from isDisplayStretch.
     */
    private boolean isMultiCamPlayMode(int cameraMode) {
        return cameraMode == 1
                || cameraMode == 3
                || cameraMode == 4;
    }

    private boolean isThreeCamPlayMode(int cameraMode) {
        return cameraMode == 3;
    }

    private void changeGLFisheyeViewStretch(boolean isStretch) {
        if (mGLFisheyeView != null) {
            mGLFisheyeView.setStretch(isStretch);
            // Recording the value here makes isDisplayStretch follow whatever stretch was applied
            // last, including the value chosen for multi-lens modes.
            isDisplayStretch = isStretch;
        }
    }

    private boolean isThreeCam(int cameraMode) {
        return cameraMode == 7 || cameraMode == 8;
    }

    /**
     * 获取播放id，用于防止播放多次收到sessionExpired时相互干扰
     * 如果播放收到sessionExpired，则只刷新session，不重置其他内容。
     *
     * @param playType 播放类型
     * @param create 是否创建新的id
     * @return 返回id
     */
    private int getPlayID(int playType, boolean create) {
        // An unknown play type returns 0 and touches no counter; for example with the live counter
        // at 3, create true returns 4, and create false keeps returning 4 until the next create.
        int playID = 0;
        if (playType == PLAY_TYPE_LIVE) {
            if (create)
                mLivePlayID++;
            playID = mLivePlayID;
        } else if (playType == PLAY_TYPE_REPLAY) {
            if (create)
                mReplayPlayID++;
            playID = mReplayPlayID;
        } else if (playType == PLAY_TYPE_DOWNLOAD) {
            if (create)
                mDownloadPlayID++;
            playID = mDownloadPlayID;
        }
        return playID;
    }

    public HSMultiPlayer getmMultiPlayer() {
        return mMultiPlayer;
    }

    /**
     * Replaces the player without refreshing mGLFisheyeView or the listeners, which stay tied to
     * the earlier player.
     */
    public void setmMultiPlayer(HSMultiPlayer mMultiPlayer) {
        this.mMultiPlayer = mMultiPlayer;
    }

    /**
     * Installs the listeners on the selected window's player only; without a player or window it
     * returns silently.
     */
    private void setPlayerListener() {
        if (mMultiPlayer == null) {
            return;
        }
        HSMediaPlayer player = mMultiPlayer.getPlayer(mSelectedWindowIndex);
        if (player == null) {
            return;
        }
        player.setMediaInfoListener(new HSMediaPlayer.IMediaInfoListener() {
            @Override
            public void onRecvMediaInfo(int playWnd, int version, int videoWidth, int videoHeight, int sound_format,
                                        int sampleRate, int channel) {
                LogUtils.d(TAG, "onRecvMediaInfo: playWnd=" + playWnd +", width=" + videoWidth + ", height=" + videoHeight);
            }
        });
        player.setPlayStatusCallback(new IPlayStatusCallback() {
            @Override
            public void onPassMessage(int playWnd, int messageType, int message) {
                // post runs the forwarding on the view's UI thread, and iPlayStatusCallback is
                // read at run time, so a callback set later still receives messages.
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "onPassMessage: index=" + playWnd + ", status=" + message);
                        if (iPlayStatusCallback != null) {
                            iPlayStatusCallback.onPassMessage(playWnd, messageType, message);
                        }
                    }
                });
            }

            @Override
            public void onLoginHandleExpired(int playWnd, int errorCode) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "onLoginHandleExpired: index=" + playWnd + ", did=" + errorCode);
                        if (iPlayStatusCallback != null) {
                            iPlayStatusCallback.onLoginHandleExpired(playWnd, errorCode);
                        }
                    }
                });
            }

            @Override
            public void onSessionExpired(int playWnd, int did, int sessionType) {
                // The renewal runs on the thread that delivers this callback and blocks it, with
                // synchronous key exchanges and waits of up to 30 s each.
                LogUtils.d(TAG, "onSessionExpired: playWnd=" + playWnd + ", did=" + did + ", playType=" + sessionType);
                final LockObj lockObj = new LockObj();
                // A new id is taken on entry, so a second expiry during the loop bumps the counter
                // and the older loop stops, leaving only the newest renewal running.
                final int playID = getPlayID(PLAY_TYPE_REPLAY, true);
                // At most 20 passes; each pass counts one attempt, including one that ends with a
                // refreshed pKey.
                final int maxCount = 20;
                int count = 0;
                while (isPlaying && playID == getPlayID(PLAY_TYPE_REPLAY, false) && count < maxCount) {
                    count++;
                    if (mDeviceInfo == null) {
                        break;
                    }
                    // In LAN pass mode the key is exchanged by IP, port and password; result 256
                    // stores the new sid and key in the login handle and refreshes the player
                    // session.
                    if (mDeviceInfo.isLanPassMode()) {
                        KeyExchangeLanResult keyExchangeLanResult = LoginHelper.keyExchangeByLanSync(mDeviceInfo
                                .getStrIP(), mDeviceInfo.getnPort(), mDeviceInfo.getStrPassword());
                        if (keyExchangeLanResult != null && keyExchangeLanResult.getResult() == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeLanResult.getSid());
                                mLoginHandle.setsKey(keyExchangeLanResult.getsKey());
                            }
                            HSMediaPlayer p = mMultiPlayer.getPlayer(mSelectedWindowIndex);
                            if (p != null)
                                p.refreshSession(playWnd, sessionType, did, keyExchangeLanResult.getSid(), keyExchangeLanResult.getsKey());
                            break;
                        }
                    } else {
                        KeyExchangeHttpsResult keyExchangeHttpsResult;
                        // Protocol version 5 or higher exchanges keys over MQ; lower versions use
                        // HTTPS with the access token, the stored pKey and a 30 s timeout.
                        if (mDeviceInfo.getPver() >= 5) {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                        } else {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, did, 1,
                                    mDeviceInfo.getpKey(), 30 * 1000);
                        }
                        // Result 1103 makes the loop fetch the device pKey again until one is
                        // parsed, playback stops or the id changes; the outer loop then retries
                        // the exchange with the new pKey.
                        if (keyExchangeHttpsResult.getResult() == 1103) {
                            // 重新获取设备pKey后再重试
                            while (isPlaying && playID == getPlayID(PLAY_TYPE_REPLAY, false) && mDeviceInfo != null) {
                                // A one-element array lets the anonymous callback set the flag;
                                // waitLock blocks up to 30 s until either callback path calls
                                // notifyUnlock.
                                final boolean[] isCanBreak = {false};
                                OkHttpUtils.getDevicePKey(did, new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogUtil.d(TAG, "onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                        lockObj.notifyUnlock();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        if (pKey != null) {
                                            // The new pKey is saved both in the database and in
                                            // the device info, so the next exchange in this loop
                                            // uses it.
                                            LogUtil.d(TAG, "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(did, pKey));
                                            if (mDeviceInfo != null) {
                                                mDeviceInfo.setpKey(pKey);
                                            }
                                            isCanBreak[0] = true;
                                        }
                                        lockObj.notifyUnlock();
                                    }
                                });
                                lockObj.waitLock(30 * 1000L);
                                if (isCanBreak[0]) {
                                    break;
                                }
                            }
                        } else if (keyExchangeHttpsResult.getResult() == 256) {
                            // Same as the LAN branch, but the player is updated through
                            // refreshSessionHandle.
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                            }
                            HSMediaPlayer p = mMultiPlayer.getPlayer(mSelectedWindowIndex);
                            if (p != null)
                                p.refreshSessionHandle(playWnd, sessionType, did, keyExchangeHttpsResult.getSid(), keyExchangeHttpsResult.getsKey());
                            break;
                        }
                    }
                }
                // Forwarded whatever the outcome, including after 20 failed attempts or after
                // playback stopped.
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "onSessionExpired: playWnd=" + playWnd + ", did=" + did + ", playType=" + sessionType);
                        if (iPlayStatusCallback != null) {
                            iPlayStatusCallback.onSessionExpired(playWnd, did, sessionType);
                        }
                    }
                });
            }
        });
        player.setMqErrorStartP2pCallback(new HSMediaPlayer.MqErrorStartP2pCallback() {
            @Override
            public void onMqErrorStartP2p(int playWnd, int sessionType, int retValue) {
                // Falls back to P2P only for devices with protocol version 5 or higher that MQ
                // reports offline; when setP2pStatus returns false nothing else happens.
                if (mDeviceInfo != null && mDeviceInfo.getPver() >= 5 &&
                        MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())) {
                    if (MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(),0)){
                        // stopPlay clears isPlaying and startP2PPlay sets it again, so a renewal
                        // loop running meanwhile may stop; P2P restarts on the main stream.
                        stopPlay();
                        ObserverHelper.getDefault().post(1000,mDeviceInfo.getnDevID() + "     " + "当前为P2P");
                    }else{
                        return;
                    }
                    startP2PPlay(false);
                }
            }
        });
    }
}
