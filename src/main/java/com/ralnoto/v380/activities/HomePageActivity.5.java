package com.ralnoto.v380.activities;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import androidx.fragment.app.FragmentTransaction;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.fragments.AssistFragment;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.fragments.CloudStorageFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.fragments.NewCloudStorageFragment;
import com.ralnoto.v380.fragments.NonsupportCloudServiceFragment;
import com.ralnoto.v380.fragments.SmartMiniatureFragment;
import com.ralnoto.v380.fragments.UCloudFragment;
import com.ralnoto.v380.fragments.VideoSquareFragment;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.PhoneBaseInfoCollectUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Home screen with a bottom tab bar. Each tab's fragment is created lazily into fl_container, then
 * hidden or shown on later switches, so at most one fragment is visible.
 */
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {

	private String mArea;
	/**
	 * One-shot flag: the next switch to tab 0 clears it and schedules a single list refresh.
	 */
	private boolean mNeedUpdateListDataAndUI;
	/**
	 * 监听所有的网络变化
	 */
	private NetworkChangeReceiver mNetworkChangeReceiver;
	/**
	 * WeChat
	 */
	private IWXAPI mWXApi;
	/**
	 * 是否显示用户区域选择对话框
	 */
	public boolean isShowUserPositionDialog;
	private SharedPreferences mSP;
	/**
	 * 当前选中的fragment
	 */
	private int mCurrentIndex;

	/**
	 * Every fragment field here must also be hidden in hideAllFragment, or it will stay visible on
	 * top of the selected tab.
	 */
	private DeviceListFragment mDeviceListFragment;
	private CloudServiceFragment mCloudServiceFragment;
	private UCloudFragment mUCloudFragment;
	private CloudStorageFragment mCloudStorageFragment;
	private NewCloudStorageFragment mNewCloudStorageFragment;
	private SmartMiniatureFragment mSmartMiniatureFragment;
	private NonsupportCloudServiceFragment mNonsupportCloudServiceFragment;
	private VideoSquareFragment mVideoSquareFragment;
	private AssistFragment mAssistFragment;
	private MeFragment mMeFragment;


	private boolean isDarkMode;

	/**
	 * Valid indexes are 0 to 3 and -1. Index -1 forces the cloud tab into its failed-network
	 * state. Any other value hides nothing, because the transaction is never committed.
	 */
	public void changeFragment(int index) {
		this.mCurrentIndex = index;
		LogUtil.e("HomePageActivity", "changeFragment index = " + index);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Everything is hidden first, and then exactly one fragment is added or shown in the same
		// transaction.
		hideAllFragment(transaction);
		switch (index) {
			case 0: //设备列表

				if (mDeviceListFragment == null) {
					mDeviceListFragment = DeviceListFragment.newInstance();
					transaction.add(R.id.fl_container, mDeviceListFragment);
				} else {
					transaction.show(mDeviceListFragment);
				}
				// commitAllowingStateLoss does not throw after the state has been saved, but this
				// change can be lost if the activity is recreated.
				transaction.commitAllowingStateLoss();
				if (mNeedUpdateListDataAndUI && mBaseActivityHandler != null) {
					// The flag is cleared before posting, so repeated tab switches queue only one
					// refresh. The runnable skips the refresh if the activity is finishing by
					// then.
					mNeedUpdateListDataAndUI = false;
					mBaseActivityHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							updateListDataAndUI();
						}
					}, 1000);
				}
				break;
			case 1: //云服务
				// This is read before getUserCloudServiceType runs, so the check below uses the
				// older value. The fragment itself is chosen from the current global value.
				int userCloudServiceType = GlobalDefines.sUserCloudServiceType;
				if (GlobalDefines.sAPPMode == 1) {
					LogUtil.i("LoadingTAG", "run: getUserCloudServiceType 01");
					getUserCloudServiceType(userCloudServiceType);
				}
				// When logged in with type -1 (nothing stored), this transaction is never
				// committed, so the hides above are not applied either.
				if (GlobalDefines.sAPPMode == 0 || userCloudServiceType != -1) {
					LogUtil.e("HomePageActivity", "showCloudServiceFragment 02");
					showCloudServiceFragment(transaction, GlobalDefines.sUserCloudServiceType, GlobalDefines.sUserCloudServiceTimeType, false);
				}
				break;
			case 2: //广场
				if (GlobalDefines.sPlaza == 10) {
					if (mAssistFragment == null) {
						mAssistFragment = AssistFragment.newInstance();
						transaction.add(R.id.fl_container, mAssistFragment);
					} else {
						transaction.show(mAssistFragment);
					}
				} else {
					if (mVideoSquareFragment == null) {
						mVideoSquareFragment = VideoSquareFragment.newInstance();
						transaction.add(R.id.fl_container, mVideoSquareFragment);
					} else {
						transaction.show(mVideoSquareFragment);
					}
				}
				transaction.commitAllowingStateLoss();
				break;
			case 3: //我
				if (mMeFragment == null) {
					mMeFragment = MeFragment.newInstance();
					transaction.add(R.id.fl_container, mMeFragment);
				} else {
					transaction.show(mMeFragment);
				}
				transaction.commitAllowingStateLoss();
				break;
			case -1:
				LogUtil.e("HomePageActivity", "showCloudServiceFragment 01");
				// 10/10 selects NonsupportCloudServiceFragment with the net-failed flag. The
				// exceptions are UCloud-only builds and an empty device list, which replace the
				// 10.
				showCloudServiceFragment(transaction, 10, 10, true);
				break;
			default:
				break;
		}
	}

	private void hideAllFragment(FragmentTransaction transaction) {
		if (mDeviceListFragment != null) {
			transaction.hide(mDeviceListFragment);
		}
		if (mCloudServiceFragment != null) {
			transaction.hide(mCloudServiceFragment);
		}
		if (mUCloudFragment != null) {
			transaction.hide(mUCloudFragment);
		}
		if (mCloudStorageFragment != null) {
			transaction.hide(mCloudStorageFragment);
		}
		if (mSmartMiniatureFragment != null) {
			transaction.hide(mSmartMiniatureFragment);
		}
		if (mNewCloudStorageFragment != null) {
			transaction.hide(mNewCloudStorageFragment);
		}
		if (mNonsupportCloudServiceFragment != null) {
			transaction.hide(mNonsupportCloudServiceFragment);
		}
		if (mVideoSquareFragment != null) {
			transaction.hide(mVideoSquareFragment);
		}

		if (mAssistFragment != null) {
			transaction.hide(mAssistFragment);
		}

		if (mMeFragment != null) {
			transaction.hide(mMeFragment);
		}
	}

	/**
	 * cloudServiceRetail picks the fragment family (10, 20, 30, 50, or anything else for both
	 * services). A value of 20 in the second argument picks the integrated CloudServiceFragment
	 * variant.
	 */
	private void showCloudServiceFragment(FragmentTransaction transaction, int cloudServiceRetail, int cloudServiceIntegrationMarketing, boolean isNetFailed) {
		// This branch ignores both type arguments and does not update the push tag.
		if (GlobalConfiguration.sIsOnlySupportUCloud) {
			if (mUCloudFragment == null) {
				mUCloudFragment = UCloudFragment.newInstance(true);
				transaction.add(R.id.fl_container, mUCloudFragment);
			} else {
				transaction.show(mUCloudFragment);
			}
			transaction.commitAllowingStateLoss();
			if (isDarkMode) {
				initDarkStatusBar();
			} else {
				initLightStatusBar();
			}
		} else {
			LogUtil.d("HomePageActivity", "showCloudServiceFragment() called with: transaction = [" + transaction + "], showType = [" + cloudServiceRetail + "], timeType = [" + cloudServiceIntegrationMarketing + "], isNetFailed = [" + isNetFailed + "]");
			// With no devices, the stored type is overridden: guest mode gets 40, which falls to
			// the default case. Logged-in mode gets 50 or 30, depending on support for the new
			// cloud storage.
			if (DeviceManager.getInstance().isDeviceListEmpty()) {
				LogUtil.e("HomePageActivity", "showCloudServiceFragment -> empty");
				if (GlobalDefines.sAPPMode == 0) {
					cloudServiceRetail = 40;
				} else {
					if (GlobalDefines.isSupportNewCloudStorage()) {
						cloudServiceRetail = 50;
					} else {
						cloudServiceRetail = 30;
					}
				}
			}
			LogUtil.d("HomePageActivity", "showCloudServiceFragment() called with: showType = [" + cloudServiceRetail + "], timeType = [" + cloudServiceIntegrationMarketing + "], isNetFailed = [" + isNetFailed + "]");
			switch (cloudServiceRetail) {
				case 10: //不支持云服务
					if (cloudServiceIntegrationMarketing == 20) {
						if (mSmartMiniatureFragment == null) {
							mSmartMiniatureFragment = SmartMiniatureFragment.newInstance(true);
							// Called by hand because a freshly added fragment gets no
							// onHiddenChanged callback.
							mSmartMiniatureFragment.onHiddenChanged(false);
							transaction.add(R.id.fl_container, mSmartMiniatureFragment);
						} else {
							transaction.show(mSmartMiniatureFragment);
						}
					} else {
						if (mNonsupportCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-0 -> fragment == null");
							mNonsupportCloudServiceFragment = NonsupportCloudServiceFragment.newInstance(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									LogUtil.i("LoadingTAG", "run: getUserCloudServiceType 03");
									// This reads the global at click time, not the value at
									// creation.
									getUserCloudServiceType(GlobalDefines.sUserCloudServiceType);
								}
							});
							// This is applied only when the instance is created. A reused instance
							// keeps its earlier flag.
							mNonsupportCloudServiceFragment.setNetFailed(isNetFailed);
							transaction.add(R.id.fl_container, mNonsupportCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-0 -> show fragment");
							transaction.show(mNonsupportCloudServiceFragment);
						}
					}
					break;
				case 20: //云存储
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mCloudServiceFragment = CloudServiceFragment.newInstance(3);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							// CloudServiceFragment is reused only if its server type matches.
							// Otherwise it is removed and recreated in this transaction. The
							// mapping is 20/20 to 3, 30/20 to 2, 50/20 to 5, and default to 4
							// (with 20) or 1.
							if (mCloudServiceFragment.getCurrentServerType() != 3) {
								transaction.remove(mCloudServiceFragment);
								mCloudServiceFragment = CloudServiceFragment.newInstance(3);
								transaction.add(R.id.fl_container, mCloudServiceFragment);
							} else {
								transaction.show(mCloudServiceFragment);
							}
						}
						mCloudServiceFragment.setHaveCent();
					} else {
						if (mCloudStorageFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-1 -> fragment == null");
							mCloudStorageFragment = CloudStorageFragment.newInstance(true);
							transaction.add(R.id.fl_container, mCloudStorageFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-1 -> show fragment");
							transaction.show(mCloudStorageFragment);
						}
						mCloudStorageFragment.setHaveCent();
					}
					break;
				case 30: //UCloud
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mCloudServiceFragment = CloudServiceFragment.newInstance(2);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							if (mCloudServiceFragment.getCurrentServerType() != 2) {
								transaction.remove(mCloudServiceFragment);
								mCloudServiceFragment = CloudServiceFragment.newInstance(2);
								transaction.add(R.id.fl_container, mCloudServiceFragment);
							} else {
								transaction.show(mCloudServiceFragment);
							}
						}
					} else { //UCloud
						if (mUCloudFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mUCloudFragment = UCloudFragment.newInstance(true);
							transaction.add(R.id.fl_container, mUCloudFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							transaction.show(mUCloudFragment);
						}
					}
					break;
				case 50: //新的云存储
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							mCloudServiceFragment = CloudServiceFragment.newInstance(5);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else if (mCloudServiceFragment.getCurrentServerType() != 5) {
							transaction.remove(mCloudServiceFragment);
							mCloudServiceFragment = CloudServiceFragment.newInstance(5);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else {
							transaction.show(mCloudServiceFragment);
						}
					} else {
						if (mNewCloudStorageFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-3 -> fragment == null");
							mNewCloudStorageFragment = NewCloudStorageFragment.newInstance(true);
							transaction.add(R.id.fl_container, mNewCloudStorageFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-3 -> show fragment");
							transaction.show(mNewCloudStorageFragment);
						}
					}
					break;
				default: //两种云服务
					LogUtil.e("HomePageActivity", "run: Homepage -> showCloudServiceFragment \u4e24\u79cd\u4e91\u670d\u52a1");
					int indexPosition;
					if (cloudServiceIntegrationMarketing == 20) {
						indexPosition = 4;
					} else {
						indexPosition = 1;
					}
					if (mCloudServiceFragment == null) {
						LogUtil.i("HomePageActivity", "run: 1-3 -> fragment == null");
						mCloudServiceFragment = CloudServiceFragment.newInstance(indexPosition);
						transaction.add(R.id.fl_container, mCloudServiceFragment);
					} else { //若fragment不为空，则显示界面
						LogUtil.i("HomePageActivity", "run: 1-3 -> show fragment");
						if (mCloudServiceFragment.getCurrentServerType() != indexPosition) {
							transaction.remove(mCloudServiceFragment);
							mCloudServiceFragment = CloudServiceFragment.newInstance(indexPosition);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else {
							transaction.show(mCloudServiceFragment);
						}
					}
					mCloudServiceFragment.setHaveCent();
					break;
			}
			transaction.commitAllowingStateLoss();
			// This receives the type after any empty-list override.
			updateJPushTag(cloudServiceRetail, cloudServiceIntegrationMarketing);
		}
	}

	private void initManagers() {
		// 初始化 数据库管理者
		DatabaseManager.InitDataBase(this.getApplicationContext());
		// 初始化设备管理者
		DeviceManager.initialize();
	}

	private void initPushClient() {

		// 检测通知栏的权限
		boolean isNotificationEnable = GlobalDefines.isNotificationEnable(this);
		LogUtil.i("Push_init_c", "HomePageActivity initPushClient isNotificationEnable = " + isNotificationEnable);
		// Alarm push is switched off and saved only if it was on. Reward push is always switched
		// off.
		if (!isNotificationEnable) { // 通知权限被关闭
			// 关闭告警通知消息推送
			if (PushManager.isRecvMsg) {
				PushManager.isRecvMsg = false;
				PushManager.getInstance().saveAlarmPushSettings(getApplication());
			}
			// 关闭奖励推送
			SPUtil.setRewardPushON(this, false);
		} else if (!PushManager.isRecvMsg) { // 通知权限已打开，且未接收消息
			PushManager.sIsShowPushMsgTips = true;
			if (SPUtil.isPushSwitchNotificationON(this)) { // 通知开关已打开，显示提示红点
				// Posted to the tab bar so the dot is drawn after the view is ready.
				binding.bottomTabBar.post(new Runnable() {
					@Override
					public void run() {
						showNewsRedPot(true);
					}
				});
			}
		}
		// 初始化推送client
		PushManager.getInstance().initPush(this, PushManager.isRecvMsg);
	}

	private void loadDataForUserEnterApp() {
		// 初始化sp资源
		initSharePreferences();
		// 赋值应用的状态
		GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
		String accessToken = "";
		// 当应用状态为登陆状态的时候
		if (GlobalDefines.sAPPMode == 1) {
			// 账号相关信息赋值
			GlobalDefines.sAccessToken = mSP.getString("login_user_accesstoken", GlobalDefines.sAccessToken);
			GlobalDefines.sLoginUserId = mSP.getInt("login_user_id", GlobalDefines.sLoginUserId);
			GlobalDefines.sIsOpenService = mSP.getInt("login_user_is_open_service", GlobalDefines.sIsOpenService);
			GlobalDefines.sEcsIP = mSP.getString("login_user_ecsip", GlobalDefines.sEcsIP);
			GlobalDefines.sEcsPort = mSP.getInt("login_user_ecsport", GlobalDefines.sEcsPort);
			GlobalDefines.sEcsIP2 = mSP.getString("login_user_ecsip2", GlobalDefines.sEcsIP2);
			GlobalDefines.sEcsPort2 = mSP.getInt("login_user_ecsport2", GlobalDefines.sEcsPort2);
			GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);
			GlobalDefines.sArea = mSP.getString("login_user_area", GlobalDefines.sArea);
			//Feedback SDK -> update user info
			UserInfo userInfo = PhoneBaseInfoCollectUtil.getInstance().getUserInfo(this);
			userInfo.setUserName(GlobalDefines.sUsername);
			userInfo.setAppMode(1);
			PhoneBaseInfoCollectUtil.getInstance().setUserInfo(userInfo);
			FeedbackLogManager.getInstance().updateUserInfo(userInfo);
			LogUtil.d("userPosition", "sp.getString():User_postion:" + GlobalDefines.sArea);
			LogUtil.i("test_xhm", "用户登录数据 mEcsPort2 = " + GlobalDefines.sUsername);
		}
		//初始化4G设备是否支持云
		GlobalDefines.s4GDeviceIsSupportCloud = mSP.getInt("KEY_4G_IS_SUPPORT_CLOUD", 1);
		GlobalDefines.sUserCloudVersion = mSP.getInt("KEY_CLOUD_SERVICE_VERSION", 1);
		//初始化积分开关
		GlobalDefines.sIsOpenIntegralSwitch = mSP.getBoolean("KEY_INTEGRAL_SWITCH", false);
		//初始化指令服务开关
		InstructionManager.getInstance().setServeSwitch(mSP.getBoolean("KEY_INSTRUCTION_SWITCH", false));
		// 初始sdk中的accessToken信息
		SDKHelper.initAppToken(GlobalDefines.sAPPMode, GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : accessToken);
		// 初始化应用的服务器列表信息
		GlobalDefines.getServerList();
	}

	private void initWeChat() {
		// mWXApi stays null unless the app is logged in, is a V380Pro build, and is not
		// customized.
		if (GlobalDefines.sAPPMode == 1 &&
				GlobalConfiguration.sIsV380Pro &&
				!GlobalConfiguration.sIsCustomized) {
			// 初始话 微信sdk
			mWXApi = WXAPIFactory.createWXAPI(this, GlobalDefines.WECHAT_APP_ID, true);
			// 将该app注册到微信
			mWXApi.registerApp(GlobalDefines.WECHAT_APP_ID);
		}
	}

	private void initUserService() {
		// -1 means no stored value. changeFragment relies on -1 to defer the cloud tab.
		GlobalDefines.sUserCloudServiceType = SPUtil.getAppSharePreferences(this)
				.getInt("KEY_GET_USER_CLOUD_SERVICE", -1);
		GlobalDefines.sUserCloudServiceTimeType = SPUtil.getAppSharePreferences(this)
				.getInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
	}

	private void initUserPosition() {
		if (GlobalDefines.sAPPMode == 1) {
			LogUtil.i("HomePageActivity", "run: initUserPosition -> userPosition: " + GlobalDefines.sArea);
			// Runs only for a logged-in user with no stored area. getLanguageType must not return
			// null here.
			if (GlobalDefines.sArea == null || GlobalDefines.sArea.equals("")) {
				String currentLanguage = GlobalDefines.getLanguageType(this);
				LogUtil.i("HomePageActivity", "run: initUserPosition -> currentLanguage: " + currentLanguage);
				// Oversea builds and non-"cn" languages ask the user for an area. Otherwise "cn"
				// is set without asking.
				if (GlobalConfiguration.sIsOversea || !currentLanguage.equals("cn")) {
					isShowUserPositionDialog = true;
					showAreaSelectionDialog();
				} else {
					LogUtil.i("HomePageActivity", "run: initUserPosition -> 默认设置cn");
					mArea = "cn";
					startSetUserPosition("cn");
				}
			}
		}
	}

	private void initNetworkChangeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		//监听
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		//注册
		mNetworkChangeReceiver = new NetworkChangeReceiver();
		// The field holds the reference needed to unregister the receiver, and calling this again
		// overwrites it.
		registerReceiver(mNetworkChangeReceiver, intentFilter);
	}

}
