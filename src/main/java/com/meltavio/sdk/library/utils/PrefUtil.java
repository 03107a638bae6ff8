package com.meltavio.sdk.library.utils;

import android.content.Context;

import com.meltavio.sdk.library.app.SdkInit;

/**
 * Values kept in the SDK's preferences of the activity the SDK was built with.
 */
public class PrefUtil {
    private static final PrefUtil instance = new PrefUtil();

    public static PrefUtil getInstance() {
        return instance;
    }

    public void putInt(String key, int value) {
        SdkInit.getSdkInitActivtiy().getSharedPreferences(ResourceUtils.PREFS, Context.MODE_PRIVATE)
                .edit().putInt(key, value).apply();
    }
}
