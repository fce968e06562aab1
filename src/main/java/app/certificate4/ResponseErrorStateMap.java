/*
 * Turns ResponseError.Type ordinals into small case numbers for switch code: ESIA becomes 1,
 * NOTREADY becomes 2, and every other type stays 0.
 */
package app.certificate4;

import me.sign.core.domain.remote.fetch.ResponseError;

/** Ordinal lookup table for switches over {@link ResponseError.Type}. */
public abstract class ResponseErrorStateMap {
	public static final int[] $SwitchMap$me$sign$core$domain$remote$fetch$ResponseError$Type;

	static {
		int[] map = new int[ResponseError.Type.values().length];
		// Each entry has its own try. If a constant is missing from the enum at run time, only
		// that slot stays 0 and class initialization still succeeds.
		try {
			map[ResponseError.Type.ESIA.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			map[ResponseError.Type.NOTREADY.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$me$sign$core$domain$remote$fetch$ResponseError$Type = map;
	}
}
