/*
 * Declares the state and the one-off UI events of the auth upgrade screen; the state's fields are
 * vals, so a new state comes from copy.
 */
package app.telberex.presenter

import app.error.UiEvent

/**
 * State of the auth certificate upgrade screen: whether progress shows, and whether ESIA sign-in
 * is on for the user's electronic signature (null while unknown).
 */
data class TelbeRexState(val isProgressVisible: Boolean, val esiaIsOnEu: Boolean? = null)

/** The server has not approved the request yet: the user has to confirm their identity. */
class ShowConfirmationEvent : UiEvent

/**
 * These are objects, so every send is the same instance, while ShowConfirmationEvent is a class.
 */
object ShowProgressEvent : UiEvent

object HideProgressEvent : UiEvent

/** The user state was reloaded after the upgrade request was created. */
object UserStateLoadedEvent : UiEvent

/** ESIA sign-in is off: the warning replaces the ESIA group. */
object ShowEsiaWarning : UiEvent

/** ESIA sign-in is on: the ESIA group replaces the warning. */
object HideEsiaWarning : UiEvent
