/*
 * Each run reads the type and owner captured at construction; the adapter and its listener are the
 * only state it touches. Where both occur, reload comes before refreshItems, and finishLoading
 * always comes last. The listener call is skipped when listener is null.
 */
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

    public RetryTask(MediaAdapter adapter, int type) {
        this.type = type;
        this.owner = adapter;
    }

    @Override
    public final void run() {
        int type = this.type;
        MediaAdapter adapter = this.owner;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Clearing pending is the whole job for type 0; finishLoading is not called.
                adapter.pending = false;
                return;
            case 1: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // This is the only branch that calls reload, so here refreshItems runs after the
                // reload.
                adapter.reload();
                MediaActionListener listener = adapter.listener;
                if (listener != null) {
                    listener.refreshItems();
                }
                adapter.finishLoading();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                MediaActionListener listener = adapter.listener;
                if (listener != null) {
                    listener.refreshItems();
                }
                adapter.finishLoading();
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                MediaActionListener listener = adapter.listener;
                if (listener != null) {
                    listener.refreshItems();
                }
                adapter.finishLoading();
                return;
            }
            // Unknown types, including negative ones, land here and behave exactly like types 2
            // and 3.
            default: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                MediaActionListener listener = adapter.listener;
                if (listener != null) {
                    listener.refreshItems();
                }
                adapter.finishLoading();
                return;
            }
        }
    }
}
