package com.ralnoto.sdk.media;
import android.os.Handler;
import android.os.Message;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.objects.EventPreviewReq;
import com.ralnoto.sdk.objects.EventPreviewRes;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.EventManager;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;

/**
 * Holds the playback state for one window and device, and passes jniCall* events on to the
 * registered listeners and the Handler.
 */
public class HSMediaPlayer {

	private static final String TAG = "HSMediaPlayer";
	/**
	 * Both locks are static, so audio thread and recorder swaps are serialised across all player
	 * instances, not just this one.
	 */
	public static final Object audioThreadLock = new Object();
	public static final Object recorderLock = new Object();

	public int audioSampleRate;
	public int audioDataType;
	public final BufferPool audioRenderer;
	public final AudioDataCache audioDataCache = new AudioDataCache();

	public int nWindowIndex = 0;
	public int nDeviceId = 0;
	public int mPanoX = 0;
	public int mPanoY = 0;
	public int mPanoRad = 0;

	public int handle = 0;
	public int nP2pIdx = 0;
	public int playbackState = 0;
	public LoginHandle loginHandle;
	public boolean aecEnabled;
	public boolean aecEnabled2;
	public int channelNumber = 0;
	public Handler handler;
	public boolean isPlaying = false;
	public boolean audioTalking = false;
	public AudioPlayerThread audioPlayerThread = null;
	public MicrophoneRecorder microphoneRecorder = null;
	public boolean audioDisabled = false;
	public ITimeTextCallback timeTextCallback = null;
	public IPlaybackCallback playbackCallback = null;

	public UpdateWifiSignalInfoListener wifiSignalInfoListener;
	public IRunningStateListener runningStateListener;
	public IMediaInfoListener mediaInfoListener;
	public IGetPanoListener panoListener;
	public IPrivateModeListener privateModeListener;
	public IPTZCruiseListener ptzCruiseListener;
	public VideoSplicingListener videoSplicingListener;
	public IThermalPlayCallback thermalPlayCallback;
	/**
	 * The static default is copied once per instance; later changes to
	 * VideoDecoder.sH264HWDecodeEnable do not reach existing players.
	 */
	public boolean h264HwDecode = VideoDecoder.sH264HWDecodeEnable;
	public IPlayStatusCallback playStatusCallback;
	public boolean bIsSeeking;
	public String playTag;

	public String deviceName,thermalTimeText;

	public interface IGetPanoListener {
		void onPanoChange(int mPanoX, int mPanoY, int mPanoRad);
	}

	public interface IMediaInfoListener {
		void onRecvMediaInfo(int nWinIdx, int nWidth, int nHeight, int nFPS, int mPanoX, int mPanoY, int mPanoRad);
	}

	public interface UpdateWifiSignalInfoListener {
		void onUpdateWifiSignalInfo(int level, int quality, int signal, int linkspeed);
	}

	public interface IRunningStateListener {
		void onRunningStateChange(int nWinIdx, int state);
	}

	public interface VideoSplicingListener {
		void onRecvVideoSplicingInfo(short nWinIdx, boolean isWINSP);
	}

	public interface IPrivateModeListener {
		void onPrivateModeChange(int nWinIdx, int isState);
	}

	public interface IPTZCruiseListener {
		void onStateChange(int nWinIdx, int cruiseId, int number, int state);
	}

