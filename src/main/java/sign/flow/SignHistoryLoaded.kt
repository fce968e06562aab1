/*
 * UI event wrapping a sign history response, posted directly.
 */
package sign.flow

import app.error.UiEvent
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse

class SignHistoryLoaded(val signHistoryResponse: SignHistoryResponse) : UiEvent
