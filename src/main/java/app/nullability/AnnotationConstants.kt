/*
 * Exposes two shared AnnotationRef instances, built from the enhanced nullability and mutability
 * annotation names, as static fields.
 */
package app.nullability

import app.annotations.AnnotationRef
import nullability.JvmAnnotationNames

object AnnotationConstants {

    @JvmField
    val NULLABILITY_ANNOTATION = AnnotationRef(JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)

    @JvmField
    val MUTABILITY_ANNOTATION = AnnotationRef(JvmAnnotationNames.ENHANCED_MUTABILITY_ANNOTATION)
}
