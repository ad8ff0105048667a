/*
 * Sends a repeater station's block-list changes as one data point, 701, through
 * DeviceConfigSetting.setDataPoint, and spreads the single result code over a per-device result
 * list.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Manages a repeater station's block list.
 */
public final class RepeaterStationSetting {
    public static final int DPID_BLOCK_LIST = 701;

    private RepeaterStationSetting() {
    }

    /** Blocks (or unblocks) the devices; the station's result, with one item per device. */
    public static RepeaterStationBlockResult blockDevice(DeviceInfo deviceInfo, LoginHandle loginHandle, List<RepeaterStationBlockParam> params) {
        JSONArray list = new JSONArray();
        try {
            // A null params list throws inside the try, so the call returns -257.
            for (RepeaterStationBlockParam p : params) {
                // block is 1 to block and 0 when unblock is set; for example, did 5 with unblock
                // true goes out as {"did":5, "mac":..., "block":0}.
                list.put(new JSONObject().put("did", p.did).put("mac", p.mac).put("block", p.unblock ? 0 : 1));
            }
        } catch (Exception e) {
            return new RepeaterStationBlockResult(-257);
        }
        int code = DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_BLOCK_LIST, list);
        RepeaterStationBlockResult result = new RepeaterStationBlockResult(code);
        for (RepeaterStationBlockParam p : params) {
            // The station answers with one code for the whole list, so every item repeats that
            // code, in the order of params.
            result.getItemList().add(new RepeaterStationBlockResult.Item(p.did, code));
        }
        return result;
    }
}
