package com.ralnoto.v380.fragments;

import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.example.hyfisheyepano.RenderInfo;
import com.example.hyfisheyepano.onRenderInfoChangeListener;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.IPlayStatusCallback;
import com.ralnoto.sdk.media.IPlaybackCallback;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.KeyExchangeLanResult;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;
    private MediaPlayerActivity mActivity;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private HSMediaPlayer mHSMediaPlayer;
    private GestureDetector mGestureDetector;
    private List<TextView> mTvMultiCamLabelList;

    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private int mRecListPosition;
    private boolean mIsReplaying;
    private boolean mIsPortrait;
    private boolean mIsNewDevice;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;

    // 真三目的状态机管理
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;

    // 真四目的状态机管理
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;

    /**
     * The listener holds the fragment weakly, so the detector does not keep it alive. Taps after
     * the fragment is collected are ignored.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<ReplaySDCardFragment> mWeakReference;

        GestureListener(ReplaySDCardFragment replaySDCardFragment) {
            mWeakReference = new WeakReference<>(replaySDCardFragment);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplaySDCardFragment replaySDCardFragment = mWeakReference.get();
            if (replaySDCardFragment != null) {
                replaySDCardFragment.handlePlayerSingleTap();
            }
            // The tap is reported as not consumed.
            return false;
        }
    }

    private void initPlayer(HSMediaPlayer hsMediaPlayer) {
        LogUtil.d("ReplaySDCardFragment", "initPlayer");
        mHSMediaPlayer = hsMediaPlayer;

        // The detector is created once and reused on later calls.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity, new GestureListener(this));
        }
        mHSMediaPlayer.GetHandler(mBaseFragmentHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);
        Player.SelectWindow(0);

        mHSMediaPlayer.setTimeCallback(new IPlaybackCallback() {
            @Override
            public void setTime(long time) {
                updateReplayProgress(time);
            }

            @Override
            public void onReceiveFinishMSG(int videoID) {
                LogUtil.d("ReplaySDCardFragment", "onReceiveFinishMSG");
                updateReplayFinish(videoID);
            }
        });

        // 播放状态回调
        mHSMediaPlayer.setPlayStatusCallback(new IPlayStatusCallback() {
            @Override
            public void onSessionExpired(int playWnd, int did, int sessionType) {
                LogUtil.d("ReplaySDCardFragment", "onSessionExpired() called with: playWnd = [" + playWnd + "], did = [" + did + "], playType = ["
                        + sessionType + "]");
                LockObj lockObj = new LockObj();
                int dwPlayID = getPlayID(2, true);
                int index = 0;
                // The play ID captured on entry must still match, and replay must still be on.
                // Once a new playback changes the ID, this stale session stops retrying. There are
                // at most 20 attempts in all.
                while (mIsReplaying && dwPlayID == getPlayID(2, false) && index < 20) {
                    index++;
                    if (mDeviceInfo == null) {
                        break;
                    }
                    // For LAN pass devices, a null or unsuccessful result retries, and each retry
                    // counts toward the 20.
                    if (mDeviceInfo.isLanPassMode()) { // LAN PASS 的设备,可以断线重连
                        KeyExchangeLanResult keyExchangeLanResult = LoginHelper.keyExchangeByLanSync(mDeviceInfo.getStrIP(),
                                mDeviceInfo.getnPort(), mDeviceInfo.getStrPassword());
                        if (keyExchangeLanResult == null) {
                            continue;
                        }

                        if (keyExchangeLanResult.getResult() == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeLanResult.getSid());
                                mLoginHandle.setsKey(keyExchangeLanResult.getsKey());
                            }
                            if (mHSMediaPlayer != null) {
                                mHSMediaPlayer.refreshSession(playWnd, sessionType, did, keyExchangeLanResult.getSid(),
                                        keyExchangeLanResult.getsKey());
                            }
                        } else {
                            continue;
                        }
                    } else {
                        KeyExchangeHttpsResult keyExchangeHttpsResult;
                        // Devices with pver 5 or above exchange keys over MQ. Older ones use HTTPS
                        // with the access token and a 30000 ms timeout.
                        if (mDeviceInfo.getPver() >= 5) {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                        } else {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, did, 1,
                                    mDeviceInfo.getpKey(),
                                    30000);
                        }
                        if (keyExchangeHttpsResult.getResult() == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                            }
                            if (mHSMediaPlayer != null) {
                                mHSMediaPlayer.refreshSessionHandle(playWnd, sessionType, did, keyExchangeHttpsResult.getSid(),
                                        keyExchangeHttpsResult.getsKey());
                            }
                            return;
                        } else if (keyExchangeHttpsResult.getResult() == 1103) {
                            // This branch is for the 1103 result. It fetches the device pKey again
                            // until one arrives, or until replay stops or the play ID changes. The
                            // outer loop then retries the key exchange with the new key.
                            while (mIsReplaying && dwPlayID == getPlayID(2, false) && mDeviceInfo != null) {
                                // This is a one-element array so the HTTP callback can set a flag
                                // that is read after the wait.
                                final boolean[] isCanBreak = {false};
                                OkHttpUtils.getDevicePKey(did, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogUtil.d("ReplaySDCardFragment", "onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                        lockObj.notifyUnlock();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.d("ReplaySDCardFragment", "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        if (pKey != null) {
                                            LogUtil.d("ReplaySDCardFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(did, pKey));
                                            if (mDeviceInfo != null) {
                                                mDeviceInfo.setpKey(pKey);
                                            }
                                            isCanBreak[0] = true;
                                        }
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // Both callbacks unlock, so a failed request only ends the wait
                                // early. With no callback at all, this blocks for up to 30000 ms
                                // before trying again.
                                lockObj.waitLock(30000);
                                if (isCanBreak[0]) {
                                    break;
                                }
                            }
                        }
                        // Any HTTPS result other than success goes back for another attempt, and
                        // that attempt counts toward the 20.
                        continue;
                    }
                    // This is reached only after a successful LAN exchange. The HTTPS path returns
                    // on success instead.
                    break;
                }
            }
        });

        // 视频尺寸改变回应
        mHSMediaPlayer.setMediaInfoListener(new HSMediaPlayer.IMediaInfoListener() {
            @Override
            public void onRecvMediaInfo(int playWnd, int width, int height, int frameRate, int panoX, int panoY, int panoR) {
                LogUtil.d("ReplaySDCardFragment", "onRecvMediaInfo playWnd = " + playWnd + ", width = " + width + ", height = " + height +
                        "\nmPlayerContainerWidth = " + mPlayerContainerWidth + ", mPlayerContainerHeight = " + mPlayerContainerHeight);
                // Only play windows 0 to 3 are handled. Zero or negative sizes are ignored.
                if (playWnd < 0 || playWnd >= 4) {
                    return;
                }
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Pano values and the container ratio are changed on the fragment handler's
                // thread.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int widthFinalVal = width;
                        int heightFinalVal = height;
                        if (mLoginHandle != null) {
                            // Pano values are stored only when all three are positive, so zero or
                            // negative values keep the earlier ones.
                            if (panoX > 0 && panoY > 0 && panoR > 0) {
                                mLoginHandle.setPanoX(panoX);
                                mLoginHandle.setPanoY(panoY);
                                mLoginHandle.setPanoRad(panoR);
                            }
                            // In real three-eye mode the stream size is replaced by the portrait
                            // pin player size. The container ratio then follows that layout
                            // instead of the video.
                            if (isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                                Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                int newWidth = portraitPinPlayerSize.first.intValue();
                                int newHeight = portraitPinPlayerSize.second.intValue();
                                LogUtil.i("ReplaySDCardFragment", "真三目显示区域高度调整 [" + width + "," + height + "] -> [" + newWidth + "," + newHeight + "]");
                                widthFinalVal = newWidth;
                                heightFinalVal = newHeight;
                            }
                        }

                        setPlayerContainerDimensionRatio(mIsPortrait, widthFinalVal, heightFinalVal);
                    }
                });
            }
        });

        // 开启OSD
        mHSMediaPlayer.setTvTimeOSD(new ITimeTextCallback() {
            @Override
            public void setTimeText(String strTime) {
                // OSD text comes from the player and is applied on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.tvPlayerOsd != null) {
                            binding.tvPlayerOsd.setText(strTime);
                        }
                    }
                });
            }
        });

        mHSMediaPlayer.getGLFisheyeView().setViewerChangedListener(new onRenderInfoChangeListener() {
            @Override
            public void onRenderInfoChange(RenderInfo info) {
                LogUtil.d("ReplaySDCardFragment", "OnViewerChangedListener " + info);
                mBaseFragmentHandler.post(() -> {
                    boolean bFourMode = isFourMode();
                    if (bFourMode) {
                        // Outside real four-eye and real three-eye modes, labels are not moved.
                        // Only a false hasNewData is passed on.
                        if (!mRealFourEyePlayContext.isApply()) { // 非真四目
                            if (!info.hasNewData) {
                                mFourCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    } else {
                        if (!mRealThreeEyePlayContext.isApply()) { // 非真三目
                            if (!info.hasNewData) {
                                mThreeCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    }
                    updateChannelLabelPos(info, bFourMode);
                });
            }

            // Each label is placed at its viewer's origin plus a margin from the state machine.
            // With getViewerXY(i) = (100, 50) and a margin of (8, 4), the label goes to x 108, y
            // 54.
            private void updateChannelLabelPos(RenderInfo info, boolean bFourMode) {
                MediaPlayerActivity activity = mActivity;
                if (activity == null) {
                    return;
                }

                // 真三目的状态机管理
                RealThreeEyePlayContext.RealThreeStateTag curStateTag = null;
                // 真四目的状态机管理
                RealFourEyePlayContext.RealFourStateTag realFourStateTag = null;

                if (bFourMode) {
                    //真四视
                    realFourStateTag = mRealFourEyePlayContext.getCurStateTag();
                } else {
                    curStateTag = mRealThreeEyePlayContext.getCurStateTag();
                }

                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    // Only the first label at or past the used camera count is hidden; the loop
                    // then stops.
                    if (i >= info.getUsedCamNum()) {
                        mTvMultiCamLabelList.get(i).setVisibility(View.INVISIBLE);

                        // 通知渲染
                        mTvMultiCamLabelList.get(i).requestLayout();
                        mTvMultiCamLabelList.get(i).invalidate();
                        break;
                    }

                    // 边角标签的位移情况
                    TextView tvMultiCam = mTvMultiCamLabelList.get(i);
                    Pair<Integer, Integer> textViewMarginPair;
                    if (bFourMode) {
                        textViewMarginPair = RealFourEyePlayContext.getFourCamTextViewMargin(activity, realFourStateTag, info, tvMultiCam);
                    } else {
                        textViewMarginPair = RealThreeEyePlayContext.getThreeCamTextViewMargin(activity, curStateTag, info, tvMultiCam);
                    }

                    // 边角标签的可见情况
                    boolean bCanVisible = bFourMode ? RealFourEyePlayContext.getFourCamTextViewVisible(realFourStateTag, i) :
                            RealThreeEyePlayContext.getThreeCamTextViewVisible(curStateTag, i);

                    // 位移
                    int offsetX = textViewMarginPair.first;
                    int offsetY = textViewMarginPair.second;
                    Pair<Integer, Integer> itemViewSize = info.getViewerXY(i);
                    int posX = itemViewSize.first;
                    int posY = itemViewSize.second;

                    // 位移
                    if (bCanVisible) {
                        tvMultiCam.setX(posX + offsetX);
                        tvMultiCam.setY(posY + offsetY);
                    } else {
                        // This method never makes a label VISIBLE. Labels that may show are only
                        // moved.
                        tvMultiCam.setVisibility(View.INVISIBLE);
                    }

                    // 通知渲染
                    tvMultiCam.requestLayout();
                    tvMultiCam.invalidate();
                }

                // Both visibility states receive the flag whichever mode is active.
                mThreeCamTvVisibleState.setHasNewData(info.hasNewData);
                mFourCamTvVisibleState.setHasNewData(info.hasNewData);
            }
        });

        mHSMediaPlayer.setKeyExchangeResCallback(new HSMediaPlayer.KeyExchangeResCallback() {
            @Override
            public void onKeyExchangeResRefresh(int playWnd, int playType, int nSid, byte[] sKey, int result) {
                // The login handle is updated only when its device ID equals playType.
                if (mLoginHandle != null && mLoginHandle.getnDeviceID() == playType) {
                    mLoginHandle.setSid(nSid);
                    mLoginHandle.setsKey(sKey);
                }
                // The refreshed key is cached as a success result, with the callback's result
                // stored as exp.
                KeyExchangeHttpsResult keyExchangeHttpsResult = new KeyExchangeHttpsResult();
                keyExchangeHttpsResult.setResult(256);
                keyExchangeHttpsResult.setsKey(sKey);
                keyExchangeHttpsResult.setSid(nSid);
                keyExchangeHttpsResult.setExp(result);
                KeyExchangeHelper.setKeyExchangeHttpsResult(playType, keyExchangeHttpsResult);
            }
        });

        mHSMediaPlayer.setMqErrorStartP2pCallback(new HSMediaPlayer.MqErrorStartP2pCallback() {
            @Override
            public void onMqErrorStartP2p(int playWnd, int playStatus, int playType){
                // This acts only for this device (here playType carries the device ID), with pver
                // 5 or above, and only when the MQ side reports it offline.
                if(mDeviceInfo == null || mDeviceInfo.getnDevID() != playType || mDeviceInfo.getPver() < 5 ||
                        !MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())){
                    return;
                }
                LogUtil.d("ReplaySDCardFragment", "startP2PPlay() called with: playWnd = [" + playWnd + "], did = [" + playType + "], playType = [" + playStatus + "]");

                // The connect timeout timer is restarted before the retries, so it covers the
                // whole P2P setup.
                cancelConnectTimeOutTimer();
                startP2PConnectTimeOutTimer();

                int retryTimes = 0;
                int maxRetryCount = 20;
                int result;
                KeyExchangeHttpsResult lanKeyExchangeResult;
                // There are up to 20 HTTPS key exchanges, each allowed up to 30000 ms. The loop
                // ends early if the player is released.
                while (null != mHSMediaPlayer && retryTimes < maxRetryCount) {
                    retryTimes++;
                    lanKeyExchangeResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, playType, 1,
                            mDeviceInfo.getpKey(), 30000);
                    LogUtil.d("ReplaySDCardFragment", "startP2PPlay: keyExchangeHttpsResult=" + lanKeyExchangeResult);
                    result = lanKeyExchangeResult.getResult();
                    if (result == 256) { // 解密秘钥正确
                        if (null != mHSMediaPlayer) {
                            // 重新设置服务器返回的sid和sKey
                            mHSMediaPlayer.refreshSessionHandle(playWnd, playStatus, playType, lanKeyExchangeResult.getSid(), lanKeyExchangeResult.getsKey());
                        }

                        if(null != mLoginHandle) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replay restarts only with file info, a non-empty period list
                                    // and mIsNewDevice. Otherwise the refreshed session is left
                                    // without a restart.
                                    if (mSdCardRecFileInfo != null && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0 && mIsNewDevice) {
                                        long curSeekPositionTime = getCurSeekBarPositionTime();
                                        // The restart point is the file start plus the seek bar
                                        // offset, so replay resumes where the bar stands.
                                        long startTimeMillis = mSdCardRecFileInfo.getStartTime() + curSeekPositionTime;

                                        // 新设备需要减去时区的影响
                                        if (null != mLoginHandle && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                            // The device's zone offset is removed from the start
                                            // time. For UTC+8 the offset is 28,800,000 ms, so a
                                            // start of 36,000,000 becomes 7,200,000.
                                            long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
                                            startTimeMillis -= offset;

                                            NVTime startTime = new NVTime(startTimeMillis, true);
                                            mIsReplaying = false;
                                            startReplay(mRecListPosition, mSdCardRecFileInfo, startTime, true);
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    } else if (result == 1103) { // 过期
                        // This retries the pKey fetch, up to 10000 ms each time, until a key
                        // arrives or the player is gone. The outer loop then runs another HTTPS
                        // exchange.
                        while (null != mHSMediaPlayer) {
                            String devicePKeyResult = OkHttpUtils.getDevicePKeySync(playType, 10000);
                            LogUtil.d("ReplaySDCardFragment", "startP2PPlay: devicePKeyResult=" + (devicePKeyResult != null));
                            if (null != devicePKeyResult) {
                                LogUtil.d("ReplaySDCardFragment", "startP2PPlay: updateDevicePKey=" + DatabaseManager.updateDevicePKey(playType, devicePKeyResult));
                                mDeviceInfo.setpKey(devicePKeyResult);
                                break;
                            }
                        }
                    } else if (result == -277) {
                        // A -277 result ends the retries without posting anything.
                        return;
                    } else {
                        // Any other result posts message 1000 with the device ID to observers and
                        // stops.
                        ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     当前为P2P");
                        return;
                    }
                }
            }
        });
    }

    /**
     * The player callbacks read mDeviceInfo and mLoginHandle and return or skip work while they
     * are null.
     */
    private void initDeviceInfo() {
        setDeviceInfo(mActivity.mDeviceInfo);
        setLoginHandle(mActivity.mLoginHandle);
        getDeviceInfo();
    }

}
