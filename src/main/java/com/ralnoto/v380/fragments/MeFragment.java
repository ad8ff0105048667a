/*
 * Builds and refreshes the account tab shown inside HomePageActivity, filling its rows from static
 * state in GlobalDefines and GlobalConfiguration, from ImManager, DeviceManager,
 * InstructionManager and app shared preferences, and sending each tapped row to another screen or
 * dialog. initViews sets each row once, while onResume and onHiddenChanged(false) rerun the parts
 * that can change while the tab is away, such as user name, device count, message dot, update
 * badge, binding rows and the order row. Unbinding WeChat runs from a confirm dialog into an
 * OkHttp request whose callbacks post a 10140 message; handleMessage turns it into a toast and, on
 * success, writes sWeChatMark 30 and redraws it through updateWeChatBindingState. Many branches
 * test GlobalDefines.sAPPMode, where mode 0 leads to LoginActivity or a not-logged-in toast and
 * mode 1 shows account features.
 */
package com.ralnoto.v380.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.CommonQuestionsActivity;
import com.ralnoto.v380.activities.CommonSettingAboutActivity;
import com.ralnoto.v380.activities.CommonSettingAccountInfoActivity;
import com.ralnoto.v380.activities.CommonSettingActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LanDeviceHomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MyMessageActivity;
import com.ralnoto.v380.activities.OrderManagementActivity;
import com.ralnoto.v380.activities.UserAccountSettingActivity;
import com.ralnoto.v380.databinding.FragmentMeBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonBottomOptionsNewDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Ids listed by bindClickId are the views whose taps onClicked switches on; views come from the
 * FragmentMeBinding held by BaseFragment.
 */
