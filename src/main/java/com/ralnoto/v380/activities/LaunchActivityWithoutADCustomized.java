/*
 * Drives the app's launch screen: after fullscreen setup and a language-specific splash image, it
 * either shows the user agreement dialog or goes on to optional root and signing-certificate
 * checks, each of which can block with an exit-only dialog. Once checks pass, initLaunch creates
 * two Runnables and posts the first on the splash ImageView after 2000 ms. That task picks a guide
 * pager or an ad image, and the ad path posts the second task after a stored duration. Every
 * normal exit goes through finishActivity, which opens the login or home screen based on the
 * stored app_mode unless the activity is paused. The flags mIsBackgroundFinished and mIsAdFinished
 * record which stage has run, mSP and mEditor are created lazily, and onDestroy removes any
 * pending task.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.SignatureVerification;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.GuidePageAdapter;
import com.ralnoto.v380.databinding.ActivityLaunchBinding;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.UserAgreementDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import com.ralnoto.v380.utils.informationCollection.LogDatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APP启动界面
 */
public class LaunchActivityWithoutADCustomized extends BaseActivity<ActivityLaunchBinding> {
    private static final String TAG = "LaunchActivityWithoutADCustomized";
    // 引导页容器
    private List<View> mBootPageList;
    private GuidePageAdapter mGuidePageAdapter;
    // 背景显示是否结束
    private boolean mIsBackgroundFinished = false;
    // 广告显示是否结束
    private boolean mIsAdFinished = false;
    // 开机启动图显示任务
    private Runnable mLaunchTask;
    // 广告显示任务
    private Runnable mShowAdTask;
    /**
     * Ad display time in milliseconds; showAdPage overwrites it with AD_LAUNCH_DURATION seconds
     * times 1000, so a stored 5 becomes 5000, and initLaunch's ad branch also posts with this
     * value.
     */
    private int mDuration = 3000;

    /**
     * Both stay null until initSharePreferences runs; finishActivity and showAdPage read mSP
     * without a null check, so that call must come first.
     */
    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;
    // 当前的语言标识
    private String mCurrentLanguage = "cn";
    // 是否进入后台的标记
    private boolean isOnPause = false;

    /**
     * Kept in a field so the dialog's own confirm callback can dismiss it.
     */
    private UserAgreementDialog mUserAgreementDialog = null;

