/*
 * Puts a shortcut on the launcher, preferring a pinned one.
 */
package shortcuts

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build

/** Asks the launcher to pin [shortcut]; where pinning is not offered it becomes a dynamic shortcut. */
fun ShortcutManager.pushShortcut(shortcut: ShortcutInfo) {
    // The SDK check must come first, because the pin request API exists only from Android 8.0. The
    // null argument asks for no callback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isRequestPinShortcutSupported) {
        requestPinShortcut(shortcut, null)
    } else {
        addDynamicShortcuts(listOf(shortcut))
    }
}
