/*
 * Helpers for external storage. isOnSdCard tests whether a path lies under a secondary storage
 * volume. moveFile relocates a file by rename, or else by stream copy plus deletion of the source.
 * When java.io can't write the target, moveFile uses isOnSdCard to switch to FileUtils document
 * streams. After a successful copy and a successful delete, the affected path is handed to
 * MediaScannerConnection.
 */
package app.callback

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.MediaStore
import android.util.Log
import app.gallery.BaseActivity
import paths.PathUtils
import files.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

object StorageHelper {
    val filesUri = MediaStore.Files.getContentUri("external")
    fun isOnSdCard(context: Context, file: File): Boolean {
        var sdCardPath: String? = null
        // getExternalFilesDirs gives one app-specific dir per storage volume, and an entry is null
        // while its volume is unavailable.
        for (externalFileDir in context.getExternalFilesDirs("external")) {
            if (externalFileDir == null) {
                continue
            }
            // The primary volume's dir is skipped, so only secondary volumes are considered.
            if (externalFileDir == context.getExternalFilesDir("external")) {
                continue
            }
            // The volume root is the part before /Android/data, e.g.
            // /storage/ABCD-1234/Android/data/pkg/files/external gives /storage/ABCD-1234.
            val index = externalFileDir.absolutePath.indexOf("/Android/data")
            if (index >= 0) {
                sdCardPath = File(externalFileDir.absolutePath.substring(0, index)).path
                break
            }
            Log.w("asd", "Unexpected external file dir: " + externalFileDir.absolutePath)
        }
        // Only the first secondary volume found is checked, as a plain string prefix. With none
        // found the result is false.
        return sdCardPath != null && file.path.startsWith(sdCardPath)
    }

