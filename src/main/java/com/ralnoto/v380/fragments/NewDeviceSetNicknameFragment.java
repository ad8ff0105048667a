/*
 * Final step of adding a device: the user gives it a nickname, chosen from eight presets or typed,
 * and can pick one of their own device groups, then the fragment saves both and leaves the add
 * flow. initViews reads the launch arguments and the host AddDeviceActivity's QR data, syncs the
 * stored model and network-setup list, builds the nickname and group pickers, and starts the
 * instruction and monthly-price lookups. A Done or Skip click sets strDeviceNickNames and isSkip,
 * then goes through addDeviceToGroup when a group is selected, and always ends in
 * backToDeviceList. backToDeviceList writes the name and opens either the repeater-station capture
 * screen, the install guide page or the home page. Network callbacks hand their results back
 * through mBaseFragmentHandler, and views are updated only there.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AddDeviceRepeaterStationCaptureActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.UserAgreementActivity;
import com.ralnoto.v380.adapters.NicknameSelectionAdapter;
import com.ralnoto.v380.adapters.QuickGroupAdapter;
import com.ralnoto.v380.databinding.FragmentSetNewDeviceNicknamesBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.NicknameInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.ui.CustomDividerItemDecoration;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends throughout on fields of the host AddDeviceActivity (mDeviceQR, repeater-station state,
 * dialogs), so it only works inside that activity.
 */
public class NewDeviceSetNicknameFragment extends BaseFragment<FragmentSetNewDeviceNicknamesBinding> {

    private final static String TAG = "NewDeviceSetNicknameFragment";
    /**
     * Set in onAttach and used from then on for the QR data, the repeater-station settings, the
     * dialogs and finishing the flow.
     */
    private AddDeviceActivity mActivity;
    /**
     * Rebuilt by initViews on each call. Positions 0 to 7 match the adapter's items, and
     * refreshNicknameList uses any position from 8 up to mean that no preset is selected.
     */
    private List<NicknameInfo> mNicknameInfoList = null;
    private NicknameSelectionAdapter mNicknameSelectionAdapter = null;
    private boolean isAddNewDevice = false;  //判断当前页面是否是添加新设备完成页面
    private boolean isRefreshList = false;   //判断是否需要在设备列表显示的设备状态
    private int mDeviceID = 0;       //设备ID
    private int mPlatform;
    private String strDeviceUserNames = null;  //设备用户名
    private String strDevicePassword = null;  //设备用户密码
    private String strDeviceNickNames = "";  //设备昵称
    /**
     * Read from the arguments and forwarded only on the doorbell guide path. The home-page intent
     * sends !isSkip under the same key instead.
     */
    private boolean mIsOpenPlayer = false;
    /**
     * Loaded lazily the first time backToDeviceList needs to write a name, then reused.
     */
    private DeviceInfo mDeviceInfo = null;
    /**
     * Recomputed in initViews from the host's QR data. Together with isSkip, it sends Done to the
     * install guide instead of the home page.
     */
    private boolean isDoorbell = false;

    /**
     * Zero means no group was picked. onClicked then skips addDeviceToGroup and goes straight to
     * backToDeviceList.
     */
    private int selectedGroupId = 0;
    /**
     * Model taken from the scanned QR code. When it is null, checkUpdateModelAndConfigNetWayList
     * only syncs the network-setup list and leaves the model alone.
     */
    private String qrModel;

    /**
     * Written by the Done and Skip handlers before navigating. Done sets it false, which marks the
     * exit as an explicit completion.
     */
    private boolean isSkip = true;

    private EditTextUtil mEditTextUtil = null;

    public static NewDeviceSetNicknameFragment newInstance() {
        return new NewDeviceSetNicknameFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AddDeviceActivity, or this cast throws ClassCastException and the
        // fragment cannot attach.
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        // Returns the three view ids that onClicked handles: the custom name field, Done and Skip.
        return new int[]{R.id.et_set_device_nicknames_custom, R.id.btn_set_device_nicknames_completed, R.id.btn_skip_set_device_nicknames};
    }

