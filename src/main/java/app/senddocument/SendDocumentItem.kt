/*
 * Holds one document row's name, load state, file extension and Uri.
 */
package app.senddocument

import android.net.Uri

data class SendDocumentItem(
    val name: String,
    val loadState: LoadState,
    val fileExtension: String,
    val uri: Uri,
)
