/*
 * Forwards path-existence checks, with an optional OTG path, to FileUtils.pathExists.
 */
package helpers

import android.content.Context
import files.FileUtils

object PathChecks {
    @JvmStatic
    fun pathExists(context: Context, path: String, otgPath: String?): Boolean =
        FileUtils.pathExists(context, path, otgPath)
}
