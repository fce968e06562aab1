/*
 * Wraps a ClassDescriptor as a DrawerController. defaultType, equals, hashCode and toString all
 * delegate to the descriptor, so wrappers of equal descriptors are equal and hash alike.
 */
package app.types2

import descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.v_2

class ClassDescriptorType(val classDescriptor: ClassDescriptor) : DrawerController {
    override val defaultType: v_2
        get() = classDescriptor.defaultType

    override fun equals(other: Any?) = classDescriptor == (other as? ClassDescriptorType)?.classDescriptor

    override fun hashCode() = classDescriptor.hashCode()

    override fun toString() = "Class{${classDescriptor.defaultType}}"
}
