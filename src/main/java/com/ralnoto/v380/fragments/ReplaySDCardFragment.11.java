package com.ralnoto.v380.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;
    private boolean mIsShowReplayGuide;
    private Controller mGuideController;
    private Date mDate;
    private int mEndPeriod;
    private int mStartPeriod;
    private boolean mIsReplaying;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private int mSearchRecYear;
    private int mSearchRecMonth;
    private int mSearchRecDay;
    private HSMediaPlayer mHSMediaPlayer;
    private int mRecListPosition;
    private String mCurrentSelectedDate;
    /**
     * 用来记录当前是否正在执行获取设备录像列表动作
     */
    private boolean mIsSearchingRecData;

    private boolean mIsEnterOperation;
    private boolean mIsFirstReplay;
    private List<SDCardRecFileInfo> mAllRecInfoList;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private DeviceInfo mDeviceInfo;
    private int mDeviceID;
    private boolean mIsNewDevice;
    private LoginHandle mLoginHandle;
    private int mLoginResult;
    private boolean mIsPrivateModeNew;
    private int mBindStatus;
    private int mAiStatus;
    private int mAiFilterTag;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private boolean mIsPrivateMode;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private boolean mIsFirstEnter;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    /**
     * Ignores a null date, leaving the previous selection and labels unchanged. Periods are hours:
     * screenRecFileByPeriod keeps files whose period p satisfies startPeriod <= p < endPeriod, so
     * 0 and 24 cover the whole day.
     */
    private void setSearchRecFileDate(Date date, int startPeriod, int endPeriod) {
        if (date != null) {
            mDate = date;
            long nValue = mDate.getTime();
            long todayValue = System.currentTimeMillis();
            mCurrentSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", nValue);
            mStartPeriod = startPeriod;
            mEndPeriod = endPeriod;
            mSearchRecYear = DatetimeUtils.getYearByTimeStamp(mDate.getTime());
            mSearchRecMonth = DatetimeUtils.getMonthByTimeStamp(mDate.getTime());
            mSearchRecDay = DatetimeUtils.getDayByTimeStamp(mDate.getTime());
            String todayDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", todayValue);
            LogUtil.i("ReplaySDCardFragment", "setSearchRecFileDate mCurrentSelectedDate = " + mCurrentSelectedDate + "\n"
                            + "todayDate: " + todayDate + "\n"
                            + "mStartPeriod = " + mStartPeriod + "\n"
                            + "mEndPeriod = " + mEndPeriod + "\n"
                            + "mSearchRecYear = " + mSearchRecYear + "\n"
                            + "mSearchRecMonth = " + mSearchRecMonth + "\n"
                            + "mSearchRecDay = " + mSearchRecDay);
            // Compares formatted "yyyy-MM-dd" strings rather than timestamps, so any moment of the
            // current day counts as today and the next-day button stays off.
            if (mCurrentSelectedDate.equals(todayDate)) {
                binding.ivNextDayRec.setEnabled(false);
                binding.tvCurrentSelectedDate.setText(mActivity.getResources().getString(R.string.replay_today_rec));
            } else {
                // For another day, next-day is enabled only when that timestamp is earlier than
                // now.
                binding.ivNextDayRec.setEnabled(nValue < todayValue);
                String dateStr = DatetimeUtils.timestampToDateZone("MM-dd", mDate.getTime());
                binding.tvCurrentSelectedDate.setText(dateStr);
            }
        }
    }

    /**
     * Runs each time the replay view is entered. The first entry does the full setup and guide
     * page. Later entries reset all data only if the device, login result or private mode changed.
     * Otherwise they just refresh service state and fetch the record list again.
     */
    public void startAction(int bindStatus, int action) {
        LogUtil.d("ReplaySDCardFragment", "startAction  isFirstEnter = " + mIsFirstEnter + ", bindStatus = " + bindStatus + ", action = " + action);
        mIsFirstReplay = true;
        mIsEnterOperation = true;
        GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard = false;
        initDeviceInfo();
        initAiDetectionLayout();
        updateMultiCamLabelTxt();
        int deviceType = 0;
        boolean scaleMode = false;
        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
            deviceType = mDeviceInfo.getDevAbility().getVsPos();
            // A single-stream triple-eye IoT device without splicing is shown through the
            // switch-screen button and opened on one sub-window.
            scaleMode = Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(deviceType) && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice() && mDeviceInfo.getDevAbility().getHDVsNum() == 1;
        }
        binding.tvSwitchScreen.setVisibility(isFourMode() || scaleMode ? View.VISIBLE : View.GONE);
        if (scaleMode){
            int viewerWnd = HSDisplayUtils.getViewerWnd(deviceType, ScreenNicknameUtils.getVsChn(deviceType, 0));
            mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd);
        }
        // Always returns the four-eye layout to its first screen, so a layout left over from an
        // earlier entry does not carry into this one.
        mRealFourEyePlayContext.portraitSwitchScreen(0);
        refreshGLFisheyeView(false);
        setAction(action);
        if (mIsFirstEnter) {
            mIsFirstEnter = false;
            // Setting the bind status and showing the replay view come after the guide page has
            // been requested.
            setIsNeedShowConnectTimeOutDialog(true);
            showReplayGuidePage();
            setBindStatus(bindStatus);
            showSDCardReplayView();
        } else {
            LogUtil.d("ReplaySDCardFragment", "startAction mDeviceID = " + mDeviceID + ", mDeviceInfo.getnDevID() = " + mDeviceInfo.getnDevID() + "\n"
                    + "mIsPrivateMode = " + mIsPrivateMode + ", mIsPrivateModeNew = " + mIsPrivateModeNew);
            // A stored device ID of 0 means no device was seen yet, so the first device never
            // counts as a switch.
            if ((mDeviceID != 0 && mDeviceID != mDeviceInfo.getnDevID()) || (mLoginHandle != null && mLoginResult != mLoginHandle.getnResult()) || (mIsPrivateMode != mIsPrivateModeNew)) {
                if (mDeviceID != 0 && mDeviceID != mDeviceInfo.getnDevID()) {
                    LogUtil.d("ReplaySDCardFragment", "startAction 切换了设备");
                    // The connect-timeout dialog is re-armed only on a real device switch, not on
                    // a login or private-mode change.
                    setIsNeedShowConnectTimeOutDialog(true);
                }
                setBindStatus(bindStatus);
                resetData();
            } else {
                initCloudServiceInfo();
                refreshAiAlertServiceStatus();
                if (mBindStatus != bindStatus) {
                    setBindStatus(bindStatus);
                    initCloudRecordTipsLayout();
                }
                // A login result of -277 and private mode both skip the record search.
                if (mLoginResult != -277 && !mIsPrivateModeNew) {
                    startGetRecDataNew(1);
                }
            }
        }
        // 4G devices, and devices of that exact model string, also query their data flow on every
        // entry.
        if (mDeviceInfo != null && (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel()))) {
            LogUtil.d("ReplaySDCardFragment", "startAction query4GFlow");
            mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
        }
    }

    /**
     * The guide shows at most once: the stored flag is cleared before the guide is built. Closing
     * it early or failing to show it will not bring it back.
     */
    private void showReplayGuidePage() {
        mIsShowReplayGuide = SPUtil.isShowReplayGuide(mActivity);
        LogUtil.d("ReplaySDCardFragment", "showReplayGuidePage mIsShowReplayGuide = " + mIsShowReplayGuide);
        if (mIsShowReplayGuide) {
            SPUtil.setShowReplayGuide(mActivity, false);
            // Hides the navigation bar only when none is visible, so the dimmed guide background
            // covers the whole screen.
            if (!mActivity.hasVisibleNavigationBar) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mGuideController = NewbieGuide.with(ReplaySDCardFragment.this).setLabel("replay_guide_page")
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .setBackgroundColor(getResources().getColor(R.color.color_invariant_80000000))
                                    .setLayoutRes(R.layout.layout_replay_guide)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            ImageView ivGuidePicture = view.findViewById(R.id.iv_guide_picture);
                                            if (GlobalDefines.getLanguageType(mActivity).equals("cn")) {
                                                ivGuidePicture.setImageResource(R.drawable.preview_img_guide_timeline);
                                            } else {
                                                ivGuidePicture.setImageResource(R.drawable.preview_img_guide_timeline_en);
                                            }
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    closeReplayGuidePage();
                                                }
                                            });
                                            view.findViewById(R.id.tv_guide_known).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    closeReplayGuidePage();
                                                }
                                            });
                                        }
                                    }))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                            LogUtil.d("ReplaySDCardFragment", "onShowed");
                            if (BaseActivity.getDarkModeStatus(mActivity)) {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF0D0D0D);
                            } else {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF818181);
                            }
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            LogUtil.d("ReplaySDCardFragment", "onRemoved");
                            mActivity.setStatusBarColor(R.color.ColorForeground);
                        }
                    }).show();
        }
    }

    /**
     * Reached only from the guide's click listeners, so mGuideController is set. A second call
     * after it is nulled would throw.
     */
    private void closeReplayGuidePage() {
        mIsShowReplayGuide = false;
        mGuideController.remove();
        mGuideController = null;
        // Light mode gets light status and navigation bars back after the guide changed the window
        // state. Dark mode leaves them as they are.
        if (!BaseActivity.getDarkModeStatus(mActivity)) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        LogUtil.d("ReplaySDCardFragment", "closeReplayGuidePage mIsSearchingRecData = " + mIsSearchingRecData);
        // If a record search is still running when the guide closes, the loading dialog is shown
        // now. Cancelling it stops the search.
        if (mIsSearchingRecData) {
            // Replay mode 0 uses the PAG animation loader; any other mode uses the default loader.
            if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            } else {
                mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            }
        }
    }

    private void handleSeekbarStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch");
        // New devices seek by absolute time computed from the bar. Older devices seek by
        // percentage through the player, or restart the file.
        if (mIsNewDevice) {
            if (mSdCardRecFileInfo != null) {
                int nValue = seekBar.getProgress();
                // Progress of 99 or more is treated as the end of the bar and restarts the same
                // file from its segment start time instead of seeking.
                if (nValue >= 99) {
                    startReplay(mRecListPosition, mSdCardRecFileInfo, mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime());
                } else {
                    if (mLoginHandle != null) {
                        long startTime = mSdCardRecFileInfo.getStartTime();
                        long duration = mSdCardRecFileInfo.getDuration();
                        // Linear position in the file. For example, startTime 1,000,000, duration
                        // 60,000 and progress 50 give 1,000,000 + 3,000,000 / 100 = 1,030,000.
                        // Multiplying before dividing keeps the fraction; with long math it does
                        // not overflow for normal durations.
                        long playTime = startTime + duration * nValue / 100;
                        LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch playTime = " + playTime);
                        NVTime nvt;
                        if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            // New-platform devices take the time in the form flagged true. The
                            // current local zone offset is subtracted first, e.g. 28,800,000 ms at
                            // UTC+8. The offset is taken for now, not for playTime, so a
                            // daylight-saving change between the two is not reflected.
                            playTime -= TimeZone.getDefault().getOffset(System.currentTimeMillis());
                            nvt = new NVTime(playTime, true);
                        } else {
                            // Old-platform devices stop the current replay before restarting at
                            // the new time. New-platform devices restart without stopping.
                            stopReplay();
                            nvt = new NVTime(playTime, false);
                        }
                        LogUtil.d("ReplaySDCardFragment", "startReplay 01");
                        startReplay(mRecListPosition, mSdCardRecFileInfo, nvt);
                    }
                }
            }
        } else {
            if (mSdCardRecFileInfo != null) {
                int nValue = seekBar.getProgress();
                LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch nValue = " + nValue);
                if (nValue >= 99) {
                    // The bar is reset to the start because the file is replayed from its
                    // beginning.
                    resetSeekbarProgress();
                    LogUtil.d("ReplaySDCardFragment", "startReplay 02");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                } else {
                    // Only a replay that is already running can be seeked in place. Otherwise the
                    // file starts over from the beginning and the chosen position is dropped.
                    if (mIsReplaying) {
                        mHSMediaPlayer.setPlayBackProgress(nValue);
                    } else {
                        LogUtil.d("ReplaySDCardFragment", "startReplay 03");
                        startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mPeriodRecInfoList and mAiDetectionRecInfoList from mAllRecInfoList. When
     * mAllRecInfoList is empty, both lists are left exactly as they were.
     */
    private void screenRecFileByPeriod() {
        if (!mAllRecInfoList.isEmpty()) {
            if (!mAiDetectionRecInfoList.isEmpty()) {
                mAiDetectionRecInfoList.clear();
            }
            if (!mPeriodRecInfoList.isEmpty()) {
                mPeriodRecInfoList.clear();
            }
            LogUtil.d("ReplaySDCardFragment", "screenRecFileByPeriod mStartPeriod = " + mStartPeriod + ", mEndPeriod = " + mEndPeriod);
            // The whole-day shortcut is skipped when the AI status is 20, because that path must
            // also collect the AI tag events of each kept file.
            if (mStartPeriod == 0 && mEndPeriod == 24 && mAiStatus != 20) {
                mPeriodRecInfoList.addAll(mAllRecInfoList);
            } else {
                for (SDCardRecFileInfo info : mAllRecInfoList) {
                    final int recPeriod = info.getPeriod();
                    LogUtil.d("ReplaySDCardFragment", "screenRecFileByPeriod recPeriod = " + recPeriod);
                    if (recPeriod >= mStartPeriod && recPeriod < mEndPeriod) {
                        // With AI status 20, filter tag 0 keeps every file in the period. Any
                        // other filter keeps a file only if one of its tags maps to the filter
                        // type.
                        if (mAiStatus == 20) {
                            if (mAiFilterTag == 0) {
                                mPeriodRecInfoList.add(info);
                                if (info.getAiTagInfoList() != null && !info.getAiTagInfoList().isEmpty()) {
                                    if (mIsNewDevice) {
                                        // On new devices, tag events are taken only from segments
                                        // of type 3. Files of other types are still kept in the
                                        // list, without events.
                                        if (info.getRecordVideoInfo().getRecSegment() != null && info.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                                            // The index passed is the position of the file just
                                            // added, which ties its events to that entry.
                                            addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, info.getAiTagInfoList());
                                        }
                                    } else {
                                        addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, info.getAiTagInfoList());
                                    }
                                }
                            } else {
                                if (info.getAiTag() != null && !info.getAiTag().isEmpty()) {
                                    for (String tag : info.getAiTag()) {
                                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                                            mPeriodRecInfoList.add(info);
                                            if (info.getAiTagInfoList() != null && !info.getAiTagInfoList().isEmpty()) {
                                                if (mIsNewDevice) {
                                                    if (info.getRecordVideoInfo().getRecSegment() != null && info.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                                                        // Only the events that have a tag matching the
                                                        // filter are kept. An event is added at most once,
                                                        // through the inner break.
                                                        int startPosition = mPeriodRecInfoList.size() - 1;
                                                        List<AiTagInfo> aiTagList = new ArrayList<>();
                                                        for (AiTagInfo aiTag : info.getAiTagInfoList()) {
                                                            for (String tempTag : aiTag.getAiTag()) {
                                                                if (mAiFilterTag == mActivity.getFilterTagType(tempTag)) {
                                                                    aiTagList.add(aiTag);
                                                                    LogUtil.i("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tempTag);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        addAiDetectionTagInfo(startPosition, aiTagList);
                                                        // Ends the file's tag loop once it has been added,
                                                        // so a file with several matching tags appears only
                                                        // once.
                                                        break;
                                                    }
                                                } else {
                                                    int startPosition = mPeriodRecInfoList.size() - 1;
                                                    List<AiTagInfo> aiTagList = new ArrayList<>();
                                                    for (AiTagInfo aiTag : info.getAiTagInfoList()) {
                                                        for (String tempTag : aiTag.getAiTag()) {
                                                            if (mAiFilterTag == mActivity.getFilterTagType(tempTag)) {
                                                                aiTagList.add(aiTag);
                                                                LogUtil.i("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tempTag);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    addAiDetectionTagInfo(startPosition, aiTagList);
                                                    break;
                                                }
                                            } else {
                                                LogUtil.e("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 筛选到对应AI检测标签的录像文件 没有匹配到检测事件");
                                            }
                                            // Covers the paths that did not break above, such as a
                                            // type other than 3 or no event list. The file still
                                            // stays added exactly once.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mPeriodRecInfoList.add(info);
                        }
                    }
                }
                // Events are sorted only after all files are scanned, since they are gathered file
                // by file.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    sortAiTagInfoList(mAiDetectionRecInfoList);
                }
                // Beta-only check that logs each filtered AI point whose timestamp matches no
                // collected event. It scans the whole event list for each point.
                if (GlobalConfiguration.sIsBetaMode && mAiFilterTag != 0) {
                    LogUtil.i("ReplaySDCardFragment_AiTag", "符合当前筛选条件的AI检测标签事件数 = " + mAiDetectionRecInfoList.size() + "\n"
                            + "符合当前筛选条件的录像数 = " + mPeriodRecInfoList.size());
                    for (AITagPointInfo.AITagPointData item : mAiTagData) {
                        String tag = item.getTag();
                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                            for (long pts : item.getPts()) {
                                boolean isFind = false;
                                out:
                                for (AiTagInfo info : mAiDetectionRecInfoList) {
                                    if (info.getAiTimestamp() == pts) {
                                        isFind = true;
                                        break out;
                                    }
                                }
                                if (!isFind) {
                                    LogUtil.e("ReplaySDCardFragment_AiTag", "没有匹配到录像的AI检测标签: " + tag + ", AI检测时间点：" + pts + "（" + DatetimeUtils.timeStampToDate(pts) + ")");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
