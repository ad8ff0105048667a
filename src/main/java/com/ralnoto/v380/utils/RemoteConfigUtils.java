/*
 * Uploads a custom alarm or prompt audio file to a camera device on a background thread and
 * reports the outcome on the main thread through OnResponseCallBack. Two entry points use a raw
 * socket protocol. Each opens a connection, passes a network check in MR mode, asks the device to
 * accept the file by its MD5, then streams it in 4096-byte chunks that are each acknowledged. When
 * a step fails, the whole exchange is retried on a new socket. A third entry point hands the file
 * to DeviceFileSetting instead. All three share the volatile counter sThreadId: starting any send
 * or calling StopSendCustomAlarmAudio bumps it, and every loop, including socketWriteRead, stops
 * once the counter no longer matches the id its thread took.
 */
package com.ralnoto.v380.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.setting.DeviceFileSetting;
import com.ralnoto.sdk.setting.IoTFileUploadRes;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.IOManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static. A newer start makes older transfers stop at their next id check, so at
 * most one keeps working past that point.
 */
public class RemoteConfigUtils {
    private static final String TAG = "RemoteConfigUtils";
    /**
     * Generation counter used for cancellation. It is changed only through nextThreadId and read
     * without locking by the worker threads, which is why it is volatile.
     */
    private static volatile int sThreadId = 0;

    /**
     * Sent as the file type in the verification request. Audio_Type_Default is the only value the
     * code treats differently: it may go without a file and ends right after verification, while
     * every other type needs a non-empty file.
     */
    public static final int Audio_Type_Default = 1;
    public static final int Audio_Type_Custom = 2;
    public static final int Audio_Type_ADPCM = 3;
    public static final int Audio_Type_AAC_Stream = 4;
    public static final int Audio_Type_MP3 = 5;
    public static final int Audio_Type_AAC_File = 6;

    /**
     * Bound to the main looper, so every callback posted by onCallBackCode runs on the UI thread,
     * whichever worker posted it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed as detectionType to StartSendAICustomAlarmAudio and written as an int at offset 55 of
     * its verification request.
     */
    public static final int DETECTION_TYPE_AI = 0;
    public static final int DETECTION_TYPE_CAR = 1;
    public static final int DETECTION_TYPE_PET = 2;

