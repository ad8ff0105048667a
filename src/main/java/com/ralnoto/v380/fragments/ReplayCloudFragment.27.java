package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;

    private Date mDate;

    private HSMediaPlayer mHSMediaPlayer;

    private int mAiStatusRetryCount;
    private boolean mIsOnPause;

    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<TextView> mTvMultiCamLabelList;

    private int mDeviceID;
    private DeviceInfo mDeviceInfo;
    private int mCameraMode;
    private int mAiStatus;  // [-1]未获取到 [20]  已开通
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private int mVideoSplicing;
    private boolean mIsPortrait;
    private boolean mIsMultiCamLabelVisible;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private DeviceS3Info mDeviceS3Info;

    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;
    private boolean mIsOpenPicInPic;
    private int mDoubleChannelMainWindowChn;
    private int mDoubleChannelModeType;
    private int mDoubleChannelPicInPicPos;
    private int mDoubleChannelDisplayMode;

    private RealFourEyePlayContext.OnStateChange getOnRealFourEyeStateChange() {
        return new RealFourEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(final RealFourEyePlayContext.RealFourStateTag oldTag, final RealFourEyePlayContext.RealFourStateTag newTag, final RealFourEyeContextInfo newInfo) {
                int newDoubleChannelModeType = newInfo.getDoubleChannelModeType();
                int newDoubleChannelMainWindowChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplayCloudFragment", "getOnRealFourEyeStateChange onStateChange [" + oldTag + "] -> [" + newTag + "]  newInfo:" + newInfo + " mIsOnPause:" + mIsOnPause);
                // State changes that arrive while paused are dropped, not queued.
                if (mIsOnPause) {
                    return;
                }
                if (newTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(false);
                } else {
                    // Only the first transition out of TagUnknown enables the four-eye context and
                    // restores the saved picture-in-picture position.
                    if (oldTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                        // 首次获取 FourCamTvVisibleState 状态
                        mFourCamTvVisibleState.setApplyFourEyeContext(true);
                        // 根据 画中画位置 更新 画中画原始 位置
                        setPicInPicOriginPos();
                    }
                    // This must run before the border and label updates, which read
                    // mDoubleChannelMainWindowChn.
                    updatePlayerMainWinChn(newTag, newDoubleChannelMainWindowChn);

                    updateFourEyePlayerBorderVisible(mDoubleChannelMainWindowChn);
                    updatePlayerSubViewType(newDoubleChannelModeType);
                    handlePlayerPortraitDoubleClick(newTag);
                    mIsOpenPicInPic = RealFourEyePlayContext.isPicInPicState(newTag);
                    updateRelateUI(newTag);
                }
            }

            private void updatePlayerMainWinChn(RealFourEyePlayContext.RealFourStateTag newTag, int newDoubleChannelMainWindowChn) {
                int oldDoubleChannelMainWindowChn = mDoubleChannelMainWindowChn;
                // A negative channel means keep the current main window channel.
                if (newDoubleChannelMainWindowChn < 0) {
                    newDoubleChannelMainWindowChn = oldDoubleChannelMainWindowChn;
                }
                if (newDoubleChannelMainWindowChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = newDoubleChannelMainWindowChn;
                    // The field is already updated when the view is missing, so a later view sees
                    // the new channel only if it is set again.
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    resetZoomView();
                    mHSMediaPlayer.getGLFisheyeView().updateScale();
                }
            }

            private void updatePlayerSubViewType(int newDoubleChannelModeType) {
                int oldDoubleChannelModeType = mDoubleChannelModeType;
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    // The portrait grid type is reset to 0 on every state change before the
                    // sub-view type is applied.
                    mHSMediaPlayer.getGLFisheyeView().setFourPortraitGridType(0);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(newDoubleChannelModeType);
                    // 首次设置子区域类型，不 reset
                    if (newDoubleChannelModeType != oldDoubleChannelModeType) {
                        resetZoomView();
                    }
                }
                mDoubleChannelModeType = newDoubleChannelModeType;
            }

            private void handlePlayerPortraitDoubleClick(RealFourEyePlayContext.RealFourStateTag newTag) {
                // Each portrait single state shows that channel (0-3) full screen with zoom reset.
                // Every other state leaves full screen.
                switch (newTag) {
                    case TagPortraitSingle0State:
                        HSDisplayViewContext.setFullScreen(true, 0);
                        resetZoomView();
                        break;
                    case TagPortraitSingle1State:
                        HSDisplayViewContext.setFullScreen(true, 1);
                        resetZoomView();
                        break;
                    case TagPortraitSingle2State:
                        HSDisplayViewContext.setFullScreen(true, 2);
                        resetZoomView();
                        break;
                    case TagPortraitSingle3State:
                        HSDisplayViewContext.setFullScreen(true, 3);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            private void updateRelateUI(RealFourEyePlayContext.RealFourStateTag newTag) {
                // 复原云台可操作状态
                if (!newTag.tagIsPortrait) {
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                    binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
                    binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                // 更新四目 Label 显示状态
                updateFourCamLabel(newTag);
                binding.screenNameView.setSelectedViewerWnd(mDoubleChannelMainWindowChn);
                // Single-channel states show the screen name view. Multi-channel states collapse
                // it and show labels only if mIsMultiCamLabelVisible.
                if (RealFourEyePlayContext.isSingleTag(newTag)) {
                    mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                    binding.screenNameView.setVisibility(View.VISIBLE);
                } else {
                    binding.screenNameView.collapse(false);
                    binding.screenNameView.setVisibility(View.GONE);
                    mLayoutMultiCamLabelRoot.setVisibility(mIsMultiCamLabelVisible ? View.VISIBLE : View.GONE);
                }
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateFourCamLabel(RealFourEyePlayContext.RealFourStateTag newTag) {
                // The list index is used as the camera index. INVISIBLE keeps each label's layout
                // slot.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    final boolean visible = RealFourEyePlayContext.getFourCamTextViewVisible(newTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences sp = SPUtil.getAppSharePreferences(mActivity);
                // The position is stored per device ID and defaults to 8 when nothing is saved.
                // With no preferences, the position is left unchanged.
                String key = "key_double_channel_pic_in_pic_pos_" + mRealFourEyePlayContext.getDeviceId();
                if (sp != null) {
                    int yPos = sp.getInt(key, 8);
                    mDoubleChannelPicInPicPos = yPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(yPos);
                    }
                }
            }
        };
    }

    private void checkShouldShowGunBallButtons() {
        // In portrait or non-double mode all three buttons are GONE. Otherwise the buttons below
        // are set to INVISIBLE, which keeps their space.
        if (!isDoubleMode() || mIsPortrait) {
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            return;
        }
        // 设置双目画面显示模式
        if (mDoubleChannelDisplayMode == 1) {
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
        } else {
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
        }
        // Three-camera devices never show the display mode button.
        binding.ivGunBallDisplayModeFull.setVisibility(
                isThreeCam() || isRealThreeCam() ? View.GONE
                        : View.VISIBLE);

        boolean shouldShowGunBallButtons = false;

        // Mode 1 shows the buttons only in display mode 2. Modes 3 and 4 always show them, and any
        // other mode hides them.
        if (mCameraMode == 1) {
            if (mDoubleChannelDisplayMode == 2) {
                shouldShowGunBallButtons = true;
            }
        } else if (mCameraMode == 3 || mCameraMode == 4) {
            shouldShowGunBallButtons = true;
        }
        LogUtil.d("ReplayCloudFragment", "checkShouldShowGunBallButtons mDoubleChannelDisplayMode:"
                + mDoubleChannelDisplayMode + " mIsOpenPicInPic:" + mIsOpenPicInPic + " videoSplicing:" + mVideoSplicing + " mCameraMode:" + mCameraMode + " shouldShowGunBallButtons:" + shouldShowGunBallButtons);
        if (shouldShowGunBallButtons) {
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
        } else {
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
        }
    }

    private void updateThreeEyePlayerBorderVisible(int newBorderIndex) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }
        // -1 clears the border. It is used whenever the three-eye context is not applied.
        if (!mRealThreeEyePlayContext.isApply() || newBorderIndex == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        // Borders apply only to three-ball splicing.
        if (!Defines.isThreeBallDevice(mRealThreeEyePlayContext.getVideoSplicing())) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        final RealThreeEyePlayContext.RealThreeStateTag playerStateTag = mRealThreeEyePlayContext.getCurStateTag();
        LogUtil.d("ReplayCloudFragment", "updateThreeEyePlayerBorderVisible channel[" + newBorderIndex + "]");
        // A border is drawn only in these multi-view states; every other state clears it.
        switch (playerStateTag) {
            case TagLandscapeTwoMergeState:
            case TagLandscapeTwoMergeWithPicInPicState:
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(newBorderIndex);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }

    private void updateFourEyePlayerBorderVisible(int newBorderIndex) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }
        // -1 clears the border, as in the three-eye version.
        if (!mRealFourEyePlayContext.isApply() || newBorderIndex == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        final RealFourEyePlayContext.RealFourStateTag playerStateTag = mRealFourEyePlayContext.getCurStateTag();
        LogUtil.d("ReplayCloudFragment", "updateFourEyePlayerBorderVisible channel[" + newBorderIndex + "]");
        // Only the grid and vertical-four layouts draw a border around the selected channel.
        switch (playerStateTag) {
            case TagPortraitGridState:
            case TagPortraitVerticalFourState:
            case TagLandscapeGridState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(newBorderIndex);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }
    }

    private void startGetRecDataNew(int refreshType) {
        LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecDataNew refreshType = " + refreshType + ", mAiStatus = " + mAiStatus + ", mAiStatusRetryCount = " + mAiStatusRetryCount);

        // While the bucket config is missing, the token fetch runs first, and this call starts no
        // record fetch.
        if (mDeviceS3Info != null && mDeviceS3Info.getBucketConfigList() == null) {
            startGetUCloudS3Token(mDeviceS3Info.getDid(), mDeviceS3Info.getS3Url(), mDeviceS3Info.getBuckList(), 1, refreshType);
            return;
        }
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            startGetRecData(refreshType);
            return;
        }
        // -1 means the AI status has not been obtained yet, so the cached service info is
        // consulted before deciding.
        if (mAiStatus == -1) {
            DeviceAiAlarmServiceInfo temp = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (temp != null) {
                LogUtil.d("ReplayCloudFragment_AiTag", "startGetRecDataNew result = " + temp.getResult());
            }
            // Retries only while the cached AI service result is missing or unusable and retries
            // remain. The decrement bounds the loop, and this pass stops here without fetching
            // records. Once the count reaches 0, it falls through to a plain record fetch.
            if ((temp == null || temp.getResult() == -1 || temp.getDeviceBindingStatus() == null) && mAiStatusRetryCount > 0) {
                LogUtil.d("ReplayCloudFragment_AiTag", "startCheckAiDetectionStatus called");
                mAiStatusRetryCount--;
                mActivity.startCheckAiDetectionStatus(0, mDeviceID, 1, refreshType);
                return;
            }
            if (temp != null && temp.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, temp.getDeviceBindingStatus());
                LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecDataNew mAiStatus = " + mAiStatus);
                // Checked only after the tag layout refresh. A status of 20 fetches AI tag points
                // before the records; anything else goes straight to records.
                if (mAiStatus == 20) {
                    startGetAiTagPointData(refreshType);
                    return;
                }
            }
            startGetRecData(refreshType);
        } else {
            if (mAiStatus == 20) {
                startGetAiTagPointData(refreshType);
            } else {
                startGetRecData(refreshType);
            }
        }
    }

    private void startGetAiTagPointData(final int refreshType) {
        // The loading dialog variant depends on the last cloud replay mode saved for this device.
        // Both variants cancel the tag query on dismiss.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetAiTagPointData();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetAiTagPointData();
                }
            });
        }
        long dateToTimestamp = mDate.getTime();
        // The end bound adds 86,399,000 ms (86,400 s less one second) to this start, so the query
        // covers the day of mDate up to 23:59:59.000.
        long todayStartTimestamp = DatetimeUtils.getTodayStartTimestamp(dateToTimestamp);
        // 当天 23:59:59
        long todayEndTimestamp = todayStartTimestamp + 86399000L;

        LogUtil.d("ReplayCloudFragment_AiTag", "startGetAiTagPointData dateToTimestamp = " + dateToTimestamp + "\ntodayStartTimestamp = " + todayStartTimestamp + "\ntodayEndTimestamp = " + todayEndTimestamp);
        PushMessageUtils.QueryAITagPoint(mDeviceInfo, todayStartTimestamp, todayEndTimestamp, new PushMessageUtils.QueryAITagPointCallBack() {
            @Override
            public void onSuccess(AITagPointInfo info) {
                LogUtil.i("ReplayCloudFragment_AiTag", "QueryAITagPoint onSuccess");
                if (info != null) {
                    LogUtil.d("ReplayCloudFragment_AiTag", "QueryAITagPoint onSuccess data: " + info.toString());
                    // A null or empty result leaves the previous mAiTagData untouched rather than
                    // clearing it.
                    if (info.getData() != null && !info.getData().isEmpty()) {
                        mAiTagData.clear();
                        mAiTagData.addAll(info.getData());
                        for (AITagPointInfo.AITagPointData data : mAiTagData) {
                            if (data.getPts() != null) {
                                // Each tag's points are sorted in place, in ascending order.
                                Collections.sort(data.getPts());
                                LogUtil.d("ReplayCloudFragment_AiTag", "AI检测事件：" + data.getTag() + ", 数量 = " + data.getPts().size() + "\n时间点排序后数据: " + data.toString());
                            }
                        }
                    }
                }
                // Success always moves on to the record fetch, even when info is null or carries
                // no data.
                handleGetAITagData();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.i("ReplayCloudFragment_AiTag", "QueryAITagPoint onFailure exception: " + e);
                // A canceled query skips the follow-up, because the cancel listener has already
                // sent the empty-record message. Running it here would start a record fetch after
                // the user cancelled.
                if (!call.isCanceled()) {
                    handleGetAITagData();
                }
            }

            private void handleGetAITagData() {
                // Posting keeps the dialog dismissal and the record fetch on the fragment
                // handler's thread rather than the callback's.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        startGetRecData(refreshType);
                    }
                });
            }
        });
    }

    private void stopGetAiTagPointData() {
        PushMessageUtils.cancelQueryAITagPoint();
        sendRecEmptyMsg();
    }

}
