/*
 * Screen state: the user's data, null until set, and the progress flag.
 */
package app.checkusers

import me.sign.core.domain.remote.fetch.api_status.response.UserDataDto

data class UiState(
    val userData: UserDataDto? = null,
    val inProgress: Boolean = false
)
