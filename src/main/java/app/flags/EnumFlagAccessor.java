/*
 * Declares three lookups keyed by an int: two return strings and one returns a boolean.
 */
package app.flags;

public interface EnumFlagAccessor {
    String getFieldName(int i);

    String getTypeName(int i);

    boolean isFlagSet(int i);
}
