package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import java.util.List;
import java.util.TimeZone;
import org.libpag.PAGFile;

/**
 * Fragment for SD card playback. It keeps the player's four-eye and three-eye layout, border, zoom
 * and stream channel in step with state changes, and chooses between AI tag points and the plain
 * record list.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;
    private LoginHandle mLoginHandle;
    // 标志是否已经在进行录像回放
    private boolean mIsReplaying = false;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private int mDeviceID;
    private HSMediaPlayer mHSMediaPlayer;
    // 是否是画中画状态
    private boolean mIsOpenPicInPic;
    private boolean mIsOnPause;
    private int mDoubleChannelPicInPicPos;

    private int mDoubleChannelModeType;
    private int mDoubleChannelMainWindowChn;
    private int mFourEyeViewerWnd;

    private List<TextView> mTvMultiCamLabelList;
    //AI侦测管理类
    private AiObject mAiObject;
    //AI侦测标签分类适配器
    private AIDetectionTagAdapter mAIDetectionTagAdapter;
    //AI侦测标签实体集合
    private List<AIDetectionTagInfo> mAiTagInfoList;
    //AI侦测状态：-1-未查询到
    private int mAiStatus;
    //当前设备类型使用的AI优惠类型
    private int mAiDiscountType;
    //获取AI侦测状态的剩余重试次数
    private int mAiStatusRetryCount;
    //AI侦测标签分类选中类型
    private int mAiFilterTag;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;
    private final FourCamTvVisibleState mFourCamTvVisibleState;

    /**
     * Returns a new listener on each call. It drives the player view and labels from four-eye
     * state changes.
     */
    private RealFourEyePlayContext.OnStateChange getOnRealFourEyeStateChange() {
        return new RealFourEyePlayContext.OnStateChange() {

            @Override
            public void onStateChange(
                    RealFourEyePlayContext.RealFourStateTag oldTag,
                    RealFourEyePlayContext.RealFourStateTag newTag,
                    RealFourEyeContextInfo newInfo) {
                int doubleChannelModeType = newInfo.getDoubleChannelModeType();
                // A negative main channel keeps the current one. The border update below reads
                // mDoubleChannelMainWindowChn, so it must run after updatePlayerMainWinChn has
                // stored the new value.
                int doubleChannelMainWindowChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplaySDCardFragment", "getOnRealFourEyeStateChange onStateChange ["+oldTag+"] -> ["+newTag
                        +"]  newInfo:"+newInfo+" mIsOnPause:"+mIsOnPause);

                // While paused the whole change is dropped, including the picture-in-picture flag
                // and UI updates. Nothing here replays it on resume.
                if (mIsOnPause) {
                    return;
                }

                // Leaving four-eye mode hides the border and returns early. mIsOpenPicInPic and
                // the labels keep their previous values.
                if (newTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(false);

                    //非四目模式时，不显示边框
                    updateFourEyePlayerBorderVisible(-1);
                    return;
                }

                // The saved picture-in-picture position is only read when entering four-eye mode
                // from the unknown state.
                if (oldTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(true);

                    // 进入四目情况下获取画中画位置
                    setPicInPicOriginPos();
                }
                //单屏切换通道时，需要切换画面，因此此时发送VsChn
                //图像布局没发生变化时，无需发送VsChn
                //多屏时，无需发送VsChn
                changeReqScreen(oldTag, newTag);

                //更新主回调窗口
                updatePlayerMainWinChn(newTag, doubleChannelMainWindowChn);

                //更新边框显示位置
                updateFourEyePlayerBorderVisible(mDoubleChannelMainWindowChn);

                //更新播放器视图类型
                updatePlayerSubViewType(doubleChannelModeType);

                //竖屏单屏时设置全屏，否则取消全屏
                handlePlayerPortraitDoubleClick(newTag);

                //更新标记：是否是画中画状态
                mIsOpenPicInPic = RealFourEyePlayContext.isPicInPicState(newTag);
                //顺便再执行一个配套的View状态更新
                updateRelateUI(newTag);
            }

            /**
             * 用于更新主回调窗口
             * @param newTag 新的状态
             * @param refreshChn 新的主窗口通道，小于0时沿用当前通道
             */
            private void updatePlayerMainWinChn(
                    RealFourEyePlayContext.RealFourStateTag newTag,
                    int refreshChn
            ) {
                // Starts from the current main channel and only moves to refreshChn when it is 0
                // or more.
                int finalRefreshChn = mDoubleChannelMainWindowChn;
                if (refreshChn >= 0) {
                    finalRefreshChn = refreshChn;
                }
                // The view is only touched, and the zoom only reset, when the channel actually
                // changes. mFourEyeViewerWnd always follows the main channel here.
                if (finalRefreshChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = finalRefreshChn;
                    mFourEyeViewerWnd = finalRefreshChn;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        resetZoomView();
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }

            }

            // Applies the sub view type to the player and resets zoom only when the type differs
            // from the last one stored.
            private void updatePlayerSubViewType(final int refreshType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {

                    // The portrait grid type is reset to 0 on every call, before the sub view type
                    // is applied.
                    mHSMediaPlayer.getGLFisheyeView().setFourPortraitGridType(0);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(refreshType);
                    //视图类型变化时，重置缩放
                    if (refreshType != mDoubleChannelModeType) {
                        resetZoomView();
                    }

                }
                // This is stored even when there is no player or view, so the next comparison is
                // made against the last requested type.
                mDoubleChannelModeType = refreshType;

            }

            private void handlePlayerPortraitDoubleClick(RealFourEyePlayContext.RealFourStateTag tag) {
                // Each portrait single tag puts its own channel (0 to 3) into full screen and
                // resets zoom. Every other tag clears full screen without resetting zoom.
                switch (tag) {
                    case TagPortraitSingle0State: // 打开Chn0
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
                    case TagPortraitSingle3State:// 打开Chn3
                        HSDisplayViewContext.setFullScreen(true, 3);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            // 刷新与App方面相关的UI
            private void updateRelateUI(RealFourEyePlayContext.RealFourStateTag tag) {
                // Landscape hides the full-screen controls. Portrait leaves their visibility
                // untouched here.
                if (!tag.tagIsPortrait) {
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                    binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);

                    binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                updateFourCamLabel(tag);
                binding.screenNameView.setSelectedViewerWnd(mFourEyeViewerWnd);
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }


            //根据通道号与新的状态，更新相应的TextViewVisible值
            private void updateFourCamLabel(RealFourEyePlayContext.RealFourStateTag stateTag) {

                // The list index is used as the channel number, so the list order must match
                // channel order.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean fourCamTextViewVisible = RealFourEyePlayContext.getFourCamTextViewVisible(
                            stateTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(fourCamTextViewVisible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            // Loads this device's saved picture-in-picture position into both the field and the
            // player view.
            private void setPicInPicOriginPos() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mActivity);
                // 每一台设备画中画的位置都不一样，所以根据RealFourEyePlayContext的值来获取对应设备的画中画位置
                String PIC_POS_KEY = "key_double_channel_pic_in_pic_pos_" + mRealFourEyePlayContext.getDeviceId();
                // When preferences are unavailable, mDoubleChannelPicInPicPos keeps its previous
                // value.
                if (appSharePreferences != null) {
                    int savePicPos = appSharePreferences.getInt(PIC_POS_KEY, 8);
                    mDoubleChannelPicInPicPos = savePicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(savePicPos);
                    }
                }
            }

            //切换通道时通道切换
            private void changeReqScreen(
                    RealFourEyePlayContext.RealFourStateTag oldTag,
                    RealFourEyePlayContext.RealFourStateTag newTag
            ) {
                // An unchanged tag sends no request.
                if (newTag == oldTag) {
                    return;
                }

                final RealFourEyePlayContext.RealFourStateTag[] targetPortraitSingleTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle0State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle1State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle2State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle3State,
                };
                final RealFourEyePlayContext.RealFourStateTag[] targetPicInPicTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn0WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn1WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn2WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn3WithThreePicInPicState,
                };
                final RealFourEyePlayContext.RealFourStateTag[] targetLandscapeSingleTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle0State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle1State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle2State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle3State,
                };
                RealFourEyePlayContext.RealFourStateTag[] targetTags = null;
                // A stream switch is only requested when the old and new tags are in the same
                // group (portrait single, landscape single, or picture-in-picture). Any move
                // across groups, or into a multi-screen layout, returns without a request.
                if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetPortraitSingleTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetPortraitSingleTags)) {
                    targetTags = targetPortraitSingleTags;
                } else if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetPicInPicTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetPicInPicTags)) {
                    targetTags = targetPicInPicTags;
                } else if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetLandscapeSingleTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetLandscapeSingleTags)) {
                    targetTags = targetLandscapeSingleTags;
                }

                if (targetTags == null) {
                    return;
                }

                if (mHSMediaPlayer == null) {
                    return;
                }

                // The fallback of 0 is never used here, because the group checks above guarantee
                // newTag is in targetTags. The index is the channel position within the group.
                int targetIndex = 0;
                for (int i = 0; i < targetTags.length; i++) {
                    if (newTag == targetTags[i]) {
                        targetIndex = i;
                        break;
                    }
                }

                if (mLoginHandle != null) {
                    // Returning here means the loading UI is never started and the views stay
                    // enabled. Once the loading UI is shown, the views stay disabled until
                    // something outside this method re-enables them.
                    if (!mIsReplaying) { // 此时还不能切换码流
                        return;
                    }

                    //显示加载动画
                    startLoadingUI();
                    changeViewEnable(false);

                    int targetChnSpec = HSDisplayUtils.getVsChn(
                            mLoginHandle.getVideoSplicing(), targetIndex);
                    long recordStartTime = 0;
                    if (mSdCardRecFileInfo != null) {
                        // Builds the seek time from the seek bar position plus the file start,
                        // minus the zone's raw offset in milliseconds, so DST is ignored. Example:
                        // 60,000 + 1,000,000,000 - 28,800,000 (UTC+8) = 971,260,000.
                        recordStartTime = getCurSeekBarPositionTime()
                                + mSdCardRecFileInfo.getStartTime() - TimeZone.getDefault().getRawOffset();
                    }

                    // The channel spec becomes a one-bit mask, for example spec 2 gives 1 << 2 =
                    // 4. An int shift only uses the low five bits, so a spec of 32 or more wraps
                    // around.
                    mHSMediaPlayer.changePlaybackVsSpec(1 << targetChnSpec, recordStartTime);
                }
            }
        };
    }
    /**
     * 根据不同的三目多屏模式，处理边框的显示
     *
     * @param displayChn 需要显示边框的通道，-1 表示不显示
     */
    private void updateThreeEyePlayerBorderVisible(final int displayChn) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }

        // -1 always clears the border. It is also cleared when the three-eye context is not
        // applied.
        if (!mRealThreeEyePlayContext.isApply() || displayChn == -1) {//判断是否支持三目操作
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }

        if (!Defines.isThreeBallDevice(mRealThreeEyePlayContext.getVideoSplicing())) {//三目固件
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }

        RealThreeEyePlayContext.RealThreeStateTag curTag = mRealThreeEyePlayContext.getCurStateTag();
        LogUtil.d("ReplaySDCardFragment", "updateThreeEyePlayerBorderVisible channel[" + displayChn + "]");
        // Only these merged and portrait multi-view states draw a border. Every other state clears
        // it.
        switch (curTag) {
            case TagLandscapeTwoMergeWithPicInPicState:
            case TagLandscapeTwoMergeState:
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(displayChn);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }
    /**
     * 根据不同的四目多屏模式，处理边框的显示
     *
     * @param displayChn 需要显示边框的通道，-1 表示不显示
     */
    private void updateFourEyePlayerBorderVisible(final int displayChn) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }

        // The border is only drawn in the grid and vertical-four states. All other states, and -1,
        // clear it.
        if (!mRealFourEyePlayContext.isApply() || displayChn == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }


        RealFourEyePlayContext.RealFourStateTag curTag = mRealFourEyePlayContext.getCurStateTag();
        LogUtil.d("ReplaySDCardFragment", "updateFourEyePlayerBorderVisible channel["+displayChn+"]");
        switch (curTag) {
            case TagPortraitGridState://竖屏宫格
            case TagPortraitVerticalFourState://竖屏四屏
            case TagLandscapeGridState: //横屏宫格
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(displayChn);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }
    //根据AI侦测状态，获取AI侦测标签点数据或录像列表
    private void startGetRecDataNew(int refreshType) {
        LogUtil.i("ReplaySDCardFragment_AiTag", "startGetRecDataNew refreshType = " + refreshType + ", mAiStatus = " + mAiStatus + ", mAiStatusRetryCount = " + mAiStatusRetryCount);
        // Without the AI alert service, only the plain record list is fetched.
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            startGetRecData(refreshType);
            return;
        }
        //若当前设备的AI侦测状态未查询到，需要先确认AI侦测状态
        if (mAiStatus == -1) {
            // In the condition below, && binds tighter than ||. Once retries reach zero the branch
            // runs even when there is no info at all, and then falls through to the plain record
            // list.
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (deviceAiAlarmServiceInfo != null) {
                LogUtil.d("ReplaySDCardFragment_AiTag", "startGetRecDataNew result = " + deviceAiAlarmServiceInfo.getResult());
            }
            //1、已获取到绑定状态或重试次数已用完，则按当前状态获取数据
            if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getResult() != -1 && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null || mAiStatusRetryCount <= 0) {
                if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                    refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
                    // mAiStatus is read again after the layout refresh, and status 20 is the only
                    // value that fetches tag points instead of the record list.
                    LogUtil.i("ReplaySDCardFragment_AiTag", "startGetRecDataNew mAiStatus = " + mAiStatus);
                    //如果此时AI侦测状态是已开通的，那么直接获取AI侦测标签
                    if (mAiStatus == 20) {
                        startGetAiTagPointData(refreshType);
                        return;
                    }
                }
                startGetRecData(refreshType);
            } else { //2、否则重新查询AI侦测状态
                LogUtil.d("ReplaySDCardFragment_AiTag", "startCheckAiDetectionStatus called");
                // One retry is used up before each recheck. When the count reaches zero, the next
                // call stops rechecking and fetches with whatever status is known.
                mAiStatusRetryCount--;
                mActivity.startCheckAiDetectionStatus(0, mDeviceID, 2, refreshType);
            }

        } else { //若当前已有AI侦测状态，则根据是否开通AI侦测进行判断
            // Status 20 is the only value that fetches tag point data.
            if (mAiStatus == 20) {
                startGetAiTagPointData(refreshType);
            } else {
                startGetRecData(refreshType);
            }
        }
    }
    /**
     * 初始化AI侦测标签分类布局
     */
    private void initAiDetectionLayout() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "initAiDetectionLayout");
        //不支持AI告警服务时，隐藏布局
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            // Moving the status off -1 keeps the click path from re-querying. The adapter is not
            // created on this path.
            this.mAiStatus = 10;
            binding.rvAiTag.setVisibility(View.GONE);
            return;
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
        }
        // The adapter is given this same list instance, so it is cleared and refilled in place
        // rather than replaced.
        mAiTagInfoList.clear();
        //查询生成默认标签
        List<AIDetectionTagInfo> defaultList = mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, "summary", null, mAiObject);
        mAiTagInfoList.addAll(defaultList);
        mAIDetectionTagAdapter = new AIDetectionTagAdapter(mActivity, mAiTagInfoList, true, new AIDetectionTagAdapter.OnTagClickedListener() {
            @Override
            public void onTabClicked(AIDetectionTagInfo tag) {
                // Clicks within 500 ms of the previous one are ignored.
                if (!CanClickUtil.isCanClick(500)) {
                    return;
                }
                //若未获取过AI侦测信息，则进行重试获取
                if (mAiStatus == -1) {
                    // An unknown status triggers a new status query on tap, instead of a search or
                    // the service dialog.
                    mActivity.startCheckAiDetectionStatus(1, mDeviceID, 2, 1);
                } else if (mAiStatus == 20) {//若AI侦测已开通，则进行搜索匹配
                    dealWithAiTagSearch(tag);
                } else { //若是未开通服务的情况，则弹框提示开通服务
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType, 25, mAiObject, false);
                }
            }
        });
        binding.rvAiTag.setLayoutManager(new CustomLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvAiTag.setAdapter(mAIDetectionTagAdapter);
        PAGFile repeatDrawableRelease = PAGFile.Load(mActivity.getAssets(), "loading_nor.pag");
        binding.pagAiSearching.setComposition(repeatDrawableRelease);
        binding.pagAiSearching.setRepeatCount(-1);
    }

}
