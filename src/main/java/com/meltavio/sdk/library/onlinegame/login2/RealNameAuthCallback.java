/*
 * Handles the reply to the real-name request. It first closes the handler's progress dialog if it
 * is showing. On code 1 it calls the success callback with an empty Bundle and closes the auth
 * dialog. Otherwise it shows a toast with the server message or a fixed text; in this class,
 * failures only show toasts and never reach the callback.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class RealNameAuthCallback implements HttpCallback {
	final RealNameAuthHandler handler;

	RealNameAuthCallback(RealNameAuthHandler realNameAuthHandler) {
		this.handler = realNameAuthHandler;
	}

	@Override
	public void onError(Throwable t, String strMsg) {// 请求失败
		if (handler.progressDialog != null && handler.progressDialog.isShowing()) {
			handler.progressDialog.dismiss();
		}
		Toast.makeText(handler.activity, "网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish(String json) {
		if (handler.progressDialog != null && handler.progressDialog.isShowing()) {
			handler.progressDialog.dismiss();
		}
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			Logger.log(handler.logTag, "实名认证响应信息：" + jsonObject.toString());
			// getInt throws when code is missing or not a number, which leads to the generic error
			// toast. So does a code-1 reply without data, since getJSONObject throws before
			// onSuccess is reached.
			int result_code = jsonObject.getInt("code");
			if (result_code == 1) {
				JSONObject dataJSONObject = jsonObject.getJSONObject("data");
				handler.callback.onSuccess(new Bundle());
				handler.dialog.dismiss();
			} else {
				Toast.makeText(handler.activity,
						jsonObject.optString("msg", "认证出错了"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			// 请求等待服务出现异常
			e.printStackTrace();
			Toast.makeText(handler.activity, "请求报错了", Toast.LENGTH_SHORT).show();
		}
	}
}
