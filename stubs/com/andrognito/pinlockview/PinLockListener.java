package com.andrognito.pinlockview;

/**
 * Stand-in for the listener of the andrognito PinLockView library (not served here): the PIN pad
 * reports each change, a full PIN and an emptied entry.
 */
public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