    /**
     * Both dialogs are built on first need and reused if the check fails again.
     */
    private CommonBottomDialog mRootTipsDialog = null;
    private CommonBottomDialog mSignatureVerificationDialog = null;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Activity全屏显示，且状态栏被隐藏覆盖掉。
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 防止APP被意外拉起
        if (!isTaskRoot()) {
            // A second instance started from the launcher while a task already exists is closed at
            // once, and the return skips the agreement check and all launch timers.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        // 赋值当前的语言
        mCurrentLanguage = getResources().getString(R.string.common_language_code);
        // 根据语言赋值不同的语言开机动画
        switch (mCurrentLanguage) {
            case "cn":
            case "cht":
                // "cn" and "cht" share the Chinese splash, "en" gets the English one, and any
                // other code from the string resource falls to the generic image.
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_ch, null));
                break;
            case "en":
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_en, null));
                break;
            default:
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_other, null));
                break;
        }
        // 查询用户协议是否已接受
        GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy( LaunchActivityWithoutADCustomized.this);
        // The acceptance result is stored in a global so other screens can read it without
        // querying again.
        LogUtil.d(TAG, "LaunchActivityWithoutADCustomized isAccepted = " + GlobalDefines.isAccepted);
        // Preferences are opened before branching, so later calls to finishActivity and showAdPage
        // find mSP set on both the accepted and dialog paths.
        initSharePreferences();
        // 已经接受
        if (GlobalDefines.isAccepted) {
            // 执行后续启动界面逻辑
            appVerification();
        } else {
            showUserAgreementAndPrivacyPolicyDialog(LaunchActivityWithoutADCustomized.this);
        }
    }

    @Override
    protected int[] bindClickId() {
        // onClicked below handles exactly these two ids: the ad skip label and the guide page
        // button.
        return new int[]{R.id.tv_launch_ad_skip, R.id.btn_immediate_experience};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        // The skip label is hidden in initLaunch and made visible only in showAdPage, so skipping
        // cuts a running ad short.
        if (id == R.id.tv_launch_ad_skip) {
            finishActivity();
        } else if (id == R.id.btn_immediate_experience) {
            LogUtil.i("tag_launch", TAG + " APP新安装、覆盖升级安装，引导页执行新版本信息处理");
            // The current version code and the time are saved before leaving, which marks the
            // guide page as seen for this version.
            SPUtil.saveAppNewVersionInfo(LaunchActivityWithoutADCustomized.this, GlobalDefines.sCurrentVersionCode, System.currentTimeMillis());
            finishActivity();
        }
    }

    /**
     * 页面获得/失去焦点回调
     *
     * @param hasFocus 获得/失去焦点标识
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获取焦点，一旦用户操作屏幕后，状态栏又会显示出来，一定要给状态栏再隐藏回去
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isOnPause is read by finishActivity: a delayed task firing while the screen is in the
        // background finishes the activity without starting the next screen.
        isOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending Runnables are removed before the super call so a delayed task cannot call
        // finishActivity after destruction.
        doInOnDestroy();
        super.onDestroy();
    }

    /**
     * 监控/拦截/屏蔽系统按键的监听器。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both return true, so the key event is consumed and the launch screen
        // cannot be dismissed by Back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                return true;
            case KeyEvent.KEYCODE_HOME://Home键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始开机启动页面
     */
    private void initLaunch() {
        // 一些必要信息的初始化
        appLaunchOperation(this, false);
        // 显示开机启动图
        showStartPage();
        // 初始化日志数据库
        LogDatabaseManager.InitDataBase(getApplicationContext());
        // 启动日志提交
        LogCollectManager.checkLogDBAndSubmit();
        // 启动背景和广告时间线程
        if (!mIsBackgroundFinished && !mIsAdFinished) {
            // 隐藏广告标识
            binding.tvLaunchAdSkip.setVisibility(View.GONE);
            // On the first call both flags are false and showStartPage has just assigned
            // mLaunchTask, so this branch posts it after a fixed 2000 ms; the other branches apply
            // only if a stage has already finished.
            if (mLaunchTask != null) {
                LogUtil.i(TAG, "showLaunch");
                binding.ivLaunchBackground.postDelayed(mLaunchTask, 2000);
            } else {
                finishActivity();
            }
        } else if (!mIsAdFinished) {
            // Reached when the background stage is done but the ad stage is not, so only the ad
            // timer is restarted.
            if (mShowAdTask != null) {
                // 演示广告图
                binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    public void showUserAgreementAndPrivacyPolicyDialog(Context context) {
        mUserAgreementDialog = new UserAgreementDialog(context, new UserAgreementDialog.OnClickListener2() {
            @Override
            public void onClickConfirm(boolean isAccepted) {
                // If the box is not accepted, only a toast is shown and the dialog stays open.
                if (isAccepted) {
                    //  1、保持新的协议版本号
                    SPUtil.setAcceptedAgreementVersionCode(context, GlobalDefines.sCurrentVersionCode);
                    //  2、关闭弹框
                    mUserAgreementDialog.dismiss();
                    //  3、应用进入APP
                    GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(context);
                    // Acceptance is read back from storage rather than trusted from the click, and
                    // if it still fails the activity just finishes.
                    LogUtil.e(TAG, "showUserAgreementAndPrivacyPolicyDialog isAccepted = " + GlobalDefines.isAccepted);
                    if (GlobalDefines.isAccepted) {
                        appVerification();
                    } else {
                        finishActivity();
                    }
                } else {
                    showToast(context.getResources().getString(R.string.one_key_accept_agreenment), 0);
                }
            }

            @Override
            public void onClickCancel() {
                // Cancel and back both clear the cold-launch flag and exit the app, so declining
                // never reaches the launch flow.
                GlobalDefines.sIsCoolLaunch = false;
                exitApp(false);
            }

            @Override
            public void onBackPressed() {
                GlobalDefines.sIsCoolLaunch = false;
                exitApp(false);
            }
        });
        mUserAgreementDialog.show();
    }

    private void appVerification() {
        // With both flags set, root is checked first and the signature is checked only on a
        // non-rooted device; with only root, a clean device goes straight to initLaunch; with
        // neither, no check runs.
        if (GlobalConfiguration.sIsCheckRoot && GlobalConfiguration.sIsSignatureVerification) {
            LogUtil.i(TAG, "检查root & 签名校验");
            if (GlobalDefines.getRoot()) {
                showRootTips();
            } else {
                signatureVerification();
            }
        } else if (GlobalConfiguration.sIsCheckRoot) {
            LogUtil.i(TAG, "仅检查root");
            if (GlobalDefines.getRoot()) {
                showRootTips();
            } else {
                initLaunch();
            }
        } else if (GlobalConfiguration.sIsSignatureVerification) {
            LogUtil.i(TAG, "仅签名校验");
            signatureVerification();
        } else {
            LogUtil.i(TAG, "不检查root & 不进行签名校验");
            initLaunch();
        }
    }

    private void showRootTips() {
        if (mRootTipsDialog == null) {
            // Confirm dismisses the dialog and exits the app; the cancel callback is empty, so
            // this dialog offers no way forward.
            mRootTipsDialog = new CommonBottomDialog(this).setConfirmText(R.string.str_pc_login_close)
                    .setContentText(R.string.env_tips_content)
                    .setCanCancelOutsize(false)
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mRootTipsDialog.dismiss();
                            exitApp(false);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }
        mRootTipsDialog.show();
    }

    private void signatureVerification() {
        // The app's signature is compared against GlobalDefines.CER; a match continues to
        // initLaunch, otherwise a dialog whose confirm exits the app is shown.
        if (new SignatureVerification(this, GlobalDefines.CER).check()) {
            initLaunch();
        } else {
            if (mSignatureVerificationDialog == null) {
                mSignatureVerificationDialog = new CommonBottomDialog(this).setTitleText(R.string.illegal_certificate_title)
                        .setContentText(R.string.illegal_certificate_content).setContentTextGravity(Gravity.LEFT)
                        .setConfirmText(R.string.str_common_setting_exit)
                        .setCanCancelOutsize(false)
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                mSignatureVerificationDialog.dismiss();
                                exitApp(false);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
            mSignatureVerificationDialog.show();
        }
    }

    /**
     * 显示广告页
     */
    private void showAdPage() {

        // Three stored values gate the ad: a version id, a remaining display count and the path of
        // a downloaded image file.
        int adVerId = mSP.getInt("KEY_AD_VER_ID", 0);
        // 取出启动页广告次数
        int frequency = mSP.getInt("AD_LAUNCH_FREQUENCY", 0);
        //取出广告文件存放路径
        String path = mSP.getString("AD_LAUNCH_FILE_PATH", "");
        File file = new File(path);

        // A zero id, a count at or below zero or a missing file skips the ad and leaves
        // immediately.
        if (adVerId == 0 || frequency <= 0 || !file.exists()) {
            finishActivity();
        } else {
            RequestOptions options = new RequestOptions();
            // Memory and disk caching are turned off so the file on disk is decoded fresh each
            // time.
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.format(DecodeFormat.PREFER_ARGB_8888);
            LogUtil.i(TAG, "showAdPage frequency = " + frequency);
            // If the duration key is absent this gives 0, and the task below is posted with no
            // delay.
            mDuration = mSP.getInt("AD_LAUNCH_DURATION", 0) * 1000;
            Glide.with(LaunchActivityWithoutADCustomized.this).load(file).apply(options).into(binding.ivLaunchBackground);
            binding.tvLaunchAdSkip.setVisibility(View.VISIBLE);
            // Each display uses up one count, so a stored 3 becomes 2, and once it reaches 0 later
            // launches skip the ad.
            frequency -= 1;
            mEditor.putInt("AD_LAUNCH_FREQUENCY", frequency).apply();
            // Normally already assigned by showStartPage; this only creates it if it is still
            // null.
            if (mShowAdTask == null) {
                mShowAdTask = new Runnable() {
                    @Override
                    public void run() {
                        mIsAdFinished = true;
                        finishActivity();
                    }
                };
            }
            binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
        }
    }

    /**
     * 显示开机启动图
     */
    private void showStartPage() {
        LogUtil.i(TAG, "showStartPage");
        // No image is loaded here, since the splash drawable was set in doInOnCreateMethod; this
        // only prepares the two timer tasks that initLaunch posts.
        mLaunchTask = new Runnable() {
            @Override
            public void run() {
                mIsBackgroundFinished = true;
                // Runs after the 2000 ms delay and marks the background stage done before choosing
                // what to show next.
                showAppropriatePage();
            }
        };
        mShowAdTask = new Runnable() {
            @Override
            public void run() {
                mIsAdFinished = true;
                finishActivity();
            }
        };
    }

    /**
     * 选择显示引导页/广告页/启动页
     */
    private void showAppropriatePage() {
        // Called again here because the task runs later on the main thread; the call is a no-op
        // when preferences are already open.
        initSharePreferences();
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
        // The stored user name replaces the global only when present, and otherwise the current
        // value is kept.
        GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);
        LogUtil.i("tag_launch", "showAppropriatePage sCurrentVersionCode = " + GlobalDefines.sCurrentVersionCode + "\n"
                + "LogCollectManager.APP_VERSION = 1004\n"
                + "sIsShowGuidePage = " + GlobalConfiguration.sIsShowGuidePage);
        //如果是Beta版本且打开开发者选项，判断是否打开引导页开关  为true则显示引导页
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowGuidePage) {
            // The beta and developer switches force the guide page; otherwise GlobalDefines
            // decides, and the ad path is the fallback.
            showGuidePage();
        } else if (GlobalDefines.isShowLaunchGuidePage(this)) {
            showGuidePage();
        } else {
            showAdPage();
        }
    }

    private void setAiAlertBootPage(View view, int index) {
        LogUtil.i(TAG, "setAiAlertBootPage order = " + index);
        TextView textView = view.findViewById(R.id.tv_launch_title);
        // The gradient is built in a posted block so the title has been measured; before layout
        // its width and height would read zero.
        textView.post(() -> {
            float width = textView.getMeasuredWidth();
            float height = textView.getMeasuredHeight();

            int color1 = getResources().getColor(R.color.color_ff49f3ff_ff2cf1ff);
            int color2 = getResources().getColor(R.color.color_ff6658ff_ff4e4eff);
            // The gradient runs from (w/2, 1.5h) to (w/2 plus 10 dp, h/2); for w 200 and h 40 that
            // is (100, 60) to about (100 + 10 dp in px, 20), and CLAMP repeats the edge colors
            // beyond those points.
            LinearGradient linearGradient = new LinearGradient(width / 2, height * 3 / 2, (width / 2) + GlobalDefines.dp2px(LaunchActivityWithoutADCustomized.this, 10.0F), height / 2, color1, color2, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
            textView.invalidate();
        });

        RequestOptions options = new RequestOptions();
        // Only disk caching is disabled here, unlike showAdPage, which also skips the memory
        // cache.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        if (index == 1) {
            LogUtil.d(TAG, "setAiAlertBootPage  mCurrentLanguage= " + mCurrentLanguage);

            // Only "cn" gets the Chinese image; "cht" and every other code load the English one.
            if ("cn".equals(mCurrentLanguage)) {
                Glide.with(LaunchActivityWithoutADCustomized.this).load(R.drawable.img_aidaily_ch_nor_667).apply(options).into((ImageView) view.findViewById(R.id.iv_launch_background));
            } else {
                Glide.with(LaunchActivityWithoutADCustomized.this).load(R.drawable.img_aidaily_en_nor_667).apply(options).into((ImageView) view.findViewById(R.id.iv_launch_background));
            }
            // Tapping the page acts like the guide button: it saves the version info and finishes.
            view.setOnClickListener(v -> binding.btnImmediateExperience.callOnClick());
        }
    }

    /**
     * 显示引导页
     */
    private void showGuidePage() {
        // The splash image is hidden, the pager is shown and the page indicator stays invisible.
        binding.ivLaunchBackground.setVisibility(View.GONE);
        binding.vpGuidePager.setVisibility(View.VISIBLE);
        binding.indicatorGuidePage.setVisibility(View.INVISIBLE);
        mBootPageList = new ArrayList<>();
        mGuidePageAdapter = new GuidePageAdapter(mBootPageList);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        LogUtil.i(TAG, "showGuidePage mCurrentLanguage = " + mCurrentLanguage);
        View view = layoutInflater.inflate(R.layout.layout_launch_guide_page_ai_alert, null);
        setAiAlertBootPage(view, 1);
        mBootPageList.add(view);

        // If the activity is already finishing, the adapter and indicator are never attached.
        if (isFinishing()) {
            return;
        }
        binding.vpGuidePager.setAdapter(mGuidePageAdapter);
        binding.indicatorGuidePage.attachToViewPager(binding.vpGuidePager);
        // Every callback in this listener is empty.
        binding.vpGuidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 结束LAUNCH Activity
     */
    private void finishActivity() {
        // The notification-launch flag is cleared on every exit, and app_mode is read again so the
        // route matches current storage.
        GlobalDefines.sIsLaunchByNotifyMsgOpened = false;
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
        LogUtil.i(TAG, "finishActivity GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (!isOnPause) {
            // Mode 0 opens the login screen; any other mode sets sWeChatMark to 10 and opens the
            // home page.
            if (GlobalDefines.sAPPMode == 0) {
                LoginActivity.actionStart(this);
            } else {
                GlobalDefines.sWeChatMark = 10;
                startActivity(new Intent(LaunchActivityWithoutADCustomized.this, HomePageActivity.class));
            }
        }
        // The activity finishes even when paused, in which case no next screen was started.
        this.finish();
    }

    private void initSharePreferences() {
        // Each object is created only once, so repeated calls from onCreate and
        // showAppropriatePage reuse the same instances.
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(LaunchActivityWithoutADCustomized.this);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }

    /**
     * ActivityDestroy销毁操作
     */
    private void doInOnDestroy() {
        // The null checks cover activities destroyed before showStartPage ran, such as one closed
        // by the task-root check or during a dialog.
        if (mLaunchTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mLaunchTask);
        }
        if (mShowAdTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mShowAdTask);
        }
    }
}
