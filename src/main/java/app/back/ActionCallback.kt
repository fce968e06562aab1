/*
 * Has a single abstract method, so Java callers can supply a lambda.
 */
package app.back

/**
 * An action handed to a function reference; the reference runs it without arguments.
 */
interface ActionCallback {
    fun onAction()
}
