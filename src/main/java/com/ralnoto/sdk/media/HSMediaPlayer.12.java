package com.ralnoto.sdk.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.ExceptionFormatter;
import com.ralnoto.sdk.tools.LogUtils;
import com.webrtc.aec.EchoCanceller;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class HSMediaPlayer {
	
	private static final String TAG = "HSMediaPlayer";

	public class MicrophoneRecorder2 extends Thread {
		public int sampleRate = 8000;
		public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		public AudioRecord mAudioRecorder;
		public byte[] recordBuffer = null;
		public byte[] encodeBuffer = null;
		public boolean mIsRecording = true;
		public boolean mInited = false;
		public boolean mIsRec = false;
		
		
		public short[] mNearBuffer = null;
		public short[] mFarBuffer = null;
		public short[] mAecBuffer=null;
		public byte[] mFarByteBuffer = null;

		public long mlLastActTime=0;

		public MicrophoneRecorder2(int freq) {

			LogUtils.d(TAG, "MicrophoneRecorder() called with: freq = [" + freq + "]");

			sampleRate = freq;

		}

		public boolean StartRecord() {

			// With aecEnabled, starting only flushes audioProcess. A flush failure leaves mIsRec
			// false.
			if (aecEnabled && audioProcess!=null){
				try {

					if(audioProcess!=null) {
						audioProcess.flush();
					}

				} catch (Exception e) {

					mIsRec = false;
					return false;
				}
				mIsRec = true;
				return true;
			}

			if (mAudioRecorder != null) {
				try {
					mAudioRecorder.startRecording();
				} catch (Exception e) {
					mIsRec = false;
					
					LogUtils.i(TAG, ExceptionFormatter.format(e, new StringBuilder("StartRecord: Exception ")));
					
					return false;
				}
				mIsRec = true;
				return true;
			}
			
			LogUtils.i(TAG, "StartRecord: mAudioRecorder == null");

			return false;
		}

		public void StopRecord() {
			if (!aecEnabled) {
				if (mAudioRecorder != null) {
					try {
						mAudioRecorder.stop();
					} catch (Exception e) {
					}
				}
			}
			mIsRec = false;
		}

		public void init() {
			if (mInited) {
				return;
			}
			encodeBuffer = new byte[1010];
			int nSampleBit = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;

			// 10 ms of audio per read
			recordBuffer = new byte[sampleRate / 100
					* nSampleBit / 8];


			mNearBuffer = new short[recordBuffer.length/2];
			mFarBuffer = new short[recordBuffer.length/2];
			mAecBuffer = new short[recordBuffer.length/2];
			mFarByteBuffer = new byte[recordBuffer.length];


			// The echo cancellers are static and shared by every player. One whose b differs from
			// sampleRate is dropped so a new one is built below.
			if(echoCancellerMain!=null && echoCancellerMain.b != sampleRate){
				echoCancellerMain = null;
			}
			if(echoCancellerMain == null){
				echoCancellerMain = new EchoCanceller(4,sampleRate,85);

			}
			if(echoCancellerAux!=null && echoCancellerAux.b != sampleRate){
				echoCancellerAux = null;
			}
			if(echoCancellerAux == null){
				echoCancellerAux = new EchoCanceller(40,sampleRate,0);

			}
			if(auxEchoCanceller!=null && auxEchoCanceller.b != sampleRate){
				auxEchoCanceller = null;
			}
			if(auxEchoCanceller == null){
				auxEchoCanceller = new EchoCanceller(24,sampleRate,0);

			}

		
			// In aecEnabled mode no AudioRecord is created. StartRecord, StopRecord, isInitialized
			// and release all branch on this.
			if (!aecEnabled){
				int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
						audioFormat);

				mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
						sampleRate, channelConfig, audioFormat,
						min);
			}
			mIsRecording = true;
			mInited = true;
		}

		public boolean isInitialized() {
			
			if (mAudioRecorder == null) {
				LogUtils.i(TAG, "isInitialized: mAudioRecorder == null");
			}
			else {
				LogUtils.i(TAG, "isInitialized: state " + mAudioRecorder.getState());
			}
			
			return mAudioRecorder != null
					&& mAudioRecorder.getState() != AudioRecord.STATE_UNINITIALIZED;
		}

		public void release() {
			mIsRecording = false;
			try {
				if (!aecEnabled) {
					// A null recorder throws here and is swallowed, so calling release twice is
					// harmless.
					mAudioRecorder.release();
					mAudioRecorder = null;
				}

			} catch (Exception e) {

			}

		}

		@Override
		public void run() {
			DataOutputStream dataOutputStream = null;

			if (recordToFile) {

				try {

					dataOutputStream = new DataOutputStream(
							new BufferedOutputStream(
									new FileOutputStream(GlobalConfiguration.sRecordFileDir + "/" + recordFileName, true)));
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			int sendCount = 0;
			while (mIsRecording) {
				if (mIsRec ) {
					if (!aecEnabled) {
						if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED
								|| !mIsRecording) {
							continue;
						}

						// Zeroing first means a short read leaves silence in the tail, because the
						// full buffer length is passed on regardless of readSize.
						Arrays.fill(recordBuffer, (byte) 0);
						int readSize = 0;
						try {
							readSize = mAudioRecorder.read(recordBuffer, 0,
									recordBuffer.length);
						} catch (Exception e) {
						}
						if (readSize > 0) {

							boolean isSpeaking = true;
							if (aecEnabled2&&echoCancellerMain!=null){
								int availableSpeakerBuffer;
								// The read and write indices are read together under the
								// captureBuffer lock. A far-end frame is consumed only when a
								// whole one is available.
								synchronized (captureBuffer) {
									availableSpeakerBuffer = captureBuffer.writeIndex-captureBuffer.readIndex;
								}
								if (availableSpeakerBuffer >= mFarByteBuffer.length) {
									captureBuffer.read(mFarByteBuffer, mFarByteBuffer.length);
									if (audioDisabled) {
										int aecLength = mFarByteBuffer.length;
										int len = recordBuffer.length;

										ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().get(mNearBuffer);
										ByteBuffer.wrap(mFarByteBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().get(mFarBuffer);
										// Near end counts as speaking only while the far end is quiet
										if (Math.abs(mFarByteBuffer[30])<20&&Math.abs(mFarByteBuffer[80])<20){
											if(Math.abs(recordBuffer[30])<20&&Math.abs(recordBuffer[80])<20){
												isSpeaking=false;
											}
										}else {
											mlLastActTime=System.currentTimeMillis();
											// -1 marks no far-end activity yet. The first active
											// frame sets it to 150, and each later active frame
											// counts it down to 0.
											if (lPlayerIndex==-1) {
												lPlayerIndex = 150;
											}else if(lPlayerIndex>0){
												lPlayerIndex--;
											}
											isSpeaking=false;
										}


										echoCancellerMain.a(mFarBuffer);
										echoCancellerMain.a(mNearBuffer,mAecBuffer);
										ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().put(mAecBuffer);

										// The main canceller's output is decoded again and passed
										// through the second canceller.
										if (echoCancellerAux!=null) {
											ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
													.asShortBuffer().get(mNearBuffer);
											echoCancellerAux.a(mNearBuffer, mAecBuffer);
											ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
													.asShortBuffer().put(mAecBuffer);
										}
									}
								}
							}


							// Frames accumulate until 1010 bytes are available. With 160-byte
							// frames the first block is read after 7 frames (1120 bytes), leaving
							// 110 bytes for the next block.
							playbackBuffer.write(recordBuffer,recordBuffer.length);
							if (playbackBuffer.available()>= encodeBuffer.length){
								playbackBuffer.read(encodeBuffer,encodeBuffer.length);
							} else {

								continue;
							}

							// In file mode each block is ADPCM-encoded to 256 bytes and appended
							// to the file, and nothing is sent.
							if(recordToFile){
								try {
									byte[]compress=new byte[256];
									HSMediaLibrary.AdpcmEncode(compress,
											encodeBuffer, 256);
								
									int i = 0;
									for (i = 0; i < 256; i++) {
										dataOutputStream.write(compress[i]);
									}
								}catch (Exception e){
									e.printStackTrace();
								}
								continue;
							}
							// While the far end has been active recently, hold back the microphone
							if (lPlayerIndex > 0
									&& (!isSpeaking || Math.abs(System.currentTimeMillis() - mlLastActTime) <= 300)) {
								continue;
							}
							
							// The count advances only for blocks actually sent.
							sendCount++;
							
							int sendResult = HSMediaLibrary.sendSpeakAudioData(HSMediaPlayer.this,
									encodeBuffer, encodeBuffer.length, sendCount, 21, 0L);
							LogUtils.i(TAG, ErrorMessageFormatter.format(sendResult,
									"run: sendSpeakAudioData 2 result="));
						}
					}

				} else {
					try {
						sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
			// In file mode the thread releases its own recorder when it ends.
			if (recordToFile){
				if (dataOutputStream!=null){
					try {
						dataOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				release();
			}
			mIsRecording=false;
		}
	}

	public AudioPlayerThread audioPlayerThread = null;

	public boolean audioDisabled = false;
	public boolean aecEnabled;
	public boolean aecEnabled2;
	public boolean recordToFile;
	public String recordFileName;
	public AudioProcess audioProcess;

	public final BufferPool playbackBuffer;
	public final BufferPool captureBuffer;

	public int playbackState = 0;
	public final AudioDataCache audioDataCache = new AudioDataCache();
	public int channelNumber = 0;
	public boolean isPlaying = false;
	public String mediaTag;
	public ByteBuffer byteBuffer2 = null;
	public static long lPlayerIndex;


	public static EchoCanceller echoCancellerMain;
	public static EchoCanceller echoCancellerAux;
	public static EchoCanceller auxEchoCanceller;

}
