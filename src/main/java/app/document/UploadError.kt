/*
 * Holds the name, hash and chunk number of a failed upload, with optional error text.
 */
package app.document

data class UploadError(
    val name: String,
    val hash: String,
    val chunk: Int,
    val errorText: String?,
)
