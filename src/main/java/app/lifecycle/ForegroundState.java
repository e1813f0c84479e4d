/*
 * Holds a single public flag, which is false until something sets it.
 */
package app.lifecycle;

/**
 * The host whose flag ForegroundStateObserver sets on ON_START and clears on ON_STOP.
 */
public class ForegroundState {
    public boolean isForeground;
}
