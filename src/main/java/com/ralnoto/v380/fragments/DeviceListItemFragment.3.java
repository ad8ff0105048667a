package com.ralnoto.v380.fragments;

import android.content.Intent;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.CloudStorageActivity;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonNoticeVerticalDialog;
import com.ralnoto.v380.ui.ConfirmDeleteDeviceDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.ui.SelectDeviceGroupDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding>{
	private com.ralnoto.v380.activities.BaseActivity mBaseActivity;
	private int mLoginType;
	private DeviceListRecyclerAdapter mRecyclerAdapter = null;
	private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
	private boolean isGoToNetworkSetting;
	private boolean mIsGoToSetLanPass;
	private boolean isGoToOta;
	private SelectDeviceGroupDialog selectDeviceGroupDialog;
	private CommonBottomDialog m4gFlowDialog;
	private Recharge4GDataPlanTipsDialog mRecharge4GDataPlanTipsDialog;
	private DeviceListFragment mDeviceListFragment;

	/**
	 * Returns true when the tap is handled here (a dialog is shown or a 4G flow query is started),
	 * false to let the caller go on. Only states 501 and 502 count; they map to login-fail dialog
	 * types 9 and 10.
	 */
	private boolean showLowPowerDeviceTips(DeviceInfo deviceInfo, int position) {
		if (deviceInfo != null) {
			if (GlobalDefines.isWiFiLowPowerDevice(deviceInfo.getDeviceModel())) {
				if (deviceInfo.getListLowPowerDeviceState() == 501) {
					mBaseActivity.showLoginFailDialog(9, deviceInfo.getConfigNetWayList());
					return true;
				} else if (deviceInfo.getListLowPowerDeviceState() == 502) {
					mBaseActivity.showLoginFailDialog(10, deviceInfo.getConfigNetWayList());
					return true;
				}
			}else if (GlobalDefines.is4GLowPowerDevice(deviceInfo.getDeviceModel())){
				// For 4G low-power devices, true is returned at once while the flow query carries
				// on and its results are posted to the UI thread.
				if (deviceInfo.getListLowPowerDeviceState() == 501 || deviceInfo.getListLowPowerDeviceState() == 502) {
					LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed -> 4G\u8bbe\u5907");

					// The loading dialog is posted to the handler. Cancelling it aborts the flow
					// query and, for overseas builds or non-domestic accounts, also the SIM type
					// query.
					mBaseFragmentHandler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.i("LoadingTAG", "run: showLoading 05");
							mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
								@Override
								public void onCancel() {
									OkHttpUtil.cancelQuery4GFlow();
									if (GlobalConfiguration.sIsOversea || !GlobalDefines.isDomesticAccount()) {
										OkHttpUtil.cancelQuery4GType();
									}
								}
							});
						}
					});
					Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
						@Override
						public void onFailure(Call call, IOException e) {
							mBaseFragmentHandler.post(new Runnable() {
								@Override
								public void run() {
									LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 22");
									mBaseActivity.dismissLoadingDialog();
									showDialog();
								}
							});
						}

						@Override
						public void onResponse(Device4GCardInfo device4GCardInfo) {
							if (device4GCardInfo == null) {
								return;
							}
							Device4GCardInfo.DataBean dataBean = device4GCardInfo.getFirstData();
							if (dataBean == null) {
								return;
							}
							// Single-element holder so the posted lambda can assign the dialog,
							// since a captured local must be effectively final.
							CommonNoticeVerticalDialog[] mLockCardDialog = {null};
							if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
								LockObj lockObj = new LockObj();
								String iccId = dataBean.getIccid();
								int deviceId = dataBean.getDev_id();
								OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
									@Override
									public void onFailure(Call call, IOException e) {
										LogUtil.d("DeviceListItemFragment", "queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
										lockObj.notifyUnlock();
									}

									@Override
									public void onResponse(Call call, Response response) throws IOException {
										String onResponse = null;
										if (response.body() != null) {
											onResponse = response.body().string();
										}
										LogUtil.d("DeviceListItemFragment", "queryOverseas4GType-onResponse: onResponse = " + onResponse);
										try {
											JSONObject onResponseJsonObject = new JSONObject(onResponse);
											String tipsChar = onResponseJsonObject.optString("tips_char");
											int tipsSecond = onResponseJsonObject.optInt("tips_second");
											boolean illegalSim = (onResponseJsonObject.optInt("illegal_sim_tips") == 20);
											String applyCardH5Url = onResponseJsonObject.optString("apply_card_h5");
											// The type info is cached whatever the response code;
											// the lock dialog below needs both code 1000 and
											// illegal_sim_tips 20.
											Device4GCacheManager.getInstance().mergeTypeInfo(deviceId, illegalSim, tipsChar, tipsSecond, applyCardH5Url);
											if (onResponseJsonObject.optInt("code") == 1000 && illegalSim) {
												mBaseFragmentHandler.post(() -> {
													mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity,
															getString(R.string.str_lock_sim_card_tip),
															getString(R.string.str_apply_for_unlocking_tip),
															getString(R.string.str_apply_for_unlocking),
															getString(R.string.str_close),
															new CommonNoticeVerticalDialog.OnClickListener() {
																@Override
																public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
																	boolean imSwitch = ImManager.getInstance(mBaseActivity).getImSwitch(7, String.valueOf(deviceId));
																	LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + imSwitch);
																	String applyForUnlockCardUrl = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, imSwitch);
																	H5PayActivity.actionStart(mBaseActivity, applyForUnlockCardUrl, 12, deviceId);
																	dialog.dismiss();
																}

																@Override
																public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
																	dialog.dismiss();
																}
															});
													mLockCardDialog[0].show();

												});
											}
											lockObj.notifyUnlock();
										} catch (JSONException e) {
											lockObj.notifyUnlock();
											e.printStackTrace();
											LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
										}
									}
								});
								// wait for the SIM type query before checking the lock state
								lockObj.waitLock(10 * 1000);
							}
							// A locked card gets no flow or login-fail dialog here; only the final
							// post below dismisses the loading dialog.
							if (!dataBean.isLockCard()) {
								mBaseFragmentHandler.post(new Runnable() {
									@Override
									public void run() {
										LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 23");
										mBaseActivity.dismissLoadingDialog();
										LogUtil.i("dev_test_20200617", "device4GCardInfo = " + device4GCardInfo.toString());
										Device4GCardInfo.DataBean.FlowInfo flow = dataBean.getFlow();
										// Providers reported as "unsupport" skip the flow checks
										// even when flow data is present.
										if (flow != null && !dataBean.getProvider().equals("unsupport")) {
											// Recharging is offered when no flow remains or the
											// expire time is zero or negative.
											if (flow.getRemainingFlow() <= 0 || flow.getExpireTime() <= 0) {
												// Package type 1, or a total flow of 999999, uses
												// the recharge tips dialog; other plans use the
												// bottom flow dialog.
												if (dataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999) {
													mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
														@Override
														public void onClick4GRecharge(Recharge4GDataPlanTipsDialog rechargeDialog) {
															goTo4GRecharge(device4GCardInfo.getData().get(0));
															rechargeDialog.dismiss();
															mRecharge4GDataPlanTipsDialog = null;
														}

														@Override
														public void onClickUnderstand(Recharge4GDataPlanTipsDialog recharge4GDataPlanTipsDialog) {
															recharge4GDataPlanTipsDialog.dismiss();
															mRecharge4GDataPlanTipsDialog = null;
														}
													});
													mRecharge4GDataPlanTipsDialog.show();
												} else {
													m4gFlowDialog = Query4gFlowUtils.show4gFlowDialog(mBaseActivity, device4GCardInfo, new CommonBottomDialog.OnClickListener() {
														@Override
														public void onClickConfirm() {
															goTo4GRecharge(device4GCardInfo.getData().get(0));
															m4gFlowDialog.dismiss();
															m4gFlowDialog = null;
														}

														@Override
														public void onClickCancel() {
															m4gFlowDialog = null;
														}
													});
												}
											}
										}
										// The login-fail dialog is shown only when no flow dialog
										// was opened, so two dialogs never stack, and never while
										// the activity is finishing.
										if (m4gFlowDialog == null && mRecharge4GDataPlanTipsDialog == null && !mBaseActivity.isFinishing()) {
											showDialog();
										}
									}
								});
							}
							Device4GCardInfo.DataBean.FlowInfo flowInfo = dataBean.getFlow();
							// Posted after the lock/flow post, so it runs last on the UI thread.
							// The row is refreshed only when flow info came back.
							mBaseFragmentHandler.post(new Runnable() {
								@Override
								public void run() {
									mBaseActivity.dismissLoadingDialog();
									if (flowInfo != null) {
										mRecyclerAdapter.notifyItemChanged(position);
									}
								}
							});
						}

						private void showDialog() {
							if (deviceInfo.getListLowPowerDeviceState() == 501) {
								mBaseActivity.showLoginFailDialog(9, deviceInfo.getConfigNetWayList());
							} else if (deviceInfo.getListLowPowerDeviceState() == 502) {
								mBaseActivity.showLoginFailDialog(10, deviceInfo.getConfigNetWayList());
							}
						}
					});
					return true;
				}
			}
		}
		return false;
	}

	public void gotoCloudServiceActivity(DeviceInfo deviceInfo) {
		// Cloud pages need sAPPMode 1; any other mode only shows a toast.
		if (GlobalDefines.sAPPMode != 1) {
			mBaseActivity.showToast(getString(R.string.str_not_login_toast), 0);
		} else {
			if (GlobalDefines.isSupportNewCloudStorage()) {
				// With the new cloud storage, entrance 1 opens the home page at tab 1 scrolled to
				// this device; otherwise the purchase page opens.
				if (deviceInfo.getCloudReplayEntrance() == 1) {
					GlobalDefines.sFromEnter = 0;
					Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
					GlobalDefines.isChangeFragment = true;
					intent.putExtra("show_index", 1);
					GlobalDefines.sIsScrollToNewCloudStorage = true;
					GlobalDefines.sNewCloudStorageTargetDeviceID = deviceInfo.getnDevID();
					mBaseActivity.startActivity(intent);
				} else {
					mBaseActivity.goToNewCloudStoragePurchasePage(mBaseActivity, deviceInfo.getnDevID());
				}
			} else {
				if (deviceInfo.getProductID() == 0 || GlobalConfiguration.sIsCustomized) {
					Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
					GlobalDefines.isChangeFragment = true;
					intent.putExtra("show_index", 1);
					GlobalDefines.sIsCloud = false;
					mBaseActivity.startActivity(intent);
				} else {
					CloudStorageActivity.actionStart(mBaseActivity, deviceInfo);
				}

			}
			// When opened from the search screen, the device id goes back with result code 200 and
			// the search screen closes.
			if (mBaseActivity instanceof DeviceListSearchActivity) {
				Intent intent = new Intent();
				intent.putExtra("deviceId", deviceInfo.getnDevID());
				mBaseActivity.setResult(200, intent);
				mBaseActivity.finish();
			}
		}
	}

	public void gotoDeviceSettingActivity(DeviceInfo deviceInfo, int position, LoginHandle loginHandle) {
		LogUtil.e("DeviceListItemFragment", "run: gotoDeviceSettingActivity");
		// isStopOperation is a one-shot flag. It is cleared here so only one pending entry into
		// remote config is dropped.
		if (BaseActivity.isStopOperation) {
			BaseActivity.isStopOperation = false;
			LogUtil.e("DeviceListItemFragment", "\u7ec8\u6b62\u8fdb\u5165\u8fdc\u7a0b\u914d\u7f6e");
			return;
		}
		// New-platform devices in LAN password mode, or saved through IoT LAN add or search, use
		// the LAN config entry points.
		if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isLanPassMode() || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD) || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
			// The mode flags are one-shot and cleared before launching. Network setting takes
			// precedence over OTA.
			if (mIsGoToSetLanPass) {
				mIsGoToSetLanPass = false;
				// set the device LAN password
				DeviceConfigSettingActivity.actionStartForSetLanPass(mBaseActivity, deviceInfo, position, 4, loginHandle, mLoginType);
			} else {
				// LAN configuration
				DeviceConfigSettingActivity.actionStartForLan(mBaseActivity, 0, deviceInfo, loginHandle, position);
			}
		} else {
			if (isGoToNetworkSetting) {
				isGoToNetworkSetting = false;
				DeviceConfigSettingActivity.actionStart(mBaseActivity, deviceInfo, position, 2, loginHandle);
			} else if (isGoToOta) {
				isGoToOta = false;
				// open the OTA upgrade settings
				DeviceConfigSettingActivity.actionStartForIotOta(mBaseActivity, deviceInfo, loginHandle);
			} else {
				DeviceConfigSettingActivity.actionStart(mBaseActivity, deviceInfo, position, 0, loginHandle);
			}
		}

		if (mBaseActivity instanceof DeviceListSearchActivity) {
			Intent intent = new Intent();
			intent.putExtra("deviceId", deviceInfo.getnDevID());
			mBaseActivity.setResult(200, intent);
			mBaseActivity.finish();
		}
		if (mDeviceListFragment != null) {
			mDeviceListFragment.startLoadInterstitialAd();
		}
	}

	public void moveDevice(int devID, int groupId) {
		LogUtil.e("DeviceListItemFragment", "run: moveDevice -> deviceId = " + devID + ",groupId = " + groupId);
		// temp is the group-count threshold, 3 when sAPPMode is 0 and 4 otherwise. With sAPPMode 0
		// and two listed groups, 2 < 3 - 1 is false, so the move is allowed.
		int temp;
		if (GlobalDefines.sAPPMode == 0) {
			temp = 3;
		} else {
			temp = 4;
		}
		boolean isHaveThisGroup = false;
		boolean isHaveRepeaterGroup = false;
		ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
		// Iterates over a separate list built from the shared group list.
		deviceGroupInfoList.addAll(HomePageActivity.getmDeviceGroupList());
		for (int i = 0; i < deviceGroupInfoList.size(); i++) {
			// For the repeater id, temp grows by one per listed group, but that id is rejected
			// below before temp is used.
			if (groupId == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
				isHaveRepeaterGroup = true;
				temp = temp + 1;
			}
			// Group 0, the share group and the repeater group never count as a match. The loop
			// stops at the first matching id.
			if (groupId != 0 && groupId != DeviceGroupInfo.GROUP_ID_SHARE && groupId != DeviceGroupInfo.GROUP_ID_REPEATER_STATION && groupId == deviceGroupInfoList.get(i).getGroupId()) {
				isHaveThisGroup = true;
				break;
			}
		}
		LogUtil.e("DeviceListItemFragment", "moveDevice -> temp = " + temp + ",deviceGroupInfoList.size() = " + deviceGroupInfoList.size() + ",isHaveThisGroup = " + isHaveThisGroup + ",isHaveRepeaterGroup = "
				+ isHaveRepeaterGroup);

		// Devices cannot be moved into the share or repeater groups.
		if ((groupId == DeviceGroupInfo.GROUP_ID_SHARE) || (groupId == DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
			mBaseActivity.showToast(R.string.cannot_move_device);
		} else if (deviceGroupInfoList.size() < temp - 1) {
			mBaseActivity.showToast(R.string.the_device_no_move_group);
		} else if ((groupId != 0) && deviceGroupInfoList.size() < temp && (isHaveThisGroup)) {
			mBaseActivity.showToast(R.string.the_device_no_move_group);
		} else {
			shoMoveDeviceDialog(devID, groupId);
		}
	}

	private void shoMoveDeviceDialog(final int devID, int groupId) {
		selectDeviceGroupDialog = new SelectDeviceGroupDialog(groupId, mBaseActivity);
		selectDeviceGroupDialog.show(devID);

	}

	public void deleteDevice(final int position) {
		getString(R.string.str_device_list_delete_device);
		DeviceManager deviceManager = null;
		// getInstance may throw IllegalStateException. In that case the delete is dropped without
		// showing a dialog.
		try {
			deviceManager = DeviceManager.getInstance();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (deviceManager == null) {
			return;
		}
		DeviceInfo deviceInfo = mDeviceListData.get(position);
		final boolean isLanPassMode = deviceInfo.isLanPassMode() || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);
		// Clearing all data is offered only for non-LAN, non-shared devices and only when sAPPMode
		// is not 0.
		boolean canCleanAllData = !isLanPassMode && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE && GlobalDefines.sAPPMode != 0;
		ConfirmDeleteDeviceDialog dialog = new ConfirmDeleteDeviceDialog(mBaseActivity, deviceInfo.getPlatformType(), canCleanAllData, deviceInfo.getCloudReplayEntrance() == 1, new ConfirmDeleteDeviceDialog.SelectedListener() {
			@Override
			public void onDeleteConfirm(boolean isCleanAllData) {
				LogUtil.i("del_device_tag", "onDeleteConfirm isCleanAllData = " + isCleanAllData);
				// Mode 0 and LAN-mode devices are deleted without a network check; other devices
				// need connectivity first.
				if (GlobalDefines.sAPPMode == 0 || isLanPassMode) {
					startDeleteDevice(position, isCleanAllData);
				} else {
					checkNetworkAvailable(position, isCleanAllData);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Two-stage check: the device must report a network, then the ping must succeed. Either
	 * failure shows a toast and dismisses the loading dialog.
	 */
	private void checkNetworkAvailable(int position, boolean isCleanAllData) {
		if (Functions.isNetworkAvailable(mBaseActivity)) {
			PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
				@Override
				public void onNetworkAvailable(boolean isNetworkAvailable) {
					if (isNetworkAvailable) {
						startDeleteDevice(position, isCleanAllData);
					} else {
						mBaseActivity.showToast(mBaseActivity.getString(R.string.str_device_list_delete_failed), 0);
						LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 03");
						mBaseActivity.dismissLoadingDialog();
					}
				}
			});
		} else {
			mBaseActivity.showToast(getString(R.string.str_device_list_delete_failed), 0);
			LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 02");
			mBaseActivity.dismissLoadingDialog();
		}
	}

}
