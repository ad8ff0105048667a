package com.ralnoto.v380.fragments;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.ConcentrateFrameSettingDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private MediaPlayerActivity mActivity;

    private boolean mIsNewDevice;

    private HSFileDownloader mRecFileDownloader;

    private DeviceInfo mDeviceInfo;

    private List<SDCardRecDownloadInfo> mRecDownloadList;

    private SDCardRecFileInfo mSdCardRecFileInfo;

    private boolean mIsPortrait;

    private LoginHandle mLoginHandle;

    private int mDeviceID;

    private int mCurrentBottomExpandLayoutHeight = 0;

    private int mOverlayTimeRulerTopLayoutHeight = 0;
    private int mOverlayTimeRulerBottomLayoutHeight = 0;
    private int mOverlayEventGroupFirstRowLayoutHeight = 0;
    private int mGetDeviceConfigureManagerThreadID = 0;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;

    private boolean mIsExpandBottomLayout = false;
    private boolean mIsTimeRulerMode = false;

    private CommonBottomDialog mStopDownloadBottomDialog;

    private int mConcentrateDownloadDefaultFrames;
    private int mConcentrateDownloadCurrentFrames;

    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private boolean mIsNeedShowConnectTimeOutDialog;

    private Timer mConnectTimeOutTimer;
    private TimerTask mConnectTimeOutTimerTask;

    private LoginFailDialog mLoginFailDialog;
    private int mDLFileListPosition;
    private int mCameraMode;

    /**
     * Formats seconds as minutes' seconds'', for example 125 gives "02'05''". Minutes are not
     * split into hours, so 6000 gives "100'00''". Zero or negative gives "".
     */
    private String getRecFileDuration(long recDuration){
        LogUtil.d("ReplaySDCardFragment", "getRecFileDuration recDuration = "+recDuration);
        String strDuration = "";
        if (recDuration > 0) {
            strDuration += recDuration / 60 >= 1 ? recDuration / 60 < 10 ? "0" + recDuration / 60 + "'" : recDuration / 60 + "'" : "00'";
            strDuration += recDuration % 60 < 10 ? "0" + recDuration % 60 + "''" : recDuration % 60 + "''";
        }
        LogUtil.d("ReplaySDCardFragment", "getRecFileDuration duration: " + strDuration);
        return strDuration;
    }

    /**
     * Formats a position in seconds as mm:ss, for example 125 gives "02:05". Zero or negative
     * gives "00:00". Minutes of 100 or more keep all their digits.
     */
    private String getRecPositionDuration(long recPositionTimeSec) {
        LogUtil.d("ReplaySDCardFragment", "getRecPositionDuration recPositionTimeSec = "+recPositionTimeSec);
        String strDuration = "";
        if (recPositionTimeSec > 0) {
            strDuration += recPositionTimeSec / 60 >= 1 ? recPositionTimeSec / 60 < 10 ? "0" + recPositionTimeSec / 60 + ":" : recPositionTimeSec / 60 + ":" : "00:";
            strDuration += recPositionTimeSec % 60 < 10 ? "0" + recPositionTimeSec % 60 : recPositionTimeSec % 60;
        } else {
            strDuration += "00:00";
        }
        LogUtil.d("ReplaySDCardFragment", "getRecPositionDuration duration: " + strDuration);
        return strDuration;
    }

    private boolean isDoubleMode() {
        return mCameraMode == 1 || mCameraMode == 3;
    }

    private boolean isTrebleMode() {
        return mCameraMode == 4;
    }

    private boolean isFourMode() {
        return mCameraMode == 5;
    }

    private boolean isRealThreeCam(int videoSplicing) {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing)
                || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing);
    }

    private boolean isThreeBallDevice() {
        // With no login handle, 0 is passed as the splicing value.
        return Defines.isThreeBallDevice(mLoginHandle == null ? 0 : mLoginHandle.getVideoSplicing());
    }

    private boolean isRealFourCam(int videoSplicing) {
        return Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing);
    }

    private void initConcentrateDownloadParam() {
        if (mSP == null) {
            return;
        }
        // Current and default frames both start from the saved value, 0 if never saved. With no
        // preferences both keep their previous values.
        mConcentrateDownloadCurrentFrames = mConcentrateDownloadDefaultFrames = mSP.getInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", 0);
    }

    /**
     * 集中下载参数设置
     * 
     * @param isFormDownloadRec 是否从下载录像触发
     * @param downloadRecPosition 下载位置
     */
    private void concentrateDownloadParamSetting(boolean isFormDownloadRec, int downloadRecPosition) {
        // From a download, the dialog starts at the frames chosen for this session. From settings,
        // it starts at the saved default.
        new ConcentrateFrameSettingDialog(mActivity)
                .setDefaultFrames(isFormDownloadRec ? mConcentrateDownloadCurrentFrames : mConcentrateDownloadDefaultFrames)
                .setDefaultUse(isFormDownloadRec, false)
                .setClickListener(new ConcentrateFrameSettingDialog.OnClickListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog, int frames, boolean setAsDefault) {
                        // Values of 0 or less are ignored and the dialog stays open.
                        if (frames > 0) {
                            // From a download, the value applies to this session and is saved as
                            // the default only if requested. The download starts after the dialog
                            // closes.
                            if (isFormDownloadRec) {
                                mConcentrateDownloadCurrentFrames = frames;
                                if (setAsDefault) {
                                    mConcentrateDownloadDefaultFrames = frames;
                                    if (mEditor != null) {
                                        mEditor.putInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", frames).apply();
                                    }
                                }
                                dialog.dismiss();
                                startDownloadRecFile(downloadRecPosition, false);
                            } else {
                                mConcentrateDownloadCurrentFrames = frames;
                                mConcentrateDownloadDefaultFrames = frames;
                                if (mEditor != null) {
                                    mEditor.putInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", frames).apply();
                                }
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 集中录像参数设置
     */
    private void concentrateRecordSetting() {
        // While a download is running, the user must confirm stopping it first. Cancel leaves the
        // download running and does not start the configure thread.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            stopDownLoadRec(mDLFileListPosition);

                            // For new devices the download queue is emptied and the progress
                            // display reset after stopping.
                            if (mIsNewDevice) {
                                mRecDownloadList.clear();
                                updateRecFileDownloadProgress(0, null);
                            }
                            mStopDownloadBottomDialog.dismiss();
                            startDeviceConfigureManagerThread();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
            mStopDownloadBottomDialog.show();
        } else {
            startDeviceConfigureManagerThread();
        }
    }



    public void startDeviceConfigureManagerThread() {
        LogUtil.d("ReplaySDCardFragment", "startDeviceConfigureManagerThread() called");
        if (mDeviceInfo == null) {
            return;
        }

        // The loading dialog style follows the last card replay mode saved for this device. Mode 0
        // uses the PAG animation. Cancelling the dialog stops the configure thread.
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopDeviceConfigureManagerThread();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopDeviceConfigureManagerThread();
                }
            });
        }
        // Each start takes a new ID from the counter. stopDeviceConfigureManagerThread also
        // increments it, so the current value never matches the ID of any thread started earlier.
        mGetDeviceConfigureManagerThreadID++;
        mGetDeviceConfigureManager = new DeviceConfigureManagerThread(
                mDeviceInfo, mGetDeviceConfigureManagerThreadID);
        mGetDeviceConfigureManager.start();
    }

    public void stopDeviceConfigureManagerThread() {
        LogUtil.d("ReplaySDCardFragment", "stopDeviceConfigureManagerThread() called");
        mGetDeviceConfigureManagerThreadID++;
        // Only interrupts. The reference is kept, and a later start replaces it with a new thread
        // and a new ID.
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
    }

    private void gotoDeviceSettingActivity(DeviceInfo deviceInfo, int activeLogin, LoginHandle loginHandle) {
        LogUtil.d("ReplaySDCardFragment", "gotoDeviceSettingActivity() called with: info = [" + deviceInfo + "], position = [" + activeLogin + "], loginHandle = [" + loginHandle + "]");
        DeviceConfigSettingActivity.actionStart(mActivity, deviceInfo, activeLogin, 6, loginHandle);
    }

    /**
     * True only for new devices whose current record segment has type 4.
     */
    private boolean isMiniatureRec() {
        boolean isMiniathisMiniatureRec = mIsNewDevice && mSdCardRecFileInfo != null && mSdCardRecFileInfo.getRecordVideoInfo() != null
                && mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment() != null && mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4;
        LogUtil.d("ReplaySDCardFragment", "isMiniatureRec() returned: " + isMiniathisMiniatureRec);
        return isMiniathisMiniatureRec;
    }

    private void exitPrivateMode() {
        LogUtil.d("ReplaySDCardFragment", "exitPrivateMode");
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
        } else {
            mActivity.showLoadingDialog(false, "", null);
        }
        // The private mode request runs off the main thread. The result is handed back through the
        // handler for the UI work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo info = new PrivateModeInfo();
                info.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(mDeviceInfo, mLoginHandle, info);
                LogUtil.d("ReplaySDCardFragment", "exitPrivateMode result = " + result);
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        // If the user left the replay tab while the request ran, the loading
                        // dialog is still dismissed, but no state or layout is changed.
                        if (!mActivity.isReplayTabSelected()) {
                            return;
                        }
                        // Only 256 is treated as success. Then the local private mode is cleared
                        // and normal replay is loaded, otherwise a failure toast is shown.
                        if (result == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setPrivateMode(0);
                            }
                            showNormalModeLayoutAndSearchRecData();
                        } else {
                            mActivity.showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides only in portrait, while the bottom layout is collapsed and its height is below the
     * bottom threshold.
     */
    private void hideOperationBar() {
        if (!mIsPortrait) {
            return;
        }
        if (mIsExpandBottomLayout) {
            return;
        }
        if (binding.cvRecOperationBarLayout.getVisibility() != View.VISIBLE){
            // 操作栏已隐藏
            return;
        }
        if (!isCoverTimeRulerBottom()){
            return;
        }
        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
    }

    private void showOperationBar() {
        if (!mIsPortrait) {
            return;
        }
        // The bar is shown again only in time ruler mode. It waits until the expand height reaches
        // the top threshold, which is a separate value from the hide threshold.
        if (!mIsTimeRulerMode){
            return;
        }
        if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE){
            // 操作栏已显示
            return;
        }
        if (isCoverTimeRulerTop()){
            return;
        }
        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
        binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 是否遮挡时间轴
     */
    private boolean isCoverTimeRulerBottom() {
        LogUtil.d("ReplaySDCardFragment", "isCoverTimeRulerBottom mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerBottomLayoutHeight;
    }

    private boolean isCoverTimeRulerTop() {
        LogUtil.d("ReplaySDCardFragment", "isCoverTimeRulerTop mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerTopLayoutHeight;
    }

    /**
     * 是否遮挡录像分组第一行
     */
    private boolean isCoverEventGroupFirstRow() {
        LogUtil.d("ReplaySDCardFragment", "isCoverEventGroupFirstRow mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
        // While the cloud record tips are visible, the threshold grows by 50 dp to allow for them.
        if (binding.clCloudRecordTipsLayout.getVisibility() == View.VISIBLE) {
            return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight + GlobalDefines.dp2px(mActivity, 50.0f);
        } else {
            return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight;
        }
    }

    public void setIsNeedShowConnectTimeOutDialog(boolean isNeedShowConnectTimeOutDialog) {
        LogUtil.i("ReplaySDCardFragment", "setIsNeedShowConnectTimeOutDialog " + isNeedShowConnectTimeOutDialog);
        mIsNeedShowConnectTimeOutDialog = isNeedShowConnectTimeOutDialog;
    }

    /**
     * Creates only the pieces that are null, so it relies on cancelConnectTimeOutTimer having
     * cleared both fields first.
     */
    private void initConnectTimeOutTimer() {
        LogUtil.d("ReplaySDCardFragment", "initConnectTimeOutTimer");
        if (mConnectTimeOutTimer == null) {
            mConnectTimeOutTimer = new Timer();
        }
        if (mConnectTimeOutTimerTask == null) {
            mConnectTimeOutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("ReplaySDCardFragment", "run task");
                    showConnectTimeOutTips();
                }
            };
        }
    }

    private void initP2PConnectTimeOutTimer() {
        LogUtil.d("ReplaySDCardFragment", "initP2PConnectTimeOutTimer");
        if (mConnectTimeOutTimer == null) {
            mConnectTimeOutTimer = new Timer();
        }
        if (mConnectTimeOutTimerTask == null) {
            mConnectTimeOutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("ReplaySDCardFragment", "run task");
                    showConnectTimeOutTips();
                }
            };
        }
    }

    private void cancelConnectTimeOutTimer() {
        if (mConnectTimeOutTimerTask != null) {
            LogUtil.i("ReplaySDCardFragment", "cancelConnectTimeOutTimer task cancel");
            mConnectTimeOutTimerTask.cancel();
            mConnectTimeOutTimerTask = null;
        }
        if (mConnectTimeOutTimer != null) {
            LogUtil.i("ReplaySDCardFragment", "cancelConnectTimeOutTimer timer cancel");
            mConnectTimeOutTimer.cancel();
            mConnectTimeOutTimer = null;
        }
    }

    /**
     * Always cancels and rebuilds the timer and task before scheduling, because a java.util.Timer
     * that was cancelled, or a TimerTask that was already scheduled, cannot be scheduled again and
     * would throw IllegalStateException.
     */
    private void startConnectTimeOutTimer() {
        cancelConnectTimeOutTimer();
        initConnectTimeOutTimer();
        LogUtil.i("ReplaySDCardFragment", "startConnectTimeOutTimer");
        mConnectTimeOutTimer.schedule(mConnectTimeOutTimerTask, MediaPlayerActivity.sConnectTimeOutValue);
    }

    /**
     * Same rebuild as startConnectTimeOutTimer, but with a fixed delay of 15000 ms (15 s) instead
     * of MediaPlayerActivity.sConnectTimeOutValue.
     */
    private void startP2PConnectTimeOutTimer() {
        cancelConnectTimeOutTimer();
        initP2PConnectTimeOutTimer();
        LogUtil.i("ReplaySDCardFragment", "startConnectTimeOutTimer");
        mConnectTimeOutTimer.schedule(mConnectTimeOutTimerTask, 15000);
    }

    /**
     * Runs on the Timer thread, so all view changes are posted to the fragment handler. It returns
     * early if the activity is gone or finishing.
     */
    private void showConnectTimeOutTips() {
        if (mActivity == null || mActivity.isFinishing() || mBaseFragmentHandler == null) {
            return;
        }
        LogUtil.i("ReplaySDCardFragment", "showConnectTimeOutDialog mIsNeedShowConnectTimeOutDialog = " + mIsNeedShowConnectTimeOutDialog);

        mBaseFragmentHandler.post(new Runnable() {
            @Override
            public void run() {
                // When replay is restricted on 4G, only the status view is switched to state 7.
                // Replay is not stopped and no dialog is shown.
                if (isReplayRestrict4G()) {
                    changeDeviceStatusView(7, true);
                    return;
                }

                changeDeviceStatusView(-1, false);
                stopReplay();
                binding.clConnectTimeoutPlayerLayout.setVisibility(View.VISIBLE);
                // During an auto test of SD card replay, the timeout is reported as -2000 and the
                // dialog is skipped.
                if (GlobalConfiguration.sIsShowAutoTest
                        && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                    AutoTestManager.getInstance().onSDCardReplayFinish(-2000);
                    return;
                }
                // The flag is cleared before the dialog opens, so later timeouts show no dialog
                // until setIsNeedShowConnectTimeOutDialog(true) is called again.
                if (mIsNeedShowConnectTimeOutDialog) {
                    setIsNeedShowConnectTimeOutDialog(false);
                    // Fail type 13 is used for 4G devices or the "HsXMPlCD" model, and 12
                    // otherwise. The network way list falls back to 0 without device info.
                    showConnectTimeOutDialog(GlobalDefines.is4GDevice(mLoginHandle.getNewDeviceType())
                                    || "HsXMPlCD".equals(mLoginHandle.getModel())
                                    ? 13 : 12,
                            mDeviceInfo != null ? mDeviceInfo.getConfigNetWayList() : 0);
                }
            }
        });
    }

    /**
     * The dialog is created once and reused. Each call only updates its fail type and network
     * list. The blue button retries through playOrPauseVideo.
     */
    private void showConnectTimeOutDialog(int failType, int configNetWayList) {
        if (mLoginFailDialog == null) {
            mLoginFailDialog = new LoginFailDialog(mActivity,
                    new LoginFailDialog.OnBtnClickListener() {
                        @Override
                        public void onClickBlueButton() {
                            mLoginFailDialog.dismiss();
                            playOrPauseVideo();
                        }

                        @Override
                        public void onClickGrayButton() {
                            mLoginFailDialog.dismiss();
                        }
                    });
        }
        mLoginFailDialog.setFailType(failType);
        mLoginFailDialog.setConfigNetWayList(configNetWayList);
        mLoginFailDialog.show();
    }
}
