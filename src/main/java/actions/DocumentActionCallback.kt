/*
 * Lets a row's reload action be passed as a plain (DocumentDto) -> Unit; whatever kind holds, each
 * call reaches showFilePreview with false.
 */
package actions

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

/**
 * Reload click on a document row: the preview is opened again, loading the file when no cached
 * copy matches.
 */
class DocumentActionCallback(val kind: Int, val fragment: DocumentsDetailFragment) : (DocumentDto) -> Unit {
    override fun invoke(document: DocumentDto) {
        fragment.showFilePreview(document, false)
    }
}
