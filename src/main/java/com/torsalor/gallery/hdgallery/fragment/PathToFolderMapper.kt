package com.torsalor.gallery.hdgallery.fragment

import entries.FileEntry
import paths.PathUtils

class PathToFolderMapper(val path: String) : Function1<Char, FileEntry> {
    /**
     * The character argument is ignored; every call returns an entry for path.
     */
    override fun invoke(ignored: Char): FileEntry {
        return FileEntry(path, PathUtils.getFileName(path))
    }
}
