/*
 * Keeps the resume state for AuthCertificateRepository.awaitRelease. When m receives a result, it
 * stores that result, sets the top bit of state, and calls awaitRelease again with 0 and this same
 * object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class AuthCertificateAwaitContinuation extends c_2 {
	public Object result;
	public int state;
	public final AuthCertificateRepository source;

	public AuthCertificateAwaitContinuation(
			final AuthCertificateRepository source, final c_2 completion
	) {
		super(completion);
		this.source = source;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.source.awaitRelease(0, this);
	}
}
