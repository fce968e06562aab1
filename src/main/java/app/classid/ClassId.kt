/*
 * Identifies a class by its package FqName plus its short Name, and renders it as a
 * slash-separated path.
 */
package app.classid

class ClassId(
    val packageName: FqName,
    val shortName: Name
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassId) return false
        return packageName == other.packageName &&
                null == null &&
                shortName == other.shortName
    }

    /**
     * Uses the same two fields as equals. For example, with hashes 1 and 2 the result is (1 + 527)
     * * 961 + 2 = 507410.
     */
    override fun hashCode(): Int = (packageName.hashCode() + 527) * 961 + shortName.hashCode()

    override fun toString(): String {
        return packageName.asString()
            .replace('.', '/') + "/" + shortName
    }

    companion object {

        init {
            FqName.ensure(NameConstants.ROOT)
        }
    }
}
