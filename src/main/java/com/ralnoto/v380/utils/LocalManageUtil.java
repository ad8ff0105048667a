package com.ralnoto.v380.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's language: 0 follows the system, 1 Chinese, 2 English. setLocal with -1 applies the
 * saved choice; another index is saved first. Returns the context to use with that locale.
 */
public class LocalManageUtil {
    private static final String KEY_LANGUAGE_INDEX = "KEY_APP_LANGUAGE_INDEX";

    public static Context setLocal(Context context, int languageIndex) {
        if (languageIndex >= 0) {
            SPUtil.getAppSharePreferences(context).edit().putInt(KEY_LANGUAGE_INDEX, languageIndex).apply();
        } else {
            languageIndex = SPUtil.getAppSharePreferences(context).getInt(KEY_LANGUAGE_INDEX, 0);
        }
        Locale locale;
        switch (languageIndex) {
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            default:
                return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }
}
