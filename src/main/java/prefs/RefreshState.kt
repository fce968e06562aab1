package prefs

/**
 * A one-shot flag asking the documents list to reload on its next resume.
 */
object RefreshState {
    @Volatile
    var refreshNeeded = false

    /** Reads the flag and clears it, so one request gives one reload. */
    fun isRefreshNeeded(): Boolean {
        val needed = refreshNeeded
        refreshNeeded = false
        return needed
    }
}
