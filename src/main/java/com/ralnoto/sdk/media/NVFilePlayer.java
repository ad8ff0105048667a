/*
 * Drives playback of one recorded video file, with its audio, through Mp4FilePlayerLibrary. The
 * library receives this instance in StartPlay. The jniCall* methods then take frames, audio and
 * stream parameters, and report progress through m_Handler. Video frames go either to software YUV
 * rendering or to a hardware VideoDecoder first. They are split according to the splicing type and
 * pushed into a GLFisheyeView. Audio chunks are queued in m_AudioCache and played by an
 * AudioPlayerThread, optionally through a SpeexDenoise filter guarded by m_DenoiseLock. StartPlay
 * must come before pause, resume, seek or the audio setters, and StopPlay undoes what StartPlay
 * set up.
 */
package com.ralnoto.sdk.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.YUVImageInfo;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.SpeexDenoise;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.media.audio.AudioDataObject;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.PanoramaCropper;
import com.ralnoto.sdk.tools.ShaderType;
import com.ralnoto.sdk.tools.YUVTools;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Plays recorded MP4 files through the native player and renders them on a GLFisheyeView.
 */
public class NVFilePlayer
{
	private static final String TAG = NVFilePlayer.class.getSimpleName();

	/**
	 * The denoiser and denoiseBuffer are read by the audio thread and replaced by setupDenoise,
	 * controlDenoise, StopPlay and release, so each access goes through m_DenoiseLock.
	 * denoiseBuffer holds one frame of 16-bit samples, and its length is the frame size the
	 * denoiser was initialised with.
	 */
	public SpeexDenoise denoiser = null;
	public short[] denoiseBuffer = null;
	public int denoiseSampleRate = 0;
	private final Object m_DenoiseLock = new Object();

	/**
	 * Set by StartPlay and cleared by StopPlay. A second StartPlay while this is true stops the
	 * current file first.
	 */
	public boolean m_bPlaying = false;

	public static final int PLAY_IDLE = 0;
	public static final int PLAY_SUCCESS = 1;

	public static final int PLAY_ERR_OPEN_FILE_FAIL = -1;
	public static final int PLAY_ERR_FIND_STREAM_FAIL = -2;
	public static final int PLAY_ERR_ALLOC_IMAGE_FAIL = -3;
	public static final int PLAY_ERR_ALLOC_FRAME_FAIL = -4;

	/**
	 * When false, the audio thread drops chunks taken from the cache instead of writing them to
	 * the AudioTrack. pausePlay and resumePlay leave audio alone in that case.
	 */
	public boolean m_bEnableAudio = true;
	/**
	 * Becomes true once renderYUVData has handed a frame to the view. Screenshot returns null
	 * until then.
	 */
	public boolean m_bPlayFrame = false;

	/**
	 * Queue between jniCallSetAudioData, which puts chunks in, and AudioPlayerThread, which takes
	 * them out. It outlives each audio thread, so a replacement thread keeps reading from the same
	 * queue.
	 */
	public final AudioDataCache m_AudioCache = new AudioDataCache();
	public AudioPlayerThread m_AudioPlayer = null;

	/**
	 * Shared audio state read by the audio thread. 10 means paused (pauseAudio), 12 means playing
	 * (playAudio), and the initial 11 is neither: the track is not stopped, but no data is written
	 * until playAudio sets 12.
	 */
	public int m_iPlayState = 11;

	/**
	 * Index of the file slot being played, or -1 when idle. StartPlay accepts 0 to 2, and StopPlay
	 * resets it to -1.
	 */
	public int m_iMP4Index = -1;
	/**
	 * Largest audio chunk, in bytes, that the audio thread copies; larger chunks are skipped.
	 */
	public static final int AUDIO_BUFFER_SIZE = 10240;

	/**
	 * Handle returned by startPlayMP4File. Values at or below 0 mean the start failed. It is
	 * passed to every later call into the library.
	 */
	public int m_iPlayHandle = 0;

	public ITimeTextCallback m_TimeCallback = null;
	public IPlaybackCallback m_iPlaybackCallback = null;

	public int videoType;
	public Context context;
	public IMP4FilePlayCallback m_IMP4FilePlayCallback = null;

	/**
	 * videoAngle2 to videoAngle4 are stored by jniCallSetVideoParam. renderYUVData uses them as
	 * the three image parameters when all are non-zero, and Screenshot uses them for its crop.
	 * videoAngle5 is only passed on to the play callback.
	 */
	public int videoAngle2 = 0;

	public int videoAngle3 = 0;

	public int videoAngle4 = 0;

	public int videoAngle5 = 0;
	public Handler m_Handler;

	public VideoDecoder m_VideoDecoder = null;
	/**
	 * Read only by StartPlay when it opens a file. Turning them off after repeated hardware
	 * failures therefore affects the next StartPlay, not the current stream.
	 */
	public boolean hwDecode_h264 = VideoDecoder.sH264HWDecodeEnable;
	public boolean hwDecode_h265 = VideoDecoder.sH265HWDecodeEnable;
	/**
	 * Output buffer for the hardware decoder. m_Y is its backing array, and both are dropped
	 * together in StopPlay.
	 */
	public ByteBuffer m_byteBufferSrcYuv = null;
	public byte[] m_Y = null;

	public boolean isHWDecode = false;

	public Bitmap m_Bitmap = null;

	public GLFisheyeView mGLFisheyeView;

	public final int defSampleRate = GlobalConfiguration.sDefaultAudioFrequency;
	public int splicingType = 0;
	public int splicing_sub_type = 0;
	/**
	 * Per-sensor work buffers for spliced video. They are allocated by StartPlay only when null
	 * and are kept across plays. Two-way splicing uses srcData1 and srcData2; the three-way
	 * layouts also use srcData3.
	 */
	public byte[] srcData1 = null;
	public byte[] srcData2 = null;
	public byte[] srcData3 = null;
	public String m_TimeText = "";
	/**
	 * Sample rate last reported with audio data. controlDenoise sizes its denoiser from it.
	 */
	public int audioFrequency = defSampleRate;

	/**
	 * m_iHdErrCount counts failed hardware decoder set-ups, and m_iHdDecodeErrCount counts
	 * consecutive failed decodes. Each triggers a fallback message after three.
	 */
	public int m_iHdErrCount = 0;
	public int m_iHdDecodeErrCount = 0;

