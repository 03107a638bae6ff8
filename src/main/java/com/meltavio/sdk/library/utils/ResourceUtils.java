/*
 * Static helpers over two stores: the application's manifest meta-data, read through
 * PackageManager, and the SharedPreferences file named by PREFS, reached through prefs(). Account
 * values and switches go through the private getString/setString and getBoolean/setBoolean
 * wrappers with fixed keys. Writes use apply(), so the in-memory value changes at once while the
 * disk write happens in the background. setLogSwitch also sets Logger.enabled, so the stored
 * switch and the live log flag change together.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Resource ids by name, the manifest's settings, and the account values and switches the SDK
 * keeps in its preferences.
 */
public class ResourceUtils {
    /**
     * PrefUtil also writes into the file with this name, through the SDK's activity, so both
     * classes share one preferences store.
     */
    static final String PREFS = "hand_sdk";

    public static int getResourceId(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when the package has no resource of that name and type, so
        // callers must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static void initThemeType(Context context, int themeType) {
        prefs(context).edit().putInt("themeType", themeType).apply();
    }

    /**
     * A meta-data value of the application as text, or "" when it is not set.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Any meta-data value can be read here; String.valueOf turns a number into its text,
            // so an integer 123 comes back as "123".
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null || metaData.get(key) == null ? "" : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also falls back to "".
            return "";
        }
    }

    /**
     * Each of these five getters reads one fixed meta-data key, so a key that is absent reads as
     * "".
     */
    public static String getAppId(Context context) {
        return getMetaData(context, "appId");
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "channelId");
    }

    public static String getSignKey(Context context) {
        return getMetaData(context, "signKey");
    }

    public static String getWxAppId(Context context) {
        return getMetaData(context, "wxAppId");
    }

    public static String getWxAppSecret(Context context) {
        return getMetaData(context, "wxAppSecret");
    }

    /**
     * The file is opened on every call with MODE_PRIVATE; Android keeps one instance per file
     * name, so repeated calls share the same object.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // A missing key reads as "", so callers test for an empty string rather than for null.
        return prefs(context).getString(key, "");
    }

    private static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void setToken(Context context, String token) {
        setString(context, "token", token);
    }

    public static String getRefreshToken(Context context) {
        return getString(context, "refreshToken");
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        setString(context, "refreshToken", refreshToken);
    }

    public static String getNickName(Context context) {
        return getString(context, "nickName");
    }

    public static void setNickName(Context context, String nickName) {
        setString(context, "nickName", nickName);
    }

    /**
     * The password lives under the key uid, not under password, and any other code that reads it
     * directly must use uid.
     */
    public static String getPassword(Context context) {
        return getString(context, "uid");
    }

    public static void setPassword(Context context, String password) {
        setString(context, "uid", password);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static void setUsername(Context context, String username) {
        setString(context, "username", username);
    }

    public static boolean isFloatBallEnabled(Context context) {
        // Defaults to false when never stored, while the two visibility switches below default to
        // true.
        return getBoolean(context, "floatBall", false);
    }

    public static void setFloatBallEnabled(Context context, boolean enabled) {
        setBoolean(context, "floatBall", enabled);
    }

    public static void setNormalLoginEnabled(Context context, boolean enabled) {
        setBoolean(context, "normalLogin", enabled);
    }

    public static void setQuickRegisterEnabled(Context context, boolean enabled) {
        setBoolean(context, "quickRegister", enabled);
    }

    public static void setWechatLoginEnabled(Context context, boolean enabled) {
        setBoolean(context, "wechatLogin", enabled);
    }

    public static void setPhoneLoginEnabled(Context context, boolean enabled) {
        setBoolean(context, "phoneLogin", enabled);
    }

    public static void setWechatLoginVisible(Context context, boolean visible) {
        setBoolean(context, "wechatLoginVisible", visible);
    }

    public static boolean isWechatLoginVisible(Context context) {
        // Defaults to true when the switch was never stored.
        return getBoolean(context, "wechatLoginVisible", true);
    }

    public static void setYijianzhuceVisible(Context context, boolean visible) {
        setBoolean(context, "yijianzhuceVisible", visible);
    }

    public static boolean isYijianzhuceVisible(Context context) {
        return getBoolean(context, "yijianzhuceVisible", true);
    }

    /**
     * 1 turns the SDK's log on, any other value off.
     */
    public static void setLogSwitch(Context context, int logSwitch) {
        // Besides storing the value, it sets Logger.enabled at once, so the running process starts
        // or stops logging without a restart.
        prefs(context).edit().putInt("logSwitch", logSwitch).apply();
        Logger.enabled = logSwitch == 1;
    }
}
