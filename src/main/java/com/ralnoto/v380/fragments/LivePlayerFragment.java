/*
 * Plays one live stream for the activity's current device. initViews takes player 0 of
 * mActivity.mMultiPlayer, attaches its GLFisheyeView to the player container and starts playback
 * with the activity's login handle. The player then posts status messages to mBaseFragmentHandler,
 * and handleMessage turns them into the status text and the enabled state of the controls. The
 * player is shared with the activity: doOnReleaseMultiPlayer stops and detaches it before the
 * replay tab opens, and doOnInitMultiPlayer or doOnResume attach it again. Flags track playing,
 * talking and recording, so stopping, back presses and a lost connection can undo them in order.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.FragmentLivePlayerBinding;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.network.UCloudRecRequest;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The live tab of MediaPlayerActivity: plays the camera through player 0 of the activity's
 * HSMultiPlayer and shows whether it is connecting or playing. Talk, PTZ (held down), HD/SD,
 * screenshot and record act on that player; replay opens the replay tab.
 */
public class LivePlayerFragment extends BaseFragment<FragmentLivePlayerBinding> {
    private static final String TAG = "LivePlayerFragment";
    /** Play status messages of HSMediaPlayer: arg1 0 playing, 1 or 6 connecting. */
    private static final int MSG_PLAY_STATUS = 1010;
    /**
     * The same speed is sent with every PTZ command, both when movement starts and when it stops.
     */
    private static final int PTZ_SPEED = 5;

    /**
     * Set in onAttach; every use assumes the host is MediaPlayerActivity, and the cast throws
     * otherwise.
     */
    private MediaPlayerActivity mActivity;
    /**
     * Null before initPlayer and after doOnReleaseMultiPlayer; most actions return early while it
     * is null.
     */
    private HSMediaPlayer mHSMediaPlayer;
    /**
     * True from a status-0 message until stopPlay or a connecting message. It gates PTZ touches,
     * doOnResume and restarts after a network change.
     */
    private boolean mIsPlaying;
    /**
     * Holds what startSpeak returned, so a start that failed leaves it false.
     */
    private boolean mIsTalking;
    private boolean mIsRecording;
    /**
     * Path of the file being recorded. stopRecord uses it to publish the file and then clears it.
     */
    private String mRecordFilePath;
    /** 0 HD (main stream), 1 SD (sub stream). */
    private int mStreamType;
    /** The camera's recent cloud recordings (a bound plan's), newest first; a tap replays one. */
    private final List<PreviewRecentRecordingsAdapter.ItemInfo> mRecentRecordings = new ArrayList<>();
    private PreviewRecentRecordingsAdapter mRecentRecordingsAdapter;
    /**
     * Portrait height of the player container, taken from the layout so that leaving full screen
     * can restore it.
     */
    private int mPlayerHeight;

