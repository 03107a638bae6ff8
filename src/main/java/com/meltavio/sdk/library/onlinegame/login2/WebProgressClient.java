/*
 * Shows a progress dialog with the load percentage while a UserCenterHandler's WebView loads a
 * page, and dismisses it when loading reaches 100.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavio.sdk.library.widget.ProgressDialog;

/**
 * [WebChromeClient] 运行时关于页面的额外处理
 */

class WebProgressClient extends WebChromeClient {
    final UserCenterHandler owner;

    WebProgressClient(UserCenterHandler owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("NewApi")
    public void onProgressChanged(WebView view, int newProgress) {
        // The dialog is built on the first progress callback from each activity, and reused for
        // every later page load in it.
        if (owner.progressDialog == null || owner.progressDialog.getOwnerActivity() != owner.activity) {
            // The dialog is created with the progress value of the first callback and is bound to
            // the current activity, so the check above can detect an activity change.
            owner.progressDialog = new ProgressDialog(owner.activity, newProgress, true);
            owner.progressDialog.setOwnerActivity(owner.activity);
        }
        // isDestroyed needs API level 17, which the NewApi suppression covers. Without this guard,
        // showing a dialog on a destroyed activity would throw.
        if (owner.activity != null && !owner.activity.isDestroyed()) {
            owner.progressDialog.show();
            owner.progressDialog.setMessage(newProgress + "");

            // For example, progress 40 shows the dialog with message "40". At 100 the message
            // becomes "100", and the dialog is shown and then dismissed in the same call.
            if (newProgress == 100) {
                owner.progressDialog.dismiss();
            }
            // The superclass is called only when the activity is still alive.
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
