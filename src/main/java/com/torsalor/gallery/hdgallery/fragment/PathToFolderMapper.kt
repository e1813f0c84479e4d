package com.torsalor.gallery.hdgallery.fragment

import entries.FileEntry
import paths.PathUtils

class PathToFolderMapper(val p: String) : Function1<Char, FileEntry> {
    /**
     * The character argument is ignored; every call returns an entry for p.
     */
    override fun invoke(p1: Char): FileEntry {
        return FileEntry(p, PathUtils.getFileName(p))
    }
}
