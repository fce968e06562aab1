/*
 * Multiplies unix seconds by 1000 for the millisecond Date handed to DateFormatter.
 */
package app.credential.util

import java.util.Date

object DateTextFormatter {
    /**
     * Formats a date the server sends as unix seconds in text, e.g. "1700000000", like the document list does.
     * Text that is no number is shown as it came.
     */
    @JvmStatic
    fun format(date: String): String =
        date.toLongOrNull()?.let { DateFormatter.format("d MMMM HH:mm", Date(it * 1000L)) } ?: date
}
