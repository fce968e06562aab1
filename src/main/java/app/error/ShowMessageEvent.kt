/*
 * Wraps one message string as a UiEvent; data-class equality compares only that string.
 */
package app.error

public data class ShowMessageEvent(val message: String) : UiEvent
