/*
 * Five upload states. Only LoadingState carries data, so the others are singletons that match by
 * identity.
 */
package app.senddocument

/**
 * Upload state of one SendDocumentItem, shown by DocumentViewHolder.applyState.
 */
sealed interface LoadState

object ReadyState : LoadState

/** [progress] is the upload percentage; 0 means not known yet. */
data class LoadingState(val progress: Int) : LoadState

object ErrorState : LoadState

object CheckedState : LoadState

object QueuedState : LoadState
