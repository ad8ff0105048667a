/*
 * Runs a device's cloud storage plan screen, and a view type read from the launch bundle picks its
 * mode: show an active plan's details, pick an unbound plan and a device to bind it to, bind a
 * plan passed in directly, or search and download cloud recordings. Network work runs in
 * OkHttpUtil callbacks and in worker threads. These report back by posting messages, and
 * handleMessage dispatches their what, arg1 and arg2 codes on the UI thread. Binding is a chain of
 * steps: check the device's binding status, log in to the device and fetch a token, bind the plan
 * on the server, then activate it, with a delayed re-check when activation gives no clear answer.
 * Shared fields such as mDeviceInfo, mServiceID, mActivateServiceID and mReGetCount carry state
 * from one step to the next. Per-task thread IDs let a newer start or a stop call make older
 * workers drop their results.
 */
package com.ralnoto.v380.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.IDownloadCallback;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.CloudStorageDeviceSelectListAdapter;
import com.ralnoto.v380.adapters.CloudStorageNoActivatePlanListAdapter;
import com.ralnoto.v380.adapters.CloudStorageRecListAdapter;
import com.ralnoto.v380.adapters.CloudStorageUserPlanListAdapter;
import com.ralnoto.v380.databinding.ActivityCloudStorageBinding;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.network.CloudRecOptimalIPJsonParse;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.CloudServiceBindForDeviceJsonParse;
import com.ralnoto.v380.json.CloudServiceMallListJsonParse;
import com.ralnoto.v380.json.CloudServicePageageInfoJsonParse;
import com.ralnoto.v380.json.CloudServiceSMSJsonParse;
import com.ralnoto.v380.json.CloudStoragePlanJsonParse;
import com.ralnoto.v380.json.CloudStorageUserListJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CloudStorageRenewListDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.TimePickerDialog;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen built on a generated view binding. The ids returned by bindClickId are the views whose
 * clicks reach onClicked, and mBaseActivityHandler is the handler that the workers and callbacks
 * post to.
 */
public class CloudStorageActivity extends BaseActivity<ActivityCloudStorageBinding> {

    private static final int SERVICE_HAS_THE_SERVICE = 20;
    private static final int SERVICE_HAS_NOT_THE_SERVICE = 10;
    /**
     * What-code of the self-posted message that makes handleMessage run checkActivateStatus.
     * sendCheckActivateStatusMsg posts it ten seconds after activation gives an unclear result.
     */
    private static final int HANDLE_CHECK_ACTIVATE_STATUS = 99999;
    private String TAG = "CloudStorageActivity";
    /**
     * Date and time window for the cloud recording search. mMonth is zero-based like DatePicker's
     * month, and mEndHour and mEndMin default to 23 and 59 so that the first search covers the
     * whole day.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;

    //记录用户的激活方案ID
    private int mActivateServiceID = 0;
    //选择云存储计划列表
    private CloudStorageNoActivatePlanListAdapter mSelectPlanAdapter = null;
    /**
     * Created on the first showSelectDeviceLayout call over mUserDeviceList; later calls only
     * notify it. initDeviceListDatas therefore refills that list in place rather than replacing
     * it.
     */
    private CloudStorageDeviceSelectListAdapter mUserDeviceListAdapter = null;
    private CloudStorageUserPlanListAdapter mAdapter = null;
    private ArrayList<CloudStorageUserListJsonParse.DataBean> mAllCloudStoragePlanList = new ArrayList<>();
    /**
     * Holds the plans whose bind_status is not 20. sortUserCloudStoragePlanList refills it on the
     * OkHttp thread, and mSelectPlanAdapter displays it. Because the list object never changes,
     * the adapter always points at the current contents.
     */
    private ArrayList<CloudStorageUserListJsonParse.DataBean> mUesrNotBindPlanList = new ArrayList<>();
    /**
     * Device this screen acts on. It comes from the launch bundle for view types 0 and 2, or from
     * the row tapped in the device select list. The binding, token, search and download paths all
     * read its ID and credentials.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Devices that can take a plan. Null until initDeviceListDatas first runs, then cleared and
     * refilled on every later run.
     */
    private List<DeviceInfoWithAlarmMessage> mUserDeviceList = null;
    /**
     * Written by the getPlanInfo callback on the network thread before it posts 10201.
     * showPlanInfoLayout then reads it on the UI thread.
     */
    private CloudServicePageageInfoJsonParse.DataBean mActivatedPlanInfo = null;
    /**
     * Java copies this value once, when the activity is constructed, so this instance does not see
     * a token changed afterwards.
     */
    private String mAccessToken = GlobalDefines.sAccessToken;
    /**
     * Default language code. doInOnCreateMethod replaces it with the system language before any
     * request is sent.
     */
    private String mSystemLanguage = "cn";
    /**
     * 0 shows plan details, 1 picks an unbound plan, 2 opens record search directly, and 3 binds a
     * plan passed in. A bundle without the key reads as 0, because Bundle.getInt defaults to 0.
     */
    private int mViewType;
    /**
     * Raised by checkActivateStatus. It makes the next binding-status answer count as the result
     * of an activation whose outcome was unclear, not as a new bind request. Every branch of
     * handleDeviceBindingStatus clears it.
     */
    private boolean mIsUnKnowStatus;
    /**
     * Status values the SMS notice query returns: 20 turns the switch on, 10 turns it off, and any
     * other value leaves the switch as it is.
     */
    private static final int SMS_NOTICE_CLOSE = 10;
    private static final int SMS_NOTICE_OPEN = 20;
    /**
     * Last SMS notice state confirmed by the server. It flips only after a successful set call,
     * and it is used to restore the switch when the set request is cancelled.
     */
    private boolean mIsOpenSmsNotice;
    private Dialog mDlgUnBindService;
    private VCodeTimeCountDown mTimeCountDown;
    /**
     * Milliseconds left on the verify-code cooldown, 60000 when idle. Each tick subtracts 1000, so
     * if the unbind dialog is reopened, showUnBindDialog can resume the timer from the remainder
     * instead of restarting the full minute.
     */
    private long mVCodeCountDownTime = 1000 * 60;
    private Button mBtnGetVCode;
    /**
     * True while a cooldown runs. showUnBindDialog uses it to restart the timer on the newly
     * inflated button.
     */
    private boolean isCountDowning;
    /**
     * Retry count shared by the token and login-handle retry paths. Each binding-status check
     * resets it to 0, and every path retries only while it is below 3, which allows at most three
     * retries.
     */
    private int mReGetCount = 0;

    /**
     * Plan ID for the detail view, taken from the device's product ID with the sign dropped.
     * mProductID is filled from the fetched plan info and used for renewal and pay links.
     */
    private int mServiceID = 0;
    private int mProductID = 0;
    CloudStorageRenewListDialog cloudStorageRenewListDialog = null;
    /**
     * True only when initDeviceListDatas found at least one device that can be bound. It chooses
     * between the device list and the empty placeholder.
     */
    private boolean hasDeviceSelect = false;
    /**
     * Copied from the global login user ID at construction. The token and activation threads pass
     * it to the SDK helper.
     */
    private int mCloudUserID = GlobalDefines.sLoginUserId;

    @Override
    protected int[] bindClickId() {
        // Every id here must have a branch in onClicked. A view left out of this array never
        // reaches its branch.
        return new int[]{
                R.id.btn_go_to_mall,
                R.id.tv_buy_cloud_storage_plan,
                R.id.tv_common_loading_failure_reload,
                R.id.btn_left_common_top_bar,
                R.id.rl_cloud_storage_search_rec,
                R.id.btn_search_rec,
                R.id.cl_search_rec_select_date_layout,
                R.id.rl_search_rec_begin_time_layout,
                R.id.rl_search_rec_end_time_layout,
                R.id.btn_cloud_service_renew_the_package,//续费套餐
        };
    }

