package com.ralnoto.v380.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.v380.ui.PreviewCloudH5Dialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the live, cloud replay and SD card replay fragments. Keeps per-device cloud service
 * results, busy flags and S3 info, keyed by device ID.
 */
public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding>
	{
		private int mCurrentFunctionIndex;
		private ReplayCloudFragment mReplayCloudFragment;
		private LivePlayerFragment mLivePlayerFragment;
		private ReplaySDCardFragment mReplaySDCardFragment;
		public final Map<Integer, DeviceCloudServiceInfo> mDevCloudServiceInfoMap;
		public final Map<Integer, Boolean> mDevCloudServiceInfoGettingMap;
		public final Map<Integer, DeviceS3Info> mDeviceS3InfoMap;
		public int mGoPayCloudServiceDid = 0;// 要去购买对应云服务的设备ID
		private PreviewCloudH5Dialog mPreviewCloudH5Dialog;

		// 开始获取设备云存储服务信息
		public void startGetDeviceUCloudInfo(final int devID, int devSaveType, int devSupportType, final int devVersion, final int actionType) {
			LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo: devID=" + devID + ",devSaveType=" + devSaveType + ",devType=" + devSupportType + ",devVersion=" + devVersion);
			// A device ID of 0 is ignored, with no callback and no map change.
			if (devID == 0) {
				return;
			}
			// 设置当前设备查询状态为正在查询中
			mDevCloudServiceInfoGettingMap.put(devID, true);
			if (!canGetDeviceUCloudInfo(devID, devSaveType, devSupportType, devVersion)) {
				// 设置当前设备有效，没有获取到服务信息
				mDevCloudServiceInfoMap.put(devID, new DeviceCloudServiceInfo(-1));
				// 设置当前设备查询状态为没有查询中
				mDevCloudServiceInfoGettingMap.put(devID, false);
				if (isLiveTabSelected()) {
					if (mLivePlayerFragment != null) {
						mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -1, null);
					}
				} else {
					if (mReplayCloudFragment != null) {
						mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -1, null, actionType);
					}
				}
				return;
			}
			if (!GlobalDefines.canRequestDataFromNetwork2(this)){
				// 设置当前设备查询状态为没有查询中
				mDevCloudServiceInfoGettingMap.put(devID, false);
				if (isLiveTabSelected()) {
					if (mLivePlayerFragment != null) {
						mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null);
					}
				} else {
					if (mReplayCloudFragment != null) {
						mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null, actionType);
					}
				}
				return;
			}
			OkHttpUtil.getDeviceUCloudInfo(devID, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.e("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onFailure exception: " + e.toString());
					// A cancelled call returns before the busy flag is cleared and without
					// notifying any fragment.
					if (call.isCanceled()) {
						return;
					}
					// 设置当前设备查询状态为没有查询中
					mDevCloudServiceInfoGettingMap.put(devID, false);
					if (mBaseActivityHandler != null && !isFinishing()) {
						mBaseActivityHandler.post(new Runnable() {
							public void run() {
								if (isLiveTabSelected()) {
									if (mLivePlayerFragment != null) {
										mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null);
									}
								} else {
									if (mReplayCloudFragment != null) {
										mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null, actionType);
									}
								}
							}
						});
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse");
					if (call.isCanceled()) {
						return;
					}
					String responseData = null;
					DeviceUCloudInfoParse deviceUCloudInfo = null;
					DeviceS3Info deviceS3Info = null;
					// Codes sent to the fragments: -1 means the device cannot use cloud service,
					// -2 means the request failed or gave no usable body, and 1 means a body was
					// parsed. A parsed body with a nonzero result or error_code still reports 1,
					// so receivers must check the parse object themselves.
					int queryResult = -2;
					if (response.isSuccessful()) {
						if (response.body() != null) {
							responseData = response.body().string();
						}
						if (!TextUtils.isEmpty(responseData)) {
							LogUtil.d("MediaPlayerActivity_AiTag", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse responseData: " + responseData);
							try {
								deviceUCloudInfo = new Gson().fromJson(responseData, DeviceUCloudInfoParse.class);
								LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo onResponse: deviceUCloudInfo=" + deviceUCloudInfo);
								if (deviceUCloudInfo == null) {
									queryResult = -2;
								} else {
									queryResult = 1;
									int result = deviceUCloudInfo.getResult();
									int errorCode = deviceUCloudInfo.getError_code();
									if (result != 0 || errorCode != 0) {
										// Error code 401 means the token expired. Token handling
										// is posted to the handler because OkHttp runs this
										// callback on a background thread.
										if (errorCode == 401) {
											// TOKEN超时
											mBaseActivityHandler.post(new Runnable() {
												@Override
												public void run() {
													handleToken401();
												}
											});
										}
									} else {
										DeviceUCloudInfoParse.BucketData bucketData = deviceUCloudInfo.getBucket();
										if (bucketData != null) {
											// A literal "null" string is treated like a missing
											// value, so the shared bucket host list and sS3Url are
											// only updated with real data.
											if (null != bucketData.getList() && !bucketData.getList().isEmpty() && !"null".equals(bucketData.getList())) {
												UCloudRecHostListJsonParse.DataBean dataBean = new UCloudRecHostListJsonParse.DataBean();
												dataBean.setList(bucketData.getList());
												dataBean.setBucket_index(bucketData.getBucket_index());
												dataBean.setVideo(bucketData.getVideo());
												dataBean.setVideo_port(bucketData.getVideo_port());
												dataBean.setDownload(bucketData.getDownload());
												dataBean.setMiniature(bucketData.getMiniature());
												dataBean.setMiniature_port(bucketData.getMiniature_port());
												GlobalDefines.addBucketHostData(dataBean);
											}
										}
										if (null != deviceUCloudInfo.getS3_url() && !deviceUCloudInfo.getS3_url().isEmpty() && !"null".equals(deviceUCloudInfo.getS3_url())) {
											GlobalDefines.sS3Url = deviceUCloudInfo.getS3_url();
											deviceS3Info = new DeviceS3Info();
											queryResult = 1;
											deviceS3Info.setDid(devID);
											deviceS3Info.setS3Url(deviceUCloudInfo.getS3_url());
											deviceS3Info.setBuckList(deviceUCloudInfo.getBuck_list());
										}
									}
								}
							} catch (JsonSyntaxException e) {
								// A malformed body leaves queryResult at -2 and deviceUCloudInfo
								// null, because only fromJson throws here.
								e.printStackTrace();
								LogUtil.e("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse: e=" + e);
							}
						}
					} else {
						queryResult = -2;
						deviceUCloudInfo = null;
					}

					// 记录当前设备的云服务查询结果
					mDevCloudServiceInfoMap.put(devID, new DeviceCloudServiceInfo(queryResult, deviceUCloudInfo));
					// Stores null when the reply has no S3 URL, replacing any S3 info kept from an
					// earlier query for this device.
					mDeviceS3InfoMap.put(devID, deviceS3Info);
					// 设置当前设备查询状态为没有查询中
					mDevCloudServiceInfoGettingMap.put(devID, false);
					// Fragments are updated on the handler's thread and skipped once the activity
					// is finishing.
					if (mBaseActivityHandler != null && !isFinishing()) {
						final int finalQueryResult = queryResult;
						final DeviceUCloudInfoParse finalDeviceUCloudInfo = deviceUCloudInfo;
						mBaseActivityHandler.post(new Runnable() {
							public void run() {
								if (isLiveTabSelected()) {
									if (mLivePlayerFragment != null) {
										mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, finalQueryResult, finalDeviceUCloudInfo);
									}
								} else {
									if (mReplayCloudFragment != null) {
										mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, finalQueryResult, finalDeviceUCloudInfo, actionType);
									}
								}
							}
						});
					}
				}
			});
		}

		// 获取当前播放的设备id
		public int getCurrentPlayDeviceID(){
			// Returns 0 when the live tab is not selected or the live fragment is missing.
			// startGetDeviceUCloudInfo ignores that same value.
			if (isLiveTabSelected()) {
				if (mLivePlayerFragment != null) {
					return mLivePlayerFragment.getCurrentPlayDeviceID();
				}
			}
			return 0;
		}

		// 判断当前是否为多视频预览窗口
		public boolean isMultiMode() {
			if (isLiveTabSelected()) {
				if (mLivePlayerFragment != null) {
					return mLivePlayerFragment.isMultiMode();
				}
			}
			return false;
		}

		// 监视门铃模式下 点击接通 接通按钮
		public void doSomeOnDoorbellFloatWindowAnswer() {
			LogUtil.d("MediaPlayerActivity", "doSomeOnDoorbellFloatWindowAnswer() called");
			if (isFinishing()) {
				return;
			}
			stopPlayAndReleasePlayer();
		}

		// 停止视频播放 释放播放器
		public void stopPlayAndReleasePlayer(){
			LogUtil.d("MediaPlayerActivity", "stopPlayAndReleasePlayer tabPosition = " + mCurrentFunctionIndex);
			// 停止视频播放 释放播放器
			if (mCurrentFunctionIndex == 0) {
				if (mLivePlayerFragment != null) {
					mLivePlayerFragment.stopPlayAndReleasePlayer();
				}
			} else {
				if (mReplayCloudFragment != null) {
					mReplayCloudFragment.stopPlayAndReleasePlayer();
				}
				if (mReplaySDCardFragment != null) {
					mReplaySDCardFragment.stopPlayAndReleasePlayer();
				}
			}
			// The multi-view player is released whichever tab is selected.
			releaseMultiPlayer();
		}

		public void startGetH5PayLinkPreview(final int did, String packageString) {
			// In app mode 0 the activity stack is cleared and login opens instead of fetching a
			// link.
			if (GlobalDefines.sAPPMode == 0) {
				ActivityManager activityManager = ActivityManager.getActivityManager();
				activityManager.finishAllActivity();
				LoginActivity.actionStart(MediaPlayerActivity.this);
				return;
			}
				LogUtil.d("WIFI_TAG", "50");
			if (!GlobalDefines.canRequestDataFromNetwork(MediaPlayerActivity.this)) {
				showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
				return;
			}

			final H5PayInfo h5PayInfo = new H5PayInfo();
			h5PayInfo.setDid(did);
			h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
			h5PayInfo.setLanguage(OkHttpUtil.getLanguage(MediaPlayerActivity.this));
			h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(MediaPlayerActivity.this));
			h5PayInfo.setType(packageString);

			if (GlobalConfiguration.sIsOversea){
				showLoadingDialog(false, "", null);
				// Billing availability is only checked for overseas builds, and the result sets
				// iapVer to 1 or 0. Other builds always send 0. The loading dialog shown here has
				// no cancel listener and is dismissed before getH5PayLinkPreview shows its own.
				checkGooglePlayBillingAvailable((available, responseCode)->{
					LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkPreview onResultCallBack available = " +available+", responseCode = "+responseCode);
					// 回调方法不在主线程
					mBaseActivityHandler.post(() -> {
						dismissLoadingDialog();
						h5PayInfo.setIapVer(available ? 1 : 0);
						getH5PayLinkPreview(h5PayInfo);
					});
				});
			}else {
				h5PayInfo.setIapVer(0);
				getH5PayLinkPreview(h5PayInfo);
			}

		}

		public void getH5PayLinkPreview(H5PayInfo h5PayInfo){
			showLoadingDialog(false, this.getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
				// Cancelling the loading dialog aborts the pending link request.
				@Override
				public void onCancel() {
					OkHttpUtil.cancelGetH5PayLinkPreview();
				}
			});

			h5PayInfo.setNewCloudStorage(GlobalDefines.isSupportNewCloudStorage());

			OkHttpUtil.getH5PayLinkPreview(h5PayInfo, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onFailure() called with: call = [" + call + "], e = [" + e + "]");
					// Cancelling the loading dialog cancels the call, so the cancelled callback
					// returns quietly with no toast.
					if (call.isCanceled()){
						return;
					}
					doOnFail(-1);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onResponse() called with: call = [" + call + "], response = [" + response + "]");
					if (call.isCanceled()){
						return;
					}
					if (!response.isSuccessful()) {
						doOnFail(2);
						return;
					}
					String body = null;
					if (response.body() != null) {
						body = response.body().string();
					}
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onResponse: body=" + body);
					if ((body == null) || (body.length() == 0)) {
						doOnFail(-3);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(body);
						// getInt throws JSONException when result or error_code is missing, which
						// ends in code -5.
						int result = jsonObject.getInt("result");
						int errorCode = jsonObject.getInt("error_code");
						if ((result != 0) || (errorCode != 0)) {
							doOnFail(errorCode);
							return;
						}
						String h5PayLink = jsonObject.optString("link");
						String googlePlayPayLink = jsonObject.optString("google_link");
						// optString gives "" for a missing key, so an absent google_link still
						// overwrites the stored link with an empty string.
						SPUtil.setGooglePlayPaymentLink(MediaPlayerActivity.this, googlePlayPayLink);
						if (!"".equals(h5PayLink)) {
							if (isFinishing() || mBaseActivityHandler == null) {
								return;
							}
							mBaseActivityHandler.post(new Runnable() {
								@Override
								public void run() {
									if (isFinishing()) {
										return;
									}
									dismissLoadingDialog();
									showPreviewCloudH5Dialog(h5PayInfo.getDid(), h5PayLink);
								}
							});
						} else {
							doOnFail(-4);
						}
					} catch (JSONException e) {
						LogUtil.e("MediaPlayerActivity", "getH5PayLinkPreview onResponse: e=" + e);
						doOnFail(-5);
					}
				}
				// Error codes: -1 is an IO failure, 2 an HTTP error status, -3 an empty body, -4 a
				// missing link, -5 bad JSON, and anything else is the server's error_code. Only
				// 401 is handled differently, through token handling. All other codes show the
				// generic network error toast.
				private void doOnFail(int errCode) {
					// isFinishing is checked before posting and again inside the runnable, since
					// the activity can finish while the task waits in the queue.
					if (isFinishing() || mBaseActivityHandler == null) {
						return;
					}
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							dismissLoadingDialog();
							if(errCode == 401){
								// TOKEN超时
								handleToken401();
							}else {
								showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
							}
						}
					});
				}
			});
		}

		private void showPreviewCloudH5Dialog(final int did, String customPayLink){
			// The dialog and its listener are built once and reused on later calls.
			if (mPreviewCloudH5Dialog == null) {
				mPreviewCloudH5Dialog = new PreviewCloudH5Dialog(MediaPlayerActivity.this);
				mPreviewCloudH5Dialog.setWebInteractListener(new PreviewCloudH5Dialog.WebInteractListener() {
					@Override
					public void onPreviewWebInteract(String webData) {
						LogUtil.d("MediaPlayerActivity", "onPreviewWebInteract() called with: data = [" + webData + "]");
						if ((webData != null) && (webData.length() != 0)){
							try {
								JSONObject jsonObject = new JSONObject(webData);
								String type = jsonObject.optString("type");
								if ("penny".equals(type) || "other".equals(type)){
									String h5PayLink = jsonObject.optString("url");
									// An empty url returns before the dialog is dismissed, leaving
									// it open.
									if (h5PayLink.length() == 0) {
										return;
									}
									OkHttpUtil.cancelGetH5PayLinkPreview();
									// Drops every cached cloud service result and busy flag before
									// leaving for the pay page.
									mDevCloudServiceInfoMap.clear();
									mDevCloudServiceInfoGettingMap.clear();
									if (isLiveTabSelected()) {
										// The device to pay for is only recorded when the live tab
										// is selected.
										mGoPayCloudServiceDid = did;
									}
									// The last argument is 10 with new cloud storage support,
									// otherwise 1.
									H5PayActivity.actionStart(MediaPlayerActivity.this, h5PayLink, GlobalDefines.isSupportNewCloudStorage() ? 10 : 1);
								} else if ("free".equals(type)){
									getFreeServicePreview(did);
								}
							} catch (JSONException e) {

							}
							// Reached after every outcome except an empty url, including a JSON
							// error, so non-empty web data closes the dialog.
							mPreviewCloudH5Dialog.dismiss();
						}
					}
				});
			}
			mPreviewCloudH5Dialog.show();
			mPreviewCloudH5Dialog.loadUrl(customPayLink);
		}

		private void getFreeServicePreview(final int did){
			// Cancelling the loading dialog aborts the pending free-service request.
			showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
				@Override
				public void onCancel() {
					OkHttpUtil.cancelGetFreeEvent2();
				}
			});

			OkHttpUtil.getFreeEvent2(did, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onFailure() called with: call = [" + call + "], e = [" + e + "]");
					if (call.isCanceled()){
						return;
					}
					doOnFail(-1);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onResponse() called with: call = [" + call + "], response = [" + response + "]");
					if (call.isCanceled()){
						return;
					}
					if (!response.isSuccessful()) {
						doOnFail(2);
						return;
					}
					String body = null;
					if (response.body() != null) {
						body = response.body().string();
					}
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onResponse: body=" + body);
					if ((body == null) || (body.length() == 0)) {
						doOnFail(-3);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(body);
						int result = jsonObject.getInt("result");
						int errorCode = jsonObject.getInt("error_code");
						if ((result != 0) || (errorCode != 0)) {
							doOnFail(errorCode);
							return;
						}
						// A successful free-service claim marks cloud data for refresh before the
						// service is bound on the main thread.
						GlobalDefines.sIsNeedRefreshUCloudData = true;
						String type = jsonObject.optString("type");
						int orderId = jsonObject.optInt("order_id");
						if ("disk".equals(type)){

						} else if("service".equals(type)){

						}

						if (isFinishing() || mBaseActivityHandler == null) {
							return;
						}
						mBaseActivityHandler.post(new Runnable() {
							@Override
							public void run() {
								if (isFinishing()) {
									return;
								}
								dismissLoadingDialog();
								bindCloudService(did);
							}
						});
					} catch (JSONException e) {
						LogUtil.e("MediaPlayerActivity", "getFreeServicePreview onResponse: e=" + e);
						doOnFail(-5);
					}
				}
				private void doOnFail(int errCode) {
					if (isFinishing() || mBaseActivityHandler == null) {
						return;
					}
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							dismissLoadingDialog();
							if(errCode == 401){
								// TOKEN超时
								handleToken401();
							}else {
								showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
							}
						}
					});
				}
			});
		}
	}
