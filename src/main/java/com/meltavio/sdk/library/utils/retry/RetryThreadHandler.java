/*
 * Receives each HTTP reply for a RetryThread on the main looper and sets the owner's done flag.
 * what 1 marks the owner done; any other value clears the flag so the loop keeps retrying. It also
 * shows toasts on the activity from SdkInit and logs the "state" field of a successful body. That
 * field does not affect done.
 */
package com.meltavio.sdk.library.utils.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class RetryThreadHandler extends Handler {
    final RetryThread owner;

    RetryThreadHandler(RetryThread owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Toast.makeText(SdkInit.getSdkInitActivtiy(),"HttpRepeatUtil",Toast.LENGTH_LONG).show();
        // A -1 reply clears done just as the final branch does for any other code other than 1.
        if (msg.what == -1) {
            Logger.d(owner.tag,"交互支付失败");
            owner.done = false;
            Toast.makeText(SdkInit.getSdkInitActivtiy(),"fail",Toast.LENGTH_LONG).show();
        } else if (msg.what == 1) {
            // done is set before parsing, so a body that is not JSON or has no "state" field still
            // stops the retries.
            owner.done = true;

            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                Logger.d(owner.tag, "dispatchMessage: " + msg.obj.toString());
                int codeInt = jsonObject.getInt("state");
                if (codeInt == 1) {
                    Logger.d(owner.tag,"交互支付成功");
                } else if (codeInt == 0) {
                    Logger.d(owner.tag,"交互支付失败");
                }
            } catch (Exception e) {
                Logger.d(owner.tag,"交互支付失败");
            }
        } else {
            owner.done = false;
            Logger.d(owner.tag,"交互支付失败");
            Toast.makeText(SdkInit.getSdkInitActivtiy(),"fail",Toast.LENGTH_LONG).show();
        }
    }}
