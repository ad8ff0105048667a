/*
 * Asks the server through OkHttpUtil for a 4G camera's card and data plan, parses the reply with
 * Gson into Device4GCardInfo, stores each card entry in Device4GCacheManager and then hands the
 * result to the caller's listener. An HTTP error, an unreadable body or a nonzero result code
 * reaches the listener as onFailure instead. show4gFlowDialog turns the first entry's flow data
 * into the text of a bottom dialog.
 */
package com.ralnoto.v380.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.ui.CommonBottomDialog;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Queries a 4G camera's card and data plan and shows what is left of it. */
public class Query4gFlowUtils {
    private static final String TAG = "Query4gFlowUtils";

    public interface OnQuery4GFlow {
        void onFailure(Call call, IOException e);

        void onResponse(Device4GCardInfo device4GCardInfo);
    }

    public static void query4GFlow(int deviceId, OnQuery4GFlow listener) {
        OkHttpUtil.query4GFlow(deviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept here for both parsing and the
                // failure message.
                String body = response.body() != null ? response.body().string() : null;
                Device4GCardInfo info = null;
                try {
                    info = body == null ? null : new Gson().fromJson(body, Device4GCardInfo.class);
                } catch (Exception e) {
                    // A parse error leaves info null, which the next check reports as a failure.
                    LogUtil.e(TAG, "query4GFlow parse: " + e);
                }
                // For example an HTTP 200 reply whose code is 1 still fails, with the status and
                // raw body in the message.
                if (!response.isSuccessful() || info == null || info.getCode() != 0) {
                    listener.onFailure(call, new IOException("query4GFlow failed: " + response.code() + " " + body));
                    return;
                }
                // The cache is filled before the listener runs, so the listener can already read
                // it.
                if (info.getData() != null) {
                    for (Device4GCardInfo.DataBean bean : info.getData()) {
                        Device4GCacheManager.getInstance().putDevice4GData(bean);
                    }
                }
                listener.onResponse(info);
            }
        });
    }

    /** A card of an overseas carrier. */
    public static boolean is4GOverseas(Device4GCardInfo.DataBean dataBean) {
        // A null entry counts as not overseas.
        return dataBean != null && dataBean.getOversea() == 1;
    }

    /** The card's type is asked of the overseas service for overseas cards and on overseas builds. */
    public static boolean isUseOverseaUrl(Device4GCardInfo.DataBean dataBean) {
        return is4GOverseas(dataBean) || GlobalConfiguration.sIsOversea;
    }

    /** Shows the data left and its expiry, with a recharge button. */
    public static CommonBottomDialog show4gFlowDialog(Activity activity, Device4GCardInfo info, CommonBottomDialog.OnClickListener listener) {
        Device4GCardInfo.DataBean bean = info == null ? null : info.getFirstData();
        Device4GCardInfo.DataBean.FlowInfo flow = bean == null ? null : bean.getFlow();
        // Without flow data the dialog shows the card-state text; otherwise the remaining flow is
        // formatted to one decimal with Locale.ROOT, so 3.46 becomes "3.5" with a dot whatever the
        // phone's language.
        String content = flow == null ? activity.getString(R.string.str_query_4g_card_state)
                : activity.getString(R.string.str_4g_flow_left, String.format(Locale.ROOT, "%.1f", flow.getRemainingFlow()), flow.getExpireTime());
        CommonBottomDialog dialog = new CommonBottomDialog(activity)
                .setTitleText(R.string.str_4g_flow_title)
                .setContentText(content)
                .setConfirmText(R.string.str_4g_recharge)
                .setCancelText(R.string.str_cancel)
                .setOnClickListener(listener);
        // The dialog is already showing when returned, so the caller can keep it to dismiss.
        dialog.show();
        return dialog;
    }
}
