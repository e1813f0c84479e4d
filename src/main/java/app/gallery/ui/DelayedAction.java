package app.gallery.ui;

import kotlin.jvm.internal.Intrinsics;

import gallery.store.DirectoryOperations;

/**
 * Posted work for a DirectoryAdapter. Type 0 reloads the adapter's items. Any other type shows the ad
 * when a controller is set, then always calls finishLoading.
 */
public final class DelayedAction implements Runnable {
    public final int type;
    public final DirectoryAdapter owner;

    public DelayedAction(DirectoryAdapter folderAdapter, int i) {
        this.type = i;
        this.owner = folderAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        DirectoryAdapter folderAdapter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(folderAdapter, "this$0");
                folderAdapter.load(folderAdapter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(folderAdapter, "this$0");
                DirectoryOperations adController = folderAdapter.adController;
                if (adController != null) {
                    adController.onItemsChanged();
                }
                folderAdapter.finishLoading();
                return;
        }
    }
}
