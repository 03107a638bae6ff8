/*
 * True only when external storage reports the mounted state, which means it can be read and
 * written.
 */
package com.meltavio.sdk.library.utils;

import android.os.Environment;

public class SdCardUtil {
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
