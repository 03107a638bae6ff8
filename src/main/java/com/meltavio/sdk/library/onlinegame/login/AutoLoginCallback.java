/*
 * Handles the HTTP response to the automatic login request. Both outcomes first dismiss the
 * progress dialog that LoginSdk holds. On a response code of 1 it stores the account id, platform
 * id and tokens in AccountState and passes them to the SdkResultCallBack in a Bundle. Any other
 * code, or unparsable JSON, is reported as failure code 0.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动登录回调
 */
class AutoLoginCallback implements HttpCallback {

    final LoginSdk loader;
    private final Activity activity;
    private final SdkResultCallBack callback;

    AutoLoginCallback(LoginSdk loginSdk, Activity activity, SdkResultCallBack sdkResultCallBack) {
        this.loader = loginSdk;
        this.activity = activity;
        this.callback = sdkResultCallBack;
    }

    @Override
    public void onError(Throwable throwable, String s) {
        // LoginTimeoutWatcher only reports "busy" if this same dialog is still showing. Dismissing
        // it here keeps that message from firing after a reply has arrived.
        if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
        }
        if (callback != null) {
            callback.onFailture(0, "网络不佳，请稍后再试");
        }
    }

    @Override
    public void onFinish(String s) {
        if (loader.progressDialog != null && loader.progressDialog.isShowing()) {
            loader.progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            Logger.log("SdkOnlineMaster", "非微信自动登录响应信息：" + jsonObject.toString());
            // getInt throws JSONException when "code" is missing or not numeric, which ends in the
            // catch below.
            if (jsonObject.getInt("code") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                AccountState.accountId = data.getString("accountId");
                AccountState.platformId = data.getString("platformId");
                AccountState.setToken(activity, data.getString("token"));
                // optString stores "" rather than failing when the response has no refreshToken.
                AccountState.setRefreshToken(activity, data.optString("refreshToken"));
                Bundle bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
                // Reading back through the getter returns the token just set, unless it was empty,
                // in which case ResourceUtils supplies it.
                bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(activity));
                // The USERNAME entry carries the nick name, which is loaded from ResourceUtils if
                // it is not cached.
                bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(activity));
                callback.onSuccess(bundle);
            } else {
                // The server's "msg" is passed on when present; otherwise a generic failure text
                // is used.
                callback.onFailture(0, jsonObject.optString("msg", "自动登录请求失败"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailture(0, "请求报错了");
        }
    }
}
