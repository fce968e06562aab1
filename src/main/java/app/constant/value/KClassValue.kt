/*
 * Represents a class-literal constant and works out its type within a given module. The value is
 * either a local class that already carries a type, or a normal class named by an id plus an array
 * depth; getType resolves a normal class against the module and wraps it once per array dimension.
 */
package app.constant.value

import builtins.BuiltInNames
import descriptors.ModuleDescriptor
import descriptors.findClassInModule
import errors.ErrorTypeKind
import errors.ErrorTypes
import kotlin.reflect.jvm.internal.impl.types.E_2
import kotlin.reflect.jvm.internal.impl.types.G_2
import kotlin.reflect.jvm.internal.impl.types.c_2
import kotlin.reflect.jvm.internal.impl.types.v_2
import names.ClassId
import util.toArgumentType

class KClassValue : ConstantValue<Any?> {
    /**
     * Wraps the class id and array depth in a NormalClass reference, which is the form getType
     * resolves.
     */
    constructor(classId: ClassId, arrayDimensions: Int) :
            super(NormalClass(NormalClassValue(classId, arrayDimensions)))

    /**
     * Accepts any value, but getType casts it to KClassReference, so any other value fails there
     * with ClassCastException.
     */
    constructor(value: Any?) : super(value)

    override fun getType(module: ModuleDescriptor): v_2 {
        // The built-in KClass type, with the referenced class (wrapped in arrays as needed) as its argument.
        val builtIns = module.builtIns
        val descriptor = builtIns.getBuiltInClass(BuiltInNames.kClass.toFqName())
        return c_2.t(
            G_2.c, descriptor,
            listOf(E_2(when (val value = value as KClassReference) {
                is LocalClass -> value.type
                is NormalClass -> {
                    val (classId, arrayDimensions) = value.value
                    @Suppress("NAME_SHADOWING")
                    val descriptor = findClassInModule(module, classId)
                    // An id that does not resolve yields an error type naming the id and depth
                    // instead of throwing.
                    if (descriptor == null) ErrorTypes.createErrorType(ErrorTypeKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, classId.toString(), arrayDimensions.toString())
                    else {
                        val arrayType = descriptor.defaultType
                        var result = toArgumentType(arrayType)
                        // Each pass adds one array level, so depth 2 over String gives
                        // Array<Array<String>>; depth 0 or less leaves the class type unchanged.
                        for (i in 0 until arrayDimensions) {
                            result = module.builtIns.getArrayType(result)
                        }
                        result
                    }
                }
            }))
        )
    }
}
