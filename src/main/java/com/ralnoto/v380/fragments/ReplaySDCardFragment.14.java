package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.view.View;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.RecordFileHelper;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private int mFirstVisibleItem;
    private MediaPlayerActivity mActivity;
    private int mDeviceID;
    private int mAction;
    private int mLoginResult;
    private int mBindStatus;
    private int mLivePlayID;
    private int mReplayPlayID;
    private int mDownloadPlayID;
    private int mSearchRecYear;
    private int mSearchRecMonth;
    private int mSearchRecDay;
    private SharedPreferences.Editor mEditor;
    private boolean mIsOpenPicInPic;
    private boolean mIsNewDevice;
    private LoginHandle mLoginHandle;
    private HSMediaPlayer mHSMediaPlayer;
    private boolean mIsReplaying;
    private List<SDCardRecFileInfo> mLatestRecInfoList;
    private List<SDCardRecFileInfo> mAllRecInfoList;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private int mDoubleChannelPicInPicPos;
    private boolean mIsShowReplayGuide;
    private int mDoubleChannelMainWindowChn;
    private int mDoubleChannelDisplayMode;
    private int mDoubleChannelModeType;
    private int mAiStatus;
    // 私密模式
    private boolean mIsPrivateMode;
    private int mRecDataRefreshType;
    // 搜索录像文件的线程ID
    private int mGetRecFileThreadID;

    public void setLoginResult(int loginResult) {
        this.mLoginResult = loginResult;
    }

    public void setBindStatus(int bindStatus) {
        this.mBindStatus = bindStatus;
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }

    public void setPrivateMode(boolean privateMode) {
        this.mIsPrivateMode = privateMode;
    }

    /**
     * 唯一播放ID
     */
    private int getPlayID(int type, boolean isNeedUpdate) {
        // Types 1, 2 and 3 each keep their own counter, and any other type returns 0. When
        // isNeedUpdate is set, the counter moves first, so the caller gets the new ID.
        int playID = 0;
        if (type == 1) {
            if (isNeedUpdate) {
                ++mLivePlayID;
            }
            playID = mLivePlayID;
        } else if (type == 2) {
            if (isNeedUpdate) {
                ++mReplayPlayID;
            }
            playID = mReplayPlayID;
        } else if (type == 3) {
            if (isNeedUpdate) {
                ++mDownloadPlayID;
            }
            playID = mDownloadPlayID;
        }
        return playID;
    }

    /**
     * 获取当前选中日期的录像文件信息
     */
    private void startGetCurrentSelectedDayRecFile(Date mDate, int mStartPeriod, int mEndPeriod) {
        LogUtil.i("ReplaySDCardFragment", "startGetCurrentSelectedDayRecFile");
        // The search date must be set before the search starts. Replay is stopped and the list is
        // reset first, so old entries are not mixed with the new day's results.
        setSearchRecFileDate(mDate, mStartPeriod, mEndPeriod);
        stopReplay();
        resetRecList();
        startGetRecDataNew(0);
    }

    /**
     * 枪球模式设置
     *
     */
    private void gunBallDisplayModeSetting() {
        // Mode 2 switches to mode 1, and any other value switches to 2. Only the display mode is
        // saved, not the mode type or window channel.
        if (mDoubleChannelDisplayMode == 2) {
            mDoubleChannelDisplayMode = 1;
            mDoubleChannelModeType = 1;
            // The main window is channel 1 when video splicing is 3, and channel 0 otherwise.
            mDoubleChannelMainWindowChn = ((mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3) ? 1 : 0);
            //关闭画中画
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
        } else {
            mDoubleChannelDisplayMode = 2;
            mIsOpenPicInPic = true;
            mDoubleChannelModeType = 2;
            mDoubleChannelMainWindowChn = ((mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3) ? 1 : 0);
            //开启画中画
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
        }
        // The view is only updated when a player and its view exist. The saved mode still changes
        // either way.
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
        }
        mEditor.putInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", mDoubleChannelDisplayMode).apply();
    }

    /**
     * 画面位置交换
     */
    private void imageSwitch() {
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                int doubleChannelSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
                if (isThreeCam(doubleChannelSplicing)) {
                    // For three cameras, picture-in-picture alternates types 12 and 13. Otherwise
                    // type 16 goes to 18 with the main window forced to channel 0, and any other
                    // type goes to 16. This branch saves nothing.
                    if (mIsOpenPicInPic) {
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 13;
                        } else {
                            mDoubleChannelModeType = 12;
                        }
                    } else {
                        if (mDoubleChannelModeType == 16) {
                            if (mDoubleChannelMainWindowChn != 0) {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mDoubleChannelModeType = 18;
                        } else {
                            mDoubleChannelModeType = 16;
                        }
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                } else {
                    // For two cameras, only the main window channel flips between 0 and 1, and the
                    // choice is saved.
                    if (mDoubleChannelMainWindowChn == 0) {
                        mDoubleChannelMainWindowChn = 1;
                    } else {
                        mDoubleChannelMainWindowChn = 0;
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mEditor.putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                }
            }
        }
    }

    /**
     * 画中画设置
     */
    private void picInPicSetting() {
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The flag is flipped before the mapping below reads it. The mapping then uses the
                // new state.
                mIsOpenPicInPic = !mIsOpenPicInPic;
                int doubleChannelSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
                if (isThreeCam(doubleChannelSplicing)) {
                    if (mIsOpenPicInPic) {
                        // Turning picture-in-picture on maps 16 to 12 and everything else to 13.
                        // Turning it off maps 12 to 16 and everything else to 18.
                        if (mDoubleChannelModeType == 16) {
                            mDoubleChannelModeType = 12;
                        } else {
                            mDoubleChannelModeType = 13;
                        }
                    } else {
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 16;
                        } else {
                            mDoubleChannelModeType = 18;
                        }
                    }
                } else {
                    // Without three cameras, type 2 means picture-in-picture on and type 3 means
                    // off. The new type is not saved.
                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                }
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            }
        }
    }

    /**
     * 切换画中画位置
     */
    private void picInPicPositionSetting() {
        if (isDoubleMode() || isTrebleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The position only moves while replaying with picture-in-picture open. The new
                // position is then saved.
                if (mIsReplaying && mIsOpenPicInPic) {
                    mDoubleChannelPicInPicPos = GlobalDefines.switchPicInPicLocation(mDoubleChannelPicInPicPos);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    mEditor.putInt("key_double_channel_pic_in_pic_pos_", mDoubleChannelPicInPicPos).apply();
                }
            }
        }
    }

    /**
     * 启动获取录像数据的线程
     */
    private void startGetRecData(int type) {
        LogUtil.i("ReplaySDCardFragment", "startGetRecData type = " + type);
        // Without a login handle, no search starts and the refresh type is left unchanged.
        if (mLoginHandle != null) {
            // While the replay guide is showing, no loading dialog is opened. Otherwise cancelling
            // the dialog stops the search.
            if (!mIsShowReplayGuide) {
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
            //保存当前刷新数据的类型
            mRecDataRefreshType = type;
            // The start time is taken just before the search thread starts.
            GlobalDefines.sStartSearchTFRecTimestamp = System.currentTimeMillis();
            if (GlobalConfiguration.sIsShowAutoTest) {
                if (AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                    AutoTestManager.getInstance().onSDCardSearchStart();
                }
            }
            startGetRecFileThread(mSearchRecYear, mSearchRecMonth, mSearchRecDay);
        }
    }

    /**
     * 启动获取录像文件的线程
     */
    private void startGetRecFileThread(int mSearchRecYear, int mSearchRecMonth, int mSearchRecDay) {
        // Every start bumps mGetRecFileThreadID and hands the new value to the thread. Any thread
        // started earlier then carries an ID that no longer equals the field.
        ++mGetRecFileThreadID;
        new GetRecFileThread(mGetRecFileThreadID, this, mSearchRecYear, mSearchRecMonth, mSearchRecDay).start();
    }

    /**
     * 停止获取录像文件的线程
     */
    private void stopGetRecData() {
        // Bumping the ID before cancelling means the running thread's ID no longer matches the
        // current one.
        ++mGetRecFileThreadID;
        RecordFileHelper.cancel();
        sendRecEmptyMsg();
    }

    /**
     * 发送录像文件集合为空的消息
     */
    public void sendRecEmptyMsg() {
        // Sends the empty message when either list exists and is empty. If both are null, nothing
        // is sent.
        if ((mAllRecInfoList != null && mAllRecInfoList.isEmpty()) || (mPeriodRecInfoList != null && mPeriodRecInfoList.isEmpty())) {
            sendMsg(10800, 10001, -1);
        }
    }

    private void getSearchRecFileData(List<RecordVideoInfo> list) {
        // A null or empty result changes nothing, and the lists are not created.
        if (list != null && list.size() > 0) {
            LogUtil.d("ReplaySDCardFragment", "getSearchRecFileData fileList size = " + list.size() + ", mIsNewDevice = " + mIsNewDevice);
            if (mAllRecInfoList == null) {
                mAllRecInfoList = new ArrayList<>();
            }
            if (mPeriodRecInfoList == null) {
                mPeriodRecInfoList = new ArrayList<>();
            }
            if (mAiDetectionRecInfoList == null) {
                mAiDetectionRecInfoList = new ArrayList<>();
            }
            // Each entry starts with play status 0. Its fields are filled differently for new
            // devices (absolute segment times) and old devices (hour, minute and file length).
            for (RecordVideoInfo recordVideoInfo : list) {
                //防错机制
                int findex = 0, curHour = 0, realRecTimeLen = 0, recType = -1, recFileID = -1;
                long realFileStartTime = -1, endTime = -1, startTime = -1;
                String showTimeTitle, durationTitle, periodTitle;
                SDCardRecFileInfo sdCardRecFileInfo = new SDCardRecFileInfo();
                sdCardRecFileInfo.setPlayStatus(0);
                if (mIsNewDevice) {
                    RecSegment recSegment = recordVideoInfo.getRecSegment();
                    recType = recSegment.getnType();
                    startTime = DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtStartTime().formatToString2());
                    endTime = DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtEndTime().formatToString2());
                    realFileStartTime = recSegment.getNvtRealFileStartTime() != null ? DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtRealFileStartTime().formatToString2()) : -1;
                    String mRecTimestampInfo = "recSegment.getNvtStartTime().formatToString2() : " + recSegment.getNvtStartTime().formatToString2() + "\nstartTime = " + startTime + "\nNVStartTime = " + recSegment.getNvtStartTime().getlTime();
                    mRecTimestampInfo = mRecTimestampInfo + "\nrecSegment.getNvtEndTime().formatToString2(): " + recSegment.getNvtEndTime().formatToString2() + "\nendTime = " + endTime + "\nNVEndTime = " + recSegment.getNvtEndTime().getlTime() + "\nrecType = " + recType;
                    LogUtil.d("ReplaySDCardFragment", mRecTimestampInfo);
                    // A segment whose start or end time did not convert to a positive timestamp is
                    // skipped and never added to any list.
                    if (startTime > 0 && endTime > 0) {
                        recFileID = recSegment.getnSegmentID();
                        // The difference is in milliseconds, so it is divided to seconds for the
                        // duration title. For example, 00:10:00.000 to 00:12:30.000 gives 150000
                        // ms, which is 150 s.
                        durationTitle = getRecFileDuration((endTime - startTime) / 1000L);

                        String startTimeStr = DatetimeUtils.timestampToDate("HH", startTime);
                        curHour = Integer.parseInt(startTimeStr);
                        // The end hour comes from the start time plus one hour, so it wraps past
                        // midnight. A segment starting at 23:40 gets the period title
                        // "23:00-00:00".
                        String endTimeStr = DatetimeUtils.timestampToDate("HH", startTime + 3600000L);
                        periodTitle = startTimeStr + ":00-" + endTimeStr + ":00";
                        showTimeTitle = DatetimeUtils.timestampToDate("HH:mm", startTime);

                        sdCardRecFileInfo.setDuration(endTime - startTime);
                        sdCardRecFileInfo.setRealFileStartTime(realFileStartTime);
                        sdCardRecFileInfo.setStartTime(startTime);
                        sdCardRecFileInfo.setEndTime(endTime);
                        sdCardRecFileInfo.setDurationTitle(durationTitle);
                        sdCardRecFileInfo.setPeriod(curHour);
                        sdCardRecFileInfo.setPeriodTitle(periodTitle);
                        sdCardRecFileInfo.setTimeTitle(showTimeTitle);
                        sdCardRecFileInfo.setDownloadTitle(getRecDownloadTitle(startTime, endTime));
                        sdCardRecFileInfo.setRecordVideoInfo(recordVideoInfo);
                        if (GlobalConfiguration.sIsSupportAiAlertService) {
                            if (mAiStatus == 20) {
                                aiTagAssociation(sdCardRecFileInfo, recSegment);
                            }
                        }
                        // mLatestRecInfoList is not created in this method, so it must already
                        // exist before any results arrive.
                        mLatestRecInfoList.add(sdCardRecFileInfo);
                    }
                } else {
                    String hourText = "", showTimeTitleStartTag, showTimeTitleEndTag, minText = "";
                    findex = recordVideoInfo.getuStartHour();
                    curHour = findex;
                    int minute = recordVideoInfo.getuStartMin();
                    int second = recordVideoInfo.getuStartSec();
                    realRecTimeLen = recordVideoInfo.getuFileTimeLen();

                    if (curHour < 10) {
                        hourText = "0" + curHour;
                    } else {
                        hourText = curHour + "";
                    }
                    // The pre-increment leaves curHour one above the start hour, and it is not
                    // wrapped. Start hour 23 gives the period title "23:00-24:00", and start hour
                    // 9 with minute 5 gives "09:05".
                    if (++curHour < 10) {
                        showTimeTitleEndTag = "0" + curHour;
                    } else {
                        showTimeTitleEndTag = curHour + "";
                    }
                    if (findex < 10) {
                        showTimeTitleStartTag = "0" + findex;
                    } else {
                        showTimeTitleStartTag = findex + "";
                    }
                    if (minute < 10) {
                        minText = ":0" + minute;
                    } else {
                        minText = ":" + minute;
                    }
                    showTimeTitle = showTimeTitleStartTag + minText;
                    durationTitle = getRecFileDuration(realRecTimeLen);
                    recFileID = recordVideoInfo.getnFileID();
                    // The length is in seconds. Multiplying by a long keeps a large value from
                    // overflowing int while converting to milliseconds.
                    sdCardRecFileInfo.setDuration(realRecTimeLen * 1000L);
                    sdCardRecFileInfo.setDurationTitle(durationTitle);
                    sdCardRecFileInfo.setPeriod(Integer.parseInt(hourText));
                    sdCardRecFileInfo.setPeriodTitle(hourText + ":00-" + showTimeTitleEndTag + ":00");
                    sdCardRecFileInfo.setTimeTitle(showTimeTitle);
                    sdCardRecFileInfo.setRecordVideoInfo(recordVideoInfo);
                    if (GlobalConfiguration.sIsSupportAiAlertService) {
                        if (mAiStatus == 20) {
                            // Old devices report only hour, minute and second. The absolute time
                            // is built from the searched date, and the end is that time plus the
                            // file length.
                            long fileStartTimestamp = getOldDeviceRecTimestamp(mSearchRecYear, mSearchRecMonth, mSearchRecDay, findex, minute, second);
                            long fileEndTimestamp = fileStartTimestamp + (realRecTimeLen * 1000L);
                            aiTagAssociationOldDevice(sdCardRecFileInfo, fileStartTimestamp, fileEndTimestamp);
                        }
                    }
                    mLatestRecInfoList.add(sdCardRecFileInfo);
                }
            }
            // The latest results are kept in the same newest-first order as the full list.
            sortList(mLatestRecInfoList);
        }
    }

    /**
     * 保留录像回放之前文件的下载状态
     */
    private void copyOldRecInfo() {
        if (mLatestRecInfoList.size() > 0) {
            if (mAllRecInfoList.size() > 0) {
                int fileID = 0, oldFileID, oldRecType, curFileRecType;
                long curFileRecEndTime, oldFileRecEndTime;
                for (SDCardRecFileInfo sdCardRecFileInfo : mLatestRecInfoList) {
                    fileID = -1;
                    curFileRecType = -1;
                    curFileRecEndTime = -1L;
                    if (mIsNewDevice) {
                        fileID = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                        curFileRecType = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                        curFileRecEndTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime() : -1;
                    } else {
                        fileID = sdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                    }
                    if (fileID != -1) {
                        if (mAllRecInfoList.size() > 0) {
                            for (SDCardRecFileInfo oldSdCardRecFileInfo : mAllRecInfoList) {
                                oldFileID = -1;
                                oldRecType = -1;
                                oldFileRecEndTime = -1L;
                                if (mIsNewDevice) {
                                    oldFileID = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                                    oldRecType = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                                    oldFileRecEndTime = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null ? oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime() : -1;
                                } else {
                                    oldFileID = oldSdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                                }
                                // Entries match on file ID, record type and end time together. For
                                // old devices type and end time stay at -1 on both sides, so only
                                // the file ID decides. Only a match copies the old download status
                                // and progress onto the fresh entry.
                                if (oldFileID != -1 && oldFileID == fileID && oldRecType == curFileRecType && oldFileRecEndTime == curFileRecEndTime) {
                                    int oldDownloadStatus = oldSdCardRecFileInfo.getDownloadStatus();
                                    int oldDownloadProgress = oldSdCardRecFileInfo.getDownloadProgress();
                                    String test = "fileID = " + fileID + "copy info: ";
                                    test = test + "\noldDownloadStatus = " + oldDownloadStatus;
                                    test = test + "\noldDownloadProgress = " + oldDownloadProgress;
                                    LogUtil.d("ReplaySDCardFragment", test);
                                    sdCardRecFileInfo.setDownloadStatus(oldDownloadStatus);
                                    sdCardRecFileInfo.setDownloadProgress(oldDownloadProgress);
                                    // Removing from the list being iterated is only allowed
                                    // because the loop breaks right after. Removing also means
                                    // each old entry can pass its state to at most one fresh
                                    // entry.
                                    mAllRecInfoList.remove(oldSdCardRecFileInfo);
                                    LogUtil.i("ReplaySDCardFragment", "remove size = " + mAllRecInfoList.size());
                                    break;
                                }
                            }
                        }
                    }
                }
                // Old entries that matched nothing are dropped here, so the list ends up holding
                // exactly the latest search results.
                if (mAllRecInfoList.size() > 0) {
                    mAllRecInfoList.clear();
                }
            } else {
                LogUtil.d("ReplaySDCardFragment", "mAllRecInfoList is empty");
            }
            // Requires mAllRecInfoList to be non-null whenever mLatestRecInfoList has entries. The
            // latest list is emptied afterwards so the next search starts from nothing.
            mAllRecInfoList.addAll(mLatestRecInfoList);
            sortList(mAllRecInfoList);
            mLatestRecInfoList.clear();
        } else {
            initList();
        }
    }

    /**
     * 获取录像文件下载标题
     */
    private String getRecDownloadTitle(long startTime, long endTime) {
        String durationTitle;
        // Produces "start-end" as hours and minutes, for example "09:05-09:35".
        String startTime1 = DatetimeUtils.timestampToDate("HH:mm", startTime);
        String endTime2 = DatetimeUtils.timestampToDate("HH:mm", endTime);
        durationTitle = startTime1 + "-" + endTime2;
        return durationTitle;
    }

    /**
     * 录像文件时间戳降序排序
     */
    private void sortList(List<SDCardRecFileInfo> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Collections.sort(dataList, new Comparator<SDCardRecFileInfo>() {
                @Override
                public int compare(SDCardRecFileInfo o1, SDCardRecFileInfo o2) {
                    // A null entry compares equal to everything, so it stays where the stable sort
                    // leaves it.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    if (mIsNewDevice) {
                        // Sorts newest start time first, because a smaller o1 returns 1. When
                        // start times are equal, an entry of type 4 or 1 is placed after one of
                        // any other type.
                        if (o1.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime() < o2.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime()) {
                            return 1;
                        } else if (o1.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime() == o2.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime()) {
                            if ((o1.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    && o2.getRecordVideoInfo().getRecSegment().getnType() == 4
                            ) ||
                                    (o1.getRecordVideoInfo().getRecSegment().getnType() == 1
                                            && o2.getRecordVideoInfo().getRecSegment().getnType() == 1
                                    )) {
                                return 0;
                            } else if (o1.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    || o1.getRecordVideoInfo().getRecSegment().getnType() == 1) {
                                return 1;
                            } else if (o2.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    || o2.getRecordVideoInfo().getRecSegment().getnType() == 1) {
                                return -1;
                            }
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        // Old devices sort by file timestamp, larger first. Equal timestamps keep
                        // their order, because Collections.sort is stable.
                        if (o1.getRecordVideoInfo().getFileTimestamp() > o2.getRecordVideoInfo().getFileTimestamp()) {
                            return -1;
                        } else if (o1.getRecordVideoInfo().getFileTimestamp() < o2.getRecordVideoInfo().getFileTimestamp()) {
                            return 1;
                        }
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 显示或隐藏底部操作栏
     */
    private void showOrHideBottomOperationBar(int pointer) {
        LogUtil.d("ReplaySDCardFragment", "showOrHideBottomOperationBar mFirstVisibleItem = " + mFirstVisibleItem + "\nfirstVisibleItem = " + pointer);
        // Only records the new first visible item. The bars are not shown or hidden here.
        if (pointer != mFirstVisibleItem) {
            mFirstVisibleItem = pointer;
        }
    }
}
