/*
 * A new SimpleDateFormat is built per call, so no formatter instance is shared across threads.
 */
package app.credential.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    /**
     * Formats date with pattern in the device locale.
     */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
