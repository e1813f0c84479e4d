package app.gallery.ui;

import kotlin.jvm.internal.Intrinsics;

import gallery.store.DirectoryOperations;

/**
 * Posted work for a DirectoryAdapter. Type 0 reloads its items. Any other type shows the ad if a
 * controller is present, and calls finishLoading whether or not it is.
 */
public final class DelayedCallback implements Runnable {
    public final int type;
    public final DirectoryAdapter owner;

    public DelayedCallback(DirectoryAdapter adapter, int type) {
        this.type = type;
        this.owner = adapter;
    }

    @Override
    public final void run() {
        int type = this.type;
        DirectoryAdapter adapter = this.owner;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.load(adapter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                DirectoryOperations directoryOperations = adapter.directoryOperations;
                if (directoryOperations != null) {
                    directoryOperations.onItemsChanged();
                }
                adapter.finishLoading();
                return;
        }
    }
}
