package com.ralnoto.v380.fragments;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.ScreenshotPopWindow;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 非本地录像界面
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private ReplaySDCardAdapter mReplaySDCardAdapter;
    // LoginHandle
    private LoginHandle mLoginHandle;
    //播放对象
    private HSMediaPlayer mHSMediaPlayer;
    // 设备ID
    private int mDeviceID;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    // 区分竖屏分支还是横屏分支
    private boolean mIsPortrait;


    private boolean mIsTimeRulerMode;

    private boolean mIsPanoDevice;

    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;
    // 截图预览
    private ScreenshotPopWindow mScreenshotPopWindow;
    // 控件是否可操作
    private boolean mIsViewEnable;
    // 判定当前底部录像预览ui是否处于展开的bool
    private boolean mIsExpandBottomLayout = false;
    /**
     * This is the target height from the last expand or refresh, set before the animation starts.
     */
    private int mCurrentBottomExpandLayoutHeight;
    //current device的属性
    private DeviceInfo mDeviceInfo;

    private MediaPlayerActivity mActivity;
    /**
     * Screenshots are refused unless this is true.
     */
    private boolean mIsReplaying;

    // 当前播放的具体录像模式
    private int mCameraMode;
    private int mDoubleChannelMainWindowChn;

    // 判定当前设备支持双目拼
    private boolean mIsDevSpliceDoubleChannel;

    private void expandBottomLayout() {
        mIsExpandBottomLayout = !mIsExpandBottomLayout;
        binding.ivExpand.setSelected(mIsExpandBottomLayout);
        final int oldHeight = binding.clBottomExpandLayout.getHeight();
        int newHeight = binding.viewBottom.getHeight() + GlobalDefines.dp2px(mActivity, 15.0f);
        // Expanded height adds three quarters of the player height, with integer division first;
        // for example, a 601 px player gives 601 / 4 * 3 = 450 px.
        newHeight = mIsExpandBottomLayout ? newHeight + binding.clPlayerLayout.getHeight() / 4 * 3 : newHeight;
        mCurrentBottomExpandLayoutHeight = newHeight;
        LogUtil.d("ReplaySDCardFragment", "expandBottomLayout oldExpandHeight = " + oldHeight + ", newExpandHeight = " + newHeight);
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams param = binding.clBottomExpandLayout.getLayoutParams();
                param.height = curValue;
                binding.clBottomExpandLayout.requestLayout();
            }
        });
        animator.setDuration(250);
        // List notifications are paused while the panel resizes, and notifyAdapter is posted at
        // 300 ms, after the 250 ms animation has finished.
        if (!mIsTimeRulerMode && mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(false);
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyAdapter();
                }
            }, 300);
        }
        animator.start();
    }

    //更新收起或者展开状态的高度
    private void refreshExpandBottomLayout() {
        final int oldHeight = binding.clBottomExpandLayout.getHeight();
        int newHeight = binding.viewBottom.getHeight();
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout bottomHeight = " + newHeight + ", oldExpandHeight = " + oldHeight);
        // A panoramic or square player always uses the 1:1 bottom height. A zero width and height
        // also lands here, so the ratio below is never 0 / 0.
        if (mIsPanoDevice || mPlayerContainerWidth == mPlayerContainerHeight) {
            newHeight = MediaPlayerActivity.sViewBottomHeight1_1 > 0 ? MediaPlayerActivity.sViewBottomHeight1_1 : newHeight;
        } else {
            // This is float division, so a zero height with a non-zero width gives Infinity and
            // takes the 16:9 branch instead of throwing. For example, 1920 / 1080 = 1.78 is 16:9,
            // and 640 / 480 = 1.33 falls to 4:3.
            float aspectRatio = mPlayerContainerWidth * 1f / mPlayerContainerHeight;
            LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout aspectRatio = " + aspectRatio);
            // The three-lens check must come before the dual-lens and portrait check. Each cached
            // height is used only when positive; otherwise the measured bottom view height is
            // kept.
            if (isTrebleMode()) {
                newHeight = MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay > 0 ? MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay : newHeight;
            } else if (isDoubleMode() || aspectRatio < 1) {
                newHeight = MediaPlayerActivity.sViewBottomHeight16_18 > 0 ? MediaPlayerActivity.sViewBottomHeight16_18 : newHeight;
            } else if (aspectRatio > 1.5) {//16:9
                newHeight = MediaPlayerActivity.sViewBottomHeight16_9 > 0 ? MediaPlayerActivity.sViewBottomHeight16_9 : newHeight;
            } else {//4:3
                newHeight = MediaPlayerActivity.sViewBottomHeight4_3 > 0 ? MediaPlayerActivity.sViewBottomHeight4_3 : newHeight;
            }
        }
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout after bottomHeight = " + newHeight);
        newHeight = newHeight + GlobalDefines.dp2px(mActivity, 15.0f);
        newHeight = mIsExpandBottomLayout ? newHeight + binding.clPlayerLayout.getHeight() / 4 * 3 : newHeight;
        mCurrentBottomExpandLayoutHeight = newHeight;
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout oldExpandHeight = " + oldHeight + ", newExpandHeight = " + newHeight);
        // With no size change, no animation runs and the adapter is not paused.
        if (oldHeight == newHeight) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams param = binding.clBottomExpandLayout.getLayoutParams();
                param.height = curValue;
                binding.clBottomExpandLayout.requestLayout();
            }
        });
        animator.setDuration(150);
        // The 300 ms delay is longer than the 150 ms animation, so the deferred notify runs after
        // the resize.
        if (!mIsTimeRulerMode && mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(false);
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyAdapter();
                }
            }, 300);
        }
        animator.start();
    }

    private void refreshOperationBarLayout() {
        LogUtil.d("ReplaySDCardFragment", "refreshOperationBarLayout mIsPortrait = " + mIsPortrait);
        // Only portrait changes the bar here. It hides when it would cover the time ruler top or
        // the first event row, and it is shown again only when the record list is non-empty.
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
                // mPeriodRecInfoList must be non-null before this runs.
                if (mPeriodRecInfoList.size() > 0) {
                    if (mIsTimeRulerMode) {
                        if (!isCoverTimeRulerTop()) {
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

    private void refreshBottomOperationBarLayout(boolean bShow) {
        if (bShow) {
            // Showing happens only in portrait, but hiding applies in both orientations. The
            // visibility checks keep the slide animation from replaying on a bar already in that
            // state.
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


    private void screenshot() {
        // 判定当前是否满足截屏条件
        if (mHSMediaPlayer == null || !mIsReplaying) {
            mActivity.showToast(getString(R.string.str_screenshot_limit), Toast.LENGTH_SHORT);
            return;
        }
        if (!mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        List<String> mediaInfoResultPaths = new ArrayList<>();
        try {
            String imageFilePath = GlobalDefines.getImageFilePath();
            if (imageFilePath != null) {
                // Both screenshot buttons stay disabled during capture, and the finally block
                // restores them from mIsViewEnable.
                binding.tvScreenshot.setEnabled(false);
                binding.ivScreenshotHorizontal.setEnabled(false);
                // Four slots hold up to three channel captures. Merged modes put the combined
                // image in slot 0.
                Bitmap[] bitmaps = new Bitmap[4];
                int[] ipcScreenList = null;
                if (mCameraMode == 1) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                    bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                    // 横分，普通
                    bitmaps[0] = GlobalDefines.addBitmapHorizontalSplitLine(bitmaps[0], bitmaps[1]);
                } else if (mCameraMode == 3) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                    bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                    bitmaps[2] = mHSMediaPlayer.screenShotDoubleChannel(2);
                    // 进行三目拼接
                    bitmaps[0] = GlobalDefines.addThreeCamBitmapHorizontalSplitLine(bitmaps[0],
                            bitmaps[1], bitmaps[2], mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0);
                } else if (mCameraMode == 4) {
                    int defaultSplicing = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
                    int chnCount = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getHDVsNum() : 0;
                    // 设备拼接的双通道，三个画面拼成一张
                    if (mIsDevSpliceDoubleChannel) {
                        bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                        bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                        bitmaps[2] = mHSMediaPlayer.screenShotDoubleChannel(2);
                        //拼接的顺序跟正常不一样
                        bitmaps[0] = GlobalDefines.addRealThreeCamBitmapVertical(bitmaps[1], bitmaps[2], bitmaps[0],
                                mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0, defaultSplicing);
                    } else {
                        if (chnCount == 1) {
                           bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(mDoubleChannelMainWindowChn);
                        } else {
                            // 按画面位置排序后逐个截图
                            List<Pair<Integer, Integer>> chlPairList = new ArrayList<>();
                            chlPairList.add(new Pair<Integer, Integer>(0, ScreenNicknameUtils.getScreenPos(defaultSplicing, 0)));
                            chlPairList.add(new Pair<Integer, Integer>(1, ScreenNicknameUtils.getScreenPos(defaultSplicing, 1)));
                            chlPairList.add(new Pair<Integer, Integer>(2, ScreenNicknameUtils.getScreenPos(defaultSplicing, 2)));
                            chlPairList.sort((o1, o2) -> o1.second - o2.second);
                            ipcScreenList = new int[3];
                            for (int i = 0; i < chlPairList.size(); i++) {
                                int chl = chlPairList.get(i).first;
                                // The channel index is mapped to the player window before capture.
                                int chlCh = HSDisplayUtils.getViewerWnd(defaultSplicing, chl);
                                if (chl >= 0 && chl < 3) {
                                    bitmaps[chl] = mHSMediaPlayer.screenShotDoubleChannel(chlCh);
                                    ipcScreenList[i] = chl;
                                }
                            }
                        }
                    }
                } else if (mCameraMode == 5) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(mDoubleChannelMainWindowChn);
                } else {
                    bitmaps[0] = mHSMediaPlayer.screenShot();
                }
                // After a device-spliced capture, slot 0 already holds the merged picture, so the
                // other slots are freed. Mode 5 is excluded.
                if (mCameraMode != 5 && mIsDevSpliceDoubleChannel) {
                    for (int i = 1; i < 4; i ++) {
                        if (bitmaps[i] != null) {
                            bitmaps[i].recycle();
                            bitmaps[i] = null;
                        }
                    }
                }
                if (bitmaps[0] != null) {
                    File file = new File(imageFilePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SimpleDateFormat date = GlobalDefines.getFileNameSimpleDateFormat();
                    String fileName = date.format(new Date());
                    File myCaptureFile;
                    // The file count is three when captures were ordered by screen position;
                    // otherwise it is one, for slot 0.
                    int splicingCount = ipcScreenList != null ? ipcScreenList.length : 1;
                    // firstScreenIndex records the first bitmap actually written, which is then
                    // shown in the preview popup.
                    int firstScreenIndex = -1;
                    for (int i = 0; i < splicingCount; i ++) {
                        int chlIndex = ipcScreenList != null ? ipcScreenList[i] : i;
                        if (bitmaps[chlIndex] != null) {
                            if (firstScreenIndex == -1) {
                                firstScreenIndex = chlIndex;
                            }
                            // Merged and single-picture captures get the channel suffix -1. Mode 5
                            // and mode 4 without device splicing get the channel index.
                            myCaptureFile = new File(file.getAbsolutePath() + File.separator +
                                    GlobalDefines.getScreenshotFileName(fileName, mDeviceID, mCameraMode != 5
                                            && (mCameraMode != 4 || mIsDevSpliceDoubleChannel) ? -1 : chlIndex));
                            // The path is recorded before writing, so a write that fails is still
                            // passed to handleSaveFileFailed.
                            mediaInfoResultPaths.add(myCaptureFile.getAbsolutePath());
                            FileOutputStream fos = new FileOutputStream(myCaptureFile);
                            if (bitmaps[chlIndex] != null) {
                                bitmaps[chlIndex].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            }
                            fos.flush();
                            fos.close();
                        }
                    }
                    String[] imageMediaStr = new String[mediaInfoResultPaths.size()];
                    // The media store is updated with every path written in this capture.
                    GlobalDefines.updateMediaStore(mActivity, mediaInfoResultPaths.toArray(imageMediaStr));
                    showScreenshotDialog(mediaInfoResultPaths, "", false, bitmaps[firstScreenIndex]);
                    // Every bitmap except the one handed to the popup is recycled, because the
                    // popup still draws that one.
                    for (int i = 0; i < bitmaps.length; i++) {
                        try {
                            if (i != firstScreenIndex && bitmaps[i] != null) {
                                bitmaps[i].recycle();
                                bitmaps[i] = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } else {
                    mActivity.showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
                }
            } else {
                mActivity.showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("ReplaySDCardFragment", "screenshot catch exception: " + e.toString());
            mActivity.showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
            // 通知媒体库更新, 防止保存失败有无用的占位信息
            handleSaveFileFailed(mediaInfoResultPaths);
        } finally {
            binding.tvScreenshot.setEnabled(mIsViewEnable);
            binding.ivScreenshotHorizontal.setEnabled(mIsViewEnable);
        }
    }

    private void showScreenshotDialog(List<String> fileData, String timeInfo, boolean isShare, Bitmap screenshotBitmap) {
        // A null or empty path list shows nothing.
        if (fileData == null) {
            return;
        }
        if (!fileData.isEmpty()) {
            // The popup is created once and then reused. Its click events go to
            // clickedScreenshotDialog.
            if (mScreenshotPopWindow == null) {
                mScreenshotPopWindow = new ScreenshotPopWindow(mActivity, 2000L);
                mScreenshotPopWindow.setListener(new ScreenshotPopWindow.ClickListener() {
                    @Override
                    public void onClick(boolean isShare, List<String> mMediaInfoResultName, List<String> mMediaInfoResultPath) {
                        clickedScreenshotDialog(isShare, mMediaInfoResultName, mMediaInfoResultPath);
                    }
                });
            }
            View anchorView = binding.viewAnchor;
            // The share path shows the video view and immediately marks the download as done.
            // Otherwise the captured bitmap is previewed.
            if (isShare) {
                mScreenshotPopWindow.showVideo(anchorView, fileData, timeInfo, null, false);
                mScreenshotPopWindow.downloadSucceed();
            } else {
                mScreenshotPopWindow.showPic(anchorView, fileData, false, screenshotBitmap);
            }
        }
    }
}
