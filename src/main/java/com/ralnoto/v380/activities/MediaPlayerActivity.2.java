package com.ralnoto.v380.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.ui.PreviewCloudH5Dialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {
    private int mCurrentFunctionIndex;
    public DeviceInfo mDeviceInfo;
    public ArrayList<DeviceInfo> mRepeaterSets;
    public int mDevicePosition, mEctx;
    public LoginHandle mLoginHandle;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    public String mStrQRContent;
    public boolean mIsOnlyShowCloudReplayFunction;
    private int mCloudRepayAction;
    private String mLanguageCode;
    public boolean mIsEnterFromViewCloudPlayback;
    public final Map<Integer, DeviceS3Info> mDeviceS3InfoMap;
    public final Map<Integer, Map<String, List<S3TokenJsonParse.BucketConfig>>> mDeviceS3DateBucketConfigMap;
    private LivePlayerFragment mLivePlayerFragment;
    private ReplayCloudFragment mReplayCloudFragment;
    private PreviewCloudH5Dialog mPreviewCloudH5Dialog;
    private boolean mIsOverseaFirstPreview;
    public boolean mIsNeedRefreshRecHost;
    private PreviewRecentRecordingsAdapter.ItemInfo mCloudReplayActionItemInfo;
    public static int sViewBottomHeight4_3;
    public static int sViewBottomHeight16_9;
    public static int sViewBottomHeight1_1;
    public static int sViewBottomHeight_TrebleEye_Live;
    public static int sViewBottomHeight_TrebleEye_Replay;
    public static int sViewBottomHeight16_18;

    @Override
    protected void onDestroy() {
        // The multi-player is released first. Face bitmaps are recycled after that, and
        // super.onDestroy() is called last.
        releaseMultiPlayer();
        if (mPreviewCloudH5Dialog != null) {
            mPreviewCloudH5Dialog.releaseWebView();
            mPreviewCloudH5Dialog = null;
        }
        if (mRepeaterSets != null) {
            // One try covers the whole loop, so an exception stops recycling the remaining
            // repeater images. The device image below is still attempted.
            try {
                for (DeviceInfo deviceInfo : mRepeaterSets) {
                    if (deviceInfo.getFaceImage() != null) {
                        deviceInfo.getFaceImage().recycle();
                    }
                }
            } catch (Exception e) {
                LogUtil.e("MediaPlayerActivity", "onDestroy recycle mRepeaterSets: e=" + e.getMessage());
            }
        }

        if (mDeviceInfo != null && mDeviceInfo.getFaceImage() != null) {
            try {
                mDeviceInfo.getFaceImage().recycle();
            } catch (Exception e) {
                LogUtil.e("MediaPlayerActivity", "onDestroy recycle mDeviceInfo: e=" + e.getMessage());
            }
        }
        super.onDestroy();
    }

    private void getExtraData(Intent intent) {
        mDeviceInfo = intent.getParcelableExtra("KEY_LOGIN_DEVICE_INFO");
        if (mDeviceInfo != null) {
            LogUtil.e("test_iotAbility", "DevAbility null=" + (mDeviceInfo.getDevAbility() == null));
        }

        mLoginHandle = intent.getParcelableExtra("KEY_LOGIN_HANDLE");
        mDevicePosition = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", 0);
        mStrQRContent = intent.getStringExtra("KEY_STR_QR_CONTENT");
        mEctx = intent.getIntExtra("KEY_INT_ECTX", 0);
        mRepeaterSets = intent.getParcelableArrayListExtra("KEY_REPEATER_SETS");
        mIsOnlyShowCloudReplayFunction = intent.getBooleanExtra("KEY_ONLY_SHOW_CLOUD_REPLAY", false);
        if (mIsOnlyShowCloudReplayFunction) {
            // If the caller gives no action, it defaults to 3.
            mCloudRepayAction = intent.getIntExtra("KEY_CLOUD_REPLAY_ACTION", 3);
            mCloudReplayActionItemInfo =
                    intent.getParcelableExtra("KEY_CLOUD_REPLAY_ACTION_ITEM_INFO");
        }
        mIsEnterFromViewCloudPlayback = intent.getBooleanExtra("KEY_ENTER_FROM_VIEW_CLOUD_PLAYBACK", false);
        DeviceS3Info deviceS3Info = (DeviceS3Info) intent.getSerializableExtra("KEY_DEVICE_S3_INFO");
        ArrayList<S3TokenJsonParse.BucketConfig> bucketConfigList =
                intent.getParcelableArrayListExtra("KEY_DATE_BUCKET_CONFIG_LIST");
        if (deviceS3Info != null) {
            // Both maps are keyed by device id, and an entry for the same id is replaced.
            mDeviceS3InfoMap.put(deviceS3Info.getDid(), deviceS3Info);
            Map<String, List<S3TokenJsonParse.BucketConfig>> dateBucketConfigMap = new HashMap<>();
            // The item info is read only in cloud-replay-only mode, so in other modes the date map
            // stays empty.
            if (mCloudReplayActionItemInfo != null && bucketConfigList != null) {
                // The item time is multiplied by 1000L so the product is a long. For example,
                // 1,700,000,000 × 1000 would overflow an int.
                String date = DatetimeUtils.getRecDateFormat(mCloudReplayActionItemInfo.getTime() * 1000L);
                dateBucketConfigMap.put(date, bucketConfigList);
            }
            mDeviceS3DateBucketConfigMap.put(deviceS3Info.getDid(), dateBucketConfigMap);
        }
        if (mDeviceInfo != null) {
            // An empty device name falls back to the numeric device id as the title.
            setTopBarTitle(TextUtils.isEmpty(mDeviceInfo.getStrName()) ? String.valueOf(mDeviceInfo.getnDevID()) :
                    mDeviceInfo.getStrName());
        }
        mIsOverseaFirstPreview =
                SPUtil.getAppSharePreferences(this).getBoolean("KEY_IS_OVERSEA_FIRST_PREVIEW", true);
    }

    /**
     * 初始化实时预览功能页面布局
     */
    private void initLiveFunctionLayout() {
        LogUtil.d("MediaPlayerActivity", "activity initLiveFunctionLayout");
        mLivePlayerFragment = LivePlayerFragment.newInstance();
        // commitAllowingStateLoss lets the add run even after state is saved, but then the
        // transaction can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mLivePlayerFragment)
                .commitAllowingStateLoss();
        initMultiPlayer();
        if (mDeviceInfo != null && mLoginHandle != null) {
            startGetDeviceUCloudInfo(mLoginHandle.getnDeviceID(), mDeviceInfo.getnSaveType(),
                    mLoginHandle.getNewDeviceType(), mLoginHandle.getVersion(), 0);
        }
    }

    /**
     * 初始化回放（云录播）功能页面布局
     */
    private void initCloudReplayFunctionLayout() {
        LogUtil.d("MediaPlayerActivity", "activity initCloudReplayFunctionLayout mCloudRepayAction = " + mCloudRepayAction);
        // Index 1 marks the replay function; 0 is live.
        mCurrentFunctionIndex = 1;
        mIsNeedRefreshRecHost = true;
        binding.clTabSwitchLayout.setVisibility(View.INVISIBLE);
        // Bottom heights are set up before the replay fragment is added, and this mode adds the 48
        // dp margin.
        initViewBottomHeight();
        mReplayCloudFragment =
                ReplayCloudFragment.newInstance(
                        20, mCloudRepayAction, mCloudReplayActionItemInfo);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mReplayCloudFragment)
                .commitAllowingStateLoss();
        initMultiPlayer();
        if (mDeviceInfo != null && mLoginHandle != null) {
            startGetDeviceUCloudInfo(mLoginHandle.getnDeviceID(), mDeviceInfo.getnSaveType(),
                    mLoginHandle.getNewDeviceType(), mLoginHandle.getVersion(), mCloudRepayAction);
        }
        LogUtil.d("MediaPlayerActivity", "activity initCloudReplayFunctionLayout refreshPlayer");
    }

    /**
     * This sets mLanguageCode, which refreshFunctionTab relies on. If it were still null,
     * refreshFunctionTab would take the non-cn branch.
     */
    private void initFunctionTab() {
        mLanguageCode = getResources().getString(R.string.common_language_code);
        // In the cn and cht layouts both tabs are shown, with the selected one highlighted. In
        // every other language only the tab for the function not in use is shown, styled as a
        // switch button.
        if ("cn".equals(mLanguageCode) || "cht".equals(mLanguageCode)) {
            binding.tvTabLive.setText(getResources().getString(R.string.tab_live));
            binding.tvTabLive.setTextColor(getResources().getColor(mCurrentFunctionIndex == 0 ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabLive.setBackground(
                    mCurrentFunctionIndex == 0 ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
            binding.tvTabReplay.setText(getResources().getString(R.string.tab_replay));
            binding.tvTabReplay.setTextColor(getResources().getColor(mCurrentFunctionIndex != 0 ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabReplay.setBackground(
                    mCurrentFunctionIndex != 0 ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
        } else {
            int paddingLeft = GlobalDefines.dp2px(this, 5f);
            int paddingRight = GlobalDefines.dp2px(this, 10f);
            binding.tvTabLive.setBackground(getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg));
            binding.tvTabLive.setPadding(paddingLeft, 0, paddingRight, 0);
            binding.tvTabLive.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.preview_icon_switch_24,
                    0, 0, 0);
            binding.tvTabLive.setText(getResources().getString(R.string.tab_live));
            binding.tvTabLive.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvTabReplay.setBackground(getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg));
            binding.tvTabReplay.setPadding(paddingLeft, 0, paddingRight, 0);
            binding.tvTabReplay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.preview_icon_switch_24,
                    0, 0, 0);
            binding.tvTabReplay.setText(getResources().getString(R.string.tab_replay));
            binding.tvTabReplay.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvTabLive.setVisibility(mCurrentFunctionIndex == 0 ? View.GONE : View.VISIBLE);
            binding.tvTabReplay.setVisibility(mCurrentFunctionIndex != 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshFunctionTab() {
        // This must stay in step with the styling chosen in initFunctionTab for the same language.
        if ("cn".equals(mLanguageCode) || "cht".equals(mLanguageCode)) {
            binding.tvTabLive.setTextColor(getResources().getColor(mCurrentFunctionIndex == 0 ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabLive.setBackground(
                    mCurrentFunctionIndex == 0 ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
            binding.tvTabReplay.setTextColor(getResources().getColor(mCurrentFunctionIndex != 0 ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabReplay.setBackground(
                    mCurrentFunctionIndex != 0 ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
        } else {
            binding.tvTabLive.setVisibility(mCurrentFunctionIndex == 0 ? View.GONE : View.VISIBLE);
            // This is equivalent to initFunctionTab's condition: the replay tab is visible only
            // while live is selected.
            binding.tvTabReplay.setVisibility(mCurrentFunctionIndex == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Network changes are forwarded only while the live tab is selected.
            if (isLiveTabSelected() && mLivePlayerFragment != null) {
                mLivePlayerFragment.onNetworkChangeReceiver(context, intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is cleared after unregistering so that a later onStop does not unregister
        // it again, which would throw IllegalArgumentException.
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    /**
     * 获取播放器区域底部布局的高度，初始化赋值
     */
    public void initViewBottomHeight() {
        LogUtil.d("MediaPlayerActivity", "initViewBottomHeight start");
        SharedPreferences sp = getSharedPreferences("SP_PLAYER_HEIGHT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int marginHeight = 0;
        // The 48 dp margin is added only in cloud-replay-only mode; every cached and measured
        // height below gets the same margin.
        if (mIsOnlyShowCloudReplayFunction) {
            marginHeight = GlobalDefines.dp2px(getApplicationContext(), 48);
        }
        // A non-zero 1:1 height is taken as the sign that earlier measurements were saved, so
        // cached heights are applied at once and the posted task below overwrites them with fresh
        // measurements after layout.
        if (sp.getInt("KEY_PLAYER_11_HEIGHT", 0) != 0) {
            sViewBottomHeight4_3 = sp.getInt("KEY_PLAYER_43_HEIGHT", 0) + marginHeight;
            sViewBottomHeight16_9 = sp.getInt("KEY_PLAYER_169_HEIGHT", 0) + marginHeight;
            sViewBottomHeight1_1 = sp.getInt("KEY_PLAYER_11_HEIGHT", 0) + marginHeight;
            sViewBottomHeight16_18 = sp.getInt("KEY_PLAYER_1618_HEIGHT", 0) + marginHeight;
            sViewBottomHeight_TrebleEye_Live = sp.getInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", 0) + marginHeight;
            sViewBottomHeight_TrebleEye_Replay = sp.getInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", 0) + marginHeight;
            LogUtil.d("MediaPlayerActivity", "SP_PLAYER_HEIGHT != null");
        }
        int finalMarginHeight = marginHeight;
        // Views report a height of 0 before their first layout pass, so measuring runs in a posted
        // task rather than inline.
        binding.clPlayerLayout.post(new Runnable() {
            @Override
            public void run() {
                // One editor is reused for every key, and each apply() writes all edits made on it
                // so far.
                editor.putInt("KEY_PLAYER_43_HEIGHT", binding.viewBottom43.getHeight()).apply();
                editor.putInt("KEY_PLAYER_169_HEIGHT", binding.viewBottom169.getHeight()).apply();
                editor.putInt("KEY_PLAYER_11_HEIGHT", binding.viewBottom11.getHeight()).apply();
                editor.putInt("KEY_PLAYER_1618_HEIGHT", binding.viewBottom1618.getHeight()).apply();

                int treblePinPlayerHeight =
                        getTreblePinHeight();
                // Live and replay layouts for the three-eye player share one height value.
                editor.putInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", treblePinPlayerHeight).apply();
                editor.putInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", treblePinPlayerHeight).apply();

                // The values are read back right after apply(), which updates the in-memory
                // preferences at once, so these reads see the heights just written.
                sViewBottomHeight4_3 = sp.getInt("KEY_PLAYER_43_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight16_9 = sp.getInt("KEY_PLAYER_169_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight1_1 = sp.getInt("KEY_PLAYER_11_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight16_18 = sp.getInt("KEY_PLAYER_1618_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight_TrebleEye_Live = sp.getInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight_TrebleEye_Replay = sp.getInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", 0) + finalMarginHeight;

                LogUtil.d("MediaPlayerActivity", "viewBottom43 =" + binding.viewBottom43.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom169.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom11.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom1618.getHeight() + "\n" +
                        "flContainer =" + binding.flContainer.getHeight() + "\n" +
                        "marginHeight=" + finalMarginHeight);
                LogUtil.d("MediaPlayerActivity", "initViewBottomHeight \nmViewBottomHeight4_3 = " + sViewBottomHeight4_3 +
                        "\nmViewBottomHeight16_9 = " + sViewBottomHeight16_9 +
                        "\nmViewBottomHeight1_1 = " + sViewBottomHeight1_1 +
                        "\nmViewBottomHeight16_18 = " + sViewBottomHeight16_18 +
                        "\nsViewBottomHeight_TrebleEye = " + sViewBottomHeight_TrebleEye_Live +
                        "\nsViewBottomHeight_TrebleEye_Replay = " + sViewBottomHeight_TrebleEye_Replay +
                        "\nmarginHeight = " + finalMarginHeight);
            }

            private int getTreblePinHeight() {
                int treblePinPlayerHeight = ((Double) RealThreeEyePlayContext
                        .getPortraitPinPlayerSize(MediaPlayerActivity.this).second).intValue();
                // Example: with a 1200 px container, a 675 px pin player and 48 dp at density 3
                // (144 px), the result is 1200 - 675 - 144 = 381 px.
                return binding.flContainer.getHeight() - treblePinPlayerHeight - GlobalDefines.dp2px(getApplicationContext(), 48);
            }
        });
    }

}
