/*
 * Wraps the game's callback for the WeChat login request. Success is passed on unchanged. A
 * failure instead posts a task to the UI thread that opens the login dialog as a fallback.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;

class WechatLoginCallback implements SdkResultCallBack {
	final LoginSdk outer;

	WechatLoginCallback(LoginSdk owner, final SdkResultCallBack callBack, final Context context) {
		this.outer = owner;
		this.callBack = callBack;
		this.context = context;
	}

	private final SdkResultCallBack callBack;
	private final Context context;

	@Override
	public void onFailture(int code, String msg) {
		((Activity) context).runOnUiThread(new WechatLoginRetryTask(this, context, callBack));
	}

	@Override
	public void onSuccess(Bundle bundle) {
		callBack.onSuccess(bundle);
	}
}
