/*
 * Click handler for the quick-register page's confirm button, reached after QuickRegisterCallback
 * has filled its inputs. It checks that both inputs are non-empty, copies them into AccountState
 * and reports the account to the owner's callback. It then resets the dialog to the login page and
 * dismisses it.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkCallCPParams;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.DialogCapture;
import com.meltavio.sdk.library.utils.Logger;

class QuickRegisterListener implements View.OnClickListener {

    final LoginDialog owner;
    QuickRegisterListener(LoginDialog owner) {
        this.owner = owner;

    }

    public void onClick(View view) {
        // Checks stop at the first blank trimmed field and show a short toast. Nothing else
        // happens in that case.
        if (TextUtils.isEmpty(this.owner.quickRegisterAccountInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "账号不能为空哦", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(this.owner.quickRegisterPasswordInput.getText().toString().trim())) {
            Toast.makeText(this.owner.activity, "密码不能为空哦", Toast.LENGTH_SHORT).show();
        } else {
            // DialogCapture is run on the activity and the still-showing dialog before any state
            // changes or the dismiss below.
            new DialogCapture().capture(this.owner.activity, this.owner.dialog);
            // The displayed name and password are copied back into AccountState.
            AccountState.nickName = this.owner.quickRegisterAccountInput.getText().toString().trim();
            AccountState.password = this.owner.quickRegisterPasswordInput.getText().toString().trim();
            Bundle bundle = new Bundle();
            bundle.putString(SdkCallCPParams.ACCOUNTID, AccountState.accountId);
            bundle.putString(SdkCallCPParams.PLATFORMID, AccountState.platformId);
            // Token and username come from the AccountState getters, which take the activity, not
            // from the fields set just above.
            bundle.putString(SdkCallCPParams.TOKEN, AccountState.getToken(this.owner.activity));
            bundle.putString(SdkCallCPParams.USERNAME, AccountState.getNickName(this.owner.activity));
            // The callback is told of success before the page is reset and the dialog is
            // dismissed.
            this.owner.callback.onSuccess(bundle);
            this.owner.showLoginPage();
            Logger.log(this.owner.logTag, "一键注册进入游戏信息：" + bundle.getString(SdkCallCPParams.ACCOUNTID));
            this.owner.dialog.dismiss();
        }
    }
}
