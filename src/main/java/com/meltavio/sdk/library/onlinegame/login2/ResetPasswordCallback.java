/*
 * Handles the reply to a password reset request and reports only through toasts, never through the
 * login callback. A network error dismisses the progress dialog and shows a network toast. Code 1
 * clears the four reset inputs, switches to the login page and shows a success toast. Any other
 * code shows the server's msg or a default text.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.widget.Toast;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class ResetPasswordCallback implements HttpCallback {
    final LoginDialog loginDialog;

    ResetPasswordCallback(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onError(Throwable throwable, String message) {
        if (this.loginDialog.progressDialog != null && this.loginDialog.progressDialog.isShowing()) {
            this.loginDialog.progressDialog.dismiss();
        }
        Toast.makeText(this.loginDialog.activity, "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish(String result) {
        if (this.loginDialog.progressDialog != null && this.loginDialog.progressDialog.isShowing()) {
            this.loginDialog.progressDialog.dismiss();
        }
        try {
            JSONObject response = new JSONObject(result);
            Logger.log(this.loginDialog.logTag, "重设密码相关回调：" + response.toString());
            // optInt with a default of -1 means a missing or non-numeric code counts as failure
            // without throwing.
            if (response.optInt("code", -1) == 1) {
                this.loginDialog.resetAccountInput.setText("");
                this.loginDialog.resetCodeInput.setText("");
                this.loginDialog.resetPasswordInput.setText("");
                this.loginDialog.resetPasswordConfirmInput.setText("");
                this.loginDialog.showLoginPage();
                Toast.makeText(this.loginDialog.activity, "密码重置成功", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.loginDialog.activity, response.optString("msg", "请求出错了"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.loginDialog.activity, "请求报错了", Toast.LENGTH_SHORT).show();
        }
    }
}
