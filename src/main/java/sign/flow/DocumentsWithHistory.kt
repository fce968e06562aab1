/*
 * UI event pairing the documents with their sign history.
 */
package sign.flow

import app.error.UiEvent
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse

class DocumentsWithHistory(
    val documents: List<*>,
    val signHistory: SignHistoryResponse
) : UiEvent
