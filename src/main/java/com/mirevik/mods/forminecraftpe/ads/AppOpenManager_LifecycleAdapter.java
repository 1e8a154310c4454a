/*
 * Forwards process lifecycle events to AppOpenManager. Only ON_START is handled, by calling
 * onStart, and catch-all onAny dispatches return at once. With a logger present, the call runs
 * only if the logger approves onStart with call type 1, so the method runs once per event.
 */
package com.mirevik.mods.forminecraftpe.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager manager;

    AppOpenManager_LifecycleAdapter(final AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(@NonNull final LifecycleOwner owner, @NonNull final Lifecycle.Event event,
                        final boolean onAny, @Nullable final MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
