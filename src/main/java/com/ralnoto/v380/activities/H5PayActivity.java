package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityH5PayBinding;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.payment.PaymentListenerManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Opens a pay (or service) page it is given in a WebView. When the page ends on its result address
 * (…/pay/result?status=paid|unpaid&service_id=…), the payment's end goes to
 * PaymentListenerManager and the screen closes.
 */
public class H5PayActivity extends BaseActivity<ActivityH5PayBinding> {
    private static final String TAG = "H5PayActivity";
    private static final String KEY_LINK = "h5_link";
    private static final String KEY_TYPE = "h5_type";
    private static final String KEY_DEVICE_ID = "h5_device_id";
    private static final String RESULT_PATH = "/pay/result";
    public static boolean isAIServiceIncludingPage = false;
    public static boolean sIsBreakCloudService = false;

    public static void actionStart(Context context, String link, int type) {
        actionStart(context, link, type, 0);
    }

    public static void actionStart(Context context, String link, int type, int deviceID) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra(KEY_LINK, link);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_DEVICE_ID, deviceID);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks the server for the pay page of type (e.g. "disk-vip") and opens it. */
    public static void startGetH5PayLink(String type, Activity activity) {
        H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setType(type);
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(activity));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(activity));
        Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtil.getH5PayLink(h5PayInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    handler.post(() -> Toast.makeText(activity, R.string.str_network_error, Toast.LENGTH_SHORT).show());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String link = "";
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.getInt("result") == 0 && json.getInt("error_code") == 0) {
                            link = json.getString("link");
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "startGetH5PayLink: " + e);
                    }
                }
                response.close();
                final String h5Link = link;
                handler.post(() -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (h5Link.isEmpty()) {
                        Toast.makeText(activity, R.string.str_network_error, Toast.LENGTH_SHORT).show();
                    } else {
                        actionStart(activity, h5Link, 1);
                    }
                });
            }
        });
    }

    /** How a pay page ended: paid or not, and the service a paid page created. */
    interface PayResultCallback {
        void onPayResult(boolean paid, int serviceID);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        openPayPage(binding, intent == null ? null : intent.getStringExtra(KEY_LINK), pageTitle(intent == null ? 1 : intent.getIntExtra(KEY_TYPE, 1)), (paid, serviceID) -> {
            if (paid) {
                PaymentListenerManager.getInstance(this).notifyPaySuccess();
            } else {
                PaymentListenerManager.getInstance(this).notifyPayError();
            }
            finish();
        });
    }

    /**
     * The top bar's title for a page of type, as the callers open them: 8 the points centre, 12 a locked
     * 4G card's unlock, 15 the instructions, 16 the AI report; the others pay (1, 10 and 14 cloud and AI
     * plans, 2 and 13 4G data, 7 the cloud page's plans). 0 is a page its caller names no purpose for (a
     * cloud plan draw, a share page, the add-camera video, an ad), and 6 serves both feedback and customer
     * service: 0 here, so each is titled by the page itself.
     */
    private static int pageTitle(int type) {
        switch (type) {
            case 0:
            case 6:
                return 0;
            case 8:
                return R.string.desc_integral_center;
            case 12:
                return R.string.str_apply_for_unlocking;
            case 15:
                return R.string.str_instruction;
            case 16:
                return R.string.ai_alarm_event_analysis;
            default:
                return R.string.str_pay_page_title;
        }
    }

    /**
     * Loads link in the screen's WebView under title (a string; 0 for the page's own title); the page's
     * result address goes to callback instead of loading.
     */
    static void openPayPage(ActivityH5PayBinding binding, String link, int title, PayResultCallback callback) {
        if (title != 0) {
            binding.commonTopBar.tvTextCommonTopBar.setText(title);
        }
        binding.webH5Pay.getSettings().setJavaScriptEnabled(true);
        binding.webH5Pay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.pbH5Pay.setProgress(newProgress);
                binding.pbH5Pay.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (title == 0) {
                    binding.commonTopBar.tvTextCommonTopBar.setText(pageTitle);
                }
            }
        });
        binding.webH5Pay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl(), callback);
            }
        });
        if (link != null) {
            binding.webH5Pay.loadUrl(link);
        }
    }

    /** True when url is the pay page's result address: the payment's end is handed on. */
    static boolean handleUrl(Uri url, PayResultCallback callback) {
        if (url == null || url.getPath() == null || !url.getPath().endsWith(RESULT_PATH)) {
            return false;
        }
        boolean paid = "paid".equals(url.getQueryParameter("status"));
        int serviceID = 0;
        try {
            serviceID = Integer.parseInt(url.getQueryParameter("service_id"));
        } catch (NumberFormatException e) {
            LogUtil.i(TAG, "handleUrl: no service id");
        }
        LogUtil.i(TAG, "handleUrl: pay result paid = " + paid);
        callback.onPayResult(paid, serviceID);
        return true;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.webH5Pay.canGoBack()) {
            binding.webH5Pay.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
