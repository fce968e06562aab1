package viewmodel

import app.error.UiEvent

/** Shows the empty-documents text in the list title. */
object EmptyStateEvent : UiEvent
