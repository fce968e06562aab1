package profileevents

import app.error.UiEvent

/** The picked profile was made the active one. */
object OpenProfileEvent : UiEvent

/** The profile may be deleted only after the user authorizes. */
object AuthRequiredEvent : UiEvent

/** Asks whether to leave the app. */
object ShowDialogEvent : UiEvent

/** The user wants to add a profile. */
object AddProfileEvent : UiEvent

/** Shows the info panel of the list. */
object ShowInfoEvent : UiEvent

/** The swiped profile may be deleted once the user confirms. */
object ConfirmProfileDeletion : UiEvent

/** A blocked profile was tapped. */
object BlockedProfileSelected : UiEvent
