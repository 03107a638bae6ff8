/*
 * Handles the reply to the create-order request. It first closes the waiting progress dialog. On
 * code 2 it stores the returned order id in AccountState and opens the manager's pay dialog. Any
 * other outcome reports failure with code 0 through the manager's resultCallback, so a transport
 * error, a non-2 code and a parse exception each end in one onFailture call.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONObject;

class CreateOrderCallback implements HttpCallback {
	private final ProgressDialog progressDialog;
	final PayDialogManager handler;

	CreateOrderCallback(PayDialogManager payDialogManager,
			ProgressDialog progressDialog) {

		this.handler = payDialogManager;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onError(Throwable t, String strMsg) {// 请求失败
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// 请求等待服务出现异常
			e.printStackTrace();

			Logger.log(handler.logTag,
					"doSendRequest_create_order：e:" + e.getMessage());
		}

		// Failure is still reported if dismissing the dialog threw, because that exception is
		// caught above.
		handler.resultCallback.onFailture(0, "网络不佳，请稍后再试");
	}

	@Override
	public void onFinish(String json) {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			// 请求等待服务出现异常
			e.printStackTrace();
			Logger.log(handler.logTag,
					"doSendRequest_create_order：e:" + e.getMessage());
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			Logger.log(handler.logTag, "预支付相关回调：" + jsonObject.toString());
			// A missing or non-numeric code yields -1 and takes the failure branch. For example,
			// {"code":0,"msg":"x"} reports "x", and a reply without msg reports the default text.
			int code = jsonObject.optInt("code", -1);
			if (code == 2) {// 创建订单成功
				JSONObject data_json = jsonObject.optJSONObject("data");

				// PayShowListener reads this id as sdkOrderId when the pay dialog opens, so it is
				// set before show.
				AccountState.sdkOrderId = data_json.optString("orderId", "");
				handler.dialog.show();

			} else {
				// 创建订单失败
				handler.resultCallback.onFailture(0,
						jsonObject.optString("msg", "支付失败"));

				return;
			}
		} catch (Exception e) {
			// 请求等待服务出现异常
			e.printStackTrace();
			Logger.log(handler.logTag,
					"doSendRequest_create_order：e:" + e.getMessage());
			handler.resultCallback.onFailture(0, "请求报错了");
		}
	}
}
