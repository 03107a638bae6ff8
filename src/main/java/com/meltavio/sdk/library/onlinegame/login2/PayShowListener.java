/*
 * When the pay dialog appears, this hides the side views and loads the pay page into the manager's
 * WebView. Product name, amount, login token, game data, the AccountState order id and the screen
 * direction go in as query parameters. It relies on CreateOrderCallback having stored sdkOrderId
 * before the dialog was shown.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;

/**
 * 弹框显示监听
 * 
 */
class PayShowListener implements DialogInterface.OnShowListener {

	final PayDialogManager viewHandler;
	private final String productName;
	private final double amount;
	private final String cpData;

	PayShowListener(PayDialogManager payDialogManager, String productName,
			double amount, String cpData) {
		viewHandler = payDialogManager;
		this.productName = productName;
		this.amount = amount;
		this.cpData = cpData;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The side views stay hidden unless a load error shows them again.
		viewHandler.leftView.setVisibility(View.GONE);
		viewHandler.rightView.setVisibility(View.GONE);
		RequestParams pay_requestParams = new RequestParams(
				viewHandler.activity);
		pay_requestParams.put("productName", productName);
		// The amount is sent in Java's double text form, so 6 becomes "6.0" and 0.1 stays "0.1".
		pay_requestParams.put("money", amount + "");
		pay_requestParams.put("token", AccountState.getToken(viewHandler.activity));
		pay_requestParams.put("cpData", cpData);
		pay_requestParams.put("sdkOrderId", AccountState.sdkOrderId);
		// Sends "1" in portrait, otherwise "0".
		pay_requestParams.put(
				"direction",
				ResourceUtils
						.getOrientation(viewHandler.activity) == Configuration.ORIENTATION_PORTRAIT ? "1" : "0");
		// build is called after all values are put and before the string form is both logged and
		// appended after "?" to the base URL plus /web/pay.
		pay_requestParams.build();
		Logger.log(viewHandler.logTag, "支付的参数为：" + pay_requestParams.toString());
		viewHandler.webView.loadUrl(ApiConfig.baseUrl + "/web/pay" + "?"
				+ pay_requestParams.toString());
	}
}
