/*
 * Handles the response to a device-type query made for HomePageActivity. On a successful HTTP
 * reply it parses the JSON, and when errcode is 0 and Devices is non-empty it logs each device's
 * id and product name. It then posts a DeviceListUpdateRunnable to the activity's handler so the
 * list fragment refreshes. Transport failures, a non-zero errcode, an empty array or malformed
 * JSON lead only to logging, or nothing at all.
 */
package com.ralnoto.v380.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceTypeQueryCallback implements Callback {
    final HomePageActivity activity; final boolean isShare;
    DeviceTypeQueryCallback(final HomePageActivity activity, final boolean isShare) { this.activity = activity; this.isShare = isShare; }
    @Override public void onFailure(Call call, IOException e) { LogUtil.d("HomePageActivity", "queryDeviceType onFailure: " + e.toString()); }
    @Override public void onResponse(Call call, Response response) throws IOException {
        LogUtil.d("HomePageActivity", "queryDeviceType onResponse: " + response.toString());
        if (response.isSuccessful()) {
            // string() reads the whole body on OkHttp's callback thread.
            String strResponse = response.body() != null ? response.body().string() : null;
            LogUtil.d("HomePageActivity", "queryDeviceType strResponse = " + strResponse);
            if (strResponse != null) {
                try {
                    JSONObject obj = new JSONObject(strResponse);
                    int errcode = obj.getInt("errcode");
                    if (errcode == 0) {
                        JSONArray devices = obj.getJSONArray("Devices");
                        if (devices.length() > 0) {
                            for (int i = 0; i < devices.length(); i++) {
                                Object o = devices.get(i);
                                // Entries that are not objects are skipped, and an object without
                                // DevId or ProductName throws JSONException, which cancels the
                                // refresh.
                                if (o instanceof JSONObject) {LogUtil.d("HomePageActivity", "queryDeviceType onResponse: devId = " + ((JSONObject) o).getInt("DevId") + " " + ((JSONObject) o).getString("ProductName"));}
                            }
                            final Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
                            // The refresh is posted to the activity's handler rather than run
                            // here, on the callback thread, and only when fl_container currently
                            // holds a DeviceListFragment.
                            if (f != null && f instanceof DeviceListFragment && activity.mBaseActivityHandler != null) activity.mBaseActivityHandler.post(new DeviceListUpdateRunnable(this, f));
                        }
                    }
                } catch (JSONException e) {e.printStackTrace();}
            }
        } else {
            response.close();
        }
    }
}
