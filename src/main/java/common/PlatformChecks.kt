/*
 * A single static test of Build.VERSION.SDK_INT against VERSION_CODES.N; @JvmStatic lets Java call
 * it without INSTANCE.
 */
package common

import android.os.Build

/**
 * Checks of the running platform used by the editor: EXIF data can be copied into a saved file
 * from Android 7.0 on.
 */
object PlatformChecks {
    @JvmStatic
    fun canCopyMetadata(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
