/*
 * Drives UnityCallUtils._CallNativeFunction with the JSON strings Unity would send. It checks two
 * things: the string each call returns at once, and the messages that reach UnityPlayer.messages
 * later as "Receiver.Method: payload". Before each test, setUp resets the SDK singletons and the
 * saved account, builds a fresh activity, reuses the shared GameServer and empties the message
 * list, so awaitMessage only sees this test's output. Jobs that open a dialog (login, exit) are
 * finished by clicking views looked up by resource name in the latest dialog while runUntil drives
 * the main looper.
 */
package com.evlavia.mj.gyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.onlinegame.common.AccountState;
import com.meltavio.sdk.stub.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each job Unity starts through _CallNativeFunction, and what reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private Activity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps static state between tests, so this reset must come before init;
        // otherwise a token or dialog instance left by an earlier test would carry into this one.
        TestSupport.resetSdkState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
        // This static flag keeps its value from test to test, so it is set back to true and every
        // test starts from the same first-call value.
        UnityCallUtils.isFirstGetLocation = true;
        UnityCallUtils.init(activity);
        // The list is cleared after init, so nothing queued by init or by an earlier test can
        // satisfy awaitMessage.
        UnityPlayer.messages.clear();
    }

    /**
     * Returns only the bridge's synchronous answer; results that arrive later show up in
     * UnityPlayer.messages instead.
     */
    private static String call(String json) {
        return UnityCallUtils._CallNativeFunction(json);
    }

    /**
     * Fails the test if nothing arrives within runUntil's 15 s bound, then removes the oldest
     * entry, so repeated calls read the messages in the order they arrived.
     */
    private String awaitMessage() {
        assertTrue(TestSupport.runUntil(() -> !UnityPlayer.messages.isEmpty()));
        return UnityPlayer.messages.remove(0);
    }

    /**
     * Resolves the id by name through getIdentifier, so it works on any dialog passed in; an
     * unknown name gives id 0, findViewById returns null and the click throws.
     */
    private void click(Dialog dialog, String id) {
        dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    @Test
    public void getMetaDataReturnsTheManifestValue() {
        // The same getMetaData job answers in both modes: with isInt 0 it returns the text value,
        // and with isInt 1 it returns the number as decimal text, "1001" here.
        assertEquals("local-sign-key", call("{\"functionName\":\"getMetaData\",\"parameters\":{\"key\":\"signKey\",\"isInt\":0}}"));
        assertEquals("1001", call("{\"functionName\":\"getMetaData\",\"parameters\":{\"key\":\"appId\",\"isInt\":1}}"));
    }

    @Test
    public void doLoginSendsTheAccountToUnity() throws Exception {
        // The account is registered over HTTP first, so the typed name and password match an
        // account on the server.
        TestSupport.register(activity, "unity1", "pw");

        call("{\"functionName\":\"doLogin\",\"parameters\":{\"loginType\":0}}");
        // A single idle of the main looper lets the posted dialog show run before getLatestDialog
        // reads it.
        TestSupport.runUntil(() -> true);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        ((EditText) login.findViewById(activity.getResources().getIdentifier(
                "id_loginview_page_gamelogin_et_account", "id", activity.getPackageName()))).setText("unity1");
        ((EditText) login.findViewById(activity.getResources().getIdentifier(
                "id_loginview_page_gamelogin_et_psw", "id", activity.getPackageName()))).setText("pw");
        click(login, "id_loginview_page_gamelogin_iv_jiruyouxi");
        String message = awaitMessage();
        // The message text is included in the assertion so a failure shows what arrived; the JSON
        // payload starts at the first '{', which the next line cuts out.
        assertTrue(message, message.startsWith("ComSdkObservers.LoginSuccess: {"));
        JSONObject account = new JSONObject(message.substring(message.indexOf('{')));
        assertEquals("unity1", account.getString("userName"));
        // The token sent to Unity must equal the one saved in AccountState, so the reported
        // account and the stored account agree.
        assertEquals(AccountState.getToken(activity), account.getString("token"));
    }

    @Test
    public void doPayPassesTheGoodsToTheOrderAndTheRefusalToUnity() {
        // No login happens first, so the pay job is refused, but the order request still reaches
        // the server.
        call("{\"functionName\":\"doPay\",\"parameters\":{\"goodsId\":\"g9\",\"goodsPrice\":6,\"goodsName\":\"金币\","
                + "\"goodsDes\":\"60金币\",\"gameOrder\":\"cp9\",\"gameRate\":10}}");
        assertEquals("ComSdkObservers.PayFail: 请先登录", awaitMessage());
        String order = server.requests.get(server.requests.size() - 1);
        // server.requests stores path plus query. goodsId appears as productName, goodsPrice 6 as
        // "6.0", and cpData is compared in its percent-encoded form.
        assertTrue(order, order.startsWith("/api/order/create?") && order.contains("productName=g9&money=6.0&cpData=%E9%87%91%E5%B8%81"));
    }

    @Test
    public void doExitAndDoChangeAccountReachUnity() {
        call("{\"functionName\":\"doExit\"}");
        TestSupport.runUntil(() -> true);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Tapping the "false" button answers ExitFail with a text payload; tapping the "true"
        // button answers ExitSuccess with an empty payload, so that message ends in ": ".
        click(exit, "id_exitview_page_iv_exit_false");
        assertEquals("ComSdkObservers.ExitFail: 继续游戏", awaitMessage());
        call("{\"functionName\":\"doExit\"}");
        // The second doExit is answered by clicking the dialog instance captured after the first
        // call, with no looper idle in between.
        click(exit, "id_exitview_page_iv_exit_true");
        assertEquals("ComSdkObservers.ExitSuccess: ", awaitMessage());

        // A refresh token is saved first, so the check below shows that doChangeAccount clears it
        // to an empty string.
        AccountState.setRefreshToken(activity, "r1");
        call("{\"functionName\":\"doChangeAccount\"}");
        assertEquals("ComSdkObservers.ChangeAccountSuccess: ", awaitMessage());
        assertEquals("", AccountState.getRefreshToken(activity));
    }

    @Test
    public void locationQueries() {
        // The permission is granted so the job gets as far as checking the providers. With both
        // providers off, isLocationEnable returns 0 and getLocation returns an empty string, each
        // wrapped as {"returnValue":...}.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("{\"returnValue\":0}", call("{\"functionName\":\"isLocationEnable\"}"));
        assertEquals("{\"returnValue\":\"\"}", call("{\"functionName\":\"getLocation\"}"));

        // Turning on GPS alone makes isLocationEnable return 1. A last known fix stamped with the
        // current time makes getLocation return "latitude,longitude", here "31.5,121.25".
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        assertEquals("{\"returnValue\":1}", call("{\"functionName\":\"isLocationEnable\"}"));
        assertEquals("{\"returnValue\":\"31.5,121.25\"}", call("{\"functionName\":\"getLocation\"}"));
    }

    @Test
    public void malformedUnknownAndBareCallsReturnNothing() {
        // Four inputs each return an empty string: truncated JSON, an unknown function name,
        // getMetaData with no parameters, and getMetaData with null parameters.
        assertEquals("", call("{\"functionName\":"));
        assertEquals("", call("{\"functionName\":\"noSuchFunction\",\"parameters\":{}}"));
        assertEquals("", call("{\"functionName\":\"getMetaData\"}"));
        assertEquals("", call("{\"functionName\":\"getMetaData\",\"parameters\":null}"));
        // One idle lets any posted work run before the check that Unity received nothing.
        TestSupport.runUntil(() -> true);
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
