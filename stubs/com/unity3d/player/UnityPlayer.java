package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for Unity's player (Unity, the host engine, is not rebuilt here): a plain view of one
 * colour in place of the game's surface. UnitySendMessage writes each message to the log under
 * the tag "Unity"; that is all of the game's side here.
 */
public class UnityPlayer extends View {
    public static final String LOG_TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 60, 90));
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(LOG_TAG, gameObject + "." + method + "(" + message + ")");
    }
}
