package app.decrypt.list

import app.error.UiEvent
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse

/**
 * DocumentListData represents a list of documents for decryption.
 *
 * @property documents The list of DocForDecryptResponse objects.
 */
internal class DocumentListData(val documents: List<DocForDecryptResponse>) : UiEvent
