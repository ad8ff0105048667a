package com.ralnoto.v380.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScaleTransformer;
import com.ralnoto.v380.widgets.CustomRoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    private HomePageActivity mHomePageActivity = null;
    private ArrayList<ImageView> mViewpageIndicatorList = null;

    /* 正在获取用户设备列表（能看到“加载中”弹窗） */
    private boolean mIsGetUserDeviceListShowLoading = false;

    /*获取用户服务设备列表线程ID*/
    private int mGetUserDeviceListThreadID = 0;

    /*绑定设备列表到服务器线程ID*/
    private int mBindDeviceListToServiceThreadID = 0;

    /*上传用户设备数据线程ID*/
    private int mUpdateDeviceThreadID = 0;

    public void startRefreshDeviceListData(final boolean isShowDialog) {
        LogUtil.d("DeviceListFragment", "startRefreshDeviceListData");
        if (isShowDialog) {
            mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    LogUtil.d("DeviceListFragment", "startRefreshDeviceListData cancel");
                }
            });
        }

        // The dialog, if requested, is shown before the fetch starts. isShowDialog is passed on so
        // the fetch knows one is up.
        startGetUserDeviceList(GlobalDefines.sAccessToken, isShowDialog);
    }

    public void stopRefreshDeviceListData() {
        OkHttpUtil.cancelUpdateUserDeviceList();

        // Dismiss only when this fragment's fetch put the loading dialog up. That avoids closing a
        // dialog shown by something else.
        if (mIsGetUserDeviceListShowLoading) {
            mIsGetUserDeviceListShowLoading = false;
            if (mHomePageActivity != null) {
                mHomePageActivity.dismissLoadingDialog();
            }
        }
    }

    public void stopGetUserServiceListThread() {
        // After this increment, a thread holding the previous ID no longer matches
        // mGetUserDeviceListThreadID.
        mGetUserDeviceListThreadID++;

        if (mIsGetUserDeviceListShowLoading) {
            mIsGetUserDeviceListShowLoading = false;
            if (mHomePageActivity != null) {
                mHomePageActivity.dismissLoadingDialog();
            }
        }
    }

    private Call mGetUseListCall = null;

    private boolean isGetUserDeviceListFinish;
    private int reGetUserDeviceListCount = 3;

    public void stopCheckGetUserDeviceListTimer() {
        // On the first call mCheckGetUserDeviceListTimer is still null. The empty catch absorbs
        // the resulting exception.
        try {
            LogUtil.i("DeviceListFragment", "stopCheckGetUserDeviceListTimer: ");
            mCheckGetUserDeviceListTimer.cancel();
            mCheckGetUserDeviceListTimer = null;
        } catch (Exception e) {
        }
    }

    private Timer mCheckGetUserDeviceListTimer;

    public void startCheckGetUserDeviceListTimer(final boolean isShowDialog) {
        LogUtil.i("DeviceListFragment", "startCheckGetUserDeviceListTimer: isShowDialog=" + isShowDialog);
        // Cancel any pending check first so at most one timer exists. Otherwise an older task
        // could also spend the retry budget.
        stopCheckGetUserDeviceListTimer();

        mCheckGetUserDeviceListTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mHomePageActivity != null) {
                    if (!isGetUserDeviceListFinish) {
                        // 设备列表未及时返回时取消当前请求并重试
                        mHomePageActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // reGetUserDeviceListCount starts at 3 and is never reset here, so
                                // the check gives up on the fourth timeout. The first three
                                // timeouts leave 2, 1 and 0 and each start a retry. The fourth
                                // leaves -1 and stops.
                                reGetUserDeviceListCount--;
                                LogUtil.i("DeviceListFragment", "startCheckGetUserDeviceListTimer: reGetUserDeviceListCount = " + reGetUserDeviceListCount);
                                if (mGetUseListCall != null) {
                                    // Cancel the late request before retrying so the stale call
                                    // does not run alongside the new one.
                                    mGetUseListCall.cancel();
                                }
                                if (reGetUserDeviceListCount < 0) {
                                    LogUtil.e("DeviceListFragment", "startCheckGetUserDeviceListTimer reGetUserDeviceListCount < 0");
                                    // Clearing sIsFirstLoad limits the network-error toast to once
                                    // for as long as the flag stays false.
                                    if (mBaseFragmentHandler != null && GlobalDefines.sIsFirstLoad) {
                                        GlobalDefines.sIsFirstLoad = false;
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mHomePageActivity != null) {
                                                    mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    GlobalDefines.sIsFirstLoadUserDeviceList = true;
                                    LogUtil.e("DeviceListFragment", "startGetUserDeviceListThread 01");
                                    startGetUserDeviceListThread(isShowDialog);
                                }
                            }
                        });
                    }
                }
            }
        };
        // This is a one-shot check 4000 ms after start, not a repeating timer. Each retry must
        // rearm it through startCheckGetUserDeviceListTimer.
        mCheckGetUserDeviceListTimer.schedule(task, 4000);
    }

    public void startCommitUserDeviceList(final int deviceID, final String userName, final String password, final String nickName, final int groupID) {
        LogUtil.d("WIFI_TAG", "110");
        if (!GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            return;
        }

        LogUtil.i("DeviceListFragment", "startCommitUserDeviceList deviceID: " + deviceID + "\nuserName: " + userName + "\nnickName: " + nickName + "\ngroupID: " + groupID);
        // 支持使用Google结算
        int sd = 0;
        // sd is 1 only on oversea builds where Play billing is available. Otherwise it is 0.
        if (GlobalConfiguration.sIsOversea) {
            sd = mHomePageActivity.isGooglePlayBillingAvailable() ? 1 : 0;
        }

        OkHttpUtil.commitUserDeviceList(mHomePageActivity, deviceID, userName, password, nickName, groupID, sd, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DeviceListFragment", "startCommitUserDeviceList onFailure exception: " + e.toString());
                // A cancelled call reports nothing. Only real failures reach the handler.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        // An OkHttp body can be read only once, so the string is kept for both the
                        // log and the message.
                        responseData = response.body().string();
                    }

                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListFragment", "startCommitUserDeviceList onResponse responseData: " + responseData);
                        Bundle bundle = new Bundle();
                        bundle.putString("msgData", responseData);
                        bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", deviceID);
                        bundle.putBoolean("KEY_UPDATE_DEVICE_LIST_UI", true);
                        // Success is message 10403 with arg1 10000, and the device ID travels in
                        // the bundle. Failure uses 10403 with arg1 10001, the error code, and the
                        // device ID as the object.
                        sendMsgWithBundle(10403, 10000, 0, bundle);
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else {
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10403, 10001, errorCode, deviceID);
            }
        });
    }

    private void stopCommitUserDeviceList() {
        OkHttpUtil.cancelCommitUserDeviceList();
    }

    public void startBindDeviceListToServiceThread(ArrayList<DeviceInfo> deviceInfoArrayList) {
        LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread");
        // Bumping the ID makes any thread started with an earlier value stop matching
        // mBindDeviceListToServiceThreadID.
        mBindDeviceListToServiceThreadID++;
        if (deviceInfoArrayList != null) {
            int i = 0;
            // This removes in place from the caller's list. The index advances only when nothing
            // was removed, so two adjacent new-platform entries are both dropped. A null list is
            // passed to the thread unchanged.
            while (i < deviceInfoArrayList.size()) {
                if (deviceInfoArrayList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    deviceInfoArrayList.remove(i);
                } else {
                    i++;
                }
            }
        }
        new BindDeviceListToServiceThread(deviceInfoArrayList, mBindDeviceListToServiceThreadID, this).start();
    }

    private void stopBindDeviceListToServiceThread() {
        mBindDeviceListToServiceThreadID++;
    }

    public void SynchronizeDeviceFormLocalData() {
        LogUtil.i("DeviceListFragment", "deviceListFragment SynchronizeDeviceFormLocalData begin");
        // The flag is cleared at the end once requests have been dispatched. Update threads may
        // still be running after that.
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = true;
        LogUtil.d("WIFI_TAG", "111");
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            // Work on a copy so the manager's list is only read, not walked while requests are
            // issued.
            List<DeviceInfo> tempDeviceInfoArrayList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            DeviceInfo deviceInfo;
            for (int i = tempDeviceInfoArrayList.size() - 1; i >= 0; i--) {
                deviceInfo = tempDeviceInfoArrayList.get(i);
                // Shared devices are never committed or updated from here.
                if (deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    //数据同步状态：1：提交本地设备数据到服务端 2：更新设备数据
                    int synchronziedCode = DeviceManager.getInstance().getSynchronizedCode(deviceInfo.getnDevID());
                    LogUtil.i("test_xhm", "SynchronizeDeviceFormLocalData deviceID = " + deviceInfo.getnDevID() + "synchronziedCode = " + synchronziedCode);
                    if (synchronziedCode == 1) {
                        // Code 1 (commit) is sent only for platforms below
                        // DEVICE_PLATFORM_TYPE_NEW. Code 2 (update) goes out for every platform.
                        if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            startCommitUserDeviceList(deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(),
                                    deviceInfo.getStrName(), deviceInfo.getnGroupId());
                        }
                    } else if (synchronziedCode == 2) {
                        startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(), deviceInfo.getPlatformType(), deviceInfo.getStrPassword(),
                                deviceInfo.getStrName(), deviceInfo.getDeviceModel(), deviceInfo.getnGroupId());
                    }
                }
            }
        }
        LogUtil.i("DeviceListFragment", "deviceListFragment SynchronizeDeviceFormLocalData finish");
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
    }

    public void startUpdateDeviceThread(String userName, int deviceId, int devicePlatfromType, String userId, String devName, int deviceModel, int groupId) {
        // Each new update thread gets a fresh ID. stopUpdateDeviceThread bumps it again so the
        // running thread no longer matches.
        mUpdateDeviceThreadID++;
        new UpdateDeviceThread(userName, deviceId, devicePlatfromType, userId, devName,
                deviceModel, mUpdateDeviceThreadID, groupId, this).start();
    }

    private void stopUpdateDeviceThread() {
        mUpdateDeviceThreadID++;
    }

    private void showMessageAd() {
        final SharedPreferences sharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
        boolean showMessageAd = sharePreferences.getBoolean("AD_MESSAGE_SHOW", false);
        if (showMessageAd) {
            String title = sharePreferences.getString("AD_MESSAGE_TITLE", "");
            String content = sharePreferences.getString("AD_MESSAGE_CONTENT", "");
            mHomePageActivity.showConfirmAndCancelDialog(true, true,
                    false, title, content, false,
                    new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Only confirm turns the message ad off for good. Cancel leaves
                            // AD_MESSAGE_SHOW set, so the ad shows again next time.
                            SPUtil.getAppSharePreferences(mHomePageActivity).edit().putBoolean("AD_MESSAGE_SHOW", false).apply();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    private void showBottomBannerAd(boolean show) {
        try {
            LogUtil.i("AdsInfoService", "showBottomBannerAd show = " + show);
            if (show) {
                SharedPreferences sharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
                boolean showListAd = sharePreferences.getBoolean("AD_LIST_SHOW", false);
                LogUtil.i("AdsInfoService", "showBottomBannerAd showListAd = " + showListAd);
                // The banner stays hidden unless AD_LIST_SHOW was stored as true.
                if (showListAd) {
                    LogUtil.i("AdsInfoService", "showBottomBannerAd file.exists()");
                    binding.flDeviceListAdContainer.setVisibility(View.VISIBLE);
                    initViewPage(sharePreferences);
                }
            } else {
                binding.flDeviceListAdContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("AdsInfoService", "showBottomBannerAd catch exception: " + e.toString());
        }
    }

    private boolean isInit = false;
    private boolean isError = false;

    private int adItemAmount = 0;

    private void initViewPage(SharedPreferences sharePreferences) {
        LogUtil.i("AdsInfoService", "initViewPage isInit = " + isInit + "\nisError = " + isError);
        // The banner is built only once. Later calls can only re-hide the container after an
        // earlier failure.
        if (isInit) {
            if (isError) {
                binding.flDeviceListAdContainer.setVisibility(View.GONE);
            }
            return;
        }
        // isInit is set before parsing, so a failed parse or image load is never retried. isError
        // records the failure instead.
        isInit = true;
        isError = false;
        String filePathList = sharePreferences.getString("AD_LIST_FILE_PATH_LIST", "");
        try {
            final ArrayList<String> filePaths = new ArrayList<>();

            // A missing preference yields a default that is not a JSON array. That throws and is
            // caught below, which hides the banner.
            JSONArray jsonArray = new JSONArray(filePathList);
            for (int i = 0; i < jsonArray.length(); i++) {
                filePaths.add(jsonArray.opt(i).toString());
            }
            LogUtil.i("AdsInfoService", "initViewPage filePaths.toString() = " + filePaths.toString());

            adItemAmount = filePaths.size();
            binding.viewpagerLayout.setPageTransformer(false, new ScaleTransformer());
            binding.viewpagerLayout.setDelayedTimeSecond(sharePreferences.getInt("AD_LIST_SHOW_DURATION", 5));
            // Keep every ad page alive so images are not reloaded from file while swiping.
            binding.viewpagerLayout.setOffscreenPageLimit(adItemAmount);

            // There are only three indicator dots. With one or two ads the extra dots are hidden
            // and dropped from the list. With more than three ads all three stay.
            mViewpageIndicatorList = new ArrayList<ImageView>();
            mViewpageIndicatorList.add(binding.ivViewpageIndicator1);
            mViewpageIndicatorList.add(binding.ivViewpageIndicator2);
            mViewpageIndicatorList.add(binding.ivViewpageIndicator3);
            if (adItemAmount == 1) {
                binding.ivViewpageIndicator2.setVisibility(View.GONE);
                binding.ivViewpageIndicator3.setVisibility(View.GONE);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator2);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator3);
            } else if (adItemAmount == 2) {
                binding.ivViewpageIndicator3.setVisibility(View.GONE);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator3);
            }

            PagerAdapter mainPagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    if (filePaths != null) {
                        return filePaths.size();
                    } else {
                        return 0;
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page's key object is its own root view.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    if (filePaths != null && binding.viewpagerLayout != null) {
                        // Inflated with no parent. container.addView attaches it, and destroyItem
                        // removes it.
                        View convertView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.item_device_list_ad, null);
                        CustomRoundAngleImageView iv = convertView.findViewById(R.id.iv_viewpage_background);

                        RequestOptions options = new RequestOptions();
                        // Hardware bitmaps cannot be drawn through a software canvas. ARGB_8888
                        // keeps full colour for the rounded image view.
                        options.disallowHardwareConfig();
                        options.format(DecodeFormat.PREFER_ARGB_8888);
                        options.dontAnimate();
                        // The images are local files already, so no disk cache copy is made.
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(mHomePageActivity).load(new File(filePaths.get(position))).apply(options)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        LogUtil.e("AdsInfoService", "initViewPage onLoadFailed exception: " + e.toString());
                                        // A single failed image hides the whole banner and resets
                                        // KEY_AD_VER_ID to 0.
                                        binding.flDeviceListAdContainer.setVisibility(View.GONE);
                                        isError = true;
                                        SPUtil.getAppSharePreferences(mHomePageActivity).edit().putInt("KEY_AD_VER_ID", 0).apply();
                                        // Returning false lets Glide go on with its default
                                        // failure handling on the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        LogUtil.i("AdsInfoService", "initViewPage onResourceReady");
                                        return false;
                                    }
                                }).into(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAdContent(position);
                            }
                        });

                        container.addView(convertView);
                        return convertView;
                    } else {
                        return 0;
                    }
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (filePaths != null && binding.viewpagerLayout != null) {
                        container.removeView((View) object);
                    }
                }
            };

            binding.viewpagerLayout.setAdapter(mainPagerAdapter);
            binding.viewpagerLayout.setCurrentItem(30000000);
            binding.viewpagerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == adItemAmount - 1) {
                        binding.viewpagerLayout.setCurrentItem(30000000 - 1);
                    }

                    // Dots wrap by min(adItemAmount, 3). For example, with 5 ads, position 4 gives
                    // 4 % 3 = 1, which selects the second dot.
                    int mCurIndex = adItemAmount;
                    if (adItemAmount > 3) {
                        mCurIndex = 3;
                    }
                    for (int i = 0; i < mViewpageIndicatorList.size(); i++) {
                        if (position % mCurIndex == i) {
                            mViewpageIndicatorList.get(i).setBackground(mHomePageActivity.getResources().getDrawable(R.drawable.shape_ucloud_indicator_select));
                        } else {
                            mViewpageIndicatorList.get(i).setBackground(mHomePageActivity.getResources().getDrawable(R.drawable.shape_ucloud_indicator_unselect));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            isError = true;
            binding.flDeviceListAdContainer.setVisibility(View.GONE);
            LogUtil.i("AdsInfoService", "initViewPage 异常了 = " + e.toString());
            e.printStackTrace();
        }
    }

    private RequestOptions options = null;
}
