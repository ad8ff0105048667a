/*
 * Shows a list with a single "my message" entry that starts MyMessageActivity; the title, item
 * list and back handling all come from HomeSimplePage.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;

/**
 * The message centre: the account's messages (shares) and the cameras' alarm messages.
 */
public class MessageCenterActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, MessageCenterActivity.class));
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_message_center));
        addPageItem(getString(R.string.str_my_message), v -> startActivity(new Intent(this, MyMessageActivity.class)));
    }
}
