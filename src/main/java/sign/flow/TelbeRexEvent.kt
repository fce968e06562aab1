package sign.flow

import app.error.UiEvent

/**
 * Posted by DocumentFlowHandler kind 3 when the loaded user has the telberex flag.
 */
class TelbeRexEvent : UiEvent
