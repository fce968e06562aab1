package nullability

data class NullabilityAnnotationStatus(
    /** The [ReportLevel] before [sinceVersion]. */
    val reportLevelBefore: ReportLevel,

    /** The version since which [reportLevelAfter] should be applied. `null` means [reportLevelBefore] always applies. */
    val sinceVersion: KotlinVersion? = KotlinVersion(1, 0),

    /** The [ReportLevel] since [sinceVersion] (inclusive). */
    val reportLevelAfter: ReportLevel = reportLevelBefore
) {
    /**
     * The printed name differs from the class name; keep that text if anything compares this
     * output.
     */
    override fun toString(): String {
        return "JavaNullabilityAnnotationsStatus(reportLevelBefore=" + reportLevelBefore +
            ", sinceVersion=" + sinceVersion + ", reportLevelAfter=" + reportLevelAfter + ")"
    }

    companion object {
        /**
         * STRICT both before and after 1.0, so this status reports STRICT for every version.
         */
        val DEFAULT =
            NullabilityAnnotationStatus(
                ReportLevel.STRICT,
                KotlinVersion(1, 0),
                ReportLevel.STRICT
            )
    }
}
