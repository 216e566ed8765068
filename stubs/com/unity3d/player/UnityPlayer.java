// Stand-in for Unity's UnityPlayer (only the static UnitySendMessage this SDK calls).
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Every message sent to the game, in order, as {gameObject, method, message}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    /** Sends a message to a method of a game object in the Unity scene; here it is recorded and printed. */
    public static void UnitySendMessage(String obj, String method, String message) {
        messages.add(new String[] {obj, method, message});
        System.out.println("UnitySendMessage " + obj + " " + method + " " + message);
    }
}
