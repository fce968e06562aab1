/*
 * Builds a table indexed by ResponseError.Type ordinal that gives NOCRT 1, CREATED 2 and MONEY 3,
 * leaving 0 for every other type.
 */
package app.passwordset;

import me.sign.core.domain.remote.fetch.ResponseError;

public abstract class ResponseErrorTypeMapper {
    public static final int[] $SwitchMap$me$sign$core$domain$remote$fetch$ResponseError$Type;

    static {
        int[] values = new int[ResponseError.Type.values().length];
        // Each lookup sits in its own try, so a missing constant leaves only its own slot at 0.
        try {
            values[ResponseError.Type.NOCRT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[ResponseError.Type.CREATED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[ResponseError.Type.MONEY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$me$sign$core$domain$remote$fetch$ResponseError$Type = values;
    }
}
