/*
 * Bottom-anchored dialog that picks a country: tapping the area row opens CountrySelectActivity
 * with a default country, or first works one out and then opens it. Oversea builds ask
 * CountryLocator; other builds read the system locale and fall back to an IP lookup through
 * OkHttpUtil. Detection callbacks write the shared intCountryCode and twoLetterCountryCode fields
 * before gotoCountrySelectActivity sends them to the picker. The picker's result comes back
 * through countrySelectLauncher, is checked against the CountryDefines maps, and is passed to the
 * Listener.
 */
package com.ralnoto.v380.fragments.dialogfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.CountrySelectActivity;
import com.ralnoto.v380.databinding.FragmentDialogCountrySelectBinding;
import com.ralnoto.v380.defines.CountryDefines;
import com.ralnoto.v380.utils.CountryLocator;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CountrySelectDialogFragment extends BaseDialogFragment<FragmentDialogCountrySelectBinding> {
   private final String TAG = "CountrySelectDialogFragment";
   /**
    * Numeric country code, where -1 means unknown; together with an empty twoLetterCountryCode it
    * makes onClicked run detection instead of opening the picker directly.
    */
   private int intCountryCode;
   /**
    * Empty string means unknown; initView turns null into empty so the isEmpty check in onClicked
    * cannot throw.
    */
   private String twoLetterCountryCode;

   /**
    * Sent to the picker; initView falls back to the app's common_language_code string when this is
    * null or empty.
    */
   private String language;

   /**
    * Set in onAttach and used to start the picker, show and dismiss loading dialogs, and post back
    * to the UI thread, so clicks must come after attachment.
    */
   private Activity mActivity;

   /**
    * Only the two argument constructors set this; with the no-arg constructor it stays null and
    * picker results are ignored.
    */
   private Listener listener;

   /**
    * Registered while the field is initialised, because AndroidX requires
    * registerForActivityResult to be called before the fragment is created.
    */
   private final ActivityResultLauncher<Intent> countrySelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
               if (result.getResultCode() == Activity.RESULT_CANCELED) {
                  Intent data = result.getData();
                  if (data != null && listener != null) {
                     String selectedTowLetterCountryCode = data.getStringExtra("twoLetterCountryCode");
                     int selectedIntCountryCode = data.getIntExtra("intCountryCode", -1);
                     LogUtil.d(TAG, "selectedTowLetterCountryCode: " + selectedTowLetterCountryCode + " selectedIntCountryCode: " + selectedIntCountryCode);
                     // A result counts when its two-letter code is non-empty and known, or else
                     // when its numeric code is known; for example a result ("", -1) or an unknown
                     // code with -1 gives no callback.
                     if (selectedTowLetterCountryCode != null && !selectedTowLetterCountryCode.isEmpty() && CountryDefines.getInstance().twoLetterKeyCountryMap.get(selectedTowLetterCountryCode) != null) {
                        // Inside a lambda "this" is the fragment itself, which the listener is
                        // expected to dismiss.
                        listener.onConfirm(selectedTowLetterCountryCode, selectedIntCountryCode, this);
                     } else if (selectedIntCountryCode != -1 && CountryDefines.getInstance().intKeyCountryMap.get(selectedIntCountryCode) != null) {
                        listener.onConfirm(selectedTowLetterCountryCode, selectedIntCountryCode, this);
                     }
                  }
               }
            });

   public CountrySelectDialogFragment() {
   }

   /**
    * @param language     需要在 <code>{@link CountrySelectActivity}</ code> 使用的语言
    * @param listener     监听选择结果
    * @param countryCode  <code>{@link CountrySelectActivity}</ code> 默认的国家码
    */
   public CountrySelectDialogFragment(String language, String countryCode, Listener listener) {
      this.language = language;
      // -1 leaves the numeric code unset so the two-letter code alone is the picker's default.
      this.intCountryCode = -1;
      this.twoLetterCountryCode = countryCode;
      this.listener = listener;
   }

   /**
    *
    * @param language 需要在 <code>{@link CountrySelectActivity}</ code> 使用的语言
    * @param intCountryCode  <code>{@link CountrySelectActivity}</ code> 默认的国家码
    * @param listener 监听选择结果
    */
   public CountrySelectDialogFragment(String language, int intCountryCode, Listener listener) {
      this.language = language;
      this.intCountryCode = intCountryCode;
      // Empty two-letter code marks it unset; a non -1 intCountryCode then skips detection.
      this.twoLetterCountryCode = "";
      this.listener = listener;
   }

   @Override
   public void onAttach(@NonNull Activity activity) {
      super.onAttach(activity);
      this.mActivity = activity;
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      if (dialog != null) {
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 显示在底部
            params.gravity = Gravity.BOTTOM;
            // Full width at the very bottom, with a transparent window background so only the
            // layout's own drawing shows.
            params.y = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
            // 因为部分手机有虚拟导航栏
            if (mActivity instanceof BaseActivity && !((BaseActivity) mActivity).hasVisibleNavigationBar) {
               // Hides the navigation bar in the dialog window only when the host BaseActivity
               // reports none is visible.
               window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
         }
         // Consumes every key event, not just back, so no key can dismiss the dialog; closing is
         // left to the listener.
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
               // 阻断 Dialog 的返回键的默认行为（默认是 dismiss）
               return true;
            }
         });
         dialog.setCanceledOnTouchOutside(false);
      }
   }

   @Override
   protected int[] bindClickId() {
      // Only the area row is listed, and it is the only id onClicked handles.
      return new int[]{
               R.id.tv_select_area};
   }

   public void setTitle(String string) {
      binding.tvTitle.setText(string);
   }

   @Override
   protected void initView(View view) {
      if (language == null || language.isEmpty()) {
         language = getResources().getString(R.string.common_language_code);
      }
      if (twoLetterCountryCode == null) {
         twoLetterCountryCode = "";
      }
   }

   @Override
   protected void onClicked(View view) {
      int id = view.getId();
      if (id == R.id.tv_select_area) {
         // Example: built with (language, -1, listener) the two-letter code is "" and -1, so
         // location is queried; built with any non-empty string code the picker opens straight
         // away.
         if (intCountryCode == -1 && twoLetterCountryCode.isEmpty()) {
            queryLocation();
         } else {
            gotoCountrySelectActivity();
         }
      }
   }

   private void gotoCountrySelectActivity() {
      // Both codes are always sent; whichever is unset travels as "" or -1.
      Intent intent = new Intent(mActivity, CountrySelectActivity.class);
      intent.putExtra("language", language);
      intent.putExtra("twoLetterCountryCode", twoLetterCountryCode);
      intent.putExtra("intCountryCode", intCountryCode);
      countrySelectLauncher.launch(intent);
   }

   /**
    * Oversea builds open the picker from the CountryLocator callback, after success or failure.
    * Other builds use the system locale's country and, if that is not a known country, start an IP
    * lookup and open the picker on the main thread once it has answered or failed.
    */
   public void queryLocation() {
      LogUtil.i(TAG, "queryLocation");
      LogUtil.feedback().i(TAG, "queryLocation() called");
      // 国内的话直接取
      if (GlobalConfiguration.sIsOversea) {
         // The loading dialog shown here cannot be cancelled, so the user waits for either
         // callback.
         CountryLocator countryLocator = new CountryLocator(mActivity.getApplicationContext());
         if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoadDialogWithCancelControl(false, false, getString(R.string.str_getting_area), null);
         }
         countryLocator.detectCountry(new CountryLocator.OnCountryDetectedListener() {
            @Override
            public void onSuccess(String countryCode) {
               LogUtil.d(TAG, "onSuccess  countryCode= " + countryCode);
               if (mActivity instanceof BaseActivity) {
                  ((BaseActivity) mActivity).dismissLoadingDialog();
               }
               // Only intCountryCode is updated in this branch; twoLetterCountryCode keeps
               // whatever value it had.
               CountryDefines.Country country = CountryDefines.getInstance().twoLetterKeyCountryMap.get(countryCode);
               if (country != null) {
                  intCountryCode = country.intCountryCode;
               } else {
                  intCountryCode = -1;
               }
               gotoCountrySelectActivity();
            }

            @Override
            public void onFailure(String errorMessage) {
               LogUtil.e(TAG, "onFailure  errorMessage= " + errorMessage);
               if (mActivity instanceof BaseActivity) {
                  ((BaseActivity) mActivity).dismissLoadingDialog();
               }
               intCountryCode = -1;
               gotoCountrySelectActivity();
            }
         });
      } else {
         // Resources.getSystem() reflects the device configuration rather than any app-level
         // locale override.
         Resources systemResource = Resources.getSystem();
         // 当前系统首选语言的国家码
         Locale systemLocal = systemResource.getConfiguration().getLocales().get(0);
         if (systemLocal != null) {
            // getCountry() returns "" for a locale without a region, which fails the map lookup
            // below and leads to the IP lookup.
            twoLetterCountryCode = systemLocal.getCountry();
         } else {
            LogUtil.d(TAG, "systemLocale is null");
            LogUtil.feedback().e(TAG, "systemLocale is null");
         }
         LogUtil.d(TAG, "twoLetterCountryCode = " + twoLetterCountryCode);
         LogUtil.feedback().d(TAG, "twoLetterCountryCode = " + twoLetterCountryCode);
         CountryDefines.Country country = CountryDefines.getInstance().twoLetterKeyCountryMap.get(twoLetterCountryCode);
         if (country != null) {
            intCountryCode = country.intCountryCode;
         } else {
            intCountryCode = -1;
         }
         LogUtil.d(TAG, "country= " + country + "  intCountryCode= " + intCountryCode);
         LogUtil.feedback().i(TAG, "country= " + country + "  intCountryCode= " + intCountryCode);
         // The network lookup runs only when the locale's country is missing or not in
         // CountryDefines.
         if (intCountryCode == -1) {
            if (mActivity instanceof BaseActivity) {
               ((BaseActivity) mActivity).showLoadDialogWithCancelControl(true, false, getString(R.string.str_getting_area), new LoadingDialog.LoadingDialogOnCancelListener() {
                  @Override
                  public void onCancel() {
                     OkHttpUtil.cancelGetIpLocation();
                     intCountryCode = -1;
                  }
               });
            }
            // The WebView default user agent is sent as the request's User-Agent header.
            String userAgent = WebSettings.getDefaultUserAgent(mActivity.getApplicationContext());
            List<OkHttpUtil.HttpHeader> headers = new LinkedList<>();
            headers.add(new OkHttpUtil.HttpHeader("User-Agent", userAgent));
            // OkHttp calls these callbacks on a background thread, so opening the picker is posted
            // to the UI thread.
            OkHttpUtil.getIpLocation(headers, new Callback() {
               @Override
               public void onFailure(Call call, IOException e) {
                  LogUtil.e(TAG, "getIpLocation onFailure e= " + e);
                  LogUtil.feedback().e(TAG, "getIpLocation onFailure e= " + e);
                  if (mActivity instanceof BaseActivity) {
                     ((BaseActivity) mActivity).dismissLoadingDialog();
                  }
                  intCountryCode = -1;
                  mActivity.runOnUiThread(CountrySelectDialogFragment.this::gotoCountrySelectActivity);
               }

               @Override
               public void onResponse(Call call, Response response) throws IOException {
                  LogUtil.i(TAG, "getIpLocation onResponse response= " + response);
                  if (response.isSuccessful()) {
                     // string() reads the whole body and closes it; the unsuccessful branch closes
                     // the response itself.
                     String strBody = response.body() != null ? response.body().string() : "";
                     LogUtil.i(TAG, "getIpLocation onResponse strBody= " + strBody);
                     LogUtil.feedback().i(TAG, "getIpLocation onResponse strBody= " + strBody);
                     try {
                        JSONObject jsonObject = new JSONObject(strBody);
                        // optString returns "" when country_code is absent, so the lookup fails
                        // and the code stays -1; the value read still becomes the picker's
                        // two-letter default.
                        twoLetterCountryCode = jsonObject.optString("country_code");
                        LogUtil.i(TAG, "getIpLocation onResponse twoLetterCountryCode= " + twoLetterCountryCode);
                        CountryDefines.Country country = CountryDefines.getInstance().twoLetterKeyCountryMap.get(twoLetterCountryCode);
                        if (country != null) {
                           intCountryCode = country.intCountryCode;
                        } else {
                           intCountryCode = -1;
                        }
                     } catch (JSONException e) {
                        LogUtil.e(TAG, "getIpLocation onResponse JSONException e=" + e);
                        LogUtil.feedback().e(TAG, "getIpLocation onResponse JSONException e=" + e);
                        intCountryCode = -1;
                     }
                  } else {
                     LogUtil.e(TAG, "getIpLocation onResponse not success: e=" + response.code());
                     LogUtil.feedback().e(TAG, "getIpLocation onResponse not success: e=" + response.code());
                     response.close();
                  }
                  if (mActivity instanceof BaseActivity) {
                     ((BaseActivity) mActivity).dismissLoadingDialog();
                  }
                  // The picker opens whatever the outcome, with -1 when no known country was
                  // found.
                  mActivity.runOnUiThread(CountrySelectDialogFragment.this::gotoCountrySelectActivity);
               }
            });
         } else {
            gotoCountrySelectActivity();
         }
      }
   }

   /**
    * When a result is accepted through its numeric code, the two-letter argument may be null or
    * empty; when accepted through its two-letter code, the numeric one may be -1.
    */
   public interface Listener {
      /**
       * @param countryTowLetterCountryCode
       * @param intCountryCode
       * @param countrySelectDialogFragment 在 onConfirm 处理之后再dismiss 此fragment
       */
      void onConfirm(String countryTowLetterCountryCode, int intCountryCode, CountrySelectDialogFragment countrySelectDialogFragment);
   }
}
