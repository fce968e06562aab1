package sign.flow

import app.error.UiEvent
import user.details.UserDetails

/**
 * Posted by DocumentFlowHandler kind 3, before any TelbeRexEvent.
 */
class UserLoaded(
    val user: UserDetails
) : UiEvent
