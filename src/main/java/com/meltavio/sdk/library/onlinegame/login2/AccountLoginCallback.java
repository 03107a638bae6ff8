/*
 * Handles the HTTP reply to an account login sent from the login dialog. Either way the reply
 * ends, the progress dialog is closed first. A network error reports a failure. A reply with code
 * 1 stores the account id, platform id, tokens and auth flag in AccountState, hands a Bundle to
 * the dialog's callback and closes the dialog. Any other code, or a reply that fails to parse,
 * also reports a failure.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class AccountLoginCallback implements HttpCallback{

    final LoginDialog owner;

    AccountLoginCallback(LoginDialog owner){
        this.owner = owner;

    }

	@Override
	public void onError(Throwable throwable, String message) {
		// The progress dialog is dismissed on both error and finish, so it does not stay up after
		// the request ends; a null or already hidden dialog is skipped.
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        if (this.owner.callback != null) {
            this.owner.callback.onFailture(0, "网络不佳，请稍后再试");
        }
	}

	@Override
	public void onFinish(String json) {
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Logger.log(this.owner.logTag, "非手机号账号登录：" + jsonObject.optInt("code") + "**" + jsonObject.optString("msg", "请求出错了"));
            // getInt throws when code is missing and jumps to the catch with a generic failure,
            // while the optInt in the log line above just prints 0.
            if (jsonObject.getInt("code") == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                // If accountId, platformId, token or refreshToken is missing, the call throws and
                // control goes to the catch, possibly after earlier fields were already written to
                // AccountState.
                AccountState.accountId = jsonData.getString("accountId");
                AccountState.platformId = jsonData.getString("platformId");
                AccountState.setToken(this.owner.activity, jsonData.getString("token"));
                AccountState.setRefreshToken(this.owner.activity, jsonData.getString("refreshToken"));
                // No username comes back. USERNAME in the bundle is whatever getNickName returns
                // for the activity.
                AccountState.authorized = jsonData.optBoolean("auth", false);
                Bundle bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
                // The token is read back from AccountState rather than from the reply, so the
                // bundle holds whatever setToken stored for this activity.
                bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(this.owner.activity));
                bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(this.owner.activity));
                this.owner.callback.onSuccess(bundle);
                // The dialog is closed only after onSuccess returns, and the return skips the
                // failure call below.
                this.owner.dialog.dismiss();
                return;
            }
            // For any code other than 1, the server's msg is passed through, with a default text
            // when msg is absent.
            this.owner.callback.onFailture(0, jsonObject.optString("msg", "请求出错了"));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.callback.onFailture(0, "请求报错了");
        }
		
	}

}
