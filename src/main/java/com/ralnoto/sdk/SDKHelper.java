/*
 * Static entry points that push app-supplied settings into shared static fields of other SDK
 * classes, such as log flags, tokens, phone type, protocol and directories, or into logging and
 * HTTP helpers. The class keeps no state of its own, so each value stays in effect until the
 * matching method is called again.
 */
package com.ralnoto.sdk;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.tools.DeviceLanUDPScanner;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.SaveLogToDisk;

public class SDKHelper {
    /*
     * 初始化JNI日志，isLog是否输出日志，isSave是否保存日志，jniDir为APP本地JNI日志的路径
     */
    public static void initJniLog(boolean isLog, boolean isSave, String jniDir) {
        HSMediaLibrary.initLogFile(isLog, isSave, jniDir);
    }

    /**
     * 版本号
     */
    public static String getVersion() {
        return "2.0.0";
    }

    /**
     * 设置是否输出Android—JAVA的日志，false为关闭，true打开；isSaveSDKLog日志文件的保存，saveSDKLogFileDir日志文件路径
     */
    public static void initJavaLog(boolean isOutputSDKLog, boolean isSaveSDKLog, String saveSDKLogFileDir) {
        GlobalConfiguration.sIsOutputSDKLog = isOutputSDKLog;
        GlobalConfiguration.sIsSaveSDKLog = isSaveSDKLog;
        // The two flags go into static fields, while the directory goes to the shared log-writer
        // singleton.
        SaveLogToDisk.getInstance().setLogDir(saveSDKLogFileDir);
    }

    /**
     * 初始化Http请求工具类、OkHttp工具类
     */
    public static void initHttpUtils() {
        HttpUtils.initialize();
        OkHttpUtils.initOkHttp3();
    }

    /**
     * 初始化Token，appMode为1时保存为访问令牌，否则保存为临时账号Id
     */
    public static void initAppToken(int appMode, String token) {
        GlobalDefines.sAppMode = appMode;
        // Only appMode 1 stores an access token. Any other value, for example 0 or 2, stores the
        // token as the temporary account id. The field not chosen keeps whatever it held before.
        if (appMode == 1) {
            GlobalDefines.sAccessToken = token;
        } else {
            GlobalDefines.sTempAccountId = token;
        }
        // Runs on every call, whichever field was written.
        KeyExchangeHelper.clearCache();
    }

    /**
     * 设置手机类型
     */

    public static void initPhoneType(int phoneType) {
        // The same value is written to both fields.
        Defines.PHONE_TYPE_ANDROID = phoneType;
        Defines.OS_PHONE_TYPE = phoneType;
    }

    /**
     * 切换协议
     */
    public static void changeDevProtocol(int protocol) {
        // One protocol value goes to both login and LAN search so they match.
        LoginHelper.changeDevLoginProtocol(protocol);
        DeviceLanUDPScanner.changeDevLanSearchProtocol(protocol);
    }

    /**
     * 设置录像保存的文件夹路径
     */
    public static void setRecordFileDir(String recordFileDir) {
        GlobalConfiguration.sRecordFileDir = recordFileDir;
    }

    /**
     * 初始化自动化测试日志保存的路径
     */
    public static void initAutoTestLog(String autoTestDir) {
        SaveLogToDisk.getInstance().setAutoTestDir(autoTestDir);
    }


}
