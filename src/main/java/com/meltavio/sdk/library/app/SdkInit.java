/*
 * Base class for the SDK entry. Its constructor records the activity in a static field and sets
 * the shared ApiConfig.baseUrl from the manifest meta-data. Subclasses supply login, account
 * change, pay, exit and the activity lifecycle hooks. Because the field is static,
 * getSdkInitActivtiy returns the activity of the last instance built.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * Base of the SDK entry: keeps the activity it was built with and points ApiConfig.baseUrl at the
 * server named in the manifest.
 */
public abstract class SdkInit {
    /**
     * Static, so all instances share it and each construction replaces it.
     */
    private static Activity sdkInitActivity;

    public SdkInit(Context context) {
        // The cast needs an Activity; a plain Context throws ClassCastException before baseUrl is
        // set.
        sdkInitActivity = (Activity) context;
        ApiConfig.baseUrl = ResourceUtils.getMetaData(context, "baseUrl");
    }

    /**
     * Null until a subclass has been constructed.
     */
    public static Activity getSdkInitActivtiy() {
        return sdkInitActivity;
    }

    public abstract void gameLogin(Context context, int type, SdkResultCallBack callBack);

    public abstract void changeAcount(Context context, SdkResultCallBack callBack);

    public abstract void gamePay(Context context, String goodsId, double goodsPrice, String goodsName,
                                 String goodsDes, String gameOrder, int gameRate, SdkResultCallBack callBack);

    public abstract void showExitDialog(Context context, SdkResultCallBack callBack);

    /**
     * Hooks for the host activity to forward its own lifecycle events and activity results.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);
}
