/*
 * Handles the server's reply to an automatic WeChat login. A reply with code 1 stores the account
 * id, platform id, tokens, real-name flag and nickname in the shared AccountState. It then hands
 * the game a bundle of account id, platform id, token and nickname. Any other code, an unparsable
 * body or a network error reports a failure with code 0.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

/**
 * 微信自动登录回调
 */
public class WechatLoginReplyCallback implements HttpCallback {

    final LoginSdk loader;
    private final Activity activity;
    private final SdkResultCallBack callback;

    public WechatLoginReplyCallback(LoginSdk loginSdk, Activity activity, SdkResultCallBack sdkResultCallBack) {
        this.loader = loginSdk;
        this.activity = activity;
        this.callback = sdkResultCallBack;
    }

    @Override
    public void onError(Throwable throwable, String s) {
        if (callback != null) {
            // A network failure reports a fixed message; the throwable's text is not passed on.
            callback.onFailture(0, "网络不佳，请稍后再试");
        }
    }

    @Override
    public void onFinish(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            Logger.log("SdkOnlineMaster", "微信自动登录：" + jsonObject.toString() + "**" + jsonObject.optString("msg", "请求出错了"));
            // getInt throws when code is missing, which lands in the catch as a failure.
            if (jsonObject.getInt("code") == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // getString makes accountId, platformId, token and refreshToken required. A
                // missing one throws before the bundle is built, but fields already stored stay
                // set.
                AccountState.accountId = data.getString("accountId");
                AccountState.platformId = data.getString("platformId");
                AccountState.setToken(activity, data.getString("token"));
                AccountState.setRefreshToken(activity, data.getString("refreshToken"));
                // auth and nickName are optional: auth defaults to false and nickName to a fixed
                // default name.
                AccountState.authorized = data.optBoolean("auth", false);
                AccountState.setNickName(activity, data.optString("nickName", "微信用户"));
                // The stored username is the fixed "wx", while the game's USERNAME below carries
                // the nickname.
                AccountState.setUsername(activity, "wx");
                Bundle bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
                // The token is read back through AccountState rather than from data, so the bundle
                // gets whatever setToken stored.
                bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(activity));
                bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(activity));
                callback.onSuccess(bundle);
            } else {
                callback.onFailture(0, jsonObject.optString("msg", "请求出错了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and missing required fields end here, reported with code 0.
            callback.onFailture(0, "请求报错了");
        }
    }
}
