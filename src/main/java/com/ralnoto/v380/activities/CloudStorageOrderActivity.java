/*
 * Shows one cloud-storage package for a first purchase or a renewal and takes the user from the
 * package details to payment. Package details come from the server, the terms dialog comes next,
 * and then the path splits. A renewal asks for a payment link straight away. A purchase first has
 * the user pick an unbound device, checks that device's binding status, and obtains a device token
 * before it asks for the link. Every network and worker-thread callback posts a Message to
 * mBaseActivityHandler, and handleMessage dispatches on the "what" code. Shared state such as
 * mDeviceInfo, mPackageCount, mPaymentMethod, orderID and the token-thread counter, plus several
 * static GlobalDefines fields, ties the steps together.
 */
package com.ralnoto.v380.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCloudStorageOrderBinding;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.network.CloudServicePurchaseRequest;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.PayPasswordDialog;
import com.ralnoto.v380.fragments.dialogfragments.PaymentMethodDialog;
import com.ralnoto.v380.fragments.dialogfragments.UserProtrcolDialog;
import com.ralnoto.v380.interfaces.EnterPasswordInterface;
import com.ralnoto.v380.json.CloudServiceMallInfoJsonParse;
import com.ralnoto.v380.json.CloudServicePurchasePackageJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.SelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.payment.PaymentListenerManager;
import com.ralnoto.v380.utils.payment.PaymentResultListener;
import com.ralnoto.v380.utils.payment.PaymentUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EnterPasswordInterface lets PayPasswordDialog hand the typed password back through
 * enterPayPassword. PaymentResultListener delivers payment outcomes to onPaySuccess, onPayError
 * and onPayCancel once the activity is registered with PaymentListenerManager in
 * doInOnCreateMethod.
 */
