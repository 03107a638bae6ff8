/*
 * Wraps the platform ProgressDialog with a fixed wait message; the three-argument constructor
 * passes theme 0, which gives the context's default dialog theme.
 */
package com.meltavio.sdk.library.widget;

import android.content.Context;

/**
 * The SDK's wait dialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context, int progress, boolean cancelable) {
        this(context, progress, cancelable, 0);
    }

    public ProgressDialog(Context context, int progress, boolean cancelable, int theme) {
        super(context, theme);
        setCancelable(cancelable);
        setProgress(progress);
        setMessage("请稍候...");
    }
}
