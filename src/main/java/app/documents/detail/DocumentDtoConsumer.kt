/*
 * Wraps the fragment's file preview as a serializable function that passes each document DTO to
 * showFilePreview with true.
 */
package app.documents.detail

import java.io.Serializable
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

class DocumentDtoConsumer(
    private val fragment: DocumentsDetailFragment,
) : Function1<DocumentDto, Unit>, Serializable {
    override fun invoke(dto: DocumentDto) {
        fragment.showFilePreview(dto, true)
    }
}
