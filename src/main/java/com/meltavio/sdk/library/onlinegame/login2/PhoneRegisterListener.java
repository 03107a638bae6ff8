/*
 * Click handler for the phone-register page's submit button. It validates the phone, code and two
 * password fields from the owner LoginDialog, copies the accepted values into the static
 * AccountState and starts the owner's phone registration.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

class PhoneRegisterListener implements View.OnClickListener {

    final LoginDialog owner;
    PhoneRegisterListener(LoginDialog owner) {
        this.owner = owner;

    }

    /**
     * Reads the phone-register page's fields and ends in registerWithPhone. Checks stop at the
     * first failure and show a long toast.
     */
    public void onClick(View view) {
        if (TextUtils.isEmpty(this.owner.phoneRegisterAccountInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "手机号不能为空哦", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.owner.phoneRegisterCodeInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "验证码不能为空哦", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.owner.phoneRegisterPasswordInput.getText().toString().trim())
                || TextUtils.isEmpty(this.owner.phoneRegisterPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "密码不能为空哦", Toast.LENGTH_LONG).show();
        } else if (!this.owner.phoneRegisterPasswordInput.getText().toString().trim().equals(this.owner.phoneRegisterPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "前后两次密码不一致呢", Toast.LENGTH_LONG).show();
        } else {
            // Phone, password and code are written to AccountState first, then registerWithPhone
            // is called; the stored password is the trimmed one.
            AccountState.phone = this.owner.phoneRegisterAccountInput.getText().toString().trim();
            AccountState.password = this.owner.phoneRegisterPasswordInput.getText().toString().trim();
            AccountState.verifyCode = this.owner.phoneRegisterCodeInput.getText().toString().trim();
            this.owner.registerWithPhone();
        }
    }
}
