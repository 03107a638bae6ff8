/*
 * Runs on the UI thread after a failed WeChat login and shows the login dialog. Its result goes
 * through a callback that opens the real-name dialog for unauthorized accounts before reporting to
 * the game.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.login2.LoginDialog;

class WechatLoginRetryTask implements Runnable {
	final WechatLoginCallback wechatLoginCallback;

	WechatLoginRetryTask(WechatLoginCallback callback, final Context context, final SdkResultCallBack callBack) {
		this.wechatLoginCallback = callback;
		this.context = context;
		this.callBack = callBack;
	}
	private final Context context;
	private final SdkResultCallBack callBack;

	@Override
	public void run() {
		LoginDialog.getInstance().show((Activity) context, new WechatAfterLoginCallback(this, context, callBack));
	}
}