    @Override
    protected void onClicked(View v) {
        // Cleared on every click so a stale preset name is never saved. Each branch below then
        // reloads it from the text field.
        strDeviceNickNames = "";
        int id = v.getId();
        if (id == R.id.et_set_device_nicknames_custom) {
            // Tapping the field only syncs the cached name with its text; it saves nothing and
            // does not navigate.
            strDeviceNickNames = binding.etSetDeviceNicknamesCustom.getText().toString();
        } else if (id == R.id.btn_set_device_nicknames_completed) {
            strDeviceNickNames = binding.etSetDeviceNicknamesCustom.getText().toString();
            // Done counts as a real completion. backToDeviceList then asks for the player to open
            // (home path) or shows the doorbell install guide.
            isSkip = false;
            LogUtils.c("AI_TEST_CLICK_PREVIEW_", System.currentTimeMillis() + "");

            if (selectedGroupId == 0) {
                backToDeviceList(false);
            } else {
                // The group is assigned first. addDeviceToGroup reaches backToDeviceList on both
                // success and failure, so the name is saved either way.
                addDeviceToGroup(selectedGroupId, mDeviceID, false);
            }
        } else if (id == R.id.btn_skip_set_device_nicknames) {
            strDeviceNickNames = binding.etSetDeviceNicknamesCustom.getText().toString();
            isSkip = true;
            if (selectedGroupId == 0) {
                // Skip continues with another repeater-station device only when the host is in
                // repeater-station mode. Otherwise it returns home with isSkip true.
                backToDeviceList(mActivity.mIsSelectedRepeaterStationNet);
            } else {
                addDeviceToGroup(selectedGroupId, mDeviceID, mActivity.mIsSelectedRepeaterStationNet);
            }
        }
    }

    @Override
    public void initViews(View view) {
        binding.commonTopBar.btnLeftCommonTopBar.setVisibility(View.INVISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_add_device_completed);
        binding.commonTopBar.tvTextCommonTopBar.setTypeface(Typeface.DEFAULT_BOLD);
        binding.commonTopBar.viewSplitBottom.setVisibility(View.GONE);

        // Without arguments the defaults stay in place. mDeviceID then stays 0, database lookups
        // by that id come back empty, and getOversea4GMonthPrice returns early.
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            isAddNewDevice = dataBundle.getBoolean("KEY_NEW_ADD_DEVICE", false);
            isRefreshList = dataBundle.getBoolean("KEY_REFRESH_LIST", false);
            mDeviceID = dataBundle.getInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", 0);
            strDeviceUserNames = dataBundle.getString("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", null);
            strDevicePassword = dataBundle.getString("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", null);
            qrModel = dataBundle.getString("KEY_NEW_DEVICE_MODEL");
            mPlatform = dataBundle.getInt("KEY_PLATFORM_TYPE", 0);
            mIsOpenPlayer = dataBundle.getBoolean("KEY_IS_OPEN_PLAYER", false);
        }

        isDoorbell = false;
        // Doorbell devices relabel the Done button, because for them Done leads to the install
        // guide rather than the home page.
        if (mActivity.mDeviceQR != null && mActivity.mDeviceQR.isDoorBell()) {
            isDoorbell = true;
            binding.btnSetDeviceNicknamesCompleted.setText(getResources().getString(R.string.view_install_guide));
        }

        // The Skip label matches what Skip will do: continue adding (repeater-station mode) or go
        // back home.
        if (mActivity.mIsSelectedRepeaterStationNet) {
            binding.btnSkipSetDeviceNicknames.setText(R.string.continue_add);
        } else {
            binding.btnSkipSetDeviceNicknames.setText(R.string.go_back_homepage);
        }
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
        // All four conditions must hold: a domestic build, a stored record, a platform type below
        // DEVICE_PLATFORM_TYPE_NEW and a panoramic bulb. Only then is Done hidden, which leaves
        // Skip as the only exit.
        if (!GlobalConfiguration.sIsOversea && deviceInfo != null && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isPanoBulb()) {
            //旧平台的全景灯泡设备隐藏该按钮
            binding.btnSetDeviceNicknamesCompleted.setVisibility(View.GONE);
        }

        LogUtil.feedback().i(TAG, TAG + " initViews 新添加设备设置昵称 isAddNewDevice = " + isAddNewDevice
                + "\nisRefreshList = " + isRefreshList
                + "\nmDeviceID = " + mDeviceID
                + "\nqrModel: " + qrModel
                + "\nmPlatform = " + mPlatform
                + "\nmIsOpenPlayer = " + mIsOpenPlayer
                + "\nisDoorbell = " + isDoorbell
        );

        // Sets a flag shared across the app; this fragment only ever sets it to true.
        GlobalDefines.sUpdateImmediately = true;

