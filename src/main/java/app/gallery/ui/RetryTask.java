package app.gallery.ui;

import kotlin.jvm.internal.Intrinsics;

import listeners.MediaActionListener;

/**
 * Posted work for a MediaAdapter, chosen by type. Type 0 only clears pending. Type 1 reloads,
 * notifies the listener, then finishes loading. Types 2, 3 and any other value notify and finish
 * without reloading.
 */
public final class RetryTask implements Runnable {
    public final int type;
    public final MediaAdapter owner;

    public RetryTask(MediaAdapter retryPresenter, int i) {
        this.type = i;
        this.owner = retryPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        MediaAdapter retryPresenter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                retryPresenter.pending = false;
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                // Reload runs first, so the listener is notified only after reload returns.
                retryPresenter.reload();
                MediaActionListener mediaActionListener = retryPresenter.listener;
                // A null listener skips only the notification; finishLoading still runs.
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                retryPresenter.finishLoading();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                MediaActionListener mediaActionListener = retryPresenter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                retryPresenter.finishLoading();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                MediaActionListener mediaActionListener = retryPresenter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                retryPresenter.finishLoading();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                MediaActionListener mediaActionListener = retryPresenter.listener;
                if (mediaActionListener != null) {
                    mediaActionListener.refreshItems();
                }
                retryPresenter.finishLoading();
                return;
            }
        }
    }
}
