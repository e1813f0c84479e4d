/*
 * Passes one pin request to ShortcutManager with a null callback, so the caller never learns
 * whether the user accepted.
 */
package compat

import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager

/**
 * Asks the launcher to pin a shortcut.
 */
object ShortcutHelper {
    @JvmStatic
    fun pin(manager: ShortcutManager, info: ShortcutInfo) {
        manager.requestPinShortcut(info, null)
    }
}
