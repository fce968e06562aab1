package app.release;

import app.error.UiEvent;

/** Singleton {@link UiEvent} without data. */
public final class UnitEvent implements UiEvent {
	/**
	 * Equality is by identity, so compare against INSTANCE.
	 */
	public static final UnitEvent INSTANCE = new UnitEvent();
}
