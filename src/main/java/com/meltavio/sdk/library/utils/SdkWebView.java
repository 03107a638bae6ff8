package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the pay page.
 */
public class SdkWebView extends WebView {
    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
