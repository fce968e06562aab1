/*
 * A Long constant typed as the module's primitive Long; toString renders it as source text, for
 * example 5.toLong().
 */
package app.constant.value

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.v_2

class LongValue(value: Long) : NumericConstantValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): v_2 = module.builtIns.getPrimitiveType(PrimitiveType.LONG)
    override fun toString() = "$value.toLong()"
}
