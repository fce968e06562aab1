/*
 * Type constructor for a single projection. It has no parameters and no declaration descriptor and
 * is never denotable, and its built-ins come from the projection's type. Its supertypes are always
 * a one-element list, chosen by comparing projection.a() with Z_2.OUT_VARIANCE. The scope field
 * starts as null and is not read here.
 */
package app.types

import app.builtins.BuiltIns
import app.collections.ParamKindConstant
import app.credential.util.ListUtils
import app.descriptors.DeclarationDescriptor
import app.inference.InferenceScope
import kotlin.reflect.jvm.internal.impl.types.O_2
import kotlin.reflect.jvm.internal.impl.types.Z_2
import kotlin.reflect.jvm.internal.impl.types.v_2

class CapturedTypeConstructor(@JvmField val projection: O_2) : CapturedConstructor {
    var scope: InferenceScope? = null
    override fun getParameters(): List<DeclarationDescriptor> = ParamKindConstant.INSTANCE
    override fun getBuiltIns(): BuiltIns = projection.b().A().m()
    override fun isDenotable() = false
    override fun getDeclarationDescriptor(): DeclarationDescriptor? = null
    override fun getProjection(): O_2 = projection

    override fun getSupertypes(): Collection<v_2> {
        // When a() equals OUT_VARIANCE, the single supertype is projection.b(); for any other
        // value, it is the default bound from the built-ins.
        val upperBound = if (projection.a() == Z_2.OUT_VARIANCE) {
            projection.b()
        } else {
            getBuiltIns().getDefaultBound()
        }
        return ListUtils.listOfOne(upperBound)
    }

    override fun toString() = "CapturedTypeConstructor($projection)"

    init {
        // The projection kind is read but not validated.
        projection.a()
    }
}
