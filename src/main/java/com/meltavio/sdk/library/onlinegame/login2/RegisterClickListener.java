/*
 * Validates the register page in order: the account, then both password boxes, then that the two
 * passwords match. It shows a short toast and stops at the first failure. Otherwise it stores the
 * trimmed account and password in AccountState and starts the request.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

/**
 * 登录框的注册按钮点击事件
 */
class RegisterClickListener implements View.OnClickListener {
    final LoginDialog owner;

    RegisterClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        if (TextUtils.isEmpty(owner.registerAccountInput.getText().toString().trim())) {
            Toast.makeText(owner.activity, "账号不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both password boxes must be non-empty after trimming; a box holding only spaces counts
        // as empty.
        if (TextUtils.isEmpty(owner.registerPasswordInput.getText().toString().trim()) || TextUtils.isEmpty(owner.registerPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(owner.activity, "密码不能为空哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passwords are compared after trimming, so "abc " and "abc" count as matching.
        if (!owner.registerPasswordInput.getText().toString().trim().equals(owner.registerPasswordConfirmInput.getText().toString().trim())) {
            Toast.makeText(owner.activity, "前后两次密码不一致呢", Toast.LENGTH_SHORT).show();
            return;
        }

        // register() reads these two fields, so they must be set before it is called.
        AccountState.nickName = owner.registerAccountInput.getText().toString().trim();
        AccountState.password = owner.registerPasswordInput.getText().toString().trim();
        owner.register();


    }
}
