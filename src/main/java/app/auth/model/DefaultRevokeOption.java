/*
 * Stateless marker option: every instance equals every other, and all share one hash built from
 * the class object.
 */
package app.auth.model;

import java.util.Arrays;

import app.options.Option;

public final class DefaultRevokeOption implements Option {

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof DefaultRevokeOption;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{DefaultRevokeOption.class});
    }
}
