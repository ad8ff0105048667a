/*
 * An OkHttp callback for a device-type query on behalf of HomePageActivity. A successful reply
 * with errcode 0 and a non-empty Devices array has each device's DevId and ProductName logged.
 * Then, if the fragment in fl_container is a DeviceListFragment, an UpdateDeviceListRunnable is
 * posted to the activity's handler so that the list refresh runs on that handler's thread. The
 * parsed devices are not handed on; the reply only triggers the refresh.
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

class QueryDeviceTypeCallback implements Callback {
    final boolean isShare;
    final HomePageActivity activity;

    QueryDeviceTypeCallback(HomePageActivity activity, boolean isShare) {
        this.activity = activity;
        this.isShare = isShare;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.d("HomePageActivity", "queryDeviceType onFailure: " + e.toString());
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
        LogUtil.d("HomePageActivity",
                "queryDeviceType onResponse: " + response.toString());
        if (response.isSuccessful()) {
            String strResponse = null;
            if (response.body() != null) {
                // The body can be read only once, so its text is kept here for both logging and
                // parsing.
                strResponse = response.body().string();
            }
            LogUtil.d("HomePageActivity",
                    "queryDeviceType strResponse = " + strResponse);
            if (strResponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // A missing errcode or Devices key throws a JSONException, which is caught
                    // below; a non-zero errcode does nothing.
                    if (jsonObject.getInt("errcode") == 0) {
                        JSONArray jsonArray =
                                jsonObject.getJSONArray("Devices");
                        if (jsonArray.length() > 0) {
                            for (int qI = 0; qI < jsonArray.length(); qI++) {
                                Object object = jsonArray.get(qI);
                                // Entries that are not objects are skipped; an object without
                                // DevId or ProductName throws, which ends the loop before the
                                // refresh is posted.
                                if (object instanceof JSONObject) {
                                    LogUtil.d("HomePageActivity",
                                            "queryDeviceType onResponse: devId" +
                                                    " = " + (((JSONObject) object).getInt("DevId") + " " +
                                                    ((JSONObject) object).getString("ProductName")));
                                }
                            }
                            Fragment homePageFragment =
                                    activity.getSupportFragmentManager()
                                            .findFragmentById(R.id.fl_container);
                            // This instanceof check is what makes the cast in
                            // UpdateDeviceListRunnable hold.
                            if (homePageFragment != null && homePageFragment instanceof DeviceListFragment) {
                                if (activity.mBaseActivityHandler != null) {
                                    activity.mBaseActivityHandler.post(new UpdateDeviceListRunnable(this, homePageFragment));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Unsuccessful responses are closed without their body being read.
            response.close();
        }
    }
}
