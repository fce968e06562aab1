/*
 * A mutable holder for a step number that starts at 0 and accepts any Int.
 */
package progress

/**
 * Step of a detail screen's sign or reject flow, as the screen's callbacks set it.
 */
class ProgressState {
    var state: Int = 0
}
