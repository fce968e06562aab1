package sign.flow

import app.error.UiEvent

/**
 * Posted by DocumentFlowHandler kind 7 with the new-notifications flag.
 */
class ShowBooleanEvent(val value: Boolean) : UiEvent
