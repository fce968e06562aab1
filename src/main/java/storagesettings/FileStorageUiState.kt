/*
 * Immutable snapshot of the storage settings screen, replaced through copy on each change.
 */
package storagesettings

data class FileStorageUiState(
    val path: String = "",
    val isStorageEnabledSelected: Boolean = false,
    val isFirstRun: Boolean = false,
    val isPathError: Boolean = false
)
