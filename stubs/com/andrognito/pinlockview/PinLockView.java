package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Small stand-in for the andrognito PinLockView (not served here): a 4-by-3 pad of the digits 1 to
 * 9, 0 and a delete key. It collects a PIN of four digits and tells its {@link PinLockListener} of
 * each change, of the full PIN and of an emptied entry, as the library does.
 */
public class PinLockView extends LinearLayout {
    /**
     * Fixed at four in this stub; the library's PinLockView takes its length from the pinLength
     * attribute or setPinLength, with four as its default.
     */
    private static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Delete"};

    private String mPin = "";
    private PinLockListener mPinLockListener;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            if (key.isEmpty()) {
                button.setEnabled(false);
                button.setVisibility(INVISIBLE);
            } else if (key.equals("Delete")) {
                button.setOnClickListener(v -> onDeleteClicked());
            } else {
                button.setOnClickListener(v -> onNumberClicked(key));
            }
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        mPinLockListener = listener;
    }

    /** Clears the entered digits. */
    public void resetPinLockView() {
        mPin = "";
    }

    private void onNumberClicked(String digit) {
        if (mPin.length() < PIN_LENGTH) {
            mPin = mPin.concat(digit);
            if (mPinLockListener == null) {
                return;
            }
            if (mPin.length() == PIN_LENGTH) {
                mPinLockListener.onComplete(mPin);
            } else {
                mPinLockListener.onPinChange(mPin.length(), mPin);
            }
        } else if (mPinLockListener != null) {
            // A full pad with its delete key shown reports the same PIN again, as the library does.
            mPinLockListener.onComplete(mPin);
        }
    }

    private void onDeleteClicked() {
        if (mPin.length() == 0) {
            // Pressing delete on an empty pad does nothing here, while the library still calls
            // onEmpty on its listener.
            return;
        }
        mPin = mPin.substring(0, mPin.length() - 1);
        if (mPinLockListener == null) {
            return;
        }
        if (mPin.length() == 0) {
            mPinLockListener.onEmpty();
        } else {
            mPinLockListener.onPinChange(mPin.length(), mPin);
        }
    }
}
