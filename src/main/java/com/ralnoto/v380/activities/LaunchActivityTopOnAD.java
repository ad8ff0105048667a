/*
 * Runs the app's launch screen. It gates start-up on the user agreement and on optional root and
 * signing-certificate checks, then shows one of three things: a one-page guide, a locally cached
 * image ad, or an ad from the ATSDK library (full-screen splash or self-rendered native). It
 * finally opens LoginActivity or HomePageActivity and finishes. Control passes doInOnCreateMethod
 * → appVerification → initLaunch → initThirdAd (optionally a consent dialog and initTopOnSDK) →
 * launchMethod, which builds the ad objects before showStartPage and showAppropriatePage decide
 * what to display. Ad callbacks, delayed runnables, the native countdown and two java.util.Timer
 * watchdogs all end in finishActivity, either directly or through jumpToMainActivity, whose
 * needJump and hasHandleJump flags work with onResume and onPause so that a jump requested while
 * paused waits until the screen resumes. Counters and settings are shared through mSP/mEditor and
 * the static fields of GlobalDefines.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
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
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATDebuggerConfig;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATNetworkConfirmInfo;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeDislikeListener;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeImageView;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.brilano.sdk.splashad.api.ATSplashExListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binding field used throughout is inherited from BaseActivity, typed by
 * ActivityLaunchBinding; this class supplies the doInOnCreateMethod, bindClickId and onClicked
 * hooks for it.
 */
public class LaunchActivityTopOnAD extends BaseActivity<ActivityLaunchBinding> {

	private static final String TAG = "LaunchActivityTopOnAD";

	/**
	 * Full-screen splash ad object, created in initTopOnSplash only on the non-native branch;
	 * while it is null, requestTopOnSplashAd skips the request and jumps on.
	 */
	private ATSplashAd mSplashAd;

	/**
	 * Set to true by mLaunchTask and mShowAdTask respectively; launchMethod reads both to decide
	 * whether the splash stage or the ad stage has already run.
	 */
	private boolean mIsBackgroundFinished = false;
	private boolean mIsAdFinished = false;
	/**
	 * Milliseconds mShowAdTask waits before finishing. showAdPage replaces it with the stored
	 * seconds times 1000, so AD_LAUNCH_DURATION 5 gives 5000, and a missing key gives 0, which
	 * runs the task almost at once.
	 */
	private int mDuration = 3000;
	/**
	 * Created lazily by initSharePreferences, which doInOnCreateMethod calls before the agreement
	 * or verification branch, so each later path that reads or writes counters finds them set.
	 */
	private SharedPreferences mSP = null;
	private SharedPreferences.Editor mEditor = null;

	//绑定当前语言 & 开屏广告位ID
	private String mCurrentLanguage = "cn";

	/**
	 * Jump gate shared with onResume, onPause and jumpToMainActivity: false until the first
	 * onResume, true while resumed, false again on pause. A jumpToMainActivity call made while it
	 * is false only flips it to true, and the next onResume then performs the jump.
	 */
	private boolean needJump;

	/**
	 * Makes jumpToMainActivity call finishActivity at most once, even when several ad callbacks
	 * and the countdown all request the jump.
	 */
	private boolean hasHandleJump = false;

	/**
	 * Back the single-page guide pager built in showGuidePage; the list is filled after the
	 * adapter is created and before the adapter is attached.
	 */
	private GuidePageAdapter mGuidePageAdapter;
	private List<View> mBootPageList;
	/**
	 * True between onPause and onResume; while it is true, finishActivity only finishes and starts
	 * no next screen.
	 */
	private boolean isOnPause;

	/**
	 * Ad unit ID chosen by initTopOnSplashPlacementID during initLaunch and read later when
	 * initTopOnSplash constructs the splash ad.
	 */
	private String mSplashPlacementID = "";

	//关闭广告时间
	private TimerTask mAdClosedCallBackTask;
	/**
	 * Watchdog for the splash ad's dismiss callback. showAdMethod starts it; it is cancelled on
	 * click, for overseas firm IDs other than 6 and 66, and in finishActivity. When it fires it
	 * sets isAdClosedCallBackTimeOut and finishes the screen.
	 */
	private Timer mAdClosedCallBackTimer;

	//关闭广告回调是否超时
	private boolean isAdClosedCallBackTimeOut = false;

	/**
	 * Built on first use and kept, so repeated calls to showRootTips or signatureVerification show
	 * the same dialog instance.
	 */
	private UserAgreementDialog mUserAgreementDialog = null;
	private CommonBottomDialog mRootTipsDialog = null;
	private CommonBottomDialog mSignatureVerificationDialog = null;

	//原生开屏广告参数

	private ATNative mATNative;
	/**
	 * State of the native launch ad: the loaded ad, its container view from the layout and the
	 * self-render child view, all filled in showNativeAd.
	 */
	private NativeAd mNativeAd;
	private ATNativeAdView mATNativeAdView;
	private View mSelfRenderView;

	/**
	 * Watchdog for the native ad request; if it fires before onNativeAdLoaded,
	 * isNativeRequestTimeOut is set and the late ad is never shown.
	 */
	private TimerTask mNativeRequestTask;
	private Timer mNativeRequestTimer;

	/**
	 * Five-second countdown started when the native ad is impressed; it updates the skip label and
	 * jumps on when it runs out.
	 */
	private NativeAdTimer mNativeAdTimer = null;

