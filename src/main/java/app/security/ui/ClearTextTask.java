package app.security.ui;

import android.widget.TextView;

import com.torsalor.gallery.hdgallery.security.Changepin;

import kotlin.jvm.internal.Intrinsics;

public final class ClearTextTask implements Runnable {
    public final int action;
    public final Changepin owner;
    public ClearTextTask(Changepin changepin, int i) {
        this.action = i;
        this.owner = changepin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        Changepin changepin = this.owner;
        // Every action value, 0 or otherwise, ends with pinText set to an empty string.
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(changepin, "this$0");
                TextView textView = changepin.pinTextView;
                Intrinsics.checkNotNull(textView);
                textView.setText("");
                return;
            default:
                Intrinsics.checkNotNullParameter(changepin, "this$0");
                TextView textView2 = changepin.pinTextView;
                Intrinsics.checkNotNull(textView2);
                textView2.setText("");
                return;
        }
    }
}
