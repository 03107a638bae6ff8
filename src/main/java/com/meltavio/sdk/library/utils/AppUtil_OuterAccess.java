package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.http.RequestParams;
import com.meltavio.sdk.library.net.http.HttpManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AppUtil_OuterAccess {

    /**
     * Posts the params on a worker thread; the Handler gets what 1 with the reply's body, or what
     * -1 with the error when no reply came.
     */
    public static void doAppHttpClientPost(final String url, final RequestParams params, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendMessage(Message.obtain(handler, 1, HttpManager.postForm(url, params.toString())));
                } catch (IOException e) {
                    handler.sendMessage(Message.obtain(handler, -1, e));
                }
            }
        }.start();
    }

    /**
     * Appends the line to sdk_log.txt in the SDK activity's files, with the level in front.
     */
    public static void writeLog2File(String msg, int level) {
        Activity activity = SdkInit.getSdkInitActivtiy();
        Logger.log("AppUtil_OuterAccess", msg);
        if (activity == null) {
            return;
        }
        try {
            FileWriter writer = new FileWriter(new File(activity.getExternalFilesDir(""), "sdk_log.txt"), true);
            writer.write(level + " " + msg + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
