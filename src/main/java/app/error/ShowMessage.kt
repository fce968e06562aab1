package app.error

/**
 * Carries only text; being a data class, equal messages make equal events.
 */
public data class ShowMessage(val message: String) : UiEvent
