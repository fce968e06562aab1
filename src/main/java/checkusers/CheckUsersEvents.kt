/*
 * Stateless singletons: each state or event has one instance, so the fragment can branch on them
 * by identity.
 */
package checkusers

import app.error.UiEvent

/** Events of the user-data check screen; CheckUsersDataFragment routes on each. */
object ErrorState : UiEvent

object LoadingState : UiEvent

object RestartEvent : UiEvent

object RetryEvent : UiEvent

object ShowErrorEvent : UiEvent

object SmevNeededEvent : UiEvent
