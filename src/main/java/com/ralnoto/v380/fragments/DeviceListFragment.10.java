package com.ralnoto.v380.fragments;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.AlarmMsgLatestRequest;
import com.ralnoto.sdk.objects.AlarmMsgRequestParamV2;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.push.IAlarmMessageCallback;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.aiAlarmNoticeFloatViewManager;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {

    private HomePageActivity mHomePageActivity;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private int mCurrentScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean isCurrentOnTop = true;
    public boolean isScrollToTop = false;
    private aiAlarmNoticeFloatViewManager aiAlarmNoticeFloatViewManager = null;
    private LocationManager mLocationManager = null;

    public synchronized void notifyAdapterImMsg(Set<String> notifyDids) {
        LogUtil.d("DeviceListFragment", "notifyAdapterImMsg: notifyDids = " + new Gson().toJson(notifyDids));
        // Updates that arrive while the user is dragging the list, or while there are no devices,
        // are dropped rather than queued.
        if (null != mGroupItemFragmentList && (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                mGroupItemFragmentList.get(i).notifyAdapterImMsg(notifyDids);
            }
        }
    }

    public synchronized void updateAlarmMessageRedDot(int handleType, boolean isHead) {
        // Uses the same skip rule as notifyAdapterImMsg: nothing is forwarded during a touch
        // scroll or with an empty device list.
        if (null != mGroupItemFragmentList && (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                mGroupItemFragmentList.get(i).updateAlarmMessageRedDot(handleType, isHead);
            }
        }
    }

    public void scrollItemToTop() {
        if (mGroupItemFragmentList == null) {
            return;
        }
        // The flag stays true until setScrollToTop(false) clears it.
        isScrollToTop = true;
        for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
            // Every group page is scrolled to position 0, not just the visible one.
            mGroupItemFragmentList.get(i).scrollToPosition(0);
        }
    }

    public boolean isScrollToTop() {
        return isScrollToTop;
    }

    public void setScrollToTop(boolean scrollToTop) {
        isScrollToTop = scrollToTop;
    }

    public void expandTop(){
        if (binding != null){
            binding.appBarLayout.setExpanded(true, true);
        }
    }

    public void setRightTopRedDot(){
        if (binding == null) return;
        binding.ivRightTopRedDot.setVisibility(GlobalDefines.isShowTips() ? View.VISIBLE : View.GONE);
    }

    public void moveToTop(boolean isMove) {
        LogUtil.d("DeviceListFragment", "moveToTop isTop = " + isMove + ", isMoveToTop = " + isCurrentOnTop);
        // Does nothing when the state is unchanged, so the tab animation is not replayed on every
        // scroll event.
        if (isCurrentOnTop == isMove) {
            return;
        }
        setCurrentOnTop(isMove);
        View customView = mHomePageActivity.getBottomTabBar().getTabAt(0).getCustomView();
        TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
        LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
        LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
        LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
        LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
        LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);
        // The top/list animation only plays while the device tab is selected. On any other tab,
        // the plain icon and the device-list label are restored.
        if (mHomePageActivity.getBottomTabBar().getSelectedTabPosition() == 0) {
            iconMain.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            // When isMove is true (at top), the label reads device list. When it is false, the
            // label offers go-to-top.
            if (isMove) {
                tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
                iconSecond.setVisibility(View.INVISIBLE);
                iconThird.setVisibility(View.VISIBLE);
                iconThird.playAnimation();
            } else {
                tvTabText.setText(mHomePageActivity.getText(R.string.goto_top));
                iconThird.setVisibility(View.INVISIBLE);
                iconSecond.setVisibility(View.VISIBLE);
                iconSecond.playAnimation();
            }
        } else {
            iconMain.setVisibility(View.VISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            tvTabText.setText(R.string.str_device_list);
        }
    }

    public void refreshTab(boolean isMove) {
        LogUtil.d("DeviceListFragment", "refreshTab isTop = " + isMove);
        // Unlike moveToTop, this always records the state and switches icons without playing an
        // animation.
        setCurrentOnTop(isMove);
        View customView = mHomePageActivity.getBottomTabBar().getTabAt(0).getCustomView();
        if (null != customView) {
            TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
            LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
            LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
            LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
            LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
            LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);
            iconMain.setVisibility(View.INVISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.INVISIBLE);
            if (isMove) {
                tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
                iconTop.setVisibility(View.INVISIBLE);
                iconDevice.setVisibility(View.VISIBLE);
                // Pull-to-refresh is turned back on only at the top and only while the search
                // layout is not shown.
                if (binding.cvSearchLayout.getVisibility() != View.VISIBLE && !binding.refreshLayout.isEnabled()) {
                    binding.refreshLayout.setEnabled(true);
                }
            } else {
                tvTabText.setText(mHomePageActivity.getText(R.string.goto_top));
                iconTop.setVisibility(View.VISIBLE);
                iconDevice.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isCurrentOnTop() {
        return isCurrentOnTop;
    }

    public void setCurrentOnTop(boolean isMove) {
        this.isCurrentOnTop = isMove;
    }

    public int getmCurrentScrollState() {
        return mCurrentScrollState;
    }

    public void scrollToTop(View view) {
        // When the list is already at the top, there is nothing to scroll and the animation is not
        // played.
        if (isCurrentOnTop) {
            return;
        }
        View customView = view;
        if (null != binding && null != customView) {
            LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
            LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
            LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
            LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
            LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);

            iconMain.setVisibility(View.INVISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.VISIBLE);
            iconThird.playAnimation();

            TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
            tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
            // The top state is recorded before the child lists are scrolled, so scroll callbacks
            // from that scroll already see it.
            setCurrentOnTop(true);

            scrollItemToTop();
        }
    }

    private void loadLatestMessage() {
        // Iterates over a copy, so the loop bound is the device count at the time of copying.
        List<DeviceInfoWithAlarmMessage> dataList = new ArrayList<>();
        dataList.addAll(DeviceManager.getInstance().getDeviceList());
        LogUtil.i("xdt_test_2021113", "dataList = " + dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            DeviceInfoWithAlarmMessage deviceInfo = dataList.get(i);
            // The latest-message query for the list never uses the SD card source.
            loadLatestMessage(deviceInfo, false);
        }
    }

    private void loadLatestMessage(DeviceInfoWithAlarmMessage deviceInfo, boolean isSdCardUse) {
        LogUtil.d("WIFI_TAG", "loadLatestMessage");
        Date nowDate = new Date();
        String dateStr = GlobalDefines.getOSDSimpleDateFormat().format(nowDate);
        // The formatted date must contain a space, with the date part before it. Without a space,
        // indexOf returns -1 and substring throws.
        String subDateStr = dateStr.substring(0, dateStr.indexOf(" "));
        long timeStart = 0;
        String startTimeStr = subDateStr + " 00:00:00";
        try {
            Date dateStart = GlobalDefines.getOSDSimpleDateFormat().parse(startTimeStr);
            timeStart = dateStart.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The callback can only capture an effectively final local, and timeStart is reassigned
        // inside the try, so this copy is needed.
        long finalTimeStart = timeStart;
        // Both request paths share this callback. On success it marks the device as having new
        // alarms and raises a red-dot update. On failure it only logs.
        IAlarmMessageCallback helper = new IAlarmMessageCallback() {
            @Override
            public void onSuccess(int nDevID, List<ObjectAlarmMessage> alarmMessages) {
                // 记录从远程是否有读取到最新的告警消息
                boolean hasNewMsg = false;
                // 记录ai是否已经处理过,ai告警消息只取第一个符合的消息处理
                boolean aiHasHandled = false;
                if (null != alarmMessages) {
                    for (int i1 = 0; i1 < alarmMessages.size(); i1++) {
                        ObjectAlarmMessage m = alarmMessages.get(i1);
                        // Once one message is missing from the database the device counts as
                        // having new messages, so the remaining database lookups are skipped.
                        if (!hasNewMsg) {
                            // A message counts as already seen only when both its save id and its
                            // device id match a stored row.
                            if (!DatabaseManager.isAlarmMessageExistQueryBySaveId(m.getnSaveID(), m.getnDevID())) {
                                LogUtil.i("xdt_test_2021113", "添加到没有");
                                hasNewMsg = true;
                            } else {
                                LogUtil.i("xdt_test_2021113", "数据库已存在");
                            }
                        }
                        // 多个带ai标签的告警只处理第一个
                        if (!aiHasHandled && null != m.getAiDetect().getAi_tag() && m.getAiDetect().getAi_tag().length > 0) {
                            // 尝试显示ai告警消息提示浮窗
                            LogUtil.d("DeviceListFragment", "有带ai标签的消息，alarmMessage= " + m);
                            aiAlarmNoticeFloatViewManager.tryToShowImportantMessageNoticeFloatView(deviceInfo.getStrName(), deviceInfo.getnDevID(),
                                    m.getLSaveTime(), m.getAiDetect().getAi_summary());
                            aiHasHandled = true;
                        }
                    }
                }
                if (hasNewMsg) {
                    deviceInfo.setHaveAlarmMessage(true);
                    DeviceManager.getInstance().updateNewAlarmMsg(deviceInfo.getnDevID(), true);
                    // 需要更新红点
                    sendMsg(10413, 10000, 0, deviceInfo);
                }
            }

            @Override
            public void onFailure(int code, String errorStr) {
                LogUtil.i("xdt_test_2021113", "onFailure.error = " + errorStr + ",errorCode = " + code);
            }
        };
        // Devices below DEVICE_PLATFORM_TYPE_NEW are queried with the older request, which carries
        // the device's own username and password; newer devices are queried with the logged-in
        // account's token and user id instead.
        if (null == deviceInfo || deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            AlarmMsgLatestRequest amlr = new AlarmMsgLatestRequest();
            amlr.setFtime(finalTimeStart);
            amlr.setDid(deviceInfo.getnDevID());
            // Only up to 10 messages since midnight are fetched, so new-message detection and the
            // AI notice only look at that batch.
            amlr.setCount(10);
            amlr.setType(0);
            amlr.setKey("");
            String[] tag = new String[]{};
            amlr.setFilter_tag(tag);
            amlr.setFilter_summary("");
            // Missing credentials are sent as empty strings, never null.
            if (!TextUtils.isEmpty(deviceInfo.getStrUsername())) {
                amlr.setUsr(deviceInfo.getStrUsername());
            } else {
                amlr.setUsr("");
            }
            if (!TextUtils.isEmpty(deviceInfo.getStrPassword())) {
                amlr.setPwd(deviceInfo.getStrPassword());
            } else {
                amlr.setPwd("");
            }
            PushMessageUtils.getLatestAlarmMessage(amlr, isSdCardUse, false, helper);
        } else {
            AlarmMsgRequestParamV2 p = new AlarmMsgRequestParamV2();
            p.setToken(GlobalDefines.sAccessToken);
            p.setUid(GlobalDefines.sLoginUserId);
            p.setDid(deviceInfo.getnDevID());
            p.setType(0);
            p.setCount(10);
            p.setsTime(finalTimeStart);
            p.seteTime(-1L);
            String[] tag = new String[]{};
            p.setFilter_tag(tag);
            p.setFilter_summary("");
            PushMessageUtils.getLatestAlarmMessageV2(p, false, helper);
        }
    }

    /**
     * 初始化积分入口
     */
    public void initIntegralEntrance() {
        // Domestic accounts get the PAG entrance with the skipped segment; other accounts get the
        // overseas file.
        if (mHomePageActivity.isSupportIntegral()) {
            if (GlobalDefines.isDomesticAccount()) {// 国内用户
                binding.pivIntegralEntrance.setVisibility(View.VISIBLE);
                PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "integral_pag.pag");
                //加载组合动画
                binding.pivIntegralEntrance.setComposition(pagFile);
                //设置循环次数，这里写-1表示循环播放
                binding.pivIntegralEntrance.setRepeatCount(-1);
                binding.pivIntegralEntrance.play();
                binding.pivIntegralEntrance.addListener(new PAGView.PAGViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationCancel(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationRepeat(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationUpdate(PAGView pagView) {
                        double progress = pagView.getProgress();
                        // Skips the part of the looping animation between about 56.1% and 81.768%
                        // of its progress by jumping straight to 81.768%. Only the domestic
                        // entrance has this listener, so the overseas one plays in full.
                        if (progress > 0.561 && progress < 0.81768) {
                            pagView.setProgress(0.81768);
                        }
                    }
                });
            }else {// 海外用户
                binding.pivIntegralEntranceOversea.setVisibility(View.VISIBLE);
                PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "integral_pag_oversea.pag");
                //加载组合动画
                binding.pivIntegralEntranceOversea.setComposition(pagFile);
                //设置循环次数，这里写-1表示循环播放
                binding.pivIntegralEntranceOversea.setRepeatCount(-1);
                binding.pivIntegralEntranceOversea.play();
            }
        } else {
            // When points are not supported, both the domestic and overseas entrances are hidden.
            binding.pivIntegralEntrance.setVisibility(View.GONE);
            binding.pivIntegralEntranceOversea.setVisibility(View.GONE);
        }
    }

    /**
     * 加载天气信息
     */
    private void loadWeatherInfo() {
        LogUtil.i("DeviceListFragment", "getWeatherInfo loadWeatherInfo");
        // Shows the loading panel and hides the failure and result panels until a result arrives.
        binding.clWeatherLayout.setVisibility(View.VISIBLE);
        binding.tvMyHomeTips.setVisibility(View.INVISIBLE);
        binding.llWeatherLoadingLayout.setVisibility(View.VISIBLE);
        binding.llGetWeatherFailureLayout.setVisibility(View.INVISIBLE);
        binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
        if (null == mLocationManager) {
            mLocationManager = (LocationManager) mHomePageActivity.getSystemService(Context.LOCATION_SERVICE);
        }
        // Location is used only when the GPS provider is on and both coarse and fine location
        // permissions are held. Otherwise the request goes out without coordinates.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                EasyPermissions.hasPermissions(mHomePageActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocationInfo();
        } else {
            startGetWeatherInfoWithoutLocationInfo();
        }

    }

    private void startGetWeatherInfoWithoutLocationInfo() {
        LogUtil.i("DeviceListFragment", "getWeatherInfo startGetWeatherInfoWithoutLocationInfo");
        // Clears any coordinates left from an earlier fix, so they are not used for this request.
        GlobalDefines.sLongitude = "";
        GlobalDefines.sLatitude = "";
        startGetWeatherInfo();
    }

}
