/*
 * Runs the cloud-storage plan redemption screen: the user types an exchange code and picks one of
 * their own devices, the code is redeemed for a service plan, and the plan can then be bound to
 * and activated on that device. Most steps start an OkHttp request or a worker thread whose
 * outcome is sent back through sendMsg as a Message (what names the step, arg1 marks success or
 * failure, arg2 carries a payload). handleMessage closes the loading dialog and starts the next
 * step. The steps pass state through shared fields: mDeviceInfo, mServiceID, isBindDevice (redeem
 * pass or bind pass) and mIsUnKnowStatus (re-check after an unclear activation). Worker threads
 * are cancelled by bumping an ID counter they compare against, and HTTP callbacks drop results for
 * calls that were cancelled.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCloudStorageExchangeBinding;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.CloudServiceBindForDeviceJsonParse;
import com.ralnoto.v380.json.CloudServicePageageInfoJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.SelectDeviceDialog;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two passes share the same binding-status check and token fetch. The first pass (isBindDevice
 * false) ends in redeeming the code. The second (isBindDevice true) ends in binding and activating
 * the redeemed plan.
 */
public class CloudStorageExchangeActivity extends BaseActivity<ActivityCloudStorageExchangeBinding> {

	/**
	 * Handler what used for the delayed re-check after an unclear activation result. The same
	 * value is also passed as the service ID for the token fetch in the redeem pass.
	 */
	private static final int HANDLE_CHECK_ACTIVATE_STATUS = 99999;

	private DeviceInfo mDeviceInfo = null;
	/**
	 * True only when the filtered device list has at least one entry; chooses which variant of the
	 * device dialog is shown.
	 */
	private boolean hasDeviceSelect = false;
	/**
	 * False during the redeem pass started from the device dialog, and true after the user
	 * confirms binding. It decides whether a fetched token leads to binding or to redemption, and
	 * which service ID the token fetch receives.
	 */
	private boolean isBindDevice = false;
	EditTextUtil etuExchange;
	/**
	 * Set when the token fetch fails with -11 or -12, so the next GetDeviceTokenThread builds a
	 * new login handle instead of calling loginForSetting; the thread clears it again.
	 */
	private boolean mIsLoginHandleError = false;
	/**
	 * True while the binding-status query of the delayed activation re-check is outstanding. It
	 * changes how handleDeviceBindStatus reads statuses 1000 and 1003, and it is cleared on the
	 * 1000, 1002, 1003 and failure paths.
	 */
	private boolean mIsUnKnowStatus = false;
	/**
	 * Code captured when the exchange button is tapped and redeemed after the token step; reset to
	 * empty once the success or failure layout is shown.
	 */
	private String mExchangeCode = "";
	/**
	 * Language value sent with the plan-detail request; refreshed when the configuration changes.
	 */
	private String mSystemLanguage = "cn";
	/**
	 * Number of retries made for token errors -11 and -12; capped at 3 and reset to 0 when the cap
	 * is reached.
	 */
	private int mReGetCount = 0;
	/**
	 * Generation counter for the token thread. Starting or cancelling a thread increments it, and
	 * a thread acts only if its captured ID still equals this value, so a cancelled or superseded
	 * thread does nothing after its blocking login.
	 */
	private int mGetDeviceTokenThreadID = 0;
	/**
	 * Generation counter for the activation thread, used the same way as the token counter.
	 */
	private int mActivateServiceForDeviceThreadID = 0;
	/**
	 * Plan ID returned by a successful redemption. It is used for the plan-detail request, the
	 * bind-pass token fetch, the bind request and activation.
	 */
	private int mServiceID = 0;
	/**
	 * Holds at most one entry, the latest plan detail. It is filled on the HTTP callback thread
	 * before message 10201 is sent, and read by showPlanInfo.
	 */
	private ArrayList<CloudServicePageageInfoJsonParse.DataBean> mPlanInfo = new ArrayList<>();
	/**
	 * The user's own devices, rebuilt from the device database each time initDeviceListDatas runs.
	 */
	private List<DeviceInfoWithAlarmMessage> mUserDeviceList = null;

	/**
	 * Passed to startCheckDeviceBindingStatus. Only TYPE_BIND_DEVICE and TYPE_CHECK_BINDING_STATUS
	 * open a cancellable loading dialog; TYPE_UNKNOW_STATUS sends the request without one.
	 */
	private static final int TYPE_BIND_DEVICE = 0;
	private static final int TYPE_CHECK_BINDING_STATUS = 1;
	private static final int TYPE_UNKNOW_STATUS = 2;

	private static final int SERVICE_HAS_NOT_THE_SERVICE = 10;
	private static final int SERVICE_HAS_THE_SERVICE = 20;

	@Override
	protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
		initView();

