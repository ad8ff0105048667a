/*
 * Lets the user pick a playback frame rate (15, 20 or 30) for a time-album scene, preview a short
 * clip at that rate, and download the full merged video. Setup reads the scene bean from the
 * intent, builds the three rate options with estimated durations, and reattaches to a full
 * download of this scene that is still running. The play button plays a cached preview or first
 * downloads it through the TimeAlbumManager singleton, and NVFilePlayer renders it. The download
 * button starts the full download; when it finishes, the file path goes back to the caller as the
 * result. mFrames, mIsPlaying and mIsDownloading are shared by the click handlers and the manager
 * callbacks, which post their view updates to mBaseActivityHandler.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.NVFilePlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.FramesAdapter;
import com.ralnoto.v380.databinding.ActivityTimeAlbumDownloadSettingBinding;
import com.ralnoto.v380.json.TimeSceneListDataBean;
import com.ralnoto.v380.ui.CommonDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.TimeAlbumManager;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：计时相册播放倍率设置界面
 */
public class TimeAlbumDownloadSettingActivity extends BaseActivity<ActivityTimeAlbumDownloadSettingBinding> {
    private static final String TAG = "TimeAlbumDownloadSettingActivity";
    /**
     * Created lazily by initFilePlayer, then released and set to null in doExitPage and onDestroy;
     * while it is null, no preview can be rendered.
     */
    private NVFilePlayer mNVFilePlayer;
    /**
     * Receives full-download progress; it is registered in startDownload or re-registered in setup
     * when a download of this scene is already running.
     */
    private TimeAlbumManager.DownloadMergerListener mDownloadMergerListener;
    /**
     * Rebuilt for each preview download and detached with removePreviewListener once playback
     * starts or the rate changes.
     */
    private TimeAlbumManager.DownloadMergerListener mDownloadMergerPreviewListener;
    /**
     * The chosen rate. It selects the preview file name and is passed to the full download, and it
     * must match the item marked selected in the list.
     */
    private int mFrames;
    private int mDid;
    private TimeSceneListDataBean mTimeSceneListDataBean;
    /**
     * Holds the standard, fluent and high options in that order, so a list position maps directly
     * to a label in onItemClick.
     */
    private List<FramesAdapter.ItemInfo> mFramesItemInfoList = new ArrayList<>();
    private String mSceneId;
    private int mUid;
    /**
     * True from startPlay until stopPlay; it guards the call to StopPlay.
     */
    private boolean mIsPlaying;
    /**
     * Set when a full download starts and cleared on failure or finish; it blocks a second
     * download click and makes back press ask for confirmation.
     */
    private boolean mIsDownloading = false;

    /**
     * 启动该界面
     *
     * @param context              上下文
     * @param timeSceneListDataBean 场景数据
     */
    private static void actionStart(Context context, TimeSceneListDataBean timeSceneListDataBean) {
        // A null context is ignored without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TimeAlbumDownloadSettingActivity.class);
        // The extra key must match the one read in doInOnCreateMethod.
        intent.putExtra("key_time_scene_list_data_bean", timeSceneListDataBean);
        context.startActivity(intent);
    }

