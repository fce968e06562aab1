/*
 * Keeps the resume state for KeyReleaseRepository.fetchStatus. The constructor's repository goes
 * into source2, not source. m stores the result, sets the top bit of state, and calls fetchStatus
 * on source2 with 0 and this object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class KeyReleaseStatusContinuation extends c_2 {
	public KeyReleaseRepository source;
	public int state2;
	public Object result;
	public int state;
	public final KeyReleaseRepository source2;

	public KeyReleaseStatusContinuation(
			final KeyReleaseRepository source, final c_2 completion
	) {
		super(completion);
		this.source2 = source;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.source2.fetchStatus(0, this);
	}
}
