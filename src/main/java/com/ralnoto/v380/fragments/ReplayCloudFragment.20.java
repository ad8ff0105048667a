package com.ralnoto.v380.fragments;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.S3DateListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.CloudRecFileBucketInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.entities.network.UCloudRecRequest;
import com.ralnoto.v380.json.UCloudRecCatalogJsonParse;
import com.ralnoto.v380.ui.calendar.CalendarView;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Cloud replay screen. It fetches the days that have recordings from S3 or UCloud, filters a day's
 * files by hour and AI tag, and switches between the recording layouts.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private String mGetRecFileHost;

    private int mDeviceID;
    private DeviceS3Info mDeviceS3Info;

    private List<UCloudRecFileInfo> mAllRecInfoList, mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private List<Integer> mCloudRecFileBucketIndexList;
    private List<CloudRecFileBucketInfo> mCloudRecFileBucketInfoList;
    private List<CalendarView.DateInfo> mDateList;
    /**
     * Periods are hours from 0 to 24, and mEndPeriod is exclusive. mAiStatus 20 turns on AI tag
     * filtering, and mAiFilterTag 0 means all tags.
     */
    private int mStartPeriod, mEndPeriod, mAiStatus, mAiFilterTag, mMiniPlanStatus;
    private boolean mIsTimeRulerMode, mIsLockFileSelected;
    private MediaPlayerActivity mActivity;

    /*
     * 请求查询云录像日期列表
     * */
    private void getRecDateList() {
        UCloudRecRequest getRecordRequest = new UCloudRecRequest();
        getRecordRequest.setUserToken(GlobalDefines.sAccessToken);
        getRecordRequest.setUserId(GlobalDefines.sLoginUserId);
        getRecordRequest.setDeviceID(mDeviceID);
        getRecordRequest.setHost(mGetRecFileHost);
        // One page of up to 365 dates is requested, so only that many days can appear in the
        // calendar.
        getRecordRequest.setPageSize(365);
        getRecordRequest.setType(2);
        getRecordRequest.setPage(1);
        getRecordRequest.setDeviceS3Info(mDeviceS3Info);

        // A non-null S3 info selects the S3 date-list request. Otherwise the UCloud catalog
        // request is used. Both report back via sendMsg(10303, 10000, 200) on success or
        // sendMsg(10303, 10001, code) on failure.
        if (mDeviceS3Info != null) {
            DeviceS3Info deviceS3Info = getRecordRequest.getDeviceS3Info();
            // The check reads the S3 info back from the request and needs a bucket list. Without
            // one it reports -1 and no request is sent.
            if (deviceS3Info == null || deviceS3Info.getBuckList() == null) {
                sendMsg(10303, 10001, -1);
                return;
            }
            OkHttpUtil.getS3DateList(getRecordRequest, new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    sendFailureMsg(call, -1);
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailureMsg(call, -1);
                        return;
                    }
                    String responseData = response.body() != null ? response.body().string() : null;
                    LogUtil.d("ReplayCloudFragment", "getS3DateList-onResponse: responseData=" + responseData);
                    if (null == responseData || responseData.isEmpty()) {
                        sendFailureMsg(call, -1);
                        return;
                    }
                    S3DateListJsonParse getS3DateListJsonParse = null;
                    try {
                        getS3DateListJsonParse = new Gson().fromJson(responseData, S3DateListJsonParse.class);
                    } catch (JsonSyntaxException e) {
                        LogUtil.e("ReplayCloudFragment", "getS3DateList-onResponse: e=" + e);
                    }
                    if (getS3DateListJsonParse == null) {
                        sendFailureMsg(call, -1);
                        return;
                    }
                    if (getS3DateListJsonParse.getResult() != 200) {
                        // A result of -1002 is reported as -2, the same code used for an empty
                        // date list. Any other non-200 result is passed through unchanged.
                        if (getS3DateListJsonParse.getResult() == -1002) {
                            sendFailureMsg(call, -2);
                        } else {
                            sendFailureMsg(call, getS3DateListJsonParse.getResult());
                        }
                        return;
                    }
                    if (getS3DateListJsonParse.getData() == null || getS3DateListJsonParse.getData().getDates() == null || getS3DateListJsonParse.getData().getDates().isEmpty()) {
                        sendFailureMsg(call, -2);
                        return;
                    }
                    //按日期降序
                    getS3DateListJsonParse.getData().getDates().sort(new Comparator<S3DateListJsonParse.Dates>() {
                        @Override
                        public int compare(S3DateListJsonParse.Dates o1, S3DateListJsonParse.Dates o2) {
                            return o2.getFilename().compareTo(o1.getFilename());
                        }
                    });

                    List<CalendarView.DateInfo> dateList = new ArrayList<>();
                    for (S3DateListJsonParse.Dates dates : getS3DateListJsonParse.getData().getDates()) {
                        List<S3TokenJsonParse.BucketConfig> bucketConfigList = new ArrayList<>();
                        // Each firm entry maps to the first bucket config whose id equals its
                        // bucket_index. Indexes with no matching config are dropped, and a
                        // repeated index adds the same config twice.
                        for (S3DateListJsonParse.FirmList firmList : dates.getFirm_list()) {
                            for (S3TokenJsonParse.BucketConfig bucketConfig : deviceS3Info.getBucketConfigList()) {
                                if (bucketConfig.getBucketId() == firmList.getBucket_index()) {
                                    bucketConfigList.add(bucketConfig);
                                    break;
                                }
                            }
                        }
                        // A file name must start with at least eight digits in yyyyMMdd form. This
                        // turns it into the "yyyy-MM-dd" key of the per-day bucket cache, and the
                        // same three slices are parsed as year, month and day below.
                        String timeBucket = dates.getFilename().substring(0, 4) + "-" + dates.getFilename().substring(4, 6) + "-" + dates.getFilename().substring(6, 8);
                        if (mActivity != null) {
                            // The bucket cache is two levels: the device did, then the day key. A
                            // refetch overwrites that day's config list. Nothing is cached while
                            // the fragment has no activity.
                            Map<String, List<S3TokenJsonParse.BucketConfig>> allDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(deviceS3Info.getDid());
                            if (allDateBucketConfigMap == null) {
                                allDateBucketConfigMap = new HashMap<>();
                                mActivity.mDeviceS3DateBucketConfigMap.put(deviceS3Info.getDid(), allDateBucketConfigMap);
                            }
                            allDateBucketConfigMap.put(timeBucket, bucketConfigList);
                        }

                        CalendarView.DateInfo dateInfo = new CalendarView.DateInfo();
                        dateInfo.setYear(Integer.parseInt(dates.getFilename().substring(0, 4)));
                        dateInfo.setMonth(Integer.parseInt(dates.getFilename().substring(4, 6)));
                        dateInfo.setDay(Integer.parseInt(dates.getFilename().substring(6, 8)));
                        dateList.add(dateInfo);
                    }

                    // The list is replaced only after every entry has parsed. If a bad file name
                    // throws part way through, the previously shown dates stay intact. The UCloud
                    // path below clears first and fills incrementally.
                    mDateList.clear();
                    mDateList.addAll(dateList);
                    sendMsg(10303, 10000, 200);
                }

                // Cancelled calls report nothing, so a dropped request never updates the UI.
                private void sendFailureMsg(Call call, int result) {
                    if (call != null && call.isCanceled()) {
                        return;
                    }
                    sendMsg(10303, 10001, result);
                }
            });
        } else {
            OkHttpUtil.getUCloudRecData(getRecordRequest, new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "run:获取云盘日期目录 -> onFailure -> exception：" + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    LogUtil.d("ReplayCloudFragment", "startGetRecDate onResponse");
                    if (response.isSuccessful()) {
                        String responseData = response.body() != null ? response.body().string() : null;
                        // An empty body is a failure only when the call is still live. A cancelled
                        // call returns silently.
                        if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                            return;
                        }
                        LogUtil.i("ReplayCloudFragment", "startGetRecDate onResponse responseData: " + responseData);
                        try {
                            UCloudRecCatalogJsonParse jsonParse = new Gson().fromJson(responseData, UCloudRecCatalogJsonParse.class);
                            if (null != jsonParse) {
                                int result = jsonParse.getResult();
                                if (result == 200) {
                                    List<UCloudRecCatalogJsonParse.DataBean> list = jsonParse.getData();
                                    // An empty or missing catalog is reported as -2, while
                                    // transport and parse problems are reported as -1.
                                    if (list != null && !list.isEmpty()) {
                                        mDateList.clear();
                                        for (UCloudRecCatalogJsonParse.DataBean bean : list) {
                                            if (bean.getDate() != null && !bean.getDate().equals("")) {
                                                String[] datePart = bean.getDate().trim().split("-");
                                                // Entries not in "yyyy-MM-dd" form are skipped
                                                // rather than failing the whole list.
                                                if (datePart.length < 3) {
                                                    continue;
                                                }
                                                CalendarView.DateInfo dateInfo = new CalendarView.DateInfo();
                                                dateInfo.setYear(Integer.parseInt(datePart[0]));
                                                dateInfo.setMonth(Integer.parseInt(datePart[1]));
                                                dateInfo.setDay(Integer.parseInt(datePart[2]));
                                                mDateList.add(dateInfo);
                                            }
                                        }
                                        sendMsg(10303, 10000, 200);
                                    } else {
                                        sendFailureMsg(-2);
                                    }
                                } else {
                                    sendFailureMsg(result);
                                }
                            } else {
                                sendFailureMsg(-1);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ReplayCloudFragment", "startGetRecDate onResponse catch exception: " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Unlike the S3 callback, this helper does not check for cancellation. Callers
                // that need it test call.isCanceled() first, and the JSON result branches do not.
                private void sendFailureMsg(int result) {
                    sendMsg(10303, 10001, result);
                }
            });
        }
    }

    /*
     * 根据时间段筛选录像文件
     * */
    private void screenRecFileByPeriod() {
        // With no recordings, the filtered and AI event lists are left as they were, not cleared.
        if (!mAllRecInfoList.isEmpty()) {
            if (!mAiDetectionRecInfoList.isEmpty()) {
                mAiDetectionRecInfoList.clear();
            }
            if (!mPeriodRecInfoList.isEmpty()) {
                mPeriodRecInfoList.clear();
            }
            LogUtil.d("ReplayCloudFragment", "screenRecFileByPeriod mStartPeriod = " + mStartPeriod + ", mEndPeriod = " + mEndPeriod);
            //不需要裁剪
            if (mStartPeriod == 0 && mEndPeriod == 24 && mAiStatus != 20) {
                mPeriodRecInfoList.addAll(mAllRecInfoList);
            }
            //需要裁剪
            else {
                for (UCloudRecFileInfo recFileInfo : mAllRecInfoList) {
                    int period = recFileInfo.getPeriod();
                    // The period range is half-open. For example, start 8 and end 12 keep periods
                    // 8, 9, 10 and 11, and end 24 keeps period 23.
                    if (period >= mStartPeriod && period < mEndPeriod) {
                        if (mAiStatus == 20) {
                            if (mAiFilterTag == 0) {//全部
                                mPeriodRecInfoList.add(recFileInfo);

                                if (!(recFileInfo.getAiTagInfoList() == null || recFileInfo.getAiTagInfoList().isEmpty()) && recFileInfo.getDataBean() != null && recFileInfo.getDataBean().getRec_type() == 3) {
                                    // The index passed is the file's position in
                                    // mPeriodRecInfoList, taken right after adding it. The event
                                    // list therefore points into the filtered list, not
                                    // mAllRecInfoList. Events are attached only for rec_type 3
                                    // files.
                                    addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, recFileInfo.getAiTagInfoList());
                                }
                            } else {//用户选择了特定的AI搜素类型
                                if (recFileInfo.getAiTag() != null && !recFileInfo.getAiTag().isEmpty()) {
                                    for (String tag : recFileInfo.getAiTag()) {
                                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                                            mPeriodRecInfoList.add(recFileInfo);
                                            //添加录像文件对应AI检测事件
                                            if ((!(recFileInfo.getAiTagInfoList() == null || recFileInfo.getAiTagInfoList().isEmpty())) && recFileInfo.getDataBean() != null && recFileInfo.getDataBean().getRec_type() == 3) {
                                                final int position = mPeriodRecInfoList.size() - 1;
                                                List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                                                for (AiTagInfo tagInfo : recFileInfo.getAiTagInfoList()) {
                                                    for (String tagInList : tagInfo.getAiTag()) {
                                                        if (mAiFilterTag == mActivity.getFilterTagType(tagInList)) {
                                                            // An event is kept once if any of its tags matches
                                                            // the filter. The inner break prevents duplicates
                                                            // from events with several matching tags.
                                                            aiTagInfoList.add(tagInfo);
                                                            LogUtil.i("ReplayCloudFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tagInList);
                                                            break;
                                                        }
                                                    }
                                                }
                                                addAiDetectionTagInfo(position, aiTagInfoList);
                                            } else {
                                                LogUtil.e("ReplayCloudFragment_AiTag", "screenRecFileByPeriod 筛选到对应AI检测标签的录像文件 没有匹配到检测事件");
                                            }
                                            // Stop at the first matching tag, so a file carrying
                                            // several tags of the selected type is added only
                                            // once.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mPeriodRecInfoList.add(recFileInfo);
                        }
                    }
                }

                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    // Events are gathered per file in file order, so they need sorting once all
                    // files are processed.
                    sortAiTagInfoList(mAiDetectionRecInfoList);
                }
                // This block is beta-only diagnostics and changes no state. It logs every
                // detection timestamp of the selected type that no collected event carries,
                // scanning all events for each point.
                if (GlobalConfiguration.sIsBetaMode && mAiFilterTag != 0) {
                    LogUtil.i("ReplayCloudFragment_AiTag", "符合当前筛选条件的AI检测标签事件数 = " + mAiDetectionRecInfoList.size()
                            + "\n符合当前筛选条件的录像数 = " + mPeriodRecInfoList.size());
                    for (AITagPointInfo.AITagPointData aiTagPointData : mAiTagData) {
                        String tag = aiTagPointData.getTag();
                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                            for (long aiDetectTimestamp : aiTagPointData.getPts()) {
                                boolean isMatchAiTag = false;
                                for (AiTagInfo tagInfo : mAiDetectionRecInfoList) {
                                    if (tagInfo.getAiTimestamp() == aiDetectTimestamp) {
                                        isMatchAiTag = true;
                                        break;
                                    }
                                }
                                if (!isMatchAiTag) {
                                    LogUtil.e("ReplayCloudFragment_AiTag", "没有匹配到录像的AI检测标签: " + tag + ", AI检测时间点：" + aiDetectTimestamp + "（" + DatetimeUtils.timeStampToDate(aiDetectTimestamp) + ")");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前录像信息的文件名中工期bucket名称和期数
     * */
    private void getAllRecFileBucketInfo() {
        // Every file must have a data bean, since its time and bucket index are read without a
        // check.
        if (mAllRecInfoList != null && mAllRecInfoList.size() > 0) {
            for (UCloudRecFileInfo recFileInfo : mAllRecInfoList) {
                String recTimeBucket = getRecFileTimeBucket(recFileInfo.getDataBean().getTime());
                int recBucketIndex = recFileInfo.getDataBean().getBucket_index();
                LogUtil.i("ReplayCloudFragment", "getAllRecFileBucketInfo recTimeBucket: " + recTimeBucket + "\n" + "recBucketIndex = " + recBucketIndex);
                // The pair list is never cleared here, so distinct (time bucket, bucket index)
                // pairs accumulate across calls. A pair is added only when no existing entry
                // matches both values.
                if (mCloudRecFileBucketInfoList == null) {
                    mCloudRecFileBucketInfoList = new ArrayList<>();
                }
                if (mCloudRecFileBucketInfoList.size() > 0) {
                    boolean isExistBucket = false;
                    for (CloudRecFileBucketInfo bucketInfo : mCloudRecFileBucketInfoList) {
                        if (recTimeBucket.equals(bucketInfo.getTimeBucket())) {
                            if (recBucketIndex == bucketInfo.getBucketIndex()) {
                                isExistBucket = true;
                                break;
                            }
                        }
                    }
                    if (!isExistBucket) {
                        LogUtil.d("ReplayCloudFragment", "getAllRecFileBucketInfo add recTimeBucket: " + recTimeBucket + "\n" + "recBucketIndex = " + recBucketIndex);
                        mCloudRecFileBucketInfoList.add(new CloudRecFileBucketInfo(recTimeBucket, recBucketIndex, false));
                    }
                } else {
                    LogUtil.d("ReplayCloudFragment", "add recTimeBucket: " + recTimeBucket);
                    mCloudRecFileBucketInfoList.add(new CloudRecFileBucketInfo(recTimeBucket, recBucketIndex, false));
                }
            }

            // The index list is rebuilt on every call from the accumulated pairs. It holds each
            // bucket index once, in the order first seen.
            if (mCloudRecFileBucketIndexList == null) {
                mCloudRecFileBucketIndexList = new ArrayList<>();
            } else {
                mCloudRecFileBucketIndexList.clear();
            }
            LogUtil.d("ReplayCloudFragment", "");
            for (CloudRecFileBucketInfo info : mCloudRecFileBucketInfoList) {
                LogUtil.d("ReplayCloudFragment", "存在的time bucket： " + info.getTimeBucket() + ", bucket index = " + info.getBucketIndex());
                int bucketIndex = info.getBucketIndex();
                boolean isExistBucketIndex = false;
                for (int cacheBucketIndex : mCloudRecFileBucketIndexList) {
                    if (cacheBucketIndex == bucketIndex) {
                        isExistBucketIndex = true;
                        break;
                    }
                }
                if (!isExistBucketIndex) {
                    mCloudRecFileBucketIndexList.add(bucketIndex);
                }
            }
        }
    }

    /**
     * 有云录像的布局
     * */
    private void showWithRecFileLayout() {
        // All no-record, not-opened, failure and placeholder layouts are hidden first, so none
        // stays over the recording layout chosen below.
        hideLayoutBeforeShowWithRecFile();
        if (mIsTimeRulerMode) {
            // In time ruler mode with a mini plan bound, playback stops. The full ruler is
            // replaced by the mini ruler and the first unlock tip.
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
                stopReplay();
                //解绑定官方计划提示
                binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                // The event group layout is hidden only when switching to the mini ruler. If the
                // mini ruler is already showing, its state is left alone.
                if (binding.llTimeRulerViewModeLayoutMini.getVisibility() != View.VISIBLE) {
                    binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
                    binding.clEventGroupModeLayout.setVisibility(View.GONE);
                }
            } else {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                if (binding.llTimeRulerViewModeLayout.getVisibility() != View.VISIBLE) {
                    binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
                    binding.clEventGroupModeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            refreshUnlockOfficialPlanTipsLayout();
            // On entering event group mode, the mini plan layout is hidden along with the rulers.
            // The check after this can show it again.
            if (binding.clEventGroupModeLayout.getVisibility() != View.VISIBLE) {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            }
            //录像列表页的文件被选中提示
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsLockFileSelected) {
                binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏有录像布局前所有可能显示的布局
     * */
    private void hideLayoutBeforeShowWithRecFile() {
        if (binding.clNoRecFilePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clNotYetOpenedPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCloudRecordBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCloudRecordBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clLeisurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clBitmapBgLayout.getVisibility() == View.VISIBLE) {
            binding.clBitmapBgLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailureBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        }
    }

}
