package viewmodel

import app.error.UiEvent

/** Posted when the documents list starts a reload. */
object ReloadDocuments : UiEvent
