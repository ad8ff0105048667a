/*
 * Shows the progress of a device firmware upgrade and returns the user to the home page when it
 * ends. doInOnCreateMethod reads the device id, IoT flag, request timestamp and timeout from the
 * launch extras, picks day or night animations and starts a background loop that calls
 * OkHttpUtil.getFirmwareUpdateStatus every 5 seconds. Each usable reply's status number is sent as
 * a message to mBaseActivityHandler, and handleMessage switches the page between download,
 * upgrade, failure, timeout and success views. The shared flag isRuning ends the loop and is
 * cleared by the end states and onDestroy, while uptateState decides whether going back leaves at
 * once or asks first.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeviceUpdateTips2Binding;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DeviceUpdateTipsActivity2 extends BaseActivity<ActivityDeviceUpdateTips2Binding> {
    private int mDeviceId;
    private boolean mIsIotDevice;
    /**
     * Last status number the server reported; it is sent back with every poll request and stays 0
     * until the first usable reply.
     */
    private int mStatus = 0;
    /**
     * Passed unchanged to each status query; it is only set from the launch extras.
     */
    private long mRequestUpdateTimestamp = 0;
    /**
     * Countdown length from the launch extras; only a positive value replaces the default in
     * updateTime.
     */
    private int mUpdateTimeout = 0;
    /**
     * Guards the polling loop and whether a reply may post its status; DOWNLOAD_FAIL,
     * BRUSH_ZONE_FAIL, TIME_OUT, UPDATE_SUCCEED and onDestroy clear it, and the loop only checks
     * it before each request, so one more request can already be under way.
     */
    private boolean isRuning = true;
    /**
     * The four extra keys written here must match the keys read in doInOnCreateMethod, or the page
     * falls back to its defaults.
     */
    public static void actionStart(Context context, int deviceId, boolean isIotDevice, long requestUpdateTimestamp, int updateTimeout){
        Intent intent = new Intent(context, DeviceUpdateTipsActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putBoolean("isIotDevice", isIotDevice);
        bundle.putLong("requestUpdateTimestamp", requestUpdateTimestamp);
        bundle.putInt("updateTimeout", updateTimeout);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * These two local message codes share the what values with server statuses, because each
     * reply's status is posted as the message what: a status of 0 lands in the progress case and a
     * status of 1 in the countdown case.
     */
    private final int HANDER_WHAT_CODE_UPDATA_PROGRESS = 0, HANDER_WHAT_CODE_UPDARE_TIME = 1;

    /**
     * The four negative codes are matched in handleMessage but change nothing, so polling simply
     * continues.
     */
    private final int HANDER_WHAT_CODE_NO_UPDATE_1 = -1003;
    private final int HANDER_WHAT_CODE_NO_UPDATE_2 = -1004;
    private final int HANDER_WHAT_CODE_NO_DATA = -1001;
    private final int HANDER_WHAT_CODE_PAST_DUE = -1005;

    /**
     * These values are compared directly with the status numbers taken from the server reply.
     */
    private final int HANDER_WHAT_CODE_UPDATE_SUCCEED = 210;
    private final int HANDER_WHAT_CODE_DOWNLOADING = 10;
    private final int HANDER_WHAT_CODE_DOWNLOAD_SUCCEED = 20;
    private final int HANDER_WHAT_CODE_DOWNLOAD_FAIL = 30;
    private final int HANDER_WHAT_CODE_BRUSH_ZONE_FAIL = 40;
    private final int HANDER_WHAT_CODE_TIME_OUT = 50;
    private final int HANDER_WHAT_CODE_WAIT_DEVICE = 100;

    /**
     * Step counter for the download bar; it stops at 149 against a maximum of 200.
     */
    private int progress = 0;
    /**
     * Seconds left in the upgrade countdown; 240 unless a positive timeout was passed in.
     */
    private int updateTime = 240;
    /**
     * Last stage reached: 0 at first, then DOWNLOAD_SUCCEED or one of the end states;
     * onBackPressed and the DOWNLOAD_SUCCEED case both read it.
     */
    private int uptateState = 0;
    /**
     * isFirst stays true until a reply carries a non-empty version; that version is kept in
     * firstVersion and later ones in version, so a changed version can confirm success.
     */
    private boolean isFirst = true;
    private String version = "";
    private String firstVersion = "";

    /**
     * Created the first time back is pressed before an end state, then reused.
     */
    private CommonBottomDialog commonBottomDialog = null;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.commonTopBar.tvTextCommonTopBar.setText(getText(R.string.str_check_hardware_version));
        // Without extras the device id stays 0, the flag false, the timestamp 0 and the countdown
        // 240 seconds.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mDeviceId = bundle.getInt("deviceId");
                mIsIotDevice = bundle.getBoolean("isIotDevice");
                mRequestUpdateTimestamp = bundle.getLong("requestUpdateTimestamp");
                mUpdateTimeout = bundle.getInt("updateTimeout");
                LogUtil.i("xdt_test_20201030", "mDeviceId = " + mDeviceId + ", " + mIsIotDevice + ", " + mRequestUpdateTimestamp + ", " + mUpdateTimeout);
                // For example, a timeout of 180 gives a three-minute countdown; 0 or a negative
                // value keeps 240.
                if(mUpdateTimeout > 0){
                    updateTime = mUpdateTimeout;
                }
            }
        }

        // Night variants of the animations and their image folders are used when dark mode is on;
        // lvStepOne and lvStepTow share one loading animation.
        if (getDarkModeStatus(this)) {
            binding.lvTop.setAnimation("set_check_icon_downloading_night.json");
            binding.lvTop.setImageAssetsFolder("set_check_icon_downloading_image_night");
            binding.lvTop2.setAnimation("set_check_icon_updating_night.json");
            binding.lvTop2.setImageAssetsFolder("set_check_icon_updating_image_night");
            binding.lvStepOne.setAnimation("set_check_icon_loading_night.json");
            binding.lvStepTow.setAnimation("set_check_icon_loading_night.json");
        } else {
            binding.lvTop.setAnimation("set_check_icon_downloading.json");
            binding.lvTop.setImageAssetsFolder("set_check_icon_downloading_image");
            binding.lvTop2.setAnimation("set_check_icon_updating.json");
            binding.lvTop2.setImageAssetsFolder("set_check_icon_updating_image");
            binding.lvStepOne.setAnimation("set_check_icon_loading.json");
            binding.lvStepTow.setAnimation("set_check_icon_loading.json");
        }

        // Polling starts right away, and every status reply drives the views set up above through
        // handleMessage.
        startQuerProgress();
        binding.tvUpdateTimeTips.setText(getString(R.string.upgrade_time_tips_2));
        // With a maximum of 200 and the progress chain stopping at 149, the bar fills at most
        // about three quarters (149/200).
        binding.pbDownloadProgress.setMax(200);

        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
    }

    @Override
    protected int[] bindClickId() {
        // Both the top bar back button and the bottom button end up in onBackPressed.
        return new int[]{R.id.btn_left_common_top_bar, R.id.tv_bottom_btn};
    }

    @Override
    protected void onClicked(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_bottom_btn || vId == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    /**
     * Starts a single polling thread; each call starts another independent loop, and only
     * doInOnCreateMethod calls it.
     */
    private void startQuerProgress() {
        LogUtil.i("xdt_test_20201030", "startQuerProgress");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Poll the upgrade status every 5 seconds until the page stops it
                while(isRuning){
                    // The request is asynchronous through a callback, so the loop does not wait
                    // for the reply; with a slow server several replies can be pending and arrive
                    // out of order.
                    OkHttpUtil.getFirmwareUpdateStatus(mIsIotDevice, mDeviceId,  mStatus, mRequestUpdateTimestamp, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("xdt_test_20201030", "getCityFirmwareUpdateStatus.onFailure");
                            showResultTest("onFailure: " + e.toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read once into a string; a missing body is treated like
                            // an empty one.
                            String strResponse = "";
                            ResponseBody body = response.body();
                            if (null != body) {
                                strResponse = body.string();
                            }
                            showResultTest("onResponse: " + strResponse);
                            // An empty reply is only logged and no status message is sent.
                            if (!strResponse.isEmpty()) {
                                LogUtil.i("xdt_test_20201030", "getCityFirmwareUpdateStatus.strResponse = " + strResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(strResponse);
                                    // Replies whose code is not 200 are ignored without a message.
                                    int code = jsonObject.optInt("code");
                                    if(code == 200){
                                        JSONObject mJsonObjectdata = jsonObject.optJSONObject("data");
                                        // Example: a first reply with version "1.0" sets
                                        // firstVersion and version to "1.0" and clears isFirst; a
                                        // later "1.1" sets only version, which then differs from
                                        // firstVersion and lets UPDATE_SUCCEED show success. Empty
                                        // versions keep isFirst set and overwrite firstVersion
                                        // until a non-empty one arrives.
                                        String nowVersion = mJsonObjectdata.optString("version");
                                        if(null != nowVersion){
                                            if(isFirst){
                                                firstVersion = nowVersion;
                                                if(!firstVersion.isEmpty()){
                                                    isFirst = false;
                                                    version = nowVersion;
                                                }
                                            }else{
                                                version = nowVersion;
                                            }
                                        }
                                        // getJSONObject throws when data is missing, and that
                                        // exception is caught below, so no status message is sent.
                                        JSONObject obj = jsonObject.getJSONObject("data");
                                        if (obj != null && mBaseActivityHandler != null && isRuning) {
                                            // The status is stored for the next request before it
                                            // is posted; a status that is not a number throws here
                                            // and is caught, so neither happens.
                                            mStatus = Integer.parseInt(obj.optString("status"));
                                            mBaseActivityHandler.sendEmptyMessage(Integer.parseInt(obj.optString("status")));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse error drops only this reply; the loop keeps
                                    // polling.
                                    e.printStackTrace();
                                }
                            } else {
                                LogUtil.i("xdt_test_20201030", "getCityFirmwareUpdateStatus.strResponse.isEmpty() = false");
                            }
                        }

                        // Appends each raw result to a text panel only when all three
                        // GlobalConfiguration flags are set; the update is posted through
                        // mBaseActivityHandler rather than done in the callback.
                        private void showResultTest(String onResponse) {
                            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowOTAResult) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.tvOtaResultTest.setText(binding.tvOtaResultTest.getText() + "\n"  + onResponse);
                                        binding.svOtaResultTest.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    });
                    // An interruption is only printed; the loop goes on while isRuning holds.
                    try {
                        Thread.sleep(5000);
                    } catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Handles both the server statuses posted by the polling loop and the timer messages this page
     * posts to itself.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.i("xdt_test_20201030", "msg.what = " + msg.what + ", version = " + version + ", firstVersion = " + firstVersion);
        switch (msg.what) {
            // Each tick takes one second off and reposts itself; from 240 the text first shows
            // 239. When it reaches exactly 0, the timeout view is shown only if the tips text is
            // still visible, which every end state hides.
            case HANDER_WHAT_CODE_UPDARE_TIME:
                updateTime--;
                if (updateTime > 0) {
                    binding.tvUpdateTimeTips.setText(Html.fromHtml(getString(R.string.upgrade_time_tips, updateTime)));
                    mBaseActivityHandler.sendEmptyMessageDelayed(HANDER_WHAT_CODE_UPDARE_TIME, 1000);
                } else if(updateTime == 0){
                    if(binding.tvUpdateTimeTips.getVisibility() == View.VISIBLE) {
                        mBaseActivityHandler.sendEmptyMessage(HANDER_WHAT_CODE_TIME_OUT);
                    }
                }
                break;
            // These statuses change no views and leave polling running.
            case HANDER_WHAT_CODE_NO_DATA:
                break;
            case HANDER_WHAT_CODE_NO_UPDATE_1:
                break;
            case HANDER_WHAT_CODE_NO_UPDATE_2:
                break;
            case HANDER_WHAT_CODE_PAST_DUE:
                break;
            case HANDER_WHAT_CODE_DOWNLOADING:
                break;
            // A download failure marks step one failed and step two still waiting, then stops
            // polling so back goes straight home.
            case HANDER_WHAT_CODE_DOWNLOAD_FAIL:
                binding.lvTop.setVisibility(View.GONE);
                binding.lvTop2.setVisibility(View.GONE);
                binding.ivTop.setVisibility(View.VISIBLE);
                binding.ivTop.setImageResource(R.drawable.set_check_icon_download_fail);

                binding.ivStepOne.setVisibility(View.VISIBLE);
                binding.ivStepOne.setImageResource(R.drawable.set_check_icon_fail);
                binding.lvStepOne.setVisibility(View.INVISIBLE);
                binding.tvStepOne.setText(R.string.download_failed);
                binding.pbDownloadProgress.setVisibility(View.INVISIBLE);
                binding.tvTips.setText(R.string.download_failed_tips);
                binding.tvBottomBtn.setVisibility(View.VISIBLE);
                binding.tvBottomBtn.setText(R.string.str_return);
                binding.tvUpdateTimeTips.setVisibility(View.GONE);

                binding.lvStepTow.setVisibility(View.INVISIBLE);
                binding.ivStepTow.setVisibility(View.VISIBLE);
                binding.ivStepTow.setImageResource(R.drawable.set_check_icon_waiting);
                binding.tvStepTow.setText(R.string.prepare_firmware_upgrades);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayNormal));

                uptateState = HANDER_WHAT_CODE_DOWNLOAD_FAIL;
                isRuning = false;
                break;
            // Download is shown as done and the upgrade as failed; this is an end state that stops
            // polling.
            case HANDER_WHAT_CODE_BRUSH_ZONE_FAIL:
                binding.lvTop.setVisibility(View.GONE);
                binding.lvTop2.setVisibility(View.GONE);
                binding.ivTop.setVisibility(View.VISIBLE);
                binding.ivTop.setImageResource(R.drawable.set_check_icon_update_fail);

                binding.lvStepTow.setVisibility(View.INVISIBLE);
                binding.ivStepTow.setVisibility(View.VISIBLE);
                binding.ivStepTow.setImageResource(R.drawable.set_check_icon_fail);

                binding.lvStepOne.setVisibility(View.INVISIBLE);
                binding.ivStepOne.setVisibility(View.VISIBLE);
                binding.ivStepOne.setImageResource(R.drawable.set_check_icon_success);

                binding.tvStepOne.setText(R.string.download_successfully);
                binding.tvStepTow.setText(R.string.upgrade_fail);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayHeavier));

                binding.tvUpdateTimeTips.setVisibility(View.GONE);
                binding.tvTips.setText(R.string.upgrade_fail_tips);
                binding.tvBottomBtn.setVisibility(View.VISIBLE);
                binding.tvBottomBtn.setText(R.string.str_return);
                binding.pbDownloadProgress.setVisibility(View.INVISIBLE);

                uptateState = HANDER_WHAT_CODE_BRUSH_ZONE_FAIL;
                isRuning = false;
                break;
            // Reached from a server status or from the countdown hitting 0; it looks like the
            // upgrade failure but with timeout texts.
            case HANDER_WHAT_CODE_TIME_OUT:
                binding.lvTop.setVisibility(View.GONE);
                binding.lvTop2.setVisibility(View.GONE);
                binding.ivTop.setVisibility(View.VISIBLE);
                binding.ivTop.setImageResource(R.drawable.set_check_icon_update_fail);

                binding.lvStepTow.setVisibility(View.INVISIBLE);
                binding.ivStepTow.setVisibility(View.VISIBLE);
                binding.ivStepTow.setImageResource(R.drawable.set_check_icon_fail);

                binding.lvStepOne.setVisibility(View.INVISIBLE);
                binding.ivStepOne.setVisibility(View.VISIBLE);
                binding.ivStepOne.setImageResource(R.drawable.set_check_icon_success);

                binding.tvStepOne.setText(R.string.download_successfully);
                binding.tvStepTow.setText(R.string.upgrade_timeout);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayHeavier));

                binding.tvUpdateTimeTips.setVisibility(View.GONE);
                binding.tvTips.setText(R.string.upgrade_timeout_tips);
                binding.tvBottomBtn.setVisibility(View.VISIBLE);
                binding.tvBottomBtn.setText(R.string.str_return);
                binding.pbDownloadProgress.setVisibility(View.INVISIBLE);

                uptateState = HANDER_WHAT_CODE_TIME_OUT;
                isRuning = false;
                break;
            case HANDER_WHAT_CODE_WAIT_DEVICE:
                break;
            // Switches to the upgrade stage with the step two animation and the countdown text.
            // Repeated replies with this status redraw the same views.
            case HANDER_WHAT_CODE_DOWNLOAD_SUCCEED:
                binding.tvTips.setText(R.string.firmware_upgrade_tips_2);
                binding.tvStepOne.setText(R.string.download_successfully);
                binding.lvStepOne.setVisibility(View.INVISIBLE);
                binding.ivStepOne.setVisibility(View.VISIBLE);
                binding.ivStepOne.setImageResource(R.drawable.set_check_icon_success);
                binding.lvStepTow.setVisibility(View.VISIBLE);
                binding.ivStepTow.setVisibility(View.GONE);
                binding.tvStepTow.setText(R.string.firmware_upgrade_tips_1);
                binding.tvStepTow.setTextColor(getResources().getColor(R.color.ColorGrayHeavier));
                binding.tvUpdateTimeTips.setVisibility(View.VISIBLE);
                binding.tvBottomBtn.setVisibility(View.GONE);
                binding.pbDownloadProgress.setVisibility(View.INVISIBLE);

                binding.lvTop2.setVisibility(View.VISIBLE);
                binding.lvTop.setVisibility(View.GONE);
                binding.ivTop.setVisibility(View.GONE);
                // The countdown chain is started only on the first arrival of this status; later
                // ones would otherwise add extra ticks each second.
                if(uptateState != HANDER_WHAT_CODE_DOWNLOAD_SUCCEED) {
                    mBaseActivityHandler.sendEmptyMessageDelayed(HANDER_WHAT_CODE_UPDARE_TIME, 1000);
                }
                uptateState = HANDER_WHAT_CODE_DOWNLOAD_SUCCEED;
                break;
            case HANDER_WHAT_CODE_UPDATE_SUCCEED:
                LogUtil.i("xdt_test_20201030", "uptateState = " + uptateState + ",version = " + version + ",firstVersion = " + firstVersion);
                // Success is shown only if the download stage was seen or the reported version
                // changed; otherwise, for example a first reply that is already this status with
                // an unchanged version, it is ignored and polling continues.
                if(uptateState == HANDER_WHAT_CODE_DOWNLOAD_SUCCEED || !version.equals(firstVersion)){
                    binding.ivTop.setVisibility(View.VISIBLE);
                    binding.ivTop.setImageResource(R.drawable.set_check_icon_update_success);

                    binding.lvTop.setVisibility(View.GONE);
                    binding.lvTop2.setVisibility(View.GONE);
                    binding.pbDownloadProgress.setVisibility(View.GONE);
                    binding.clStepOne.setVisibility(View.GONE);
                    binding.clStepTow.setVisibility(View.GONE);
                    binding.ivTemp.setVisibility(View.GONE);

                    binding.tvBottomBtn.setVisibility(View.VISIBLE);
                    binding.tvBottomBtn.setText(R.string.str_finish);

                    binding.tvUpdateTimeTips.setVisibility(View.GONE);
                    binding.tvTips.setText(R.string.firmware_upgraded_successfully);

                    uptateState = HANDER_WHAT_CODE_UPDATE_SUCCEED;
                    isRuning = false;
                    // A pending countdown tick then drops updateTime to 0, and because the tips
                    // text is hidden no timeout follows, so the chain stops.
                    updateTime = 1;
                }
                break;
            case HANDER_WHAT_CODE_UPDATA_PROGRESS:
                // A server status of 0 also arrives here. It is ignored while a 500 ms chain is
                // already pending, so only one chain runs.
                if (mBaseActivityHandler.hasMessages(HANDER_WHAT_CODE_UPDATA_PROGRESS)) {
                    break;
                }
                progress++;
                if (progress < 150) {
                    binding.pbDownloadProgress.setProgress(progress);
                    mBaseActivityHandler.sendEmptyMessageDelayed(HANDER_WHAT_CODE_UPDATA_PROGRESS, 500);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loop after its current sleep; a reply arriving later posts no status because
        // isRuning is checked first.
        isRuning = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After an end state, back opens HomePageActivity and finishes this page; during download
        // or upgrade a confirmation dialog is shown instead.
        if(uptateState == HANDER_WHAT_CODE_DOWNLOAD_FAIL || uptateState == HANDER_WHAT_CODE_BRUSH_ZONE_FAIL || uptateState == HANDER_WHAT_CODE_TIME_OUT || uptateState == HANDER_WHAT_CODE_UPDATE_SUCCEED){
            Intent intent = new Intent(this, HomePageActivity.class);
            startActivity(intent);
            finish();
        }else {
            // Confirm only closes the dialog; cancel leaves for the home page while the upgrade
            // may still be running, and onDestroy then stops the polling.
            if(commonBottomDialog == null) {
                commonBottomDialog = new CommonBottomDialog(this)
                        .setContentText(R.string.equipment_upgrade_tips)
                        .setConfirmText(R.string.str_ucloud_i_known)
                        .setCancelText(R.string.still_want_to_quit)
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                commonBottomDialog.dismiss();
                            }

                            @Override
                            public void onClickCancel() {
                                commonBottomDialog.dismiss();
                                Intent intent = new Intent(DeviceUpdateTipsActivity2.this, HomePageActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        });
            }
            commonBottomDialog.show();
        }
    }
}
