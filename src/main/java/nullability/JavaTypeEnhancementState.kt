/*
 * Holds the JSR-305 nullability settings and derives whether nullability annotations are ignored.
 * DEFAULT picks the global report level by comparing the status's since-version with the running
 * Kotlin version.
 */
package nullability

class JavaTypeEnhancementState(val jsr305: Jsr305Settings) {
    companion object {
        val DEFAULT: JavaTypeEnhancementState = run {
            val configuredKotlinVersion = KotlinVersion.CURRENT
            val status = Jsr305Defaults.JSR305_STATUS
            val sinceVersion = status.sinceVersion
            // A null sinceVersion always selects reportLevelBefore; otherwise the after level
            // applies once the current version has reached sinceVersion.
            val globalReportLevel =
                if (sinceVersion != null && sinceVersion <= configuredKotlinVersion) status.reportLevelAfter
                else status.reportLevelBefore
            // no migration level when the global level is WARN
            val migrationLevel = if (globalReportLevel == ReportLevel.WARN) null else globalReportLevel
            JavaTypeEnhancementState(
                /* jsr305 = */
                Jsr305Settings(globalReportLevel, migrationLevel)
            )
        }
    }

    /**
     * This is true when both settings levels are IGNORE, or when the provider reports IGNORE for
     * the JSR-305 annotation.
     */
    val ignoreNullability: Boolean = jsr305.ignoreAll || ReportLevelProvider.invoke(Jsr305Defaults.JSR305) == ReportLevel.IGNORE

    override fun toString(): String {
        return "JavaTypeEnhancementState(jsr305=" + jsr305 + ", getReportLevelForAnnotation=" + ReportLevelProvider + ")"
    }
}
