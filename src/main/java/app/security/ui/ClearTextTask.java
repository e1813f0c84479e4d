/*
 * Runnable that empties the PIN text view of the Changepin screen it holds; action 0 and every
 * other action value do exactly the same thing.
 */
package app.security.ui;

import android.widget.TextView;

import com.torsalor.gallery.hdgallery.security.Changepin;

import kotlin.jvm.internal.Intrinsics;

public final class ClearTextTask implements Runnable {
    /**
     * Chooses the switch branch in run, though every branch gives the same result.
     */
    public final int action;
    public final Changepin owner;
    public ClearTextTask(Changepin changepin, int action) {
        this.action = action;
        this.owner = changepin;
    }

    @Override
    public final void run() {
        int action = this.action;
        Changepin changepin = this.owner;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(changepin, "this$0");
                TextView pinTextView = changepin.pinTextView;
                // Throws at once if the view field is null, rather than calling setText on null.
                Intrinsics.checkNotNull(pinTextView);
                pinTextView.setText("");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(changepin, "this$0");
                TextView pinTextView = changepin.pinTextView;
                Intrinsics.checkNotNull(pinTextView);
                pinTextView.setText("");
                return;
            }
        }
    }
}
