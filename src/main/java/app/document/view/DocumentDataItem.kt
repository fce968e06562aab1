/*
 * Holds one row's load state, display name, extension, hash and optional document.
 */
package app.document.view

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

data class DocumentDataItem(
    val loadState: FileState,
    val name: String,
    val fileExtension: String,
    val hash: String,
    val dto: DocumentDto?
)
