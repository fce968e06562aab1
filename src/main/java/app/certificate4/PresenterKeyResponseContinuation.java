/*
 * Keeps the resume state for ShowingCertificatePresenter.handleKeyResponse. The presenter passed
 * in goes to repository. m stores the result, sets the top bit of state, and calls
 * handleKeyResponse with 0, null and this object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class PresenterKeyResponseContinuation extends c_2 {
	public ShowingCertificatePresenter documentRepository;
	public Object result;
	public int state;
	public final ShowingCertificatePresenter repository;

	public PresenterKeyResponseContinuation(
			final ShowingCertificatePresenter repository, final c_2 completion
	) {
		super(completion);
		this.repository = repository;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.repository.handleKeyResponse(0, null, this);
	}
}
