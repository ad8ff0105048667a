package com.ralnoto.v380.activities;

import android.content.SharedPreferences;
import android.view.View;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMultiPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;

/**
 * 播放页面，包含直播、云录像和SD卡录像
 */
public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {

    /* ================================ 横竖屏切换相关 Start  ================================ */
    private ScreenSwitchUtils mScreenSwitchUtils;
    /* ================================ 横竖屏切换相关 End  ================================ */

    /* ================================  多路播放相关 Start  ================================ */
    public HSMultiPlayer mMultiPlayer;

    public void initMultiPlayer() {
        mMultiPlayer = new HSMultiPlayer(getApplicationContext(), false);
        // In cloud-only mode only the cloud fragment is told about the new player. Otherwise live
        // is always told, and replay fragments only while a replay tab is shown.
        if (mIsOnlyShowCloudReplayFunction) {
            if (mReplayCloudFragment != null) {
                mReplayCloudFragment.doOnInitMultiPlayer();
            }
        } else {
            if (mLivePlayerFragment != null) {
                mLivePlayerFragment.doOnInitMultiPlayer();
            }
            if (isReplayTabSelected()) {
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.doOnInitMultiPlayer();
                }
                if (mReplaySDCardFragment != null) {
                    mReplaySDCardFragment.doOnInitMultiPlayer();
                }
            }
        }
    }

    public void releaseMultiPlayer() {
        // Fragments are told before releaseAll, while mMultiPlayer still refers to the player. It
        // is set to null last, so a second call is a no-op.
        if (mLivePlayerFragment != null) {
            mLivePlayerFragment.doOnReleaseMultiPlayer();
        }
        if (mReplayCloudFragment != null) {
            mReplayCloudFragment.doOnReleaseMultiPlayer();
        }
        if (mReplaySDCardFragment != null) {
            mReplaySDCardFragment.doOnReleaseMultiPlayer();
        }
        if (mMultiPlayer != null) {
            mMultiPlayer.releaseAll();
            mMultiPlayer = null;
        }
    }
    /* ================================  多路播放相关 End  ================================ */

    /* ================================  TAB切换栏相关 Start  ================================ */

    // 0-直播，1-云录像，2-SD卡录像
    private int mCurrentFunctionIndex;


    private void switchFunction(int index, int sdMainActionNormal, int replayAction, PreviewRecentRecordingsAdapter.ItemInfo replayItemInfo) {
        LogUtil.d("MediaPlayerActivity_AiTag", "switchFunction functionIndex = " + index + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex);
        mCurrentFunctionIndex = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All fragments are hidden in the same transaction, so after commit only the target is
        // visible.
        hideAllFragment(transaction);
        switch (index) {
            case 0:
                // The fragment is created only on first use and gets its arguments through
                // newInstance. Later switches reuse it and pass the new action through startAction
                // instead.
                if (mLivePlayerFragment == null) {
                    mLivePlayerFragment = LivePlayerFragment.newInstance();
                    transaction.add(R.id.fl_container, mLivePlayerFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mLivePlayerFragment).commitAllowingStateLoss();
                    mLivePlayerFragment.updateLoginHandle();
                    mLivePlayerFragment.doOnResume();
                }
                break;
            case 1:
                // The last replay tab is remembered so goReplayFragment can reopen cloud replay
                // when cloud was used last.
                mLastReplayType = 1;
                initViewBottomHeight();
                if (mReplayCloudFragment == null) {
                    // 第一次切换到云录像
                    mReplayCloudFragment = ReplayCloudFragment.newInstance(sdMainActionNormal, replayAction, replayItemInfo);
                    transaction.add(R.id.fl_container, mReplayCloudFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mReplayCloudFragment).commitAllowingStateLoss();
                    mReplayCloudFragment.refreshPlayer();
                    mReplayCloudFragment.startAction(sdMainActionNormal, replayAction, replayItemInfo);
                }
                break;
            case 2:
                mLastReplayType = 2;
                initViewBottomHeight();
                if (mReplaySDCardFragment == null) {
                    // 第一次切换到SD卡录像
                    mReplaySDCardFragment = ReplaySDCardFragment.newInstance(sdMainActionNormal, replayAction);
                    transaction.add(R.id.fl_container, mReplaySDCardFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mReplaySDCardFragment).commitAllowingStateLoss();
                    // The flag is true only for action 5, the playback action.
                    mReplaySDCardFragment.refreshPlayer(replayAction == 5);
                    mReplaySDCardFragment.startAction(sdMainActionNormal, replayAction);
                }
                break;
        }
        // The tab bar is refreshed after mCurrentFunctionIndex is updated, so it reflects the new
        // selection.
        refreshFunctionTab();
    }

    public void switchToLive() {
        if (isReplayTabSelected()) {
            // Going back to live is delegated to the visible replay fragment's backMethod. Nothing
            // happens when live is already shown.
            switch (mCurrentFunctionIndex) {
                case 1:
                    if (mReplayCloudFragment != null) {
                        mReplayCloudFragment.backMethod(mIsOnlyShowCloudReplayFunction);
                    }
                    break;
                case 2:
                    if (mReplaySDCardFragment != null) {
                        mReplaySDCardFragment.backMethod();
                    }
                    break;
            }
        }
    }

    public void switchToReplay() {
        if (isLiveTabSelected()) {
            // The first-preview flag is cleared and saved only when clickReplay reports success. A
            // failed attempt keeps it for the next try.
            if (mLivePlayerFragment != null
                    && mLivePlayerFragment.clickReplay(0, null)
                    && mIsOverseaFirstPreview) {
                mIsOverseaFirstPreview = false;
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(this);
                appSharePreferences.edit().putBoolean("KEY_IS_OVERSEA_FIRST_PREVIEW", false).apply();
            }
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (mLivePlayerFragment != null) {
            transaction.hide(mLivePlayerFragment);
        }
        if (mReplayCloudFragment != null) {
            transaction.hide(mReplayCloudFragment);
        }
        if (mReplaySDCardFragment != null) {
            transaction.hide(mReplaySDCardFragment);
        }
    }

    public View getTopTabView() {
        return binding.llTabSwitch;
    }


    public void setTopTabViewVisibility(int visibility) {
        binding.llTabSwitch.setVisibility(visibility);
    }

    public void setTopBarTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void set4gCountDownMaskVisibility(boolean isShow) {
        binding.view4gCountDownMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public LoginHandle mLoginHandle;
    public DeviceInfo mDeviceInfo;
    private LivePlayerFragment mLivePlayerFragment;
    private ReplayCloudFragment mReplayCloudFragment;

    private ReplaySDCardFragment mReplaySDCardFragment;

    private boolean mIsOverseaFirstPreview;
    private int mDeviceID;
    private int mLastReplayType;
    public boolean mIsOnlyShowCloudReplayFunction;

    public void setTabSkeletonVisibility(final int visibility) {
        if (binding == null) {
            return;
        }
        // The change is posted to the view's queue, so it runs on the UI thread even when the
        // caller is not on it.
        binding.viewTabSkeleton.post(new Runnable() {
            @Override
            public void run() {
                binding.viewTabSkeleton.setVisibility(visibility);
            }
        });
    }

    public void hideSkeletonLayout() {
        if (binding == null) {
            return;
        }
        // Unlike setTabSkeletonVisibility, this changes views directly and must run on the UI
        // thread.
        binding.viewTabSkeleton.setVisibility(View.GONE);
        binding.lavConnecting.setVisibility(View.GONE);
        binding.clSkeletonLayout.setVisibility(View.GONE);
    }

    public void goLiveFragment() {
        switchFunction(0, 0, 0, null);
    }

    public void goReplayFragment(int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        LogUtil.d("MediaPlayerActivity", "goReplayFragment: action=" + action + ",loginHandle=" + mLoginHandle + ",itemInfo=" + itemInfo);
        binding.tvWifiSignal.setVisibility(View.GONE);
        binding.tvBatterySignal.setVisibility(View.GONE);
        int sdMainActionNormal = 10;
        boolean isPlayback = false, isCloudPreferred = false;
        // Actions 2, 3, 4 and 10 set 20 and prefer cloud. Action 6 sets 20 but does not prefer
        // cloud. Action 5 keeps 10 and is playback. Any other action keeps 10 and has no
        // preference.
        switch (action) {
            case 2:
            case 3:
            case 4:
            case 10:
                sdMainActionNormal = 20;
                isCloudPreferred = true;
                break;
            case 5:
                isPlayback = true;
                break;
            case 6:
                sdMainActionNormal = 20;
                break;
        }

        // Action 5 and the SD-card search auto test go straight to SD card replay and skip the
        // cloud preference below.
        if (isPlayback || (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay())) {
            switchFunction(2, sdMainActionNormal, action, itemInfo);
        } else {
            boolean isDeviceChanged = false;
            // A mDeviceID of 0 means no replay has been opened yet, so the first replay never
            // counts as a device change.
            if (mDeviceID != 0 && mDeviceInfo != null) {
                int currentDeviceID = mDeviceInfo.getnDevID();
                LogUtil.d("MediaPlayerActivity", "replayAction mDeviceID = " + mDeviceID + ", currentDeviceID = " + currentDeviceID);
                if (mDeviceID != currentDeviceID) {
                    isDeviceChanged = true;
                }
            }
            // 优先云录像的操作、切换了设备或者上次是云录像时，进入云录像，否则进入SD卡录像
            if (isCloudPreferred
                    || isDeviceChanged
                    || mLastReplayType == 1) {
                switchFunction(1, sdMainActionNormal, action, itemInfo);
            } else {
                switchFunction(2, sdMainActionNormal, action, itemInfo);
            }
        }
        // The device is recorded only after switching, so the next call compares against the
        // device that was just shown.
        if (mDeviceInfo != null) {
            mDeviceID = mDeviceInfo.getnDevID();
        }
    }

    /**
     * 判断是否是当前显示的是直播
     *
     * @return true-当前是直播，false-当前不是直播
     */
    public boolean isLiveTabSelected() {
        return mCurrentFunctionIndex == 0;
    }

    /**
     * 判断是否是当前显示的是云录像、SD卡录像
     *
     * @return true-当前是云录像、SD卡录像，false-当前不是云录像、SD卡录像
     */
    public boolean isReplayTabSelected() {
        return mCurrentFunctionIndex != 0;
    }

    public boolean isReplayCloudTabSelected() {
        // This is true in cloud-only mode even while mCurrentFunctionIndex is 0, so callers cannot
        // use it alone to tell that the live tab is hidden.
        return mCurrentFunctionIndex == 1 || mIsOnlyShowCloudReplayFunction;
    }

    public boolean isReplaySDCardTabSelected() {
        return mCurrentFunctionIndex == 2;
    }
    /* ================================  TAB切换栏相关 End  ================================ */

    public void switchReplayFunction(int functionIndex, int sdMainActionNormal, int replayAction) {
        // 当重复点击到了相同的功能后就不再切换新的页面
        LogUtil.i("MediaPlayerActivity", "switchReplayFunction functionTab = " + functionIndex + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex + ", bindStatus = " + sdMainActionNormal + ", action = " + replayAction);
        // Tapping the tab already shown does nothing. Coming from live (0) always switches,
        // because 0 never matches 1 or 2.
        if (functionIndex == mCurrentFunctionIndex) {
            return;
        }
        switch (functionIndex) {
            case 1:
                if (mReplaySDCardFragment != null) {
                    // 释放之前的GL
                    mReplaySDCardFragment.removeGLFisheyeView();
                }
                switchFunction(1, sdMainActionNormal, replayAction, null);
                break;
            case 2:
                if (mReplayCloudFragment != null) {
                    // 释放之前的GL
                    mReplayCloudFragment.removeGLFisheyeView();
                }
                switchFunction(2, sdMainActionNormal, replayAction, null);
            default:
                break;
        }
    }

    public boolean canGetDeviceUCloudInfo(int playMode, int savePlayType, int linkMode, int deviceSourceType) {
        // Returns false for shared, IoT LAN-added and IoT LAN-searched save types, and for
        // deviceSourceType 1 or 2. For example, source type 0 or 3 with another save type returns
        // true.
        return !(savePlayType == Defines.SERVER_SAVE_TYPE_SHARE
                || savePlayType == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                || savePlayType == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH
                || deviceSourceType > 0 && deviceSourceType < 3);
    }

    /* ================================  横竖屏切换功能相关 Start  ================================ */
    private void initScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "initScreenSwitch: ");
        mScreenSwitchUtils = new ScreenSwitchUtils(this);
    }

    /* ================================  横竖屏切换功能相关 End  ================================ */

    /* ================================  从外部调用切换屏幕的地方 Start  ================================ */
    public void startScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "startScreenSwitch: ");
        // Every screen-switch call is a no-op until initScreenSwitch has created
        // mScreenSwitchUtils.
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.start();
        }
    }

    public void resumeScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "resumeScreenSwitch: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.resume();
        }
    }

    public void stopScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "stopScreenSwitch: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.stop();
        }
    }

    public void toggleScreen() {
        LogUtil.d("MediaPlayerActivity", "toggleScreen: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.toggleScreen();
        }
    }

    public void showTopBar(boolean isShow) {
        binding.clTopBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    /* ================================  从外部调用切换屏幕的地方 End  ================================ */
}
