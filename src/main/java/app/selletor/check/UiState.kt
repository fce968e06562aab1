package app.selletor.check

/**
 * As a data class it supports copy(), so callers can change one field, such as inProgress.
 */
data class UiState(
    val comment: String,
    val inProgress: Boolean,
    val checks: List<StatusData>,
    val isInFailure: Boolean,
)
