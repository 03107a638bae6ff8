/*
 * Handles the server's reply to a username-and-password registration started from LoginDialog.
 * Both outcomes first close the owner's progress dialog. A network error goes to the owner's
 * callback as a failure. A parsed reply is routed by its integer "code": success stores the new
 * account in the static AccountState, reports it through the callback and resets the register
 * form. Any other code, or any parse exception, becomes a failure message. All shared state is
 * reached through the owner's package-visible fields and AccountState.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class AccountRegisterCallback implements HttpCallback{

    final LoginDialog owner;

    AccountRegisterCallback(LoginDialog owner) {
        this.owner = owner;

    }

	/**
	 * Transport failure: the progress dialog is dismissed only if it exists and is still showing.
	 * The failure is sent with code 0 and only when a callback is set.
	 */
	@Override
	public void onError(Throwable throwable, String message) {
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        if (this.owner.callback != null) {
            this.owner.callback.onFailture(0, "网络不佳，请稍后再试");
        }
		
	}

	/**
	 * Runs when a response body arrives. The progress dialog is dismissed before parsing, so it
	 * closes whatever the outcome.
	 */
	@Override
	public void onFinish(String json) {
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Logger.log(this.owner.logTag, "账号注册响应信息："+jsonObject.optInt("code"));
            // The log line above uses optInt, which logs 0 for a missing code. getInt here throws
            // instead, which ends in the catch block's generic failure.
            int code = jsonObject.getInt("code");
            // Code 1 is success. Every other code reaches the callback as onFailture(0, ...) with
            // a fixed text, or the server's "msg" for unknown codes.
            if (code == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                AccountState.accountId = jsonData.getString("accountId");
                AccountState.platformId = jsonData.getString("platformId");
                // The username and password saved here are the ones already held in AccountState,
                // not values from the response.
                AccountState.setNickName(this.owner.activity, AccountState.nickName);
                AccountState.setPassword(this.owner.activity, AccountState.password);
                AccountState.setToken(this.owner.activity, jsonData.getString("token"));
                AccountState.setRefreshToken(this.owner.activity, jsonData.getString("refreshToken"));
                // A missing "auth" flag counts as not authorized.
                AccountState.authorized = jsonData.optBoolean("auth", false);
                Bundle bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
                bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(this.owner.activity));
                bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(this.owner.activity));
                // The account id, platform id, token and username are passed on through the
                // callback before the form is cleared and the dialog closed.
                this.owner.callback.onSuccess(bundle);
                this.owner.registerAccountInput.setText("");
                this.owner.registerPasswordInput.setText("");
                this.owner.registerPasswordConfirmInput.setText("");
                // The form is emptied and switched back to the login page, so it starts clean if
                // the dialog is shown again.
                this.owner.showLoginPage();
                this.owner.dialog.dismiss();
            }  else if (code == 0) {
                this.owner.callback.onFailture(0, "注册请求出错了");
            } else if (code == 2) {
                this.owner.callback.onFailture(0, "用户名已经存在哦");
            } else {
                this.owner.callback.onFailture(0, jsonObject.optString("msg", "账号注册出错了"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // JSON errors, missing keys in "data" and any other exception thrown in the try block
            // land here and are reported as one generic failure.
            this.owner.callback.onFailture(0, "请求报错了");
        }		
	}

}
