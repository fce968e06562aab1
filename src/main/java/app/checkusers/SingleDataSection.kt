/*
 * A DataSection holding one data string, with no header.
 */
package app.checkusers

data class SingleDataSection(
    val data: String,
) : DataSection()
