package app.insets

/**
 * Held lazily by WebviewFragment, which never reads it.
 */
class IsEdgeToEdgeManager
