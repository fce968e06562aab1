/*
 * Holds date pattern strings, exposed through the pattern property.
 */
package me.sign.utils

import androidx.annotation.Keep

@Keep
enum class DateFormat(val pattern: String) {
    CURRENT_DATE_FORMAT_PATTERN("d MMMM HH:mm"),
    DD_MM_YYYY("dd.MM.yyyy"),
    DD_MMMM_YYYY("dd MMMM yyyy")

}