	public int m_iVideoWidth = 0;
	public int m_iVideoHeight = 0;
	public int m_iFixType = 0;
	/**
	 * When true, the next renderYUVData call pushes image parameters to the view even if the
	 * resolution is unchanged; it then clears the flag.
	 */
	public boolean imageParamInited = false;

	/**
	* Instantiates a new nV_ mp4_ player.
	*
	* @param context
	*            the context
	*/
	public NVFilePlayer(Context context)
	{
		super();
		this.context = context;
	}

	/**
	* Sets the handler that receives play state messages.
	*/
	public void GetHandler(Handler handler)
	{
		// The handler receives messages with what 1010 for progress and state. It also receives
		// messages with arg1 5, and no what set, when hardware decoding is given up.
		m_Handler = handler;
	}

	/*
	加载动态库源文件
	 */
	static
	{
		// The native methods below delegate to the MP4 player stand-in, which loads nothing.
		Mp4FilePlayerLibrary.loadLibrary("mp4FilePlayer");
		Mp4FilePlayerLibrary.loadLibrary("hsMediaLibrary");
		Mp4FilePlayerLibrary.loadLibrary("speexdsp");
	}

	/**
	* jniCallUpdateProgressIndex() handler data from render.
	*
	* @param iMP4Index
	*            the i mp4 index
	* @param iResult
	*            the result, passed on when negative
	* @param iProgressValue
	*            the i progress value
	*/
	public void jniCallUpdateProgressIndex(int iMP4Index, int iResult, int iProgressValue)
	{
		// Both branches send what 1010, so the receiver tells them apart by arg1. A negative arg1
		// is an error code passed through, and 2 means progress, with the progress value in arg2.
		if(m_Handler != null)
		{
			Message	msg = m_Handler.obtainMessage();
			msg.what = 1010;

			// Only the error code is set on failure; arg2 stays at its default.
			if(iResult < 0)
			{
				msg.arg1 = iResult;
			}
			else
			{
				msg.arg1 = 2;
				msg.arg2 = iProgressValue;
			}
			m_Handler.sendMessage(msg);
		}
	}

	/**
	* jniCallPassMessage method .
	*
	* @param iMP4Index
	*          the i mp4 index
	* @param iError
	*           the i error
	*/
	public void jniCallPassMessage(int iMP4Index, int iError)
	{
		if(m_Handler != null)
		{
			Message	msg = m_Handler.obtainMessage();
			msg.what = 1010;

			// arg1 is 1 only when iError is exactly 1, otherwise 0, and arg2 always carries the
			// file index. These values do not overlap with the 2 and negative codes of
			// jniCallUpdateProgressIndex.
			if(1 == iError)
			{
				msg.arg1 = 1;
				msg.arg2 = iMP4Index;
				m_Handler.sendMessage(msg);
			}
			else
			{
				msg.arg1 = 0;
				msg.arg2 = iMP4Index;
				m_Handler.sendMessage(msg);
			}
		}
	}

