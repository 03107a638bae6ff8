/*
 * Click handler for the reset page's submit button. It checks the phone, code and two new-password
 * fields from the owner LoginDialog in turn, stopping at the first failure with a short toast. If
 * all pass, it copies the trimmed values into AccountState and calls the owner's resetPassword.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

class ResetPasswordListener implements View.OnClickListener {

    final LoginDialog owner;
    ResetPasswordListener(LoginDialog owner) {
        this.owner = owner;

    }

    public void onClick(View view) {
        if (TextUtils.isEmpty(this.owner.resetAccountInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "手机号不能为空哦", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.owner.resetCodeInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "验证码不能为空哦", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.owner.resetPasswordInput.getText().toString().trim())
                || TextUtils.isEmpty(this.owner.resetPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "密码不能为空哦", Toast.LENGTH_SHORT).show();
        } else if (!this.owner.resetPasswordInput.getText().toString().trim().equals(this.owner.resetPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "前后两次密码不一样哦", Toast.LENGTH_SHORT).show();
        } else {
            // The new password goes into AccountState.newPassword, not password, and all three
            // fields are set before resetPassword is called.
            AccountState.phone = this.owner.resetAccountInput.getText().toString().trim();
            AccountState.verifyCode = this.owner.resetCodeInput.getText().toString().trim();
            AccountState.newPassword = this.owner.resetPasswordInput.getText().toString().trim();
            this.owner.resetPassword();
        }
    }
}
