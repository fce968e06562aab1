/*
 * A null constant whose type is derived from the module's built-in Nothing type.
 */
package app.constant.value

import descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.v_2

class NullValue(value: Any?) : ConstantValue<Any?>(value) {
    override fun getType(module: ModuleDescriptor): v_2 = module.builtIns.nothingType.j0_4(true)
}
