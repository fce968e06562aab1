/*
 * Immutable check-screen state; changes are made with copy, as the navigation action does for
 * inProgress.
 */
package app.selletor.check

import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto

data class UiState(
    val comment: String,
    val inProgress: Boolean,
    val checks: List<SmevResultDto?>,
    val isInFailure: Boolean,
)
