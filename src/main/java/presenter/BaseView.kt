/*
 * The screen contract that presenters call, showing messages either from a string resource id or
 * as ready text.
 */
package presenter

/**
 * What a presenter may ask of its screen: the system-time dialog and short messages.
 */
interface BaseView {
    fun aboutChangeSystemTimeDialog(): Any

    fun showMessageRes(messageRes: Int)

    fun showMessage(message: String)
}
