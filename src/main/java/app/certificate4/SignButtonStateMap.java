/*
 * Turns SignButtonState ordinals into case numbers for switch code: SHOW_REQUEST_CONTENT becomes
 * 1, SHOW_CERTIFICATE becomes 2, and any other state stays 0.
 */
package app.certificate4;

import me.sign.ui.showingcetrificatescreen.SignButtonState;

/** Ordinal lookup table for switches over {@link SignButtonState}. */
public abstract class SignButtonStateMap {
	public static final int[] $SwitchMap$me$sign$ui$showingcetrificatescreen$SignButtonState;

	static {
		int[] map = new int[SignButtonState.values().length];
		// Each entry has its own try, so a constant missing from the enum at run time only leaves
		// its slot at 0.
		try {
			map[SignButtonState.SHOW_REQUEST_CONTENT.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			map[SignButtonState.SHOW_CERTIFICATE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		$SwitchMap$me$sign$ui$showingcetrificatescreen$SignButtonState = map;
	}
}
