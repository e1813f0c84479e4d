/*
 * Turns a whole number of seconds into a clock-style duration. For example, 3725 gives "1:02:05"
 * and 65 gives "01:05".
 */
package text

import java.util.Locale

object TimeFormatter {
    /** Seconds as m:ss, or h:mm:ss from one hour on. */
    @JvmStatic
    fun formatTime(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
    }
}
