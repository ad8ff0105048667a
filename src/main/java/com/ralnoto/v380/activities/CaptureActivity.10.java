package com.ralnoto.v380.activities;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Message;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.fragments.dialogfragments.CountrySelectDialogFragment;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {

	public void showCountrySelectDialog(Runnable runnableAfterConfirmArea) {
		// A dialog that is already showing is kept, so repeated calls do not stack a second one.
		if (mCountrySelectDialog != null && mCountrySelectDialog.isAdded() && mCountrySelectDialog.isVisible())
			return;

		mCountrySelectDialog =
				new CountrySelectDialogFragment(com.ralnoto.v380.utils.GlobalDefines.getLanguageType(this), mIntCountryCode, new CountrySelectDialogFragment.Listener() {
					@Override
					public void onConfirm(String strTwoBytesCountryCode, int intCountryCode, CountrySelectDialogFragment fragment) {
						LogUtil.feedback().i("CaptureActivity", "地区选择 onConfirm twoLetterCountryCode = " + strTwoBytesCountryCode + "   intCountryCode = " + intCountryCode);
						// The selected code is stored before the follow-up runnable runs, so the
						// runnable sees the new value.
						mIntCountryCode = intCountryCode;
						fragment.dismiss();
						runnableAfterConfirmArea.run();
					}
				});
		mCountrySelectDialog.show(getSupportFragmentManager(), "CountrySelectDialogFragment");
	}

	private final List<WifiScanInfo> mScanInfoAP;

	private WifiManager mWifiManager;

	private final List<SearchDeviceInfo> mSearchDeviceInfoList;
	private final List<SearchDeviceInfo> mSearchBleDeviceInfoList;

	// 扫描附近设备的线程ID，当发起新的扫描时，旧扫描自动停止
	private int mScanNearbyDeviceThreadID = 0;
	// 是否正在进行局域网搜索
	private boolean mIsLanSearching;
	private int mIntCountryCode = 0;
	// 是否正在搜索蓝牙设备
	private boolean mIsSearchingBle;

	/**
	 * Holds the activity weakly so the query does not keep a closed page alive. Results reach the
	 * activity's handler as what 223, with arg1 set to the online state, or -1 when the query
	 * fails or no network is available.
	 */
	private static class QueryDeviceStateThread extends Thread {
		private final WeakReference<CaptureActivity> weakReference;
		private final int deviceId;
		private final String info;
		private boolean isRunning;

		public QueryDeviceStateThread(CaptureActivity activity, int deviceId, String info) {
			weakReference = new WeakReference<>(activity);
			this.deviceId = deviceId;
			this.info = info;
		}

		@Override
		public void run() {
			PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
				@Override
				public void onNetworkAvailable(final boolean isAvailable) {
					LogUtil.i("CaptureActivity", "onNetworkAvailable: isAvail = " + isAvailable + " " + isRunning);
					if (!isRunning) return;
					final CaptureActivity activity = weakReference.get();
					if (activity == null) return;

					if (isAvailable) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The device ID also serves as the device name for this status
								// query.
								DeviceInfo deviceInfo = new DeviceInfo(-1, deviceId, String.valueOf(deviceId), "192.168.1.1", 8800, "admin", "", "", deviceId + ".device-server.example", Defines.SERVER_SAVE_TYPE_ADD);
								LogUtil.feedback().d("CaptureActivity", "查询设备状态 getDeviceStatus");
								DeviceStatus stateResult = LoginHelper.getDeviceStatus(deviceInfo);
								if (stateResult != null) {
									LogUtil.i("CaptureActivity", "stateResult info: " + stateResult.toString());
									LogUtil.feedback().d("CaptureActivity", "查询设备状态 getDeviceStatus info: " + stateResult.toString());
								}

								// getDeviceStatus blocks, so stopSync may have been called while
								// it ran. The flag is checked again before building and sending
								// the message.
								if (!isRunning) return;
								if (activity.mBaseActivityHandler == null) return;
								Message msg = activity.mBaseActivityHandler.obtainMessage();
								msg.obj = info;
								// Only a result code of 1001 carries an online state. Any other
								// result, including null, is reported as -1.
								if (stateResult != null && stateResult.getnResult() == 1001) {
									msg.what = 223;
									msg.arg1 = stateResult.getnOnlineStat();
								} else {
									int code = 0;
									if (stateResult != null) {
										code = stateResult.getnResult();
									}
									msg.what = 223;
									msg.arg1 = -1;
									LogUtil.i("CaptureActivity", "GetDeviceStateThread: query failed " + code);
								}
								if (isRunning && activity.mBaseActivityHandler != null) {
									activity.mBaseActivityHandler.sendMessage(msg);
								}
							}
						}).start();
					} else {
						Message msg = activity.mBaseActivityHandler.obtainMessage();
						msg.obj = info;
						msg.what = 223;
						msg.arg1 = -1;
						if (activity.mBaseActivityHandler != null) {
							activity.mBaseActivityHandler.sendMessage(msg);
						}
					}
				}
			});
		}

		public void setRunning(boolean running) {
			isRunning = running;
		}

		@Override
		public synchronized void start() {
			super.start();
			isRunning = true;
		}

		public synchronized void stopSync() {
			isRunning = false;
		}
	}

	private CountrySelectDialogFragment mCountrySelectDialog;

	/**
	 * 收到广播后关闭页面
	 */
	private class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("CaptureActivity", "FinishReceiver onReceive");
			finish();
		}
	}

	/**
	 * 查找设备线程
	 */
	private class DeviceSearchThread extends Thread {
		private int mThreadID;

		public DeviceSearchThread(int threadID) {
			mThreadID = threadID;
		}

		@Override
		public void run() {
			long lTimeRecordBegin = System.currentTimeMillis();
			LogUtil.d("CaptureActivity", "DeviceSearchThread run() called" + " ID=" + mThreadID + " " + mScanNearbyDeviceThreadID);

			// The round repeats until a newer scan changes mScanNearbyDeviceThreadID or 120 s have
			// passed since the thread started. A stale thread therefore ends at its next ID check
			// without being interrupted.
			while (mThreadID == mScanNearbyDeviceThreadID && System.currentTimeMillis() - lTimeRecordBegin < 120000) {
				// 等待wifi打开
				LogUtil.d("CaptureActivity", "DeviceSearchThread run: wifiState=" + (mWifiManager == null ? null : mWifiManager.getWifiState()));
				if (mWifiManager != null && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
					// The wait is limited to the time left, polled every 100 ms. For example,
					// after 30 s the thread polls at most 90000 / 100 = 900 times.
					long lTimeForWaiting = 120000 - (System.currentTimeMillis() - lTimeRecordBegin);
					int remainingTimes = (int) (lTimeForWaiting / 100);
					int count = 0;
					while (mThreadID == mScanNearbyDeviceThreadID && count++ < remainingTimes) {
						// Once Wi-Fi reports enabled, the thread waits one more second before
						// reading the SSID and scanning.
						if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
							try {
								sleep(1000);
							} catch (InterruptedException e) {
							}
							break;
						}
						try {
							sleep(100);
						} catch (InterruptedException e) {
						}
					}
				}
				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 检查当前wifi名称
				String currentWiFiName = getCurrentWiFiName();
				LogUtil.d("CaptureActivity", "DeviceSearchThread run: currentWiFiName=" + currentWiFiName);
				// Hotspot names starting with "MV" count as old-platform device hotspots.
				boolean isCurOldAp = currentWiFiName.startsWith("MV");
				boolean isCurIotAp = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 扫描附近wifi设备
				List<SearchDeviceInfo> tempListAP = new ArrayList<>();

				// 最多尝试扫描3次
				for (int wifiIdx = 0; wifiIdx < 3 && mThreadID == mScanNearbyDeviceThreadID; wifiIdx++) {
					scanWifiList();
					if (mScanInfoAP.size() > 0) {
						break;
					}
				}

				LogUtil.d("CaptureActivity", "DeviceSearchThread run: scanAPList=" + (mScanInfoAP == null ? null : mScanInfoAP.toString()));

				for (int j = 0; j < mScanInfoAP.size(); j++) {
					if (mThreadID != mScanNearbyDeviceThreadID) return;
					WifiScanInfo wsi = mScanInfoAP.get(j);

					// 扫描结果和当前连接节点不一致，直接过滤
					if (isCurOldAp || isCurIotAp) {
						if (wsi == null || wsi.getScanResult() == null || !currentWiFiName.equals(wsi.getScanResult().SSID)) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter ap " + (wsi == null || wsi.getScanResult() == null ? null : wsi.getScanResult().SSID));
							continue;
						}
					} else {
						// While on an ordinary network, new-platform device hotspots are dropped
						// from the list when that platform is supported.
						if (GlobalConfiguration.sIsSupportNewPlatform) {
							if (wsi != null && wsi.getScanResult() != null && GlobalDefines.isNewPlatformDeviceAP(wsi.getScanResult().SSID)) {
								LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter ap iot " + (wsi == null || wsi.getScanResult() == null ? null : wsi.getScanResult().SSID));
								continue;
							}
						}
					}

					// 过滤只支持局域网且当前未连接的设备热点
					if (wsi.getScanResult().SSID.endsWith("_lan") && !wsi.getScanResult().SSID.equals(currentWiFiName)) {
						LogUtil.d("CaptureActivity", "DeviceSearchThread run: ap只支持局域网的设备，当前未连接设备热点，过滤 " + wsi.getScanResult().SSID);
						continue;
					}

					NearbyDeviceInfo ndi = new NearbyDeviceInfo();
					ndi.setName(wsi.getScanResult().SSID);
					ndi.setScanResult(wsi.getScanResult());

					// 当前已连接的_lan热点设备只支持局域网添加
					if (wsi.getScanResult().SSID.endsWith("_lan") && wsi.getScanResult().SSID.equals(currentWiFiName)) {
						ndi.setConnectType(3);
					}

					SearchDeviceInfo searchInfo = new SearchDeviceInfo(1, ndi, null);
					// A device already in the list by ID gets its hotspot info refreshed instead
					// of being added a second time.
					int listIdx = isListExist(mSearchDeviceInfoList, searchInfo);
					if (listIdx == -1) {
						tempListAP.add(searchInfo);
					} else {
						if (listIdx >= 0 && listIdx < mSearchDeviceInfoList.size()) {
							mSearchDeviceInfoList.get(listIdx).setNearbyDeviceInfo(ndi);
						}
					}
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;

				List<SearchDeviceInfo> filterDevList = filterDeviceListExist(tempListAP);
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				if (mBaseActivityHandler == null) return;

				if (filterDevList.size() > 0) {
					// 若发现新wifi设备，发送消息更新列表
					mSearchDeviceInfoList.addAll(filterDevList);
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mThreadID != mScanNearbyDeviceThreadID) return;

							onNearbyDeviceFound();
						}
					});
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 搜索网络中的设备
				List<SearchDeviceInfo> tempListLan = new ArrayList<>();
				ArrayList<DeviceAsSearch> lanDeviceList = null;
				// The LAN search is skipped while no Wi-Fi is connected or another LAN search is
				// in progress.
				if (Functions.isWifiConnected(CaptureActivity.this) && !mIsLanSearching) {
					lanDeviceList = DeviceScanner.getDeviceListFromLanByType3(2, 10);

					LogUtil.d("CaptureActivity", "DeviceSearchThread run: lanDeviceList=" + (lanDeviceList == null ? null : lanDeviceList.toString()));
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;
				if (lanDeviceList != null && lanDeviceList.size() > 0) {
					int deviceidInAp = 0;
					// The ID parsed from the joined hotspot name is compared with each LAN device
					// only while on a device hotspot.
					deviceidInAp = GlobalDefines.parseDeviceIDFormAPName(currentWiFiName);
					for (int i = 0; i < lanDeviceList.size(); i++) {
						if (mThreadID != mScanNearbyDeviceThreadID) return;
						if (lanDeviceList.get(i) == null) continue;

						// 连接设备热点时，只保留和热点id一致的设备
						if ((isCurOldAp || isCurIotAp) && deviceidInAp != lanDeviceList.get(i).getnDevID()) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice " + lanDeviceList.get(i).getnDevID());
							continue;
						}
						// New-platform base stations never appear in this list.
						if (lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && lanDeviceList.get(i).getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice iot station " + lanDeviceList.get(i).getnDevID());
							continue;
						}
						// Bound new-platform devices are dropped unless the phone is on a
						// new-platform device hotspot.
						if (!isCurIotAp && lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && lanDeviceList.get(i).getBindState() != 0) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice iot " + lanDeviceList.get(i).getnDevID());
							continue;
						}

						SearchDeviceInfo deviceAsSearch = new SearchDeviceInfo(2, null, lanDeviceList.get(i));
						int listIdx = isListExist(mSearchDeviceInfoList, deviceAsSearch);
						if (listIdx == -1) {
							tempListLan.add(deviceAsSearch);
						} else {
							// For a known ID, only a new-platform device replaces the entry,
							// turning it into a LAN entry (type 2). Old-platform duplicates are
							// only logged.
							if (lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
								if (listIdx >= 0 && listIdx < mSearchDeviceInfoList.size()) {
									mSearchDeviceInfoList.get(listIdx).setType(2);
									mSearchDeviceInfoList.get(listIdx).setDeviceInfo(lanDeviceList.get(i));
								}
							} else {
								LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice exist " + lanDeviceList.get(i).getnDevID());
							}
						}
					}
				}
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				List<SearchDeviceInfo> filterLanDevList = filterDeviceListExist(tempListLan);
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				if (mBaseActivityHandler == null) return;

				if (filterLanDevList.size() > 0) {
					// 发送消息更新列表
					mSearchDeviceInfoList.addAll(filterLanDevList);
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mThreadID != mScanNearbyDeviceThreadID) return;
							onNearbyDeviceFound();
						}
					});
				}

				// 10s后进行下一次扫描
				try {
					sleep(10000);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * 在列表中按设备id查找，返回所在下标，不存在时返回-1
		 */
		private int isListExist(List<SearchDeviceInfo> listOriginal, SearchDeviceInfo deviceInfo) {
			if (listOriginal == null || deviceInfo == null) return -1;

			int deviceID = 0;
			// Type 1 entries take their ID from the hotspot name, and type 2 entries take it from
			// the LAN search result.
			if (deviceInfo.getType() == 1) {
				if (deviceInfo.getNearbyDeviceInfo() != null) {
					deviceID = GlobalDefines.parseDeviceIDFormAPName(deviceInfo.getNearbyDeviceInfo().getName());
				}
			} else if (deviceInfo.getType() == 2) {
				if (deviceInfo.getDeviceInfo() != null) {
					deviceID = deviceInfo.getDeviceInfo().getnDevID();
				}
			}
			// An ID of zero or below never matches, so entries whose ID cannot be read are always
			// treated as new.
			if (deviceID <= 0) return -1;

			int deviceIDInList = 0;
			for (int i = 0; i < listOriginal.size(); i++) {

				if (listOriginal.get(i) != null) {
					SearchDeviceInfo deviceInfoInOriginalList = listOriginal.get(i);
					if (deviceInfoInOriginalList.getType() == 1) {
						if (deviceInfoInOriginalList.getNearbyDeviceInfo() != null) {
							deviceIDInList = GlobalDefines.parseDeviceIDFormAPName(deviceInfoInOriginalList.getNearbyDeviceInfo().getName());
						} else {
							deviceIDInList = 0;
						}
					} else if (deviceInfoInOriginalList.getType() == 2) {
						if (deviceInfoInOriginalList.getDeviceInfo() != null) {
							deviceIDInList = deviceInfoInOriginalList.getDeviceInfo().getnDevID();
						} else {
							deviceIDInList = 0;
						}
					}
					if (deviceID == deviceIDInList) {
						LogUtil.d("CaptureActivity", "DeviceSearchThread isListExist: " + deviceID);
						return i;
					}
				}
			}
			return -1;
		}
	}

	/**
	 * Static with a weak reference, so a pending scan callback does not hold the activity.
	 */
	private static class BleScanCallback extends ScanCallback {
		private final WeakReference<CaptureActivity> mWeakReference;
		private final HashMap<String, String> addressNameMap = new HashMap<>();

		public BleScanCallback(CaptureActivity activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
			super.onScanResult(callbackType, result);

			CaptureActivity activity = mWeakReference.get();

			if (result == null || activity == null) return;
			final BluetoothDevice device = result.getDevice();
			final String deviceAddress = device.getAddress();
			String deviceName;
			// 按mac地址缓存设备名称

			if (addressNameMap.containsKey(deviceAddress)) {
				deviceName = addressNameMap.get(deviceAddress);
			} else {
				deviceName = device.getName();
				addressNameMap.put(deviceAddress, deviceName);
			}

			if (deviceName == null) {
				return;
			}

			boolean isOldPlatformBleDevice = BluetoothUtils.isOldPlatformBleDevice(deviceName);
			boolean isNewPlatformBleDevice = BluetoothUtils.isNewPlatformBleDevice(deviceName);

			if (!isOldPlatformBleDevice && !isNewPlatformBleDevice) {
				return;
			}

			// A device already listed under the same address is not reported again.
			boolean find = false;
			for (SearchDeviceInfo sdi : activity.mSearchBleDeviceInfoList) {
				BluetoothDevice bleDevice = sdi.getBleDevice();
				if (bleDevice != null && bleDevice.getAddress().equals(deviceAddress)) {
					find = true;
					break;
				}
			}
			if (find) {
				return;
			}

			LogUtil.i("CaptureActivity", "BLUETOOTH 设备发现：" + activity.mIsSearchingBle + " " + deviceName + " " + deviceAddress + " rssi:" + result.getRssi());
			// Results that arrive after BLE searching has stopped are dropped. They are not added
			// to the list.
			if (!activity.mIsSearchingBle) return;

			SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo(3, device);
			activity.onNearbyBleDeviceFound(searchDeviceInfo);
		}

		@Override
		public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
			super.onBatchScanResults(results);
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
			LogUtil.e("CaptureActivity", "onScanFailed() 蓝牙扫描出错 errorCode = [" + errorCode + "]");
		}
	}

}
