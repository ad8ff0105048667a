package com.ralnoto.v380.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

/**
 * Replay page for cloud recordings. It handles the playback speed controls and the fisheye install
 * mode and display mode settings.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {


    //------------------------------------------ 变量 -----------------------------------------------------
    private MediaPlayerActivity mActivity;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private int mRecListPosition;
    private HSMediaPlayer mHSMediaPlayer;

    private int mMode;//安装模式，0吸顶，1壁装
    /**
     * Fisheye display mode. The ceiling popup offers 0, 6, 7, 3 and 11, and the wall popup offers
     * 0 and 4.
     */
    private int mPlayMode;

    private PopupWindow mPlayModeSettingPopupWindow;//设置显示模式的弹出窗口


    /**
     * 播放速度 0.5/1/2/4
     */
    private float mPlaySpeed;

    private boolean mIsRecording;
    /**
     * This is the start position used when a miniature replay is restarted at a new speed.
     */
    private int mCurrentReplayPositionTime;


    private int mVsPos;
    private int mVideoSplicing;

    /**
     * 云录制套餐状态
     */
    private int mNormalPlanStatus;


    private boolean mIsReplaying;


    /**
     * 页面：播放速度更改
     */
    private void changePlaySpeed() {
        if (mHSMediaPlayer == null) {
            return;
        }
        LogUtil.i("ReplayCloudFragment", "changePlaySpeed mPlaySpeed = " + mPlaySpeed);
        // No speed change is allowed while recording. The recording button is only enabled at 1x,
        // so recording and speed changes exclude each other.
        if (mIsRecording) {
            showAlterRecordingDialog();
            return;
        }
        // On the 3-day pre-record plan, a tip is shown instead of the speed panel, and message
        // 10801 is queued for 3 s later.
        if (GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) {
            // Skipped while the tip is already visible, so repeated taps neither replay the
            // fade-in nor queue more 10801 messages.
            if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.VISIBLE) {
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_in));
                binding.llPlaySpeedTips.setVisibility(View.VISIBLE);
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.sendEmptyMessageDelayed(10801, 3000L);
                }
            }
        } else {
            binding.ivPlaySpeed.setVisibility(View.INVISIBLE);
            binding.llSpeedCtrl.setVisibility(View.VISIBLE);
        }
    }

    private void realChangePlaySpeed(float speed) {
        LogUtil.d("ReplayCloudFragment", "realChangePlaySpeed() called with: speed = [" + speed + "]");
        // The panel is closed and the button restored before the guards below, so a tap always
        // closes the panel even if the speed is not applied.
        binding.llSpeedCtrl.setVisibility(View.GONE);
        binding.ivPlaySpeed.setVisibility(View.VISIBLE);
        extendedShowPlayerOperationBar();

        if (mHSMediaPlayer == null) {
            LogUtil.e("ReplayCloudFragment", "realChangePlaySpeed: player is null.");
            return;
        }

        if (mIsRecording) {
            LogUtil.w("ReplayCloudFragment", "realChangePlaySpeed: recording");
            showAlterRecordingDialog();
            return;
        }
        // The new speed is stored only after both guards pass. On either early return, mPlaySpeed
        // and the player keep the old speed.
        mPlaySpeed = speed;

        updatePlaySpeedUI();

        // 只有1倍速时允许录像
        boolean isEnable = mPlaySpeed == 1f;
        // Any speed other than exactly 1 disables the recording controls and dims their animations
        // to half opacity.
        binding.llRecording.setEnabled(isEnable);
        binding.tvRecording.setEnabled(isEnable);
        if (isEnable) {
            binding.pagRecordingNor.setAlpha(1f);
            binding.pagRecordingFull.setAlpha(1f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(isEnable);
        // Miniature files get no live speed change. The replay is restarted from the current
        // position so the new speed takes effect.
        if (isMiniaturePlay(mUCloudRecFileInfo.getDataBean())) {
            LogUtil.d("ReplayCloudFragment", "startReplay 03");
            startReplay(mRecListPosition, mUCloudRecFileInfo, getCurSeekBarPositionTime());
        } else {
            mHSMediaPlayer.setPlayBackSpeed(mPlaySpeed);
        }
    }

    private void initPlaySpeedView() {
        // The speed button is hidden when either mVsPos or mVideoSplicing marks a four-eye IoT
        // splice.
        binding.ivPlaySpeed.setVisibility(Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVsPos)
                || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVideoSplicing) ? View.INVISIBLE : View.VISIBLE);
        binding.llSpeedCtrl.setVisibility(View.GONE);
    }

    private void updatePlaySpeedUI() {
        // Exact float comparisons are used. 0.5, 1, 2 and 4 are all exact in binary, but any other
        // value leaves the icon and selection unchanged.
        if (mPlaySpeed == 1) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_1x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(true);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
        } else if (mPlaySpeed == 2) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_2x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(true);
            binding.tvSpeed4.setSelected(false);
        } else if (mPlaySpeed == 4) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_4x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(true);
        } else if (mPlaySpeed == 0.5f) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_05x);
            binding.tvSpeed05.setSelected(true);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
        }
    }


    /**
     * 获取seekbar的播放的positionTime
     */
    private int getCurSeekBarPositionTime() {
        return mCurrentReplayPositionTime;
    }


    /**
     * The player must be non-null, because it is dereferenced without a check. The mode is
     * mirrored to a static field for other replay screens.
     */
    private void setDisplayMode0() {
        updateHorizontalDisplayMode0Btn();
        mPlayMode = 0;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }


    /**
     * Same precondition as setDisplayMode0: the player must be non-null.
     */
    private void setDisplayMode4() {
        updateHorizontalDisplayMode4Btn();
        mPlayMode = 4;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }


    private void updateHorizontalDisplayMode0Btn() {
        LogUtil.d("ReplayCloudFragment", "updateHorizontalDisplayMode0Btn");
        binding.ivPlayMode0.setSelected(true);
        binding.ivPlayMode4.setSelected(false);
    }


    private void updateHorizontalDisplayMode4Btn() {
        LogUtil.d("ReplayCloudFragment", "updateHorizontalDisplayMode4Btn");
        binding.ivPlayMode0.setSelected(false);
        binding.ivPlayMode4.setSelected(true);
    }


    /**
     * 吸顶和壁装安装模式的切换
     */
    private void showModeSetting() {
        // This toggles between 0 and 1 only. Any other mMode is left as is but is still written to
        // the static field.
        LogUtil.d("ReplayCloudFragment", "showModeSetting mMode= " + mMode);
        if (mMode == 1) {//壁装->吸顶
            mMode = 0;
            mHSMediaPlayer.setFixType(0);
            // The display mode is reset to 0 on every switch because 0 is the only mode both
            // layouts offer. A ceiling-only mode such as 6 would otherwise stay active under wall
            // mount.
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait);
        } else if (mMode == 0) {//吸顶->壁装
            mMode = 1;
            mHSMediaPlayer.setFixType(1);
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_wall_setting_portrait);
        }
        LogUtil.d("ReplayCloudFragment", "切换安装模式后mMode=" + mMode);
        GlobalDefines.INSTALL_MODE_FOR_REPLAY = mMode;
    }


    /**
     * 视角切换弹窗，可选的显示模式取决于安装模式
     */
    private void showPlayModeSetting() {
        LogUtil.d("ReplayCloudFragment", "showPlayModeSetting mMode= " + mMode);
        // The popup opens only while a replay is running with a player. Every click handler below
        // calls the player without a null check.
        if (mHSMediaPlayer == null || !mIsReplaying) {
            return;
        }
        // Any earlier popup is dismissed and dropped first, so at most one is ever showing.
        if (mPlayModeSettingPopupWindow != null) {
            if (mPlayModeSettingPopupWindow.isShowing()) {
                mPlayModeSettingPopupWindow.dismiss();
            }
            mPlayModeSettingPopupWindow = null;
        }
        mPlayModeSettingPopupWindow = new PopupWindow();
        mPlayModeSettingPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayModeSettingPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayModeSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要为popWindow设置一个背景才有效，使用Color.TRANSPARENT作为背景可以去掉黑色边框
        mPlayModeSettingPopupWindow.setOutsideTouchable(true);
        mPlayModeSettingPopupWindow.setFocusable(true);
        mPlayModeSettingPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);// 设置动画效
        int contentViewHeight = 0, contentViewWidth = 0;
        if (mMode == 0) {//安装方式为吸顶
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_cell_layout, null);

            ImageView ivPlayMode0 = contentView.findViewById(R.id.iv_play_mode_0);
            ImageView ivPlayMode6 = contentView.findViewById(R.id.iv_play_mode_6);
            ImageView ivPlayMode7 = contentView.findViewById(R.id.iv_play_mode_7);
            ImageView ivPlayMode3 = contentView.findViewById(R.id.iv_play_mode_3);
            ImageView ivPlayMode11 = contentView.findViewById(R.id.iv_play_mode_11);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60.0F);
            // Five 58 dp cells side by side make 290 dp. This computed size is used for placement
            // because the inflated view is not measured yet, and getWidth/getHeight are still 0.
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58.0F) * 5;
            LogUtil.d("ReplayCloudFragment", "showPlayModeSetting contentViewHeight = " + contentViewHeight + ", h1 = " + contentView.getHeight() + ", w1 = " + contentView.getWidth());

            // If mPlayMode is not a ceiling mode, for example 4 carried over from wall mount, no
            // cell is shown selected.
            switch (mPlayMode) {
                case 0:
                    ivPlayMode0.setSelected(true);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 6:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(true);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 7:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(true);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 3:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(true);
                    ivPlayMode11.setSelected(false);
                    break;
                case 11:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(true);
                    break;
            }
            ivPlayMode0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode0();
                    ivPlayMode0.setSelected(true);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                    // The field is read at click time. This works because it is only replaced
                    // after the previous popup has been dismissed.
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Modes without a helper set the player first and then mirror the mode to the
                    // static field, the same order as setDisplayMode0.
                    mPlayMode = 6;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(true);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_6);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 7;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(true);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_7);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 3;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(true);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_3);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 11;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(true);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_11);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            // 设置View
            mPlayModeSettingPopupWindow.setContentView(contentView);
        } else if (mMode == 1) {//安装方式为壁装
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_wall_layout, null);

            ImageView ivPlayMode0 = contentView.findViewById(R.id.iv_play_mode_0);
            ImageView ivPlayMode4 = contentView.findViewById(R.id.iv_play_mode_4);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60.0F);
            // Two 58 dp cells make 116 dp.
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58.0F) * 2;

            // Besides the popup cells, the horizontal mode buttons are synced here. Any mode other
            // than 0 or 4 leaves all of them unchanged.
            switch (mPlayMode) {
                case 0:
                    ivPlayMode0.setSelected(true);
                    ivPlayMode4.setSelected(false);
                    updateHorizontalDisplayMode0Btn();
                    break;
                case 4:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode4.setSelected(true);
                    updateHorizontalDisplayMode4Btn();
                    break;
            }
            ivPlayMode0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode0();
                    ivPlayMode0.setSelected(true);
                    ivPlayMode4.setSelected(false);
                    updateHorizontalDisplayMode0Btn();
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode4();
                    ivPlayMode0.setSelected(false);
                    ivPlayMode4.setSelected(true);
                    updateHorizontalDisplayMode4Btn();
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_4);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            // 设置View
            mPlayModeSettingPopupWindow.setContentView(contentView);
        }

        // The pending 10315 is removed before a new one is queued, so only one is pending and the
        // 3 s delay restarts on each opening.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);

        // 设置window的显示位置
        if (binding.clPlayerOperationBar.getVisibility() == View.GONE) {
            // The x offset centers the popup on the container, with integer division. For example,
            // a 1080 px container and a 580 px popup give 540 - 290 = 250.
            mPlayModeSettingPopupWindow.showAsDropDown(binding.flPlayerContainer,
                    binding.flPlayerContainer.getWidth() / 2 - (contentViewWidth / 2),
                    -contentViewHeight);
        } else {
            LogUtil.d("ReplayCloudFragment", "showPlayModeSetting contentViewHeight = " + ", h2 = " + contentViewHeight + ", w2 = " + contentViewWidth);
            // With the bar visible, the popup is lifted by the bar height as well, so it sits just
            // above the bar. The x offset still uses the container width, so it is centered only
            // when the bar shares the container's left edge.
            mPlayModeSettingPopupWindow.showAsDropDown(binding.clPlayerOperationBar,
                    binding.flPlayerContainer.getWidth() / 2 - (contentViewWidth / 2),
                    -(binding.clPlayerOperationBar.getHeight() + contentViewHeight));
        }
    }
}
