// Stand-in for the PinLockView widget of the lock-screen library (not the library): only what this app calls.
package com.amirarcane.lockscreen.andrognito.pinlockview;

/**
 * Told by a PinLockView each time its entered digits change.
 */
public interface PinLockListener {

    /** All pin-length digits are in. */
    void onComplete(String pin);

    /** The last digit was deleted. */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
