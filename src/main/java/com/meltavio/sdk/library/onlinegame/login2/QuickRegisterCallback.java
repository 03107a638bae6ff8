/*
 * Handles the server's reply to a one-tap registration, where the server creates the account. Both
 * outcomes first close the owner's progress dialog. On success the returned credentials and tokens
 * are saved in AccountState. The dialog then switches to the quick-register page, showing the
 * generated name and password in read-only inputs for QuickRegisterListener to confirm. Failures
 * are shown only as toasts, not sent to the callback.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class QuickRegisterCallback implements HttpCallback{

    final LoginDialog owner;

    QuickRegisterCallback(LoginDialog owner) {
        this.owner = owner;

    }


	@Override
	public void onError(Throwable throwable, String message) {
		// The progress dialog is dismissed only if present and still showing.
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        // The network toast appears only when the owner has a callback set, even though the
        // callback itself is not called.
        if (this.owner.callback != null) {
        	Toast.makeText(this.owner.activity, "网络不佳，请稍后再试",  Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onFinish(String json) {
		if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
			this.owner.progressDialog.dismiss();
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            Logger.log(this.owner.logTag, "一键注册："+rootObject.optInt("code"));
            int code = rootObject.getInt("code");
            // Code 1 is success. Any other code falls through to the toast with the server's
            // "msg", or the default text.
            if (code == 1) {
                JSONObject jsonData = rootObject.getJSONObject("data");
                AccountState.accountId = jsonData.getString("accountId");
                AccountState.platformId = jsonData.getString("platformId");
                AccountState.setToken(this.owner.activity, jsonData.getString("token"));
                AccountState.setRefreshToken(this.owner.activity, jsonData.getString("refreshToken"));
                // Unlike account registration, the username and password here come from the
                // response's "data".
                AccountState.setNickName(this.owner.activity, jsonData.getString("userName"));
                AccountState.setPassword(this.owner.activity, jsonData.getString("password"));
                // A missing "auth" flag counts as not authorized.
                AccountState.authorized = jsonData.optBoolean("auth", false);
                // Makes the quick-register page the only visible one.
                this.owner.loginPage.setVisibility(View.GONE);
                this.owner.registerPage.setVisibility(View.GONE);
                this.owner.quickRegisterPage.setVisibility(View.VISIBLE);
                this.owner.resetPage.setVisibility(View.GONE);
                this.owner.servicePage.setVisibility(View.GONE);
                this.owner.phoneRegisterPage.setVisibility(View.GONE);
                this.owner.quickRegisterAccountInput.setText(AccountState.nickName);
                // The inputs are filled from AccountState.nickName and password and then disabled,
                // so the user can view the credentials but not change them.
                this.owner.quickRegisterAccountInput.setEnabled(false);
                this.owner.quickRegisterPasswordInput.setText(AccountState.password);
                this.owner.quickRegisterPasswordInput.setEnabled(false);
                // Returns so the failure toast below runs only for non-success codes.
                return;
            }
            Toast.makeText(this.owner.activity, rootObject.optString("msg", "请求出错了"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Parse errors or missing keys in "data" show a generic toast; AccountState fields set
            // before the failure keep their new values.
            e.printStackTrace();
            Toast.makeText(this.owner.activity, "请求报错了", Toast.LENGTH_SHORT).show();
        }		
	}

}
