package app.gallery.ui;

import kotlin.jvm.internal.Intrinsics;

import listeners.MediaActionListener;

/**
 * Posted work for a MediaAdapter, chosen by type. Type 0 only clears pending. Type 1 and any
 * unknown type reload, notify the listener, then finish loading. Types 2 and 3 notify and finish
 * without reloading.
 */
public final class RetryRunnable implements Runnable {
    public final int type;
    public final MediaAdapter owner;

    public RetryRunnable(MediaAdapter mediaAdapter, int i) {
        this.type = i;
        this.owner = mediaAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        MediaAdapter mediaAdapter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                mediaAdapter.pending = false;
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                // Reload runs first, so the listener is notified only after reload returns.
                mediaAdapter.reload();
                MediaActionListener mediaActionListener = mediaAdapter.listener;
                // A null listener skips only the notification; finishLoading still runs.
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                mediaAdapter.finishLoading();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                MediaActionListener mediaActionListener = mediaAdapter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                mediaAdapter.finishLoading();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                MediaActionListener mediaActionListener = mediaAdapter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                mediaAdapter.finishLoading();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                mediaAdapter.reload();
                MediaActionListener mediaActionListener = mediaAdapter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                mediaAdapter.finishLoading();
                return;
            }
        }
    }
}
