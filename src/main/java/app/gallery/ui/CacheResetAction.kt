/*
 * Tells the adapter's optional listener to refresh its items, then reloads the adapter.
 */
package app.gallery.ui

internal class CacheResetAction(private val owner: MediaAdapter) : Function0<Unit> {
    override operator fun invoke() {
                owner.listener?.refreshItems()
                owner.reload()
            
    }
}
