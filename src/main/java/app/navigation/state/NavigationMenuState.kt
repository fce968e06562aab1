package app.navigation.state

import app.navigation.DrawerPresenter
import me.sign.core.domain.remote.fetch.api_status.domain.UserTermsList
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import user.details.UserDetails

/**
 * What the drawer shows: the active user, the current term among the user's terms, the user's
 * released keys and the string resource of the checked menu item (null keeps the check state).
 */
data class NavigationMenuState(
    val presenter: DrawerPresenter,
    val user: UserDetails,
    val currentTerm: UserTermDto,
    val termsList: UserTermsList,
    val releasedKeys: List<EncryptedReleasedKey>,
    val selectedTitleRes: Int?,
)
