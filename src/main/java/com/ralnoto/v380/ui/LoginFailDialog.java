/*
 * Builds the bottom-anchored dialog that explains why a device connection failed. Every
 * constructor runs init, which inflates the layout, binds the views, swallows key events and sizes
 * the window. The caller then passes one of the type constants to setFailType, which picks the
 * visible content block, title, icon, tips and buttons. Taps on the two buttons go through
 * onClick: the blue one goes to the OnBtnClickListener if one was given, and the gray one closes
 * the dialog.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.CustomViewUtil;

/**
 * A single dialog instance can be reconfigured by calling setFailType again, because each handled
 * branch sets the visibility of all four content blocks and both buttons.
 */
public class LoginFailDialog extends Dialog implements View.OnClickListener {

	// 设备已离线的提示框
	public static final int LOGIN_FAIL_DEVICE_OFFLINE = 1;
	// 设备列表里显示设备在线，但连接还是失败的提示框
	public static final int LOGIN_FAIL_DEVICE_OFFLINE_LIST_ONLINE = 14;
	// 4g 设备已离线提示框
	public static final int LOGIN_FAIL_4G_OFFLINE = 11;
	// 设备列表里显示设备在线，但 4g 设备还是离线的提示框
	public static final int LOGIN_FAIL_4G_OFFLINE_LIST_ONLINE = 15;
	// 4G 设备连接超时的提示框
	public static final int CONNECT_TIME_OUT_TYPE_4G = 13;
	// 供电设备连接超时的提示框
	public static final int CONNECT_TIME_OUT_TYPE_POWER_SUPPLY = 12;
	// 设备关机提示框
	public static final int POWER_OFF_DEVICE = 9;
	// 设备充电提示框
	public static final int CHARGING_DEVICE = 10;
	// 门铃离线提示框
	public static final int LOGIN_FAIL_DOORBELL_OFFINE = 8;
	// 未知设备已离线的提示框
	public static final int LOGIN_FAIL_UNKNOWN_DEVICE_OFFLINE = 17;
	// 未知设备连接失败的提示框
	public static final int UNKNOWN_DEVICE_LINK_FAIL = 16;

	private LinearLayout llDeviceOfflineOrLinkFail;
	private LinearLayout llUnknownDeviceOfflineOrLinkFail;
	private LinearLayout llDevicePowerOff;
	private LinearLayout llDeviceCharging;
	private TextView tvTitle;
	private TextView tvTitle2;
	private TextView tvBlueButton;
	private TextView tvGrayButton;
	private ImageView ivTopIcon;
	private TextView tvDeviceOfflineOrLinkFailTips1;
	private TextView tvDeviceOfflineOrLinkFailTips2;
	private TextView tvDeviceOfflineOrLinkFailTips3;
	private TextView tvDeviceOfflineOrLinkFailTips4;
	private TextView tvDeviceOfflineOrLinkFailTips5;
	/**
	 * Holds the last value passed to setFailType. It starts as the plain offline type until a
	 * caller picks another.
	 */
	private int mFailType = LOGIN_FAIL_DEVICE_OFFLINE;
	/**
	 * Passed to AddDeviceActivity.actionStart when the APN link is tapped. The span reads this
	 * field at tap time, so a value set after setFailType still takes effect.
	 */
	private int mConfigNetWayList = 0;
	/**
	 * When this is null, the blue button simply dismisses the dialog.
	 */
	private OnBtnClickListener mOnBtnClickListener = null;
	private boolean isShowCancel = false;
	/**
	 * Each constructor assigns this before calling init, because init checks whether it is a
	 * BaseActivity.
	 */
	private Context mContext;

