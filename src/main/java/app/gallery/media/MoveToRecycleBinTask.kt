/*
 * Moves a batch of files into a recycle-bin directory on an AsyncTask background thread, while a
 * horizontal progress dialog counts the paths handled. onPreExecute builds the dialog.
 * doInBackground then copies each path, records it in the PreferenceProvider database under
 * "recycle_bin" plus the path, lowers deletedCount and deletes the source. onPostExecute tells the
 * callback whether deletedCount reached zero.
 */
package app.gallery.media

import files.FileUtils
import utils.ToastUtils
import config.AppConfig
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import java.io.File
import java.io.InputStream
import java.io.OutputStream

class MoveToRecycleBinTask(
    private val context: BaseActivity,
    private val paths: ArrayList<String>,
    private val settings: AppConfig,
    private val toBinPath: String,
    private var deletedCount: Int,
    private val callback: DeleteCallback,
) : AsyncTask<Void, Int, Void>() {
    /**
     * Stays null until onPreExecute runs, so onPostExecute only touches it through safe calls.
     */
    private var progressDialog: ProgressDialog? = null

    override fun doInBackground(vararg params: Void?): Void? {
        val recycleBinPath = settings.getRecycleBinPath()
        for (i in paths.indices) {
            val newPath = "$toBinPath/${paths[i]}"
            Log.println(Log.ASSERT, "recyclerbin path", toBinPath)
            // Paths under the configured recycle-bin path are copied as streams through a document
            // file. All other paths, and every path when that setting is empty, use a plain File
            // copy.
            if (recycleBinPath.isNotEmpty() && paths[i].startsWith(recycleBinPath)) {
                var inputStream: InputStream? = null
                var out: OutputStream? = null
                try {
                    val currentFile = FileUtils.getDocumentFile(context, paths[i])
                    inputStream = context.contentResolver.openInputStream(currentFile?.uri!!)

                    out = createOutputStream(context,newPath, getFileName(paths[i]), null)
                    val buffer = ByteArray(8192)
                    var length = 0L
                    // read returns -1 at end of stream, which ends the loop, and length totals
                    // every byte written so it can be checked against the source.
                    var bytesRead = inputStream!!.read(buffer)
                    while (bytesRead >= 0) {
                        out!!.write(buffer, 0, bytesRead)
                        length += bytesRead
                        bytesRead = inputStream.read(buffer)
                    }
                    out?.flush()
                    // The entry is recorded and the source deleted only when the byte count
                    // matches the source length and the target verifies. Otherwise the source
                    // stays and deletedCount is unchanged.
                    if (getLength(currentFile, true) == length && FileUtils.verifyFile(context,newPath, null)) {
                        PreferenceProvider.getDatabase(context)
                            .insert("recycle_bin${paths[i]}", paths[i],
                                System.currentTimeMillis()
                            )
                        // For example, three paths seeded with 3 where one copy fails leave the
                        // count at 1, and the callback receives false.
                        --deletedCount
                        File(paths[i]).delete()
                    }

                } catch (e: Exception) {
                    // Any failure is shown to the user and the loop moves on to the next path.
                    ToastUtils.showError(context, e)
                } finally {
                    inputStream?.close()
                    out?.close()
                }
            } else {
                val source = File(paths[i])
                val destination = File(toBinPath, paths[i])
                // The timestamp is read before the copy, because the source is deleted afterwards.
                val date = source.lastModified()
                try {
                    if (copyFile(source, destination)) {
                        PreferenceProvider.getDatabase(context)
                            .insert("recycle_bin${paths[i]}", paths[i],
                                System.currentTimeMillis()
                            )
                        --deletedCount
                        if (settings.isKeepModifiedTime())
                            destination.setLastModified(date)
                        source.delete()
                    }
                } catch (e: Exception) {
                    ToastUtils.showError(context, e)
                }
            }
            // Posts a 1-based count after every path, whatever its outcome, so the bar ends at
            // paths.size.
            publishProgress(i + 1)
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // The callback fires before the dialog is dismissed. It receives true only when every
        // counted move succeeded.
        callback.onDeleteFinished(deletedCount == 0)
        if (!context.isDestroyed) {
            if(progressDialog?.isShowing == true){
                progressDialog?.dismiss()
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progressDialog = ProgressDialog(context)
        progressDialog!!.setCancelable(false)
        progressDialog!!.isIndeterminate = false
        progressDialog!!.setTitle(context.resources.getString(R.string.deleting))
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.max = paths.size
        // On Android 11 and later the dialog is created and updated but never shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) progressDialog!!.show()
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(values[0])
        progressDialog!!.progress = values[0]!!
    }
}
