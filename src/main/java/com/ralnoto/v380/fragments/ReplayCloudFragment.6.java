package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.CloudRecFileBucketInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.calendar.CalendarView;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cloud replay tab of MediaPlayerActivity: loads cloud recordings for a date and period, lists
 * them, plays the selected one and handles edit, lock and share actions.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private List<TextView> mTvMultiCamLabelList;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<Integer> mCloudRecFileBucketIndexList;
    private List<CloudRecFileBucketInfo> mCloudRecFileBucketInfoList;

    private int mCurrentBottomExpandLayoutHeight = 0;
    private int mOverlayTimeRulerBottomLayoutHeight = 0;
    private int mOverlayTimeRulerTopLayoutHeight = 0;
    private int mOverlayEventGroupFirstRowLayoutHeight = 0;
    private ReplayCloudAdapter mReplayCloudAdapter;
    private List<Integer> mRecDownloadUpdateList;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private List<UCloudRecFileInfo> mAllRecInfoList;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    private boolean mIsReplaying = false;
    private int mRecListPosition;
    private int mCurrentScrollState;
    private boolean mIsNeedRefreshEventList;
    private boolean mIsTouchSeekbar = false;
    private boolean mIsPortrait;

    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private DeviceS3Info mDeviceS3Info;
    private Map<String, List<S3TokenJsonParse.BucketConfig>> mDateBucketConfigMap;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private List<CalendarView.DateInfo> mDateList;
    private Date mDate;
    private long lSelectedAiTagTimestamp;
    private boolean mIsPanoDevice;
    private boolean mIsLockFileSelected;
    private boolean mIsSupportShareUCloudRec;
    private MediaPlayerActivity mActivity;

    private void initDeviceInfo() {
        setDeviceInfo(mActivity.mDeviceInfo);
        setLoginHandle(mActivity.mLoginHandle);
        getDeviceInfo();

        // Both are cleared before the lookup so a previous device's S3 data does not carry over;
        // they stay null when the activity has no device, or when the maps have no entry for its
        // ID.
        mDeviceS3Info = null;
        mDateBucketConfigMap = null;
        if (mActivity.mDeviceInfo != null) {
            mDeviceS3Info = mActivity.mDeviceS3InfoMap.get(mActivity.mDeviceInfo.getnDevID());
            mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(mActivity.mDeviceInfo.getnDevID());
        }
    }

    private void initPlayerLayout() {
        ((FragmentReplayCloudBinding) binding).tvPlayerOsd.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
        // Width/height ratio of the player container for the current camera mode
        int right = mIsPanoDevice ? 1 : (isDoubleMode() ? 16 : 4);
        // Pano devices use 1:1, double mode 16:18 and everything else 4:3; treble and four-camera
        // modes below override these values.
        int bottom = mIsPanoDevice ? 1 : (isDoubleMode() ? 18 : 3);
        if (isTrebleMode()) {
            Pair<Double, Double> pair = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
            // intValue truncates the pin player size, so a width of 16.9 becomes 16.
            right = pair.first.intValue();
            bottom = pair.second.intValue();
        } else if (isFourMode()) {
            right = 4;
            bottom = 3;
        }
        setPlayerContainerDimensionRatio(true, right, bottom);
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int bindStatus = bundle.getInt("BIND_STATUS");
            int action = bundle.getInt("ACTION");
            PreviewRecentRecordingsAdapter.ItemInfo itemInfo = bundle.getParcelable("ITEM_INFO");
            // The player is refreshed before the action starts. A missing key makes getInt return
            // 0 and getParcelable return null, so startAction must accept those values.
            refreshPlayer();
            startAction(bindStatus, action, itemInfo);
        }
    }

    private void initNewCloudStorageView() {
        if (GlobalDefines.isSupportNewCloudStorage()) {
            ((FragmentReplayCloudBinding) binding).tvTabTitle.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            ((FragmentReplayCloudBinding) binding).tvCloudServiceTitle.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            ((FragmentReplayCloudBinding) binding).tvCloudServiceTitleNoBind.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            ((FragmentReplayCloudBinding) binding).tvNotYetOpenedTips.setText(getResources().getString(R.string.replay_not_yet_opened_new_cloud_storage_tips));
            ((FragmentReplayCloudBinding) binding).tvBindTips.setText(getResources().getString(R.string.replay_bind_new_cloud_storage_tips));
        } else {
            ((FragmentReplayCloudBinding) binding).tvTabTitle.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            ((FragmentReplayCloudBinding) binding).tvCloudServiceTitle.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            ((FragmentReplayCloudBinding) binding).tvCloudServiceTitleNoBind.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            ((FragmentReplayCloudBinding) binding).tvNotYetOpenedTips.setText(getResources().getString(R.string.replay_not_yet_opened_tips));
            ((FragmentReplayCloudBinding) binding).tvBindTips.setText(getResources().getString(R.string.replay_bind_cloud_record_tips));
        }
    }

    private void initOverlayHeight() {
        // These heights are given in dp and converted to pixels for the current screen density.
        mOverlayTimeRulerBottomLayoutHeight = GlobalDefines.dp2px(mActivity, 270.0F);
        mOverlayTimeRulerTopLayoutHeight = GlobalDefines.dp2px(mActivity, 210.0F);
        mOverlayEventGroupFirstRowLayoutHeight = GlobalDefines.dp2px(mActivity, 255.0F);
        LogUtil.d("ReplayCloudFragment", "mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\n"
                + "mOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight + "\n"
                + "mOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight + "\n"
                + "mOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
    }

    /**
     * Lists are cleared rather than replaced wherever they already exist. The adapter is built
     * once on mPeriodRecInfoList and keeps that reference, so a new list would leave it showing
     * stale data.
     */
    private void initList() {
        if (null == mAllRecInfoList) {
            mAllRecInfoList = new ArrayList<>();
        } else {
            mAllRecInfoList.clear();
        }

        if (null == mPeriodRecInfoList) {
            mPeriodRecInfoList = new ArrayList<>();
        } else {
            mPeriodRecInfoList.clear();
        }

        if (null == mAiDetectionRecInfoList) {
            mAiDetectionRecInfoList = new ArrayList<>();
        } else {
            mAiDetectionRecInfoList.clear();
        }

        if (null == mAiTagData) {
            mAiTagData = new ArrayList<>();
        } else {
            mAiTagData.clear();
        }

        // Unlike the other lists, mAiTagInfoList is only created here and never cleared, so its
        // contents survive repeated calls.
        if (null == mAiTagInfoList) {
            mAiTagInfoList = new ArrayList<>();
        }

        if (null == mSelectedRecFileList) {
            mSelectedRecFileList = new ArrayList<>();
        } else {
            mSelectedRecFileList.clear();
        }

        if (null == mRecDownloadList) {
            mRecDownloadList = new ArrayList<>();
        } else {
            mRecDownloadList.clear();
        }

        if (null == mRecDownloadUpdateList) {
            mRecDownloadUpdateList = new ArrayList<>();
        } else {
            mRecDownloadUpdateList.clear();
        }

        if (null == mDateList) {
            mDateList = new ArrayList<>();
        } else {
            mDateList.clear();
        }
        if (mCloudRecFileBucketIndexList == null) {
            mCloudRecFileBucketIndexList = new ArrayList<>();
        } else {
            mCloudRecFileBucketIndexList.clear();
        }
        if (mCloudRecFileBucketInfoList == null) {
            mCloudRecFileBucketInfoList = new ArrayList<>();
        } else {
            mCloudRecFileBucketInfoList.clear();
        }
    }

    private void initSharePreferences() {
        mSP = SPUtil.getAppSharePreferences(mActivity);
        mEditor = mSP.edit();
    }

    private void initEventGroup() {
        LogUtil.d("ReplayCloudFragment", "initEventGroup");
        if (null == mReplayCloudAdapter) {
            mReplayCloudAdapter = new ReplayCloudAdapter(mActivity, mPeriodRecInfoList, new ReplayCloudAdapter.RecFileClickListener() {
                @Override
                public void onRecFileClicked(final boolean editMode, final int position) {
                    LogUtil.d("ReplayCloudFragment", "onRecFileClicked isEditMode = " + editMode + ", position = " + position);
                    // The position comes from the adapter and can be stale if the list changed, so
                    // out-of-range clicks are dropped.
                    if ((position < 0) || (position >= mPeriodRecInfoList.size())) {
                        return;
                    }
                    if (editMode) {
                        // In edit mode the click toggles selection. Status 1 becomes 2 and is
                        // removed from the selection, while any other status becomes 1 and is
                        // added.
                        if (mPeriodRecInfoList.get(position).getSelectStatus() == 1) {
                            mPeriodRecInfoList.get(position).setSelectStatus(2);
                            recFileSelection(false, mPeriodRecInfoList.get(position));
                        } else {
                            mPeriodRecInfoList.get(position).setSelectStatus(1);
                            recFileSelection(true, mPeriodRecInfoList.get(position));
                        }
                        LogUtil.d("ReplayCloudFragment", "notifyAdapter 00");
                        notifyAdapter();
                        refreshDeleteBtnStatus();
                    } else {
                        mIsLockFileSelected = false;
                        ((FragmentReplayCloudBinding) binding).clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        // Tapping the recording that is already playing does nothing, so playback
                        // is not restarted.
                        if ((mRecListPosition == position) && (mIsReplaying)) {
                            return;
                        } else {
                            UCloudRecFileInfo cloudRecFileInfo = mPeriodRecInfoList.get(position);
                            if (cloudRecFileInfo != null) {
                                // The AI tag offset and seekbar are reset so the new file starts
                                // from its beginning, at offset 0.
                                lSelectedAiTagTimestamp = 0;
                                resetSeekbarProgress();
                                LogUtil.d("ReplayCloudFragment_AiTag", "startReplay 00, lSelectedAiTagTimestamp = " + lSelectedAiTagTimestamp);
                                startReplay(position, cloudRecFileInfo, 0);
                                // In double mode the operation bar is not forced visible on a new
                                // replay.
                                if (!isDoubleMode()) {
                                    showOrHidePlayerOperationBar(true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRecFileLongClicked(int position) {
                    LogUtil.d("ReplayCloudFragment", "onRecFileLongClicked position = " + position);
                    editMode();
                }

                @Override
                public void onRecFileUnlockClicked(int position) {
                    LogUtil.d("ReplayCloudFragment_AiTag", "onRecFileUnlockClicked position = " + position);
                    if ((position < 0) || (position >= mPeriodRecInfoList.size())) {
                        return;
                    }
                    // Playback stops before the unlock prompt replaces the operation bar.
                    stopReplay();
                    ((FragmentReplayCloudBinding) binding).cvRecOperationBarLayout.setVisibility(View.GONE);
                    ((FragmentReplayCloudBinding) binding).tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
                    ((FragmentReplayCloudBinding) binding).clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                    setCurrentReplayLockInfo(position, 4, mPeriodRecInfoList.get(position));
                }
            });
        }
        ((FragmentReplayCloudBinding) binding).tgvRec.setAdapter(mReplayCloudAdapter);
        ((FragmentReplayCloudBinding) binding).tgvRec.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.d("ReplayCloudFragment", "onScrollStateChanged scrollState = " + scrollState);
                mCurrentScrollState = scrollState;

                // Download-progress refreshes are deferred while the list scrolls. Once scrolling
                // goes idle and a refresh was flagged, it runs here.
                if ((mCurrentScrollState == SCROLL_STATE_IDLE) && (mIsNeedRefreshEventList)) {
                    updateRecFileDownloadProgress(0, null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.d("ReplayCloudFragment", "onScroll firstVisibleItem = " + firstVisibleItem + "\n"
                        + "visibleItemCount = " + visibleItemCount + "\n"
                        + "totalItemCount = " + totalItemCount);
                // The bottom operation bar follows the first visible row, so it updates on every
                // scroll callback.
                showOrHideBottomOperationBar(firstVisibleItem);
            }
        });
    }

    private void initPlayerBackSeekBar() {
        ((FragmentReplayCloudBinding) binding).seekbarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTouchSeekbar = true;
                // A pending message 10315 is cancelled while the user drags, so it cannot act
                // during the drag.
                mBaseFragmentHandler.removeMessages(10315);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in the range 0 to 100 (the max set below). The seek happens before
                // the touch flag clears, and the bar's display time is then extended.
                seekToReplay(mUCloudRecFileInfo, seekBar.getProgress());
                mIsTouchSeekbar = false;
                extendedShowPlayerOperationBar();
            }
        });
        ((FragmentReplayCloudBinding) binding).seekbarPlayer.setMax(100);
        ((FragmentReplayCloudBinding) binding).seekbarPlayer.setProgress(0);
    }

    private void initCalendarWithPeriodDialog(Date date) {
        mDate = date;
        // The first search covers the whole day, from period 0 to 24. Later dates and periods come
        // from the dialog's callback.
        setSearchRecFileDate(mDate, 0, 24);
        mCalendarWithPeriodDialog = new CommonCalendarWithPeriodDialog(mActivity, mDate, new CommonCalendarWithPeriodDialog.OnDateChangeListener() {
            @Override
            public void onDateChange(Date dateFromDialog, int startPeriod, int endPeriod) {
                changeDate(dateFromDialog, startPeriod, endPeriod);
            }
        });
    }

    private void initShareRecFunction() {
        // Sharing requires the global flag, a domestic account and no S3 info for this device. It
        // therefore relies on initDeviceInfo having already set mDeviceS3Info.
        mIsSupportShareUCloudRec = GlobalConfiguration.sIsSupportShareUCloudRec && GlobalDefines.isDomesticAccount() && (null == mDeviceS3Info);
        ((FragmentReplayCloudBinding) binding).tvShare.setVisibility(mIsSupportShareUCloudRec ? View.VISIBLE : View.GONE);
        ((FragmentReplayCloudBinding) binding).ivShareRecHorizontal.setVisibility((mIsSupportShareUCloudRec && !mIsPortrait) ? View.VISIBLE : View.GONE);
    }

    private void initFourCamLabel() {
        View root = binding.getRoot();

        mTvMultiCamLabelList = new ArrayList<>();

        // Each label's list index matches its channel number, 0 to 3.
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel0));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel1));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel2));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel3));

        mLayoutMultiCamLabelRoot = (FrameLayout) root.findViewById(R.id.cl_multi_eye_cam_label_root);
    }

}