	/**
	* Jni call set video param.
	*
	* @param videoType
	*            the video type
	* @param angle2
	*            the first image parameter
	* @param angle3
	*            the second image parameter
	* @param angleType
	*            the third image parameter
	* @param angle5
	*            the value passed on to the play callback
	*/
	private void jniCallSetVideoParam(int videoType, int angle2, int angle3, int angleType, int angle5)
	{
		// The parameters are stored before the view is touched, so Screenshot and renderYUVData
		// see them even when no view is attached yet.
		this.videoType = videoType;
		videoAngle2 = angle2;
		videoAngle3 = angle3;
		videoAngle4 = angleType;
		videoAngle5 = angle5;
		if(mGLFisheyeView != null)
		{
			// For videoType 0 the view mode follows the splicing layout. Types 7 and 8 and the
			// triple-eye types give mode 17, four-eye IoT gives 13, any other non-zero splicing
			// type gives 14, and no splicing gives 13.
			if(videoType == 0)
			{
				if(splicingType == 7 || splicingType == 8)
				{
					mGLFisheyeView.setMode(17);
				}
				else if(Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(splicingType))
				{
					mGLFisheyeView.setMode(17);
				}
				else if(Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(splicing_sub_type)
						|| Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(splicingType))
				{
					mGLFisheyeView.setMode(13);
				}
				else if(splicingType != 0)
				{
					mGLFisheyeView.setMode(14);
				}
				else
				{
					mGLFisheyeView.setMode(13);
				}
			}
			else
			{
				// Other video types map 2 to fix type 0 and 1 to fix type 1, and leave any other
				// value unchanged. All of them use view mode 0.
				if(videoType == 2)
				{
					m_iFixType = 0;
				}
				else if(videoType == 1)
				{
					m_iFixType = 1;
				}

				mGLFisheyeView.setMode(0);

				// Forces renderYUVData to send the new fix type and image parameters with the next
				// frame. This is done only on the non-zero videoType path.
				imageParamInited = true;
			}
		}
		// The callback is posted to the UI thread only when context is an Activity. For any other
		// context the cast throws, the exception is swallowed, and no callback is made.
		if(m_IMP4FilePlayCallback != null)
		{
			Activity activity = null;
			try
			{
				activity = (Activity)context;
			}
			catch(Exception e)
			{
			}
			if(activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// The Runnable reads the fields when it runs, so a later
						// jniCallSetVideoParam before it executes would report the newer values.
						m_IMP4FilePlayCallback.onSetParam(m_iPlayHandle, NVFilePlayer.this.videoType, videoAngle5);
					}
				});
			}

		}
	}

	/**
	* jniCallSetAudioData() handler data from render.
	*
	* @param iMP4Index            the i mp4 index
	* @param iSampleRate            the i sample rate
	* @param iBufferSize            the i buffer size
	* @param bData            the b data
	*/
	public void jniCallSetAudioData(int iMP4Index, int iSampleRate, int iBufferSize, byte[] bData)
	{
		// Converts the byte count of 16-bit PCM into a sample count. For example, 640 bytes gives
		// a 320-sample denoise frame.
		int frameSize = iBufferSize / 2;
		audioFrequency = iSampleRate;
		// A rate different from the running thread's rate replaces the thread: the old one is told
		// to exit and a new one is started at iSampleRate. No thread is created here when none
		// exists.
		if(m_AudioPlayer != null && m_AudioPlayer.m_AudioSampleRate != iSampleRate)
		{
			m_AudioPlayer.setStat(-1);
			m_AudioPlayer = new AudioPlayerThread(iSampleRate);
			m_AudioPlayer.setStat(1);
			m_AudioPlayer.start();

			// Re-init denoiser
			setupDenoise(iSampleRate, frameSize);
		}
		else if(denoiser == null && iSampleRate > 0)
		{
			// Init denoiser for the first time
			setupDenoise(iSampleRate, frameSize);
		}

		if(m_AudioCache != null)
		{
			// Data is queued even while audio is paused or disabled. The audio thread decides
			// whether to play or discard it.
			m_AudioCache.PutData(bData, 0, iBufferSize, iMP4Index);
		}
	}

	/**
	* jniCallUpdateRenderData() render data.
	*
	* @param x
	*            the width
	* @param y
	*            the height
	* @param byteData
	*            the frame data
	* @param len
	*            the data length
	* @param decoderType
	*            the codec type
	* @param nTimestamp
	*            the timestamp
	* @param bAdaptive
	*            true if the frame is to be decoded by the hardware decoder
	*/
	public void jniCallUpdateRenderData(int x, int y, byte[] byteData, int len, int decoderType, long nTimestamp, boolean bAdaptive)
	{
		// Time text is produced only for non-zero videoType and positive timestamps. Screenshot
		// later reuses m_TimeText for its overlay.
		if(m_TimeCallback != null && nTimestamp > 0 && this.videoType != 0)
		{
			m_TimeText = DatetimeUtils.timestampToDate(nTimestamp);
			m_TimeCallback.setTimeText(m_TimeText);
		}
		if(m_iPlaybackCallback != null && nTimestamp > 0)
		{
			m_iPlaybackCallback.setTime(nTimestamp);
		}
		// bAdaptive selects per frame between software rendering of ready YUV data and hardware
		// decoding of the compressed data.
		if(this.isHWDecode != bAdaptive)
		{
			this.isHWDecode = bAdaptive;
		}
		if(!bAdaptive)
		{
			renderYUVData(x, y, byteData, nTimestamp);
		}
		else
		{
			// The decoder is created lazily on the first hardware frame, with at most three
			// attempts. Decoder type 1004 jumps the counter straight to 3, and 1001 tries to
			// initialise. Any other type leaves success false, so the frame is dropped without
			// counting a failure.
			if(m_VideoDecoder == null && m_iHdErrCount < 3)
			{
				boolean success = false;
				if(decoderType == 1001 || decoderType == 1004)
				{
					if(decoderType == 1004)
					{
						m_iHdErrCount = 3;
					}
					else
					{
						m_VideoDecoder = new VideoDecoder();
						try
						{
							success = m_VideoDecoder.init(x, y, null, decoderType);
							if(success)
							{
								// The first output buffer is sized x*y*3; for example, 1920x1080
								// gives 6,220,800 bytes. It is resized after the first successful
								// decode if the decoder reports a different size.
								m_byteBufferSrcYuv = ByteBuffer.allocate(x * y * 3);
								m_Y = m_byteBufferSrcYuv.array();
							}
							else
							{
								m_VideoDecoder.release();
								m_iHdErrCount++;
							}
						}
						catch(Exception e)
						{
							m_iHdErrCount++;
							success = false;
						}
					}
				}
				// A frame whose decoder could not be set up is not rendered. With type 1001
				// failing three times, three frames are dropped and the fourth reaches the
				// fallback branch below.
				if(!success)
				{
					m_VideoDecoder = null;
					return;
				}
			}
			else if(m_VideoDecoder == null && m_iHdErrCount >= 3)
			{
				// Gives up on hardware decoding: clears both flags for the next StartPlay, resets
				// the counter, and notifies the handler with arg1 5. The frame itself is not
				// shown.
				hwDecode_h264 = false;
				hwDecode_h265 = false;
				m_iHdErrCount = 0;
				if(m_Handler != null)
				{
					Message msg = m_Handler.obtainMessage();
					msg.arg1 = 5;
					m_Handler.sendMessage(msg);
				}
				return;
			}
			// Decodes the compressed frame into m_Y. The SUCCEED and FAILED results are handled
			// below; any other result renders nothing for this frame.
			VideoDecoder.DecodeResultEnum ret = m_VideoDecoder.decode(byteData, len, m_Y); // 获取yuv数据
			if(ret == VideoDecoder.DecodeResultEnum.FAILED)
			{
				// Three consecutive failures only count. The fourth resets the counter and sends
				// the same fallback message as a failed set-up.
				if(m_iHdDecodeErrCount < 3)
				{
					m_iHdDecodeErrCount++;
				}
				else
				{
					if(m_iHdDecodeErrCount != 0)
					{
						m_iHdDecodeErrCount = 0;
					}
					hwDecode_h264 = false;
					hwDecode_h265 = false;
					if(m_Handler != null)
					{
						Message msg = m_Handler.obtainMessage();
						msg.arg1 = 5;
						m_Handler.sendMessage(msg);
					}
				}
				return;
			}
			else if(ret == VideoDecoder.DecodeResultEnum.SUCCEED)
			{
				// A successful decode resets the failure run, so only consecutive failures lead to
				// the fallback.
				if(m_iHdDecodeErrCount != 0)
				{
					m_iHdDecodeErrCount = 0;
				}
				// Renders from m_Y before any resize, so a new buffer size takes effect from the
				// next frame.
				renderYUVData(x, y, m_Y, nTimestamp);

				if(m_VideoDecoder.getYuvDataSize() != m_byteBufferSrcYuv.capacity())
				{
					m_byteBufferSrcYuv = ByteBuffer.allocate(m_VideoDecoder.getYuvDataSize());
					m_Y = m_byteBufferSrcYuv.array();
				}
			}
		}
	}

	public boolean getHWDecodeStatus()
	{
		return isHWDecode;
	}

	public int getPlayHandle()
	{
		return m_iPlayHandle;
	}

	/**
	 * Builds a bitmap from the shared Defines YUV planes and capture buffer. The previous result
	 * is recycled first, so a bitmap returned by an earlier call must not be used after calling
	 * this again.
	 */
	public Bitmap Screenshot()
	{
		if(!m_bPlayFrame)
		{
			return null;
		}
		if(m_Bitmap != null)
		{
			m_Bitmap.recycle();
			m_Bitmap = null;
		}
		LogUtils.w("Test_4", "tttt: 1");
		int ret = 0;
		// The conversion runs only when Defines._ImagePixel exists. It records the current video
		// size as the capture size, and a positive return is needed before any bitmap is built.
		if(Defines._ImagePixel != null)
		{
			Defines._capWidth = m_iVideoWidth;
			Defines._capHeight = m_iVideoHeight;
			Defines._capbuffer.clear();
			ret = HSMediaLibrary.ConvertYUV2RGB(0, Defines.y0Buf, Defines.u0Buf, Defines.v0Buf, 0, Defines._ImagePixel,
					 m_iVideoWidth, m_iVideoHeight);
		}

		LogUtils.w("Test_4", "tttt: 2, " + Defines._ImagePixel.length + ", " + m_iVideoWidth + ", " + m_iVideoHeight);
		if(ret > 0 && Defines._capWidth > 0 && Defines._capHeight > 0)
		{
			LogUtils.w("Test_4", "tttt: 3");
			m_Bitmap = Bitmap.createBitmap(Defines._capWidth, Defines._capHeight, Bitmap.Config.RGB_565);
			m_Bitmap.copyPixelsFromBuffer(Defines._capbuffer);
			Defines._capbuffer.position(0);
			// Non-zero video types are cropped to a circle using the three stored image
			// parameters, with m_TimeText drawn on. Type 0 keeps the full frame.
			if(videoType != 0)
			{
				m_Bitmap = PanoramaCropper.cropToCircleAndAddTimeOSD(m_Bitmap, videoAngle2, videoAngle3, videoAngle4, m_TimeText);
			}
		}
		if(m_Bitmap != null)
		{
			LogUtils.w("Test_4", "tttt:  " + m_Bitmap.getHeight() + ", " + m_Bitmap.getWidth());
		}
		return m_Bitmap;
	}

	/**
	* SetAudioParam() the audiothread play audio and video.
	*
	* @param bMute
	*            true to play audio, false to pause it
	* @return true, if successful
	*/
	public boolean SetAudioParam(boolean bMute)
	{
		// Rejects the call when no file is playing, since m_iMP4Index is -1 after StopPlay and
		// before StartPlay.
		if(m_iMP4Index < 0 || m_iMP4Index > 3)
		{
			return false;
		}

		// Despite its name, a true argument enables and plays audio, and false pauses it. The
		// audio thread sees the change through m_iPlayState.
		m_bEnableAudio = bMute;

		if(m_bEnableAudio)
		{
			playAudio();
		}
		else
		{
			pauseAudio();
		}
		return true;
	}

	/**
	* EnableRender() does nothing.
	*/
	public void EnableRender()
	{
	}

	/**
	* DisableRender() does nothing.
	*/
	public void DisableRender()
	{
	}

	/**
	* StartPlay() start the audiothread and video handler.
	*
	* @param iMP4Index
	*            the i mp4 index
	* @param sFileName
	*            the s file name
	* @param bMute
	*            true to play audio
	* @return true, if successful
	*/
	public boolean StartPlay(int iMP4Index, String sFileName, boolean bMute)
	{
		return StartPlay(iMP4Index, sFileName, bMute, 0, 0);
	}

	/**
	* StartPlay() start the audiothread and video handler.
	*
	* @param iMP4Index
	*            the i mp4 index
	* @param sFileName
	*            the s file name
	* @param bMute
	*            true to play audio
	* @param splicedType
	*            the splicing type
	* @param subType
	*            the splicing sub type
	* @return true, if successful
	*/
	public boolean StartPlay(int iMP4Index, String sFileName, boolean bMute, int splicedType, int subType)
	{
		// Only slots 0 to 2 and a non-null file name are accepted; anything else returns false
		// without changing state.
		if(iMP4Index < 0 || iMP4Index >= 3 || sFileName == null)
		{
			return false;
		}

		// A play already running is stopped first, and the method waits 200 ms before opening the
		// new file.
		if(m_bPlaying)
		{
			StopPlay();
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
			}
		}

		m_bEnableAudio = bMute;

		m_iMP4Index = iMP4Index;

		m_bPlaying = true;

		m_bPlayFrame = false;
		this.splicingType = splicedType;
		this.splicing_sub_type = subType;
		// Layouts 7 and 8 and the triple-eye layouts need three work buffers. Four-eye IoT needs
		// none. Other non-zero layouts, and the two vertical-position sub types, need two.
		if(splicedType == 7 || splicedType == 8)
		{
			if(srcData1 == null)
			{
				srcData1 = new byte[7392600];
			}
			if(srcData2 == null)
			{
				srcData2 = new byte[7392600];
			}
			if(srcData3 == null)
			{
				srcData3 = new byte[7392600];
			}
		}
		else if(Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(splicedType) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicedType)
				|| Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(subType))
		{
			if(srcData1 == null)
			{
				srcData1 = new byte[7392600];
			}
			if(srcData2 == null)
			{
				srcData2 = new byte[7392600];
			}
			if(srcData3 == null)
			{
				srcData3 = new byte[7392600];
			}
		}
		else if(Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(splicingType) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(subType))
		{

		}
		else if(splicingType != 0 || subType == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B
				|| subType == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T)
		{
			if(srcData1 == null)
			{
				srcData1 = new byte[7392600];
			}
			if(srcData2 == null)
			{
				srcData2 = new byte[7392600];
			}
		}

		// Cleared so the first frame of the new file pushes image parameters only if the
		// resolution changed or jniCallSetVideoParam sets the flag again.
		this.imageParamInited = false;

		// The current hardware decode flags go to the library here. The player object is passed so
		// the library has this instance for the jniCall* methods.
		m_iPlayHandle = startPlayMP4File(NVFilePlayer.this, iMP4Index, sFileName, hwDecode_h264, hwDecode_h265);

		// On failure m_bPlaying stays true and no audio thread is started. StopPlay must still be
		// called to reset the state.
		if(m_iPlayHandle <= 0)
		{
			return false;
		}

		// Any earlier thread is told to exit before the new one starts. The new thread starts at
		// the default rate, and jniCallSetAudioData replaces it if the file's rate differs.
		if(m_AudioPlayer != null)
		{
			m_AudioPlayer.setStat(-1);
			m_AudioPlayer = null;
		}

		try
		{
			m_AudioPlayer = new AudioPlayerThread(defSampleRate);
			m_AudioPlayer.setStat(1);
			m_AudioPlayer.start();
		}
		catch(Exception e)
		{
		}

		return true;
	}

	/**
	* StopPlay() stop the audiothread and video handler.
	*
	* @return true, if successful
	*/
	public boolean StopPlay()
	{
		// Tears down in order: the audio thread, the native stream, the hardware decoder and its
		// buffer, and the denoiser under its lock. m_iPlayHandle is left unchanged.
		LogUtils.w("Test_4", "stopPlay: in fileplayer 1");
		m_bPlaying = false;

		m_bPlayFrame = false;
		if(m_AudioPlayer != null)
		{
			m_AudioPlayer.setStat(-1);
			m_AudioPlayer = null;
		}

		// The native stop is skipped when no slot is active, so repeated StopPlay calls do not
		// reach the library twice.
		if(m_iMP4Index >= 0)
		{
			stopPlayMP4File(m_iMP4Index, m_iPlayHandle);
		}

		// After this point clear() passes -1 as the index, so clear needs to run before StopPlay
		// to name the real slot.
		m_iMP4Index = -1;
		if(m_VideoDecoder != null)
		{
			m_VideoDecoder.release();
			m_VideoDecoder = null;
		}
		if(m_byteBufferSrcYuv != null)
		{
			m_Y = null;
			m_byteBufferSrcYuv.clear();
			m_byteBufferSrcYuv = null;
		}
		// Taken under the lock so the audio thread cannot be inside denoiser.process while it is
		// released.
		synchronized(m_DenoiseLock)
		{
			if(denoiser != null)
			{
				denoiser.release();
				denoiser = null;
			}
			this.denoiseBuffer = null;
		}
		this.splicingType = 0;
		this.splicing_sub_type = 0;
		return true;
	}

	/**
	* clear() releases the native resources of the current file.
	*/
	public void clear()
	{
		clearResource(m_iMP4Index, m_iPlayHandle);
	}

	/**
	* pausePlay() pause the audiothread and video handler.
	*/
	public void pausePlay()
	{
		// Audio is paused only if it is enabled. The native pause runs regardless.
		if(m_bEnableAudio)
		{
			pauseAudio();
		}
		pausePlayMP4File(m_iMP4Index, m_iPlayHandle);
	}

	/**
	* resumePlay() continue play the audiothread and video handler.
	*/
	public void resumePlay()
	{
		if(m_bEnableAudio)
		{
			playAudio();
		}
		resumePlayMP4File(m_iMP4Index, m_iPlayHandle);
	}

	/**
	* resetTimeIndex() set the play time.
	*
	* @param iTimeIndex
	*            the i time index
	*/
	public void resetTimeIndex(int iTimeIndex)
	{
		// iTimeIndex is passed unchanged to the library, together with the current slot and
		// handle.
		seekTimeMP4File(m_iMP4Index, m_iPlayHandle, iTimeIndex);
	}

	/**
	* Plays the PCM data taken from the audio cache.
	*/
	public class AudioPlayerThread extends Thread
	{
		/**
		 * The track and buffer are fixed for the thread's lifetime. A new sample rate therefore
		 * needs a new thread, as jniCallSetAudioData does.
		 */
		public final AudioTrack m_AudioTrack;

		public final byte[] m_AudioBuffer;

		public int m_AudioSampleRate;

		public int m_iDataLen;

		/**
		 * 1 keeps the loop running. setStat(-1) from another thread ends it after the current
		 * chunk, and the track is then stopped and released.
		 */
		public int m_RunState;

		public int m_iWritePos;
		public boolean	m_bPause;

		/**
		 * The track is mono 16-bit PCM at sample_rate, in streaming mode, with four times the
		 * minimum buffer size.
		 */
		public AudioPlayerThread(int sample_rate)
		{
			m_iDataLen = 2048;
			m_AudioBuffer = new byte[AUDIO_BUFFER_SIZE];
			m_RunState = 1;

			int iMinSize = AudioTrack.getMinBufferSize(defSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

			m_iWritePos = 0;
			m_bPause = false;
			m_AudioSampleRate = sample_rate;
			iMinSize = AudioTrack.getMinBufferSize(m_AudioSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, m_AudioSampleRate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, iMinSize * 4, AudioTrack.MODE_STREAM);
		}

		@Override
		public void run()
		{
			// The track is started only if it initialised. The loop below calls stop, play and
			// write on it either way.
			if(m_AudioTrack != null && m_AudioTrack.getState() == AudioTrack.STATE_INITIALIZED)
			{
				m_AudioTrack.play();
			}
			AudioDataObject obj = null;
		while(m_RunState == 1)
		{
			// 1.如果暂停
			if(m_iPlayState == 10)
			{
				// While paused, the track is stopped on every pass. m_bPause records this so the
				// track is restarted once on resume.
				m_AudioTrack.stop();
				m_bPause = true;
			}
			else
			{
				// 3.如果没有暂停，恢复音频播放
				if(m_bPause)
				{
					m_AudioTrack.play();
					m_bPause = false;
				}
			}

			// 2.从缓存中获取音频数据
			obj = null;
			// A chunk is removed from the cache on every pass. When audio is disabled or not in
			// state 12, the chunk is discarded rather than kept.
			if((m_AudioCache != null) && m_AudioCache.hasData())
			{
				obj = m_AudioCache.getData();
			}
			if(obj != null && m_bEnableAudio && m_iPlayState == 12)
			{
				byte[] tempData = obj.getM_Data();
				// Chunks larger than AUDIO_BUFFER_SIZE, or null data, are dropped whole.
				if(tempData != null && tempData.length <= AUDIO_BUFFER_SIZE)
				{
					System.arraycopy(tempData, 0, m_AudioBuffer, 0, tempData.length);
					m_iDataLen = tempData.length;

					synchronized(m_DenoiseLock)
					{
						if(denoiser != null && m_iDataLen > 0)
						{
							// Two bytes make one sample. A chunk with more samples than the
							// denoise frame is played without denoising.
							int shortsCount = m_iDataLen / 2;
							LogUtils.d(TAG, "Denoise Debug: shortsCount=" + shortsCount + " bufferLen=" + (denoiseBuffer != null ? denoiseBuffer.length : 0));
							if(denoiseBuffer != null && shortsCount <= denoiseBuffer.length)
							{
								// The chunk is read as little-endian 16-bit samples into
								// denoiseBuffer, processed in place, and written back over the
								// same bytes.
								java.nio.ByteBuffer.wrap(m_AudioBuffer, 0, m_iDataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(denoiseBuffer, 0, shortsCount);
								denoiser.process(denoiseBuffer);
								java.nio.ByteBuffer.wrap(m_AudioBuffer, 0, m_iDataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(denoiseBuffer, 0, shortsCount);
							}
						}
					}

					// Keeps writing until the whole chunk is accepted, because the track may take
					// fewer bytes than offered. A negative result, an exception or a stop request
					// abandons the rest of the chunk.
					m_iWritePos = 0;
					while(m_RunState == 1)
					{
						try
						{
							int bytesWritten = m_AudioTrack.write(m_AudioBuffer, m_iWritePos, m_iDataLen-m_iWritePos);
							if(bytesWritten < 0)
							{
								break;
							}
							m_iWritePos += bytesWritten;
						}
						catch(Exception e)
						{
							break;
						}
						if(m_iWritePos >= m_iDataLen)
						{
							break;
						}
					}
				}
			}
			else
			{
				try
				{
					// With nothing to play, the thread polls every 20 ms.
					Thread.sleep(20);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

			if(m_AudioTrack != null && m_AudioTrack.getState() == AudioTrack.STATE_INITIALIZED)
			{
				m_AudioTrack.stop();
				m_AudioTrack.release();
			}
		}

		/**
		 * Only the value 1 keeps the thread running.
		 */
		public void setStat(int iState)
		{
			m_RunState = iState;
		}
	}

	/**
	* release() frees the denoiser, the callbacks and the view.
	*/
	public void release()
	{
		// Frees the denoiser under its lock, drops the callbacks, and cleans and drops the view.
		// It does not stop playback; StopPlay does that.
		synchronized(m_DenoiseLock)
		{
			if(denoiser != null)
			{
				denoiser.release();
				denoiser = null;
			}
			this.denoiseBuffer = null;
		}
		if(m_TimeCallback != null)
		{
			m_TimeCallback = null;
		}
		if(m_iPlaybackCallback != null)
		{
			m_iPlaybackCallback = null;
		}
		if(mGLFisheyeView != null)
		{
			mGLFisheyeView.clean();
			mGLFisheyeView = null;
		}
		if(context != null)
		{
			context = null;
		}
	}

	public ByteBuffer planeYBuffer = null;
	public ByteBuffer planeUBuffer = null;
	public ByteBuffer planeVBuffer = null;

	public void setTimeCallback(IPlaybackCallback callback)
	{
		m_iPlaybackCallback = callback;
	}

	public void setGlFishView(GLFisheyeView glFishView)
	{
		mGLFisheyeView = glFishView;
	}

	public void setTvTimeOSD(ITimeTextCallback callback)
	{
		m_TimeCallback = callback;
	}

	/**
	 * Has no effect; the argument is ignored.
	 */
	public void setReverse(boolean reverse)
	{

	}

	/**
	* setFixType() .
	* @param param_type the type
	*/
	public void setFixType(int param_type)
	{
		// Also sets imageParamInited, so the next frame sends the new fix type to the view.
		this.m_iFixType = param_type;
		this.imageParamInited = true;
	}

	/**
	* Toggles software denoising.
	*/
	public void controlDenoise()
	{
		// Each call flips GlobalConfiguration.sIsEnableDenoise, which is shared across players.
		// Any existing denoiser is released; a new one is created only when the flag is false
		// before the flip, that is, when denoising is being turned on.
		synchronized(m_DenoiseLock)
		{
			if(denoiser != null)
			{
				denoiser.release();
				denoiser = null;
			}
			if(!GlobalConfiguration.sIsEnableDenoise)
			{
				denoiser = new SpeexDenoise();
				// The frame size is 20 ms of samples; for example, 8000 Hz gives (8000/1000)*20 =
				// 160 samples. This can differ from the chunk-based size that setupDenoise uses.
				denoiser.init((audioFrequency / 1000) * 20, audioFrequency);
				this.denoiseSampleRate = audioFrequency;
				this.denoiseBuffer = new short[(audioFrequency / 1000) * 20];
				LogUtils.i(TAG, "controlDenoise: SpeexDenoise initialized with actual frequency=" + audioFrequency);
			}
			GlobalConfiguration.sIsEnableDenoise = !GlobalConfiguration.sIsEnableDenoise;
		}
	}

	public final void setupDenoise(int sampleRate, int frameSize)
	{
		synchronized(m_DenoiseLock)
		{
			// Nothing is done if a denoiser already matches the rate and frame size. Otherwise,
			// with denoising disabled, any existing denoiser is kept as it is.
			if(denoiser != null && this.denoiseSampleRate == sampleRate && this.denoiseBuffer != null && this.denoiseBuffer.length == frameSize)
			{
				return;
			}
			if(!GlobalConfiguration.sIsEnableDenoise)
			{
				return;
			}
			if(denoiser != null)
			{
				denoiser.release();
				denoiser = null;
			}
			this.denoiseBuffer = null;
			this.denoiseSampleRate = sampleRate;
			denoiser = new SpeexDenoise();
			denoiser.init(frameSize, sampleRate);
			this.denoiseBuffer = new short[frameSize];
			LogUtils.i(TAG, "SpeexDenoise Init Success: fs=" + frameSize + " sr=" + sampleRate);
		}
	}

	/**
	 * renderYUVData() render YUV data to the surface display.
	 * @param x the width
	 * @param y the height
	 * @param YUV the yuv data
	 * @param nTimestamp the timestamp
	 */
	public void renderYUVData(int x, int y, byte[] YUV, long	nTimestamp)
	{
		// Without a view nothing is rendered, and m_bPlayFrame and the plane buffers are not
		// updated.
		if(mGLFisheyeView == null)
		{
			return;
		}
		// Image parameters are sent when the resolution changes or when imageParamInited was set.
		if(m_iVideoWidth != x || m_iVideoHeight != y || this.imageParamInited)
		{
			int[] mode = new int[1];
			int[] ysize = new int[1];
			int[] vsize = new int[1];
			m_iVideoWidth = x;
			m_iVideoHeight = y;
			// Stored parameters are used only if all three are non-zero. Otherwise a 960x960 frame
			// gets 480, 480 and 470, and any other size gets 0, 0 and 0.
			if(videoAngle2 != 0 && videoAngle3 != 0 && videoAngle4 != 0)
			{
				mode[0] = videoAngle2;
				ysize[0] = videoAngle3;
				vsize[0] = videoAngle4;
			}
			else
			{
				if(y == 960 && x == 960)
				{
					if(m_iFixType == 0)
					{
						mode[0] = 480;
						ysize[0] = 480;
						vsize[0] = 470;
					}
					else
					{
						mode[0] = 480;
						ysize[0] = 480;
						vsize[0] = 470;
					}
				}
			}
			mGLFisheyeView.setImageParam(m_iFixType, mode[0], ysize[0], vsize[0]);

			this.imageParamInited = false;
		}

		// NV12 output of the hardware decoder is converted to planar YUV420
		if(VideoDecoder.sColorFormat == 21)
		{
			// Colour format 21 is semi-planar, so the frame is converted to planar before
			// splitting and plane copying.
			YUV = YUVTools.yuv420spTo420p(YUV);
		}
		byte[] srcData0 = YUV;
		int d = 0;
		// Two-way vertical layouts split the frame into top and bottom halves of x by y/2; for
		// example, 1920x1080 gives two 1920x540 images. The S0B_S1T position swaps which half goes
		// to srcData1.
		if(splicingType == 1 || splicingType == 3 || splicingType == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B
				|| splicingType == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T
				|| splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B
				|| splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T || splicingType == 5)
		{
			if(splicingType == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T
					|| splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T)
			{
				d = ShaderType.splitData1In2Vertical(srcData0, srcData2, srcData1, x, y);
			}
			else
			{
				d = ShaderType.splitData1In2Vertical(srcData0, srcData1, srcData2, x, y);
			}
			// The split result is checked, and the images are sent only when it returns 0.
			if(d == 0)
			{
				ArrayList<YUVImageInfo> yUVImageInfoList = new ArrayList<>();
				yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, y / 2, 1, 0));
				yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, y / 2, 1, 0));
				mGLFisheyeView.setYUVImage(yUVImageInfoList);
			}
		}
		else if(splicingType == 7 || splicingType == 8)
		{
			// Type 7 puts the bottom half in srcData1 and type 8 the top half. The other half, in
			// srcData2, is then cut horizontally into two strips.
			if(splicingType == 7)
			{
				ShaderType.splitData1In2Vertical(srcData0, srcData2, srcData1, x, y);
			}
			else
			{
				ShaderType.splitData1In2Vertical(srcData0, srcData1, srcData2, x, y);
			}
			// The strip width is two thirds of x, rounded down to a multiple of 16. For x=1920
			// that is 1280, and for x=1000 it is 666-10=656. The left strip covers columns 0 to w
			// and the right strip x-w to x, so they overlap.
			int w = x * 2 / 3;
			w = w - w % 16;
			int halfHeight = y / 2;

			// The left strip is written into srcData0, the incoming frame array. From here on that
			// array holds the strip rather than the full frame, including for the plane copy
			// below.
			ShaderType.splitDataHorizontal(srcData2, srcData0, x, halfHeight, 0, w);
			ShaderType.splitDataHorizontal(srcData2, srcData3, x, halfHeight, x - w, x);

			ArrayList<YUVImageInfo> yUVImageInfoList = new ArrayList<>();
			yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, halfHeight, 1, 0));
			yUVImageInfoList.add(new YUVImageInfo(1, srcData0, w, halfHeight, 1, 0));
			yUVImageInfoList.add(new YUVImageInfo(2, srcData3, w, halfHeight, 1, 0));
			mGLFisheyeView.setYUVImage(yUVImageInfoList);
		}
		else if(Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(splicingType) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicingType)
				|| Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicing_sub_type))
		{
			ShaderType.splitData1In3Vertical(srcData0, srcData1, srcData2, srcData3, x, y);
			ArrayList<YUVImageInfo> yUVImageInfoList = new ArrayList<>();
			// Each of the three sensors gets a third of the height, truncated; for example, y=1080
			// gives 360.
			int height = (int)(y / 3.0f);
			// When neither type is an IoT triple code, the order depends only on splicingType.
			// Types 9, 11, 13 and 15 put srcData3, srcData1 and srcData2 in that order, and 10,
			// 12, 14 and 16 swap the last two. Other values send only srcData3.
			if(!Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicingType)
					&& !Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicing_sub_type))
			{
				yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
				if(splicingType == 9 || splicingType == 11 || splicingType == 13 || splicingType == 15)
				{
					yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
				}
				else if(splicingType == 10 || splicingType == 12 || splicingType == 14 || splicingType == 16)
				{
					yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
				}
			}
			else if(Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(splicingType))
			{
				if(splicingType == 9 || splicingType == 13)
				{
					if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
					}
				}
				else if(splicingType == 10 || splicingType == 14)
				{
					if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2B)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
					}
				}
				else if(splicingType == 11 || splicingType == 15)
				{
					if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S2RB_S0T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S2RB_S1T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S1RB_S2T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
					}
				}
				else if(splicingType == 12 || splicingType == 16)
				{
					if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S0RB_S1T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
					}
					else if(this.splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S0RB_S2T)
					{
						yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
						yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
					}
				}
			}
			else
			{
				if(!Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(splicing_sub_type))
				{
					// Unless the sub type is itself an IoT triple code, it is overwritten with
					// splicingType. That change stays in the field until StopPlay resets it.
					splicing_sub_type = splicingType;
				}
				if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2B)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S2RB_S0T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S2RB_S1T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData3, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S1RB_S2T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData1, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData2, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S0RB_S1T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
				}
				else if(splicing_sub_type == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S0RB_S2T)
				{
					yUVImageInfoList.add(new YUVImageInfo(0, srcData3, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(1, srcData2, x, height, 1, 0));
					yUVImageInfoList.add(new YUVImageInfo(2, srcData1, x, height, 1, 0));
				}
			}
			// If no position matched, an empty list is sent.
			mGLFisheyeView.setYUVImage(yUVImageInfoList);
		}
		else
		{
			// Unspliced video is sent whole as one image.
			mGLFisheyeView.setYUVImage(srcData0, x, y, 1);
		}
		try
		{
			m_bPlayFrame = true;
			// The plane copy is skipped above 3840 by 4320. The frame still counts as played.
			if(x > 3840 || y > 4320)
			{
				return;
			}
			// The frame is planar YUV 4:2:0: Y is x*y bytes, then U and V are a quarter of that
			// each. For 1920x1080 that is 2,073,600 bytes of Y, U at offset 2,073,600 and V at
			// 2,592,000, each 518,400 long.
			int m = x * y;
			planeYBuffer.clear();
			planeUBuffer.clear();
			planeVBuffer.clear();

			planeYBuffer.put(srcData0, 0, m);
			planeUBuffer.put(srcData0, m, m / 4);
			planeVBuffer.put(srcData0, m * 5 / 4, m / 4);
			planeYBuffer.flip();
			planeUBuffer.flip();
			planeVBuffer.flip();
		}
		catch(Exception e)
		{
			// When a plane buffer is null or too small, the exception swaps in the shared Defines
			// buffers. That frame's planes are not copied, and later frames use the shared
			// buffers.
			planeYBuffer = Defines.y0;
			planeUBuffer = Defines.u0;
			planeVBuffer = Defines.v0;
		}
	}

	/**
	* getGLFisheyeView() get GLFisheyeView.
	* @return GLFisheyeView
	*/
	public GLFisheyeView getGLFisheyeView()
	{
		return mGLFisheyeView;
	}

	/**
	* setImp4FilePlayCallback() set Imp4FilePlayCallback.
	* @param callback
	*/
	public void setImp4FilePlayCallback(IMP4FilePlayCallback callback)
	{
		m_IMP4FilePlayCallback = callback;
	}

	/**
	* setHWDecodeStatus() set HWDecode.
	* @param hwDecode_h264 h264
	* @param hwDecode_h265 h265
	*/
	public void setHWDecodeStatus(boolean hwDecode_h264, boolean hwDecode_h265)
	{
		this.hwDecode_h264 = hwDecode_h264;
		this.hwDecode_h265 = hwDecode_h265;
	}

	/**
	* playAudio().
	*/
	public void playAudio()
	{
		// Read by the audio thread, which writes data only in this state.
		m_iPlayState = 12;
	}

	/**
	* pauseAudio().
	*/
	public void pauseAudio()
	{
		// The audio thread stops the track on its next pass and skips data while paused.
		m_iPlayState = 10;
	}

	/**
	* getVideoFileInfo().
	*
	* @param iMP4Index the mp4index
	* @param sFileName the file name
	* @return video file info
	*/
	public static int[] getVideoFileInfo(int iMP4Index, String sFileName) { return Mp4FilePlayerLibrary.getVideoFileInfo(iMP4Index, sFileName); }

	/**
	 * Queries the library with the slot and file name, like getVideoFileInfo, but returns longs.
	 */
	public static long[] getVideoFileInfoWithStartTime(int iMP4Index, String sFileName) { return Mp4FilePlayerLibrary.getVideoFileInfoWithStartTime(iMP4Index, sFileName); }

	/**
	* startPlayMP4File().
	*
	* @param objNVMP4Player the obj nvmp4 player
	* @param iMP4Index the i mp4index
	* @param sFileName the s file name
	* @return handle
	*/
	private static int startPlayMP4File(Object objNVMP4Player, int iMP4Index, String sFileName, boolean adpatMode, boolean decodeH265) { return Mp4FilePlayerLibrary.startPlayMP4File(objNVMP4Player, iMP4Index, sFileName, adpatMode, decodeH265); }

	/**
	 * pausePlayMP4File()
	 *
	 * @param iMP4Index
	 *            the i mp4 index
	 * @param iPlayHandle
	 *            the i play handle
	 * @return true, if successful
	 */
	private static boolean pausePlayMP4File(int iMP4Index, int iPlayHandle) { return Mp4FilePlayerLibrary.pausePlayMP4File(iMP4Index, iPlayHandle); }

	/**
	 * resumePlayMP4File()
	 *
	 * @param iMP4Index
	 *            the i mp4 index
	 * @param iPlayHandle
	 *            the i play handle
	 * @return true, if successful
	 */
	private static boolean resumePlayMP4File(int iMP4Index, int iPlayHandle) { return Mp4FilePlayerLibrary.resumePlayMP4File(iMP4Index, iPlayHandle); }

	/**
	 * seekTimeMP4File()
	 *
	 * @param iMP4Index
	 *            the i mp4 index
	 * @param iPlayHandle
	 *            the i play handle
	 * @param iValue
	 *            the i value
	 * @return true, if successful
	 */
	private static boolean seekTimeMP4File(int iMP4Index, int iPlayHandle, int iValue) { return Mp4FilePlayerLibrary.seekTimeMP4File(iMP4Index, iPlayHandle, iValue); }

	/**
	 * stopPlayMP4File()
	 *
	 * @param iMP4Index
	 *            the i mp4 index
	 * @param iPlayHandle
	 *            the i play handle
	 * @return true, if successful
	 */
	private static boolean stopPlayMP4File(int iMP4Index, int iPlayHandle) { return Mp4FilePlayerLibrary.stopPlayMP4File(iMP4Index, iPlayHandle); }

	/**
	 * clearResource()
	 *
	 * @param iMP4Index
	 *            the i mp4 index
	 * @param iPlayHandle
	 *            the i play handle
	 * @return true, if successful
	 */
	private static boolean clearResource(int iMP4Index, int iPlayHandle) { return Mp4FilePlayerLibrary.clearResource(iMP4Index, iPlayHandle); }

}
