/*
 * Chrome client for the pay WebView that mirrors page-load progress in the manager's shared
 * progress dialog. The dialog's message is the percentage, and the dialog closes at 100.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * WebView的WebChromeClient
 * 
 */
class PayChromeClient extends WebChromeClient {
	final PayDialogManager handler;

	PayChromeClient(PayDialogManager payDialogManager) {
		this.handler = payDialogManager;
	}

	@Override
	@SuppressLint("NewApi")
	public void onProgressChanged(WebView view, int newProgress) {
		// The progress dialog and its ProgressDismissThread are created on the first progress
		// callback from each activity. Later callbacks in it reuse that dialog.
		if (handler.progressDialog == null || handler.progressDialog.getOwnerActivity() != handler.activity) {
			// The first progress value seeds the new dialog. setOwnerActivity records the activity
			// so the check above notices when the manager's activity changes.
			handler.progressDialog = new ProgressDialog(handler.activity,
					newProgress, true);
			handler.progressDialog.setOwnerActivity(handler.activity);
			new ProgressDismissThread(PayChromeClient.this).start();
		}

		// Once the activity is null or destroyed, nothing is shown and the superclass is not
		// called.
		if (handler.activity != null && !handler.activity.isDestroyed()) {
			handler.progressDialog.show();
			handler.progressDialog.setMessage(newProgress + "");

			if (newProgress == 100) {
				handler.progressDialog.dismiss();
			}

			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);

	}

}