		initDatas();
	}

	@Override
	protected int[] bindClickId() {
		return new int[] { R.id.btn_left_common_top_bar, R.id.btn_exchange, R.id.btn_exchange_successful_confirm, R.id.btn_exchange_failure_confirm };
	}

	@Override
	protected void onClicked(View v) {
		int nID = v.getId();
		if (nID == R.id.btn_left_common_top_bar) {
			onBackPressed();
		} else if (nID == R.id.btn_exchange) {
			// The code is read when exchange is tapped and validated locally first. No request is
			// made until a device is selected.
			mExchangeCode = binding.etExchange.getText().toString();
			if (checkExchangeCodeVlidity(mExchangeCode)) {
				showSelectDeviceDialog();
			}
		} else if (nID == R.id.btn_exchange_successful_confirm) {
			// Confirming on the success screen asks whether to bind the newly redeemed plan now.
			showBindPlanDialog();
		} else if (nID == R.id.btn_exchange_failure_confirm) {
			backToShowExchangeInputLayout();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the language sent with plan-detail requests in step with a system language change
		// while the activity is alive.
		mSystemLanguage = GlobalDefines.getSystemLanguage(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every message closes the current loading dialog first; any step that continues opens its
		// own dialog again.
		dismissLoadingDialog();
		switch (msg.what) {
			// exchange plan result
			case 10102:
				// A success carrying service ID 0 still shows the success layout, but no plan
				// detail is requested.
				if (msg.arg1 == 10000) {
					mServiceID = msg.arg2;
					if (mServiceID != 0) {
						startGetPlanDetail(mServiceID);
					}
					showExchangeSuccessfulLayout();
				} else if (msg.arg1 == 10001) {
					handleExchangeErrorCode(msg.arg2);
				}
				break;

			// device binding status result
			case 10100:
				if (msg.arg1 == 10000) {
					handleDeviceBindStatus(msg.arg2);
				} else if (msg.arg1 == 10001) {
					handleCheckDeviceBindingStatusFailure(msg.arg2);
				}
				break;

			// device token result
			case 77:
				LogUtil.i(TAG, "run:handleMessage -> getToken: msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
				switch (msg.arg1) {
					case 1001:
						dismissSelectDeviceDialog();
						// arg2 carries the token as an int. It is turned into text and passed to
						// the bind request as its record type.
						String token = String.valueOf(msg.arg2);
						// The token is acted on only when the helper's international-pay flag is
						// set or the account is domestic. The flag is cleared here, so each token
						// result consumes it once.
						if (CloudServiceHelper._nIsSupportInternationPay || GlobalDefines.isDomesticAccount()) {
							CloudServiceHelper._nIsSupportInternationPay = false;
							if (isBindDevice) {
								startBindCloudStoragePlan(token);
							} else {
								startExchangePlan(mExchangeCode);
							}

						} else {
							showToast(getString(R.string.str_cloud_service_version_judgment), Toast.LENGTH_SHORT);
						}
						break;

					// The 1001, 1012 and 2003 branches and the 2001/2002 helpers clear the
					// international-pay flag; only the default branch leaves it set.
					case 1012:
						if (CloudServiceHelper._nIsSupportInternationPay) {
							CloudServiceHelper._nIsSupportInternationPay = false;
						}
						showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
						break;

					case 2001:
						handleGetTokenError2001(msg.arg2);
						break;

					case 2002:
						handleGetTokenError2002(msg.arg2);
						break;

					case 2003:
						showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
						if (CloudServiceHelper._nIsSupportInternationPay) {
							CloudServiceHelper._nIsSupportInternationPay = false;
						}
						break;

					default:
						handleGetTokenDefaultError(msg.arg2);
						break;
				}
				break;

			// service activation result
			case 78:
				LogUtil.i(TAG, "run: 步骤4 -> handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
				switch (msg.arg1) {
					case 1001:
						handleActivateSuccessful();
						break;

					case 2001:
					case 2002:
						handleActivateDescribeCode(msg.arg2);
						break;

					// Codes other than 1001, 2001 and 2002 are treated as an unclear result: a
					// delayed binding-status re-check is scheduled instead of an error toast.
					default:
						sendCheckActivateStatusMsg();
						break;
				}
				break;

			// plan detail result
			case 10201:
				// A failed detail request only hides the detail panel and shows a toast; the
				// success layout stays visible.
				if (msg.arg1 == 10000) {
					showPlanInfo();
				} else if (msg.arg1 == 10001) {
					handleGetPlanErrorCode(msg.arg2);
				}
				break;

			// bind plan to device result
			case 10205:
				LogUtil.i(TAG, "run: 步骤3：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
				if (msg.arg1 == 10000) {
					// A successful bind leads straight to activation on the device.
					startActivateServiceForDeviceThread();
				} else if (msg.arg1 == 10001) {
					handleBindDeviceErrorCode(msg.arg2);
				}
				break;

			// device login failed
			case 10101:
				handleLoginHandleFaliure(msg.arg1);
				break;

			// Arrives 10 seconds after sendCheckActivateStatusMsg unless the loading dialog was
			// cancelled first.
			case HANDLE_CHECK_ACTIVATE_STATUS:
				checkActivateStatus();
				break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back on the success screen offers binding instead of leaving; cancelling that dialog
		// finishes the activity.
		if (binding.clExchangeSuccessfulLayout.getVisibility() == View.VISIBLE) {
			showBindPlanDialog();
		} else if (binding.clExchangeFailureLayout.getVisibility() == View.VISIBLE) {
			backToShowExchangeInputLayout();
		} else {
			super.onBackPressed();
		}
	}

	private void initView() {
		// Pairs the code field with its delete icon.
		etuExchange = new EditTextUtil(binding.etExchange, binding.ivDelete, null);

		binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.str_cloud_package_exchange));
		binding.clExchangeInputLayout.setVisibility(View.VISIBLE);
		binding.clExchangeSuccessfulLayout.setVisibility(View.GONE);
	}

	private void initDatas() {
		mSystemLanguage = GlobalDefines.getSystemLanguage(this);
		initDeviceListDatas();
	}

	private void initDeviceListDatas() {
		// Reloaded from the database so the list reflects the currently stored devices.
		DeviceManager.getInstance().loadAllDevicesFromDB();

		if (DeviceManager.getInstance().isDeviceListEmpty()) {
			hasDeviceSelect = false;
		} else {
			List<DeviceInfoWithAlarmMessage> allDevices = DeviceManager.getInstance().getDeviceList();

			if (null == mUserDeviceList) {
				mUserDeviceList = new ArrayList<>();
			} else {
				mUserDeviceList.clear();
			}

			for (int i = 0; i < allDevices.size(); i++) {
				// Keeps only devices with product ID 0 whose save type is not the share type.
				if (allDevices.get(i).getProductID() == 0 && allDevices.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
					mUserDeviceList.add(allDevices.get(i));
				}
			}

			if (mUserDeviceList.size() > 0) {
				hasDeviceSelect = true;
			} else {

				hasDeviceSelect = false;
			}
		}
	}

	private void showSelectDeviceDialog() {
		// With usable devices, a selection starts the redeem pass: isBindDevice is cleared and the
		// binding status is checked before any token is fetched.
		if (hasDeviceSelect) {
			showSelectDeviceDialog(CloudStorageExchangeActivity.this, true, false, getResources().getString(R.string.str_select_device), mUserDeviceList, new SelectDeviceDialog.OnDeviceSelectListener() {
				@Override
				public void onDeviceSelect(DeviceInfo deviceInfo, boolean enable) {
					if (enable) {
						mDeviceInfo = deviceInfo;
						if (mDeviceInfo != null) {
							isBindDevice = false;
							startCheckDeviceBindingStatus(TYPE_CHECK_BINDING_STATUS);
						}
					} else {
						showToast(getResources().getString(R.string.str_select_device), Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			// Without usable devices, the dialog is shown with its third argument set to true and
			// a listener that ignores selections.
			showSelectDeviceDialog(CloudStorageExchangeActivity.this, true, true, getResources().getString(R.string.str_select_device), mUserDeviceList, new SelectDeviceDialog.OnDeviceSelectListener() {
				@Override
				public void onDeviceSelect(DeviceInfo deviceInfo, boolean enable) {

				}
			});
		}
	}

	private void showExchangeSuccessfulLayout() {
		// Hides the top bar and input panel with slide-out animations and brings in the success
		// panel. The code is cleared and the two finish broadcasts are sent as soon as redemption
		// succeeds, before binding is attempted.
		binding.rlCommonTopBar.rlCommonTopBar.setVisibility(View.GONE);
		binding.rlCommonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));

		binding.clExchangeInputLayout.setVisibility(View.GONE);
		binding.clExchangeInputLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));

		binding.clExchangeSuccessfulLayout.setVisibility(View.VISIBLE);
		binding.clExchangeSuccessfulLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));

		binding.clExchangeFailureLayout.setVisibility(View.GONE);

		mExchangeCode = "";
		sendFinishBorcast();
	}

	private void showExchangeFailureLayout() {
		// Same transition as the success layout, but no broadcasts are sent.
		binding.rlCommonTopBar.rlCommonTopBar.setVisibility(View.GONE);
		binding.rlCommonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));

		binding.clExchangeInputLayout.setVisibility(View.GONE);
		binding.clExchangeInputLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));

		binding.clExchangeFailureLayout.setVisibility(View.VISIBLE);
		binding.clExchangeFailureLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));

		binding.clExchangeSuccessfulLayout.setVisibility(View.GONE);

		mExchangeCode = "";
	}

	private void backToShowExchangeInputLayout() {
		// Reverses either result layout and empties the input field, so a new attempt starts from
		// a blank code.
		binding.rlCommonTopBar.rlCommonTopBar.setVisibility(View.VISIBLE);
		binding.rlCommonTopBar.rlCommonTopBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));

		binding.clExchangeInputLayout.setVisibility(View.VISIBLE);
		binding.clExchangeInputLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));

		binding.clExchangeFailureLayout.setVisibility(View.GONE);
		binding.clExchangeFailureLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));

		binding.clExchangeSuccessfulLayout.setVisibility(View.GONE);

		binding.etExchange.setText("");
	}

	private void showBindPlanDialog() {
		// Confirm starts the bind pass by setting isBindDevice and checking the binding status
		// again; cancel finishes the activity without binding.
		showConfirmAndCancelDialog(true, true, true, getResources().getString(R.string.str_whether_bind_service_title), getResources().getString(R.string.str_whether_bind_service_content), false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
			@Override
			public void onConfirmClick() {
				isBindDevice = true;
				startCheckDeviceBindingStatus(TYPE_BIND_DEVICE);
			}

			@Override
			public void onCancelClick() {
				finish();
			}
		});
	}

	private void sendFinishBorcast() {
		// Both broadcasts are implicit, matched only by their action strings, and carry no extras.
		Intent finishActivityIntent = new Intent("RECEIVER_FINISH_ACTIVITY");
		sendBroadcast(finishActivityIntent);
		Intent finishCloudActivityIntent = new Intent("FINISH_CLOUD_STORAGE_ACTIVITY");
		sendBroadcast(finishCloudActivityIntent);
	}

	private void handleExchangeErrorCode(int errorCode) {
		// Error 401 goes to handleToken401. Every other code shows the failure layout, including
		// -1, which the request uses for transport, HTTP or JSON failures.
		switch (errorCode) {
			case 401:
				handleToken401();
				break;

			default:
				showExchangeFailureLayout();
				break;
		}
	}

	private void handleGetPlanErrorCode(int errorCode) {
		// Hides a detail panel that may still show an earlier plan before the error is reported.
		if (binding.llPlanDetailLayout.getVisibility() == View.VISIBLE) {
			binding.llPlanDetailLayout.setVisibility(View.GONE);
		}

		switch (errorCode) {
			case 401:
				handleToken401();
				break;

			default:
				showToast(getResources().getString(R.string.str_notice_result_failed), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleCheckDeviceBindingStatusFailure(int error_code) {
		// A failed status check also ends any pending activation re-check.
		if (mIsUnKnowStatus) {
			mIsUnKnowStatus = false;
		}
		switch (error_code) {
			case 401:
				handleToken401();
				break;

			default:
				showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleDeviceBindStatus(int status) {
		// During the re-check (mIsUnKnowStatus), a device still unbound (1000) means activation
		// failed and 1003 means it succeeded. Outside the re-check, 1000 starts the token fetch
		// for the current pass and 1003 only shows a warning.
		switch (status) {
			// not bound
			case 1000:
				if (mIsUnKnowStatus) {
					mIsUnKnowStatus = false;
					showToast(getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
				} else {
					if (isBindDevice) {
						// The bind pass fetches the token with the redeemed service ID; the redeem
						// pass passes HANDLE_CHECK_ACTIVATE_STATUS in that slot.
						startGetDeviceToken(mServiceID);
					} else {
						startGetDeviceToken(HANDLE_CHECK_ACTIVATE_STATUS);
					}
				}
				break;
			// bound to another user
			case 1001:
				showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
				break;
			// bound with OSS storage
			case 1003:
				if (mIsUnKnowStatus) {
					mIsUnKnowStatus = false;
					handleActivateSuccessful();
				} else {
					showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
				}
				break;
			// bound with ucloud storage
			case 1002:
				if (mIsUnKnowStatus) {
					mIsUnKnowStatus = false;
				}
				showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleGetTokenError2001(int error_code) {
		// Cleared on every 2001 result, whatever inner code arrives.
		if (CloudServiceHelper._nIsSupportInternationPay) {
			CloudServiceHelper._nIsSupportInternationPay = false;
		}

		switch (error_code) {
			// Inner codes -11 and -12 retry the whole token fetch with a fresh login handle. With
			// mReGetCount at 0, 1 and 2 a retry runs; the fourth such error sees 3, shows the
			// network toast and resets the counter to 0.
			case -12:
			case -11:
				if (mReGetCount < 3) {
					mIsLoginHandleError = true;
					mReGetCount++;
					if (isBindDevice) {
						startGetDeviceToken(mServiceID);
					} else {
						startGetDeviceToken(HANDLE_CHECK_ACTIVATE_STATUS);
					}
				} else {
					mReGetCount = 0;
					showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				}
				break;

			case 1011:
			case 1012:
				showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
				break;

			case 1100:
				showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
				break;

			case 1101:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;

			case 1103:
				showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
				break;

			default:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleGetTokenError2002(int error_code) {
		if (CloudServiceHelper._nIsSupportInternationPay) {
			CloudServiceHelper._nIsSupportInternationPay = false;
		}

		// Unlisted inner codes fall back to the bound-to-other toast, whereas the 2001 handler
		// falls back to the network toast.
		switch (error_code) {
			case 1100:
				showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
				break;
			case 1101:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;

			case 1103:
				showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
				break;

			default:
				showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleGetTokenDefaultError(int error_code) {
		// Handles token results whose arg1 is none of 1001, 1012, 2001, 2002 or 2003, keyed on
		// arg2.
		switch (error_code) {
			case 0:
				showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
				break;

			case 1011:
			case 1012:
				showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
				break;

			case 2002:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;

			case -100:
				showToast(getString(R.string.str_device_bind_service_fail_not_support), Toast.LENGTH_SHORT);
				break;

			default:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleLoginHandleFaliure(int resultCode) {
		// resultCode is the device login result, which the worker threads send as arg1 of message
		// 10101 when login does not return 256. Each code only selects a toast.
		switch (resultCode) {
			case 4097:
			case 4098:
			case 4099:
				showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
				break;

			case 4100:
				showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
				break;

			case -261:
			case 4102:
				showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
				break;

			case -260:
			case 4101:
				showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
				break;

			case 4103:
				showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
				break;

			default:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleBindDeviceErrorCode(int errorCode) {
		// Maps bind-request error codes to toasts; 401 goes to handleToken401, as in the other
		// HTTP steps.
		switch (errorCode) {
			case 401:
				handleToken401();
				break;

			case 23003:
				showToast(getString(R.string.str_service_had_bound_other_device), Toast.LENGTH_SHORT);
				break;

			case 23004:
				showToast(getString(R.string.str_device_had_bound_service), Toast.LENGTH_SHORT);
				break;

			case 37003:
				showToast(getString(R.string.str_unsupport_433_device), Toast.LENGTH_SHORT);
				break;

			default:
				showToast(getString(R.string.str_device_bind_service_fail), Toast.LENGTH_SHORT);
				break;
		}
	}

	private void handleActivateSuccessful() {
		// Reached on activation success (78 with 1001) or when the re-check finds status 1003. It
		// sets four GlobalDefines flags, opens HomePageActivity with show_index 1 and finishes
		// this activity.
		showToast(getString(R.string.str_package_activation_success), Toast.LENGTH_SHORT);
		GlobalDefines.sIsGetDeviceListFromService = true;
		GlobalDefines.sIsFirstLoadUserDeviceList = true;
		Intent intent = new Intent(CloudStorageExchangeActivity.this, HomePageActivity.class);
		GlobalDefines.isChangeFragment = true;
		intent.putExtra("show_index", 1);
		GlobalDefines.sIsCloud = true;
		startActivity(intent);
		finish();
	}

	private void handleActivateDescribeCode(int errorCode) {
		// Only 1101 and 1104 are reported as errors; any other code is treated as unclear and
		// scheduled for a re-check.
		switch (errorCode) {
			case 1101:
				showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
				break;

			case 1104:
				showToast(getString(R.string.str_cloud_packege_info_not_exist), Toast.LENGTH_SHORT);
				break;

			default:
				sendCheckActivateStatusMsg();
				break;
		}
	}

	private void sendCheckActivateStatusMsg() {
		// Shows the binding dialog and schedules HANDLE_CHECK_ACTIVATE_STATUS 10 seconds later.
		// Cancelling the dialog removes the pending message, so no re-check runs.
		showLoadingDialog(false, getResources().getString(R.string.str_binding_device), new LoadingDialog.LoadingDialogOnCancelListener() {
			@Override
			public void onCancel() {
				mBaseActivityHandler.removeMessages(HANDLE_CHECK_ACTIVATE_STATUS);
			}
		});
		mBaseActivityHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVATE_STATUS, 10000);
	}

	private void checkActivateStatus() {
		// Marks the next status result as a re-check before querying, so handleDeviceBindStatus
		// reads it as the activation outcome.
		mIsUnKnowStatus = true;
		startCheckDeviceBindingStatus(TYPE_UNKNOW_STATUS);
	}

	private boolean checkExchangeCodeVlidity(String waitCheckCode) {
		// Accepts lengths 6 to 20 inclusive. It then scans the ASCII ranges 48-57 (digits), 65-90
		// (upper case) and 97-122 (lower case), stopping each scan at its first hit. Traced:
		// "12345" fails the length check, "123456" has only digits and is rejected, "abc123" and
		// "ABCDEF" pass.
		if (waitCheckCode.length() < 6 || waitCheckCode.length() > 20) {
			showToast(getString(R.string.str_cloud_package_code_length_error), Toast.LENGTH_SHORT);
			return false;
		}
		boolean isExistNumber = false;
		boolean isExistCode = false;
		int typeGroupCount = 0;
		for (int i = 48; i <= 57; i++) {
			String value = String.valueOf((char) i);
			if (waitCheckCode.contains(value)) {
				isExistNumber = true;
				typeGroupCount++;
				break;
			}
		}
		for (int j = 65; j <= 90; j++) {
			String value = String.valueOf((char) j);
			if (waitCheckCode.contains(value)) {
				isExistCode = true;
				typeGroupCount++;
				break;
			}
		}
		for (int k = 97; k <= 122; k++) {
			String value = String.valueOf((char) k);
			if (waitCheckCode.contains(value)) {
				isExistCode = true;
				typeGroupCount++;
				break;
			}
		}

		if (isExistCode && isExistNumber) {
			if (typeGroupCount < 2) {
				showToast(getString(R.string.str_coupon_exchange_code_error), Toast.LENGTH_SHORT);
				return false;
			}
		} else if (isExistCode && !isExistNumber) {
			if (typeGroupCount < 1) {
				showToast(getString(R.string.str_coupon_exchange_code_error), Toast.LENGTH_SHORT);
				return false;
			}
		} else if (!isExistCode && isExistNumber) {
			showToast(getString(R.string.str_coupon_exchange_code_error), Toast.LENGTH_SHORT);
			return false;
		}

		return true;
	}

	private void startExchangePlan(String exchangeCode) {
		// Reached only from the token result in the redeem pass. Cancelling the loading dialog
		// cancels the request, and the callback checks isCanceled before posting, so a cancelled
		// call sends nothing.
		LogUtil.d("WIFI_TAG", "14");
		if (GlobalDefines.canRequestDataFromNetwork(this)) {
			showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
				@Override
				public void onCancel() {
					stopExhangePlan();
				}
			});

			OkHttpUtil.exchangePlan(exchangeCode, OkHttpUtil.getLanguage(this), 0, 1, 0, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						String responseDatas = null;
						if (null != response.body()) {
							responseDatas = response.body().string();
						}
						LogUtil.i(TAG, "exchangePlan -> responseDatas = " + responseDatas);
						if (responseDatas != null && !call.isCanceled()) {
							try {
								JSONObject jsonObject = new JSONObject(responseDatas);
								int result = jsonObject.getInt("result");
								int error_code = jsonObject.getInt("error_code");
								// Redemption succeeds only with result 0 and error_code 0;
								// service_id is then sent as arg2 with arg1 10000. Any other pair
								// sends error_code as arg2 with arg1 10001.
								if (result == 0) {
									if (error_code == 0) {

										int service_id = jsonObject.getInt("service_id");
										sendMsg(10102, 10000, service_id);
									} else {
										sendFailureMsg(error_code);
									}
								} else {
									sendFailureMsg(error_code);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendFailureMsg(-1);
							}
						} else if (!call.isCanceled()) {
							sendFailureMsg(-1);
						}
					} else {
						// The body of an unsuccessful response is never read, so the response is
						// closed here; string() on successful responses consumes the body.
						response.close();
						if (!call.isCanceled()) {
							sendFailureMsg(-1);
						}
					}
				}

				// Routes every failure of this request to what 10102 with arg1 10001.
				private void sendFailureMsg(int errorCode) {
					sendMsg(10102, 10001, errorCode);
				}
			});
		} else {
			showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
		}
	}

	private void stopExhangePlan() {
		OkHttpUtil.cancelExchangePlan();
	}

	private void startGetPlanDetail(int serviceId) {
		// Runs on the main thread after a 10102 success; cancelling the loading dialog cancels the
		// request.
		showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
			@Override
			public void onCancel() {
				stopGetPlanDetail();
			}
		});
		OkHttpUtil.getPlanInfo(serviceId, mSystemLanguage, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (!call.isCanceled()) {
					sendFailureMsg(-1);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String responseDatas = null;
					if (null != response.body()) {
						responseDatas = response.body().string();
					}
					if (responseDatas != null && !call.isCanceled()) {
						Gson gson = new Gson();
						try {
							CloudServicePageageInfoJsonParse parse = gson.fromJson(responseDatas, CloudServicePageageInfoJsonParse.class);
							if (parse != null) {
								int result = parse.getResult();
								int error_code = parse.getError_code();

								if (result == 0) {
									if (error_code == 0) {
										// The list is replaced before sendMsg, so showPlanInfo
										// finds the new entry when 10201 is handled.
										mPlanInfo.clear();
										mPlanInfo.add(parse.getData());
										sendMsg(10201, 10000, error_code);
									} else {
										sendFailureMsg(error_code);
									}
								} else {
									sendFailureMsg(error_code);
								}
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							sendFailureMsg(-1);
						}
					} else if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				} else {
					response.close();
					if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				}
			}

			private void sendFailureMsg(int errorCode) {
				sendMsg(10201, 10001, errorCode);
			}
		});
	}

	private void stopGetPlanDetail() {
		OkHttpUtil.cancelGetPlanInfo();
	}

	private void showPlanInfo() {
		if (mPlanInfo != null) {
			String name = mPlanInfo.get(0).getIntroduction();
			String beginTime = mPlanInfo.get(0).getBegin_time();
			String endTime = mPlanInfo.get(0).getEnd_time();

			int hasBrain = mPlanInfo.get(0).getBrain();
			int hasNotice = mPlanInfo.get(0).getNotice();

			binding.tvPlanName.setText(getString(R.string.str_exchange_package_name) + name);
			setPlanEffectiveTime(beginTime, endTime);

			binding.tvPlanExplain1.setText(getString(R.string.str_cloud_package_explain1, name));
			binding.tvPlanExplain2.setText(getString(R.string.str_exchange_save_day, mPlanInfo.get(0).getRecord_save_day()));

			if (hasBrain == SERVICE_HAS_THE_SERVICE && hasNotice == SERVICE_HAS_THE_SERVICE) {
				binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_brain));
				binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_notice));
			} else if (hasBrain == SERVICE_HAS_THE_SERVICE && hasNotice == SERVICE_HAS_NOT_THE_SERVICE) {
				binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_brain));
				binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_not_notice));
			} else if (hasBrain == SERVICE_HAS_NOT_THE_SERVICE && hasNotice == SERVICE_HAS_THE_SERVICE) {
				binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_not_brain));
				binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_notice));
			} else if (hasBrain == SERVICE_HAS_NOT_THE_SERVICE && hasNotice == SERVICE_HAS_NOT_THE_SERVICE) {
				binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_not_brain));
				binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_not_notice));
			}

			binding.llPlanDetailLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setPlanEffectiveTime(String beginTime, String endTime) {
		// The begin time is parsed as a date only and the end time as a date with time, both in
		// the default locale. A parse failure prints the trace and leaves that side's year, month
		// and day at 0. If the end falls before the start by year, month or day, the label is left
		// unchanged.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		int startYear = 0;
		int startMonth = 0;
		int startDay = 0;
		try {
			Date parse = simpleDateFormat.parse(beginTime);
			Calendar instance = Calendar.getInstance();
			instance.setTime(parse);
			startYear = instance.get(Calendar.YEAR);
			startMonth = instance.get(Calendar.MONTH);
			startDay = instance.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Calendar endCalendar = Calendar.getInstance();
		int endYear = 0;
		int endMonth = 0;
		int endDay = 0;
		try {
			endCalendar.setTime(simpleDateFormat1.parse(endTime));
			endYear = endCalendar.get(Calendar.YEAR);
			endMonth = endCalendar.get(Calendar.MONTH);
			endDay = endCalendar.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (startYear > endYear) {
			return;
		}
		if (startYear == endYear && startMonth > endMonth) {
			return;
		}
		if (startYear == endYear && startMonth == endMonth && startDay > endDay) {
			return;
		}

		// Calendar months are zero-based, which cancels out in these differences.
		int diffDay = endDay - startDay;
		int diffMonth = endMonth - startMonth;
		int diffyears = endYear - startYear;

		// Borrowing a month: start day 20 and end day 5 of the following month give diffDay -15
		// and diffMonth 1. The month drops to 0 and the length of the month before the end month
		// is added, for example 30, giving 15 days.
		if (diffDay < 0) {
			diffMonth--;
			endCalendar.add(Calendar.MONTH, -1);
			diffDay += endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		// Borrowing a year: start month 10 and end month 2 of the next year give -8, which becomes
		// 4 after adding 12, and diffyears drops from 1 to 0. The modulo keeps the value within 0
		// to 11.
		if (diffMonth < 0) {
			diffMonth += 12;
			diffMonth %= 12;
			diffyears--;
		}

		// Only the largest non-zero unit is shown: years, else months, else days. If all three are
		// zero the label is not set.
		if (diffyears > 0) {
			binding.tvPlanEffectiveTime.setText(getString(R.string.str_exchange_effect_time_year, diffyears));
		} else {
			if (diffMonth > 0) {
				binding.tvPlanEffectiveTime.setText(getString(R.string.str_exchange_effect_tiem_month, diffMonth));
			} else {
				if (diffDay > 0) {
					binding.tvPlanEffectiveTime.setText(getString(R.string.str_exchange_effect_time_day, diffDay));
				}
			}
		}
	}

	/**
	 * 查询设备绑定状态
	 */
	public void startCheckDeviceBindingStatus(int type) {
		// Needs mDeviceInfo from the device dialog. TYPE_UNKNOW_STATUS runs with no loading
		// dialog, since the one from sendCheckActivateStatusMsg was dismissed when the delayed
		// message arrived.
		LogUtil.d("WIFI_TAG", "15");
		if (GlobalDefines.canRequestDataFromNetwork(this)) {
			if (type == TYPE_CHECK_BINDING_STATUS) {
				showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
					@Override
					public void onCancel() {
						stopCheckDeviceBindingStatus();
					}
				});
			} else if (type == TYPE_BIND_DEVICE) {
				showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
					@Override
					public void onCancel() {
						stopCheckDeviceBindingStatus();
					}
				});
			}
			// Both dialog branches above cancel this same request.
			OkHttpUtil.checkDeviceBindingStatusNew(mDeviceInfo.getnDevID(), new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				}

				@Override
				public void onResponse(Call call, Response response) {
					if (response.isSuccessful()) {
						String responseDatas = null;
						try {
							if (null != response.body()) {
								responseDatas = response.body().string();
							}
						} catch (IOException e) {
							e.printStackTrace();
							sendFailureMsg(-1);
						}
						LogUtil.i(TAG, "run: 步骤1 -> responseDatas = " + responseDatas);
						if (responseDatas != null && !call.isCanceled()) {
							try {
								JSONObject jsonObject = new JSONObject(responseDatas);
								int result = jsonObject.getInt("result");
								int errorCode = jsonObject.getInt("error_code");

								LogUtil.i(TAG, "步骤1：result = " + result + ", errorCode = " + errorCode);
								// Maps the server answer to status codes sent with arg1 10000:
								// result 10005 with 25003 becomes 1000, and a binding by another
								// user ID becomes 1001. Any other result/error pair is sent as
								// failure -1.
								if (result == 10005 && errorCode == 25003) {
									// device is not bound yet
									sendSuccessfulMsg(1000);
								} else if (result == 0 && errorCode == 0) {
									int userID = jsonObject.getInt("userid");
									// This String type shadows the int type parameter inside the
									// callback; it is only logged.
									String type = jsonObject.getString("type");
									int recordType = jsonObject.optInt("record_type");

									LogUtil.i(TAG, "步骤1查询结果：已绑定，userID = ,type = " + type + ", recordType=" + recordType);
									if (userID == GlobalDefines.sLoginUserId) {

										// For this user's own binding, bit 4 of record_type is
										// checked before bits 1 and 2, so a value of 5 reports
										// 1003. optInt gives 0 when the field is absent.
										if ((recordType & 4) == 4) {
											sendSuccessfulMsg(1003);
										} else if ((recordType & 1) == 1) {
											sendSuccessfulMsg(1002);
										} else if ((recordType & 2) == 2) {
											sendSuccessfulMsg(1002);
										}
									} else {
										sendSuccessfulMsg(1001);
									}
								} else {
									sendFailureMsg(-1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								sendFailureMsg(-1);
							}
						} else if (!call.isCanceled()) {
							sendFailureMsg(-1);
						}
					} else {
						response.close();
						if (!call.isCanceled()) {
							sendFailureMsg(-1);
						}
					}
				}

				private void sendFailureMsg(int errorCode) {
					sendMsg(10100, 10001, errorCode);
				}

				private void sendSuccessfulMsg(int status) {
					sendMsg(10100, 10000, status);
				}
			});
		} else {
			showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
		}
	}

	private void stopCheckDeviceBindingStatus() {
		OkHttpUtil.cancelCheckDeviceBandStatusNew();
	}

	/**
	 * Performs a blocking device login off the main thread, then asks CloudServiceHelper for the
	 * device token with the captured service ID. As an inner class, it reads the activity's
	 * mDeviceInfo and login-error flag directly.
	 */
	public class GetDeviceTokenThread extends Thread {
		/**
		 * Shadows the activity's mServiceID. run uses this captured value, which is
		 * HANDLE_CHECK_ACTIVATE_STATUS in the redeem pass.
		 */
		private int mServiceID;
		private int mThreadID;
		private WeakReference<CloudStorageExchangeActivity> mWeakReference;

		public GetDeviceTokenThread(int threadID, int orderID, CloudStorageExchangeActivity context) {
			mServiceID = orderID;
			mThreadID = threadID;
			mWeakReference = new WeakReference<CloudStorageExchangeActivity>(context);
		}

		@Override
		public void run() {
			super.run();
			LoginHandle loginHandle;
			// The login-error flag set by a -11/-12 retry selects a new login handle, and it is
			// cleared so later runs use loginForSetting again.
			if (mIsLoginHandleError) {
				loginHandle = GlobalDefines.getNewLoginHandle(CloudStorageExchangeActivity.this, mDeviceInfo);
				mIsLoginHandleError = false;
			} else {
				loginHandle = GlobalDefines.loginForSetting(CloudStorageExchangeActivity.this, mDeviceInfo);
			}
			CloudStorageExchangeActivity cloudServiceActivity = mWeakReference.get();
			// The generation check comes after the blocking login, so a thread cancelled in the
			// meantime discards its result.
			if (cloudServiceActivity != null && mThreadID == mGetDeviceTokenThreadID) {

				// 256 means the device login succeeded
				if (loginHandle != null && loginHandle.getnResult() == 256) {
					// mBaseActivityHandler is handed to the helper; this branch only logs the
					// return value and sends no message itself.
					int result = CloudServiceHelper.getDeviceToken_V60(0, mDeviceInfo.getnDevID(), mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(), GlobalDefines.sAccessToken,
							GlobalDefines.sLoginUserId, mServiceID, mBaseActivityHandler, mDeviceInfo, loginHandle, HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX);
					LogUtil.i(TAG, "run: GetDeviceTokenThread -> result = " + result);
				} else if (loginHandle != null) {
					// Login failures are sent as 10101 with the login result in arg1.
					sendMsg(10101, loginHandle.getnResult(), 0);
				}
			}
		}
	}

	private void startGetDeviceToken(int serviceID) {
		LogUtil.i(TAG, "run: 步骤2：startGetDeviceToken");
		// Incremented before the thread starts, so any older token thread is ignored; cancelling
		// increments it again.
		mGetDeviceTokenThreadID++;
		showLoadingDialog(false, getString(R.string.str_connecting_device), new LoadingDialog.LoadingDialogOnCancelListener() {
			@Override
			public void onCancel() {
				stopGetDevcieTokenThread();
			}
		});
		new GetDeviceTokenThread(mGetDeviceTokenThreadID, serviceID, this).start();
	}

	private void stopGetDevcieTokenThread() {
		mGetDeviceTokenThreadID++;
	}

	private void startBindCloudStoragePlan(String recordType) {
		// recordType is the token from the 77/1001 message, passed as text, together with
		// mServiceID from redemption and the selected device ID.
		LogUtil.i(TAG, "run: 步骤3：startBindCloudStoragePlan");
		showLoadingDialog(false, getString(R.string.str_connecting_service), new LoadingDialog.LoadingDialogOnCancelListener() {
			@Override
			public void onCancel() {
				stopBindDeviceToService();
			}
		});
		OkHttpUtil.bindCloudServicePlan(mDeviceInfo.getnDevID(), recordType, mServiceID, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (!call.isCanceled()) {
					sendFailureMsg(-1);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String responseDatas = null;
					if (null != response.body()) {
						responseDatas = response.body().string();
					}
					LogUtil.i(TAG, "run: 步骤3：startBindCloudStoragePlan -> responseDatas = " + responseDatas);
					if (responseDatas != null && !call.isCanceled()) {
						Gson gson = new Gson();
						try {
							CloudServiceBindForDeviceJsonParse parse = gson.fromJson(responseDatas, CloudServiceBindForDeviceJsonParse.class);
							int result = parse.getResult();
							int error_code = parse.getError_code();
							// Success is result 0 with error_code 0, sent as 10205/10000. Failures
							// carry the server error_code, or -1 for transport, HTTP or JSON
							// failures.
							if (result == 0) {
								if (error_code == 0) {
									sendMsg(10205, 10000, error_code);
								} else {
									sendFailureMsg(error_code);
								}
							} else {
								if (!call.isCanceled()) {
									sendFailureMsg(error_code);
								}
							}
						} catch (JsonSyntaxException e) {
							sendFailureMsg(-1);
						}
					} else if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				} else {
					response.close();
					if (!call.isCanceled()) {
						sendFailureMsg(-1);
					}
				}
			}

			private void sendFailureMsg(int errorCode) {
				sendMsg(10205, 10001, errorCode);
			}
		});
	}

	private void stopBindDeviceToService() {
		OkHttpUtil.cancelBindCloudService();
	}

	/**
	 * Logs in to the device again and requests activation of the captured service ID with the
	 * access token. Like the token thread, it drops its result if its generation ID has moved on.
	 */
	public class ActivateServiceForDeviceThread extends Thread {
		private String mAccessToken;
		private int mServiceID;
		private int mDeviceID;
		private int mThreadID;
		private WeakReference<CloudStorageExchangeActivity> mWeakReference;

		public ActivateServiceForDeviceThread(int threadID, int serviceID, int deviceID, String accessToken, CloudStorageExchangeActivity context) {
			mAccessToken = accessToken;
			mServiceID = serviceID;
			mDeviceID = deviceID;
			mThreadID = threadID;
			mWeakReference = new WeakReference<CloudStorageExchangeActivity>(context);
		}

		@Override
		public void run() {
			super.run();
			LoginHandle loginHandle = GlobalDefines.loginForSetting(CloudStorageExchangeActivity.this, mDeviceInfo);
			CloudStorageExchangeActivity cloudServiceActivity = mWeakReference.get();
			if (cloudServiceActivity != null && mThreadID == mActivateServiceForDeviceThreadID) {
				// 256 means the device login succeeded
				if (loginHandle != null && loginHandle.getnResult() == 256) {
					LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> 请求激活 ");
					int result = CloudServiceHelper.activateService(0, mDeviceID, mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(), mAccessToken, GlobalDefines.sLoginUserId, mServiceID,
							mBaseActivityHandler, mDeviceInfo, loginHandle);
					LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> result = " + result);

					// Return values -257 and 259 are sent as message 78 with that value in arg1;
					// handleMessage's default branch then schedules the delayed status re-check.
					if (result == -257) {
						sendMsg(78, result, 0);
					} else if (result == 259) {
						sendMsg(78, result, 0);
					}
				} else if (loginHandle != null) {
					sendMsg(10101, loginHandle.getnResult(), 0);
				}
			}
		}
	}

	private void startActivateServiceForDeviceThread() {
		LogUtil.i(TAG, "run: 步骤4：startActivateServiceForDeviceThread");
		// Reached after the bind request succeeds. The service ID, device ID and global access
		// token are captured when the thread starts, and the counter bump makes any earlier
		// activation thread drop its result.
		mActivateServiceForDeviceThreadID++;
		showLoadingDialog(false, getString(R.string.str_binding_device), new LoadingDialog.LoadingDialogOnCancelListener() {
			@Override
			public void onCancel() {
				stopActivateServiceForDeviceThread();
			}
		});
		new ActivateServiceForDeviceThread(mActivateServiceForDeviceThreadID, mServiceID, mDeviceInfo.getnDevID(), GlobalDefines.sAccessToken, this).start();
	}

	private void stopActivateServiceForDeviceThread() {
		mActivateServiceForDeviceThreadID++;
	}

	/**
	 * Starts the screen with no extras; all state comes from the device database and user input.
	 */
	public static void actionStart(Context context) {
		Intent starter = new Intent(context, CloudStorageExchangeActivity.class);
		context.startActivity(starter);
	}

}
