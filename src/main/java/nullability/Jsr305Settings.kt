/*
 * A value type that pairs a global level with an optional migration level, plus a per-annotation
 * map that is always empty. Equality, hashing and toString all cover the three values.
 */
package nullability

data class Jsr305Settings(
    val globalLevel: ReportLevel,
    val migrationLevel: ReportLevel?
) {
    val userDefinedLevels: Map<Any, ReportLevel> = emptyMap()
    /**
     * Both levels must be IGNORE, so a null migration level keeps this false.
     */
    val ignoreAll = globalLevel === ReportLevel.IGNORE && migrationLevel === ReportLevel.IGNORE

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Jsr305Settings) {
            return false
        }
        if (globalLevel != other.globalLevel) {
            return false
        }
        if (migrationLevel != other.migrationLevel) {
            return false
        }
        return userDefinedLevels == other.userDefinedLevels
    }

    override fun hashCode(): Int {
        // The levels are combined with multiplier 31, a null migration level counts as 0, and the
        // map hash is added last.
        val result = (globalLevel.hashCode() * 31 + (migrationLevel?.hashCode() ?: 0)) * 31
        return userDefinedLevels.hashCode() + result
    }

    override fun toString(): String {
        return "Jsr305Settings(globalLevel=" + globalLevel + ", migrationLevel=" + migrationLevel +
            ", userDefinedLevelForSpecificAnnotation=" + userDefinedLevels + ")"
    }
}
