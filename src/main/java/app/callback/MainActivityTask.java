/*
 * Clears the main activity's change flags in settings unless the type says to skip.
 */
package app.callback;

import com.torsalor.gallery.hdgallery.activity.MainActivity;

import app.gallery.media.SettingsProvider;

public final class MainActivityTask implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Type 1 does nothing. Type 0 and every other value clear both the albums-changed and
        // media-changed flags, albums first.
        switch (this.type) {
            case 0:
                SettingsProvider.from(mainActivity).setAlbumsChanged(false);
                SettingsProvider.from(mainActivity).setMediaChanged(false);
                return;
            case 1:
                return;
            default:
                SettingsProvider.from(mainActivity).setAlbumsChanged(false);
                SettingsProvider.from(mainActivity).setMediaChanged(false);
                return;
        }
    }
}