	/**
	 * Uses DialogTheme. The constructors that take a listener use MyDialogStyle instead.
	 */
	public LoginFailDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.mContext = context;
		init();
	}

	public LoginFailDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
		init();
	}

	/**
	 * Takes the Dialog theme and the cancel settings given to super. init still disables cancel on
	 * outside touch, and its key listener consumes the back key.
	 */
	protected LoginFailDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
		init();
	}

	public LoginFailDialog(Context context, OnBtnClickListener onBtnClickListener) {
		super(context, R.style.MyDialogStyle);
		mContext = context;
		mOnBtnClickListener = onBtnClickListener;
		init();
	}

	/**
	 * isShowCancel is only stored here and is read nowhere in this class.
	 */
	public LoginFailDialog(Context context, boolean isShowCancel, OnBtnClickListener onBtnClickListener) {
		super(context, R.style.MyDialogStyle);
		mOnBtnClickListener = onBtnClickListener;
		this.isShowCancel = isShowCancel;
		mContext = context;
		init();
	}

	/**
	 * Must run after init has bound the views, which the constructors ensure. Types with no case,
	 * such as UNKNOWN_DEVICE_LINK_FAIL (16), only store the type and leave every view as it was.
	 */
	public void setFailType(int type) {
		mFailType = type;
		switch (type) {
			case LOGIN_FAIL_DEVICE_OFFLINE:
			case LOGIN_FAIL_DEVICE_OFFLINE_LIST_ONLINE:
				tvDeviceOfflineOrLinkFailTips1.setText(R.string.device_offline_or_link_fail_wifi_tip1);
				tvDeviceOfflineOrLinkFailTips2.setText(R.string.device_offline_or_link_fail_wifi_tip2);
				tvDeviceOfflineOrLinkFailTips3.setText(R.string.device_offline_or_link_fail_wifi_tip3);
				tvDeviceOfflineOrLinkFailTips4.setText(R.string.device_offline_or_link_fail_wifi_tip4);
				tvDeviceOfflineOrLinkFailTips5.setVisibility(View.GONE);
				llDeviceOfflineOrLinkFail.setVisibility(View.VISIBLE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.VISIBLE);
				// Type 1 gets the device_offline title. Type 14 means the list showed the device
				// online, so it gets the connect-fail title instead.
				if (type != LOGIN_FAIL_DEVICE_OFFLINE_LIST_ONLINE) {
					tvTitle.setText(getContext().getString(R.string.device_offline));
				} else {
					tvTitle.setText(getContext().getString(R.string.str_connect_fail));
				}
				ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.str_confirm);
				tvGrayButton.setVisibility(View.GONE);
				break;
			// Uses the same Wi-Fi tips as the offline case but offers two actions, reconnect in
			// blue and close in gray.
			case CONNECT_TIME_OUT_TYPE_POWER_SUPPLY:
				tvDeviceOfflineOrLinkFailTips1.setText(R.string.device_offline_or_link_fail_wifi_tip1);
				tvDeviceOfflineOrLinkFailTips2.setText(R.string.device_offline_or_link_fail_wifi_tip2);
				tvDeviceOfflineOrLinkFailTips3.setText(R.string.device_offline_or_link_fail_wifi_tip3);
				tvDeviceOfflineOrLinkFailTips4.setText(R.string.device_offline_or_link_fail_wifi_tip4);
				tvDeviceOfflineOrLinkFailTips5.setVisibility(View.GONE);
				llDeviceOfflineOrLinkFail.setVisibility(View.VISIBLE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.VISIBLE);
				tvTitle.setText(getContext().getString(R.string.str_connect_fail));
				ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.connect_time_out_reconnect_btn);
				tvGrayButton.setVisibility(View.VISIBLE);
				tvGrayButton.setText(R.string.str_close);
				break;
			// The three 4G types share the 4G tip texts and content block, then differ in title
			// and buttons below.
			case LOGIN_FAIL_4G_OFFLINE:
			case LOGIN_FAIL_4G_OFFLINE_LIST_ONLINE:
			case CONNECT_TIME_OUT_TYPE_4G:
				tvDeviceOfflineOrLinkFailTips1.setText(R.string.device_offline_or_link_fail_4g_tip1);
				tvDeviceOfflineOrLinkFailTips2.setText(R.string.device_offline_or_link_fail_4g_tip2);
				tvDeviceOfflineOrLinkFailTips3.setText(R.string.device_offline_or_link_fail_4g_tip3);
				tvDeviceOfflineOrLinkFailTips4.setText(R.string.device_offline_or_link_fail_4g_tip4);
				// 仅 4g 离线时提供 APN 配置入口
				if (type == LOGIN_FAIL_4G_OFFLINE && GlobalConfiguration.sIsSupportAPNConfig) {
					tvDeviceOfflineOrLinkFailTips5.setVisibility(View.VISIBLE);
					SpannableStringBuilder ssb = new SpannableStringBuilder();
					ssb.append(mContext.getResources().getString(R.string.device_offline_or_link_fail_4g_tip5));
					// setPortionClickText attaches the ClickableSpan to the tip5_span text inside
					// ssb, coloured ColorBlue.
					CustomViewUtil.setPortionClickText(mContext, ssb, mContext.getResources().getString(R.string.device_offline_or_link_fail_4g_tip5_span), new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// The tap is ignored whenever CanClickUtil.isCanClick(500) returns
							// false.
							if (!CanClickUtil.isCanClick(500)) {
								return;
							}
							// Uses the dialog's context and the current mConfigNetWayList value.
							AddDeviceActivity.actionStart(getContext(), 19, mConfigNetWayList);
						}
					}, R.color.ColorBlue);
					// Without LinkMovementMethod the TextView would not route touches to the
					// ClickableSpan, and the link would not respond.
					tvDeviceOfflineOrLinkFailTips5.setMovementMethod(LinkMovementMethod.getInstance());
					tvDeviceOfflineOrLinkFailTips5.setText(ssb);
				} else {
					tvDeviceOfflineOrLinkFailTips5.setVisibility(View.GONE);
				}
				llDeviceOfflineOrLinkFail.setVisibility(View.VISIBLE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.VISIBLE);
				// Trace for type 15: the title is connect-fail and the buttons are
				// query-4G-card-state and confirm. Type 13 falls to the final else and gets
				// reconnect and close.
				if (type == LOGIN_FAIL_4G_OFFLINE) {
					tvTitle.setText(getContext().getString(R.string.device_offline));
					ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
					tvBlueButton.setVisibility(View.VISIBLE);
					tvBlueButton.setText(R.string.str_query_4g_card_state);
					tvGrayButton.setVisibility(View.VISIBLE);
					tvGrayButton.setText(R.string.str_confirm);
				} else if (type == LOGIN_FAIL_4G_OFFLINE_LIST_ONLINE) {
					tvTitle.setText(getContext().getString(R.string.str_connect_fail));
					ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
					tvBlueButton.setVisibility(View.VISIBLE);
					tvBlueButton.setText(R.string.str_query_4g_card_state);
					tvGrayButton.setVisibility(View.VISIBLE);
					tvGrayButton.setText(R.string.str_confirm);
				} else {
					tvTitle.setText(getContext().getString(R.string.str_connect_fail));
					ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
					tvBlueButton.setVisibility(View.VISIBLE);
					tvBlueButton.setText(R.string.connect_time_out_reconnect_btn);
					tvGrayButton.setVisibility(View.VISIBLE);
					tvGrayButton.setText(R.string.str_close);
				}
				break;
			// The power-off and charging cases never touch the tip texts, because the block that
			// holds them is hidden.
			case POWER_OFF_DEVICE:
				llDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.VISIBLE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.VISIBLE);
				tvTitle.setText(getContext().getString(R.string.device_power_off));
				ivTopIcon.setImageResource(R.drawable.img_equipment_shutdown_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.str_confirm);
				tvGrayButton.setVisibility(View.GONE);
				break;
			case CHARGING_DEVICE:
				llDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.VISIBLE);
				tvTitle2.setVisibility(View.VISIBLE);
				tvTitle.setText(getContext().getString(R.string.device_charging));
				ivTopIcon.setImageResource(R.drawable.img_device_charging_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.str_confirm);
				tvGrayButton.setVisibility(View.GONE);
				break;
			case LOGIN_FAIL_DOORBELL_OFFINE:
				tvDeviceOfflineOrLinkFailTips1.setText(R.string.device_offline_doorbell_tip1);
				tvDeviceOfflineOrLinkFailTips2.setText(R.string.device_offline_doorbell_tip2);
				tvDeviceOfflineOrLinkFailTips3.setText(R.string.device_offline_doorbell_tip3);
				tvDeviceOfflineOrLinkFailTips4.setText(R.string.device_offline_doorbell_tip4);
				tvDeviceOfflineOrLinkFailTips5.setVisibility(View.GONE);
				llDeviceOfflineOrLinkFail.setVisibility(View.VISIBLE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.VISIBLE);
				tvTitle.setText(getContext().getString(R.string.doorbell_offline));
				ivTopIcon.setImageResource(R.drawable.img_doorbell_offline_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.str_confirm);
				tvGrayButton.setVisibility(View.GONE);
				break;
			// This case is the only handled one that hides the second title. It shows the block
			// for unknown devices.
			case LOGIN_FAIL_UNKNOWN_DEVICE_OFFLINE:
				llDeviceOfflineOrLinkFail.setVisibility(View.GONE);
				llUnknownDeviceOfflineOrLinkFail.setVisibility(View.VISIBLE);
				llDevicePowerOff.setVisibility(View.GONE);
				llDeviceCharging.setVisibility(View.GONE);
				tvTitle2.setVisibility(View.GONE);
				tvTitle.setText(getContext().getString(R.string.device_offline));
				ivTopIcon.setImageResource(R.drawable.img_device_offline_nor_120);
				tvBlueButton.setVisibility(View.VISIBLE);
				tvBlueButton.setText(R.string.str_confirm);
				tvGrayButton.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	public void setConfigNetWayList(int list) {
		mConfigNetWayList = list;
	}

	/**
	 * Runs from every constructor, before the caller can call setFailType.
	 */
	private void init() {
		// Returning true consumes every key event, so the back key cannot dismiss or cancel the
		// dialog. It closes only through dismiss calls.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		// Together with the key listener, this means only the buttons, or the code that owns the
		// dialog, can close it.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_login_fail);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle2 = (TextView) findViewById(R.id.tv_title_2);
		tvBlueButton = (TextView) findViewById(R.id.tv_blue_button);
		tvGrayButton = (TextView) findViewById(R.id.tv_gray_button);
		ivTopIcon = (ImageView) findViewById(R.id.iv_top_icon);
		llDeviceOfflineOrLinkFail = (LinearLayout) findViewById(R.id.ll_device_offline_or_link_fail);
		llUnknownDeviceOfflineOrLinkFail = (LinearLayout) findViewById(R.id.ll_unknown_device_offline_or_link_fail);
		llDevicePowerOff = (LinearLayout) findViewById(R.id.ll_device_power_off);
		llDeviceCharging = (LinearLayout) findViewById(R.id.ll_device_charging);
		tvDeviceOfflineOrLinkFailTips1 = (TextView) findViewById(R.id.tv_device_offline_or_link_fail_tips_1);
		tvDeviceOfflineOrLinkFailTips2 = (TextView) findViewById(R.id.tv_device_offline_or_link_fail_tips_2);
		tvDeviceOfflineOrLinkFailTips3 = (TextView) findViewById(R.id.tv_device_offline_or_link_fail_tips_3);
		tvDeviceOfflineOrLinkFailTips4 = (TextView) findViewById(R.id.tv_device_offline_or_link_fail_tips_4);
		tvDeviceOfflineOrLinkFailTips5 = (TextView) findViewById(R.id.tv_device_offline_or_link_fail_tips_5);
		tvBlueButton.setOnClickListener(this);
		tvGrayButton.setOnClickListener(this);
		// The APN link itself is handled by the ClickableSpan. Plain taps on this view reach
		// onClick, where they hit the default branch.
		tvDeviceOfflineOrLinkFailTips5.setOnClickListener(this);
		//获取当前窗体对象
		Window win = this.getWindow();
		if (win != null) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = win.getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);
			// Takes the shorter screen side so the dialog has the same width in either
			// orientation. For example, 1080x2340 portrait and 2340x1080 landscape both give 1080.
			int width = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
			//设置大小
			WindowManager.LayoutParams params = win.getAttributes();
			// BOTTOM gravity with y set to 0 pins the dialog to the lower edge of the screen.
			params.gravity = Gravity.BOTTOM;
			params.y = 0;
			params.width = width;
			win.setAttributes(params);
			// 导航栏不可见时，布局延伸到导航栏区域
			if ((mContext instanceof BaseActivity) && (!((BaseActivity) mContext).hasVisibleNavigationBar)) {
				win.getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_blue_button:
				// With a listener present the dialog stays open, so the listener is responsible
				// for dismissing it if needed.
				if (mOnBtnClickListener != null) {
					mOnBtnClickListener.onClickBlueButton();
				} else {
					dismiss();
				}

				break;
			// Always dismisses the dialog and never calls onClickGrayButton on the listener.
			case R.id.tv_gray_button:
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Callers implement this to react to the blue button. Only onClickBlueButton is invoked by
	 * this class.
	 */
	public interface OnBtnClickListener {
		void onClickBlueButton();

		void onClickGrayButton();
	}
}