    @Override
    protected void onClicked(View v) {
        // Both the buy link and the mall button go to gotoMallActivity. The begin and end time
        // rows share showTimePickDialog, with 1 for the start time and 0 for the end time.
        int id = v.getId();
        if (id == R.id.tv_buy_cloud_storage_plan) {
            gotoMallActivity();
        } else if (id == R.id.tv_common_loading_failure_reload) {
            reloadDatas();
        } else if (id == R.id.btn_go_to_mall) {
            gotoMallActivity();
        } else if (id == R.id.btn_cloud_service_renew_the_package) {
            getRenewsList();
        } else if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.rl_cloud_storage_search_rec) {
            goToSearchRecInfoLayout();
        } else if (id == R.id.btn_search_rec) {
            // No cancel listener is given, so the dialog stays up until handleMessage, which
            // dismisses the loading dialog before it handles any message, gets the search result.
            showLoadingDialog(false, "", null);
            startSearchCloudRecThread(mDeviceInfo.getnDevID(), mAccessToken);
        } else if (id == R.id.cl_search_rec_select_date_layout) {
            showDatePickDialog();
        } else if (id == R.id.rl_search_rec_begin_time_layout) {
            showTimePickDialog(1);
        } else if (id == R.id.rl_search_rec_end_time_layout) {
            showTimePickDialog(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the plan detail view refreshes here. The global flag is cleared before the request,
        // so a later resume does not fetch again unless something raises the flag again.
        if (mViewType == 0 && GlobalDefines.sRefreshPlanInfo) {
            GlobalDefines.sRefreshPlanInfo = false;
            startGetBoundPlanInfo(mServiceID);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops everything that could still call back into this screen: the finish receiver, the
        // pending HTTP calls, and the worker threads. The threads are stopped by bumping their
        // IDs, so whatever they return afterwards is dropped.
        super.onDestroy();
        // Static flag. Clearing it here keeps a later instance of this screen from inheriting it.
        isFromUCloudManager = false;
        releaseReceiver();
        stopActivateServiceForDeviceThread();
        stopGetUserCloudStoragePlanList();
        stopSearchCloudRecThread();
        stopUnbindCloudPlan();
        stopBindDeviceToService();
        stopGetDevcieTokenThread();
        stopGetPlanSMSNoticeStatus();
    }

    /**
     * Action a broadcast can carry to close this screen. FinishReceiver finishes the activity when
     * it arrives.
     */
    public static final String FINISH_CLOUD_STORAGE_ACTIVITY = "FINISH_CLOUD_STORAGE_ACTIVITY";
    private FinishReceiver mFinishReceiver;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Reads the "package_data" bundle that every actionStart overload writes. Without that
        // bundle no view type is set up and no receiver is registered.
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        mSystemLanguage = GlobalDefines.getSystemLanguage(this);
        if (intent != null) {
            Bundle data = intent.getBundleExtra("package_data");
            if (data != null) {
                mViewType = data.getInt("cloud_intent_view_type");
                switch (mViewType) {
                    case 0:
                        // initView runs before mDeviceInfo is read here; it only sets up the time
                        // fields and the switch listeners, which use mDeviceInfo later.
                        initView();
                        binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_packge_details));
                        mDeviceInfo = data.getParcelable("deviceinfo_data");
                        mServiceID = mDeviceInfo.getProductID();
                        // A negative product ID is used by its absolute value. For example, -35
                        // becomes service ID 35 for the plan info request.
                        if (mServiceID < 0) {
                            mServiceID = Math.abs(mServiceID);
                        }
                        startGetBoundPlanInfo(mServiceID);
                        break;
                    case 1:
                        binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_bind_device_title));
                        // Loads the bindable devices before the plan list request, so the device
                        // step is ready as soon as the user picks a plan.
                        initDeviceListDatas();
                        startGetUserCloudStoragePlanList();
                        break;
                    case 2:
                        mDeviceInfo = data.getParcelable("deviceinfo_data");
                        initRecTimeAndViewTime();
                        initSearchRecLayout();
                        break;
                    case 3:
                        binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_bind_device_title));
                        // View type 3 gets a full plan object from the caller and skips the plan
                        // list. If that object is absent, the screen shows a network error and
                        // closes.
                        CloudStoragePlanJsonParse planJsonParse = data.getParcelable("intent_plan_info");
                        if (planJsonParse != null) {
                            initDeviceListDatas();
                            showSelectDeviceLayout(planJsonParse);
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                // Registered only when the bundle was present. releaseReceiver checks for null, so
                // onDestroy does no harm when this step was skipped.
                initReceiver();
            }
        }

    }

    public void initView() {
        // Sets up the date and time fields, the bind switch listener and the SMS switch listener.
        // Only view type 0 calls it, since only that view shows these switches.
        initRecTimeAndViewTime();
        initBindServiceSwitchListener();
        initSMSServiceSwitchListener();
    }

    private void initRecTimeAndViewTime() {
        // Splits today's date text on "-" into year, month and day. A month field of 5 becomes
        // mMonth 4, because DatePicker and the search call use zero-based months. The window is
        // then reset to a full day, 00:00 to 23:59.
        binding.txtCloudServiceRecDate.setText(DatetimeUtils.getDateByCurrentTiem(System.currentTimeMillis()));
        String[] date = binding.txtCloudServiceRecDate.getText().toString().split("-");
        mYear = Integer.parseInt(date[0]);
        mMonth = Integer.parseInt(date[1]) - 1;
        mDay = Integer.parseInt(date[2]);
        mStartHour = 0;
        mStartMin = 0;
        mEndHour = 23;
        mEndMin = 59;
        //设备录像时间段初始化
        binding.txtCloudServiceRecStarttime.setText("0" + mStartHour + ":" + "0" + mStartMin);
        binding.txtCloudServiceRecEndtime.setText(mEndHour + ":" + mEndMin);
    }

    private void initReceiver() {
        mFinishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter(FINISH_CLOUD_STORAGE_ACTIVITY);
        // On API 26 and above, the flag overload registers the receiver as not exported, so only
        // this app's broadcasts can close the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishReceiver, filter);
        }
    }

    private void releaseReceiver() {
        if (mFinishReceiver == null) {
            return;
        }
        // Unregisters the receiver that initReceiver registered. It runs only from onDestroy, once
        // per instance.
        unregisterReceiver(mFinishReceiver);
    }

    private void initBindServiceSwitchListener() {
        // Unchecking the switch asks to confirm the unbind. Cancelling re-checks it, which fires
        // this listener again with true and does nothing. Accounts not from a third-party login
        // must get and enter a verify code. Third-party logins unbind straight away with type 2
        // and an empty code.
        binding.cbCloudServiceBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    showConfirmAndCancelDialog(false, true, true, "", getString(R.string.str_whether_unbind_packge), false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if (!GlobalDefines.isThirdLogin()) {
                                showUnBindDialog();
                            } else {
                                startUnbindCloudPlan(2, mDeviceInfo.getnDevID(), "");
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            binding.cbCloudServiceBindSwitch.setChecked(true);
                        }
                    });
                }
            }
        });
    }

    private void initSMSServiceSwitchListener() {
        // Reacts only while the switch is pressed, so the setChecked calls made from handleMessage
        // or from a cancel do not open the dialog again. Both directions send the same
        // setPlanSMSNotice request, which carries no on or off value. On success, handleMessage
        // flips mIsOpenSmsNotice.
        binding.cbCloudServiceOpenSmsServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (binding.cbCloudServiceOpenSmsServiceSwitch.isPressed()) {
                    if (isChecked == false) {
                        showConfirmAndCancelDialog(false, true, true, "", getString(R.string.str_whether_close_sms_service), false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                setPlanSMSNotice(mServiceID);
                            }

                            @Override
                            public void onCancelClick() {
                                binding.cbCloudServiceOpenSmsServiceSwitch.setChecked(true);
                            }
                        });
                    } else {
                        showConfirmAndCancelDialog(false, true, true, "", getString(R.string.str_whether_open_sms_service), false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                setPlanSMSNotice(mServiceID);
                            }

                            @Override
                            public void onCancelClick() {
                                binding.cbCloudServiceOpenSmsServiceSwitch.setChecked(false);
                            }
                        });
                    }
                }
            }
        });
    }

    private void showUnBindDialog() {
        // Builds a new dialog each time it is shown, and mBtnGetVCode is re-pointed at this
        // dialog's button. Later countdown ticks and failure handling therefore update the visible
        // button.
        View unBindServiceDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unbind_service, null);
        mDlgUnBindService = new Dialog(this);
        mDlgUnBindService.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgUnBindService.setContentView(unBindServiceDialogView);
        EditText etVCode = unBindServiceDialogView.findViewById(R.id.et_input_verify_code);
        mBtnGetVCode = unBindServiceDialogView.findViewById(R.id.btn_get_verify_code);
        // A cooldown started in an earlier dialog continues on the new button from
        // mVCodeCountDownTime. For example, if 42000 ms were left, the new timer starts at 42s
        // instead of 60s.
        if (isCountDowning) {
            if (mTimeCountDown != null) {
                mTimeCountDown.cancel();
            }
            mTimeCountDown = new VCodeTimeCountDown(mVCodeCountDownTime, 1000, mBtnGetVCode);
            mTimeCountDown.start();
        }
        mDlgUnBindService.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back and Cancel do the same thing: close the dialog and reset the cooldown.
                // stopTimerCountDown also re-checks the bind switch, since no unbind happened.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mDlgUnBindService.dismiss();
                    stopTimerCountDown();
                    return true;
                }
                return false;
            }
        });

        mBtnGetVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the code request is in flight. It becomes
                // clickable again only when the request fails or the countdown finishes, so
                // repeated taps cannot send several requests.
                mBtnGetVCode.setClickable(false);
                startGetUnbindVerifyCode();
            }
        });


        Button btnCancel = unBindServiceDialogView.findViewById(R.id.btn_dialog_base_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgUnBindService.dismiss();
                stopTimerCountDown();
            }
        });
        Button btnConfirm = unBindServiceDialogView.findViewById(R.id.btn_dialog_base_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = etVCode.getText().toString();
                // An empty code keeps the dialog open with a hint. Any other text closes the
                // dialog and sends the unbind request, with type 0 when the signed-in username
                // passes the phone check and 1 otherwise.
                if (verifyCode.equals("")) {
                    showToast(getString(R.string.str_et_verify_code_hint), Toast.LENGTH_SHORT);
                } else {
                    mDlgUnBindService.dismiss();
                    if (GlobalDefines.isPhoneValidity(GlobalDefines.sUsername)) {
                        startUnbindCloudPlan(0, mDeviceInfo.getnDevID(), verifyCode);
                    } else {
                        startUnbindCloudPlan(1, mDeviceInfo.getnDevID(), verifyCode);
                    }
                }
            }
        });

        mDlgUnBindService.show();
        // Touching outside the dialog does not close it, so the only ways out are Cancel, Back and
        // Confirm, and each of them handles the timer and the switch.
        mDlgUnBindService.setCanceledOnTouchOutside(false);
    }

    private void showAppropriateView(int errorCode) {
        // Receives the success result from startGetUserCloudStoragePlanList: 1006 means some
        // unbound plans exist, 1007 means none do. Any other value shows the reload layout.
        switch (errorCode) {
            case 1006:
                initSelectPlanView();
                break;
            case 1007:
                showEmptyViewLayout();
                break;
            default:
                showLoadingErrorLayout();
                break;
        }
    }

    private void initSelectPlanView() {
        // The adapter is created on first use over mUesrNotBindPlanList. Later calls only notify
        // it, because the list has already been refilled in place. Tapping Activate on a plan
        // moves on to device selection.
        if (mSelectPlanAdapter == null) {
            mSelectPlanAdapter = new CloudStorageNoActivatePlanListAdapter(this, mUesrNotBindPlanList, new CloudStorageNoActivatePlanListAdapter.OnActivateClickListener() {
                @Override
                public void activatePlan(CloudStorageUserListJsonParse.DataBean planInfo) {
                    showSelectDeviceLayout(planInfo);
                }
            });
            binding.rvCloudStoragePlanNotBindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.rvCloudStoragePlanNotBindList.setAdapter(mSelectPlanAdapter);
        } else {
            mSelectPlanAdapter.notifyDataSetChanged();
        }
        binding.clWithoutCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyViewLayout() {
        // These three helpers each show one of the plan list, the empty state and the
        // loading-failure state, and hide the other two.
        binding.clLoadingFailureLayout.clCommonLoadingFailureLayout.setVisibility(View.GONE);
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.clWithoutCloudStoragePlanLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingErrorLayout() {
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.clWithoutCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.clLoadingFailureLayout.clCommonLoadingFailureLayout.setVisibility(View.VISIBLE);
    }

    /*
     * 初始化设备数据
     * */
    private void initDeviceListDatas() {
        // Reloads devices from the local database and keeps only those with product ID 0 that are
        // not of the share save type. If the database has no devices at all, the method returns
        // early and leaves mUserDeviceList as it was.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        if (DeviceManager.getInstance().isDeviceListEmpty()) {
            hasDeviceSelect = false;
            return;
        } else {
            List<DeviceInfoWithAlarmMessage> deviceInfoWithAlarmMessageList = DeviceManager.getInstance().getDeviceList();
            if (mUserDeviceList == null) {
                mUserDeviceList = new ArrayList<>();
            } else {
                mUserDeviceList.clear();
            }
            for (int i = 0; i < deviceInfoWithAlarmMessageList.size(); i++) {
                // Product ID 0 is the mark for a device with no plan attached here. Shared devices
                // are also left out of the bind list.
                if (deviceInfoWithAlarmMessageList.get(i).getProductID() == 0 && deviceInfoWithAlarmMessageList.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mUserDeviceList.add(deviceInfoWithAlarmMessageList.get(i));
                }
            }
            if (mUserDeviceList.size() > 0) {
                hasDeviceSelect = true;
            } else {
                hasDeviceSelect = false;
            }
        }
    }

    private void showSelectDeviceLayout(final CloudStorageUserListJsonParse.DataBean planInfo) {
        // Fills the plan summary, then shows either the device list or the no-device placeholder.
        // Selecting a device stores it in mDeviceInfo and asks for confirmation by name, falling
        // back to the device ID when the name is null or empty.
        binding.tvCloudStoragePlanName.setText(planInfo.getIntroduction());
        binding.tvCloudStoragePlanIntroduce.setText(getResources().getString(R.string.str_cloud_package_effect_time, planInfo.getRecord_save_day()));
        binding.tvCloudStoragePlanEffectiveTime.setText(getResources().getString(R.string.str_effective_time) + planInfo.getBegin_time() + " - " + planInfo.getEnd_time());
        if (hasDeviceSelect) {
            if (mUserDeviceListAdapter == null) {
                // The listener built here keeps the planInfo of the first call, because later
                // calls only refresh this adapter.
                mUserDeviceListAdapter = new CloudStorageDeviceSelectListAdapter(mUserDeviceList, new CloudStorageDeviceSelectListAdapter.DeviceSelectListener() {
                    @Override
                    public void onDeviceSelect(DeviceInfo deviceInfo) {
                        mDeviceInfo = deviceInfo;
                        if (mDeviceInfo == null) {
                            return;
                        }
                        String devicename = "";
                        if (deviceInfo.getStrName() == null || deviceInfo.getStrName().length() == 0) {
                            devicename = String.valueOf(deviceInfo.getnDevID());
                        } else {
                            devicename = deviceInfo.getStrName();
                        }
                        showConfirmAndCancelDialog(false, true, true, "", getResources().getString(R.string.str_whether_bind_device, devicename),
                                false, getResources().getString(R.string.str_confirm), getResources().getString(R.string.str_cancel), new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        // Confirming starts the bind chain at the binding-status
                                        // check with TYPE_BIND_DEVICE. That call stores the plan's
                                        // service ID in mActivateServiceID for the later steps.
                                        startCheckDeviceBindingStatus(0, planInfo.getService_id());
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                });
                binding.rvSelectDeviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                binding.rvSelectDeviceList.setAdapter(mUserDeviceListAdapter);
            } else {
                mUserDeviceListAdapter.notifyDataSetChanged();
            }
            binding.rvSelectDeviceList.setVisibility(View.VISIBLE);
            binding.withoutDeviceLayout.clWithoutDeviceSelect.setVisibility(View.GONE);
        } else {
            binding.rvSelectDeviceList.setVisibility(View.GONE);
            binding.withoutDeviceLayout.clWithoutDeviceSelect.setVisibility(View.VISIBLE);
        }
        goToSelectDeviceLayout();
    }

    /**
     * Same flow as the overload above, for the plan object passed in with view type 3. Here the
     * layouts are switched directly, without the slide animation, because there is no plan list to
     * slide away from.
     */
    private void showSelectDeviceLayout(final CloudStoragePlanJsonParse planInfo) {
        binding.tvCloudStoragePlanName.setText(planInfo.getIntroduction());
        binding.tvCloudStoragePlanIntroduce.setText(getResources().getString(R.string.str_cloud_package_effect_time, planInfo.getRecord_save_day()));
        binding.tvCloudStoragePlanEffectiveTime.setText(getResources().getString(R.string.str_effective_time) + planInfo.getBegin_time() + " - " + planInfo.getEnd_time());
        if (hasDeviceSelect) {
            if (mUserDeviceListAdapter == null) {
                mUserDeviceListAdapter = new CloudStorageDeviceSelectListAdapter(mUserDeviceList, new CloudStorageDeviceSelectListAdapter.DeviceSelectListener() {
                    @Override
                    public void onDeviceSelect(DeviceInfo deviceInfo) {
                        mDeviceInfo = deviceInfo;
                        if (mDeviceInfo == null) {
                            return;
                        }
                        String devicename = "";
                        if (deviceInfo.getStrName() == null || deviceInfo.getStrName().length() == 0) {
                            devicename = String.valueOf(deviceInfo.getnDevID());
                        } else {
                            devicename = deviceInfo.getStrName();
                        }
                        showConfirmAndCancelDialog(false, true, true, "", getResources().getString(R.string.str_whether_bind_device, devicename),
                                false, getResources().getString(R.string.str_confirm), getResources().getString(R.string.str_cancel), new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        startCheckDeviceBindingStatus(0, planInfo.getService_id());
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                });
                binding.rvSelectDeviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                binding.rvSelectDeviceList.setAdapter(mUserDeviceListAdapter);
            } else {
                mUserDeviceListAdapter.notifyDataSetChanged();
            }
            binding.rvSelectDeviceList.setVisibility(View.VISIBLE);
            binding.withoutDeviceLayout.clWithoutDeviceSelect.setVisibility(View.GONE);
        } else {
            binding.rvSelectDeviceList.setVisibility(View.GONE);
            binding.withoutDeviceLayout.clWithoutDeviceSelect.setVisibility(View.VISIBLE);
        }
        binding.clLoadingFailureLayout.clCommonLoadingFailureLayout.setVisibility(View.GONE);
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.llSelectDeviceLayout.setVisibility(View.VISIBLE);
    }

    private void goToSelectDeviceLayout() {
        // Slides the plan list out and the device list in. It also hides the failure layout so the
        // device step is not covered.
        binding.clLoadingFailureLayout.clCommonLoadingFailureLayout.setVisibility(View.GONE);
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.GONE);
        binding.llSelectCloudStoragePlanLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.llSelectDeviceLayout.setVisibility(View.VISIBLE);
        binding.llSelectDeviceLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    private void backToSelectPlanLayout() {
        // Reverse of goToSelectDeviceLayout. onBackPressed uses it to return from the device step
        // to the plan list.
        binding.llSelectDeviceLayout.setVisibility(View.GONE);
        binding.llSelectDeviceLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        binding.llSelectCloudStoragePlanLayout.setVisibility(View.VISIBLE);
        binding.llSelectCloudStoragePlanLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
    }

    private void goToSearchRecInfoLayout() {
        // Opens the search panel over the plan details and starts the host lookup at once. A good
        // host may then be saved before the user taps search.
        binding.tvCloudStorageSearchRecDeviceid.setText(getResources().getString(R.string.str_search_cloud_rec, mDeviceInfo.getnDevID()));
        binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_search_cloud_rec_txt_title));
        binding.llCloudServiceSearchRecLayout.setVisibility(View.VISIBLE);
        binding.llCloudServiceSearchRecLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.svCloudStoragePlanInfoLayout.setVisibility(View.GONE);
        binding.svCloudStoragePlanInfoLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        startGetOptimalHost();
    }

    private void showRecFileListLayout() {
        binding.rvCloudStorageRecList.setVisibility(View.VISIBLE);
        binding.rvCloudStorageRecList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.clSearchRecInfoLayout.setVisibility(View.GONE);
        binding.clSearchRecInfoLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
    }

    private void backToSearchRecInfoLayout() {
        binding.rvCloudStorageRecList.setVisibility(View.GONE);
        binding.rvCloudStorageRecList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        binding.clSearchRecInfoLayout.setVisibility(View.VISIBLE);
        binding.clSearchRecInfoLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
    }

    private void backToPlanInfoLayout() {
        // View type 2 opened straight into search and has no plan page behind it, so Back closes
        // the screen there.
        if (mViewType == 2) {
            super.onBackPressed();
        } else {
            binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_packge_details));
            binding.llCloudServiceSearchRecLayout.setVisibility(View.GONE);
            binding.llCloudServiceSearchRecLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
            binding.svCloudStoragePlanInfoLayout.setVisibility(View.VISIBLE);
            binding.svCloudStoragePlanInfoLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        }
    }

    /**
     * 筛选用户未绑定的云存储计划
     *
     * @param planList
     */
    private boolean sortUserCloudStoragePlanList(List<CloudStorageUserListJsonParse.DataBean> planList) {
        // Keeps every plan whose bind_status is anything but 20 and reports whether any were kept.
        // For example, statuses 20, 10 and 0 leave two plans and return true. An empty input list
        // clears the list and returns false.
        mUesrNotBindPlanList.clear();
        boolean haveNotBindPlan = false;
        if (planList.size() > 0) {
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i).getBind_status() != 20) {
                    mUesrNotBindPlanList.add(planList.get(i));
                }
            }
            if (mUesrNotBindPlanList.size() > 0) {
                haveNotBindPlan = true;
            } else {
                haveNotBindPlan = false;
            }
        }
        return haveNotBindPlan;
    }

    public void gotoMallActivity() {
        // Asks for a pay link for a new purchase (not a renewal) using the current service and
        // product IDs. The 10115 case of handleMessage opens the link.
        startGetH5PayLink(false, mServiceID, mProductID);
    }

    @Override
    public void onBackPressed() {
        // Checked in priority order. First, an active download in the connecting or downloading
        // state asks whether to stop it. Then the record list returns to the search form, the
        // search panel returns to the plan details, and the device step returns to the plan list,
        // except in view type 3, which has no plan list. Anything else leaves the screen.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading() && mDLFileListPosition != -1) {
            // The state is read from the row the current download started from, so
            // mDLFileListPosition must still point into mCloudRecDownLoadDatalist.
            int downloadState = (int) mCloudRecDownLoadDatalist.get(mDLFileListPosition).get("FileDownloadState");
            if (downloadState == 0 || downloadState == -2) {
                showConfirmAndCancelDialog(false, true, true, getString(R.string.str_stop_play_title), getString(R.string.str_rec_file_cancel),
                        true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                stopDownLoadRec(mDLFileListPosition);
                            }

                            @Override
                            public void onCancelClick() {
                                dismissLoadingDialog();
                            }
                        });
                return;
            }
        } else if (binding.rvCloudStorageRecList.getVisibility() == View.VISIBLE) {
            backToSearchRecInfoLayout();
        } else if (binding.llCloudServiceSearchRecLayout.getVisibility() == View.VISIBLE) {
            backToPlanInfoLayout();
        } else if (binding.llSelectDeviceLayout.getVisibility() == View.VISIBLE && mViewType != 3) {
            backToSelectPlanLayout();
        } else {
            super.onBackPressed();
        }
        // Reached on every path except the download prompt, which returns early. It asks the SDK
        // helper to cancel whatever cloud operation it has running.
        CloudServiceHelper.cancelOperation();
    }

    public static void actionStart(Context context, DeviceInfo deviceInfo) {
        // No view type is put in the bundle, so the screen opens as view type 0, the plan details
        // for this device.
        Intent intent = new Intent(context, CloudStorageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceinfo_data", deviceInfo);
        intent.putExtra("package_data", bundle);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, DeviceInfo deviceInfo, int viarType) {
        // Opens the screen for a device in any view type. The device goes under the key that view
        // types 0 and 2 read back in doInOnCreateMethod.
        Intent intent = new Intent(context, CloudStorageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceinfo_data", deviceInfo);
        bundle.putInt("cloud_intent_view_type", viarType);
        intent.putExtra("package_data", bundle);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, DeviceInfo deviceInfo, boolean payResult, int serviceID) {
        // Adds the payment result and service ID to the bundle under their own keys. No view type
        // is set, so the screen opens in plan details mode.
        Intent intent = new Intent(context, CloudStorageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("deviceinfo_data", deviceInfo);
        bundle.putBoolean("balance_pay_successful", payResult);
        bundle.putInt("balance_pay_serviceid", serviceID);
        intent.putExtra("package_data", bundle);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, int viewType, CloudStoragePlanJsonParse cloudStoragePlanJsonParse) {
        // Carries a full plan instead of a device. doInOnCreateMethod reads it under
        // "intent_plan_info" when the view type is 3.
        Intent intent = new Intent(context, CloudStorageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_plan_info", cloudStoragePlanJsonParse);
        bundle.putInt("cloud_intent_view_type", viewType);
        intent.putExtra("package_data", bundle);
        context.startActivity(intent);
    }

    private void getRenewsList() {
        // Fetches the renewal offers for mProductID in the current language. Cancelling the
        // loading dialog cancels the request, and each callback returns early when the call was
        // cancelled, so no toast appears afterwards.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetCloudStorageRenewPlanList();
            }
        });
        OkHttpUtil.getCloudStorageRenewPlanList(mProductID, mSystemLanguage, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        dismissLoadingDialog();
                        showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed by hand on this branch because its body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            dismissLoadingDialog();
                            showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);

                        }
                    });
                } else {
                    String responseData = null;
                    CloudServiceMallListJsonParse cloudServiceMallListJsonParse = null;
                    try {
                        responseData = response.body() != null ? response.body().string() : null;
                        cloudServiceMallListJsonParse = new Gson().
                                fromJson(responseData,
                                        CloudServiceMallListJsonParse.class);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Continues only when the body parsed, carries data, and the call was not
                    // cancelled. A parse error leaves the parse result null, so it ends in the
                    // same network-error toast as a failed request.
                    if (cloudServiceMallListJsonParse != null && cloudServiceMallListJsonParse.getData() != null && !call.isCanceled()) {
                        if (cloudServiceMallListJsonParse.getResult() == 0 && cloudServiceMallListJsonParse.getError_code() == 0) {
                            if (cloudServiceMallListJsonParse != null && cloudServiceMallListJsonParse.getData() != null) {
                                showRenewsListDialog(cloudServiceMallListJsonParse);
                            }
                        } else {
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);//接口错误
                                }
                            });
                        }
                    } else {
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            }
        });
    }

    //显示续费列表内容
    private void showRenewsListDialog(CloudServiceMallListJsonParse jsonParse) {

        // Runs on the UI thread. With exactly one offer the list is skipped and the renewal link
        // uses mProductID. With several offers the user picks one, and that offer's product ID is
        // used instead.
        mBaseActivityHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                if (jsonParse.getData().size() == 1) {
                    startGetH5PayLink(true, mServiceID, mProductID);
                } else {
                    cloudStorageRenewListDialog = new CloudStorageRenewListDialog(CloudStorageActivity.this, new CloudStorageRenewListDialog.OnClickListener() {
                        @Override
                        public void onClickCancel() {
                            cloudStorageRenewListDialog.dismiss();
                        }

                        @Override
                        public void onClickConfirm(int position) {
                            cloudStorageRenewListDialog.dismiss();
                            startGetH5PayLink(true, mServiceID, jsonParse.getData().get(position).getProduct_id());
                        }

                    });
                    cloudStorageRenewListDialog.setCloudServiceMallListJsonParse(jsonParse);
                    cloudStorageRenewListDialog.show();
                }
            }
        });
    }

    private void reloadDatas() {
        // Retries the load that failed: plan details for view type 0, the plan list for type 1.
        // Other view types have no reload.
        switch (mViewType) {
            case 0:
                startGetBoundPlanInfo(mServiceID);
                break;
            case 1:
                startGetUserCloudStoragePlanList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initSearchRecLayout() {
        // Opens the search panel directly, without animation, for view type 2. It also starts the
        // host lookup.
        binding.tvCloudStorageSearchRecDeviceid.setText(getResources().getString(R.string.str_search_cloud_rec, mDeviceInfo.getnDevID()));
        binding.rlCloudServiceTopBar.tvTextCommonTopBar.setText(getString(R.string.str_search_cloud_rec_txt_title));
        binding.llCloudServiceSearchRecLayout.setVisibility(View.VISIBLE);
        binding.clSearchRecInfoLayout.setVisibility(View.VISIBLE);
        binding.svCloudStoragePlanInfoLayout.setVisibility(View.GONE);
        startGetOptimalHost();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message closes the loading dialog first. Handlers that continue the bind chain
        // open a new dialog for their next step.
        dismissLoadingDialog();
        switch (msg.what) {
            // Binding-status result. arg1 10000 carries a status code from 1000 to 1003, and arg1
            // 10001 marks a failed check.
            case 10100:
                LogUtil.i(TAG, "run: 步骤1：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 10000:
                        handleDeviceBindingStatus(msg.arg2);
                        break;
                    case 10001:
                        handleErrorCode(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // Device login failure from a worker thread. arg1 is the login result, and arg2 names
            // the step to retry, 2 for the token and 5 for activation.
            case 10101:
                handleLoginHandleFailure(msg.arg1, msg.arg2);
                break;
            case 10201:
                switch (msg.arg1) {
                    case 10000:
                        showPlanInfoLayout(msg.arg2);
                        break;
                    case 10001:
                        handlePlanInfoErrorCode(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // Token result. It is logged for step 2, and anything but 1001 also submits the
            // collected log. A 1001 result carries the token in arg2.
            case 77:
                LogUtil.i(TAG, "run: 步骤2 handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                InfoCollectManager.saveCloudServiceInfo(2, 103, msg.arg1, msg.arg2);
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                switch (msg.arg1) {
                    case 1001:
                        // Binding stops with a version notice when the international pay flag is
                        // not set and the account is not domestic. Otherwise the flag is cleared
                        // and arg2 is passed to the bind step as the token string.
                        if (!CloudServiceHelper._nIsSupportInternationPay && !GlobalDefines.isDomesticAccount()) {

                            showToast(getString(R.string.str_cloud_service_version_judgment), Toast.LENGTH_SHORT);
                        } else {
                            CloudServiceHelper._nIsSupportInternationPay = false;
                            String strToken = String.valueOf(msg.arg2);
                            LogUtil.i(TAG, "run: 步骤2 handleMessage -> 符合条件进入步骤3 ");
                            startBindCloudServicePlan(mDeviceInfo.getnDevID(), strToken, mActivateServiceID);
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
                        break;
                    default:
                        handleGetTokenDefaultError(msg.arg2);
                        break;
                }

                break;
            // Server bind result. Success moves on to activation on a new worker thread, using the
            // stored plan and device IDs.
            case 10205:
                LogUtil.i(TAG, "run: 步骤3：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 10000:
                        startActivateServiceForDeviceThread(mActivateServiceID, mDeviceInfo.getnDevID(), mAccessToken);
                        break;
                    case 10001:
                        handleBindDeviceErrorCode(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // Activation result. 1001 finishes the screen. 2001 and 2002 are checked in detail,
            // and any other value waits ten seconds and re-checks the binding status.
            case 78:
                LogUtil.i(TAG, "run: 步骤4 -> handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                InfoCollectManager.saveCloudServiceInfo(5, 103, msg.arg1, msg.arg2);
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                switch (msg.arg1) {
                    case 1001:
                        handleActivateSuccessful();
                        break;
                    case 2001:
                    case 2002:
                        handleActivateDescribeCode(msg.arg2);
                        break;
                    default:
                        sendCheckActivateStatusMsg();
                        break;
                }
                break;
            // Unbind result from startUnbindCloudPlan: 10000 finishes, and 10001 carries the
            // server error code.
            case 10209:
                LogUtil.i(TAG, "run:handle -> msg.arg1 = " + msg.arg1 + "msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 10000:
                        handleCloudPlanUnbindSuccessful();
                        break;
                    case 10001:
                        handleCloudPlanUnbindFailure(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // The verify code was sent, so a fresh 60-second cooldown starts on the dialog's
            // current button.
            case 10208:
                switch (msg.arg1) {
                    case 10000:
                        mTimeCountDown = new VCodeTimeCountDown(mVCodeCountDownTime, 1000, mBtnGetVCode);
                        mTimeCountDown.start();
                        isCountDowning = true;
                        break;
                    case 10001:
                        handleGetPlanUnbindVerifyCodeFailure(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // SMS notice status. The row and its divider are shown only once a status has arrived,
            // so a plan whose query fails never shows the switch.
            case 10206:
                switch (msg.arg1) {
                    case 10000:
                        if (msg.arg2 == SMS_NOTICE_OPEN) {
                            mIsOpenSmsNotice = true;
                            binding.cbCloudServiceOpenSmsServiceSwitch.setChecked(true);
                        } else if (msg.arg2 == SMS_NOTICE_CLOSE) {
                            mIsOpenSmsNotice = false;
                            binding.cbCloudServiceOpenSmsServiceSwitch.setChecked(false);
                        }
                        binding.rlCloudServiceSmsServiceSetting.setVisibility(View.VISIBLE);
                        binding.viewSmsServiceLine.setVisibility(View.VISIBLE);
                        break;
                    case 10001:
                        handleGetSMSNoticeFailure(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            case 10207:
                // A successful set call flips the stored state to match the switch the user
                // already moved.
                switch (msg.arg1) {
                    case 10000:
                        mIsOpenSmsNotice = !mIsOpenSmsNotice;
                        break;
                    case 10001:
                        handleSetSMSNoticeFailure(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            case HANDLE_CHECK_ACTIVATE_STATUS:
                checkActivateStatus();
                break;
            case 10200:
                switch (msg.arg1) {
                    case 10000:
                        showAppropriateView(msg.arg2);
                        break;
                    case 10001:
                        handleGetUserPlanListFailure(msg.arg2);
                        break;
                    default:
                        break;
                }
                break;
            // Pay link result. The link arrives in msg.obj. The V380 Pro build opens it in
            // H5PayActivity. Other builds raise two global flags and hand the URL to an external
            // viewer.
            case 10115:
                switch (msg.arg1) {
                    case 10000:
                        String h5Link = (String) msg.obj;
                        if (h5Link.equals("")) {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        } else {
                            if (GlobalConfiguration.sIsV380Pro) {
                                H5PayActivity.actionStart(this, h5Link, 1);
                            } else {
                                GlobalDefines.sIgnoreSwitchBackground = true;
                                GlobalDefines.refreshCloudServiceType = true;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(h5Link);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        }
                        break;
                    case 10001:
                        if (msg.arg2 == 401) {
                            handleToken401();
                        } else {

                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                }
                break;
            default:
                // Cloud record search results arrive with arg1 == 262
                if (msg.arg1 == 262) {
                    // The old list is cleared before the new one is read. arg2 0 means no files.
                    // -257 is the failure value SearchCloudRecThread posts. Any other value
                    // carries the files and the login handle in the message bundle.
                    if (mCloudRecfileList != null) {
                        mCloudRecfileList.clear();
                    }
                    dismissLoadingDialog();
                    if (msg.arg2 == 0) {
                        showToast(getString(R.string.str_notice_no_recfile), Toast.LENGTH_SHORT);
                    } else if (msg.arg2 == -257) {
                        showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    } else {
                        Bundle data = msg.getData();
                        if (data != null) {
                            mCloudRecfileList = data.getParcelableArrayList("device_param");
                            mRecLoginHandle = data.getParcelable("login_handle");
                            if (mCloudRecfileList != null) {
                                showAndRefreshCloudRecList();
                            }
                        } else {
                            showToast(getString(R.string.str_notice_no_recfile), Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }

    private void handleErrorCode(int errorCode) {
        // The binding-status check always posts -1 as the error code, so in that flow the default
        // network-error toast is what shows.
        if (mIsUnKnowStatus) {
            mIsUnKnowStatus = false;
        }
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            default:
                showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleDeviceBindingStatus(int sameAccount) {
        // 1000 means the device is not bound, so the token step starts, unless this is an
        // activation re-check, where it means activation failed. 1001 means another user has it,
        // and 1002 means it is bound with record types 1 or 2. 1003 reports the other binding type
        // for a normal check, but counts as success in a re-check.
        switch (sameAccount) {
            case 1000:
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i(TAG, "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定失败");
                    showToast(getResources().getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
                    return;
                }
                LogUtil.i(TAG, "run: 步骤1：handleDeviceBindingStatus -> 没有被绑定，进入getToken ");
                startGetDeviceToken(mActivateServiceID);
                break;
            case 1001:
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                }
                showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            case 1002:
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                }
                showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
                break;
            case 1003:
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i(TAG, "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定云存储成功");
                    handleActivateSuccessful();
                } else {
                    showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void handleBindDeviceErrorCode(int errorCode) {
        // Bind failures that never reached a server answer arrive with the raw result -1, which
        // sendFailureMsg2 passes, so they fall to the default toast.
        switch (errorCode) {
            case 37003:
                showToast(getString(R.string.str_unsupport_433_device), Toast.LENGTH_SHORT);
                break;
            case 23003:
                showToast(getString(R.string.str_service_had_bound_other_device), Toast.LENGTH_SHORT);
                break;
            case 23004:
                showToast(getString(R.string.str_device_had_bound_service), Toast.LENGTH_SHORT);
                break;
            case 401:
                handleToken401();
                break;
            default:
                showToast(getString(R.string.str_device_bind_service_fail), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handlePlanInfoErrorCode(int errorCode) {
        // Plan details failed. A 401 goes to handleToken401, and anything else shows a generic
        // list-load error.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            default:
                showToast(getString(R.string.str_get_service_list_fail), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleLoginHandleFailure(int result, int errorCode) {
        // Retries up to three times while mReGetCount is below 3, marking the next login to use a
        // new handle. arg2 2 repeats the token step and 5 repeats activation. For example, the
        // fourth failure in a row skips the retry and shows a toast chosen by the login result
        // code.
        if (mReGetCount < 3) {
            mIsLoginHandleError = true;
            mReGetCount++;
            switch (errorCode) {
                case 2:
                    startGetDeviceToken(mActivateServiceID);
                    break;
                case 5:
                    startActivateServiceForDeviceThread(mActivateServiceID, mDeviceInfo.getnDevID(), mAccessToken);
                    break;
                default:
                    // An unknown step undoes the retry bookkeeping so that a later attempt starts
                    // from zero.
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else {
            switch (result) {
                case 4097:
                case 4098:
                case 4099:
                    showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
                    break;
                case -261:
                case 4102:
                    showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                    break;
                case -260:
                case 4101:
                    showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                    break;
                case 4103:
                    showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                    break;
                case 4100:
                    showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
                    break;
                default:
                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    private void handleGetUserPlanListFailure(int errorCode) {
        // 23001 is shown as "no plans" instead of an error. A 401 goes to token handling, and
        // anything else shows a network error.
        switch (errorCode) {
            case 23001:
                showEmptyViewLayout();
                break;
            case 401:
                handleToken401();
                break;
            default:
                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleGetTokenError2001(int errorCode) {
        // A token error clears the international pay flag, the same way the success path does, so
        // the next attempt starts with it unset.
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }
        switch (errorCode) {
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                break;
            case 1031:
                LogUtil.e(TAG, "run: 云存储绑定 -> handle2001 -> 1031 -> mReGetCount = " + mReGetCount);
                // 1031 retries the token step up to three times using the existing login handle.
                // After that the counter resets and a network error shows.
                if (mReGetCount < 3) {
                    mReGetCount++;
                    startGetDeviceToken(mActivateServiceID);
                } else {
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                }
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleGetTokenError2002(int errorCode) {
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }
        switch (errorCode) {
            // -11 and -12 retry with a new login handle, up to three times, and the counter resets
            // when the retries are used up.
            case -12:
            case -11:
                if (mReGetCount < 3) {
                    mIsLoginHandleError = true;
                    mReGetCount++;
                    startGetDeviceToken(mActivateServiceID);
                } else {
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                }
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
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleGetTokenDefaultError(int errorCode) {
        // Token failures outside the 2001 and 2002 groups. Their arg2 picks between an
        // unsupported-device, a bound-by-another-user, a bad-credentials or a network message.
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
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;

        }
    }

    private void handleActivateSuccessful() {
        // Raises the global flags so the device list reloads from the server, then closes the
        // screen. The device's new plan is then shown elsewhere.
        showToast(getString(R.string.str_package_activation_success), Toast.LENGTH_SHORT);
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        finish();
    }

    private void handleActivateDescribeCode(int errorCode) {
        // Unchecks the bind switch first, then reports the code. Codes other than 1104 and 1101
        // fall back to the delayed status re-check.
        binding.cbCloudServiceBindSwitch.setChecked(false);
        switch (errorCode) {
            case 1104:
                showToast(getString(R.string.str_cloud_packege_info_not_exist), Toast.LENGTH_SHORT);
                break;
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
            default:
                sendCheckActivateStatusMsg();
                break;
        }
    }

    private void handleGetSMSNoticeFailure(int errorCode) {
        // A 401 goes to token handling. A 500 shows a server error, and anything else a network
        // error.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            case 500:
                showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleSetSMSNoticeFailure(int erorCode) {
        // Only 401 gets special handling. Any other failure shows a network error, and
        // mIsOpenSmsNotice is left unchanged.
        switch (erorCode) {
            case 401:
                handleToken401();
                break;
            default:
                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleGetPlanUnbindVerifyCodeFailure(int errorCode) {
        // On failures other than 401 the countdown is stopped and the button unlocked, so the user
        // can ask for a code again.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            default:
                stopTimerCountDown();
                mBtnGetVCode.setClickable(true);
                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void handleCloudPlanUnbindSuccessful() {
        showToast(getString(R.string.str_unbind_successfully), Toast.LENGTH_SHORT);
        // The countdown stops and the device list reload flags are raised. When this screen was
        // opened from the cloud manager screen, that screen is told to close as well.
        stopTimerCountDown();
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        if (isFromUCloudManager) {
            isFromUCloudManager = false;
            sendBroadcast(new Intent("FINISH_UCLOUD_MANAGER_ACTIVITY"));
        }
        finish();
    }

    private void handleCloudPlanUnbindFailure(int errorCode) {
        // Failures other than 401 reopen the verify dialog. A countdown still running carries
        // over, so the user can retry with the same or a new code.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            default:
                showUnBindDialog();
                showToast(getString(R.string.str_unbind_unsuccessfully), Toast.LENGTH_SHORT);
                break;
        }
    }

    private void stopTimerCountDown() {
        // Resets the cooldown to a full minute and re-checks the bind switch. Every caller either
        // closed the unbind dialog without unbinding or ended the process, so the switch goes back
        // on.
        if (mTimeCountDown != null) {
            mTimeCountDown.cancel();
            mTimeCountDown = null;
        }
        mVCodeCountDownTime = 1000 * 60;
        isCountDowning = false;
        binding.cbCloudServiceBindSwitch.setChecked(true);
    }


    private void sendCheckActivateStatusMsg() {
        // Shows a non-cancellable binding dialog and schedules the re-check 10 × 1000 = 10000 ms
        // later, giving the device time to finish activating.
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        mBaseActivityHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVATE_STATUS, 1000 * 10);
    }

    /**
     * Set before a retry so that the next token or activation thread calls getNewLoginHandle
     * instead of loginForSetting. That thread clears it again.
     */
    private boolean mIsLoginHandleError = false;//获取Token失败

    /**
     * One-second countdown for the verify-code button. It shows the seconds left and greys the
     * button out while running, then restores the label and colour at the end.
     */
    class VCodeTimeCountDown extends CountDownTimer {

        private Button bindButton;

        public VCodeTimeCountDown(long millisInFuture, long countDownInterval, Button bindButton) {
            super(millisInFuture, countDownInterval);
            this.bindButton = bindButton;
        }

        @Override
        public void onFinish() {
            bindButton.setText(R.string.str_verify_code);
            mVCodeCountDownTime = 1000 * 60;
            bindButton.setClickable(true);
            isCountDowning = false;
            bindButton.setBackgroundResource(R.drawable.shape_right_rounded_corner_blue_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bindButton.setClickable(false);//设置不能点击
            bindButton.setBackgroundResource(R.drawable.shape_right_rounded_corner_grey_bg);
            // millisUntilFinished 59000 shows "59s". Integer division drops the fraction, so 58600
            // also shows 58.
            bindButton.setText((millisUntilFinished / 1000) + "s");
            // Kept in step with the timer so that showUnBindDialog can resume from what is left.
            mVCodeCountDownTime = mVCodeCountDownTime - 1000;
            LogUtil.i("countTime", "mVCodeCountDownTime:" + mVCodeCountDownTime);
        }
    }

    private void checkActivateStatus() {
        // The re-check runs without a loading dialog of its own, because
        // sendCheckActivateStatusMsg already showed one. The flag tells handleDeviceBindingStatus
        // to read the reply as an activation outcome.
        mIsUnKnowStatus = true;
        startCheckDeviceBindingStatus(TYPE_UNKNOW_STATUS, 0);
    }

    private void startGetUserCloudStoragePlanList() {
        LogUtil.d("WIFI_TAG", "08");
        // Without a usable network the failure layout shows at once, without a request. Cancelling
        // the dialog cancels the call, and a cancelled call posts nothing.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetUserCloudStoragePlanList();
                }
            });
            OkHttpUtil.getUserCloudStoragePlanList(0, mSystemLanguage, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    } else {
                        String responseDatas = null;
                        try {
                            responseDatas = response.body() != null ? response.body().string() : null;
                            LogUtil.i(TAG, "run: getUserPlan: responseDatas = " + responseDatas);
                        } catch (IOException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                        if (responseDatas != null && !call.isCanceled()) {
                            Gson gson = new Gson();
                            try {
                                // Result 0 with error code 0 is the only success. The plan list is
                                // then split in place, and 1006 or 1007 reports whether any
                                // unbound plan is left.
                                CloudStorageUserListJsonParse userListJsonParse = gson.fromJson(responseDatas, CloudStorageUserListJsonParse.class);
                                if (userListJsonParse != null) {
                                    int result = userListJsonParse.getResult();
                                    int errorCode = userListJsonParse.getError_code();
                                    if (result == 0 && errorCode == 0) {
                                        if (sortUserCloudStoragePlanList(userListJsonParse.getData())) {
                                            sendSuccessfulMsg(1006);
                                        } else {
                                            sendSuccessfulMsg(1007);
                                        }
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10200, 10001, errorCode);
                }

                private void sendSuccessfulMsg(int result) {
                    sendMsg(10200, 10000, result);
                }
            });
        } else {
            showLoadingErrorLayout();
        }
    }

    private void stopGetUserCloudStoragePlanList() {
        OkHttpUtil.cancelGetUserCloudPlanList();
    }

    private void startGetBoundPlanInfo(final int serviceID) {
        LogUtil.d("WIFI_TAG", "09");
        // Fetches the details of the given plan. The parsed data is stored in mActivatedPlanInfo
        // before posting, so the UI handler always finds it set on success.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetBoundPlanInfo();
                }
            });
            OkHttpUtil.getPlanInfo(serviceID, mSystemLanguage, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailure(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseDatas = null;
                        responseDatas = response.body() != null ? response.body().string() : null;
                        if (responseDatas != null && !call.isCanceled()) {
                            Gson gson = new Gson();
                            try {
                                CloudServicePageageInfoJsonParse pageageInfoJsonParse = gson.fromJson(responseDatas, CloudServicePageageInfoJsonParse.class);
                                // Both the result and the error code must be 0. On any other pair
                                // the server's error code goes to handlePlanInfoErrorCode.
                                int result = pageageInfoJsonParse.getResult();
                                int errorCode = pageageInfoJsonParse.getError_code();
                                if (result == 0 && errorCode == 0) {
                                    mActivatedPlanInfo = pageageInfoJsonParse.getData();
                                    sendMsg(10201, 10000, serviceID);
                                } else {
                                    sendFailure(errorCode);
                                }
                            } catch (JsonSyntaxException e) {
                                sendFailure(-1);
                            }
                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailure(-1);
                        }
                    } else {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailure(-1);
                    }
                }

                private void sendFailure(int errorCode) {
                    sendMsg(10201, 10001, errorCode);
                }
            });
        } else {
            showLoadingErrorLayout();
        }
    }

    private void stopGetBoundPlanInfo() {
        OkHttpUtil.cancelGetPlanInfo();
    }

    private void startGetPlanSMSNoticeStatus(int serviceID) {
        // Queries whether SMS notices are on for the plan. Cancelling the dialog cancels the call,
        // and the switch row then stays hidden.
        showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopGetPlanSMSNoticeStatus();
            }
        });
        OkHttpUtil.getCloudPlanSMSNoticeStatus(serviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                } else {
                    String responseDatas = null;
                    responseDatas = response.body() != null ? response.body().string() : null;
                    if (responseDatas != null && !call.isCanceled()) {
                        Gson gson = new Gson();
                        try {
                            CloudServiceSMSJsonParse smsJsonParse = gson.fromJson(responseDatas, CloudServiceSMSJsonParse.class);
                            if (smsJsonParse != null) {
                                int result = smsJsonParse.getResult();
                                int errorCode = smsJsonParse.getError_code();
                                if (result == 0 && errorCode == 0) {
                                    // The status value itself is posted; handleMessage maps 20 and
                                    // 10 to the switch.
                                    int status = smsJsonParse.getData().getStatus();
                                    sendMsg(10206, 10000, status);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10206, 10001, errorCode);
            }
        });
    }

    private void stopGetPlanSMSNoticeStatus() {
        OkHttpUtil.cacelGetCloudPlanSMSNoticeStatus();
    }

    private void showPlanInfoLayout(int serviceID) {
        // Shows the plan's name, start and end times, remaining time and features. Server times
        // are converted with changeServerDate when possible, and the raw text is kept otherwise.
        // It also stores mProductID for renewals.
        if (mActivatedPlanInfo != null) {
            String currentTime = DatetimeUtils.timeStampToDate(System.currentTimeMillis());
            int brain = mActivatedPlanInfo.getBrain();
            int notice = mActivatedPlanInfo.getNotice();
            String introduction = mActivatedPlanInfo.getIntroduction();
            String beginTime = mActivatedPlanInfo.getBegin_time();
            String endTime = mActivatedPlanInfo.getEnd_time();
            mProductID = mActivatedPlanInfo.getProduct_id();
            binding.svCloudStoragePlanInfoLayout.setVisibility(View.VISIBLE);
            binding.tvCloudStorageSearchRecDeviceid.setText("" + mDeviceInfo.getnDevID());
            String localBeginTime = DatetimeUtils.changeServerDate(beginTime);
            binding.txtCloudServicePackageEffectiveStartTime.setText(getResources().getString(R.string.str_cloud_package_effective_start_time, localBeginTime != null ? localBeginTime : beginTime));
            String localEndTime = DatetimeUtils.changeServerDate(endTime);
            if (localEndTime != null) {
                endTime = localEndTime;
            }
            binding.txtCloudServicePackageEffectiveEndTime.setText(endTime);
            binding.txtCloudServicePackageName.setText(introduction);
            long currentSeconds = DatetimeUtils.date2Timestamp(currentTime, "yyyy-MM-dd HH:mm:ss") / 1000;
            // Remaining seconds until the end time. For example, 200000 s gives totalHours 55, so
            // 2 days, 7 hours, and 200000/60 % 60 = 33 minutes. That is displayed as 02 day, 07
            // hour, 33 minute with the localized unit strings.
            long remainSeconds = DatetimeUtils.date2Timestamp(endTime, "yyyy-MM-dd HH:mm:ss") / 1000 - currentSeconds;
            StringBuilder dayBuilder = new StringBuilder();
            StringBuilder hourBuilder = new StringBuilder();
            StringBuilder minuteBuilder = new StringBuilder();
            long totalHours = remainSeconds / 3600;
            long days = totalHours / 24;
            long hours = totalHours % 24;
            long minutes = remainSeconds / 60 % 60;
            // If days, hours and minutes are all zero or below, the plan shows as expired. A
            // negative field that gets past this test is printed as "0".
            if (days <= 0 && hours <= 0 && minutes <= 0) {
                binding.txtCloudServiceDayCount.setText(Html.fromHtml(getString(R.string.str_cloud_package_overdue)));
            } else {
                if (minutes < 10 && minutes > 0) {
                    minuteBuilder.append("0");
                    minuteBuilder.append(minutes);
                    minuteBuilder.append(getString(R.string.str_minute));
                } else if (minutes < 0) {
                    minuteBuilder.append("0");
                    minuteBuilder.append(getString(R.string.str_minute));
                } else {
                    minuteBuilder.append(minutes);
                    minuteBuilder.append(getString(R.string.str_minute));
                }
                if (hours < 10 && hours > 0) {
                    hourBuilder.append("0");
                    hourBuilder.append(hours);
                    hourBuilder.append(getString(R.string.str_hour));
                } else if (hours < 0) {
                    hourBuilder.append("0");
                    hourBuilder.append(getString(R.string.str_hour));
                } else {
                    hourBuilder.append(hours);
                    hourBuilder.append(getString(R.string.str_hour));
                }
                if (days < 10 && days > 0) {
                    dayBuilder.append("0");
                    dayBuilder.append(days);
                    dayBuilder.append(getString(R.string.str_day));
                } else if (days < 0) {
                    dayBuilder.append("0");
                    dayBuilder.append(getString(R.string.str_day));
                } else {
                    dayBuilder.append(days);
                    dayBuilder.append(getString(R.string.str_day));
                }
                binding.txtCloudServiceDayCount.setText(getString(R.string.str_cloud_package_remainder_time) + dayBuilder.toString() + hourBuilder.toString() + minuteBuilder.toString());
            }
            // The SMS status is fetched only for plans whose notice value is 20. The four brain
            // and notice pairs of 10 and 20 each pick a feature description.
            if (brain == 20 && notice == 20) {
                binding.txtCloudServicePackageFunction.setText(getString(R.string.str_has_ai_and_has_sms));
                startGetPlanSMSNoticeStatus(serviceID);
            } else if (brain == 20 && notice == 10) {
                binding.txtCloudServicePackageFunction.setText(getString(R.string.str_has_ai_and_has_not_sms));
            } else if (brain == 10 && notice == 20) {
                binding.txtCloudServicePackageFunction.setText(getString(R.string.str_has_not_ai_and_has_sms));
                startGetPlanSMSNoticeStatus(serviceID);
            } else if (brain == 10) {
                binding.txtCloudServicePackageFunction.setText(getString(R.string.str_has_not_ai_and_has_not_sms));
            }
        }
    }

    /**
     * Closes the screen when a broadcast with FINISH_CLOUD_STORAGE_ACTIVITY arrives.
     */
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
    /**
     * Kinds of binding-status check. They choose the loading text and the step number written to
     * the cloud service info log.
     */
    private final int TYPE_BIND_DEVICE = 0;
    private final int TYPE_CHECK_BINDING_STATUS = 1;
    private final int TYPE_UNKNOW_STATUS = 2;

    public void startCheckDeviceBindingStatus(final int type, final int mActivateServiceID) {
        // The parameter hides the field of the same name, so only TYPE_BIND_DEVICE copies it into
        // the field. The retry count restarts with each check.
        mReGetCount = 0;
        LogUtil.d("WIFI_TAG", "10");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            final int finalStep;
            switch (type) {
                case TYPE_BIND_DEVICE:
                    this.mActivateServiceID = mActivateServiceID;
                    showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_loading), null);
                    InfoCollectManager.createCloudServiceInfo(1, mDeviceInfo.getnDevID());
                    finalStep = 1;
                    break;
                case TYPE_CHECK_BINDING_STATUS:
                    showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
                    finalStep = 0;
                    break;
                case TYPE_UNKNOW_STATUS:
                    // The re-check after an unclear activation shows no new dialog and logs as
                    // step 6.
                    finalStep = 6;
                    break;
                default:
                    finalStep = 0;
            }
            OkHttpUtil.checkDeviceBindingStatusNew(mDeviceInfo.getnDevID(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(101, -1, -1000);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(102, -1, -1003);
                    } else {
                        String responseDatas = null;
                        try {
                            responseDatas = response.body() != null ? response.body().string() : null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            sendFailureMsg(102, -1, -1001);
                        }
                        LogUtil.i(TAG, "run: 步骤1 -> responseDatas = " + responseDatas);
                        if (responseDatas != null && !call.isCanceled()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                LogUtil.i(TAG, "步骤1：" + "result = " + result + ", errorCode = " + errorCode);
                                // This result and error pair means no binding exists, reported as
                                // status 1000 so the token step can start.
                                if (result == 10005 && errorCode == 25003) {
                                    sendSuccessfulMsg(1000);
                                } else if (result == 0 && errorCode == 0) {
                                    int thisUserID = jsonObject.getInt("userid");
                                    String type = jsonObject.getString("type");
                                    int record_type = jsonObject.optInt("record_type");
                                    LogUtil.i(TAG, "步骤1查询结果：已绑定，userID = ,type = " + type + ", recordType=" + record_type);
                                    // A binding owned by another user is reported as 1001. For
                                    // this user's own device, the record_type bits choose the
                                    // outcome.
                                    if (thisUserID == GlobalDefines.sLoginUserId) {

                                        // Bit 4 is checked first. For example, record_type 5 gives
                                        // 1003, 3 gives 1002, 2 gives 1002, and 0 fails with
                                        // -1004.
                                        if ((record_type & 4) == 4) {
                                            sendSuccessfulMsg(1003);
                                        } else if ((record_type & 1) == 1) {
                                            sendSuccessfulMsg(1002);
                                        } else if ((record_type & 2) == 2) {
                                            sendSuccessfulMsg(1002);
                                        } else {
                                            sendFailureMsg(103, -1, -1004);
                                        }
                                    } else {
                                        sendSuccessfulMsg(1001);
                                    }
                                } else {
                                    sendFailureMsg(103, result, errorCode);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendFailureMsg(102, -1, -1001);
                            }
                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailureMsg(102, -1, -1002);
                        }
                    }
                }

                // Logs the step, failure code, result and error code, then posts a failure with -1
                // as the error code whatever the cause.
                private void sendFailureMsg(int code, int result, int errorCode) {
                    InfoCollectManager.saveCloudServiceInfo(finalStep, code, result, errorCode);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10100, 10001, -1);
                }

                private void sendSuccessfulMsg(int result) {
                    sendMsg(10100, 10000, result);
                }
            });
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopCheckDeviceBindingStatus() {
        OkHttpUtil.cancelCheckDeviceBandStatusNew();
    }

    /**
     * The ID of the newest token thread. A thread whose own ID no longer matches it sends nothing.
     */
    private int mGetDeviceTokenThreadID = 0;

    private void startGetDeviceToken(int serviceID) {
        LogUtil.i(TAG, "run: 步骤2：startGetDeviceToken");
        // Bumping the ID first means any older token thread still running sees a mismatch and
        // drops its result.
        mGetDeviceTokenThreadID++;
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_connecting_device), null);
        new GetDeviceTokenThread(mGetDeviceTokenThreadID, serviceID, this).start();
    }

    private void stopGetDevcieTokenThread() {
        mGetDeviceTokenThreadID++;
    }

    /**
     * Logs in to the device, then asks the SDK helper for a device token with the account and plan
     * details. The handler is handed to the helper. This thread itself posts only the login
     * failures and a fallback 77 message.
     */
    public class GetDeviceTokenThread extends Thread {
        private int mServiceID;
        private int mThreadID;
        private WeakReference<CloudStorageActivity> mWeakReference;

        public GetDeviceTokenThread(int threadID, int serviceID, CloudStorageActivity activity) {
            mServiceID = serviceID;
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            LoginHandle loginHandle = null;
            // The login runs before the staleness check, so even a superseded thread first
            // finishes its login.
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(CloudStorageActivity.this, mDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(CloudStorageActivity.this, mDeviceInfo);
            }
            CloudStorageActivity activity = mWeakReference.get();
            // Drops the result if the activity has been collected or a newer start or a stop has
            // changed the ID.
            if (activity == null || mThreadID != mGetDeviceTokenThreadID) {
                return;
            }
            // A null handle or any result other than 256 counts as a failed login. It is logged as
            // step 2, and the 10101 message carries step 2 so that a retry repeats this token
            // step.
            if (loginHandle == null || loginHandle.getnResult() != 256) {
                if (loginHandle == null) {
                    InfoCollectManager.saveCloudServiceInfo(2, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, 2);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(2, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), 2);

                }
            } else {
                int result = CloudServiceHelper.getDeviceToken_V60(0, mDeviceInfo.getnDevID(), mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(), mAccessToken, mCloudUserID, mServiceID, mBaseActivityHandler, mDeviceInfo, loginHandle, HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX);
                LogUtil.i(TAG, "run: GetDeviceTokenThread -> result = " + result);
                // Any return value other than 256 is posted as a token failure with -1, so it
                // reaches handleGetTokenDefaultError and shows the network error.
                if (result != 256) {
                    sendMsg(77, -1, -1);
                }
            }
        }
    }

    private void startBindCloudServicePlan(int deviceID, String result, int serviceID) {
        LogUtil.i(TAG, "run: 步骤3：startBindCloudServicePlan");
        // Binds the plan on the server using the token from step 2. The second parameter is that
        // token string, not a result code.
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_connecting_service), null);
        OkHttpUtil.bindCloudServicePlan(deviceID, result, serviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                sendFailureMsg2(101, -1, -1000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    responseDatas = response.body() != null ? response.body().string() : null;
                    LogUtil.i(TAG, "run: 步骤3：startBindCloudServicePlan -> responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        Gson gson = new Gson();
                        try {
                            CloudServiceBindForDeviceJsonParse bindForDeviceJsonParse = gson.fromJson(responseDatas, CloudServiceBindForDeviceJsonParse.class);
                            int result = bindForDeviceJsonParse.getResult();
                            int errorCode = bindForDeviceJsonParse.getError_code();
                            if (result == 0 && errorCode == 0) {
                                sendMsg(10205, 10000, errorCode);
                            } else {
                                sendFailureMsg(103, result, errorCode);
                            }
                        } catch (JsonSyntaxException e) {
                            sendFailureMsg2(102, -1, -1001);
                        }
                    } else {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg2(102, -1, -1002);
                    }
                } else {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg2(102, -1, -1003);
                }
            }

            // The two failure helpers differ only in which value they post: sendFailureMsg sends
            // the server's error code, and sendFailureMsg2 sends the raw result.
            private void sendFailureMsg(int code, int result, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, code, result, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10205, 10001, errorCode);
            }

            private void sendFailureMsg2(int code, int result, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, code, result, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10205, 10001, result);
            }
        });
    }

    private void stopBindDeviceToService() {
        OkHttpUtil.cancelBindCloudService();
    }

    /**
     * The ID of the newest activation thread. stopActivateServiceForDeviceThread bumps it so that
     * a running thread drops its result.
     */
    private int mActivateServiceForDeviceThreadID = 0;

    private void startActivateServiceForDeviceThread(int serviceID, int deviceID, String accessToken) {
        LogUtil.i(TAG, "run: 步骤4：startActivateServiceForDeviceThread");
        mActivateServiceForDeviceThreadID++;
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        new ActivateServiceForDeviceThread(mActivateServiceForDeviceThreadID, serviceID, deviceID, accessToken, this).start();
    }

    private void stopActivateServiceForDeviceThread() {
        mActivateServiceForDeviceThreadID++;
    }

    /**
     * Logs in to the device again and asks the SDK helper to activate the bound plan. The outcome
     * arrives as what-78 messages, with a fallback posted here when the call does not return 256.
     */
    public class ActivateServiceForDeviceThread extends Thread {

        private int mServiceID;
        private int mDeviceID;
        private String mAccessToken;
        private int mThreadID;
        private WeakReference<CloudStorageActivity> mWeakReference;

        public ActivateServiceForDeviceThread(int threadID, int serviceID, int deviceID, String accessToken, CloudStorageActivity activity) {
            mAccessToken = accessToken;
            mServiceID = serviceID;
            mDeviceID = deviceID;
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            LoginHandle loginHandle = null;
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(CloudStorageActivity.this, mDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(CloudStorageActivity.this, mDeviceInfo);
            }
            CloudStorageActivity activity = mWeakReference.get();
            if (activity == null || mThreadID != mActivateServiceForDeviceThreadID) {
                return;
            }
            // A login failure is logged as step 5, and the 10101 message carries 5, so
            // handleLoginHandleFailure retries activation, not the token step.
            if (loginHandle == null || loginHandle.getnResult() != 256) {
                if (loginHandle == null) {
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, 5);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), 5);
                }
            } else {
                LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> 请求激活 ");
                int result = CloudServiceHelper.activateService(0, mDeviceID, mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(), mAccessToken, mCloudUserID, mServiceID, mBaseActivityHandler, mDeviceInfo, loginHandle);
                LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> result = " + result);
                if (result != 256) {
                    // The result code is passed as both arg1 and arg2. Unless it is 1001, 2001 or
                    // 2002, it ends in the delayed status re-check.
                    sendMsg(78, result, result);
                }
            }
        }
    }

    private void setPlanSMSNotice(int serviceID) {
        LogUtil.d("WIFI_TAG", "11");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the request puts the switch back to the last confirmed state, since the
            // change was never saved.
            showLoadingDialog(false, getResources().getString(R.string.str_loading),
                    new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            stopSetPlanSMSNotice();
                            //没有保存成功，让按钮恢复原样
                            binding.cbCloudServiceOpenSmsServiceSwitch.setChecked(mIsOpenSmsNotice);
                        }
                    });

            OkHttpUtil.setCloudPlanSMSNotice(serviceID, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    } else {
                        String responseDatas = null;
                        responseDatas = response.body() != null ? response.body().string() : null;
                        if (responseDatas != null && !call.isCanceled()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                // Success requires both the result and the error code to be 0. Any
                                // other pair sends the error code to handleSetSMSNoticeFailure.
                                if (result == 0) {
                                    if (errorCode == 0) {
                                        sendMsg(10207, 10000, 1004);
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendFailureMsg(-1);
                            }

                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10207, 10001, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopSetPlanSMSNotice() {
        OkHttpUtil.cancelSetCloudPlanSMSNotice();
    }

    private int mSearchCloudRecThreadID = 0;

    /**
     * Each search bumps the ID, so only the newest thread's fallback failure message can be
     * posted.
     */
    private void startSearchCloudRecThread(int deviceID, String accessToken) {
        mSearchCloudRecThreadID++;
        new SearchCloudRecThread(mSearchCloudRecThreadID, deviceID, accessToken, this).start();
    }

    private void stopSearchCloudRecThread() {
        mSearchCloudRecThreadID++;
    }

    /**
     * Asks the SDK helper for the record files of mDeviceInfo on the current host, for one day
     * between the start time at second 0 and the end time at second 59. Results come through the
     * activity's handler with arg1 262.
     */
    public class SearchCloudRecThread extends Thread {

        private int mDeviceID;
        private String mAccessToken;
        private int mThreadID;
        private WeakReference<CloudStorageActivity> mWeakReference;

        public SearchCloudRecThread(int threadID, int deviceID, String accessToken, CloudStorageActivity activity) {
            mAccessToken = accessToken;
            mDeviceID = deviceID;
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            super.run();
            LogUtil.i("searchTest", "开启搜索线程");
            int nResult = -257;
            CloudStorageActivity activity = mWeakReference.get();
            if (activity == null || mThreadID != mSearchCloudRecThreadID) {
                return;
            }
            {
                LogUtil.i("CloudRec",
                        " CloudRec search data Year = " + mYear + " Month = " + mMonth + " Day = " + mDay + " mStartHour = " + mStartHour + " mStartMin = "
                                + mStartMin);
                LogUtil.i("CloudRec", " CloudRec search IP = " + GlobalDefines.sEcsIP + " Port = " + GlobalDefines.sEcsPort);
                // All date and time values are passed as shorts, with the month still zero-based
                // as the pickers store it. The ID passed in the constructor is not used for this
                // call; mDeviceInfo's ID is read at call time.
                nResult = CloudServiceHelper.Cloud_getRecordFileServer(0, mAccessToken, GlobalDefines.sLoginUserId, activity.mBaseActivityHandler, mDeviceInfo.getnDevID(), GlobalDefines.sEcsIP, GlobalDefines.sEcsPort, 0, 0, (short) mYear, (short) mMonth, (short) mDay, (short) mStartHour, (short) mStartMin, (short) 0, (short) mEndHour, (short) mEndMin, (short) 59);
            }
            // Only the -257 and 259 returns post the network-error message here, and only if this
            // thread is still the newest search.
            if (activity != null && mThreadID == mSearchCloudRecThreadID && (nResult == -257 || nResult == 259)) {
                Message msg = activity.mBaseActivityHandler.obtainMessage();
                msg.arg1 = 262;
                msg.arg2 = -257;
                activity.mBaseActivityHandler.sendMessage(msg);
            }
        }
    }

    //录像文件列表
    private ArrayList<RecordFileInfo> mCloudRecfileList = new ArrayList<>();
    /**
     * Replaced by the handle delivered with the search results. Its cam type chooses the normal or
     * panorama player, and its pano values go to the downloader.
     */
    private LoginHandle mRecLoginHandle = new LoginHandle();
    private CloudStorageRecListAdapter mCloudRecListAdapter;
    /**
     * One map per record file, built from mCloudRecfileList, in the same order. Download callbacks
     * update its FileDownloadState and FileDownloadProgress entries, and the list adapter shows
     * them.
     */
    ArrayList<HashMap<String, Object>> mCloudRecDownLoadDatalist = new ArrayList<>();

    public HSFileDownloader mRecFileDownloader;
    /**
     * Values stored under FileDownloadState. The downloader's callback also writes its own state
     * values there directly.
     */
    private static final int FILE_DOWNLOAD_STATE_ERROR = -1;
    private static final int FILE_DOWNLOAD_STATE_CONNECTING = -2;
    private static final int FILE_DOWNLOAD_STATE_NORMAL = 2;
    private static final int FILE_DOWNLOAD_STATE_SUCCESS = 1;
    private static final int FILE_DOWNLOAD_STATE_DOWNLOADING = 0;
    private ArrayList<HashMap<String, Integer>> mRecDownStatusList = new ArrayList<>();
    HashMap<String, Integer> mStatusMap = new HashMap<>();
    private final int NOT_DOWNLOAD = 0;
    private final int DOWNLOADING = 1;
    private final int DOWNLOADED = 2;
    private final int PAUSE_DOWNLOAD = 3;
    private final int GETTOKEN = 2;
    private final int ACTIVICATE = 4;

    private void showAndRefreshCloudRecList() {
        LogUtil.i("searchTest", "run: showAndRefreshCloudRecList()");
        // Fills the status list and rebuilds the display maps from the current search results,
        // then shows a new adapter over them. Each result set replaces the previous rows.
        mStatusMap.put("download_statu", 0);
        mStatusMap.put("download_progress", 0);
        for (int i = 0; i < mCloudRecfileList.size(); i++) {
            mRecDownStatusList.add(i, mStatusMap);
        }
        if (mCloudRecDownLoadDatalist != null && mCloudRecDownLoadDatalist.size() > 0) {
            mCloudRecDownLoadDatalist.clear();
        }
        for (int i = 0; i < mCloudRecfileList.size(); i++) {
            RecordFileInfo recordFileInfo = mCloudRecfileList.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("FileName", recordFileInfo.getStrFileName());
            map.put("FileSize", recordFileInfo.getnFileSize());
            map.put("FileTimeLen", recordFileInfo.getuFileTimeLen());
            map.put("FileStartMin", recordFileInfo.getuStartMin());
            map.put("FileStartHour", recordFileInfo.getuStartHour());
            map.put("FileStartSec", recordFileInfo.getuStartSec());
            map.put("FileDownloadState", recordFileInfo.getnFileState());
            map.put("FileDownloadProgress", recordFileInfo.getnFileDownloadProgress());
            mCloudRecDownLoadDatalist.add(map);
        }
        showRecFileListLayout();
        mCloudRecListAdapter = new CloudStorageRecListAdapter(mCloudRecDownLoadDatalist, this);
        binding.rvCloudStorageRecList.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvCloudStorageRecList.setAdapter(mCloudRecListAdapter);
        mCloudRecListAdapter.setCloudRecOnClickListenter(new CloudStorageRecListAdapter.CloudRecCallBack() {
            @Override
            public void onClick(final int position) {
                // Cam type 0 opens the normal player, and any other type opens the panorama
                // player. Both get the full file list, the tapped position and the saved host
                // pairs.
                if (mRecLoginHandle.getCamType() == 0) {
                    if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                        int downloadState = (int) mCloudRecDownLoadDatalist.get(position).get("FileDownloadState");
                        // A row still connecting or downloading cannot be played. The user sees a
                        // hint to cancel the download first.
                        if (downloadState == 0 || downloadState == -2) {
                            showToast(getString(R.string.str_rec_file_cancle_content), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    CloudStorageRecNormalPlayerActivity.actionStart(CloudStorageActivity.this, mCloudRecfileList, mDeviceInfo.getnDevID(), position, mRecLoginHandle, mCloudUserID, mAccessToken, GlobalDefines.sEcsIP, GlobalDefines.sEcsPort, GlobalDefines.sEcsIP2, GlobalDefines.sEcsPort2);
                } else {
                    if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                        int downloadState = (int) mCloudRecDownLoadDatalist.get(position).get("FileDownloadState");
                        if (downloadState == 0 || downloadState == -2) {
                            showToast(getString(R.string.str_rec_file_cancle_content), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    CloudStorageRecPanoPlayerActivity.actionStart(CloudStorageActivity.this, mCloudRecfileList, mDeviceInfo.getnDevID(), position, mRecLoginHandle, mCloudUserID, mAccessToken, GlobalDefines.sEcsIP, GlobalDefines.sEcsPort, GlobalDefines.sEcsIP2, GlobalDefines.sEcsPort2);
                }
            }
        });
    }

    private Dialog mTimePickDialog;
    private DatePicker mDatePicker;
    private TimePicker mStartTimePicker;
    private TimePicker mEndTimePicker;

    /**
     * 回放时间界面
     */
    public void showDatePickDialog() {
        // Opens a date picker preset to the current search date. Confirming stores the zero-based
        // month and shows the date with the month and day padded.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.layout.dialog_timesetting_datepicker_layout);
        mTimePickDialog = timePickerDialog.showTimePickerDialog();
        mTimePickDialog.show();
        mDatePicker = mTimePickDialog.findViewById(R.id.date_picker);
        mDatePicker.updateDate(mYear, mMonth, mDay);
        mTimePickDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickDialog.dismiss();
            }
        });
        mTimePickDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickDialog.dismiss();
                LogUtil.i("TimeDialog", "year " + mDatePicker.getYear() + " month " + mDatePicker.getMonth() + " day " + mDatePicker.getDayOfMonth());
                mYear = mDatePicker.getYear();
                mMonth = mDatePicker.getMonth();
                mDay = mDatePicker.getDayOfMonth();
                // The zero-based month gets 1 added for display. For example, month 2 and day 7
                // show as "-03-07", and month 10 and day 15 show as "-11-15".
                if ((mDatePicker.getMonth() + 1) < 10 && mDatePicker.getDayOfMonth() < 10) {
                    binding.txtCloudServiceRecDate.setText(mDatePicker.getYear() + "-" + "0" + (mDatePicker.getMonth() + 1) + "-" + "0" + mDatePicker.getDayOfMonth());
                } else if ((mDatePicker.getMonth() + 1) >= 10 && mDatePicker.getDayOfMonth() < 10) {
                    binding.txtCloudServiceRecDate.setText(mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1) + "-" + "0" + mDatePicker.getDayOfMonth());
                } else if ((mDatePicker.getMonth() + 1) < 10 && mDatePicker.getDayOfMonth() >= 10) {
                    binding.txtCloudServiceRecDate.setText(mDatePicker.getYear() + "-" + "0" + (mDatePicker.getMonth() + 1) + "-" + mDatePicker.getDayOfMonth());
                } else {
                    binding.txtCloudServiceRecDate.setText(mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1) + "-" + mDatePicker.getDayOfMonth());
                }
            }
        });
    }

    public void showTimePickDialog(int timetype) {
        // 1 edits the start time and any other value edits the end time. Each picker is preset to
        // the stored hour and minute.
        if (timetype == 1) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.layout.dialog_start_timepicker_layout);
            mTimePickDialog = timePickerDialog.showTimePickerDialog();
            mTimePickDialog.show();
            mStartTimePicker = mTimePickDialog.findViewById(R.id.start_time_picker);
            mStartTimePicker.setCurrentHour(mStartHour);
            mStartTimePicker.setCurrentMinute(mStartMin);
            mTimePickDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickDialog.dismiss();
                }
            });
            mTimePickDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickDialog.dismiss();
                    LogUtil.i("TimeDialog", "mStartHour and mStartMinute" + mStartTimePicker.getCurrentHour() + " " + mStartTimePicker.getCurrentMinute());
                    mStartHour = mStartTimePicker.getCurrentHour();
                    mStartMin = mStartTimePicker.getCurrentMinute();
                    // Pads hours and minutes under 10 with a leading zero. For example, 9 and 5
                    // show as "09:05", and 14 and 30 as "14:30".
                    if ((mStartTimePicker.getCurrentHour() < 10 && mStartTimePicker.getCurrentMinute() < 10)) {
                        binding.txtCloudServiceRecStarttime.setText("0" + mStartTimePicker.getCurrentHour() + ":" + "0" + mStartTimePicker.getCurrentMinute());
                    } else if ((mStartTimePicker.getCurrentHour() >= 10 && mStartTimePicker.getCurrentMinute() < 10)) {
                        binding.txtCloudServiceRecStarttime.setText(mStartTimePicker.getCurrentHour() + ":" + "0" + mStartTimePicker.getCurrentMinute());
                    } else if (mStartTimePicker.getCurrentHour() < 10 && (mStartTimePicker.getCurrentMinute() >= 10)) {
                        binding.txtCloudServiceRecStarttime.setText("0" + mStartTimePicker.getCurrentHour() + ":" + mStartTimePicker.getCurrentMinute());
                    } else {
                        binding.txtCloudServiceRecStarttime.setText(mStartTimePicker.getCurrentHour() + ":" + mStartTimePicker.getCurrentMinute());
                    }
                }
            });
        } else {
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.layout.dialog_end_timepicker_layout);
            mTimePickDialog = timePickerDialog.showTimePickerDialog();
            mTimePickDialog.show();
            mEndTimePicker = mTimePickDialog.findViewById(R.id.end_time_picker);
            mEndTimePicker.setCurrentHour(mEndHour);
            mEndTimePicker.setCurrentMinute(mEndMin);
            mTimePickDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickDialog.dismiss();
                }
            });
            mTimePickDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimePickDialog.dismiss();
                    LogUtil.i("TimeDialog", "mEndHour and mEndMinute" + mEndTimePicker.getCurrentHour() + " " + mEndTimePicker.getCurrentMinute());
                    mEndHour = mEndTimePicker.getCurrentHour();
                    mEndMin = mEndTimePicker.getCurrentMinute();
                    if (mEndTimePicker.getCurrentHour() < 10 && mEndTimePicker.getCurrentMinute() < 10) {
                        binding.txtCloudServiceRecEndtime.setText("0" + mEndTimePicker.getCurrentHour() + ":" + "0" + mEndTimePicker.getCurrentMinute());
                    } else if (mEndTimePicker.getCurrentHour() >= 10 && mEndTimePicker.getCurrentMinute() < 10) {
                        binding.txtCloudServiceRecEndtime.setText(mEndTimePicker.getCurrentHour() + ":" + "0" + mEndTimePicker.getCurrentMinute());
                    } else if (mEndTimePicker.getCurrentHour() < 10 && mEndTimePicker.getCurrentMinute() >= 10) {
                        binding.txtCloudServiceRecEndtime.setText("0" + mEndTimePicker.getCurrentHour() + ":" + mEndTimePicker.getCurrentMinute());
                    } else {
                        binding.txtCloudServiceRecEndtime.setText(mEndTimePicker.getCurrentHour() + ":" + mEndTimePicker.getCurrentMinute());
                    }
                }
            });
        }
    }

    public void downloadFile(final int fileIndex) {
        // Downloads one record file to the video folder as <deviceID>_<fileName>.mp4. It first
        // checks the storage permission, that an SD path exists, and that there is enough space. A
        // download already running for another row is stopped and its partial file deleted.
        if (!checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        String filePath = Functions.GetSDPath();
        if (filePath == null) {
            showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
            return;
        }
        StatFs statFs = new StatFs(filePath);
        final RecordFileInfo recordFileInfo = mCloudRecfileList.get(fileIndex);
        int fileSize = recordFileInfo.getnFileSize();
        // The free space must exceed the file size. For example, 5000000 free bytes against a
        // 4000000-byte file passes, and an equal amount fails.
        if (statFs.getAvailableBytes() - fileSize > 0) {
            String strFilePath = GlobalDefines.getVideoFilePath();
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String strFileName = recordFileInfo.getStrFileName();
            LogUtil.i("DownLoad", "fileName = "+strFileName);
            final String strFilePath1 = strFilePath + File.separator + mDeviceInfo.getnDevID() + "_" + strFileName.substring(0,strFileName.length()) + ".mp4";
            LogUtil.i("DownLoad", "FilePath = "+strFilePath1);
            final File file1 = new File(strFilePath1);
            LogUtil.i("DownLoad", "file.exists() = "+file1.exists());
            // A file over 100 bytes counts as already downloaded, so the method stops. A smaller
            // leftover is deleted and downloaded again.
            if (file1.exists()) {
                long nFileLen = file1.length();
                if (nFileLen > 100) {
                    showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
                    return;
                } else {
                    file1.delete();
                    LogUtil.i("LOG_DOWNLOAD", "file delete");
                }
            }
            // The previous download's row is reset to the normal state and its partial file is
            // deleted on a background thread before the new one starts.
            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading() && mDLFileListPosition != -1 && mDLFilePath != null) {
                mRecFileDownloader.stopDownloadRecordVideo();
                mCloudRecDownLoadDatalist.get(mDLFileListPosition).put("FileDownloadState", FILE_DOWNLOAD_STATE_NORMAL);
                mCloudRecDownLoadDatalist.get(mDLFileListPosition).put("FileDownloadProgress", 0);
                final File oldDownloadFile = new File(mDLFilePath);
                if (oldDownloadFile.exists()) {
                    Thread deleteThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            oldDownloadFile.delete();
                        }
                    });
                    deleteThread.start();
                }
                mDLFilePath = null;
                mDLFileListPosition = -1;
            }
            final HSFileDownloader finalRecFileDownloader = new HSFileDownloader();
            IDownloadCallback iDownloadCallback = new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object object, final int downloadState, final int progress) {
                    LogUtil.i("DownLoad", "下载状态  "+downloadState +" 进度 "+progress);
                    mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", downloadState);
                    mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", progress);
                    // Either a success state or a progress value of 100 ends the download. The row
                    // is marked as succeeded and the file is added to the media store so galleries
                    // can see it.
                    if (downloadState == FILE_DOWNLOAD_STATE_SUCCESS || progress == 100) {
                        finalRecFileDownloader.stopDownloadRecordVideo();
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_SUCCESS);
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", 0);
                        String mediaStoragePath[] = {strFilePath1};
                        GlobalDefines.updateMediaStore(CloudStorageActivity.this, mediaStoragePath);
                    } else if (downloadState == FILE_DOWNLOAD_STATE_ERROR) {
                        finalRecFileDownloader.stopDownloadRecordVideo();
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_ERROR);
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", 0);
                        if (file1.exists()) {
                            Thread deleteThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    file1.delete();
                                }
                            });
                            deleteThread.start();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCloudRecListAdapter != null) {
                                mCloudRecListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            boolean downloadState = finalRecFileDownloader.startDownloadCloudRecFile(iDownloadCallback, strFilePath1, GlobalDefines.sLoginUserId, mDeviceInfo.getnDevID(), "123", mAccessToken, GlobalDefines.sEcsIP, GlobalDefines.sEcsPort, mCloudRecfileList.get(fileIndex), mRecLoginHandle.getCamType(), mRecLoginHandle.getPanoX(), mRecLoginHandle.getPanoY(), mRecLoginHandle.getPanoRad());
            LogUtil.i("DownLoad", "下载结果 "+downloadState);
            // The downloader and its row and path are kept only when the download started. A
            // failed start shows a toast and leaves the earlier state cleared.
            if (downloadState) {
                mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_CONNECTING);
                mDLFilePath = strFilePath1;
                mRecFileDownloader = finalRecFileDownloader;
                mDLFileListPosition = fileIndex;
                if (mCloudRecListAdapter != null) {
                    mCloudRecListAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(getString(R.string.str_down_fail), Toast.LENGTH_SHORT);
            }
        } else {
            showToast(getString(R.string.str_storage_not_enough), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Path and row of the current download, null and -1 when none is running. The back handler,
     * the stop call and the download entry points all read them.
     */
    private String mDLFilePath = null;
    private int mDLFileListPosition = -1;
    /**
     * Static, so another screen can set it before launching this one. After a successful unbind it
     * decides whether the cloud manager screen is told to close too.
     */
    public static boolean isFromUCloudManager = false;

    /**
     * 下载录像文件
     *
     * @param fileIndex
     */
    public void downloadFileV2(int fileIndex) {
        // Entry point from the list adapter. If another download is running, it asks to cancel
        // that one and starts nothing. Otherwise the requested file starts downloading.
        LogUtil.i(TAG, "downloadFileV2: position = " + fileIndex);
        if (mCloudRecListAdapter == null) {
            return;
        }
        if (fileIndex < 0) {
            return;
        }
        if (!checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading() && mDLFileListPosition != -1 && mDLFilePath != null) {
            showConfirmAndCancelDialog(false, true, true, getString(R.string.str_stop_play_title), getString(R.string.str_rec_file_cancel),
                    true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Stops and cleans up the running download, then clears every piece of
                            // download state so the next tap starts fresh.
                            stopDownLoadRec(mDLFileListPosition);
                            mDLFileListPosition = -1;
                            mDLFilePath = null;
                            mRecFileDownloader = null;
                            nDownloadPercent = -1;
                        }

                        @Override
                        public void onCancelClick() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            startDownloadRec(fileIndex);
        }
    }

    /**
     * Highest progress already shown for the current download, -1 before the first callback. It
     * limits list refreshes.
     */
    private int nDownloadPercent;

    private void startDownloadRec(final int fileIndex) {
        // Same checks and file naming as downloadFile. The row is marked connecting and the list
        // refreshed before the downloader is created, so the user sees feedback at once.
        LogUtil.i(TAG, "startDownloadRec: " + fileIndex);
        if (mCloudRecListAdapter == null) {
            return;
        }
        nDownloadPercent = -1;
        // The row is recorded before the checks, so an early return for no SD path or too little
        // space leaves it set.
        mDLFileListPosition = fileIndex;
        String filePath = Functions.GetSDPath();
        if (filePath == null) {
            showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
            return;
        }
        StatFs statFs = new StatFs(filePath);
        final RecordFileInfo recordFileInfo = mCloudRecfileList.get(fileIndex);
        int fileSize = recordFileInfo.getnFileSize();
        if (statFs.getAvailableBytes() - fileSize > 0) {
            String strFilePath = GlobalDefines.getVideoFilePath();
            File file = new File(strFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String strFileName = recordFileInfo.getStrFileName();
            LogUtil.i(TAG, "startDownload: fileName = " + strFileName);
            final String strFilePath1 = strFilePath + File.separator + mDeviceInfo.getnDevID() + "_" + strFileName.substring(0, strFileName.length()) + ".mp4";
            LogUtil.i(TAG, "startDownload: savePath = " + strFilePath1);
            final File file1 = new File(strFilePath1);
            if (file1.exists()) {
                long nFileLen = file1.length();
                if (nFileLen > 100) {
                    showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
                    return;
                } else {
                    boolean deleteResult = file1.delete();
                    LogUtil.i(TAG, "startDownload: file exists delete = " + deleteResult);
                }
            }
            mDLFilePath = strFilePath1;
            mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_CONNECTING);
            mCloudRecListAdapter.notifyDataSetChanged();
            mRecFileDownloader = new HSFileDownloader();
            boolean downloadRes = mRecFileDownloader.startDownloadCloudRecFile(new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object object, final int downloadState, final int progress) {
                    LogUtil.i(TAG, "download file onDownloadProcess -->" + (downloadState + " " + progress));
                    mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", downloadState);
                    mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", progress);
                    // Success and error both stop the downloader and clear the current row. An
                    // error also deletes the partial file straight away on the callback's thread.
                    if (downloadState == FILE_DOWNLOAD_STATE_SUCCESS || progress == 100) {
                        mRecFileDownloader.stopDownloadRecordVideo();
                        mDLFileListPosition = -1;
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_SUCCESS);
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", 0);
                        String mediaStoragePath[] = {strFilePath1};
                        GlobalDefines.updateMediaStore(CloudStorageActivity.this, mediaStoragePath);
                    } else if (downloadState == FILE_DOWNLOAD_STATE_ERROR) {
                        mRecFileDownloader.stopDownloadRecordVideo();
                        mDLFileListPosition = -1;
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_ERROR);
                        mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", 0);
                        File errorFile = new File(strFilePath1);
                        if (errorFile.exists()) {
                            boolean errorDeleteResult = errorFile.delete();
                            LogUtil.i(TAG, "download error delete --> " + errorDeleteResult);
                        }
                    }
                    // The list refreshes only when progress rises. For example, the values 10, 10
                    // and 12 refresh at 10 and at 12 only.
                    if (nDownloadPercent == -1 || progress > nDownloadPercent) {
                        nDownloadPercent = progress;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCloudRecListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }, strFilePath1, GlobalDefines.sLoginUserId, mDeviceInfo.getnDevID(), "123", mAccessToken, GlobalDefines.sEcsIP, GlobalDefines.sEcsPort, mCloudRecfileList.get(fileIndex),
                    mRecLoginHandle.getCamType(), mRecLoginHandle.getPanoX(), mRecLoginHandle.getPanoY(), mRecLoginHandle.getPanoRad());
            // A start that fails is stopped at once and the row is no longer tracked, though the
            // row keeps its connecting state.
            if (!downloadRes) {
                showToast(getString(R.string.str_down_fail), Toast.LENGTH_SHORT);
                mRecFileDownloader.stopDownloadRecordVideo();
                mDLFileListPosition = -1;
            }
        } else {
            showToast(getString(R.string.str_storage_not_enough), Toast.LENGTH_SHORT);
        }
    }

    public void stopDownLoadRec(int fileIndex) {
        // Puts the row back to normal with zero progress and deletes the partial file at
        // mDLFilePath on a background thread. It does nothing when no downloader exists or the
        // index is negative.
        if (mRecFileDownloader == null) {
            return;
        }
        if (fileIndex >= 0) {
            mRecFileDownloader.stopDownloadRecordVideo();
            mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadState", FILE_DOWNLOAD_STATE_NORMAL);
            mCloudRecDownLoadDatalist.get(fileIndex).put("FileDownloadProgress", 0);
            if (mCloudRecListAdapter != null) {
                mCloudRecListAdapter.notifyDataSetChanged();
            }
            final File file = new File(mDLFilePath);
            LogUtil.i("DownLoad", "stop download mDLFilePath = "+mDLFilePath );
            LogUtil.i("stopDownLoadRec", "file.exists() = " + file.exists());
            if (file.exists()) {
                LogUtil.i("DownLoad", "file.exists()");
                Thread deleteThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean deleteResult = file.delete();
                        LogUtil.i("DownLoad", "deleteResult = "+deleteResult );
                    }
                });
                deleteThread.start();
            }
        }
    }


    /**
     * Asks the server for the preferred playback hosts and saves them when the reply is valid.
     * Failures are silent, and the hosts already in GlobalDefines stay in use.
     */
    private void startGetOptimalHost() {
        OkHttpUtil.getCloudPlayBackOptimalHost(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    responseData = response.body() != null ? response.body().string() : null;
                    LogUtil.i(TAG, "run: 获取最有回放IP -> responseDatas: " + responseData);
                    if (responseData != null && !call.isCanceled()) {
                        Gson gson = new Gson();
                        try {
                            CloudRecOptimalIPJsonParse optimalIPJsonParse = gson.fromJson(responseData, CloudRecOptimalIPJsonParse.class);
                            if (optimalIPJsonParse != null) {
                                int result = optimalIPJsonParse.getResult();
                                int errorCode = optimalIPJsonParse.getError_code();
                                if (result == 0 && errorCode == 0) {
                                    if (optimalIPJsonParse.getData() != null) {
                                        LogUtil.i(TAG, "ip1: " + optimalIPJsonParse.getData().getEcs_ip() + " ,port1: " + optimalIPJsonParse.getData().getEcs_port() + " ,ip2: " + optimalIPJsonParse.getData().getEcs_ip2() + " ,port2: " + optimalIPJsonParse.getData().getEcs_port2());
                                        savaOptimalHost(optimalIPJsonParse.getData().getEcs_ip(), optimalIPJsonParse.getData().getEcs_port(), optimalIPJsonParse.getData().getEcs_ip2(), optimalIPJsonParse.getData().getEcs_port2());
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "run: 获取最有回放IP -> exception: " + e.toString());
                        }
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    private void savaOptimalHost(String ecsIP, int ecsPort, String ecsIP2, int ecsPort2) {
        // Each host pair is saved only when its IP is non-empty and its port is not 0. After the
        // commit, the globals are read back from preferences so that they match what was stored. A
        // pair that fails the check leaves the old host.
        SharedPreferences preferences = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        if (ecsIP != null && ecsIP.length() > 0 && ecsPort != 0) {
            editor.putString("login_user_ecsip", ecsIP);
            editor.putInt("login_user_ecsport", ecsPort);
            editor.commit();
            GlobalDefines.sEcsIP = preferences.getString("login_user_ecsip", GlobalDefines.sEcsIP);
            GlobalDefines.sEcsPort = preferences.getInt("login_user_ecsport", GlobalDefines.sEcsPort);
        }
        if (ecsIP2 != null && ecsIP2.length() > 0 && ecsPort2 != 0) {
            editor.putString("login_user_ecsip2", ecsIP2);
            editor.putInt("login_user_ecsport2", ecsPort2);
            editor.commit();
            GlobalDefines.sEcsIP2 = preferences.getString("login_user_ecsip2", GlobalDefines.sEcsIP2);
            GlobalDefines.sEcsPort2 = preferences.getInt("login_user_ecsport2", GlobalDefines.sEcsPort2);
        }
    }

    private void startGetUnbindVerifyCode() {
        LogUtil.d("WIFI_TAG", "12");
        // Asks the server to send an unbind verify code in the app's language. Success on 10208
        // starts the cooldown, and failures unlock the button.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetUnbindVerifyCode();
                }
            });

            OkHttpUtil.getUserVerifyCode("unbindservice", "", getResources().getString(R.string.common_language_code), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    } else {
                        String responseDatas = null;
                        responseDatas = response.body() != null ? response.body().string() : null;
                        if (responseDatas != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseDatas);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                // A non-zero result, or a zero result with a non-zero error code,
                                // both go to the failure path with the error code.
                                if (result != 0) {
                                    sendFailureMsg(errorCode);
                                } else if (result == 0) {
                                    if (errorCode == 0) {
                                        sendMsg(10208, 10000, errorCode);
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10208, 10001, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void stopGetUnbindVerifyCode() {
        OkHttpUtil.cancelGetCloudPlanUnbindVerifyCode();
    }

    /**
     * type 0 or 1 comes from the verify dialog, chosen by whether the username passes the phone
     * check, and type 2 is the code-free path for third-party logins. Cancelling the dialog
     * cancels the call.
     */
    private void startUnbindCloudPlan(int type, int deviceID, String vCode) {

        showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopUnbindCloudPlan();
            }
        });
        OkHttpUtil.cloudPlanUnbind(type, deviceID, vCode, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                } else {
                    String responseDatas = null;
                    responseDatas = response.body() != null ? response.body().string() : null;
                    LogUtil.i(TAG, "run: 解绑 responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result != 0) {
                                sendFailureMsg(errorCode);
                            } else if (result == 0) {
                                if (errorCode == 0) {
                                    // Success posts 1005 as arg2. handleMessage only checks arg1,
                                    // so the value is not read there.
                                    sendMsg(10209, 10000, 1005);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10209, 10001, errorCode);
            }
        });
    }

    private void stopUnbindCloudPlan() {
        OkHttpUtil.cancelUnBindUCloudDevice();
    }

    private void startGetH5PayLink(boolean isRenew, int renewID, int productID) {
        LogUtil.d("WIFI_TAG", "13");
        // Builds the pay request: renewal or purchase, plan and product IDs, language and
        // dark-mode preference. The reply's link is posted with 10115 for handleMessage to open.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetH5PayLink();
                }
            });

            H5PayInfo h5PayInfo = new H5PayInfo();
            h5PayInfo.setRenew(isRenew);
            h5PayInfo.setType("service");
            h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
            h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
            h5PayInfo.setRenewID(renewID);
            h5PayInfo.setProudctID(productID);
            h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(CloudStorageActivity.this));
            OkHttpUtil.getH5PayLink(h5PayInfo, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                    } else {
                        String responseData = null;
                        responseData = response.body() != null ? response.body().string() : null;
                        LogUtil.i(TAG, "run: startGetH5PayLink -> responseData: " + responseData);
                        if (responseData != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                if (result == 0 && errorCode == 0) {
                                    String h5Link = jsonObject.getString("link");
                                    String google_link = jsonObject.getString("google_link");
                                    // The Google Play link is saved to preferences whenever the
                                    // reply succeeds, even when the H5 link is empty and a failure
                                    // is posted.
                                    SPUtil.setGooglePlayPaymentLink(CloudStorageActivity.this, google_link);
                                    if (!h5Link.equals("")) {
                                        sendMsg(10115, 10000, errorCode, h5Link);
                                    } else {
                                        sendFailureMsg(-1);
                                    }

                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (call.isCanceled()) {
                                return;
                            }
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10115, 10001, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
    }
}
