package app.documents.detail

/**
 * An error [DocumentDetailPresenter] only logs; it never reaches the base handling.
 */
class SilentError(message: String? = null) : Exception(message)
