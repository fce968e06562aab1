package historydetails

/**
 * Held by HistoryDetailsFragment, which calls nothing on it.
 */
class HistoryDetailsFactory
