package presenter

/**
 * A document file load that can't start: another document's file is still being loaded.
 */
class DocumentLoadException(message: String) : Exception(message)
