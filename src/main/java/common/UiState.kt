/*
 * Mutable holder of one Int state that starts at 0.
 */
package common

/** The send screen's current state, as a number the screen's callbacks set. */
class UiState {
    var state: Int = 0
}
