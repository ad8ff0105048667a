package com.ralnoto.v380.activities;

import android.content.Intent;

import com.ralnoto.v380.R;

/**
 * Shows the web page a notice links to (extra "url").
 */
public class NotificationWebViewActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_notification));
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            loadPage(url);
        }
    }
}
