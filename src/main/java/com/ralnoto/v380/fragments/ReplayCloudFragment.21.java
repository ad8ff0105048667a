package com.ralnoto.v380.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private int mRecListPosition;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private List<Integer> mRecDownloadUpdateList;

    private boolean mIsPanoDevice, mIsEditMode, mIsTimeRulerMode, mIsShowRecDownloadList, mIsUpdateDownloadProgress;
    private int mMiniPlanStatus, mAiStatus, mAiFilterTag;
    private int mMaxProgress, mDownloadFinishCount, mDownloadTotalCount, mCurrentProgress;
    private String mCurrentFirstDownloadRecName;

    private DeviceInfo mDeviceInfo;
    private UpdateDownloadProgressThread mUpdateDownloadProgressThread;
    private int mUpdateDownloadProgressThreadID;

    /**
     * 用于录像播放界面，当查询不到录像文件时，进行布局的设置
     */
    private void showNoRecFileLayout(int errorCode) {
        LogUtil.d("ReplayCloudFragment", "showNoRecFileLayout errorCode: " + errorCode);
        binding.clNoRecFilePlayerLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFileBottomLayout.setVisibility(View.VISIBLE);
        // The AI bottom layout is used only when mAiStatus is 20 and a filter tag is set;
        // otherwise the all-types layout shows.
        if (mAiStatus == 20 && mAiFilterTag != 0) {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.GONE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.VISIBLE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.GONE);
        }
        hideLayoutBeforeShowNoRecFile();
        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);

        // -2 hides the refresh action and calls editMode() only while mIsEditMode is set; any
        // other code offers refresh.
        if (errorCode == -2) {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.GONE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            if (mIsEditMode) {
                editMode();
            }
        } else {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.VISIBLE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
        }

        //已绑定迷你计划
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsTimeRulerMode) {
            binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayoutBeforeShowNoRecFile() {
        // Each layout is hidden only if it is currently visible.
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

    /**
     * 显示设备背景图
     */
    private void showBitmapBGLayout() {
        LogUtil.d("ReplayCloudFragment", "showBitmapBGLayout");
        binding.clBitmapBgLayout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clBitmapBg.getLayoutParams();
        if (mIsPanoDevice) {
            layoutParams.dimensionRatio = "h,1:1";
        } else if (isDoubleMode()) {
            // 16:18 is the height of two 16:9 frames stacked.
            layoutParams.dimensionRatio = "h,16:18";
        } else if (isTrebleMode()) {
            // 32:27 equals one 16:9 frame over a row of two half-width 16:9 frames.
            layoutParams.dimensionRatio = "h,32:27";
        } else {
            layoutParams.dimensionRatio = "h,16:9";
        }
        // Zero width and height let the constraints size the view from dimensionRatio; the "h,"
        // prefix makes the ratio set the height from the width.
        layoutParams.width = 0;
        layoutParams.height = 0;
        binding.clBitmapBg.setLayoutParams(layoutParams);

        if (mDeviceInfo != null) {
            Bitmap bitmap = mDeviceInfo.getFaceImage();
            // Without a face image the view keeps whatever drawable it already had.
            if (bitmap != null) {
                binding.ivBitmap.setImageDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
            }
        }
    }

    /**
     * 开通了云服务的显示布局
     */
    private void showWithLeisureCloudServiceLayout() {
        showBitmapBGLayout();
        binding.clLeisurePlayerLayout.setVisibility(View.VISIBLE);
        binding.clCloudRecordBottomLayout.setVisibility(View.VISIBLE);
        binding.llLeisureBottomBg.setVisibility(View.VISIBLE);
        binding.llNotYetOpenBottomBg.setVisibility(View.GONE);
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 未开通云服务的处理
     */
    private void showNotYetOpenCloudServiceLayout() {
        LogUtil.d("ReplayCloudFragment", "showNotYetOpenCloudServiceLayout");
        showBitmapBGLayout();
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.VISIBLE);
        binding.clCloudRecordBottomLayout.setVisibility(View.VISIBLE);
        binding.llLeisureBottomBg.setVisibility(View.GONE);
        binding.llNotYetOpenBottomBg.setVisibility(View.VISIBLE);
        binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 设置查询云服务失败的界面显示效果
     */
    private void showCheckStatusFailureLayout() {
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.VISIBLE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.VISIBLE);
        binding.clBitmapBgLayout.setVisibility(View.GONE);
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCloudRecordBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 显示录像日期时间轴视图下的下载进度布局
     */
    private void showTimeRulerDownloadProgressLayout() {
        // Not shown while the download list is open, and the slide-in runs only when the layout is
        // not already visible.
        if (!mIsShowRecDownloadList && binding.llDownloadProgressMainLayout.getVisibility() != View.VISIBLE) {
            binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.llDownloadProgressMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏录像日期时间轴视图下的下载进度布局
     */
    private void hideTimeRulerRecDownloadProgressLayout() {
        // Only a visible layout is hidden, so the slide-out does not replay.
        if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
            binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开启更新录像下载进度
     */
    private void startUpdateDownloadProgress() {
        mIsUpdateDownloadProgress = true;
        // Each start gets a new ID, distinct from the one passed to any earlier thread.
        mUpdateDownloadProgressThreadID++;
        mUpdateDownloadProgressThread = new UpdateDownloadProgressThread(mUpdateDownloadProgressThreadID, this);
        mUpdateDownloadProgressThread.start();
    }

    /**
     * 停止更新录像下载进度
     */
    private void stopUpdateDownloadProgress() {
        mIsUpdateDownloadProgress = false;
        // The ID is bumped even when no thread exists, so a later start still gets a fresh ID.
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * 只停止更新录像进度的线程，不改变更新标志
     */
    private void cancelUpdateBeforeDownloadRec() {
        // Unlike stopUpdateDownloadProgress, mIsUpdateDownloadProgress keeps its value.
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * 刷新下载按钮的显示状态
     */
    private void refreshDownloadBtn() {
        // An out-of-range position leaves both buttons as they are.
        if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo currentRecInfo = mPeriodRecInfoList.get(mRecListPosition);
            if (currentRecInfo != null) {
                int downloadStatus = currentRecInfo.getDownloadStatus();
                LogUtil.d("ReplayCloudFragment", "refreshDownloadBtn recID = " + currentRecInfo.getDataBean().getId() + ", downloadStatus = " + downloadStatus);
                // Statuses 0, -2 and 3 show the cancel controls; any other status shows the
                // download controls.
                if (downloadStatus == 0 || downloadStatus == -2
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
                LogUtil.e("ReplayCloudFragment", "refreshDownloadBtn currentRecInfo is null!!");
            }
        }

    }

    /**
     * @param type 1表示正在添加录像，进行该录像0%的刷新
     *             2表示移除进度
     *             其他值表示进行进度的刷新
     */
    private synchronized void updateRecFileDownloadProgress(int type, UCloudRecFileInfo tempRecInfo) {
        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress type = " + type);
        boolean findFile;
        int totalProgress = 0, finishDownloadCount = 0;
        int addCount = 0;
        int recID = -1;
        List<Integer> tempRecList = new ArrayList<>();
        if (mRecDownloadList.size() > 0) {
            if (tempRecInfo != null) {
                recID = tempRecInfo.getDataBean().getId();
            }
            // Walk backwards so that remove(i) for type 2 shifts only entries already visited and
            // no entry is skipped.
            for (int i = mRecDownloadList.size() - 1; i >= 0; i--) {
                UCloudRecFileInfo downloadingRecFile = mRecDownloadList.get(i);
                int downloadRecID = downloadingRecFile.getDataBean().getId();
                tempRecList.add(downloadRecID);
                if (type == 1 || type == 2) {
                    LogUtil.d("ReplayCloudFragment", "downloadRecID = " + downloadRecID + ", updateRecID = " + recID);
                    if (downloadRecID == recID) {
                        if (type == 1) {
                            // -1 only flags that the added file is already in the list, so it is
                            // not appended twice; addCount is overwritten with the list size
                            // below.
                            addCount = -1;
                        }
                        if (type == 2) {
                            LogUtil.d("ReplayCloudFragment", "查找到文件进行移除下载");
                            mRecDownloadList.remove(i);
                            // Skip the progress sums so a removed file no longer counts toward
                            // totalProgress or finishDownloadCount.
                            continue;
                        }
                    }
                }
                // The stored position is tried first; the ID check guards against
                // mPeriodRecInfoList having changed since the position was saved.
                int position = downloadingRecFile.getPosition();
                findFile = false;
                if (position >= 0 && position < mPeriodRecInfoList.size()) {
                    UCloudRecFileInfo tempInfo = mPeriodRecInfoList.get(position);
                    if (tempInfo != null && tempInfo.getDataBean().getId() == downloadRecID) {
                        int downloadStatus = tempInfo.getDownloadStatus();
                        int downloadProgress = tempInfo.getDownloadProgress();
                        downloadingRecFile.setDownloadStatus(downloadStatus);
                        downloadingRecFile.setDownloadProgress(downloadProgress);
                        totalProgress += downloadProgress;

                        if (downloadStatus == 1) {
                            finishDownloadCount++;
                        }
                        findFile = true;
                    }
                }
                // Fallback scan by ID. On a match it also rewrites the stored position so the next
                // refresh finds the file directly.
                if (!findFile) {
                    for (UCloudRecFileInfo tempInfo : mPeriodRecInfoList) {
                        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress 原position找不到对应的文件进行刷新 进行遍历查找 recID = " + tempInfo.getDataBean().getId());
                        if (tempInfo.getDataBean().getId() == downloadRecID) {
                            int downloadStatus = tempInfo.getDownloadStatus();
                            int downloadProgress = tempInfo.getDownloadProgress();
                            downloadingRecFile.setDownloadStatus(downloadStatus);
                            downloadingRecFile.setDownloadProgress(downloadProgress);
                            downloadingRecFile.setPosition(tempInfo.getPosition());
                            totalProgress += downloadProgress;
                            if (downloadStatus == 1) {
                                finishDownloadCount++;
                            }
                            break;
                        }
                    }
                }
            }
            // A newly added file is not in the sums above, so its progress starts counting at the
            // next refresh.
            if (type == 1 && addCount != -1) {
                mRecDownloadList.add(tempRecInfo);
                tempRecList.add(tempRecInfo.getDataBean().getId());
            }

            addCount = mRecDownloadList.size();
            if (type == 2) {
                addCount = mRecDownloadList.size();
            }
            LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress mIsShowRecDownloadList = " + mIsShowRecDownloadList + ", mRecDownloadList.size() = " + mRecDownloadList.size());
            // With no download list shown, a lone entry in status -1 is dropped, which zeroes the
            // totals and count below.
            if (!mIsShowRecDownloadList && mRecDownloadList.size() == 1) {
                UCloudRecFileInfo recFileInfo = mRecDownloadList.get(0);
                if (recFileInfo != null) {
                    LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress status = " + recFileInfo.getDownloadStatus());
                    if (recFileInfo.getDownloadStatus() == -1) {
                        mRecDownloadList.clear();
                        addCount = mRecDownloadList.size();
                    }
                }
            }
            refreshRecDownloadUpdateList(true, tempRecList);
        } else {
            if (type == 1) {
                mRecDownloadList.add(tempRecInfo);
                addCount = mRecDownloadList.size();
                tempRecList.add(tempRecInfo.getDataBean().getId());
                refreshRecDownloadUpdateList(true, tempRecList);
            }
        }
        tempRecList.clear();

        mDownloadTotalCount = addCount;
        mDownloadFinishCount = finishDownloadCount;
        // Each file counts as 100, e.g. 3 files give a max of 300, and two files at 40 and 70 plus
        // one at 0 give a current of 110.
        mMaxProgress = addCount * 100;
        mCurrentProgress = totalProgress;
        // When the list ends up empty, mCurrentFirstDownloadRecName keeps its previous value.
        if (addCount > 0) {
            mCurrentFirstDownloadRecName = mRecDownloadList.get(0).getDownloadTitle();
        }
        // For a removal, 10170 is sent before 10169, so it is queued ahead of the progress
        // message.
        if (type == 2) {
            mBaseFragmentHandler.sendEmptyMessage(10170);
        }
        mBaseFragmentHandler.sendEmptyMessage(10169);
    }

    /**
     * 刷新需要进行更新的录像列表
     *
     * @param isSetValue           是否直接进行赋值显示，不需要进行对比删除列表中的录像更新
     * @param needUpdateDownloadID 传进来的录像ID
     */
    private synchronized void refreshRecDownloadUpdateList(boolean isSetValue, List<Integer> needUpdateDownloadID) {
        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        }
        // Replace mode: the update list becomes exactly the given IDs, duplicates included.
        if (isSetValue) {
            if (mRecDownloadUpdateList.size() > 0) {
                mRecDownloadUpdateList.clear();
            }
            mRecDownloadUpdateList.addAll(needUpdateDownloadID);
        } else {
            if (mRecDownloadUpdateList.size() > 0) {
                // Merge mode: each ID is appended only if it is not already present, so existing
                // entries keep their order.
                for (int downloadingRecID : needUpdateDownloadID) {
                    boolean find = false;
                    for (int tempRecID : mRecDownloadUpdateList) {
                        if (downloadingRecID == tempRecID) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        mRecDownloadUpdateList.add(downloadingRecID);
                    }
                }
            } else {
                mRecDownloadUpdateList.addAll(needUpdateDownloadID);
            }
        }
    }
}
