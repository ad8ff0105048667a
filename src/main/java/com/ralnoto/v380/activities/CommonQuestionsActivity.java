/*
 * Titles the simple page and loads the FAQ page found at OkHttpUtil.sServerUrl followed by
 * "/h5/faq".
 */
package com.ralnoto.v380.activities;

import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The common questions (FAQ) page of the server.
 */
public class CommonQuestionsActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_common_questions));
        loadPage(OkHttpUtil.sServerUrl + "/h5/faq");
    }
}
