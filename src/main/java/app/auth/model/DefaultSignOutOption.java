/*
 * Stateless marker option: any two instances are equal, and all share a single hash derived from
 * the class object.
 */
package app.auth.model;

import java.util.Arrays;

import app.options.Option;

public final class DefaultSignOutOption implements Option {

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DefaultSignOutOption;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{DefaultSignOutOption.class});
    }
}
