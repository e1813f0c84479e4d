package app.gallery.ui

import helpers.BackgroundExecutor

internal class PathSelectedCallback(private val owner: FileManagerPresenter, private val name: String) : Function1<String, Unit> {
    override operator fun invoke(p0: String) {
                val target = p0
                // The copy is handed to a background executor, off the UI thread.
                BackgroundExecutor.execute(FileCopyTask(owner, name, target))
            
    }
}
