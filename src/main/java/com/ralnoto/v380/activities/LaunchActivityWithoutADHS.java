/*
 * Runs the startup screen: it picks a splash image by language code, waits for the user agreement,
 * then runs the getRoot and SignatureVerification checks that GlobalConfiguration enables, and
 * only after they pass starts a timed sequence. After 2 s the launch task either shows a one-page
 * guide pager or a stored promotional image for a stored number of seconds. The normal paths end
 * in finishActivity, which opens LoginActivity or HomePageActivity according to the stored
 * app_mode and closes this screen. Shared state is the SharedPreferences pair that
 * initSharePreferences must set before showAdPage or finishActivity read it, plus two Runnables
 * posted on the background view.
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

public class LaunchActivityWithoutADHS extends BaseActivity<ActivityLaunchBinding> {

    private static final String TAG = "LaunchActivityWithoutADHS";
    /**
     * Pages shown by the guide pager; showGuidePage rebuilds it and passes the same list to
     * mGuidePageAdapter.
     */
    private List<View> mBootPageList;
    private GuidePageAdapter mGuidePageAdapter;
    /**
     * mLaunchTask ends the 2 s splash and calls showAppropriatePage; mShowAdTask ends the ad and
     * leaves. Both are posted on ivLaunchBackground so that doInOnDestroy can remove them from the
     * same view.
     */
    private Runnable mLaunchTask, mShowAdTask;

    //背景图、广告显示结束标记
    private boolean mIsBackgroundFinished = false;
    /**
     * Both flags are set only inside the Runnables, and initLaunch reads them to choose which
     * delay to post.
     */
    private boolean mIsAdFinished = false;

    //广告页面显示时长,单位为ms
    private int mDuration = 3000;

    /**
     * Null until initSharePreferences runs; finishActivity and showAdPage dereference it without a
     * check.
     */
    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;

    /**
     * Replaced in onCreate by R.string.common_language_code; setAiAlertBootPage tests only for
     * "cn", so "cht" gets the Chinese splash but the English guide image.
     */
    private String mCurrentLanguage = "cn";

    /**
     * True between onPause and onResume; while it is true, finishActivity closes this screen
     * without starting the next one.
     */
    private boolean isOnPause = false;

    private UserAgreementDialog mUserAgreementDialog = null;
    /**
     * Each dialog is built once, on first need, and reused by later show calls.
     */
    private CommonBottomDialog mRootTipsDialog = null, mSignatureVerificationDialog = null;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Full-screen immersive flags; onWindowFocusChanged sets the same flags again on every
        // focus change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //解决按电源快捷键返回后，闪现在闪现启动页面
        if (!isTaskRoot()) {//判断该Activity是不是任务空间的源Activity，"非"也就是说是被系统重新实例化出来的
            // A launcher MAIN intent reaching an instance that is not the task root means the
            // app's task already exists, so finishing here returns to it and skips all startup
            // below.
            Intent intent1 = getIntent();
            String action = intent1.getAction();
            if (intent1.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        mCurrentLanguage = getResources().getString(R.string.common_language_code);
        // "cn" and "cht" share the Chinese image, "en" has its own, and any other code gets the
        // generic image.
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

        // Acceptance is re-evaluated on every launch; until it holds, the agreement dialog is the
        // only way forward.
        GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
        LogUtil.d(TAG, "LaunchActivityWithoutADHS isAccepted = " + GlobalDefines.isAccepted);
        // Must run before either branch, because every later exit through finishActivity reads
        // mSP.
        initSharePreferences();
        if (GlobalDefines.isAccepted) {
            appVerification();
        } else {
            showUserAgreementAndPrivacyPolicyDialog(this);
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_launch_ad_skip, R.id.btn_immediate_experience};
    }

    @Override
    protected void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_launch_ad_skip) {
            finishActivity();
        } else if (id == R.id.btn_immediate_experience) {
            LogUtil.i("tag_launch", "LaunchActivityWithoutADHS APP新安装、覆盖升级安装，引导页执行新版本信息处理");
            // Records the current version code and time before leaving. The guide page's own click
            // also reaches here through callOnClick.
            SPUtil.saveAppNewVersionInfo(this, GlobalDefines.sCurrentVersionCode, System.currentTimeMillis());
            finishActivity();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Pending tasks are removed before super.onDestroy so a delayed finishActivity cannot run
        // on a destroyed screen.
        doInOnDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes both keys, so this screen can only be left through its own flow.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {//屏蔽返回键,屏蔽Home键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * showStartPage always assigns both Runnables, and on a first call both flags are false, so
     * the else branch runs: the skip button is hidden and mLaunchTask is posted for 2000 ms. The
     * other branches apply only if initLaunch runs after a task has set a flag.
     */
    private void initLaunch() {
        appLaunchOperation(this, false);
        //显示启动界面
        showStartPage();

        //检查上传日志
        LogDatabaseManager.InitDataBase(this.getApplicationContext());
        // The log database is initialised just before it is checked and submitted.
        LogCollectManager.checkLogDBAndSubmit();

        if (mIsBackgroundFinished || mIsAdFinished) {
            if (mIsAdFinished) {
                finishActivity();
                return;
            }

            if (mShowAdTask != null) {
                binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
            } else {
                finishActivity();
            }
        } else {
            binding.tvLaunchAdSkip.setVisibility(View.GONE);
            if (mLaunchTask != null) {
                LogUtil.i("ADTEST", "showLaunch");
                binding.ivLaunchBackground.postDelayed(mLaunchTask, 2 * 1000);
            } else {
                finishActivity();
            }
        }
    }

    public void showUserAgreementAndPrivacyPolicyDialog(Context context) {
        mUserAgreementDialog = new UserAgreementDialog(context, new UserAgreementDialog.OnClickListener2() {
            @Override
            public void onClickConfirm(boolean isPopup) {
                // When isPopup is false, only a toast is shown and the dialog stays. When it is
                // true, the current version is stored as accepted and acceptance is read back; if
                // it still fails, the screen leaves through finishActivity without the checks.
                if (isPopup) {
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
                    showToast(context.getResources().getString(R.string.one_key_accept_agreenment), 0);
                }
            }

            @Override
            public void onClickCancel() {
                // Cancel and the dialog's back handling behave the same: clear sIsCoolLaunch and
                // call exitApp.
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
        // With both flags, getRoot is tested first and the signature check runs only if getRoot is
        // false. Each route ends in initLaunch or in a dialog whose only button exits.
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

    /**
     * The dialog cannot be dismissed by touching outside, and its cancel callback is empty, so
     * confirm (exit) is the only action.
     */
    private void showRootTips() {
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
        //先校验签名
        SignatureVerification signatureVerification = new SignatureVerification(this, GlobalDefines.CER);
        // A failed check never reaches initLaunch; the screen stays on the exit dialog.
        boolean isSignatureVetify = signatureVerification.check();
        if (isSignatureVetify) {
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

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // region private methods
    private void showAdPage() {
        // Ad state persisted elsewhere in SharedPreferences; a zero version, a remaining count of
        // 0 or less, or an absent file skips the ad and leaves at once.
        int version = mSP.getInt("KEY_AD_VER_ID", 0);
        int frequency = mSP.getInt("AD_LAUNCH_FREQUENCY", 0);
        //宣传图片路径
        String path = mSP.getString("AD_LAUNCH_FILE_PATH", "");

        File file = new File(path);
        if (version == 0 || frequency <= 0 || !file.exists()) {
            finishActivity();
            return;
        }

        // Memory and disk caching are off, so the image is decoded from the file on every display.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.format(DecodeFormat.PREFER_ARGB_8888);

        LogUtil.i(TAG, "showAdPage frequency = " + frequency);
        // Stored seconds become milliseconds: 5 gives 5000 ms. A missing key gives 0, so the ad
        // task is posted with no delay.
        mDuration = mSP.getInt("AD_LAUNCH_DURATION", 0) * 1000;

        Glide.with(this).load(file).apply(options).into(binding.ivLaunchBackground);
        binding.tvLaunchAdSkip.setVisibility(View.VISIBLE);

        // Each display uses up one count and persists it. A stored 3 allows three more displays
        // before the frequency test above skips the ad.
        frequency--;
        mEditor.putInt("AD_LAUNCH_FREQUENCY", frequency).apply();

        // showStartPage has normally set this already, so the existing task is reused and only
        // posted here.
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

    private void showStartPage() {
        LogUtil.i("ADTEST", "showStartPage");
        // Only creates the tasks; initLaunch decides which one to post and when.
        mLaunchTask = new Runnable() {
            @Override
            public void run() {
                mIsBackgroundFinished = true;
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

    //根据相应条件来判断
    private void showAppropriatePage() {
        // Runs again because this method is reached later from mLaunchTask; the lazy checks make
        // repeats harmless.
        initSharePreferences();
        //获取登录(首页显示）状态
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
        // The stored user name replaces the current one only if the key exists; otherwise
        // sUsername keeps its value.
        GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);

        LogUtil.i("tag_launch", "showAppropriatePage sCurrentVersionCode = " + GlobalDefines.sCurrentVersionCode +
                "\nLogCollectManager.APP_VERSION = 1004" +
                "\nsIsShowGuidePage = " + GlobalConfiguration.sIsShowGuidePage);
        //内部使用：测试版本则优先显示引导页
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowGuidePage) {
            // The guide page takes precedence over the ad in both branches; the ad is tried only
            // when neither selects the guide.
            showGuidePage();
        } else if (GlobalDefines.isShowLaunchGuidePage(this)) {//按照需求，显示指定版本的引导页
            showGuidePage();
        } else {
            showAdPage();
        }
    }

    private void setAiAlertBootPage(View sceneContainer, int order) {
        LogUtil.i(TAG, "setAiAlertBootPage order = " + order);
        TextView tvTitle = sceneContainer.findViewById(R.id.tv_launch_title);
        // Posted so the title is measured before the gradient is built; before layout its width
        // and height are still 0.
        tvTitle.post(() -> {
            float vWidth = tvTitle.getMeasuredWidth();
            float vHeight = tvTitle.getMeasuredHeight();

            int colorFrom = getResources().getColor(R.color.color_ff49f3ff_ff2cf1ff);
            int colorTo = getResources().getColor(R.color.color_ff6658ff_ff4e4eff);
            // The gradient runs from (w/2, 1.5h) up to (w/2 + 10 dp, h/2): it mostly changes
            // bottom to top, and CLAMP holds the end colours beyond that range.
            LinearGradient linearGradient = new LinearGradient(vWidth / 2.0f, vHeight * 3 / 2.0f, vWidth / 2.0f + GlobalDefines.dp2px(this, 10.0f), vHeight / 2.0f, colorFrom, colorTo, Shader.TileMode.CLAMP);
            tvTitle.getPaint().setShader(linearGradient);
            tvTitle.invalidate();
        });

        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.format(DecodeFormat.PREFER_ARGB_8888);
        // Only page 1 gets an image and a click handler; any other order only gets the title
        // gradient.
        if (order == 1) {
            if ("cn".equals(mCurrentLanguage)) {
                Glide.with(this).load(R.drawable.img_aidaily_ch_nor_667).apply(options).into(((ImageView) sceneContainer.findViewById(R.id.iv_launch_background)));
            } else {
                Glide.with(this).load(R.drawable.img_aidaily_en_nor_667).apply(options).into(((ImageView) sceneContainer.findViewById(R.id.iv_launch_background)));
            }
            // Tapping anywhere on the page forwards to the experience button, which saves version
            // info and leaves.
            sceneContainer.setOnClickListener(v -> binding.btnImmediateExperience.callOnClick());
            return;
        }
    }

    private void showGuidePage() {
        // The splash view is hidden and the pager shown; INVISIBLE keeps the indicator's layout
        // space until the pager is attached.
        binding.ivLaunchBackground.setVisibility(View.GONE);
        binding.vpGuidePager.setVisibility(View.VISIBLE);
        binding.indicatorGuidePage.setVisibility(View.INVISIBLE);

        mBootPageList = new ArrayList<>();
        mGuidePageAdapter = new GuidePageAdapter(mBootPageList);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        LogUtil.i(TAG, "showGuidePage mCurrentLanguage = " + mCurrentLanguage);
        View inflate = layoutInflater.inflate(R.layout.layout_launch_guide_page_ai_alert, null);
        setAiAlertBootPage(inflate, 1);
        mBootPageList.add(inflate);

        // Stops before attaching the adapter if the screen is already closing.
        if (isFinishing()) {
            return;
        }

        binding.vpGuidePager.setAdapter(mGuidePageAdapter);
        binding.indicatorGuidePage.attachToViewPager(binding.vpGuidePager);
        // All listener callbacks are empty; paging has no side effects here.
        binding.vpGuidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    private void finishActivity() {
        // The stored app_mode is read again here: 0 opens LoginActivity, any other value sets
        // sWeChatMark to 10 and opens HomePageActivity.
        GlobalDefines.sIsLaunchByNotifyMsgOpened = false;
        GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
        LogUtil.i(TAG, "finishActivity GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
        if (!isOnPause) {
            if (0 == GlobalDefines.sAPPMode) {
                LoginActivity.actionStart(this);
            } else {
                GlobalDefines.sWeChatMark = 10;
                startActivity(new Intent(this, HomePageActivity.class));
            }
        }
        // Runs even while paused, so leaving from the background closes this screen without
        // opening a successor.
        finish();
    }
    // endregion

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // region Utility methods
    private void initSharePreferences() {
        // Each field is created only when null, so repeated calls are cheap and keep the same
        // editor.
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }

    /**
     * Both tasks are removed from the view they were posted on; a null task was never posted.
     */
    private void doInOnDestroy() {
        if (mLaunchTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mLaunchTask);
        }
        if (mShowAdTask != null) {
            binding.ivLaunchBackground.removeCallbacks(mShowAdTask);
        }
    }
    // endregion

}
