// Stand-in for the PinLockView widget of the lock-screen library (not the library): only what this app calls.
package com.amirarcane.lockscreen.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A keypad of the digits 1 to 9, 0 and a delete key. It collects digits up to the pin length,
 * shows their count on the attached dots and reports each change to its listener.
 */
public class PinLockView extends GridLayout {

    private static final String DELETE = "\u232B";
    private final List<Button> keys = new ArrayList<>();
    private String pin = "";
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        // The blank key keeps 0 under 8, as on a phone keypad.
        for (final String label : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE}) {
            Button key = new Button(context);
            key.setText(label);
            if (label.isEmpty()) {
                key.setVisibility(INVISIBLE);
            }
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    press(label);
                }
            });
            keys.add(key);
            addView(key);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        showCount();
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        showCount();
    }

    public void setTypeFace(Typeface typeface) {
        for (Button key : keys) {
            key.setTypeface(typeface);
        }
    }

    /** Clears the entered digits without telling the listener. */
    public void resetPinLockView() {
        pin = "";
        showCount();
    }

    private void press(String key) {
        if (key.equals(DELETE) && pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
        } else if (!key.equals(DELETE) && pin.length() < pinLength) {
            pin = pin + key;
        } else {
            return;
        }
        showCount();
        if (listener == null) {
            return;
        }
        if (pin.length() == 0) {
            listener.onEmpty();
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.length() == pinLength && !key.equals(DELETE)) {
            listener.onComplete(pin);
        }
    }

    private void showCount() {
        if (indicatorDots != null) {
            indicatorDots.show(pin.length(), pinLength);
        }
    }
}
