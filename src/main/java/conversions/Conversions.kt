/*
 * One top-level size formatter, compiled into a Conversions class for Java, which picks a unit of
 * powers of 1024 from the logarithm of the size.
 */
@file:JvmName("Conversions")

package conversions

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/** A byte count as a readable size, e.g. 1.5 MB. */
fun formatSize(size: Long): String {
    if (size <= 0) return "0 B"
    val units = arrayOf("B", "kB", "MB", "GB", "TB")
    // For 1,572,864 bytes, log10(n) / log10(1024) = 2.06, which gives group 2 and 1.5 MB;
    // coerceAtMost keeps every size above that range in TB.
    val group = (log10(size.toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    return DecimalFormat("#,##0.#").format(size / 1024.0.pow(group.toDouble())) + " " + units[group]
}
