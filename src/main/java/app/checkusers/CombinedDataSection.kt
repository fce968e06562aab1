/*
 * A DataSection holding a header and its data as two strings.
 */
package app.checkusers

data class CombinedDataSection(
    val header: String,
    val data: String,
) : DataSection()
