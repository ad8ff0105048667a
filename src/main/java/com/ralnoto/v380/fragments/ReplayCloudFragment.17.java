package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.libpag.PAGFile;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    /**
     * 用于标识云回放列表控件当前选中的录像时间段
     */
    private int mRecListPosition;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    /**
     * 标识当前选中的某一个时间段云回放录像列表
     */
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    /**
     * AI检测录像列表
     */
    private List<AiTagInfo> mAiDetectionRecInfoList;
    /**
     * 标识当前选中要删除的录像文件
     */
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    /**
     * 标识当前是否在进行云回放
     */
    private boolean mIsReplaying;
    /**
     * 云回放列表adapter对象
     */
    private ReplayCloudAdapter mReplayCloudAdapter;
    /**
     * AI检测报警录像列表adapter对象
     */
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private MediaPlayerActivity mActivity;
    private int mDeviceID;
    private HSMediaPlayer mHSMediaPlayer;
    private SharedPreferences.Editor mEditor;
    private boolean mIsOpenPicInPic;
    private int mDoubleChannelDisplayMode;
    private int mDoubleChannelModeType;
    private int mDoubleChannelMainWindowChn; // 双拼时的主窗口
    private int mDoubleChannelPicInPicPos; // 画中画拼接位置

    private boolean mIsOpenCloudService;

    private boolean mIsViewEnable;

    private int mCurrentReplayPositionTime;
    private String mGetRecFileHost;

    private boolean mIsCheckWhetherS3;
    private DeviceS3Info mDeviceS3Info;
    private int mVideoSplicing;
    private float mPlaySpeed;

    private long lSelectedAiTagTimestamp;

    private void refreshRecPlayStatus(int playStatus) {
        // Nothing is updated unless the selected position indexes the period list. In that case
        // the AI tags and adapters are also left untouched.
        if (mPeriodRecInfoList != null && mReplayCloudAdapter != null && mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                // Only the selected entry gets the new status and every other entry gets 0, so at
                // most one row shows as loading or playing.
                if (i == mRecListPosition) {
                    LogUtil.d("ReplayCloudFragment", "refreshRecPlayStatus playStatus = " + playStatus);
                    mPeriodRecInfoList.get(i).setPlayStatus(playStatus);
                } else {
                    mPeriodRecInfoList.get(i).setPlayStatus(0);
                }
            }

            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty() && mReplayAiTagAdapter != null) {
                for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                    // A positive selected timestamp means playback was started from an AI tag, so
                    // only the tag with that exact timestamp is marked. Otherwise the first
                    // detection of the selected period is marked.
                    if (lSelectedAiTagTimestamp > 0) {
                        if (aiTagInfo.getAiTimestamp() == lSelectedAiTagTimestamp) {
                            aiTagInfo.setPlayStatus(playStatus);
                        }else{
                            aiTagInfo.setPlayStatus(0);
                        }
                    } else {
                        if (aiTagInfo.getPeriodListIndex() == mRecListPosition &&
                                aiTagInfo.getDetectionTimeIndex() == 0) {
                            aiTagInfo.setPlayStatus(playStatus);
                        }else{
                            aiTagInfo.setPlayStatus(0);
                        }
                    }
                }
            }

            LogUtil.d("ReplayCloudFragment", "notifyAdapter 07");
            notifyAdapter();
        }
    }

    private void refreshDeleteBtnStatus() {
        if (mSelectedRecFileList != null) {
            binding.tvDelete.setEnabled(mSelectedRecFileList.size() > 0);
        }
    }

    private void startLoadingUI() {
        // Mode 0 uses the PAG overlay and every other mode uses the Lottie bar. Checking for GONE
        // first starts the animation and refreshes row status only once per loading phase.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            if (binding.connectingDialogLayout == null) {
                return;
            }
            if (binding.connectingDialogLayout.getVisibility() == View.GONE) {
                if (binding.ivPlayCenter.getVisibility() == View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.GONE);
                }
                binding.connectingDialogLayout.setVisibility(View.VISIBLE);
                PAGFile pagLoadingBg = PAGFile.Load(mActivity.getAssets(), "vid_loading_1_nor_64.pag");
                binding.pagLoadingWithoutCancel.setComposition(pagLoadingBg);
                // A repeat count of -1 loops indefinitely, until stopLoadingUI pauses it.
                binding.pagLoadingWithoutCancel.setRepeatCount(-1);
                binding.pagLoadingWithoutCancel.play();

                // Status 3 marks the selected row as loading. stopLoadingUI replaces it with 1
                // while replaying or 2 otherwise.
                refreshRecPlayStatus(3);
            }
        } else {
            if (binding.lavRecPlayerProgressbar == null) {
                return;
            }
            if (binding.lavRecPlayerProgressbar.getVisibility() == View.GONE) {
                if (binding.ivPlayCenter.getVisibility() == View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.GONE);
                }
                binding.lavRecPlayerProgressbar.setVisibility(View.VISIBLE);
                binding.lavRecPlayerProgressbar.setAnimation("loading.json");
                binding.lavRecPlayerProgressbar.playAnimation();

                refreshRecPlayStatus(3);
            }
        }
    }

    /**
     * Both overlays are checked whatever the current mode, so a loader started under the other
     * mode is still hidden. The Lottie check only runs when the PAG layout exists.
     */
    private void stopLoadingUI() {
        if (binding != null && binding.connectingDialogLayout != null) {
            // PAG
            if (binding.connectingDialogLayout.getVisibility() == View.VISIBLE) {
                binding.connectingDialogLayout.setVisibility(View.GONE);
                binding.pagLoadingWithoutCancel.pause();

                refreshRecPlayStatus(mIsReplaying ? 1 : 2);
            }

            // Lottie
            if (binding != null && binding.lavRecPlayerProgressbar != null) {
                if (binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE) {
                    binding.lavRecPlayerProgressbar.setVisibility(View.GONE);
                    binding.lavRecPlayerProgressbar.pauseAnimation();

                    refreshRecPlayStatus(mIsReplaying ? 1 : 2);
                }
            }
        }
    }

    private void changeViewEnable(boolean flag){
        mIsViewEnable = flag;
        binding.ivPanoDeviceMode.setEnabled(flag);
        binding.ivPanoDevicePlayMode.setEnabled(flag);
        binding.ivPlaySpeed.setEnabled(flag);
        binding.tvSpeed05.setEnabled(flag);
        binding.tvSpeed1.setEnabled(flag);
        binding.tvSpeed2.setEnabled(flag);
        binding.tvSpeed4.setEnabled(flag);
        // The speed row is dimmed to half alpha rather than hidden while disabled.
        binding.llSpeedCtrl.setAlpha(flag ? 1.0f : 0.5f);
        binding.ivPlayMode0.setEnabled(flag);
        binding.ivPlayMode4.setEnabled(flag);

        binding.ivGunBallDisplayModeFull.setEnabled(flag);
        binding.ivPictureCtrlFull.setEnabled(flag);
        binding.ivSwitchFull.setEnabled(flag);

        binding.ivScreenshotHorizontal.setEnabled(flag);
        binding.ivFallBack.setEnabled(flag);
        binding.ivVoiceSetting.setEnabled(flag);
        binding.tvScreenshot.setEnabled(flag);

        binding.screenNameView.setEnabled(flag);
        // 录制视频按钮（仅在正常播放速度下可用）
        flag = (flag) && mPlaySpeed == 1.0f;
        binding.tvRecording.setEnabled(flag);
        binding.llRecording.setEnabled(flag);
        if (flag) {
            binding.pagRecordingNor.setAlpha(1.0f);
            binding.pagRecordingFull.setAlpha(1.0f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(flag);
    }

    private void handleGetTargetBucketIndexSuccessful(Bundle bundle) {
        // TYPE selects the follow-up request: 0 starts replay at SEEK_TIME, 1 downloads the file
        // at DOWNLOAD_POSITION, and 2 fetches the file list. Any other value is ignored.
        int type = bundle.getInt("TYPE");
        LogUtil.d("ReplayCloudFragment", "handleGetTargetBucketIndexSuccessful type = " + type);
        if (type == 0) { // 请求开始回放
            int seekTime = bundle.getInt("SEEK_TIME");
            LogUtil.d("ReplayCloudFragment", "startReplay 05");
            startReplay(mRecListPosition, mUCloudRecFileInfo, seekTime);
        } else if (type == 1) { // 请求下载录像文件
            int downloadPosition = bundle.getInt("DOWNLOAD_POSITION");
            // The position is bounds-checked, but the period list itself must already be non-null
            // here.
            if (downloadPosition >= 0 && downloadPosition < mPeriodRecInfoList.size()) {
                downloadRecFile(mPeriodRecInfoList.get(downloadPosition));
            }
        } else if (type == 2) { // 请求获取录像列表
            startGetRecFileBucketIndexHost();
        }
    }

    private void handleSeekbarStopTrackingTouch(SeekBar seekBar){
        if (seekBar != null && mUCloudRecFileInfo != null) {
            // Progress is treated as a percentage of the clip length in seconds. For example,
            // progress 25 on a 600 s clip seeks to 150 s. Multiplying before dividing keeps short
            // clips from truncating to 0.
            mCurrentReplayPositionTime = (seekBar.getProgress() * mUCloudRecFileInfo.getDataBean().getRec_time_length()) / 100;
            if (mIsReplaying) {
                setSeekTimePlay(mUCloudRecFileInfo.getDataBean().getId(), mCurrentReplayPositionTime);
            } else { // start replaying
                LogUtil.d("ReplayCloudFragment", "startReplay 06");
                startReplay(mRecListPosition, mUCloudRecFileInfo, mCurrentReplayPositionTime);
            }
        }
    }

    private void startGetCurrentSelectedDayRecFile(Date date, int from, int to) {
        LogUtil.i("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mIsNeedRefreshRecHost = " + mActivity.mIsNeedRefreshRecHost);
        LogUtil.d("WIFI_TAG", "122");
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            setSearchRecFileDate(date, from, to);

            // Replay is stopped and the list cleared before the new day's request, so entries from
            // the previous date are not shown or played meanwhile.
            stopReplay();

            resetRecList();

            // When entered from cloud playback before the S3 check, service info is queried first
            // and this method returns without requesting records.
            if (mActivity.mIsEnterFromViewCloudPlayback && !mIsCheckWhetherS3) {
                queryCloudServiceInfo(0);
                return;
            } else {
                if (mDeviceS3Info != null) {
                    // Without a bucket config, a token is fetched before the S3 record data can be
                    // requested.
                    if (mDeviceS3Info.getBucketConfigList() == null) {
                        startGetUCloudS3Token(mDeviceS3Info.getDid(), mDeviceS3Info.getS3Url(), mDeviceS3Info.getBuckList());
                    } else {
                        startGetRecDataNew(0);
                    }
                } else {
                    // A null host list is replaced with an empty one before fetching. Later calls
                    // then take the empty-list branch until hosts arrive.
                    if (GlobalDefines.sUCloudRecHostList == null) {
                        GlobalDefines.sUCloudRecHostList = new ArrayList<>();
                        LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile GlobalDefines.sUCloudRecHostList is null!!");

                        startGetRecHostList();
                    } else if (GlobalDefines.sUCloudRecHostList.size() > 0) {
                        // The first entry with a non-empty list host is used, and null entries are
                        // skipped.
                        for (UCloudRecHostListJsonParse.DataBean recHostInfo : GlobalDefines.sUCloudRecHostList) {
                            if (recHostInfo == null) {
                                continue;
                            }
                            LogUtil.d("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile recHostInfo: " + recHostInfo.toString());
                            mGetRecFileHost = recHostInfo.getList();
                            if (!TextUtils.isEmpty(mGetRecFileHost)) {
                                LogUtil.d("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mGetRecFileHost = " + mGetRecFileHost);
                                break;
                            }
                        }

                        // A refresh request forces a new host fetch even when a usable host was
                        // found.
                        if (TextUtils.isEmpty(mGetRecFileHost) || mActivity.mIsNeedRefreshRecHost) {
                            LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mGetRecFileHost is null or mIsNeedRefreshRecHost = " + mActivity.mIsNeedRefreshRecHost);
                            startGetRecHostList();
                        } else {
                            startGetRecDataNew(0);
                        }
                    } else {
                        LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile GlobalDefines.sUCloudRecHostList is empty!!");
                        startGetRecHostList();
                    }
                }
            }
        } else {
            showNoRecFileLayout(-1);
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
        // This runs after both the network and no-network branches. The cloud-service query branch
        // returns before reaching it, so in that case the flag keeps its value for the next call.
        mActivity.mIsNeedRefreshRecHost = false;
    }

    private void gunBallDisplayModeSetting() {
        // The display mode toggles between 2 and 1. The main window is channel 1 when the splicing
        // value is 3 and channel 0 otherwise. Switching to mode 2 also turns picture-in-picture
        // on.
        if (mDoubleChannelDisplayMode == 2) {
            mDoubleChannelDisplayMode = 1;
            mDoubleChannelModeType = 1;
            mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
        } else {
            mDoubleChannelDisplayMode = 2;
            mIsOpenPicInPic = true;
            mDoubleChannelModeType = 2;
            mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
        }
        if (mHSMediaPlayer != null) {
            if (mHSMediaPlayer.getGLFisheyeView() != null) {
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            }
        }
        // Only the display mode is persisted. Sub-view type and main window are applied to the
        // player only.
        mEditor.putInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", mDoubleChannelDisplayMode).apply();
    }

    private void imageSwitch(){
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // With picture-in-picture on, three-camera devices alternate between types 12 and
                // 13. Otherwise 16 moves to 18 with the main window forced to channel 0, and
                // anything else moves to 16.
                if (isThreeCam()) { // 三路设备（双画面/双机位）
                    if (mIsOpenPicInPic) { // 画中画
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 13;
                        } else {
                            mDoubleChannelModeType = 12;
                        }
                    } else {
                        if (mDoubleChannelModeType == 16) {
                            if (mDoubleChannelMainWindowChn != 0) {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mDoubleChannelModeType = 18;
                        } else {
                            mDoubleChannelModeType = 16;
                        }
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                } else {
                    // Two-channel devices swap the main window between 0 and 1 and persist the
                    // choice. The three-camera path does not persist it.
                    if (mDoubleChannelMainWindowChn == 0) {
                        mDoubleChannelMainWindowChn = 1;
                    } else {
                        mDoubleChannelMainWindowChn = 0;
                    }

                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mEditor.putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                }
            }
        }
    }

    private void picInPicSetting(){
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The flag is flipped before mapping. For three-camera devices, turning on maps 16
                // to 12 and anything else to 13, and turning off maps 12 to 16 and anything else
                // to 18. Other devices use 2 for on and 3 for off.
                mIsOpenPicInPic = !mIsOpenPicInPic;
                if (isThreeCam()) { // 三路设备（双画面/双机位）
                    if (mIsOpenPicInPic) {
                        if (mDoubleChannelModeType == 16) {
                            mDoubleChannelModeType = 12;
                        } else {
                            mDoubleChannelModeType = 13;
                        }
                    } else {
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 16;
                        } else {
                            mDoubleChannelModeType = 18;
                        }
                    }
                } else {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                }
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            }
        }
    }

    private void picInPicPositionSetting(){
        if (isDoubleMode() || isTrebleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The position cycles only during replay with picture-in-picture on, and each new
                // position is persisted.
                if (mIsReplaying && mIsOpenPicInPic) {
                    mDoubleChannelPicInPicPos = GlobalDefines.switchPicInPicLocation(mDoubleChannelPicInPicPos);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    mEditor.putInt("key_double_channel_pic_in_pic_pos_", mDoubleChannelPicInPicPos).apply();
                }
            }
        }
    }

    private void openCloudService() {
        // This is set before any link request, including when no service info exists for the
        // device.
        mIsOpenCloudService = true;

        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null) {
            DeviceUCloudInfoParse deviceUCloudInfo = deviceCloudServiceInfo.getDeviceUCloudInfo();
            if (deviceUCloudInfo != null) {
                // A free value above 1000 is compared as epoch seconds. The "penny" preview link
                // is used only while it is still more than 5 s ahead of now. Otherwise the value
                // 20 selects the "free" link, and anything else falls through to the buy link.
                if (deviceUCloudInfo.getFree() > 1000 && (System.currentTimeMillis() / 1000 + 5) < deviceUCloudInfo.getFree()) {
                    LogUtil.d("ReplayCloudFragment", "openCloudService 0.01");
                    mActivity.startGetH5PayLinkPreview(mDeviceID, "penny");
                    return;
                } else if (deviceUCloudInfo.getFree() == 20) { // FREE
                    LogUtil.d("ReplayCloudFragment", "openCloudService free");
                    mActivity.startGetH5PayLinkPreview(mDeviceID, "free");
                    return;
                }
            }
        }

        LogUtil.d("ReplayCloudFragment", "openCloudService buy");
        mActivity.startGetH5PayLink();
    }

}
