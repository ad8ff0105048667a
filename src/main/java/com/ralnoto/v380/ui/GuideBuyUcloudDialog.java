/*
 * Builds a prompt with two layouts: an unlock button alone, or a watch-ad button plus a purchase
 * button, chosen by viewStatus. The content is set up in the constructor, and the TYPE_CLOUD
 * variant changes the header. Every action is reported to Listener, which receives the dialog. The
 * dialog never closes itself, so the listener decides whether to dismiss it.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

/**
 * 引导用户续费弹窗
 */
public class GuideBuyUcloudDialog extends Dialog {
    private static final String TAG = "GuideBuyUcloudDialog";

    /**
     * Only TYPE_CLOUD changes the layout; any other value keeps the default header.
     */
    public static final int TYPE_AI_ALARM = 1; // AI告警的引导
    public static final int TYPE_CLOUD = 2; // 云存的引导

    private Listener mListener;


    /**
     * The view is built here rather than in onCreate, so the content exists as soon as the object
     * is constructed.
     */
    public GuideBuyUcloudDialog(Context context, int type, boolean viewStatus, Listener listener) {
        super(context, R.style.MyDialogStyle);
        this.mListener = listener;
        initView(type, viewStatus);
    }

    private void initView(int type, boolean viewStatus) {
        setContentView(R.layout.dialog_guide_buy_ucloud);

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            LogUtil.d(TAG, "initView: onClick close");
            // Closing only notifies the listener; dismissing is left to it.
            if (mListener != null) mListener.onCancel(this);
        });

        TextView tvUnlock = findViewById(R.id.tv_unlock);
        TextView tvViewAd = findViewById(R.id.tv_view_ad);
        TextView tvPurchaseService = findViewById(R.id.tv_purchase_service);

        // With viewStatus false only unlock is shown; with true only the ad and purchase buttons
        // are shown.
        tvUnlock.setVisibility(viewStatus ? View.GONE : View.VISIBLE);
        tvViewAd.setVisibility(viewStatus ? View.VISIBLE : View.GONE);
        tvPurchaseService.setVisibility(viewStatus ? View.VISIBLE : View.GONE);

        // 解锁
        if (!viewStatus) {
            // The callback fires on ACTION_DOWN, not on release. Returning true consumes every
            // event, so no click listener on this view would run, and each new press calls the
            // callback again.
            tvUnlock.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LogUtil.d(TAG, "initView: onClick unlock");
                        if (mListener != null) mListener.onUnlock(GuideBuyUcloudDialog.this);
                        tvUnlock.setSelected(true);
                    }
                    return true;
                }
            });
        }

        // 看广告
        if (viewStatus) {
            // Integer division by 60 drops the remainder, so 90 gives 1.
            tvViewAd.setText(getContext().getString(R.string.str_view_ad_for_reward_time, GlobalDefines.sRewardVideoADRewardDuration / 60L));
            tvViewAd.setSelected(true);
            tvViewAd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LogUtil.d(TAG, "initView: onClick view ad");
                        if (mListener != null) mListener.onViewAd(GuideBuyUcloudDialog.this);
                        tvViewAd.setSelected(true);
                    }
                    return true;
                }
            });
        }

        // 购买服务
        if (viewStatus) {
            tvPurchaseService.setSelected(true);
            tvPurchaseService.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LogUtil.d(TAG, "initView: onClick purchase");
                        if (mListener != null) mListener.onPurchase(GuideBuyUcloudDialog.this);
                        tvPurchaseService.setSelected(true);
                    }
                    return true;
                }
            });
        }


        // 补充定制云存内容
        if (type == TYPE_CLOUD) {
            // These casts assume ll_content sits in a ConstraintLayout and tv_title in a
            // LinearLayout. The top image and its margin are removed, and a 16dp margin is given
            // to the title.
            ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) findViewById(R.id.ll_content).getLayoutParams();
            contentParams.topMargin = 0;
            findViewById(R.id.ll_content).setLayoutParams(contentParams);
            findViewById(R.id.iv_top).setVisibility(View.GONE);

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) findViewById(R.id.tv_title).getLayoutParams();
            titleParams.topMargin = GlobalDefines.dp2px(getContext(), 16);
            findViewById(R.id.tv_title).setLayoutParams(titleParams);

            ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.str_unlock_the_experience_video));
            ((TextView) findViewById(R.id.tv_title_tip)).setText(getContext().getString(R.string.str_official_version_has_more_benefits));
        }


        // The width is the display width minus 32dp, for example 1080 px at density 3 gives 1080 −
        // 96 = 984.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.y = 0;
        params.width = width - DimenUtil.dp2pxInt(getContext(), 32f);
        getWindow().setAttributes(params);
    }

    /**
     * Only onCancel must be overridden; the other callbacks just log unless a subclass replaces
     * them.
     */
    public static abstract class Listener {
        public abstract void onCancel(GuideBuyUcloudDialog dialog);
        public void onUnlock(GuideBuyUcloudDialog dialog){
            LogUtil.d(TAG, "onUnlock 默认");
        }
        public void onViewAd(GuideBuyUcloudDialog dialog){
            LogUtil.d(TAG, "onViewAd 默认");
        }
        public void onPurchase(GuideBuyUcloudDialog dialog){
            LogUtil.d(TAG, "onPurchase 默认");
        }
    }
}
