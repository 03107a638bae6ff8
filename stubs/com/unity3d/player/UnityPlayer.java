// Stand-in of Unity's UnityPlayer (the engine that loads this plug-in): it records and prints each message sent to Unity.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Each message as "object.method: text", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + ": " + text;
        messages.add(message);
        System.out.println("[UnityPlayer] " + message);
    }
}
