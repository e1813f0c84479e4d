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

    public DelayedCallback(DirectoryAdapter trashPresenter, int i) {
        this.type = i;
        this.owner = trashPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        DirectoryAdapter trashPresenter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(trashPresenter, "this$0");
                trashPresenter.load(trashPresenter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(trashPresenter, "this$0");
                DirectoryOperations adController = trashPresenter.adController;
                if (adController != null) {
                    adController.onItemsChanged();
                }
                trashPresenter.finishLoading();
                return;
        }
    }
}