	//广告请求超时后，主动关闭广告
	private boolean isNativeRequestTimeOut = false;


    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
		// Hides the status and navigation bars with sticky immersive mode; onWindowFocusChanged
		// reapplies the same flags on every focus change, so full screen returns after a dialog or
		// another window takes focus.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// When this activity is started again from the launcher on top of an existing task,
		// finishing here brings that task forward instead of running the launch flow a second
		// time. A non-root start without the launcher category and MAIN action continues normally.
		if (!isTaskRoot()) {
			Intent mainIntent = getIntent();
			String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
				return;
			}
        }
		// The resource-backed language code picks the background: cn and cht share the Chinese
		// image, en has its own, and every other code uses startpage_other. The same field later
		// drives the guide image, the consent decision and the ad custom map.
		mCurrentLanguage = getResources().getString(R.string.common_language_code);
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

		// Acceptance is cached in GlobalDefines.isAccepted; when not yet accepted, the dialog's
		// confirm handler recomputes it and continues from there.
		GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
		LogUtil.i(TAG, "LaunchActivityTopOnAD isAccepted = " + GlobalDefines.isAccepted);

		// Must run before either branch below, because the flows they start read and write mSP and
		// mEditor without a null check.
		initSharePreferences();
		if (GlobalDefines.isAccepted) {
			appVerification();
		} else {
			showUserAgreementAndPrivacyPolicyDialog(this);
		}
    }


	/**
	 * The three IDs are routed to onClicked: the skip label leaves at once, and the guide button
	 * or the guide layout records the version before leaving.
	 */
	@Override
	protected int[] bindClickId() {
		return new int[]{R.id.tv_launch_ad_skip, R.id.btn_immediate_experience, R.id.cl_guide_page_layout_oversea};
	}

	@Override
	protected void onClicked(View v) {
		int viewId = v.getId();
		// Skip calls finishActivity directly, without passing through the needJump gate in
		// jumpToMainActivity.
		if (viewId == R.id.tv_launch_ad_skip) {
			//跳过广告
			finishActivity();
		} else if (viewId == R.id.btn_immediate_experience || viewId == R.id.cl_guide_page_layout_oversea) {
			//按钮：立即体验
			LogUtil.i("tag_launch", "LaunchActivityAMPSDomestic APP新安装、覆盖升级安装，引导页执行新版本信息处理");
			// Stores the current version code with the click time through SPUtil before the guide
			// page is left.
			SPUtil.saveAppNewVersionInfo(this, GlobalDefines.sCurrentVersionCode, System.currentTimeMillis());

			finishActivity();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

    /**
     * Sequence example: the first onResume sees needJump false and only sets it true. An ad
     * dismiss while resumed then jumps at once, while one arriving after onPause sets needJump
     * true and the jump happens in the following onResume.
     */
    @Override
	protected void onResume() {
		super.onResume();
		isOnPause = false;
		if (needJump) {
			jumpToMainActivity();
		}
		needJump = true;

		LogUtil.i("ADTEST", "LaunchActivityTopOnAD onResume");
	}

	/**
	 * Clearing needJump turns jump requests made while another screen is in front into pending
	 * jumps instead of starting the next activity in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		isOnPause = true;
		needJump = false;

		LogUtil.i("ADTEST", "LaunchActivityTopOnAD onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD onStop");
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD onDestroy");
		// Cleanup runs before super.onDestroy, so the SDK listeners are detached, both timers
		// cancelled and the delayed runnables removed while the binding views still exist.
		doInOnDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home key events are consumed so that a key press cannot end the launch flow
		// early; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD onTrimMemory level = " + level);
	}

	/**
	 * Reached only after the agreement and verification checks pass. The placement ID is chosen
	 * first because initThirdAd leads through launchMethod to initTopOnSplash, which reads it. The
	 * log database is initialised before it is checked and submitted.
	 */
	private void initLaunch() {
		initTopOnSplashPlacementID();
		appLaunchOperation(this, true);
		LogDatabaseManager.InitDataBase(getApplicationContext());
		LogCollectManager.checkLogDBAndSubmit();
		initThirdAd();
	}

	/**
	 * Creates the ad object before showStartPage, so a request issued from showAppropriatePage
	 * finds it ready. On a fresh launch both stage flags are false and the else branch runs. In
	 * the other cases, showStartPage has already moved on to showAppropriatePage.
	 */
	private void launchMethod() {
		initThirdAdByType();
		showStartPage();

		LogUtil.i(TAG, "launchMethod mIsBackgroundFinished = " + mIsBackgroundFinished
				+ "\nmIsAdFinished = " + mIsAdFinished
				+ "\nsThirdAdType = " + GlobalDefines.sThirdAdType
				+ "\nsFreeAD = " + GlobalDefines.sFreeAD);
		// When a stage has already finished, either wait mDuration for mShowAdTask (splash done,
		// ad not) or finish straight away (ad done).
		if (mIsBackgroundFinished || mIsAdFinished) {
			if (!mIsAdFinished) {
				LogUtil.i(TAG, "launchMethod showLaunch mDuration");
				binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
			} else {
				LogUtil.i(TAG, "launchMethod finishActivity");
				finishActivity();
			}
		} else {
			//未显示广告
			binding.tvLaunchAdSkip.setVisibility(View.GONE);
			// With sThirdAdType 0, for example, showStartPage only built mLaunchTask, and this
			// post shows the splash image for 2000 ms before mLaunchTask calls
			// showAppropriatePage.
			if (GlobalDefines.sThirdAdType == 0 || GlobalDefines.sFreeAD) {
				//广告为自有、或广告屏蔽
				if (mLaunchTask != null) {
					LogUtil.i(TAG, "initLaunch showLaunch 2s");
					binding.ivLaunchBackground.postDelayed(mLaunchTask, 2 * 1000);
				}
			}
		}
	}

	/**
	 * Confirm with the box agreed stores the current version code, rechecks acceptance and then
	 * verifies or finishes. Confirm without agreeing only shows a toast and leaves the dialog
	 * open. Cancel or back clears sIsCoolLaunch and exits the app.
	 */
	public void showUserAgreementAndPrivacyPolicyDialog(final Context context) {
		mUserAgreementDialog = new UserAgreementDialog(context, new UserAgreementDialog.OnClickListener2() {
			@Override
			public void onClickConfirm(boolean isAgreeAuthorize) {
				if (isAgreeAuthorize) {
					SPUtil.setAcceptedAgreementVersionCode(context, GlobalDefines.sCurrentVersionCode);
					mUserAgreementDialog.dismiss();
					// Acceptance is recomputed from storage rather than assumed; if the stored
					// version still does not count as accepted, the screen finishes.
					GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(context);
					LogUtil.e(TAG, "showUserAgreementAndPrivacyPolicyDialog isAccepted = " + GlobalDefines.isAccepted);
					if (GlobalDefines.isAccepted) {
						appVerification();
					} else {
						finishActivity();
					}
				} else {
					showToast(context.getResources().getString(R.string.one_key_accept_agreenment), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onClickCancel() {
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

	/**
	 * 应用校验：<br/>检测root、签名校验
	 */
	private void appVerification() {
		// Handles the four combinations of the two configuration flags. Both set checks root first
		// and only then the certificate. Root only starts initLaunch when no root is found.
		// Certificate only goes to signatureVerification, which starts initLaunch on success.
		// Neither goes straight to initLaunch. A rooted device always ends in showRootTips, whose
		// only button exits.
		if (GlobalConfiguration.sIsCheckRoot && GlobalConfiguration.sIsSignatureVerification) {
			LogUtil.i(TAG, "检查root & 签名校验");
			if (GlobalDefines.getRoot()) {
				showRootTips();
			} else {
				signatureVerification();
			}
		} else {
			if (GlobalConfiguration.sIsCheckRoot) {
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
	}

	/**
	 * 展示风险提示弹窗
	 */
	private void showRootTips() {
		// The dialog cannot be dismissed by touching outside and its cancel handler is empty, so
		// the confirm button, which exits the app, is the only way forward.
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

	/**
	 * 签名校验
	 */
	private void signatureVerification() {
		// Compares the app's signature against GlobalDefines.CER. On success the normal launch
		// continues; on failure an exit-only dialog is shown and initLaunch is never reached.
		SignatureVerification signatureVerification = new SignatureVerification(this, GlobalDefines.CER);
		if (signatureVerification.check()) {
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

	/**
	 * Shows the locally cached image ad, used when the ad type is not 50 or sFreeAD is set. All
	 * three stored values must be valid: a non-zero version ID, a remaining frequency above 0 and
	 * an existing file; otherwise the screen finishes at once.
	 */
	private void showAdPage() {
		int versionId = mSP.getInt("KEY_AD_VER_ID", 0);
		int frequency = mSP.getInt("AD_LAUNCH_FREQUENCY", 0);
		String adFilePath = mSP.getString("AD_LAUNCH_FILE_PATH", "");
		File file = new File(adFilePath);
		if (versionId != 0 && frequency > 0 && file.exists()) {
			RequestOptions options = new RequestOptions();
			// Memory and disk caches are skipped, so the image is always decoded from the file on
			// disk.
			options.skipMemoryCache(true);//不使用缓存
			options.diskCacheStrategy(DiskCacheStrategy.NONE);
			options.format(DecodeFormat.PREFER_ARGB_8888);

			LogUtil.i(TAG, "showAdPage frequency = " + frequency);
			mDuration = mSP.getInt("AD_LAUNCH_DURATION", 0) * 1000;
			Glide.with(this).load(file).apply(options).into(binding.ivLaunchBackground);
			binding.tvLaunchAdSkip.setVisibility(View.VISIBLE);
			// Each display consumes one showing: a stored frequency of 3 shows now and writes 2,
			// and after the third launch the value reaches 0 and later launches go straight to
			// finishActivity.
			--frequency;
			mEditor.putInt("AD_LAUNCH_FREQUENCY", frequency).apply();
			// showStartPage normally has already created this runnable; the null check covers any
			// path where it has not.
			if (mShowAdTask == null) {
				mShowAdTask = new Runnable() {
					@Override
					public void run() {
						mIsAdFinished = true;
						finishActivity();
					}
				};
			}
			// Posted on the background view so doInOnDestroy can remove it from the same view; the
			// skip label can end the wait earlier through onClicked.
			binding.ivLaunchBackground.postDelayed(mShowAdTask, mDuration);
		} else {
			finishActivity();
		}
	}

	/**
	 * Delayed steps posted on ivLaunchBackground: mLaunchTask ends the 2-second splash for
	 * non-third-party launches, and mShowAdTask ends the cached image ad after mDuration.
	 */
	private Runnable mLaunchTask;
	private Runnable mShowAdTask;

	/**
	 * For a third-party ad not suppressed by sFreeAD, the next page is chosen at once; otherwise
	 * only mLaunchTask is prepared, and launchMethod posts it. mShowAdTask is recreated on every
	 * call.
	 */
	private void showStartPage() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD showStartPage");
		if (GlobalDefines.sThirdAdType != 0 && !GlobalDefines.sFreeAD) {
			showAppropriatePage();
		} else {
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD Launch Runnable");
			mLaunchTask = new Runnable() {
				@Override
				public void run() {
					mIsBackgroundFinished = true;
					showAppropriatePage();
				}
			};
		}
		mShowAdTask = new Runnable() {
			@Override
			public void run() {
				mIsAdFinished = true;
				finishActivity();
			}
		};
	}

	/**
	 * Refreshes the app mode and the remembered user name from storage before choosing. The guide
	 * is forced when beta mode, developer options and the guide flag are all on; otherwise
	 * GlobalDefines.isShowLaunchGuidePage decides, and when it returns false showAd runs.
	 */
	private void showAppropriatePage() {
		initSharePreferences();
		GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
		GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);

		LogUtil.i("tag_launch", "showAppropriatePage"
				+ " sCurrentVersionCode = " + GlobalDefines.sCurrentVersionCode
				+ "\nLogCollectManager.APP_VERSION = 1004"
				+ "\nsIsShowGuidePage = " + GlobalConfiguration.sIsShowGuidePage
		);

		if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption
				&& GlobalConfiguration.sIsShowGuidePage) {
			showGuidePage();
		} else {
			if (GlobalDefines.isShowLaunchGuidePage(this)) {
				showGuidePage();
			} else {
				showAd();
			}
		}
	}

	/**
	 * Styles one guide page; only order 1 gets the language-specific image and the tap handler,
	 * while other orders get just the title gradient.
	 */
	private void setAiAlertBootPage(View bootPage, int order) {
		LogUtil.i(TAG, "setAiAlertBootPage order = " + order);
		TextView tvTitle = bootPage.findViewById(R.id.tv_launch_title);
		// Posted so it runs after layout, when the title's measured width and height are known;
		// before layout both are 0 and the gradient would have no extent.
		tvTitle.post(() -> {
			float width = tvTitle.getMeasuredWidth();
			float height = tvTitle.getMeasuredHeight();

			int startColor = getResources().getColor(R.color.color_ff49f3ff_ff2cf1ff),
					endColor = getResources().getColor(R.color.color_ff6658ff_ff4e4eff);
			// The gradient runs from (w/2, 1.5h) to (w/2 + 10dp, h/2), clamped beyond both ends;
			// for a 300x40 px title that is (150, 60) to (150 plus 10dp in pixels, 20).
			LinearGradient linearGradient = new LinearGradient(width / 2, (3f * height) / 2, width / 2 + GlobalDefines.dp2px(this, 10f), height / 2, startColor, endColor, Shader.TileMode.CLAMP);
			tvTitle.getPaint().setShader(linearGradient);
			tvTitle.invalidate();
		});

		RequestOptions options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.NONE);
		options.format(DecodeFormat.PREFER_ARGB_8888);

		if (order == 1) {
			LogUtil.d(TAG, "setAiAlertBootPage  mCurrentLanguage= " + mCurrentLanguage);
			// Only the exact code cn gets the Chinese image here, so cht and every other language
			// get the English one.
			if ("cn".equals(mCurrentLanguage)) {
				Glide.with(this).load(R.drawable.img_aidaily_ch_nor_667).apply(options).into((ImageView) bootPage.findViewById(R.id.iv_launch_background));
			} else {
				Glide.with(this).load(R.drawable.img_aidaily_en_nor_667).apply(options).into((ImageView) bootPage.findViewById(R.id.iv_launch_background));
			}

			// Tapping anywhere on the page acts like the experience button, which records the
			// version and leaves the screen.
			bootPage.setOnClickListener(v -> binding.btnImmediateExperience.callOnClick());
		}
	}

	/**
	 * Swaps the background image for the pager, builds a single page, and attaches the adapter and
	 * the indicator; the indicator stays invisible even after it is attached.
	 */
	private void showGuidePage() {
		binding.ivLaunchBackground.setVisibility(View.GONE);
		binding.vpGuidePager.setVisibility(View.VISIBLE);
		binding.indicatorGuidePage.setVisibility(View.INVISIBLE);

		mBootPageList = new ArrayList<>();
		mGuidePageAdapter = new GuidePageAdapter(mBootPageList);

		LayoutInflater inflater = LayoutInflater.from(this);
		LogUtil.i(TAG, "showGuidePage mCurrentLanguage = " + mCurrentLanguage);
		View page01;
		page01 = inflater.inflate(R.layout.layout_launch_guide_page_ai_alert, null);
		setAiAlertBootPage(page01, 1);
		mBootPageList.add(page01);

		// Stops before attaching the adapter when the activity is already finishing, for example
		// after a timeout ended it during setup.
		if (isFinishing()) return;
		binding.vpGuidePager.setAdapter(mGuidePageAdapter);
		binding.indicatorGuidePage.attachToViewPager(binding.vpGuidePager);

		// All three callbacks of this listener are empty, so page changes have no effect here.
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
	 * 结束启动页Activity，跳转至应用主页
	 */
	private void finishActivity() {
		// Both watchdogs are cancelled first, so neither timer task can call this method again
		// after the screen has started closing.
		cancelNativeRequestTimer();

		cancelAdClosedCallBackTimer();
		GlobalDefines.sIsLaunchByNotifyMsgOpened = false;
		isCommitting = false;
		AdEventReport();
		// The app mode is reread from storage at this point: 0 leads to LoginActivity, and any
		// other value leads to HomePageActivity with sWeChatMark set to 10.
		GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
		LogUtil.i(TAG, "finishActivity GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
		// While paused, no activity is started; the launch screen still finishes below.
		if (!isOnPause) {
			if (GlobalDefines.sAPPMode == 0) {
                LoginActivity.actionStart(this);
			} else {
				GlobalDefines.sWeChatMark = 10;

				Intent intent = new Intent(this, HomePageActivity.class);
				startActivity(intent);
			}
		}
		finish();
	}

	/**
	 * 初始化第三方广告
	 */
	private void initThirdAd() {
		// Stores the configured splash type. When sThirdAdType is 50 and the SDK still needs
		// initialising, the consent step runs and initialises the SDK before launchMethod. Because
		// initTopOnSDK clears sNeedInitTopOn, later launches in the same process go straight to
		// launchMethod.
		SPUtil.setSplashAdType(this, GlobalDefines.sSplashADType);

		LogUtil.i("ADTEST",
				"LaunchActivityTopOnAD initThirdAd " + "\nGlobalDefines.sThirdAdType = " + GlobalDefines.sThirdAdType
						+ "\nGlobalDefines.sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn);

		//TopOn
		if (GlobalDefines.sThirdAdType == 50 && GlobalDefines.sNeedInitTopOn) {
			showGDPRConsentDialogToInitTopOnSDK();
		} else {
			launchMethod();
		}
	}

	/**
	 * Idempotent: each field is created only once, so callers can invoke it freely before reading
	 * preferences.
	 */
	private void initSharePreferences() {
		if (mSP == null) {
			mSP = SPUtil.getAppSharePreferences(this);
		}
		if (mEditor == null) {
			mEditor = mSP.edit();
		}
	}

	/**
	 * 展示数据保护弹窗、并在关闭后初始化TopOnSDK
	 */
	private void showGDPRConsentDialogToInitTopOnSDK() {
		// Decides whether a data-protection consent dialog is needed: never for the ru language
		// code, otherwise as ATSDK.isEUTraffic reports. Both branches run initTopOnSDK before
		// launchMethod, so ad objects are created only after SDK initialisation; with the dialog,
		// this waits until it is dismissed, whatever the user chose.
		LogUtil.d("ADTEST", "LaunchActivityTopOnAD showGDPRConsentDialogToInitTopOnSDK");
		boolean isNeedShowGDPRConsentDialog;
		if (mCurrentLanguage.equals("ru")) {
			isNeedShowGDPRConsentDialog = false;
		} else {
			isNeedShowGDPRConsentDialog = ATSDK.isEUTraffic(getApplicationContext());
		}
		LogUtil.d("ADTEST", "LaunchActivityTopOnAD showGDPRConsentDialogToInitTopOnSDK "
				+ "\nmCurrentLanguage = " + mCurrentLanguage
				+ "\nisNeedShowGDPRConsentDialog = " + isNeedShowGDPRConsentDialog);
		if (isNeedShowGDPRConsentDialog) {
			LogUtil.d("ADTEST", "LaunchActivityTopOnAD showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
			ATSDK.showGDPRConsentDialog(this, new ATGDPRConsentDismissListener() {
				@Override
				public void onDismiss(ConsentDismissInfo consentDismissInfo) {
					LogUtil.d("ADTEST", "LaunchActivityTopOnAD showGDPRConsentDialog onDismiss");
					initTopOnSDK();
					launchMethod();
				}
			});
		} else {
			LogUtil.d("ADTEST", "LaunchActivityTopOnAD showGDPRConsentDialog not Eu Traffic or LAN_RU");
			initTopOnSDK();
			launchMethod();
		}
	}

	/**
	 * Initialises the ad SDK once per process, since sNeedInitTopOn is cleared here.
	 * Personalisation and custom-map settings are applied before ATSDK.init, and debug settings
	 * after it, in beta mode only.
	 */
	private void initTopOnSDK() {
		initSharePreferences();
		GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSDK sAPPMode = " + GlobalDefines.sAPPMode);
		SPUtil.AdSdkInitEvent(this, 0);

		// Overseas builds only set the mute flag; other builds pass status 1 when personalised ads
		// are allowed in settings and 2 when they are not.
		if (GlobalConfiguration.sIsOversea) {
			//开启admob静音模式
			AdMobInitManager.getInstance().setAdmobAppMuted(true);
		} else {
			boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
			int status;
			if (isSupportPersonalized) {
				status = 1;
			} else {
				status = 2;
			}
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSDK isSupportPersonalized = " + isSupportPersonalized
					+ ", status = " + status);
			//设置广告个性化程度状态
			ATSDK.setPersonalizedAdStatus(status);
		}


		GlobalDefines.sNeedInitTopOn = false;

		// The custom map is sent only for sAPPMode 1. It holds reg_day when the registration day
		// count is positive, factory_id when non-empty, and lang always.
		if (GlobalDefines.sAPPMode == 1) {
			Map<String, Object> customMap = new HashMap<>();
			int registerDay = GlobalDefines.getRegistrationDays(SPUtil.getAccountRegisterTimestamp(this));
			if (registerDay > 0) {
				customMap.put("reg_day", registerDay);
			}
			String factoryId = SPUtil.getFactoryId(this);
			if (!TextUtils.isEmpty(factoryId)) {
				customMap.put("factory_id", factoryId);
			}
			customMap.put("lang", mCurrentLanguage);
			LogUtil.d("ADTEST", "initCustomMap registerDay = " + registerDay + ", factoryId: " + factoryId + ", mCurrentLanguage: " + mCurrentLanguage);
			ATSDK.initCustomMap(customMap);
		}

		ATSDK.init(getApplicationContext(), GlobalDefines.TOPON_APP_ID, "YOUR_TOPON_APP_KEY");
		if (GlobalConfiguration.sIsBetaMode) {
			//开启debug模式
			ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
			GlobalDefines.sPhoneInfo = "";
			// When the SDK reports a non-empty device info string, it is kept in
			// GlobalDefines.sPhoneInfo and saved through setTopOnDebugModeInfo.
			ATSDK.testModeDeviceInfo(getApplicationContext(), new DeviceInfoCallback() {
				@Override
				public void deviceInfo(String s) {
					if (!TextUtils.isEmpty(s)) {
						LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSDK deviceInfo: " + s);
						GlobalDefines.sPhoneInfo = s;
						SPUtil.setTopOnDebugModeInfo(LaunchActivityTopOnAD.this, GlobalDefines.sPhoneInfo);
					}
				}
			});
			// A stored debug type of 0 leaves the debugger config unset; types 1 to 5 each pass a
			// different argument to ATDebuggerConfig.Builder, and any other value does nothing.
			int debugConfigType = SPUtil.getTopOnDebugConfigType(this);
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSDK debugConfigType = " + debugConfigType);
			if (debugConfigType != 0) {
				String info = SPUtil.getTopOnDebugModeInfo(this);
				if (!TextUtils.isEmpty(info)) {
					String gaid = "";
					String androidID;
					String deviceId = "";
					JSONObject jsonObject = null;
					// The stored info is parsed as JSON with GAID and AndroidID keys. If GAID is
					// missing, the exception leaves both IDs empty and no config is set; if only
					// AndroidID is missing, GAID is still used.
					try {
						jsonObject = new JSONObject(info);
						gaid = jsonObject.getString("GAID");
						androidID = jsonObject.getString("AndroidID");
					} catch (JSONException e) {
						LogUtil.e("ADTEST", "catch exception: " + e.toString());
						androidID = "";
					}
					LogUtil.d("ADTEST", "debugConfigType" + debugConfigType + "\ngaid: " + gaid + "\nandroidID: " + androidID);
					// GAID is preferred; AndroidID is used only when GAID is empty.
					if (!TextUtils.isEmpty(gaid)) {
						deviceId = gaid;
					} else if (!TextUtils.isEmpty(androidID)) {
						deviceId = androidID;
					}
					if (!TextUtils.isEmpty(deviceId)) {
						switch (debugConfigType) {
							case 1:
								ATSDK.setDebuggerConfig(getApplicationContext(), deviceId, new ATDebuggerConfig.Builder(2).build());
								break;
							case 2:
								ATSDK.setDebuggerConfig(getApplicationContext(), deviceId, new ATDebuggerConfig.Builder(50).build());
								break;
							case 3:
								ATSDK.setDebuggerConfig(getApplicationContext(), deviceId, new ATDebuggerConfig.Builder(59).build());
								break;
							case 4:
								ATSDK.setDebuggerConfig(getApplicationContext(), deviceId, new ATDebuggerConfig.Builder(13).build());
								break;
							case 5:
								ATSDK.setDebuggerConfig(getApplicationContext(), deviceId, new ATDebuggerConfig.Builder(6).setNativeType(1).build());
								break;
							default:
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化广告SDK
	 */
	private void initThirdAdByType() {
		LogUtil.d("ADTEST", "LaunchActivityTopOnAD initThirdAdByType");
		if (GlobalDefines.sThirdAdType == 50) {
			// Only ad type 50 creates an ad object. The native-versus-splash condition here
			// matches the one in showAd, because showAd requests the object built here, and a
			// request finding a null object ends the launch without an ad.
			if (!GlobalConfiguration.sIsV380Pro && GlobalConfiguration.sIsOversea && GlobalDefines.sSplashADType == 20) {
				initTopOnNative();
			} else {
				initTopOnSplash();
			}
		}
	}

	private void initTopOnSplashPlacementID() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSplashPlacementID"
				+ " sIsOversea = " + GlobalConfiguration.sIsOversea
				+ ", sIsCoolLaunch = " + GlobalDefines.sIsCoolLaunch);
		// Overseas launches that are not cold launches use the hot-start placement; every other
		// launch uses the default splash placement.
		if (GlobalConfiguration.sIsOversea && !GlobalDefines.sIsCoolLaunch) {
			mSplashPlacementID = GlobalDefines.TOPON_SPLASH_PLACEMENT_ID_OVERSEA_HOT;
		} else {
			mSplashPlacementID = GlobalDefines.TOPON_SPLASH_PLACEMENT_ID;
		}
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSplashPlacementID mSplashPlacementID: " + mSplashPlacementID);
	}

	/**
	 * 初始化TopOn开屏广告
	 */
	private void initTopOnSplash() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD initTopOnSplash mSplashPlacementID: " + mSplashPlacementID);
        // Builds the splash ad with sAdRequestTimeOutValue as the load timeout. Only the load,
        // no-ad, timeout, show, click and dismiss callbacks change the flow; the deeplink and
        // download-confirm callbacks only log.
        mSplashAd = new ATSplashAd(LaunchActivityTopOnAD.this, mSplashPlacementID, new ATSplashExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onDeeplinkCallback b = " + b
						+ "\natAdInfo: " + atAdInfo.toString());
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onDownloadConfirm"
					+ " atAdInfo: " + atAdInfo.toString()
						+ "\natNetworkConfirmInfo: " + atNetworkConfirmInfo.toString());
            }

            @Override
            public void onAdLoaded(boolean b) {
                //广告数据加载成功回调，b代表是否超时
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdLoaded isTimeOut = " + b);
                // b reports whether the load timed out. A timely load shows the ad if it is ready
                // and otherwise jumps on; a late load is only logged and the ad is not shown.
                if (!b) {
                    if (mSplashAd.isAdReady()) {
                        showAdMethod();
                    } else {
                        //广告未准备好
                        jumpToMainActivity();
                    }
                } else {
					LogUtil.e("ADTEST", "LaunchActivityTopOnAD onAdLoaded TimeOut!!");
				}
            }

            @Override
            public void onAdLoadTimeout() {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdLoadTimeout");
                jumpToMainActivity();
            }

            @Override
            public void onNoAdError(AdError adError) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onNoAdError error msg: " + adError.getFullErrorInfo());
                jumpToMainActivity();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdShow called"
						+ "\nsIsLaunchByNotifyMsgOpened = " + GlobalDefines.sIsLaunchByNotifyMsgOpened);
                showAdRecord(atAdInfo);
				// Only for launches opened from a notification message: the flag is cleared, the
				// show time saved and today's count advanced, so a stored 2 becomes 3.
				if (GlobalDefines.sIsLaunchByNotifyMsgOpened) {
					GlobalDefines.sIsLaunchByNotifyMsgOpened = false;

					long showTimestamp = System.currentTimeMillis();
					int currentDayShowCount = SPUtil.getNotifyMsgOpenedSplashAdCurrentDayShowCount(LaunchActivityTopOnAD.this);
					LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAmpsAdShow notify msg opened splash Ad \nshowTimestamp = " + showTimestamp
							+ "\nshowCount = " + (currentDayShowCount + 1));
					SPUtil.setNotifyMsgOpenedSplashAdLastShowTime(LaunchActivityTopOnAD.this, System.currentTimeMillis());
					SPUtil.setNotifyMsgOpenedSplashAdCurrentDayShowCount(LaunchActivityTopOnAD.this, ++currentDayShowCount);
				}
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdClick atAdInfo: " + atAdInfo.toString());
                mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", mSP.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0) + 1).apply();
                // After a click, the dismiss watchdog is stopped so it cannot finish the screen
                // while the ad destination is open; the return is then handled by onAdDismiss and
                // the needJump gate.
                cancelAdClosedCallBackTimer();
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdDismiss "
						+ "\nisAdClosedCallBackTimeOut = " + isAdClosedCallBackTimeOut
						+ "\natAdInfo: " + atAdInfo.toString());
                //开屏展示结束，跳转到主页面
	            if (!isAdClosedCallBackTimeOut) {
                	// Skipped once the watchdog has fired, because finishActivity has then already
                	// run.
                	jumpToMainActivity();
		        }
            }
        }, GlobalDefines.sAdRequestTimeOutValue);
        // Source-level status callbacks are only logged and do not affect the flow.
        mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdSourceBiddingAttempt");
            }

			@Override
			public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onAdSourceBiddingFilled");
			}

			@Override
			public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onAdSourceBiddingFail"
					+ " info: " + adError.toString());
			}

			@Override
			public void onAdSourceAttempt(ATAdInfo atAdInfo) {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onAdSourceAttempt");
			}

			@Override
			public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onAdSourceLoadFilled");
			}

			@Override
			public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onAdSourceLoadFail");
			}
		});
	}

	/**
	 * 初始化接收广告关闭回调超时定时器
	 */
	private void initAdClosedCallBackTimer() {
		// Resets the timeout flag and creates the timer and task only when they are null.
		// startAdClosedCallBackTimer cancels first, so both are new whenever they are scheduled.
		isAdClosedCallBackTimeOut = false;
		//初始化定时器
		if (mAdClosedCallBackTimer == null) {
			mAdClosedCallBackTimer = new Timer();
		}
		if (mAdClosedCallBackTask == null) {
			mAdClosedCallBackTask = new TimerTask() {
				@Override
				public void run() {
					LogUtil.i("ADTEST", "LaunchActivityTopOnAD 接收关闭回调超时，主动关闭广告");
					isAdClosedCallBackTimeOut = true;
					finishActivity();
				}
			};
		}
	}

	/**
	 * 取消接收广告关闭回调超时定时器
	 */
	private synchronized void cancelAdClosedCallBackTimer() {
		// Synchronized because it is reached both from UI callbacks and, through finishActivity,
		// from the timer tasks. A cancelled java.util.Timer cannot schedule again, so both fields
		// are nulled for initAdClosedCallBackTimer to replace.
		if (mAdClosedCallBackTask != null) {
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD cancelAdClosedCallBackTimer task cancel");
			mAdClosedCallBackTask.cancel();
			mAdClosedCallBackTask = null;
		}
		if (mAdClosedCallBackTimer != null) {
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD cancelAdClosedCallBackTimer timer cancel");
			mAdClosedCallBackTimer.cancel();
			mAdClosedCallBackTimer = null;
		}
	}

	/**
	 * 启动接收广告关闭回调超时定时器
	 */
	private void startAdClosedCallBackTimer() {
		// The 10-second deadline starts here, just before the ad is shown. If no click, firm-ID
		// cancel or dismiss arrives in time, the task finishes the screen.
		cancelAdClosedCallBackTimer();
		initAdClosedCallBackTimer();
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD startAdClosedCallBackTimer");
		mAdClosedCallBackTimer.schedule(mAdClosedCallBackTask, 10 * 1000);
	}

	/**
	 * 展示读取到的广告类型
	 */
	private void showAd() {
		// An ad type other than 50, or type 50 with sFreeAD, uses the cached image page.
		// Otherwise, non-Pro overseas builds with splash type 20 request the native ad, and all
		// others the splash ad.
		if (GlobalDefines.sThirdAdType != 50) {
			showAdPage();
		} else {
			if (GlobalDefines.sFreeAD) {
				showAdPage();
			} else {
				if (!GlobalConfiguration.sIsV380Pro
						&& GlobalConfiguration.sIsOversea && GlobalDefines.sSplashADType == 20) {
					requestTopOnNativeAd();
				} else {
					requestTopOnSplashAd();
				}
			}
		}
	}

	private void showAdMethod() {
        // Counts successful loads, then starts the dismiss watchdog before showing, so it covers
        // the whole display.
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW",
                mSP.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0) + 1).apply();

        //开启定时器，设定时间内没有收到关闭回调，则自动关闭广告
        startAdClosedCallBackTimer();
        mSplashAd.show(LaunchActivityTopOnAD.this, binding.flAdContainer);
	}

	/**
	 * Runs on each splash impression: adjusts the ad marks, hides the background, records counters
	 * and optionally logs feedback.
	 */
	private void showAdRecord(ATAdInfo info) {
		String networkName = "";
		// -100 is the value logged and reported when the SDK passes no ad info.
		int networkFirmID = -100;
		if (info != null) {
			LogUtil.d("ADTEST", "LaunchActivityTopOnAD showAdRecord atAdInfo: " + info.toString());
			networkFirmID = info.getNetworkFirmId();
			networkName = info.getNetworkName();
		}
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD showAdRecord networkFirmID = " + networkFirmID
				+ ", networkName: " + networkName);
		//弹出提示框，显示当次展示的广告对应的firm id
		if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption
				&& GlobalConfiguration.sIsShowOverseaAdTypeToast) {
			showToast("Firm ID: " + networkFirmID + ", Name: " + networkName, Toast.LENGTH_LONG);
		}
		if (GlobalConfiguration.sIsOversea) {
			// Overseas firm IDs 6 and 66 keep the 10-second dismiss watchdog running and show the
			// logo. Any other overseas ID cancels it here, so only the SDK's dismiss callback then
			// ends the ad.
			if (networkFirmID == 6 || networkFirmID == 66) {
				//海外firm id 6/66，展示右下角ad标，隐藏个性化广告标
				if (binding.clAdLogo != null) {
					binding.clAdLogo.setVisibility(View.VISIBLE);
				}
				if (binding.tvPersonalizedAdTag != null) {
					binding.tvPersonalizedAdTag.setVisibility(View.INVISIBLE);
				}
			} else {
				//取消接收超时计时
				cancelAdClosedCallBackTimer();
			}
		} else {
			//国内，展示adlogo、个性化广告标
			if (binding.clAdLogo != null) {
				binding.clAdLogo.setVisibility(View.VISIBLE);
			}
			if (binding.tvPersonalizedAdTag != null) {
				boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD showAdRecord isSupportPersonalized = " + isSupportPersonalized);
				binding.tvPersonalizedAdTag.setVisibility(isSupportPersonalized ? View.VISIBLE : View.INVISIBLE);
			}
		}
		if (binding.ivLaunchBackground != null) {
			binding.ivLaunchBackground.setVisibility(View.GONE);
		}

		// KEY_SPLASH_SHOW_NEW is written as 50 and the show counter is incremented, for example 7
		// to 8, in one apply.
		mEditor.putInt("KEY_SPLASH_SHOW_NEW", 50);
		mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", (mSP.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0) + 1));
		mEditor.apply();

		SPUtil.AdShowEvent(this, 0);

		// Feedback logging is limited to overseas builds with feedback support.
		if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
			//反馈优化，打点当前展示的广告类型
            SPUtil.setHasShowAd(this, true);
            FeedbackLogManager.getInstance().adLog(this, FeedbackAppearScene.AD_LAUNCH, 50, networkFirmID);
        }
    }

	/**
	 * 请求TopOn开屏广告
	 */
	private void requestTopOnSplashAd() {
        LogUtil.i("ADTEST", "LaunchActivityTopOnAD requestTopOnSplashAd");
		// With no splash ad object, the request is skipped and the launch jumps on through the
		// needJump gate.
		if (mSplashAd != null) {
            binding.tvLaunchAdSkip.setVisibility(View.GONE);

            mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW",
                    mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
            SPUtil.AdRequestEvent(this, 0);

            // Overwrites the stored splash type with 10 for this request, whereas
            // requestTopOnNativeAd stores 20.
            SPUtil.setSplashAdType(this, 10);

            LogUtil.d("ADTEST", "LaunchActivityTopOnAD  requestTopOnSplashAd loadAd");
            // Results arrive through the listener set up in initTopOnSplash.
            mSplashAd.loadAd();
        } else {
			LogUtil.e("ADTEST", "LaunchActivityTopOnAD requestTopOnSplashAd mSplashAd == null!!");
			jumpToMainActivity();
		}
    }

	/**
     * 跳转至主页面
     */
    public void jumpToMainActivity() {
        // Entry point for every ad outcome that should leave the screen. While needJump is false
        // (before the first onResume or after onPause), the call becomes a pending jump by setting
        // it to true. Otherwise the first call finishes, and later calls are ignored through
        // hasHandleJump.
        LogUtil.i("ADTEST", "LaunchActivityTopOnAD jumpToMainActivity hasHandleJump = " + hasHandleJump + ", needJump = " + needJump);
        //如果需要跳转，并且没有处理过跳转
        if (!needJump) {
            needJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            finishActivity();
        }
    }

	private void doInOnDestroy() {
		if (mSplashAd != null) {
			// Listeners are cleared so that no SDK callback reaches this destroyed activity.
			mSplashAd.setAdListener(null);
			mSplashAd.setAdDownloadListener(null);
			mSplashAd.setAdSourceStatusListener(null);
		}
		cancelAdClosedCallBackTimer();
		cancelNativeRequestTimer();

		// Removal uses the same view the runnables were posted on.
		if (mLaunchTask != null) {
			binding.ivLaunchBackground.removeCallbacks(mLaunchTask);
		}

		if (mShowAdTask != null) {
			binding.ivLaunchBackground.removeCallbacks(mShowAdTask);
		}
	}

	/***************************************TopOn原生开屏***********************************************/

	/**
	 * 初始化TopOn原生开屏广告
	 */
	private void initTopOnNative() {
		LogUtil.d("ADTEST", "LaunchActivityTopOnAD initTopOnNative native placement id: " + GlobalDefines.TOPON_NATIVE_PLACEMENT_ID);
		// Builds the native ad loader. A load that completes in time cancels the request watchdog
		// and shows the ad. A load that completes after the watchdog fired is dropped, because
		// finishActivity has already run. A failure finishes at once.
		mATNative = new ATNative(this, GlobalDefines.TOPON_NATIVE_PLACEMENT_ID, new ATNativeNetworkListener() {
			@Override
			public void onNativeAdLoaded() {
				LogUtil.i("ADTEST", "LaunchActivityTopOnAD onNativeAdLoaded isNativeRequestOvertime = " + isNativeRequestTimeOut);
				//移除广告请求计时器
				cancelNativeRequestTimer();
				if (!isNativeRequestTimeOut) {
					showNativeAd();
				}
			}

			@Override
			public void onNativeAdLoadFail(AdError adError) {
				LogUtil.e("ADTEST", "LaunchActivityTopOnAD onNativeAdLoadFail:" + adError.getFullErrorInfo());
				finishActivity();
			}
		});
	}


	/**
	 * Counts the request, records splash type 20 and starts the request watchdog before
	 * makeAdRequest, so the deadline covers the whole request.
	 */
	public void requestTopOnNativeAd() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD requestTopOnNativeAd");
		if (mATNative != null) {
			mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW",
					mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
			SPUtil.AdRequestEvent(this, 0);
			SPUtil.setSplashAdType(this, 20);

			startNativeRequestTimer();
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD  requestTopOnNativeAd 广告请求事件（启动页）");
			mATNative.makeAdRequest();
		} else {
			LogUtil.e("ADTEST", "LaunchActivityTopOnAD requestTopOnNativeAd mATNative == null!!");
			finishActivity();
		}
	}

	/**
	 * Shows a loaded native ad; each missing piece (no loader, not ready, no ad) ends with
	 * finishActivity. An older mNativeAd is destroyed before the new one replaces it. Self-render
	 * ads are bound into mSelfRenderView with the skip label as close view, template ads render
	 * into the container alone, and prepare then gets null info.
	 */
	public void showNativeAd() {
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD showNativeAd");
		// Enters the ad scenario for the native placement with an empty scenario ID before the
		// ready check.
		ATNative.entryAdScenario(GlobalDefines.TOPON_NATIVE_PLACEMENT_ID, "");

		if (mATNative != null) {
			//检查广告是否已准备好
			if (mATNative.checkAdStatus().isReady()) {
				//1、原生广告容器
				if (mATNativeAdView == null) {
					// The container and self-render views are looked up once and reused on later
					// calls.
					mATNativeAdView = (ATNativeAdView) findViewById(R.id.native_ad_view);
				}
				//2、原生广告自渲染广告图层容视图父容器
				if (mSelfRenderView == null) {
					mSelfRenderView = mATNativeAdView.findViewById(R.id.native_selfrender_view);
				}
				//3、获取原生广告物料进行广告效果展示
				NativeAd nativeAd = mATNative.getNativeAd();
				if (nativeAd != null) {
					if (mNativeAd != null) {
						//调用mNativeAd#destroy清除广告
						mNativeAd.destory();
					}
					mNativeAd = nativeAd;
					// The impression switches the screen to the ad: the skip label, ad logo and
					// tips are shown, the background is hidden and the countdown starts. The same
					// show counters as on the splash path are then recorded.
					mNativeAd.setNativeEventListener(new ATNativeEventListener() {
						@Override
						public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
							LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdImpressed:\n" + entity.toString());
							binding.tvNativeSkip.setVisibility(View.VISIBLE);
							binding.nativeSelfrenderView.nativeSelfAdlogo.setVisibility(View.VISIBLE);
							binding.ivLaunchBackground.setVisibility(View.GONE);
							binding.llOverseaAdTipsLayout.setVisibility(View.VISIBLE);
							//初始化并开启原生广告自渲染广告倒计时
							mNativeAdTimer = new NativeAdTimer(5 * 1000, 1000);
							// With 5000 ms and 1000 ms ticks, onTick shows roughly 4, 3, 2, 1
							// through integer division of the remaining milliseconds, and onFinish
							// jumps on.
							mNativeAdTimer.start();

							mEditor.putInt("KEY_SPLASH_SHOW_NEW", 50);
							mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", mSP.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0) + 1);
							mEditor.apply();

							SPUtil.AdShowEvent(LaunchActivityTopOnAD.this, 0);

							int networkFirmId = entity.getNetworkFirmId();
							if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
								//反馈优化，打点当前展示的广告类型
								SPUtil.setHasShowAd(LaunchActivityTopOnAD.this, true);
								FeedbackLogManager.getInstance().adLog(LaunchActivityTopOnAD.this, FeedbackAppearScene.AD_LAUNCH, 50, networkFirmId);
							}
						}

						@Override
						public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
							LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdClicked:\n" + entity.toString());
							mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", mSP.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0) + 1).apply();
						}

						@Override
						public void onAdVideoStart(ATNativeAdView view) {
							LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdVideoStart");
						}

						@Override
						public void onAdVideoEnd(ATNativeAdView view) {
							LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdVideoEnd");
						}

						@Override
						public void onAdVideoProgress(ATNativeAdView view, int progress) {
							LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdVideoProgress:" + progress);
						}
					});

					ATNativePrepareInfo atNativePrepareInfo = null;
					// isNativeExpress false means self-render: bindSelfRenderView binds the
					// material into a fresh ATNativePrepareInfo.
					if (!mNativeAd.isNativeExpress()) {
						atNativePrepareInfo = new ATNativePrepareInfo();
						bindSelfRenderView(LaunchActivityTopOnAD.this, mNativeAd.getAdMaterial(), mSelfRenderView,
								binding.tvNativeSkip, atNativePrepareInfo);//针对自渲染代码绑定方法
						// The ad's close button cancels the countdown, clears and destroys the ad,
						// hides the skip label and finishes directly, without the needJump gate.
						mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
							@Override
							public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
								LogUtil.i("ADTEST", "LaunchActivityTopOnAD native ad onAdCloseButtonClick info: " + atAdInfo.toString());
								if (mNativeAdTimer != null) {
									mNativeAdTimer.cancel();
								}
								if (mNativeAd != null) {
									mNativeAd.clear(atNativeAdView);
									mNativeAd.destory();
								}
								if (binding.tvNativeSkip != null) {
									binding.tvNativeSkip.setVisibility(View.GONE);
								}
								finishActivity();
							}
						});
						mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
					} else {
						//模板渲染相关处理
						mNativeAd.renderAdContainer(mATNativeAdView, null);
					}
					//准备广告素材
					mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
				} else {
					finishActivity();
				}
			} else {
				finishActivity();
			}
		} else {
			finishActivity();
		}
	}

	/**
	 * Fills the self-render layout from the ad material and registers each filled view on
	 * atNativePrepareInfo. Each field is shown only when the material provides it and hidden
	 * otherwise; shown title, description, icon, call-to-action and media views are added to the
	 * click list.
	 */
	public static void bindSelfRenderView(Context context, ATNativeMaterial nativeMaterial, View selfRederView,
	                                      View downloadView, ATNativePrepareInfo atNativePrepareInfo) {//针对自渲染代码绑定方法

		// 5dp padding on all sides; the media width below subtracts 10dp to account for both
		// sides.
		int diffpadding = dip2px(context, 5);
		selfRederView.setPadding(diffpadding, diffpadding, diffpadding, diffpadding);
		TextView titleView = (TextView) selfRederView.findViewById(R.id.native_ad_title);
		TextView textView = (TextView) selfRederView.findViewById(R.id.native_ad_desc);
		TextView ctaView = (TextView) selfRederView.findViewById(R.id.native_ad_install_btn);
		TextView fromView = (TextView) selfRederView.findViewById(R.id.native_ad_from);

		FrameLayout iconImageLayout = (FrameLayout) selfRederView.findViewById(R.id.native_ad_image);
		FrameLayout mainImageLayout = (FrameLayout) selfRederView.findViewById(R.id.native_ad_content_image_area);
		ATNativeImageView logoView = (ATNativeImageView) selfRederView.findViewById(R.id.native_ad_logo);

		List<View> clickViewList = new ArrayList<>();
		String titleText = nativeMaterial.getTitle();


		//title
		if (!TextUtils.isEmpty(titleText)) {
			LogUtil.i("ADTEST", "title: " + titleText);
			titleView.setText(titleText);
			atNativePrepareInfo.setTitleView(titleView);
			clickViewList.add(titleView);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		//descriptionText
		String descText;
		descText = nativeMaterial.getDescriptionText();
		if (!TextUtils.isEmpty(descText)) {
			textView.setText(descText);
			atNativePrepareInfo.setDescView(textView);
			clickViewList.add(textView);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}

		//icon
		View adIconView = nativeMaterial.getAdIconView();
		String iconImageUrl = nativeMaterial.getIconImageUrl();
		LogUtil.e("ADTEST", "iconImageUrl : " + iconImageUrl);
		iconImageLayout.removeAllViews();
		ATNativeImageView imageView = new ATNativeImageView(context);
		// An SDK-provided icon view wins over an icon URL; with neither, the area is INVISIBLE and
		// keeps its space, unlike the text fields set to GONE.
		if (adIconView != null) {
			iconImageLayout.addView(adIconView);
			atNativePrepareInfo.setIconView(adIconView);
			clickViewList.add(adIconView);
			iconImageLayout.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(iconImageUrl)) {
			iconImageLayout.addView(imageView);
			imageView.setImage(iconImageUrl);
			atNativePrepareInfo.setIconView(imageView);
			clickViewList.add(imageView);
			iconImageLayout.setVisibility(View.VISIBLE);
		} else {
			iconImageLayout.setVisibility(View.INVISIBLE);
		}

		//CallToAction
		String ctaText = nativeMaterial.getCallToActionText();
		if (!TextUtils.isEmpty(ctaText)) {
			LogUtil.e("ADTEST", "callToActionText: " + ctaText);
			ctaView.setText(ctaText);
			atNativePrepareInfo.setCtaView(ctaView);
			clickViewList.add(ctaView);
			ctaView.setVisibility(View.VISIBLE);
		} else {
			ctaView.setVisibility(View.GONE);
		}

		//mainView (videoview or imageview)
		View videoView = nativeMaterial.getAdMediaView(mainImageLayout);
		// Media sizing example: a 1080 px screen at density 3 gives imageMaxWidth = 1080 - 30 =
		// 1050. A 1200x600 landscape image gets 1050x525; portrait or unknown sizes get full width
		// and 1050*600/1024 = 615 px height, by integer division.
		int oriHeight = nativeMaterial.getMainImageHeight();
		int oriWidth = nativeMaterial.getMainImageWidth();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int imageMaxWidth = screenWidth - dip2px(context, 10);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		if (oriWidth > 0 && oriHeight > 0) {
			if (oriWidth > oriHeight) {
				//横图
				int imageWidth = imageMaxWidth;
				int imageHeight = oriHeight * imageMaxWidth / oriWidth;
				adParams.width = imageWidth;
				adParams.height = imageHeight;
			} else {
				adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
				//竖图
				adParams.height = imageMaxWidth * 600 / 1024;
			}
		} else {
			//can't get size of image,set it as horizontal image default
			adParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			adParams.height = imageMaxWidth * 600 / 1024;
		}
		mainImageLayout.removeAllViews();
		if (videoView != null) {
			// A view can have only one parent, so the media view is detached from any previous
			// container before being added here.
			ViewGroup parent = (ViewGroup) videoView.getParent();
			if (parent != null) {
				parent.removeView(videoView);
			}
			adParams.gravity = Gravity.CENTER;
			videoView.setLayoutParams(adParams);
			mainImageLayout.addView(videoView, adParams);
			clickViewList.add(videoView);
			mainImageLayout.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(nativeMaterial.getMainImageUrl())) {
			ATNativeImageView mainImage = new ATNativeImageView(context);
			mainImage.setImage(nativeMaterial.getMainImageUrl());
			mainImage.setLayoutParams(adParams);
			mainImageLayout.addView(mainImage, adParams);

			atNativePrepareInfo.setMainImageView(mainImage);
			clickViewList.add(mainImage);
			mainImageLayout.setVisibility(View.VISIBLE);
		} else {
			mainImageLayout.removeAllViews();
			mainImageLayout.setVisibility(View.GONE);
		}

		//adLogo
		String logoImageUrl = nativeMaterial.getAdChoiceIconUrl();
		Bitmap logoImage = nativeMaterial.getAdLogo();

		// The ad-choice URL is preferred, then the logo bitmap; only the URL case registers the
		// logo view with the prepare info.
		if (!TextUtils.isEmpty(logoImageUrl)) {
			LogUtil.e("ADTEST", "adChoiceIconUrl: " + logoImageUrl);
			logoView.setImage(logoImageUrl);
			atNativePrepareInfo.setAdLogoView(logoView);
			logoView.setVisibility(View.VISIBLE);
		} else if (logoImage != null) {
			logoView.setImageBitmap(logoImage);
			logoView.setVisibility(View.VISIBLE);
		} else {
			logoView.setImageBitmap(null);
			logoView.setVisibility(View.GONE);
		}

		//adFrom
		String fromText = nativeMaterial.getAdFrom();
		if (!TextUtils.isEmpty(fromText)) {
			LogUtil.e("ADTEST", "adFrom: " + fromText);
			fromView.setText(fromText);
			fromView.setVisibility(View.VISIBLE);
		} else {
			fromView.setVisibility(View.GONE);
		}

		// The from view is registered even when it is hidden.
		atNativePrepareInfo.setAdFromView(fromView);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		atNativePrepareInfo.setChoiceViewLayoutParams(layoutParams);
		// The downloadView argument becomes the close view; showNativeAd passes the skip label
		// here.
		atNativePrepareInfo.setCloseView(downloadView);
		atNativePrepareInfo.setClickViewList(clickViewList);

		// The creative click list, holding only the call-to-action view, is set only when the info
		// object is the extended subtype.
		if (atNativePrepareInfo instanceof ATNativePrepareExInfo) {

			List<View> creativeList = new ArrayList<>();
			creativeList.add(ctaView);

			((ATNativePrepareExInfo) atNativePrepareInfo).setCreativeClickViewList(creativeList);
		}

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5dp at density 2.75 is 13.75 + 0.5 = 14.25, cast to 14.
		return (int) (dpValue * scale + 0.5f);
	}

	//原生广告自渲染广告计时器
	private class NativeAdTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    表示以毫秒为单位 倒计时的总数
		 *                          <p>
		 *                          例如 millisInFuture=1000 表示1秒
		 * @param countDownInterval 表示 间隔 毫秒
		 *                          <p>
		 *                          例如 countDownInterval=1000 表示每1000毫秒调用一次onTick()
		 */
		public NativeAdTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Shows whole seconds left by integer division, so 3400 ms remaining displays the skip
		 * text with 3.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			long second = millisUntilFinished / 1000;
			if (binding.tvNativeSkip != null) {
				binding.tvNativeSkip.setText(getResources().getString(R.string.str_skip) + " " + second);
			}
		}

		@Override
		public void onFinish() {
			LogUtil.i("ADTEST", "NativeAdTimer onFinish");
			// At the end, the native ad is cleared from its container and destroyed; the skip
			// label is then hidden and the jump requested through the needJump gate.
			if (mNativeAd != null) {
				if (mATNativeAdView != null) {
					mNativeAd.clear(mATNativeAdView);
				}
				mNativeAd.destory();
			}
			if (binding.tvNativeSkip != null) {
				binding.tvNativeSkip.setVisibility(View.GONE);
			}
			jumpToMainActivity();
		}

	}

	/**
	 * 初始化广告请求超时定时器
	 */
	private void initNativeRequestTimer() {
		isNativeRequestTimeOut = false;

		// A zero timeout is replaced with 6000 ms overseas or 5000 ms otherwise and written back
		// to the shared static, so later readers see that default.
		if (GlobalDefines.sAdRequestTimeOutValue == 0) {
			//未设置广告请求超时时间，使用默认值
			GlobalDefines.sAdRequestTimeOutValue = GlobalConfiguration.sIsOversea ? 6 * 1000 : 5 * 1000;
		}

		if (mNativeRequestTimer == null) {
			mNativeRequestTimer = new Timer();
		}
		if (mNativeRequestTask == null) {
			mNativeRequestTask = new TimerTask() {
				@Override
				public void run() {
					LogUtil.i("ADTEST", "LaunchActivityTopOnAD 请求原生开屏广告超时，主动关闭");
					isNativeRequestTimeOut = true;
					finishActivity();
				}
			};
		}
	}

	/**
	 * 取消广告请求超时定时器
	 */
	private synchronized void cancelNativeRequestTimer() {
		// Follows the same pattern as cancelAdClosedCallBackTimer: synchronized because
		// finishActivity also calls it from the timer task, with both fields nulled because a
		// cancelled Timer cannot be reused.
		if (mNativeRequestTask != null) {
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD cancelNativeRequestTimer task cancel");
			mNativeRequestTask.cancel();
			mNativeRequestTask = null;
		}
		if (mNativeRequestTimer != null) {
			LogUtil.i("ADTEST", "LaunchActivityTopOnAD cancelNativeRequestTimer timer cancel");
			mNativeRequestTimer.cancel();
			mNativeRequestTimer = null;
		}
	}

	/**
	 * 启动广告请求超时定时器
	 */
	private void startNativeRequestTimer() {
		// Cancelling and then initialising gives a fresh timer and task each time; the deadline is
		// sAdRequestTimeOutValue after initNativeRequestTimer has applied its default.
		cancelNativeRequestTimer();
		initNativeRequestTimer();
		LogUtil.i("ADTEST", "LaunchActivityTopOnAD startNativeRequestTimer sAdRequestTimeOutValue = " + GlobalDefines.sAdRequestTimeOutValue);
		mNativeRequestTimer.schedule(mNativeRequestTask, GlobalDefines.sAdRequestTimeOutValue);
	}

}
