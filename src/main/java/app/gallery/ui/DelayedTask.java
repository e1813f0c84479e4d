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

    public DelayedTask(DirectoryAdapter albumPresenter, int i) {
        this.type = i;
        this.owner = albumPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        DirectoryAdapter albumPresenter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(albumPresenter, "this$0");
                albumPresenter.load(albumPresenter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(albumPresenter, "this$0");
                DirectoryOperations adController = albumPresenter.adController;
                if (adController != null) {
                    adController.onItemsChanged();
                }
                albumPresenter.finishLoading();
                return;
        }
    }
}
