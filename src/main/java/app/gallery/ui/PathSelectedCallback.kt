/*
 * Takes the chosen target path and queues a copy of the named source there on the background
 * executor.
 */
package app.gallery.ui

import helpers.BackgroundExecutor

internal class PathSelectedCallback(private val owner: FileManagerPresenter, private val name: String) : Function1<String, Unit> {
    override operator fun invoke(target: String) {
                BackgroundExecutor.execute(FileCopyTask(owner, name, target))
            
    }
}
