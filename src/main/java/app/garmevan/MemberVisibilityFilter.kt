/*
 * One filter class with three behaviours chosen by kind. Kind 0 keeps the first member descriptor
 * that satisfies a predicate. Kind 1 records whether any element matched. Other kinds map a class
 * descriptor's signature to a Visibility. Results live in a Ref.ObjectRef or a one-element
 * BooleanArray held in state; test and accept update or read that holder, and result reads it
 * back.
 */
package app.garmevan

import app.builtins.BuiltinSignatures
import app.builtins.Visibility
import app.collections2.CollectionFilter
import app.credential.util.SignatureUtils
import app.descriptors.ClassDescriptor
import app.descriptors.MemberDescriptor
import java.io.Serializable
import kotlin.jvm.internal.Ref

class MemberVisibilityFilter(
  @JvmField val source: Any?,
  @JvmField val state: Serializable,
  @JvmField val kind: Int,
) : CollectionFilter() {
  /**
   * Fixes kind 0 and pairs the predicate with the ObjectRef that accept fills.
   */
  constructor(predicate: (Any?) -> Any?, target: Ref.ObjectRef<Any?>) : this(predicate, target, 0)

  override fun test(element: Any?): Boolean {
    when (kind) {
      0 -> {
        element as MemberDescriptor
        // Returns true only while no match has been stored.
        return (state as Ref.ObjectRef<*>).element == null
      }
      1 -> {
        val predicate = source as (Any?) -> Any?
        val matches = predicate(element) as Boolean
        val result = state as BooleanArray
        if (matches) result[0] = true
        // After any match result[0] stays true, so test returns false for that element and every
        // later one.
        return !result[0]
      }
      else -> {
        val d = element as ClassDescriptor
        val sig = SignatureUtils.computeSignature(d, source as String)
        val target = state as Ref.ObjectRef<Visibility?>
        // The lists are checked in this order: hidden, visible, deprecatedListMethods, drop. The
        // first list containing the signature sets the value, and test then returns false.
        if (sig in BuiltinSignatures.hidden) target.element = Visibility.HIDDEN
        else if (sig in BuiltinSignatures.visible) target.element = Visibility.VISIBLE
        else if (sig in BuiltinSignatures.deprecatedListMethods) target.element = Visibility.DEPRECATED_LIST_METHODS
        else if (sig in BuiltinSignatures.drop) target.element = Visibility.DROP
        return target.element == null
      }
    }
  }
  override fun accept(element: Any?) {
    when (kind) {
      0 -> {
        val d = element as MemberDescriptor
        val target = state as Ref.ObjectRef<Any?>
        // The null check keeps only the first matching descriptor and ignores any later ones.
        if (target.element == null && (source as (Any?) -> Any?)(d) as Boolean) target.element = d
      }
    }
  }
  override fun result(): Any? {
    when (kind) {
      0 -> return (state as Ref.ObjectRef<*>).element as MemberDescriptor?
      1 -> return (state as BooleanArray)[0]
      else -> return (state as Ref.ObjectRef<Visibility?>).element ?: Visibility.NOT_CONSIDERED
    }
  }
}
