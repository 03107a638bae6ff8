package com.meltavio.sdk.library.app;

import android.os.Bundle;

/**
 * Result of an SDK call, handed back to the game.
 */
public interface SdkResultCallBack {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
