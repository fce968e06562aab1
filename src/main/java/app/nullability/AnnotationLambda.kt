/*
 * Packs several single-argument functions into one class, with kind selecting the behaviour. Kinds
 * 0 and 1 read a FunctionInfo's callable type or return type, and kinds 2 and 3 are predicates
 * over a Y_2. Any other kind adds a Spliterator return to a SignatureBuilder. The companion holds
 * shared instances for kinds 0 to 3 only.
 */
package app.nullability

import app.builtins.BuiltinNames
import app.descriptors.FunctionInfo
import app.garmevan.GarmeVanUtil
import app.types.SpecialType
import kotlin.reflect.jvm.internal.impl.types.Y_2

class AnnotationLambda(
    val kind : Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?) : Any? = when (kind) {

        0 -> {
            val function = p1 as FunctionInfo
            // Both FunctionInfo kinds throw NullPointerException through !! when the callable or
            // the return type is missing.
            val callable = function.getMethodCallable()!!
            callable.getType()
        }
        1 -> {
            val function = p1 as FunctionInfo
            function.returnType!!
        }
        2 -> {
            val type = p1 as Y_2
            type is SpecialType
        }
        3 -> {
            val type = p1 as Y_2
            // A type without a class declaration never matches. Otherwise both the short name and
            // the JVM fully qualified name must equal BuiltinNames.FQ_NAME's, and the short-name
            // test runs first and short-circuits.
            val classDecl = type.A().o()
            if (classDecl == null) {
                false
            } else {
                val fqName = BuiltinNames.FQ_NAME
                classDecl.name == fqName.shortName() &&
                    GarmeVanUtil.jvmFqName(classDecl) == fqName
            }
        }
        else -> {
            // Sets the return to java/util/Spliterator with positions 0 and 1 both mapped to TYPE,
            // and yields Unit because the builder is changed in place.
            val sb = p1 as SignatureBuilder
            sb.setReturn("java/util/" + "Spliterator", TYPE, TYPE)
            Unit
        }
    }

    companion object {

        /**
         * Type of the function's callable.
         */
        @JvmField
        val DESCRIPTOR_TYPE = AnnotationLambda(0)

        /**
         * Return type of the function.
         */
        @JvmField
        val RETURN_TYPE = AnnotationLambda(1)

        /**
         * Whether the type is a special type.
         */
        @JvmField
        val CLASS_FILTER = AnnotationLambda(2)

        /**
         * Filters by class declaration name and class fq name.
         */
        @JvmField
        val NAMED_CLASS_FILTER = AnnotationLambda(3)
    }
}