    /**
     * 从 Activity 启动 TimeAlbumDownloadSettingActivity
     * @param activity 调用该方法的 Activity
     */
    public static void actionStartForResult (Activity activity, int requestCode, TimeSceneListDataBean timeSceneListDataBean) {
        // After a full download finishes, the caller gets RESULT_OK with the path in the
        // "file_path" extra.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TimeAlbumDownloadSettingActivity.class);
        intent.putExtra("key_time_scene_list_data_bean", timeSceneListDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.layoutTopBar.tvTextCommonTopBar.setText(R.string.play_speed_setting);
        if (intent != null) {
            mTimeSceneListDataBean = intent.getParcelableExtra("key_time_scene_list_data_bean");
        }
        // Without a scene bean, the page is hidden and nothing else is set up.
        if (mTimeSceneListDataBean == null) {
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        // 设置设备和场景基本信息
        mDid = mTimeSceneListDataBean.getDid();
        mUid = mTimeSceneListDataBean.getUid();
        mSceneId = mTimeSceneListDataBean.getId();
        // Used as a frame count and divided by each rate to estimate the clip length; for example,
        // 900 frames at 15 give 60 seconds.
        int frame = mTimeSceneListDataBean.getFrame();
        LogUtil.d(TAG, "doInOnCreateMethod: frame=" + frame);
        // 初始化 framesItemInfoList 播放帧数列表
        mFramesItemInfoList.clear();
        FramesAdapter.ItemInfo standardItemInfo = new FramesAdapter.ItemInfo();
        standardItemInfo.setFrames(15);
        standardItemInfo.setStrFrames(getString(R.string.frames_standard) + "(" + 15 + getString(R.string.frame) + ")");
        standardItemInfo.setStrDuration(getString(R.string.estimated_duration, calculateDuration(frame, 15)));
        // Only the standard item starts selected, matching mFrames = 15 below.
        standardItemInfo.setSelected(true);
        mFramesItemInfoList.add(standardItemInfo);
        FramesAdapter.ItemInfo fluentItemInfo = new FramesAdapter.ItemInfo();
        fluentItemInfo.setFrames(20);
        fluentItemInfo.setStrFrames(getString(R.string.frames_fluent) + "(" + 20 + getString(R.string.frame) + ")");
        fluentItemInfo.setStrDuration(getString(R.string.estimated_duration, calculateDuration(frame, 20)));
        fluentItemInfo.setSelected(false);
        mFramesItemInfoList.add(fluentItemInfo);
        FramesAdapter.ItemInfo highItemInfo = new FramesAdapter.ItemInfo();
        highItemInfo.setFrames(30);
        highItemInfo.setStrFrames(getString(R.string.frames_high) + "(" + 30 + getString(R.string.frame) + ")");
        highItemInfo.setStrDuration(getString(R.string.estimated_duration, calculateDuration(frame, 30)));
        highItemInfo.setSelected(false);
        mFramesItemInfoList.add(highItemInfo);
        mFrames = 15;
        // 设置 Adapter
        FramesAdapter adapter = new FramesAdapter(mFramesItemInfoList, new FramesAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, FramesAdapter.ItemInfo itemInfo) {
                LogUtil.d(TAG, "onItemClick() called with: position = [" + position + "], itemInfo = [" + itemInfo + "]");
                // Rate taps share a 500 ms debounce.
                if (!CanClickUtil.isCanClick(500)) {
                    return;
                }
                // Tapping the rate already chosen does nothing.
                if (itemInfo.getFrames() == mFrames) {
                    return;
                }
                mFrames = itemInfo.getFrames();
                if (position == 0) {
                    binding.tvPreviewEffect.setText(getString(R.string.preview_effect, getString(R.string.frames_standard)));
                } else if (position == 1) {
                    binding.tvPreviewEffect.setText(getString(R.string.preview_effect, getString(R.string.frames_fluent)));
                } else if (position == 2) {
                    binding.tvPreviewEffect.setText(getString(R.string.preview_effect, getString(R.string.frames_high)));
                }
                // Preview files are cached per device and scene, with one file per rate, so a new
                // rate points to a different file.
                String cacheDir = GlobalDefines.getTimeAlbumCacheDir(TimeAlbumDownloadSettingActivity.this, mDid, mSceneId);
                String filePath = cacheDir + File.separator + GlobalDefines.getTimeAlbumPreviewFileName(mFrames);
                File file = new File(filePath);
                // If a preview for the new rate is cached, the pending preview listener is
                // detached so a running preview download cannot start the old rate on finish, then
                // playback restarts on the cached file.
                if (file.exists()) {
                    TimeAlbumManager.getInstance().removePreviewListener();
                    stopPlay();
                    initFilePlayer();
                    startPlay(filePath);
                } else {
                    // With no cached file, a running preview download is stopped and playback
                    // halted; the user must press play again to fetch the new rate.
                    if (TimeAlbumManager.getInstance().isPreviewDownloading()) {
                        TimeAlbumManager.getInstance().stopDownload();
                        stopPlay();
                    } else {
                        stopPlay();
                    }
                }
            }
        });
        binding.rvFrames.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvFrames.setAdapter(adapter);
        binding.tvPreviewEffect.setText(getString(R.string.preview_effect, getString(R.string.frames_standard)));
        // 设置下载完整版回调监听
        mDownloadMergerListener = new TimeAlbumManager.DownloadMergerListener() {
            @Override
            public void onStateChange(final int state, final int progress) {
                LogUtil.d(TAG, "onStateChange() called with: state = [" + state + "], progress = [" + progress + "]");
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // State 0 is a progress report, shown only while mIsDownloading is still
                        // true.
                        if (state == 0) {
                            if (mIsDownloading) {
                                binding.pbDownloadProgress.setProgress(progress);
                                binding.tvDownload.setText(progress + "%");
                            }
                        } else {
                            // Any non-zero state ends the download, fills the bar and turns the
                            // button into a retry label.
                            mIsDownloading = false;
                            binding.pbDownloadProgress.setProgress(100);
                            binding.tvDownload.setText(R.string.str_try_again);
                            switch (state) {
                                case -1:
                                    // Only state -1 with progress -1 shows the no-record message;
                                    // every other failure shows the generic download failure.
                                    if (progress == -1) {
                                        showToast(R.string.no_record_file);
                                    } else {
                                        showToast(R.string.str_down_fail);
                                    }
                                    break;
                                case -2:
                                    showToast(R.string.str_down_fail);
                                    break;
                                default:
                                    showToast(R.string.str_down_fail);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onDownloadFinish(final String filePath) {
                LogUtil.d(TAG, "onDownloadFinish() called with: filePath = [" + filePath + "]");
                // The flag is cleared on the callback thread right away, before the posted UI work
                // runs.
                mIsDownloading = false;
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.str_rec_file_download_finish);
                        // The listener is detached before the result is set and the page closes.
                        TimeAlbumManager.getInstance().removeDownloadListener();
                        // 返回下载完成的文件路径
                        Intent intent = new Intent();
                        intent.putExtra("file_path", filePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        // If this scene is still downloading when the page is reopened, the saved progress is
        // restored and this instance's listener is attached so updates reach the new views.
        if (TimeAlbumManager.getInstance().isDownloading(mSceneId)) {
            mIsDownloading = true;
            int progress = TimeAlbumManager.getInstance().getDownloadProgress(mSceneId);
            binding.pbDownloadProgress.setProgress(progress);
            binding.tvDownload.setText(progress + "%");
            TimeAlbumManager.getInstance().setListener(mSceneId, mDownloadMergerListener);
        }
        // 使用Glide加载缩略图
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .disallowHardwareConfig()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.timephoto_img_dperview_default)
                .error(R.drawable.timephoto_img_dperview_default);
        // The thumbnail skips the disk cache, so it is fetched on each visit; placeholder and
        // error share one drawable.
        String url = GlobalDefines.getTimeAlbumThumbnailUrl(mTimeSceneListDataBean.getUid(), mTimeSceneListDataBean.getId());
        LogUtil.d(TAG, "doInOnCreateMethod: url=" + url);
        Glide.with(this).load(url).apply(options).into(binding.ivDisplayBg);
    }

    @Override
    protected int[] bindClickId() {
        // These ids are the clicks handled in onClicked.
        return new int[]{R.id.btn_left_common_top_bar, R.id.ibt_play_center, R.id.rl_download};
    }

    @Override
    protected void onClicked(View v) {
        // One 500 ms debounce covers back, play and download.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (v.getId() == R.id.ibt_play_center) {
            playOrDownloadPreview();
        } else if (v.getId() == R.id.rl_download) {
            // A download click while downloading is ignored.
            if (!mIsDownloading) {
                startDownload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsDownloading) {
            // Cancel leaves the page open; confirm exits through doExitPage without calling
            // stopDownload.
            new CommonDialog(this, true, getString(R.string.downloading_exit_tips), false, "", true, new CommonDialog.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    doExitPage();
                }

                @Override
                public void onClickCancel() {

                }
            }).show();
        } else {
            doExitPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground stops the preview but keeps the player until destroy.
        if (mNVFilePlayer != null) {
            stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are detached from the singleton so later callbacks do not reach this
        // destroyed page.
        TimeAlbumManager.getInstance().removeListener(mSceneId);
        TimeAlbumManager.getInstance().removePreviewListener();
        if (mNVFilePlayer != null) {
            mNVFilePlayer.release();
            mNVFilePlayer = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        LogUtil.d(TAG, "handleMessage() called with: msg = [" + msg + "]");
        // For what 1010: arg1 1 shows the spinner, 0 hides it, 2 with arg2 100 stops playback, and
        // -1 to -4 stop playback.
        switch (msg.what) {
            case 1010: {
                if (msg.arg1 == 1) {
                    binding.pbPlayProgressbar.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == 0) {
                    binding.pbPlayProgressbar.setVisibility(View.GONE);
                } else if (msg.arg1 == 2) {
                    if (msg.arg2 == 100) {
                        stopPlay();
                    }
                } else if (msg.arg1 == -1
                        || msg.arg1 == -2
                        || msg.arg1 == -3
                        || msg.arg1 == -4) {
                    stopPlay();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 退出页面
     */
    private void doExitPage() {
        // The player is released and set to null, so onDestroy's null check skips a second
        // release.
        if (mNVFilePlayer != null) {
            mNVFilePlayer.release();
            mNVFilePlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * 根据帧数计算时长
     */
    private String calculateDuration(int frames, int count) {
        // A negative frame count gives empty duration text.
        if (frames < 0) {
            return "";
        }
        // Rounds half up through BigDecimal; for example, 450 frames / 20 = 22.5, which rounds to
        // 23 seconds and gives "00\"23'". Callers pass only 15, 20 or 30 as count.
        float duration = (float) frames / count;
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(duration)).setScale(0, RoundingMode.HALF_UP);
        int seconds = bigDecimal.intValue();
        int minutes = seconds / 60;
        int sec = seconds % 60;
        // Minutes, then a double quote, then seconds, then an apostrophe, each padded to two
        // digits; minutes above 99 simply print longer.
        return (minutes > 9 ? "" : "0") + minutes + "\"" + (sec > 9 ? "" : "0") + sec + "'";
    }

    /**
     * 启动下载
     */
    private void startDownload() {
        LogUtil.d(TAG, "startDownload() called");
        // The flag is set first so repeat clicks are ignored, and each early return below resets
        // it.
        mIsDownloading = true;
        long size = mTimeSceneListDataBean.getSize();
        // 获取文件路径
        String fileDir = GlobalDefines.getVideoFilePath();
        // A null video path is reported as no storage.
        if (fileDir == null) {
            mIsDownloading = false;
            showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
            return;
        }
        File file = new File(fileDir);
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (!isSuccess) {
                mIsDownloading = false;
                return;
            }
        }
        // 判断存储空间是否足够，需下载的大小的两倍
        long freeSpace = file.getUsableSpace();
        // Free space must be at least twice the scene size; for example, a size of 100 needs 200
        // usable.
        if (freeSpace < 2 * size) {
            mIsDownloading = false;
            showToast(getString(R.string.str_storage_not_enough), Toast.LENGTH_SHORT);
            return;
        }
        // 判断文件是否已经下载
        String fileName = GlobalDefines.getTimeAlbumFileName(mDid, mSceneId);
        final String filePath = fileDir + File.separator + fileName;
        file = new File(filePath);
        if (file.exists()) {
            mIsDownloading = false;
            showToast(R.string.str_rec_file_exist);
            return;
        }
        // 判断是否有其他文件正在下载
        if (TimeAlbumManager.getInstance().isDownloading()) {
            mIsDownloading = false;
            showToast(R.string.other_file_downloading);
            return;
        }
        // 开始下载
        binding.pbDownloadProgress.setProgress(0);
        binding.tvDownload.setText(R.string.str_loading);
        // The chosen rate goes with the request, so the merged file uses it.
        TimeAlbumManager.getInstance().startDownloadAndMergeFile(this, mUid, mDid, mSceneId, size, filePath, mFrames, mDownloadMergerListener);
    }

    /**
     * 初始化播放器
     */
    private void initFilePlayer() {
        // The player is built once and reused: its fisheye view is added to flDisplay, it gets the
        // activity handler for status messages, and rendering is enabled.
        if (mNVFilePlayer == null) {
            mNVFilePlayer = new NVFilePlayer(this);
            GLFisheyeView glFisheyeView = new GLFisheyeView(this);
            glFisheyeView.setStretch(true);
            glFisheyeView.setMode(13);
            mNVFilePlayer.setGlFishView(glFisheyeView);
            binding.flDisplay.addView(mNVFilePlayer.getGLFisheyeView());
            mNVFilePlayer.GetHandler(mBaseActivityHandler);
            mNVFilePlayer.setHWDecodeStatus(false, false);
            mNVFilePlayer.EnableRender();
        }
    }

    /**
     * 开始播放
     *
     * @param previewFilePath 文件绝对路径
     */
    private void startPlay(String previewFilePath) {
        LogUtil.d(TAG, "startPlay() called with: filePath = [" + previewFilePath + "]");
        // A null path is ignored, and a missing file just restores the play button.
        if (previewFilePath == null) {
            return;
        }
        File file = new File(previewFilePath);
        if (!file.exists()) {
            binding.ibtPlayCenter.setVisibility(View.VISIBLE);
            binding.pbPlayProgressbar.setVisibility(View.GONE);
            return;
        }
        // The flag is set before StartPlay so a later stopPlay will call StopPlay.
        mIsPlaying = true;
        binding.ibtPlayCenter.setVisibility(View.GONE);
        binding.pbPlayProgressbar.setVisibility(View.VISIBLE);
        if (mNVFilePlayer != null) {
            mNVFilePlayer.StartPlay(0, previewFilePath, false);
        }
        // Keeps the screen on during playback; stopPlay clears this.
        binding.getRoot().setKeepScreenOn(true);
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        LogUtil.d(TAG, "stopPlay() called");
        // StopPlay runs only while playing, but the UI is always reset, so this can be called
        // repeatedly.
        if (mNVFilePlayer != null && mIsPlaying) {
            mNVFilePlayer.StopPlay();
        }
        mIsPlaying = false;
        binding.ibtPlayCenter.setVisibility(View.VISIBLE);
        binding.pbPlayProgressbar.setVisibility(View.GONE);
        binding.getRoot().setKeepScreenOn(false);
    }

    /**
     * 播放预览，若文件不存在就先下载再播放
     */
    private void playOrDownloadPreview() {
        LogUtil.d(TAG, "playOrDownloadPreview() called");
        // The player is created first so that startPlay, here or in the download callback, has a
        // player.
        initFilePlayer();
        // 判断文件是否存在
        String cachePath = GlobalDefines.getTimeAlbumCacheDir(this, mDid, mSceneId);
        // A null cache directory is reported as no storage.
        if (cachePath == null) {
            showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
            return;
        }
        File fileCacheDir = new File(cachePath);
        if (!fileCacheDir.exists()) {
            boolean isSuccess = fileCacheDir.mkdirs();
            if (!isSuccess) {
                return;
            }
        }
        String fileName = GlobalDefines.getTimeAlbumPreviewFileName(mFrames);
        String filePath = cachePath + File.separator + fileName;
        File file = new File(filePath);
        // A cached preview plays at once; otherwise it is downloaded first.
        if (file.exists()) {
            startPlay(filePath);
        } else {
            // 判断是否正在下载
            if (TimeAlbumManager.getInstance().isDownloading()) {
                showToast(R.string.other_file_downloading);
                return;
            }
            // The spinner replaces the play button while the preview downloads.
            binding.ibtPlayCenter.setVisibility(View.GONE);
            binding.pbPlayProgressbar.setVisibility(View.VISIBLE);
            mDownloadMergerPreviewListener = new TimeAlbumManager.DownloadMergerListener() {
                @Override
                public void onStateChange(final int state, final int progress) {
                    LogUtil.d(TAG, "playOrDownloadPreview-onStateChange() called with: state = [" + state + "], progress = [" + progress + "]");
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress states are ignored here; only failures restore the play
                            // button and show a message.
                            if (state != 0) {
                                // 失败情况
                                binding.pbPlayProgressbar.setVisibility(View.GONE);
                                binding.ibtPlayCenter.setVisibility(View.VISIBLE);
                                switch (state) {
                                    case -1:
                                        if (progress == -1) {
                                            showToast(R.string.no_record_file);
                                        } else {
                                            showToast(R.string.str_down_fail);
                                        }
                                        break;
                                    case -2:
                                        showToast(R.string.str_down_fail);
                                        break;
                                    default:
                                        showToast(R.string.str_down_fail);
                                        break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFinish(final String previewFilePath) {
                    LogUtil.d(TAG,
                            "playOrDownloadPreview-onDownloadFinish() called with: filePath = [" + previewFilePath + "]");
                    // Runs on the UI thread and skips playback if the page is already finishing;
                    // the listener is detached before playing.
                    TimeAlbumDownloadSettingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            TimeAlbumManager.getInstance().removePreviewListener();
                            startPlay(previewFilePath);
                        }
                    });
                }
            };
            // The preview is written to the cache path built above, using the current rate, so
            // later rate switches can find it.
            TimeAlbumManager.getInstance().startDownloadAndMergePreviewFile(this, mUid, mSceneId,
                    filePath, mFrames, mDownloadMergerPreviewListener);
        }
    }

}
