/*
 * Builds two kinds of Dialog from app resources without showing them: a waiting dialog with a
 * fixed layout and style, and a settings dialog whose layout the caller passes by resource ID.
 */
package com.ralnoto.v380.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralnoto.v380.R;

public class DialogUtil {
	/**
	 * 登陆等待
	 * 
	 * @param context
	 */
	public static Dialog WaitingDlg(Context context) {
		Dialog loginDialog = new Dialog(context, R.style.loginingDlg);
		loginDialog.setContentView(R.layout.dialog_logining);
		return loginDialog;
	}

	/**
	 * 设备设置对话框
	 */
	public static Dialog DeviceSettingDlg(Context context, int layoutID) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with a null parent means the root view's layout parameters from the XML are
		// not applied.
		View layoutView = layoutInflater.inflate(layoutID, null);
		Dialog SettingDialog = new Dialog(context, R.style.LoginDlg);
		SettingDialog.setContentView(layoutView);
		return SettingDialog;
	}
}
