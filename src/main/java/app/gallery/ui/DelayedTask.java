package app.gallery.ui;

import reflect.Intrinsics;

import gallery.store.AdController;

/**
 * Posted work for an AlbumPresenter. Type 0 reloads the presenter's items. Any other type shows
 * the ad when a controller is set, then always calls finishLoading.
 */
public final class DelayedTask implements Runnable {
    public final int type;
    public final AlbumPresenter owner;

    public DelayedTask(AlbumPresenter albumPresenter, int i) {
        this.type = i;
        this.owner = albumPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        AlbumPresenter albumPresenter = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(albumPresenter, "this$0");
                albumPresenter.load(albumPresenter.items);
                return;
            default:
                Intrinsics.checkNotNullParameter(albumPresenter, "this$0");
                AdController adController = albumPresenter.adController;
                if (adController != null) {
                    adController.show();
                }
                albumPresenter.finishLoading();
                return;
        }
    }
}
