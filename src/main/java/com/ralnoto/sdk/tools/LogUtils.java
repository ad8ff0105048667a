/*
 * Front end for SDK logging. Each level method prefixes the tag with "NV_SDK_" and joins its
 * arguments. It then writes to Logcat when GlobalConfiguration.sIsOutputSDKLog is set and appends
 * a level-marked line through SaveLogToDisk when sIsSaveSDKLog is set, and the two flags act
 * independently. With both flags off, joinLogArgs returns "" early, so no message text is built.
 * The feedback class forwards each level to FeedbackLogUtils through one shared instance, and
 * coutIfEnabled passes text on only when either flag is on.
 */
package com.ralnoto.sdk.tools;

import android.util.Log;

import com.ralnoto.sdk.GlobalConfiguration;

/**
 * 日志模块
 */
public class LogUtils {

	/**
	 * 日志打印
	 *
	 * @param sTag        tag
	 * @param sMessage    日志消息
	 */
	private static void cout(String sTag, String sMessage) { com.ralnoto.sdk.media.HSMediaLibrary.cout(sTag, sMessage); }

	/**
	 * 判断是否需要输出日志
	 * 如果需要则写入日志信息
	 *
	 * @param sTag        标题
	 * @param sMessage    日志消息
	 */
	public static void coutIfEnabled(String sTag, String sMessage) {
		if ((!GlobalConfiguration.sIsOutputSDKLog) && (!GlobalConfiguration.sIsSaveSDKLog)) {
			return;
		}
		cout(sTag, sMessage);
	}

	public static void c(String sTag, String sMessage) {
		coutIfEnabled(sTag, sMessage);
	}

	/**
	 * 解析 Msg
	 *
	 * @param args 需要解析的消息
	 * @return 解析的消息
	 */
	public static String joinLogArgs(Object... args) {
		// Arguments are joined with no separator, and a null element appears as "null". The catch
		// covers an argument whose toString throws, so one bad argument is reported inline instead
		// of aborting the whole message.
		if (((!GlobalConfiguration.sIsOutputSDKLog) && (!GlobalConfiguration.sIsSaveSDKLog)) || (args == null) || (args.length <= 0)) {
			return "";
		}

		StringBuilder sMessageBuilder = new StringBuilder();

		for (Object temp : args) {
			try {
				sMessageBuilder.append(temp);
			} catch (Exception e) {
				sMessageBuilder.append("LogUtils parseMsg exception: ").append(e.toString());
			}
		}
		return sMessageBuilder.toString();
	}

	/**
	 * Single shared instance returned by feedback(); it holds no state.
	 */
	public static final feedback feedbackLogger = new feedback();

	/**
	 * 反馈日志
	 *
	 * @return 日志
	 */
	public static feedback feedback() {
		return feedbackLogger;
	}

	/**
	 * 消息输出类
	 *
	 * 日志消息输出
	 */
	public static class feedback {
		public void v(String tag, String msg) {
			FeedbackLogUtils.feedbackV(tag, msg);
		}

		public void d(String tag, String msg) {
			FeedbackLogUtils.feedbackD(tag, msg);
		}

		public void i(String tag, String msg) {
			FeedbackLogUtils.feedbackI(tag, msg);
		}

		public void w(String tag, String msg) {
			FeedbackLogUtils.feedbackW(tag, msg);
		}

		public void e(String tag, String msg) {
			FeedbackLogUtils.feedbackE(tag, msg);
		}
	}

	/**
	 * 输出日志
	 *
	 * @param tag     TAG
	 * @param message 消息
	 */
	public static void v(String tag, Object... message) {
		// The tag is prefixed before any output, so both Logcat and the disk file see "NV_SDK_"
		// plus the caller's tag.
		tag = "NV_SDK_" + tag;
		String log = joinLogArgs(message);
		if (GlobalConfiguration.sIsOutputSDKLog) {
			Log.v(tag, log);
		}

		if (GlobalConfiguration.sIsSaveSDKLog) {
			SaveLogToDisk.getInstance().addLogInfo("[VERBOSE]->" + tag + ": " + log);
		}
	}

	/**
	 * 输出Debug日志
	 *
	 * @param tag     TAG
	 * @param message 消息
	 */
	public static void d(String tag, Object... message) {
		tag = "NV_SDK_" + tag;
		String log = joinLogArgs(message);
		if (GlobalConfiguration.sIsOutputSDKLog) {
			Log.d(tag, log);
		}
		if (GlobalConfiguration.sIsSaveSDKLog) {
			SaveLogToDisk.getInstance().addLogInfo("[DEBUG]->" + tag + ": " + log);
		}
	}

	/**
	 * 输出Info日志
	 *
	 * @param tag     TAG
	 * @param message 消息
	 */
	public static void i(String tag, Object... message) {
		tag = "NV_SDK_" + tag;
		String log = joinLogArgs(message);
		if (GlobalConfiguration.sIsOutputSDKLog) {
			Log.i(tag, log);
		}

		if (GlobalConfiguration.sIsSaveSDKLog) {
			SaveLogToDisk.getInstance().addLogInfo("[INFO]->" + tag + ": " + log);
		}
	}

	/**
	 * 输出Warn日志
	 *
	 * @param tag     TAG
	 * @param message 消息
	 */
	public static void w(String tag, Object... message) {
		tag = "NV_SDK_" + tag;

		String log = joinLogArgs(message);
		if (GlobalConfiguration.sIsOutputSDKLog) {
			Log.w(tag, log);
		}

		if (GlobalConfiguration.sIsSaveSDKLog) {
			SaveLogToDisk.getInstance().addLogInfo("[WARN]->" + tag + ": " + log);
		}
	}

	/**
	 * 输出Error日志
	 *
	 * @param tag     TAG
	 * @param message 消息
	 */
	public static void e(String tag, Object... message) {
		tag = "NV_SDK_" + tag;

		String log = joinLogArgs(message);
		if (GlobalConfiguration.sIsOutputSDKLog) {
			Log.e(tag, log);
		}

		if (GlobalConfiguration.sIsSaveSDKLog) {
			SaveLogToDisk.getInstance().addLogInfo("[ERROR]->" + tag + ": " + log);
		}
	}

	/**
	 * 获取堆栈跟踪信息
	 *
	 * @return 堆栈跟踪信息
	 */
	public static String getCallStackTraceInfo() {
		String info = "null";
		try {
			// Index 0 is this method and index 1 its caller, so index 2 is the frame that called
			// the caller. With a shallower stack the string "null" is returned.
			StackTraceElement[] st = new Throwable().getStackTrace();
			if (st.length > 2) {
				info = String.valueOf(st[2]);
			}
		} catch (Exception e) {
		}
		return info;
	}

}
