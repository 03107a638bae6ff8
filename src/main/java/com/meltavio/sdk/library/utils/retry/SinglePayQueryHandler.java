/*
 * Main-looper handler for SinglePayQueryThread replies. It sets the owner's done flag the same way
 * RetryThreadHandler does: what 1 stops the loop and anything else keeps it retrying. It then logs
 * the "state" field and passes a copy of every message, whatever its outcome, to the caller's
 * Handler.
 */
package com.meltavio.sdk.library.utils.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.utils.Logger;

import org.json.JSONObject;

class SinglePayQueryHandler extends Handler {
    final SinglePayQueryThread owner;

    SinglePayQueryHandler(SinglePayQueryThread owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == -1) {
            Logger.d(owner.tag,"单机支付查询结果失败1");
            owner.done = false;
        } else if (msg.what == 1) {
            // Set before parsing, so a malformed body or missing "state" still ends the loop.
            owner.done = true;


            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                Logger.d(owner.tag, "dispatchMessage: " + msg.obj.toString());
                int codeInt = jsonObject.getInt("state");
                if (codeInt == 1) {
                    Logger.d(owner.tag,"单机支付查询结果失败2");//停止重连


                } else if (codeInt == 0) {
                    Logger.d(owner.tag, "单机支付查询结果失败3");
                }
            } catch (Exception e) {
                Logger.d(owner.tag, "单机支付查询结果失败4"+e.getMessage());
            }
        } else {
            owner.done = false;
            Logger.d(owner.tag, "单机支付查询结果失败5");
        }
        // Message.obtain(msg) sends a copy with the same what and obj, because the looper recycles
        // the original once this method returns.
        owner.handler.sendMessage(Message.obtain(msg));
    }
}
