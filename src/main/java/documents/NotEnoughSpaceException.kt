package documents

import app.core.DocumentSizeException

/**
 * The device lacks free space for a download; [message] is the missing amount, e.g. "4 МБ".
 */
class NotEnoughSpaceException(message: String) : DocumentSizeException(message)
