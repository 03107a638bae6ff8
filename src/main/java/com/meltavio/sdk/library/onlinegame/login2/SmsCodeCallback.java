/*
 * Handles the reply to an SMS code request. On code 1 it starts a 60-second countdown that ticks
 * once a second. AccountState.codeType chooses which page's timer starts: the reset type stores an
 * SmsCountDownTimer in resetCountDownTimer, and the register type stores a ResendCountDownTimer in
 * phoneRegisterCountDownTimer. Other codes show the server's msg, and errors show a network or
 * parse toast.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.widget.Toast;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;

import org.json.JSONObject;

class SmsCodeCallback implements HttpCallback {
    final LoginDialog loginDialog;

    SmsCodeCallback(LoginDialog loginDialog) {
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
            // The default of -1 makes a missing code count as a failed send rather than an
            // exception.
            if (response.optInt("code", -1) == 1) {
                // Start the countdown matching the page that requested the code
                if (AccountState.codeType == AccountState.resetCodeType) {
                    // 60000 ms in total with a 1000 ms interval gives about sixty ticks. A new
                    // timer object is created and assigned on every successful send.
                    this.loginDialog.resetCountDownTimer = new SmsCountDownTimer(this.loginDialog, 60000L, 1000L);
                    this.loginDialog.resetCountDownTimer.start();
                } else if (AccountState.codeType == AccountState.registerCodeType) {
                    this.loginDialog.phoneRegisterCountDownTimer = new ResendCountDownTimer(this.loginDialog, 60000L, 1000L);
                    this.loginDialog.phoneRegisterCountDownTimer.start();
                }
                Toast.makeText(this.loginDialog.activity, "请注意查收", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this.loginDialog.activity, response.optString("msg", "发送失败，请稍后再试哦"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.loginDialog.activity, "请求报错了", Toast.LENGTH_SHORT).show();
        }
    }
}
