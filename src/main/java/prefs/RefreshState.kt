/*
 * A flag that starts set and is consumed by its first read.
 */
package prefs

/**
 * A one-shot flag asking the documents list to reload on its next resume; a new list needs its first load.
 */
class RefreshState {
    @Volatile
    var refreshNeeded = true

    /** Reads the flag and clears it, so one request gives one reload. */
    fun isRefreshNeeded(): Boolean {
        // Starting true, the first call returns true and later calls return false until
        // refreshNeeded is set again.
        val needed = refreshNeeded
        refreshNeeded = false
        return needed
    }
}
