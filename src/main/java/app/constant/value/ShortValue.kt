/*
 * A Short constant typed as the module's primitive Short; toString widens it to Int, so 3 renders
 * as 3.toShort().
 */
package app.constant.value

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.v_2

class ShortValue(value: Short) : NumericConstantValue<Short>(value) {
    override fun getType(module: ModuleDescriptor): v_2 = module.builtIns.getPrimitiveType(PrimitiveType.SHORT)
    override fun toString() = "${value.toInt()}.toShort()"
}
