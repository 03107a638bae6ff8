/*
 * WebView client for the pay page. It keeps ordinary links inside the WebView and hands app-start
 * links to other apps through intents. When loading fails it shows a bundled error page, and it
 * cancels loads that meet certificate errors.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.utils.Logger;

/**
 * WebView的WebViewClient
 * 
 */
class PayWebViewClient extends WebViewClient {
	final PayDialogManager handler;

	PayWebViewClient(PayDialogManager payDialogManager) {
		this.handler = payDialogManager;
	}

	/**
	 * 拦截加载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// App-start links are parsed as intent URIs and sent to another app. Any exception
		// leaves the current page unchanged.
		if (handler.isStartAppUrl(url)) {
			try {
				// The BROWSABLE category and the cleared component limit resolution to activities
				// that accept links, instead of any component named in the URI. The result returns
				// to the activity under request code 2000.
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				handler.activity.startActivityForResult(intent, 2000);
			} catch (Exception e) {
			}
		} else {
			Logger.log(handler.logTag,
					"============view.loadUrl(url)====================");
			view.loadUrl(url);
		}

		// Both branches return true, so the WebView never loads the URL on its own; the else
		// branch loads it explicitly.
		return true;// 表示已经处理网页加载
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.log(handler.logTag, errorCode + "");
		// The side views are shown around the local error page.
		handler.leftView.setVisibility(View.VISIBLE);
		handler.rightView.setVisibility(View.VISIBLE);
		// The asset must exist under assets/html with exactly this file name.
		view.loadUrl("file:///android_asset/html/nerworkError.html");

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 证书校验失败时停止加载
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Here handler is the SslErrorHandler parameter, not the manager field; cancel stops the
		// load.
		handler.cancel();
	}
}
