/*
 * Keeps the resume state for AuthCertificateRepository.sendSignature. m stores the incoming result
 * and sets the top bit of state. It then re-enters sendSignature with 0, a null signature and this
 * object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class AuthCertificateSignatureContinuation extends c_2 {
	public Object result;
	public int state;
	public final AuthCertificateRepository source;

	public AuthCertificateSignatureContinuation(
			final AuthCertificateRepository source, final c_2 completion
	) {
		super(completion);
		this.source = source;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.source.sendSignature(0, null, this);
	}
}
