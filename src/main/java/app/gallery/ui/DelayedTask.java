package app.gallery.ui;

import kotlin.jvm.internal.Intrinsics;

import gallery.store.DirectoryOperations;

/**
 * Posted work for an DirectoryAdapter. Type 0 reloads the presenter's items. Any other type shows
 * the ad when a controller is set, then always calls finishLoading.
 */
public final class DelayedTask implements Runnable {
    public final int type;
    public final DirectoryAdapter owner;

    public DelayedTask(DirectoryAdapter adapter, int type) {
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
