/*
 * Wraps DefaultValueDeclarer.declaresDefaultValue as a reflective function reference, so it can be
 * passed wherever a (DefaultValueDeclarer) -> Boolean is expected; name, owner and signature
 * describe that method, and invoke just delegates to it.
 */
package app.garmevan

import app.parameters.DefaultValueDeclarer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DeclaresDefaultValueRef(arity: Int) : FunctionReference(arity), (DefaultValueDeclarer) -> Boolean {
  override val name: String
    get() = "declaresDefaultValue"
  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(DefaultValueDeclarer::class.java)
  override fun getSignature(): String = "declaresDefaultValue()Z"
  override fun invoke(p1: DefaultValueDeclarer): Boolean = p1.declaresDefaultValue()
  companion object {
    // Arity 1 matches the single DefaultValueDeclarer parameter that invoke takes.
    @JvmField val INSTANCE = DeclaresDefaultValueRef(1)
  }
}