    public static LivePlayerFragment newInstance() {
        return new LivePlayerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MediaPlayerActivity) context;
    }

    @Override
    public void initViews(View view) {
        // Controls start disabled and remain so until the first playing message arrives.
        binding.tvPlayStatus.setText(R.string.live_connecting);
        // Each PTZ button sends just its own direction flag while it is held.
        bindPtzButton(binding.btnPtzUp, true, false, false, false);
        bindPtzButton(binding.btnPtzDown, false, true, false, false);
        bindPtzButton(binding.btnPtzLeft, false, false, true, false);
        bindPtzButton(binding.btnPtzRight, false, false, false, true);
        changeViewEnable(false);
        // Read before any orientation change, since onConfigurationChanged sets the height to 0 in
        // landscape.
        mPlayerHeight = binding.flPlayerContainer.getLayoutParams().height;
        mRecentRecordingsAdapter = new PreviewRecentRecordingsAdapter(mRecentRecordings, position -> {
            if (position >= 0 && position < mRecentRecordings.size()) {
                // A bound mini plan and a full plan open the replay tab with different actions.
                // The position check drops taps that arrive after the list was replaced.
                clickReplay(mRecentRecordingsAdapter.isBindMiniPlan() ? MediaPlayerActivity.GO_REPLAY_ACTION_SPECIFY_BIND_MINI_PLAN
                        : MediaPlayerActivity.GO_REPLAY_ACTION_SPECIFY, mRecentRecordings.get(position));
            }
        });
        binding.rvRecentRecordings.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvRecentRecordings.setAdapter(mRecentRecordingsAdapter);
        // With no multi-player yet, the player is attached later by doOnInitMultiPlayer or
        // doOnResume.
        if (mActivity.mMultiPlayer != null) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(0));
            startPlay();
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_talk, R.id.btn_stream, R.id.btn_screenshot, R.id.btn_record, R.id.btn_replay, R.id.btn_full_screen};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_talk) {
            switchTalk();
        } else if (id == R.id.btn_stream) {
            switchStream();
        } else if (id == R.id.btn_screenshot) {
            screenshot();
        } else if (id == R.id.btn_record) {
            // One button both starts and stops recording, chosen by mIsRecording.
            if (mIsRecording) {
                stopRecord();
            } else {
                startRecord();
            }
        } else if (id == R.id.btn_replay) {
            // A plain replay with no chosen recording.
            clickReplay(0, null);
        } else if (id == R.id.btn_full_screen) {
            mActivity.toggleScreen();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are left to the base class. The binding check drops status messages
        // that arrive after the views are gone.
        if (msg.what != MSG_PLAY_STATUS || binding == null) {
            return;
        }
        LogUtil.d(TAG, "handleMessage play status " + msg.arg1 + ", " + msg.arg2);
        // arg1 0 means the picture is playing: the controls are enabled, and a running auto test
        // is told that the preview succeeded.
        if (msg.arg1 == 0) {
            mIsPlaying = true;
            binding.tvPlayStatus.setText(R.string.live_playing);
            mActivity.hideSkeletonLayout();
            changeViewEnable(true);
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setPreviewSuccess();
            }
        } else if (msg.arg1 == 1 || msg.arg1 == 6) {
            // Losing the stream ends any recording first, so its file is published before the
            // controls are disabled.
            if (mIsRecording) {
                stopRecord();
            }
            mIsPlaying = false;
            // A nonzero arg2 is shown as the failure code; for example, arg2 5 fills
            // live_connect_failed with 5. Zero shows the connecting text.
            binding.tvPlayStatus.setText(msg.arg2 != 0 ? getString(R.string.live_connect_failed, msg.arg2)
                    : getString(R.string.live_connecting));
            changeViewEnable(false);
        }
    }

    private void bindPtzButton(View button, boolean up, boolean down, boolean left, boolean right) {
        button.setOnTouchListener((v, event) -> {
            // Returning false while nothing plays means no PTZ command is sent before the stream
            // is up.
            if (mHSMediaPlayer == null || !mIsPlaying) {
                return false;
            }
            // Pressing starts movement in the bound direction. Release or cancel sends an
            // all-false command, so an interrupted gesture also stops the camera.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mHSMediaPlayer.setPTZAction(up, down, left, right, PTZ_SPEED);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mHSMediaPlayer.setPTZAction(false, false, false, false, PTZ_SPEED);
                // This listener consumes the touch, so performClick is called on release to keep
                // the view's click handling and accessibility event.
                v.performClick();
            }
            return true;
        });
    }

    /**
     * Talk, stream, screenshot, record and the four PTZ buttons follow the playing state; replay
     * and full screen are not touched and stay usable.
     */
    private void changeViewEnable(boolean enable) {
        binding.btnTalk.setEnabled(enable);
        binding.btnStream.setEnabled(enable);
        binding.btnScreenshot.setEnabled(enable);
        binding.btnRecord.setEnabled(enable);
        binding.btnPtzUp.setEnabled(enable);
        binding.btnPtzDown.setEnabled(enable);
        binding.btnPtzLeft.setEnabled(enable);
        binding.btnPtzRight.setEnabled(enable);
    }

    private void initPlayer(HSMediaPlayer hsMediaPlayer) {
        if (hsMediaPlayer == null) {
            return;
        }
        mHSMediaPlayer = hsMediaPlayer;
        // Routes the player's status messages to this fragment's handler, where handleMessage
        // reads them.
        mHSMediaPlayer.GetHandler(mBaseFragmentHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);
        Player.SelectWindow(0);
        GLFisheyeView glFisheyeView = mHSMediaPlayer.getGLFisheyeView();
        // The fisheye view is created once per player and then reused. It is first taken out of
        // any old parent, because addView throws IllegalStateException for a view that already has
        // a parent.
        if (glFisheyeView == null) {
            glFisheyeView = new GLFisheyeView(mActivity);
            mHSMediaPlayer.setGlFishView(glFisheyeView);
        }
        if (glFisheyeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) glFisheyeView.getParent()).removeView(glFisheyeView);
        }
        binding.flPlayerContainer.addView(glFisheyeView);
    }

    private void startPlay() {
        // Needs both a player and the activity's login handle; without either, the status text
        // stays as it was.
        if (mHSMediaPlayer == null || mActivity.mLoginHandle == null) {
            return;
        }
        binding.tvPlayStatus.setText(R.string.live_connecting);
        // Marks the selected player as playing and enables rendering before the stream starts with
        // the current HD/SD type.
        Player.setPlaying(Player.CurrentSelPlayer(), true);
        mHSMediaPlayer.EnableRender();
        mHSMediaPlayer.startPlay(Player.CurrentSelPlayer(), 0, mStreamType, false, mActivity.mLoginHandle,
                mActivity.mDeviceInfo != null ? mActivity.mDeviceInfo.getP2pIdx() : 0);
        mHSMediaPlayer.playAudio();
    }

    private void stopPlay() {
        // Recording and talk are ended before the stream stops. switchTalk toggles, so it is
        // called only while talking.
        if (mIsRecording) {
            stopRecord();
        }
        if (mIsTalking) {
            switchTalk();
        }
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.stopPlay();
        }
        mIsPlaying = false;
    }

    private void switchTalk() {
        if (mHSMediaPlayer == null) {
            return;
        }
        if (mIsTalking) {
            mHSMediaPlayer.stopSpeak();
            mIsTalking = false;
        } else {
            // Keeps startSpeak's result, so the button shows the stop label only when talk really
            // began.
            mIsTalking = mHSMediaPlayer.startSpeak();
        }
        binding.btnTalk.setSelected(mIsTalking);
        binding.btnTalk.setText(mIsTalking ? R.string.live_talk_stop : R.string.live_talk);
    }

    private void switchStream() {
        if (mHSMediaPlayer == null) {
            return;
        }
        // Flips between 0 and 1, and the field and label change only if changeStream accepts. For
        // example, from HD (0) it asks for 1 and on success shows the SD label.
        int streamType = mStreamType == 0 ? 1 : 0;
        if (mHSMediaPlayer.changeStream(streamType)) {
            mStreamType = streamType;
            binding.btnStream.setText(mStreamType == 0 ? R.string.live_stream_hd : R.string.live_stream_sd);
        }
    }

    private void screenshot() {
        if (mHSMediaPlayer == null || mActivity.mDeviceInfo == null) {
            return;
        }
        Bitmap bitmap = mHSMediaPlayer.screenShot();
        String directory = GlobalDefines.getImageFilePath();
        // Needs a frame and an image directory; if either is missing, the failure toast is shown.
        if (bitmap == null || directory == null) {
            mActivity.showToast(R.string.live_screenshot_failed);
            return;
        }
        File dir = new File(directory);
        // A failed mkdirs is only logged. The FileOutputStream below then throws, and the catch
        // shows the failure toast.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "screenshot: mkdirs fail " + dir);
        }
        String fileName = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());
        File file = new File(dir, GlobalDefines.getScreenshotFileName(fileName, mActivity.mDeviceInfo.getnDevID(), -1));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100. The stream is closed by try-with-resources even when compress
            // or the media store update throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            GlobalDefines.updateMediaStore(mActivity, new String[]{file.getAbsolutePath()});
            mActivity.showToast(R.string.saved_to_album);
        } catch (Exception e) {
            LogUtil.e(TAG, "screenshot e=" + e);
            mActivity.showToast(R.string.live_screenshot_failed);
        }
    }

    private void startRecord() {
        if (mHSMediaPlayer == null || mActivity.mDeviceInfo == null) {
            return;
        }
        String directory = GlobalDefines.getVideoFilePath();
        // Without a video directory, recording does not start and no toast is shown.
        if (directory == null) {
            return;
        }
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.e(TAG, "startRecord: mkdirs fail " + dir);
        }
        String fileName = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());
        mRecordFilePath = directory + File.separator + GlobalDefines.getRecordFileName(fileName, mActivity.mDeviceInfo.getnDevID());
        // Keeps startRecord's result, so a failed start leaves the button in its start state and
        // shows the failure toast.
        mIsRecording = mHSMediaPlayer.startRecord(mRecordFilePath);
        binding.btnRecord.setSelected(mIsRecording);
        binding.btnRecord.setText(mIsRecording ? R.string.live_record_stop : R.string.live_record);
        if (!mIsRecording) {
            mActivity.showToast(R.string.str_record_failed);
        }
    }

    private void stopRecord() {
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.stopRecord(true);
        }
        // The state resets even when there is no player, so the button never stays in its stop
        // state.
        mIsRecording = false;
        binding.btnRecord.setSelected(false);
        binding.btnRecord.setText(R.string.live_record);
        // Only a file that exists is passed to the media store, so a recording that produced no
        // file shows no saved toast.
        if (mRecordFilePath != null && new File(mRecordFilePath).exists()) {
            GlobalDefines.updateMediaStore(mActivity, new String[]{mRecordFilePath});
            mActivity.showToast(R.string.saved_to_album);
        }
        mRecordFilePath = null;
    }

    /** Opens the replay tab (a camera with a bound cloud plan opens on its cloud recordings); true when it was opened. */
    public boolean clickReplay(int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        if (mActivity == null || mActivity.mDeviceInfo == null) {
            return false;
        }
        DeviceCloudServiceInfo cloudInfo = mActivity.mDevCloudServiceInfoMap.get(mActivity.mDeviceInfo.getnDevID());
        // Only the default action can change: with cloud bind status 20 it becomes the bound-cloud
        // action. An action chosen by the caller passes through unchanged.
        if (action == MediaPlayerActivity.GO_REPLAY_ACTION_DEFAULT && cloudInfo != null && cloudInfo.getDeviceUCloudInfo() != null
                && cloudInfo.getDeviceUCloudInfo().getBind_status() == 20) {
            action = MediaPlayerActivity.GO_REPLAY_ACTION_BIND_CLOUD;
        }
        // The live stream is stopped and its view detached before switching tabs, so the replay
        // tab can use the shared player.
        doOnReleaseMultiPlayer();
        mActivity.goReplayFragment(action, itemInfo);
        return true;
    }

    public void doOnInitMultiPlayer() {
        // Attaches only while this tab is selected and its views exist. It does not start
        // playback, which waits for doOnResume.
        if (isAdded() && binding != null && mActivity.isLiveTabSelected() && mActivity.mMultiPlayer != null) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(0));
        }
    }

    public void doOnReleaseMultiPlayer() {
        stopPlay();
        // Only the fisheye view is removed from this container, and the reference is dropped; the
        // player object is not released here.
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null && binding != null) {
            binding.flPlayerContainer.removeView(mHSMediaPlayer.getGLFisheyeView());
        }
        mHSMediaPlayer = null;
    }

    /** The activity's login handle may have been renewed while another tab showed. */
    public void updateLoginHandle() {
        if (mHSMediaPlayer != null && mActivity.mLoginHandle != null) {
            mHSMediaPlayer.updateLoginHandle(mActivity.mLoginHandle);
        }
    }

    /** The live tab shows again: play again. */
    public void doOnResume() {
        // Reattaches player 0 if the tab had released it, then starts playback only while
        // mIsPlaying is false.
        if (mHSMediaPlayer == null && mActivity.mMultiPlayer != null) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(0));
        }
        if (!mIsPlaying) {
            startPlay();
        }
    }

    public void stopPlayAndReleasePlayer() {
        doOnReleaseMultiPlayer();
    }

    public int getCurrentPlayDeviceID() {
        // 0 when there is no activity or no device info.
        return mActivity != null && mActivity.mDeviceInfo != null ? mActivity.mDeviceInfo.getnDevID() : 0;
    }

    public boolean isMultiMode() {
        // Always false: this tab shows one player.
        return false;
    }

    /** Asks the server for the device's cloud plan again. */
    public void queryCloudServiceInfo() {
        // Does nothing without both device info and a login handle.
        if (mActivity.mDeviceInfo != null && mActivity.mLoginHandle != null) {
            mActivity.startGetDeviceUCloudInfo(mActivity.mLoginHandle.getnDeviceID(), mActivity.mDeviceInfo.getnSaveType(),
                    mActivity.mLoginHandle.getNewDeviceType(), mActivity.mLoginHandle.getVersion(), 0);
        }
    }

    /** A camera with a bound cloud plan shows today's cloud recordings under the live picture. */
    public void doOnGetDevCloudServiceInfoFinish(int did, int result, DeviceUCloudInfoParse deviceUCloudInfo) {
        LogUtil.d(TAG, "doOnGetDevCloudServiceInfoFinish did = " + did + ", result = " + result + ", info = " + deviceUCloudInfo);
        // Drops a result that is for another device, one whose result is not 1, and one that
        // arrives after the views are gone.
        if (binding == null || result != 1 || deviceUCloudInfo == null
                || mActivity.mDeviceInfo == null || mActivity.mDeviceInfo.getnDevID() != did) {
            return;
        }
        if (deviceUCloudInfo.getBind_status() != 20) {
            // no plan bound (any more): no recordings to show
            mRecentRecordings.clear();
            mRecentRecordingsAdapter.notifyDataSetChanged();
            binding.llRecentRecordings.setVisibility(View.GONE);
            return;
        }
        mRecentRecordingsAdapter.setBindMiniPlan(GlobalDefines.isBindMiniPlan(deviceUCloudInfo.getMini()));
        // free is multiplied by 1000 in long arithmetic, so a large value cannot overflow int; for
        // example, 1700 becomes 1700000.
        mRecentRecordingsAdapter.setFreeEndTime(deviceUCloudInfo.getFree() * 1000L);
        UCloudRecRequest request = new UCloudRecRequest();
        request.setDeviceID(did);
        request.setChannel(0);
        // Only today's date, formatted yyyy-MM-dd, is requested, as one page of up to 5000
        // entries.
        request.setDate(DatetimeUtils.timestampToDateZone("yyyy-MM-dd", System.currentTimeMillis()));
        request.setHost(deviceUCloudInfo.getBucket() != null ? deviceUCloudInfo.getBucket().getList() : "");
        request.setPage(1);
        request.setPageSize(5000);
        request.setType(4);
        // Read here on the calling thread, so the callback uses the platform type of the device
        // the request was made for.
        int platformType = mActivity.mDeviceInfo.getPlatformType();
        OkHttpUtil.getUCloudRecData(request, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On failure the shown list is left as it was.
                LogUtil.e(TAG, "getUCloudRecData onFailure e=" + e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                List<PreviewRecentRecordingsAdapter.ItemInfo> items = new ArrayList<>();
                try {
                    // A body or parse error is logged and leaves items empty, which then hides the
                    // list.
                    UCloudRecFileJsonParse parse = new Gson().fromJson(response.body().string(), UCloudRecFileJsonParse.class);
                    // Only result 200 with data adds items; any other response gives an empty
                    // list.
                    if (parse != null && parse.getResult() == 200 && parse.getData() != null) {
                        for (UCloudRecFileJsonParse.DataBean bean : parse.getData()) {
                            PreviewRecentRecordingsAdapter.ItemInfo item = new PreviewRecentRecordingsAdapter.ItemInfo();
                            item.setId(bean.getId());
                            item.setDid(did);
                            item.setTime(bean.getRec_time());
                            item.setPlatformType(platformType);
                            items.add(item);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "getUCloudRecData e=" + e);
                }
                // Sorted with ItemInfo's natural ordering while still on the network thread.
                Collections.sort(items);
                // List and view changes are posted to the fragment's handler rather than made on
                // the network callback thread. The binding check drops results that arrive after
                // the views are destroyed.
                mBaseFragmentHandler.post(() -> {
                    if (binding == null) {
                        return;
                    }
                    mRecentRecordings.clear();
                    mRecentRecordings.addAll(items);
                    mRecentRecordingsAdapter.notifyDataSetChanged();
                    binding.llRecentRecordings.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                });
            }
        });
    }

    /** Full screen (landscape): the picture fills the screen, the controls but full screen give way; as the replay tabs do. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only reacts while the live tab is selected and its views exist.
        if (binding == null || !mActivity.isLiveTabSelected()) {
            return;
        }
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ScreenSwitchUtils.setFullScreen(mActivity, mActivity.originalOption, isLandscape);
        mActivity.showTopBar(!isLandscape);
        binding.llLiveControls.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        binding.btnReplay.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        // In portrait the list shows again only if it has recordings.
        binding.llRecentRecordings.setVisibility(isLandscape || mRecentRecordings.isEmpty() ? View.GONE : View.VISIBLE);
        binding.btnFullScreen.setText(isLandscape ? R.string.live_exit_full_screen : R.string.live_full_screen);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.flPlayerContainer.getLayoutParams();
        // In landscape, height 0 with weight 1 lets the container fill the space left; portrait
        // restores the saved height with no weight.
        params.height = isLandscape ? 0 : mPlayerHeight;
        params.weight = isLandscape ? 1 : 0;
        binding.flPlayerContainer.setLayoutParams(params);
    }

    /** A network change while live: play again once connected. */
    public void onNetworkChangeReceiver(Context context, Intent intent) {
        // Restarts only when not playing and the fragment is resumed; for example, a stream that
        // dropped to connecting starts again when the network changes.
        if (!mIsPlaying && isResumed()) {
            startPlay();
        }
    }

    /** Back leaves full screen, else stops recording, else stops talking; true when it did one of these. */
    public boolean onBackPressed() {
        // Back undoes one thing per press in this order: full screen, then recording, then talk.
        // false means there was nothing to undo.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.toggleScreen();
            return true;
        }
        if (mIsRecording) {
            stopRecord();
            return true;
        }
        if (mIsTalking) {
            switchTalk();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Ends recording, talk and the stream before the fragment is destroyed.
        stopPlay();
        super.onDestroy();
    }
}
