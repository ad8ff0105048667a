package com.ralnoto.v380.fragments;
import android.view.View;
import android.widget.AbsListView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private MediaPlayerActivity mActivity;

    private int mDeviceID;
    private DeviceInfo mDeviceInfo;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private boolean mIsReplaying;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private Date mDate;
    private HSFileDownloader mRecFileDownloader;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private AIDetectionTagAdapter mAIDetectionTagAdapter;
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private int mAiFilterTag;
    private int mAiStatus;
    private AiObject mAiObject;
    private int mAiDiscountType;
    private int mRecListPosition;
    private long lSelectedAiTagTimestamp;

    /**
     * AI检测事件列表
     */
    private void initAiTagTimeRulerList() {
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            binding.tgvAiDetection.setVisibility(View.VISIBLE);
            if (mReplayAiTagAdapter == null) {
                mReplayAiTagAdapter = new ReplayAiTagAdapter(mActivity, mAiDetectionRecInfoList, new ReplayAiTagAdapter.RecFileClickListener() {
                    @Override
                    public void onRecFileClicked(AiTagInfo aiTagInfo) {
                        if (aiTagInfo == null) {
                            return;
                        }
                        int periodListIndex = aiTagInfo.getPeriodListIndex(); //AI tag对应的录像段列表索引
                        LogUtil.d("ReplaySDCardFragment_AiTag", "onRecFileClicked periodListIndex = " + periodListIndex + ", mIsReplaying = " + mIsReplaying);
                        // This guards against an index that no longer fits the current period
                        // list, for example after the list was filtered again.
                        if (periodListIndex >= 0 && periodListIndex < mPeriodRecInfoList.size()) {
                            // A tag in a different segment restarts playback from that segment; a
                            // tag in the segment already loaded only seeks within it.
                            if (mRecListPosition != periodListIndex) { //播放的不是同一段视频
                                SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(periodListIndex);
                                if (sdCardRecFileInfo != null) {
                                    mRecListPosition = periodListIndex;
                                    resetSeekbarProgress(); //重置Seekbar
                                    startPlayAiTagVideo(sdCardRecFileInfo, aiTagInfo);
                                    if (!isDoubleMode()) {
                                        showOrHidePlayerOperationBar(true); //展示底部控制器
                                    }
                                }
                            } else { //播放同一段视频
                                if (aiTagInfo.getAiTimestamp() != lSelectedAiTagTimestamp) { //播放的不是同一个AI tag
                                    startPlayAiTagVideo(mSdCardRecFileInfo, aiTagInfo);
                                    if (!isDoubleMode()) {
                                        showOrHidePlayerOperationBar(true); //展示底部控制器
                                    }
                                } else { //正在播放的是同一个AI tag
                                    // Clicking the tag already selected resumes playback if it is
                                    // paused; if it is playing, the click does nothing.
                                    if (!mIsReplaying) {
                                        playOrPauseVideo();
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true); //展示底部控制器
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
                    LogUtil.d("ReplaySDCardFragment", "onScroll" +
                            " firstVisibleItem = " + firstVisibleItem +
                            "\nvisibleItemCount = " + visibleItemCount +
                            "\ntotalItemCount = " + totalItemCount);
                    // The bottom bar's visibility follows the first visible row of the list.
                    showOrHideBottomOperationBar(firstVisibleItem);
                }
            });
        } else {
            // INVISIBLE keeps the list's layout space, so the surrounding views do not shift.
            binding.tgvAiDetection.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 请求AI 标签点数据
     *
     * @param dateType
     */
    private void startGetAiTagPointData(int dateType) {
        // Replay mode 0 uses the animated loading dialog, other modes use the default one; both
        // cancel the AI point query on cancel.
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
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
        // mDate must be set before this call; the whole local day containing it is queried.
        long dateToTimestamp = mDate.getTime();
        long todayStartTimestamp = DatetimeUtils.getTodayStartTimestamp(dateToTimestamp);
        // 86399000 ms is one day minus one second (86,400,000 − 1000), so the query window ends at
        // 23:59:59.000 of the day that starts at todayStartTimestamp.
        long todayEndTimestamp = todayStartTimestamp + 86399000L; //当天最后一秒
        LogUtil.d("ReplaySDCardFragment_AiTag", "startGetAiTagPointData dateToTimestamp = " + dateToTimestamp + "\ntodayStartTimestamp = " + todayStartTimestamp + "\ntodayEndTimestamp = " + todayEndTimestamp);
        PushMessageUtils.QueryAITagPoint(mDeviceInfo, todayStartTimestamp, todayEndTimestamp, new PushMessageUtils.QueryAITagPointCallBack() {
            @Override
            public void onSuccess(AITagPointInfo result) {
                LogUtil.i("ReplaySDCardFragment_AiTag", "QueryAITagPoint onSuccess");
                if (result != null) {
                    LogUtil.d("ReplaySDCardFragment_AiTag", "QueryAITagPoint onSuccess data: " + result.toString());
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // The old points are replaced only when the result carries data; a null or
                        // empty result leaves mAiTagData as it was.
                        mAiTagData.clear();
                        mAiTagData.addAll(result.getData());
                        for (AITagPointInfo.AITagPointData data : mAiTagData) {
                            if (data.getPts() != null) {
                                // The points of each tag must be in ascending order because both
                                // association loops stop at the first point past the segment end;
                                // unsorted points after that one would never be matched.
                                Collections.sort(data.getPts()); //升序
                                LogUtil.d("ReplaySDCardFragment_AiTag", "AI检测事件：" + data.getTag()
                                        + ", 数量 = " + data.getPts().size()
                                        + "\n时间点排序后数据: " + data.toString());
                            }
                        }
                    }
                }
                // The recording list is requested whether or not any AI points came back.
                handleGetAITagData();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.i("ReplaySDCardFragment_AiTag", "QueryAITagPoint onFailure exception: " + e);
                // A cancelled call already went through stopGetAiTagPointData, which sent the
                // empty-record message, so the recording request is not started again here.
                if (!call.isCanceled()) {
                    handleGetAITagData();
                }
            }

            private void handleGetAITagData() {
                // The dialog dismissal and the recording request are posted to the fragment
                // handler rather than run on the thread that delivers the query callback.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        startGetRecData(dateType); //获取录像数据
                    }
                });
            }
        });
    }

    private void stopGetAiTagPointData() {
        PushMessageUtils.cancelQueryAITagPoint();
        sendRecEmptyMsg();
    }

    /**
     * 给录像段对应AI tag点
     *
     * @param sdCardRecFileInfo
     * @param seg
     */
    private void aiTagAssociation(SDCardRecFileInfo sdCardRecFileInfo, RecSegment seg) {
        // Each point of each tag that falls inside the segment, with both ends included, adds the
        // tag to the segment's tag list once and files the point under an AiTagInfo keyed by its
        // timestamp. For example, a person and a vehicle at the same timestamp give one AiTagInfo
        // holding both tags.
        if (sdCardRecFileInfo == null || mAiTagData.isEmpty()) {
            return;
        }

        // Segment times here are parsed with millisecond precision, so points are compared against
        // exact segment bounds.
        long oldDeviceSegStartTimestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS", seg.getNvtStartTime().formatToString2());
        long oldDeviceSegEndTimestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS", seg.getNvtEndTime().formatToString2());

        for (AITagPointInfo.AITagPointData data : mAiTagData) {
            //每类AI事件所有时间戳
            List<Long> originalTimestamps = data.getPts();
            if (originalTimestamps == null || originalTimestamps.isEmpty()) {
                continue;
            }

            //比对录像段开始结束时间戳，判断是否存在AI tag
            for (long aiTagPoint : originalTimestamps) {
                if (aiTagPoint >= oldDeviceSegStartTimestamp && aiTagPoint <= oldDeviceSegEndTimestamp) { //在录像段开始时间到结束时间段
                    String tag = data.getTag(); //事件tag
                    if (sdCardRecFileInfo.getAiTag() != null) { //已有AI事件的录像段
                        boolean isNewAiTag = true; //是否为新的AI tag
                        for (String s : sdCardRecFileInfo.getAiTag()) {
                            if (s.equals(tag)) { //已存在该AI tag，则不需要重复添加
                                isNewAiTag = false;
                                LogUtil.i("ReplaySDCardFragment_AiTag", "该录像存在已匹配的tag: " + tag);
                                break;
                            }
                        }
                        if (isNewAiTag) {
                            sdCardRecFileInfo.getAiTag().add(tag); //该录像段新增AI tag
                        }
                    } else { //该录像段首次添加AI tag
                        List<String> aiTag = new ArrayList();
                        aiTag.add(tag);
                        sdCardRecFileInfo.setAiTag(aiTag);
                    }

                    if (sdCardRecFileInfo.getAiTagInfoList() != null && !sdCardRecFileInfo.getAiTagInfoList().isEmpty()) {
                        boolean isExist = false; //该录像段是否已有不同的tag在同一时间戳
                        for (AiTagInfo aiTagInfo : sdCardRecFileInfo.getAiTagInfoList()) {
                            // If another tag already has an entry at this timestamp, the tag joins
                            // that entry instead of creating a second one.
                            if (aiTagInfo.getAiTimestamp() == aiTagPoint) { //AI tag在同一时间点存在多个tag
                                isExist = true;
                                aiTagInfo.getAiTag().add(tag);
                                break;
                            }
                        }
                        if (isExist) {
                            // This skips creating a separate AiTagInfo for a timestamp that was
                            // just merged.
                            continue;
                        }
                    }
                    AiTagInfo aiTagInfo = new AiTagInfo(); //创建该时间点下对应的tag详情
                    aiTagInfo.setAiTimestamp(aiTagPoint); //AI tag的时间戳
                    aiTagInfo.setRecID(seg.getnSegmentID()); //匹配上AI tag的录像段ID
                    if (aiTagInfo.getAiTag() == null) { //在该时间点存在的tag集合
                        List<String> aiTags = new ArrayList<>();
                        aiTags.add(tag);
                        aiTagInfo.setAiTag(aiTags);
                    } else {
                        aiTagInfo.getAiTag().add(tag);
                    }
                    if (sdCardRecFileInfo.getAiTagInfoList() == null) {
                        List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                        aiTagInfoList.add(aiTagInfo);
                        sdCardRecFileInfo.setAiTagInfoList(aiTagInfoList);
                    } else {
                        sdCardRecFileInfo.getAiTagInfoList().add(aiTagInfo);
                    }
                } else if (aiTagPoint > oldDeviceSegEndTimestamp) {
                    // Because the points are sorted ascending, no later point can fall inside this
                    // segment.
                    break;
                }
            }
        }
    }

    /**
     * 旧设备AI tag关联的录像
     *
     * @param sdCardRecFileInfo
     */
    private void aiTagAssociationOldDevice(SDCardRecFileInfo sdCardRecFileInfo, long startTimestamp, long endTimestamp) {
        // Old devices only get segment-level tags, with no per-timestamp AiTagInfo entries.
        if (sdCardRecFileInfo == null || mAiTagData.isEmpty()) {
            return;
        }

        LogUtil.i("ReplaySDCardFragment_AiTag", "startTime = " + startTimestamp + "(" + DatetimeUtils.timeStampToDate(startTimestamp) + "), endTime = (" + DatetimeUtils.timeStampToDate(endTimestamp) + ")");
        for (AITagPointInfo.AITagPointData data : mAiTagData) {
            //每类AI事件所有时间戳
            List<Long> originalTimestamps = data.getPts();
            if (originalTimestamps == null || originalTimestamps.isEmpty()) {
                continue;
            }

            //比对录像段开始结束时间戳，判断是否存在AI tag
            for (long aiTagPoint : originalTimestamps) {
                if (aiTagPoint >= startTimestamp && aiTagPoint <= endTimestamp) { //在录像段开始时间到结束时间段
                    String tag = data.getTag(); //事件tag
                    LogUtil.i("ReplaySDCardFragment_AiTag", "aiTagAssociation 匹配到tag: " + tag + "， timestamp = " + aiTagPoint + "(" + DatetimeUtils.timeStampToDate(aiTagPoint) + ")");
                    // Unlike aiTagAssociation, the existing list is not searched here; the break
                    // below limits each tag type to one add per call.
                    if (sdCardRecFileInfo.getAiTag() == null) { //该录像段首次添加AI tag
                        List<String> aiTag = new ArrayList();
                        aiTag.add(tag);
                        sdCardRecFileInfo.setAiTag(aiTag);
                    } else {
                        sdCardRecFileInfo.getAiTag().add(tag); //该录像段新增AI tag
                    }
                    // One matching point is enough to mark the segment with this tag type.
                    break;
                } else if (aiTagPoint > endTimestamp) {
                    break;
                }
            }
        }
    }

    /**
     * 计算旧设备AI tag录像段对应的时间戳
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    private long getOldDeviceRecTimestamp(int year, int month, int day, int hour, int minute, int second) {
        // Month, day, hour, minute and second are padded to two digits to fit the pattern below,
        // for example month 5 and hour 9 become "05" and "09". The year is not padded, and the
        // result has second precision only.
        String strYear = String.valueOf(year);
        String strMonth = String.valueOf(month);
        if (month < 10) {
            strMonth = "0" + strMonth;
        }
        String strDay = String.valueOf(day);
        if (day < 10) {
            strDay = "0" + strDay;
        }
        String strHour = String.valueOf(hour);
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        String strMinute = String.valueOf(minute);
        if (minute < 10) {
            strMinute = "0" + strMinute;
        }
        String strSecond = String.valueOf(second);
        if (second < 10) {
            strSecond = "0" + strSecond;
        }
        String time = strYear + "-" + strMonth + "-" + strDay + " " + strHour + ":" + strMinute + ":" + strSecond;
        long timestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss", time);
        LogUtil.i("ReplaySDCardFragment_AiTag", "getOldDeviceRecTimestamp time: " + time + ", timestamp = " + timestamp);
        return timestamp;
    }

    /**
     * 根据选中的AI tag筛选录像段
     */
    private void dealWithAiTagSearch(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            LogUtil.e("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch tagInfo is null!!!");
            return;
        }
        // Picking the tag that is already selected does nothing, so replay is not stopped.
        if (tagInfo.isSelected()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch tagInfo is isSelected!!!");
            return;
        }
        // The filter can't change while a recording is downloading; the user gets a tip and the
        // current state is kept.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch isDownloading!!!");
            showDownloadingTips();
            return;
        }
        stopReplay();
        resetSeekbarProgress(); //重置Seekbar
        // Resetting the selected timestamp makes the next tag click start playback instead of
        // being treated as the tag already playing.
        lSelectedAiTagTimestamp = 0L;
        binding.pagAiSearching.play();
        binding.clAiSearching.setVisibility(View.VISIBLE);
        // This must run before screenRecFileByPeriod and showAiTagToast, because it sets
        // mAiFilterTag, which both of them read.
        refreshAiDetectionTAGStatus(tagInfo); //更新AI tag选中状态
        screenRecFileByPeriod();
        LogUtil.d("ReplaySDCardFragment_AiTag", "mAIDetectionRecInfoList size = " + mAiDetectionRecInfoList.size() + ", mPeriodRecInfoList size = " + mPeriodRecInfoList.size());

        showAiTagToast(mAiFilterTag); //展示toast

        getLatestRecFile(true);

        binding.pagAiSearching.pause();
        binding.clAiSearching.setVisibility(View.GONE);
    }

    /**
     * 底部展示筛选后的toast
     *
     * @param tagType
     */
    private void showAiTagToast(int tagType) {
        // Tag type 0 shows no toast. Types 1 to 7 each map to one tip string, and any other value
        // is silently ignored.
        if (tagType == 0) {
            return;
        }

        LogUtil.d("ReplaySDCardFragment", "showAiTagToast() tagType = " + tagType);
        switch (tagType) {
            case 1:
                showToast(R.string.str_ai_tag_tips_person, 0);
                break;
            case 2:
                showToast(R.string.str_ai_tag_tips_pet, 0);
                break;
            case 3:
                showToast(R.string.str_ai_tag_tips_vehicle, 0);
                break;
            case 4:
                showToast(R.string.str_ai_tag_tips_package, 0);
                break;
            case 5:
                showToast(R.string.str_ai_tag_tips_fire, 0);
                break;
            case 6:
                showToast(R.string.str_ai_tag_tips_smoke, 0);
                break;
            case 7:
                showToast(R.string.str_ai_tag_tips_license, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 服务订阅信息
     *
     * @param actionFlag 为1时关闭加载框并可能弹出AI告警服务提示
     */
    private void refreshAiDetectionTagLayout(int actionFlag, DeviceBindingStatus2Parse mDeviceBindingStatus2Parse) {
        mAiStatus = mDeviceBindingStatus2Parse.getAi();
        mAiObject = mDeviceBindingStatus2Parse.getAiObj();
        mAiDiscountType = mActivity.getAiDiscountType(mDeviceBindingStatus2Parse);
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout action = " + actionFlag + ", mAiStatus = " + mAiStatus + ", mAiDiscountType = " + mAiDiscountType);

        // For shared devices whose AI status is not 20, the tag row is hidden and the method
        // returns early. Everything after this point is skipped, including the dialog dismissal
        // for actionFlag 1.
        if (mDeviceInfo != null
                && mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE
                && mAiStatus != 20) {
            binding.rvAiTag.setVisibility(View.GONE);
            return;
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
        }

        mAiTagInfoList.clear();
        mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, mDeviceBindingStatus2Parse.getAiType(), mDeviceBindingStatus2Parse.getAiLabel(), mAiObject));
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout mAiTagInfoList size = " + mAiTagInfoList.size());

        // UI updates and dialogs are skipped once the activity is finishing.
        if (!mActivity.isFinishing()) {
            LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout is not finishing");
            if (mAIDetectionTagAdapter != null) {
                mAIDetectionTagAdapter.notifyDataSetChanged();
            }
            if (actionFlag == 1) {
                mActivity.dismissLoadingDialog();
            }
            if (actionFlag == 1 && mAiStatus != 20) {
                // The service tips dialog is shown only for devices that are not shared.
                if (mDeviceInfo == null
                        || mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType, 25, mAiObject, false);
                }
            }
        }
    }

    /**
     * 刷新AI Detection List
     */
    private void refreshAiDetectionTAGStatus(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        for (AIDetectionTagInfo aiDetectionTagInfo : mAiTagInfoList) {
            // Selection is exclusive: only tags with the same tag type as the clicked one stay
            // selected.
            if (aiDetectionTagInfo.getTagType() == tagInfo.getTagType()) { //选中当前tag
                aiDetectionTagInfo.setSelected(true);
            } else {
                aiDetectionTagInfo.setSelected(false);
            }
        }
        if (mAIDetectionTagAdapter != null) {
            mAIDetectionTagAdapter.notifyDataSetChanged();
        }
        mAiFilterTag = tagInfo.getTagType();
    }

    /**
     * 查询AI订阅状态结果处理
     *
     * @param resultCode 0-获取录像数据，1-查询失败时提示
     */
    public void handleCheckAiDetectionStatus(int resultCode, int dateType) {
        DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
        // The layout refreshes only when a binding status is cached for this device. The switch
        // below still runs either way, so it may read an mAiStatus left from an earlier refresh.
        if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
            refreshAiDetectionTagLayout(resultCode, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
        }
        LogUtil.i("ReplaySDCardFragment_AiTag", "handleCheckAiDetectionStatus action = " + resultCode + ", refreshType = " + dateType + ", mAiStatus = " + mAiStatus);
        switch (resultCode) {
            case 0:
                startGetRecDataNew(dateType);
                break;
            case 1:
                // A status of -1 means the service query failed. Result codes other than 0 and 1
                // do nothing.
                if (mAiStatus == -1) { //访问服务出错
                    mActivity.showToast(R.string.net_err_check_service_fail_pls_try_again);
                }
                break;
        }
    }

    /**
     * 录像按时间降序，最新相关动作在最前面
     *
     * @param aiTagInfoList
     */
    private void sortAiTagInfoList(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo aiTagInfo1, AiTagInfo aiTagInfo2) {
                    // The arguments are swapped to get descending order, so the newest tag comes
                    // first. Long.compare is used instead of subtraction, which could overflow
                    // when the gap between timestamps exceeds the int range.
                    return Long.compare(aiTagInfo2.getAiTimestamp(), aiTagInfo1.getAiTimestamp());
                }
            });
        }
    }

    /**
     * 录像按时间升序
     *
     * @param aiTagInfoList
     */
    private void sortAiTagInfoListAscendingOrder(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo aiTagInfo1, AiTagInfo aiTagInfo2) {
                    return Long.compare(aiTagInfo1.getAiTimestamp(), aiTagInfo2.getAiTimestamp());
                }
            });
        }
    }

}
