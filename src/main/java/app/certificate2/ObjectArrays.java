/*
 * Wraps the given varargs in a Koin ParametersHolder backed by a new mutable list.
 */
package app.certificate2;

public abstract class ObjectArrays {
    public static final org.koin.core.parameter.ParametersHolder ofObjects(Object... elements) {
        return new org.koin.core.parameter.ParametersHolder(kotlin.collections.ArraysKt.toMutableList(elements));
    }
}
