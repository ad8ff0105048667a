/*
 * Shows a web page inside the shared simple home page. actionStart puts the URL in the intent, and
 * initPage sets the title and loads that URL.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;

/**
 * Shows an advert's or an AI report's web page.
 */
public class AdWebActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    private static final String KEY_URL = "KEY_URL";

    public static void actionStart(Activity activity, String url) {
        Intent intent = new Intent(activity, AdWebActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_ad_page));
        // With no intent, or no URL extra, the page keeps only its title and loads nothing.
        String url = intent == null ? null : intent.getStringExtra(KEY_URL);
        if (url != null) {
            loadPage(url);
        }
    }
}
