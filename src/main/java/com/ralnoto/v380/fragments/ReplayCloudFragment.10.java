package com.ralnoto.v380.fragments;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private int mDeviceID;
    private Date mDate;
    private int mFirstVisibleItem;
    private int mCurrentBottomExpandLayoutHeight;
    private int mRecListPosition;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;
    private int mMiniPlanStatus;
    private int mAiStatus;

    private boolean mIsPortrait;
    private boolean mIsReplaying = false;
    private boolean mIsExpandBottomLayout = false;
    private boolean mIsTimeRulerMode;
    private boolean mIsEditMode = false;
    private boolean mIsPanoDevice = false;
    private boolean mIsClickStop;
    private boolean mIsShowRecDownloadList;
    private boolean mIsLockFileSelected;


    private ReplayCloudAdapter mReplayCloudAdapter;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private List<UCloudRecFileInfo> mPeriodRecInfoList, mSelectedRecFileList;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;
    private UCloudRecFileInfo mUCloudRecFileInfo;

    /**
     * Switches to time ruler mode. With a mini plan bound, playback stops and the operation bar
     * gives way to the unlock layout. Otherwise the ruler shows unless the no-recording layout is
     * visible, in which case ruler and operation views all stay hidden.
     */
    private void showTimeRulerMode() {
        if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
        // Set before the selected states below, which read it.
        mIsTimeRulerMode = true;
        binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) { // 已经绑定超级小计划，进入时间轴模式，停止播放视频，屏蔽操作栏，显示解锁按钮
            stopReplay();
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
            DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
            if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
                initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
            }
        } else {
            if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            } else {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
            }
        }
        refreshUnlockOfficialPlanTipsLayout();
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
    }

    private void switchToEventGroupMode() {
        LogUtil.d("ReplayCloudFragment", "switchToEventGroupMode isTimeRulerMode = " + mIsTimeRulerMode);
        if (mIsTimeRulerMode) {
            showEventGroupMode();
            scrollToCurrentPosition();
            // 如果下载列表在显示，则隐藏
            if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }
            // Stores 1 per device as the last mode, and only when actually leaving ruler mode.
            SPUtil.setLastCloudReplayMode(mActivity, mDeviceID, 1);
        }
    }

    /**
     * getRealPosition returning -1 falls back to the raw list index. A position at or past
     * totalCount is clamped to the last item, so totalCount 10 with realPosition 12 scrolls to 9.
     * No scroll when the target is already between the first and last visible positions.
     */
    private void scrollToCurrentPosition() {
        if (binding.tgvRec != null) {
            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                int firstVisiblePosition = binding.tgvRec.getFirstVisiblePosition();
                int lastVisiblePosition = binding.tgvRec.getLastVisiblePosition();
                int realPosition = binding.tgvRec.getRealPosition(mRecListPosition);
                int totalCount = binding.tgvRec.getTotalCount();
                int scrollPosition;
                if (realPosition == -1) {
                    scrollPosition = mRecListPosition;
                } else if (realPosition >= totalCount && totalCount > 0) {
                    scrollPosition = totalCount - 1;
                } else {
                    scrollPosition = realPosition;
                }
                LogUtil.d("ReplayCloudFragment", "scrollToCurrentPosition \nmRecListPosition = " + mRecListPosition + "\nrealPosition = " + realPosition + "\ntotalCount = " + totalCount + "\nscrollPosition = " + scrollPosition + "\nfirstVisiblePosition = " + firstVisiblePosition + "\nlastVisiblePosition = " + lastVisiblePosition);
                if (scrollPosition < firstVisiblePosition || scrollPosition > lastVisiblePosition) {
                    // Posted so the selection is applied on a later pass of the main loop rather
                    // than inside this call.
                    binding.tgvRec.post(() -> binding.tgvRec.setSelection(scrollPosition));
                }
            }
        }
    }

    /**
     * Flag cleared first because the tips refresh and notifyAdapter right after it depend on the
     * current mode.
     */
    private void showEventGroupMode() {
        mIsTimeRulerMode = false;
        refreshUnlockOfficialPlanTipsLayout();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 01");
        notifyAdapter();
        binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            LogUtil.d("ReplayCloudFragment", "showEventGroupMode mIsPortrait = " + mIsPortrait);
        }
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
            initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
        }
        binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
        // The unlock layout stays only when a mini plan is bound and a locked file is selected.
        if (!GlobalDefines.isBindMiniPlan(mMiniPlanStatus) || !mIsLockFileSelected) {
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
        }
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
    }

    private void expandBottomLayout() {
        mIsExpandBottomLayout = !mIsExpandBottomLayout;
        binding.ivExpand.setSelected(mIsExpandBottomLayout);
        int oldExpandHeight = binding.clBottomExpandLayout.getHeight();
        int newExpandHeight = binding.viewBottom.getHeight() + GlobalDefines.dp2px(mActivity, 15f);
        // Target height is viewBottom height plus 15dp, plus three quarters of the player layout
        // height when expanded. The division truncates before the multiply: with viewBottom 200px,
        // 15dp = 45px and a player 802px high, expanded gives 200 + 45 + 200 * 3 = 845 and
        // collapsed gives 245.
        int targetHeight = mIsExpandBottomLayout ? ((binding.clPlayerLayout.getHeight() / 4) * 3) : 0;
        newExpandHeight += targetHeight;
        mCurrentBottomExpandLayoutHeight = newExpandHeight;
        LogUtil.d("ReplayCloudFragment", "expandBottomLayout oldExpandHeight = " + oldExpandHeight + ", newExpandHeight = " + newExpandHeight);
        ValueAnimator mAnimator = ValueAnimator.ofInt(oldExpandHeight, newExpandHeight);
        mAnimator.addUpdateListener(animator -> {
            int animatedValue = (int) animator.getAnimatedValue();
            binding.clBottomExpandLayout.getLayoutParams().height = animatedValue;
            binding.clBottomExpandLayout.requestLayout();
        });
        mAnimator.setDuration(250);
        // In event group mode, adapter notifications are switched off before the 250 ms animation
        // starts, and notifyAdapter runs 300 ms later, after the animation has finished.
        if (!mIsTimeRulerMode) {
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setNotifyEnable(false);
                mBaseFragmentHandler.postDelayed(() -> {
                    LogUtil.d("ReplayCloudFragment", "notifyAdapter 02");
                    notifyAdapter();
                }, 300L);
            }
        }
        mAnimator.start();
    }

    /**
     * Recomputes the bottom height from the player shape, preferring the heights stored in
     * MediaPlayerActivity. Each stored height replaces the measured viewBottom height only when
     * above 0. Checks run in order: pano or square, treble, double or taller than wide, wider than
     * 1.5 (16:9 is about 1.78), then the rest (4:3 is about 1.33).
     */
    private void refreshExpandBottomLayout() {
        int oldExpandHeight = binding.clBottomExpandLayout.getHeight();
        int bottomHeight = binding.viewBottom.getHeight();
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout bottomHeight = " + bottomHeight);
        if (mIsPanoDevice || mPlayerContainerWidth == mPlayerContainerHeight) {
            if (MediaPlayerActivity.sViewBottomHeight1_1 > 0) {
                bottomHeight = MediaPlayerActivity.sViewBottomHeight1_1;
            }
        } else {
            float aspectRatio = mPlayerContainerWidth * 1.0f / mPlayerContainerHeight;
            LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout aspectRatio = " + aspectRatio);
            if (isTrebleMode()) {
                if (MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay;
                }
            } else if (isDoubleMode() || aspectRatio < 1.0) {
                if (MediaPlayerActivity.sViewBottomHeight16_18 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight16_18;
                }
            } else if (aspectRatio > 1.5) {
                if (MediaPlayerActivity.sViewBottomHeight16_9 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight16_9;
                }
            } else {
                if (MediaPlayerActivity.sViewBottomHeight4_3 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight4_3;
                }
            }
        }
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout after bottomHeight = " + bottomHeight);
        int newExpandHeight = bottomHeight + GlobalDefines.dp2px(mActivity, 15f);
        int targetHeight = mIsExpandBottomLayout ? ((binding.clPlayerLayout.getHeight() / 4) * 3) : 0;
        newExpandHeight += targetHeight;
        mCurrentBottomExpandLayoutHeight = newExpandHeight;
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout oldExpandHeight = " + oldExpandHeight + ", newExpandHeight = " + newExpandHeight);
        // Animation and the delayed adapter refresh happen only when the height actually changes.
        if (oldExpandHeight != newExpandHeight) {
            ValueAnimator mAnimator = ValueAnimator.ofInt(oldExpandHeight, newExpandHeight);
            mAnimator.addUpdateListener(animator -> {
                int animatedValue = (int) animator.getAnimatedValue();
                binding.clBottomExpandLayout.getLayoutParams().height = animatedValue;
                binding.clBottomExpandLayout.requestLayout();
            });
            mAnimator.setDuration(150);
            if (!mIsTimeRulerMode) {
                if (mReplayCloudAdapter != null) {
                    mReplayCloudAdapter.setNotifyEnable(false);
                    mBaseFragmentHandler.postDelayed(() -> {
                        LogUtil.d("ReplayCloudFragment", "notifyAdapter 03");
                        notifyAdapter();
                    }, 300L);
                }
            }
            mAnimator.start();
        }
    }

    /**
     * Acts only in portrait. A visible bar slides out when it would cover the ruler top or the
     * first event row. A hidden bar slides back in when there are recordings and nothing would be
     * covered. In ruler mode it stays hidden while the download list shows.
     */
    private void refreshOperationBarLayout() {
        LogUtil.d("ReplayCloudFragment", "refreshOperationBarLayout mIsPortrait = " + mIsPortrait);
        if (mIsPortrait) {
            if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE) {
                if (mIsTimeRulerMode) {
                    if (isCoverTimeRulerTop()) {
                        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (isCoverEventGroupFirstRow()) {
                        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mPeriodRecInfoList.size() > 0) {
                    if (mIsTimeRulerMode) {
                        if (!mIsShowRecDownloadList && !isCoverTimeRulerTop()) {
                            binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                            binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (!isCoverEventGroupFirstRow()) {
                            binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                            binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Showing happens only in portrait; hiding works in either orientation. The visibility checks
     * stop the slide animation replaying when the bar is already in the target state.
     */
    private void refreshBottomOperationBarLayout(boolean isShow) {
        if (isShow) {
            if (mIsPortrait && binding.cvRecOperationBarLayout.getVisibility() != View.VISIBLE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.cvRecOperationBarLayout.getVisibility() != View.GONE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves one day back by 86 400 000 ms (24 h) and hands the date to the calendar dialog.
     * Nothing happens while the arrow is disabled, and a running HttpDownloader download only
     * shows a tip.
     */
    private void searchPreviousDayRecFile() {
        if (binding.ivPreviousDayRec.isEnabled()) {
            if (HttpDownloader.getInstance().isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    Date previousDate = new Date(mDate.getTime() - 86400000);
                    mCalendarWithPeriodDialog.updateCalendar(previousDate);
                }
            }
        }
    }

    /**
     * Same as the previous-day step, 24 h forward.
     */
    private void searchNextDayRecFile() {
        if (binding.ivNextDayRec.isEnabled()) {
            if (HttpDownloader.getInstance().isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    Date nextDate = new Date(mDate.getTime() + 86400000);
                    mCalendarWithPeriodDialog.updateCalendar(nextDate);
                }
            }
        }
    }

    /**
     * The dialog is built on first use, starting at the current date.
     */
    private void showCalendarDialog() {
        if (HttpDownloader.getInstance().isDownloading()) {
            showDownloadingTips();
        } else {
            if (mCalendarWithPeriodDialog == null) {
                initCalendarWithPeriodDialog(new Date());
            }
            mCalendarWithPeriodDialog.show();
        }
    }

    /**
     * Only records the first visible item; the operation bar itself is not touched here.
     */
    private void showOrHideBottomOperationBar(int firstVisibleItem) {
        LogUtil.d("ReplayCloudFragment", "showOrHideBottomOperationBar mFirstVisibleItem = " + mFirstVisibleItem + "\nfirstVisibleItem = " + firstVisibleItem);
        mFirstVisibleItem = firstVisibleItem;
    }

    /**
     * In ruler mode the current recording is deleted directly, after a range check on
     * mRecListPosition. A file with download status 0 is refused with the downloading toast. In
     * event group mode this toggles multi-select edit mode instead.
     */
    private void deleteEditMode() {
        if (mIsTimeRulerMode) {
            if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
                if (mPeriodRecInfoList.get(mRecListPosition).getDownloadStatus() == 0) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.rec_file_is_downloading_tips), Toast.LENGTH_SHORT);
                } else {
                    recFileSelection(true, mPeriodRecInfoList.get(mRecListPosition));
                    showDeleteRecFileDialog();
                }
            }
        } else {
            editMode();
        }
    }

    /**
     * Toggles edit mode. The selection list is cleared both on entering and on leaving. Leaving
     * also resets every file's select status to 0.
     */
    private void editMode() {
        if (mSelectedRecFileList == null) {
            mSelectedRecFileList = new ArrayList<>();
        }
        mSelectedRecFileList.clear();
        refreshDeleteBtnStatus();
        if (mIsEditMode) {
            binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                for (UCloudRecFileInfo uCloudRecFileInfo : mPeriodRecInfoList) {
                    uCloudRecFileInfo.setSelectStatus(0);
                }
            }
        } else {
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayoutEdit.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.cvRecOperationBarLayoutEdit.setVisibility(View.VISIBLE);
        }
        if (mReplayCloudAdapter != null) {
            // The adapter gets the new state, the inverse of mIsEditMode, because the flag is only
            // flipped at the end.
            mReplayCloudAdapter.setEditMode(!mIsEditMode);
            LogUtil.d("ReplayCloudFragment", "notifyAdapter 04");
            notifyAdapter();
        }
        mIsEditMode = !mIsEditMode;
    }

    /**
     * mIsClickStop marks whether playback was stopped through this toggle. Restart resumes from
     * the seek bar's current time at mRecListPosition.
     */
    private void playOrPauseVideo() {
        if (mIsReplaying) {
            mIsClickStop = true;
            stopReplay();
        } else {
            mIsClickStop = false;
            LogUtil.d("ReplayCloudFragment", "startReplay 02");
            startReplay(mRecListPosition, mUCloudRecFileInfo, getCurSeekBarPositionTime());
        }
    }

}