    /**
     * Moves sourceFile into targetDir under its own name (or onto targetDir itself when that is
     * not a folder). Tries a rename first, never over a file already there. If that fails, it
     * copies and then deletes the source. It returns true only after a rename, or after a copy
     * followed by source deletion. sourceFile must not be null.
     */
    @JvmStatic
    fun moveFile(activity: BaseActivity, context: Context, sourceFile: File?, targetDir: File?): Boolean {
        // If targetDir is a folder, the file keeps its name inside it (/a/b.jpg into /c gives
        // /c/b.jpg). Otherwise targetDir itself is the destination. A null targetDir throws
        // NullPointerException here.
        var targetFile = File(targetDir!!, sourceFile!!.name).takeIf { targetDir.isDirectory } ?: targetDir
        // The exists check short-circuits, so renameTo never replaces an occupied target. A failed
        // rename, such as across volumes, falls through to the copy.
        var success = !targetFile.exists() && sourceFile.renameTo(targetFile)
        Log.d("StorageHelper", "moveFile: >>" + success)
        if (!success) {
            // If the source already sits in targetDir, or the name is taken, a timestamped name is
            // built beside it instead.
            if (sourceFile.getParentFile() == targetDir || targetFile.exists()) {
                var name: String = sourceFile.getName()
                var fileName: StringBuilder = StringBuilder()

                // dotIndex is reused below to reattach the extension taken from the original name.
                val dotIndex = name.lastIndexOf('.')
                if (dotIndex != -1) {
                    name = name.subSequence(0, dotIndex).toString()
                }
                // If the base name contains an underscore followed by a digit, everything from the
                // last underscore on is cut, e.g. photo_12 becomes photo. This replaces an earlier
                // suffix rather than appending to it.
                val pattern: Pattern = Pattern.compile("_\\d")
                val matcher: Matcher = pattern.matcher(name)
                if (matcher.find()) {
                    val underscoreIndex = name.lastIndexOf("_")
                    if (underscoreIndex != -1) {
                        name = name.subSequence(0, underscoreIndex).toString()
                    }
                }
                // For example, photo_12.jpg becomes "photo_" + Date().time + ".jpg" in the
                // target's parent folder.
                fileName.append(name).append("_").append(Date().time)
                    .append(if (dotIndex != -1) sourceFile.getName().substring(dotIndex) else "")
                targetFile = File(targetFile.parentFile, fileName.toString())
            }

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                inputStream = FileInputStream(sourceFile)
                val alreadyExists = targetFile.exists()
                var canWrite = false
                // Probe whether the target location accepts writes
                try {
                    // Append mode creates a missing file without truncating an existing one.
                    // FileNotFoundException leaves canWrite false.
                    val probeStream = FileOutputStream(targetFile, true)
                    try {
                        probeStream.close()
                    } catch (e: IOException) {
                    }
                    canWrite = targetFile.canWrite()
                    if (!alreadyExists) {
                        targetFile.delete()
                    }
                } catch (e: FileNotFoundException) {
                }
                // If java.io can't write and the target is on a secondary volume, FileUtils
                // document streams are used. The source stream is swapped only when a document
                // exists for it.
                if (!canWrite) {
                    if (isOnSdCard(context, targetFile)) {
                        if (FileUtils.getDocumentFile(context, sourceFile.path) != null) {
                            inputStream.close()
                            inputStream = FileUtils.getInputStream(context, sourceFile.path)
                        }
                        if (FileUtils.getDocumentFile(context, targetFile.path) != null) {
                            outputStream =
                                FileUtils.getOutputStream(context, targetFile.path, PathUtils.getMimeType(targetFile.path))
                            Log.d("outStream", "copyFile: " + outputStream)
                        }
                    }
                    // No output stream (target not on a secondary volume, or no document for it)
                    // fails the copy and keeps the source.
                    if (outputStream == null) {
                        success = false
                    } else {
                        val buffer = ByteArray(4096)
                        var len: Int
                        while (inputStream!!.read(buffer).also { len = it } != -1) {
                            outputStream.write(buffer, 0, len)
                        }
                        success = true
                    }
                } else {
                    // Writable targets get channel transfers until the whole source is copied (one
                    // transfer moves at most 2 GiB). Both streams close in the finally below.
                    val sourceChannel = inputStream.channel
                    outputStream = FileOutputStream(targetFile)
                    val destinationChannel = outputStream.channel
                    // transferTo can move fewer bytes than asked, so position advances by the
                    // returned count.
                    var position = 0L
                    while (position < sourceChannel.size()) {
                        position += sourceChannel.transferTo(position, sourceChannel.size() - position, destinationChannel)
                    }
                    try {
                        sourceChannel.close()
                    } catch (e: Exception) {
                    }
                    try {
                        destinationChannel.close()
                    } catch (e: Exception) {
                    }
                    success = true
                }
            } catch (e: Exception) {
                // Any failure in opening, probing or copying ends here with success false, so the
                // source is not deleted.
                Log.e(
                    "StorageHelper", "Error when copying file from " + sourceFile.absolutePath
                            + " to " + targetFile.absolutePath, e
                )
                success = false
            } finally {
                // Each close is guarded separately, so a failing input close doesn't skip the
                // output close.
                try {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                } catch (e: Exception) {
                }
                try {
                    if (outputStream != null) {
                        outputStream.close()
                    }
                } catch (e: Exception) {
                }
            }
            if (success) {
                try {
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf<String>(targetFile.getPath()),
                        null,
                        null
                    );
                } catch (e: Exception) {
                }
            }
            if (success) {
                // Deleting the source is part of success. If both the java.io delete and the
                // document delete fail, false is returned even though the copy exists at
                // targetFile.
                success = sourceFile.delete()
                Log.e("StorageHelper", "Error " + sourceFile.name)
                if (sourceFile.absolutePath != null) {
                    Random().nextInt(1001)
                }
                if (!success) {
                    // A null document counts as a failed delete.
                    val file = FileUtils.getDocumentFile(context, sourceFile.path)
                    success = file != null && file.delete()
                }
                if (success) {
                    try {
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf<String>(sourceFile.getPath()),
                            null,
                            null
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // After a successful rename, control comes straight here, and neither path is scanned.
        return success
    }
}
