/*
 * Writes an edited bitmap to an output stream and then completes the save. It can show a toast,
 * scales the bitmap to the activity's requested size, and compresses it in a format chosen from
 * the file path. It then copies the original EXIF data onto the saved file where the platform
 * allows it, sets the activity result to OK and asks for the file to be rescanned. A null stream
 * only shows a failure toast.
 */
package com.torsalor.gallery.hdgallery.picediting

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import paths.DocumentUtils
import common.PlatformChecks
import app.ActionBarHelper
import utils.ToastUtils
import editor.MediaScanCallback
import extensions.getCompressionFormat
import androidx.exifinterface.media.ExifInterface
import com.torsalor.gallery.hdgallery.R
import java.io.File
import java.io.OutputStream

class SaveBitmapAction(val activity: EditActivity, val file: File, val bitmap: Bitmap, val showToast: Boolean) : (OutputStream?) -> Unit {
    override fun invoke(out: OutputStream?) {
        // use closes the stream when the block ends, even if a step inside throws.
        if (out != null) out.use {
            if (showToast) {
                ToastUtils.showToast(activity, R.string.saving, Toast.LENGTH_SHORT)
            }
            val resizeWidth = activity.resizeWidth
            val resizeHeight = activity.resizeHeight
            // The bitmap is scaled only when both sizes are positive; for example, 800 by 0 keeps
            // the original size. Quality 90 matters only for lossy formats.
            if (resizeWidth > 0 && resizeHeight > 0) {
                val resized = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, false)
                resized.compress(file.absolutePath.getCompressionFormat(), 90, out)
            } else {
                bitmap.compress(file.absolutePath.getCompressionFormat(), 90, out)
            }

            try {
                // Metadata is handled after compression and reads the saved file by its path. Any
                // exception is ignored, so the result and the rescan below still run.
                if (PlatformChecks.canCopyMetadata()) {
                    val savedExif = ExifInterface(file.absolutePath)
                    val originalMetadata = activity.originalMetadata
                    if (originalMetadata != null) {
                        DocumentUtils.copyMetadata(originalMetadata, savedExif)
                    }
                }
            } catch (ignored: Exception) {
            }

            // The activity's own intent is returned with RESULT_OK to whichever screen started it.
            activity.setResult(Activity.RESULT_OK, activity.intent)
            val filePathsList = arrayListOf(file.absolutePath)
            ActionBarHelper.rescanPaths(activity, filePathsList, MediaScanCallback(filePathsList, activity))
        } else {
            ToastUtils.showToast(activity, R.string.image_editing_failed, Toast.LENGTH_SHORT)
        }
    }
}
