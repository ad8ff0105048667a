package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileParam;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Searches the recordings on a device's card (through the media library, which asks the device)
 * and hands them over as RecordVideoInfo with their segment times.
 */
public final class RecordFileHelper {
    private static volatile boolean cancelled;

    private RecordFileHelper() {
    }

    /** Stops handing over the results of a running search. */
    public static void cancel() {
        cancelled = true;
    }

    /** The record type the screens show for a cloud slice type: 3 for AI (2), 2 for alarm (1), else 1. */
    public static int coverRecType(int sliceType) {
        switch (sliceType) {
            case 2:
                return 3;
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Lists the recordings of the day in the param; 256 when the device answered (the files go to
     * the callback, possibly none), -257 without a log-in.
     */
    public static int getRecordVideoInTFCard(LoginHandle handle, int p2pIdx, RecordFileParam param, boolean p2p, IRecFileCallback callback) {
        cancelled = false;
        if (handle == null || handle.getnResult() != 256 || param == null) {
            return -257;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(param.year, param.month0, param.day, param.startHour, param.startMin, param.startSec);
        long from = c.getTimeInMillis();
        c.set(param.year, param.month0, param.day, param.endHour, param.endMin, param.endSec);
        long to = c.getTimeInMillis();
        long[] found = HSMediaLibrary.searchRecordFiles(handle.getlHandle(), param.channel, param.fileType, from, to);
        if (found == null) {
            return -257;
        }
        ArrayList<RecordVideoInfo> list = new ArrayList<>();
        for (int i = 0; i + 3 < found.length; i += 4) {
            list.add(toInfo((int) found[i], found[i + 1], found[i + 2], (int) found[i + 3]));
        }
        LogUtils.d("RecordFileHelper", "getRecordVideoInTFCard: " + list.size() + " files");
        if (!cancelled && callback != null) {
            callback.onReceiveFile(list.size(), list.size(), list);
        }
        return 256;
    }

    private static RecordVideoInfo toInfo(int id, long start, long end, int type) {
        RecordVideoInfo info = new RecordVideoInfo();
        NVTime s = new NVTime(start, false);
        NVTime e = new NVTime(end, false);
        info.setnFileID(id);
        info.setStrFileName(String.format(java.util.Locale.US, "%04d%02d%02d_%02d%02d%02d.mp4", s.getuYear(), s.getuMonth(), s.getuDay(), s.getuHour(), s.getuMin(), s.getuSec()));
        info.setuStartHour(s.getuHour());
        info.setuStartMin(s.getuMin());
        info.setuStartSec(s.getuSec());
        info.setuEndHour(e.getuHour());
        info.setuEndMin(e.getuMin());
        info.setuEndSec(e.getuSec());
        info.setuFileTimeLen((int) ((end - start) / 1000));
        RecSegment segment = new RecSegment();
        segment.setnSegmentID(id);
        segment.setnType(type);
        segment.setNvtStartTime(s);
        segment.setNvtEndTime(e);
        segment.setNvtRealFileStartTime(s);
        info.setRecSegment(segment);
        return info;
    }
}
