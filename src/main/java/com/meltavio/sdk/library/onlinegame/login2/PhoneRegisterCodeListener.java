/*
 * Click handler for the phone-register page's get-code button. It checks the phone field, stores
 * the number in AccountState, marks the code type as registration and asks the owner LoginDialog
 * to request a verification code.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

class PhoneRegisterCodeListener implements View.OnClickListener {

    final LoginDialog owner;

    PhoneRegisterCodeListener(LoginDialog owner){
        this.owner = owner;

    }

	@Override
	public void onClick(View view) {
		// Input is trimmed, so a field holding only spaces counts as empty and nothing is
		// requested.
		if (TextUtils.isEmpty(this.owner.phoneRegisterAccountInput.getText().toString().trim())){
            Toast.makeText(this.owner.activity, "手机号码不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountState.phone = this.owner.phoneRegisterAccountInput.getText().toString().trim();
        // Setting the code type before the request lets the shared requestVerificationCode path
        // serve both registration and password reset.
        AccountState.codeType = AccountState.registerCodeType;
        this.owner.requestVerificationCode();
		
	}

}
