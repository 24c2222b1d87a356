/*
 * Stand-in for the Unity player class (com.unity3d.player.UnityPlayer) that UnitySender reaches
 * by reflection: UnitySendMessage(gameObject, method, message) prints what the SDK sends to the
 * game and records it in MESSAGES.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /**
     * One message sent to the game.
     */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    /**
     * Every message sent to the game, in order.
     */
    public static final List<Message> MESSAGES = Collections.synchronizedList(new ArrayList<Message>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message m = new Message(gameObject, method, message);
        MESSAGES.add(m);
        System.out.println("[unity] " + m);
    }
}
