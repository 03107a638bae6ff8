/*
 * WebViewClient for a UserCenterHandler's WebView. On a load error it logs the code, shows the
 * handler's left and right views and loads a bundled error page from assets. On an SSL error it
 * cancels the load. On navigation it either launches app-start URLs as intents with request code
 * 2000 or loads the URL in the same WebView. shouldOverrideUrlLoading returns true on every path,
 * so the WebView never navigates on its own.
 */
package com.meltavio.sdk.library.onlinegame.login2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.utils.Logger;

/**
 * [WebViewClient] 关于页面的额外处理
 */
class WebPageClient extends WebViewClient {
    final UserCenterHandler owner;

    WebPageClient(UserCenterHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log(owner.logTag, errorCode + "");
        owner.leftView.setVisibility(View.VISIBLE);
        owner.rightView.setVisibility(View.VISIBLE);

        // The error page is loaded from the app's assets under html, so it appears without network
        // access.
        view.loadUrl("file:///android_asset/html/nerworkError.html");
    }

    //证书校验失败时中止加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (owner.isAppStartUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                // Intent.parseUri with URI_INTENT_SCHEME accepts intent: URIs. Adding
                // CATEGORY_BROWSABLE and clearing the component and selector means the URL cannot
                // name a target directly, and only activities that declare the browsable category
                // can receive it.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // The result comes back to the handler's activity under request code 2000.
                owner.activity.startActivityForResult(intent, 2000);
            } catch (Exception e) {

            }
        } else {
            Logger.log(owner.logTag, "============view.loadUrl(url)====================");
            view.loadUrl(url);
        }
        // Returning true on both branches tells the WebView the navigation has been handled.
        return true;
    }
}
