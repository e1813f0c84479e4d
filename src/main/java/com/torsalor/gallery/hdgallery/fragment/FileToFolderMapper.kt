/*
 * Wraps a File as a FileEntry of its absolute path and name, with the flag true.
 */
package com.torsalor.gallery.hdgallery.fragment

import entries.FileEntry
import java.io.File

val FileToFolderMapper: Function1<File, FileEntry> = { file ->
    FileEntry(file.absolutePath, file.name, true)
}
