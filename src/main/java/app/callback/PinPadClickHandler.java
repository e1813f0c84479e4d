/*
 * Click listener for each key of a PIN pad, with the key given by type. Types 0 and 3 to 10 append
 * the digits 0 and 1 to 8, any type not listed appends 9, type 1 deletes the last digit and type 2
 * confirms. Confirming runs a two-round set-up kept in the activity's fields: the first hash is
 * held in firstPin, and a second entry with the same hash is passed to the hash listener.
 */
package app.callback;

import android.view.View;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.PinActivity;
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView;
import listeners.HashListener;
import kotlin.jvm.internal.Intrinsics;
import utils.ToastUtils;

public final class PinPadClickHandler implements View.OnClickListener {
    public final int type;
    public final PinActivity activity;

    public PinPadClickHandler(PinActivity pinActivity, int type) {
        this.type = type;
        this.activity = pinActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        PinActivity pinActivity = this.activity;
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("0");
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                // Backspace on an empty entry does nothing. Otherwise one character is dropped, so
                // 123 becomes 12, and the display is redrawn.
                if (!(pinActivity.enteredPin.length() > 0)) {
                    break;
                } else {
                    String str = pinActivity.enteredPin;
                    String substring = str.substring(0, str.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                    pinActivity.enteredPin = substring;
                    pinActivity.updatePinDisplay();
                    break;
                }
            }
            case 2: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                // Only this hash, never the raw digits, is compared with firstPin below.
                String pin = pinActivity.sha1Hash();
                // An empty entry only shows a toast, and firstPin and the title stay as they are.
                if (pinActivity.enteredPin.length() == 0) {
                    ToastUtils.showToast(pinActivity, R.string.please_enter_pin, 0);
                    break;
                } else if (pinActivity.firstPin.length() == 0) {
                    pinActivity.firstPin = pin;
                    pinActivity.enteredPin = "";
                    ((MyTextView) pinActivity.findCachedView(R.id.pin_lock_current_pin)).setText("");
                    ((MyTextView) pinActivity.findCachedView(R.id.pin_lock_title)).setText(R.string.repeat_pin);
                    break;
                } else if (Intrinsics.areEqual(pinActivity.firstPin, pin)) {
                    // Second round matched: the listener gets code 1 with the stored hash, and the
                    // entry is not cleared here.
                    HashListener hashListener = pinActivity.hashListener;
                    if (hashListener != null) {
                        hashListener.onHashMatched(1, pinActivity.firstPin);
                        break;
                    } else {
                        // An unset hashListener throws UninitializedPropertyAccessException
                        // instead of skipping the callback, and the throw after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("hashListener");
                        throw null;
                    }
                } else {
                    // Mismatch: the entry and its display are cleared and a wrong-PIN toast
                    // appears in every case.
                    pinActivity.enteredPin = "";
                    ((MyTextView) pinActivity.findCachedView(R.id.pin_lock_current_pin)).setText("");
                    ToastUtils.showToast(pinActivity, R.string.wrong_pin, 0);
                    // With no saved hash the set-up starts over: firstPin is emptied and the title
                    // returns to the first prompt. With a saved hash, firstPin is kept.
                    if (!(pinActivity.savedHash.length() != 0)) {
                        pinActivity.firstPin = "";
                        ((MyTextView) pinActivity.findCachedView(R.id.pin_lock_title)).setText(R.string.enter_pin);
                        break;
                    } else {
                        // A caller waiting for the answer (the viewer behind app protection) takes
                        // a wrong PIN as a refusal: the pad closes.
                        if (pinActivity.getCallingActivity() != null) pinActivity.finish();
                        break;
                    }
                }
            }
            // Digit keys 1 to 8 use types 3 to 10, so digit d has type d plus 2; for example, 5 is
            // type 7.
            case 3: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("1");
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("2");
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("3");
                break;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("4");
                break;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("5");
                break;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("6");
                break;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("7");
                break;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("8");
                break;
            }
            // Every type not matched above, including negatives and values over 10, appends 9.
            default: {
                Intrinsics.checkNotNullParameter(pinActivity, "this$0");
                pinActivity.appendDigit("9");
                break;
            }
        }
    }
}
