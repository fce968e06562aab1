/*
 * Maps the backend's numeric SMEV check status to named entries, keeping each number in value.
 */
package app.selletor.check

/**
 * Status of one SMEV check by the number the backend sends in smev_results[].status. A number
 * not listed here resolves to UNKNOWN.
 */
enum class SmevStatus(val value: Int) {
    UNKNOWN(-1),
    SUCCESS(1),
    NOT_VERIFIED(2),
    REJECTED(3),
    ERROR(4),
}
