package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.http.HttpCallback;
import com.meltavio.sdk.library.onlinegame.account.AccountInfo;
import com.meltavio.sdk.library.utils.LogUtil;

import org.json.JSONObject;

/**
 * Handles a non-phone account login response. Success reports to the callback and closes the
 * dialog.
 */
class GuestLoginCallback implements HttpCallback{

    final LoginDialog owner;

    GuestLoginCallback(LoginDialog dialog2){
        this.owner = dialog2;

    }

	@Override
	public void onError(Throwable arg0, String arg1) {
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
            // Code and msg are logged with opt calls so logging can't throw. The getInt below
            // throws on a missing code.
            LogUtil.log(this.owner.logTag, "非手机号账号登录：" + jsonObject.optInt("code") + "**" + jsonObject.optString("msg", "请求出错了"));
            if (jsonObject.getInt("code") == 1) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                AccountInfo.accountId = jsonData.getString("accountId");
                AccountInfo.platformId = jsonData.getString("platformId");
                AccountInfo.saveToken(this.owner.activity, jsonData.getString("token"));
                AccountInfo.saveRefreshToken(this.owner.activity, jsonData.getString("refreshToken"));
                // No username comes back. USERNAME in the bundle is whatever getUserName returns
                // for the activity.
                AccountInfo.isAuth = jsonData.optBoolean("auth", false);
                Bundle bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountInfo.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountInfo.platformId);
                bundle.putString(SdkCallCPParams.TOKEN, AccountInfo.getToken(this.owner.activity));
                bundle.putString(SdkCallCPParams.USERNAME, AccountInfo.getUserName(this.owner.activity));
                this.owner.callback.onSuccess(bundle);
                this.owner.dialog.dismiss();
                return;
            }
            // Any code other than 1 passes the server's msg, or a default, to the callback as
            // failure code 0.
            this.owner.callback.onFailture(0, jsonObject.optString("msg", "请求出错了"));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.callback.onFailture(0, "请求报错了");
        }
		
	}

}
