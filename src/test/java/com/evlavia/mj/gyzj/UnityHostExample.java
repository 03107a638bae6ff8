package com.evlavia.mj.gyzj;

import android.app.Activity;

import com.meltavio.sdk.TestSupport;
import com.meltavio.sdk.stub.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part, and no more: starts the game-server stand-in, builds an activity, calls
 * UnityCallUtils.init, passes each JSON call of the "calls" property (a JSON array) to
 * _CallNativeFunction, runs the main looper until the replies are in, and prints what each call
 * returned and what reached UnityPlayer. Not in the default test run; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameServer server = TestSupport.start(activity);
        UnityCallUtils.init(activity);
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            String call = calls.get(i).toString();
            System.out.println("[Unity] " + call + " returned: \"" + UnityCallUtils._CallNativeFunction(call) + "\"");
        }
        int[] seen = {-1, -1};
        long[] quietSince = {System.currentTimeMillis()};
        TestSupport.runUntil(() -> {
            int messages = UnityPlayer.messages.size(), requests = server.requests.size();
            if (messages != seen[0] || requests != seen[1]) {
                seen[0] = messages;
                seen[1] = requests;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1500;
        });
        System.out.println("[Unity] messages received: " + UnityPlayer.messages);
        server.stop();
    }
}
