/*
 * Adds one extension lookup that casts the result's b field to C6.b_2.
 */
package app.credential.util

object MetadataClassLookup {
    fun l2.i.findClassData(classId: V6.b_2, jvmMetadataVersion: U6.f): C6.b_2? {
        return b(classId, jvmMetadataVersion)?.b as C6.b_2?
    }
}
