/*
 * Passes the login dialog's result for a first-time sign-in to the game's callback. On success it
 * also opens the real-name dialog when the account is not yet authorized.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login2.RealNameAuthHandler;

class GuestLoginCallback implements SdkResultCallBack {
	final LoginSdk outer;

	GuestLoginCallback(LoginSdk owner, final Context context, final SdkResultCallBack callBack) {
		this.outer = owner;
		this.context = context;
		this.callBack = callBack;
	}

	private final Context context;
	private final SdkResultCallBack callBack;

	@Override
	public void onFailture(int code, String msg) {
		callBack.onFailture(code, msg);
	}

	@Override
	public void onSuccess(Bundle bundle) {
		// The real-name dialog is only shown, not awaited: success reaches the caller as soon as
		// show returns, whatever the user then does in that dialog.
		if (!AccountState.authorized) {
			RealNameAuthHandler.getInstance().show((Activity) context,
					new GuestAuthResultCallback(this));
		}
		callBack.onSuccess(bundle);
	}
}
