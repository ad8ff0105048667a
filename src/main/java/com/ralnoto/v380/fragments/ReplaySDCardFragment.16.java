package com.ralnoto.v380.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.rulerview.bean.OnBarMoveListener;
import com.ralnoto.v380.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private MediaPlayerActivity mActivity;
    private String mCurrentSelectedDate;
    private long mCurrentReplayPositionTime;
    private String mCurrentFirstDownloadRecName;
    private List<String> mCurrentDownloadFinishPathList;
    private String mCurrentDownloadFinishTitle;
    // 时间轴
    private boolean mIsTimeRulerMode;// 是否时间轴模式
    private long lLastSaveAxisTime;// 时间轴中最近一次刷新时的时间值
    private boolean mIsTimeBarMoving;
    private boolean mIsNewDevice;// 是否新设备
    private boolean mIsContainsMiniatureRec; // 是否包含缩略图录像
    private int mDownloadTotalCount;
    private int mDownloadFinishCount;
    private int mMaxProgress;
    private int mCurrentProgress;
    private boolean mIsNeedRefreshEventList;
    private boolean mIsPortrait;
    private HSFileDownloader mRecFileDownloader;
    private List<SDCardRecDownloadInfo> mRecDownloadList;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private ReplaySDCardAdapter mReplaySDCardAdapter;
    private List<Integer> mRecDownloadUpdateList;
    private UpdateDownloadProgressThread mUpdateDownloadProgressThread;
    private int mUpdateDownloadProgressThreadID;
    private int mCurrentScrollState;

    /**
     * 时间轴模式
     **/
    private void setTimeRulerListener() {
        // One listener instance is shared by the vertical and horizontal rulers, so isLeftMoving
        // holds the last drag direction from either one.
        OnBarMoveListener onBarMoveListener = new OnBarMoveListener() {
            boolean isLeftMoving = false;

            @Override
            public void onDragBar(boolean isLeftDrag, long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onDragBar isLeftDrag = " + isLeftDrag + ", currentTime = " + currentTime);
                // Kept so onBarMoveFinish can pass on which side was dragged.
                this.isLeftMoving = isLeftDrag;
            }

            @Override
            public void onBarMoving(long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onBarMoving");
                // Resets the last saved axis time and marks the bar as moving.
                lLastSaveAxisTime = 0;
                mIsTimeBarMoving = true;
            }

            @Override
            public void onBarMoveFinish(long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onBarMoveFinish currentTime = " + currentTime);
                // Without an activity the moving flag is left as it is.
                if (mActivity == null) {
                    return;
                }
                // If the SD card replay tab is not selected, the drag ends here; only the moving
                // flag is cleared.
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onBarMoveFinish: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                onTimeRulerMoveFinish(isLeftMoving, currentTime);
            }

            @Override
            public void onMoveExceedStartTime() {
                LogUtil.d("ReplaySDCardFragment", "onMoveExceedStartTime");
                if (mActivity == null) {
                    return;
                }
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onMoveExceedStartTime: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                // Dragging past the start plays with true and past the end plays with false.
                playFirstOrLastVideo(true);
            }

            @Override
            public void onMoveExceedEndTime() {
                LogUtil.d("ReplaySDCardFragment", "onMoveExceedEndTime");
                if (mActivity == null) {
                    return;
                }
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onMoveExceedEndTime: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                playFirstOrLastVideo(false);
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }
        };
        // The same listener is set on both orientations so either ruler drives playback.
        binding.timeRulerViewVertical.setOnBarMoveListener(onBarMoveListener);
        binding.timeRulerViewHorizontal.setOnBarMoveListener(onBarMoveListener);
    }

    /**
     * Each start and stop bumps the ID, and the new thread gets the current value. An older
     * thread's ID therefore no longer matches the field.
     */
    private void startUpdateDownloadProgress() {
        LogUtil.d("ReplaySDCardFragment", "startUpdateDownloadProgress");
        mUpdateDownloadProgressThreadID++;
        mUpdateDownloadProgressThread = new UpdateDownloadProgressThread(mUpdateDownloadProgressThreadID, this);
        mUpdateDownloadProgressThread.start();
    }

    private void stopUpdateDownloadProgress() {
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * Status 0, -2 or 3 shows the cancel buttons and any other status shows the download buttons.
     * An out-of-range position, including -1, changes nothing.
     */
    private void refreshDownloadBtn(int position) {
        if (position < 0 || position >= mPeriodRecInfoList.size()) {
            return;
        }
        SDCardRecFileInfo currentRecInfo = mPeriodRecInfoList.get(position);
        if (currentRecInfo != null) {
            int downloadStatus = currentRecInfo.getDownloadStatus();
            LogUtil.d("ReplaySDCardFragment", "refreshDownloadBtn downloadStatus = " + downloadStatus);
            if (downloadStatus == 0
                    || downloadStatus == -2
                    || downloadStatus == 3) {
                binding.tvDownload.setVisibility(View.GONE);
                binding.tvCancelDownload.setVisibility(View.VISIBLE);
                binding.ivDownloadHorizontal.setVisibility(View.GONE);
                binding.ivCancelDownloadHorizontal.setVisibility(View.VISIBLE);
            } else {
                binding.tvDownload.setVisibility(View.VISIBLE);
                binding.tvCancelDownload.setVisibility(View.GONE);
                binding.ivDownloadHorizontal.setVisibility(View.VISIBLE);
                binding.ivCancelDownloadHorizontal.setVisibility(View.GONE);
            }
        } else {
            LogUtil.e("ReplaySDCardFragment", "refreshDownloadBtn currentRecInfo is null!!");
        }
    }

    /**
     * type 1: 添加下载项, type 2: 移除匹配的下载项
     */
    private synchronized void updateRecFileDownloadProgress(int type, SDCardRecDownloadInfo recDownloadInfo) {
        LogUtil.d("ReplaySDCardFragment", "updateRecFileDownloadProgress type = " + type + ", downloadTotalCount = " + mRecDownloadList.size());
        int downloadTotalCount = mRecDownloadList.size();
        int downloadFinishCount = 0;
        int currentProgress = 0;
        List<Integer> tempList = new ArrayList<>();
        if (downloadTotalCount > 0) {
            boolean isNeedAdd = true;
            // Targets stay at -1 when recDownloadInfo is null, so no entry matches. An ID of -1 is
            // never treated as a match.
            int targetRecID = -1;
            int targetRecType = -1;
            long targetRecEndTime = -1;
            if (recDownloadInfo != null) {
                // New devices match on segment ID, type and end time. Old devices match on file ID
                // only; type and end time stay -1 on both sides, so they always compare equal.
                if (mIsNewDevice) {
                    targetRecID = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnSegmentID();
                    targetRecType = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnType();
                    if (recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                        targetRecEndTime = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                    }
                } else {
                    targetRecID = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getnFileID();
                }
            }
            // Walks backwards so remove(i) does not shift entries that are still to be visited.
            for (int i = mRecDownloadList.size() - 1; i >= 0; i--) {
                SDCardRecDownloadInfo currentDownloadInfo = mRecDownloadList.get(i);
                int position = currentDownloadInfo.getPosition();
                // The position is collected before the removal check, so removed entries are still
                // passed to the adapter update list.
                tempList.add(position);
                if (type == 1 || type == 2) {
                    int recID = -1;
                    int recType = -1;
                    long recEndTime = -1;
                    if (mIsNewDevice) {
                        recID = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnSegmentID();
                        recType = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnType();
                        if (currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                            recEndTime = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                        }
                    } else {
                        recID = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getnFileID();
                    }
                    LogUtil.d("ReplaySDCardFragment", "recID = " + recID + ", targetRecID = " + targetRecID + "" +
                            "recType = " + recType + ", targetRecType = " + targetRecType + "" +
                            "recEndTime = " + recEndTime + ", targetRecEndTime = " + targetRecEndTime);
                    if (recID != -1 && recID == targetRecID) {
                        if (recType == targetRecType) {
                            if (recEndTime == targetRecEndTime) {
                                if (type == 1) {
                                    isNeedAdd = false;
                                }
                                if (type == 2) {
                                    mRecDownloadList.remove(i);
                                    continue;
                                }
                            }
                        }
                    }
                }
                // An entry whose position no longer fits the current period list keeps its old
                // status and adds nothing to the totals.
                if (position < 0 || position >= mPeriodRecInfoList.size()) {
                    continue;
                }
                SDCardRecFileInfo currentRecInfo = mPeriodRecInfoList.get(position);
                if (currentRecInfo != null) {
                    int updateDownloadStatus = currentRecInfo.getDownloadStatus();
                    int updateDownloadProgress = currentRecInfo.getDownloadProgress();
                    LogUtil.d("ReplaySDCardFragment", "updateDownloadStatus = " + updateDownloadStatus + ", updateDownloadProgress = " + updateDownloadProgress);
                    currentDownloadInfo.getSdCardRecFileInfo().setDownloadStatus(updateDownloadStatus);
                    currentDownloadInfo.getSdCardRecFileInfo().setDownloadProgress(updateDownloadProgress);
                    // Progress is summed per item on a 0..100 scale. For example, three downloads
                    // at 100, 40 and 0 give 140 here, against a max of 300.
                    currentProgress += updateDownloadProgress;
                    if (updateDownloadStatus == 1) {
                        downloadFinishCount++;
                    }
                }
            }
            // An entry added here was not part of the loop, so its status and progress only count
            // from the next call.
            if (type == 1 && isNeedAdd) {
                mRecDownloadList.add(recDownloadInfo);
                tempList.add(recDownloadInfo.getPosition());
                downloadTotalCount = mRecDownloadList.size();
            }
            if (type == 2) {
                downloadTotalCount = mRecDownloadList.size();
            }
            refreshRecDownloadUpdateList(true, tempList);
        } else {
            // With an empty list, type 2 has nothing to remove and all totals stay 0.
            if (type == 1) {
                LogUtil.d("ReplaySDCardFragment", "add download progress = " + recDownloadInfo.getSdCardRecFileInfo().getDownloadProgress());
                mRecDownloadList.add(recDownloadInfo);
                downloadTotalCount = mRecDownloadList.size();
                tempList.add(recDownloadInfo.getPosition());
                refreshRecDownloadUpdateList(true, tempList);
            }
        }
        tempList.clear();
        mDownloadTotalCount = downloadTotalCount;
        mDownloadFinishCount = downloadFinishCount;
        // Each download contributes at most 100 to the overall maximum.
        mMaxProgress = mDownloadTotalCount * 100;
        mCurrentProgress = currentProgress;
        if (downloadTotalCount > 0) {
            mCurrentFirstDownloadRecName = mRecDownloadList.get(0).getSdCardRecFileInfo().getDownloadTitle();
        }
        mBaseFragmentHandler.sendEmptyMessage(10169);
    }

    /**
     * Uses the same monitor as updateRecFileDownloadProgress, which calls it while already holding
     * the lock. When isUpdateSRC is true the list is replaced; otherwise new positions are merged
     * in without duplicates.
     */
    private synchronized void refreshRecDownloadUpdateList(boolean isUpdateSRC, List<Integer> itemList) {
        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        }
        int size = mRecDownloadUpdateList.size();
        if (isUpdateSRC) {
            if (mRecDownloadUpdateList.size() > 0) {
                mRecDownloadUpdateList.clear();
            }
            mRecDownloadUpdateList.addAll(itemList);
        } else {
            if (size > 0) {
                boolean isNeedAdd = true;
                for (int newID : itemList) {
                    isNeedAdd = true;
                    for (int oldID : mRecDownloadUpdateList) {
                        if (newID == oldID) {
                            isNeedAdd = false;
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        mRecDownloadUpdateList.add(newID);
                    }
                }
            } else {
                mRecDownloadUpdateList.addAll(itemList);
            }
        }
    }

    private void updateRecFileDownloadProgressView() {
        LogUtil.d("ReplaySDCardFragment", "updateRecFileDownloadProgressView \nmTotalDownloadCount = " + mDownloadTotalCount
                + "\nmFinishDownloadCount = " + mDownloadFinishCount + "\nmMaxProgress = " + mMaxProgress
                + "\nmCurrentProgress = " + mCurrentProgress);
        if (!mIsTimeRulerMode) {
            // Refreshes the event list only while it is idle. During a scroll it just sets
            // mIsNeedRefreshEventList so the refresh can be done later.
            if (mCurrentScrollState == 0) {
                mIsNeedRefreshEventList = false;
                LogUtil.e("ReplaySDCardFragment", "notifyAdapterInEventGroup");
                mReplaySDCardAdapter.setNotifyEnable(true);
                mReplaySDCardAdapter.setUpdateList(mRecDownloadUpdateList);
                // The status-only flag is set only for this notify and cleared right after, so
                // later notifies redraw items fully.
                mReplaySDCardAdapter.setOnlyRefreshDownloadStatus(true);
                mReplaySDCardAdapter.notifyDataSetChanged();
                mReplaySDCardAdapter.setOnlyRefreshDownloadStatus(false);
            } else {
                mIsNeedRefreshEventList = true;
            }
        }
        // Still running: some downloads are queued and not all of them have status 1.
        if (mDownloadTotalCount != 0 && mDownloadFinishCount < mDownloadTotalCount) {
            if (mIsNewDevice) {
                // The progress panel only slides in for portrait timeline mode, but the text and
                // seek bar are updated in every layout.
                if (mIsPortrait && mIsTimeRulerMode) {
                    if (binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
                        binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                        binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
                    }
                }
                binding.tvDownloadRecTime.setText(mCurrentFirstDownloadRecName);
                String currentProgressStr = mCurrentProgress + "%";
                binding.seekbarDownloadProgress.setProgress(mCurrentProgress);
                binding.tvDownloadPercent.setText(currentProgressStr);
            }
        } else {
            // Reached when everything finished or the queue is empty. Both cases clear the queue,
            // stop the progress thread and reset the button.
            if (mIsNewDevice) {
                if (mDownloadTotalCount > 0) {
                    binding.seekbarDownloadProgress.setProgress(100);
                    binding.tvDownloadPercent.setText("100%");
                }
                if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
                    binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                    binding.clDownloadProgressLayout.setVisibility(View.GONE);
                }
            }
            mRecDownloadList.clear();
            stopUpdateDownloadProgress();
            int position = getRefreshDownloadBtnPosition();
            refreshDownloadBtn(position);
            // The success toast and dialog appear only if something was actually downloaded, not
            // when the queue was simply empty.
            if (mDownloadTotalCount > 0) {
                mActivity.showToast(mActivity.getResources().getString(R.string.replay_rec_download_successful_tips), Toast.LENGTH_SHORT);
                showScreenshotDialog(mCurrentDownloadFinishPathList, mCurrentDownloadFinishTitle, true, null);
            }
            if (!mIsTimeRulerMode) {
                notifyAdapter();
            }
        }
    }

    private long getCurSeekBarPositionTime() {
        return mCurrentReplayPositionTime;
    }

    private void setTimeRulerViewCurrentTime(long currentTime) {
        // The rulers move only if currentTime falls on the selected day, compared as yyyy-MM-dd.
        // With no date selected, nothing moves.
        if (!TextUtils.isEmpty(mCurrentSelectedDate) && mCurrentSelectedDate.equals(DatetimeUtils.timestampToDate("yyyy-MM-dd", currentTime))) {
            LogUtil.d("ReplaySDCardFragment", "setTimeRulerViewCurrentTime currentTime = " + currentTime);
            if (binding.timeRulerViewVertical != null) {
                binding.timeRulerViewVertical.setCurrentTimeMillis(currentTime);
            }
            if (binding.timeRulerViewHorizontal != null) {
                binding.timeRulerViewHorizontal.setCurrentTimeMillis(currentTime);
            }
            // The download button is re-evaluated only for new devices with miniature recordings
            // while a download is running.
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                    int position = getRefreshDownloadBtnPosition();
                    refreshDownloadBtn(position);
                }
            }
        }
    }

}
