/*
 * Handles the reply to a phone registration request. A network error dismisses the progress dialog
 * and, when a callback is set, reports failure code 0. A reply with code 1 fills AccountState,
 * stores the phone as the nickname along with the password and tokens, and reports a bundle to the
 * callback. It then clears the registration form, switches to the login page and closes the
 * dialog. Any other code, or any exception, reports failure code 0 with the server's msg or a
 * fixed text.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class PhoneRegisterCallback implements HttpCallback {
    final LoginDialog loginDialog;

    PhoneRegisterCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onError(Throwable throwable, String message) {
        if (this.loginDialog.progressDialog != null && this.loginDialog.progressDialog.isShowing()) {
            this.loginDialog.progressDialog.dismiss();
        }
        if (this.loginDialog.callback != null) {
            this.loginDialog.callback.onFailture(0, "网络不佳，请稍后再试");
        }
    }

    @Override
    public void onFinish(String result) {
        // The progress dialog is dismissed before parsing, so it closes on every outcome,
        // including a parse failure.
        if (this.loginDialog.progressDialog != null && this.loginDialog.progressDialog.isShowing()) {
            this.loginDialog.progressDialog.dismiss();
        }
        try {
            JSONObject response = new JSONObject(result);
            Logger.log(this.loginDialog.logTag, "手机号注册响应消息：" + response.toString());
            Bundle bundle;
            // getInt throws when code is missing or is not a number, and that sends the reply to
            // the catch block instead of the msg branch.
            if (response.getInt("code") == 1) {
                JSONObject data = response.getJSONObject("data");
                AccountState.accountId = data.getString("accountId");
                AccountState.platformId = data.getString("platformId");
                // The stored nickname is AccountState.phone and the stored password is the one
                // already held in AccountState, not values from the response.
                AccountState.setNickName(this.loginDialog.activity, AccountState.phone);
                AccountState.setPassword(this.loginDialog.activity, AccountState.password);
                AccountState.setToken(this.loginDialog.activity, data.getString("token"));
                AccountState.setRefreshToken(this.loginDialog.activity, data.getString("refreshToken"));
                AccountState.authorized = data.optBoolean("auth", false);
                bundle = new Bundle();
                bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
                bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
                bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(this.loginDialog.activity));
                // USERNAME is read back through getNickName, so it is the phone number that was
                // just stored.
                bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(this.loginDialog.activity));
                this.loginDialog.callback.onSuccess(bundle);
                this.loginDialog.phoneRegisterAccountInput.setText("");
                this.loginDialog.phoneRegisterCodeInput.setText("");
                this.loginDialog.phoneRegisterPasswordInput.setText("");
                this.loginDialog.phoneRegisterPasswordConfirmInput.setText("");
                this.loginDialog.showLoginPage();
                this.loginDialog.dialog.dismiss();
                return;
            }
            this.loginDialog.callback.onFailture(0, response.optString("msg", "注册请求失败了"));
        } catch (Exception e) {
            e.printStackTrace();
            this.loginDialog.callback.onFailture(0, "请求报错了");
        }
    }
}
