/*
 * Checks the login form when it is clicked and chooses between phone and account login. The
 * account is checked before the password, and trimmed text that is empty shows a long toast and
 * stops the click. When both fields are filled, their trimmed values are stored in AccountState
 * before either login method on loginDialog runs.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

class LoginClickListener implements View.OnClickListener {
    final LoginDialog loginDialog;

    LoginClickListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View view) {
        // Text is trimmed first, so an account of only spaces counts as empty. Because the
        // password is checked only when the account passes, a click shows at most one toast.
        if (TextUtils.isEmpty(this.loginDialog.loginAccountInput.getText().toString().trim())) {
            Toast.makeText(this.loginDialog.activity, "账号不能为空哦", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.loginDialog.loginPasswordInput.getText().toString().trim())) {
            Toast.makeText(this.loginDialog.activity, "密码不能为空哦", Toast.LENGTH_LONG).show();
        } else {
            AccountState.nickName = this.loginDialog.loginAccountInput.getText().toString().trim();
            AccountState.password = this.loginDialog.loginPasswordInput.getText().toString().trim();
            // The trimmed account just stored is what isNumeric tests. A true result goes to
            // loginWithPhone, and anything else goes to loginWithAccount.
            if (this.loginDialog.isNumeric(AccountState.nickName)) {
                this.loginDialog.loginWithPhone();
            } else {
                this.loginDialog.loginWithAccount();
            }
        }
    }
}
