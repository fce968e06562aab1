/*
 * Keeps the resume state for ShowingCertificatePresenter.signPdf. m records the incoming result,
 * sets the sign bit of state, and calls signPdf again with 0 and this same object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class PresenterSignPdfContinuation extends c_2 {
	public Object result;
	public int state;
	public final ShowingCertificatePresenter repository;

	public PresenterSignPdfContinuation(
			final ShowingCertificatePresenter repository, final c_2 completion
	) {
		super(completion);
		this.repository = repository;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.repository.signPdf(0, this);
	}
}
