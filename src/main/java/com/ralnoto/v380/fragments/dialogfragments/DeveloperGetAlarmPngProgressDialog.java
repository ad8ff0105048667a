/*
 * Developer progress dialog titled with a device id that shows two counters, alarm info size and
 * alarm image size, which the caller updates while it fetches data. A reload button calls the
 * listener's onReload and hides itself until showReload shows it again, and secondStep reveals and
 * zeroes the image counter. The isShowing flag is set in initView and cleared in onDismiss, and
 * every update method checks it so calls made before the view exists or after dismissal do
 * nothing.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.DialogfragmentDeveloperAlarmImgBinding;

public class DeveloperGetAlarmPngProgressDialog extends BaseDialogFragment<DialogfragmentDeveloperAlarmImgBinding> {

   /**
    * Held per instance, so each newInstance call sets the listener for its own dialog only. The
    * arguments Bundle carries only the device id.
    */
   private OnDialogButtonClickListener mClickListener;
   /**
    * Guards all view updates; false until initView has run and again after dismissal.
    */
   private boolean isShowing;
   /**
    * The attach context is cast to Activity, so the dialog must be hosted by an Activity; it is
    * used to read the display width.
    */
   private Activity mAttachActivity;

   /**
    * Use this factory: initView reads device_id from the arguments, which the no-arg constructor
    * alone never sets.
    */
   public static DeveloperGetAlarmPngProgressDialog newInstance(String deviceNumber, OnDialogButtonClickListener clickListener) {
      Bundle args = new Bundle();
      args.putString("device_id", deviceNumber);
      DeveloperGetAlarmPngProgressDialog fragment = new DeveloperGetAlarmPngProgressDialog();
      fragment.mClickListener = clickListener;
      fragment.setArguments(args);
      return fragment;
   }

   public DeveloperGetAlarmPngProgressDialog() {
      isShowing = false;
   }

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);
      mAttachActivity = (Activity) context;
   }

   @Override
   protected int[] bindClickId() {
      return new int[0];
   }

   @Override
   protected void initView(View view) {
      String deviceNumber = getArguments().getString("device_id");
      binding.tvTitle.setText(deviceNumber);
      isShowing = true;
      // Neither back nor outside taps close the dialog; the caller ends it with dismissDialog.
      getDialog().setCancelable(false);
      getDialog().setCanceledOnTouchOutside(false);

      // The info counter starts at 0 until setAlarmInfoSize is called.
      binding.alarmInfoSize.setText(getContext().getString(R.string.developer_get_alarm_size, 0));

      binding.reload.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (mClickListener != null) {
               mClickListener.onReload();
            }
            // The button hides after a tap so reload cannot fire again until showReload.
            binding.reload.setVisibility(View.GONE);
         }
      });
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
         }
         DisplayMetrics dm = new DisplayMetrics();
         mAttachActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
         // Width is 75% of the screen, e.g. 1080 px gives (int)(810.0) = 810 px, with height
         // fitting the content.
         dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
      }
   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
   }

   public void showReload() {
      if (isShowing) {
         binding.reload.setVisibility(View.VISIBLE);
      }
   }

   public void goneReload() {
      if (isShowing) {
         binding.reload.setVisibility(View.GONE);
      }
   }

   /**
    * Moves to the image phase: hides reload and shows the image counter starting at 0.
    */
   public void secondStep() {
      if (isShowing) {
         binding.reload.setVisibility(View.GONE);
         binding.alarmImgSize.setVisibility(View.VISIBLE);
         binding.alarmImgSize.setText(getContext().getString(R.string.developer_get_alarm_img_size, 0));
      }
   }

   public void setAlarmInfoSize(int size) {
      if (isShowing) {
         binding.alarmInfoSize.setText(getContext().getString(R.string.developer_get_alarm_size, size));
      }
   }

   public void setAlarmImgSize(int size) {
      if (isShowing) {
         binding.alarmImgSize.setText(getContext().getString(R.string.developer_get_alarm_img_size, size));
      }
   }

   public void dismissDialog() {
      dismiss();
   }

   /**
    * The listener is notified before isShowing is cleared.
    */
   @Override
   public void onDismiss(@NonNull DialogInterface dialog) {
      if (mClickListener != null) {
         mClickListener.onDismiss();
      }
      isShowing = false;
      dismiss();
   }

   /**
    * Empty because bindClickId returns no ids; the reload button has its own listener.
    */
   @Override
   protected void onClicked(View v) {
   }

   /**
    * onReload comes from the reload button, and onDismiss from every dismissal of the dialog.
    */
   public interface OnDialogButtonClickListener {
      void onReload();

      void onDismiss();
   }
}
