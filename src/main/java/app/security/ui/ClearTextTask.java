package app.security.ui;

import android.widget.TextView;

import com.torsalor.gallery.hdgallery.security.Changepin;

import reflect.g_2;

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
                g_2.f(changepin, "this$0");
                TextView textView = changepin.pinText;
                g_2.c(textView);
                textView.setText("");
                return;
            default:
                g_2.f(changepin, "this$0");
                TextView textView2 = changepin.pinText;
                g_2.c(textView2);
                textView2.setText("");
                return;
        }
    }
}
