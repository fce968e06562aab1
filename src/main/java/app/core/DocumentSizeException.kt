package app.core

/**
 * A document does not fit: size is the figure shown in the error dialog.
 */
class DocumentSizeException(val size: Long) : Exception("document size: $size")
