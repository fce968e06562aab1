package sign.flow

import app.error.UiEvent

/**
 * Change-track state of one document, built by ResponseMapper kind 0.
 */
class ChangeTrackResult(val documentId: Int, val isTracked: Boolean) : UiEvent
