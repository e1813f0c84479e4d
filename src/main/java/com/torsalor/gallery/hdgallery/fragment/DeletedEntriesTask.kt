/*
 * Removes each deleted entry's path from the stored media through SettingsProvider, one path at a
 * time. If the fragment has lost its context, nothing is removed.
 */
package com.torsalor.gallery.hdgallery.fragment

import app.gallery.media.SettingsProvider
import entries.FileEntry

/**
 * Background step after a delete on the Photos tab: the removed files leave the media table, so the
 * cached list read at the next start no longer holds them.
 */
class DeletedEntriesTask(private val fragment: PhotoFragment, private val entries: List<FileEntry>) : () -> Unit {
    override fun invoke() {
        val context = fragment.context ?: return
        for (entry in entries) {
            SettingsProvider.removeMediumPath(context, entry.path)
        }
    }
}
