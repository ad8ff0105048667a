/*
 * Builds one block of text from four things: the package name, the release version kept in
 * GlobalDefines, the Android release and API level, and the maker and model. The text is shown
 * under the common top bar, whose back button acts like system back.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivitySoftwareInfoBinding;
import com.ralnoto.v380.utils.GlobalDefines;

/** Shows what the app runs on: its package and version, and the phone's system and model. */
public class SoftwareInfoActivity extends BaseActivity<ActivitySoftwareInfoBinding> {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SoftwareInfoActivity.class));
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_software_info);
        // The four lines come in order: the package, the app-version label followed by the
        // version, "Android <release> (API <level>)", and finally the maker and model separated by
        // a space.
        String info = getPackageName()
                + "\n" + getString(R.string.str_app_version) + GlobalDefines.sReleaseVersion
                + "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n" + Build.MANUFACTURER + " " + Build.MODEL;
        binding.tvSoftwareInfo.setText(info);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }
}
