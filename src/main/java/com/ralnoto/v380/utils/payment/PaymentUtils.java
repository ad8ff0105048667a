package com.ralnoto.v380.utils.payment;

import android.content.Context;

import com.ralnoto.v380.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an order's pay string to its pay channel: 0 WeChat Pay, 1 Alipay. A channel that cannot
 * take it (no WeChat app, no Alipay SDK in this build) ends the payment as failed.
 */
public class PaymentUtils {
    private static final String TAG = "PaymentUtils";
    public static final int PAY_TYPE_WECHAT = 0;
    public static final int PAY_TYPE_ALIPAY = 1;
    private static PaymentUtils sInstance;
    private static Context sContext;

    private PaymentUtils() {
    }

    public static synchronized PaymentUtils getInstance(Context context) {
        sContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new PaymentUtils();
        }
        return sInstance;
    }

    /** orderInfo: the pay string the server gave with the order (for WeChat, its PayReq as JSON). */
    public static void pay(int payType, String orderInfo) {
        boolean sent = false;
        if (payType == PAY_TYPE_WECHAT) {
            sent = sendWeChatPay(orderInfo);
        }
        LogUtil.i(TAG, "pay: payType = " + payType + ", sent = " + sent);
        if (!sent) {
            PaymentListenerManager.getInstance(sContext).notifyPayError();
        }
    }

    private static boolean sendWeChatPay(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(sContext, req.appId);
            return api.isWXAppInstalled() && api.sendReq(req);
        } catch (JSONException | RuntimeException e) {
            LogUtil.e(TAG, "sendWeChatPay: " + e);
            return false;
        }
    }
}
