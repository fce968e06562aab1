package viewmodel

import app.error.UiEvent

/** Asks the documents list to refresh the released keys after a delay. */
object RefreshKeys : UiEvent
