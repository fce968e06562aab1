/*
 * Value holder for one broken key row: its name, its error text and a checking flag.
 */
package zalnoren

data class BrokenKeyItemView(
        val keyName: String,
        val keyError: String,
        val isChecking: Boolean
)
