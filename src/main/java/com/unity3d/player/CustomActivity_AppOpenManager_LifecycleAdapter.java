/*
 * Forwards the process lifecycle events to AppOpenManager: only ON_START reaches the receiver, as
 * a call to onStart.
 */
package com.unity3d.player;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CustomActivity_AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final CustomActivity.AppOpenManager mReceiver;

    CustomActivity_AppOpenManager_LifecycleAdapter(CustomActivity.AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // AppOpenManager handles no catch-all event, so these calls return at once; when a logger
        // is present it must approve onStart first, so one event cannot run it twice.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
