package com.meltavio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.net.http.HttpManager;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.library.onlinegame.common.RequestParams;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.stub.GameServer;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * The game-server stand-in at the manifest's baseUrl, started once per test run, a bounded wait
 * that runs the main looper, and a reset of the SDK's singletons and saved account between tests
 * (Robolectric keeps static state from one test to the next).
 */
public final class TestSupport {
    private static GameServer server;

    public static synchronized GameServer start(Context context) {
        if (server == null) {
            int port = URI.create(ResourceUtils.getMetaData(context, "baseUrl")).getPort();
            server = GameServer.start(port, ResourceUtils.getSignKey(context));
        }
        return server;
    }

    public static void resetSdkState() throws Exception {
        for (String name : new String[]{"onlinegame.login2.LoginDialog", "onlinegame.login2.PayDialogManager",
                "onlinegame.login2.RealNameAuthHandler", "onlinegame.login2.GameExitHandler",
                "onlinegame.login2.UserCenterHandler", "view.BindingViewHandler"}) {
            setStatic(Class.forName("com.meltavio.sdk.library." + name), "instance", null);
        }
        for (String field : new String[]{"token", "refreshToken", "username", "password", "nickName", "accountId",
                "platformId", "authorized", "phone", "verifyCode", "newPassword", "codeType", "sdkOrderId"}) {
            setStatic(AccountState.class, field, null);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Registers an account at the stand-in, as a test's own setup. */
    public static void register(Context context, String userName, String password) throws Exception {
        RequestParams params = new RequestParams(context);
        params.put("userName", userName);
        params.put("password", password);
        HttpManager.postForm(ApiConfig.baseUrl + "/api/login/register", params.build().toString());
    }

    /** A new account from the stand-in's quick register: its login data. */
    public static JSONObject quickRegister(Context context) throws Exception {
        return new JSONObject(HttpManager.postForm(ApiConfig.baseUrl + "/api/login/quickRegister",
                new RequestParams(context).build().toString())).getJSONObject("data");
    }

    /** Runs the main looper until the condition holds; false after 15 s. */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
