/*
 * Holds a version as an int array, splitting it into major, minor, patch and any further
 * components. It provides ordering checks against a major.minor.patch triple, value equality and a
 * dotted text form. Subclasses supply the numbers through the vararg constructor.
 */
package app.flags

abstract class BinaryVersion(vararg numbers: Int) {
    val numbers: IntArray
    val major: Int
    val minor: Int
    val patch: Int
    val components: List<Int>

    init {
        this.numbers = numbers
        // Any missing part becomes -1, so an empty array gives -1.-1.-1.
        this.major = numbers.getOrNull(0) ?: -1
        this.minor = numbers.getOrNull(1) ?: -1
        this.patch = numbers.getOrNull(2) ?: -1
        if (numbers.size > 3) {
            // The length is checked only when there are more than three parts, and anything longer
            // than 1024 fails with IllegalArgumentException.
            require(numbers.size <= Companion.MAX_VERSION_LENGTH) {
                "BinaryVersion with length more than ${Companion.MAX_VERSION_LENGTH} are not supported. Provided length ${numbers.size}."
            }
            components = numbers.asList().subList(3, numbers.size).toList()
        } else {
            components = emptyList()
        }
    }

    /**
     * Compares major, then minor, then patch, where an equal patch counts as satisfied. For
     * example, 1.4.0 is at least 1.3.9, but 1.4.0 is not at least 1.4.1.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return if (this.major > major) true else if (this.major < major)
            false
        else if (this.minor > minor)
            true
        else if (this.minor < minor)
            false
        else !(this.patch < patch)
    }

    override fun equals(other: Any?): Boolean {
        // Requires the exact same runtime class, so two different subclasses with the same numbers
        // are never equal.
        return !(other == null || javaClass != other.javaClass) && major == (other as BinaryVersion).major && minor == other.minor && patch == other.patch && components == other.components
    }

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + components.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = ArrayList<Int>()
        for (value in numbers) {
            // Printing stops at the first -1, so the numbers 1, -1, 3 print as "1", and an empty
            // array prints "unknown".
            if (value == -1) {
                break
            }
            sb.add(value)
        }
        return if (sb.isEmpty()) "unknown" else sb.joinToString(".")
    }

    companion object {
        const val MAX_VERSION_LENGTH: Int = 1024
    }
}
