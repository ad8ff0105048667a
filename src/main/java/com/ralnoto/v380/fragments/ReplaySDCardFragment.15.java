package com.ralnoto.v380.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.LogUtil;
import java.util.Date;
import java.util.List;

/**
 * Replay tab for recordings on the device's SD card. It switches between the no-card, offline,
 * private-mode, no-recording and with-recording layouts, and keeps the play status of list items
 * and AI tags matched to the current recording.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private static final String TAG = "ReplaySDCardFragment";
    private boolean mIsOnlySupportSDCardReplay;
    /**
     * Picks how a recording is identified. When true, it is matched by segment ID, type and end
     * time. When false, it is matched by file ID only.
     */
    private boolean mIsNewDevice;
    private boolean mIsTimeRulerMode;
    private MediaPlayerActivity mActivity;
    private ReplaySDCardAdapter mReplaySDCardAdapter;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private int mRecListPosition;
    private Date mDate;
    private int mStartPeriod;
    private int mEndPeriod;
    private int mAiStatus;
    private int mAiFilterTag;

    /**
     * Re-applies the current selection after mPeriodRecInfoList is reloaded. A null or empty list
     * shows the no-recording layout. The time ruler and adapters are refreshed in every case.
     */
    private void refreshRecData() {
        LogUtil.d(TAG, "refreshRecData");
        if ((mPeriodRecInfoList == null) || (mPeriodRecInfoList.size() <= 0)) {
            showNoRecFileLayout(-2);
        } else {
            showWithRecFileLayout();
            int currentRecID = -1;
            int currentRecType = -1;
            long currentRecEndTime = -1;
            SDCardRecFileInfo currentSdCardRecFileInfo = mSdCardRecFileInfo;
            // With nothing selected yet, every entry is cleared and the first one is marked with
            // status 2.
            if (currentSdCardRecFileInfo == null) {
                for (int i = 0; i < mPeriodRecInfoList.size(); ++i) {
                    mPeriodRecInfoList.get(i).setPlayStatus(0);
                }
                SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
                sdCardRecFileInfo.setPlayStatus(2);
                setCurrentRePlayInfo(0, sdCardRecFileInfo);
            } else {
                // Old devices leave currentRecType and currentRecEndTime at -1. Their entries also
                // keep -1 for these, so those two checks always pass and only the file ID decides.
                // A new-device segment with no end time compares as -1 too.
                if (mIsNewDevice) {
                    currentRecID = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                    currentRecType = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                    if (currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                        currentRecEndTime = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                    }
                } else {
                    currentRecID = currentSdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                }
                // The previous play status is carried over to the matching entry as it is, not
                // reset to 2.
                int currentPlayStatus = mSdCardRecFileInfo.getPlayStatus();
                // This start value is overwritten whenever a match is found. It is only read when
                // isExist is true.
                int newRestartPos = mRecListPosition;
                boolean isExist = false;
                for (int i = 0; i < mPeriodRecInfoList.size(); ++i) {
                    SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                    // Null entries are skipped and keep whatever status they had.
                    if (sdCardRecFileInfo != null) {
                        int recID = -1;
                        int recType = -1;
                        long recEndTime = -1;
                        if (mIsNewDevice) {
                            recID = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                            recType = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                            if (sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                                recEndTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                            }
                        } else {
                            recID = sdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                        }
                        LogUtil.d(TAG, "refreshRecData currentRecID = " + currentRecID + " recID = " + recID
                                + ", currentRecType=" + currentRecType + " recType=" + recType
                                + ", currentRecEndTime=" + currentRecEndTime + " recEndTime=" + recEndTime);
                        // A recID of -1 never matches, even if the current ID is also -1. Every
                        // entry that does not match is reset to 0. If two entries match, the later
                        // one wins the restart position.
                        if ((recID != -1) && (currentRecID == recID) && (currentRecType == recType) && (currentRecEndTime == recEndTime)) {
                            sdCardRecFileInfo.setPlayStatus(currentPlayStatus);
                            newRestartPos = i;
                            isExist = true;
                        } else {
                            sdCardRecFileInfo.setPlayStatus(0);
                        }

                    }
                }
                // Status 20 is the only AI status that touches the tag list. In that case
                // mAiDetectionRecInfoList must be non-null. Tags are matched on the recording ID
                // alone, without type or end time.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                        int recID = aiTagInfo.getRecID();
                        LogUtil.d(TAG, "refreshRecData currentRecID = " + currentRecID + "\nrecID = " + recID);
                        if ((recID != -1) && (currentRecID == recID)) {
                            aiTagInfo.setPlayStatus(currentPlayStatus);
                        } else {
                            aiTagInfo.setPlayStatus(0);
                        }

                    }
                }
                LogUtil.d(TAG, "refreshRecData isExist = " + isExist);
                // If the selected recording is no longer in the list, the selection falls back to
                // the first entry with status 2, and nothing starts playing.
                if (isExist) {
                    setCurrentRePlayInfo(newRestartPos, mPeriodRecInfoList.get(newRestartPos));
                } else {
                    SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
                    sdCardRecFileInfo.setPlayStatus(2);
                    setCurrentRePlayInfo(0, sdCardRecFileInfo);
                }
            }
        }
        refreshTimerRulerAndEventGroupView();
    }

    /**
     * Selects the newest recording, which is list index 0, and plays it only when isPlayNow is set
     * and the 4G replay restriction does not apply. Unlike refreshRecData, this needs
     * mPeriodRecInfoList to be non-null.
     */
    private void getLatestRecFile(boolean isPlayNow) {
        LogUtil.d(TAG, "getLatestRecFile isPlayNow = " + isPlayNow);
        if (!mPeriodRecInfoList.isEmpty()) {
            showWithRecFileLayout();
            for (SDCardRecFileInfo sdCardRecFileInfo : mPeriodRecInfoList) {
                sdCardRecFileInfo.setPlayStatus(0);
            }
            SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
            if (sdCardRecFileInfo != null) {
                if (isPlayNow && !isReplayRestrict4G()) {
                    LogUtil.d(TAG, "startReplay 04");
                    // New devices start from the segment's start time. Old devices pass null.
                    startReplay(0, sdCardRecFileInfo, mIsNewDevice ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime() : null);
                } else {
                    // When playback is not started, the entry is only marked as selected.
                    sdCardRecFileInfo.setPlayStatus(2);
                    setCurrentRePlayInfo(0, sdCardRecFileInfo);
                }
            }
        } else {
            LogUtil.e(TAG, "getLatestRecFile no rec file");
            showNoRecFileLayout(-2);
        }
        // Runs for an empty list too, so the ruler and lists are cleared.
        refreshTimerRulerAndEventGroupView();
    }

    private void refreshTimerRulerAndEventGroupView() {
        LogUtil.i(TAG, "refreshTimerRulerAndEventGroupView notify");
        initRecTimeRulersView();
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(true);
            mReplaySDCardAdapter.notifyDataSetChanged();
        }
        // The AI tag list is refreshed only when the AI alert service is supported.
        if (GlobalConfiguration.sIsSupportAiAlertService && (mReplayAiTagAdapter != null)) {
            mReplayAiTagAdapter.notifyDataSetChanged();
        }
    }

    private void showPrivateModeLayout() {
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        binding.clPrivateModePlayerLayout.setVisibility(View.VISIBLE);
        binding.clPrivateModeBottomLayout.setVisibility(View.VISIBLE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * Shows the recording layouts before the search for the selected day's range finishes.
     */
    private void showNormalModeLayoutAndSearchRecData() {
        showWithSDCardLayout();
        showWithRecFileLayout();
        startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
    }

    private void showDeviceOfflineLayout() {
        // These two tips are exclusive and depend on whether only SD card replay is supported.
        binding.llDeviceOfflineOnlyCardReplayTipsLayout.setVisibility(mIsOnlySupportSDCardReplay ? View.VISIBLE : View.GONE);
        binding.llDeviceOfflineSupportCloudReplayTipsLayout.setVisibility(mIsOnlySupportSDCardReplay ? View.GONE : View.VISIBLE);
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.VISIBLE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.VISIBLE);
        binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * The SD card tab is enabled in every layout except the no-card layout for SD-only devices.
     */
    private void showWithSDCardLayout() {
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * Without a card, SD-only devices get the SD tab disabled, and other devices are offered cloud
     * replay instead. The private-mode and connect-timeout layouts are left unchanged here.
     */
    private void showNoSDCardLayout() {
        if (mIsOnlySupportSDCardReplay) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.VISIBLE);
            binding.llNoSdCardSupportCloudBottomLayout.setVisibility(View.GONE);
            binding.llNoCardOnlyCardReplayBottomLayout.setVisibility(View.VISIBLE);
            binding.ivSdCardTab.setEnabled(false);
            binding.tvSdCardTab.setEnabled(false);
        } else {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.VISIBLE);
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
            binding.llNoSdCardSupportCloudBottomLayout.setVisibility(View.VISIBLE);
            binding.llNoCardOnlyCardReplayBottomLayout.setVisibility(View.GONE);
            binding.ivSdCardTab.setEnabled(true);
            binding.tvSdCardTab.setEnabled(true);
        }
        binding.clNoSdCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Time ruler mode and event group mode are exclusive. Only the one matching mIsTimeRulerMode
     * is shown.
     */
    private void showWithRecFileLayout() {
        hideLayoutBeforeShowWithRecFile();
        if (mIsTimeRulerMode) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
        } else {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides layouts. It leaves clWithCardBottomLayout and cvRecOperationBarLayout as they
     * are.
     */
    private void hideLayoutBeforeShowWithRecFile() {
        if (binding.clNoSdCardSupportCloudPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardOnlyCardReplayPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFilePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflinePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflineBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clPrivateModePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clPrivateModeBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clConnectTimeoutPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A type of -2 means there are no recordings, and the refresh button is hidden. Any other type
     * means the search found nothing, and the refresh button is offered.
     */
    private void showNoRecFileLayout(int type) {
        binding.clWithCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFileBottomLayout.setVisibility(View.VISIBLE);
        // The AI-specific empty text is shown only when AI status is 20 and a filter tag is set,
        // meaning a non-zero filter.
        if (mAiStatus == 20 && mAiFilterTag != 0) {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.GONE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.VISIBLE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.GONE);
        }
        // The helper never hides the three layouts made visible above, so this call can come after
        // them.
        hideLayoutBeforeShowNoRecFile();
        if (type == -2) {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.GONE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
        } else {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.VISIBLE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
        }
    }

    private void hideLayoutBeforeShowNoRecFile() {
        if (binding.clNoSdCardSupportCloudPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardOnlyCardReplayPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflinePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflineBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        }
        if (binding.llTimeRulerViewModeLayout.getVisibility() == View.VISIBLE) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        }
        if (binding.clEventGroupModeLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
        }
        if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE) {
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        }
    }

    private void showTimeRulerDownloadProgressLayout() {
        // The visibility check keeps the slide-in animation from replaying while the layout is
        // already shown.
        if (binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
            binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideTimeRulerRecDownloadProgressLayout() {
        // Likewise, the slide-out runs only when the layout is actually visible.
        if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
            binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clDownloadProgressLayout.setVisibility(View.GONE);
        }
    }

}
