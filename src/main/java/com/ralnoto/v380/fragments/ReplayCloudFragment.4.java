package com.ralnoto.v380.fragments;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.calendar.CalendarView;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private MediaPlayerActivity mActivity;

    private long lLastRefreshRecDataTime;
    private boolean mIsFirstReplay;
    private boolean mIsEditMode;
    private int mAction;
    private boolean mIsTimeRulerMode;
    private DeviceS3Info mDeviceS3Info;
    private int mStartPeriod;
    private int mEndPeriod;
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    private int mRecDataRefreshType;
    private Date mDate;
    private boolean mIsRecording;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private List<CalendarView.DateInfo> mDateList;
    private boolean mIsSearchingRecData;
    private long mTempS3RecListGetStartTimestamp;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;
    private boolean mIsLockFileSelected;
    private int mMiniPlanStatus;
    private Map<String, List<S3TokenJsonParse.BucketConfig>> mDateBucketConfigMap;


    @Override
    protected void handleMessage(Message msg) {
        // Results from background work arrive here keyed by msg.what. By convention arg1 10000
        // means success, 10001 or -1 means failure, and an arg2 of 401 on failure is passed to the
        // activity's token handling instead of being shown as an error.
        super.handleMessage(msg);
        LogUtil.d("ReplayCloudFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 1010:
                // Loading state of the player view
                switch (msg.arg1) {
                    case 0:
                        stopLoadingUI();
                        changeViewEnable(true);
                        // The operation bar is toggled only on the first successful load. Later
                        // loads leave it as the user set it.
                        if (mIsFirstReplay) {
                            mIsFirstReplay = false;
                            showOrHidePlayerOperationBar();
                        }
                        break;
                    // Both states 1 and 6 start loading. A recording in progress is stopped first,
                    // so it does not continue while the player reloads.
                    case 1:
                    case 6:
                        if (mIsRecording) {
                            stopRecord(false);
                        }
                        startLoadingUI();
                        changeViewEnable(false);
                        break;
                }
                break;
            case 10180:
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        LogUtil.d("ReplayCloudFragment", "handleMessage: get4GFlow dataBean=" + dataBean);
                        if (dataBean != null) {
                            mDevice4GDataBean = dataBean;
                            // An allow-preview value of 0 shows status view 7. Any other value
                            // hides the status view.
                            if (dataBean.getIsAllowPreview() == 0) {
                                changeDeviceStatusView(7, true);
                            } else {
                                changeDeviceStatusView(-1, false);
                            }
                        }
                    }
                } else {
                    // A failed flow query is reported only in beta mode with developer options on.
                    // Otherwise it fails silently.
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        showToast("查询4G流量信息失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 10801:
                // The fade-out animation is set before hiding the tip, so it plays instead of the
                // tip vanishing at once.
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
                break;
            case 11004:
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        Serializable serializableDeviceS3Info = bundle.getSerializable("KEY_DEVICE_S3_INFO");
                        int action = bundle.getInt("KEY_ACTION");
                        int refreshType = bundle.getInt("KEY_REFRESH_TYPE");
                        // The instanceof test rejects both a missing and a mistyped entry. Only
                        // the bucket config list is copied, into the mDeviceS3Info that must
                        // already be set.
                        if (serializableDeviceS3Info instanceof DeviceS3Info) {
                            DeviceS3Info deviceS3Info = (DeviceS3Info) serializableDeviceS3Info;
                            mDeviceS3Info.setBucketConfigList(deviceS3Info.getBucketConfigList());
                            // Action 1 reloads the record data with the given refresh type. Any
                            // other action reloads only the selected day within
                            // mStartPeriod..mEndPeriod.
                            if (action == 1) {
                                startGetRecDataNew(refreshType);
                            } else {
                                startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
                            }
                        }
                    }
                } else {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        showNoRecFileLayout(msg.arg2);
                    }
                }
                break;
            case 10314:
                // Result of deleting the selected record files
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.str_device_list_delete_share_device_sussess), Toast.LENGTH_SHORT);
                    // The selection is emptied before refresh type 3, so deleted files are not
                    // kept as selected.
                    if (mSelectedRecFileList != null) {
                        mSelectedRecFileList.clear();
                    }
                    startGetRecDataNew(3);
                } else {
                    mActivity.showToast(mActivity.getResources().getString(R.string.str_device_list_delete_share_device_failed), Toast.LENGTH_SHORT);
                }
                break;
            case 10315:
                showOrHidePlayerOperationBar();
                break;
            case 10316:
                mActivity.dismissLoadingDialog();
                // Only failure needs handling here. On success the dialog is simply closed.
                if (msg.arg1 == 10001) {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        mActivity.showToast(R.string.str_no_network);
                    }
                }
                break;
            case 10170:
                refreshDownloadBtn();
                break;
            case 10169:
                updateRecFileDownloadProgressView();
                break;
            case 10305:
                // The searching flag is cleared for every result, including failures, so another
                // search can start.
                mIsSearchingRecData = false;
                mActivity.dismissLoadingDialog();
                LogUtil.d("ReplayCloudFragment", "刷新录像数据 mRecDataRefreshType = " + mRecDataRefreshType
                        + ", mMiniPlanStatus = " + mMiniPlanStatus
                        + ", mIsTimeRulerMode = " + mIsTimeRulerMode
                        + ", mIsLockFileSelected = " + mIsLockFileSelected);
                LogUtil.d("ReplayCloudFragment", "handleMessage: getS3RecFileCatalogByService time-consuming="
                        + (System.currentTimeMillis() - mTempS3RecListGetStartTimestamp));
                switch (msg.arg1) {
                    case 10000:
                        refreshFisheyeViewMode();
                        screenRecFileByPeriod();
                        // Refresh types 1 to 3 are one-shot. They are reset to 0 after use, so the
                        // next refresh takes one of the branches below.
                        if (mRecDataRefreshType == 1
                                || mRecDataRefreshType == 2
                                || mRecDataRefreshType == 3) {
                            refreshRecData(mRecDataRefreshType);
                            modifyTimeBucketList("", 0, true);
                            mRecDataRefreshType = 0;
                        } else if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)
                                && (mIsTimeRulerMode || mIsLockFileSelected)
                                && mAction != 10) {
                            boolean isLockFileMode = false;
                            if (mIsLockFileSelected) {
                                isLockFileMode = true;
                            }
                            // Lock file mode refreshes with type 4. Time ruler mode refreshes with
                            // type 1.
                            refreshRecData(isLockFileMode ? 4 : 1);
                            scrollToCurrentPosition();
                            modifyTimeBucketList("", 0, true);
                        } else {
                            getLatestRecFile(!mIsEditMode);
                        }
                        // Bucket information is requested only while no S3 info is held.
                        if (mDeviceS3Info == null) {
                            getAllRecFileBucketInfo();
                            startGetRecFileBucketIndexHost();
                        }
                        break;
                    case 10001:
                        if (msg.arg2 == 401) {
                            mActivity.handleToken401();
                        } else if (msg.arg2 == -4) {
                            mActivity.dismissLoadingDialog();
                        } else {
                            showNoRecFileLayout(msg.arg2);
                        }
                        break;
                    default:
                        break;
                }
                // These steps run after success and failure alike, so the periodic refresh keeps
                // going.
                lLastRefreshRecDataTime = System.currentTimeMillis();
                startRefreshRecDataByTimer(2);
                getRecDateList();
                showServiceDialog();
                break;
            case 10303:
                if (msg.arg1 == 10000) {
                    // The calendar dialog is updated only if it exists and the date list has
                    // entries.
                    if (mCalendarWithPeriodDialog != null && mDateList != null && !mDateList.isEmpty()) {
                        mCalendarWithPeriodDialog.setDateList(mDateList);
                    }
                    if (mActivity.mDeviceInfo != null) {
                        // The lookup is keyed by the device ID and can yield null when that device
                        // has no entry.
                        mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(mActivity.mDeviceInfo.getnDevID());
                    }
                } else if (msg.arg2 == 401) {
                    mActivity.handleToken401();
                }
                break;
            case 10309:
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
                } else {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        showNoRecFileLayout(msg.arg2);
                    }
                }
                break;
            case 10306:
                mActivity.dismissLoadingDialog();
                switch (msg.arg1) {
                    case 10000:
                        LogUtil.i("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host成功");
                        Bundle data = msg.getData();
                        if (data != null) {
                            handleGetTargetBucketIndexSuccessful(data);
                        }
                        break;
                    case -1:
                        LogUtil.i("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host失败");
                        if (msg.arg2 == 401) {
                            mActivity.handleToken401();
                        } else {
                            // msg.obj must hold an Integer, because a null or any other type
                            // throws on this cast. Only a type 2 failure requests the host again.
                            int type = (int) msg.obj;
                            LogUtil.d("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host失败 type = " + type);
                            if (type == 2) {
                                startGetRecFileBucketIndexHost();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The arguments bundle is empty, so any keys read from it later are absent.
     */
    public static ReplayCloudFragment newInstance() {
        Bundle args = new Bundle();
        ReplayCloudFragment fragment = new ReplayCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values are stored under BIND_STATUS, ACTION and ITEM_INFO, and they must be read back
     * with these same keys.
     */
    public static ReplayCloudFragment newInstance(int bindStatus, int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        Bundle args = new Bundle();
        args.putInt("BIND_STATUS", bindStatus);
        args.putInt("ACTION", action);
        args.putParcelable("ITEM_INFO", itemInfo);
        ReplayCloudFragment fragment = new ReplayCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
