/*
 * Builds a LoginSdk against the shared GameServer and waits until GameStateUtil reaches state 1,
 * which follows the in-game report reply. The server's floatWindow, logSwitch and updateInfo
 * fields decide what the reply carries. The tests check three things: the reply's switches are
 * stored, a newer versionCode opens an update dialog that cannot be dismissed when the update is
 * forced, and a failure reply or no reply leaves state -1. The server instance is shared by every
 * test, so restoreServer puts its fields and the stored log switch back afterwards.
 */
package com.meltavio.sdk.library.onlinegame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.utils.GameStateUtil;
import com.meltavio.sdk.library.utils.Logger;
import com.meltavio.sdk.library.utils.ResourceUtils;
import com.meltavio.sdk.stub.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class InGameReportTest {
    private Activity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdkState();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
    }

    @After
    public void restoreServer() {
        server.floatWindow = false;
        server.logSwitch = 1;
        server.updateInfo = null;
        ResourceUtils.setLogSwitch(activity, 1);
    }

    private void buildSdk() {
        // Creating the SDK starts the in-game report; the wait below ends only when its reply has
        // set state 1.
        new LoginSdk(activity, "1001", "", null);
        assertTrue(TestSupport.runUntil(() -> GameStateUtil.getInstance().getState() == 1));
    }

    @Test
    public void reportSetsStateOneAndStoresTheSwitches() {
        server.floatWindow = true;
        server.logSwitch = 0;
        buildSdk();
        // floatWindow true in the reply turns the float ball on, and logSwitch 0 makes Logger.log
        // write nothing, so no log entries exist under this tag.
        assertTrue(ResourceUtils.isFloatBallEnabled(activity));
        Logger.log("InGameReportTest", "after log_switch 0");
        assertTrue(ShadowLog.getLogsForTag("InGameReportTest").isEmpty());
    }

    private AlertDialog offer(int versionCode, boolean forced) throws Exception {
        // versionName is built from the code, e.g. 2 gives "2.0.0". Each call builds a new SDK and
        // so sends a new report.
        server.updateInfo = new JSONObject().put("versionCode", versionCode).put("forcedUpdate", forced)
                .put("url", "https://example.com/game.apk").put("versionName", versionCode + ".0.0");
        buildSdk();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionIsOfferedAndForcedOfferCantBeDismissed() throws Exception {
        AlertDialog forced = offer(2, true);
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());

        // Version 3 is not forced, so this dialog is a new instance, can be cancelled, and carries
        // a negative button with its own label.
        AlertDialog optional = offer(3, false);
        assertNotSame(forced, optional);
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals("以后再说", optional.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        assertSame(optional, offer(1, true)); // the installed versionCode: no new dialog
    }

    @Test
    public void failureReplyOrNoReplyWithinTenSecondsSetsMinusOne() throws Exception {
        buildSdk();
        // Port 0 lets the system pick a free port; the port in use is read back through port().
        GameServer wrongKey = GameServer.start(0, "another-key"); // answers code 0 (sign error)
        try {
            ApiConfig.baseUrl = "http://127.0.0.1:" + wrongKey.port();
            LoginSdk.reportInGame(activity);
            assertTrue(TestSupport.runUntil(() -> GameStateUtil.getInstance().getState() == -1));
        } finally {
            wrongKey.stop();
        }
        // A socket that is never accepted from still takes the connection, but no reply ever
        // comes, so only the request's timeout ends it. State reads 0 straight after reportInGame,
        // before it later drops to -1.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            LoginSdk.reportInGame(activity);
            assertEquals(0, GameStateUtil.getInstance().getState());
            assertTrue(TestSupport.runUntil(() -> GameStateUtil.getInstance().getState() == -1));
        }
    }
}
