/*
 * Keeps the current login account's values in static fields, which every caller in the process
 * shares. The getters for token, refresh token, nick name, password and user name load from
 * ResourceUtils only when the cached field is null or empty. The matching setters update the field
 * first and then pass the value to ResourceUtils. Several fields are public, so direct assignment,
 * as AutoLoginCallback does for accountId and platformId, skips ResourceUtils entirely. The code
 * constants run from "0" to "5".
 */
package com.meltavio.sdk.library.onlinegame.common;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.utils.ResourceUtils;

public class AccountState {

    /**
     * Private, so reads and writes go through getToken and setToken and stay in step with
     * ResourceUtils.
     */
    private static String token;
    public static String orderIdKey = "orderId";
    public static String password;
    public static String nickName;
    public static String accountId;
    public static String platformId;
    public static String newPassword;
    public static Boolean authorized;

    private static String refreshToken;
    public static String verifyCode;
    public static String codeType;
    public static String phone;
    private static String username;

    public static String codeZero = "0";
    public static String codeOne = "1";
    public static String codeTwo = "2";
    public static String codeThree = "3";
    public static String codeFour = "4";
    public static String codeFive = "5";
    /**
     * These copy the references in codeOne and codeTwo at class initialisation, so reassigning
     * codeOne later leaves registerCodeType as "1".
     */
    public static String registerCodeType = codeOne;
    public static String resetCodeType = codeTwo;
    public static String sdkOrderId;

    public static String getToken(Context context) {
        // TextUtils.isEmpty is true for null and "". After setToken(context, "") every call asks
        // ResourceUtils again instead of returning the cached empty value.
        if (TextUtils.isEmpty(token)) {
            token = ResourceUtils.getToken(context);
        }
        return token;
    }

    public static void setToken(Context context, String _token) {
        // The field is set before the ResourceUtils call, so the next getToken returns it without
        // a lookup unless it is empty.
        token = _token;
        ResourceUtils.setToken(context,token);
    }

    public static String getRefreshToken(Context context) {
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = ResourceUtils.getRefreshToken(context);
        }
        return refreshToken;
    }

    public static void setRefreshToken(Context context, String _token) {
        refreshToken = _token;
        ResourceUtils.setRefreshToken(context,refreshToken);
    }

    public static String getNickName(Context context) {
        if (TextUtils.isEmpty(nickName)) {
            nickName = ResourceUtils.getNickName(context);
        }
        return nickName;
    }

    public static void setNickName(Context context, String _nickName) {
        nickName = _nickName;
        ResourceUtils.setNickName(context,nickName);
    }

    public static String getPassword(Context context) {
        if (TextUtils.isEmpty(password)) {
            password = ResourceUtils.getPassword(context);
        }
        return password;
    }

    public static void setPassword(Context context, String _password) {
        password = _password;
        ResourceUtils.setPassword(context,password);
    }

    public static String getUsername(Context context) {
        if (TextUtils.isEmpty(username)) {
            username = ResourceUtils.getUsername(context);
        }
        return username;
    }

    public static void setUsername(Context context, String _username) {
        username = _username;
        // Forwards the argument, which here is the same value just stored in the field.
        ResourceUtils.setUsername(context,_username);
    }
}
