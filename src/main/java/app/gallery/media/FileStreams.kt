/*
 * Helpers for Java callers, exposed as FileStreams: opening an output stream, naming files,
 * measuring document trees and copying files.
 */
@file:JvmName("FileStreams")

package app.gallery.media

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import files.FileUtils
import java.io.File
import java.io.OutputStream
import paths.PathUtils

/** A stream writing [path] (a file named [name]), created with its folders. */
fun createOutputStream(context: Context, path: String, name: String, mimeType: String?): OutputStream? =
    FileUtils.getOutputStream(context, path, mimeType ?: PathUtils.getMimeType(name))

fun getFileName(path: String): String = PathUtils.getFileName(path)

/** The size of [document] in bytes; with [countHidden], everything under a folder counts. */
fun getLength(document: DocumentFile?, countHidden: Boolean): Long {
    // Null counts as 0 bytes, and a plain document returns its own length.
    if (document == null) return 0L
    if (!document.isDirectory) return document.length()
    // Folders sum their children recursively. Without countHidden, children whose name starts with
    // a dot are left out; a null name counts as visible.
    return document.listFiles().filter { countHidden || it.name?.startsWith(".") != true }
        .sumOf { getLength(it, countHidden) }
}

/** Copies [source] to [destination], making its folders; true when all bytes arrived. */
fun copyFile(source: File, destination: File): Boolean {
    if (!source.isFile) return false
    // Parent folders are created first so copyTo has somewhere to write; an existing destination
    // is overwritten.
    destination.absoluteFile.parentFile?.mkdirs()
    source.copyTo(destination, overwrite = true)
    // Equal lengths count as success; copyTo throws on I/O errors rather than returning.
    return destination.length() == source.length()
}
