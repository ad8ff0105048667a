package com.ralnoto.v380.utils;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;

/**
 * The notice that shows at the top of the device list when an alarm with an AI tag arrives:
 * the camera's name and the AI summary. While the device list is not shown, the notice waits in
 * runnableShowNoticeFloatView until it is.
 */
public class aiAlarmNoticeFloatViewManager {
    /** The alarm a shown notice is about. */
    public static class ImportantMessage {
        public final int deviceId;
        public final long messageId;

        ImportantMessage(int deviceId, long messageId) {
            this.deviceId = deviceId;
            this.messageId = messageId;
        }
    }

    public boolean isDeviceListVisible = true;
    public boolean isShowTypeDailyReport = false;
    public Runnable runnableShowNoticeFloatView = null;

    private final View mNoticeView;
    private final ViewPager mDeviceListPager;
    private final boolean mIsIntegralGuideShowing;
    private ImportantMessage mImportantMessage;
    private DeviceInfo mDailyReportDeviceInfo;

    public aiAlarmNoticeFloatViewManager(View noticeView, ViewPager deviceListPager, boolean isIntegralGuideShowing) {
        mNoticeView = noticeView;
        mDeviceListPager = deviceListPager;
        mIsIntegralGuideShowing = isIntegralGuideShowing;
    }

    public DeviceInfo getCurrentShowDailyReportDeviceInfo() {
        return mDailyReportDeviceInfo;
    }

    public ImportantMessage getCurrentShowImportantMessage() {
        return mImportantMessage;
    }

    /** Shows the AI daily report notice of the camera whose report came in, if there is one. */
    public void tryToShowAiDailyReportNoticeFloatView() {
        if (mDailyReportDeviceInfo == null) {
            return;
        }
        String name = mDailyReportDeviceInfo.getStrName();
        show(true, name, mNoticeView.getContext().getString(R.string.ai_alarm_event_analysis));
    }

    public void tryToShowImportantMessageNoticeFloatView(String deviceName, int deviceId, long messageId, String summary) {
        mImportantMessage = new ImportantMessage(deviceId, messageId);
        show(false, deviceName, summary);
    }

    public void dismissSwipeTopNoticeFloatView() {
        runnableShowNoticeFloatView = null;
        mNoticeView.post(() -> mNoticeView.setVisibility(View.GONE));
    }

    private void show(boolean dailyReport, String title, String content) {
        Runnable showing = () -> {
            if (mIsIntegralGuideShowing) {
                return;
            }
            isShowTypeDailyReport = dailyReport;
            ((TextView) mNoticeView.findViewById(R.id.tv_notice_title)).setText(title);
            ((TextView) mNoticeView.findViewById(R.id.tv_notice_content)).setText(content);
            mNoticeView.setVisibility(View.VISIBLE);
        };
        // the alarm answers come on the HTTP thread: whether the list shows is asked on the main thread
        mNoticeView.post(() -> {
            if (isDeviceListVisible && mDeviceListPager.isShown()) {
                showing.run();
            } else {
                runnableShowNoticeFloatView = showing;
            }
        });
    }
}
