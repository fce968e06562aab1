/*
 * Keeps the resume state for ShowingCertificatePresenter.fetchPdf. The constructor's presenter is
 * stored in repository, not documentRepository. m keeps the result, sets the top bit of state, and
 * calls fetchPdf with 0 and this object.
 */
package app.certificate4;

import app.coroutines2.c_2;

public final class PresenterFetchPdfContinuation extends c_2 {
	public ShowingCertificatePresenter documentRepository;
	public Object result;
	public int state;
	public final ShowingCertificatePresenter repository;

	public PresenterFetchPdfContinuation(
			final ShowingCertificatePresenter repository, final c_2 completion
	) {
		super(completion);
		this.repository = repository;
	}

	@Override
	public final Object m(Object result) {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.repository.fetchPdf(0, this);
	}
}
