package app.selletor.check

import app.error.UiEvent

/** Events of the SMEV check screen; SmevCheckFragment routes on each. */

/** The auth status was checked: the key requests decide the next screen. */
object SmevCheckErrorState : UiEvent

/** ESIA confirmation is needed. */
object JalviLiaState : UiEvent

/** The server failed the release: the auth screen opens. */
object CheckResultState : UiEvent

/** No certificate yet or not approved: the key requests decide the next screen. */
object KeysCheckState : UiEvent

/** Not ready yet: the status is checked again. */
object RefreshState : UiEvent

/** The app restarts. */
object RestartState : UiEvent
