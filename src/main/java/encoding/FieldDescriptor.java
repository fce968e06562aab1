/*
 * Names a field for an object encoder, together with a map of properties keyed by annotation type.
 * of gives a descriptor with an empty property map, and builder returns an F1_2 for the name. Two
 * descriptors are equal when both the name and the properties are equal, and the hash combines the
 * same two parts.
 */
package encoding;

import com.google.android.gms.internal.measurement.F1_2;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static F1_2 builder(String name) {
        return new F1_2(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public final Annotation getAnnotation(Class annotationType) {
        // Returns null when no property is stored for the type, and the cast fails if the stored
        // value is not an Annotation.
        return (Annotation)this.properties.get(annotationType);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FieldDescriptor)) {
            return false;
        } else {
            FieldDescriptor descriptor = (FieldDescriptor)other;
            boolean same;
            if (this.name.equals(descriptor.name) && this.properties.equals(descriptor.properties)) {
                same = true;
            } else {
                same = false;
            }

            return same;
        }
    }

    @Override
    public final int hashCode() {
        // Name hash times 31 plus properties hash uses the same parts as equals, so equal
        // descriptors hash alike.
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FieldDescriptor{name=");
        builder.append(this.name);
        builder.append(", properties=");
        builder.append(this.properties.values());
        builder.append("}");
        return builder.toString();
    }
}
