/*
 * Plain enum with no data: COMMON has ordinal 0 and ESIA has ordinal 1.
 */
package confirmation

/**
 * How the user confirmation screen confirms: the common way, releasing the user's key request, or through ESIA,
 * releasing the first key request flagged esia.
 */
enum class ConfirmationType {
    COMMON,
    ESIA
}
