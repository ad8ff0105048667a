package com.ralnoto.sdk.media;

import android.os.Handler;
import android.os.Message;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecordFileInfo;

/**
 * The device side of the cloud-storage service: a device's service token and activating the
 * service, asked of the logged-in device, and searching the cloud record server for a device's
 * recordings. The answer arrives on the handler (77 token, 78 activation, 79 record files) with
 * the code in arg1 (1001 success) and arg2. The call itself returns 256 when the request was made.
 */
public final class CloudServiceHelper {
    public static final int MSG_TOKEN = 77;
    public static final int MSG_ACTIVATE = 78;
    public static final int MSG_RECORD_FILE_SERVER = 79;

    /** Whether the service can be paid for internationally, and whether the UCloud service is offered. */
    public static boolean _nIsSupportInternationPay = true;
    public static boolean _nIsSupportUCloud = true;

    private CloudServiceHelper() {
    }

    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, arg2);
            handler.sendMessage(msg);
        }
    }

    /**
     * Asks the logged-in device for its token for serviceId (answer 77: arg1 1001 and the token in
     * arg2), and takes from its answer whether it supports international pay and the UCloud service.
     */
    public static int getDeviceToken_V60(int type, int deviceId, String username, String password, String accessToken, int userId, int serviceId,
            Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, String billingPrefix) {
        if (loginHandle == null || loginHandle.getnResult() != 256) {
            return -257;
        }
        int[] answer = HSMediaLibrary.getCloudServiceToken(loginHandle.getlHandle(), serviceId);
        if (answer[0] == 1001) {
            _nIsSupportInternationPay = answer[2] == 1;
            _nIsSupportUCloud = answer[3] == 1;
        }
        send(handler, MSG_TOKEN, answer[0], answer[1]);
        return 256;
    }

    /** Has the logged-in device activate serviceId (answer 78: arg1 1001, or 2001 refused). */
    public static int activateService(int type, int deviceId, String username, String password, String accessToken, int userId, int serviceId,
            Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        if (loginHandle == null || loginHandle.getnResult() != 256) {
            return -257;
        }
        int code = HSMediaLibrary.activateCloudService(loginHandle.getlHandle(), serviceId);
        send(handler, MSG_ACTIVATE, code, code == 1001 ? 0 : code);
        return 256;
    }

    /**
     * Asks the cloud record server at ip:port for the device's recordings of the day (month 0-based,
     * as the callers keep it) between the start and end times. The answer (what 79, arg1 262) holds
     * their count in arg2 and, when there are any, the list ("device_param") and a log-in handle
     * ("login_handle") in its data; -257 when the server can't be asked.
     */
    public static int Cloud_getRecordFileServer(int type, String accessToken, int userId, Handler handler, int deviceId, String ip, int port, int channel,
            int fileType, short year, short month, short day, short startHour, short startMin, short startSec, short endHour, short endMin, short endSec) {
        if (ip == null || ip.isEmpty() || port <= 0) {
            return -257;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month, day, startHour, startMin, startSec);
        long from = c.getTimeInMillis();
        c.set(year, month, day, endHour, endMin, endSec);
        long[] found = HSMediaLibrary.searchCloudRecordFiles(deviceId, from, c.getTimeInMillis());
        if (found == null) {
            return -257;
        }
        java.util.ArrayList<RecordFileInfo> files = new java.util.ArrayList<>();
        for (int i = 0; i + 2 < found.length; i += 3) {
            RecordFileInfo file = new RecordFileInfo();
            file.setnFileID((int) found[i]);
            file.setStrFileName(deviceId + "_" + found[i]);
            // 2: not downloaded (the list's normal state)
            file.setnFileState(2);
            file.setuFileTimeLen((int) ((found[i + 2] - found[i + 1]) / 1000));
            c.setTimeInMillis(found[i + 1]);
            file.setuStartHour(c.get(java.util.Calendar.HOUR_OF_DAY));
            file.setuStartMin(c.get(java.util.Calendar.MINUTE));
            file.setuStartSec(c.get(java.util.Calendar.SECOND));
            c.setTimeInMillis(found[i + 2]);
            file.setuEndHour(c.get(java.util.Calendar.HOUR_OF_DAY));
            file.setuEndMin(c.get(java.util.Calendar.MINUTE));
            file.setuEndSec(c.get(java.util.Calendar.SECOND));
            files.add(file);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_RECORD_FILE_SERVER, 262, files.size());
            if (!files.isEmpty()) {
                android.os.Bundle data = new android.os.Bundle();
                data.putParcelableArrayList("device_param", files);
                LoginHandle loginHandle = new LoginHandle();
                loginHandle.setnResult(256);
                data.putParcelable("login_handle", loginHandle);
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
        return 256;
    }

    /** The calls above answer before they return, so no request is left to cancel. */
    public static void cancelOperation() {
    }
}
