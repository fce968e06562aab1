/*
 * A UI event carrying a Throwable that also serves as an ErrorHandler.
 */
package app.error

public data class ThrowableErrorEvent(val error: Throwable) : UiEvent, ErrorHandler {
    /**
     * Runs the action at once every time; the stored error is never consulted.
     */
    override fun handle(action: () -> Unit) {
        action.invoke()
    }
}
