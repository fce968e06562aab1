package app.documents.detail

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

/**
 * Maps every value to a constant [document].
 */
class ConstantDocumentFunction(private val document: DocumentDto, private val mode: Int) : Function1<Unit, Any> {
    /**
     * The mode is ignored; both branches return the same document.
     */
    override fun invoke(void: Unit): Any = when (mode) {
        0 -> document
        else -> document
    }
}
