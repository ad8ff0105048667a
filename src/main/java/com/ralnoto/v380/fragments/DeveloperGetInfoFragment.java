/*
 * Builds one multi-line text from static fields (release and beta versions, logged-in user id,
 * area and server URL) when the page's views are created. It does not refresh afterwards.
 */
package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.v380.databinding.FragmentDeveloperGetInfoBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;

/** Developer option: shows what the app runs with (versions, account, area and server). */
public class DeveloperGetInfoFragment extends BaseFragment<FragmentDeveloperGetInfoBinding> {

    @Override
    public void initViews(View rootView) {
        // Any null field appears as the text "null" through string concatenation.
        String info = "Release version: " + GlobalDefines.sReleaseVersion
                + "\nBeta version: " + GlobalDefines.sBetaVersion
                + "\nUser id: " + GlobalDefines.sLoginUserId
                + "\nArea: " + GlobalDefines.sArea
                + "\nServer: " + OkHttpUtil.sServerUrl;
        binding.tvDeveloperInfo.setText(info);
    }

    @Override
    protected int[] bindClickId() {
        return new int[0];
    }

    @Override
    protected void onClicked(View v) {
    }
}
