/*
 * Reports a file chunk's upload progress as a percentage, with an optional error.
 */
package app.document

data class UploadFileProgress(
    val chunk: Int,
    val progressPercentage: Int,
    val name: String,
    val hash: String,
    val error: UploadError?,
) {
    /**
     * Shorthand for plain progress: the hash is left empty and no error is attached.
     */
    constructor(name: String, chunk: Int, progressPercentage: Int) : this(
        chunk = chunk,
        progressPercentage = progressPercentage,
        name = name,
        hash = "",
        error = null
    )
}
