/*
 * Kotlin extension that turns a File into a FileEntry through FileUtils.toFileEntry.
 */
@file:JvmName("FileExtensions")

package filesystem

import android.content.Context
import entries.FileEntry
import files.FileUtils
import java.io.File

fun File.toEntry(context: Context): FileEntry = FileUtils.toFileEntry(context, this)