    /**
     * Returns at once and does the work on a new thread. An empty filePath is accepted only with
     * Audio_Type_Default, in which case no MD5 and no chunks are sent. Address, device id, login
     * handle and credentials are read from loginHandle once, at the start of the thread. The
     * callback gets (0, 0) on success, (-1, -99) when cancelled and (-1, error) otherwise.
     */
    public static void StartSendCustomAlarmAudio(final LoginHandle loginHandle, final int type, final String filePath, final OnResponseCallBack callBack) {
        LogUtil.i(TAG, "StartSendCustomAlarmAudio type = " + type + "\nfilePath: " + filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = -1;
                String fileMd5 = null;
                File file = null;
                boolean selectAudio = false;
                // An empty path leaves file null and selectAudio false, so later steps send no MD5
                // and open no file stream. A missing file returns -95 before the counter is
                // bumped, so this check never cancels a transfer already running.
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                    if (!file.exists()) {
                        onCallBackCode(callBack, -1, -95);
                        return;
                    }
                    fileMd5 = GlobalDefines.getFileMD5(filePath);
                    selectAudio = true;
                }
                long fileSize = 0;
                if (file != null) {
                    fileSize = file.length();
                }
                // fileSize stays 0 both for an empty path and for an empty file, so any type other
                // than Audio_Type_Default fails here with -100.
                if (type != Audio_Type_Default && !(fileSize > 0) && !(fileSize > 0)) {
                    onCallBackCode(callBack, -1, -100);
                    return;
                }
                // Reached when the MD5 helper returns null for a file that exists. This is
                // reported as -101, again without touching the shared counter.
                if (fileMd5 == null && selectAudio) {
                    LogUtil.i(TAG, "fileMd5 == null");
                    onCallBackCode(callBack, -1, -101);
                    return;
                }
                // Taking a new id here makes any earlier send, from any of the three entry points,
                // see a mismatch at its next check and stop. This thread then keeps working only
                // while sThreadId still equals threadId.
                int threadId = nextThreadId();
                LogUtil.i(TAG, "StartSendCustomAlarmAudio: type " + type + " path " + filePath);
                try {
                    String strIP = loginHandle.getStrIP();
                    int nPort = loginHandle.getnPort();
                    boolean isMRMode = loginHandle.isMRMode();
                    String strDomain = loginHandle.getStrDomain();
                    int nDeviceID = loginHandle.getnDeviceID();
                    int lHandle = (int) loginHandle.getlHandle();
                    int nPT = Defines.PHONE_TYPE_ANDROID;
                    String strUsername = loginHandle.getStrUsername();
                    // The stored password passes through changeDevPwd first; only the result is
                    // encrypted for the network check below.
                    String strPassword = com.ralnoto.sdk.tools.GlobalDefines.changeDevPwd(loginHandle.getStrPassword());
                    short file_type = (short) type;
                    Socket socketHandle;
                    OutputStream os = null;
                    InputStream is = null;
                    FileInputStream ifs = null;
                    byte[] dataBuf = null;
                    byte[] retBuf = null;
                    // The check is retryTimes >= 0 and the decrement happens inside the log line,
                    // so at most four attempts run. The counter reads 3, 2, 1 and 0 on entry, and
                    // -1 stops the loop. Each attempt opens a new socket and starts over from
                    // verification.
                    int retryTimes = 3;
                    while (threadId == sThreadId && retryTimes >= 0) {
                        LogUtil.i(TAG, "connect socket retry count " + (--retryTimes));
                        // local is !isMRMode. Without MR mode the device's own address and port
                        // are dialed; in MR mode socketConnect ignores them and connects by device
                        // id.
                        socketHandle = socketConnect(strIP, nPort, nDeviceID, !isMRMode);
                        if (socketHandle == null) {
                            LogUtil.i(TAG, "socketConnect failed");
                            // A failed connect still uses up one attempt, and the next attempt
                            // follows with no delay.
                            result = -100;
                            continue;
                        }
                        // If any stream cannot be created, result becomes -104 and the check below
                        // fails. The attempt then falls through to the close block at the end of
                        // the loop.
                        try {
                            os = socketHandle.getOutputStream();
                            is = socketHandle.getInputStream();
                            if (file != null) {
                                ifs = new FileInputStream(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "crate stream exception " + e.toString());
                            result = -104;
                        }
                        // ifs may be null only for an empty upload (fileSize 0), which needs no
                        // file stream.
                        if (os != null && is != null && (fileSize <= 0 || ifs != null)) {
                            // Buffers are allocated once per thread and reused by later attempts.
                            // The 8192 bytes of dataBuf hold the largest data packet: 32 header
                            // bytes plus a 4096-byte chunk.
                            if (dataBuf == null) {
                                dataBuf = new byte[8192];
                            }
                            if (retBuf == null) {
                                retBuf = new byte[1024];
                            }
                            boolean verifyOk = true;
                            // Only MR mode runs this extra exchange. verifyOk starts true, so a
                            // direct connection goes straight to data verification.
                            if (isMRMode) {
                                verifyOk = false;
                                Arrays.fill(dataBuf, (byte) 0);
                                // 网络校验请求
                                int key = 161;
                                // The 256-byte request is laid out as follows: command 161 at 0,
                                // phone type at 4, domain bytes from 8 (50 bytes before the port),
                                // port at 58, username from 62 (32 bytes), a 16-character random
                                // string at 94 and the encrypted password at 110.
                                Functions.IntToBytes(key, dataBuf, 0);
                                Functions.IntToBytes(nPT, dataBuf, 4);
                                if (strDomain != null) {
                                    System.arraycopy(strDomain.getBytes(), 0, dataBuf, 8, strDomain.getBytes().length);
                                }
                                Functions.IntToBytes(nPort, dataBuf, 58);
                                if (strUsername != null) {
                                    System.arraycopy(strUsername.getBytes(), 0, dataBuf, 62, strUsername.getBytes().length);
                                }
                                String rand = Functions.getCharAndNumr(16);
                                System.arraycopy(rand.getBytes(), 0, dataBuf, 62 + 32, rand.getBytes().length);
                                try {
                                    // The password is encrypted with LoginHelper.sRandomKey, then
                                    // again with the fresh random string that the request also
                                    // carries. If encryption throws, the request still goes out
                                    // with zeros in the password field.
                                    byte[] dataTemp = Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes());
                                    dataTemp = Functions.encrypt(dataTemp, rand.getBytes());
                                    System.arraycopy(dataTemp, 0, dataBuf, 62 + 48, dataTemp.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtil.i(TAG, "network verify quest");
                                Arrays.fill(retBuf, (byte) 0);
                                // Waits for a 256-byte reply within about 12000 ms; only command
                                // 161 with code 1001 sets verifyOk. An I/O failure records -105,
                                // while a wrong reply leaves result unchanged. Both lead to the
                                // network-verify-failed branch.
                                boolean writeRead = socketWriteRead(os, dataBuf, 256, is, retBuf, 256, 12000);
                                LogUtil.i(TAG, "network verify socketWriteRead " + writeRead);
                                if (!writeRead) {
                                    result = -105;
                                } else {
                                    int retCmd = Functions.BytesToInt(retBuf, 0);
                                    int retCode = Functions.BytesToInt(retBuf, 4);
                                    LogUtil.i(TAG, "network verify result cmd " + retCmd + " response " + retCode);
                                    if (retCmd == 161 && retCode == 1001) {
                                        verifyOk = true;
                                    }
                                }
                            }
                            if (!isMRMode || verifyOk) {
                                Arrays.fill(dataBuf, (byte) 0);
                                // 数据校验请求
                                int fun = 350;
                                // The 256-byte request carries command 350 and the device id at 4.
                                // It also carries the login handle at 8, the file type at 12 and
                                // the short 1 at 14. A flag at 16 is 1 when a file was given, the
                                // MD5 string starts at 17, and the shorts 8000, 1 and 16 sit at
                                // 49, 51 and 53.
                                Functions.IntToBytes(fun, dataBuf, 0);
                                Functions.IntToBytes(nDeviceID, dataBuf, 4);
                                Functions.IntToBytes(lHandle, dataBuf, 8);
                                Functions.ShortToBytes(file_type, dataBuf, 12);
                                Functions.ShortToBytes((short) 1, dataBuf, 14);
                                dataBuf[16] = (byte) (selectAudio ? 1 : 0);
                                // Exactly 32 bytes of the MD5 string are copied, filling offsets
                                // 17 to 48 right up to the short written at 49.
                                if (fileMd5 != null) {
                                    System.arraycopy(fileMd5.getBytes(), 0, dataBuf, 17, 32);
                                }
                                Functions.ShortToBytes((short) 8000, dataBuf, 49);
                                Functions.ShortToBytes((short) 1, dataBuf, 51);
                                Functions.ShortToBytes((short) 16, dataBuf, 53);

                                boolean exist = false;
                                boolean verify = false;
                                LogUtil.i(TAG, "data verify quest");
                                Arrays.fill(retBuf, (byte) 0);
                                // Only a 16-byte reply is awaited here. In reply 450, code 1001
                                // allows the upload and code 2003 ends the job at once with result
                                // 1. Any other code records -107, and a reply with a different
                                // command leaves result unchanged.
                                boolean writeRead = socketWriteRead(os, dataBuf, 256, is, retBuf, 16, 12000);
                                LogUtil.i(TAG, "data verify socketWriteRead " + writeRead);
                                if (!writeRead) {
                                    result = -106;
                                } else {
                                    int retCmd = Functions.BytesToInt(retBuf, 0);
                                    int retCode = Functions.BytesToInt(retBuf, 4);
                                    LogUtil.i(TAG, "data verify result cmd " + retCmd + " response " + retCode);
                                    if (retCmd == 450) {
                                        if (retCode == 1001) {
                                            verify = true;
                                        } else if (retCode == 2003) {
                                            exist = true;
                                        } else {
                                            result = -107;
                                        }
                                    }
                                }
                                // Result 1 is not 0, so the final report below delivers it as (-1,
                                // 1) rather than as success.
                                if (exist) {
                                    result = 1;
                                    LogUtil.i(TAG, "data verify audio no exist");
                                    break;
                                } else if (!verify) {
                                    LogUtil.i(TAG, "data verify failed");
                                    closeAttempt(os, is, ifs, socketHandle);
                                    continue;
                                }
                                // The default sound needs no data transfer; a verified request is
                                // the whole job.
                                if (file_type == Audio_Type_Default) {
                                    result = 0;
                                    break;
                                }
                                byte[] pack = new byte[4096];
                                // total is the chunk count rounded up. For example, a 10000-byte
                                // file gives 10000 / 4096 = 2 with remainder 1808, so total
                                // becomes 3 and the chunks carry 4096, 4096 and 1808 bytes. Being
                                // shorts, total and index hold counts up to 32767.
                                short total = (short) (fileSize / 4096);
                                if (fileSize % 4096 != 0) {
                                    total++;
                                }
                                short index = 0;
                                long sendSize = 0;
                                boolean writeFinish = false;
                                // time marks the last keep-alive. The first one goes out once 3000
                                // ms have passed since the upload started, and later ones at least
                                // 3000 ms apart, checked before each chunk.
                                long time = System.currentTimeMillis();
                                // Leaves on cancellation, on an acknowledged final chunk, at end
                                // of file, on a chunk not sent or refused, or on an exception.
                                while (threadId == sThreadId && !writeFinish) {
                                    try {
                                        if ((System.currentTimeMillis() - time) >= 3000) {
                                            time = System.currentTimeMillis();
                                            Arrays.fill(dataBuf, (byte) 0);
                                            // 保活包
                                            fun = 188;
                                            Functions.IntToBytes(fun, dataBuf, 0);
                                            // The keep-alive is 16 bytes with command 188 and is
                                            // written without waiting for any reply.
                                            os.write(dataBuf, 0, 16);
                                            os.flush();
                                            LogUtil.i(TAG, "send live packet");
                                        }
                                        Arrays.fill(pack, (byte) 0);
                                        // read may return fewer than 4096 bytes, so len rather
                                        // than the buffer size drives the header, the copy and the
                                        // running total.
                                        int len = ifs.read(pack);
                                        if (len < 0) {
                                            break;
                                        }
                                        index++;
                                        sendSize += len;
                                        Arrays.fill(dataBuf, (byte) 0);
                                        // 数据包
                                        fun = 181;
                                        Functions.IntToBytes(fun, dataBuf, 0);
                                        // The header holds command 181, total at 4, a 1-based
                                        // index at 6 and 16 + len at 8. Zeros go at 10 and 17, a
                                        // marker at 16 and len at 28, and the payload follows from
                                        // offset 32.
                                        Functions.ShortToBytes(total, dataBuf, 4);
                                        Functions.ShortToBytes(index, dataBuf, 6);
                                        Functions.ShortToBytes((short) (16 + len), dataBuf, 8);
                                        Functions.IntToBytes(0, dataBuf, 10);
                                        // The marker is 0xFB on the chunk that brings sendSize up
                                        // to fileSize and 0xAF on every chunk before it. In the
                                        // 10000-byte example, only the third chunk, ending at
                                        // 10000, gets 0xFB.
                                        dataBuf[16] = (byte) (sendSize >= fileSize ? 0xFB : 0xAF);
                                        Functions.IntToBytes(0L, dataBuf, 17);
                                        Functions.IntToBytes((long) len, dataBuf, 28);
                                        System.arraycopy(pack, 0, dataBuf, 32, len);
                                        LogUtil.i(TAG, "data packet send quest " + (32 + len) + " " + len + " " + sendSize + " " + fileSize + " " + (dataBuf[16] & 0xFF) + " " + index + " " + total);
                                        Arrays.fill(retBuf, (byte) 0);
                                        // Each chunk waits up to about 16000 ms for a 32-byte
                                        // acknowledgement before the next chunk is read from the
                                        // file.
                                        boolean packetSent = socketWriteRead(os, dataBuf, 32 + len, is, retBuf, 32, 16000);
                                        LogUtil.i(TAG, "data packet socketWriteRead result " + packetSent);
                                        if (!packetSent) {
                                            result = -108;
                                            break;
                                        }
                                        int retCmd = Functions.BytesToInt(retBuf, 0);
                                        int retCode = Functions.BytesToInt(retBuf, 4);
                                        LogUtil.i(TAG, "data packet result cmd " + retCmd + " response " + retCode);
                                        // Only reply 281 with code 1001 counts as accepted. The
                                        // loop ends well once the accepted bytes equal fileSize,
                                        // leaving result 0.
                                        if (retCmd == 281 && retCode == 1001) {
                                            writeFinish = sendSize == fileSize;
                                            result = 0;
                                        } else {
                                            result = -108;
                                            break;
                                        }
                                    } catch (Exception e) {
                                        // Any exception in the chunk step, for example a write on
                                        // a closed stream, ends the chunk loop with -200 and sends
                                        // the attempt to the retry path.
                                        e.printStackTrace();
                                        result = -200;
                                        LogUtil.i(TAG, "data packet send exception " + e.toString());
                                        break;
                                    }
                                }
                                // A non-negative result ends the retry loop. A negative one falls
                                // through to the close block, and the next attempt repeats
                                // connection, verification and upload from the first chunk.
                                if (result >= 0) {
                                    break;
                                }
                            } else {
                                // Reached in MR mode when the network check did not answer 161
                                // with 1001. The connection is closed and the attempt is used up.
                                LogUtil.i(TAG, "network verify failed");
                                closeAttempt(os, is, ifs, socketHandle);
                                continue;
                            }
                        }
                        // Streams and socket of a failed attempt are closed here before the next
                        // one; a finished send (0 or 1) has left the loop before this.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (ifs != null) {
                            try {
                                ifs.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        IOManager.closeSocket(socketHandle);
                    }
                } catch (Exception e) {
                    // An exception outside the per-chunk handler, for example while reading
                    // loginHandle or building a request, ends all attempts with -201.
                    e.printStackTrace();
                    LogUtil.i(TAG, "other exception " + e.toString());
                    result = -201;
                }
                // The id is compared again, so a transfer cancelled after its last acknowledgement
                // is reported as cancelled (-99), not as success. A failure while sThreadId still
                // matches is passed through as (-1, result).
                if (result == 0 && threadId == sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end succeed");
                    onCallBackCode(callBack, 0, 0);
                } else if (threadId != sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end cancel");
                    onCallBackCode(callBack, -1, -99);
                } else {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end failed result " + result);
                    onCallBackCode(callBack, -1, result);
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as StartSendCustomAlarmAudio: connection, network check, chunk upload,
     * retries and callback codes are the same. The difference is the verification request, which
     * uses command 352, adds detectionType and expects reply 452.
     */
    public static void StartSendAICustomAlarmAudio(final LoginHandle loginHandle, final int detectionType, final int type, final String filePath, final OnResponseCallBack callBack) {
        LogUtil.i(TAG, "StartSendAICustomAlarmAudio type = " + type + "\ndetectionType = " + detectionType + "\nfilePath: " + filePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = -1;
                String fileMd5 = null;
                File file = null;
                boolean selectAudio = false;
                // As in the other socket sender, file checks return before nextThreadId, so a call
                // that fails here leaves a running transfer alone.
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                    if (!file.exists()) {
                        onCallBackCode(callBack, -1, -95);
                        return;
                    }
                    fileMd5 = GlobalDefines.getFileMD5(filePath);
                    selectAudio = true;
                }
                long fileSize = 0;
                if (file != null) {
                    fileSize = file.length();
                }
                // Any non-default type without a non-empty file is refused with -100.
                if (type != Audio_Type_Default && !(fileSize > 0) && !(fileSize > 0)) {
                    onCallBackCode(callBack, -1, -100);
                    return;
                }
                if (fileMd5 == null && selectAudio) {
                    LogUtil.i(TAG, "fileMd5 == null");
                    onCallBackCode(callBack, -1, -101);
                    return;
                }
                // Bumping the shared counter cancels a send started from any of the three entry
                // points.
                int threadId = nextThreadId();
                LogUtil.i(TAG, "StartSendAICustomAlarmAudio: type " + type + " path " + filePath);
                try {
                    String strIP = loginHandle.getStrIP();
                    int nPort = loginHandle.getnPort();
                    boolean isMRMode = loginHandle.isMRMode();
                    String strDomain = loginHandle.getStrDomain();
                    int nDeviceID = loginHandle.getnDeviceID();
                    int lHandle = (int) loginHandle.getlHandle();
                    int nPT = Defines.PHONE_TYPE_ANDROID;
                    String strUsername = loginHandle.getStrUsername();
                    String strPassword = com.ralnoto.sdk.tools.GlobalDefines.changeDevPwd(loginHandle.getStrPassword());
                    short file_type = (short) type;
                    // Logs the address, port, mode, domain and device id used by this run.
                    LogUtil.i(TAG, "StartSendAICustomAlarmAudio strIp: " + strIP + "\nport: " + nPort + "\nisMRMode = " + isMRMode
                            + "\nstrDomain: " + strDomain + "\ndeviceId: " + nDeviceID);
                    Socket socketHandle;
                    OutputStream os = null;
                    InputStream is = null;
                    FileInputStream ifs = null;
                    byte[] dataBuf = null;
                    byte[] retBuf = null;
                    int retryTimes = 3;
                    // At most four attempts run, because the decrement sits in the log line after
                    // the >= 0 check.
                    while (threadId == sThreadId && retryTimes >= 0) {
                        LogUtil.i(TAG, "StartSendAICustomAlarmAudio connect socket retry count " + (--retryTimes));
                        // Without MR mode the device address is dialed directly; in MR mode the
                        // connection is made by device id.
                        socketHandle = socketConnect(strIP, nPort, nDeviceID, !isMRMode);
                        if (socketHandle == null) {
                            LogUtil.i(TAG, "socketConnect failed");
                            result = -100;
                            continue;
                        }
                        try {
                            os = socketHandle.getOutputStream();
                            is = socketHandle.getInputStream();
                            if (file != null) {
                                ifs = new FileInputStream(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "crate stream exception " + e.toString());
                            result = -104;
                        }
                        // Stream creation failure (-104) skips to the close block at the end of
                        // the loop.
                        if (os != null && is != null && (fileSize <= 0 || ifs != null)) {
                            if (dataBuf == null) {
                                dataBuf = new byte[8192];
                            }
                            if (retBuf == null) {
                                retBuf = new byte[1024];
                            }
                            boolean verifyOk = true;
                            // The network check uses the same 256-byte layout and 161/1001
                            // acceptance as in StartSendCustomAlarmAudio.
                            if (isMRMode) {
                                verifyOk = false;
                                Arrays.fill(dataBuf, (byte) 0);
                                // 网络校验请求
                                int key = 161;
                                Functions.IntToBytes(key, dataBuf, 0);
                                Functions.IntToBytes(nPT, dataBuf, 4);
                                if (strDomain != null) {
                                    System.arraycopy(strDomain.getBytes(), 0, dataBuf, 8, strDomain.getBytes().length);
                                }
                                Functions.IntToBytes(nPort, dataBuf, 58);
                                if (strUsername != null) {
                                    System.arraycopy(strUsername.getBytes(), 0, dataBuf, 62, strUsername.getBytes().length);
                                }
                                String rand = Functions.getCharAndNumr(16);
                                System.arraycopy(rand.getBytes(), 0, dataBuf, 62 + 32, rand.getBytes().length);
                                try {
                                    // The password is encrypted twice, first with
                                    // LoginHelper.sRandomKey and then with the random string sent
                                    // at offset 94.
                                    byte[] dataTemp = Functions.encrypt(strPassword.getBytes(), LoginHelper.sRandomKey.getBytes());
                                    dataTemp = Functions.encrypt(dataTemp, rand.getBytes());
                                    System.arraycopy(dataTemp, 0, dataBuf, 62 + 48, dataTemp.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                LogUtil.i(TAG, "network verify quest");
                                Arrays.fill(retBuf, (byte) 0);
                                boolean writeRead = socketWriteRead(os, dataBuf, 256, is, retBuf, 256, 12000);
                                LogUtil.i(TAG, "network verify socketWriteRead " + writeRead);
                                if (!writeRead) {
                                    result = -105;
                                } else {
                                    int retCmd = Functions.BytesToInt(retBuf, 0);
                                    int retCode = Functions.BytesToInt(retBuf, 4);
                                    LogUtil.i(TAG, "network verify result cmd " + retCmd + " response " + retCode);
                                    if (retCmd == 161 && retCode == 1001) {
                                        verifyOk = true;
                                    }
                                }
                            }
                            if (!isMRMode || verifyOk) {
                                Arrays.fill(dataBuf, (byte) 0);
                                // AI 数据校验请求
                                int fun = 352;
                                // Uses the same layout as command 350, except for the command
                                // value and the int detectionType written at offset 55, just after
                                // the three shorts that end at 54.
                                Functions.IntToBytes(fun, dataBuf, 0);
                                Functions.IntToBytes(nDeviceID, dataBuf, 4);
                                Functions.IntToBytes(lHandle, dataBuf, 8);
                                Functions.ShortToBytes(file_type, dataBuf, 12);
                                Functions.ShortToBytes((short) 1, dataBuf, 14);
                                dataBuf[16] = (byte) (selectAudio ? 1 : 0);
                                if (fileMd5 != null) {
                                    System.arraycopy(fileMd5.getBytes(), 0, dataBuf, 17, 32);
                                }
                                Functions.ShortToBytes((short) 8000, dataBuf, 49);
                                Functions.ShortToBytes((short) 1, dataBuf, 51);
                                Functions.ShortToBytes((short) 16, dataBuf, 53);
                                Functions.IntToBytes(detectionType, dataBuf, 55);

                                boolean exist = false;
                                boolean verify = false;
                                LogUtil.i(TAG, "data verify quest");
                                Arrays.fill(retBuf, (byte) 0);
                                boolean writeRead = socketWriteRead(os, dataBuf, 256, is, retBuf, 16, 12000);
                                LogUtil.i(TAG, "data verify socketWriteRead " + writeRead);
                                if (!writeRead) {
                                    result = -106;
                                } else {
                                    int retCmd = Functions.BytesToInt(retBuf, 0);
                                    int retCode = Functions.BytesToInt(retBuf, 4);
                                    LogUtil.i(TAG, "data verify result cmd " + retCmd + " response " + retCode);
                                    // Only reply 452 is examined: 1001 allows the upload, 2003
                                    // ends the job with result 1, and other codes record -107.
                                    if (retCmd == 452) {
                                        if (retCode == 1001) {
                                            verify = true;
                                        } else if (retCode == 2003) {
                                            exist = true;
                                        } else {
                                            result = -107;
                                        }
                                    }
                                }
                                if (exist) {
                                    result = 1;
                                    LogUtil.i(TAG, "data verify audio no exist");
                                    break;
                                } else if (!verify) {
                                    LogUtil.i(TAG, "data verify failed");
                                    closeAttempt(os, is, ifs, socketHandle);
                                    continue;
                                }
                                // With the default type, a verified request finishes the job
                                // without sending data.
                                if (file_type == Audio_Type_Default) {
                                    result = 0;
                                    break;
                                }
                                byte[] pack = new byte[4096];
                                // Rounds up; for example, 4097 bytes gives 1 plus 1 for the
                                // remainder, so 2 chunks.
                                short total = (short) (fileSize / 4096);
                                if (fileSize % 4096 != 0) {
                                    total++;
                                }
                                short index = 0;
                                long sendSize = 0;
                                boolean writeFinish = false;
                                long time = System.currentTimeMillis();
                                while (threadId == sThreadId && !writeFinish) {
                                    try {
                                        // A 16-byte keep-alive with command 188 is written
                                        // whenever 3000 ms have passed since the last one.
                                        if ((System.currentTimeMillis() - time) >= 3000) {
                                            time = System.currentTimeMillis();
                                            Arrays.fill(dataBuf, (byte) 0);
                                            // 保活包
                                            fun = 188;
                                            Functions.IntToBytes(fun, dataBuf, 0);
                                            os.write(dataBuf, 0, 16);
                                            os.flush();
                                            LogUtil.i(TAG, "send live packet");
                                        }
                                        Arrays.fill(pack, (byte) 0);
                                        int len = ifs.read(pack);
                                        if (len < 0) {
                                            break;
                                        }
                                        index++;
                                        sendSize += len;
                                        Arrays.fill(dataBuf, (byte) 0);
                                        // 数据包
                                        fun = 181;
                                        Functions.IntToBytes(fun, dataBuf, 0);
                                        Functions.ShortToBytes(total, dataBuf, 4);
                                        Functions.ShortToBytes(index, dataBuf, 6);
                                        Functions.ShortToBytes((short) (16 + len), dataBuf, 8);
                                        Functions.IntToBytes(0, dataBuf, 10);
                                        // 0xFB marks the chunk that reaches fileSize and 0xAF
                                        // every earlier one.
                                        dataBuf[16] = (byte) (sendSize >= fileSize ? 0xFB : 0xAF);
                                        Functions.IntToBytes(0L, dataBuf, 17);
                                        Functions.IntToBytes((long) len, dataBuf, 28);
                                        System.arraycopy(pack, 0, dataBuf, 32, len);
                                        LogUtil.i(TAG, "data packet send quest " + (32 + len) + " " + len + " " + sendSize + " " + fileSize + " " + (dataBuf[16] & 0xFF) + " " + index + " " + total);
                                        Arrays.fill(retBuf, (byte) 0);
                                        boolean packetSent = socketWriteRead(os, dataBuf, 32 + len, is, retBuf, 32, 16000);
                                        LogUtil.i(TAG, "data packet socketWriteRead result " + packetSent);
                                        if (!packetSent) {
                                            result = -108;
                                            break;
                                        }
                                        int retCmd = Functions.BytesToInt(retBuf, 0);
                                        int retCode = Functions.BytesToInt(retBuf, 4);
                                        LogUtil.i(TAG, "data packet result cmd " + retCmd + " response " + retCode);
                                        // A 281/1001 reply accepts the chunk; the loop finishes
                                        // once sendSize equals fileSize.
                                        if (retCmd == 281 && retCode == 1001) {
                                            writeFinish = sendSize == fileSize;
                                            result = 0;
                                        } else {
                                            result = -108;
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = -200;
                                        LogUtil.i(TAG, "data packet send exception " + e.toString());
                                        break;
                                    }
                                }
                                // Success or result 1 stops retrying; a negative result closes
                                // this connection and tries again from the start.
                                if (result >= 0) {
                                    break;
                                }
                            } else {
                                LogUtil.i(TAG, "network verify failed");
                                closeAttempt(os, is, ifs, socketHandle);
                                continue;
                            }
                        }
                        // Closes the streams and socket of an attempt that reached here without
                        // continue or break.
                        if (os != null) {
                            try {
                                os.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (ifs != null) {
                            try {
                                ifs.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        IOManager.closeSocket(socketHandle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "other exception " + e.toString());
                    result = -201;
                }
                // Success needs result 0 with an unchanged id; a changed id is reported as -99
                // whatever result holds.
                if (result == 0 && threadId == sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end succeed");
                    onCallBackCode(callBack, 0, 0);
                } else if (threadId != sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end cancel");
                    onCallBackCode(callBack, -1, -99);
                } else {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudio: end failed result " + result);
                    onCallBackCode(callBack, -1, result);
                }
            }
        }).start();
    }

    /**
     * Returns a connected socket or null. With local true it dials host:port with a 2000 argument;
     * otherwise host and port are ignored and connectToMRServer is called with the device id and
     * 8000. isConnected is then checked up to three times, 50 ms apart, so callers only need to
     * test for null.
     */
    private static Socket socketConnect(String host, int port, int deviceId, boolean local) {
        boolean result = false;
        Socket client = null;
        try {
            if (local) {
                client = Functions.connectToServer(host, port, 2000);
            } else {
                client = Functions.connectToMRServer(null, 0, 8000, deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "connect socket exception " + e.toString());
        }
        // An exception during the status check ends checking with result still false.
        if (client != null) {
            for (int i = 0; i < 3; i++) {
                try {
                    result = client.isConnected();
                    if (!result) {
                        Thread.sleep(50);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(TAG, "check socket status exception " + e.toString());
                    break;
                }
            }
        }
        // A connect exception, a null socket or a socket never seen as connected all end here, and
        // a half-open socket is closed before null is returned.
        if (!result) {
            LogUtil.i(TAG, "check socket status failed");
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            client = null;
        }
        return client;
    }

    /**
     * Sends dataSize bytes of dataBuf and returns true only when a single read fills all retSize
     * bytes of retBuf. Each round writes the whole request again, so the device may receive it
     * more than once. The id read at entry lets a later nextThreadId call end the rounds. Elapsed
     * time is checked only after a full round, so the call can run past timeOut by up to one
     * round. Exceptions give false.
     */
    private static boolean socketWriteRead(OutputStream os, byte[] dataBuf, int dataSize, InputStream is, byte[] retBuf, int retSize, int timeOut) {
        int threadId = sThreadId;
        boolean result = false;
        try {
            long time = System.currentTimeMillis();
            int readSize = 0;
            while (threadId == sThreadId && !result) {
                os.write(dataBuf, 0, dataSize);
                os.flush();
                // Polls IOManager.checkReadForDataSize up to six times with a 2000 argument,
                // stopping once it reports at least retSize bytes or the id changes.
                for (int i = 0; i < 6; i++) {
                    if (threadId != sThreadId) {
                        break;
                    }
                    readSize = IOManager.checkReadForDataSize(is, retSize, 2000);
                    LogUtil.i(TAG, "socketWriteRead check size " + readSize);
                    if (readSize >= retSize) {
                        break;
                    }
                }
                if (readSize >= retSize) {
                    // Up to six reads 200 ms apart. A short read is not appended to; the next read
                    // starts again at offset 0 of retBuf.
                    for (int i = 0; i < 6; i++) {
                        readSize = is.read(retBuf, 0, retSize);
                        LogUtil.i(TAG, "socketWriteRead read size " + readSize);
                        if (readSize >= retSize) {
                            result = true;
                            break;
                        }
                        Thread.sleep(200);
                    }
                }
                // timeOut counts from the first write. For verification it is 12000, so a round
                // ending after 12000 ms returns the current result; otherwise the request is
                // written again.
                if ((System.currentTimeMillis() - time) > timeOut) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "socketWriteRead: exception " + e.toString());
        }
        return result;
    }

    /**
     * 通过设备文件上传的方式在新平台上发送提示音
     */
    public static void StartSendCustomAlarmAudioNewPlatform(final LoginHandle loginHandle, final String name, final Protocol.FileListStorage storage, final String filePath, final OnResponseCallBack callBack) {
        // Sends the file through DeviceFileSetting rather than the raw socket protocol, on a new
        // thread. name and storage are used without null checks in this log line and in the extra
        // fields below, so both must be non-null.
        LogUtil.feedback().d(TAG, "StartSendCustomAlarmAudioNewPlatform 发送提示音到设备 loginHandle= " + loginHandle + ", name= " + name + ", storage= " + storage.name() + ", path= " + filePath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at -100, so a call whose upload returns null is reported as (-1, -100).
                int result = -100;
                // Unlike the socket senders, the id is taken before the file checks, so even a
                // call that fails with -95 or -101 cancels a transfer in progress.
                int threadId = nextThreadId();
                String fileMd5 = null;
                boolean selectAudio = false;
                // There is no size check here: an existing empty file passes on, and an empty path
                // skips both checks and still goes to the upload with that path.
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        onCallBackCode(callBack, -1, -95);
                        return;
                    }
                    fileMd5 = GlobalDefines.getFileMD5(filePath);
                    selectAudio = true;
                }

                if (fileMd5 == null && selectAudio) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudioNewPlatform: fileMd5 == null");
                    onCallBackCode(callBack, -1, -101);
                    return;
                }

                // The format sent is fixed to MP3 for every file.
                Protocol.FileListFt fileListFt = Protocol.FileListFt.MP3;
                IoTFileUploadRes fileUploadRes = null;
                // n64 holds the name's bytes in the platform default charset, Base64-encoded
                // without line breaks, and stor holds the storage value. A JSONException is only
                // logged, and the upload goes ahead with whatever fields were put.
                JSONObject exObject = new JSONObject();
                try {
                    exObject.put("n64", Base64.encodeToString(name.getBytes(), Base64.NO_WRAP));
                    exObject.put("stor", storage.getValue());
                } catch (JSONException e) {
                    LogUtil.feedback().e(TAG, "StartSendCustomAlarmAudioNewPlatform e=" + e);
                }

                // With retryTimes 1, the loop makes at most one upload call, and none if the id
                // has already changed.
                int retryTimes = 1;
                while (threadId == sThreadId && retryTimes > 0) {
                    retryTimes--;
                    // Protocol version 5 or higher uses uploadFileFromMQ and lower versions use
                    // uploadFile. Both receive the same arguments: the constant 1,
                    // DFID_AUDIO_CUSTOM_PROMPT, an empty string, the format, the extra fields and
                    // the path.
                    if (loginHandle.getPver() >= 5) {
                        fileUploadRes = DeviceFileSetting.uploadFileFromMQ(
                                loginHandle.isMRMode(),
                                loginHandle,
                                1,
                                Protocol.DFID_AUDIO_CUSTOM_PROMPT,
                                "",
                                fileListFt,
                                exObject,
                                filePath);
                        if (fileUploadRes != null) {
                            result = fileUploadRes.getResult();
                        }
                    } else {
                        fileUploadRes = DeviceFileSetting.uploadFile(
                                loginHandle.isMRMode(),
                                loginHandle,
                                1,
                                Protocol.DFID_AUDIO_CUSTOM_PROMPT,
                                "",
                                fileListFt,
                                exObject,
                                filePath);
                        if (fileUploadRes != null) {
                            result = fileUploadRes.getResult();
                        }
                    }

                    if (result == 256) {
                        //上传成功
                        break;
                    }
                }

                LogUtil.feedback().d(TAG, "StartSendCustomAlarmAudioNewPlatform  fileUploadRes= " + fileUploadRes);

                // On success the callback's code carries the file id from getExTi. Gson stores
                // untyped JSON numbers in a LinkedTreeMap as Double, hence the double cast, so an
                // id of 12 arrives as onResponse(12, 0).
                if (result == 256 && threadId == sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudioNewPlatform: end succeed");
                    if (fileUploadRes.getExTi() instanceof LinkedTreeMap) {
                        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) (fileUploadRes.getExTi());
                        double fileId = (double) linkedTreeMap.get("id");
                        onCallBackCode(callBack, (((int) fileId)), 0);
                    }
                } else if (threadId != sThreadId) {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudioNewPlatform: end cancel");
                    onCallBackCode(callBack, -1, -99);
                } else {
                    LogUtil.i(TAG, "StartSendCustomAlarmAudioNewPlatform: end failed");
                    // error is the upload's own result, or -100 when no upload result came back.
                    onCallBackCode(callBack, -1, result);
                }
            }
        }).start();
    }

    /**
     * Cancels by bumping the counter. Running loops notice at their next check, and a socket step
     * already waiting on a poll or read finishes first. The cancelled sender then reports (-1,
     * -99), even if its last step had succeeded.
     */
    public static void StopSendCustomAlarmAudio() {
        nextThreadId();
    }

    /**
     * Synchronized because ++ on a volatile field is not atomic; two threads starting at the same
     * moment still get distinct ids.
     */
    private static synchronized int nextThreadId() {
        return ++sThreadId;
    }

    /**
     * Closes each non-null stream in its own try, so one failing close does not skip the rest,
     * then closes the socket through IOManager. Used on paths that continue to the next attempt
     * and so skip the close block at the end of the loop.
     */
    private static void closeAttempt(OutputStream os, InputStream is, InputStream ifs, Socket socket) {
        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ifs != null) {
                ifs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        IOManager.closeSocket(socket);
    }

    /**
     * A null callback means nothing is posted. Otherwise the call runs later on the main thread,
     * after this method has returned.
     */
    private static void onCallBackCode(final OnResponseCallBack callBack, final int code, final int error) {
        if (callBack != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResponse(code, error);
                }
            });
        }
    }

    /**
     * The socket senders report success as (0, 0), and the file-upload sender as (file id, 0).
     * Failures come as code -1 with error -95 (missing file), -99 (cancelled), -100 (empty file
     * for a non-default type, or no connection), -101 (no MD5), -104 (streams), -105 or -106
     * (check exchange failed), -107 (verification refused), -108 (chunk refused or unanswered),
     * -200 or -201 (exceptions), 1 (reply code 2003) or the upload's own result.
     */
    public interface OnResponseCallBack {
        void onResponse(int code, int error);
    }
}
