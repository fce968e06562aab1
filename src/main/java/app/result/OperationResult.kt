package app.result

/** The bytes of a native GOST call, or the error when it gave none. */
data class OperationResult<out T, out E>(val value: T?, val error: E?)
