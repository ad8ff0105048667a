package com.ralnoto.v380.fragments;
import android.view.View;
import android.widget.AbsListView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.libpag.PAGFile;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private AiObject mAiObject;
    private int mAiStatus;
    private int mDeviceID;
    private int mAiFilterTag;
    private long lSelectedAiTagTimestamp;
    private int mAiDiscountType;
    private DeviceInfo mDeviceInfo;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private boolean mIsReplaying;
    private int mCurrentReplayPositionTime;
    private MediaPlayerActivity mActivity;
    private boolean mIsTimeRulerMode;
    private boolean mIsEditMode;
    private int mRecListPosition;

    private UCloudRecFileInfo mUCloudRecFileInfo;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private int mAiTagRecListPosition;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private AIDetectionTagAdapter mAIDetectionTagAdapter;

    private void initAiDetectionLayout() {
        // Without the service, mAiStatus is forced to 10, the tag row is hidden and no tag adapter
        // is created.
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            mAiStatus = 10;
            binding.rvAiTag.setVisibility(View.GONE);
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
            mAiTagInfoList.clear();
            mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, "summary", null, mAiObject));
            LogUtil.d("ReplayCloudFragment_AiTag", "initAiDetectionLayout mAiTagInfoList size = " + mAiTagInfoList.size());
            mAIDetectionTagAdapter = new AIDetectionTagAdapter(mActivity, mAiTagInfoList, true, new AIDetectionTagAdapter.OnTagClickedListener() {
                @Override
                public void onTabClicked(AIDetectionTagInfo tagInfo) {
                    // Taps closer together than the 500 ms window are dropped.
                    if (!CanClickUtil.isCanClick(500)) {
                        return;
                    }
                    if (mAiStatus == -1) {
                        mActivity.startCheckAiDetectionStatus(1,
                                mDeviceID, 1, 0);
                    } else if (mAiStatus == 20) {
                        dealWithAiTagSearch(tagInfo);
                    } else {
                        mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType,
                                mActivity.mIsEnterFromViewCloudPlayback ? 26 : 25, mAiObject, false);
                    }
                }
            });
            // 0: horizontal orientation
            binding.rvAiTag.setLayoutManager(new CustomLinearLayoutManager(mActivity,
                    0, false));
            binding.rvAiTag.setAdapter(mAIDetectionTagAdapter);

            PAGFile pagFile = PAGFile.Load(mActivity.getAssets(), "loading_nor.pag");
            binding.pagAiSearching.setComposition(pagFile);
            binding.pagAiSearching.setRepeatCount(-1);
        }
    }

    private void initAiTagTimeRulerList() {
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            binding.tgvAiDetection.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, while the listener below is set again on
            // each call.
            if (null == mReplayAiTagAdapter) {
                mReplayAiTagAdapter = new ReplayAiTagAdapter(mActivity, mAiDetectionRecInfoList, new ReplayAiTagAdapter.RecFileClickListener() {
                    @Override
                    public void onRecFileClicked(AiTagInfo aiTag) {
                        if (aiTag != null) {
                            int periodListIndex = aiTag.getPeriodListIndex();
                            LogUtil.d("ReplayCloudFragment_AiTag", "onRecFileClicked periodListIndex = " + periodListIndex + ", mIsReplaying = " + mIsReplaying);
                            // The tag keeps an index into the period list, which may have been
                            // rebuilt since. Out-of-range indexes are ignored.
                            if (periodListIndex >= 0 && periodListIndex < mPeriodRecInfoList.size()) {
                                if (mRecListPosition != periodListIndex) {
                                    UCloudRecFileInfo v380RecFileInfo = mPeriodRecInfoList.get(periodListIndex);
                                    if (v380RecFileInfo != null) {
                                        stopReplay();
                                        resetSeekbarProgress();
                                        // mRecListPosition and mUCloudRecFileInfo must be set
                                        // before starting playback. seekToReplay restarts at
                                        // mRecListPosition, and the same-record branch below
                                        // reuses mUCloudRecFileInfo.
                                        mRecListPosition = periodListIndex;
                                        mUCloudRecFileInfo = v380RecFileInfo;
                                        startPlayAiTagVideo(v380RecFileInfo, aiTag);
                                        // 如果是单画面，点击录像后显示半屏操作浮层
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true);
                                        }
                                    }
                                } else {
                                    // 如果是同一录像，两次选择的气泡不同，则只需重新拖动播放进度
                                    if (aiTag.getAiTimestamp() != lSelectedAiTagTimestamp) {
                                        startPlayAiTagVideo(mUCloudRecFileInfo, aiTag);
                                        // 如果是单画面，点击录像后显示半屏操作浮层
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true);
                                        }
                                    } else {
                                        // 如果是暂停状态，则将其变成播放状态
                                        if (!mIsReplaying) {
                                            playOrPauseVideo();
                                            // 如果是单画面，点击录像后显示半屏操作浮层
                                            if (!isDoubleMode()) {
                                                showOrHidePlayerOperationBar(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
            }
            binding.tgvAiDetection.setAdapter(mReplayAiTagAdapter);
            binding.tgvAiDetection.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    LogUtil.d("ReplayCloudFragment", "onScroll firstVisibleItem = " + firstVisibleItem
                            + "\nvisibleItemCount = " + visibleItemCount + "\ntotalItemCount = " + totalItemCount);
                    // The bottom bar follows the first visible row while the list scrolls.
                    showOrHideBottomOperationBar(firstVisibleItem);
                }
            });
        } else {
            binding.tgvAiDetection.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-tapping the tag that is already selected, or passing null, does nothing. While a download
     * runs, no search is made and only a tip is shown, because the search stops playback.
     */
    private void dealWithAiTagSearch(AIDetectionTagInfo tagInfo) {
        if (tagInfo != null) {
            if (tagInfo.isSelected()) {
                LogUtil.i("ReplayCloudFragment_AiTag", "dealWithAiTagSearch tagInfo is isSelected!!!");
                return;
            }
        } else {
            LogUtil.e("ReplayCloudFragment_AiTag", "dealWithAiTagSearch tagInfo is null!!!");
            return;
        }
        if (HttpDownloader.getInstance().isDownloading()) {
            LogUtil.i("ReplayCloudFragment_AiTag", "dealWithAiTagSearch isDownloading!!!");
            showDownloadingTips();
        } else {
            // 先停止当前播放，重置状态，再搜索AI标签对应的录像
            stopReplay();
            resetSeekbarProgress();
            // Clearing the timestamp makes the next bubble tap count as a new bubble, not a
            // resume.
            lSelectedAiTagTimestamp = 0;
            binding.pagAiSearching.play();
            binding.clAiSearching.setVisibility(View.VISIBLE);
            // Sets mAiFilterTag, which the toast below reads.
            refreshAiDetectionTAGStatus(tagInfo);
            screenRecFileByPeriod();
            LogUtil.d("ReplayCloudFragment_AiTag", "mAIDetectionRecInfoList size = " + mAiDetectionRecInfoList.size()
                    + ", mPeriodRecInfoList size = " + mPeriodRecInfoList.size());
            showAiTagToast(mAiFilterTag);
            getLatestRecFile(!mIsEditMode);
            binding.pagAiSearching.pause();
            binding.clAiSearching.setVisibility(View.GONE);
        }
    }

    private void showAiTagToast(int tagType) {
        // 0 means no filter and shows nothing. Values outside 1 to 7 also show nothing.
        if (tagType == 0) {
            return;
        }
        LogUtil.d("ReplayCloudFragment", "showAiTagToast() tagType = " + tagType);
        switch (tagType) {
            case 1:
                showToast(R.string.str_ai_tag_tips_person, new int[]{0});
                break;
            case 2:
                showToast(R.string.str_ai_tag_tips_pet, new int[]{0});
                break;
            case 3:
                showToast(R.string.str_ai_tag_tips_vehicle, new int[]{0});
                break;
            case 4:
                showToast(R.string.str_ai_tag_tips_package, new int[]{0});
                break;
            case 5:
                showToast(R.string.str_ai_tag_tips_fire, new int[]{0});
                break;
            case 6:
                showToast(R.string.str_ai_tag_tips_smoke, new int[]{0});
                break;
            case 7:
                showToast(R.string.str_ai_tag_tips_license, new int[]{0});
                break;
            default:
                break;
        }
    }

    /**
     * Attaches every tag point falling inside this record's time span to the record. Tag names are
     * kept once per record, and each distinct timestamp gets one AiTagInfo. Does nothing when no
     * tag data is loaded, or when the record or its data bean is null.
     */
    private void aiTagAssociation(UCloudRecFileInfo recFileInfo) {
        if (mAiTagData.isEmpty()) {
            return;
        }
        if (recFileInfo != null) {
            UCloudRecFileJsonParse.DataBean dataBean = recFileInfo.getDataBean();
            if (dataBean != null) {
                long lStartTime = DatetimeUtils.formatUCloudRecTime(dataBean.getRec_time());
                // A positive dst is in hours and is subtracted from the start time, e.g. dst 1
                // moves it back 3600000 ms.
                if (recFileInfo.getDst() > 0) {
                    lStartTime = lStartTime - recFileInfo.getDst() * 3600 * 1000L;
                }
                // rec_time_length is in seconds. A 60 s record ends 60000 ms after its start, and
                // the long multiply keeps large lengths from overflowing int.
                long lEndTime = lStartTime + dataBean.getRec_time_length() * 1000L;
                for (AITagPointInfo.AITagPointData aiTagPointData : mAiTagData) {
                    if (aiTagPointData.getPts() != null && !aiTagPointData.getPts().isEmpty()) {
                        for (long timestamp : aiTagPointData.getPts()) {
                            // Both ends are inclusive, so a point exactly on a boundary shared by
                            // two adjacent records is attached to both.
                            if (timestamp >= lStartTime && timestamp <= lEndTime) {
                                String aiTag = aiTagPointData.getTag();
                                boolean isTagExist = false;
                                if (recFileInfo.getAiTag() != null) {
                                    for (String existingAiTag : recFileInfo.getAiTag()) {
                                        if (existingAiTag.equals(aiTag)) {
                                            // recFileInfo里面存在匹配的tag
                                            LogUtil.i("ReplayCloudFragment_AiTag", "该录像存在已匹配的tag: " + aiTag);
                                            isTagExist = true;
                                            break;
                                        }
                                    }
                                    if (!isTagExist) {
                                        recFileInfo.getAiTag().add(aiTag);
                                    }
                                } else {
                                    // recFileInfo里面没有AI tag列表，则创建新的tag列表
                                    List<String> aiTagList = new ArrayList<>();
                                    aiTagList.add(aiTag);
                                    recFileInfo.setAiTag(aiTagList);
                                }
                                if (recFileInfo.getAiTagInfoList() != null && !recFileInfo.getAiTagInfoList().isEmpty()) {
                                    boolean isTimestampExist = false;
                                    for (AiTagInfo aiTagInfo : recFileInfo.getAiTagInfoList()) {
                                        // Several tags at the same timestamp collect into one
                                        // AiTagInfo. Unlike the record-level list, the names added
                                        // here are not checked for duplicates.
                                        if (aiTagInfo.getAiTimestamp() == timestamp) {
                                            // recFileInfo里面存在匹配的timestamp
                                            aiTagInfo.getAiTag().add(aiTag);
                                            isTimestampExist = true;
                                            break;
                                        }
                                    }
                                    if (!isTimestampExist) {
                                        // recFileInfo里面没有匹配的timestamp，则重新创建一个AiTagInfo到列表中
                                        AiTagInfo aiTagInfo = new AiTagInfo();
                                        aiTagInfo.setAiTimestamp(timestamp);
                                        aiTagInfo.setRecID(recFileInfo.getDataBean().getId());
                                        if (aiTagInfo.getAiTag() == null) {
                                            List<String> aiTagList = new ArrayList<>();
                                            aiTagList.add(aiTag);
                                            aiTagInfo.setAiTag(aiTagList);
                                        } else {
                                            aiTagInfo.getAiTag().add(aiTag);
                                        }
                                        recFileInfo.getAiTagInfoList().add(aiTagInfo);
                                    }
                                } else {
                                    // 这里是新建AiTagInfo
                                    AiTagInfo aiTagInfo = new AiTagInfo();
                                    aiTagInfo.setAiTimestamp(timestamp);
                                    aiTagInfo.setRecID(recFileInfo.getDataBean().getId());
                                    if (aiTagInfo.getAiTag() == null) {
                                        List<String> aiTagList = new ArrayList<>();
                                        aiTagList.add(aiTag);
                                        aiTagInfo.setAiTag(aiTagList);
                                    } else {
                                        aiTagInfo.getAiTag().add(aiTag);
                                    }
                                    if (recFileInfo.getAiTagInfoList() == null) {
                                        List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                                        aiTagInfoList.add(aiTagInfo);
                                        recFileInfo.setAiTagInfoList(aiTagInfoList);
                                    } else {
                                        recFileInfo.getAiTagInfoList().add(aiTagInfo);
                                    }
                                }
                            }
                            // 假设aiTagData中对应aiTag的pts已经升序排列，则只要碰到大于endTime的，马上跳出循环
                            if (timestamp > lEndTime) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新AI检测Tag布局
     *
     * @param action           打开activity时判断是否需要拉起“打开AI服务”的弹框
     */
    private void refreshAiDetectionTagLayout(int action, DeviceBindingStatus2Parse deviceBindingStatus) {
        mAiStatus = deviceBindingStatus.getAi();
        mAiObject = deviceBindingStatus.getAiObj();
        mAiDiscountType = mActivity.getAiDiscountType(deviceBindingStatus);
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout action = " + action + ", mAiStatus = " + mAiStatus
                + ", mAiDiscountType = " + mAiDiscountType);
        // The list is refilled in place because the tag adapter was built on this same list
        // object, so notifying it is enough to redraw.
        mAiTagInfoList.clear();
        mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType,
                deviceBindingStatus.getAiType(), deviceBindingStatus.getAiLabel(), mAiObject));
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout mAiTagInfoList size = " + mAiTagInfoList.size());
        // The tag list is always updated, but the adapter and dialogs are left alone once the
        // activity is finishing.
        if (!mActivity.isFinishing()) {
            LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout is not finishing");
            if (mAIDetectionTagAdapter != null) {
                mAIDetectionTagAdapter.notifyDataSetChanged();
            }
            if (action == 1) {
                mActivity.dismissLoadingDialog();
            }
            // The service tips dialog appears only for action 1 when the status is not 20. Devices
            // with the share save type are excluded, while a null device info still shows it.
            if (action == 1 && mAiStatus != 20) {
                if (mDeviceInfo == null || mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType,
                            mActivity.mIsEnterFromViewCloudPlayback ? 26 : 25, mAiObject, false);
                }
            }
        }
    }

    private void refreshAiDetectionTAGStatus(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        for (AIDetectionTagInfo tag : mAiTagInfoList) {
            if (tag.getTagType() == tagInfo.getTagType()) {
                tag.setSelected(true);
            } else {
                tag.setSelected(false);
            }
        }
        if (mAIDetectionTagAdapter != null) {
            mAIDetectionTagAdapter.notifyDataSetChanged();
        }
        // Stored last, after every tag's selected flag matches the chosen type.
        mAiFilterTag = tagInfo.getTagType();
    }

    /**
     * Refreshes the tag layout only when a binding status is cached for this device. Otherwise
     * mAiStatus keeps its previous value for the switch below.
     */
    public void handleCheckAiDetectionStatus(int action, int refreshType) {
        DeviceAiAlarmServiceInfo aiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
        if (aiAlarmServiceInfo != null && aiAlarmServiceInfo.getDeviceBindingStatus() != null) {
            // 根据设备的绑定状态刷新AI检测Tag布局
            refreshAiDetectionTagLayout(action, aiAlarmServiceInfo.getDeviceBindingStatus());
        }
        LogUtil.i("ReplayCloudFragment_AiTag", "handleCheckAiDetectionStatus action = " + action
                + ", refreshType = " + refreshType + ", mAiStatus = " + mAiStatus);
        switch (action) {
            case 0:
                startGetRecDataNew(refreshType);
                break;
            case 1:
                if (mAiStatus == -1) {
                    mActivity.showToast(R.string.net_err_check_service_fail_pls_try_again);
                }
                break;
            default:
                break;
        }
    }

    private void sortAiTagInfoList(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo o1, AiTagInfo o2) {
                    // Newest first. Long.compare avoids the overflow a subtraction of timestamps
                    // could give.
                    return Long.compare(o2.getAiTimestamp(), o1.getAiTimestamp());
                }
            });
        }
    }

    private void sortAiTagInfoListAscendingOrder(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo o1, AiTagInfo o2) {
                    return Long.compare(o1.getAiTimestamp(), o2.getAiTimestamp());
                }
            });
        }
    }

    private void scrollToAiTagRecListCurrentPosition() {
        if (mAiStatus == 20 && mIsTimeRulerMode && binding.tgvAiDetection != null) {
            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty()
                    && mAiTagRecListPosition < mAiDetectionRecInfoList.size()) {
                int firstVisiblePosition = binding.tgvAiDetection.getFirstVisiblePosition();
                int lastVisiblePosition = binding.tgvAiDetection.getLastVisiblePosition();
                // A real position of -1 falls back to the raw list index.
                int realPosition = binding.tgvAiDetection.getRealPosition(mAiTagRecListPosition);
                int scrollPosition = (realPosition == -1) ? mAiTagRecListPosition : realPosition;
                LogUtil.d("ReplayCloudFragment_AiTag", "scrollToAiTagRecListCurrentPosition "
                        + "\nmAiTagRecListPosition = " + mAiTagRecListPosition
                        + "\nfirstVisiblePosition = " + firstVisiblePosition
                        + "\nlastVisiblePosition = " + lastVisiblePosition
                        + "\nrealPosition = " + realPosition
                        + "\nscrollPosition = " + scrollPosition);
                // Posted so the selection is applied after the list's pending layout. Any failure
                // is only logged.
                binding.tgvAiDetection.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            binding.tgvAiDetection.setSelection(scrollPosition);
                        } catch (Exception exp) {
                            LogUtil.e("ReplayCloudFragment_AiTag", "scrollToAiTagRecListCurrentPosition catch exception: " + exp.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * The list is sorted in place, oldest first, so detection time index 0 is the earliest tag of
     * the record. Every entry is appended to the flat time-ruler list under the given period
     * index.
     */
    private void addAiDetectionTagInfo(int periodListIndex, List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            if (aiTagInfoList.size() > 1) {
                sortAiTagInfoListAscendingOrder(aiTagInfoList);
            }
            for (int i = 0; i < aiTagInfoList.size(); i++) {
                AiTagInfo aiTagInfo = aiTagInfoList.get(i);
                aiTagInfo.setDetectionTimeIndex(i);
                aiTagInfo.setPeriodListIndex(periodListIndex);
                aiTagInfo.setPeriodIndex(mActivity.getPeriodIndex(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setPeriodTitle(mActivity.getAITagPeriodTitle(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setAiTime(DatetimeUtils.formatTimestampToDate("HH:mm", aiTagInfo.getAiTimestamp()));
                mAiDetectionRecInfoList.add(aiTagInfo);
            }
        }
    }

    private void seekToReplay(UCloudRecFileInfo recordFileInfo, int seekValue) {
        if (null != recordFileInfo) {
            // seekValue is a share of 100 of the record length in seconds. Multiplying before
            // dividing keeps integer precision: 50 * 120 / 100 = 60, while 50 / 100 * 120 would be
            // 0.
            mCurrentReplayPositionTime = seekValue * recordFileInfo.getDataBean().getRec_time_length() / 100;
            // A running replay is only moved to the new position. A stopped one is restarted at
            // mRecListPosition, so callers must set that index first.
            if (mIsReplaying) {
                setSeekTimePlay(recordFileInfo.getDataBean().getId(), mCurrentReplayPositionTime);
            } else {
                LogUtil.d("ReplayCloudFragment", "startReplay 06");
                startReplay(mRecListPosition, recordFileInfo, mCurrentReplayPositionTime);
            }
        }
    }


    /**
     * Plays the given record from the tag's moment. Both arguments must be non-null, and the
     * record's data bean must be set because it is read without a check. Storing the tag's
     * timestamp first is what lets a second tap on the same bubble resume playback instead of
     * seeking again.
     */
    private void startPlayAiTagVideo(UCloudRecFileInfo ucloudRecFileInfo, AiTagInfo aiTagInfo) {
        if (ucloudRecFileInfo == null || aiTagInfo == null) {
            return;
        }
        lSelectedAiTagTimestamp = aiTagInfo.getAiTimestamp();
        long duration = ucloudRecFileInfo.getDataBean().getRec_time_length() * 1000L;
        long startTime = DatetimeUtils.formatUCloudRecTime(ucloudRecFileInfo.getDataBean().getRec_time());
        // Offset in ms from the record start, e.g. a tag at start + 30000 in a 60 s record gives
        // seekTime 30000 against duration 60000.
        long seekTime = aiTagInfo.getAiTimestamp() - startTime;
        int seekValue = mActivity.getSeekToReplayValues(seekTime, duration);
        LogUtil.i("ReplayCloudFragment_AiTag", "startPlayAiTagVideo seek to replay AI tag timestamp = " + aiTagInfo.getAiTimestamp()
                + "\nduration = " + duration
                + "\nstartTime = " + startTime
                + "\nseekTime = " + seekTime
                + "\nseekValue = " + seekValue);
        seekToReplay(ucloudRecFileInfo, seekValue);
    }
}
