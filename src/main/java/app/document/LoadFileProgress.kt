/*
 * Immutable progress event for one file download, published on the upload queue; progress is an
 * integer percentage, and failures carry a DownloadErrorInfo.
 */
package app.document

/**
 * @param progressPercentage percentage value 0..100
 * @param name name of processed file
 */
data class LoadFileProgress(
    val progressPercentage: Int,
    val name: String,
    val hash: String,
    val error: String? = null,
    val isPreview: Boolean,
    val downloadErrorInfo: DownloadErrorInfo? = null,
    val isIncorrectAttempt: Boolean = false
) {

    /**
     * Spells out every constructor field in the same format a data class would generate.
     */
    override fun toString(): String {
        return "LoadFileProgress(progressPercentage=$progressPercentage, name=$name, hash=$hash, error=$error, isPreview=$isPreview, downloadErrorInfo=$downloadErrorInfo, isIncorrectAttempt=$isIncorrectAttempt)"
    }

}
