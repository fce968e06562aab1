/*
 * Held in memory only, so a new process starts with it false.
 */
package utils

/**
 * Switches off the delayed VPN notice for the rest of the process when set.
 */
object DelayedActionState {
    @JvmField
    var isDisabled: Boolean = false
}
