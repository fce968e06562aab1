package storagesettings

import app.error.UiEvent

/** Posted when the storage settings are saved; the screen then moves on to the documents list. */
object SettingsEvent : UiEvent
