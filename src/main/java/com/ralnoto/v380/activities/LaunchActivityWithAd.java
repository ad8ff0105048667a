/*
 * Runs the app's launch screen. It hides the system bars, requires acceptance of the user
 * agreement, can check for root and the app signature, then shows a language-specific background,
 * a one-page guide, a locally stored image ad or a third-party splash ad before moving on to login
 * or the home page. Control passes from doInOnCreateMethod through the agreement dialog and
 * appVerification to initLaunch, where showStartPage and showAppropriatePage choose the guide or
 * the ad path. Every normal exit goes through finishActivity, which picks the next screen from the
 * stored app mode. Two delayed runnables posted on the background view, and the canJumpImmediately
 * flag toggled by onResume and onPause, coordinate the timing; doInOnDestroy cancels them along
 * with the splash ad manager.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.SignatureVerification;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ad.AdAppearScene;
import com.ralnoto.v380.ad.AdControl;
import com.ralnoto.v380.ad.SplashAdManager;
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
import java.util.Objects;

public class LaunchActivityWithAd extends BaseActivity<ActivityLaunchBinding> {
    private static final String TAG = "LaunchActivityWithAd";

    /**
     * Set only by mLaunchTask after the 2000 ms background delay; initLaunch reads it together
     * with mIsAdFinished to choose between posting the ad timer and finishing.
     */
    private boolean mIsBackgroundFinished = false; //  背景显隐是否结束
    /**
     * Set only when mShowAdTask fires, just before that task finishes the activity.
     */
    private boolean mIsAdFinished = false; // 开屏广告显隐是否结束
    /**
     * Delay in milliseconds for mShowAdTask. It starts at 3000 and showAdPage replaces it with the
     * stored duration in seconds times 1000, so a stored 5 gives 5000 ms and a stored 0 gives no
     * delay.
     */
    private int mDuration = 3000;

    /**
     * Both are created lazily by initSharePreferences. finishActivity and showAdPage read mSP
     * without a null check, so onCreate calls initSharePreferences before any path can reach them.
     */
    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;

    /**
     * Replaced in onCreate by the language code resource; it selects the background drawable and
     * the guide page image.
     */
    private String mCurrentLanguage = "cn";

    //开屏广告
    private boolean canJumpImmediately = false;
    /**
     * Stops finishActivity from starting the next screen while the activity is in the background.
     * canJumpImmediately above is the handshake between onResume, onPause and jumpWhenCanClick.
     */
    private boolean isOnPause = false;
    /**
     * mLaunchTask and mShowAdTask are posted on the background image view, and doInOnDestroy
     * removes them so neither runs after destruction.
     */
    private Runnable mLaunchTask;
    private Runnable mShowAdTask;
    /**
     * Non-null only while a third-party splash is in use; doInOnDestroy destroys it and clears the
     * field.
     */
    private SplashAdManager mSplashAdManager;

    private UserAgreementDialog mUserAgreementDialog = null;

    private CommonBottomDialog mRootTipsDialog = null;
    private CommonBottomDialog mSignatureVerificationDialog = null;

    /**
     * Backs the guide pager; showGuidePage fills it with a single page.
     */
    private List<View> mBootPageList;

    private GuidePageAdapter mGuidePageAdapter;


    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Hides the status and navigation bars and lays content out behind them; the sticky
        // immersive flag lets a swipe reveal the bars briefly without leaving full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // When the task already holds other activities and this instance came from the launcher's
        // main intent, it finishes at once, so tapping the icon returns to the running task
        // instead of replaying the splash.
        if (!isTaskRoot()) {
            Intent lintent = getIntent();
            String action = lintent.getAction();
            if (lintent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        mCurrentLanguage = getResources().getString(R.string.common_language_code);

        // Both Chinese codes share one image; any code other than cn, cht or en gets the generic
        // one.
        switch (mCurrentLanguage) {
            case "cn":
            case "cht":
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_ch, null));
                break;
            case "en":
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_en, null));
                break;
            default:
                binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_other, null));
                break;
        }
        // Caches the acceptance result globally; the dialog callback refreshes it after the user
        // agrees.
        GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);

        LogUtil.d(TAG, "LaunchActivityWithAd isAccepted = " + GlobalDefines.isAccepted);
        // Must run before the dialog or verification paths, because each of them can end in
        // finishActivity, which reads mSP.
        initSharePreferences();

        // Verification and launch start here only if the agreement is already accepted; otherwise
        // they start from the dialog's confirm callback.
        if (!GlobalDefines.isAccepted) {
            showUserAgreementAndPrivacyPolicyDialog(this);
        } else {
            appVerification();
        }

    }

    @Override
    protected int[] bindClickId() {
        // The ids returned here are the ones onClicked tells apart.
        return new int[]{R.id.tv_launch_ad_skip, R.id.btn_immediate_experience};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        // Skip leaves the ad at once; the experience button is also triggered by tapping the guide
        // page.
        if (id == R.id.tv_launch_ad_skip) {
            finishActivity();
        } else if (id == R.id.btn_immediate_experience) {
            LogUtil.i("tag_launch", "LaunchActivityWithAd APP新安装、覆盖升级安装，引导页执行新版本信息处理");
            // Records the current version code together with the current time before leaving the
            // guide page.
            SPUtil.saveAppNewVersionInfo(this, GlobalDefines.sCurrentVersionCode, System.currentTimeMillis());
            finishActivity();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the onCreate flags whenever focus changes, so full screen returns after a
        // dialog or system UI has held focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJumpImmediately is false, so it is only set to true. Trace:
        // resume sets it true, the user opens the splash ad and onPause sets it false, the ad
        // closes and jumpWhenCanClick sets it true, and the next resume then calls
        // jumpWhenCanClick, which finishes.
        isOnPause = false;
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so that an ad close arriving while paused defers navigation to the next
        // onResume.
        isOnPause = true;
        canJumpImmediately = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the splash ad and pending delayed tasks before the base class tears down.
        doInOnDestroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed, so the back key cannot leave the splash screen; other keys go to
        // the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /*
     *         App安装后首次启动，引导页，显示新功能
     *         自定义启动背景页，
     * */
    private void initLaunch() {
        // Runs only after the agreement and verification checks pass. showStartPage either creates
        // mLaunchTask or, when a third-party ad may show, goes straight to showAppropriatePage.
        appLaunchOperation(getApplicationContext(), true);
        showStartPage();
        LogDatabaseManager.InitDataBase(getApplicationContext());
        LogCollectManager.checkLogDBAndSubmit();
        // The flags are set only inside the posted runnables, so on this first pass both are
        // normally false and the else branch runs.
        if (mIsBackgroundFinished || mIsAdFinished) {
            if (!mIsAdFinished) {
                binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
            } else {
                finishActivity();
            }
        } else {
            binding.tvLaunchAdSkip.setVisibility(View.GONE);
            // mLaunchTask is null when a third-party ad is configured, so nothing is posted then
            // and the page already chosen synchronously in showStartPage takes over.
            if ((AdControl.sThirdAdType == 0 || AdControl.sFreeAd) && null != mLaunchTask) {
                // 无三方广告或免广告时，延时展示启动背景后再进入下一步
                LogUtil.i("TAG_SPLASH_AD", "showLaunch");
                binding.ivLaunchBackground.postDelayed(mLaunchTask, 2000L);
            }
        }
    }


    public void showUserAgreementAndPrivacyPolicyDialog(Context context) {
        // Confirming with everything agreed stores the current version code as the accepted one,
        // then re-reads acceptance. Verification starts only if that now reports true; otherwise
        // the activity finishes and moves on.
        mUserAgreementDialog = new UserAgreementDialog(context, new UserAgreementDialog.OnClickListener2() {
            @Override
            public void onClickConfirm(boolean agreeToAll) {
                if (agreeToAll) {
                    SPUtil.setAcceptedAgreementVersionCode(context, GlobalDefines.sCurrentVersionCode);
                    mUserAgreementDialog.dismiss();
                    GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(context);
                    LogUtil.e(TAG, "showUserAgreementAndPrivacyPolicyDialog isAccepted = " + GlobalDefines.isAccepted);
                    if (GlobalDefines.isAccepted) {
                        appVerification();
                    } else {
                        finishActivity();
                    }
                } else {
                    // Partial agreement only shows a toast and leaves the dialog open.
                    showToast(context.getResources().getString(R.string.one_key_accept_agreenment), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onClickCancel() {
                // Cancel and back both clear the cold-start flag and exit without continuing the
                // launch.
                AdControl.sIsColdStart = false;
                exitApp(false);
            }

            @Override
            public void onBackPressed() {
                AdControl.sIsColdStart = false;
                exitApp(false);
            }
        });
        mUserAgreementDialog.show();
    }

    private void appVerification() {
        // With both checks on, a rooted device stops at the root dialog and the signature is never
        // checked; with neither on, the launch starts directly.
        if (GlobalConfiguration.sIsCheckRoot && GlobalConfiguration.sIsSignatureVerification) {
            // 检查root && 签名校验
            LogUtil.i(TAG, "检查root & 签名校验");
            if (GlobalDefines.getRoot()) {
                // 手机已ROOT
                showRootTips();
            } else {
                // 执行签名校验
                signatureVerification();
            }
        } else if (GlobalConfiguration.sIsCheckRoot) {
            // 仅检查root
            LogUtil.i(TAG, "仅检查root");
            if (GlobalDefines.getRoot()) {
                // 手机已ROOT
                showRootTips();
            } else {
                initLaunch();
            }
        } else if (GlobalConfiguration.sIsSignatureVerification) {
            // 仅签名校验
            LogUtil.i(TAG, "仅签名校验");
            signatureVerification();
        } else {
            LogUtil.i(TAG, "不检查root & 不进行签名校验");
            initLaunch();
        }
    }

    private void showRootTips() {
        // Created once and reused. It can't be dismissed by tapping outside and its only action
        // exits the app, so a rooted device never reaches initLaunch from here.
        if (mRootTipsDialog == null) {
            mRootTipsDialog = new CommonBottomDialog(this)
                    .setConfirmText(R.string.str_pc_login_close)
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
        // Checks the app signature against the certificate constant. A match continues to
        // initLaunch; a mismatch shows a lazily created dialog whose only action exits.
        SignatureVerification sv = new SignatureVerification(this, GlobalDefines.CER);
        if (sv.check()) {
            initLaunch();
        } else {
            if (mSignatureVerificationDialog == null) {
                mSignatureVerificationDialog = new CommonBottomDialog(this)
                        .setTitleText(R.string.illegal_certificate_title)
                        .setContentText(R.string.illegal_certificate_content)
                        .setContentTextGravity(Gravity.LEFT)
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

    /*
     * 按本地保存的配置展示自定义广告
     * */
    private void showAdPage() {
        // A stored ad needs a nonzero version, a remaining show count above zero and an existing
        // file; if any of these fails, the activity finishes immediately without an ad.
        int ver = mSP.getInt("KEY_AD_VER_ID", 0);
        int frequency = mSP.getInt("AD_LAUNCH_FREQUENCY", 0);
        String adDir = mSP.getString("AD_LAUNCH_FILE_PATH", "");
        File adFile = new File(adDir);
        if ((ver == 0) || (frequency <= 0) || (!adFile.exists())) {
            finishActivity();
            return;
        }

        // Memory and disk caching are both turned off, so the image is decoded from the file on
        // each display.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        // The duration is stored in seconds; a stored 4 keeps the ad on screen for 4000 ms before
        // mShowAdTask finishes the activity.
        LogUtil.i(TAG, "showAdPage frequency = " + frequency);
        //有广告的情况
        mDuration = mSP.getInt("AD_LAUNCH_DURATION", 0) * 1000;
        Glide.with(this)
                .load(adFile)
                .apply(options)
                .into(binding.ivLaunchBackground);

        binding.tvLaunchAdSkip.setVisibility(View.VISIBLE);

        // Each display uses up one show from the stored count: 3 becomes 2 here, and after three
        // displays the check above finishes without an ad.
        frequency--;
        mEditor.putInt("AD_LAUNCH_FREQUENCY", frequency).apply();

        // Reused if showStartPage already created it; both versions mark the ad finished and
        // leave.
        if (null == mShowAdTask) {
            mShowAdTask = new Runnable() {
                @Override
                public void run() {
                    mIsAdFinished = true;
                    finishActivity();
                }
            };
        }
        // Both the skip label and this timer end in finishActivity; doInOnDestroy removes the
        // timer if the activity goes first.
        binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);

    }

    /**
     * mShowAdTask is created only when not already set. mLaunchTask is created only when no
     * third-party splash will be shown.
     */
    private void showStartPage() {
        // With no third-party ad, or with the free-ad flag set, page selection waits behind
        // mLaunchTask, which initLaunch posts after 2000 ms; otherwise the page is chosen at once.
        LogUtil.i("TAG_SPLASH_AD", "showStartPage");
        if (AdControl.sThirdAdType == 0 || AdControl.sFreeAd) {
            // 不展示三方开屏广告或免广告时，仅延时展示默认启动背景页
            LogUtil.i("TAG_SPLASH_AD", "Launch Runnable，不需要展示广告");
            mLaunchTask = new Runnable() {
                @Override
                public void run() {
                    mIsBackgroundFinished = true;
                    showAppropriatePage();
                }
            };
        } else {
            showAppropriatePage();
        }

        if (null == mShowAdTask) {
            mShowAdTask = new Runnable() {
                @Override
                public void run() {
                    mIsAdFinished = true;
                    finishActivity();
                }
            };
        }
    }

    private void showAppropriatePage() {
        // Calls initSharePreferences again in case this runs before mSP is set; that method only
        // creates what is still null.
        initSharePreferences();

        // Refreshes the app mode and user name from preferences; the user name keeps its current
        // global value if no entry is stored.
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
        GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);

        LogUtil.i("tag_launch", "showAppropriatePage"
                + " sCurrentVersionCode = " + GlobalDefines.sCurrentVersionCode
                + "\nLogCollectManager.APP_VERSION = 1004"
                + "\nsIsShowGuidePage = " + GlobalConfiguration.sIsShowGuidePage
        );

        // Beta builds with developer options and the guide flag always show the guide. Otherwise
        // the guide-page rule decides, and every other case goes to the ad path.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowGuidePage) {
            showGuidePage();
        } else {
            if (GlobalDefines.isShowLaunchGuidePage(this)) {
                showGuidePage();
            } else {
                showAd();
            }
        }
    }

    private void setAiAlertBootPage(View v, int postion) {
        LogUtil.i(TAG, "setAiAlertBootPage order = " + postion);
        TextView tvTitle = v.findViewById(R.id.tv_launch_title);

        // Posted so it runs after layout, when the measured width and height are no longer zero.
        tvTitle.post(() -> {
            float width = tvTitle.getMeasuredWidth();
            float height = tvTitle.getMeasuredHeight();
            int startColor = getResources().getColor(R.color.color_ff49f3ff_ff2cf1ff);
            int endColor = getResources().getColor(R.color.color_ff6658ff_ff4e4eff);
            // The gradient runs upward from below the text, leaning 10 dp to the right. For a 200
            // by 40 pixel title it starts at (100, 60) and ends at (100 plus 10 dp, 20); CLAMP
            // keeps the end colours beyond those points.
            LinearGradient linearGradient = new LinearGradient(width / 2, (height / 2) * 3, width / 2 + GlobalDefines.dp2px(this, 10), (height / 2), startColor, endColor, Shader.TileMode.CLAMP);
            tvTitle.getPaint().setShader(linearGradient);
            tvTitle.invalidate();
        });

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        // Only position 1 gets an image and a click handler; the title gradient above applies at
        // any position.
        if (postion == 1) {
            LogUtil.d(TAG, "setAiAlertBootPage  mCurrentLanguage= " + mCurrentLanguage);
            // Only the exact code cn loads the Chinese image; cht and every other code get the
            // English one.
            if (Objects.equals(mCurrentLanguage, "cn")) {
                Glide.with(this)
                        .load(R.drawable.img_aidaily_ch_nor_667)
                        .apply(options)
                        .into((ImageView) v.findViewById(R.id.iv_launch_background));
            } else {
                Glide.with(this)
                        .load(R.drawable.img_aidaily_en_nor_667)
                        .apply(options)
                        .into((ImageView) v.findViewById(R.id.iv_launch_background));
            }
            // Tapping anywhere on the page reuses the experience button's click, which records the
            // version info and finishes.
            v.setOnClickListener(v1 -> {
                binding.btnImmediateExperience.callOnClick();
            });
        }
    }

    private void showGuidePage() {
        // Replaces the static background with the pager; the indicator is INVISIBLE, so it keeps
        // its layout space.
        binding.ivLaunchBackground.setVisibility(View.GONE);
        binding.vpGuidePager.setVisibility(View.VISIBLE);
        binding.indicatorGuidePage.setVisibility(View.INVISIBLE);

        mBootPageList = new ArrayList<>();
        mGuidePageAdapter = new GuidePageAdapter(mBootPageList);
        LayoutInflater inflater = LayoutInflater.from(this);
        View aiAlertBoot;
        LogUtil.i(TAG, "showGuidePage mCurrentLanguage = " + mCurrentLanguage);
        aiAlertBoot = inflater.inflate(R.layout.layout_launch_guide_page_ai_alert, null);
        // Only one page is built, the AI alert page at position 1.
        int position = 1;
        setAiAlertBootPage(aiAlertBoot, position);
        mBootPageList.add(aiAlertBoot);

        // Stops before the adapter is attached if the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        // 引导页
        binding.vpGuidePager.setAdapter(mGuidePageAdapter);
        binding.indicatorGuidePage.attachToViewPager(binding.vpGuidePager);
        // All three listener methods are empty, so page changes trigger nothing here.
        binding.vpGuidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The common exit for every path. It reads the app mode from mSP, so initSharePreferences must
     * already have run. When paused, no next screen is started and the activity just finishes.
     * Otherwise mode 0 opens login, and any other mode sets sWeChatMark to 10 and opens the home
     * page.
     */
    private void finishActivity() {
        // 首次展示后，需要将对应状态置为false
        AdControl.sIsLaunchByNotifyMsgOpened = false;
        isCommitting = false;
        AdEventReport();
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);

        LogUtil.i(TAG, "finishActivity GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);

        if (!isOnPause) {
            if (GlobalDefines.sAPPMode == 0) {
                LoginActivity.actionStart(this);
            } else {
                GlobalDefines.sWeChatMark = 10;
                startActivity(new Intent(this, HomePageActivity.class));
            }
        }
        finish();
    }

    private void initSharePreferences() {
        // Each field is created only when null, so repeated calls reuse one preferences object and
        // one editor.
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }

    private void showAd() {
        LogUtil.i("TAG_SPLASH_AD", "LaunchActivityWithAd showAd sThirdAdType = " + AdControl.sThirdAdType);
        // Only the one type value that matches the oversea flag opens the third-party splash;
        // every other value, including zero, uses the locally stored ad.
        if (AdControl.sThirdAdType == (GlobalConfiguration.sIsOversea ? 50 : 10)) {
            // 展示第三方开屏广告页面
            showSplashAd();
        } else {
            showAdPage();
        }
    }

    /**
     * 开屏广告，点击立即跳转
     */
    private void jumpWhenCanClick() {
        // Finishes only when the activity is in the foreground; otherwise it sets
        // canJumpImmediately to true so that the next onResume finishes instead.
        LogUtil.i("TAG_SPLASH_AD", "jumpWhenCanClick() canJumpImmediately = " + canJumpImmediately);
        if (canJumpImmediately) {
            finishActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    private void doInOnDestroy() {
        if (mSplashAdManager != null) {
            mSplashAdManager.destroySplashAd();
            mSplashAdManager = null;
        }
        // Pending tasks are removed so that a delayed finishActivity or showAppropriatePage cannot
        // run after destruction.
        if (mLaunchTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mLaunchTask);
        }
        if (mShowAdTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mShowAdTask);
        }
    }

    private void showSplashAd() {
        LogUtil.i("TAG_SPLASH_AD", "showSplashAd");
        // Each failure or timeout callback finishes only if the activity is not already finishing,
        // because a second finishActivity would start the next screen again.
        mSplashAdManager = new SplashAdManager(getApplicationContext(), this, new SplashAdManager.SplashAdListener() {

            @Override
            public void onFreeAd() {
                LogUtil.i("TAG_SPLASH_AD", "LaunchActivityWithAd showSplashAd onFreeAd");
                // With the free-ad flag, control falls back to the locally stored ad page.
                showAdPage();
            }

            @Override
            public void onStartLoadOrShowAd() {
                LogUtil.i("TAG_SPLASH_AD", "LaunchActivityWithAd showSplashAd onStartLoadOrShowAd");
                binding.tvLaunchAdSkip.setVisibility(View.GONE);
                // Hides the skip label and shows the third-party layout as soon as loading or
                // showing starts.
                binding.clThirdAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdInitFailed() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onAdInitFailed");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onAdInitCallbackTimeOut() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onAdInitCallbackTimeOut");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onSplashAdLoadCallbackTimeOut() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdRequestTimeOut");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onSplashAdClosedCallbackTimeOut() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdClosedTimeOut");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onSplashAdLoadTimeOut() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdLoadTimeOut");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onSplashAdFailed() {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdFailed");
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public void onSplashAdShow(int channelId, String channelName) {
                LogUtil.i("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdShow channelId = " + channelId + ", channelName: " + channelName + ", sIsOversea = " + GlobalConfiguration.sIsOversea);
                // The layout depends on the oversea flag: there the channel id decides the logo,
                // and elsewhere the personalised tag and the logo are shown.
                if (GlobalConfiguration.sIsOversea) {
                    showLayoutWhenTopOnSplashAdShow(channelId);
                } else {
                    showLayoutWhenBeiZiSplashAdShow();
                }
                // The developer toast naming the channel appears only in beta builds with
                // developer options and the channel-toast flag set.
                if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowAdChannelToast) {
                    String channelIdStr = "【开屏广告】渠道ID: " + channelId;
                    if (GlobalConfiguration.sIsOversea) {
                        channelIdStr = channelIdStr + ", 渠道名: " + channelName;
                    }
                    showToast(channelIdStr, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onSplashAdClosed() {
                LogUtil.i("TAG_SPLASH_AD", "LaunchActivityWithAd onSplashAdClosed");
                // A close goes through jumpWhenCanClick, so if the ad was opened and the activity
                // is paused, navigation waits for the next resume.
                jumpWhenCanClick();
            }

            @Override
            public void onError(String message) {
                LogUtil.e("TAG_SPLASH_AD", "LaunchActivityWithAd onError msg: " + message);
                if (!isFinishing()) {
                    finishActivity();
                }
            }

            @Override
            public ViewGroup getSplashAdContainer() {
                return binding.flAdContainer;
            }
        });
        // The scene passed is cold start or hot start, depending on AdControl.sIsColdStart.
        mSplashAdManager.showOrRefreshSPlashAd(AdControl.sIsColdStart ? AdAppearScene.SPLASH_AD_LAUNCH_COLD_START : AdAppearScene.SPLASH_AD_LAUNCH_HOT_START, true);
    }


    private void showLayoutWhenBeiZiSplashAdShow() {
        // The personalised tag is shown only if the stored preference allows personalisation;
        // otherwise it is INVISIBLE, so the layout doesn't shift.
        boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
        if (binding.tvPersonalizedAdTag != null) {
            binding.tvPersonalizedAdTag.setVisibility(isSupportPersonalized ? View.VISIBLE : View.INVISIBLE);
        }

        if (binding.clAdLogo != null) {
            binding.clAdLogo.setVisibility(View.VISIBLE);
        }
        if (binding.ivLaunchBackground != null) {
            binding.ivLaunchBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Only channel ids 6, 66 and 59 show the ad logo; the personalised tag is always hidden here
     * and the background image removed.
     */
    private void showLayoutWhenTopOnSplashAdShow(int channelId) {
        // 这些渠道需要显示广告标识
        if ((channelId == 6 || channelId == 66 || channelId == 59)
                && binding.clAdLogo != null) {
            binding.clAdLogo.setVisibility(View.VISIBLE);
        }

        if (binding.tvPersonalizedAdTag != null) {
            binding.tvPersonalizedAdTag.setVisibility(View.INVISIBLE);
        }
        if (binding.ivLaunchBackground != null) {
            binding.ivLaunchBackground.setVisibility(View.GONE);
        }
    }
}