public class MeFragment extends BaseFragment<FragmentMeBinding> {
    private static final String TAG = "MeFragment";
    /**
     * Set in onAttach; nearly every navigation, toast and loading-dialog call goes through it, so
     * it must be set before any click or refresh runs.
     */
    private HomePageActivity mActivity;
    /**
     * Built on first use by showUnbindWeChatDialog and reused on later taps with the same text and
     * listener.
     */
    private CommonBottomDialog mUnboundDialog = null;
    /**
     * Rebuilt on every open, so each time the confirm button starts disabled until an option is
     * picked.
     */
    private CommonBottomOptionsNewDialog mOrderManagerSelectionDialog;
    /**
     * Fetched lazily by initOrderManager and kept for later refreshes.
     */
    private SharedPreferences mSP = null;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the fragment can only be attached to a HomePageActivity; any other host
        // throws ClassCastException here.
        mActivity = (HomePageActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        // An id added here without a matching case in onClicked reaches the default branch and
        // does nothing.
        return new int[]{R.id.tv_me_my_album, R.id.tv_me_my_message, R.id.cl_me_question, R.id.cl_me_setting, R.id.cl_me_account_info, R.id.cl_me_bind_account, R.id.cl_common_setting_about,
                R.id.cl_me_bind_wechat, R.id.iv_ucloud_ad, R.id.cl_feedback, R.id.cl_integral_entrance, R.id.cl_me_lan_connect, R.id.cl_introduction, R.id.cl_order_manager};
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onClicked(View view) {
        // Returns early when isCanClick(500) reports false, so no branch below runs for that tap.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_feedback:
                // With IM switch 4 on the row opens the host's chat entry; otherwise it opens the
                // feedback URL in H5PayActivity with type 6. initFeedback labels the row from the
                // same switch.
                if (ImManager.getInstance(mActivity).getImSwitch(4)) {
                    mActivity.onImEntryClick(4, null);
                } else {
                    String url = OkHttpUtil.getFeedbackUrl(mActivity, 2);

                    LogUtil.i(TAG, "getFeedbackUrl= " + url);

                    H5PayActivity.actionStart(mActivity, url, 6);
                }
                break;
            case R.id.iv_ucloud_ad:
                // sFromEnter is written before branching, so whichever path opens next sees 12;
                // the log line records the value.
                GlobalDefines.sFromEnter = 12;
                LogUtil.i("CloudClicked", "我的-云服务banner sFromEnter = " + GlobalDefines.sFromEnter);
                // Without new cloud storage support the banner only switches the bottom bar to tab
                // index 1 instead of opening a purchase page.
                if (GlobalDefines.isSupportNewCloudStorage()) {
                    mActivity.goToNewCloudStoragePurchasePage(mActivity, 0);
                } else {
                    mActivity.getBottomTabBar().getTabAt(1).select();
                }
                break;
            case R.id.cl_common_setting_about:
                CommonSettingAboutActivity.actionStart(mActivity);
                break;
            case R.id.cl_me_account_info:
                // In mode 0 the activity stack is cleared through finishAllActivity before
                // LoginActivity starts; in any other mode the account info screen opens.
                if (GlobalDefines.sAPPMode == 0) {
                    ActivityManager.getActivityManager().finishAllActivity();
                    LoginActivity.actionStart(mActivity);
                } else {
                    CommonSettingAccountInfoActivity.actionStart(mActivity);
                }
                break;
            case R.id.tv_me_my_message:
                if (GlobalDefines.sAPPMode == 0) {
                    mActivity.showToast(getString(R.string.str_not_login_toast), Toast.LENGTH_SHORT);
                } else {
                    startActivity(new Intent(mActivity, MyMessageActivity.class));
                    // Sets the host's flag so the push tip UI is refreshed later; the settings
                    // branch sets the same flag.
                    mActivity.mNeedToUpdatePushTipUI = true;
                }
                break;
            case R.id.tv_me_my_album:
                // The album opens only once the storage check passes; see checkPermissionStorage.
                checkPermissionStorage();
                break;
            case R.id.cl_me_question:
                startActivity(new Intent(mActivity, CommonQuestionsActivity.class));
                break;
            case R.id.cl_me_setting:
                startActivity(new Intent(mActivity, CommonSettingActivity.class));
                mActivity.mNeedToUpdatePushTipUI = true;
                break;
            case R.id.cl_me_bind_account: // 绑定账号
                UserAccountSettingActivity.actionStart(mActivity, true);
                break;
            case R.id.cl_me_bind_wechat:
                // 20 is the value updateWeChatBindingState shows as bound, so a tap on a bound
                // account asks to unbind; any other value starts binding through the host.
                if (GlobalDefines.sWeChatMark == 20) {
                    showUnbindWeChatDialog();
                } else {
                    mActivity.bindWeChat();
                }
                break;
            case R.id.cl_integral_entrance:
                mActivity.goToIntegral(2);
                break;
            case R.id.cl_me_lan_connect:
                LanDeviceHomePageActivity.actionStart(mActivity, 2);
                break;
            case R.id.cl_introduction:
                // The index stored under KEY_INSTRUCTION_INDEX_FIRST_ENTRY picks the instruction
                // page; when nothing is stored, 1 is used.
                int index = SPUtil.getAppSharePreferences(mActivity).getInt("KEY_INSTRUCTION_INDEX_FIRST_ENTRY", 1);
                H5PayActivity.actionStart(mActivity, OkHttpUtil.getInstructionIndexH5Url(mActivity, index), 15);
                break;
            case R.id.cl_order_manager:
                showOrderManagerSelectionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews(View v) {
        // Runs once per view creation; each call sets different views, so their order does not
        // matter. User info and binding rows are left to onResume.
        initMsgNotice();
        initIntegralEntrance();
        initRefillCardAd();
        initFQA();
        initFeedback();
        initAppUpdateStatus();
        initInstruction();
        initOrderManager();
    }

    private void initInstruction() {
        // The row is shown only while InstructionManager's switch is on.
        binding.clIntroduction.setVisibility(InstructionManager.getInstance().getSwitch() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only 10140, the unbind result posted by startUnbindWeChat, is handled; other what values
        // are ignored.
        switch (msg.what) {
            case 10140:
                // The loading dialog opened by startUnbindWeChat is dismissed first on either
                // outcome.
                mActivity.dismissLoadingDialog();
                // arg1 10000 is sent only when result and error_code are both 0; otherwise arg2
                // holds the server error_code, or -1 for network, HTTP or parse failures.
                if (msg.arg1 == 10000) {
                    mActivity.showToast(getResources().getString(R.string.str_unbind_successfully), Toast.LENGTH_SHORT);
                    // Writing 30 makes updateWeChatBindingState show the not-bound text, and the
                    // next tap on the row starts binding instead of unbinding.
                    GlobalDefines.sWeChatMark = 30;
                    updateWeChatBindingState();
                } else {
                    int errorCode = msg.arg2;
                    handleUnbindWeChatFailure(errorCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 401 goes to the host's token handler, 36003 and 36004 get their own tips, and anything else,
     * including -1, shows the generic failure toast.
     */
    private void handleUnbindWeChatFailure(int errorCode) {
        switch (errorCode) {
            case 401:
                mActivity.handleToken401();
                break;
            case 36003:
                mActivity.showToast(getResources().getString(R.string.unbind_wechat_tips1), Toast.LENGTH_SHORT);
                break;
            case 36004:
                mActivity.showToast(getResources().getString(R.string.unbind_wechat_tips2), Toast.LENGTH_SHORT);
                break;
            default:
                mActivity.showToast(getResources().getString(R.string.str_unbind_unsuccessfully), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void initUserInfo() {
        // In mode 1 the stored user name is shown; any other mode shows the not-logged-in text.
        binding.tvMeAccount.setText(GlobalDefines.sAPPMode == 1 ?
                GlobalDefines.sUsername
                : mActivity.getResources().getString(R.string.str_not_login));
        // Repeater station devices are counted and subtracted, so for 5 devices of which 2 are
        // repeater stations the label shows 3.
        int deviceCount = DeviceManager.getInstance().getDeviceListSize();
        int repeaterStationCount = 0;
        for (int i = 0; i < DeviceManager.getInstance().getDeviceListSize(); i++) {
            if (GlobalDefines.isRepeaterStationDevice(DeviceManager.getInstance().getDeviceList().get(i).getModel())) {
                repeaterStationCount++;
            }
        }
        binding.tvMeDeviceCountDesc.setText(getString(R.string.str_device_count, deviceCount - repeaterStationCount));
    }

    private void initMsgNotice() {
        // Mode 0 always hides the dot; otherwise the host's red-dot status decides.
        if (GlobalDefines.sAPPMode == 0) {
            binding.ivMeMyMessageNotice.setVisibility(View.GONE);
        } else {
            binding.ivMeMyMessageNotice.setVisibility(mActivity.getRedPotShowStatus() ? View.VISIBLE : View.GONE);
        }
    }

    private void initIntegralEntrance() {
        // The integral entry is always hidden and the cloud service banner always shown; only the
        // banner image varies.
        binding.clIntegralEntrance.setVisibility(View.GONE);
        binding.clNormalPlayerSubscribeCloudServiceLayout.setVisibility(View.VISIBLE);

        // The language code picks a localized banner; "en" and any code without a case get the
        // overseas image, so for example "xx" shows the same banner as "en".
        String language = GlobalDefines.getLanguageType(mActivity);

        switch (language) {
            case "cn":
                binding.ivUcloudAd.setImageResource(R.drawable.img_banner_1372_nor);
                break;
            case "en":
                binding.ivUcloudAd.setImageResource(R.drawable.img_banneroverseas_1372_nor);
                break;
            case "fr":
                binding.ivUcloudAd.setImageResource(R.drawable.img_fr_1372_nor);
                break;
            case "es":
                binding.ivUcloudAd.setImageResource(R.drawable.img_es_1372_nor);
                break;
            case "pt":
                binding.ivUcloudAd.setImageResource(R.drawable.img_pt_1372_nor);
                break;
            case "hu":
                binding.ivUcloudAd.setImageResource(R.drawable.img_hu_1372_nor);
                break;
            case "ar":
                binding.ivUcloudAd.setImageResource(R.drawable.img_ara_1372_nor);
                break;
            case "tr":
                binding.ivUcloudAd.setImageResource(R.drawable.img_tr_1372_nor);
                break;
            case "id":
                binding.ivUcloudAd.setImageResource(R.drawable.img_id_1372_nor);
                break;
            case "ja":
                binding.ivUcloudAd.setImageResource(R.drawable.img_jp_1372_nor);
                break;
            case "ko":
                binding.ivUcloudAd.setImageResource(R.drawable.img_ko_1372_nor);
                break;
            case "vi":
                binding.ivUcloudAd.setImageResource(R.drawable.img_vi_1372_nor);
                break;
            case "de":
                binding.ivUcloudAd.setImageResource(R.drawable.img_de_1372_nor);
                break;
            case "th":
                binding.ivUcloudAd.setImageResource(R.drawable.img_th_1372_nor);
                break;
            case "pl":
                binding.ivUcloudAd.setImageResource(R.drawable.img_pl_1372_nor);
                break;
            case "ru":
                binding.ivUcloudAd.setImageResource(R.drawable.img_ru_1372_nor);
                break;
            case "fa":
                binding.ivUcloudAd.setImageResource(R.drawable.img_fa_1372_nor);
                break;
            case "ita":
                binding.ivUcloudAd.setImageResource(R.drawable.img_it_1372_nor);
                break;
            case "cht":
                binding.ivUcloudAd.setImageResource(R.drawable.img_fz_1372_nor);
                break;
            case "ro":
                binding.ivUcloudAd.setImageResource(R.drawable.img_or_1372_nor);
                break;
            default:
                binding.ivUcloudAd.setImageResource(R.drawable.img_banneroverseas_1372_nor);
                break;
        }
    }

    private void initAppUpdateStatus() {
        // mActivity is null only before onAttach; the badge follows the host's static
        // sIsHaveAppUpdate flag.
        if (mActivity != null) {
            binding.ivHaveUpdata.setVisibility(HomePageActivity.sIsHaveAppUpdate ? View.VISIBLE : View.GONE);
        }
    }

    private void initRefillCardAd() {
        // Skipped while detached; the host receives the card row and a context and returns the
        // label text.
        if (getContext() == null) {
            return;
        }
        binding.tvTheInternetCard.setText(mActivity.isShowRefillCardAd(binding.clTheInternetCard, getContext()));
    }

    private void initFQA() {
        // Customized builds hide the common questions row.
        binding.clMeQuestion.setVisibility(GlobalConfiguration.sIsCustomized ? View.GONE : View.VISIBLE);
    }

    public void initFeedback() {
        LogUtil.i(TAG, "GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode
                + "\nGlobalDefines.sOpinionSwitch = " + GlobalDefines.sOpinionSwitch);

        // Public, so it returns early when binding is null rather than touching views that do not
        // exist.
        if (binding == null) {
            return;
        }

        // IM on shows the row as online service with an unread badge; IM off with mode 1 and
        // opinion switch 1 shows it without a badge, labelled online service for "cn" and feedback
        // otherwise; anything else hides both row and badge.
        boolean imSwitch = ImManager.getInstance(mActivity).getImSwitch(4);
        if (imSwitch) {
            binding.tvFeedback.setText(getResources().getString(R.string.online_service));
            binding.clFeedback.setVisibility(View.VISIBLE);
            int unread = ImManager.getInstance(mActivity).getUnread(4);
            // The badge caps at 99: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
            binding.tvImDot.setText(unread > 99 ? "99+" : String.valueOf(unread));
            binding.tvImDot.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        } else if (GlobalDefines.sAPPMode == 1 && GlobalDefines.sOpinionSwitch == 1) {
            if (GlobalDefines.getLanguageType(mActivity).equals("cn")) {
                binding.tvFeedback.setText(getResources().getString(R.string.online_service));
            } else {
                binding.tvFeedback.setText(getResources().getString(R.string.feedback));
            }
            binding.tvImDot.setVisibility(View.GONE);
            binding.clFeedback.setVisibility(View.VISIBLE);
        } else {
            binding.tvImDot.setVisibility(View.GONE);
            binding.clFeedback.setVisibility(View.GONE);
        }
    }

    private void initUserAccountSetting() {
        // Reloads the user name from preferences, keeping the current value when none is stored,
        // before choosing which binding row to show.
        GlobalDefines.sUsername = SPUtil.getAppSharePreferences(mActivity).getString("login_user_name", GlobalDefines.sUsername);
        // Third-party login takes precedence: such accounts get the bind account row, and this
        // branch leaves the WeChat row's visibility unchanged.
        if (GlobalDefines.sAPPMode == 1 && GlobalDefines.isThirdLogin()) {
            binding.clMeBindAccount.setVisibility(View.VISIBLE);
        } else if (GlobalDefines.sAPPMode == 1 && GlobalDefines.sWeChatMark != 10 && GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized) {
            updateWeChatBindingState();
            binding.clMeBindWechat.setVisibility(View.VISIBLE);
            binding.clMeBindAccount.setVisibility(View.GONE);
        } else {
            binding.clMeBindAccount.setVisibility(View.GONE);
            binding.clMeBindWechat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.i("xdt_test_20200918", "onHiddenChanged.hidden = " + hidden);
        // Refreshes only when the tab becomes visible again; this path also refreshes the message
        // dot and order row, which onResume does not.
        if (!hidden) {
            initUserInfo();
            initMsgNotice();
            initAppUpdateStatus();
            initUserAccountSetting();
            initOrderManager();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "MeFragment onResume");
        // Resume refreshes user info, binding rows and update badge, leaving the message dot and
        // order row to onHiddenChanged and initViews.
        initUserInfo();
        initUserAccountSetting();
        initAppUpdateStatus();
    }

    /**
     * EasyPermissions calls this method again once the permissions requested under code 112 are
     * granted, so the album opens without a second tap.
     */
    @AfterPermissionGranted(112)
    private void checkPermissionStorage() {
        if (checkPermissionForViewScreenshotsAndVideos(mActivity)) {
            startActivity(new Intent(mActivity, AlbumActivity.class));
        }
    }

    public void showRedPot(boolean show) {
        LogUtil.d(TAG, "showRedPot = " + show);
        // Lets the host set the message dot directly; unlike initMsgNotice it does not check the
        // app mode.
        if (show) {
            binding.ivMeMyMessageNotice.setVisibility(View.VISIBLE);
        } else {
            binding.ivMeMyMessageNotice.setVisibility(View.GONE);
        }
    }

    public void updateWeChatBindingState() {
        // Mark 20 shows the bound text in light gray, 30 the not-bound text in heavy gray, and any
        // other value clears the text.
        switch (GlobalDefines.sWeChatMark) {
            case 20:
                binding.tvWechatBinddingState.setTextColor(getResources().getColor(R.color.ColorGrayLight));
                binding.tvWechatBinddingState.setText(getResources().getString(R.string.wechat_bind_state_bound));
                break;
            case 30:
                binding.tvWechatBinddingState.setTextColor(getResources().getColor(R.color.ColorGrayHeavy));
                binding.tvWechatBinddingState.setText(getResources().getString(R.string.wechat_bind_state_no_bound));
                break;
            default:
                binding.tvWechatBinddingState.setText("");
                break;
        }
    }

    private void showUnbindWeChatDialog() {
        // Built once; confirm dismisses the dialog and then starts the request, while cancel does
        // nothing beyond the dialog's own closing.
        if (mUnboundDialog == null) {
            mUnboundDialog = new CommonBottomDialog(mActivity)
                    .setContentText(mActivity.getResources().getString(R.string.unbind_wechat_tips))
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mUnboundDialog.dismiss();
                            startUnbindWeChat();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }
        mUnboundDialog.show();
    }

    private void startUnbindWeChat() {
        LogUtil.d("WIFI_TAG", "146");
        // Without network the request is never sent and only a toast is shown, so no 10140 message
        // arrives.
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            // Cancelling the loading dialog asks OkHttpUtil to cancel the request; the callbacks
            // check isCanceled, so a cancelled request posts nothing.
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelUnBindWeChat();
                }
            });
            OkHttpUtil.startUnBindWeChat(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "startUnBindWeChat onFailure exception: " + e.toString());
                    // Cancelled calls stay silent; other failures post -1, which
                    // handleUnbindWeChatFailure reports with the generic toast.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = null;
                        if (response.body() != null) {
                            // OkHttp's string() reads the whole body and closes it, so the body is
                            // read only this once.
                            result = response.body().string();
                        }
                        // A missing body posts -1 unless the call was cancelled.
                        if (result != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "startUnBindWeChat onResponse responseData: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Both keys must be present integers; a missing or non-integer
                                // value throws JSONException and is reported as -1. For example
                                // result 0 with error_code 36003 posts 36003.
                                int bodyCode = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                if (bodyCode == 0 && errorCode == 0) {
                                    sendMsg(10140, 10000, errorCode);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "startUnBindWeChat onResponse exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    } else {
                        // A non-success HTTP status closes the response without reading it, then
                        // reports -1 unless cancelled.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Every failure uses arg1 10001, which handleMessage treats as any value other
                // than 10000.
                private void sendFailureMsg(int bindResult) {
                    sendMsg(10140, 10001, bindResult);
                }
            });
        } else {
            mActivity.showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void initOrderManager() {
        // Preferences are fetched on the first call and reused afterwards.
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(mActivity);
        }
        boolean isOrderSwitch = mSP.getBoolean("KEY_ORDER_SWITCH", false);
        LogUtil.d(TAG, "initOrderManager isOrderSwitch: " + isOrderSwitch);
        // The order row needs both the stored KEY_ORDER_SWITCH, false when absent, and mode 1.
        binding.clOrderManager.setVisibility(isOrderSwitch && GlobalDefines.sAPPMode == 1 ? View.VISIBLE : View.GONE);
    }

    private void showOrderManagerSelectionDialog() {
        if (mOrderManagerSelectionDialog != null) {
            mOrderManagerSelectionDialog = null;
        }

        // Options are added in a fixed order; their positions 0, 1 and 2 are the which values
        // goToOrderManger switches on.
        final ArrayList<CommonBottomOptionsNewDialog.OptionsInfo> optList = new ArrayList<>();
        optList.add(new CommonBottomOptionsNewDialog.OptionsInfo(0, getResources().getString(R.string.device_list_cloud_service), false));
        optList.add(new CommonBottomOptionsNewDialog.OptionsInfo(0, getResources().getString(R.string.ai_alarm_event_analysis), false));
        optList.add(new CommonBottomOptionsNewDialog.OptionsInfo(0, getResources().getString(R.string.preview_flow_recharge), false));
        // Confirm starts disabled and onSelect enables it, so confirming requires a pick first.
        mOrderManagerSelectionDialog = new CommonBottomOptionsNewDialog(mActivity)
                .setTitle(getResources().getString(R.string.service_selection_titile))
                .setOptionsInfoList(optList)
                .setConfirmBtnEnable(false)
                .setTickSelection(true)
                .setSelectListener(new CommonBottomOptionsNewDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int which) {
                        LogUtil.d(TAG, "showOrderManagerSelectionDialog onSelect() called with: " + which);
                        mOrderManagerSelectionDialog.updateConfirmBtnEnable(true);
                    }

                    @Override
                    public void onConfirm(int which) {
                        LogUtil.d(TAG, "showOrderManagerSelectionDialog onConfirm() called with: " + which);
                        // The dialog is dismissed before navigating away.
                        mOrderManagerSelectionDialog.dismiss();
                        goToOrderManger(which);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "showOrderManagerSelectionDialog onCancel() called");
                        mOrderManagerSelectionDialog.dismiss();
                    }
                });
        mOrderManagerSelectionDialog.show();
    }

    private void goToOrderManger(int which) {
        // Position 0 opens order management with no type and 1 opens it with type 1; position 2
        // fires the internet card row's own click handler through callOnClick, and other values do
        // nothing.
        switch (which) {
            case 0:
                OrderManagementActivity.actionStart(mAttachActivity);
                break;
            case 1:
                OrderManagementActivity.actionStart(mActivity, 1);
                break;
            case 2:
                binding.clTheInternetCard.callOnClick();
                break;
            default:
                break;
        }
    }
}
