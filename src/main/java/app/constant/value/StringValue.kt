/*
 * A String constant typed as the module's String; toString casts the value to String? and wraps it
 * in double quotes.
 */
package app.constant.value

import descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.v_2

class StringValue(value: Any?) : ConstantValue<Any?>(value) {
    override fun getType(module: ModuleDescriptor): v_2 = module.builtIns.stringType
    override fun toString() = "\"${value as String?}\""
}
