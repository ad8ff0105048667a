/*
 * Shows share offers fetched from the server as list entries, each with an accept item and a
 * refuse item. loadNews and handle make OkHttp requests whose callbacks pass results through
 * sendMsg as MSG_NEWS or MSG_HANDLE. handleMessage redraws the list for MSG_NEWS; for MSG_HANDLE
 * it reports the outcome and reloads the list after a success. In both messages arg1 is 10000 for
 * success and 10001 for failure.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.network.ShareNewsResponse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The account's messages: cameras other accounts offer to share, each to accept or refuse.
 */
public class MyMessageActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    private static final int MSG_NEWS = 10721;
    private static final int MSG_HANDLE = 10722;

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_my_message));
        loadNews();
    }

    private void loadNews() {
        // Every path, whether failure, parse error or nonzero result, sends MSG_NEWS, so the page
        // redraws after each load.
        OkHttpUtil.loadShareNews2(this, GlobalDefines.sAccessToken, 0, 0, 0, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMsg(MSG_NEWS, 10001, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ShareNewsResponse news = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Any runtime error from Gson, such as malformed JSON, leaves news null
                        // and does not escape the callback.
                        news = new Gson().fromJson(response.body().string(), ShareNewsResponse.class);
                    } catch (RuntimeException e) {
                        news = null;
                    }
                }
                response.close();
                sendMsg(MSG_NEWS, news != null && news.getResult() == 0 ? 10000 : 10001, 0, news);
            }
        });
    }

    private void handle(String action, int shareId) {
        showLoadingDialog(false, "", OkHttpUtil::cancelHandleShareDevice);
        OkHttpUtil.handleShareDevice(action, shareId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMsg(MSG_HANDLE, 10001, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int errorCode = -1;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject o = new JSONObject(response.body().string());
                        int ec = o.optInt("error_code", 0);
                        // errorCode is 0 only when result is 0 and error_code is 0 or missing. A
                        // nonzero result with no error code becomes -1, and otherwise the server's
                        // code is kept: result 1 with error_code 28005 gives 28005, and result 1
                        // alone gives -1.
                        errorCode = o.optInt("result", -1) == 0 ? ec : (ec == 0 ? -1 : ec);
                    } catch (Exception e) {
                        errorCode = -1;
                    }
                }
                response.close();
                sendMsg(MSG_HANDLE, errorCode == 0 ? 10000 : 10001, errorCode);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_NEWS) {
            // Old entries go first, so a reload after accept or refuse does not duplicate them.
            binding.llPageItems.removeAllViews();
            // On failure msg.obj is not read, so news is null.
            ShareNewsResponse news = msg.arg1 == 10000 ? (ShareNewsResponse) msg.obj : null;
            if (news != null) {
                // the messages are seen: the home screen's red dot stays off until a newer version comes
                SPUtil.getAppSharePreferences(this).edit().putInt("KEY_MY_MESSAGE_MSG_VER", news.getMsg_ver()).apply();
            }
            if (news == null || news.getData() == null || news.getData().isEmpty()) {
                // A successful reply with no offers shows the empty notice, while a failed load
                // shows the network-error message.
                setPageContent(getString(msg.arg1 == 10000 ? R.string.str_my_message_empty : R.string.str_network_error));
                return;
            }
            // Hides a notice left over from an earlier empty or failed load.
            binding.tvPageContent.setVisibility(android.view.View.GONE);
            for (ShareNewsResponse.ShareNewBean share : news.getData()) {
                // Each offer adds three entries: text with no click action, then accept, then
                // refuse. The lambdas capture that offer's own share ID.
                addPageItem(getString(R.string.share_device_content, share.getFrom_username()) + " " + share.getDevice_id(), null);
                addPageItem(getString(R.string.str_accept), v -> handle("add", share.getShare_id()));
                addPageItem(getString(R.string.str_refuse), v -> handle("del", share.getShare_id()));
            }
        } else if (msg.what == MSG_HANDLE) {
            dismissLoadingDialog();
            if (msg.arg1 == 10000) {
                showToast(getString(R.string.operate_successfully), Toast.LENGTH_SHORT);
                // sUpdateImmediately is set and the offers are fetched again after a successful
                // accept or refuse.
                GlobalDefines.sUpdateImmediately = true;
                loadNews();
            } else if (msg.arg2 == 28005) {
                showToast(getString(R.string.str_my_message_handle_record_not_found), Toast.LENGTH_SHORT);
            } else {
                showToast(getString(R.string.str_my_message_handle_failed), Toast.LENGTH_SHORT);
            }
        }
    }
}
