package app.core

/**
 * A document does not fit in the device's free space: size is the shortfall shown in the error dialog, whose button
 * opens the settings to free space (documents.NotEnoughSpaceException, thrown by the download, is one).
 */
open class DocumentSizeException(val size: String) : Exception(size)
