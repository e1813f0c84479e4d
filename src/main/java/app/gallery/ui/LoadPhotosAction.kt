/*
 * Uses the same pipeline as LoadMediaAction, but for MediaAdapter: the task gets tag 0, the
 * consumer gets tag 3, and results go to ResultHandler. The media list is collected on the
 * caller's thread; only the task body runs on io, and each emission is observed on the main
 * thread.
 */
package app.gallery.ui

import app.callback.ConsumerAdapter
import app.callback.MediaHideUnhideTask
import app.callback.StorageHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class LoadPhotosAction(private val owner: MediaAdapter) : () -> Unit {

    override fun invoke() {
        val fileUri = StorageHelper.filesUri
        with(owner.activity) {
            val sequence = owner.collectMedia()
            Observable.create(
                MediaHideUnhideTask(
                    sequence,
                    this,
                    this,
                    0
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ConsumerAdapter(
                        3,
                        ResultHandler(owner)
                    )
                )
        }
    }
}
