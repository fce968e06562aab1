/*
 * Pairs a nullability qualifier with a warning-only flag; the one-argument constructor sets the
 * flag to false.
 */
package app.nullability

data class NullabilityQualifierWithMigrationStatus(
    val qualifier: NullabilityQualifier,
    val isForWarningOnly: Boolean,
) {
    constructor(
        qualifier: NullabilityQualifier,
    ) : this(qualifier, false)
}
