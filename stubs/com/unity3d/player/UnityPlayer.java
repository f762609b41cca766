/*
 * Stand-in for the Unity engine's player view, which is not rebuilt here. It shows nothing, and
 * UnitySendMessage writes each message that the game's scripts would receive to the log under the
 * tag "Unity", as "gameObject.method(message)".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public void quit() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
