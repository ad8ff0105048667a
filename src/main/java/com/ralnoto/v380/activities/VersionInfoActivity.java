/*
 * A single screen shows the app's version under a titled top bar. doInOnCreateMethod fills the
 * views, and onClicked handles the top bar's left button, whose id bindClickId lists.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityVersionInfoBinding;
import com.ralnoto.v380.utils.GlobalDefines;

/** Shows the app's version: the release one, or the beta one in beta builds. */
public class VersionInfoActivity extends BaseActivity<ActivityVersionInfoBinding> {

    /**
     * The intent carries no extras, so doInOnCreateMethod has nothing to read from it.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, VersionInfoActivity.class));
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_version_info);
        // The build flag is read each time the screen is created, so the version picked follows
        // the flag at that moment. The label and the version are joined with no separator added
        // here.
        binding.tvVersionInfo.setText(getString(R.string.str_app_version)
                + (GlobalConfiguration.sIsBetaMode ? GlobalDefines.sBetaVersion : GlobalDefines.sReleaseVersion));
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        // Only the left button of the top bar is handled, and any other clicked id is ignored.
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }
}
