package app.profile.state

import app.error.UiEvent
import app.profile.items.ProfileListItem

/** The profiles shown in the list, in display order. */
class ProfileListState(val profiles: List<ProfileListItem>)

/** No profile is stored any more. */
object ProfileEmpty : UiEvent

/** Stored user data and PIN codes were wiped. */
object ProfilesResetState : UiEvent
