package com.ralnoto.v380.fragments;

import android.os.CountDownTimer;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.IRecFileCallback;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.RecordFileHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.RecordFileParam;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private MediaPlayerActivity mActivity;
    // 判断当前是否正在录像
    private boolean             mIsRecording                = false;
    // 录像时长
    private long                mRecordDuration             = 0;
    private boolean             mIsSearchingRecData            = false;
    private int                 mGetRecFileThreadID         = 0;
    private LoginHandle         mLoginHandle;
    private DeviceInfo          mDeviceInfo;
    private List<SDCardRecFileInfo> mLatestRecInfoList;

    private static class RecordCountDownTimer extends CountDownTimer
    {
        // 录像时长显示格式
        private final SimpleDateFormat sdfRecordDuration = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");
        /**
         * A weak reference keeps a running timer from holding the fragment in memory after it is
         * gone.
         */
        WeakReference<ReplaySDCardFragment> mWeakReference;

        public RecordCountDownTimer(ReplaySDCardFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ReplaySDCardFragment fragment = mWeakReference.get();
            if (null == fragment) {
                return;
            }
            // Elapsed time is derived from the remaining time, so this assumes the timer was
            // started with 300500 ms in total. For example, 290500 ms remaining gives 10000 ms and
            // shows as "00:10".
            fragment.mRecordDuration = 300500L - millisUntilFinished;
            if (null != fragment.binding) {
                fragment.binding.tvRecordDuration.setText(
                        sdfRecordDuration.format(fragment.mRecordDuration));
            }
        }

        @Override
        public void onFinish() {
            ReplaySDCardFragment fragment = mWeakReference.get();
            LogUtil.i("ReplaySDCardFragment", "countDownTimer auto stopRecord");
            if(null == fragment){
                return;
            }
            // The timer only stops a recording that is still running, and it also closes any open
            // confirm dialog.
            if(fragment.mIsRecording){
                fragment.stopRecord(true);
                if (null != fragment.mActivity) {
                    fragment.mActivity.dismissConfirmAndCancelDialog();
                }
            }
        }
    }

    private class GetRecFileThread extends Thread {
        private final int SEARCH_MAX_COUNT = 3;
        private       int mThreadID;
        private WeakReference<ReplaySDCardFragment> mWeakReference;
        private int          mRecYear;
        private int          mRecMonth;
        private int          mRecDay;
        private final LockObj lockObj = new LockObj();

        public GetRecFileThread(int nThreadID, ReplaySDCardFragment fragment, int nRecYear, int nRecMonth, int nRecDay) {
            super();
            mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(fragment);
            mRecYear = nRecYear;
            mRecMonth = nRecMonth;
            mRecDay = nRecDay;
        }

        @Override
        public void run() {
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime){//日志
                GlobalDefines.sStartSearchTFRecTimestamp=System.currentTimeMillis();
                LogUtil.d("ReplaySDCardFragment","开始搜索录像");
            }
            ReplaySDCardFragment fragment = mWeakReference.get();
            // This starting value is what gets reported if the loop breaks before any search has
            // returned.
            int nGetRecFileRet = -257;
            // Each new search is expected to bump mGetRecFileThreadID. A thread whose ID no longer
            // matches stops here, and again after every blocking call, so a superseded search
            // neither touches the shared list nor posts a result.
            if (mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                mIsSearchingRecData = true;
                if (null != mLoginHandle && mLoginHandle.getnResult() == 256) {

                    // The list is reused across searches and emptied first, so each search starts
                    // with no files.
                    if (mLatestRecInfoList == null) {
                        mLatestRecInfoList = new ArrayList<>();
                    } else {
                        mLatestRecInfoList.clear();
                    }

                    int type = 0;
                    if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        type = 15;
                    }
                    // The month is passed one lower than it was received, and the span from
                    // 00:00:00 to 23:59:59 covers the whole requested day.
                    RecordFileParam oRecordFileParam = new RecordFileParam(0, 2, type, mRecYear, mRecMonth - 1, mRecDay, 0, 0, 0, 23, 59, 59);
                    boolean isRetry = false;
                    // every pass, including retries, counts as one search attempt
                    for (int nSearchCount = 0; nSearchCount < SEARCH_MAX_COUNT; nSearchCount++) {
                        // P2P is used only while MQ reports the device offline, and only when
                        // active P2P has been started or this pass is a retry.
                        boolean isP2PStart = (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isRetry) && MqttHelper.getInstance().isMQOffLine(mActivity.mDeviceInfo.getDeviceMQStatus(),mActivity.mDeviceInfo.getnDevID(), mActivity.mDeviceInfo.getDeviceModel());
                        ObserverHelper.getDefault().post(1000,  mDeviceInfo.getnDevID() + "     " + (isP2PStart ? "当前为P2P" : "当前为MQ"));
                        LogUtil.d("ReplaySDCardFragment", "GetRecFileThread run " + nSearchCount + ", mThreadID = " + mThreadID + ", mGetRecFileThreadID = " + mGetRecFileThreadID+", isP2PStart = "+isP2PStart);
                        if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                        {
                            break;
                        }
                        nGetRecFileRet = RecordFileHelper.getRecordVideoInTFCard(mLoginHandle, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, oRecordFileParam, isP2PStart, new IRecFileCallback() {
                            @Override
                            public void onReceiveFile(int nRecvTotalCount, int nFileCount, ArrayList<RecordVideoInfo> recordVideoInfo) {
                                LogUtil.d("ReplaySDCardFragment", "GetRecFileThread onReceiveFile nRecvTotalCount = " + nRecvTotalCount + ", nFileCount = " + nFileCount + ", mThreadID = " + mThreadID + ", mGetRecFileThreadID = " + mGetRecFileThreadID);
                                // Results are dropped once this thread has been superseded, so
                                // files from an older date search never mix into the current list.
                                if (GetRecFileThread.this.mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                                    getSearchRecFileData(recordVideoInfo);
                                }

                            }
                        });
                        LogUtil.i("ReplaySDCardFragment", "GetRecFileThread searchResult = " + nGetRecFileRet);
                        // A stale pass skips the result handling; the check at the top of the next
                        // pass then ends the loop.
                        if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                        {
                            continue;
                        }
                        // 256 is the only result that ends the loop and is reported with 10000;
                        // every other final code is reported with 10001.
                        if (nGetRecFileRet == 256) {
                            if (isRetry) {
                                // A success reached only on the retry path records the P2P status
                                // for this device.
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            break;
                        } else if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {

                            // After a successful key exchange the new sid and sKey are stored and
                            // the loop searches again, which uses up one of the three attempts.
                            if (nGetRecFileRet == 1104) {
                                KeyExchangeHttpsResult keyExchangeHttpsResult;
                                if (mDeviceInfo.getPver() >= 5 && isP2PStart) {
                                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                                }else {
                                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, mLoginHandle.getnDeviceID(), 1, mDeviceInfo.getpKey(), 30000);
                                }
                                if (keyExchangeHttpsResult.getResult() == 256) {
                                    if (null != mLoginHandle) {
                                        mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                        mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                                    }
                                } else {
                                    // For 1103 the device pKey is fetched over HTTP. This thread
                                    // then blocks for up to 30 s until the callback unlocks it,
                                    // and onFailure unlocks it at once.
                                    if (keyExchangeHttpsResult.getResult() == 1103) {
                                        if (mDeviceInfo == null) {
                                            break;
                                        }
                                        OkHttpUtils.getDevicePKey(mLoginHandle.getnDeviceID(), new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                lockObj.notifyUnlock();
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                                if (null != pKey) {
                                                    String devicePKey = pKey;
                                                    LogUtil.d("ReplaySDCardFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(mLoginHandle.getnDeviceID(), devicePKey));
                                                    if (mDeviceInfo != null) {
                                                        mDeviceInfo.setpKey(devicePKey);
                                                    }
                                                    // If the lock already reads as unlocked, no key
                                                    // exchange is made, but the new pKey stays stored.
                                                    if (lockObj.isUnlock()) {
                                                        return;
                                                    }
                                                    LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: keyExchange start!");
                                                    KeyExchangeHttpsResult keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, mLoginHandle.getnDeviceID(), 1, devicePKey, 30000);
                                                    if (keyExchangeHttpsResult.getResult() == 256) {
                                                        if (null != mLoginHandle) {
                                                            mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                                            mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                                                        }
                                                    }
                                                    LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: keyExchange end!");
                                                }
                                                lockObj.notifyUnlock();
                                            }
                                        });
                                        LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: wait start!");
                                        lockObj.waitLock(30000L);
                                        LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: wait end!");
                                    } else {
                                        // For other key exchange failures, one retry is allowed
                                        // when the device pver is 5 or more and MQ is offline.
                                        // Otherwise the search gives up.
                                        if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel()) && !isRetry) {
                                            isRetry = true;
                                            continue;
                                        }
                                        break;
                                    }
                                }

                            } else if (nGetRecFileRet == -257) {
                                // For -257 the loop never breaks and isRetry flips. The next pass
                                // can switch between P2P and MQ until all three attempts are used.
                                if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel()) && !isRetry) {
                                    isRetry = true;
                                } else if (isRetry) {
                                    isRetry = false;
                                }
                            } else {
                                // 1111 ends the search, but on the retry path it still records the
                                // P2P status first.
                                if (nGetRecFileRet == 1111 && isRetry) {
                                    MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                                }
                                break;
                            }
                        } else {
                            // On the older platform only -5 is retried, after logging in again. A
                            // successful new handle is also handed to the activity so both share
                            // it.
                            if (nGetRecFileRet == -5) {
                                try {
                                    mLoginHandle = Functions.SettingLogin(mDeviceInfo, mActivity);
                                    if (null != mLoginHandle && mLoginHandle.getnResult() == 256) {
                                        mActivity.mLoginHandle = mLoginHandle;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.e("ReplaySDCardFragment", "GetRecFileThread exception: " + e.toString());
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    LogUtil.d("ReplaySDCardFragment", "GetRecFileThread final result = " + nGetRecFileRet);
                    if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                    {
                        return;
                    }
                    // The old file info is copied before the result message is sent.
                    fragment.copyOldRecInfo();
                    // The raw result code is passed along with the success or failure flag.
                    fragment.sendMsg(10800, nGetRecFileRet == 256 ? 10000 : 10001, nGetRecFileRet);
                } else if (mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                    // Without a valid login no search is made, and a failure with -257 is posted
                    // at once.
                    fragment.sendMsg(10800, 10001, -257);
                }
            }
        }
    }

}
