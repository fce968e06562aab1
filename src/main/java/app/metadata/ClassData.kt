/*
 * Bundles a name resolver, class proto, metadata version and source element into one value;
 * equality, hashing and toString each cover all four fields in declaration order.
 */
package app.metadata

import x6.N_2

class ClassData(
  val nameResolver: S6.f,
  val classProto: Q6.j_2,
  val metadataVersion: S6.a_2,
  val sourceElement: N_2
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ClassData) return false

    if (nameResolver != other.nameResolver) return false
    if (classProto != other.classProto) return false
    if (metadataVersion != other.metadataVersion) return false
    if (sourceElement != other.sourceElement) return false

    return true
  }

  /**
   * Folds field hashes in order with multiplier 31, e.g. a first-field hash of 1 and a second of 2
   * give 31*1+2 = 33 before the rest.
   */
  override fun hashCode(): Int {
    var result = nameResolver.hashCode()
    result = 31 * result + classProto.hashCode()
    result = 31 * result + metadataVersion.hashCode()
    result = 31 * result + sourceElement.hashCode()
    return result
  }

  override fun toString(): String {
    return "ClassData(nameResolver=$nameResolver, classProto=$classProto, metadataVersion=$metadataVersion, sourceElement=$sourceElement)"
  }
}