        // The list object is kept across calls so the adapter made below always sees the current
        // contents.
        if (mNicknameInfoList == null) {
            mNicknameInfoList = new ArrayList<>();
        } else {
            mNicknameInfoList.clear();
        }
        // The order of these eight presets fixes the indexes 0 to 7 that refreshNicknameList
        // compares against.
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_living_room), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_home), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_office), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_bedroom), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_gate), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_reception), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_kitchen), false));
        mNicknameInfoList.add(new NicknameInfo(getResources().getString(R.string.str_device_nicknames_study), false));

        // A tap on a preset passes its position to refreshNicknameList, which marks it selected
        // and copies its text into the custom field.
        mNicknameSelectionAdapter = new NicknameSelectionAdapter(mNicknameInfoList, new NicknameSelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                refreshNicknameList(index);
            }
        });
        binding.gvNicknameSelection.setAdapter(mNicknameSelectionAdapter);

        // Rejects the whole inserted chunk if any character falls outside the allowed set. That
        // set is the listed full-width punctuation, printable ASCII from space to tilde, CJK
        // ideographs U+4E00 to U+9FA5, and underscore. Returning "" drops the insertion and
        // returning null keeps it, so pasting "Den" plus one emoji inserts nothing at all.
        InputFilter emojiFilter = (source, indexStart, indexEnd, dest, dstart, dend) -> {
            String regEx = "[^：？、“”‘’！（）《》【】；￥。 -~\\u4E00-\\u9FA5_]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source);
            if (m.find()) {
                return "";
            }

            return null;
        };
        // The emoji filter runs first, then LengthFilter caps the field at 16 chars. An allowed
        // paste that would push past 16 is cut to fit.
        binding.etSetDeviceNicknamesCustom.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(16)});
        mEditTextUtil = new EditTextUtil(binding.etSetDeviceNicknamesCustom, binding.ivSetDeviceNicknamesClear, null);
        binding.etSetDeviceNicknamesCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogUtil.i(TAG, " run: before -> str = " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the preset selection only when the text differs from the cached name,
                // meaning the user typed. When a preset is tapped, refreshNicknameList updates
                // strDeviceNickNames before calling setText. This check then sees equal strings
                // and the new selection stays. Example: the user picks the preset at index 2 and
                // then adds a letter, so the strings differ, refreshNicknameList(8) clears all
                // presets and the cache takes the edited text.
                if (strDeviceNickNames != null && !strDeviceNickNames.equals(binding.etSetDeviceNicknamesCustom.getText().toString())) {
                    refreshNicknameList(8);
                    strDeviceNickNames = binding.etSetDeviceNicknamesCustom.getText().toString();
                }
            }
        });

        // The model sync runs before the other lookups, so the stored record is up to date when
        // initInstruction reads its model.
        checkUpdateModelAndConfigNetWayList();
        initInstruction();
        initGroup();
        mActivity.dismissIm();
        // Fires a request for the monthly 4G price. The answer comes back to handleMessage, which
        // shows the price line only on success.
        getOversea4GMonthPrice();
    }

    /**
     * Brings the stored record in line with the scanned QR: it writes the network-setup list when
     * it differs from the QR's list, and the model when the stored one is blank or different. It
     * makes a single database call, the combined setter when both changed.
     */
    private void checkUpdateModelAndConfigNetWayList() {
        boolean isModelChanged = true;
        boolean isUpdateConfigNetWayList = false;
        // Without a QR model, only the network-setup list can be synced, and the method returns
        // right after.
        if (qrModel == null) {
            if (mActivity != null && mActivity.mDeviceQR != null) {
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
                if (deviceInfo != null) {
                    if (mActivity != null && mActivity.mDeviceQR != null && deviceInfo.getConfigNetWayList() != mActivity.mDeviceQR.getConfigList()) {
                        //更新设备支持的配网方式
                        isUpdateConfigNetWayList = true;
                    }
                    if (isUpdateConfigNetWayList) {
                        DatabaseManager.updateConfigNetWayList(mDeviceID, mActivity.mDeviceQR.getConfigList());
                    }
                }
            }
            return;
        }

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
        if (deviceInfo == null) {
            return;
        }

        if (mActivity != null && mActivity.mDeviceQR != null && deviceInfo.getConfigNetWayList() != mActivity.mDeviceQR.getConfigList()) {
            //更新设备支持的配网方式
            isUpdateConfigNetWayList = true;
        }

        // A stored model counts as unchanged only when it is non-empty, is not the literal text
        // "null" and equals qrModel. Example: a stored "null" with a QR model present is treated
        // as a change and overwritten.
        if (deviceInfo.getModel() != null && !deviceInfo.getModel().isEmpty() && !"null".equals(deviceInfo.getModel())) {
            if (deviceInfo.getModel().equals(qrModel)) {
                isModelChanged = false;
            }
        }

        // Both changed leads to one combined write. Only the model changed leads to a model-only
        // update, and only the list changed leads to a list-only update.
        if (isModelChanged && qrModel != null) {
            if (isUpdateConfigNetWayList) {
                DatabaseManager.setModelForDevIDAndConfigNetWayList(mDeviceID, qrModel, mActivity.mDeviceQR.getConfigList());
            } else {
                DeviceManager.getInstance().updateDeviceStrModel(mDeviceID, qrModel);
            }
        } else if (isUpdateConfigNetWayList) {
            DatabaseManager.updateConfigNetWayList(mDeviceID, mActivity.mDeviceQR.getConfigList());
        }
    }

    /**
     * 保存并返回设备列表
     *
     * @param isRepeaterStationContinueAdd 是否继续添加中继站设备
     */
    private void backToDeviceList(boolean isRepeaterStationContinueAdd) {
        // Saves the nickname when there is one, then leaves this screen by one of three routes;
        // each route finishes the host activity. It runs directly from Done or Skip, and at the
        // end of every addDeviceToGroup path.
        LogUtil.feedback().d(TAG, "backToDeviceList() called with: isRepeaterStationContinueAdd = [" + isRepeaterStationContinueAdd + "]");
        // An empty cache with a non-empty field means the name was never copied, so it is taken
        // from the field here and written to storage.
        if (TextUtils.isEmpty(strDeviceNickNames)) {
            if (!TextUtils.isEmpty(binding.etSetDeviceNicknamesCustom.getText().toString())) {
                if (mDeviceInfo == null) {
                    mDeviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
                }
                strDeviceNickNames = binding.etSetDeviceNicknamesCustom.getText().toString();
                if (strDeviceNickNames != null && mDeviceInfo != null) {
                    mDeviceInfo.setStrName(strDeviceNickNames);
                    int modifyResult = DeviceManager.getInstance().modifyDeviceFromManually(mDeviceInfo);
                    LogUtil.feedback().i(TAG, "backToDeviceList 1 modify device result = " + modifyResult);
                }
            } else {
                // No name anywhere: nothing is written, and the stored name, if any, is only
                // reused for the log and the extras passed on.
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
                if (deviceInfo != null) {
                    String deviceName = deviceInfo.getStrName();
                    if (!TextUtils.isEmpty(deviceName)) {
                        strDeviceNickNames = deviceName;
                    }

                    LogUtil.feedback().d(TAG, "backToDeviceList strDeviceNickNames: " + strDeviceNickNames);
                }
            }
        } else {
            // A cached name is written to the stored record through modifyDeviceFromManually. The
            // returned code is only logged.
            if (mDeviceInfo == null) {
                mDeviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
            }
            if (mDeviceInfo != null) {
                mDeviceInfo.setStrName(strDeviceNickNames);
                int modifyResult = DeviceManager.getInstance().modifyDeviceFromManually(mDeviceInfo);
                LogUtil.feedback().i(TAG, "backToDeviceList 2 modify device result = " + modifyResult);
            }
        }

        LogUtil.feedback().i(TAG, "backToDeviceList " + "\n" +
                "isDoorbell = " + isDoorbell + "\n" +
                "isRefreshList = " + isRefreshList + "\n" +
                "isAddNewDevice = " + isAddNewDevice + "\n" +
                "mDeviceID = " + mDeviceID + "\n" +
                "strDeviceUserNames = " + strDeviceUserNames + "\n" +
                "strDevicePassword = " + (strDevicePassword == null ? null : "******") + "\n" +
                "strDeviceNickNames = " + strDeviceNickNames + "\n" +
                "mIsOpenPlayer = " + mIsOpenPlayer);

        // Repeater-station mode closes any open capture screen before starting a new one, with the
        // host's saved repeater settings and country code, so only one instance is on the stack.
        if (isRepeaterStationContinueAdd) {
            ActivityManager.getActivityManager().finishActivity(AddDeviceRepeaterStationCaptureActivity.class.getName());
            AddDeviceRepeaterStationCaptureActivity.actionStart(mActivity,
                    mActivity.mScannerType,
                    mActivity.mRepeaterStationDeviceInfo,
                    mActivity.mRepeaterStationAccessPointInfo,
                    mActivity.mRepeaterStationBlacklist,
                    mActivity.mRepeaterStationWanCutOffScheduleInfo,
                    mActivity.mIntCountryCode);
            mActivity.finish();
        } else {
            // Only a doorbell finished with Done goes to the install guide, and the launch data
            // goes in a Bundle for that page to pass on. Skip, or any non-doorbell device, goes to
            // the home page.
            if (isDoorbell && !isSkip) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_REFRESH_LIST", isRefreshList);
                bundle.putBoolean("KEY_NEW_ADD_DEVICE", isAddNewDevice);
                bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceID);
                bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", strDeviceUserNames);
                bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", strDevicePassword);
                bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", strDeviceNickNames);
                bundle.putInt("KEY_REFRESH_LIST_GROUP_ID", selectedGroupId);
                bundle.putBoolean("KEY_IS_OPEN_PLAYER", mIsOpenPlayer);
                LogUtil.i(TAG, "mDeviceQR=" + mActivity.mDeviceQR);
                if (mActivity.mDeviceQR != null) {
                    LogUtil.i(TAG, "mDeviceQR isSplicing=" + mActivity.mDeviceQR.isSplicingCreate() + ",content=" + mActivity.mDeviceQR.getContent());
                    // The QR content is forwarded and saved under the device id only when the QR
                    // was not made by splicing.
                    if (!mActivity.mDeviceQR.isSplicingCreate()) {
                        bundle.putString("KEY_DEVICE_QR_CONTENT", mActivity.mDeviceQR.getContent());
                        SPUtil.saveDeviceQRCode(mActivity, mDeviceID, mActivity.mDeviceQR.getContent());
                    }
                }
                // The guide URL is built from the QR's model. This line reads mDeviceQR without
                // the null check used just above.
                UserAgreementActivity.actionStart(mActivity, OkHttpUtil.getTeachUrl(mActivity.mDeviceQR.getStrModel(), mActivity), getResources().getString(R.string.add_device_guide_page_title), isDoorbell, true, bundle);
                // The three entry-source flags are global and are reset on leaving, so the next
                // add flow starts clean.
                if (GlobalDefines.sIsFromNearbyDevice) {
                    GlobalDefines.sIsFromNearbyDevice = false;
                }
                if (GlobalDefines.sIsGoToSpecialAP) {
                    GlobalDefines.sIsGoToSpecialAP = false;
                }
                if (GlobalDefines.sIsFromHomePage) {
                    GlobalDefines.sIsFromHomePage = false;
                }
                mActivity.finish();
            } else {
                // The home page gets the full result: id, credentials, platform, name, chosen
                // group, and whether to open the player (true only after Done).
                Intent newAddDeviceSuccessfulIntent = new Intent(mActivity, HomePageActivity.class);
                newAddDeviceSuccessfulIntent.putExtra("KEY_NEW_ADD_DEVICE", isAddNewDevice);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST", isRefreshList);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceID);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", strDeviceUserNames);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", strDevicePassword);
                newAddDeviceSuccessfulIntent.putExtra("KEY_PLATFORM_TYPE", mPlatform);
                newAddDeviceSuccessfulIntent.putExtra("KEY_IS_OPEN_PLAYER", !isSkip);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", strDeviceNickNames);
                newAddDeviceSuccessfulIntent.putExtra("KEY_REFRESH_LIST_GROUP_ID", selectedGroupId);

                LogUtil.i(TAG, "mDeviceQR=" + mActivity.mDeviceQR);
                if (mActivity.mDeviceQR != null) {
                    LogUtil.i(TAG, "mDeviceQR isSplicing=" + mActivity.mDeviceQR.isSplicingCreate() + ",content=" + mActivity.mDeviceQR.getContent());
                    if (!mActivity.mDeviceQR.isSplicingCreate()) {
                        newAddDeviceSuccessfulIntent.putExtra("KEY_DEVICE_QR_CONTENT", mActivity.mDeviceQR.getContent());
                        SPUtil.saveDeviceQRCode(mActivity, mDeviceID, mActivity.mDeviceQR.getContent());
                    }
                }

                // The id is passed a second time under KEY_DEVICE_ID as well as under the
                // refresh-list key.
                newAddDeviceSuccessfulIntent.putExtra("KEY_DEVICE_ID", mDeviceID);
                mActivity.startActivity(newAddDeviceSuccessfulIntent);
                mActivity.finish();
                // Same global flag reset as the doorbell path, done here after the activity is
                // started and finished.
                if (GlobalDefines.sIsFromNearbyDevice) {
                    GlobalDefines.sIsFromNearbyDevice = false;
                }
                if (GlobalDefines.sIsGoToSpecialAP) {
                    GlobalDefines.sIsGoToSpecialAP = false;
                }
                if (GlobalDefines.sIsFromHomePage) {
                    GlobalDefines.sIsFromHomePage = false;
                }
            }
        }
    }

    /**
     * 刷新设备昵称列表
     *
     * @param position 昵称的索引
     */
    private void refreshNicknameList(int position) {
        // Selects one preset or clears all selections. Positions 0 to 7 select that entry, copy
        // its text into the cache and the field, and put the cursor at the end. Any position from
        // 8 up clears every selection. The adapter is refreshed afterwards in both cases.
        LogUtil.d(TAG, "refreshNicknameList: selectPosition = " + position);
        if (position < 8) {
            for (int i = 0; i < mNicknameInfoList.size(); i++) {
                if (i == position) {
                    mNicknameInfoList.get(i).setSelected(true);
                    strDeviceNickNames = mNicknameInfoList.get(i).getNickname();
                    // The cache was already set on the line above, so the text watcher sees equal
                    // strings and does not undo this selection.
                    binding.etSetDeviceNicknamesCustom.setText(strDeviceNickNames);
                    binding.etSetDeviceNicknamesCustom.setSelection(binding.etSetDeviceNicknamesCustom.getText().length());
                } else {
                    mNicknameInfoList.get(i).setSelected(false);
                }
            }
        } else {
            for (NicknameInfo nicknameInfo : mNicknameInfoList) {
                nicknameInfo.setSelected(false);
            }
        }

        // Null until initViews has built the adapter, so calls before that only update the list
        // data.
        if (mNicknameSelectionAdapter != null) {
            mNicknameSelectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the horizontal picker of the user's own groups from the home page's group list,
     * without the default, shared and repeater-station groups. With no such group the whole
     * section is hidden and selectedGroupId stays 0.
     */
    private void initGroup() {
        List<DeviceGroupInfo> data = new ArrayList<>();
        List<DeviceGroupInfo> sourceList = HomePageActivity.getmDeviceGroupList();
        for (DeviceGroupInfo deviceGroupInfo : sourceList) {
            if (deviceGroupInfo.getGroupId() != DeviceGroupInfo.GROUP_ID_DEFAULT && deviceGroupInfo.getGroupId() != DeviceGroupInfo.GROUP_ID_SHARE && deviceGroupInfo.getGroupId() != DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                data.add(deviceGroupInfo);
            }
        }

        if (data.isEmpty()) {
            binding.clGroup.setVisibility(View.GONE);
        } else {
            binding.clGroup.setVisibility(View.VISIBLE);
            QuickGroupAdapter adapter = new QuickGroupAdapter(data);
            binding.rvGroup.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            binding.rvGroup.setAdapter(adapter);
            // Adds a 14 dp divider in the listed colour between group items.
            binding.rvGroup.addItemDecoration(new CustomDividerItemDecoration(1,
                    0,
                    0,
                    DimenUtil.dp2pxInt(mActivity, 14.0f),
                    mActivity.getResources().getColor(R.color.color_invariant_00ffffff)));
            // The tap stores the group id for onClicked and highlights that group in the adapter.
            // A later tap on another group replaces the choice.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                DeviceGroupInfo deviceGroupInfo = adapter1.getItem(position);
                int groupId = deviceGroupInfo.getGroupId();
                selectedGroupId = groupId;
                adapter.selectGroupInfo(groupId);
            });
        }
    }

    /**
     * Assigns the new device to a group, then always continues to backToDeviceList. In app mode 0
     * it only updates local data. In other modes it first asks the server, and updates local data
     * only when the server reports success.
     */
    private void addDeviceToGroup(int groupId, int deviceId, boolean isRepeaterStationContinueAdd) {
        LogUtil.feedback().i(TAG, "addDeviceToGroup: deviceId = " + deviceId +
                ", groupId = " + groupId +
                ", isRepeaterStationContinueAdd = " + isRepeaterStationContinueAdd +
                ", GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);

        if (GlobalDefines.sAPPMode == 0) {
            // Sets the home page's public static isResetGroup flag before the local move.
            HomePageActivity.isResetGroup = true;
            moveDeviceToGroup(groupId, deviceId, isRepeaterStationContinueAdd);
        } else {
            // Closing the loading dialog calls OkHttpUtil::cancelAddDeviceListToGroups.
            mActivity.showLoadingDialog(false, "", OkHttpUtil::cancelAddDeviceListToGroups);
            JSONArray jsonArray = new JSONArray();
            // The server takes a JSON array of device ids; here it holds just this one.
            jsonArray.put(deviceId);
            OkHttpUtil.addDeviceListToGroups(groupId, jsonArray.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.feedback().e(TAG, "addDeviceListToGroups onFailure exception: " + e.toString());
                    // When the handler is null, nothing is posted: the dialog stays up and
                    // backToDeviceList does not run.
                    if (mBaseFragmentHandler == null) {
                        return;
                    }
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("xdt_test_20210408", "addDeviceToGroup.onFailure = " + e.toString());
                            mActivity.showToast(getString(R.string.group_device_modification_failed), Toast.LENGTH_SHORT);
                            mActivity.dismissLoadingDialog();
                            // A failed group assignment still saves the name and leaves the
                            // screen. The device simply stays out of the chosen group.
                            backToDeviceList(isRepeaterStationContinueAdd);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i(TAG, "addDeviceListToGroups onResponse");
                    boolean isSuccess = false;
                    String responseDatas = "";
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                        LogUtil.feedback().i(TAG, "addDeviceListToGroups responseDatas: " + responseDatas);
                        // A cancelled call is not parsed, so isSuccess stays false and the failure
                        // branch runs.
                        if (responseDatas != null && !call.isCanceled()) {
                            JSONObject jsonObject = null;
                            int result = -1;
                            int error_code = -1;
                            try {
                                jsonObject = new JSONObject(responseDatas);
                                result = jsonObject.optInt("result");
                                error_code = jsonObject.optInt("error_code");
                                // Success needs both result and error_code to be 0. optInt returns
                                // 0 for a missing key, so {"result":0} with no error_code counts
                                // as success.
                                isSuccess = result == 0 && error_code == 0;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A non-2xx response is closed here without its body being read, then
                        // handled as a failure.
                        response.close();
                    }

                    if (isSuccess) {
                        if (mBaseFragmentHandler == null) {
                            return;
                        }
                        // Only a confirmed server success changes the device's group in local
                        // data.
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.dismissLoadingDialog();
                                moveDeviceToGroup(groupId, deviceId, isRepeaterStationContinueAdd);
                            }
                        });
                    } else {
                        if (mBaseFragmentHandler == null) {
                            return;
                        }
                        mBaseFragmentHandler.post(() -> {
                            mActivity.showToast(getString(R.string.group_device_modification_failed), Toast.LENGTH_SHORT);
                            mActivity.dismissLoadingDialog();
                            backToDeviceList(isRepeaterStationContinueAdd);
                        });
                    }
                }
            });
        }
    }

    private void moveDeviceToGroup(int groupId, int deviceId, boolean isRepeaterStationContinueAdd) {
        LogUtil.feedback().i(TAG, "moveDeviceToGroup groupId = " + groupId + ", deviceId = " + deviceId + ", continueAdd = " + isRepeaterStationContinueAdd);
        // Updates the stored group id first, then patches every matching entry of the in-memory
        // device list so it shows the new group without a reload.
        DeviceManager.getInstance().updateGroupId(deviceId, groupId);
        List<DeviceInfoWithAlarmMessage> deviceInfoList = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < deviceInfoList.size(); i++) {
            DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = deviceInfoList.get(i);
            if (deviceId == deviceInfoWithAlarmMessage.getnDevID()) {
                deviceInfoWithAlarmMessage.setnGroupId(groupId);
            }
        }
        // Closes the loading dialog for the server path. In app mode 0 no dialog was shown.
        mActivity.dismissLoadingDialog();
        backToDeviceList(isRepeaterStationContinueAdd);
    }

    //后台配置说明书
    private void initInstruction() {
        // Shows an instructions entry when the backend has a manual for this device, and opens it
        // in a browser on tap. With the switch off, the method returns and the section's
        // visibility is left as the layout sets it.
        InstructionManager instructionManager = InstructionManager.getInstance();
        boolean openSwitch = instructionManager.getSwitch();
        if (!openSwitch) {
            LogUtil.feedback().i(TAG, "initInstruction 说明书开关关闭");
            return;
        }

        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceID);
        String devId = String.valueOf(mDeviceID);
        // Missing, empty or literal "null" models are sent as null. A sub-product id of 0 is sent
        // as null too, so the request only carries known values.
        String model = deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getModel()) && !"null".equals(deviceInfo.getModel()) ? deviceInfo.getModel() : null;
        String subProductId = deviceInfo != null && deviceInfo.getSubProductId() != 0 ? String.valueOf(deviceInfo.getSubProductId()) : null;
        InstructionRequestParams instructionRequestParams = new InstructionRequestParams(devId, model, subProductId);

        InstructionManager.FetchCallback instructionCallback = new InstructionManager.FetchCallback() {
            @Override
            public void onResult(InstructionInfo[] instructionInfos) {
                LogUtil.d(TAG, "instructionCallback instructionInfos=" + Arrays.toString(instructionInfos));
                if (binding == null) {
                    return;
                }
                // Visible only when the first entry has a non-empty URL. A null or empty array, or
                // a null first entry, hides the section.
                boolean result = instructionInfos != null && instructionInfos.length != 0 && instructionInfos[0] != null && !TextUtils.isEmpty(instructionInfos[0].getUrl());
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(() -> {
                        // Checks binding again inside the post, because the view may be destroyed
                        // before the posted code runs.
                        if (binding != null) {
                            binding.clInstruction.setVisibility(result ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        };

        if (binding != null) {
            // The URL is looked up on each tap with the same callback and parameters. An empty
            // result means the tap does nothing.
            binding.clInstruction.setOnClickListener(view -> {
                String url = instructionManager.getInstructionUrl(mActivity, instructionCallback, instructionRequestParams);
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
            });
        }
        // One callback covers both the value returned here, applied at once, and any later result
        // that InstructionManager passes to it.
        InstructionInfo[] instructionInfos = instructionManager.checkAndFetchInstruction(mActivity, instructionCallback, instructionRequestParams);
        instructionCallback.onResult(instructionInfos);
    }

    /**
     * Asks the server for the device's monthly 4G price and sends the code, message and price to
     * handleMessage under message code 10184. Failures and null bodies are only logged, so the
     * price line is never shown for them.
     */
    private void getOversea4GMonthPrice() {
        LogUtil.feedback().i(TAG, "getOversea4GMonthPrice mDeviceID = " + mDeviceID);
        // Id 0 means no device id came in the arguments, so no request is made.
        if (mDeviceID == 0) {
            LogUtil.i(TAG, "getOversea4GMonthPrice mDeviceID == 0");
            return;
        }
        OkHttpUtil.getOversea4GMonthPrice(mDeviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.feedback().e(TAG, "getOversea4GMonthPrice onFailure exception: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.feedback().i(TAG, "getOversea4GMonthPrice onResponse");
                // The body is read once into a string; a null body ends the handler with only a
                // log.
                String strResponse = response.body() != null ? response.body().string() : null;
                if (strResponse == null) {
                    LogUtil.feedback().e(TAG, "getOversea4GMonthPrice onResponse: strResponse == null");
                    return;
                }
                LogUtil.feedback().d(TAG, "getOversea4GMonthPrice onResponse: strResponse: " + strResponse);
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    int code = jsonObject.optInt("code");
                    String strMsg = jsonObject.optString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    String dev_id = "";
                    String month_price = "";
                    if (data != null) {
                        // dev_id is read but not placed in the message; only msg and month_price
                        // go in the bundle.
                        dev_id = data.optString("dev_id");
                        month_price = data.optString("month_price");
                    }

                    // Reaches the UI through the handler. The response code travels in arg1, and
                    // the texts travel in the bundle.
                    Message message = mBaseFragmentHandler.obtainMessage();
                    message.what = 10184;
                    message.arg1 = code;
                    Bundle bundle = new Bundle();
                    bundle.putString("key_4g_msg", strMsg);
                    bundle.putString("KEY_4G_MONTH_PRICE", month_price);
                    message.setData(bundle);
                    mBaseFragmentHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.feedback().e(TAG, "getOversea4GMonthPrice onResponse exception: " + e.toString());
                }
            }
        });
    }

    /**
     * Handles the price result posted by getOversea4GMonthPrice. Any other message code is passed
     * to the base class and then ignored here.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d(TAG, "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 10184: {
                // Hidden first, so any code other than 0 or an empty price leaves the line hidden.
                binding.tv4gMonthPrice.setVisibility(View.GONE);
                Bundle bundle = msg.getData();
                if (msg.arg1 == 0 && bundle != null) {
                    String monthPrice = bundle.getString("KEY_4G_MONTH_PRICE");
                    if (!TextUtils.isEmpty(monthPrice)) {
                        // The price string is parsed as a float for the format argument, so "2.5"
                        // is formatted as 2.5f.
                        binding.tv4gMonthPrice.setText(getString(R.string.str_4g_month_price, Float.valueOf(monthPrice)));
                        binding.tv4gMonthPrice.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            default:
                break;
        }
    }


}
