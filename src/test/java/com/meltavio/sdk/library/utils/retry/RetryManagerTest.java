/*
 * Tests RetryManager's two ways of re-posting a request: startRetry only posts, while
 * startRetryWithHandler also sends each outcome to a Handler on the main looper. Posts reach
 * GameServer's /api/pay/query and are recorded in server.requests, so sent() counts the posts for
 * each order id. Each request uses its own id, made unique with nanoTime in the first test, so the
 * counts never mix.
 */
package com.meltavio.sdk.library.utils.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.library.config.ApiConfig;
import com.meltavio.sdk.library.http.RequestParams;
import com.meltavio.sdk.library.onlinegame.login.LoginSdk;
import com.meltavio.sdk.stub.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RetryManagerTest {
    private GameServer server;
    private Activity activity;
    private final List<Message> answers = new CopyOnWriteArrayList<>();
    private final Handler caller = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied with Message.obtain because the looper may recycle the
            // original once handleMessage returns.
            answers.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.start(activity);
        new LoginSdk(activity, "1001", "", null); // the activity RetryThreadHandler toasts on, and baseUrl
    }

    private static RequestParams query(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return params;
    }

    private long sent(String orderId) {
        // GameServer records a POST as path + "?" + body, so a body of just orderId=R123 matches
        // "/api/pay/query?orderId=R123".
        return server.requests.stream().filter(r -> r.equals("/api/pay/query?orderId=" + orderId)).count();
    }

    /** Runs the main looper for the given time. */
    private static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // runUntil keeps running the main looper until the time has passed. Its result is ignored
        // because the condition always comes true.
        TestSupport.runUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void retriesStopOnceTheServerAnswersAndTheCallerGetsTheAnswer() {
        String plain = "R" + System.nanoTime(), withHandler = "H" + System.nanoTime();
        RetryManager.getInstance().startRetry(ApiConfig.baseUrl + "/api/pay/query", query(plain), 2);
        RetryManager.getInstance().startRetryWithHandler(ApiConfig.baseUrl + "/api/pay/query", query(withHandler), 2, caller);
        // /api/pay/query needs no signature on GameServer, and no order has these ids, so it
        // answers {"state":0}. what 1 marks an answered post.
        assertTrue(TestSupport.runUntil(() -> answers.size() == 1 && sent(plain) == 1));
        assertEquals(1, answers.get(0).what);
        assertEquals("{\"state\":0}", answers.get(0).obj);

        runFor(6000); // past the 5 s wait before a second post
        // A second post for either id would raise its count to 2, so these counts show that the
        // answer stopped both retries.
        assertEquals(1, sent(plain));
        assertEquals(1, sent(withHandler));
        assertEquals(1, answers.size());
    }

    @Test
    public void refusedConnectionsArePostedAgainAfterFiveSeconds() throws Exception {
        int closedPort;
        // Binding a free port and closing it at once leaves a port where connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/api/pay/query";
        RetryManager.getInstance().startRetry(url, query("R1"), 1);
        RetryManager.getInstance().startRetryWithHandler(url, query("H1"), 1, caller);
        assertTrue(TestSupport.runUntil(() -> answers.size() == 1 && fails() == 1));
        // what -1 marks a refused post.
        assertEquals(-1, answers.get(0).what);

        long start = System.currentTimeMillis();
        assertTrue(TestSupport.runUntil(() -> answers.size() == 2 && fails() == 2));
        // The bound sits below five seconds so that timing slack doesn't fail the test.
        assertTrue(System.currentTimeMillis() - start > 3500);
        assertEquals(-1, answers.get(1).what);
    }

    /** RetryThreadHandler shows "HttpRepeatUtil" then "fail" for each refused post. */
    private static int fails() {
        // Halving the toast count gives the number of refused posts, counted only while the latest
        // toast is "fail", so a half-shown pair adds nothing.
        return "fail".equals(ShadowToast.getTextOfLatestToast()) ? ShadowToast.shownToastCount() / 2 : 0;
    }
}
