/*
 * Only UNKNOWN is declared, so no type number has its own entry.
 */
package app.selletor.check

/**
 * Kind of SMEV check by the number the backend sends in smev_results[].type. A number not listed
 * here resolves to UNKNOWN.
 */
enum class SmevType(val value: Int) {
    UNKNOWN(-1),
}
