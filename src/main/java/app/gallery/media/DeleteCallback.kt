/*
 * The single-method callback through which the recycle-bin move reports its overall result.
 */
package app.gallery.media

/** Told by MoveToRecycleBinTask whether every file reached the recycle bin. */
fun interface DeleteCallback {
    fun onDeleteFinished(success: Boolean)
}
