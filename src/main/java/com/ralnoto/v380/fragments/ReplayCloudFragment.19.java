package com.ralnoto.v380.fragments;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.RecordFileHelper;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.entities.network.UCloudRecRequest;
import com.ralnoto.v380.json.BuckListJsonParse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Builds the cloud recording list in mAllRecInfoList, either from the S3 catalog or from search
 * results. Outcomes are reported with sendMsg 10305, using 10000 for success and 10001 with a code
 * for failure.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    /**
     * Null until the first successful load, then refilled in place on each load.
     */
    private List<UCloudRecFileInfo> mAllRecInfoList;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private int mAiStatus;
    private long mTempS3RecListGetStartTimestamp;

    /**
     * 从服务器获取指定日期的S3云录像列表
     *
     * @param recRequest 录像请求参数
     */
    private void getS3RecFileCatalogByService(UCloudRecRequest recRequest) {
        LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService() called with: recRequest = [" + recRequest + "]");
        String accessToken = GlobalDefines.sAccessToken;
        int userId = GlobalDefines.sLoginUserId;
        // getDate() must be yyyy-MM-dd with three dash-separated parts, otherwise the indexing
        // throws. The result is yyyyMMdd.
        String[] dates = recRequest.getDate().split("-");
        String targetDate = dates[0] + dates[1] + dates[2];
        //获取指定日期内的所有Bucket
        List<S3TokenJsonParse.BucketConfig> targetDateOfS3BuckList;
        //请求中已带有指定日期内的Bucket列表
        if (recRequest.getDateBucketConfigList() != null) {
            // A list carried by the request is used as is, without the date-window filter.
            targetDateOfS3BuckList = recRequest.getDateBucketConfigList();
        }
        //否则从设备的Bucket列表中筛选指定日期内的Bucket
        else {
            targetDateOfS3BuckList = new ArrayList<>();
            if (recRequest.getDeviceS3Info() != null
                    && recRequest.getDeviceS3Info().getBuckList() != null
                    && recRequest.getDeviceS3Info().getBucketConfigList() != null) {
                //指定日期 00:00:00--23:59:59
                //指定日期 00:00:00 时间戳
                int exactTargetDateTimeStamp = (int) (DatetimeUtils.dateToTimestampZone("yyyy-MM-dd HH:mm:ss", recRequest.getDate() + " 00:00:00") / 1000);
                //在指定日期时间区间前后扩大2小时
                int startExTime = exactTargetDateTimeStamp - 2 * 60 * 60;
                // A bucket is kept if its [begin_time, end_time] overlaps a 28-hour window, in
                // seconds, from 2 h before to 26 h after midnight of the date. A midnight of T
                // gives T-7200 to T+93600.
                int endExTime = exactTargetDateTimeStamp + 26 * 60 * 60;
                for (BuckListJsonParse buckListJsonParse : recRequest.getDeviceS3Info().getBuckList()) {
                    if (buckListJsonParse.getEnd_time() >= startExTime && endExTime >= buckListJsonParse.getBegin_time()) {
                        for (S3TokenJsonParse.BucketConfig bucketConfig : recRequest.getDeviceS3Info().getBucketConfigList()) {
                            // For each bucket, only the first config with a matching id is taken.
                            if (bucketConfig.getBucketId() == buckListJsonParse.getId()) {
                                targetDateOfS3BuckList.add(bucketConfig);
                                break;
                            }
                        }
                    }
                }
            }
        }
        mTempS3RecListGetStartTimestamp = System.currentTimeMillis();
        OkHttpUtil.getS3RecList(accessToken, userId, recRequest.getDeviceID(), targetDate, targetDateOfS3BuckList, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                // Result codes used here are 200 for success, -1 for failure, -2 for nothing found
                // and -4 for a cancelled call. Other server results pass through unchanged.
                sendFailureMsg(call, call.isCanceled() ? -4 : -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    sendFailureMsg(call, !call.isCanceled() ? -1 : -4);
                    return;
                }
                String responseData = null;
                if (response.body() != null) {
                    // string() consumes the body, so it can be read only once.
                    responseData = response.body().string();
                }
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse: responseData=" + responseData);
                if (responseData == null || responseData.isEmpty()) {
                    sendFailureMsg(call, !call.isCanceled() ? -1 : -4);
                    return;
                }
                S3RecListJsonParse s3RecListJsonParse = null;
                try {
                    s3RecListJsonParse = new Gson().fromJson(responseData, S3RecListJsonParse.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse: e=" + e);
                }
                // This also covers a JsonSyntaxException, because the catch leaves the value null.
                if (s3RecListJsonParse == null) {
                    sendFailureMsg(call, -1);
                    return;
                }
                if (s3RecListJsonParse.getResult() != 200) {
                    // -1002 is reported as -2, the same code as an empty list.
                    if (s3RecListJsonParse.getResult() == -1002) {
                        sendFailureMsg(call, -2);
                    } else {
                        sendFailureMsg(call, s3RecListJsonParse.getResult());
                    }
                    return;
                }
                if (s3RecListJsonParse.getData() == null || s3RecListJsonParse.getData().isEmpty()) {
                    sendFailureMsg(call, -2);
                    return;
                }
                //排序
                s3RecListJsonParse.getData().sort((o1, o2) -> {
                    // Newest start comes first, and equal starts put the earlier end first. Items
                    // without slices compare equal to anything and are skipped later by the
                    // building loop.
                    if (o1 == null || o1.getSlice_inf() == null || o1.getSlice_inf().length == 0 ||
                            o2 == null || o2.getSlice_inf() == null || o2.getSlice_inf().length == 0) {
                        return 0;
                    }
                    //当前时区视频开始时间时间戳
                    long cItem1STT = o1.getSlice_inf()[0].getStart_time() + o1.getZone() +
                            o1.getDst() * 60 * 60 * 1000L;
                    // The local start is the first slice's start_time plus zone plus dst hours in
                    // ms. With zone 28800000 and dst 1, 32400000 ms is added.
                    long cItem2STT = o2.getSlice_inf()[0].getStart_time() + o2.getZone() +
                            o2.getDst() * 60 * 60 * 1000L;
                    long cStartComparison = Long.compare(cItem2STT, cItem1STT);
                    if (cStartComparison != 0) {
                        // Long.compare yields only -1, 0 or 1, so the int cast keeps the sign.
                        return (int) cStartComparison;
                    }
                    //当前时区视频结束时间时间戳
                    long cItem1TTT = o1.getSlice_inf()[o1.getSlice_inf().length - 1].getEnd_time() + o1.getZone() +
                            o1.getDst() * 60 * 60 * 1000L;
                    long cItem2TTT = o2.getSlice_inf()[o2.getSlice_inf().length - 1].getEnd_time() + o2.getZone() +
                            o2.getDst() * 60 * 60 * 1000L;
                    return Long.compare(cItem1TTT, cItem2TTT);
                });

                List<UCloudRecFileInfo> originRecFileInfoList = null;
                if (mAllRecInfoList != null) {
                    originRecFileInfoList = new ArrayList<>(mAllRecInfoList);
                }
                List<UCloudRecFileInfo> tUCloudRecFileInfoList = new ArrayList<>();
                int index = 0;
                for (S3RecListJsonParse.Data iData : s3RecListJsonParse.getData()) {
                    if (iData.getSlice_inf() == null || iData.getSlice_inf().length == 0) {
                        continue;
                    }
                    int recordType = RecordFileHelper
                            .coverRecType(iData.getSlice_inf()[0].getRType());
                    // A raw slice type of 2 anywhere in the recording promotes the whole entry to
                    // type 3, which is the type that enables AI tag association below.
                    if (recordType != 3) {
                        for (S3RecListJsonParse.SliceInf pSliceInf : iData.getSlice_inf()) {
                            if (pSliceInf.getRType() == 2) {
                                recordType = 3;
                                break;
                            }
                        }
                    }
                    //当前时区录像开始时间时间戳
                    long cStartTime = iData.getSlice_inf()[0].getStart_time() + iData.getZone() + iData.getDst() * 60 * 60 * 1000L;
                    //当前时区录像结束时间时间戳
                    long cEndTime = iData.getSlice_inf()[iData.getSlice_inf().length - 1].getEnd_time() + iData.getZone() + iData.getDst() * 60 * 60 * 1000L;
                    //当前时区日期和时间
                    String[] cDateAndTime = DatetimeUtils.timestampToDate("yyyyMMdd HHmmss", cStartTime).split(" ");
                    if (cDateAndTime.length != 2) {
                        continue;
                    }
                    // id and recTime both subtract a fixed 28800000 ms (8 h) from the zone-shifted
                    // start and are in seconds. id leaves DST out, while recTime adds it. For
                    // example, start_time 1000000000000, zone 0 and dst 1 give id 999971200 and
                    // recTime 999974800. Entries are matched across reloads by id, so changing its
                    // formula loses the carried-over selection and download state.
                    String cDate = cDateAndTime[0];
                    String cTime = cDateAndTime[1];
                    //由当前时区时间戳除去东八区偏移量得到原始id
                    int id = (int) ((iData.getZone() + iData.getSlice_inf()[0].getStart_time() - 28800000L) / 1000L);
                    //由当前时区时间戳除去东八区偏移量得到原始时间戳
                    int recTime = (int) ((iData.getZone() + iData.getSlice_inf()[0].getStart_time() + iData.getDst() * 60 * 60 * 1000L - 28800000L) / 1000L);
                    int camType = 0;
                    int panoCenterX = 0;
                    int panoCenterY = 0;
                    int panoRadius = 0;
                    if (iData.getPano() != null) {
                        for (int i = 0; i < iData.getPano().length; i++) {
                            // Only rows of exactly four values with a nonzero first value count,
                            // and the last such row wins because there is no break.
                            if (iData.getPano()[i].length == 4 && iData.getPano()[i][0] != 0) {
                                camType = iData.getPano()[i][0];
                                panoCenterX = iData.getPano()[i][1];
                                panoCenterY = iData.getPano()[i][2];
                                panoRadius = iData.getPano()[i][3];
                            }
                        }
                    }
                    int bucketIndex = iData.getBucket_index();
                    //查找录像所在Bucket的配置
                    S3TokenJsonParse.BucketConfig bucketConfig = null;
                    for (S3TokenJsonParse.BucketConfig pBucketConfig : targetDateOfS3BuckList) {
                        if (pBucketConfig.getBucketId() == bucketIndex) {
                            bucketConfig = pBucketConfig;
                            break;
                        }
                    }
                    String absoluteUrl = CloudStorageCacheManager.getCacheDir(mActivity, iData.getEndpoint(), iData.getBucket_name()) + File.separator + iData.getPrefix_path() + iData.getThumb_url();
                    UCloudRecFileJsonParse.DataBean dataBean = new UCloudRecFileJsonParse.DataBean();
                    dataBean.setId(id);
                    dataBean.setUser_id(GlobalDefines.sLoginUserId);
                    dataBean.setDevice_id(recRequest.getDeviceID());
                    dataBean.setChannel(recRequest.getChannel());
                    // cDate and cTime are stored as numbers, so leading zeros are lost: a cTime of
                    // "083015" becomes 83015.
                    dataBean.setDate(Integer.parseInt(cDate));
                    dataBean.setTime(Integer.parseInt(cTime));
                    // Duration is in whole seconds, truncated.
                    dataBean.setRec_time_length((int) ((cEndTime - cStartTime) / 1000L));
                    dataBean.setCam_type(camType);
                    dataBean.setPano_center_x(panoCenterX);
                    dataBean.setPano_center_y(panoCenterY);
                    dataBean.setPano_radius(panoRadius);
                    dataBean.setRec_type(recordType);
                    dataBean.setBucket_index(bucketIndex);
                    // The name is <yyyyMMdd><HHmmss>_d<dst>.mp4, taken from the local start.
                    dataBean.setFile_name(cDate + cTime + "_d" + iData.getDst() + ".mp4");
                    dataBean.setRec_time(recTime);
                    // server_time is recTime plus duration, that is, the end on the same seconds
                    // base.
                    dataBean.setServer_time(recTime + dataBean.getRec_time_length());
                    dataBean.setImage_link(absoluteUrl);
                    UCloudRecFileInfo recFileInfo = new UCloudRecFileInfo();
                    // Positions follow the sorted order and count only entries that survive the
                    // skips above.
                    recFileInfo.setPosition(index++);
                    recFileInfo.setDataBean(dataBean);
                    recFileInfo.setBucketConfig(bucketConfig);
                    recFileInfo.setThumbKey(iData.getPrefix_path() + iData.getThumb_url());
                    recFileInfo.setKeyPrefix(iData.getPrefix_path());
                    recFileInfo.setSliceInfoList(Arrays.asList(iData.getSlice_inf()));
                    recFileInfo.setM3u8Key(iData.getPrefix_path() + iData.getFile_path());
                    recFileInfo.setTimeZoneOffset(iData.getZone());
                    recFileInfo.setDst(iData.getDst());
                    // This is the default selection state, replaced below when an earlier entry
                    // has the same id.
                    recFileInfo.setSelectStatus(2);
                    recFileInfo.setStartTime(cStartTime);
                    recFileInfo.setEndTime(cEndTime);
                    recFileInfo.setPeriod(getRecFilePeriod(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setDurationTitle(getRecFileDurationTitle(recFileInfo.getDataBean().getRec_time_length()));
                    recFileInfo.setPeriodTitle(getRecFilePeriodTitle(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setTimeTitle(getRecFileTimeTitle(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setDownloadTitle(getRecDownloadTitle(cStartTime, cEndTime));
                    //AI报警-AI映射
                    if (mAiStatus == 20 && recordType == 3) {
                        aiTagAssociation(recFileInfo);
                    }
                    // This works on a copy of mAllRecInfoList, so removing a matched entry leaves
                    // the live list intact, and each old entry passes its state on at most once.
                    // The removal inside the for-each is followed at once by break, which avoids
                    // ConcurrentModificationException.
                    if (originRecFileInfoList != null && !originRecFileInfoList.isEmpty()) {
                        for (UCloudRecFileInfo m : originRecFileInfoList) {
                            if (m.getDataBean().getId() == recFileInfo.getDataBean().getId()) {
                                int selectStatus = m.getSelectStatus();
                                int downloadStatus = m.getDownloadStatus();
                                int downloadProgress = m.getDownloadProgress();
                                String preImageLink = m.getDataBean().getImage_link();
                                recFileInfo.setSelectStatus(selectStatus);
                                recFileInfo.setDownloadStatus(downloadStatus);
                                recFileInfo.setDownloadProgress(downloadProgress);
                                recFileInfo.getDataBean().setImage_link(preImageLink);
                                originRecFileInfoList.remove(m);
                                break;
                            }
                        }
                    }
                    LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService: recFileInfo=" + recFileInfo);
                    tUCloudRecFileInfoList.add(recFileInfo);
                }
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService: size=" + tUCloudRecFileInfoList.size());
                // If nothing is usable after filtering, -2 is reported and the previous list is
                // kept.
                if (tUCloudRecFileInfoList.isEmpty()) {
                    sendFailureMsg(call, -2);
                    return;
                }
                if (mAllRecInfoList == null) {
                    mAllRecInfoList = new ArrayList<>();
                }
                if (mPeriodRecInfoList == null) {
                    mPeriodRecInfoList = new ArrayList<>();
                }
                if (mAiDetectionRecInfoList == null) {
                    mAiDetectionRecInfoList = new ArrayList<>();
                }
                // The list object is kept and only its contents are replaced.
                if (!mAllRecInfoList.isEmpty()) {
                    mAllRecInfoList.clear();
                }
                mAllRecInfoList.addAll(tUCloudRecFileInfoList);
                // Success is sent before thumbnails are fetched for the new entries.
                sendMsg(10305, 10000, 200);
                startGetS3RecThumbnail(tUCloudRecFileInfoList);
            }

            private void sendFailureMsg(Call call, int parseResult) {
                sendMsg(10305, 10001, parseResult);
            }
        });
    }

    private void stopGetS3RecFileCatalogByService() {
        OkHttpUtil.cancelGetS3RecList();
    }

    //录像列表为空时发送获取失败消息
    public void sendRecEmptyMsg() {
        // -1 is sent only when a list exists and is empty; null lists send nothing.
        if ((mAllRecInfoList != null && mAllRecInfoList.isEmpty()) || (mPeriodRecInfoList != null && mPeriodRecInfoList.isEmpty())) {
            sendMsg(10305, 10001, -1);
        }
    }

    /**
     * Builds mAllRecInfoList from search results. The caller's list is sorted in place, in the
     * same order as the S3 path.
     */
    private void getSearchRecFileData(List<UCloudRecFileJsonParse.DataBean> pDataBeans) {
        LogUtil.i("ReplayCloudFragment_AiTag", "getSearchRecFileData start");
        List<UCloudRecFileInfo> tUCloudRecFileInfoList = new ArrayList<>();

        if (pDataBeans != null && pDataBeans.size() > 0) {
            if (mAllRecInfoList == null) {
                mAllRecInfoList = new ArrayList<>();
            }
            if (mPeriodRecInfoList == null) {
                mPeriodRecInfoList = new ArrayList<>();
            }
            if (mAiDetectionRecInfoList == null) {
                mAiDetectionRecInfoList = new ArrayList<>();
            }

            //排序
            Collections.sort(pDataBeans, (o1, o2) -> {
                // Newest start comes first, and equal starts order by the earlier end.
                long timeStamp1 = DatetimeUtils.dateToTimestamp(o1.getDate(), o1.getTime());
                long millisecond1 = o1.getRec_time_length() * 1000L;
                long timeAfter1 = timeStamp1 + millisecond1;

                long timeStamp2 = DatetimeUtils.dateToTimestamp(o2.getDate(), o2.getTime());
                long millisecond2 = o2.getRec_time_length() * 1000L;
                long timeAfter2 = timeStamp2 + millisecond2;

                long comparison = Long.compare(timeStamp2, timeStamp1);

                if (comparison != 0) {
                    return (int) comparison;
                } else {
                    return Long.compare(timeAfter1, timeAfter2);
                }
            });

            for (int i = 0; i < pDataBeans.size(); i++) {
                UCloudRecFileInfo tUCloudRecFileInfo = new UCloudRecFileInfo();
                tUCloudRecFileInfo.setSelectStatus(2);
                tUCloudRecFileInfo.setDataBean(pDataBeans.get(i));
                long timeStamp = DatetimeUtils.dateToTimestamp(tUCloudRecFileInfo.getDataBean().getDate(), tUCloudRecFileInfo.getDataBean().getTime());
                long millisecond = tUCloudRecFileInfo.getDataBean().getRec_time_length() * 1000L;
                long timeAfter = timeStamp + millisecond;
                tUCloudRecFileInfo.getDataBean().getRec_type();
                tUCloudRecFileInfo.setStartTime(timeStamp);
                tUCloudRecFileInfo.setEndTime(timeAfter);
                tUCloudRecFileInfo.setPeriod(getRecFilePeriod(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setDurationTitle(getRecFileDurationTitle(tUCloudRecFileInfo.getDataBean().getRec_time_length()));
                tUCloudRecFileInfo.setPeriodTitle(getRecFilePeriodTitle(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setTimeTitle(getRecFileTimeTitle(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setDownloadTitle(getRecDownloadTitle(timeStamp, timeAfter));
                //AI报警-AI标签关联
                if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20) {
                    // Unlike the S3 path, this does not check the record type, but it does require
                    // sIsSupportAiAlertService.
                    aiTagAssociation(tUCloudRecFileInfo);
                }

                //沿用原有录像的选择、下载状态和缩略图
                if (mAllRecInfoList.size() > 0) {
                    // Here matches are removed from mAllRecInfoList itself, which is cleared right
                    // after the loop anyway.
                    for (UCloudRecFileInfo m : mAllRecInfoList) {
                        if (m.getDataBean().getId() == tUCloudRecFileInfo.getDataBean().getId()) {
                            int selectStatus = m.getSelectStatus();
                            int downloadStatus = m.getDownloadStatus();
                            int downloadProgress = m.getDownloadProgress();
                            String preImageLink = m.getDataBean().getImage_link();
                            tUCloudRecFileInfo.setSelectStatus(selectStatus);
                            tUCloudRecFileInfo.setDownloadStatus(downloadStatus);
                            tUCloudRecFileInfo.setDownloadProgress(downloadProgress);
                            tUCloudRecFileInfo.getDataBean().setImage_link(preImageLink);
                            mAllRecInfoList.remove(m);
                            break;
                        }
                    }
                }

                tUCloudRecFileInfo.setPosition(i);
                // i always equals the current size, so this appends.
                tUCloudRecFileInfoList.add(i, tUCloudRecFileInfo);
            }
            if (mAllRecInfoList.size() > 0) {
                mAllRecInfoList.clear();
            }
            mAllRecInfoList.addAll(tUCloudRecFileInfoList);
            // addAll copied the references, so clearing the temporary list leaves mAllRecInfoList
            // filled.
            tUCloudRecFileInfoList.clear();
            sendMsg(10305, 10000, 200);
        } else {
            // Null or empty input reports -2 and leaves the existing lists unchanged.
            sendMsg(10305, 10001, -2);
        }
        LogUtil.i("ReplayCloudFragment_AiTag", "getSearchRecFileData end");
    }
}
