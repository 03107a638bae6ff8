/*
 * Bridges Unity to the SDK's LoginSdk. init must run first, because it stores the activity and
 * builds the LoginSdk that every other method uses. Each do method moves to the UI thread and
 * calls one LoginSdk method with a UnityResult. UnityResult turns the SDK's success or failure
 * into a message for the Unity object, sent through callbackUnity. Login is the one case that
 * overrides success: it sends every bundle entry as a JSON object instead of the order id.
 */
package com.evlavia.mj.gyzj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.login.LoginSdk;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Runs the SDK's login, pay, exit and account change for Unity, and sends each result to the
 * Unity object "ComSdkObservers".
 */
public class HandUtils {

    private Activity mActivity;
    private LoginSdk loginSdk;

    public void init(Context context) {
        // The cast means init needs an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
        loginSdk = new LoginSdk(context, ResourceUtils.getAppId(context), ResourceUtils.getSignKey(context), null);
    }

    public void doLogin(final int loginType) {
        // The SDK call runs on the activity's UI thread, so doLogin can be called from any thread
        // and may return before the login starts.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginSdk.gameLogin(mActivity, loginType, new UnityResult("Login") {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        JSONObject account = new JSONObject();
                        try {
                            // Each value is read as a String. A value that is not a String reads
                            // as null, and JSONObject.put with null removes the key instead of
                            // storing it.
                            for (String key : bundle.keySet()) {
                                account.put(key, bundle.getString(key));
                            }
                        } catch (Exception e) {
                            // On an exception, the entries put so far are still sent below.
                            e.printStackTrace();
                        }
                        // For example, a bundle {accountId=7, token=t} reaches the Unity method
                        // LoginSuccess as a JSON object with those two string fields.
                        callbackUnity("LoginSuccess", account.toString());
                    }
                });
            }
        });
    }

    /**
     * Reads gamePay's arguments by their names; a missing one takes its empty or zero default.
     */
    public void doPay(JSONObject parameters) {
        // The null check runs before the move to the UI thread, and p is final so the Runnable can
        // read it.
        final JSONObject p = parameters != null ? parameters : new JSONObject();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // optString gives "" and optInt gives 0 for a missing key. goodsPrice is read as a
                // double, so {"goodsPrice":"6"} still gives 6.0.
                loginSdk.gamePay(mActivity, p.optString("goodsId"), p.optDouble("goodsPrice", 0),
                        p.optString("goodsName"), p.optString("goodsDes"), p.optString("gameOrder"),
                        p.optInt("gameRate"), new UnityResult("Pay"));
            }
        });
    }

    public void doExit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginSdk.showExitDialog(mActivity, new UnityResult("Exit"));
            }
        });
    }

    public void doChangeAccount() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginSdk.changeAcount(mActivity, new UnityResult("ChangeAccount"));
            }
        });
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and queues it otherwise;
     * either way UnitySendMessage is called from that thread.
     */
    public void callbackUnity(final String method, final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Method names are built as name plus Success or Fail, e.g. LoginFail or PayFail,
                // and the Unity object needs a method of that name to receive them.
                UnityPlayer.UnitySendMessage("ComSdkObservers", method, text);
            }
        });
    }

    /**
     * Sends name + "Success" with the order id or "", and name + "Fail" with the message.
     */
    class UnityResult implements SdkResultCallBack {
        /**
         * Prefix of the Unity method names; "Pay" gives PaySuccess and PayFail.
         */
        private final String name;

        UnityResult(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            // A bundle without the order id key sends the empty string, not null.
            callbackUnity(name + "Success", bundle.getString(AccountState.orderIdKey, ""));
        }

        @Override
        public void onFailture(int code, String msg) {
            // The failure code is dropped; only msg reaches Unity.
            callbackUnity(name + "Fail", msg);
        }
    }
}