public class CloudStorageOrderActivity extends BaseActivity<ActivityCloudStorageOrderBinding> implements EnterPasswordInterface, PaymentResultListener {
    /**
     * Log tag used by the package-info, token-thread and payment-link log lines.
     */
    private static final String TAG = "CloudServiceOrderActiviy";
    /**
     * Extra key for the boolean that picks the renew path (true) or the purchase path (false);
     * actionStart writes it and doInOnCreateMethod reads it.
     */
    public static final String PURCHASE_OR_RENEW = "PURCHASE_OR_RENEW";
    /**
     * Extra key for the Parcelable DeviceInfo; only the renew path reads it back in
     * doInOnCreateMethod.
     */
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String RECEIVER_FINISH_ACTIVITY = "FinishActivity";
    /**
     * Sent as arg2 in what 831, 10160 and 10115 failure messages. It is also sent as the msgData
     * text "-1" for 806 and 809 failures, which Gson cannot map onto the parse classes, so those
     * end in the network-error toast.
     */
    private final int ERROR_CODE_FAILURE = -1;
    /**
     * arg1 of a what 831 message when the binding reply was parsed; arg2 then carries one of the
     * MSG_CODE_*_BOUND values below.
     */
    private final int MSG_CODE_SUCCESS = 1;
    /**
     * arg1 of a what 831 message when the binding request failed; arg2 then carries an error code
     * for handleErrorCode.
     */
    private final int MSG_CODE_FAILURE = 2;
    /**
     * arg2 of a what 10160 message with arg1 10000 when the wallet reply reports no pay password;
     * handleMessage then offers to set one.
     */
    private final int MSG_CODE_SET_PASSWORD_TIP = 3;
    /**
     * arg2 of a what 10160 message with arg1 10000 when a pay password exists; handleMessage then
     * opens the password entry dialog.
     */
    private final int MSG_CODE_ENTER_PASSWORD_TIP = 4;
    /**
     * Binding state derived from the server reply in startCheckDeviceBindingStatus;
     * handleDeviceBindStatus lets only this state continue to the token request.
     */
    private final int MSG_CODE_HAD_NOT_BOUND = 5;
    private final int MSG_CODE_OTHER_BOUND = 6;
    /**
     * Same user and bit 0x04 set in record_type; this state is checked before the 0x01 and 0x02
     * bits, so it wins when several bits are set.
     */
    private final int MSG_CODE_SELF_BOUND_OSS = 7;
    private final int MSG_CODE_SELF_BOUND_UCLOUD = 8;
    /**
     * Values compared with bean.getBrain() and bean.getNotice() in initOrderPackageView; a pair
     * containing any other value matches none of the four branches there.
     */
    private static final int SERVICE_HAS_NOT_THE_SERVICE = 10;
    private static final int SERVICE_HAS_THE_SERVICE = 20;
    /**
     * Service id from the extras, with 0 when absent. Renewal needs it to be non-zero before
     * package info is fetched, and it is sent as the renew id in the payment-link request.
     */
    private int mServiceID;
    /**
     * Product id from the extras, with 0 when absent. Both paths fetch package info only when it
     * is non-zero, and it goes into the purchase and payment-link requests.
     */
    private int mProductID;
    /**
     * Unit prices parsed from the package reply; every displayed total is the unit price times
     * mPackageCount.
     */
    private float mPackagePrice;
    private float mOriginalPrice;
    /**
     * V-coin price text from the package reply, copied unchanged to GlobalDefines.sPackagePriceV.
     */
    private String mVCoinPrice;
    private String mPackageName;
    private boolean mIsRenew;
    /**
     * Generation counter for GetDeviceTokenThread. Each start and each cancel increments it, and a
     * thread acts only if its captured id still equals this value, so only the newest thread
     * reports.
     */
    private int mGetDeviceTokenThreadID = 0;
    /**
     * Placeholder replaced by GlobalDefines.getSystemLanguage in doInOnCreateMethod before the
     * package-info request sends it.
     */
    private String mSystemLanguage = "cn";
    private String mCurrencyType;
    /**
     * Payment channel key sent as the pay way in the purchase request. The payment method dialog
     * changes it, and the 809 reply handler branches on it.
     */
    private String mPaymentMethod = "wxpay";
    /**
     * Plain password typed into PayPasswordDialog. It is cleared each time that dialog opens and
     * sent only as an MD5 hash, so it stays empty for non-balance purchases.
     */
    private String mPayPassword = "";
    private PayPasswordDialog mPayPasswordDialog = null;
    /**
     * Order id taken from a successful purchase reply and passed to CloudStoragePayResultActivity
     * by the payment callbacks; it stays 0 until such a reply arrives.
     */
    private int orderID = 0;
    /**
     * Number of packages ordered. The minus button never lowers it below 1, and the plus button
     * has no upper bound.
     */
    private int mPackageCount = 1;
    /**
     * Retry count for token errors -11 and -12 in handleGetTokenError2001. The purchase button
     * resets it to 0 so each new attempt gets its own retries.
     */
    private int mReConnect = 0;
    private FinishReceiver mFinishReceiver;
    private boolean mIsSupportDomesticPayment = false;
    /**
     * Terms URL taken from the package-info reply; it stays null until a successful 806 reply, and
     * goToUserProtrcol passes whatever it holds.
     */
    private String mClauseUrl;
    /**
     * Pay-way value from the package-info reply, handed to the payment method dialog.
     */
    private String mPayWay = "";
    /**
     * True only when the package-info reply's pay_way2 equals "Vcoin"; the payment method dialog
     * receives it.
     */
    private boolean mIsSupportBalance = false;
    /**
     * True only when initDeviceListDatas found at least one candidate device; it picks which form
     * of the device selection dialog is shown.
     */
    private boolean hasDeviceSelect;
    /**
     * Created on first use and cleared on reuse; it holds only devices with product id 0 whose
     * save type is not the share type.
     */
    private List<DeviceInfoWithAlarmMessage> mDeviceInfoList =null;
    /**
     * Device the order applies to: read from the extras on renewal, or set by the device selection
     * dialog on purchase.
     */
    private DeviceInfo mDeviceInfo;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Read before any request starts because startCloudPackageInfo sends mSystemLanguage with
        // the package query.
        mSystemLanguage = GlobalDefines.getSystemLanguage(this);
        if (intent != null) {
            Bundle eBundle = intent.getExtras();
            if (eBundle != null) {
                // The keys must match those written in actionStart; missing values fall back to
                // false and 0.
                mIsRenew = eBundle.getBoolean(PURCHASE_OR_RENEW, false);
                mServiceID = eBundle.getInt("device_service_id", 0);
                mProductID = eBundle.getInt("device_product_id", 0);
                if (mIsRenew) {
                    // renew
                    mDeviceInfo = eBundle.getParcelable(DEVICE_INFO);
                    binding.btnServiceOrderCommitOrder.setText(R.string.str_renew_the_package);
                    // Without both ids no request is made, so the package layouts stay hidden by
                    // initView.
                    if(mServiceID != 0 && mProductID != 0){
                        startCloudPackageInfo();
                    }
                } else {
                    //purchase
                    binding.btnServiceOrderCommitOrder.setText(R.string.str_purchase_it);
                    // A purchase needs only the product id; the service id is not checked here.
                    if(mProductID != 0){
                        startCloudPackageInfo();
                    }
                    // Candidate devices are gathered now so the selection dialog can be shown
                    // after the terms are accepted.
                    initDeviceListDatas();
                }
            }
        }
        // Paired with removeListener in onDestroy; while registered, payment outcomes arrive in
        // the three PaymentResultListener methods.
        PaymentListenerManager.getInstance(this).addListener(this);
        initView();
    }

    @Override
    protected int[] bindClickId() {
        // View ids whose clicks onClicked handles.
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.iv_service_order_add_count,
                R.id.iv_service_order_reduce_count,
                R.id.rl_service_order_wechatpay,
                R.id.rl_service_order_alipay,
                R.id.btn_service_order_commit_order,
                R.id.tv_cloud_order_clause
        };
    }

    @Override
    protected void onClicked(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (viewID == R.id.iv_service_order_add_count) {
            // The total is recomputed from the unit price. For example, a price of 9.9 and a count
            // going from 2 to 3 shows 29.7 through str_yuan_character.
            mPackageCount ++;
            binding.txtServiceOrderCount.setText(mPackageCount + "");
            binding.txtServiceOrderYuan.setText(getString(R.string.str_yuan_character, mPackageCount * mPackagePrice));
            // Keeps the static total equal to the displayed total so the two never disagree after
            // a count change.
            GlobalDefines.sPackagePrice = mPackageCount * mPackagePrice;
        } else if (viewID == R.id.iv_service_order_reduce_count) {
            // A count of 1 ignores the minus click, which keeps the count at or above 1.
            if (mPackageCount > 1) {
                mPackageCount --;
                binding.txtServiceOrderCount.setText(mPackageCount + "");
                binding.txtServiceOrderYuan.setText(getString(R.string.str_yuan_character, mPackageCount * mPackagePrice));
                GlobalDefines.sPackagePrice = mPackageCount * mPackagePrice;
            }
        } else if (viewID == R.id.btn_service_order_commit_order) {// 支付
            // Both branches show the terms dialog; only the purchase branch resets mReConnect,
            // because only that path reaches the token thread and its retries.
            if (mIsRenew) {
                showUserProtrcolDialog();
            } else {
                mReConnect = 0;
                showUserProtrcolDialog();
            }
        } else if (viewID == R.id.tv_cloud_order_clause){
            goToUserProtrcol();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes initReceiver and the listener registration from doInOnCreateMethod.
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
        PaymentListenerManager.getInstance(this).removeListener(this);
    }

    public void initView() {
        // Sets the title, hides the package layouts until package data arrives, and registers the
        // finish receiver.
        initTitleBar();
        hideLayoutView();
        initReceiver();
    }

    private void initDeviceListDatas(){
        // The device list is reloaded from the database before it is read, so the filter sees the
        // stored devices.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        if(DeviceManager.getInstance().isDeviceListEmpty()){
            hasDeviceSelect = false;
        }else {
            List<DeviceInfoWithAlarmMessage> deviceInfoList = DeviceManager.getInstance().getDeviceList();
            if (mDeviceInfoList == null) {
                mDeviceInfoList = new ArrayList<>();
            } else {
                mDeviceInfoList.clear();
            }
            for (int i=0;i<deviceInfoList.size();i++){//查找未绑定云服务的设备
                // Keeps devices with product id 0 that do not use the share save type; for
                // example, a device with product id 0 and the share save type is excluded.
                if(deviceInfoList.get(i).getProductID() == 0 && deviceInfoList.get(i).getnSaveType()!= Defines.SERVER_SAVE_TYPE_SHARE){
                    mDeviceInfoList.add(deviceInfoList.get(i));
                }
            }
            // hasDeviceSelect ends true only when the filtered list is non-empty; an empty device
            // list also leaves it false.
            if(mDeviceInfoList.size() >0){
                hasDeviceSelect = true;
            }else{
                hasDeviceSelect = false;
            }
        }
    }

    /**
     * Fills the order screen from one package entry and copies name, prices, validity, type and
     * explanation texts into static GlobalDefines fields. The price strings go through
     * Float.valueOf, which throws if either one is null or not numeric.
     */
    private void initOrderPackageView(CloudServiceMallInfoJsonParse.DataBean bean){
        binding.tvCloudOrderClause.setText(Html.fromHtml(getString(R.string.str_cloud_order_clause_click)));
        mCurrencyType = bean.getCurrency_type();
        GlobalDefines.sCurrencyType = mCurrencyType;
        mVCoinPrice = bean.getV_price();
        mPackagePrice = Float.valueOf(bean.getProduct_price());
        mOriginalPrice = Float.valueOf(bean.getOriginal_price());
        mPackageName = bean.getProduct_name();
        GlobalDefines.sPackageName = mPackageName;
        // The device id line appears only for a renewal that received a device; a purchase hides
        // it because no device is chosen yet.
        if(mIsRenew&& mDeviceInfo !=null){
            binding.tvPlanOrderForDeviceId.setVisibility(View.VISIBLE);
            binding.tvPlanOrderForDeviceId.setText(getResources()
                    .getString(R.string.str_cloud_package_device_id,mDeviceInfo.getnDevID()));
        }else{
            binding.tvPlanOrderForDeviceId.setVisibility(View.GONE);
        }

        GlobalDefines.sPackageEfftiveTime = bean.getPackage_valid_time();
        GlobalDefines.sRecEfftiveTime = bean.getRecord_save_day();
        GlobalDefines.sPackageType = bean.getPackage_type();
        // Totals for the current count. For example, count 2, price 10 and original 15 give 20 and
        // 30; they differ, so 30 is shown struck through beside 20.
        float packagePrice = mPackageCount * mPackagePrice;
        float originalPrice = mPackageCount * mOriginalPrice;
        GlobalDefines.sPackagePrice = packagePrice;
        GlobalDefines.sPackagePriceV = mVCoinPrice;
        binding.tvInfoCurrencyType.setText(mCurrencyType);
        binding.txtServiceOrderYuan.setText(getString(R.string.str_yuan_character, packagePrice));
        // Equal totals mean no discount, so the original-price views are hidden.
        if(packagePrice == originalPrice){
            binding.tvCurrencyType2.setVisibility(View.GONE);
            binding.tvOriginalPrice.setVisibility(View.GONE);
        }else{
            // The strike-through flag is ORed into the existing paint flags so other flags stay
            // set.
            binding.tvCurrencyType2.setPaintFlags(binding.tvCurrencyType2.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
            binding.tvOriginalPrice.setPaintFlags(binding.tvOriginalPrice.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            binding.tvCurrencyType2.setText(mCurrencyType);
            binding.tvOriginalPrice.setText(getString(R.string.str_yuan_character, originalPrice));
            binding.tvCurrencyType2.setVisibility(View.VISIBLE);
            binding.tvOriginalPrice.setVisibility(View.VISIBLE);
        }
        binding.txtServiceOrderName.setText(mPackageName);
        // Package type 1, 2 or 3 selects year, month or day wording for the validity and
        // explanation texts; any other type leaves both texts unchanged.
        switch (bean.getPackage_type()){
            case 1:
                binding.tvPlanEffectDate.setText(getString(R.string.str_cloud_service_effect_time_year, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime)
                        + getString(R.string.str_cloud_package_explain2_year, GlobalDefines.sPackageEfftiveTime));
                break;
            case 2:
                binding.tvPlanEffectDate.setText(getString(R.string.str_cloud_service_effect_time_month, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime)
                        + getString(R.string.str_cloud_package_explain2_mouth, GlobalDefines.sPackageEfftiveTime));
                break;
            case 3:
                binding.tvPlanEffectDate.setText(getString(R.string.str_cloud_service_effect_time_day, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime)
                        + getString(R.string.str_cloud_package_explain2_day, GlobalDefines.sPackageEfftiveTime));
                break;
            default:
        }
        binding.tvPlanExplain1.setText(getString(R.string.str_cloud_package_explain1, bean.getProduct_name()));
        // Each of the four brain and notice combinations sets the top info, both explanation lines
        // and the two static explanation copies. A pair with values other than 10 or 20 leaves all
        // of them untouched.
        if(bean.getBrain() == SERVICE_HAS_THE_SERVICE && bean.getNotice() == SERVICE_HAS_THE_SERVICE){
            binding.txtServiceOrderTopInfo.setText(getString(R.string.str_cloud_package_order_info1));
            binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_brain));
            binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_notice));
            GlobalDefines.sTxtOrderExplain3 = getString(R.string.str_cloud_package_explain3_has_brain);
            GlobalDefines.sTxtOrderExplain4 = getString(R.string.str_cloud_package_explain4_has_notice);
        }else if(bean.getBrain() == SERVICE_HAS_THE_SERVICE && bean.getNotice() == SERVICE_HAS_NOT_THE_SERVICE){
            binding.txtServiceOrderTopInfo.setText(getString(R.string.str_cloud_package_order_info3));
            binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_brain));
            binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_not_notice));
            GlobalDefines.sTxtOrderExplain3 = getString(R.string.str_cloud_package_explain3_has_brain);
            GlobalDefines.sTxtOrderExplain4 = getString(R.string.str_cloud_package_explain4_has_not_notice);
        }else if(bean.getBrain() == SERVICE_HAS_NOT_THE_SERVICE && bean.getNotice() == SERVICE_HAS_THE_SERVICE){
            binding.txtServiceOrderTopInfo.setText(getString(R.string.str_cloud_package_order_info2));
            binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_not_brain));
            binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_notice));
            GlobalDefines.sTxtOrderExplain3 = getString(R.string.str_cloud_package_explain3_has_not_brain);
            GlobalDefines.sTxtOrderExplain4 = getString(R.string.str_cloud_package_explain4_has_notice);
        }else if(bean.getBrain() == SERVICE_HAS_NOT_THE_SERVICE && bean.getNotice() == SERVICE_HAS_NOT_THE_SERVICE){
            binding.txtServiceOrderTopInfo.setText(getString(R.string.str_cloud_package_order_info4));
            binding.tvPlanExplain3.setText(getString(R.string.str_cloud_package_explain3_has_not_brain));
            binding.tvPlanExplain4.setText(getString(R.string.str_cloud_package_explain4_has_not_notice));
            GlobalDefines.sTxtOrderExplain3 = getString(R.string.str_cloud_package_explain3_has_not_brain);
            GlobalDefines.sTxtOrderExplain4 = getString(R.string.str_cloud_package_explain4_has_not_notice);
        }
    }

    private void initTitleBar() {
        binding.commonTopBar.tvTextCommonTopBar.setText(getString(R.string.str_cloud_service_title_text));
    }

    private void initReceiver() {
        // The receiver finishes this activity on any broadcast that matches its filter.
        mFinishReceiver = new FinishReceiver();
        // From API 26 the overload with flags is used, with RECEIVER_NOT_EXPORTED, so only this
        // app can deliver the broadcast; older releases lack that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mFinishReceiver, new IntentFilter("RECEIVER_FINISH_ACTIVITY"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishReceiver, new IntentFilter("RECEIVER_FINISH_ACTIVITY"));
        }
    }

    /**
     * Queries the server for the selected device's binding state and posts one what 831 message.
     * It needs mDeviceInfo to be non-null, which the selection callback checks before calling.
     */
    private void startCheckDeviceBindingStatus() {
        LogUtil.d("WIFI_TAG", "16");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog cancels the HTTP call; every callback path below
            // returns without posting once the call is canceled.
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopCheckDeviceBindingStatus();
                }
            });

            // The OkHttp callbacks run off the main thread, so results reach the UI only through
            // messages to mBaseActivityHandler.
            OkHttpUtil.checkDeviceBindingStatusNew(mDeviceInfo.getnDevID(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    failure(ERROR_CODE_FAILURE);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx response is closed here because its body is never read.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        failure(ERROR_CODE_FAILURE);
                        return;
                    }

                    String responseData = null;

                    if (response.body() != null) {
                        // The body is read once into a string, which consumes and closes it.
                        responseData = response.body().string();
                    }

                    if (responseData == null || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }
                        failure(ERROR_CODE_FAILURE);
                        return;
                    }

                    int result;
                    int errorCode;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        result = jsonObject.getInt("result");
                        errorCode = jsonObject.getInt("error_code");
                        LogUtil.i(TAG, "步骤1：result = " + result + ", errorCode = " + errorCode);

                        //未绑定
                        if (result == 10005 && errorCode == 25003) {
                            response(MSG_CODE_HAD_NOT_BOUND);
                        } else if (result == 0 && errorCode == 0) {
                            // Any other reply with result 0 and error 0 means the device is bound;
                            // userid decides whether it is bound to the logged-in account.
                            int userID = jsonObject.getInt("userid");
                            String type = jsonObject.getString("type");
                            int recordType = jsonObject.optInt("record_type");
                            LogUtil.i(TAG, "步骤1查询结果：已绑定，userID = ,type = " + type + ", recordType=" + recordType);
                            if (userID == GlobalDefines.sLoginUserId) {//同个userID
                                //OSS 服务
                                if ((recordType & 0x04) == 0x04) {
                                    response(MSG_CODE_SELF_BOUND_OSS);
                                } else if ((recordType & 0x01) == 0x01) {
                                    //uCloud 服务
                                    response(MSG_CODE_SELF_BOUND_UCLOUD);
                                } else if ((recordType & 0x02) == 0x02) {
                                    //uCloud 服务
                                    response(MSG_CODE_SELF_BOUND_UCLOUD);
                                }
                            } else {
                                // Bound to a different user id; only a toast follows.
                                response(MSG_CODE_OTHER_BOUND);
                            }
                        } else {
                            failure(ERROR_CODE_FAILURE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Posts what 831 with arg1 MSG_CODE_FAILURE; handleMessage passes arg2 to
                // handleErrorCode.
                private void failure(int errorCode) {
                    Message message = mBaseActivityHandler.obtainMessage();
                    message.what = 831;
                    message.arg1 = MSG_CODE_FAILURE;
                    message.arg2 = errorCode;
                    mBaseActivityHandler.sendMessage(message);
                }

                // Posts what 831 with arg1 MSG_CODE_SUCCESS; handleMessage passes arg2 to
                // handleDeviceBindStatus.
                private void response(int error_code) {
                    Message message = mBaseActivityHandler.obtainMessage();
                    message.what = 831;
                    message.arg1 = MSG_CODE_SUCCESS;
                    message.arg2 = error_code;
                    mBaseActivityHandler.sendMessage(message);
                }
            });
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopCheckDeviceBindingStatus() {
        // Cancels the in-flight binding request; its callbacks then see isCanceled and post
        // nothing.
        OkHttpUtil.cancelCheckDeviceBandStatusNew();
    }

    @Override
    public void onPaySuccess() {
        showToast(getResources().getString(R.string.str_pay_successful), Toast.LENGTH_SHORT);
        if (mIsRenew) {
            GlobalDefines.sIsGetDeviceListFromService = true;
            GlobalDefines.sIsFirstLoadUserDeviceList = true;
        }
        CloudStoragePayResultActivity.actionStart(CloudStorageOrderActivity.this, true, mIsRenew, 0, mDeviceInfo, orderID, 0);
    }

    @Override
    public void onPayError() {
        // Errors and cancellations are reported the same way: the same toast and a result screen
        // with success false.
        showToast(getResources().getString(R.string.str_wechatpay_failed), Toast.LENGTH_SHORT);
        CloudStoragePayResultActivity.actionStart(CloudStorageOrderActivity.this, false, mIsRenew, 0, mDeviceInfo, orderID, 0);
    }

    @Override
    public void onPayCancel() {
        showToast(getResources().getString(R.string.str_wechatpay_failed), Toast.LENGTH_SHORT);
        CloudStoragePayResultActivity.actionStart(CloudStorageOrderActivity.this, false, mIsRenew, 0,mDeviceInfo, orderID, 0);
    }

    private void goToUserProtrcol() {
        // Opens the terms screen with mClauseUrl, which is null if the package info has not been
        // loaded.
        Intent intent = new Intent(this, CloudStorageClauseActivity.class);
        intent.putExtra("clauseUrl", mClauseUrl);
        startActivity(intent);
    }

    private void showUserProtrcolDialog() {
        // Confirming the terms sends a renewal straight to the payment link and a purchase to
        // device selection; cancel does nothing.
        showUserProtrcolDialog(new UserProtrcolDialog.OnUserProtrcolClickListener() {
            @Override
            public void onConfirmClick() {
                if(mIsRenew){
                    showAppriatePaymentDialog();
                }else{
                    showSelectDeviceDialog();
                }
            }

            @Override
            public void onUserProtrcolClick() {
                goToUserProtrcol();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * With candidates, the dialog lists them and a confirmed pick starts the binding check.
     * Without candidates it is shown with its third flag set and a listener that ignores the
     * result.
     */
    private void showSelectDeviceDialog(){
        if(hasDeviceSelect){
            showSelectDeviceDialog(CloudStorageOrderActivity.this, true, false,
                    getResources().getString(R.string.str_select_device),
                    mDeviceInfoList,
                    new SelectDeviceDialog.OnDeviceSelectListener() {
                        @Override
                        public void onDeviceSelect(DeviceInfo deviceInfo,boolean hasSelect) {
                            // A callback without a selection shows the "select device" toast
                            // again; a null device is ignored.
                            if(hasSelect){
                                mDeviceInfo = deviceInfo;
                                if(mDeviceInfo!= null){
                                    startCheckDeviceBindingStatus();
                                }
                            }else{
                                showToast(getResources().getString(R.string.str_select_device), Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }else{
            showSelectDeviceDialog(CloudStorageOrderActivity.this, true, true,
                    getResources().getString(R.string.str_select_device),
                    mDeviceInfoList,
                    new SelectDeviceDialog.OnDeviceSelectListener() {
                        @Override
                        public void onDeviceSelect(DeviceInfo deviceInfo,boolean hasSelect) {

                        }
                    });
        }
    }

    /**
     * Requests a payment link for the current service and product ids; the link is opened when the
     * what 10115 reply arrives.
     */
    private void showAppriatePaymentDialog() {
        startGetH5PayLink(mServiceID, mProductID);
    }

    public void showPaymentMethodDialog() {
        // Positions 0 to 3 map to wxpay, alipay, balance and web; any other position keeps the
        // previous method.
        showPaymentMethodDialog(mPayWay, mIsSupportBalance, new PaymentMethodDialog.OnDialogButtonClickListener() {
            @Override
            public void onPaymentItemClik(int position) {
                switch (position) {
                    case 0:
                        mPaymentMethod = "wxpay";
                        break;
                    case 1:
                        mPaymentMethod = "alipay";
                        break;
                    case 2:
                        mPaymentMethod = "balance";
                        break;
                    case 3:
                        mPaymentMethod = "web";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onConfirmClick() {
                // Balance payments first check via the wallet whether a pay password exists; every
                // other method goes straight to the purchase request.
                if (mPaymentMethod == "balance") {
                    //判断是否开启支付密码
                    startCheckPayPassword();
                } else {
                    startPurchasePackage();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every message closes the loading dialog first, so each request's loading dialog ends
        // when its reply, of any kind, arrives.
        dismissLoadingDialog();
        switch (msg.what) {
            case 806:
                //服务信息Jsonstring
                String infoResult = msg.getData().getString("msgData");
                Gson infoGson = new Gson();
                CloudServiceMallInfoJsonParse infoParse;
                try {
                    infoParse = infoGson.fromJson(infoResult, CloudServiceMallInfoJsonParse.class);
                } catch (JsonSyntaxException e) {
                    showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }

                if (infoParse != null) {
                    int error_code = infoParse.getError_code();
                    switch (error_code) {
                        case 401:
                            handleToken401();
                            break;
                        case 0:
                            // The payment options are stored only on error code 0; 401 goes to
                            // token handling and 500 shows the server-error toast.
                            mPayWay = infoParse.getPay_way();
                            String pay2 = infoParse.getPay_way2();
                            if (pay2.equals("Vcoin")) {
                                mIsSupportBalance = true;
                            } else {
                                mIsSupportBalance = false;
                            }

                            mClauseUrl = infoParse.getProtocol();
                            // The layouts are revealed only when the reply carries package data;
                            // otherwise they stay hidden.
                            if(infoParse.getData() != null){
                                initOrderPackageView(infoParse.getData());
                                showLayoutView();
                            }
                            break;
                        case 500:
                            showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 831:
                switch (msg.arg1) {
                    // arg1 tells a parsed binding result apart from a request failure; see
                    // MSG_CODE_SUCCESS and MSG_CODE_FAILURE.
                    case MSG_CODE_SUCCESS:
                        handleDeviceBindStatus(msg.arg2);
                        break;
                    case MSG_CODE_FAILURE:
                        handleErrorCode(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            case 10160:
                switch (msg.arg1) {
                    // 10000 is posted only after a successful wallet reply. Any other arg1 hands
                    // arg2 to handleErrorCode, so 401 triggers token handling and every other
                    // value shows the network-error toast.
                    case 10000:
                        if (msg.arg2 == MSG_CODE_SET_PASSWORD_TIP) {
                            showSetPayPasswordDialog();
                        } else if (msg.arg2 == MSG_CODE_ENTER_PASSWORD_TIP) {
                            showPayPasswordDialog();
                        }
                        break;
                    default:
                        handleErrorCode(msg.arg2);
                        break;
                }
                break;
            case 10115:
                switch (msg.arg1) {
                    case 10000:
                        String linkLink = (String) msg.obj;
                        // The callback already posts success only for a non-empty link; this check
                        // shows the network-error toast if an empty one gets through.
                        if (linkLink.equals("")) {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            break;
                        }

                        // With GlobalConfiguration.sIsV380Pro set, the link opens in
                        // H5PayActivity. Otherwise two static flags are set first and the link
                        // goes to any app that handles ACTION_VIEW for that URI.
                        if (GlobalConfiguration.sIsV380Pro) {
                            H5PayActivity.actionStart(CloudStorageOrderActivity.this, linkLink, 1);
                        }else {
                            GlobalDefines.sIgnoreSwitchBackground = true;
                            GlobalDefines.refreshCloudServiceType = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(linkLink));
                            startActivity(intent);
                        }
                        break;
                    case 10001:
                        // arg2 is the server error code or -1; only 401 leads to token handling.
                        if (msg.arg2 == 401) {
                            handleToken401();
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 809:
                // Closes the dialog shown by enterPayPassword before a balance purchase; the
                // loading dialog was already closed at the top of handleMessage.
                dismissPayLoadingDialog();
                String result = msg.getData().getString("msgData");
                Gson purchaseGson = new Gson();
                CloudServicePurchasePackageJsonParse parse;
                try {
                    parse = purchaseGson.fromJson(result, CloudServicePurchasePackageJsonParse.class);
                } catch (JsonSyntaxException e) {
                    showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    return;
                }

                if (parse != null) {
                    int error_code = parse.getError_code();
                    switch (error_code) {
                        case 0:
                            // The order id is stored before dispatch so the PaymentResultListener
                            // callbacks can pass it to the result screen.
                            orderID = parse.getOrder_id();
                            // getInstance is called with this activity before the static pay call;
                            // wxpay uses channel 0 and alipay channel 1, both with the reply's
                            // payment string.
                            if (mPaymentMethod.equals("wxpay")) {
                                PaymentUtils.getInstance(this);
                                PaymentUtils.pay(0, parse.getString());
                            } else if (mPaymentMethod.equals("alipay")) {
                                PaymentUtils.getInstance(this);
                                PaymentUtils.pay(1, parse.getString());
                            } else if (mPaymentMethod.equals("web")) {
                                // The web method opens the reply's link in
                                // CloudStorageWebPayActivity instead of a payment channel.
                                CloudStorageWebPayActivity.actionStart(CloudStorageOrderActivity.this, parse.getLink(), mIsRenew, mDeviceInfo);
                            } else if (mPaymentMethod.equals("balance")) {
                                // A balance payment needs no further step, so the result screen
                                // opens at once with the service id from the reply.
                                handleBalancePay(parse.getService_id());
                            }
                            break;
                        // Only the listed error codes give feedback; any other code leaves the
                        // screen without a message.
                        case 401:
                            handleToken401();
                            break;
                        case 500:
                            showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                            break;
                        case 26002:
                            showToast(getString(R.string.str_cloud_package_insufficient_quantity), Toast.LENGTH_SHORT);
                            break;
                        case 26004:
                            showToast(getString(R.string.package_different), Toast.LENGTH_SHORT);
                            break;
                        case 26005:
                            showToast(getString(R.string.str_cloud_service_pay_frequency_limit), Toast.LENGTH_SHORT);
                            break;
                        case 29002:
                            showBalanceNoEnoughTips();
                            break;
                        case 29003:
                            showPayPasswordErrorTips();
                            break;

                    }
                }
                break;
            // arg1 carries the token step's outcome. The thread's own sendMsg(77, -1, -1) reaches
            // the default branch, and handleGetTokenDefaultError(-1) then shows the network-error
            // toast.
            case 77:
                switch (msg.arg1) {
                    case 1001:
                        // Success leads to the payment link, unless international payment is
                        // unsupported and the account is not domestic. Before moving on, the flag
                        // is reset and the device selection dialog closed.
                        if (!CloudServiceHelper._nIsSupportInternationPay && !GlobalDefines.isDomesticAccount()) {
                            showToast(getString(R.string.str_cloud_service_version_judgment), Toast.LENGTH_SHORT);
                        } else {
                            CloudServiceHelper._nIsSupportInternationPay = false;
                            dismissSelectDeviceDialog();
                            showAppriatePaymentDialog();
                        }
                        break;

                    case 1012:
                        showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                        // The international-payment flag is reset after this and other token
                        // failures so the next attempt starts with it cleared.
                        if (CloudServiceHelper._nIsSupportInternationPay) {
                            CloudServiceHelper._nIsSupportInternationPay = false;
                        }
                        break;
                    case 2001:
                        handleGetTokenError2001(msg.arg2);
                        break;
                    case 2002:
                        handleGetTokenError2002(msg.arg2);
                        break;
                    case 2003:
                        showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                        if (CloudServiceHelper._nIsSupportInternationPay) {
                            CloudServiceHelper._nIsSupportInternationPay = false;
                        }
                        break;
                    default:
                        handleGetTokenDefaultError(msg.arg2);
                        break;
                }
                break;
            case 263:
                handleLoginHandleError(msg.arg1, msg.arg2);
                break;
            default:
                break;
        }
    }

    /**
     * Error -11 or -12 restarts the token thread up to three times. mReConnect goes 0 to 1 to 2 to
     * 3, and the fourth such error resets it to 0 and shows the network-error toast; other codes
     * map to toasts.
     */
    private void handleGetTokenError2001(int errorCode) {
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }
        // retry up to three times before giving up
        if (errorCode == -12 || errorCode == -11) {
            if (mReConnect < 3) {
                mReConnect++;
                startGetDeviceTokenThread(mDeviceInfo);
            } else {
                mReConnect = 0;
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
            }
            return;
        }
        switch (errorCode) {
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Maps the second token failure kind to toasts; unknown codes get the "bound to another
     * account" message rather than a network error.
     */
    private void handleGetTokenError2002(int errorCode) {
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }
        switch (errorCode) {
            case 1100:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Used for arg1 values with no branch of their own, including -1 from the token thread; -1 and
     * any unlisted code show the network-error toast.
     */
    private void handleGetTokenDefaultError(int errorCode) {
        switch (errorCode) {
            case -100:
                showToast(getString(R.string.str_device_bind_service_fail_not_support), Toast.LENGTH_SHORT);
                break;
            case 0:
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
                break;
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                break;
            case 2002:
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Maps the login result carried in arg1 of a what 263 message to a toast. -1, posted when
     * login returns no handle, shows the network-error text.
     */
    private void handleLoginHandleError(int errorCode, int workCode) {
        switch (errorCode) {
            case -277:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
            case -261:
                showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                break;
            case -260:
                showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                break;
            case 4097:
            case 4098:
            case 4099:
                showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
                break;
            case 4100:
                showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
                break;
            case 4101:
                showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                break;
            case 4102:
                showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                break;
            case 4103:
                showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Shared by the binding and wallet failures: 401 goes to token handling, every other code
     * shows the network-error toast.
     */
    private void handleErrorCode(int errorCode){
        if (errorCode == 401) {
            handleToken401();
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only an unbound device continues to the token request; the other states end with an
     * explanatory toast.
     */
    private void handleDeviceBindStatus(int resultCode) {
        switch (resultCode) {
            case MSG_CODE_HAD_NOT_BOUND:
                startGetDeviceTokenThread(mDeviceInfo);
                break;
            case MSG_CODE_OTHER_BOUND:
                showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            case MSG_CODE_SELF_BOUND_OSS:
                showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
                break;
            case MSG_CODE_SELF_BOUND_UCLOUD:
                showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    private void hideLayoutView(){
        binding.llPlanInfoLayout.setVisibility(View.GONE);
        binding.rlPlanOrderLayout.setVisibility(View.GONE);
    }

    /**
     * Also re-shows the scroll view that startCloudPackageInfo hides when the network is
     * unavailable.
     */
    private void showLayoutView(){
        binding.llPlanInfoLayout.setVisibility(View.VISIBLE);
        binding.rlPlanOrderLayout.setVisibility(View.VISIBLE);
        binding.svPlanInfoLayout.setVisibility(View.VISIBLE);
    }

    //请求信息云服务信息
    private void startCloudPackageInfo() {
        LogUtil.d("WIFI_TAG", "17");
        // Offline, no request is made; the package views are replaced by the shared
        // loading-failure layout.
        if (GlobalDefines.canRequestDataFromNetwork(CloudStorageOrderActivity.this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetCloudPackageInfo();
                }
            });

            OkHttpUtil.getCloudProductInfo(mProductID, mSystemLanguage, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (call.isCanceled()) {
                                return;
                            }
                            failure();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                response.close();
                                if (call.isCanceled()) {
                                    return;
                                }
                                failure();
                                return;
                            }

                            String responseData = response.body().string();
                            // An empty body counts as a failure unless the call was canceled, in
                            // which case nothing is posted.
                            if (responseData == null || responseData.length() <= 0 || call.isCanceled()) {
                                if (call.isCanceled()) {
                                    return;
                                }
                                failure();
                                return;
                            }

                            // The raw JSON text is posted under what 806 and parsed on the handler
                            // side with Gson.
                            Message message = mBaseActivityHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            message.what = 806;
                            bundle.putString("msgData", responseData);
                            message.setData(bundle);
                            mBaseActivityHandler.sendMessage(message);
                        }

                        // Posts what 806 with "-1" as msgData, which the handler's Gson parse
                        // rejects, so the network-error toast appears.
                        private void failure() {
                            Message message = mBaseActivityHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            message.what = 806;
                            bundle.putString("msgData", ERROR_CODE_FAILURE + "");
                            message.setData(bundle);
                            mBaseActivityHandler.sendMessage(message);
                        }
                    }
            );
        } else {
            binding.svPlanInfoLayout.setVisibility(View.GONE);
            binding.rlPlanOrderLayout.setVisibility(View.GONE);
            binding.loadingFailureLayout.clCommonLoadingFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    private void stopGetCloudPackageInfo() {
        OkHttpUtil.cancelGetCloudPackageInfo();
    }

    /**
     * Sends the purchase request and posts its raw reply or "-1" under what 809. The loading
     * dialog's cancel cancels the call.
     */
    private void startPurchasePackage() {
        showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopPurchasePackage();
            }
        });

        CloudServicePurchaseRequest info = new CloudServicePurchaseRequest();
        info.setIsRenewPackage(mIsRenew);
        info.setLanguageType(mSystemLanguage);
        // The password is sent only as its MD5 hash; for a non-balance method mPayPassword is
        // still the empty string.
        info.setMD5PayPassword(GlobalDefines.md5(mPayPassword));
        info.setPackageCount(mPackageCount);
        info.setPayWay(mPaymentMethod);
        info.setProductID(mProductID);
        info.setServiceID(mServiceID);

        OkHttpUtil.CloudServicePurchase(info, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                failure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    failure();
                    return;
                }

                String responseData = response.body().string();
                if (responseData == null || responseData.length() <= 0 || call.isCanceled()) {
                    if (call.isCanceled()) {
                        return;
                    }
                    failure();
                    return;
                }

                LogUtil.i("xdt_test_20200324", "responseDatas = " + responseData);
                // The purchase reply goes to the 809 branch, which parses it and dispatches on
                // mPaymentMethod.
                Message message = mBaseActivityHandler.obtainMessage();
                Bundle bundle = new Bundle();
                message.what = 809;
                bundle.putString("msgData", responseData);
                message.setData(bundle);
                mBaseActivityHandler.sendMessage(message);
            }

            // Failure reuses what 809 with "-1", which lands in the handler's JsonSyntaxException
            // branch and its network-error toast.
            private void failure() {
                Message message = mBaseActivityHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("msgData", ERROR_CODE_FAILURE + "");
                message.what = 809;
                message.setData(bundle);
                mBaseActivityHandler.sendMessage(message);
            }
        });
    }

    private void stopPurchasePackage() {
        OkHttpUtil.cancelCloudServicePurchase();
    }

    /**
     * Packs the ids, the renew flag and the device under the same keys that doInOnCreateMethod
     * reads, then starts the activity.
     */
    public static void actionStart(Context context, int serviceID, int productID, DeviceInfo deviceInfo, boolean isRenew){
        Intent intent = new Intent(context, CloudStorageOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("device_service_id", serviceID);
        bundle.putInt("device_product_id", productID);
        bundle.putBoolean(PURCHASE_OR_RENEW, isRenew);
        bundle.putParcelable(DEVICE_INFO, deviceInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startGetDeviceTokenThread(DeviceInfo deviceInfo) {
        // The token request has no network pre-check and uses an empty loading text; cancelling it
        // only bumps the generation counter.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopGetDevcieTokenThread();
            }
        });

        // The counter is bumped before the thread is built so the new thread captures the newest
        // id, and any older thread still running stops acting.
        mGetDeviceTokenThreadID++;
        GetDeviceTokenThread getDeviceTokenThread = new GetDeviceTokenThread(deviceInfo, mGetDeviceTokenThreadID, this);
        getDeviceTokenThread.start();
    }

    private void stopGetDevcieTokenThread() {
        // A thread that has not yet reached its id check returns without reporting; a call already
        // in progress is not interrupted.
        mGetDeviceTokenThreadID++;
    }

    private void showSetPayPasswordDialog() {
        // Shown when the wallet reply reports no pay password; its confirm button calls
        // goToPayPasswordSettings.
        showConfirmAndCancelDialog(
                false,
                true,
                true,
                null,
                getResources().getString(R.string.str_set_pay_password_tip),
                false,
                getResources().getString(R.string.str_common_set),
                getResources().getString(R.string.str_cancel),
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //设置支付密码
                        goToPayPasswordSettings();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showBalanceNoEnoughTips() {
        // Shown for purchase error 29002, which handleMessage treats as an insufficient balance.
        showConfirmAndCancelDialog(
                false,
                true,
                true,
                null,
                getResources().getString(R.string.str_balance_not_enough),
                false,
                getResources().getString(R.string.str_to_recharge),
                getResources().getString(R.string.str_cancel),
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showPayPasswordErrorTips() {
        // Shown for purchase error 29003: confirm calls goToPayPasswordSettings, and cancel
        // reopens password entry.
        showConfirmAndCancelDialog(
                false,
                true,
                true,
                null,
                getResources().getString(R.string.str_pay_password_error),
                false,
                getResources().getString(R.string.Forget_password),
                getResources().getString(R.string.str_pay_password_input_again),
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        //设置新密码
                        goToPayPasswordSettings();
                    }

                    @Override
                    public void onCancelClick() {
                        //重新输入密码
                        showPayPasswordDialog();
                    }
                });
    }

    private void showPayPasswordDialog() {
        // The old password is cleared before a new dialog is created. Touching outside does not
        // close it, and the typed password returns through enterPayPassword.
        mPayPassword = "";
        mPayPasswordDialog = new PayPasswordDialog(this);
        mPayPasswordDialog.setCanceledOnTouchOutside(false);
        mPayPasswordDialog.setEnterPasswordInterface(this);
        mPayPasswordDialog.show();
    }

    private void handleBalancePay(int serviceID) {
        // Mirrors onPaySuccess for renewals, but the result screen gets method code 2, order id 0
        // and the service id from the purchase reply.
        if (mIsRenew) {
            GlobalDefines.sIsGetDeviceListFromService = true;
            GlobalDefines.sIsFirstLoadUserDeviceList = true;
        }
        CloudStoragePayResultActivity.actionStart(this, true, mIsRenew, 2, mDeviceInfo,0, serviceID);
    }

    @Override
    public void enterPayPassword(String payPassword) {
        // Stores the password, closes its dialog and shows the pay loading dialog, which the 809
        // handler closes, before sending the purchase.
        mPayPassword = payPassword;
        mPayPasswordDialog.dismiss();
        showPayLoadingDialog();
        startPurchasePackage();
    }

    /**
     * Calls the wallet endpoint only to learn whether a pay password is set; the reply posts what
     * 10160.
     */
    private void startCheckPayPassword() {
        LogUtil.d("WIFI_TAG", "18");
        if (GlobalDefines.canRequestDataFromNetwork(CloudStorageOrderActivity.this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopCheckPayPassword();
                }
            });

            OkHttpUtil.getWalletBalance(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    failure(ERROR_CODE_FAILURE);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        failure(ERROR_CODE_FAILURE);
                        return;
                    }

                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }

                    if (responseData == null || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }
                        failure(ERROR_CODE_FAILURE);
                        return;
                    }

                    int result;
                    int errorCode;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        result = jsonObject.getInt("result");
                        errorCode = jsonObject.getInt("error_code");

                        if (result == 0 && errorCode == 0) {
                            String payPassword = jsonObject.getString("password");
                            // The stored value is compared with the text "null"; Android's
                            // org.json getString also returns that text for a JSON null. Either
                            // case asks the user to set a password.
                            if (payPassword.equals("null")) {
                                //未设置支付密码
                                response(MSG_CODE_SET_PASSWORD_TIP);
                            } else {
                                //已设置支付密码
                                response(MSG_CODE_ENTER_PASSWORD_TIP);
                            }

                        } else {
                            // Non-zero result or error forwards the server's error code, so a 401
                            // there reaches token handling.
                            failure(errorCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the binding check, a malformed reply here still posts a failure
                        // so the user gets feedback.
                        failure(ERROR_CODE_FAILURE);
                    }
                }

                // Failure and success both post what 10160, told apart by arg1 10001 or 10000,
                // with the code or tip in arg2.
                private void failure(int errorCode) {
                    sendMsg(10160, 10001, errorCode);
                }

                private void response(int error_code) {
                    sendMsg(10160, 10000, error_code);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopCheckPayPassword() {
        OkHttpUtil.cancelGetWalletBalance();
    }

    /**
     * Builds the payment-link request with renew always true and type "service", and posts what
     * 10115. Its loading dialog's cancel does nothing, so the call cannot be stopped from there.
     */
    private void startGetH5PayLink(int renewID, int productID) {
        LogUtil.d("WIFI_TAG", "19");
        if (GlobalDefines.canRequestDataFromNetwork(CloudStorageOrderActivity.this)) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {

                }
            });

            H5PayInfo info = new H5PayInfo();
            info.setRenew(true);
            info.setType("service");
            info.setRenewID(renewID);
            info.setProudctID(productID);
            info.setFromApp(GlobalDefines.APP_TYPE);
            info.setLanguage(OkHttpUtil.getLanguage(this));
            info.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
            OkHttpUtil.getH5PayLink(info, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(ERROR_CODE_FAILURE);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(ERROR_CODE_FAILURE);
                        return;
                    }

                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    LogUtil.i(TAG, "run: startGetH5PayLink -> responseData: " + responseData);

                    if (responseData == null || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(ERROR_CODE_FAILURE);
                        return;
                    }

                    int result;
                    int errorCode;
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        result = jsonObject.getInt("result");
                        errorCode = jsonObject.getInt("error_code");

                        if (result == 0 && errorCode == 0) {
                            String link = jsonObject.getString("link");
                            String google_link = jsonObject.getString("google_link");
                            // google_link is saved through SPUtil before the link check, so it is
                            // stored even when link is empty.
                            SPUtil.setGooglePlayPaymentLink(CloudStorageOrderActivity.this, google_link);
                            // Only a non-empty link is posted as success with the link in obj; an
                            // empty link is treated like a network failure.
                            if (!link.equals("")) {
                                sendMsg(10115, 10000, errorCode, link);
                            } else {
                                sendFailureMsg(ERROR_CODE_FAILURE);
                            }
                        } else {
                            sendFailureMsg(errorCode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendFailureMsg(ERROR_CODE_FAILURE);
                    }
                }

                // Posts what 10115 with arg1 10001 and the error code, which handleMessage maps to
                // token handling for 401 and otherwise to a toast.
                private void sendFailureMsg(int errorCode) {
                    sendMsg(10115, 10001, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void goToPayPasswordSettings() {
    }

    /**
     * Performs the blocking device login and token request off the main thread. Being a non-static
     * inner class, it reads mGetDeviceTokenThreadID and calls loginForSetting through the outer
     * activity directly, in addition to holding the weak reference.
     */
    public class GetDeviceTokenThread extends Thread {
        private int mThreadID;
        private WeakReference<CloudStorageOrderActivity> mWeakReference;
        private DeviceInfo mDeviceInfo;

        public GetDeviceTokenThread(DeviceInfo deviceInfo, int threadID, CloudStorageOrderActivity cloudStorageOrderActivity) {
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(cloudStorageOrderActivity);
            mDeviceInfo = deviceInfo;
        }

        @Override
        public void run() {
            super.run();
            LogUtil.i(TAG, "run: GetDeviceTokenThread");
            // Login runs before the checks below, so a cancelled or replaced thread still
            // completes this blocking call.
            LoginHandle loginHandle = GlobalDefines.loginForSetting(CloudStorageOrderActivity.this, mDeviceInfo);
            CloudStorageOrderActivity cloudStorageOrderActivity = mWeakReference.get();
            // A collected activity ends the thread without reporting.
            if (cloudStorageOrderActivity == null) {
                return;
            }

            // a newer request or a cancel has replaced this thread
            if (mThreadID != mGetDeviceTokenThreadID) {
                return;
            }

            // The token request runs only when the login handle reports 256; the activity's
            // handler is passed so the helper can report back through it.
            if (loginHandle != null && loginHandle.getnResult() == 256) {
                int result = CloudServiceHelper.getDeviceToken_V60(
                        0,
                        mDeviceInfo.getnDevID(),
                        mDeviceInfo.getStrUsername(),
                        mDeviceInfo.getStrPassword(),
                        GlobalDefines.sAccessToken,
                        GlobalDefines.sLoginUserId,
                        99999,
                        cloudStorageOrderActivity.mBaseActivityHandler,
                        mDeviceInfo,
                        loginHandle,
                        HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX
                );
                LogUtil.i(TAG, "run: GetDeviceTokenThread -> result = " + result);
                // A token call that does not return 256 posts what 77 with -1, which ends in the
                // network-error toast through the default branches.
                if(result != 256){
                    sendMsg(77, -1, -1);
                }
            } else if (loginHandle == null) {
                // A missing login handle posts what 263 with -1; a failed one posts its result
                // code for handleLoginHandleError to map.
                sendMsg(263, -1, 2);
            } else {
                sendMsg(263, loginHandle.getnResult(), 2);
            }
        }
    }

    /**
     * Finishes the activity when a broadcast matching the filter registered in initReceiver
     * arrives; the intent's content is ignored.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
