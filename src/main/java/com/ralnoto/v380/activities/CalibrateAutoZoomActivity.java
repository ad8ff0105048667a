/*
 * Runs the auto-zoom calibration screen for a device: it shows live fisheye video and then, once
 * the bottom button is pressed, drives the calibration. A background thread keeps calling
 * DeviceCalibrateZoomSetting.startCalibrateZoom until it returns 256. Meanwhile message 10132,
 * re-sent to the activity handler every second, advances the progress bar and moves the step view
 * from 0 to 1 and finally to 3. The thread and the handler share mIsStartCalibrateSucceed,
 * mCalibrateZoomThreadID and mProgressTime. While the step progress is visible and calibrating,
 * back presses go through an exit dialog.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceCalibrateZoomSetting;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCalibrateAutoZoomBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.util.List;

public class CalibrateAutoZoomActivity extends BaseActivity<ActivityCalibrateAutoZoomBinding> {

    private static final String TAG = "CalibrateAutoZoomActivity";
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_LOGIN_HANDLE = "KEY_LOGIN_HANDLE";
    private static final String KEY_FOCAL_TIME = "KEY_FOCAL_TIME";

    // 开始校准超时时间
    private static final int START_CALIBRATE_TIME_OUT = 10;

    /**
     * Device and login handle read from the launching intent; both are passed to the player and to
     * each calibration request.
     */
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;

    /**
     * Player behind the video area. It is set to null after release in onBackPressed, onDestroy
     * and before opening the live page, so every use checks for null.
     */
    private HSMediaPlayer mNVPanoPlayer;

    // 焦距耗时/s
    private int mFocalTime = 0;

    /**
     * Seconds elapsed since calibration started, one per 10132 tick; it is reset to 0 by
     * changeProgress(0) on each start.
     */
    private int mProgressTime = 0;

    // 校准步骤 0~3
    private int mStep = 0;

    // 开始校准是否成功
    private boolean mIsStartCalibrateSucceed = false;

    /**
     * Generation counter. Each CalibrateZoomThread keeps the value it was started with and loops
     * only while that value is still current, so incrementing this counter makes any running
     * thread exit after its current attempt.
     */
    private int mCalibrateZoomThreadID = 0;

    // 建立连接默认主码流
    private int mStreamType = 0;
    // 鱼眼视图显示模式
    private int mPlayMode = 13;
    // 建立连接默认不播放声音
    private boolean mIsPlayVoice = false;

    /**
     * Created on the first blocked back press and reused after that.
     */
    private CommonBottomDialog mExitTipsDialog;

    // 是否正在校准中
    private boolean mIsCalibrating;

    /**
     * Set when the player was torn down to open the live page, so that onResume rebuilds the
     * player before playing.
     */
    private boolean mIsGoLivePage = false;

    /**
     * Launches this screen. A null context does nothing, and focalTime values of zero or less are
     * replaced with 60 in doInOnCreateMethod.
     */
    public static void actionStart(Context context, DeviceInfo deviceInfo, LoginHandle loginHandle, int focalTime) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CalibrateAutoZoomActivity.class);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        // The cast selects the Parcelable overload of putExtra, which matches the
        // getParcelableExtra read in doInOnCreateMethod.
        intent.putExtra(KEY_LOGIN_HANDLE, (Parcelable) loginHandle);
        intent.putExtra(KEY_FOCAL_TIME, focalTime);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        GlobalDefines.sIsGoToSetting = true;
        // 设置标题
        binding.layoutCommentTopBar.tvTextCommonTopBar.setText(getText(R.string.calibrate_auto_zoom));

        if (intent != null) {
            mDeviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
            mLoginHandle = intent.getParcelableExtra(KEY_LOGIN_HANDLE);
            mFocalTime = intent.getIntExtra(KEY_FOCAL_TIME, 0);
        }

        // A missing or non-positive focal time falls back to 60 seconds.
        if (mFocalTime <= 0) {
            mFocalTime = 60;
        }
        // Ten extra seconds on top of the focal time. For example, a focal time of 30 gives 40
        // ticks in total, and step 3 is reached when mProgressTime hits 40.
        mFocalTime += 10;

        // Only builds the player and attaches its view here; playback starts in onResume, which
        // runs after creation.
        initPlayer();

        // The bar counts in seconds, so its maximum equals the total tick count and progress maps
        // directly from mProgressTime.
        binding.pbCalibrateAutoZoomProgress.setMax(mFocalTime);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.tv_adjust_yt, R.id.btn_bottom};
    }

    @Override
    protected void onClicked(View view) {
        // Clicks that CanClickUtil.isCanClick(500) rejects are dropped before any action is taken.
        if (!CanClickUtil.isCanClick(500)) return;
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.tv_adjust_yt) {
            if (mDeviceInfo != null && mLoginHandle != null) {
                mIsGoLivePage = true;
                if (mNVPanoPlayer != null) {
                    // Detaches and fully releases the player before leaving, so the live page can
                    // open its own stream; onResume rebuilds it because mIsGoLivePage is set.
                    binding.flVideo.removeView(mNVPanoPlayer.getGLFisheyeView());
                    mNVPanoPlayer.stopPlay();
                    mNVPanoPlayer.release();
                    mNVPanoPlayer = null;
                }

                // 获取设备列表
                List<?> deviceInfoList = DeviceManager.getInstance().getGroupDeviceList();

                // 初始化 设备位置
                int deviceIndex = 0;
                // 匹配当前设备位置
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    // Every list element is cast to DeviceInfoWithAlarmMessage and matched on
                    // nDevID. If no element matches, the index stays 0.
                    DeviceInfoWithAlarmMessage deviceInfo = (DeviceInfoWithAlarmMessage) deviceInfoList.get(i);
                    if (deviceInfo != null) {
                        // 记录当前设备位置
                        if (mDeviceInfo.getnDevID() == deviceInfo.getnDevID()) {
                            deviceIndex = i;
                            break;
                        }
                    }
                }

                // 跳转到播放/预览页面
                MediaPlayerActivity.actionStart(CalibrateAutoZoomActivity.this, mDeviceInfo, mLoginHandle,
                        deviceIndex, 0);
            }
        } else if (id == R.id.btn_bottom) {
            // The same button both starts calibration and, labelled try again after a failure,
            // restarts it.
            startCalibrateZoom();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player is null here after a visit to the live page, so it must be recreated before
        // startPlay, which otherwise does nothing.
        if (mIsGoLivePage) {
            mIsGoLivePage = false;
            initPlayer();
        }
        startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopPlay();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed() called");
        // Leaving is blocked only while the step progress row is visible and mIsCalibrating is
        // true. A failed step clears that flag in changeStepView, and so does the end of the run.
        if (binding.llCalibrateAutoZoomStepProgress.getVisibility() == View.VISIBLE && mIsCalibrating) {
            showExitTipsDialog();
            return;
        }

        stopPlay();

        // Releases the player before finishing the activity; onDestroy repeats this only if the
        // player is still set.
        if (mNVPanoPlayer != null) {
            mNVPanoPlayer.release();
            mNVPanoPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending tick so handleMessage no longer updates views after destruction.
        mBaseActivityHandler.removeMessages(10132);

        // Bumps the generation so a calibration thread still retrying stops after its current
        // call.
        stopCalibrateZoomThread();

        // 释放播放器
        if (mNVPanoPlayer != null) {
            mNVPanoPlayer.release();
            mNVPanoPlayer = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        LogUtil.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
        super.handleMessage(msg);
        switch (msg.what) {
            // The player receives this handler in initPlayer. An arg1 of 1 shows the video loading
            // spinner and 0 hides it; other values change nothing.
            case 1010:
                if (msg.arg1 == 1) {
                    binding.pbPlay.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == 0) {
                    binding.pbPlay.setVisibility(View.GONE);
                }
                break;
            // One-second calibration tick: it counts a second, redraws the progress, checks the
            // step 0 outcome, then schedules the next tick or finishes.
            case 10132:
                mProgressTime++;
                changeProgress(mProgressTime);
                // Only step 0 waits on the thread. Once success moves the view to step 1, later
                // ticks only advance progress.
                if (mStep == 0) {
                    if (mIsStartCalibrateSucceed) {
                        stopCalibrateZoomThread();
                        changeStepView(1, true);
                    } else {
                        // Uses an exact equality, so the timeout fires only on tick 10. It stops
                        // the thread, marks step 1 as failed and returns without rescheduling,
                        // which freezes progress at 10; with 40 total ticks the bar shows 25%.
                        if (mProgressTime == START_CALIBRATE_TIME_OUT) {
                            stopCalibrateZoomThread();
                            changeStepView(1, false);
                            return;
                        }
                    }
                }
                // For example, with a total of 40 ticks, ticks 1 to 39 each schedule the next one,
                // and tick 40 shows the completed step 3 and sends no more ticks.
                if (mProgressTime < mFocalTime) {
                    mBaseActivityHandler.sendEmptyMessageDelayed(10132, 1000);
                } else {
                    changeStepView(3, true);
                    // changeStepView(3, true) has just set mIsCalibrating to true; clearing it
                    // here lets back presses leave without the dialog once calibration is done.
                    mIsCalibrating = false;
                }
                break;
        }
    }

    private void startCalibrateZoom() {
        LogUtil.d(TAG, "startCalibrateZoom() called");
        // The layout switch, the thread start, the progress reset to 0 and the step 0 view are all
        // set before the first tick is queued, so the tick sees a fresh mProgressTime and mStep.
        showCalibratingLayout();
        startCalibrateZoomThread();
        changeProgress(0);
        changeStepView(0, true);

        // The first tick comes one second later; each tick then schedules the next one.
        mBaseActivityHandler.sendEmptyMessageDelayed(10132, 1000);
    }

    private void startCalibrateZoomThread() {
        LogUtil.d(TAG, "startCalibrateZoomThread() called");
        mIsCalibrating = true;
        // The new generation makes any earlier thread exit, so only the thread started here keeps
        // calling the device.
        mCalibrateZoomThreadID++;
        new CalibrateZoomThread(mCalibrateZoomThreadID).start();
    }

    /**
     * Retries the start-calibration request until the device returns 256, the generation changes
     * or the thread is interrupted; on 256 it sets mIsStartCalibrateSucceed for the handler to
     * pick up.
     */
    private class CalibrateZoomThread extends Thread {

        private int threadID;

        public CalibrateZoomThread(int threadID) {
            this.threadID = threadID;
        }

        @Override
        public void run() {
            super.run();
            // Re-checked before each attempt, so a stop or a restart ends this loop at the next
            // iteration.
            while (threadID == mCalibrateZoomThreadID && !Thread.interrupted()) {
                int result = DeviceCalibrateZoomSetting.startCalibrateZoom(mDeviceInfo, mLoginHandle);
                LogUtil.d(TAG, "CalibrateZoomThread run: result=" + result);
                // The call may block for a while. If the thread was stopped or replaced during the
                // call, continue goes back to the loop condition, which ends the loop without
                // recording the result.
                if (threadID != mCalibrateZoomThreadID || Thread.interrupted()) {
                    continue;
                }
                // Any result other than 256 is retried after a 500 ms pause.
                if (result != 256) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Read by the next 10132 tick on the main thread, which then moves to step 1.
                mIsStartCalibrateSucceed = true;
                break;
            }
        }
    }

    private void stopCalibrateZoomThread() {
        LogUtil.d(TAG, "stopCalibrateZoomThread() called");
        // Only changes the generation; the thread notices it at its next check, so an ongoing
        // device call is not cut short.
        mCalibrateZoomThreadID++;
    }

    private void changeProgress(int progressTime) {
        LogUtil.d(TAG, "changeProgress() called with: progressTime = [" + progressTime + "]");
        mProgressTime = progressTime;
        binding.pbCalibrateAutoZoomProgress.setProgress(progressTime);
        // Integer percent of the total tick count; for example, 20 * 100 / 40 gives 50%.
        binding.tvCalibrateAutoZoomProgress.setText((progressTime * 100 / mFocalTime) + "%");
    }

    /**
     * Pre-calibration layout: hides the progress widgets and shows the adjust link, the
     * description and the start button.
     */
    private void showCalibratePrepareLayout() {
        LogUtil.d(TAG, "showCalibratePrepareLayout() called");
        binding.pbCalibrateAutoZoomProgress.setVisibility(View.GONE);
        binding.tvCalibrateAutoZoomProgress.setVisibility(View.GONE);
        binding.llCalibrateAutoZoomStepProgress.setVisibility(View.GONE);

        binding.tvAdjustYt.setVisibility(View.VISIBLE);
        binding.llCalibrateAutoZoomDesc.setVisibility(View.VISIBLE);

        binding.btnBottom.setText(R.string.calibrate_auto_zoom_start);
        binding.btnBottom.setVisibility(View.VISIBLE);
        binding.tvBottomTips.setVisibility(View.GONE);

        binding.llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the description and bottom area for the progress bar, the percent text and the
     * three-step row.
     */
    private void showCalibratingLayout() {
        LogUtil.d(TAG, "showCalibratingLayout() called");
        binding.tvAdjustYt.setVisibility(View.GONE);
        binding.llCalibrateAutoZoomDesc.setVisibility(View.GONE);
        binding.llBottom.setVisibility(View.GONE);

        binding.pbCalibrateAutoZoomProgress.setVisibility(View.VISIBLE);
        binding.tvCalibrateAutoZoomProgress.setVisibility(View.VISIBLE);
        binding.llCalibrateAutoZoomStepProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 切换校准进度步骤
     *
     * @param step  校准步骤 0~3
     * @param succeed 步骤是否成功
     */
    private void changeStepView(int step, boolean succeed) {
        LogUtil.d(TAG, "changeStepView() called with: step = [" + step + "], succeed = [" + succeed + "]");
        // The success flag also becomes the calibrating flag, so any failed step stops blocking
        // back presses.
        mIsCalibrating = succeed;
        mStep = step;

        // Step 0: the first step animates while the other two wait, and the whole bottom area is
        // hidden so the user cannot restart mid-run.
        if (mStep == 0) {
            Glide.with(this)
                    .asGif()
                    .load(R.drawable.set_adjust_gif_adjusting)
                    .into(binding.ivStepOne);
            binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
            binding.ivStep1.setSelected(false);

            binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_waiting);
            binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayNormal));
            binding.ivStep2.setSelected(false);

            binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_waiting);
            binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorGrayNormal));

            binding.btnBottom.setText(R.string.str_try_again);
            binding.btnBottom.setVisibility(View.GONE);
            binding.tvBottomTips.setVisibility(View.GONE);
            binding.llBottom.setVisibility(View.GONE);
        } else if (mStep == 1) {
            // Step 1 success shows the first step done, animates the second and shows the bottom
            // tips. Failure marks the first step red and shows the try-again button.
            if (mIsCalibrating) {
                // 开始校准成功 状态
                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep1.setSelected(true);

                Glide.with(this)
                        .asGif()
                        .load(R.drawable.set_adjust_gif_adjusting)
                        .into(binding.ivStepTow);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep2.setSelected(false);

                binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_waiting);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorGrayNormal));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.GONE);
                binding.tvBottomTips.setVisibility(View.VISIBLE);
                binding.llBottom.setVisibility(View.VISIBLE);
            } else {
                // 开始校准失败状态
                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_fail);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorRed));
                binding.ivStep1.setSelected(false);

                binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_waiting);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayNormal));
                binding.ivStep2.setSelected(false);

                binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_waiting);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorGrayNormal));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.VISIBLE);
                binding.tvBottomTips.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        } else if (mStep == 2) {
            // Step 2 success animates the third step with the first two done. Failure marks the
            // second step red and shows try again.
            if (mIsCalibrating) {
                // 第三步进行中 状态
                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep1.setSelected(true);

                binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep2.setSelected(true);

                Glide.with(this)
                        .asGif()
                        .load(R.drawable.set_adjust_gif_adjusting)
                        .into(binding.ivStepThree);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorBlue));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.GONE);
                binding.tvBottomTips.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.GONE);

            } else {
                // 校准失败 状态
                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep1.setSelected(true);

                binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_fail);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorRed));
                binding.ivStep2.setSelected(false);

                binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_waiting);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorGrayNormal));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.VISIBLE);
                binding.tvBottomTips.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        } else if (mStep == 3) {
            // Step 3 success marks all three steps done and hides the bottom. Failure marks the
            // third step red and shows try again.
            if (mIsCalibrating) { // 校准完成 状态
                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep1.setSelected(true);

                binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep2.setSelected(true);

                binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorBlue));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.GONE);
                binding.tvBottomTips.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.GONE);
            } else {
                // 第三步失败 状态

                binding.ivStepOne.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepOne.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep1.setSelected(true);

                binding.ivStepTow.setImageResource(R.drawable.set_adjust_icon_finnish);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorBlue));
                binding.ivStep2.setSelected(true);

                binding.ivStepThree.setImageResource(R.drawable.set_adjust_icon_fail);
                binding.tvStepThree.setTextColor(getResources().getColor(R.color.ColorRed));

                binding.btnBottom.setText(R.string.str_try_again);
                binding.btnBottom.setVisibility(View.VISIBLE);
                binding.tvBottomTips.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设备初始化播放器
     */
    private void initPlayer() {
        LogUtil.d(TAG, "initPlayer() called");
        GlobalDefines.sIsGoToSetting = true;
        // Builds a fresh player each time; callers must have released any previous one, as the
        // live-page path and onDestroy do.
        mNVPanoPlayer = new HSMediaPlayer(getApplicationContext(), false);
        GLFisheyeView glFisheyeView = new GLFisheyeView(this);
        glFisheyeView.setMode(mPlayMode);
        mNVPanoPlayer.setGlFishView(glFisheyeView);
        // The fisheye view is added to the video area here and removed again in the live-page
        // click path.
        binding.flVideo.addView(mNVPanoPlayer.getGLFisheyeView());

        mNVPanoPlayer.GetHandler(mBaseActivityHandler);

        // 关闭硬解码
        mNVPanoPlayer.setHWDecodeStatus(false, false);

        HSMediaLibrary.SetContext(mNVPanoPlayer, null, null, null);

        // 选中索引为 0 的播放窗口
        Player.SelectWindow(0);
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        LogUtil.d(TAG, "startPlay() called");
        if (mNVPanoPlayer != null) {

            Player.setPlaying(Player.CurrentSelPlayer(), true);

            // The device's P2P index is passed with the login handle, and 0 is used when
            // mDeviceInfo is null.
            mNVPanoPlayer.EnableRender();

            // 建立连接，开始播放
            mNVPanoPlayer.startPlay(Player.CurrentSelPlayer(), 0, mStreamType, mIsPlayVoice, mLoginHandle,
                    null != mDeviceInfo ? mDeviceInfo.getP2pIdx() : 0);

            // 播放音频
            mNVPanoPlayer.playAudio();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        LogUtil.d(TAG, "stopPlay() called");
        // The player may already be released, for example when onPause follows onBackPressed.
        if (mNVPanoPlayer != null) {
            mNVPanoPlayer.stopPlay();
        }
    }

    private void showExitTipsDialog() {
        LogUtil.i(TAG, "showExitTipsDialog: ");
        // Built once with its listener and shown again on later blocked back presses.
        if (mExitTipsDialog == null) {
            mExitTipsDialog = new CommonBottomDialog(activity());
            mExitTipsDialog.setContentText(R.string.calibrate_please_not_exit)
                    .setCancelText(R.string.still_want_to_quit)
                    .setConfirmText(R.string.str_confirm)
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            // Confirm only closes the dialog; calibration and its ticks keep
                            // running.
                            mExitTipsDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {
                            LogUtil.i(TAG, "onClickCancel: ");
                            // Clearing the flag first lets the following onBackPressed pass the
                            // guard, stop playback and finish. The onDestroy that follows stops
                            // the thread and removes the tick.
                            mIsCalibrating = false;
                            onBackPressed();
                        }
                    });
        }
        mExitTipsDialog.show();
    }
}
