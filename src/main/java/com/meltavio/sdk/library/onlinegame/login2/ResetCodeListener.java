/*
 * Click handler for the reset page's get-code button. It checks the phone field, stores the number
 * in AccountState, marks the code type as reset and asks the owner LoginDialog to request a
 * verification code.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

class ResetCodeListener implements View.OnClickListener {

    final LoginDialog owner;
    ResetCodeListener(LoginDialog owner) {
        this.owner = owner;

    }

    public void onClick(View view) {
        if (TextUtils.isEmpty(this.owner.resetAccountInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountState.phone = this.owner.resetAccountInput.getText().toString().trim();
        // The reset code type is what separates this request from the phone-register one, which
        // uses the same requestVerificationCode call.
        AccountState.codeType = AccountState.resetCodeType;
        this.owner.requestVerificationCode();
    }
}
