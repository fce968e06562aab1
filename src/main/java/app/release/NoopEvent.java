/*
 * Singleton UI event that carries no data and is shared through INSTANCE.
 */
package app.release;

import app.error.UiEvent;

public final class NoopEvent
		implements UiEvent {

	public static final NoopEvent INSTANCE = new NoopEvent();
}
