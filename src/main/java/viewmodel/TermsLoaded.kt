package viewmodel

import app.error.UiEvent
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto

/** The stored current term; needPay hides the sign button. */
class TermsLoaded(val term: UserTermDto?, val needPay: Boolean) : UiEvent
