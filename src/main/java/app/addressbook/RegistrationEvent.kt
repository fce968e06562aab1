package app.addressbook

import app.error.UiEvent

/** An event a screen's view model posts to its fragment. */
abstract class RegistrationEvent : UiEvent
