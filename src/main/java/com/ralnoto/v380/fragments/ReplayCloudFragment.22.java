package com.ralnoto.v380.fragments;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.CloudCredential;
import com.ralnoto.sdk.cloudStorage.CloudStorageClient;
import com.ralnoto.sdk.cloudStorage.CloudStorageFactory;
import com.ralnoto.sdk.cloudStorage.CredentialsCallback;
import com.ralnoto.sdk.cloudStorage.DownloadParams;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.adapters.ReplayRecDownloadListAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.CloudRecFileBucketInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.UCloudPlaybackFileImageJsonParse;
import com.ralnoto.v380.json.UCloudPlaybackFileImageListJsonParse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.Aes;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Cloud playback screen. It lists cloud recordings, loads their thumbnails per time bucket or from
 * object storage, and shows download progress for the selected recordings.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private MediaPlayerActivity mActivity;
    private List<UCloudRecFileInfo> mAllRecInfoList;
    private List<Integer> mCloudRecFileBucketIndexList;
    private List<CloudRecFileBucketInfo> mCloudRecFileBucketInfoList;
    private String mCurrentFirstDownloadRecName;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private List<Integer> mRecDownloadUpdateList;
    private boolean mIsTimeRulerMode;
    private boolean mIsPortrait;
    private boolean mIsShowRecDownloadList;
    private boolean mIsNeedRefreshEventList;
    private boolean mIsNeedRefreshRecDataAfterDownload;
    private ReplayCloudAdapter mReplayCloudAdapter;
    private ReplayRecDownloadListAdapter mRecDownloadListAdapter;
    private String mKey;

    private int mDownloadTotalCount;
    private int mDownloadFinishCount;
    private int mMaxProgress;
    private int mCurrentProgress;
    private int mCurrentScrollState;

    /**
     * Generation counter for thumbnail download threads. Each start or stop increments it, and a
     * thread keeps working only while it still holds the latest value.
     */
    private int mGetS3RecThumbnailThreadID = 0;

    /**
     * Redraws download progress. While fewer files are finished than the total, it shows the
     * single-file view (percent) or the multi-file view (finished count over total). Otherwise it
     * shows the finished state and resets the download UI.
     */
    private void updateRecFileDownloadProgressView() {
        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgressView " + "\nmTotalDownloadCount = " + mDownloadTotalCount
                + "\nmFinishDownloadCount = " + mDownloadFinishCount + "\nmMaxProgress = " + mMaxProgress + "\nmCurrentProgress = "
                + mCurrentProgress + "\nmIsShowRecDownloadList = " + mIsShowRecDownloadList);
        // In event-list mode, a full adapter refresh is skipped while the list scrolls, and
        // mIsNeedRefreshEventList records that one is still owed.
        if (!mIsTimeRulerMode) {
            // 0: the list is not scrolling
            if (mCurrentScrollState == 0) {
                mIsNeedRefreshEventList = false;
                LogUtil.e("ReplayCloudFragment", "notifyAdapterInEventGroup");
                mReplayCloudAdapter.setNotifyEnable(true);
                mReplayCloudAdapter.setUpdateList(mRecDownloadUpdateList);
                // The download-status-only flag is on just for this notify call and cleared right
                // after, so later notifications rebind rows normally.
                mReplayCloudAdapter.setOnlyRefreshDownloadStatus(true);
                mReplayCloudAdapter.notifyDataSetChanged();
                mReplayCloudAdapter.setOnlyRefreshDownloadStatus(false);
            } else {
                mIsNeedRefreshEventList = true;
            }
        }

        // A zero total also falls into the finished branch, which then skips both progress updates
        // but still hides and resets the download UI.
        if (mDownloadTotalCount != 0 && mDownloadFinishCount < mDownloadTotalCount) { // 还在下载中
            // More than one file uses the multi-file bar, driven by mMaxProgress and
            // mCurrentProgress. A single file uses the percent bar.
            if (mDownloadTotalCount > 1) {
                binding.tvDownloadTotalCount.setText(String.valueOf(mDownloadTotalCount));
                binding.tvFinishDownloadCount.setText(mActivity.getResources().getString(R.string.replay_rec_download_finish, mDownloadFinishCount));
                binding.seekbarDownloadProgressMulti.setMax(mMaxProgress);
                binding.seekbarDownloadProgressMulti.setProgress(mCurrentProgress);
                // Visibility is only changed when it differs, and the single-file and multi-file
                // layouts are never both left visible here.
                if (binding.clDownloadProgressLayout.getVisibility() != View.GONE) {
                    binding.clDownloadProgressLayout.setVisibility(View.GONE);
                }
                // The layout is made visible only in portrait time-ruler mode. In other modes it
                // keeps its current visibility.
                if (mIsPortrait && mIsTimeRulerMode && binding.clDownloadProgressLayoutMulti.getVisibility() != View.VISIBLE) {
                    binding.clDownloadProgressLayoutMulti.setVisibility(View.VISIBLE);
                }

                if (mIsTimeRulerMode && mIsShowRecDownloadList && mRecDownloadListAdapter != null) {
                    mRecDownloadListAdapter.notifyDataSetChanged();
                }
            } else {
                if (mIsPortrait && mIsTimeRulerMode && binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
                    binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
                }
                if (binding.clDownloadProgressLayoutMulti.getVisibility() != View.GONE) {
                    binding.clDownloadProgressLayoutMulti.setVisibility(View.GONE);
                }
                binding.tvDownloadRecTime.setText(mCurrentFirstDownloadRecName);
                // Here mCurrentProgress is a percentage, e.g. 42 shows as "42%".
                String percentStr = mCurrentProgress + "%";
                binding.seekbarDownloadProgress.setProgress(mCurrentProgress);
                binding.tvDownloadPercent.setText(percentStr);

                if (mIsTimeRulerMode && mIsShowRecDownloadList && mRecDownloadListAdapter != null) {
                    mRecDownloadListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            LogUtil.d("ReplayCloudFragment", "结束下载 mDownloadTotalCount = " + mDownloadTotalCount + "\nmDownloadFinishCount = " + mDownloadFinishCount
                    + "\nmDownloadTotalCount = " + mDownloadTotalCount + "\nmIsNeedRefreshRecDataAfterDownload = "
                    + mIsNeedRefreshRecDataAfterDownload);
            if (mDownloadTotalCount > 1) {
                // On finish, the total label shows the finished count and the bar is filled to its
                // max.
                binding.tvDownloadTotalCount.setText(String.valueOf(mDownloadFinishCount));
                binding.tvFinishDownloadCount.setText(mActivity.getResources().getString(R.string.replay_rec_download_finish, mDownloadFinishCount));
                binding.seekbarDownloadProgressMulti.setMax(mMaxProgress);
                binding.seekbarDownloadProgressMulti.setProgress(mMaxProgress);
            } else if (mDownloadTotalCount > 0) {
                // A single-file download always ends on a full bar showing "100%".
                int downloadProgress = 100;
                binding.seekbarDownloadProgress.setProgress(downloadProgress);
                binding.tvDownloadPercent.setText(String.format("%d%s", downloadProgress, "%"));
            }

            if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
                binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }

            if (mRecDownloadListAdapter != null) {
                mRecDownloadListAdapter.notifyDataSetChanged();
            }
            // The download list is cleared after the adapter notify above. Then the list view,
            // progress updates and download button are reset.
            mRecDownloadList.clear();
            closeDownloadList();
            stopUpdateDownloadProgress();
            refreshDownloadBtn();

            // Recording data is reloaded only if a reload was requested during the download.
            if (mIsNeedRefreshRecDataAfterDownload) {
                startRefreshRecDataByTimer(2);
            }
        }
    }

    private void showDownloadRecSuccessfulDialog(List<String> pathList, String time) {
        // The toast and screenshot dialog open 500 ms later on the fragment handler.
        mBaseFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.showToast(mActivity.getResources().getString(R.string.replay_rec_download_successful_tips), Toast.LENGTH_SHORT);
                showScreenshotDialog(pathList, time, true, null);
            }
        }, 500);
    }

    /**
     * Checks that every bucket index has a download host. It stops at the first index without one
     * and requests only that host; if all are present it goes on to load thumbnails. An empty list
     * counts as all present, and a null list does nothing.
     */
    private void startGetRecFileBucketIndexHost() {
        if (mCloudRecFileBucketIndexList != null) {
            boolean isAllExist = true;
            String host;
            int bucketIndex = 0;
            for (Integer integer : mCloudRecFileBucketIndexList) {
                bucketIndex = integer;
                LogUtil.d("ReplayCloudFragment", "bucketIndex = " + bucketIndex);
                host = GlobalDefines.getTargetDownLoadHost(bucketIndex);
                if (!TextUtils.isEmpty(host)) {
                    LogUtil.d("ReplayCloudFragment", "startGetRecFileBucketIndexHost 已存在bucketIndex = " + bucketIndex + "对应的host: " + host);
                } else {
                    isAllExist = false;
                    break;
                }
            }

            if (isAllExist) {
                LogUtil.d("ReplayCloudFragment", "录像文件所有bucket index对应的host都有了");
                startLoadRecFileThumbnail();
            } else {
                // After the break, bucketIndex holds the first index with no host.
                LogUtil.d("ReplayCloudFragment", "需要获取bucket index = " + bucketIndex + "对应的host");
                getTargetBucketIndexHostList(2, null, bucketIndex, 0, 0);
            }
        }
    }

    /**
     * Requests thumbnail lists for each time bucket not yet marked as fetched. A bucket whose host
     * is missing is only logged and stays unmarked, so a later call retries it.
     */
    private void startLoadRecFileThumbnail() {
        if (mCloudRecFileBucketInfoList != null) {
            for (CloudRecFileBucketInfo cloudRecFileBucketInfo : mCloudRecFileBucketInfoList) {
                if (!cloudRecFileBucketInfo.isGetThumbnailUrl()) {
                    String timeBucket = cloudRecFileBucketInfo.getTimeBucket();
                    int bucketIndex = cloudRecFileBucketInfo.getBucketIndex();
                    LogUtil.d("ReplayCloudFragment", "startLoadRecFileThumbnail timeBucket: " + timeBucket + ", bucketIndex = " + bucketIndex);
                    String host = GlobalDefines.getTargetDownLoadHost(bucketIndex);
                    if (!TextUtils.isEmpty(host)) {
                        getRecThumbnailList(timeBucket, bucketIndex, host);
                    } else {
                        LogUtil.e("ReplayCloudFragment", "not find bucket index host");
                    }
                } else {
                    LogUtil.e("ReplayCloudFragment", "startLoadRecFileThumbnail got");
                }
            }
        }
    }

    /**
     * Synchronized because the HTTP callback thread also calls it. With isReset the list is
     * emptied, or created if null. Otherwise only the first entry matching both time bucket and
     * index is marked as fetched.
     */
    private synchronized void modifyTimeBucketList(String timeBucket, int bucketIndex, boolean isReset) {
        LogUtil.i("ReplayCloudFragment", "modifyTimeBucketList timeBucket: " + timeBucket + ", bucketIndex = " + bucketIndex + ", isReset = " + isReset);
        if (isReset) {
            if (mCloudRecFileBucketInfoList == null) {
                mCloudRecFileBucketInfoList = new ArrayList<>();
            } else {
                mCloudRecFileBucketInfoList.clear();
            }
        } else if (mCloudRecFileBucketInfoList != null && mCloudRecFileBucketInfoList.size() > 0) {
            for (CloudRecFileBucketInfo cloudRecFileBucketInfo : mCloudRecFileBucketInfoList) {
                if (cloudRecFileBucketInfo.getTimeBucket().equals(timeBucket) && cloudRecFileBucketInfo.getBucketIndex() == bucketIndex) {
                    cloudRecFileBucketInfo.setGetThumbnailUrl(true);
                    break;
                }
            }
        }
    }

    private void getRecThumbnailList(String timeBucket, int bucketIndex, String host) {
        LogUtil.d("ReplayCloudFragment", "getRecThumbnailList \ntimeBucket: " + timeBucket + "\nbucketIndex = " + bucketIndex + "\nhost: " + host);
        // The key is needed both for the request and to decrypt the reply.
        if (TextUtils.isEmpty(mKey)) {
            LogUtil.e("ReplayCloudFragment", "getRecThumbnailList mKey is null!!");
            return;
        }
        OkHttpUtil.getUCloudRecThumbnailList(mKey, timeBucket, host, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is only logged. The bucket stays unmarked, so a later load retries it.
                LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onFailure exception：" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseData = response.body().string();
                    } else {
                        return;
                    }
                    if (!TextUtils.isEmpty(responseData)) {
                        LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse responseData: " + responseData);
                        try {
                            UCloudPlaybackFileImageListJsonParse uCloudPlaybackFileImageListJsonParse = new Gson().
                                    fromJson(responseData, UCloudPlaybackFileImageListJsonParse.class);
                            // The reply has two layers. The outer JSON's data field is an
                            // encrypted string, which is decrypted with mKey into an inner JSON
                            // holding result, count and the image list. Both results must be 200.
                            if (uCloudPlaybackFileImageListJsonParse != null && uCloudPlaybackFileImageListJsonParse.getResult() == 200) {
                                String strData = uCloudPlaybackFileImageListJsonParse.getData();
                                if (!TextUtils.isEmpty(strData)) {
                                    String decodeData = Aes.decodeUCloudRecImageList(strData, mKey);
                                    if (!TextUtils.isEmpty(decodeData)) {
                                        try {
                                            UCloudPlaybackFileImageJsonParse uCloudPlaybackFileImageJsonParse = new Gson().
                                                    fromJson(decodeData, UCloudPlaybackFileImageJsonParse.class);
                                            if (uCloudPlaybackFileImageJsonParse != null) {
                                                int result = uCloudPlaybackFileImageJsonParse.getResult();
                                                int count = uCloudPlaybackFileImageJsonParse.getCount();
                                                if (result == 200 && count > 0 && uCloudPlaybackFileImageJsonParse.getData() != null) {
                                                    // The bucket is marked as fetched once the inner
                                                    // reply is valid and non-empty, even if no image id
                                                    // matches a recording.
                                                    modifyTimeBucketList(timeBucket, bucketIndex, false);
                                                    for (UCloudPlaybackFileImageJsonParse.DataBean dataBean : uCloudPlaybackFileImageJsonParse.getData()) {
                                                        int imgID = dataBean.getId();
                                                        String imgUrl = dataBean.getUrl();
                                                        LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse imgID = " + imgID +
                                                                "\nimgUrl: " + imgUrl);
                                                        // Each image goes to the first recording with the
                                                        // same id. Empty URLs are skipped.
                                                        if (!TextUtils.isEmpty(imgUrl)) {
                                                            for (UCloudRecFileInfo uCloudRecFileInfo : mAllRecInfoList) {
                                                                if (uCloudRecFileInfo.getDataBean().getId() == imgID) {
                                                                    uCloudRecFileInfo.getDataBean().setImage_link(imgUrl);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (mReplayCloudAdapter != null && mBaseFragmentHandler != null) {
                                                        LogUtil.d("ReplayCloudFragment", "getUCloudRecThumbnailList notify");
                                                        // This callback runs off the main thread, so
                                                        // filtering and the adapter refresh are posted to
                                                        // the fragment handler.
                                                        mBaseFragmentHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                screenRecFileByPeriod();
                                                                LogUtil.d("ReplayCloudFragment", "notifyAdapter 08");
                                                                notifyAdapter();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            LogUtil.e("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse catch exception2: " + e.toString());
                                        }
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse catch exception: " + e.toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * Downloads missing thumbnail files on a background thread. Starting a new run cancels any
     * earlier one, which sees the changed counter at its next item.
     */
    private void startGetS3RecThumbnail(List<UCloudRecFileInfo> uCloudRecFileInfoList) {
        final int tid = ++mGetS3RecThumbnailThreadID;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One client per storage host, reused for every file on that host within this run.
                // The map is local, so runs never share clients.
                Map<String, CloudStorageClient> cloudStorageClientMap = new HashMap<>();
                for (int index = 0; index < uCloudRecFileInfoList.size(); index ++) {
                    // a newer request or a stop cancels this one
                    if (tid != mGetS3RecThumbnailThreadID) {
                        break;
                    }
                    UCloudRecFileInfo uCloudRecFileInfo = uCloudRecFileInfoList.get(index);
                    if (uCloudRecFileInfo != null) {
                        UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
                        if (dataBean != null) {
                            S3TokenJsonParse.BucketConfig bucketConfig = uCloudRecFileInfo.getBucketConfig();
                            // Items without a bucket config or an image path are skipped.
                            if (bucketConfig != null && dataBean.getImage_link() != null) {
                                CloudStorageClient cloudStorageClient;
                                if (cloudStorageClientMap.containsKey(bucketConfig.getHost())) {
                                    cloudStorageClient = cloudStorageClientMap.get(bucketConfig.getHost());
                                } else {
                                    cloudStorageClient = CloudStorageFactory.createClient(new CloudCredential(bucketConfig.getType(), bucketConfig.getAk(),
                                            bucketConfig.getSk(), bucketConfig.getToken(), bucketConfig.getRegion(), bucketConfig.getHost(),
                                            bucketConfig.getScheme(), bucketConfig.getExp()));
                                    cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                                        @Override
                                        public CloudCredential getNewCredential() {
                                            List<S3TokenJsonParse.BucketConfig> bucketConfigs =
                                                    OkHttpUtils.parseS3TokenResp(
                                                            OkHttpUtils.getS3TokenSync(GlobalDefines.sS3Url, GlobalDefines.sAccessToken,
                                                                    Collections.singletonList(bucketConfig.getBucketId()), null)
                                                    );
                                            if (bucketConfigs != null && !bucketConfigs.isEmpty()) {
                                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigs.get(0);
                                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);
                                                return new CloudCredential(bucketConfig.getType(), bucketConfig.getAk(), bucketConfig.getSk(),
                                                        bucketConfig.getToken(), bucketConfig.getRegion(), bucketConfig.getHost(),
                                                        bucketConfig.getScheme(), bucketConfig.getExp());
                                            }
                                            return null;
                                        }
                                    });
                                    cloudStorageClientMap.put(bucketConfig.getHost(), cloudStorageClient);
                                }
                                // The image link doubles as the local file path, and an existing
                                // file is not downloaded again.
                                File file = new File(dataBean.getImage_link());
                                if (!file.exists()) {
                                    LogUtil.d("ReplayCloudFragment", "startGetS3RecThumbnail: download="
                                            + cloudStorageClient.downloadFile(new DownloadParams(bucketConfig.getName(),
                                            uCloudRecFileInfo.getThumbKey(), dataBean.getImage_link()))
                                            + ", " + dataBean.getImage_link());
                                }
                            }
                        }
                    }
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A run that was cancelled or replaced before finishing does not
                            // refresh the adapter.
                            if (tid != mGetS3RecThumbnailThreadID) {
                                return;
                            }
                            notifyAdapter();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Cancels a running thumbnail download by invalidating its generation. The item in progress
     * still completes.
     */
    private void stopGetS3RecThumbnail() {
        mGetS3RecThumbnailThreadID ++;
    }

}
