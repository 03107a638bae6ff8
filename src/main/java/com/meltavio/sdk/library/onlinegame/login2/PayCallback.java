package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.onlinegame.common.AccountState;

/**
 * Hands the pay page's result to the game: code 1 gives the order id, any other its code and text.
 */
class PayCallback implements Handler.Callback {
	final PayDialogManager handler;

	PayCallback(PayDialogManager payDialogManager) {
		this.handler = payDialogManager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Bundle bundle = new Bundle();
			bundle.putString(AccountState.orderIdKey, AccountState.sdkOrderId);
			handler.resultCallback.onSuccess(bundle);
		} else {
			handler.resultCallback.onFailture(msg.what, String.valueOf(msg.obj));
		}
		return true;
	}
}
