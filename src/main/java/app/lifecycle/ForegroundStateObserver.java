/*
 * Tracks whether a lifecycle owner is started by writing a flag on a shared ForegroundState.
 * ON_START sets isForeground to true and ON_STOP clears it. Every other lifecycle event leaves the
 * flag unchanged.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Marks the host as in the foreground between ON_START and ON_STOP.
 */
public final class ForegroundStateObserver implements LifecycleEventObserver
{
    public final ForegroundState host;
    
    public ForegroundStateObserver(final ForegroundState host) {
        this.host = host;
    }
    
    @Override
    public final void onStateChanged(final LifecycleOwner owner, final Lifecycle.Event event) {
        final ForegroundState host = this.host;
        if (event == Lifecycle.Event.ON_START) {
            host.isForeground = true;
        }
        else if (event == Lifecycle.Event.ON_STOP) {
            host.isForeground = false;
        }
    }
}