	public interface IThermalPlayCallback {
		void onThrearlDateTemperatureShow(boolean nThrearlDataDateValue);
		void onThermalDataTemperatureValue(String Temperature, String thermalTimeText);

	}
	public void jniCallOnChannelStatusChange(final int nWinIdx, final int nDID, final int nChlIdx, final int state, boolean isP2P) {
		LogUtils.d(TAG, "jniCallOnChannelStatusChange() called with: " + "playWnd = [" + nWinIdx + "], " + "did = [" + nDID + "], playType = [" + nChlIdx + "], state = ["
				+ state + "]" + ", isP2P = [" + isP2P + "]");
		final int session;
		int playType;

		// The value taken here is compared with nextSessionId(nChlIdx, false) in every callback
		// below; a token refresh or retry goes ahead only while the two are equal and isPlaying is
		// still true, so replies that arrive after a newer status change are dropped.
		session = nextSessionId(nChlIdx, true);

		// Channel index 1 maps to play type 2, index 2 to 4, anything else to 0; this byte is sent
		// with the HTTPS signal request.
		if (nChlIdx == 1) {
			playType = 2;
		} else if (nChlIdx == 2) {
			playType = 4;
		} else {
			playType = 0;
		}

		switch (state) {
			case -1:
			case -2:
			case -3:
			case -4:
			case -5:
				// Only -1, -2 and -4 re-request the channel signal; -3 and -5 go straight to
				// onSessionExpired.
				if (state == -1 || state == -2 || state == -4) {
					if (loginHandle != null && loginHandle.isLanPassMode()) {
						return;
					}
					// A one-element array lets the anonymous callbacks update the count; it is
					// shared by every retry of this status change, so at most 20 further requests
					// follow the first one.
					final int[] retryCount = {0};
					// Protocol version 5 or above without P2P uses the MQ dispatch path;
					// everything else uses the HTTPS signal request with the play type byte.
					if (loginHandle.getPver() >= 5 && !isP2P) {
						String type;
						// Channel index 3 also counts as playback here, although it maps to play
						// type 0 above.
						switch (nChlIdx) {
							case 1:
								type = "live";
								break;
							case 2:
							case 3:
								type = "playback";
								break;
							default:
								type = "";
								break;
						}
						// The new thread id is registered for this type and device before the MQ
						// request is sent.
						int thread = MqttHelper.getInstance().incrementAndGetmThreadId();
						MqttHelper.getInstance().putControlThreadMap(type, thread, nDID);
						CallSignalHttpsCallback callSignalHttpsCallback = new CallSignalHttpsCallback() {
							@Override
							public void onCallSignalHttps(int errorCode, CallSignalHttpsResult result) {
								final String realStr = "jniCallOnSataChange-doWhenFail";
								boolean bSucc = false;
								// Only transport code 256 with result 256 carries a new address
								// and token; results -277 and 1007 also end the retries, and any
								// other outcome counts as a failure.
								switch (errorCode) {
									case 256:
										if (result != null) {
											switch (result.getResult()) {
												case 256:
													if (isPlaying) {
														if (session == nextSessionId(nChlIdx, false)) {
															HSMediaLibrary.refreshIpPortHandleToken(
																	nWinIdx,
																	nChlIdx,
																	result.getDomain(),
																	result.getTRSIP(),
																	result.getTRSPort(),
																	result.getChannelHandle(),
																	result.getChannelToken());
														}
													}
													bSucc = true;
													break;
												case -277:
												case 1007:
													bSucc = true;
													break;
												default:
													break;
											}
										}
										break;

									default:
										break;
								}
								if (!bSucc) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (isPlaying) {
										if (session == nextSessionId(nChlIdx, false)) {
											if (retryCount[0] < 20) {
												retryCount[0]++;
												// Passing this reuses the same callback, so each
												// reply runs the same checks and counter; failures
												// chain with about 100 ms between them until
												// success, the cap, a session change or playback
												// stopping.
												if (loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(
														GlobalDefines.sAccessToken,
														nDID,
														this)) {
													LogUtils.e(TAG, realStr + ":mq call signal fail!");
												}
											}
										}
									}
								}
							}

							@Override
							public void onRecvResult(int i, CallSignalHttpsResult callSignalHttpsResult) {

							}

							@Override
							public void onMqMessageNotifyFromService(Object... args) {

							}
						};

						if (loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken,
								nDID,
								callSignalHttpsCallback)) {
							LogUtils.e(TAG, "jniCallOnSataChange:mq call signal fail!");
						}
					} else {
						String realStr = "jniCallOnSataChange";
						ICallSignalCallback callSignalCallback = new ICallSignalCallback() {
							@Override
							public void onCallSignal(int eErrCode, CallSignalHttpsResult callSignalHttpsResult) {
								LogUtils.d(TAG, "onCallSignal() called with: " + "result = [" + eErrCode + "], callSignalResult = [" + callSignalHttpsResult + "]");
								boolean bSucc = false;
								switch (eErrCode) {
									case 256:
										if (callSignalHttpsResult != null) {
											switch (callSignalHttpsResult.getResult()) {
												case 256:
													doWhenSucc(callSignalHttpsResult);
													bSucc = true;
													break;
												// the device is busy; no retry
												case -277:
												case 1007:
													bSucc = true;
													break;
												default:
													break;
											}
										}
										break;

									default:
										break;
								}
								if (!bSucc) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									doWhenFail();
								}
							}

							private void doWhenFail() {
								if (isPlaying) {
									if (session == nextSessionId(nChlIdx, false)) {
										if (retryCount[0] < 20) {
											retryCount[0]++;
											if (loginHandle != null && !LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID, loginHandle.getModel(), (byte) playType, this)) {
												LogUtils.e(TAG, realStr + "-doWhenFail: call signal fail!");
											}
										}
									}
								}
							}

							// A success that arrives after the session changed or playback stopped
							// still ends the retries, but the refresh is skipped.
							private void doWhenSucc(CallSignalHttpsResult callSignalHttpsResult) {
								if (isPlaying) {
									if (session == nextSessionId(nChlIdx, false)) {
										HSMediaLibrary.refreshIpPortHandleToken(nWinIdx, nChlIdx, callSignalHttpsResult.getDomain(), callSignalHttpsResult.getTRSIP(), callSignalHttpsResult.getTRSPort(), callSignalHttpsResult.getChannelHandle(), callSignalHttpsResult.getChannelToken());
									}
								}
							}
						};
						if (loginHandle != null && !LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID,
								loginHandle.getModel(), (byte) playType,
								callSignalCallback)) {
							LogUtils.e(TAG, realStr + ": call signal fail!");
						}
					}
				} else {
					if (playStatusCallback != null) {
						playStatusCallback.onSessionExpired(nWinIdx, nDID, nChlIdx);
					}
				}
				break;
		}

	}

	public void jniCallOnEventPreviewReq(int deviceId, int channelNum, boolean isTalking,
										  boolean isStandby, boolean videoType,
										  int majorId, String minorId, long eventTime) {
		EventManager.getInstance().devPreviewReq(new EventPreviewReq(deviceId,
				channelNum, isTalking, isStandby,
				videoType, nP2pIdx,
				majorId, minorId, eventTime));
	}

	public void jniCallOnEventPreviewRes(int deviceHandle, int eventType, boolean isTalking,
										  boolean isStandby, boolean videoType,
										  int majorId, String minorId, long eventTime) {
		EventManager.getInstance().devPreviewRes(new EventPreviewRes(deviceHandle,
				eventType, isTalking, isStandby,
				videoType, nP2pIdx,
				majorId, minorId, eventTime));
	}

	public void jniCallOnMessageCallback(int type, int arg) {
		LogUtils.d(TAG, "jniCallOnMessageCallback: type = " + type + " " + arg);
		// Type 101 reports playback finished, 102 an expired login handle for this window and
		// device, 103 is forwarded as message 10603.
		if (type == 101) {
			LogUtils.w("Test_X", "jniCallOnMessageCallback:" + arg);
			if (playbackCallback != null) {
				playbackCallback.onReceiveFinishMSG(arg);
			}
		} else if (type == 102) {
			if (handler != null) {
				Message msg1 = new Message();
				msg1.what = 10602;
				msg1.arg1 = nWindowIndex;
				msg1.arg2 = nDeviceId;
				handler.sendMessage(msg1);
			}
			if (playStatusCallback != null) {
				playStatusCallback.onLoginHandleExpired(nWindowIndex, nDeviceId);
			}
		} else if (type == 103) {
			handler.sendEmptyMessage(10603);
		}

	}

	public void jniCallSetAudioData(int type, int freq, int size, byte[] buffer) {
		// Incoming audio is dropped while audio is disabled, unless aecEnabled2 is set.
		if (audioDisabled && !aecEnabled2) {
			return;
		}
		LogUtils.d(TAG, "jniCallSetAudioData() called with: nType = [" + type + "], nFreq = [" + freq + "], nSize = [" + size + "]");
		// Only 8000 and 16000 Hz are accepted as new rates; any other value keeps the previous
		// rate, but its buffer is still written below.
		if (audioSampleRate != freq) {
			if (freq == 8000 || freq == 16000) {
				audioSampleRate = freq;
			}
		}
		synchronized (audioThreadLock) {
			if (audioPlayerThread != null) {
				if (audioPlayerThread.sampleRate != freq) {
					if ((freq == 8000) || (freq == 16000)) {
						if (isPlaying) {
							LogUtils.i(TAG, "SetAudioData: audio Frequency change");
							boolean change = audioPlayerThread.isNeedSpeed();
							// The old thread is stopped and a new one built at the new rate,
							// keeping its speed flag; this only happens while playing.
							audioPlayerThread.setStat(-1);
							//new一个AudioPlayerThread的时候，需要为其设定新的采样率
							audioPlayerThread = new AudioPlayerThread(!aecEnabled, freq);
							audioPlayerThread.setStat(1);
							audioPlayerThread.setNeedSpeed(change);
							audioPlayerThread.start();
						}
					}
				}
			}
		}

		// Unlike the player thread, the recorder is rebuilt at the new rate even when not playing.
		synchronized (recorderLock) {
			if (microphoneRecorder != null) {
				if (microphoneRecorder.sampleRate != freq) {
					if ((freq == 8000) || (freq == 16000)) {
						microphoneRecorder.StopRecord();
						microphoneRecorder.release();
						microphoneRecorder = new MicrophoneRecorder(freq);
						microphoneRecorder.init();
						microphoneRecorder.start();
					}
				}
			}
		}

		audioDataType = size;
		audioRenderer.write(buffer, size);
	}


	public void jniCallOnRunningStateChange(int playWnd, final int runningState) {
		LogUtils.d(TAG, "jniCallOnRunningStateChange() called with: " + "playWnd = [" + playWnd + "], runningState = [" + runningState + "]");
		if (runningStateListener != null) {
			runningStateListener.onRunningStateChange(playWnd, runningState);
		}

	}

	public void jniCallOnPTZCruiseStateChange(int playWin, int cruiseId, int number, int state) {
		LogUtils.i(TAG, "jniCallOnPTZCruiseStateChange: " + playWin + " " + cruiseId + " " + number + " " + state);
		if (ptzCruiseListener != null) {
			ptzCruiseListener.onStateChange(playWin, cruiseId, number, state);
		}
	}

	public void jniCallOnUpdateWifiSignalInfo(int level, int quality, int signal, int linkspeed) {
		LogUtils.i(TAG, "jniCallOnUpdateWifiSignalInfo: " + level + " " + quality + " " + signal + " " + linkspeed);
		if (wifiSignalInfoListener != null) {
			wifiSignalInfoListener.onUpdateWifiSignalInfo(level, quality, signal, linkspeed);
		}
	}

	public void jniCallOnRecvMediaInfo(int nWidth, int nHeight, int nFreq, int mPanoX, int mPanoY, int mPanoRad, int vsPos) {
		LogUtils.d(TAG, "jniCallOnRecvMediaInfo() called with: nWidth = [" + nWidth + "], nHeight = [" + nHeight + "], nFreq = [" + nFreq + "], panoX = [" + mPanoX + "], panoY = [" + mPanoY + "], panoR = [" + mPanoRad + "], vsPos = [" + vsPos + "]");
		if (mediaInfoListener != null) {
			mediaInfoListener.onRecvMediaInfo(nWindowIndex, nWidth, nHeight, vsPos, mPanoX, mPanoY, mPanoRad);
		}
		// A -1 in any pano value means none was sent, and all three previous values are kept;
		// jniCallUpdateCameraParam overwrites them without this check.
		if (mPanoX != -1 && mPanoY != -1 && mPanoRad != -1) {
			this.mPanoX = mPanoX;
			this.mPanoY = mPanoY;
			this.mPanoRad = mPanoRad;
		}
		// Same rate rules as jniCallSetAudioData: 8000 or 16000 Hz only, player swapped only while
		// playing, recorder always.
		if (nFreq == 8000 || nFreq == 16000) {
			if (audioSampleRate != nFreq) {
				audioSampleRate = nFreq;
			}
			synchronized (audioThreadLock) {
				if (audioPlayerThread != null && audioPlayerThread.sampleRate != nFreq) {
					if (isPlaying) {
						boolean change = audioPlayerThread.isNeedSpeed();
						audioPlayerThread.setStat(-1);
						//new一个AudioPlayerThread的时候，需要为其设定新的采样率
						audioPlayerThread = new AudioPlayerThread(!aecEnabled, nFreq);
						audioPlayerThread.setStat(1);
						audioPlayerThread.setNeedSpeed(change);
						audioPlayerThread.start();
					}
				}
			}
			synchronized (recorderLock) {
				if (microphoneRecorder != null) {
					if (microphoneRecorder.sampleRate != nFreq) {
						microphoneRecorder.StopRecord();
						microphoneRecorder.release();
						microphoneRecorder = new MicrophoneRecorder(nFreq);
						microphoneRecorder.init();
						microphoneRecorder.start();
					}
				}
			}

		}
	}

	public void jniCallOnRecvUCloudVideoSplicingInfo(int nWinIdx, short nWINSP, boolean bVS) {
		if (videoSplicingListener != null) {
			videoSplicingListener.onRecvVideoSplicingInfo(nWINSP, bVS);
		}

	}

	public void jniCallUpdatePlayBackIndex(int arg1, int arg2) {
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = 1010;
			msg1.arg1 = 2;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}
	}

	public void jniCallOnRender(long currentPlayTime) {

		// A zero or negative time does not update the time text or the playback position, but the
		// fisheye view is still redrawn.
		if (timeTextCallback != null && currentPlayTime > 0) {

			playTag = DatetimeUtils.timestampToDate(currentPlayTime);
			timeTextCallback.setTimeText(playTag);
		}

		if (playbackCallback != null && currentPlayTime > 0) {
			playbackCallback.setTime(currentPlayTime);
		}

		if (fisheyeView != null) {
			fisheyeView.onRenderCall();
		}
	}
	public void jniCallOnRenderThermal(int deviceTemperature,long currentPlayTime) {

		// The temperature arrives in tenths of a degree: 365 becomes "36.5℃".
		deviceName = ((double)deviceTemperature/10)+"℃";
		thermalTimeText =  DatetimeUtils.timestampToDate(currentPlayTime);
		if (thermalPlayCallback != null ) {
			thermalPlayCallback.onThermalDataTemperatureValue(deviceName, thermalTimeText);
		}

		if (fisheyeView != null) {
			fisheyeView.onRenderCall();
		}
	}

	public void jniCallUpdateCameraParam(int nWinIdx, int panoX, int panoY, int panoRad) {
		this.mPanoX = panoX;
		this.mPanoY = panoY;
		this.mPanoRad = panoRad;
		// A camera parameter update sets bIsSeeking; nothing here clears it.
		bIsSeeking = true;
		if (panoListener != null) {
			panoListener.onPanoChange(panoX, panoY, panoRad);
		}

	}

	public GLFisheyeView fisheyeView;

	public void jniCallOnRecFilePlayStatus(int arg1, int arg2) {
		LogUtils.i(TAG, "jniCallOnRecFilePlayStatus: " + arg1 + " " + arg2);
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = 6;
			msg1.arg1 = arg1;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}

	}

	public void jniCallPassMessage(int status, int data, int dataType) {
		LogUtils.d(TAG, "jniCallPassMessage: " + status + " " + data + " " + dataType);
		if (handler != null) {
			Message msg = handler.obtainMessage();
			// All pass messages use what 1010 with a subtype in arg1: dataType 1 gives 1 and ends
			// talking, 2 gives 6, 272 stays 272, and anything else gives 0, starts talking and
			// calls markPreviewDrawn; jniCallUpdatePlayBackIndex uses subtype 2.
			if (dataType == 1) {
				msg.what = 1010;
				msg.arg1 = 1;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);

				audioTalking = false;
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 1);
				}
			} else if (dataType == 2) {
				msg.what = 1010;
				msg.arg1 = 6;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 6);
				}

			} else if (dataType == 272) {
				msg.what = 1010;
				msg.arg1 = 272;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 272);
				}
			} else {
				msg.what = 1010;
				msg.arg1 = 0;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				audioTalking = true;
				markPreviewDrawn();
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 0);
				}
			}
		} else {
			// Without a handler the callback still gets the same subtype mapping and talking
			// state.
			if (playStatusCallback != null) {
				if (dataType == 1) {
					audioTalking = false;
					playStatusCallback.onPassMessage(status, data, 1);
				} else if (dataType == 2) {
					playStatusCallback.onPassMessage(status, data, 6);
				} else if (dataType == 272) {
					playStatusCallback.onPassMessage(status, data, 272);
				} else {
					audioTalking = true;
					markPreviewDrawn();
					playStatusCallback.onPassMessage(status, data, 0);
				}
			}
		}
	}

	public void jniCallPlayRelativeVideoError(int state, int channelNum) {
		if (handler != null) {
			Message msg1 = handler.obtainMessage();

			msg1.arg1 = 272;
			msg1.arg2 = channelNum;
			handler.sendMessage(msg1);
		}
	}

	public void jniCallOnUCloudPlayStatus(int arg1, int arg2) {
		LogUtils.i(TAG, "jniCallOnUCloudPlayStatus: " + arg1 + " " + arg2);
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = arg2;
			msg1.arg1 = 272;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}

	}

	public void jniCallOnPrivateModeChange(int playWin, int isState) {
		LogUtils.d(TAG, "jniCallOnPrivateModeChange() called with: " + "playWnd = [" + playWin + "], status = [" + isState + "]");
		if (privateModeListener != null) {
			privateModeListener.onPrivateModeChange(playWin, isState);
		}
	}
}
