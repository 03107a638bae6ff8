/*
 * Processes the enter-game response. It records the outcome in GameStateUtil as 1 for success and
 * -1 for a network error, a non-1 code or any exception. On success it stores the login feature
 * switches from "data" through ResourceUtils. When the update info is complete, it starts
 * VersionUpdater. When "simple_switch" is present, it also stores the log switch.
 */
package com.meltavio.sdk.library.onlinegame.login;

import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.net.HttpCallback;
import com.meltavio.sdk.library.utils.GameStateUtil;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.library.utils.VersionUpdater;

import org.json.JSONObject;

/**
 * 进入游戏接口回调处理器
 */
class InGameResultHandler implements HttpCallback {

    private final Context context;

    InGameResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Throwable throwable, String s) {
        Logger.log("SdkOnlineMaster", s);
        GameStateUtil.getInstance().setState(-1);
    }

    @Override
    public void onFinish(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // The default of -1 sends a missing or non-numeric code to the final else branch.
            int code = jsonObject.optInt("code", -1);
            Logger.log("SdkOnlineMaster", "ingame result:" + jsonObject.toString());
            if (code == 1) {
                // The state is set before "data" is read. If "data" is missing, getJSONObject
                // throws, and the catch overwrites this with -1.
                GameStateUtil.getInstance().setState(1);
                JSONObject data = jsonObject.getJSONObject("data");
                // When a key is absent, the float window defaults to off and every login option
                // defaults to on.
                ResourceUtils.setFloatBallEnabled(context, data.optBoolean("floatWindow", false));
                ResourceUtils.setNormalLoginEnabled(context, data.optBoolean("normalLogin", true));
                ResourceUtils.setQuickRegisterEnabled(context, data.optBoolean("quickRegister", true));
                ResourceUtils.setWechatLoginEnabled(context, data.optBoolean("wechatLogin", true));
                ResourceUtils.setPhoneLoginEnabled(context, data.optBoolean("phoneLogin", true));

                // 解析更新信息
                JSONObject updateInfo = data.optJSONObject("updateInfo");
                if (updateInfo != null) {
                    Logger.log("SdkOnlineMaster", "handleMessage:1 vinfo=" + updateInfo.toString());
                    int versionCode = updateInfo.optInt("versionCode", 0);
                    // A missing or non-positive versionCode means no update is offered.
                    if (versionCode > 0) {
                        // A missing forcedUpdate counts as forced, so it is passed as 1.
                        int forcedUpdate = updateInfo.optBoolean("forcedUpdate", true) ? 1 : 0;
                        String vUrl = updateInfo.optString("url", "");
                        String vName = updateInfo.optString("versionName", "");
                        // Without a download URL, no VersionUpdater is created even when
                        // versionCode is positive.
                        if (!TextUtils.isEmpty(vUrl)) {
                            VersionUpdater versionUtils = new VersionUpdater(context);
                            versionUtils.handleUpdate(versionCode, forcedUpdate, vUrl, vName);
                        }
                    }
                }
                // The log switch is written only when the key exists. Otherwise this handler
                // leaves it untouched.
                if (data.has("simple_switch")) {
                    // getJSONObject throws if "simple_switch" is not an object, so the state falls
                    // to -1 in the catch.
                    int logSwitch = data.getJSONObject("simple_switch").optInt("log_switch", 0);
                    ResourceUtils.setLogSwitch(context, logSwitch);
                }
            } else if (code == 0) {
                Logger.log("SdkOnlineMaster", "INGAME_URL:state == 0: inGameFail");
                GameStateUtil.getInstance().setState(-1);
            } else {
                GameStateUtil.getInstance().setState(-1);
            }
        } catch (Exception e) {
            // This also catches failures from ResourceUtils or VersionUpdater after state 1 was
            // set, so the final state is -1.
            GameStateUtil.getInstance().setState(-1);
            e.printStackTrace();
            Logger.log("SdkOnlineMaster", "INGAME_URL:Exception： inGameFail");
        }
    }
}
