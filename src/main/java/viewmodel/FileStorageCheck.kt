package viewmodel

import app.error.UiEvent

/** Storage prompt: the dialog when byMenuItem, otherwise the storage suggestion screen. */
class FileStorageCheck(val byMenuItem: Boolean) : UiEvent
