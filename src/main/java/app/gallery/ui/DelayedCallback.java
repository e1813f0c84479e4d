package app.gallery.ui;

import reflect.Intrinsics;

import gallery.store.AdController;

/**
 * Posted work for a TrashPresenter. Type 0 reloads its items. Any other type shows the ad if a
 * controller is present, and calls finishLoading whether or not it is.
 */
public final class DelayedCallback implements Runnable {
    public final int type;
    public final TrashPresenter owner;

    public DelayedCallback(TrashPresenter trashPresenter, int i) {
        this.type = i;
        this.owner = trashPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        TrashPresenter trashPresenter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(trashPresenter, "this$0");
                trashPresenter.load(trashPresenter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(trashPresenter, "this$0");
                AdController adController = trashPresenter.adController;
                if (adController != null) {
                    adController.show();
                }
                trashPresenter.finishLoading();
                return;
        }
    }
}
