/*
 * A device search screen, started for a result, that hosts a device list fragment for the default
 * group and passes the trimmed search text to it on every edit. The search key on the keyboard
 * only hides the keyboard and clears focus, because filtering has already happened as the user
 * typed. The clear icon is shown only while the key is non-empty. Cancel leaves the screen, and
 * clear empties the field, which runs the text watcher again with an empty key.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeviceListSearchBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.DeviceListItemFragment;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.SystemStatusBar;

import java.util.ArrayList;
import java.util.List;

public class DeviceListSearchActivity extends BaseActivity<ActivityDeviceListSearchBinding>{
    /**
     * Request code given to startActivityForResult, so the caller can recognise the result of this
     * screen in onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH_DEVICE      = 200;
    public static final int RESULT_CODE_UPDATE_LIST_DATA_AND_UI       = 100;
    public static final int RESULT_CODE_CLICK               = 200;
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData      = new ArrayList<>();

    private DeviceListItemFragment fragment;

    /**
     * Takes an Activity rather than a Context because startActivityForResult is an Activity
     * method.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, DeviceListSearchActivity.class);
        context.startActivityForResult(intent,
                REQUEST_CODE_SEARCH_DEVICE);
    }



    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // On API 35 and later the root view is padded at top and bottom for the system bars; older
        // versions colour the status bar instead.
        if(Build.VERSION.SDK_INT >= 35) {
            setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        }
        else {
            SystemStatusBar.setStatusBarColor(this,
                    getResources().getColor(R.color.ColorForeground));
        }
        // The helper is built only for its effect on the search field and clear icon, and the
        // instance is not kept.
        new EditTextUtil(binding.etSearch,binding.ivClean,null);
        // Looks up an existing fragment first, so that after recreation the one restored by the
        // FragmentManager is reused instead of a second one being added to the container.
        fragment = (DeviceListItemFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fl_device_list);
        if (fragment == null) {
            fragment = DeviceListItemFragment.newInstance(null,
                    DeviceGroupInfo.GROUP_ID_DEFAULT);
            // commitAllowingStateLoss does not throw if the state is already saved, but in that
            // case the add may be lost.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_device_list,fragment).commitAllowingStateLoss();
        }
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏键盘
                    if (imm != null) {
                        imm.hideSoftInputFromWindow
                                (binding.etSearch.getWindowToken(), 0);
                    }
                    // 清除焦点
                    binding.etSearch.clearFocus();
                    return true;
                }
                return false;
            }
        });
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input an empty key: "  cam " searches "cam", and
                // "   " hides the clear icon while the fragment still receives "".
                String key = s.toString().trim();
                fragment.searchDevice(key);
                if(key.length()>0){
                    binding.ivClean.setVisibility(View.VISIBLE);
                }
                else {
                    binding.ivClean.setVisibility(View.GONE);
                }
            }

        });

    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_cancel,R.id.iv_clean};
    }

    @Override
    protected void onClicked(View v) {
        // The two ids are checked separately, and each view id matches at most one branch.
        if(v.getId() == R.id.tv_cancel){
            onBackPressed();
        }
        if(v.getId() == R.id.iv_clean){
            // Setting empty text fires afterTextChanged, so the fragment is searched with "" and
            // the clear icon is hidden.
            binding.etSearch.setText("");
        }
    }
}
